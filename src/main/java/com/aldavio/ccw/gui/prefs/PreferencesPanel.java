/*
 * Shows an editable display name and an editor component for one selected field, and keeps a map
 * of per-field preferences keyed by ID. setPreferencesMap loads copies of saved entries and
 * re-applies them to the current selection. setupComponentPanel first saves the outgoing
 * selection's name and editor value into the map, then swaps in the new editor and fills it from
 * the map. getPreferencesMap captures the current selection before returning a copy. lastSelection
 * and lastComponent link these calls, so edits reach the map only when the selection changes or
 * the map is read.
 */
package com.aldavio.ccw.gui.prefs;

import com.brirador.utils.Log;
import com.aldavio.library.ui.editor.Editor;
import com.aldavio.library.util.PreferencesNotAppliedException;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The panel used in the preferences window.
 */
public class PreferencesPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private JLabel displayLabel;

    private JPanel componentPanel;

    /**
     * ID of the field currently shown; null until the first setupComponentPanel call, which keeps
     * extractLastPreference from saving anything.
     */
    private String lastSelection;

    /**
     * Editor currently shown for lastSelection; may be null when the selected field has no editor.
     */
    private Editor lastComponent;

    /**
     * Per-ID preferences owned by this panel: replaced wholesale by setPreferencesMap and updated
     * one entry at a time by extractLastPreference.
     */
    private Map<String, ComponentPreferences> preferencesMap = new HashMap<String, ComponentPreferences>();

    private JTextField displayNameField;

    private JLabel defaultLabel;

    public PreferencesPanel() {
        super(new GridBagLayout());

        createGUI();
        layoutGUI();

    }

    private void createGUI() {
        this.displayLabel = new JLabel("Name");
        this.defaultLabel = new JLabel("Default");

        this.displayNameField = new JTextField();
        this.componentPanel = new JPanel(new BorderLayout());
    }

    private void layoutGUI() {

        // Label column: left anchored and horizontally filled, with no gridwidth, so the next
        // component stays on the same row.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(3, 10, 5, 5);

        GridBagConstraints lastConstraints = new GridBagConstraints();
        lastConstraints.fill = GridBagConstraints.HORIZONTAL;
        // REMAINDER ends the row after each field, so every label and its field form one row;
        // weightx 1.0 gives all extra width to the right column.
        lastConstraints.gridwidth = GridBagConstraints.REMAINDER;
        lastConstraints.weightx = 1.0;

        this.add(this.displayLabel, constraints);
        this.add(this.displayNameField, lastConstraints);
        this.add(this.defaultLabel, constraints);
        this.add(this.componentPanel, lastConstraints);

        this.setBorder(BorderFactory.createTitledBorder("Field Preferences"));

    }

    /**
     * Method used to set preferences on the panel.
     * @param savedPreferences Map containing preferences to be set.
     */
    public void setPreferencesMap(Map<String, ComponentPreferences> savedPreferences) {
        // Copying before the lookup lets the refresh below use the new values; because the map is
        // cleared, unsaved edits for the current selection are lost.
        deepCopy(savedPreferences);

        ComponentPreferences prefs = this.preferencesMap.get(this.lastSelection);

        // The shown name and editor are refreshed only when a selection, its editor and a saved
        // entry all exist; otherwise they keep their current state.
        if (null != this.lastSelection && null != this.lastComponent && null != prefs) {

            try {

                this.displayNameField.setText(prefs.getDisplayName());

                if (null != prefs.getDefaultValue()) {
                    this.lastComponent.set(prefs.getDefaultValue());
                }

            } catch (Exception e) {
                // Failures are logged, not rethrown; the name field may already have been updated
                // when applying the default value fails.
                Log.logException(5, e);
            }

        }

    }

    private void deepCopy(Map<String, ComponentPreferences> map) {

        // IDs missing from the new map are dropped.
        this.preferencesMap.clear();

        for (Map.Entry<String, ComponentPreferences> e : map.entrySet()) {

            if (null == e.getValue()) continue;

            ComponentPreferences orig = e.getValue();

            // Each entry is rebuilt from the original's display name and default value, so the
            // panel holds its own ComponentPreferences objects, while the same default value
            // reference is passed on.
            ComponentPreferences copy = new ComponentPreferences(orig.getDisplayName(), orig.getDefaultValue());

            this.preferencesMap.put(e.getKey(), copy);
        }
    }

    /**
     * Sets up the panel to show the properties of a selected component.
     * @param id ID of component selected.
     * @param comp Component selected, or null when it has no editor.
     */
    public void setupComponentPanel(String id, Editor comp) {
        // Cleared first, so a null or non-editable editor leaves the area empty.
        this.componentPanel.removeAll();

        if (null != comp && comp.isEditable()) {
            this.componentPanel.add(comp.getEditorComponent(), BorderLayout.CENTER);
        }
        this.componentPanel.revalidate();
        this.componentPanel.repaint();

        // Must run before lastSelection and lastComponent are reassigned; otherwise the outgoing
        // editor's value and the name still in the field would be stored under the new ID.
        extractLastPreference();

        this.lastSelection = id;
        this.lastComponent = comp;

        // populate the relevant fields
        ComponentPreferences compPref = this.preferencesMap.get(id);

        // With no saved entry the ID itself is shown, so selecting "qty" for the first time shows
        // "qty".
        String displayName = null == compPref ? id : compPref.getDisplayName();

        this.displayNameField.setText(displayName);

        // Without a saved default value the editor keeps whatever state it already had.
        if (null != comp && null != compPref && null != compPref.getDefaultValue()) {
            try {
                comp.set(compPref.getDefaultValue());
            } catch (PreferencesNotAppliedException e) {
                // A PreferencesNotAppliedException is logged as an error naming the ID; any other
                // exception goes through the generic exception log.
                Log.error(getClass().getName(), "setupComponentPanel", "Unable to apply state for ID:" + id + ". Reason:" + e.getMessage());
            } catch (Exception ex) {
                Log.logException(5, ex);
            }
        }

    }

    private void extractLastPreference() {

        if (null == this.lastSelection || null == this.lastComponent) return;

        Object val = null;

        // get the preference out of the component
        try {
            // Non-editable editors store null; if get throws, null is stored as well, but the
            // entry is still written with the display name.
            val = this.lastComponent.isEditable() ? this.lastComponent.get() : null;

        } catch (Exception e) {
            Log.logException(5, e);
        }

        // Save it to a hash map.
        String dispName = null == this.displayNameField.getText() ? "" : this.displayNameField.getText();

        // Overwrites any earlier entry for this ID.
        this.preferencesMap.put(this.lastSelection, new ComponentPreferences(dispName, val));
    }

    /**
     * Method used to return preferences configured on the panel.
     * @return Map of preferences.
     */
    public Map<String, ComponentPreferences> getPreferencesMap() {

        // When this method is invoked, the preferences in the current selection should be the last thing captured and saved into the map.
        extractLastPreference();

        // A new map, so callers can add or remove entries without affecting the panel; the
        // ComponentPreferences values themselves are shared.
        return new HashMap<String, ComponentPreferences>(this.preferencesMap);
    }

}
