/*
 * Combines two price-panel editors, one for single-symbol and one for multi-symbol settings, into
 * a single editor. get returns their values as a two-element list in that order, and set expects
 * the same shape. Editability is passed through to both child editors. getDefault supplies a
 * matching two-element default list.
 */
package com.aldavio.ccw.gui.editor;

import com.brirador.utils.gui.LayoutUtilities;
import com.aldavio.ccw.gui.util.WaveConstants;
import com.aldavio.library.ui.editor.Editor;
import com.aldavio.library.util.PreferencesNotAppliedException;
import com.aldavio.orderentry.data.PricePanelData;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AdvancedPricePanelEditor implements Editor {

	public PricePanelEditor singleSymbolEditor = new PricePanelEditor("", true);
	public PricePanelEditor multiSymbolEditor = new PricePanelEditor("", true);

	public AdvancedPricePanelEditor() {
		// Only the multi-symbol editor has its combo boxes reconfigured; both editors start with
		// an empty symbol set.
		multiSymbolEditor.updateComboBoxes(false, 1);

		singleSymbolEditor.setSymbols(new HashSet<String>());
		multiSymbolEditor.setSymbols(new HashSet<String>());
	}

	public void init(Object state) {

	}

	public void clear() {

	}

	public void close() {

	}

	public Object get() throws Exception {
		List<Object> values = new ArrayList<Object>(2);
		values.add(singleSymbolEditor.get());
		values.add(multiSymbolEditor.get());

		return values;
	}

	public JComponent getEditorComponent() {
		// A new panel is built on every call, wrapping the child editors' components with labels
		// in a compact two-column grid.
		JPanel panel = new JPanel(new GridLayout(2, 2));
		panel.add(new JLabel("Single Symbol"));
		panel.add(singleSymbolEditor.getEditorComponent());
		panel.add(new JLabel("Multi Symbol"));
		panel.add(multiSymbolEditor.getEditorComponent());
		LayoutUtilities.makeCompactGrid(panel, 2);

		return panel;
	}

	public void set(Object value) {
		if(value == null) {
			return;
		} else if(value instanceof List) {
			List<?> values = (List<?>)value;
			// A list of any other size is ignored and leaves both editors unchanged.
			if(values.size() == 2) {
				singleSymbolEditor.set(values.get(0));
				multiSymbolEditor.set(values.get(1));
			}
		} else if(value instanceof String && ((String) value).equals("")) {
			singleSymbolEditor.set("");
			multiSymbolEditor.set("");
		} else {
			throw new PreferencesNotAppliedException("Incompatible Class: " + value.getClass().getName());
		}
	}

	public void setEditable(boolean editable) {
		singleSymbolEditor.setEditable(editable);
		multiSymbolEditor.setEditable(editable);
	}

	public boolean isEditable() {
		// True if either child editor is editable.
		return singleSymbolEditor.isEditable() || multiSymbolEditor.isEditable();
	}


	/**
	 * Index 0 is the single-symbol default (absolute price) and index 1 the multi-symbol default
	 * (bid price), both with an absolute delta of 0.00.
	 */
	public static final List<PricePanelData> getDefault() {
		List<PricePanelData> value = new ArrayList<PricePanelData>(2);
		value.add(new PricePanelData(WaveConstants.PriceType.ABSOLUTE.value(), WaveConstants.DeltaType.ABS.value(), Double.valueOf(0.00)));
		value.add(new PricePanelData(WaveConstants.PriceType.BID.value(), WaveConstants.DeltaType.ABS.value(), Double.valueOf(0.00)));

		return value;
	}

}
