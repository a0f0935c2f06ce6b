/*
 * Holds a build task's name, description and option groups as a serializable bean with public
 * fields and matching accessors. getDefaultOptionGroup scans the groups in array order and returns
 * the first whose GroupName is exactly "Build Task Options", so a later group with the same name
 * is never found. deepCopy builds a separate copy down to each Option, while the String fields are
 * shared because strings are immutable.
 */
package com.elvilix.generated;

/** A build task of a build type; its option group "Build Task Options" is the default one. */
public class BuildTask implements java.io.Serializable {
    public String Name;
    public String Description;
    public OptionGroup[] OptionGroups;

    public String getName() { return Name; }
    public void setName(String Name) { this.Name = Name; }
    public String getDescription() { return Description; }
    public void setDescription(String Description) { this.Description = Description; }
    public OptionGroup[] getOptionGroups() { return OptionGroups; }
    public void setOptionGroups(OptionGroup[] OptionGroups) { this.OptionGroups = OptionGroups; }

    /** The group named "Build Task Options", or null. */
    public OptionGroup getDefaultOptionGroup() {
        // The literal is on the left of equals, so a group with a null GroupName is simply
        // skipped; a null array gives null.
        if (OptionGroups != null)
            for (int i = 0; i < OptionGroups.length; i++)
                if ("Build Task Options".equals(OptionGroups[i].GroupName))
                    return OptionGroups[i];
        return null;
    }

    public BuildTask deepCopy() {
        BuildTask c = new BuildTask();
        c.Name = Name;
        c.Description = Description;
        // A null OptionGroups array stays null in the copy, and null slots stay null rather than
        // being copied.
        if (OptionGroups != null) {
            c.OptionGroups = new OptionGroup[OptionGroups.length];
            for (int i = 0; i < OptionGroups.length; i++)
                c.OptionGroups[i] = OptionGroups[i] == null ? null : OptionGroups[i].deepCopy();
        }
        return c;
    }

    public String toString() { return Name; }
}
