/*
 * Holds one source file of a target with the defines, extra flags and task name for building it;
 * OMTarget.convert5 fills in only the name. OMTarget.deepCopy calls deepCopy on each entry, so a
 * copied target shares no Dependency with the original.
 */
package com.elvilix.integration;

/**
 * A source file a target is built from, as the project and workspace conversions list it.
 */
public class Dependency {
    private String name;
    private String defines;
    private String additionalFlags;
    private String taskName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDefines() {
        return defines;
    }

    public void setDefines(String defines) {
        this.defines = defines;
    }

    public String getAdditionalFlags() {
        return additionalFlags;
    }

    public void setAdditionalFlags(String additionalFlags) {
        this.additionalFlags = additionalFlags;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    /**
     * Copying the four references is enough, because every field is an immutable String.
     */
    Dependency deepCopy() {
        Dependency c = new Dependency();
        c.name = name;
        c.defines = defines;
        c.additionalFlags = additionalFlags;
        c.taskName = taskName;
        return c;
    }
}
