package com.elvilix.generated;

/** A node of an impact tree, linked to its parent by name. */
public class ImpactDependency implements java.io.Serializable {
    public String Name;
    public String ParentName;

    public String toString() { return Name; }
}
