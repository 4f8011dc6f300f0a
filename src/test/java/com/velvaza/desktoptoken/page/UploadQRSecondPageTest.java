package com.velvaza.desktoptoken.page;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velvaza.api.constants.Constants;
import javax.swing.JOptionPane;
import org.junit.Test;

public class UploadQRSecondPageTest {

    /** Against the stand-in: e-mail and password give the QR text; a wrong SMS code is refused, the issued one enrols. */
    @Test
    public void enrolsByPasswordAndSmsCode() throws Exception {
        UploadQRSecondPage page = new UploadQRSecondPage();
        String qr = StandIns.qrText(page);
        assertTrue(qr, qr.contains("<user>" + StandIns.USER + "_"));

        // Starts true, so the test only passes when activation itself returns false.
        boolean[] enrolled = {true};
        // Runs in its own thread because the refusal shows a modal dialog, which blocks activation
        // until it is answered below.
        Thread wrong = new Thread(() -> enrolled[0] = page.activateWithOutThread(qr, "WRONG1", StandIns.USER));
        wrong.start();
        String dialog = StandIns.answer(JOptionPane.OK_OPTION);
        // join also makes the thread's write to enrolled visible here.
        wrong.join();
        assertFalse(enrolled[0]);
        assertTrue(dialog, dialog.contains("OTP is incorrect"));

        assertTrue(page.activateWithOutThread(qr, StandIns.admin("code?user=" + StandIns.USER), StandIns.USER));
        assertNotNull(StandIns.stored());
    }

    /** With an account stored and the server out of reach: the page still opens. */
    @Test
    public void opensWithAccountStoredWhileServerIsUnreachable() throws Exception {
        StandIns.account();
        // Both construction and dispose run while the address points at port 1.
        StandIns.unreachable(() -> new UploadQRSecondPage().dispose());
    }

    /** A login that cannot reach the server gives an error, as Submit checks it, not the SMS code screen. */
    @Test
    public void loginWhileServerIsUnreachableIsAnError() throws Exception {
        UploadQRSecondPage page = new UploadQRSecondPage();
        String[] resv = new String[1];
        StandIns.unreachable(() -> resv[0] = page.getQRfromSMS(StandIns.USER, StandIns.PASSWORD, Constants.SERVER_IP, "1"));
        page.dispose();
        assertTrue(resv[0], resv[0].contains("Error"));
    }
}
