/*
 * Holds a named group of options with a type code, and offers a Vector view of its options plus a
 * deep copy. getDefinedOptions copies the array references into a new Vector in array order, so
 * adding to or removing from the Vector leaves Options unchanged, while the Option objects
 * themselves stay shared. deepCopy copies each Option as well, so edits to the copy's options do
 * not reach the original.
 */
package com.elvilix.generated;

import java.util.Vector;

/** A named group of options; Type 1 = the "Build Task Options" group, 2 = a "Rule Options" group. */
public class OptionGroup implements java.io.Serializable {
    public String GroupName;
    public String Description;
    public int Type;
    public Option[] Options;

    public String getGroupName() { return GroupName; }
    public void setGroupName(String GroupName) { this.GroupName = GroupName; }
    public String getDescription() { return Description; }
    public void setDescription(String Description) { this.Description = Description; }
    public int getType() { return Type; }
    public void setType(int Type) { this.Type = Type; }
    public Option[] getOptions() { return Options; }
    public void setOptions(Option[] Options) { this.Options = Options; }

    /** The group's own Option objects. */
    public Vector getDefinedOptions() {
        Vector v = new Vector();
        // A null Options array gives an empty Vector, not null.
        if (Options != null)
            for (int i = 0; i < Options.length; i++)
                v.addElement(Options[i]);
        return v;
    }

    public OptionGroup deepCopy() {
        OptionGroup c = new OptionGroup();
        c.GroupName = GroupName;
        c.Description = Description;
        c.Type = Type;
        if (Options != null) {
            c.Options = new Option[Options.length];
            for (int i = 0; i < Options.length; i++)
                c.Options[i] = Options[i] == null ? null : Options[i].deepCopy();
        }
        return c;
    }

    public String toString() { return GroupName; }
}
