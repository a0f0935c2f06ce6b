/*
 * Stand-in for the KB server's group service (GroupManager). Keeps the groups and the rights
 * lists in them: "Parent|Object" entries, "Parent|" for a right to add under Parent. The
 * Administrators group always names every object, whatever is stored for it. A deleted group
 * leaves every user's group list and a set group joins its members' lists, as a server keeps its
 * own references.
 */
package kbserver;

import com.elvilix.generated.Group;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GroupService {
    static final String ADMINISTRATORS = "Administrators";

    private final Map<String, Group> groups = new TreeMap<>();
    /** Holds every object's entries in its rights lists: what Administrators answers. */
    private final Group everything = new Group();
    /** The users, whose group lists name the groups; set by UserService. */
    UserService users;

    public GroupService() {
        for (String name : new String[] {ADMINISTRATORS, "Developers"}) {
            Group g = new Group();
            g.Name = name;
            groups.put(name, g);
        }
    }

    public synchronized Group[] getGroups() {
        Group[] all = new Group[groups.size()];
        int i = 0;
        for (Group g : groups.values())
            all[i++] = view(g);
        return all;
    }

    public synchronized Group getGroup(String name) {
        Group g = groups.get(name);
        return g == null ? null : view(g);
    }

    public synchronized void setGroup(Group group) {
        groups.put(group.Name, group);
        if (group.Members != null)
            for (String user : group.Members)
                users.join(user, group.Name);
    }

    public synchronized void delGroup(Group group) {
        groups.remove(group.Name);
        users.drop(group.Name);
    }

    /** Drops the user from every group's members; answers the groups that listed it. */
    List<String> drop(String user) {
        List<String> listed = new ArrayList<>();
        for (Group g : groups.values())
            if (g.Members != null && Arrays.asList(g.Members).contains(user)) {
                listed.add(g.Name);
                g.Members = without(g.Members, user);
            }
        return listed;
    }

    /** Puts the user back in the group's members. */
    void join(String group, String user) {
        Group g = groups.get(group);
        if (g != null)
            g.Members = g.Members == null ? new String[] {user} : append(g.Members, user);
    }

    /**
     * The groups a deleted user was dropped from that the user set again under its name still
     * lists: the client replaces a user by deleting and setting it, and the references it keeps
     * come back.
     */
    static List<String> kept(List<String> dropped, String[] listed) {
        List<String> kept = new ArrayList<>();
        if (dropped != null && listed != null)
            for (String name : dropped)
                if (Arrays.asList(listed).contains(name))
                    kept.add(name);
        return kept;
    }

    /**
     * A new object of a kind (the lists' prefix: "SearchPath", "BuildType", "BuildJob") with key
     * "Parent|Object" goes into the kind's object lists; its "Parent|" goes into the Add list.
     */
    synchronized void added(String kind, String key) {
        for (Field list : lists(kind)) {
            boolean add = list.getName().endsWith("Add");
            if (!add && key.endsWith("|"))
                continue;
            String entry = add ? key.substring(0, key.indexOf('|') + 1) : key;
            String[] entries = get(everything, list);
            if (entries == null || !Arrays.asList(entries).contains(entry))
                set(everything, list, entries == null ? new String[] {entry} : append(entries, entry));
        }
    }

    /** Rewrites oldKey, and every entry under it, to newKey in every group's lists of the kind. */
    synchronized void renamed(String kind, String oldKey, String newKey) {
        rewrite(kind, oldKey, newKey);
    }

    /** Removes key, and every entry under it, from every group's lists of the kind. */
    synchronized void removed(String kind, String key) {
        rewrite(kind, key, null);
    }

    private void rewrite(String kind, String oldKey, String newKey) {
        List<Group> all = new ArrayList<>(groups.values());
        all.add(everything);
        for (Group g : all)
            for (Field list : lists(kind)) {
                String[] entries = get(g, list);
                if (entries == null)
                    continue;
                List<String> kept = new ArrayList<>();
                for (String e : entries)
                    if (!e.equals(oldKey) && !e.startsWith(oldKey + "|"))
                        kept.add(e);
                    else if (newKey != null && !kept.contains(newKey + e.substring(oldKey.length())))
                        kept.add(newKey + e.substring(oldKey.length()));
                set(g, list, kept.isEmpty() ? null : kept.toArray(new String[0]));
            }
    }

    /** The group as answered: Administrators with the lists naming every object. */
    private Group view(Group g) {
        if (!ADMINISTRATORS.equals(g.Name))
            return g;
        Group admin = g.deepCopy();
        for (Field list : lists(""))
            set(admin, list, get(everything, list));
        return admin;
    }

    /** The rights lists (every String[] field but Members) whose names start with kind. */
    private static List<Field> lists(String kind) {
        List<Field> lists = new ArrayList<>();
        for (Field f : Group.class.getFields())
            if (f.getType() == String[].class && !f.getName().equals("Members") && f.getName().startsWith(kind))
                lists.add(f);
        return lists;
    }

    private static String[] get(Group g, Field list) {
        try {
            return (String[]) list.get(g);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Group g, Field list, String[] entries) {
        try {
            list.set(g, entries);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static String[] without(String[] entries, String entry) {
        List<String> kept = new ArrayList<>(Arrays.asList(entries));
        kept.removeAll(Arrays.asList(entry));
        return kept.toArray(new String[0]);
    }

    static String[] append(String[] entries, String entry) {
        String[] longer = Arrays.copyOf(entries, entries.length + 1);
        longer[entries.length] = entry;
        return longer;
    }
}
