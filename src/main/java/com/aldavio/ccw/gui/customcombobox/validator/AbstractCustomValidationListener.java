/*
 * Base for combo-box validators: it keeps the primary and secondary combo boxes and a security
 * type given at construction, and returns the error title and message that subclasses fill in.
 * Subclasses supply validationPerformed, which should set errorMessage before reporting failure.
 */
package com.aldavio.ccw.gui.customcombobox.validator;

import javax.swing.JComboBox;

public abstract class AbstractCustomValidationListener implements IValidationListener {

    public static final String TRADER_EMPTY_MESSAGE = "Invalid Axeo Value: trader can't be empty";

    protected JComboBox primaryComboBox;
    protected JComboBox secondaryComboBox;
    protected String securityType;
    protected String errorTitle;
    /**
     * Both stay null until a subclass assigns them, so the getters can return null before any
     * check runs.
     */
    protected String errorMessage;

    public AbstractCustomValidationListener(JComboBox primaryComboBox, JComboBox secondaryComboBox, String securityType) {
        this.primaryComboBox = primaryComboBox;
        this.secondaryComboBox = secondaryComboBox;
        this.securityType = securityType;
    }

    @Override
    public abstract boolean validationPerformed();

    @Override
    public String getErrorTitle() {
        return errorTitle;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

}
