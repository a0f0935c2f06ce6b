package com.elvilix.generated;

/** A compiler or linker of the catalogue, with its groups of flags. */
public class CompilerLinker implements java.io.Serializable {
    public CompilerGroup[] Groups = new CompilerGroup[0];

    public CompilerGroup[] getGroups() { return Groups; }
    public void setGroups(CompilerGroup[] Groups) { this.Groups = Groups; }
}
