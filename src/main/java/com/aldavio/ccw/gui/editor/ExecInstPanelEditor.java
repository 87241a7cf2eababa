/*
 * Shows a read-only text field beside a "..." button in one panel; the button opens an instruction
 * selection dialog, and a non-null choice replaces the text. get and set go straight through the
 * text field, while editability switches only the button. init builds a new panel around the same
 * field and button each time it is called; the constructor calls it once with null.
 */
package com.aldavio.ccw.gui.editor;

import com.brirador.utils.gui.ButtonUtil;
import com.aldavio.ccw.gui.SelectExecInstsDialog;
import com.aldavio.library.ui.editor.Editor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ExecInstPanelEditor implements Editor, ActionListener {
    private JTextField execInstructionTextField = new JTextField();
    private JButton execInstructionButton;
    
    private JPanel execInstPanel;
    
    public ExecInstPanelEditor(){
        execInstructionTextField.setEditable(false);
        execInstructionTextField.setName("ExecInst Text");
        execInstructionButton = new JButton("...");
        ButtonUtil.makeThin(execInstructionButton);
        execInstructionButton.addActionListener(this);
        
        // init ignores its argument; calling it again moves the field and button into a new panel,
        // because Swing removes a component from its old parent.
        init(null);
    }
    
    public void init(Object obj) {
        execInstPanel = new JPanel(new BorderLayout());
        execInstPanel.add(execInstructionButton, BorderLayout.EAST);
        execInstPanel.add(execInstructionTextField, BorderLayout.CENTER);
        execInstPanel.setName("Exec Instructions");
    }

    public void actionPerformed(ActionEvent ae) {
        Object source = ae.getSource();
        
        if (source == execInstructionButton) {
            popupSelectExecInstsDialog();
        } 
    }

    private void popupSelectExecInstsDialog() {
        SelectExecInstsDialog execInstDialog = new SelectExecInstsDialog(execInstructionButton);
        String selected = execInstDialog.display();
        // A null result from the dialog leaves the current text unchanged.
        if (selected != null){
            execInstructionTextField.setText(selected);
        }
    }
    
    public String get() {
        return execInstructionTextField.getText();
    }

    public JComponent getEditorComponent() {
        return execInstPanel;
    }

    public void set(Object value) {
        // A non-String value throws ClassCastException; null clears the text.
        execInstructionTextField.setText((String)value);
    }

    public void setEditable(boolean editable){
        // The text field stays non-editable in every case, so only the button decides whether the
        // user can change the value.
        this.execInstructionButton.setEnabled(editable);
    }

    public boolean isEditable() {
        return this.execInstructionButton.isEnabled();
    }
    
    public void clear() {
    }

    public void close() {
    	try {
    		execInstructionButton.removeActionListener(this);
    		execInstructionTextField.setText("");
    	} finally {
    		// The listener is re-added unconditionally, so the button works again after close.
    		execInstructionButton.addActionListener(this);
    	}
    }

}
