/*
 * Keeps two tables for the buttons, one of captions and one of enabled flags, keyed by the same
 * strings. A key that was never set reads as no caption (null) or as disabled (false).
 */
package com.elvilix.client;

import com.elvilix.integration.OMHashtable;

/**
 * Holds one configuration of the button panel arrangement. Provides access
 * methods to allow configuration by Panel's.
 *
 */
public abstract class OMButtonConfiguration {

    protected OMHashtable captionHT = new OMHashtable();
    protected OMHashtable enabledHT = new OMHashtable();

    public OMButtonConfiguration() {
    }

    public boolean usesCaptions(){
        // A stored caption for any key turns captions on for the whole configuration.
        return (captionHT.size() > 0);
    }

    public void setCaption(String key, String caption){
        captionHT.put(key, caption);
    }

    public String getCaption(String key){
        String ret = null;

        if (key == null)
			return null;

        Object obj = captionHT.get(key);

        if (obj == null)
            return null;

        // captionHT is protected, so a non-String value put by a subclass would fail this cast.
        ret = (String) obj;

        return ret;
    }

    public void setEnabled(String key, boolean val){
        enabledHT.put(key, new Boolean(val));
    }

    public boolean getEnabled(String key){
        boolean ret = false;

        if (key == null)
			return false;

        Object obj = enabledHT.get(key);

        if (obj != null)
            ret = ((Boolean) obj).booleanValue();

        return ret;
    }

    public boolean[] getEnabled(String[] keys){
        boolean[] ret = null;

        if (keys == null)
			return null;

        // Gives one flag for each key in the same order; for example, keys {"a", null} give {the
        // stored flag for "a", false}.
        ret = new boolean[keys.length];
        for (int i=0;i<keys.length;i++){
            ret[i] = getEnabled(keys[i]);
        }

        return ret;
    }

}
