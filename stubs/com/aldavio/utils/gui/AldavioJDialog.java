package com.aldavio.utils.gui;

import java.awt.Frame;

import javax.swing.JDialog;

/** Replacement for the maker's library: the plain JDialog base of the maker's dialogs. */
public class AldavioJDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    public AldavioJDialog(Frame owner, String title) {
        super(owner, title);
    }

    public AldavioJDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
    }
}
