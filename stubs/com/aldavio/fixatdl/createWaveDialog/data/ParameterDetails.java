package com.aldavio.fixatdl.createWaveDialog.data;

import java.io.Serializable;

/** Replacement for the maker's library: one strategy parameter's name, shown label and value (as the field shows it). */
public class ParameterDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String parameterName;
    private final String parameterUiRep;
    private final String parameterValue;

    public ParameterDetails(String parameterName, String parameterUiRep, String parameterValue) {
        this.parameterName = parameterName;
        this.parameterUiRep = parameterUiRep;
        this.parameterValue = parameterValue;
    }

    public String getParameterName() {
        return parameterName;
    }

    /** The label; the name when none was given. */
    public String getParameterUiRep() {
        return parameterUiRep != null ? parameterUiRep : parameterName;
    }

    public String getParameterValue() {
        return parameterValue;
    }

    public String toString() {
        return parameterName + "=" + parameterValue;
    }
}
