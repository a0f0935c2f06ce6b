/*
 * Client proxy for impact analysis reports: each method passes its arguments in order to the
 * inherited SOAPStub invoke. Reports are listed by owner key and fetched by owner key, a combined
 * project-and-search-path string and a date-time, but deletion takes project and search path
 * separately.
 */
package com.elvilix.generated;

import com.idoox.soap.SOAPStub;
import com.idoox.soap.SOAPStubException;

/** Proxy of the Knowledge Base service for impact analysis reports. */
public class ImpactIndexManager extends SOAPStub {
    public String[] getImpactIndexNames(String ownerKey) throws SOAPStubException {
        return (String[]) invoke("getImpactIndexNames", ownerKey);
    }

    public ImpactIndex getImpactIndex(String ownerKey, String projSearchPath, String dateTime) throws SOAPStubException {
        return (ImpactIndex) invoke("getImpactIndex", ownerKey, projSearchPath, dateTime);
    }

    public void delImpactIndex(String owner, String project, String searchPath, String dateTime) throws SOAPStubException {
        invoke("delImpactIndex", owner, project, searchPath, dateTime);
    }
}
