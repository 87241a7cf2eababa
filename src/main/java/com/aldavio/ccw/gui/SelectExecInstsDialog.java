/*
 * Modal dialog that lists the display names from Fields.EXECINST_DISPLAY for multiple selection
 * and hands back the chosen execution instruction codes as one string. The caller builds it with
 * the component to anchor to and calls display, which blocks while the dialog is shown and then
 * returns whatever actionPerformed stored. OK joins the code of each selected row with single
 * spaces; Cancel stores null.
 */
package com.aldavio.ccw.gui;

import com.brirador.neuron.gui.MainPTSFrame;
import com.brirador.utils.Fields;
import com.brirador.utils.gui.ButtonUtil;
import com.brirador.utils.gui.LayoutUtilities;
import com.aldavio.utils.gui.AldavioJDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * SelectExecInstsDialog is a dialog that allows the user to select
 * execution instructions.
 */
public class SelectExecInstsDialog extends AldavioJDialog implements ActionListener {
    private static final long serialVersionUID = 1L;

    private JList execInstructionBox; // a scroll panel of selectable
    // execinstructions

    private JScrollPane execInstructionScrollPane; // scroll pane to hold box

    private JButton execInstOkButton; // okay button

    private JButton execInstCancelButton; // cancel button

    /**
     * Holds the result that display returns: null before any button press and after Cancel, the
     * joined codes after OK, or "" when OK is pressed with nothing selected.
     */
    private String execInstructionString = null;

    private Component execInstructionButton;

    public SelectExecInstsDialog( Component _execInstructionButton ) {
        // The third argument makes the dialog modal, which is why the show call in display does
        // not return until dispose is called.
        super( MainPTSFrame.getInstance(), "Select ExecInsts", true );

        this.execInstructionButton = _execInstructionButton;

        Container contentPane = this.getContentPane();
        contentPane.setLayout( new BorderLayout() );

        // A selected list index is later used as a row index into Fields.EXECINST, so the two
        // tables must list instructions in the same order.
        execInstructionBox = new JList( Fields.EXECINST_DISPLAY );
        execInstructionScrollPane = new JScrollPane( execInstructionBox );
        LayoutUtilities.configureScrollPaneHeight( execInstructionScrollPane, execInstructionBox, 8 );

        contentPane.add( execInstructionScrollPane, BorderLayout.CENTER );

        execInstOkButton = ButtonUtil.createConfirmButton();
        execInstCancelButton = ButtonUtil.createCancelButton();
        execInstOkButton.addActionListener( this );
        execInstCancelButton.addActionListener( this );
        JPanel buttonPanel = new JPanel();
        buttonPanel.add( execInstOkButton );
        buttonPanel.add( execInstCancelButton );
        contentPane.add( buttonPanel, BorderLayout.SOUTH );
    }

    public void actionPerformed( ActionEvent ae ) {
        Object source = ae.getSource();
        if ( source == execInstOkButton ) {
            execInstructionString = setExecInstructions( execInstructionBox.getSelectedIndices() );
            dispose();
        } else if ( source == execInstCancelButton ) {
            execInstructionString = null;
            dispose();
        }
    }

    /**
     * Selected indices {0, 2} give EXECINST[0][0] + " " + EXECINST[2][0]; the last code is
     * appended outside the loop so no trailing space is left, and an empty selection returns "" so
     * the caller can tell it from a cancel.
     */
    private String setExecInstructions( int[] instructions ) {
        int size = instructions.length;
        if ( size == 0 ) {
            return "";
        }
        // space-separated codes of the selected instructions
        StringBuffer temp = new StringBuffer();
        for ( int i = 0; i < size - 1; i++ ) {
            temp.append( Fields.EXECINST[instructions[i]][0] );
            temp.append( " " );
        }

        temp.append( Fields.EXECINST[instructions[size - 1]][0] );
        return temp.toString();
    }

    /**
     * Packs to the list's configured height, centres on the anchor component, then blocks in show
     * until a button disposes the dialog.
     */
    public String display() {
        this.pack();
        this.setLocationRelativeTo( execInstructionButton );
        super.show();
        return execInstructionString;
    }
}
