package com.aldavio.library.ui.editor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** Replacement for the maker's library: a form of property editors laid out in one row. */
public class HForm extends Form {
    // Each editor sits in its own small panel with its label (before the editor, or above it).
    // A toggler property (a Boolean) turns the other editors on and off; a validator checks and
    // completes the data that get returns.

    private static final long serialVersionUID = 1L;

    /** Checks the form data and returns it, completed or corrected. */
    public interface FormDataValidator {
        Object validateFormData(Object data) throws Exception;
    }

    private FormDataValidator validator;
    private String toggler;

    /**
     * @param editorInfos the entries, in order
     * @param title the border title, or null for no border
     * @param data the first values to show, or null
     * @param labelsBeforeEditors true puts each label left of its editor, false above it
     */
    public HForm(List<Form.PropertyEditorInfo> editorInfos, String title, Map<String, Object> data,
            boolean labelsBeforeEditors) {
        super(editorInfos);
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        if (title != null) {
            setBorder(BorderFactory.createTitledBorder(title));
        }
        for (Form.PropertyEditorInfo info : editorInfos) {
            JPanel cell = new JPanel(new BorderLayout(2, 0));
            JLabel label = new JLabel(info.getLabel() == null ? "" : info.getLabel());
            JComponent editor = info.getEditor().getEditorComponent();
            cell.add(label, labelsBeforeEditors ? BorderLayout.WEST : BorderLayout.NORTH);
            cell.add(editor, BorderLayout.CENTER);
            // Where the row is short of room, the editors other than check boxes give it up.
            if (!(editor instanceof AbstractButton)) {
                cell.setMinimumSize(new Dimension(0, 0));
            }
            cell.setMaximumSize(cell.getPreferredSize());
            add(cell);
        }
        if (data != null) {
            set(data);
        }
    }

    /** Makes the named Boolean property turn the other editors on (checked) and off (unchecked). */
    public void setToggler(String propertyName) {
        this.toggler = propertyName;
        Form.PropertyEditorInfo info = find(propertyName);
        if (info != null && info.getEditor().getEditorComponent() instanceof AbstractButton) {
            ((AbstractButton) info.getEditor().getEditorComponent()).addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    applyToggle();
                }
            });
        }
        applyToggle();
    }

    public void setValidator(FormDataValidator validator) {
        this.validator = validator;
    }

    /** The form data, passed through the validator when one is set. */
    @Override
    @SuppressWarnings("unchecked")
    public Map<String, Object> get() throws Exception {
        Map<String, Object> data = super.get();
        Object checked = (validator == null) ? data : validator.validateFormData(data);
        return (checked instanceof Map) ? (Map<String, Object>) checked : data;
    }

    @Override
    public void set(Map<String, Object> data) {
        super.set(data);
        applyToggle();
    }

    @Override
    public void setEditable(boolean editable) {
        super.setEditable(editable);
        applyToggle();
    }

    private void applyToggle() {
        Form.PropertyEditorInfo togglerInfo = find(toggler);
        if (togglerInfo == null) {
            return;
        }
        boolean on;
        try {
            on = Boolean.TRUE.equals(togglerInfo.getEditor().get());
        } catch (Exception e) {
            on = false;
        }
        for (Form.PropertyEditorInfo info : getEditorInfos()) {
            if (info != togglerInfo) {
                info.getEditor().setEditable(on && isEditable() && info.isEditable());
            }
        }
    }

    private Form.PropertyEditorInfo find(String propertyName) {
        if (propertyName == null) {
            return null;
        }
        for (Form.PropertyEditorInfo info : getEditorInfos()) {
            if (propertyName.equals(info.getProperty().getPropertyName())) {
                return info;
            }
        }
        return null;
    }
}
