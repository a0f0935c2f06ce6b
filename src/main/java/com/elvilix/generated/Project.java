/*
 * Holds a project's name and its search paths; deepCopy copies each SearchPath through its own
 * deepCopy, so the copy's path lists can change on their own.
 */
package com.elvilix.generated;

/** A project of the Knowledge Base, with its search paths. */
public class Project implements java.io.Serializable {
    public String Name;
    public SearchPath[] SearchPaths = new SearchPath[0];

    public String getName() { return Name; }
    public void setName(String Name) { this.Name = Name; }
    public SearchPath[] getSearchPaths() { return SearchPaths; }
    public void setSearchPaths(SearchPath[] SearchPaths) { this.SearchPaths = SearchPaths; }

    public Project deepCopy() {
        Project c = new Project();
        c.Name = Name;
        // The explicit null branch is needed because a new Project starts with an empty array;
        // without it a null original would be copied as empty.
        if (SearchPaths != null) {
            c.SearchPaths = new SearchPath[SearchPaths.length];
            for (int i = 0; i < SearchPaths.length; i++)
                c.SearchPaths[i] = SearchPaths[i] == null ? null : SearchPaths[i].deepCopy();
        } else
            c.SearchPaths = null;
        return c;
    }

    public String toString() { return Name; }
}
