/*
 * Static helpers for laying out and tuning Swing input components. They make combo boxes whose
 * minimum width can shrink, and build a one-row GridBag panel joining a main component, a
 * plus-minus button, an offset field and an optional price-delta component. Text fields share a
 * single select-all focus listener. main shows that panel in a demo frame.
 */
package com.aldavio.ccw.gui;

import com.brirador.neuron.gui.components.NumberField;
import com.brirador.ui.PlusMinusButton;
import com.brirador.utils.gui.FieldsComboBox;
import com.aldavio.ccw.gui.editor.DoubleFieldEditor;
import com.aldavio.ccw.gui.util.Utilities;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

public class ComponentUtil {

	/**
	 * One shared instance, so uninstall removes exactly the listener that install added.
	 */
	private static final FocusListener SELECT_ALL_LISTENER = Utilities
		.createSelectAllFocusListener();

	/**
	 * Keeps the minimum height but drops the minimum width to 20, so a GridBag layout can squeeze
	 * the component below its preferred width.
	 */
	public static void makeShrinkable(JComponent comboBox) {
		Dimension minSize = comboBox.getMinimumSize();
		comboBox.setMinimumSize(new Dimension(20, minSize.height));
	}

	public static FieldsComboBox createFieldsComboBox(String[][] fieldsData) {
		FieldsComboBox comboBox = new FieldsComboBox(fieldsData);
		makeShrinkable(comboBox);
		return comboBox;
	}

	/**
	 * Components go left to right in one row, each filling its cell, and spare width is split by
	 * weight. With all four parts the total weight is 3.7, so the offset field gets 1.5/3.7, about
	 * 41 percent; without the price-delta part the total is 3.2.
	 */
	public static JPanel buildPlusMinusPanel(JComponent mainComp,
		PlusMinusButton plusMinusButton, JTextField offsetField,
		JComponent priceDeltaComp) {
		JPanel pegPanel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.2;
		mainComp.setMinimumSize(new Dimension(70, 20));
		pegPanel.add(mainComp, c);
		c.weightx = .5;
		// Zero margins and a fixed 20 by 20 size keep the button small and square.
		plusMinusButton.setMargin(new Insets(0, 0, 0, 0));
		plusMinusButton.setMinimumSize(new Dimension(20, 20));
		plusMinusButton.setMaximumSize(new Dimension(20, 20));
		pegPanel.add(plusMinusButton, c);
		c.weightx = 1.5;
		offsetField.setColumns(6);
		offsetField.setMinimumSize(new Dimension(70, 20));
		pegPanel.add(offsetField, c);
		if (priceDeltaComp != null) {
			c.weightx = .5;
			priceDeltaComp.setMinimumSize(new Dimension(50, 20));
			pegPanel.add(priceDeltaComp, c);
		}
		return pegPanel;
	}

	public static void installSelectAllFocusListener(JTextField textField) {
		textField.addFocusListener(SELECT_ALL_LISTENER);
	}

	public static void uninstallSelectAllFocusListener(JTextField textField) {
		textField.removeFocusListener(SELECT_ALL_LISTENER);
	}

	public static void main(String[] args) {
		JComboBox cb1 = new JComboBox();
		cb1.addItem("XXXXXXXXXXX");
		JComboBox cb2 = new JComboBox();
		cb2.setMinimumSize(new Dimension(50, 20));
		cb2.addItem("XXXX");
		NumberField field = new DoubleFieldEditor("").getEditorComponent();
		JPanel p = buildPlusMinusPanel(cb1, new PlusMinusButton(), field, cb2);
		p.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		JFrame f = new JFrame("TEST");
		f.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		f.getContentPane().add(p);
		f.setSize(200, 20);
		// pack resizes the frame to its preferred size, replacing the size set just before.
		f.pack();
		f.setVisible(true);
	}

}
