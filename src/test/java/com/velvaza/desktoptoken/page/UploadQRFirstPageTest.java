package com.velvaza.desktoptoken.page;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velvaza.api.utility.HardwareAddress;
import com.velvaza.api.utility.WebServices;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.HashMap;
import javax.swing.JFrame;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UploadQRFirstPageTest {

    private static final String BOB = "bob@example.com";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Chooses the stand-in's QR image of user through the image of the page that start opens; the main window it opens. */
    private newMainPage enrol(String user, StandIns.Run start, Class<? extends JFrame> page) throws Exception {
        File png = tmp.newFile(user + ".png");
        StandIns.admin("qr?user=" + user + "&file=" + png.getAbsolutePath());
        // Closes everything so that window(page) and window(newMainPage) find only windows opened
        // from here on.
        StandIns.closeWindows();
        start.run();
        StandIns.mouse(StandIns.iconLabel(StandIns.window(page).getContentPane(), "qr-code.jpg"), MouseEvent.MOUSE_CLICKED);
        StandIns.choose(png);
        return StandIns.window(newMainPage.class);
    }

    /** The QR image that the stand-in writes, chosen through the page's image, activates this device and opens the main window;
     *  the log shows neither the password nor the license key that the QR text holds. */
    @Test
    public void qrImageEnrolsTheAccount() throws Exception {
        // Starts with no stored account, so later account() calls enrol again.
        new DBUtility().deleteAllUser();
        File png = tmp.newFile("alice.png");
        StandIns.admin("qr?user=" + StandIns.USER + "&file=" + png.getAbsolutePath());
        // The QR text itself, kept to check afterwards which of its parts reach the log.
        String qr = QrCode.readNewQRCode(png.getPath(), "UTF-8", new HashMap<>());
        StandIns.closeWindows();
        // An array, since the lambda cannot assign a local variable.
        newMainPage[] opened = new newMainPage[1];
        String log = StandIns.printed(() -> {
            UploadQRFirstPage.main(null);
            UploadQRFirstPage page = StandIns.window(UploadQRFirstPage.class);
            StandIns.mouse(StandIns.iconLabel(page.getContentPane(), "qr-code.jpg"), MouseEvent.MOUSE_CLICKED);
            StandIns.choose(png);
            opened[0] = StandIns.window(newMainPage.class);
        });
        // The QR text must hold both tags, or split throws ArrayIndexOutOfBoundsException.
        assertFalse(log.contains(qr.split("<password>")[1].split("</password>")[0]));
        assertFalse(log.contains(qr.split("<licenseKey>")[1].split("</licenseKey>")[0]));

        newMainPage main = opened[0];
        assertNotNull(main);
        assertTrue(StandIns.until(() -> StandIns.texts(main.getContentPane()).contains(StandIns.USER))); // shown while it is built
        // The server lists this device's MAC address for the stored account.
        assertTrue(new WebServices().getManageAccount(StandIns.stored()).contains(HardwareAddress.getMacAddress()));
        main.dispose();
    }

    /** A second account enrolled from its QR image: the server now holds this device's new key, and the first account's calls
     *  still reach it. */
    @Test
    public void secondAccountLeavesTheFirstWorking() throws Exception {
        StandIns.account();
        try {
            assertNotNull(enrol(BOB, () -> UploadQRFirstPage.main(null), UploadQRFirstPage.class));
            assertTrue(new WebServices().getManageAccount(StandIns.stored()).contains(HardwareAddress.getMacAddress()));
        } finally {
            StandIns.closeWindows();
            // In finally, so the next test enrols BOB anew even after a failure.
            new DBUtility().deleteSpecificUser(BOB, "webmail", "example.com");
        }
    }

    /** Through UploadQRFirstPage_2's start: its QR image stores the account it activates, beside the first. */
    @Test
    public void otherPageStoresTheAccountItActivates() throws Exception {
        StandIns.account();
        try {
            assertNotNull(enrol(BOB, () -> UploadQRFirstPage_2.main(null), UploadQRFirstPage_2.class));
            assertTrue(new DBUtility().fetchAllUserDetail().stream().anyMatch(u -> BOB.equals(u.getEmail())));
            assertTrue(new WebServices().getManageAccount(StandIns.stored()).contains(HardwareAddress.getMacAddress()));
        } finally {
            StandIns.closeWindows();
            new DBUtility().deleteSpecificUser(BOB, "webmail", "example.com");
        }
    }
}
