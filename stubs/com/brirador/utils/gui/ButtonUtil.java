package com.brirador.utils.gui;

import java.awt.Insets;

import javax.swing.JButton;

/** Stand-in for the host platform: factory of the standard OK / Cancel buttons and button tweaks. */
public class ButtonUtil {

    private ButtonUtil() {
    }

    public static JButton createConfirmButton() {
        JButton button = new JButton("OK");
        button.setName("OK");
        return button;
    }

    public static JButton createCancelButton() {
        JButton button = new JButton("Cancel");
        button.setName("Cancel");
        return button;
    }

    /** Shrinks the button's side margins so a short label such as "..." takes little width. */
    public static void makeThin(JButton button) {
        button.setMargin(new Insets(0, 2, 0, 2));
    }
}
