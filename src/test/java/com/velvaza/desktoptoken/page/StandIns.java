package com.velvaza.desktoptoken.page;

import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.velvaza.api.constants.Constants;
import com.velvaza.api.model.ApplicationList;
import com.velvaza.api.model.UserDetail;
import com.velvaza.api.utility.Toast;
import com.velvaza.api.utility.WebServices;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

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

    /** USER's stored account, enrolled by password and SMS code through UploadQRSecondPage when it is not stored. */
    public static synchronized UserDetail account() throws Exception {
        // Synchronized, so two tests asking at once enrol only once, and the second finds the
        // stored account.
        if (stored() == null) {
            UploadQRSecondPage page = new UploadQRSecondPage();
            assertTrue(page.activateWithOutThread(qrText(page), admin("code?user=" + USER), USER));
        }
        return stored();
    }

    static UserDetail stored() {
        // The first stored account with USER's e-mail, or null when there is none. USER.equals
        // also copes with accounts that have no e-mail.
        return new DBUtility().fetchAllUserDetail().stream().filter(u -> USER.equals(u.getEmail())).findFirst().orElse(null);
    }

    /** Answers the option pane dialog that shows (waiting up to 10 s) with option; returns its message, null when none shows. */
    static String answer(int option) throws Exception {
        // Only showing dialogs are searched, so a pane already answered and hidden is not found
        // again.
        JOptionPane pane = until(() -> Arrays.stream(Window.getWindows()).filter(w -> w instanceof JDialog && w.isShowing())
                .flatMap(w -> shown(w, JOptionPane.class).stream()).findFirst().orElse(null));
        if (pane == null) {
            return null;
        }
        // This runs on the event thread. Setting the value is what closes a dialog made by
        // JOptionPane's show methods, as its button would.
        SwingUtilities.invokeAndWait(() -> pane.setValue(option));
        // valueOf, so a message that is not a String gives its toString.
        return String.valueOf(pane.getMessage());
    }

    public interface Run {
        void run() throws Exception;
    }

    /** What run prints on System.out. */
    public static String printed(Run run) throws Exception {
        PrintStream saved = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush is on. System.out is global, so every thread's printing lands here while run
        // lasts.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            run.run();
        } finally {
            // Restored even when run throws, or later tests would print into this buffer.
            System.setOut(saved);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Runs run while the authentication server cannot be reached (nothing listens on its port). */
    static void unreachable(Run run) throws Exception {
        String server = Constants.SERVER_IP;
        // Port 1, where nothing listens. Every thread sees this address until it is restored, and
        // only code that reads SERVER_IP during run is affected.
        Constants.SERVER_IP = "https://localhost:1";
        try {
            run.run();
        } finally {
            Constants.SERVER_IP = server;
        }
    }

    /** The first value that get returns other than null or false within 10 s (null when none); get may throw meanwhile. */
    static <T> T until(Supplier<T> get) throws InterruptedException {
        // 100 tries 100 ms apart: at least 10 s, plus the time get itself takes.
        for (int i = 0; i < 100; i++) {
            // A RuntimeException from get counts as "not yet". If every try throws, the result is
            // null, as after a timeout.
            try {
                T t = get.get();
                // Boolean.FALSE counts as "not yet", so a boolean condition can be waited on too.
                if (t != null && !Boolean.FALSE.equals(t)) {
                    return t;
                }
            } catch (RuntimeException whileTheEventThreadBuildsThePage) {
                // asked again
            }
            Thread.sleep(100);
        }
        return null;
    }

    /** Disposes every window, so that the next window(type) is one the program opens after. */
    public static void closeWindows() {
        // window(), answer() and toasts() only take showing windows, so disposed ones no longer
        // count.
        Arrays.stream(Window.getWindows()).forEach(Window::dispose);
    }

    /** The newest showing window of this type, waiting for it up to 10 s. */
    public static <T extends Window> T window(Class<T> type) throws InterruptedException {
        // reduce keeps the last match in getWindows order, which is taken here as the newest.
        return until(() -> Arrays.stream(Window.getWindows()).filter(w -> type.isInstance(w) && w.isShowing()).map(type::cast)
                .reduce((older, newer) -> newer).orElse(null));
    }

    /** Texts of the toasts that show. */
    static List<String> toasts() {
        // There is no waiting here: a toast not yet shown, or already gone, is missed.
        return Arrays.stream(Window.getWindows()).filter(w -> w instanceof Toast && w.isShowing()).flatMap(w -> texts((Toast) w).stream())
                .collect(Collectors.toList());
    }

    /** Answers the file chooser that shows with file, as a user choosing it does. */
    static void choose(File file) throws Exception {
        // Any showing window counts, not only dialogs.
        JFileChooser fc = until(() -> Arrays.stream(Window.getWindows()).filter(Window::isShowing)
                .flatMap(w -> shown(w, JFileChooser.class).stream()).findFirst().orElse(null));
        SwingUtilities.invokeAndWait(() -> {
            fc.setSelectedFile(file);
            // approveSelection closes the chooser with APPROVE_OPTION, as its Open button does.
            fc.approveSelection();
        });
    }

    /**
     * Every descendant of c, depth first, with parents before their children. Hidden components
     * are included; c itself is not.
     */
    static List<Component> all(Container c) {
        List<Component> out = new ArrayList<>();
        for (Component k : c.getComponents()) {
            out.add(k);
            if (k instanceof Container) {
                out.addAll(all((Container) k));
            }
        }
        return out;
    }

    public static <T> List<T> shown(Container c, Class<T> type) {
        return all(c).stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
    }

    static List<String> texts(Container c) {
        return shown(c, JLabel.class).stream().map(JLabel::getText).collect(Collectors.toList());
    }

    static AbstractButton button(Container c, String text) {
        // Exact text match. When no button matches, get() throws NoSuchElementException.
        return shown(c, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
    }

    /** A mouse event of this id (MouseEvent.MOUSE_CLICKED, ...) on c, on the event thread as a user's click; returns when
     *  its handler is done or shows a modal dialog. */
    static void mouse(Component c, int id) throws Exception {
        // (5, 5) lies inside any component of at least 6 by 6 pixels.
        mouse(c, id, new Point(5, 5));
    }

    static void mouse(Component c, int id, Point at) throws Exception {
        int held = id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_DRAGGED ? InputEvent.BUTTON1_DOWN_MASK : 0; // as in a real press
        SwingUtilities.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, id, 0, held, at.x, at.y, 1, false, MouseEvent.BUTTON1)));
        // The event is posted rather than sent with invokeAndWait. A modal dialog opened by the
        // handler runs its own event loop, which runs this empty task and lets the call return
        // while the dialog stays open.
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** The label in c that shows the image of this file name (of /com/images/). */
    static JLabel iconLabel(Container c, String image) {
        // An ImageIcon made from a URL has that URL's text as its description, so it is decoded
        // before matching names with escaped characters.
        return shown(c, JLabel.class).stream().filter(l -> l.getIcon() instanceof ImageIcon && URLDecoder.decode(
                ((ImageIcon) l.getIcon()).getDescription(), StandardCharsets.UTF_8).endsWith("/" + image)).findFirst().get();
    }

    /** The components of this type that the item of the main window's Manage Policy menu shows. */
    static <T> List<T> managePolicy(newMainPage nmp, String item, Class<T> screen) throws Exception {
        // The menu opens on a press, not on a click.
        mouse(icon(nmp, "Manage Policy"), MouseEvent.MOUSE_PRESSED);
        AbstractButton open = button(nmp.menu, item);
        // doClick runs on the event thread, so the item's action has run before the content pane
        // is read.
        SwingUtilities.invokeAndWait(open::doClick);
        return shown(nmp.getContentPane(), screen);
    }

    /** The icon of the main window with this tooltip. */
    static JLabel icon(newMainPage nmp, String tooltip) {
        return shown(nmp.getContentPane(), JLabel.class).stream().filter(l -> tooltip.equals(l.getToolTipText())).findFirst().get();
    }
}
