/*
 * Stand-in for the KB server's project service (ProjectManager): projects by Name, each with its
 * search paths, whose names are stored upper-case.
 */
package kbserver;

import com.elvilix.generated.Project;
import com.elvilix.generated.SearchPath;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ProjectService {
    private final Map<String, Project> projects = new TreeMap<>();
    private final GroupService groups;

    public ProjectService(GroupService groups) {
        this.groups = groups;
    }

    public synchronized Project[] getProjects() {
        return projects.values().toArray(new Project[0]);
    }

    public synchronized Project getProject(String name) {
        return projects.get(name);
    }

    public synchronized SearchPath getSearchPath(String project, String name) {
        Project p = projects.get(project);
        return p == null ? null : find(p, name);
    }

    public synchronized void setProject(Project p) {
        if (p.SearchPaths == null)
            p.SearchPaths = new SearchPath[0];
        for (SearchPath sp : p.SearchPaths)
            sp.Name = sp.Name.toUpperCase();
        Project old = projects.put(p.Name, p);
        if (old != null)
            for (SearchPath sp : old.SearchPaths)
                if (find(p, sp.Name) == null)
                    groups.removed("SearchPath", p.Name + "|" + sp.Name);
        groups.added("SearchPath", p.Name + "|");
        for (SearchPath sp : p.SearchPaths)
            groups.added("SearchPath", p.Name + "|" + sp.Name);
    }

    public synchronized void delProject(String name) {
        projects.remove(name);
        groups.removed("SearchPath", name);
    }

    public synchronized void renameProject(String oldName, Project p) {
        projects.remove(oldName);
        groups.renamed("SearchPath", oldName, p.Name);
        setProject(p);
    }

    public synchronized void setSearchPath(String project, SearchPath sp) {
        Project p = projects.get(project);
        if (p == null)
            throw new IllegalArgumentException("No project " + project);
        sp.Name = sp.Name.toUpperCase();
        List<SearchPath> paths = without(p, sp.Name);
        paths.add(sp);
        p.SearchPaths = paths.toArray(new SearchPath[0]);
        groups.added("SearchPath", project + "|" + sp.Name);
    }

    public synchronized void delSearchPath(String project, String name) {
        Project p = projects.get(project);
        if (p == null || find(p, name) == null)
            return;
        groups.removed("SearchPath", project + "|" + find(p, name).Name);
        p.SearchPaths = without(p, name).toArray(new SearchPath[0]);
    }

    public synchronized void renameSearchPath(String project, String oldName, SearchPath sp) {
        Project p = projects.get(project);
        if (p != null && find(p, oldName) != null) {
            groups.renamed("SearchPath", project + "|" + find(p, oldName).Name, project + "|" + sp.Name.toUpperCase());
            p.SearchPaths = without(p, oldName).toArray(new SearchPath[0]);
        }
        setSearchPath(project, sp);
    }

    private static SearchPath find(Project p, String name) {
        for (SearchPath sp : p.SearchPaths)
            if (sp.Name.equalsIgnoreCase(name))
                return sp;
        return null;
    }

    private static List<SearchPath> without(Project p, String name) {
        List<SearchPath> paths = new ArrayList<>();
        for (SearchPath sp : p.SearchPaths)
            if (!sp.Name.equalsIgnoreCase(name))
                paths.add(sp);
        return paths;
    }
}
