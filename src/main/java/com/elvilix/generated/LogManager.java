/*
 * Client proxy for build logs; each method passes its arguments in order to the inherited SOAPStub
 * invoke under the same operation name. A single log is addressed by owner or user, public flag,
 * job name, machine and date-time, matching the fields of Log.
 */
package com.elvilix.generated;

import com.idoox.soap.SOAPStub;
import com.idoox.soap.SOAPStubException;

/** Proxy of the Knowledge Base service for build logs. */
public class LogManager extends SOAPStub {
    public void setLog(Log log) throws SOAPStubException {
        invoke("setLog", log);
    }

    public Log[] getLogs(String user, Boolean isPublic) throws SOAPStubException {
        return (Log[]) invoke("getLogs", user, isPublic);
    }

    public String[] getLogNames(String ownerKey, String taskList) throws SOAPStubException {
        return (String[]) invoke("getLogNames", ownerKey, taskList);
    }

    public Log getLog(String user, Boolean isPublic, String job, String machine, String dateTime) throws SOAPStubException {
        return (Log) invoke("getLog", user, isPublic, job, machine, dateTime);
    }

    public void delLog(String owner, Boolean isPublic, String job, String machine, String dateTime) throws SOAPStubException {
        invoke("delLog", owner, isPublic, job, machine, dateTime);
    }
}
