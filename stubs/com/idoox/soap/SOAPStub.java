/*
 * Stand-in for the SOAP runtime's client stub (the SOAP runtime itself cannot be had). Every
 * generated proxy extends it. A call is an HTTP POST to the address set: the body is the
 * Java-serialized {service, method, arguments}, the answer is the serialized {ok, result or
 * error text}. SOAPDispatcher is the receiving end.
 */
package com.idoox.soap;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class SOAPStub {
    private volatile String address;

    public void setAddress(String url) {
        address = url;
    }

    public String getAddress() {
        return address;
    }

    /** Calls method on the service named after this proxy's class at the address set. */
    protected Object invoke(String method, Object... args) throws SOAPStubException {
        String url = address;
        if (url == null)
            throw new SOAPStubException("No address set for " + getClass().getSimpleName());
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/x-java-serialized-object");
            try (ObjectOutputStream out = new ObjectOutputStream(con.getOutputStream())) {
                out.writeObject(new Object[] {getClass().getSimpleName(), method, args});
            }
            Object[] reply;
            try (ObjectInputStream in = new ObjectInputStream(con.getInputStream())) {
                reply = (Object[]) in.readObject();
            }
            if (!Boolean.TRUE.equals(reply[0]))
                throw new SOAPStubException(String.valueOf(reply[1]));
            return reply[1];
        } catch (IOException | ClassNotFoundException e) {
            throw new SOAPStubException(method + " at " + url + " failed: " + e, e);
        }
    }
}
