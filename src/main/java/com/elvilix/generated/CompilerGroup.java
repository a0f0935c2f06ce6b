package com.elvilix.generated;

/** A group of a compiler's flags. */
public class CompilerGroup implements java.io.Serializable {
    public CompilerFlag[] Flags;

    public CompilerFlag[] getFlags() { return Flags; }
    public void setFlags(CompilerFlag[] Flags) { this.Flags = Flags; }
}
