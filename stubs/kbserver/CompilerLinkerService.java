/*
 * Stand-in for the KB server's compiler and linker catalogue (CompilerLinkerManager), read-only:
 * read from the data folder (see KBServer). A compiler's script is "<name>.sc".
 */
package kbserver;

import com.elvilix.generated.CompilerFlag;
import com.elvilix.generated.CompilerGroup;
import com.elvilix.generated.CompilerLinker;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CompilerLinkerService {
    private final Map<String, CompilerLinker> compilers = new TreeMap<>();

    /** Each record: compiler, group, flag, short description; groups keep the order they come in. */
    public CompilerLinkerService(List<String[]> records) {
        Map<String, Map<String, List<CompilerFlag>>> read = new TreeMap<>();
        for (String[] r : records) {
            CompilerFlag flag = new CompilerFlag();
            flag.Flag = r[2];
            flag.ShortDesc = r[3];
            read.computeIfAbsent(r[0], c -> new LinkedHashMap<>()).computeIfAbsent(r[1], g -> new ArrayList<>()).add(flag);
        }
        for (Map.Entry<String, Map<String, List<CompilerFlag>>> c : read.entrySet()) {
            List<CompilerGroup> groups = new ArrayList<>();
            for (List<CompilerFlag> flags : c.getValue().values()) {
                CompilerGroup group = new CompilerGroup();
                group.Flags = flags.toArray(new CompilerFlag[0]);
                groups.add(group);
            }
            CompilerLinker cl = new CompilerLinker();
            cl.Groups = groups.toArray(new CompilerGroup[0]);
            compilers.put(c.getKey(), cl);
        }
    }

    /** The compiler named without ".sc", or null. */
    public CompilerLinker getCompilerLinker(String name) {
        return compilers.get(name);
    }

    /** The compilers' names, without ".sc" (the client shows them so and adds it to the rule). */
    public String[] getCompilerLinkers() {
        return compilers.keySet().toArray(new String[0]);
    }
}
