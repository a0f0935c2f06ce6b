package com.elvilix.integration;

/**
 * The header fields of a target file, read without unmarshalling the whole file. The file is
 * loaded in full from getFullPathToTarget() when the target is first used.
 */
public class OMTargetHeader extends OMTarget {
    private String fullPathToTarget;

    /** The file's TargetDefinitionFile element, which holds the target name. */
    public void setTargetDefinitionFile(String file) {
        setTargetName(file);
    }

    public String getFullPathToTarget() {
        return fullPathToTarget;
    }

    public void setFullPathToTarget(String fullPathToTarget) {
        this.fullPathToTarget = fullPathToTarget;
    }
}
