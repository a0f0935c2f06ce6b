/*
 * Client proxy for group records: each method passes its arguments to the inherited SOAPStub
 * invoke under the method's own operation name. delGroup takes the whole Group rather than just
 * its name.
 */
package com.elvilix.generated;

import com.idoox.soap.SOAPStub;
import com.idoox.soap.SOAPStubException;

/** Proxy of the Knowledge Base service for groups and their rights. */
public class GroupManager extends SOAPStub {
    public Group[] getGroups() throws SOAPStubException {
        return (Group[]) invoke("getGroups");
    }

    public Group getGroup(String name) throws SOAPStubException {
        return (Group) invoke("getGroup", name);
    }

    public void setGroup(Group group) throws SOAPStubException {
        invoke("setGroup", group);
    }

    public void delGroup(Group group) throws SOAPStubException {
        invoke("delGroup", group);
    }
}
