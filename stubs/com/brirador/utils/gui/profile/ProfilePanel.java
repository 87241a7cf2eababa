package com.brirador.utils.gui.profile;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.brirador.neuron.gui.multimonitor.MultiMonitorOptionPane;

/** Stand-in for the host platform: a dialog's profile bar to pick, save, delete and customize named profiles. */
public class ProfilePanel extends JPanel {
    // the profile bar of a dialog. Picking a name in the combo restores that
    // profile through the restorable; Save stores the restorable's state under a name (optionally as the
    // default profile); Delete removes the picked profile. Save stores all fields, or, once Customize has been
    // used, the fields picked in the project's ProfileCustomizationPanel (made by class name, as it is the
    // project's class). Its messages and the delete confirm go through the host's MultiMonitorOptionPane.

    private static final long serialVersionUID = 1L;

    public static final String COMBO_ITEM_NONE = "<None>";

    static final String CUSTOMIZATION_PANEL = "com.aldavio.ccw.gui.custom.profile.ProfileCustomizationPanel";

    private final SelectiveRestorable restorable;
    private final String type;
    private final JComboBox profileComboBox = new JComboBox();
    private final JButton deleteButton = new JButton("Delete");
    private String lastSelectedProfile;
    /** The customization panel of lastSelectedProfile, once Customize has been used. */
    private Object customizer;

    private final ActionListener comboListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            profilePicked();
        }
    };

    ProfilePanel(SelectiveRestorable restorable) {
        super(new GridLayout(2, 1));
        this.restorable = restorable;
        this.type = restorable.getRestorableType();
        profileComboBox.setName("ProfilePanel.combo");
        JButton saveButton = new JButton("Save");
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                askAndSave();
            }
        });
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                askAndDelete();
            }
        });
        // Two short rows (the pick, then the buttons) so the bar fits beside a dialog's own buttons.
        JPanel pickRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 0));
        JPanel buttonRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 0));
        pickRow.add(new JLabel("Profile:"));
        pickRow.add(profileComboBox);
        buttonRow.add(saveButton);
        buttonRow.add(deleteButton);
        if (customizationClass() != null) {
            JButton customizeButton = new JButton("Customize...");
            customizeButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    customize();
                }
            });
            buttonRow.add(customizeButton);
        }
        for (java.awt.Component button : buttonRow.getComponents()) {
            ((JButton) button).setMargin(new Insets(2, 6, 2, 6));
        }
        add(pickRow);
        add(buttonRow);
        reloadNames();
        ProfileManager.getInstance().register(this);
    }

    public JComboBox getProfileComboBox() {
        return profileComboBox;
    }

    /** The profile picked or saved last; null while none is. */
    public String getLastSelectedProfile() {
        return lastSelectedProfile;
    }

    String getType() {
        return type;
    }

    /** Refills the combo from the store, keeping the current profile picked; restores nothing. Leaves the pick listener on. */
    void reloadNames() {
        profileComboBox.removeActionListener(comboListener);
        try {
            DefaultComboBoxModel model = new DefaultComboBoxModel();
            model.addElement(COMBO_ITEM_NONE);
            for (String name : ProfileManager.getInstance().getAvailableNames(type)) {
                model.addElement(name);
            }
            if (lastSelectedProfile != null && model.getIndexOf(lastSelectedProfile) < 0) {
                lastSelectedProfile = null;
            }
            model.setSelectedItem(lastSelectedProfile == null ? COMBO_ITEM_NONE : lastSelectedProfile);
            profileComboBox.setModel(model);
            deleteButton.setEnabled(lastSelectedProfile != null);
        } finally {
            profileComboBox.addActionListener(comboListener);
        }
    }

    private void profilePicked() {
        Object item = profileComboBox.getSelectedItem();
        String name = item == null || COMBO_ITEM_NONE.equals(item) ? null : item.toString();
        if (name == null ? lastSelectedProfile != null : !name.equals(lastSelectedProfile)) {
            customizer = null;
        }
        lastSelectedProfile = name;
        deleteButton.setEnabled(name != null);
        if (name == null) {
            return;
        }
        ProfileBean bean = ProfileManager.getInstance().getProfile(type, name);
        if (bean == null || !restorable.restoreState(bean.getState())) {
            MultiMonitorOptionPane.showMessageDialog(this, "The profile '" + name + "' could not be restored.", "Profile",
                    JOptionPane.WARNING_MESSAGE);
        }
    }

    private void askAndSave() {
        JTextField nameField = new JTextField(lastSelectedProfile == null ? "" : lastSelectedProfile, 20);
        JCheckBox defaultBox = new JCheckBox("Open the dialog with this profile (default)");
        defaultBox.setSelected(lastSelectedProfile != null
                && lastSelectedProfile.equals(ProfileManager.getInstance().getDefaultProfileName(type)));
        JPanel form = new JPanel(new GridLayout(0, 1));
        form.add(new JLabel("Profile name:"));
        form.add(nameField);
        form.add(defaultBox);
        int answer = JOptionPane.showConfirmDialog(this, form, "Save Profile", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE);
        String name = nameField.getText().trim();
        if (answer != JOptionPane.OK_OPTION || name.length() == 0 || COMBO_ITEM_NONE.equals(name)) {
            return;
        }
        Object fields = restorable.getFields();
        if (customizer != null) {
            if (!(Boolean) invoke(customizer, "confirm")) {
                return;
            }
            fields = invoke(customizer, "getSelectedMetaDataNode");
            if (fields == null) {
                MultiMonitorOptionPane.showMessageDialog(this, "No fields are picked; nothing was saved.");
                return;
            }
        }
        Object state = invoke(restorable, "getState", fields);
        ProfileManager manager = ProfileManager.getInstance();
        lastSelectedProfile = name;
        if (!manager.saveProfile(new ProfileBean(type, name, state))) {
            reloadNames();
            MultiMonitorOptionPane.showMessageDialog(this, "The profile '" + name + "' could not be saved.", "Profile",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (defaultBox.isSelected()) {
            manager.setDefaultProfileName(type, name);
        } else if (name.equals(manager.getDefaultProfileName(type))) {
            manager.setDefaultProfileName(type, null);
        }
    }

    private void askAndDelete() {
        String name = lastSelectedProfile;
        if (name == null || MultiMonitorOptionPane.showConfirmDialog(this, "Delete the profile '" + name + "'?",
                "Delete Profile", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        lastSelectedProfile = null;
        customizer = null;
        ProfileManager.getInstance().deleteProfile(type, name);
        reloadNames();
    }

    private void customize() {
        try {
            if (customizer == null) {
                Constructor<?> make = customizationClass().getConstructor(SelectiveRestorable.class, String.class);
                customizer = make.newInstance(restorable, lastSelectedProfile);
                invoke(customizer, "setProfilePanel", this);
                invoke(customizer, "setOwner", (JComponent) this);
            }
            invoke(customizer, "showGUI");
        } catch (Exception e) {
            throw new IllegalStateException("Cannot open the profile customization", e);
        }
    }

    private static Class<?> customizationClass() {
        try {
            return Class.forName(CUSTOMIZATION_PANEL);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Calls the public method of that name taking the given arguments (matched by count and type). */
    private static Object invoke(Object target, String name, Object... args) {
        for (Method method : target.getClass().getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            if (!method.getName().equals(name) || params.length != args.length) {
                continue;
            }
            boolean fits = true;
            for (int i = 0; i < params.length; i++) {
                fits &= args[i] == null || params[i].isInstance(args[i]);
            }
            if (fits) {
                try {
                    return method.invoke(target, args);
                } catch (Exception e) {
                    throw new IllegalStateException("Call of " + name + " failed", e);
                }
            }
        }
        throw new IllegalStateException(target.getClass().getName() + " has no method " + name);
    }
}
