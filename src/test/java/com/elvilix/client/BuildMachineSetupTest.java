/*
 * Tests the build machine setup entry point in two ways: against an in-process KB server started
 * on a free port, and as a separate JVM so its exit status can be read. The first test registers
 * two machines but captures only the second run's output, and expects both names, so each run
 * lists every machine registered so far. The second test passes a single argument and expects a
 * usage line and exit code 1.
 */
package com.elvilix.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import kbserver.KBServer;
import org.junit.Test;

public class BuildMachineSetupTest {
    @Test
    public void registersMachinesAndPrintsAllOfThem() throws Exception {
        KBServer server = KBServer.start(0, null);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            // "alpha" is registered before System.out is swapped, so only the listing printed by
            // the "beta" run is captured.
            BuildMachineSetup.main(new String[] {server.getAddress(), "alpha"});
            System.setOut(new PrintStream(printed, true, "UTF-8"));
            BuildMachineSetup.main(new String[] {server.getAddress(), "beta"});
        } finally {
            System.setOut(out);
            server.stop();
        }
        // Carriage returns are stripped so the expected text also matches on platforms that end
        // lines with CRLF.
        assertEquals("alpha\nbeta\n", printed.toString("UTF-8").replace("\r", ""));
    }

    @Test
    public void wrongArgumentCountPrintsUsageAndExitsWithOne() throws Exception {
        // The child JVM uses the same java binary and class path, and gets one argument where the
        // first test passes two.
        Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", System.getProperty("java.class.path"), BuildMachineSetup.class.getName(), "http://localhost:1/kb")
                .redirectErrorStream(true).start();
        // Output is read to the end before waitFor, so the child cannot block on a full output
        // pipe.
        String printed = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(1, p.waitFor());
        assertTrue(printed, printed.startsWith("Usage: java com.elvilix.client.BuildMachineSetup "));
    }
}
