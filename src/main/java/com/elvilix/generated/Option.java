package com.elvilix.generated;

/** A compiler or linker option; Type is a bit set (see OMOptionConstants). */
public class Option implements java.io.Serializable {
    public String Flag;
    public String Parameter = "";
    public String Description;
    public int Type;
    private boolean inherited;

    public String getFlag() { return Flag; }
    public void setFlag(String Flag) { this.Flag = Flag; }
    public String getParameter() { return Parameter; }
    public void setParameter(String Parameter) { this.Parameter = Parameter; }
    public String getDescription() { return Description; }
    public void setDescription(String Description) { this.Description = Description; }
    public int getType() { return Type; }
    public void setType(int Type) { this.Type = Type; }
    /** Set by the client for options shown read-only because they come from elsewhere. */
    public boolean isInherited() { return inherited; }
    public void setInherited(boolean inherited) { this.inherited = inherited; }

    public Option deepCopy() {
        Option c = new Option();
        c.Flag = Flag;
        c.Parameter = Parameter;
        c.Description = Description;
        c.Type = Type;
        c.inherited = inherited;
        return c;
    }

    public String toString() { return Flag; }
}
