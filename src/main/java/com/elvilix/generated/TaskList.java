/*
 * Holds a build job's name, owner, public marker and ordered tasks; deepCopy copies every Task, so
 * the copy can be edited, reordered or saved without touching the original's steps.
 */
package com.elvilix.generated;

/** A build job: its tasks, its owner and whether it is public ("y"). */
public class TaskList implements java.io.Serializable {
    public String Name;
    public String Owner;
    /**
     * PublicBuild is a String, not a boolean; the class comment gives "y" as the public value, so
     * it has to be compared as text.
     */
    public String PublicBuild;
    public Task[] Tasks;

    public String getName() { return Name; }
    public void setName(String Name) { this.Name = Name; }
    public String getOwner() { return Owner; }
    public void setOwner(String Owner) { this.Owner = Owner; }
    public String getPublicBuild() { return PublicBuild; }
    public void setPublicBuild(String PublicBuild) { this.PublicBuild = PublicBuild; }
    public Task[] getTasks() { return Tasks; }
    public void setTasks(Task[] Tasks) { this.Tasks = Tasks; }

    public TaskList deepCopy() {
        TaskList c = new TaskList();
        c.Name = Name;
        c.Owner = Owner;
        c.PublicBuild = PublicBuild;
        // A null Tasks array stays null in the copy, and null steps stay null.
        if (Tasks != null) {
            c.Tasks = new Task[Tasks.length];
            for (int i = 0; i < Tasks.length; i++)
                c.Tasks[i] = Tasks[i] == null ? null : Tasks[i].deepCopy();
        }
        return c;
    }

    public String toString() { return Name; }
}
