package com.elvilix.generated;

import com.idoox.soap.SOAPStub;
import com.idoox.soap.SOAPStubException;

/** Proxy of the Knowledge Base service for the licence the server holds (null when it holds none). */
public class LicenseManager extends SOAPStub {
    public java.util.Hashtable getLicense() throws SOAPStubException {
        return (java.util.Hashtable) invoke("getLicense");
    }
}
