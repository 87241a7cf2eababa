package com.brirador.neuron.gui.blotter;

import java.awt.Component;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Stand-in for the host platform: base of a blotter's button column renderer. A row value of type
 * T (or an array of them for a summary row) is handed to the subclass, which sets up {@link #button}.
 */
public abstract class AbstractAlgoButtonRenderer<T> implements TableCellRenderer {

    protected final BasicBlotter blotter;
    protected final JButton button;

    protected AbstractAlgoButtonRenderer(BasicBlotter blotter, String label, String iconName) {
        this.blotter = blotter;
        this.button = new JButton(label);
        URL icon = iconName == null ? null : getClass().getResource(iconName);
        if (icon != null) {
            button.setIcon(new ImageIcon(icon));
        }
    }

    public abstract JComponent getTableCellRendererComponent(JTable table, boolean isSelected, T row);

    public abstract JComponent getTableCellRendererComponent(JTable table, boolean isSelected, T[] rows);

    @SuppressWarnings("unchecked")
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        if (value instanceof Object[]) {
            return getTableCellRendererComponent(table, isSelected, (T[]) value);
        }
        return getTableCellRendererComponent(table, isSelected, (T) value);
    }
}
