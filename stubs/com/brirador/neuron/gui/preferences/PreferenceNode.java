package com.brirador.neuron.gui.preferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for the host platform: a named node of the host's preferences tree, with its page. */
public class PreferenceNode {

    private final String name;
    private final IPreferencesEditor editor;
    private final List<PreferenceNode> children = new ArrayList<PreferenceNode>();

    public PreferenceNode(String name, IPreferencesEditor editor) {
        this.name = name;
        this.editor = editor;
    }

    public void addChildren(PreferenceNode[] nodes) {
        children.addAll(Arrays.asList(nodes));
    }

    String getName() {
        return name;
    }

    IPreferencesEditor getEditor() {
        return editor;
    }

    /** The node at the path below this one (names joined by the separator), or null. */
    PreferenceNode find(String path) {
        if (path.isEmpty()) {
            return this;
        }
        int cut = path.indexOf(PreferencesManager.getSeparator());
        String head = cut < 0 ? path : path.substring(0, cut);
        String rest = cut < 0 ? "" : path.substring(cut + 1);
        for (PreferenceNode child : children) {
            if (child.name.equals(head)) {
                return child.find(rest);
            }
        }
        return null;
    }
}
