package com.jalrazo;

/**
 * Thrown when a configuration value or a call's argument is not acceptable.
 */
public class BadParameterException extends BaseException {

    public BadParameterException(String message) {
        super(message);
    }

    /**
     * @param message
     *            what is wrong with the parameter
     * @param severity
     *            the severity given by the caller; ASI always passes 1, and
     *            nothing reads it back
     */
    public BadParameterException(String message, int severity) {
        super(message);
    }
}
