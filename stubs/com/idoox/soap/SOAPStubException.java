/*
 * Stand-in for the SOAP runtime's exception (the SOAP runtime itself cannot be had): a call to the
 * server failed, or the server reported an error.
 */
package com.idoox.soap;

public class SOAPStubException extends Exception {
    public SOAPStubException(String message) {
        super(message);
    }

    public SOAPStubException(String message, Throwable cause) {
        super(message, cause);
    }
}
