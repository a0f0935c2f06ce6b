/*
 * Stand-in for the KB server's build log service (LogManager). A log's key is (public flag, build
 * job, machine, date) plus the owner for a private log. Key strings are stored %-encoded, the way
 * build runs send them in URLs, and matched after decoding; a repeated key appends the events.
 */
package kbserver;

import com.elvilix.generated.Log;
import com.elvilix.generated.LogEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class LogService {
    private static final String[] CODES = {"%2B", "%7B", "%7D", "%A6", "%5E", "%7E", "%5B", "%5D", "%3C",
        "%3E", "%20", "%22", "%23", "%60", "%26", "%3D", "%21", "%24", "%28", "%29", "%40", "%2E"};
    private static final String CHARS = "+{}\u00a6^~[]<> \"#`&=!$()@.";

    private final List<Log> logs = new ArrayList<>();

    public synchronized void setLog(Log log) {
        log.Owner = encode(log.Owner);
        log.BuildJobName = encode(log.BuildJobName);
        log.Machine = encode(log.Machine);
        log.DateTime = encode(log.DateTime);
        Log old = find(log.Owner, log.PublicBuildJob, log.BuildJobName, log.Machine, log.DateTime);
        if (old == null)
            logs.add(log);
        else if (log.LogEvents != null) {
            LogEvent[] events = old.LogEvents == null ? new LogEvent[0] : old.LogEvents;
            LogEvent[] all = Arrays.copyOf(events, events.length + log.LogEvents.length);
            System.arraycopy(log.LogEvents, 0, all, events.length, log.LogEvents.length);
            old.LogEvents = all;
        }
    }

    /** All public logs, or the user's private ones. */
    public synchronized Log[] getLogs(String user, Boolean isPublic) {
        List<Log> found = new ArrayList<>();
        for (Log l : logs)
            if (isPublic(l) == Boolean.TRUE.equals(isPublic) && (isPublic(l) || same(l.Owner, user)))
                found.add(l);
        return found.toArray(new Log[0]);
    }

    /** Names "job/machine-yyyy-MM-dd HH_mm_ss.log" of the public (ownerKey "public") or private logs of a job. */
    public synchronized String[] getLogNames(String ownerKey, String job) {
        boolean pub = "public".equals(ownerKey);
        List<String> names = new ArrayList<>();
        for (Log l : logs)
            if (isPublic(l) == pub && (pub || same(l.Owner, ownerKey)) && same(l.BuildJobName, job))
                names.add(job + "/" + decode(l.Machine) + "-" + decode(l.DateTime) + ".log");
        return names.toArray(new String[0]);
    }

    /** A public log is found whoever owns it; user matters for private ones. */
    public synchronized Log getLog(String user, Boolean isPublic, String job, String machine, String dateTime) {
        return find(user, isPublic, job, machine, dateTime);
    }

    public synchronized void delLog(String owner, Boolean isPublic, String job, String machine, String dateTime) {
        logs.remove(find(owner, isPublic, job, machine, dateTime));
    }

    private Log find(String owner, Boolean isPublic, String job, String machine, String dateTime) {
        boolean pub = Boolean.TRUE.equals(isPublic);
        for (Log l : logs)
            if (isPublic(l) == pub && (pub || same(l.Owner, owner)) && same(l.BuildJobName, job)
                    && same(l.Machine, machine) && same(l.DateTime, dateTime))
                return l;
        return null;
    }

    private static boolean isPublic(Log l) {
        return Boolean.TRUE.equals(l.PublicBuildJob);
    }

    private static boolean same(String stored, String given) {
        return Objects.equals(decode(stored), decode(given));
    }

    private static String encode(String s) {
        s = decode(s);
        if (s == null)
            return null;
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray())
            b.append(CHARS.indexOf(c) < 0 ? String.valueOf(c) : CODES[CHARS.indexOf(c)]);
        return b.toString();
    }

    private static String decode(String s) {
        for (int i = 0; s != null && i < CODES.length; i++)
            s = s.replace(CODES[i], CHARS.substring(i, i + 1));
        return s;
    }
}
