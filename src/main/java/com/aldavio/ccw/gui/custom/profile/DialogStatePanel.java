/*
 * Shows a "Profile" combo that lists the saved dialog states of one state type, followed by a
 * final "[Customize...]" entry. Picking a saved name restores the parent container through
 * DialogState. Picking the last entry opens LayoutDialog to save the current layout or delete
 * profiles. The panel registers with DialogConfigManager, which repopulates the combo after saves
 * and deletes. When dialog profiles are disabled in PropertyFile, the panel stays empty and its
 * combo is null.
 */
package com.aldavio.ccw.gui.custom.profile;

import com.brirador.neuron.gui.LayoutDialog;
import com.brirador.neuron.gui.multimonitor.MultiMonitorOptionPane;
import com.brirador.utils.Log;
import com.brirador.utils.gui.ComboUtilities;
import com.brirador.utils.gui.EventUtilities;
import com.brirador.utils.gui.TextUtilities;
import com.brirador.utils.properties.PropertyFile;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class DialogStatePanel extends JPanel
{
    /**
     * Serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * Always appended as the last combo item, so an index equal to availableStates.size() means
     * this entry.
     */
    public static final String CUSTOMIZE_COMBO_ENTRY = "[Customize...]";
    /**
     * DialogState skips any component whose name starts with this prefix when it gathers states.
     */
    public static final String DO_NOT_RESTORE = "__DO_NOT_RESTORE";

    /**
     * Package-visible so DialogConfigManager can match panels to a state type when refreshing
     * them.
     */
    final String STATE_TYPE;

    private Container parentDialog;
    private JComboBox combo;
    /**
     * Combo index i maps to availableStates.get(i) for every item except the final Customize
     * entry.
     */
    private Vector availableStates;
    /**
     * Holds the last chosen or saved name. If the name is not in the list, setSelectedState falls
     * back to the Customize entry, which happens with the initial "Profile" unless a profile has
     * that exact name.
     */
    private String selectedState = "Profile";
    private Set restoreWithListeners = new HashSet();
    private Set tablesToRestore = new HashSet();

    /**
     * Detached around every programmatic change to the combo, so only a user's selection reaches
     * comboActionPerformed.
     */
    private ActionListener actionListener = new ActionListener()
    {
        public void actionPerformed(ActionEvent ae)
        {
            Log.warning(this.getClass().getName(), "actionPerformed", "Profile combobox has actionPerformed");
            Object source = ae.getSource();
            if (source == combo)
            {
                comboActionPerformed();
            }
        }
    };

    public DialogStatePanel(Container parent, String stateType, int flowLayout, Component[] restoreWithListeners, Component[] tablesToRestore) 
    {
        this(parent, stateType, flowLayout, restoreWithListeners);
        // These tables are added after register has already populated the combo; they are first
        // used on the next save or restore.
        this.tablesToRestore.addAll(Arrays.asList(tablesToRestore));
    }
    
    public DialogStatePanel(Container parent, String stateType, int flowLayout, Component[] restoreWithListeners) 
    {
        this(parent, stateType, flowLayout);
        this.restoreWithListeners.addAll(Arrays.asList(restoreWithListeners));
    }
    
    public DialogStatePanel(Container parent, String stateType, int flowLayout) 
    {
        // Set before the property check so STATE_TYPE is valid even when profiles are disabled.
        this.STATE_TYPE = stateType;
        // When profiles are disabled, parentDialog and combo stay null, so the methods that use
        // the combo must not be called.
        if (PropertyFile.getInstance().useDialogProfiles())
        {
            this.parentDialog = parent;
            this.combo = ComboUtilities.createStandardCombo();
            this.combo.setName("DialogStatePanel.combo");
            this.combo.setToolTipText("Select a profile to load, save or delete.");
            
            // The combo must exist before this call, because register calls populateComboBox
            // immediately.
            DialogConfigManager.getInstance().register(this);
            setLayout(new FlowLayout(flowLayout));
            add(new JLabel("Profile: "));
            add(combo);
        }
    }

    void populateComboBox(String defaultState, Collection configs)
    {
        // Stops setModel and the selection change from firing a restore; the finally block
        // re-attaches the listener even if repopulating throws.
        combo.removeActionListener(actionListener);
        try
        {
            // Copies the names in the Set's iteration order, which is case-insensitive
            // alphabetical for sets built by DialogConfigManager.
            availableStates = new Vector(configs);
            Vector comboList = new Vector();
            for (int i = 0; i < availableStates.size(); i++)
            {
                String name = (String)availableStates.get(i);
                // The default is matched with case-sensitive equals and marked in its display
                // string.
                boolean isDefault = name.equals(defaultState);
                comboList.add(TextUtilities.createComboDisplayString(name, isDefault));
            }
            comboList.add(TextUtilities.createComboDisplayString(CUSTOMIZE_COMBO_ENTRY, false));
            combo.setModel(new DefaultComboBoxModel(comboList));
            // Reapplies the previous selection to the new model.
            setSelectedState(selectedState);
            combo.repaint();
        }
        finally
        {
            EventUtilities.addActionListener(combo, actionListener);
        }
    }

    public void restoreDefault()
    {
        String defaultState = DialogConfigManager.getInstance().getDefaultStateName(STATE_TYPE);
        // A null default means nothing is restored.
        if (defaultState != null)
        {
            restore(defaultState);
        }
    }

    /**
     * Offers only a "no default" choice, and getDefaultStateName always returns null, so saving
     * through the Customize dialog clears the type's default.
     */
    private static class DefaultProfilePanel extends JPanel
    {
        /**
         * Serialization identifier
         */
        private static final long serialVersionUID = 1L;
        private JRadioButton noDefault = new JRadioButton("No default profile for this dialog");

        private DefaultProfilePanel(String stateType)
        {
            super(new GridLayout(0, 1));
            ButtonGroup buttons = new ButtonGroup();
            buttons.add(noDefault);
            noDefault.setSelected(true);
            add(noDefault);
        }

        public String getDefaultStateName(String newStateName)
        {
            return null;
        }
    }

    private DefaultProfilePanel getDefaultProfilePanel(String stateType)
    {
        return new DefaultProfilePanel(stateType);
    }

    private void setSelectedState(String stateName)
    {
        selectedState = stateName;
        combo.removeActionListener(actionListener);
        try
        {
            // For example, with names [A, B] and "[Customize...]", selecting "B" picks index 1,
            // while a name not in the list gives -1 and picks the last item, index 2.
            int index = availableStates.indexOf(stateName);
            if (index != -1 && index < combo.getItemCount())
            {
                combo.setSelectedIndex(index);
            }
            else
            {
                combo.setSelectedIndex(combo.getItemCount() - 1);
            }
        }
        finally
        {
            EventUtilities.addActionListener(combo, actionListener);
        }
    }
    
    public void selectCustomizedAsDefaultSelection() {
        combo.removeActionListener(actionListener);
        try
        {
            // The last model item is always the Customize entry.
            combo.setSelectedIndex(combo.getModel().getSize()-1);
        }
        finally
        {
            EventUtilities.addActionListener(combo, actionListener);
        }
    }
    
    private void restore(String stateName) {
        // DialogState.restore returns false when the stored layout does not match or any component
        // fails to restore. It also returns false when no config exists, because the resulting
        // exception is caught there.
        boolean restoreOK = DialogState.restore(parentDialog, restoreWithListeners, tablesToRestore, STATE_TYPE, stateName);
        if (restoreOK) {
            setSelectedState(stateName);
        }
        else {
            Log.warning(this.getClass().getName(), "restore", "Some elements of the profile '" + stateName + "' were not restored.");
            MultiMonitorOptionPane.showMessageDialog(parentDialog, "The profile '" + stateName + "' may not have restored correctly.", "Restore Profile Warning", JOptionPane.WARNING_MESSAGE);
            // After a partial restore the profile stays selected and its stored settings are kept.
            setSelectedState(stateName);
            
        }
    }

    private void comboActionPerformed()
    {
        int index = combo.getSelectedIndex();
        // With three profiles, indexes 0 to 2 restore a profile and index 3, the Customize entry,
        // opens the dialog.
        if (index < availableStates.size())
        {
            String stateName = (String)availableStates.get(index);
            restore(stateName);
        }
        else
        {
            DefaultProfilePanel defaultPanel = getDefaultProfilePanel(STATE_TYPE);
            String[] availStates = (String[]) (availableStates.toArray(new String[availableStates.size()]));
            int result = LayoutDialog.showDialog(selectedState, availStates, LayoutDialog.Type.DIALOG_PROFILE, defaultPanel);
            switch (result)
            {
                // Save: the default is updated before saving so the save thread persists it. The
                // new name is selected before it is listed, so the Customize entry shows until the
                // manager's refresh reselects it.
                case 1:
                {
                    String profileName = LayoutDialog.getLayoutName();
                    DialogConfigManager.getInstance().setDefaultStateName(STATE_TYPE, defaultPanel.getDefaultStateName(profileName));
                    setSelectedState(profileName);
                    DialogState.save(parentDialog, tablesToRestore, STATE_TYPE, profileName);
                    break;
                }
                // Delete: the manager updates the caches and the database and then repopulates the
                // registered combos.
                case 2:
                {
                    String[] selected = LayoutDialog.getSelectedLayouts();
                    DialogConfigManager.getInstance().deleteFromDatabase(STATE_TYPE, selected);
                    break;
                }
                // Any other result reselects the previous profile, moving the combo off the
                // Customize entry.
                default:
                {
                    setSelectedState(selectedState);
                    break;
                }
            }
        }
    }
}
