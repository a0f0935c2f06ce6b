/*
 * Client proxy for task lists: each method passes its arguments in order to the inherited SOAPStub
 * invoke under the method's own operation name and casts any result. Lists are addressed by owner
 * key plus name, while getTaskListNames takes a user instead.
 */
package com.elvilix.generated;

import com.idoox.soap.SOAPStub;
import com.idoox.soap.SOAPStubException;

/** Proxy of the Knowledge Base service for task lists (build jobs); ownerKey is "public" for public lists. */
public class TaskListManager extends SOAPStub {
    public TaskList getTaskList(String ownerKey, String name) throws SOAPStubException {
        return (TaskList) invoke("getTaskList", ownerKey, name);
    }

    public String[] getTaskListNames(String user) throws SOAPStubException {
        return (String[]) invoke("getTaskListNames", user);
    }

    public TaskList[] getTaskLists(String ownerKey) throws SOAPStubException {
        return (TaskList[]) invoke("getTaskLists", ownerKey);
    }

    public void setTaskList(TaskList taskList) throws SOAPStubException {
        invoke("setTaskList", taskList);
    }

    public void delTaskList(String ownerKey, String name) throws SOAPStubException {
        invoke("delTaskList", ownerKey, name);
    }

    /**
     * The old owner key and the old name both reach the service together with the full TaskList in
     * one call.
     */
    public void renameTaskList(String oldOwnerKey, String oldName, TaskList taskList) throws SOAPStubException {
        invoke("renameTaskList", oldOwnerKey, oldName, taskList);
    }
}
