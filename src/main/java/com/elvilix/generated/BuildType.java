/*
 * Describes one build type as a serializable bean: identifying strings, its build tasks and a flat
 * array of rules, each rule naming its task through ParentBuildTask. getRules(String) and
 * getBuildTask(Rule) follow that name link in both directions by exact string comparison, scanning
 * the arrays in order. deepCopy duplicates the tasks and rules through their own deepCopy, so
 * edits to the copy do not reach the original's nested objects.
 */
package com.elvilix.generated;

import java.util.Vector;

/** A build type of one operating system: its build tasks and the rules under them. */
public class BuildType implements java.io.Serializable {
    public String Name;
    public String OperatingSystem;
    public String Version;
    public String Description;
    public String FinalTargetExt;
    public String TaskType;
    public BuildTask[] BuildTasks;
    public Rule[] Rules;

    public String getName() { return Name; }
    public void setName(String Name) { this.Name = Name; }
    public String getOperatingSystem() { return OperatingSystem; }
    public void setOperatingSystem(String OperatingSystem) { this.OperatingSystem = OperatingSystem; }
    public String getVersion() { return Version; }
    public void setVersion(String Version) { this.Version = Version; }
    public String getDescription() { return Description; }
    public void setDescription(String Description) { this.Description = Description; }
    public String getFinalTargetExt() { return FinalTargetExt; }
    public void setFinalTargetExt(String FinalTargetExt) { this.FinalTargetExt = FinalTargetExt; }
    public String getTaskType() { return TaskType; }
    public void setTaskType(String TaskType) { this.TaskType = TaskType; }
    public BuildTask[] getBuildTasks() { return BuildTasks; }
    public void setBuildTasks(BuildTask[] BuildTasks) { this.BuildTasks = BuildTasks; }
    public Rule[] getRules() { return Rules; }
    public void setRules(Rule[] Rules) { this.Rules = Rules; }

    /** The rules whose ParentBuildTask is task, or null when there are none. */
    public Rule[] getRules(String task) {
        // Matches go into a Vector because their count is known only when the scan ends; for
        // example, rules whose parents are "Compile", "Link" and "Compile", searched with task
        // "Compile", give a two-element result in their original order.
        Vector found = new Vector();
        if (Rules != null)
            for (int i = 0; i < Rules.length; i++)
                if (task != null && task.equals(Rules[i].ParentBuildTask))
                    found.addElement(Rules[i]);
        // No match gives null, not a zero-length array, so callers must check for null; a null
        // task always ends here.
        if (found.size() == 0)
            return null;
        Rule[] r = new Rule[found.size()];
        found.toArray(r);
        return r;
    }

    /** The build task the rule belongs to, or null. */
    public BuildTask getBuildTask(Rule rule) {
        // Only the first task whose Name equals the rule's ParentBuildTask is returned, and tasks
        // with a null Name are skipped.
        if (BuildTasks != null && rule != null)
            for (int i = 0; i < BuildTasks.length; i++)
                if (BuildTasks[i].Name != null && BuildTasks[i].Name.equals(rule.ParentBuildTask))
                    return BuildTasks[i];
        return null;
    }

    public BuildType deepCopy() {
        BuildType c = new BuildType();
        c.Name = Name;
        c.OperatingSystem = OperatingSystem;
        c.Version = Version;
        c.Description = Description;
        c.FinalTargetExt = FinalTargetExt;
        c.TaskType = TaskType;
        // Tasks and rules are copied separately, but the name links between them carry over
        // unchanged.
        if (BuildTasks != null) {
            c.BuildTasks = new BuildTask[BuildTasks.length];
            for (int i = 0; i < BuildTasks.length; i++)
                c.BuildTasks[i] = BuildTasks[i] == null ? null : BuildTasks[i].deepCopy();
        }
        if (Rules != null) {
            c.Rules = new Rule[Rules.length];
            for (int i = 0; i < Rules.length; i++)
                c.Rules[i] = Rules[i] == null ? null : Rules[i].deepCopy();
        }
        return c;
    }

    public String toString() { return Name; }
}
