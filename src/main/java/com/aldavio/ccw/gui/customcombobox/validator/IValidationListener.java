/*
 * Contract for a validation check that reports a title and message.
 */
package com.aldavio.ccw.gui.customcombobox.validator;

public interface IValidationListener {

    public boolean validationPerformed();

    public String getErrorTitle();

    public String getErrorMessage();

}
