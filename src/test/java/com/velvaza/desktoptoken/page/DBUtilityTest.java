package com.velvaza.desktoptoken.page;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velvaza.api.model.LogDetail;
import com.velvaza.api.model.UserDetail;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DBUtilityTest {

    /**
     * Each test gets a fresh empty folder, so it starts with an empty account store.
     */
    @Rule
    public TemporaryFolder home = new TemporaryFolder();
    private String realHome;
    private DBUtility db;

    @Before
    public void pointHomeAtTempFolder() {
        realHome = System.getProperty("user.home");
        // user.home must be redirected before DBUtility is built, so that the store is created
        // under .keystoneaccess/token.db in the temp folder.
        System.setProperty("user.home", home.getRoot().getPath());
        db = new DBUtility();
    }

    @After
    public void restoreHome() {
        // Restores the real home so that later test classes use their own store.
        System.setProperty("user.home", realHome);
    }

    /**
     * Only the username, email and seed vary. "7" is the fifteenth argument, and fetchUser matches
     * on it.
     */
    private void save(String username, String email, String seed) {
        db.saveUserDetail(username, "pw", "key", "app", "org", "sip", "sport", "xip", "xport", "1", "pub", seed, "30",
                "lic", "7", "dev", "http://pi", "dom", email);
    }

    @Test
    public void savedAccountIsFoundByEachKey() {
        save("alice_L1", "alice@ex.com", "s1");
        // A new instance reads the same store, so saved rows outlive the DBUtility that wrote
        // them.
        assertEquals("alice_L1", new DBUtility().fetchAllUserDetail().get(0).getUsername());
        assertEquals("s1", db.fetchUserOnEmail("alice@ex.com", "app", "dom").getSeed());
        assertEquals("alice@ex.com", db.fetchUserUsingFullName("alice_L1").getEmail());
        // fetchUser matches either the name before "_L1" or the email, together with "7".
        assertEquals("alice_L1", db.fetchUser("alice", "7").getUsername());
        assertEquals("alice_L1", db.fetchUser("alice@ex.com", "7").getUsername());

        // A wrong "7" value or the full name finds nothing. The lookup then returns an empty
        // UserDetail with a null username, not null.
        assertNull(db.fetchUser("alice", "8").getUsername());
        assertNull(db.fetchUser("alice_L1", "7").getUsername());
        assertNull(db.fetchUserUsingFullName("bob_L1").getUsername());
        // fetchUserOnEmail returns null on no match, unlike the other lookups, and the domain has
        // to match too.
        assertNull(db.fetchUserOnEmail("alice@ex.com", "app", "other"));
    }

    @Test
    public void selectDetailFollowsUserDetailOrderAndHasDefaultsWithoutAccount() {
        // Twenty fields with no account stored. Index 15 defaults to "0" and the others to "".
        String[] none = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "0", "", "", "", ""};
        assertArrayEquals(none, db.selectDetail());
        assertEquals("", db.getDeviceID() + db.getMailFilePath() + db.getPublicIP());

        save("alice_L1", "alice@ex.com", "s1");
        save("bob_L1", "bob@ex.com", "s2");
        // selectDetail returns the first stored account, alice, not the latest one. The order
        // differs from the save arguments: xip and xport come third and fourth, and the mail path
        // is index 16.
        assertArrayEquals(new String[]{"alice_L1", "pw", "xip", "xport", "app", "org", "key", "lic", "7", "s1", "30", "pub",
            "sip", "sport", "1", "0", "", "dom", "alice@ex.com", "dev"}, db.selectDetail());
        assertEquals("dev http://pi", db.getDeviceID() + " " + db.getPublicIP());

        db.updateMailFilePath("/usr/bin/mail");
        assertEquals("/usr/bin/mail", db.getMailFilePath());
        // updateMailFilePath sets the path on every account, so bob's row (index 1) has it too.
        assertEquals("/usr/bin/mail", db.fetchAllUserDetail().get(1).getFilePath());
    }

    @Test
    public void savingTheSameUsernameAgainUpdatesItInPlace() {
        save("alice_L1", "alice@ex.com", "s1");
        save("bob_L1", "bob@ex.com", "s2");
        db.updateMailFilePath("/usr/bin/mail");
        // Re-saving alice replaces her email and seed but keeps the mail path set before, and she
        // stays first in the list.
        save("alice_L1", "alice@new.com", "s3");
        db.updateUserDetailWithEmail("bob_L1", "pw", "key", "app", "org", "sip", "sport", "xip", "xport", "1", "pub", "s4",
                "30", "lic", "7", "dev", "http://pi", "dom", "bob@new.com");

        List<UserDetail> all = db.fetchAllUserDetail();
        // Neither save nor updateUserDetailWithEmail adds a row for an existing username.
        assertEquals(2, all.size());
        assertEquals("alice_L1 alice@new.com s3 /usr/bin/mail",
                all.get(0).getUsername() + " " + all.get(0).getEmail() + " " + all.get(0).getSeed() + " " + all.get(0).getFilePath());
        assertEquals("bob_L1 bob@new.com s4", all.get(1).getUsername() + " " + all.get(1).getEmail() + " " + all.get(1).getSeed());
    }

    @Test
    public void updateUserDetailPutsThePublicKeyOnEveryAccount() {
        save("alice_L1", "alice@ex.com", "s1");
        save("bob_L1", "bob@ex.com", "s2");
        UserDetail userDetail = new UserDetail();
        userDetail.setPubKey("newKey");
        // Only the public key is set, yet every stored row gets it.
        db.updateUserDetail(userDetail);
        for (UserDetail stored : db.fetchAllUserDetail()) {
            assertEquals("newKey", stored.getPubKey());
        }
    }

    @Test
    public void deleteSpecificUserLeavesTheOthersAndDeleteAllEmpties() {
        save("alice_L1", "alice@ex.com", "s1");
        save("bob_L1", "bob@ex.com", "s2");
        db.deleteSpecificUser("alice@ex.com", "app", "dom");
        // After alice is deleted, bob becomes the first account.
        assertEquals("bob_L1", db.selectDetail()[0]);
        assertEquals(1, db.fetchAllUserDetail().size());

        db.deleteAllUser();
        assertTrue(db.fetchAllUserDetail().isEmpty());
    }

    @Test
    public void logsComeNewestFirst() {
        assertTrue(db.getLogs().isEmpty());
        db.saveLogDetail("alice", "app", "org", "1.2.3.4", "d1", "Approved", "Paris,FR", "0", "100");
        db.saveLogDetail("bob", "app2", "org2", "5.6.7.8", "d2", "Denied", "Rome,IT", "1", "200");
        // Logs are read back newest first, whatever instance wrote them.
        List<LogDetail> logs = new DBUtility().getLogs();
        assertEquals(2, logs.size());
        LogDetail l = logs.get(0);
        assertEquals("bob app2 org2 5.6.7.8 d2 Denied Rome,IT 1 200", String.join(" ", l.getUsername(), l.getApplication(),
                l.getOrganisation(), l.getIp(), l.getDate(), l.getResult(), l.getLocation(), l.getType(), l.getUnixDate()));
        assertEquals("alice", logs.get(1).getUsername());
    }
}
