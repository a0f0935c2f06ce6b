/*
 * Wraps a deep copy of a build rule together with the option groups of its parent task, and
 * supplies two option lists for the rule. The rule's defined options come lazily from its own
 * option group and stay cached once found. Available compiler flags are fetched through a
 * CompilerLinkerManager, keyed by a name that always ends in ".sc", and reused until another name
 * is asked for: "gcc" is cached as "gcc.sc", so a later "gcc.sc" hits the cache.
 */
package com.elvilix.client.containers;

import com.idoox.soap.SOAPStubException;
import com.elvilix.generated.CompilerFlag;
import com.elvilix.generated.CompilerGroup;
import com.elvilix.generated.CompilerLinker;
import com.elvilix.generated.CompilerLinkerManager;
import com.elvilix.generated.OMOptionConstants;
import com.elvilix.generated.OptionGroup;
import com.elvilix.generated.Rule;

import java.util.Vector;

    public class RuleContainer implements OMOptionConstants 
    {

		Rule rule;
		Vector dOptions;
		/**
		 * Flags from the last successful lookup; availableOptionsName is the normalized name they
		 * belong to, or null when no lookup has succeeded.
		 */
		Vector availableOptions;
		String availableOptionsName;
		
	    OptionGroup[] ParentTaskOptionGroups;
		
		public RuleContainer() {
			super();
		}
		public RuleContainer(Rule r, OptionGroup[] groups) {
			super();
			rule = r.deepCopy();
			ParentTaskOptionGroups = groups;
		}
		/**
		 * Returns the rule.
		 * @return Rule
		 */
		public Rule getRule() {
			return rule;
		}
		public String getName()
		{
			return  rule.toString();
		}
		/**
		 * Returns the dOptions.
		 * @return Vector
		 */
		public Vector getDOptions() {
			// While the rule has no option group, this stays null and is checked again on every
			// call.
			if(dOptions == null && rule.getOptionGroup() != null) 
				dOptions = rule.getOptionGroup().getDefinedOptions();
			return dOptions;
		}
		/**
		 * Returns the parentTaskOptionGroups.
		 * @return OptionGroup[]
		 */
		public OptionGroup[]  getParentTaskOptionGroups() {
			return ParentTaskOptionGroups;
		}
		
		
		 public Vector getAvailableOptions(CompilerLinkerManager clmgr, String name) {

            
            // The name always ends in ".sc" at this point. The cache is reused only for the name it
            // was read for, suffix included.
            if(!name.endsWith(".sc"))
                name += ".sc";
            String lname = name;
            
            if(availableOptions != null && name.equals(availableOptionsName))
                return availableOptions;
            else {
                    availableOptions = new Vector();
                    availableOptionsName = null;
                    if( name.endsWith(".sc")) 
                        lname = name.substring(0,name.length()-3);
                    // A second strip handles a doubled suffix: "cc.sc.sc" stays the cache key, but
                    // the lookup uses "cc".
                    if( lname.endsWith(".sc")) 
                        lname = lname.substring(0,lname.length()-3);
                    CompilerLinker cl = null;
					try
					{	cl = clmgr.getCompilerLinker(lname);
						// An unknown compiler returns the empty vector without recording the name,
						// so the next call looks it up again.
						if(cl == null) return availableOptions;
						CompilerGroup[] cg = cl.Groups;
						for( int i=0; i< cg.length; i++) 
						{
							CompilerFlag[] cf = cg[i].getFlags();
							if(cf == null) 
								continue;
							for(int a=0; a<cf.length; a++) 
								availableOptions.addElement(cf[a]);
						}
					}
					catch(SOAPStubException s)
					{
						// The null return leaves availableOptionsName null, so the next call
						// retries the lookup.
						return null;
					}
                
                    availableOptionsName = name;
                    return availableOptions;
            }

        }
		
		public void setAvailableOptions(String st) {
			
		}
	   

		public void setParentTaskOptionGroups(OptionGroup[] parentTaskOptionGroups) {
			
			ParentTaskOptionGroups = parentTaskOptionGroups;
	
}		/**
		 * Sets the rule.
		 * @param r The rule to set
		 */
		public void setRule(Rule r) {
			rule = r;
		}
		/**
		 * Sets the dOptions.
		 * @param dOptions The dOptions to set
		 */
		public void setDOptions(Vector dOptions) {
			this.dOptions = dOptions;
		}
		public String toString()
		{
			return  rule.toString();
		}
}
