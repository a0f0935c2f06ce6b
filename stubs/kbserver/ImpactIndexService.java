/*
 * Stand-in for the KB server's impact analysis index (ImpactIndexManager). The reports are made
 * outside the client: this replacement reads them from the data folder (see KBServer) and lists,
 * answers and deletes them.
 */
package kbserver;

import com.elvilix.generated.ImpactIndex;
import java.util.ArrayList;
import java.util.List;

public class ImpactIndexService {
    private final List<ImpactIndex> indexes = new ArrayList<>();

    /** Each record: owner (a user or "public"), project, search path, date. */
    public ImpactIndexService(List<String[]> records) {
        for (String[] r : records) {
            ImpactIndex index = new ImpactIndex();
            index.Owner = r[0];
            index.Project = r[1];
            index.SearchPath = r[2];
            index.DateTime = r[3];
            indexes.add(index);
        }
    }

    /** Names "project-searchPath-yyyy-MM-dd HH_mm_ss.xml" of the owner's reports. */
    public synchronized String[] getImpactIndexNames(String ownerKey) {
        List<String> names = new ArrayList<>();
        for (ImpactIndex i : indexes)
            if (i.Owner.equals(ownerKey))
                names.add(i.Project + "-" + i.SearchPath + "-" + i.DateTime + ".xml");
        return names.toArray(new String[0]);
    }

    /** projSearchPath is "project-searchPath", as in the names. */
    public synchronized ImpactIndex getImpactIndex(String ownerKey, String projSearchPath, String dateTime) {
        for (ImpactIndex i : indexes)
            if (i.Owner.equals(ownerKey) && (i.Project + "-" + i.SearchPath).equals(projSearchPath)
                    && i.DateTime.equals(dateTime))
                return i;
        return null;
    }

    public synchronized void delImpactIndex(String owner, String project, String searchPath, String dateTime) {
        indexes.removeIf(i -> i.Owner.equals(owner) && i.Project.equals(project)
                && i.SearchPath.equals(searchPath) && i.DateTime.equals(dateTime));
    }
}
