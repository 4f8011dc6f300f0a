package com.velvaza.desktoptoken.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.velvaza.desktoptoken.page.StandIns.button;
import static com.velvaza.desktoptoken.page.StandIns.mouse;
import static com.velvaza.desktoptoken.page.StandIns.shown;
import static com.velvaza.desktoptoken.page.StandIns.texts;

import com.velvaza.api.constants.Constants;
import com.velvaza.api.model.LogDetail;
import com.velvaza.api.model.UserDetail;
import com.velvaza.api.utility.HardwareAddress;
import com.velvaza.api.utility.RFC4226;
import com.velvaza.api.utility.WebServices;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

// The screens of the main window, reached through newMainPage as the program reaches them; the account is enrolled at the stand-ins.
public class ScreensTest {

    /**
     * One main window serves all cases, so each case must leave it usable, for example not
     * minimised.
     */
    private static newMainPage nmp;
    private static final String DATE = "10:15:00 UTC Dec 10, 2026";

    @BeforeClass
    public static void mainWindowWithAnAccount() throws Exception {
        StandIns.account();
        SwingUtilities.invokeAndWait(() -> nmp = new newMainPage());
    }

    @AfterClass
    public static void closeMainWindow() throws Exception {
        SwingUtilities.invokeAndWait(() -> nmp.dispose());
    }

    private static void push(String kind) throws Exception {
        // All three loaders take these thirteen values in the same order. The eighth value is
        // DATE.
        String[] a = {"alice", "Example Org", "webmail", "7", "L1", "203.0.113.5", "203.0.113.5", "Paris,France", DATE, "pub", "K1",
            "Login Request", "fromNotification"};
        SwingUtilities.invokeAndWait(() -> {
            // "true" selects the extra-security screen and "deny" the deny variant. Any other kind
            // gives the plain screen.
            if (kind.equals("true")) {
                nmp.loadExtraSecurity(a[0], a[1], a[2], a[3], a[4], a[5], a[6], a[7], a[8], a[9], a[10], a[11], a[12]);
            } else if (kind.equals("deny")) {
                nmp.loadExtraSecurityDeny(a[0], a[1], a[2], a[3], a[4], a[5], a[6], a[7], a[8], a[9], a[10], a[11], a[12]);
            } else {
                nmp.loadAuth(a[0], a[1], a[2], a[3], a[4], a[5], a[6], a[7], a[8], a[9], a[10], a[11], a[12]);
            }
        });
    }

    private static void icon(String tooltip, int mouseEvent) throws Exception {
        mouse(StandIns.icon(nmp, tooltip), mouseEvent);
    }

    @Test
    public void eachKindOfPushOpensItsScreen() throws Exception {
        push("plain");
        assertEquals(1, shown(nmp.getContentPane(), authComponent.class).size());
        push("true");
        assertEquals(1, shown(nmp.getContentPane(), authComponentES.class).size());
        push("deny");
        assertEquals(1, shown(nmp.getContentPane(), authComponentES_deny.class).size());
    }

    @Test
    public void decisionOnThePlainScreenIsLoggedAndListedByLogs() throws Exception {
        push("plain");
        AbstractButton deny = button(shown(nmp.getContentPane(), authComponent.class).get(0), "Deny");
        SwingUtilities.invokeAndWait(deny::doClick);
        icon("Logs", MouseEvent.MOUSE_CLICKED);

        LogDetail log = new DBUtility().getLogs().get(0);
        assertEquals("deny", log.getResult());
        assertEquals("0", log.getType());
        // 1796897700 is DATE in Unix seconds.
        assertEquals("1796897700", log.getUnixDate());
        componentLogs tile = shown(nmp.getContentPane(), componentLogs.class).get(0);
        assertTrue(texts(tile).containsAll(List.of("alice", "webmail", "203.0.113.5", "Paris,France", DATE)));
    }

    @Test
    public void settingsStoresTheChosenMailProgram() throws Exception {
        icon("Settings", MouseEvent.MOUSE_CLICKED);
        AbstractButton choose = button(shown(nmp.getContentPane(), settingsPanel.class).get(0), "Choose...");
        // invokeLater is used because the chooser is modal. invokeAndWait would block here until
        // it closed, and StandIns.choose could never answer it.
        SwingUtilities.invokeLater(choose::doClick);
        File mail = File.createTempFile("mail", ".sh");
        mail.deleteOnExit();
        StandIns.choose(mail);
        // Polls up to 50 times at 100 ms, about 5 s, for the chosen path to reach the store.
        for (int i = 0; i < 50 && !mail.getAbsolutePath().equals(new DBUtility().getMailFilePath()); i++) {
            Thread.sleep(100);
        }
        assertEquals(mail.getAbsolutePath(), new DBUtility().getMailFilePath());
    }

    /** A trusted network is listed by MANAGE WIFI DEVICES and deleted there by its BSSID. */
    @Test
    public void wifiListShowsTheServersDevicesAndDeletesOne() throws Exception {
        String bssid = "a4:2b:b0:11:22:33";
        // "always trust this network": the server keeps it among the account's Wi-Fi devices
        assertEquals(2, new WebServices().updateIP("203.0.113.9", "OfficeWLAN", bssid, "1", "1", false));
        componentWIFIDevices row = managePolicy("MANAGE WIFI DEVICES", componentWIFIDevices.class, bssid);
        assertTrue(texts(row).containsAll(List.of("OfficeWLAN", "TRUSTED")));

        mouse(StandIns.iconLabel(row, "delete [1].png"), MouseEvent.MOUSE_CLICKED);
        assertTrue(StandIns.answer(JOptionPane.OK_OPTION).contains(bssid));
        assertTrue(StandIns.until(() -> shown(nmp.getContentPane(), componentWIFIDevices.class).stream()
                .noneMatch(r -> texts(r).contains(bssid))));
    }

    /** The row of this screen of the Manage Policy menu that shows text. */
    private static <T extends Container> T managePolicy(String item, Class<T> screen, String text) throws Exception {
        return StandIns.managePolicy(nmp, item, screen).stream().filter(r -> texts(r).contains(text)).findFirst().get();
    }

    /** The account's code of the current time step (timeOffset 0). */
    private static String code(UserDetail account) {
        try {
            // The counter is Unix seconds divided by the account's ctr. With ctr 30, second
            // 1000000020 gives counter 33333334. A ctr of 0 throws ArithmeticException.
            return new RFC4226().getOTP(account.getSeed(), System.currentTimeMillis() / 1000 / Integer.parseInt(account.getCtr()));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The account's tile on the home page shows the RFC 4226 code of the current time step; its copy icon copies it. */
    @Test
    public void tileShowsTheCurrentCodeAndCopiesIt() throws Exception {
        icon("Home", MouseEvent.MOUSE_CLICKED);
        UserDetail account = StandIns.stored();
        componentMultiOTP tile = shown(nmp.getContentPane(), componentMultiOTP.class).stream()
                .filter(t -> texts(t).contains(StandIns.USER)).findFirst().get();
        // The tile refreshes its code on its own timer, so the check polls until the code appears.
        assertNotNull(StandIns.until(() -> texts(tile).contains(code(account))));

        JLabel copy = shown(tile, JLabel.class).stream().filter(l -> "Copy OTP".equals(l.getToolTipText())).findFirst().get();
        String before = code(account);
        mouse(copy, MouseEvent.MOUSE_CLICKED);
        Object copied = Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        assertTrue(copied.equals(before) || copied.equals(code(account))); // the time step may turn meanwhile
    }

    /** When the account store cannot be read, the home page says so in a toast and returns; its catch called it again
     *  and again until the stack overflowed. */
    @Test
    public void homePageOfAnUnreadableStoreShowsAToast() throws Exception {
        String home = System.getProperty("user.home");
        // The file sits where the account store is looked up under user.home, but its content is
        // not a database.
        File damaged = new File(Files.createTempDirectory("home").toFile(), ".keystoneaccess/token.db");
        damaged.getParentFile().mkdirs();
        Files.writeString(damaged.toPath(), "not a database");
        System.setProperty("user.home", damaged.getParentFile().getParent());
        try {
            SwingUtilities.invokeAndWait(nmp::loadHomePage); // as the Home icon does
        } finally {
            // The real home is restored before the assertions, so later cases and the reload below
            // read the real store.
            System.setProperty("user.home", home);
            FileUtils.deleteQuietly(damaged.getParentFile().getParentFile());
        }
        assertNotNull(StandIns.until(() -> StandIns.toasts().stream().anyMatch(t -> t.contains("Somnething went wrong"))));
        // Reloads the home page from the real store, so the shared window is left as the other
        // cases expect.
        SwingUtilities.invokeAndWait(nmp::loadHomePage);
    }

    /** A request that the stand-in queues shows as a Pull tile whose click opens the push screen; the decision
     *  taken there is listed by MANAGE DEVICE DECISIONS and deleted there. */
    @Test
    public void pulledRequestIsDecidedThenListedUnderDeviceDecisions() throws Exception {
        String ip = "198.51.100.7";
        // Queues a plain request for this account from this IP, so its tile can be picked out by
        // the IP.
        StandIns.admin("push?user=" + StandIns.USER + "&kind=plain&ip=" + ip);
        Thread.sleep(1000); // the XMPP copy of the push reaches this window first
        icon("Pull", MouseEvent.MOUSE_CLICKED);
        componentPull tile = shown(nmp.getContentPane(), componentPull.class).stream().filter(t -> texts(t).contains(ip)).findFirst().get();
        assertTrue(texts(tile).contains(StandIns.USER));
        mouse(tile, MouseEvent.MOUSE_CLICKED);
        authComponent screen = shown(nmp.getContentPane(), authComponent.class).get(0);
        assertTrue(texts(screen).contains(ip));

        AbstractButton approve = button(screen, "Approve");
        SwingUtilities.invokeAndWait(approve::doClick);
        componentDeviceDecisions row = managePolicy("MANAGE DEVICE DECISIONS", componentDeviceDecisions.class, ip);
        // An Approve is listed as "accept".
        assertTrue(texts(row).contains("accept"));
        mouse(StandIns.iconLabel(row, "delete [1].png"), MouseEvent.MOUSE_CLICKED);
        StandIns.answer(JOptionPane.OK_OPTION);
        assertTrue(StandIns.until(() -> shown(nmp.getContentPane(), componentDeviceDecisions.class).stream()
                .noneMatch(r -> texts(r).contains(ip))));
    }

    /** A Pull that the server refuses (this device was removed from the account elsewhere) says why in a toast. */
    @Test
    public void pullRefusedByTheServerSaysWhy() throws Exception {
        UserDetail account = StandIns.account();
        // Removes this device from the account on the server, so the next Pull is refused.
        assertEquals("success", new WebServices().deleteCountry(account, null, Constants.ACTIVATED_DEVICES, HardwareAddress.getMacAddress()));
        try {
            icon("Pull", MouseEvent.MOUSE_CLICKED);
            assertNotNull(StandIns.until(() -> StandIns.toasts().stream().anyMatch(t -> t.contains("Device not registered"))));
        } finally {
            new DBUtility().deleteSpecificUser(account.getEmail(), account.getApplication(), account.getDomain());
            // The local account was deleted above, so it is enrolled again.
            StandIns.account(); // enrolled again for the other cases
        }
    }

    /** Launch email sends this network's details with updateIP; the toast tells the stand-in's answer. */
    @Test
    public void launchEmailUpdatesTheSecurityParameters() throws Exception {
        icon("Launch email", MouseEvent.MOUSE_CLICKED);
        assertNotNull(StandIns.until(() -> StandIns.toasts().stream().anyMatch(t -> t.contains("Security Parameters updated successfully"))));
    }

    /** Help's Take a Tour opens the webmail help, and from it back through Help the IMAP help; About shows the device id. */
    @Test
    public void helpToursAndAboutShowTheDeviceId() throws Exception {
        mouse(StandIns.iconLabel(nmp.getContentPane(), "help.png"), MouseEvent.MOUSE_CLICKED);
        mouse(StandIns.iconLabel(shown(nmp.getContentPane(), componentHelp.class).get(0), "webmail.png"), MouseEvent.MOUSE_CLICKED);
        componentWebMailHelp webmail = shown(nmp.getContentPane(), componentWebMailHelp.class).get(0);
        assertTrue(texts(webmail).contains("Webmail"));
        mouse(shown(webmail, JLabel.class).stream().filter(l -> l.getText().contains("Back to Help")).findFirst().get(), MouseEvent.MOUSE_CLICKED);
        mouse(StandIns.iconLabel(shown(nmp.getContentPane(), componentHelp.class).get(0), "Imap.png"), MouseEvent.MOUSE_CLICKED);
        assertTrue(texts(shown(nmp.getContentPane(), componentWebMailHelp.class).get(0)).contains("Mail program (IMAP)"));

        mouse(StandIns.iconLabel(nmp.getContentPane(), "about.png"), MouseEvent.MOUSE_CLICKED);
        assertTrue(texts(shown(nmp.getContentPane(), componentAbout.class).get(0)).contains(StandIns.stored().getDeviceId()));
    }

    /** Dragging the undecorated window moves it by the drag; the minimise icon iconifies it. */
    @Test
    public void windowIsDraggedThenMinimised() throws Exception {
        Point before = nmp.getLocation(); // pressed on the background of the icon column
        // The points are window coordinates. A drag of (30, 20) must move the window by the same
        // amount.
        mouse(nmp, MouseEvent.MOUSE_PRESSED, new Point(25, 580));
        mouse(nmp, MouseEvent.MOUSE_DRAGGED, new Point(55, 600));
        mouse(nmp, MouseEvent.MOUSE_RELEASED, new Point(55, 600));
        assertEquals(new Point(before.x + 30, before.y + 20), nmp.getLocation());

        icon("Minimize", MouseEvent.MOUSE_CLICKED);
        assertNotNull(StandIns.until(() -> nmp.getState() == Frame.ICONIFIED));
        // Restores the shared window for the cases that follow.
        SwingUtilities.invokeAndWait(() -> nmp.setState(Frame.NORMAL));
    }
}
