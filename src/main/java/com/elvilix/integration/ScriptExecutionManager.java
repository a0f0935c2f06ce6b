package com.elvilix.integration;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Runs a build script on this computer ("My Computer"). The text is written to a temporary file
 * and run as one script, so a cd in it carries over to the later lines: a batch file through cmd
 * on Windows, else through sh. runScript blocks until the script ends.
 */
public class ScriptExecutionManager {
    private String script;

    public void setScript(String script) {
        this.script = script;
    }

    public void runScript() {
        boolean windows = System.getProperty("os.name").toLowerCase().startsWith("windows");
        File file = null;
        try {
            file = File.createTempFile("omscript", windows ? ".bat" : ".sh");
            Files.write(file.toPath(), script.getBytes());
            ProcessBuilder pb = windows
                ? new ProcessBuilder("cmd", "/c", file.getAbsolutePath())
                : new ProcessBuilder("sh", file.getAbsolutePath());
            int exitCode = pb.inheritIO().start().waitFor();
            if (exitCode != 0)
                throw new IllegalStateException("The script exited with code " + exitCode);
        } catch (IOException | InterruptedException e) {
            if (e instanceof InterruptedException)
                Thread.currentThread().interrupt();
            System.err.println("Unable to run the script: " + e.getMessage());
            e.printStackTrace();
            throw new IllegalStateException("Unable to run the script", e);
        } finally {
            if (file != null)
                file.delete();
        }
    }
}
