package com.brirador.neuron.gui.preferences;

import java.awt.Component;

import javax.swing.JOptionPane;

import com.brirador.neuron.gui.MainPTSFrame;
import com.brirador.neuron.gui.multimonitor.MultiMonitorOptionPane;

/**
 * Stand-in for the host platform: the host's preferences tree and dialog. Nodes hang under "root";
 * a node is addressed by its path, e.g. "root.Create Wave Dialog.Order Entry".
 */
public class PreferencesManager {

    private static final PreferencesManager INSTANCE = new PreferencesManager();

    private final PreferenceNode root = new PreferenceNode("root", null);

    public static PreferencesManager getInstance() {
        return INSTANCE;
    }

    public static String getSeparator() {
        return ".";
    }

    public synchronized void addNode(PreferenceNode node) {
        root.addChildren(new PreferenceNode[] { node });
    }

    /** The page of the node at the path, or null when there is none. */
    public IPreferencesEditor getEditor(String path) {
        PreferenceNode node = findNode(path);
        return node == null ? null : node.getEditor();
    }

    private synchronized PreferenceNode findNode(String path) {
        String prefix = "root" + getSeparator();
        return root.find(path.startsWith(prefix) ? path.substring(prefix.length()) : path);
    }

    /**
     * Shows the page of the node at the path: OK applies it (when its input is valid), Defaults
     * restores the defaults and shows it again, Cancel leaves it.
     */
    public void displayPreferences(String path) {
        PreferenceNode node = findNode(path);
        if (node == null || node.getEditor() == null) {
            System.out.println("[preferences] no page for " + path);
            return;
        }
        IPreferencesEditor editor = node.getEditor();
        Object[] options = { "OK", "Defaults", "Cancel" };
        Component page = editor.getEditorGUI();
        int choice;
        do {
            choice = MultiMonitorOptionPane.showOptionDialog(MainPTSFrame.getInstance(), page,
                    "Preferences - " + node.getName(), JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE,
                    null, options, options[2]);
            if (choice == 1) {
                editor.restoreDefaults();
            }
        } while (choice == 1 && !MultiMonitorOptionPane.isQuiet());
        if (choice == 0 && editor.isValidInput()) {
            editor.applyPreferences();
        }
        editor.cleanUp();
    }
}
