/*
 * Stand-in for the KB server's task list (build job) service (TaskListManager): task lists by
 * (owner key, Name), the owner key being "public" for a public list and its Owner otherwise.
 * Groups' rights name public lists only ("public|Name"): a private list is its owner's alone.
 */
package kbserver;

import com.elvilix.generated.TaskList;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TaskListService {
    private final Map<String, TaskList> taskLists = new TreeMap<>();
    private final GroupService groups;

    public TaskListService(GroupService groups) {
        this.groups = groups;
    }

    public synchronized TaskList getTaskList(String ownerKey, String name) {
        return taskLists.get(ownerKey + "|" + name);
    }

    /** The names of the user's private lists, or null when there are none, as the client reads it. */
    public synchronized String[] getTaskListNames(String user) {
        List<String> names = new ArrayList<>();
        for (TaskList tl : taskLists.values())
            if (ownerKey(tl).equals(user))
                names.add(tl.Name);
        return names.isEmpty() ? null : names.toArray(new String[0]);
    }

    /** The lists of the owner key, or null when there are none, as the client reads it. */
    public synchronized TaskList[] getTaskLists(String ownerKey) {
        List<TaskList> found = new ArrayList<>();
        for (TaskList tl : taskLists.values())
            if (ownerKey(tl).equals(ownerKey))
                found.add(tl);
        return found.isEmpty() ? null : found.toArray(new TaskList[0]);
    }

    public synchronized void setTaskList(TaskList tl) {
        taskLists.put(ownerKey(tl) + "|" + tl.Name, tl);
        if (ownerKey(tl).equals("public"))
            groups.added("BuildJob", "public|" + tl.Name);
    }

    public synchronized void delTaskList(String ownerKey, String name) {
        taskLists.remove(ownerKey + "|" + name);
        groups.removed("BuildJob", ownerKey + "|" + name);
    }

    public synchronized void renameTaskList(String oldOwnerKey, String oldName, TaskList tl) {
        taskLists.remove(oldOwnerKey + "|" + oldName);
        groups.renamed("BuildJob", oldOwnerKey + "|" + oldName, ownerKey(tl).equals("public") ? "public|" + tl.Name : null);
        setTaskList(tl);
    }

    private static String ownerKey(TaskList tl) {
        return "y".equalsIgnoreCase(tl.PublicBuild) ? "public" : tl.Owner;
    }
}
