package com.brirador.neuron.gui;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import com.brirador.neuron.gui.multimonitor.MultiMonitorOptionPane;

/**
 * Stand-in for the host platform: the dialog that saves a layout (profile) under a name or deletes
 * stored ones. showDialog returns 1 for save (name in getLayoutName), 2 for delete (names in
 * getSelectedLayouts), 0 for cancel.
 */
public class LayoutDialog {

    /** The kind of layout the dialog manages. */
    public enum Type {
        DIALOG_PROFILE
    }

    private static String layoutName;
    private static String[] selectedLayouts = new String[0];

    public static int showDialog(String selected, String[] available, Type type, JComponent extra) {
        JTextField nameField = new JTextField(selected, 20);
        JList<String> list = new JList<String>(available);
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.add(nameField, BorderLayout.NORTH);
        panel.add(new JScrollPane(list), BorderLayout.CENTER);
        if (extra != null) {
            panel.add(extra, BorderLayout.SOUTH);
        }
        Object[] options = { "Save", "Delete", "Cancel" };
        int choice = MultiMonitorOptionPane.showOptionDialog(MainPTSFrame.getInstance(), panel,
                "Save / Delete " + type, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null,
                options, options[2]);
        layoutName = nameField.getText().trim();
        List<String> chosen = list.getSelectedValuesList();
        selectedLayouts = chosen.toArray(new String[chosen.size()]);
        if (choice == 0 && layoutName.length() > 0) {
            return 1;
        }
        return choice == 1 && selectedLayouts.length > 0 ? 2 : 0;
    }

    public static String getLayoutName() {
        return layoutName;
    }

    public static String[] getSelectedLayouts() {
        return selectedLayouts.clone();
    }
}
