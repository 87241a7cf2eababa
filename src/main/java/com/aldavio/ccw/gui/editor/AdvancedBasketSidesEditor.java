/*
 * Presents a fixed list of basket sides as a two-column table in which each side is paired with an
 * order side, plus a combo box for the index side. A static map supplies each row's own drop-down
 * editor, and the table's getCellEditor consults it for the second column. set fills the table
 * from a data object or a Map, and get reads every row back into an AdvancedBasketSideData. The
 * component is built in init, which the constructor calls, so init must run before any other
 * method.
 */
package com.aldavio.ccw.gui.editor;

import com.aldavio.ccw.gui.BasketInfoPanel;
import com.aldavio.ccw.gui.data.AdvancedBasketSideData;
import com.aldavio.library.ui.editor.Editor;
import com.aldavio.library.util.PreferencesNotAppliedException;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

public class AdvancedBasketSidesEditor implements Editor {
	private static String[] sides = BasketInfoPanel.SIDES;
	/**
	 * Keyed by row index, not by side name, so row i edits with the choices listed for sides[i];
	 * these editors are static and shared by every instance.
	 */
	private static Map<Integer, TableCellEditor> cellEditorMap;
	static {
		cellEditorMap = new HashMap<Integer, TableCellEditor>(sides.length);
		for (int i = 0; i < sides.length; i++) {
			final String[] items = BasketInfoPanel.SIDES_MAP.get(sides[i]);
			// Each row gets its own combo box so rows can offer different order-side choices.
			cellEditorMap.put(i, new DefaultCellEditor(new JComboBox(items)));
		}
	}
	private JTable table;
	private DefaultTableModel model;
	private JComboBox indexSidesCB = new JComboBox(BasketInfoPanel.INDEX_SIDES);
	private JPanel sidesPanel;
	public AdvancedBasketSidesEditor() {
		init(null);
	}
	public void init(Object state) {
		final String[] col_names = { "BasketSide", "OrderSide" };
		// The model has one row per entry in sides; column 0 is computed rather than stored, so
		// setValueAt on it has no visible effect.
		model = new DefaultTableModel(col_names, sides.length) {
			private static final long serialVersionUID = 1L;
			public Object getValueAt(int row, int col) {
				if (col == 0) {
					return sides[row];
				}
				return super.getValueAt(row, col);
			}
			public boolean isCellEditable(int row, int col) {
				if (col == 0) {
					return false;
				}
				return true;
			}
		};
		table = new JTable(model) {
			private static final long serialVersionUID = 1L;
			// Only column 1 uses the row-specific combo box; a row with no map entry falls back to
			// the default editor.
			public TableCellEditor getCellEditor(int row, int col) {
				final TableCellEditor editor = (TableCellEditor) cellEditorMap
						.get(row);
				if (col == 1 && editor != null) {
					return editor;
				}
				return super.getCellEditor(row, col);
			}
		};
		table.setRowSelectionAllowed(false);
		table.setColumnSelectionAllowed(false);
		sidesPanel = new JPanel(new GridBagLayout());
		final GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.LINE_START;
		c.gridx = 0;
		c.gridy = 0;
		// The extra vertical padding and weight on row 0 give the table its height, while the
		// index row stays compact.
		c.ipady = 40;
		c.weighty = 2.0;
		sidesPanel.add(new JLabel("Tradeable"), c);
		c.gridy = 1;
		c.ipady = 0;
		c.weighty = 0.0;
		sidesPanel.add(new JLabel("Index"), c);
		c.weightx = 2.0;
		c.gridwidth = 6;
		c.gridx = 1;
		c.gridy = 0;
		c.ipady = 40;
		c.weighty = 2.0;
		// The table and index combo sit in column 1 spanning six cells, with a 5-pixel left inset
		// separating them from the labels.
		c.insets = new Insets(0, 5, 4, 0);
		sidesPanel.add(new JScrollPane(table), c);
		c.gridy = 1;
		c.ipady = 0;
		c.weighty = 0.0;
		c.insets = new Insets(0, 5, 1, 0);
		sidesPanel.add(indexSidesCB, c);
		sidesPanel.setPreferredSize(new Dimension(230, 78));
	}
	/**
	 * Builds a map from each row's basket side label to its chosen order side; an unedited row
	 * maps to null.
	 */
	public Object get() throws Exception {
		Map<String, String> valuesMap = new HashMap<String, String>(sides.length);
		for (int i = 0; i < sides.length; i++) {
			String basketSide = (String) table.getValueAt(i, 0);
			String orderSide = (String) table.getValueAt(i, 1);
			valuesMap.put(basketSide, orderSide);
		}
		String indexBasketSide = (String) indexSidesCB.getSelectedItem();
		return new AdvancedBasketSideData(valuesMap, indexBasketSide);
	}
	public JComponent getEditorComponent() {
		return sidesPanel;
	}
	public void set(Object value) {
		if (value == null)
			return;
		// Accepts either the data object or a raw Map that the data class converts; any other type
		// throws PreferencesNotAppliedException.
		AdvancedBasketSideData data = null;
		if ( value instanceof AdvancedBasketSideData )
			data = (AdvancedBasketSideData) value;
		else if ( value instanceof Map ) 
			// convert the Map to an instance of AdvancedBasketSideData
			data = new AdvancedBasketSideData((Map)value);
		else {
			throw new PreferencesNotAppliedException("Incompitable class: " + value.getClass().getName());
		}
		Map<String,String> valuesMap = data.getTradeableBasketSidesMap();

		// Walks as many rows as the map has entries and looks up each row's label in the map, so a
		// side missing from the map clears its cell to null.
		for (int i = 0; i < valuesMap.size(); i++) {
			Object orderSide =  valuesMap.get(table.getValueAt(i, 0));
			table.setValueAt(orderSide, i, 1);
		}
		indexSidesCB.setSelectedItem(data.getIndexBasketSide());
	}
	public void setEditable(boolean editable) {
		table.setEnabled(editable);
		indexSidesCB.setEnabled(editable);
	}
	public void clear() {}
	public void close() {}
	public boolean isEditable() {
		// Reports editable only when both the table and the index combo are enabled.
		return table.isEnabled() && indexSidesCB.isEnabled();
	}
	public static void main(String[] args) {
		JFrame frame = new JFrame("TEST");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(new AdvancedBasketSidesEditor().getEditorComponent());
		frame.pack();
		frame.setVisible(true);
	}
}
