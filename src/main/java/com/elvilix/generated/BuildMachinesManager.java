package com.elvilix.generated;

import com.idoox.soap.SOAPStub;
import com.idoox.soap.SOAPStubException;

/** Proxy of the Knowledge Base service for build machines. */
public class BuildMachinesManager extends SOAPStub {
    public BuildMachine[] getBuildMachines() throws SOAPStubException {
        return (BuildMachine[]) invoke("getBuildMachines");
    }

    public void setBuildMachine(BuildMachine machine) throws SOAPStubException {
        invoke("setBuildMachine", machine);
    }
}
