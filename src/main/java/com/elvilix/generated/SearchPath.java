/*
 * Holds a search path's name and its list of path strings; deepCopy clones the list, so entries
 * can be added or removed in the copy alone.
 */
package com.elvilix.generated;

/** A search path of a project: directory patterns or #"Project" "SearchPath" references. */
public class SearchPath implements java.io.Serializable {
    public String Name;
    /**
     * Starts empty, not null, though setPaths can still store null, which deepCopy keeps.
     */
    public String[] Paths = new String[0];

    public String getName() { return Name; }
    public void setName(String Name) { this.Name = Name; }
    public String[] getPaths() { return Paths; }
    public void setPaths(String[] Paths) { this.Paths = Paths; }

    public SearchPath deepCopy() {
        SearchPath c = new SearchPath();
        c.Name = Name;
        c.Paths = Paths == null ? null : Paths.clone();
        return c;
    }

    public String toString() { return Name; }
}
