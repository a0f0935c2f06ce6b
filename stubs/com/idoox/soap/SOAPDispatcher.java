/*
 * Stand-in for the SOAP runtime's server side: receives the calls SOAPStub posts and invokes the
 * public method of the same name and argument count on the service object registered under the
 * proxy's class name.
 */
package com.idoox.soap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class SOAPDispatcher implements HttpHandler {
    private final Map<String, Object> services;

    public SOAPDispatcher(Map<String, Object> services) {
        this.services = services;
    }

    public void handle(HttpExchange ex) throws IOException {
        Object[] reply;
        try (ObjectInputStream in = new ObjectInputStream(ex.getRequestBody())) {
            Object[] call = (Object[]) in.readObject();
            reply = new Object[] {Boolean.TRUE, dispatch((String) call[0], (String) call[1], (Object[]) call[2])};
        } catch (InvocationTargetException e) {
            reply = new Object[] {Boolean.FALSE, String.valueOf(e.getCause().getMessage())};
        } catch (Exception e) {
            reply = new Object[] {Boolean.FALSE, e.toString()};
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(reply);
        }
        // Failures are sent with status 200 and a false flag as well, whereas a SOAP server over
        // HTTP answers a fault with status 500 and a Fault element in an XML envelope.
        ex.sendResponseHeaders(200, bytes.size());
        try (OutputStream body = ex.getResponseBody()) {
            bytes.writeTo(body);
        }
    }

    private Object dispatch(String service, String method, Object[] args) throws Exception {
        Object target = services.get(service);
        if (target == null)
            throw new NoSuchMethodException("No service " + service);
        int n = args == null ? 0 : args.length;
        for (Method m : target.getClass().getMethods())
            if (m.getName().equals(method) && m.getParameterCount() == n)
                return m.invoke(target, args);
        throw new NoSuchMethodException(service + "." + method + "/" + n);
    }
}
