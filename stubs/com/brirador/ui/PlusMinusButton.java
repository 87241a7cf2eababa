package com.brirador.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JToggleButton;

/** Stand-in for the host platform: a toggle button for a sign, showing "+" or, when selected, "-". */
public class PlusMinusButton extends JToggleButton {

    private static final long serialVersionUID = 1L;

    public PlusMinusButton() {
        super("+");
        addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                setText(isSelected() ? "-" : "+");
            }
        });
    }

    public boolean isMinus() {
        return isSelected();
    }

    public void setPlus(boolean plus) {
        setSelected(!plus);
    }
}
