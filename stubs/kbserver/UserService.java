/*
 * Stand-in for the KB server's user service (UserManager): users by Name.
 */
package kbserver;

import com.elvilix.generated.User;
import java.util.Map;
import java.util.TreeMap;

public class UserService {
    private final Map<String, User> users = new TreeMap<>();

    public synchronized User[] getUsers() {
        return users.values().toArray(new User[0]);
    }

    public synchronized User getUser(String name) {
        return users.get(name);
    }

    /** Inserts or replaces the user by Name; null is ignored. */
    public synchronized void setUser(User user) {
        if (user != null)
            users.put(user.Name, user);
    }

    public synchronized void delUser(User user) {
        users.remove(user.Name);
    }
}
