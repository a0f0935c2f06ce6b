package com.elvilix.client.containers;

import com.elvilix.generated.OMOptionConstants;
import com.elvilix.generated.Option;
import com.elvilix.generated.OptionGroup;

import java.util.Vector;

/**
 * Wraps a copied option group with target overrides and builds the option list stored for the
 * target.
 */
public class OptionGroupContainer implements OMOptionConstants {

    public OptionGroup og;
    public Option[] tgtOptions;
    Vector dOptions;
    Vector cOptions;

    public OptionGroupContainer() {
        super();
    }
    /**
     * Creates a container holding a copy of the given option group.
     * @param ogrp com.elvilix.generated.OptionGroup
     */
    public OptionGroupContainer(OptionGroup ogrp) {
        super();
        this.og = ogrp.deepCopy();
    }
    
    
    public String getName()
    {
    	return og.getGroupName();
    }
    /**
     * Returns the option group.
     * @return com.elvilix.generated.OptionGroup
     */
    public OptionGroup getOptionGroup() {
        return og;
    }
    
    
    /**
	 * Returns the cOptions.
	 * @return Vector
	 */
	public Vector getCOptions() {

		if(cOptions == null ) 
		{
			
			// If tgtOptions is null, cOptions stays null and is rebuilt on a later call once
			// tgtOptions is set.
			if(tgtOptions != null) {
	      cOptions = new Vector();
			  for (int i=0; i<tgtOptions.length; i++) {
				  if( (tgtOptions[i].getType() & 0x20) == 32) {
					  cOptions.addElement(tgtOptions[i]);
				  }  
			  }
			}
		}
		return cOptions;
	}

    /**
     * Returns the dOptions.
     * @return Vector
     */
    public Vector getDOptions() 
    {
        Option option;
		boolean tgt= false;
		
        // Computed once. An empty defined-option list leaves dOptions null, so the next call
        // retries.
        if (dOptions == null && og != null) 
        {
            // get all the defined options of the group, overridden by matching target options
            if( tgtOptions != null && tgtOptions.length > 0 )
                tgt = true;
                
            Vector opt = og.getDefinedOptions();
            if( opt != null && opt.size() > 0 )
            {
				dOptions = new Vector();		
				for(int i=0; i< opt.size(); i++)
				{
					// The Option objects from getDefinedOptions are not copied, so the target
					// overrides change this container's group copy.
					option  = (Option)opt.elementAt(i);
					if(tgt)
					{
						for(int j=0; j< tgtOptions.length; j++)
						{
							// Matched by exact flag text. If several target options share a flag,
							// the last one wins.
							if(tgtOptions[j].getFlag().compareTo(option.getFlag()) == 0 )
							{
								option.setType(tgtOptions[j].getType());
								option.setParameter(tgtOptions[j].getParameter());
							}
						}
					}
					
					dOptions.addElement(option);
				}
            }
        }
        return dOptions;
    }
	
	/**
	 * Returns the options to be stored for the target, or null if there are none.
	 * @return com.elvilix.generated.Option[]
	 */
	public Option[] getTargetOptions() {
		
		Option[] Opt;
		Option dOpt;
		Option cOpt;
		        
		// dOptions and cOptions are read directly, so getDOptions and getCOptions must run first
		// or this returns null.
		if( dOptions == null && cOptions == null )
		    return null;
        
		Vector opts_v= new Vector();

		if( dOptions != null && dOptions.size() > 0 )
		{
			for(int i=0; i<dOptions.size(); i++)
			{
		
				dOpt = (Option) dOptions.elementAt(i);
				int opt_type = dOpt.getType();

				// default to option default definition unless overridden
				if((opt_type & 1) != 1 && (opt_type & 0x100)== 256 )
				{
					Option d = dOpt.deepCopy();
		   
					d.setType(opt_type | 0x40);
					opts_v.addElement(d);
				}
				else if((opt_type & 1) == 1 && !((opt_type & 4) == 4)) 
				{
					Option d = dOpt.deepCopy();
					d.setType(opt_type | 0x40);
		   
					opts_v.addElement(d);
				}
			}
		}
		if(cOptions != null && cOptions.size() > 0)
		{
			for(int i=0; i<cOptions.size(); i++)
			{
				cOpt = (Option) cOptions.elementAt(i);

				Option d = cOpt.deepCopy();
				d.setType(cOpt.getType() | 0x20);
				opts_v.addElement(d);
			}
		}
   
		if(opts_v.size() > 0)
		{
			Opt = new Option[opts_v.size()];

			for(int i=0; i<opts_v.size(); i++) {
				Opt[i] = (Option) opts_v.elementAt(i);
			}
       
			return Opt;
		}
		
		
		// Null, not an empty array, when nothing is kept.
		return null;
	}
	
	/**
	 * Returns the tgtOptions.
	 * @return Option[]
	 */
	public Option[] getTgtOptions() {
		return tgtOptions;
	}

	/**
	 * Sets the tgtOptions.
	 * @param tgtOptions The tgtOptions to set
	 */
	public void setTgtOptions(Option[] tgtOptions) {
		this.tgtOptions = tgtOptions;
	}

	/**
	 * Sets the cOptions.
	 * @param cOptions The cOptions to set
	 */
	public void setCOptions(Vector cOptions) {
		this.cOptions = cOptions;
	}

	/**
	 * Sets the option group.
	 * @param newOg com.elvilix.generated.OptionGroup
	 */
	public void setOptionGroup(OptionGroup newOg) {
		og = newOg;
	}
	/**
	 * Sets the dOptions.
	 * @param dOptions The dOptions to set
	 */
	public void setDOptions(Vector dOptions) {
		this.dOptions = dOptions;
	}
	/**
	 * Returns the group name.
	 * @return java.lang.String
	 */
	public String toString() {
		return og.getGroupName();
	}
}
