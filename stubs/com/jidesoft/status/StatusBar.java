package com.jidesoft.status;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/** Small working replacement for a JIDE class that jide-oss does not serve: a status bar, a panel laying its items out in a row. */
public class StatusBar extends JPanel {

    private static final long serialVersionUID = 1L;

    public StatusBar() {
        super(new FlowLayout(FlowLayout.LEFT, 4, 1));
        setBorder(BorderFactory.createLoweredBevelBorder());
    }
}
