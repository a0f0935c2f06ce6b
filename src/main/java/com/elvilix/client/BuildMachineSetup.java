/*
 * Sends a BuildMachine named by the second argument to the manager addressed by the first, then
 * prints each machine getBuildMachines returns.
 */
package com.elvilix.client;

import com.elvilix.generated.BuildMachine;
import com.elvilix.generated.BuildMachinesManager;

class BuildMachineSetup {
	public static void main(String args[]) throws Exception {
		// Exactly two arguments are required, the server URL then the machine name; otherwise
		// usage is printed and the process exits with status 1.
		if (args.length != 2) {
			System.out.println("Usage: java com.elvilix.client.BuildMachineSetup " +
					" <KB Server URL> <Machine Name>\n");
			System.exit(1);
		}

		BuildMachinesManager BMM = new BuildMachinesManager();
		BMM.setAddress(args[0]);
		BuildMachine TempBuildMachine = new BuildMachine();
		TempBuildMachine.Name = args[1];
		BMM.setBuildMachine(TempBuildMachine);
		BMM.setAddress(args[0]);
		BuildMachine[] TestMachines = BMM.getBuildMachines();
		for (int ii = 0; ii < TestMachines.length; ii++)
			System.out.println(TestMachines[ii]);
	}


}
