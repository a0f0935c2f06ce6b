package com.elvilix.client.containers;

import com.elvilix.generated.BuildTask;
import com.elvilix.generated.OMOptionConstants;
import com.elvilix.generated.Option;
import com.elvilix.generated.OptionGroup;
import com.elvilix.generated.Rule;

import java.util.Vector;


/**
 * Holds a build task, its rules and the target's default options, and derives from them the
 * default and custom option lists shown for the target.
 */
public class BuildTaskContainer implements OMOptionConstants {

    public BuildTask buildTask;
    public Rule[] rules;
    public Option[] tgtDefaultOptions;
    public OptionGroup[] namedOptionGroups;
    public OptionGroup defaultOptionGroup;
    Vector dOptions;
    Vector cOptions;

    public BuildTaskContainer() {
        super();
    }

    public BuildTaskContainer(BuildTask bt, Rule[] rules)
    {
    	// The task is taken through deepCopy, so later option edits land on this container's task,
    	// not the caller's; the rules array is shared, not copied.
    	this.buildTask = bt.deepCopy();
    	this.rules = rules;
    }
    /**
     * Returns the custom options among the target default options.
     * @return java.util.Vector
     */
    public Vector getCOptions() {
        // Built once and cached. If tgtDefaultOptions is still null, the result stays null and is
        // retried on the next call.
        if (cOptions == null && tgtDefaultOptions != null) {
            cOptions = new Vector();
            for (int j = 0; j < tgtDefaultOptions.length; j++) {
                // Bit 0x20 marks a custom option: type 0x21 is taken, type 0x01 is not.
                if ((tgtDefaultOptions[j].getType() & 0x20) == 32) {
                    cOptions.addElement(tgtDefaultOptions[j]);
                }
            }
        }
        return cOptions;
    }

    /**
     * Returns the options of the default option group, overridden by matching target default options.
     * @return java.util.Vector
     */
    public Vector getDOptions() {
        Option option;
        OptionGroup dg;
        Option[] opt = null;

        // Cached after the first successful build. A missing or empty default group leaves
        // dOptions null, so the next call tries again.
        if (dOptions == null) {
            // get all the options from the default taskoptionGroup
            dg = buildTask.getDefaultOptionGroup();
            if (dg != null) {
                boolean tgt = false;
                if (tgtDefaultOptions != null && tgtDefaultOptions.length > 0)
                    tgt = true;
                opt = dg.getOptions();
                if (opt != null && opt.length > 0) {
                    dOptions = new Vector();
                    for (int i = 0; i < opt.length; i++) {
                        // These are the group's own Option objects, not copies, so the overrides
                        // below change the copied task's default group itself.
                        option = opt[i];
                        if (tgt) {
                            // Matched by exact flag text. If several target options share a flag,
                            // the last one wins.
                            for (int j = 0; j < tgtDefaultOptions.length; j++) {
                                if (tgtDefaultOptions[j].getFlag().compareTo(option.getFlag()) == 0) {
                                    option.setType(tgtDefaultOptions[j].getType());
                                    option.setParameter(tgtDefaultOptions[j].getParameter());
                                }
                            }
                        }
                        dOptions.addElement(option);
                    }
                }
            }
        }
        return dOptions;
    }

    /**
     * Builds the "Build Task Options" group from the default and custom options.
     * @return com.elvilix.generated.OptionGroup
     */
    public OptionGroup getTargetDefaultOptionGroup() {

        // This method reads dOptions and cOptions directly rather than through their getters, so
        // it returns an empty group unless those were built or set first.
        com.elvilix.generated.Option[] Opt;
        OptionGroup og;
        com.elvilix.generated.Option cOpt;

        og = new com.elvilix.generated.OptionGroup();
        og.setGroupName("Build Task Options");

        if (dOptions == null && cOptions == null) {
            return og;
        }

        Vector opts_vec = new Vector();

        // collect the default options that are to be kept for the target
        if (dOptions != null && dOptions.size() > 0) {

            for (int i = 0; i < dOptions.size(); i++) {
                cOpt = (com.elvilix.generated.Option) dOptions.elementAt(i);
                int opt_type = cOpt.getType();

                // default to option default definition unless overridden
                if ((opt_type & 1) != 1 &&
                        (opt_type & 0x100) == 256) {
                    // defaulted, exclude-from-group selected
                    com.elvilix.generated.Option c1 = cOpt.deepCopy();
                    // Kept defaults are copied and tagged 0x40, so the entries in dOptions keep
                    // their original type.
                    c1.setType(opt_type | 0x40);
                    opts_vec.addElement(c1);
                } else {
                    // Bit 1 set and bit 4 clear: type 0x01 becomes 0x41. Type 0x05, or a type
                    // matching neither test, is left out.
                    if ((opt_type & 1) == 1 &&
                            (opt_type & 4) != 4) {
                        // hidden and disabled
                        com.elvilix.generated.Option c1 = cOpt.deepCopy();
                        c1.setType(opt_type | 0x40);
                        opts_vec.addElement(c1);
                    }
                }
            }
        }
        // now add all target specific customizations
        if (cOptions != null && cOptions.size() > 0) {
            for (int i = 0; i < cOptions.size(); i++) {
                cOpt = (com.elvilix.generated.Option) cOptions.elementAt(i);
                com.elvilix.generated.Option c1 = cOpt.deepCopy();
                // Custom options are tagged 0x20 and appended after the kept defaults, so defaults
                // always come first in the group.
                c1.setType(cOpt.getType() | 0x20);
                opts_vec.addElement(c1);
            }
        }

        // copy vector to array
        if (opts_vec.size() > 0) {
            Opt = new com.elvilix.generated.Option[opts_vec.size()];

            for (int i = 0; i < opts_vec.size(); i++) {
                Opt[i] = (com.elvilix.generated.Option) opts_vec.elementAt(i);
            }

            og.setOptions(Opt);

        }
        return og;
    }

    /**
     * Returns the option groups of the build task other than "Build Task Options".
     * @return com.elvilix.generated.OptionGroup[]
     */
    public OptionGroup[] getNamedOptionGroups() {

        // Only a value set from outside is returned here. The computed array is never stored, so
        // each call builds a new one.
        if (namedOptionGroups != null)
            return namedOptionGroups;

        Vector vec = new Vector();

        OptionGroup[] opt = buildTask.getOptionGroups();
        if (opt != null) {

            for (int i = 0; i < opt.length; i++) {
                // Exact, case-sensitive name match. A group with a null name throws here.
                if (opt[i].getGroupName().compareTo("Build Task Options") !=
                        0) // add only if it isn't "Build Task Options"
                    vec.addElement(opt[i]);
            }
        }

        if (vec.size() > 0) {
            OptionGroup[] nopt = new OptionGroup[vec.size()];

            for (int i = 0; i < vec.size(); i++) {
                nopt[i] = (OptionGroup) vec.elementAt(i);
            }

            return nopt;
        }

        // Returns null, not an empty array, when no other groups exist.
        return null;
    }

    /**
     * Returns the option groups of the build task.
     * @return com.elvilix.generated.OptionGroup[]
     */
    public OptionGroup[] getOptionGroups() {
        return buildTask.getOptionGroups();
    }
    
    public BuildTask getBuildTask()
    {
    	return this.buildTask;
    }
    /**
     * Returns the rules table.
     * @return Rule[]
     */
    public Rule[] getRules() {
        return rules;
    }

    /**
     * Returns the tgtDefaultOptions table.
     * @return Option[]
     */
    public Option[] getTgtDefaultOptions() {
        return tgtDefaultOptions;
    }

    /**
     * Returns the default option group.
     * @return com.elvilix.generated.OptionGroup
     */
    public com.elvilix.generated.OptionGroup getDefaultOptionGroup() {
        return defaultOptionGroup;
    }

    public void setDefaultOptionGroup(OptionGroup defaultOptionGroup) {
        this.defaultOptionGroup = defaultOptionGroup;
    }

    public void setTgtDefaultOptions(Option[] tgtDefaultOptions) {
        this.tgtDefaultOptions = tgtDefaultOptions;
    }
    
    public void setBuildTask(BuildTask bt)
    {
    	this.buildTask = bt;
    }
    public void setRules(Rule[] rules)
    {
    	this.rules = rules;
    }
    /**
     * Sets the cOptions.
     * @param cOptions The cOptions to set
     */
    public void setCOptions(Vector cOptions) {
        this.cOptions = cOptions;
    }

    /**
     * Sets the dOptions.
     * @param dOptions The dOptions to set
     */
    public void setDOptions(Vector dOptions) {

        if (dOptions != null && dOptions.size() > 0) {
            for (int i = 0; i < dOptions.size(); i++) {
                Option option1 = (Option) dOptions.elementAt(i);
            }
        }
        this.dOptions = dOptions;
    }

    public String toString() {
        return buildTask.getName();
    }

}
