/*
 * Stand-in for the KB server's build type service (BuildTypeManager): build types by
 * (OperatingSystem, Name), with their build tasks, rules, option groups and options.
 */
package kbserver;

import com.elvilix.generated.BuildType;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BuildTypeService {
    private final Map<String, BuildType> buildTypes = new TreeMap<>();
    private final GroupService groups;

    public BuildTypeService(GroupService groups) {
        this.groups = groups;
    }

    public synchronized BuildType getBuildType(String os, String name) {
        return buildTypes.get(os + "|" + name);
    }

    public synchronized BuildType[] getBuildTypeNames() {
        return buildTypes.values().toArray(new BuildType[0]);
    }

    public synchronized BuildType[] getBuildType4OS(String os) {
        List<BuildType> found = new ArrayList<>();
        for (BuildType bt : buildTypes.values())
            if (bt.OperatingSystem.equals(os))
                found.add(bt);
        return found.toArray(new BuildType[0]);
    }

    public synchronized void setBuildType(BuildType bt) {
        buildTypes.put(bt.OperatingSystem + "|" + bt.Name, bt);
        groups.added("BuildType", bt.OperatingSystem + "|" + bt.Name);
    }

    public synchronized void delBuildType(String os, String name) {
        buildTypes.remove(os + "|" + name);
        groups.removed("BuildType", os + "|" + name);
    }

    public synchronized void renameBuildType(String oldName, BuildType bt) {
        buildTypes.remove(bt.OperatingSystem + "|" + oldName);
        groups.renamed("BuildType", bt.OperatingSystem + "|" + oldName, bt.OperatingSystem + "|" + bt.Name);
        setBuildType(bt);
    }
}
