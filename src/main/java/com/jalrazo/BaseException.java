package com.jalrazo;

/**
 * Base of the checked exceptions of the client API.
 */
public class BaseException extends Exception {

    public BaseException(String message) {
        super(message);
    }
}
