/*
 * Places a label and a component together in one transparent panel laid out with a GridLayout
 * chosen by an Orientation. The panel takes the label's text as its name, or an empty string when
 * there is none, and toString returns that name, so the panel shows as its label's text.
 */
package com.aldavio.ccw.gui;

import com.brirador.utils.gui.Orientation;
import com.aldavio.library.ui.editor.Editor;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A JComponent to allow the JLabel to easily be placed on either side
 * of the JComponent being edited.
 * The panel's name is the text in the label, or empty if the label has none.
 */
public class LabelPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private LabelPanel(JLabel label) {
        setOpaque(false);

        String name = label.getText();
        setName((name == null) ? "" : name);
    }

    public static JComponent createLabelPanel(JLabel label, Editor editor) {
        return createLabelPanel(label, editor.getEditorComponent(), Orientation.NORTH);
    }

    public static JComponent createLabelPanel(JLabel label, Component component) {
        return createLabelPanel(label, component, Orientation.NORTH);
    }

    /**
     * North stacks the label above the component and South below it; East puts the component left
     * of the label with a 3-pixel gap; any other orientation puts the label first in one row with
     * no gap.
     */
    public static JComponent createLabelPanel(JLabel label, Component component, Orientation orient) {
        JComponent labelPanel = new LabelPanel(label);

        if (orient.isNorth()) {
            labelPanel.setLayout(new GridLayout(0, 1, 0, 0));
            labelPanel.add(label);
            labelPanel.add(component);
        } else if (orient.isSouth()) {
            labelPanel.setLayout(new GridLayout(0, 1, 0, 0));
            labelPanel.add(component);
            labelPanel.add(label);
        } else if (orient.isEast()) {
            labelPanel.setLayout(new GridLayout(1, 2, 3, 0));
            labelPanel.add(component);
            labelPanel.add(label);
        } else {
            labelPanel.setLayout(new GridLayout(1, 2, 0, 0));
            labelPanel.add(label);
            labelPanel.add(component);
        }

        return labelPanel;
    }

    public String toString() {
        return this.getName();
    }
}
