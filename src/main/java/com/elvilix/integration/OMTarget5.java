package com.elvilix.integration;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A target file of release 5.x: one "Field|Value" line per setting (Name, Project, OSPlatform,
 * BuildType, IntDirectory, Defines, AdditionalFlags, PhoneyTarget) and one "Dependency|file" line
 * per dependency. OMTarget.convert5 turns it into a target.
 */
public class OMTarget5 {
    private final Hashtable fields = new Hashtable();
    private final Vector dependencies = new Vector();

    public OMTarget5(String data) {
        StringTokenizer lines = new StringTokenizer(data, "\r\n");
        while (lines.hasMoreTokens()) {
            String line = lines.nextToken();
            int bar = line.indexOf('|');
            if (bar < 0)
                continue;
            String field = line.substring(0, bar).trim();
            String value = line.substring(bar + 1).trim();
            if (field.equals("Dependency"))
                dependencies.addElement(value);
            else
                fields.put(field, value);
        }
    }

    String get(String field) {
        return (String) fields.get(field);
    }

    Vector getDependencies() {
        return dependencies;
    }
}
