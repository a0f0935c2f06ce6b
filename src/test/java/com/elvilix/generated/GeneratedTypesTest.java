/*
 * Checks two things about the generated build types: deepCopy gives the copy its own tasks, option
 * groups and options, and rules are looked up by the name of their parent build task.
 */
package com.elvilix.generated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class GeneratedTypesTest {
    @Test
    public void deepCopyLeavesTheOriginalsNestedObjectsAlone() {
        Option option = new Option();
        option.Flag = "-O";
        OptionGroup group = new OptionGroup();
        group.GroupName = "Build Task Options";
        group.Options = new Option[] {option};
        BuildTask task = new BuildTask();
        task.Name = "compile";
        task.OptionGroups = new OptionGroup[] {group};
        BuildType bt = new BuildType();
        bt.BuildTasks = new BuildTask[] {task};

        // The change is made through the copy's default option group, which must hold the copy's
        // Option object and not the original's.
        BuildType copy = bt.deepCopy();
        ((Option) copy.BuildTasks[0].getDefaultOptionGroup().getDefinedOptions().get(0)).setFlag("-g");

        // The original still reads -O, so no nested object is shared between the two build types.
        assertEquals("-O", bt.BuildTasks[0].OptionGroups[0].Options[0].Flag);
        assertEquals("-g", copy.BuildTasks[0].OptionGroups[0].Options[0].Flag);
    }

    @Test
    public void rulesAreFoundByTheirBuildTask() {
        Rule compile = new Rule();
        compile.ParentBuildTask = "compile";
        BuildTask task = new BuildTask();
        task.Name = "compile";
        BuildType bt = new BuildType();
        bt.BuildTasks = new BuildTask[] {task};
        // The second Rule has no ParentBuildTask, so it must not match compile.
        bt.Rules = new Rule[] {compile, new Rule()};

        assertSame(compile, bt.getRules("compile")[0]);
        assertEquals(1, bt.getRules("compile").length);
        // When no rule matches, getRules returns null rather than an empty array.
        assertNull(bt.getRules("link"));
        // The rule's ParentBuildTask leads back to the same BuildTask object.
        assertSame(task, bt.getBuildTask(compile));
    }
}
