package com.elvilix.integration;

import java.io.File;
import java.util.Objects;
import java.util.Vector;

/**
 * A target definition, stored as a .tgt file through the castor mapping target-mapping.xml.
 * Targets are told apart by name, operating system and build type, as the target tables do. A
 * null version marks a target not yet in the current format.
 */
public class OMTarget extends OMTargetInfo {
    /** The expanded search path of the current project, shared by all targets. */
    private static String[] searchPath;

    private String version;
    private String phoneyTarget;
    private OMDependency[] depends;

    public static void setSearchPath(String[] paths) {
        searchPath = paths;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPhoneyTarget() {
        return phoneyTarget;
    }

    public void setPhoneyTarget(String phoneyTarget) {
        this.phoneyTarget = phoneyTarget;
    }

    public OMDependency[] getDepends() {
        return depends;
    }

    public void setDepends(OMDependency[] depends) {
        this.depends = depends;
    }

    public OMTarget deepCopy() {
        OMTarget c = new OMTarget();
        c.name = name;
        c.project = project;
        c.targetName = targetName;
        c.OSPlatform = OSPlatform;
        c.buildType = buildType;
        c.intDirectory = intDirectory;
        c.defines = defines;
        c.additionalFlags = additionalFlags;
        c.taskName = taskName;
        c.version = version;
        c.phoneyTarget = phoneyTarget;
        if (dependencies != null) {
            c.dependencies = new Dependency[dependencies.length];
            for (int i = 0; i < dependencies.length; i++)
                c.dependencies[i] = dependencies[i].deepCopy();
        }
        if (depends != null) {
            c.depends = new OMDependency[depends.length];
            for (int i = 0; i < depends.length; i++)
                c.depends[i] = depends[i].deepCopy();
        }
        return c;
    }

    /**
     * Builds a target from a 5.x target file read from fullpath; its file name becomes the target
     * name. Null when the file names no target or project.
     */
    public static OMTarget convert5(OMTarget5 old, String fullpath) {
        if (old.get("Name") == null || old.get("Project") == null)
            return null;
        OMTarget t = new OMTarget();
        t.name = old.get("Name");
        t.project = old.get("Project");
        t.OSPlatform = old.get("OSPlatform");
        t.buildType = old.get("BuildType");
        t.intDirectory = old.get("IntDirectory");
        t.defines = old.get("Defines");
        t.additionalFlags = old.get("AdditionalFlags");
        t.phoneyTarget = old.get("PhoneyTarget");
        t.targetName = new File(fullpath).getName();
        Vector names = old.getDependencies();
        t.dependencies = new Dependency[names.size()];
        for (int i = 0; i < t.dependencies.length; i++) {
            t.dependencies[i] = new Dependency();
            t.dependencies[i].setName((String) names.elementAt(i));
        }
        return t;
    }

    public boolean equals(Object o) {
        if (!(o instanceof OMTarget))
            return false;
        OMTarget t = (OMTarget) o;
        return Objects.equals(name, t.name) && Objects.equals(OSPlatform, t.OSPlatform)
            && Objects.equals(buildType, t.buildType);
    }

    public int hashCode() {
        return Objects.hash(name, OSPlatform, buildType);
    }
}
