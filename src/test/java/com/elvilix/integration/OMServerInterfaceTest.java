/*
 * Tests OMServerInterface against one Knowledge Base server shared by all the tests in the class,
 * checking with ProjectManager and GroupManager what it wrote and which rights it reports. The
 * rights come from the groups of the user the interface is built for, so a test sets group members
 * and privileges before building the interface. Because the server is shared, group changes made
 * by one test remain for the tests that follow.
 */
package com.elvilix.integration;

import static org.junit.Assert.*;

import com.elvilix.generated.Group;
import com.elvilix.generated.GroupManager;
import com.elvilix.generated.Project;
import com.elvilix.generated.ProjectManager;
import com.elvilix.generated.SearchPath;
import java.util.Arrays;
import kbserver.KBServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class OMServerInterfaceTest {
    /**
     * These fields are static because the server is started and stopped once for the class, in
     * static methods.
     */
    private static KBServer server;
    private static ProjectManager pm = new ProjectManager();
    private static GroupManager gm = new GroupManager();

    @BeforeClass
    public static void startServer() throws Exception {
        server = KBServer.start(0, null);
        pm.setAddress(server.getAddress());
        gm.setAddress(server.getAddress());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Replaces the group's whole member list with the one user, so any earlier members are
     * dropped.
     */
    private static void join(String group, String user) throws Exception {
        Group g = gm.getGroup(group);
        g.Members = new String[] {user};
        gm.setGroup(g);
    }

    @Test
    public void projectAndSearchPathWrittenAndReadBack() throws Exception {
        // admin becomes an administrator before the interface is built for admin.
        join("Administrators", "admin");
        OMServerInterface si = new OMServerInterface(server.getAddress(), "admin");
        Project p = new Project();
        p.setName("Alpha");
        si.add(p);
        SearchPath sp = new SearchPath();
        sp.setName("MAIN");
        sp.Paths = new String[] {"*."};
        si.add("Alpha", sp);
        assertEquals("MAIN", pm.getProject("Alpha").getSearchPaths()[0].Name);
        // The new search path's label is formed as the project name, a bar and the path name.
        assertTrue(si.getWriteSecurity(0, "Alpha|MAIN"));

        sp.Paths = new String[] {"src"};
        si.save("Alpha", sp);
        assertEquals("src", pm.getSearchPath("Alpha", "MAIN").Paths[0]);

        // A deep copy is renamed, so sp keeps the old name MAIN that rename uses to find the
        // stored path.
        SearchPath renamed = sp.deepCopy();
        renamed.setName("DEV");
        si.rename("Alpha", "MAIN", renamed);
        // Renaming removes the old name both from storage and from the readable labels.
        assertNull(pm.getSearchPath("Alpha", "MAIN"));
        assertTrue(si.canReadSecurityLabel(0, "Alpha|DEV"));
        assertFalse(si.canReadSecurityLabel(0, "Alpha|MAIN"));

        // The project is read back so that it carries its search path, and then it is given its
        // new name.
        Project beta = pm.getProject("Alpha");
        beta.setName("Beta");
        si.rename("Alpha", beta);
        assertNull(pm.getProject("Alpha"));
        // The search path moves with the project to the new name.
        assertEquals("DEV", pm.getProject("Beta").getSearchPaths()[0].Name);
        assertTrue(si.canAddSecurityLabel(3, "Beta"));

        si.delete("Beta", "DEV");
        assertNull(pm.getSearchPath("Beta", "DEV"));
        si.delete(pm.getProject("Beta"));
        assertNull(pm.getProject("Beta"));
        // After everything is deleted, the read rights come back as null rather than as an empty
        // array.
        assertNull(si.getReadSecurity(0));
    }

    @Test
    public void rightsAreTheUnionOfTheUsersGroups() throws Exception {
        // Developers is read from the server and changed, so its other fields are kept; its
        // members become dev alone.
        Group dev = gm.getGroup("Developers");
        dev.Members = new String[] {"dev"};
        dev.SearchPathRead = new String[] {"Gamma|MAIN"};
        dev.BuildTypeAdd = new String[] {"UNIX|"};
        gm.setGroup(dev);
        Group qa = new Group();
        qa.Name = "QA";
        qa.Members = new String[] {"dev", "tester"};
        qa.BuildJobExecute = new String[] {"public|Nightly"};
        qa.SearchPathRead = new String[] {"Gamma|TEST"};
        gm.setGroup(qa);

        OMServerInterface si = new OMServerInterface(server.getAddress(), "dev");
        // dev's read rights combine Developers and QA; they are sorted because the union has no
        // fixed order.
        String[] read = (String[]) si.getReadSecurity(0);
        Arrays.sort(read);
        assertArrayEquals(new String[] {"Gamma|MAIN", "Gamma|TEST"}, read);
        // Read rights do not give write rights.
        assertFalse(si.getWriteSecurity(0, "Gamma|MAIN"));
        assertTrue(si.getExecuteSecurity(2, "public|Nightly"));
        assertTrue(si.canAddSecurityLabel(4, "UNIX"));
        // Administrators may add under every operating system; dev is no member of it.
        assertFalse(si.canAddSecurityLabel(4, "Windows"));
        // With no add rights of this kind, the result is null.
        assertNull(si.getAddSecurity(3));

        // Rights are read again for the user named.
        si.getUserSecurity("tester");
        // tester belongs only to QA, so only QA's read label is left.
        assertArrayEquals(new String[] {"Gamma|TEST"}, si.getReadSecurity(0));
    }

    @Test
    public void everyLicenceQuestionIsRefused() throws Exception {
        // The same interface is asked every licence question, and each is expected to be refused
        // or empty.
        OMServerInterface si = new OMServerInterface(server.getAddress(), "admin");
        for (int feature = 5; feature <= 7; feature++)
            assertFalse(si.isLicensedFeature(feature));
        assertFalse(si.isLicensedOperatingSystem("Windows"));
        assertTrue(si.getIncludedOperatingSystems().isEmpty());
        assertFalse(si.validateBuildServerCount(0));
        assertFalse(si.isLicensedBuildServer("build1"));
        assertFalse(si.isEnterpriseMode());
        assertFalse(si.includesEnterpriseMode());
        assertFalse(si.isNewLicenseFormat());
        assertEquals(0, si.getLicenseCount());
        assertEquals("", si.getLicenseMode());
        assertEquals(99, si.getExpirationMsg("", 5).getCode());
    }

    @Test
    public void unreachableServerRefusesAndGrantsNothing() {
        // Nothing is expected to answer on port 1, so every call to the server fails.
        OMServerInterface si = new OMServerInterface("http://localhost:1/kb", "admin");
        assertEquals("", si.getLicensedProduct());
        // A failed read of rights gives nothing, but a failed licence read throws
        // ServerInterfaceException.
        assertNull(si.getReadSecurity(0));
        try {
            si.isEnterpriseMode();
            fail("licence could not be read");
        } catch (ServerInterfaceException expected) {
        }
    }
}
