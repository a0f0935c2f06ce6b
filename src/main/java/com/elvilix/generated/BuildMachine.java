package com.elvilix.generated;

/** A build machine: its operating system and the address of its script runner. */
public class BuildMachine implements java.io.Serializable {
    public String Name;
    public String OSType;
    public String URLString;

    public String getName() { return Name; }
    public void setName(String Name) { this.Name = Name; }
    public String getOSType() { return OSType; }
    public void setOSType(String OSType) { this.OSType = OSType; }
    public String getURLString() { return URLString; }

    public String toString() { return Name; }
}
