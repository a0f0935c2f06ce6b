/*
 * Plain holder of a target's settings with no checks, so any field may be null. The fields are
 * protected because OMTarget writes them directly in deepCopy and convert5, and OMTarget compares
 * targets on name, OSPlatform and buildType alone, so the other fields do not affect equality.
 */
package com.elvilix.integration;

/**
 * The settings of a target: what it is called, where its definition file lies (targetName, relative
 * to the build directory), how it is built and from which dependencies.
 */
public class OMTargetInfo {
    /**
     * Part of a target's identity in OMTarget.equals and hashCode, together with OSPlatform and
     * buildType.
     */
    protected String name;
    protected String project;
    /**
     * convert5 sets this to the file name of the 5.x target file; OMTargetHeader sets it from the
     * TargetDefinitionFile element.
     */
    protected String targetName;
    protected String OSPlatform;
    protected String buildType;
    protected String intDirectory;
    protected String defines;
    protected String additionalFlags;
    protected String taskName;
    /**
     * The getter returns this array itself, so changes made through it alter this target;
     * OMTarget.deepCopy copies each element instead.
     */
    protected Dependency[] dependencies;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getOSPlatform() {
        return OSPlatform;
    }

    public void setOSPlatform(String OSPlatform) {
        this.OSPlatform = OSPlatform;
    }

    public String getBuildType() {
        return buildType;
    }

    public void setBuildType(String buildType) {
        this.buildType = buildType;
    }

    public String getIntDirectory() {
        return intDirectory;
    }

    public void setIntDirectory(String intDirectory) {
        this.intDirectory = intDirectory;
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

    public Dependency[] getDependencies() {
        return dependencies;
    }

    public void setDependencies(Dependency[] dependencies) {
        this.dependencies = dependencies;
    }
}
