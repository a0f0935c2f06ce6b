/*
 * Stand-in for the build machine agent, the script runner a remote build machine serves at its
 * URL (the client's com.elvilix.generated.ScriptExecutionManager calls it; the agent itself
 * cannot be had). It serves service "ScriptExecutionManager" through com.idoox.soap.SOAPDispatcher
 * at http://localhost:<port>/agent and runs each script text it is sent as one shell script on
 * this machine, through the client's local com.elvilix.integration.ScriptExecutionManager.
 * Scripts are run in the order they were sent: each runScriptText runs the oldest one not yet run.
 *
 * Usage: BuildAgent <port>
 */
package buildagent;

import com.elvilix.integration.ScriptExecutionManager;
import com.idoox.soap.SOAPDispatcher;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BuildAgent {
    private final HttpServer http;
    private final ExecutorService workers = Executors.newCachedThreadPool();

    private BuildAgent(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/agent", new SOAPDispatcher(Collections.singletonMap("ScriptExecutionManager", new ScriptService())));
        http.setExecutor(workers);
        http.start();
    }

    /** Starts an agent on port (0 = any free port). */
    public static BuildAgent start(int port) throws IOException {
        return new BuildAgent(port);
    }

    /** The URL to register for the build machine. */
    public String getAddress() {
        return "http://localhost:" + http.getAddress().getPort() + "/agent";
    }

    public void stop() {
        http.stop(0);
        workers.shutdown();
    }

    /** The calls of the generated ScriptExecutionManager. */
    public static class ScriptService {
        private final Queue<String> scripts = new ConcurrentLinkedQueue<>();

        public void setScriptText(String text) {
            scripts.add(text);
        }

        public void runScriptText() {
            String text = scripts.poll();
            if (text == null)
                throw new IllegalStateException("No script was sent to run");
            ScriptExecutionManager sem = new ScriptExecutionManager();
            sem.setScript(text);
            sem.runScript();
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 1) {
            System.out.println("Usage: java buildagent.BuildAgent <port>");
            System.exit(1);
        }
        System.out.println("Build machine agent at " + start(Integer.parseInt(args[0])).getAddress());
    }
}
