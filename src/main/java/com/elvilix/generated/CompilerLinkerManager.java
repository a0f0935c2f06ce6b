package com.elvilix.generated;

import com.idoox.soap.SOAPStub;
import com.idoox.soap.SOAPStubException;

/** Proxy of the Knowledge Base service for the compiler and linker catalogue. */
public class CompilerLinkerManager extends SOAPStub {
    public CompilerLinker getCompilerLinker(String name) throws SOAPStubException {
        return (CompilerLinker) invoke("getCompilerLinker", name);
    }

    public String[] getCompilerLinkers() throws SOAPStubException {
        return (String[]) invoke("getCompilerLinkers");
    }
}
