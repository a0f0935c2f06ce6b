/*
 * Client proxy for projects and their search paths: each method passes its arguments in order to
 * the inherited SOAPStub invoke under the method's own operation name and casts any result.
 * Projects are addressed by name, and search paths by project name plus search path name.
 */
package com.elvilix.generated;

import com.idoox.soap.SOAPStub;
import com.idoox.soap.SOAPStubException;

/** Proxy of the Knowledge Base service for projects and their search paths. */
public class ProjectManager extends SOAPStub {
    public Project[] getProjects() throws SOAPStubException {
        return (Project[]) invoke("getProjects");
    }

    public Project getProject(String name) throws SOAPStubException {
        return (Project) invoke("getProject", name);
    }

    public SearchPath getSearchPath(String project, String searchPath) throws SOAPStubException {
        return (SearchPath) invoke("getSearchPath", project, searchPath);
    }

    public void setProject(Project project) throws SOAPStubException {
        invoke("setProject", project);
    }

    public void delProject(String name) throws SOAPStubException {
        invoke("delProject", name);
    }

    /**
     * oldName is sent together with the full Project, so both reach the service in one call.
     */
    public void renameProject(String oldName, Project project) throws SOAPStubException {
        invoke("renameProject", oldName, project);
    }

    public void setSearchPath(String project, SearchPath searchPath) throws SOAPStubException {
        invoke("setSearchPath", project, searchPath);
    }

    public void delSearchPath(String project, String searchPath) throws SOAPStubException {
        invoke("delSearchPath", project, searchPath);
    }

    /**
     * Like renameProject, sends the old search path name and the new SearchPath together, along
     * with the owning project's name.
     */
    public void renameSearchPath(String project, String oldSearchPath, SearchPath searchPath) throws SOAPStubException {
        invoke("renameSearchPath", project, oldSearchPath, searchPath);
    }
}
