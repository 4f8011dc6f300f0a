package com.velvaza.desktoptoken.page;

import static com.velvaza.desktoptoken.page.StandIns.mouse;
import static com.velvaza.desktoptoken.page.StandIns.shown;
import static com.velvaza.desktoptoken.page.StandIns.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velvaza.api.constants.Constants;
import com.velvaza.api.model.UserDetail;
import com.velvaza.api.utility.WebServices;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.Test;

public class AccountTilesTest {

    private static final String BOB = "bob@example.com";

    private newMainPage nmp;

    /** Fills the enrolment form that shows in the main window as a user does: login, then the SMS code the stand-in issued. */
    private void enrolBob() throws Exception {
        // The enrolment form shown in the main window, not a separate one.
        componentUploadQRSecondPage form = shown(nmp.getContentPane(), componentUploadQRSecondPage.class).get(0);
        // Field order: login, password, then the SMS code.
        List<JTextField> fields = shown(form, JTextField.class);
        // Two Submit buttons: the first sends the login, the second the code.
        List<AbstractButton> submit = shown(form, AbstractButton.class).stream().filter(b -> b.getText().equals("Submit"))
                .collect(Collectors.toList());
        // Swing components are changed and clicked on the event thread, and the test waits until
        // that is done.
        SwingUtilities.invokeAndWait(() -> {
            fields.get(0).setText(BOB);
            fields.get(1).setText("Bob-pass-2");
            submit.get(0).doClick();
        });
        String code = StandIns.admin("code?user=" + BOB);
        SwingUtilities.invokeAndWait(() -> {
            fields.get(2).setText(code);
            submit.get(1).doClick();
        });
    }

    private List<componentMultiOTP> tiles(String user) {
        // A tile belongs to a user when any of its texts contains the name.
        return shown(nmp.getContentPane(), componentMultiOTP.class).stream().filter(t -> texts(t).contains(user)).collect(Collectors.toList());
    }

    private static UserDetail bob() {
        // null once Bob is no longer stored.
        return new DBUtility().fetchAllUserDetail().stream().filter(u -> BOB.equals(u.getEmail())).findFirst().orElse(null);
    }

    /** Add Account enrols the second user beside the first, whose push and pending request reach this device;
     *  its tile's refresh icon enrols it again with a new key and seed, its delete icon removes this device at the server and
     *  the account here. */
    @Test
    public void addedAccountIsReSeededThenDeletedFromItsTile() throws Exception {
        List<Window> before = List.of(Window.getWindows());
        StandIns.account();
        // the main window that enrolment opens, if account() enrolled: a second one at once would log in to XMPP through the same
        // static XmppManager as the first
        nmp = Arrays.stream(Window.getWindows()).filter(w -> w instanceof newMainPage && !before.contains(w)).map(newMainPage.class::cast)
                .findFirst().orElse(null);
        if (nmp == null) {
            SwingUtilities.invokeAndWait(() -> nmp = new newMainPage());
        }
        mouse(StandIns.icon(nmp, "Add Account"), MouseEvent.MOUSE_CLICKED);
        enrolBob();
        // Adding Bob leaves exactly one tile per account.
        assertEquals(1, tiles(StandIns.USER).size());
        assertEquals(1, tiles(BOB).size());

        String ip = "203.0.113.200";
        StandIns.admin("push?user=" + BOB + "&kind=plain&ip=" + ip);
        // The push arrives asynchronously, so this polls.
        assertTrue(StandIns.until(() -> shown(nmp.getContentPane(), authComponent.class).stream().anyMatch(s -> texts(s).contains(BOB))));
        mouse(StandIns.icon(nmp, "Pull"), MouseEvent.MOUSE_CLICKED);
        // The Pull screen lists the request with Bob's name and the caller's IP.
        assertTrue(shown(nmp.getContentPane(), componentPull.class).stream().anyMatch(t -> texts(t).containsAll(List.of(BOB, ip))));
        mouse(StandIns.icon(nmp, "Home"), MouseEvent.MOUSE_CLICKED);

        // Kept to compare the key and seed after re-enrolling.
        UserDetail added = bob();
        mouse(StandIns.iconLabel(tiles(BOB).get(0), "refresh [1].png"), MouseEvent.MOUSE_CLICKED);
        enrolBob();
        // Re-enrolment replaces the tile instead of adding one.
        assertEquals(1, tiles(BOB).size());
        assertNotEquals(added.getPubKey(), bob().getPubKey());
        assertNotEquals(added.getSeed(), bob().getSeed());

        // Kept to ask the server about Bob after his local row is gone.
        UserDetail reSeeded = bob();
        mouse(StandIns.iconLabel(tiles(BOB).get(0), "delete [1].png"), MouseEvent.MOUSE_CLICKED);
        // The confirm dialog names the account being deleted.
        assertTrue(StandIns.answer(JOptionPane.OK_OPTION).contains(BOB));
        // Removal is asynchronous; the first user's tile must stay.
        assertTrue(StandIns.until(() -> tiles(BOB).isEmpty() && tiles(StandIns.USER).size() == 1));
        assertNull(bob());
        // The server no longer holds this device for Bob.
        assertEquals(Constants.USER_DEFINED_MSG_DEVICE_NOT_REGISTERED, new WebServices().getManageAccount(reSeeded));
        // Windows are disposed of on the event thread.
        SwingUtilities.invokeAndWait(() -> nmp.dispose());
    }
}
