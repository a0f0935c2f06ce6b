package com.elvilix.integration;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.PathMatcher;
import java.util.Vector;

/**
 * Local file access for the client. Relative paths are taken from the current path, the user's
 * build directory.
 */
public class OMFileManager {
    private String currentPath;

    public OMFileManager(String buildDir) {
        currentPath = buildDir;
    }

    public void setCurrentPath(String dir) {
        currentPath = dir;
    }

    private File resolve(String path) {
        File f = new File(path);
        return f.isAbsolute() || currentPath == null ? f : new File(currentPath, path);
    }

    public boolean doesExist(String path) {
        return resolve(path).exists();
    }

    /**
     * Resolves a search path entry ("." is the build directory) to the directory it names, or
     * null when there is no such directory.
     */
    public String getEvalFilename(String entry) {
        File dir = resolve(entry.trim());
        return dir.isDirectory() ? dir.getAbsoluteFile().toPath().normalize().toString() : null;
    }

    /**
     * Full paths of the files in dir whose names match one of the patterns ("*.tgt"), also in its
     * subdirectories when recursive, with matching directories when includeDirs, and with hidden
     * files when includeHidden. Null when dir is not a directory.
     */
    public Vector getFileList(String dir, boolean recursive, Vector patterns, boolean includeDirs,
            boolean includeHidden) {
        File[] files = resolve(dir).listFiles();
        if (files == null)
            return null;
        Vector list = new Vector();
        for (File f : files) {
            if (f.isHidden() && !includeHidden)
                continue;
            if ((f.isFile() || includeDirs) && matches(f.getName(), patterns))
                list.addElement(f.getAbsolutePath());
            if (recursive && f.isDirectory()) {
                Vector sub = getFileList(f.getPath(), true, patterns, includeDirs, includeHidden);
                if (sub != null)
                    list.addAll(sub);
            }
        }
        return list;
    }

    private static boolean matches(String name, Vector patterns) {
        for (Object p : patterns) {
            PathMatcher m = FileSystems.getDefault().getPathMatcher("glob:" + p);
            if (m.matches(new File(name).toPath()))
                return true;
        }
        return false;
    }

    /** The bytes of the file, or null when it cannot be read. */
    public byte[] getFile(String fullpath) {
        try {
            return Files.readAllBytes(resolve(fullpath).toPath());
        } catch (IOException e) {
            return null;
        }
    }
}
