package com.elvilix.integration;

/**
 * A notice from OMServerInterface, such as a licence expiration. Code 99 means there is nothing
 * to show.
 */
public class ServerInterfaceMessage {
    private final int code;
    private final String title;
    private final String message;

    public ServerInterfaceMessage(int code, String title, String message) {
        this.code = code;
        this.title = title;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
