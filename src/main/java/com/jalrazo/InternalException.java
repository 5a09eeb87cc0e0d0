package com.jalrazo;

/**
 * Unchecked: the client API reached a state it cannot continue from, such
 * as a shutdown with no init to undo.
 */
public class InternalException extends RuntimeException {

    public InternalException(String message) {
        super(message);
    }
}
