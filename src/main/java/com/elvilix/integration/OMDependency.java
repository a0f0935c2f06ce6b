package com.elvilix.integration;

import com.elvilix.generated.Option;
import java.util.Vector;

/**
 * A dependency of a target with the build task it belongs to and its options: those it sets for
 * the rules' options, and its own custom options.
 */
public class OMDependency {
    private String name;
    private String parentBuildTask;
    private Option[] options;
    private Vector customOptions;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentBuildTask() {
        return parentBuildTask;
    }

    public void setParentBuildTask(String parentBuildTask) {
        this.parentBuildTask = parentBuildTask;
    }

    public Option[] getOptions() {
        return options;
    }

    public void setOptions(Option[] options) {
        this.options = options;
    }

    public Vector getCustomOptions() {
        return customOptions;
    }

    public void setCustomOptions(Vector customOptions) {
        this.customOptions = customOptions;
    }

    public OMDependency deepCopy() {
        OMDependency c = new OMDependency();
        c.name = name;
        c.parentBuildTask = parentBuildTask;
        if (options != null) {
            c.options = new Option[options.length];
            for (int i = 0; i < options.length; i++)
                c.options[i] = options[i].deepCopy();
        }
        if (customOptions != null) {
            c.customOptions = new Vector();
            for (Object o : customOptions)
                c.customOptions.addElement(((Option) o).deepCopy());
        }
        return c;
    }

    /** The text the dependency lists show: "task:  name". */
    public String toString() {
        return parentBuildTask + ":  " + name;
    }
}
