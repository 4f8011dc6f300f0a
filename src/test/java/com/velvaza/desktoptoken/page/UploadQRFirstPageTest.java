package com.velvaza.desktoptoken.page;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velvaza.api.utility.HardwareAddress;
import com.velvaza.api.utility.WebServices;
import java.awt.event.MouseEvent;
import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UploadQRFirstPageTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Job 3: the QR image that the stand-in writes, chosen through the page's image, activates this device and opens the main window. */
    @Test
    public void qrImageEnrolsTheAccount() throws Exception {
        new DBUtility().deleteAllUser();
        File png = tmp.newFile("alice.png");
        StandIns.admin("qr?user=" + StandIns.USER + "&file=" + png.getAbsolutePath());
        StandIns.closeWindows();
        UploadQRFirstPage.main(null);
        UploadQRFirstPage page = StandIns.window(UploadQRFirstPage.class);
        StandIns.mouse(StandIns.iconLabel(page.getContentPane(), "qr-code.jpg"), MouseEvent.MOUSE_CLICKED);
        StandIns.choose(png);

        newMainPage main = StandIns.window(newMainPage.class);
        assertNotNull(main);
        assertTrue(StandIns.texts(main.getContentPane()).contains(StandIns.USER));
        assertTrue(new WebServices().getManageAccount(StandIns.stored()).contains(HardwareAddress.getMacAddress()));
        main.dispose();
    }
}
