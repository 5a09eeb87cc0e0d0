package com.jalrazo;

/**
 * Unchecked: the client API was used against its rules, such as changing
 * SSL after init.
 */
public class BaseError extends Error {

    public BaseError(String message) {
        super(message);
    }
}
