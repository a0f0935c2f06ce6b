package com.elvilix.client.containers;

import com.elvilix.generated.OMOptionConstants;
import com.elvilix.generated.Option;
import com.elvilix.generated.OptionGroup;
import com.elvilix.generated.Rule;
import com.elvilix.integration.OMDependency;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Pairs a dependency with the rules whose source extensions match its file name, and derives the
 * dependency's target options from those rules.
 */
public class DependencyContainer implements OMOptionConstants 

{
	public OMDependency dep;
    public Vector depRules;
    Vector dOptions;
    Vector cOptions;

    // enumeration parameters for trimExtension
    public static final int EXTENSION = 0;
    public static final int NAME = 1;

public DependencyContainer() {
    super();
}

public DependencyContainer(OMDependency d, Rule[] rls) {
    super();

    // The dependency is deep-copied, but rule matching below uses the name of the passed-in d.
    dep = d.deepCopy();
    
    // add a rule to the depRules vector if extension of dependency is contained in the rule source extensions list
    depRules = new Vector();
    
    // A null or empty rule table leaves depRules empty, never null.
    if ((rls==null) || !(rls.length > 0))
        return;
       
   // The extension includes the dot: "Foo.java" gives ".java". A name with no dot, or only a
   // leading dot, gives "" and matches no rule.
   String ext = trimExtension(d.getName(), EXTENSION);
    if(ext == null || ext.compareTo("") == 0) return;
    for(int i=0;i<rls.length;i++) {
            StringTokenizer st= new StringTokenizer(rls[i].getSourceExts(), " ");
            while( st.hasMoreElements()) {

                // A token matches when it ends with the extension, so ".c" does not match the token ".cpp".
                // A rule is added once, at its first matching token.
                if( st.nextToken().endsWith(ext) ) {
                    depRules.addElement(rls[i]);
                    break;
                }
            }    

        
    }


    
}


    public String getName()
    {
    	return dep.getName();
    }
	
    /**
	 * Returns the cOptions.
	 * @return Vector
	 */
	public Vector getCOptions() {
		if(cOptions == null ) 
		{
			if(dep != null) 
				cOptions = dep.getCustomOptions();
		}
		return cOptions;
	}
	
	
	public OMDependency getDep()
	{
		return dep;
	}
	    /**
     * Returns the dOptions.
     * @return Vector
     */
    public Vector getDOptions() 
    {
		if(dOptions == null)
		{
            // The empty vector is stored before the early return, so a second call returns it
            // instead of null. A null dep throws at the next line.
            dOptions = new Vector();
					
            Option[] defOpt = dep.getOptions();
            if( (depRules == null || depRules.size() <= 0) && defOpt == null ) return null;
            boolean tgt = false;
            if( defOpt != null && defOpt.length > 0 )
            	tgt = true;
            
            if(depRules != null && depRules.size() > 0 )
            {
                for (int j =0; j <depRules.size(); j++)
                {
                    Rule r = (Rule)depRules.elementAt(j);
                    OptionGroup og = r.getOptionGroup();
                    
                    if( og != null )
                    {
					    Option[] opt = og.getOptions();
					    if(opt != null)
					    { 
						    for(int i=0; i< opt.length; i++)
						    {
							    // Rule options are copied, so the rules' own groups are not
							    // changed by the overrides. When several target options share a
							    // flag, the last match wins.
							    Option option = opt[i].deepCopy();
							    if(tgt)
							    {
								    for(int k=0;k<defOpt.length;k++)
								    {
									    if(defOpt[k].getFlag().compareTo(option.getFlag()) == 0 )
									    {
										    option.setType(defOpt[k].getType());
										    option.setParameter(defOpt[k].getParameter());
									    }
								    }
							    }
							    dOptions.addElement(option);
						    }
					    }
                    }
                }
            }
		}
        return dOptions;
	}
	    
    public com.elvilix.generated.Option[] getTargetOptions()
    {
    	Option[] Opt;
        Option dOpt;
        Option cOpt;
		// Fills both caches first, so callers need not call the getters beforehand.
		getDOptions();
		getCOptions();
	    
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
		   
		    // Kept entries are tagged 0x80 here, not 0x40 as in the other containers.
		    d.setType(opt_type | 0x80);
		    opts_v.addElement(d);
		}
		else if((opt_type & 1) == 1 && (opt_type & 2) == 2 && !((opt_type & 4) == 4)) 
		{
		    Option d = dOpt.deepCopy();
		    d.setType(opt_type | 0x80);
		   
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
		
		
		return null;
	}	

    /**
     * Sets the cOptions.
     * @param cOptions The cOptions to set
     */
    public void setCOptions(Vector cOptions) {
        this.cOptions = cOptions;
    }

    public void setDep(OMDependency dp)
	{
		this.dep = dp;
	}
	
	/**
     * Sets the dOptions.
     * @param dOptions The dOptions to set
     */
    public void setDOptions(Vector dOptions) {
        this.dOptions = dOptions;
    }


    /*
     * Splits a file name at its last dot.
     *
     * @param ext file name
     * @param code EXTENSION to get the extension (with the dot), otherwise the name without it
     * return the requested part, or "" if the name is null or empty.
     */
    public String trimExtension(String ext, int code) {

        String trimmed = "";
        String remove = "";

        if(ext == null || ext.compareTo("") == 0 )
            return( trimmed );
 
        trimmed = new String(ext);

        int index = trimmed.lastIndexOf(".");
        // index > 0 keeps a leading-dot name such as ".profile" whole, with an empty extension.
        if(index > 0) {
            remove = trimmed.substring(index);
            trimmed = trimmed.substring(0,trimmed.length()- remove.length());
        }

        if(code == EXTENSION)
            return( remove );
        else 
            return( trimmed );
    }

    public String toString()
    {
    	return dep.getName();
    }

}
