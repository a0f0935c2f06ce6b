/*
 * Client proxy for the user operations of the Knowledge Base service: each method calls the
 * inherited invoke with the operation name and its argument, and casts any reply to the declared
 * type.
 */
package com.elvilix.generated;

import com.idoox.soap.SOAPStub;
import com.idoox.soap.SOAPStubException;

/** Proxy of the Knowledge Base service for users. */
public class UserManager extends SOAPStub {
    public User[] getUsers() throws SOAPStubException {
        return (User[]) invoke("getUsers");
    }

    public User getUser(String name) throws SOAPStubException {
        return (User) invoke("getUser", name);
    }

    public void setUser(User user) throws SOAPStubException {
        invoke("setUser", user);
    }

    public void delUser(User user) throws SOAPStubException {
        invoke("delUser", user);
    }
}
