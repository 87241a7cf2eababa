package com.aldavio.ccw.exec;

/**
 * Exception that can be thrown by {@link AbstractCreateWaveExecutor}
 * implementations when validation of order entry data fails.
 *
 */
public class CCWCustomValidationException extends Exception
{
    /**
     * Thrown by an executor's validate(ExecuteData) when order entry data fails validation.
     */
    private static final long serialVersionUID = 1;

    public CCWCustomValidationException()
    {
        super();
    }

    public CCWCustomValidationException(String message)
    {
        super(message);
    }

    public CCWCustomValidationException(String message, Throwable t)
    {
        super(message, t);
    }
}
