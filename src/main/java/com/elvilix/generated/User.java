/*
 * Holds one Knowledge Base user: name, group names, build directory, project, search path and task
 * list name, as public fields that the bean accessors read and write alike. UserManager sends and
 * receives it, and toString gives the name alone, so a User shown through toString reads as its
 * name.
 */
package com.elvilix.generated;

/** A user of the Knowledge Base and the groups it belongs to. */
public class User implements java.io.Serializable {
    public String Name;
    /**
     * OMServerInterface takes a user's privileges from each group's Members array, not from this
     * one.
     */
    public String[] Groups;
    public String BuildDirectory;
    public String Project;
    public String SearchPath;
    public String TaskListName;

    public String getName() { return Name; }
    public void setName(String Name) { this.Name = Name; }
    public String[] getGroups() { return Groups; }
    public void setGroups(String[] Groups) { this.Groups = Groups; }
    public String getBuildDirectory() { return BuildDirectory; }
    public void setBuildDirectory(String BuildDirectory) { this.BuildDirectory = BuildDirectory; }
    public String getProject() { return Project; }
    public void setProject(String Project) { this.Project = Project; }
    public String getSearchPath() { return SearchPath; }
    public void setSearchPath(String SearchPath) { this.SearchPath = SearchPath; }
    public String getTaskListName() { return TaskListName; }
    public void setTaskListName(String TaskListName) { this.TaskListName = TaskListName; }

    public String toString() { return Name; }
}
