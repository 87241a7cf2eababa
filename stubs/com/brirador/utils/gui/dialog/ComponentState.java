package com.brirador.utils.gui.dialog;

import com.brirador.ui.PlusMinusButton;

import java.awt.Component;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.JTextComponent;

/** Stand-in for the host platform: the saved state of one dialog component, one nested kind per component type. */
public abstract class ComponentState implements Serializable {
    // the saved state of one dialog component, taken when the state is made.
    // Text states (combo item text, field text) are kept Base64 encoded (UTF-8), as the host stores them;
    // the others keep their plain value (Boolean, Integer, the spinner value, int arrays).
    // The hash key names the state by kind and component name; it is null for an unnamed component.

    private static final long serialVersionUID = 1L;

    private transient Component component;
    private final String componentName;
    private final boolean enabled;
    private final Object state;

    protected ComponentState(Component component) {
        this.component = component;
        this.componentName = component.getName();
        this.enabled = component.isEnabled();
        this.state = read(component);
    }

    /** Reads the component's current state. */
    abstract Object read(Component c);

    /** Puts the state onto the component; false when it does not fit. */
    abstract boolean write(Component c, Object state);

    public Component getComponent() {
        return component;
    }

    public String getComponentName() {
        return componentName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Object getState() {
        return state;
    }

    public String getHashKey() {
        return componentName == null ? null : getClass().getSimpleName() + ":" + componentName;
    }

    static String encode(String text) {
        return text == null ? null : Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    static String decode(Object state) {
        return state == null ? null : new String(Base64.getDecoder().decode((String) state), StandardCharsets.UTF_8);
    }

    /** Selected tab index. */
    public static class TabbedPaneState extends ComponentState {
        private static final long serialVersionUID = 1L;

        public TabbedPaneState(Component c) {
            super(c);
        }

        Object read(Component c) {
            return Integer.valueOf(((JTabbedPane) c).getSelectedIndex());
        }

        boolean write(Component c, Object s) {
            JTabbedPane pane = (JTabbedPane) c;
            int index = ((Integer) s).intValue();
            if (index >= pane.getTabCount()) {
                return false;
            }
            pane.setSelectedIndex(index);
            return true;
        }
    }

    /** Boolean: true for plus. */
    public static class PlusMinusButtonState extends ComponentState {
        private static final long serialVersionUID = 1L;

        public PlusMinusButtonState(Component c) {
            super(c);
        }

        Object read(Component c) {
            return Boolean.valueOf(!((PlusMinusButton) c).isMinus());
        }

        boolean write(Component c, Object s) {
            ((PlusMinusButton) c).setPlus(((Boolean) s).booleanValue());
            return true;
        }
    }

    /** Encoded text of the selected item; restored onto the item with the same text (or typed into an editable combo). */
    public static class ComboState extends ComponentState {
        private static final long serialVersionUID = 1L;

        public ComboState(Component c) {
            super(c);
        }

        Object read(Component c) {
            Object item = ((JComboBox) c).getSelectedItem();
            return encode(item == null ? null : item.toString());
        }

        boolean write(Component c, Object s) {
            JComboBox combo = (JComboBox) c;
            String text = decode(s);
            if (text == null) {
                combo.setSelectedIndex(-1);
                return true;
            }
            for (int i = 0; i < combo.getItemCount(); i++) {
                Object item = combo.getItemAt(i);
                if (item != null && text.equals(item.toString())) {
                    combo.setSelectedIndex(i);
                    return true;
                }
            }
            if (combo.isEditable()) {
                combo.setSelectedItem(text);
                return true;
            }
            return false;
        }
    }

    /** The spinner value. */
    public static class SpinnerState extends ComponentState {
        private static final long serialVersionUID = 1L;

        public SpinnerState(Component c) {
            super(c);
        }

        Object read(Component c) {
            return ((JSpinner) c).getValue();
        }

        boolean write(Component c, Object s) {
            try {
                ((JSpinner) c).setValue(s);
                return true;
            } catch (IllegalArgumentException e) {
                return false;
            }
        }
    }

    /** Integer slider value. */
    public static class SliderState extends ComponentState {
        private static final long serialVersionUID = 1L;

        public SliderState(Component c) {
            super(c);
        }

        Object read(Component c) {
            return Integer.valueOf(((JSlider) c).getValue());
        }

        boolean write(Component c, Object s) {
            ((JSlider) c).setValue(((Integer) s).intValue());
            return true;
        }
    }

    /** Encoded text. */
    public static class TextFieldState extends ComponentState {
        private static final long serialVersionUID = 1L;

        public TextFieldState(Component c) {
            super(c);
        }

        Object read(Component c) {
            return encode(((JTextComponent) c).getText());
        }

        boolean write(Component c, Object s) {
            ((JTextComponent) c).setText(decode(s));
            return true;
        }
    }

    /** Encoded text. */
    public static class TextAreaState extends TextFieldState {
        private static final long serialVersionUID = 1L;

        public TextAreaState(Component c) {
            super(c);
        }
    }

    /** Boolean selected. */
    public static class ToggleButtonState extends ComponentState {
        private static final long serialVersionUID = 1L;

        public ToggleButtonState(Component c) {
            super(c);
        }

        Object read(Component c) {
            return Boolean.valueOf(((JToggleButton) c).isSelected());
        }

        boolean write(Component c, Object s) {
            ((JToggleButton) c).setSelected(((Boolean) s).booleanValue());
            return true;
        }
    }

    /** int[] of the selected indices. */
    public static class ListState extends ComponentState {
        private static final long serialVersionUID = 1L;

        public ListState(Component c) {
            super(c);
        }

        Object read(Component c) {
            return ((JList) c).getSelectedIndices();
        }

        boolean write(Component c, Object s) {
            JList list = (JList) c;
            int[] indices = (int[]) s;
            for (int index : indices) {
                if (index >= list.getModel().getSize()) {
                    return false;
                }
            }
            list.setSelectedIndices(indices);
            return true;
        }
    }

    /** int[view column][2]: the model index and width of each shown column, in view order. */
    public static class TableState extends ComponentState {
        private static final long serialVersionUID = 1L;

        public TableState(Component c) {
            super(c);
        }

        Object read(Component c) {
            TableColumnModel columns = ((JTable) c).getColumnModel();
            int[][] layout = new int[columns.getColumnCount()][];
            for (int i = 0; i < layout.length; i++) {
                TableColumn column = columns.getColumn(i);
                layout[i] = new int[] {column.getModelIndex(), column.getWidth()};
            }
            return layout;
        }

        boolean write(Component c, Object s) {
            TableColumnModel columns = ((JTable) c).getColumnModel();
            int[][] layout = (int[][]) s;
            if (layout.length != columns.getColumnCount()) {
                return false;
            }
            for (int target = 0; target < layout.length; target++) {
                for (int i = target; i < columns.getColumnCount(); i++) {
                    TableColumn column = columns.getColumn(i);
                    if (column.getModelIndex() == layout[target][0]) {
                        columns.moveColumn(i, target);
                        column.setPreferredWidth(layout[target][1]);
                        break;
                    }
                }
            }
            return true;
        }
    }
}
