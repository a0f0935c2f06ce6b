package com.elvilix.generated;

import com.idoox.soap.SOAPStub;
import com.idoox.soap.SOAPStubException;

/** Proxy of the Knowledge Base service for the script runner of a build machine. */
public class ScriptExecutionManager extends SOAPStub {
    public void setScriptText(String text) throws SOAPStubException {
        invoke("setScriptText", text);
    }

    public void runScriptText() throws SOAPStubException {
        invoke("runScriptText");
    }
}
