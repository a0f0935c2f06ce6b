/*
 * Holds one user group: its name, its member list and twelve String arrays of rights. There are
 * four arrays each for build types and search paths (read, write, delete, add) and four for build
 * jobs (read, write, delete, execute). Every array is exposed through a plain getter and setter
 * with no checks, so a caller holds the same array the group does. deepCopy clones each array, so
 * adding or removing entries in the copy leaves the original's arrays untouched.
 */
package com.elvilix.generated;

/**
 * A group of users; its lists name the objects it may use as "Parent|Object" entries
 * ("Parent|" = may add under Parent).
 */
public class Group implements java.io.Serializable {
    /**
     * Name is also what toString returns, so it is the text that lists of groups show.
     */
    public String Name;
    /**
     * Members holds plain strings; nothing here checks them for duplicates or nulls.
     */
    public String[] Members;
    /**
     * Each entry has the "Parent|Object" form given on the class; for example, "P|X" names object
     * X under parent P, and "P|", with an empty object part, stands for adding under P.
     */
    public String[] BuildTypeRead;
    public String[] BuildTypeWrite;
    public String[] BuildTypeDelete;
    public String[] BuildTypeAdd;
    public String[] SearchPathRead;
    public String[] SearchPathWrite;
    public String[] SearchPathDelete;
    public String[] SearchPathAdd;
    public String[] BuildJobRead;
    public String[] BuildJobWrite;
    public String[] BuildJobDelete;
    /**
     * Build jobs carry an Execute right where build types and search paths carry Add.
     */
    public String[] BuildJobExecute;

    public String getName() { return Name; }
    public void setName(String Name) { this.Name = Name; }
    public String[] getMembers() { return Members; }
    public void setMembers(String[] Members) { this.Members = Members; }
    public String[] getBuildTypeRead() { return BuildTypeRead; }
    public void setBuildTypeRead(String[] BuildTypeRead) { this.BuildTypeRead = BuildTypeRead; }
    public String[] getBuildTypeWrite() { return BuildTypeWrite; }
    public void setBuildTypeWrite(String[] BuildTypeWrite) { this.BuildTypeWrite = BuildTypeWrite; }
    public String[] getBuildTypeDelete() { return BuildTypeDelete; }
    public void setBuildTypeDelete(String[] BuildTypeDelete) { this.BuildTypeDelete = BuildTypeDelete; }
    public String[] getBuildTypeAdd() { return BuildTypeAdd; }
    public void setBuildTypeAdd(String[] BuildTypeAdd) { this.BuildTypeAdd = BuildTypeAdd; }
    public String[] getSearchPathRead() { return SearchPathRead; }
    public void setSearchPathRead(String[] SearchPathRead) { this.SearchPathRead = SearchPathRead; }
    public String[] getSearchPathWrite() { return SearchPathWrite; }
    public void setSearchPathWrite(String[] SearchPathWrite) { this.SearchPathWrite = SearchPathWrite; }
    public String[] getSearchPathDelete() { return SearchPathDelete; }
    public void setSearchPathDelete(String[] SearchPathDelete) { this.SearchPathDelete = SearchPathDelete; }
    public String[] getSearchPathAdd() { return SearchPathAdd; }
    public void setSearchPathAdd(String[] SearchPathAdd) { this.SearchPathAdd = SearchPathAdd; }
    public String[] getBuildJobRead() { return BuildJobRead; }
    public void setBuildJobRead(String[] BuildJobRead) { this.BuildJobRead = BuildJobRead; }
    public String[] getBuildJobWrite() { return BuildJobWrite; }
    public void setBuildJobWrite(String[] BuildJobWrite) { this.BuildJobWrite = BuildJobWrite; }
    public String[] getBuildJobDelete() { return BuildJobDelete; }
    public void setBuildJobDelete(String[] BuildJobDelete) { this.BuildJobDelete = BuildJobDelete; }
    public String[] getBuildJobExecute() { return BuildJobExecute; }
    public void setBuildJobExecute(String[] BuildJobExecute) { this.BuildJobExecute = BuildJobExecute; }

    /**
     * Each array is cloned with Object.clone, a shallow copy that is enough here because the
     * String elements are immutable.
     */
    public Group deepCopy() {
        Group c = new Group();
        c.Name = Name;
        // The ternary keeps a null list null, while cloning a zero-length array gives another
        // zero-length array.
        c.Members = Members == null ? null : Members.clone();
        c.BuildTypeRead = BuildTypeRead == null ? null : BuildTypeRead.clone();
        c.BuildTypeWrite = BuildTypeWrite == null ? null : BuildTypeWrite.clone();
        c.BuildTypeDelete = BuildTypeDelete == null ? null : BuildTypeDelete.clone();
        c.BuildTypeAdd = BuildTypeAdd == null ? null : BuildTypeAdd.clone();
        c.SearchPathRead = SearchPathRead == null ? null : SearchPathRead.clone();
        c.SearchPathWrite = SearchPathWrite == null ? null : SearchPathWrite.clone();
        c.SearchPathDelete = SearchPathDelete == null ? null : SearchPathDelete.clone();
        c.SearchPathAdd = SearchPathAdd == null ? null : SearchPathAdd.clone();
        c.BuildJobRead = BuildJobRead == null ? null : BuildJobRead.clone();
        c.BuildJobWrite = BuildJobWrite == null ? null : BuildJobWrite.clone();
        c.BuildJobDelete = BuildJobDelete == null ? null : BuildJobDelete.clone();
        c.BuildJobExecute = BuildJobExecute == null ? null : BuildJobExecute.clone();
        return c;
    }

    public String toString() { return Name; }
}
