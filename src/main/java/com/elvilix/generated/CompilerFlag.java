/*
 * Serializable pair of a flag string and its short description; toString returns only the flag, so
 * list displays show the flag text alone.
 */
package com.elvilix.generated;

/** One flag a compiler or linker accepts. */
public class CompilerFlag implements java.io.Serializable {
    public String Flag;
    public String ShortDesc;

    public String getFlag() { return Flag; }
    public void setFlag(String Flag) { this.Flag = Flag; }
    public String getShortDesc() { return ShortDesc; }
    public void setShortDesc(String ShortDesc) { this.ShortDesc = ShortDesc; }

    public String toString() { return Flag; }
}
