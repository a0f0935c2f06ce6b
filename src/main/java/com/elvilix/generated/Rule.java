/*
 * Describes one build rule as a serializable bean. It holds the task it belongs to by name, source
 * and target extensions, naming and output settings, the compiler script, a makefile and its own
 * option group. deepCopy copies the option group and its options, so the copy can be edited on its
 * own. toString builds a readable label from three of the fields.
 */
package com.elvilix.generated;

/** A build rule: makes TargetExt files from SourceExts files with the compiler script CompilerName. */
public class Rule implements java.io.Serializable {
    /**
     * ParentBuildTask must equal a BuildTask's Name for BuildType to link the two; the match is
     * exact and case-sensitive.
     */
    public String ParentBuildTask;
    public String TargetExt;
    public String SourceExts;
    public String NameFrom;
    public String CompilerName;
    public String Makefile;
    public String ToDir;
    public OptionGroup OptionGroup;

    public String getParentBuildTask() { return ParentBuildTask; }
    public void setParentBuildTask(String ParentBuildTask) { this.ParentBuildTask = ParentBuildTask; }
    public String getTargetExt() { return TargetExt; }
    public void setTargetExt(String TargetExt) { this.TargetExt = TargetExt; }
    public String getSourceExts() { return SourceExts; }
    public void setSourceExts(String SourceExts) { this.SourceExts = SourceExts; }
    public String getNameFrom() { return NameFrom; }
    public void setNameFrom(String NameFrom) { this.NameFrom = NameFrom; }
    public String getCompilerName() { return CompilerName; }
    public void setCompilerName(String CompilerName) { this.CompilerName = CompilerName; }
    public String getMakefile() { return Makefile; }
    public void setMakefile(String Makefile) { this.Makefile = Makefile; }
    public String getToDir() { return ToDir; }
    public void setToDir(String ToDir) { this.ToDir = ToDir; }
    public OptionGroup getOptionGroup() { return OptionGroup; }
    public void setOptionGroup(OptionGroup OptionGroup) { this.OptionGroup = OptionGroup; }

    public Rule deepCopy() {
        Rule c = new Rule();
        c.ParentBuildTask = ParentBuildTask;
        c.TargetExt = TargetExt;
        c.SourceExts = SourceExts;
        c.NameFrom = NameFrom;
        c.CompilerName = CompilerName;
        c.Makefile = Makefile;
        c.ToDir = ToDir;
        // A rule without an option group keeps null in the copy instead of getting an empty group.
        c.OptionGroup = OptionGroup == null ? null : OptionGroup.deepCopy();
        return c;
    }

    /** The rule's label, e.g. ".c .h -> .obj (cc.sc)". */
    public String toString() {
        // Null parts become empty text, and the bracketed compiler part is left out entirely when
        // CompilerName is null; for example, SourceExts ".c" with a null TargetExt and a null
        // CompilerName gives ".c -> ".
        return (SourceExts == null ? "" : SourceExts) + " -> " + (TargetExt == null ? "" : TargetExt)
                + (CompilerName == null ? "" : " (" + CompilerName + ")");
    }
}
