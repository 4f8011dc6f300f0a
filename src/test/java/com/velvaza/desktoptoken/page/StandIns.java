package com.velvaza.desktoptoken.page;

import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.velvaza.api.constants.Constants;
import com.velvaza.api.model.ApplicationList;
import com.velvaza.api.model.UserDetail;
import com.velvaza.api.utility.WebServices;
import java.awt.Window;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/** The running stand-ins of stubs/ (bash stubs/start.sh), seen from the tests: admin paths and an enrolled account. */
public class StandIns {

    public static final String USER = "alice@example.com", PASSWORD = "Alice-pass-1";

    /** Reply of an admin path of the stand-in authentication server, e.g. "code?user=...". */
    public static String admin(String path) throws Exception {
        try (InputStream in = new URL("https://localhost/admin/" + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The enrolment QR text of USER: application list, then login by password, as the page's Submit does. */
    static String qrText(UploadQRSecondPage page) {
        ApplicationList apps = new Gson().fromJson(new WebServices().getApplicationList(Constants.SERVER_IP), ApplicationList.class);
        String appId = apps.getAppList().stream()
                .filter(a -> a.getDomainAppName().split("-")[1].trim().equalsIgnoreCase(apps.getNic_app())).findFirst().get().getAppId();
        return page.getQRfromSMS(USER, PASSWORD, Constants.SERVER_IP, appId);
    }

    private static boolean enrolled;

    /** USER's stored account, enrolled once in this run by password and SMS code through UploadQRSecondPage. */
    public static synchronized UserDetail account() throws Exception {
        if (!enrolled) {
            UploadQRSecondPage page = new UploadQRSecondPage();
            enrolled = page.activateWithOutThread(qrText(page), admin("code?user=" + USER), USER);
            assertTrue(enrolled);
        }
        return stored();
    }

    static UserDetail stored() {
        return new DBUtility().fetchAllUserDetail().stream().filter(u -> USER.equals(u.getEmail())).findFirst().orElse(null);
    }

    /** Waits for a message dialog, closes it and returns its text (null when none shows within 10 s). */
    static String closeMessageDialog() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                    Object text = ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage();
                    w.dispose();
                    return String.valueOf(text);
                }
            }
            Thread.sleep(100);
        }
        return null;
    }
}
