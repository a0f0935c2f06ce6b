package com.elvilix.generated;

/** An impact analysis report of a search path; the report itself is a page of the KB server. */
public class ImpactIndex implements java.io.Serializable {
    public String Owner;
    public String Project;
    public String SearchPath;
    public String DateTime;
}
