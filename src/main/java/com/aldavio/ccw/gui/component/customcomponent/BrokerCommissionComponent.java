/*
 * Wraps a commission form from CommissionFormUtil as a custom tag component, turning the form's
 * override flag, amount and type into the COMMISSION and COMMISSION_TYPE tag values and back.
 * getTagValues scales the displayed amount to FIX units and maps the type name to its code.
 * setTagValues does the reverse lookup and scaling before loading the form. The single hForm built
 * in the constructor is shared by every method, including listener wiring on its three editor
 * components.
 */
package com.aldavio.ccw.gui.component.customcomponent;

import com.brirador.ccw.generic.util.AldavioTags;
import com.brirador.neuron.gui.components.NumberSpinner;
import com.brirador.utils.Log;
import com.jidesoft.combobox.ListComboBox;
import com.aldavio.ccw.gui.CreateWaveDialog;
import com.aldavio.ccw.gui.custom.AdvancedCustomTagComponent;
import com.aldavio.ccw.gui.custom.TriggerListener;
import com.aldavio.library.ui.editor.Form;
import com.aldavio.library.ui.editor.HForm;

import java.awt.Component;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class BrokerCommissionComponent extends AdvancedCustomTagComponent {

    private static final String CLASS_NAME = BrokerCommissionComponent.class.getName();

    /**
     * Built once in the constructor and never replaced; tag reading, tag writing, listener wiring
     * and getComponent all use this one form.
     */
    private HForm hForm = null;

    /**
     * Create Tag component
     * 
     * @param id
     *            Internal id of this component
     * @param label
     *            User friendly text that appears beside the GUI component
     * @param tag
     * 
     */
    public BrokerCommissionComponent(String id, String label, String tag) {
        super(id, label, tag);

        // The no-argument factory builds the form without field labels and preloaded with the
        // default type and amount.
        hForm = CommissionFormUtil.createCommissionForm();
        hForm.setBackground(CreateWaveDialog.BLUE_BACKGROUND);
        Component[] comps = hForm.getComponents();
        // Child panels are recoloured so the nested layout matches the dialog background; forms
        // with fewer than two children are left as they are.
        if (comps != null && comps.length >= 2) {
            for (Component comp : comps) {
                if (comp instanceof JPanel) {
                    ((JPanel) comp).setBackground(CreateWaveDialog.BLUE_BACKGROUND);
                }
            }
        }

    }

    @Override
    public Map<Integer, String> getTagValues() {
        // A fresh map is built on each call; it stays empty when the form is disabled, when the
        // override checkbox is off, or when a step throws, since the exception is only logged.
        Map<Integer, String> udfVals = new HashMap<Integer, String>();
        try {
            if (hForm.isEnabled()) {
                Map data = (Map) hForm.get();
                Double commission = CommissionFormUtil.getCommission(data);
                boolean commissionEnabled = CommissionFormUtil.isCommissionEnabled(data);
                if (commissionEnabled) {
                    String commTypeName = CommissionFormUtil.getCommType(data);
                    // Maps the display name to its code, e.g. BPS to 2 and Per Share to 1.
                    String commType = CommissionFormUtil.translateCommType(commTypeName);
                    // An amount of 3 with code 2 is outside the BPS FIX range (0, 0.002], so it is
                    // divided by 10000 to about 0.0003; with code 1 it becomes 0.03.
                    String commStr = CommissionFormUtil.convertCommissionToFixFormat(commission, commType);

                    udfVals.put(AldavioTags.COMMISSION, commStr);
                    udfVals.put(AldavioTags.COMMISSION_TYPE, commType);
                }
                Log.notice(CLASS_NAME, "getTagValues", "Values to send are " + udfVals);
            }

        } catch (Exception e) {
            Log.error(CLASS_NAME, "getTagValues", e);
        }
        return udfVals;
    }

    @Override
    public void setTagValues(Map<Integer, String> udfVals) {
        try {
            // The form's current amount and type are the fallbacks, used unchanged when udfVals is
            // empty.
            Map data = (Map) hForm.get();
            Double commission = CommissionFormUtil.getCommission(data);
            String commTypeName = CommissionFormUtil.getCommType(data);
            // An empty map means no override, so the form is reset with the checkbox off.
            if (!udfVals.isEmpty()) {
                // A missing or non-numeric COMMISSION entry makes valueOf throw, so the form is
                // left untouched and only an error is logged.
                commission = Double.valueOf(udfVals.get(AldavioTags.COMMISSION));
                String commType = (String) udfVals.get(AldavioTags.COMMISSION_TYPE);
                // Reverse lookup from type code to display name; an unknown or missing code keeps
                // the form's current name.
                for (Map.Entry<String, String> entry : CommissionFormUtil.commTypeMapping.entrySet()) {
                    if (entry.getValue().equals(commType)) {
                        commTypeName = entry.getKey();
                        break;
                    }
                }
                // The tag amount is scaled back for display: 0.0003 with code 2 lies in (0,
                // 0.002], so it is multiplied by 10000 to about 3, which setFormData then checks
                // against the configured range.
                CommissionFormUtil.setFormData(hForm, Boolean.valueOf(true), Double.valueOf(CommissionFormUtil.convertCommissionToDisplayFormat(commission.doubleValue(),
                        commType)), commTypeName);
            } else
                CommissionFormUtil.setFormData(hForm, Boolean.valueOf(false), commission, commTypeName);
        } catch (Exception e) {
            Log.error(CLASS_NAME, "setTagValues", e);
        }
    }

    /**
     * Add The Listener callback to this component If this component doesn't have a listener then
     * omit this method
     * 
     * @param listener
     */
    @Override
    public void addListener(TriggerListener listener) {

        // The listener is registered as an action listener on the checkbox and combo and as a
        // change listener on the spinner, so an edit to any of the three fields triggers it.
        Iterator itr = hForm.getEditorInfos().iterator();
        while (itr.hasNext()) {
            Form.PropertyEditorInfo editorInfo = (Form.PropertyEditorInfo) itr.next();
            String name = editorInfo.getProperty().getPropertyName();

            if (name == null || name.equals(""))
                continue;

            if (name.equals(CommissionFormUtil.ENABLE_COMMISSION_STR)) {
                JCheckBox check = (JCheckBox) editorInfo.getEditor().getEditorComponent();
                check.addActionListener(listener);
            } else if (name.equals(CommissionFormUtil.COMMISSION_STR)) {
                NumberSpinner spinner = (NumberSpinner) editorInfo.getEditor().getEditorComponent();
                spinner.addChangeListener(listener);
            } else if (name.equals(CommissionFormUtil.COMM_TYPE_STR)) {
                ListComboBox combo = (ListComboBox) editorInfo.getEditor().getEditorComponent();
                combo.addActionListener(listener);
            }
        }
    }

    /**
     * Removes the listener callback from the editor components that addListener attached it to.
     * 
     * @param listener
     */
    @Override
    public void removeListener(TriggerListener listener) {
        // Mirrors addListener so the listener is detached from each component it was attached to;
        // comparing with the constant first lets null names fall through.
        Iterator itr = hForm.getEditorInfos().iterator();
        while (itr.hasNext()) {
            Form.PropertyEditorInfo editorInfo = (Form.PropertyEditorInfo) itr.next();
            String name = editorInfo.getProperty().getPropertyName();

            if (CommissionFormUtil.ENABLE_COMMISSION_STR.equals(name)) {
                ((JCheckBox) editorInfo.getEditor().getEditorComponent()).removeActionListener(listener);
            } else if (CommissionFormUtil.COMMISSION_STR.equals(name)) {
                ((NumberSpinner) editorInfo.getEditor().getEditorComponent()).removeChangeListener(listener);
            } else if (CommissionFormUtil.COMM_TYPE_STR.equals(name)) {
                ((ListComboBox) editorInfo.getEditor().getEditorComponent()).removeActionListener(listener);
            }
        }
    }

    @Override
    public JComponent getComponent() {
        // Returns the form itself, so the displayed form is the one the tag methods read and
        // write.
        return hForm;
    }

    /**
     * Returns the more user-friendly version of getTagValues()
     * 
     * @return
     */
    @Override
    public String getValue() {
        return null;
    }

    /**
     * The value is ignored; the form changes only through setTagValues.
     */
    @Override
    public void setValue(String value) {
    }

    /**
     * Returns false if component should be disabled from the UI perspective
     * 
     * @return
     */
    @Override
    public boolean isEditable() {
        return false;
    }

    /**
     * Sets the component disabled if value is false, otherwise component is enabled.
     * 
     */
    @Override
    public void setEditable(boolean value) {
    }
}
