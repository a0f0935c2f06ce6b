/*
 * Stand-in for the Knowledge Base (KB) server, which cannot be had: serves the generated proxies'
 * calls (com.idoox.soap.SOAPDispatcher) at http://localhost:<port>/kb from data held in memory.
 * The catalogues the client never writes are read at start from a data folder:
 *   compilers.txt  one compiler flag a line:   compiler|group|flag|short description
 *   impacts.txt    one impact report a line:  owner|project|search path|yyyy-MM-dd HH_mm_ss
 *   machines.txt   one build machine a line:  name|OS type|URL of its script runner
 * Blank lines and lines starting with # are skipped. Without a data folder all are empty.
 */
package kbserver;

import com.idoox.soap.SOAPDispatcher;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class KBServer {
    /** The operating systems build types are made for (os.names in elvilix.properties). */
    static final String[] OPERATING_SYSTEMS = {"Windows", "UNIX", "zOS"};

    private final HttpServer http;
    private final ExecutorService workers = Executors.newCachedThreadPool();

    private KBServer(int port, Map<String, Object> services) throws IOException {
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/kb", new SOAPDispatcher(services));
        http.setExecutor(workers);
        http.start();
    }

    /** Starts a server on port (0 = any free port) with the catalogues of dataDir (may be null). */
    public static KBServer start(int port, File dataDir) throws IOException {
        GroupService groups = new GroupService();
        for (String os : OPERATING_SYSTEMS)
            groups.added("BuildType", os + "|");
        Map<String, Object> services = new HashMap<>();
        services.put("ProjectManager", new ProjectService(groups));
        services.put("BuildTypeManager", new BuildTypeService(groups));
        services.put("TaskListManager", new TaskListService(groups));
        services.put("GroupManager", groups);
        services.put("UserManager", new UserService(groups));
        services.put("LogManager", new LogService());
        services.put("BuildMachinesManager", new BuildMachineService(records(dataDir, "machines.txt", 3)));
        services.put("CompilerLinkerManager", new CompilerLinkerService(records(dataDir, "compilers.txt", 4)));
        services.put("ImpactIndexManager", new ImpactIndexService(records(dataDir, "impacts.txt", 4)));
        services.put("LicenseManager", new LicenseService());
        return new KBServer(port, services);
    }

    /** The KB URL to give the client. */
    public String getAddress() {
        return "http://localhost:" + http.getAddress().getPort() + "/kb";
    }

    public void stop() {
        http.stop(0);
        workers.shutdown();
    }

    /** The '|'-separated records of a catalogue file of dataDir; none when either is missing. */
    static List<String[]> records(File dataDir, String name, int fields) throws IOException {
        List<String[]> records = new ArrayList<>();
        if (dataDir == null || !new File(dataDir, name).isFile())
            return records;
        int n = 0;
        for (String line : Files.readAllLines(new File(dataDir, name).toPath(), StandardCharsets.UTF_8)) {
            n++;
            if (line.trim().isEmpty() || line.trim().startsWith("#"))
                continue;
            String[] record = line.split("\\|", fields);
            if (record.length != fields)
                throw new IOException(name + " line " + n + ": " + fields + " fields separated by | expected");
            for (int i = 0; i < fields; i++)
                record[i] = record[i].trim();
            records.add(record);
        }
        return records;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1 || args.length > 2) {
            System.out.println("Usage: java kbserver.KBServer <port> [data folder]");
            System.exit(1);
        }
        KBServer server = start(Integer.parseInt(args[0]), args.length > 1 ? new File(args[1]) : null);
        System.out.println("Knowledge Base server at " + server.getAddress());
    }
}
