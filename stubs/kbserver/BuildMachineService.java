/*
 * Stand-in for the KB server's build machine registry (BuildMachinesManager): machines by Name.
 */
package kbserver;

import com.elvilix.generated.BuildMachine;
import java.util.Map;
import java.util.TreeMap;

public class BuildMachineService {
    private final Map<String, BuildMachine> machines = new TreeMap<>();

    public synchronized BuildMachine[] getBuildMachines() {
        return machines.values().toArray(new BuildMachine[0]);
    }

    public synchronized void setBuildMachine(BuildMachine machine) {
        if (machine.Name == null || machine.Name.isEmpty())
            throw new IllegalArgumentException("A build machine needs a name");
        machines.put(machine.Name, machine);
    }
}
