package com.brirador.utils.gui;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;

/** Stand-in for the host platform: the texts of one GUI area (buttons, labels, titles, messages), made from their keys. */
public class ComponentSettings {
    // the texts of one GUI area (buttons, labels, titles, messages) under a
    // parent key. The host reads them from its resource bundles; here each text is made from its key: the
    // part after the last '.', with '_' as space and a capital first letter ("selection_warning.continue"
    // gives "Continue", "%_of" gives "% of").

    private static final Map<String, ComponentSettings> INSTANCES = new HashMap<String, ComponentSettings>();

    private final String parentKey;

    private ComponentSettings(String parentKey) {
        this.parentKey = parentKey;
    }

    public static synchronized ComponentSettings getInstance(String parentKey) {
        ComponentSettings settings = INSTANCES.get(parentKey);
        if (settings == null) {
            settings = new ComponentSettings(parentKey);
            INSTANCES.put(parentKey, settings);
        }
        return settings;
    }

    public String getName(String key) {
        String last = key.substring(key.lastIndexOf('.') + 1).replace('_', ' ').trim();
        if (last.length() == 0) {
            return key;
        }
        return Character.toUpperCase(last.charAt(0)) + last.substring(1);
    }

    /** No bundle holds the key here, so the given default is the answer. */
    public String getName(String key, String defaultValue) {
        return defaultValue;
    }

    public String getTitle(String key) {
        return getName(key);
    }

    /** The key's text followed by the arguments, one after the other. */
    public String getMessage(String key, Object[] args) {
        StringBuilder sb = new StringBuilder(getName(key)).append(':');
        if (args != null) {
            for (Object arg : args) {
                sb.append(' ').append(arg);
            }
        }
        return sb.toString();
    }

    public JButton createButton(String key) {
        JButton button = new JButton(getName(key));
        button.setName(parentKey + "." + key);
        return button;
    }

    public JLabel createLabel(String key) {
        JLabel label = new JLabel(getName(key));
        label.setName(parentKey + "." + key);
        return label;
    }
}
