/*
 * Stand-in for the KB server's user service (UserManager): users by Name. A deleted user leaves
 * every group's member list, as a server keeps its own references; it shares the groups' lock.
 */
package kbserver;

import com.elvilix.generated.User;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class UserService {
    private final Map<String, User> users = new TreeMap<>();
    private final GroupService groups;
    /** The groups each deleted user was dropped from (see GroupService.kept). */
    private final Map<String, List<String>> dropped = new HashMap<>();

    public UserService(GroupService groups) {
        this.groups = groups;
        groups.users = this;
    }

    public User[] getUsers() {
        synchronized (groups) {
            return users.values().toArray(new User[0]);
        }
    }

    public User getUser(String name) {
        synchronized (groups) {
            return users.get(name);
        }
    }

    /** Inserts or replaces the user by Name; null is ignored. */
    public void setUser(User user) {
        synchronized (groups) {
            if (user == null)
                return;
            users.put(user.Name, user);
            for (String group : GroupService.kept(dropped.remove(user.Name), user.Groups))
                groups.join(group, user.Name);
        }
    }

    public void delUser(User user) {
        synchronized (groups) {
            users.remove(user.Name);
            dropped.put(user.Name, groups.drop(user.Name));
        }
    }

    /** Drops the group from every user's group list. */
    void drop(String group) {
        for (User u : users.values())
            if (u.Groups != null && Arrays.asList(u.Groups).contains(group))
                u.Groups = GroupService.without(u.Groups, group);
    }

    /** Puts the group in the user's group list unless it names it already. */
    void join(String user, String group) {
        User u = users.get(user);
        if (u != null && (u.Groups == null || !Arrays.asList(u.Groups).contains(group)))
            u.Groups = u.Groups == null ? new String[] {group} : GroupService.append(u.Groups, group);
    }
}
