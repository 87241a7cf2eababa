/*
 * Checks a destination combo box: the text typed in its editor must exactly match one of the
 * entries in the box's model. An empty model accepts any text. Empty text fails with its own
 * message. On failure the error message explains why, and the error title is fixed when the
 * listener is built.
 */
package com.aldavio.ccw.gui.customcombobox.validator;

import com.brirador.utils.StringUtils;
import com.aldavio.ccw.gui.customcombobox.ICustomEditorAction;

import javax.swing.JComboBox;

public class DestinationCustomValidationListener extends AbstractCustomValidationListener {

    public DestinationCustomValidationListener(JComboBox primaryComboBox) {
        // No secondary box or security type is needed, so both are passed as null.
        super(primaryComboBox, null, null);
        this.errorTitle = "Destination Field Error";
    }


    @Override
    public boolean validationPerformed() {
        // The cast needs the combo box editor to implement ICustomEditorAction, or a
        // ClassCastException is thrown.
        String destination = ((ICustomEditorAction)primaryComboBox.getEditor()).getEditorText();
        int size = primaryComboBox.getModel().getSize();
        // With no entries to match against, validation passes, even for blank text.
        if(size == 0) {
            return true;
        } else if(StringUtils.isNullOrEmpty(destination)) {
            errorMessage = "destination can't be empty";
            return false;
        } else {
            for(int i=0; i< size; i++) {
                // The match uses String.equals, so it is case-sensitive and only String elements
                // can match; "abc" does not match "ABC".
                if(destination.equals(primaryComboBox.getModel().getElementAt(i))) {
                    return true;
                }
            }
            // Failure messages replace any earlier one, but a passing check leaves the last
            // message in place.
            errorMessage =  "destination does not exist";
            return false;
        }
    }

}
