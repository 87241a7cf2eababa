package com.brirador.base;

import com.brirador.utils.ErrorListException;

import java.text.MessageFormat;
import java.util.ArrayList;

/** Stand-in for the host platform: a basket error with its message and a list of further error texts. */
public class BasketException extends ErrorListException {
    private final String message;
    private final ArrayList<String> errors = new ArrayList<String>();

    public BasketException(String error) {
        this(error, null);
    }

    public BasketException(String error, Object[] args) {
        this.message = text(error, args);
    }

    /** The error pattern (a BasketError / InvalidWaveError text) with the arguments put into its {n} places. */
    static String text(String error, Object[] args) {
        return args == null || args.length == 0 ? error : MessageFormat.format(error, args);
    }

    public void addError(String error) {
        errors.add(error);
    }

    public ArrayList<String> getErrors() {
        return errors;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
