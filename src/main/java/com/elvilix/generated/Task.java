/*
 * Holds one task's machine name, command, user ID and password as plain strings with getters and
 * setters.
 */
package com.elvilix.generated;

/** One step of a task list: a script run on a build machine ("My Computer" = here). */
public class Task implements java.io.Serializable {
    public String Machine;
    public String Command;
    public String UserID;
    public String Password;

    public String getMachine() { return Machine; }
    public void setMachine(String Machine) { this.Machine = Machine; }
    public String getCommand() { return Command; }
    public void setCommand(String Command) { this.Command = Command; }
    public String getUserID() { return UserID; }
    public void setUserID(String UserID) { this.UserID = UserID; }
    public String getPassword() { return Password; }
    public void setPassword(String Password) { this.Password = Password; }

    /**
     * All four fields are Strings, so copying the references already gives a separate copy;
     * setting a field on the copy never changes the original.
     */
    public Task deepCopy() {
        Task c = new Task();
        c.Machine = Machine;
        c.Command = Command;
        c.UserID = UserID;
        c.Password = Password;
        return c;
    }
}
