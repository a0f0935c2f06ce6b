package com.elvilix.integration;

import com.elvilix.generated.BuildType;
import com.elvilix.generated.BuildTypeManager;
import com.elvilix.generated.Group;
import com.elvilix.generated.GroupManager;
import com.elvilix.generated.LicenseManager;
import com.elvilix.generated.Project;
import com.elvilix.generated.ProjectManager;
import com.elvilix.generated.SearchPath;
import com.elvilix.generated.TaskList;
import com.elvilix.generated.TaskListManager;
import com.elvilix.generated.User;
import com.elvilix.generated.UserManager;
import com.idoox.soap.SOAPStubException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The client's gateway to the Knowledge Base server for one user. It writes projects, search
 * paths, build types and build jobs, answers the user's privileges from the groups the user is a
 * member of, and answers licence questions from the licence the server holds, read once at
 * construction; without one, every licence question is refused.
 *
 * Privilege types: 0 search path ("project|searchPath"), 1 build type ("os|buildType"), 2 build
 * job ("owner|job", owner "public" for public jobs), 3 add a search path ("project|"), 4 add a
 * build type ("os|"). The privileges are cached; getUserSecurity reads them again, as do the
 * writes that add, rename or delete an object. It may be called from any thread.
 */
public class OMServerInterface {
    private static final String[] READ = {"SearchPathRead", "BuildTypeRead", "BuildJobRead", "SearchPathAdd", "BuildTypeAdd"};
    private static final String[] WRITE = {"SearchPathWrite", "BuildTypeWrite", "BuildJobWrite"};
    private static final String[] DELETE = {"SearchPathDelete", "BuildTypeDelete", "BuildJobDelete"};
    private static final String[] EXECUTE = {null, null, "BuildJobExecute"};
    private static final String[] ADD = {null, null, null, "SearchPathAdd", "BuildTypeAdd"};

    private final ProjectManager projects = new ProjectManager();
    private final BuildTypeManager buildTypes = new BuildTypeManager();
    private final TaskListManager taskLists = new TaskListManager();
    private final GroupManager groups = new GroupManager();
    private final UserManager users = new UserManager();

    /** The licence facts, or null when the server holds no licence or could not be asked. */
    private final Hashtable licence;
    /** Why the licence could not be read, or null. */
    private final String licenceFailure;
    private volatile String user;
    /** Privilege list name (as in Group) to the entries of all the user's groups. */
    private volatile Hashtable rights = new Hashtable();

    public OMServerInterface(String kbAddress, String user) {
        this.user = user;
        projects.setAddress(kbAddress);
        buildTypes.setAddress(kbAddress);
        taskLists.setAddress(kbAddress);
        groups.setAddress(kbAddress);
        users.setAddress(kbAddress);
        LicenseManager lm = new LicenseManager();
        lm.setAddress(kbAddress);
        Hashtable lic = null;
        String failure = null;
        try {
            lic = lm.getLicense();
        } catch (SOAPStubException e) {
            failure = e.getMessage();
            System.err.println("Unable to read the license: " + failure);
        }
        licence = lic;
        licenceFailure = failure;
        try {
            getUserSecurity(user);
        } catch (SOAPStubException e) {
            System.err.println("Unable to read the group privileges: " + e.getMessage());
        }
    }

    // ---------------------------------------------------------------- licence

    private Object fact(String key) {
        return licence == null ? null : licence.get(key);
    }

    private String text(String key) {
        Object o = fact(key);
        return o == null ? "" : o.toString();
    }

    private Vector list(String key) {
        Object o = fact(key);
        return o instanceof Vector ? (Vector) o : new Vector();
    }

    private void checkRead() throws ServerInterfaceException {
        if (licenceFailure != null)
            throw new ServerInterfaceException(licenceFailure);
    }

    public String getLicensedProduct() {
        return text("Product");
    }

    public String getLicensorCompany() {
        return text("Licensor");
    }

    /** "Enterprise", "Extended", "Limited", "Extended_Enterprise", or "" without a licence. */
    public String getLicenseMode() {
        return text("Mode");
    }

    public String getLicenseStyle() throws ServerInterfaceException {
        checkRead();
        return text("Style");
    }

    public boolean isNewLicenseFormat() throws ServerInterfaceException {
        checkRead();
        return Boolean.TRUE.equals(fact("NewFormat"));
    }

    public boolean isEnterpriseMode() throws ServerInterfaceException {
        checkRead();
        return getLicenseMode().equals("Enterprise");
    }

    public boolean includesEnterpriseMode() {
        return getLicenseMode().endsWith("Enterprise");
    }

    /** Feature ids: 5 Group Management, 6 Remote Build Servers, 7 Impact Analysis. */
    public boolean isLicensedFeature(int id) {
        return list("Features").contains(Integer.valueOf(id));
    }

    public boolean isLicensedOperatingSystem(String os) {
        return list("OperatingSystems").contains(os);
    }

    public Vector getIncludedOperatingSystems() {
        return new Vector(list("OperatingSystems"));
    }

    /** The number of licensed users; below 0 for no limit. */
    public int getLicenseCount() {
        Object o = fact("Users");
        return o instanceof Integer ? (Integer) o : 0;
    }

    /** True when count remote build machines stay within the build server licences. */
    public boolean validateBuildServerCount(int count) {
        return licence != null && count <= list("BuildServers").size();
    }

    public boolean isLicensedBuildServer(String machine) {
        return list("BuildServers").contains(machine);
    }

    /** The licence's expiration notice for a feature id (and name), or code 99: nothing to show. */
    public ServerInterfaceMessage getExpirationMsg(String feature, int code) {
        Object notice = fact("Expiration." + code + feature);
        if (notice == null)
            return new ServerInterfaceMessage(99, "", "");
        return new ServerInterfaceMessage(code, "License Expiration", notice.toString());
    }

    // ---------------------------------------------------------------- privileges

    /** Reads the privileges of user, who becomes the current user, from the groups on the server. */
    public void getUserSecurity(String user) throws SOAPStubException {
        this.user = user;
        Hashtable r = new Hashtable();
        Group[] all = groups.getGroups();
        for (int i = 0; all != null && i < all.length; i++) {
            Group g = all[i];
            if (g.Members == null || !Arrays.asList(g.Members).contains(user))
                continue;
            add(r, "SearchPathRead", g.SearchPathRead);
            add(r, "SearchPathWrite", g.SearchPathWrite);
            add(r, "SearchPathDelete", g.SearchPathDelete);
            add(r, "SearchPathAdd", g.SearchPathAdd);
            add(r, "BuildTypeRead", g.BuildTypeRead);
            add(r, "BuildTypeWrite", g.BuildTypeWrite);
            add(r, "BuildTypeDelete", g.BuildTypeDelete);
            add(r, "BuildTypeAdd", g.BuildTypeAdd);
            add(r, "BuildJobRead", g.BuildJobRead);
            add(r, "BuildJobWrite", g.BuildJobWrite);
            add(r, "BuildJobDelete", g.BuildJobDelete);
            add(r, "BuildJobExecute", g.BuildJobExecute);
        }
        rights = r;
    }

    private static void add(Hashtable r, String list, String[] entries) {
        if (entries == null)
            return;
        Vector v = (Vector) r.get(list);
        if (v == null)
            r.put(list, v = new Vector());
        for (int i = 0; i < entries.length; i++)
            if (!v.contains(entries[i]))
                v.addElement(entries[i]);
    }

    private String[] entries(String list) {
        Vector v = list == null ? null : (Vector) rights.get(list);
        return v == null || v.isEmpty() ? null : (String[]) v.toArray(new String[v.size()]);
    }

    private boolean has(String list, String key) {
        Vector v = list == null ? null : (Vector) rights.get(list);
        return v != null && v.contains(key);
    }

    /** The keys the user may read, or null for none. */
    public Object[] getReadSecurity(int type) {
        return entries(READ[type]);
    }

    /** The "parent|" entries the user may add under (types 3 and 4), or null for none. */
    public String[] getAddSecurity(int type) {
        return entries(ADD[type]);
    }

    public boolean getWriteSecurity(int type, String key) {
        return has(WRITE[type], key);
    }

    public boolean getDeleteSecurity(int type, String key) {
        return has(DELETE[type], key);
    }

    public boolean getExecuteSecurity(int type, String key) {
        return has(EXECUTE[type], key);
    }

    /** Whether the user may add under the project (type 3) or operating system (type 4). */
    public boolean canAddSecurityLabel(int type, String label) {
        return has(ADD[type], label + "|");
    }

    public boolean canReadSecurityLabel(int type, String label) {
        return has(READ[type], label);
    }

    /** The Administrators group, whose lists name every object. */
    public Group getAdminGroupSecurity() throws SOAPStubException {
        return groups.getGroup("Administrators");
    }

    public User getUser() throws SOAPStubException {
        return users.getUser(user);
    }

    // ---------------------------------------------------------------- objects

    public BuildType getBuildType(String os, String name) throws SOAPStubException {
        return buildTypes.getBuildType(os, name);
    }

    public SearchPath getSearchPath(String project, String name) throws SOAPStubException {
        return projects.getSearchPath(project, name);
    }

    public void add(Project p) throws SOAPStubException {
        projects.setProject(p);
        getUserSecurity(user);
    }

    public void add(String project, SearchPath sp) throws SOAPStubException {
        projects.setSearchPath(project, sp);
        getUserSecurity(user);
    }

    public void add(BuildType bt) throws SOAPStubException {
        buildTypes.setBuildType(bt);
        getUserSecurity(user);
    }

    public void add(TaskList tl) throws SOAPStubException {
        taskLists.setTaskList(tl);
        getUserSecurity(user);
    }

    public void save(String project, SearchPath sp) throws SOAPStubException {
        projects.setSearchPath(project, sp);
    }

    public void save(BuildType bt) throws SOAPStubException {
        buildTypes.setBuildType(bt);
    }

    public void save(TaskList tl) throws SOAPStubException {
        taskLists.setTaskList(tl);
    }

    public void rename(String oldName, Project p) throws SOAPStubException {
        projects.renameProject(oldName, p);
        getUserSecurity(user);
    }

    public void rename(String project, String oldName, SearchPath sp) throws SOAPStubException {
        projects.renameSearchPath(project, oldName, sp);
        getUserSecurity(user);
    }

    public void rename(String oldName, BuildType bt) throws SOAPStubException {
        buildTypes.renameBuildType(oldName, bt);
        getUserSecurity(user);
    }

    /** oldPublicBuild is the job's former PublicBuild flag, which selects where it is stored. */
    public void rename(String oldPublicBuild, String oldName, TaskList tl) throws SOAPStubException {
        taskLists.renameTaskList(ownerKey(oldPublicBuild, tl), oldName, tl);
        getUserSecurity(user);
    }

    public void delete(Project p) throws SOAPStubException {
        projects.delProject(p.getName());
        getUserSecurity(user);
    }

    public void delete(String project, String name) throws SOAPStubException {
        projects.delSearchPath(project, name);
        getUserSecurity(user);
    }

    public void delete(BuildType bt) throws SOAPStubException {
        buildTypes.delBuildType(bt.getOperatingSystem(), bt.getName());
        getUserSecurity(user);
    }

    public void delete(TaskList tl) throws SOAPStubException {
        taskLists.delTaskList(ownerKey(tl.getPublicBuild(), tl), tl.getName());
        getUserSecurity(user);
    }

    private static String ownerKey(String publicBuild, TaskList tl) {
        return "y".equalsIgnoreCase(publicBuild) ? "public" : tl.getOwner();
    }
}
