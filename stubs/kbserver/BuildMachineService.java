/*
 * Stand-in for the KB server's build machine registry (BuildMachinesManager): machines by Name.
 * A machine registered without an operating system or script runner URL (BuildMachineSetup sends
 * the name alone) takes them from the server's settings, machines.txt in the data folder.
 */
package kbserver;

import com.elvilix.generated.BuildMachine;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BuildMachineService {
    private final Map<String, BuildMachine> machines = new TreeMap<>();
    private final List<String[]> settings;

    /** Each setting: name, OS type (Windows, UNIX or zOS), URL of the machine's script runner. */
    public BuildMachineService(List<String[]> settings) {
        this.settings = settings;
    }

    public synchronized BuildMachine[] getBuildMachines() {
        return machines.values().toArray(new BuildMachine[0]);
    }

    public synchronized void setBuildMachine(BuildMachine machine) {
        if (machine.Name == null || machine.Name.isEmpty())
            throw new IllegalArgumentException("A build machine needs a name");
        for (String[] s : settings)
            if (s[0].equals(machine.Name) && machine.OSType == null) {
                machine.OSType = s[1];
                machine.URLString = s[2];
            }
        machines.put(machine.Name, machine);
    }
}
