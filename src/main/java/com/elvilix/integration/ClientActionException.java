package com.elvilix.integration;

/**
 * A client panel could not carry out the action asked of it, such as loading a target.
 */
public class ClientActionException extends Exception {
    public ClientActionException(String message) {
        super(message);
    }
}
