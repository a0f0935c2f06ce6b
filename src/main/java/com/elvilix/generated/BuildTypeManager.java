/*
 * Client proxy whose methods each pass their arguments, in order, to the inherited SOAPStub invoke
 * under the same operation name and cast the result to the declared type. Build types are
 * addressed by operating system plus name, except renameBuildType, which takes the old name and
 * the whole updated BuildType.
 */
package com.elvilix.generated;

import com.idoox.soap.SOAPStub;
import com.idoox.soap.SOAPStubException;

/** Proxy of the Knowledge Base service for build types. */
public class BuildTypeManager extends SOAPStub {
    public BuildType getBuildType(String os, String name) throws SOAPStubException {
        return (BuildType) invoke("getBuildType", os, name);
    }

    public BuildType[] getBuildTypeNames() throws SOAPStubException {
        return (BuildType[]) invoke("getBuildTypeNames");
    }

    public BuildType[] getBuildType4OS(String os) throws SOAPStubException {
        return (BuildType[]) invoke("getBuildType4OS", os);
    }

    public void setBuildType(BuildType buildType) throws SOAPStubException {
        invoke("setBuildType", buildType);
    }

    public void delBuildType(String os, String name) throws SOAPStubException {
        invoke("delBuildType", os, name);
    }

    public void renameBuildType(String oldName, BuildType buildType) throws SOAPStubException {
        invoke("renameBuildType", oldName, buildType);
    }
}
