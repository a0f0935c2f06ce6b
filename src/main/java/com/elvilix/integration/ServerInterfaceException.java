package com.elvilix.integration;

/**
 * The licence facts could not be read from the Knowledge Base server.
 */
public class ServerInterfaceException extends Exception {
    public ServerInterfaceException(String message) {
        super(message);
    }
}
