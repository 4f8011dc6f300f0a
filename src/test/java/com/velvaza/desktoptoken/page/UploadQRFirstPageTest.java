package com.velvaza.desktoptoken.page;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velvaza.api.utility.HardwareAddress;
import com.velvaza.api.utility.WebServices;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.HashMap;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UploadQRFirstPageTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Job 3: the QR image that the stand-in writes, chosen through the page's image, activates this device and opens the main window;
     *  the log shows neither the password nor the license key that the QR text holds. */
    @Test
    public void qrImageEnrolsTheAccount() throws Exception {
        new DBUtility().deleteAllUser();
        File png = tmp.newFile("alice.png");
        StandIns.admin("qr?user=" + StandIns.USER + "&file=" + png.getAbsolutePath());
        String qr = QrCode.readNewQRCode(png.getPath(), "UTF-8", new HashMap<>());
        StandIns.closeWindows();
        newMainPage[] opened = new newMainPage[1];
        String log = StandIns.printed(() -> {
            UploadQRFirstPage.main(null);
            UploadQRFirstPage page = StandIns.window(UploadQRFirstPage.class);
            StandIns.mouse(StandIns.iconLabel(page.getContentPane(), "qr-code.jpg"), MouseEvent.MOUSE_CLICKED);
            StandIns.choose(png);
            opened[0] = StandIns.window(newMainPage.class);
        });
        assertFalse(log.contains(qr.split("<password>")[1].split("</password>")[0]));
        assertFalse(log.contains(qr.split("<licenseKey>")[1].split("</licenseKey>")[0]));

        newMainPage main = opened[0];
        assertNotNull(main);
        assertTrue(StandIns.until(() -> StandIns.texts(main.getContentPane()).contains(StandIns.USER))); // shown while it is built
        assertTrue(new WebServices().getManageAccount(StandIns.stored()).contains(HardwareAddress.getMacAddress()));
        main.dispose();
    }
}
