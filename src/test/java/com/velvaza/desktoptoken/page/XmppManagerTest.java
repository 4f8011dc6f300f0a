package com.velvaza.desktoptoken.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvaza.api.model.UserDetail;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.lang.reflect.Field;
import javax.swing.SwingUtilities;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;

public class XmppManagerTest {

    /** XmppManager logs in to ejabberd as it does (user@host, PLAIN) over TLS; a push with extraSecurity "true" opens
     *  authComponentES. */
    @Test
    public void pushOpensTheExtraSecurityScreen() throws Exception {
        newMainPage main = new newMainPage();
        XMPPTCPConnection connection = connection(login(main));
        assertTrue(connection.isAuthenticated() && connection.isSecureConnection());

        StandIns.admin("push?user=" + StandIns.USER + "&kind=true");
        // Waits up to 10 s, in steps of 100 ms, for the push to arrive and the screen to be built.
        for (int i = 0; i < 100 && !shows(main, authComponentES.class); i++) {
            Thread.sleep(100);
        }
        assertTrue(shows(main, authComponentES.class));
    }

    /** A chat message from another account of the server, one with "admin" in its name, is no push: the minimised
     *  window stays minimised. */
    @Test
    public void chatFromAnotherAccountIsNoPush() throws Exception {
        newMainPage main = new newMainPage();
        XMPPTCPConnection connection = connection(login(main));
        // "badminton" contains "admin". The exit status of ejabberdctl is ignored, so an already
        // registered account does not stop the test.
        ejabberdctl("register", "badminton", "127.0.0.1", "Badminton-1");
        // Host, port and service name, with the service name being the domain the account was
        // registered in.
        XMPPTCPConnection other = new XMPPTCPConnection(new ConnectionConfiguration("127.0.0.1", 5222, "127.0.0.1"));
        try {
            other.connect();
            other.login("badminton", "Badminton-1", "chat");
            // Minimised first, so any handling of the message as a push would show up as a state
            // change.
            SwingUtilities.invokeAndWait(() -> main.setState(Frame.ICONIFIED));
            ChatManager.getInstanceFor(other).createChat(connection.getUser(), null).sendMessage("Hello");
            // A fixed wait: the expected outcome is that nothing happens, so there is nothing to
            // poll for.
            Thread.sleep(2000);
            // Runs after any event-thread work the message queued, before the state is read.
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals(Frame.ICONIFIED, main.getState());
        } finally {
            other.disconnect();
            // In finally, so the next run can register the name again.
            ejabberdctl("unregister", "badminton", "127.0.0.1");
        }
    }

    /** The enrolled account logged in to XMPP as newMainPage's Worker does. */
    private static XmppManager login(newMainPage main) throws Exception {
        UserDetail account = StandIns.account();
        XmppManager xmpp = new XmppManager(account.getXmppServerIP(), Integer.parseInt(account.getXmppServerPort()),
                account.getUsername(), account.getPassword(), main);
        xmpp.init();
        xmpp.performLogin(account.getUsername() + "@" + account.getXmppServerIP(), account.getPassword());
        return xmpp;
    }

    private static XMPPTCPConnection connection(XmppManager xmpp) throws Exception {
        // The field is private to XmppManager, so it is read by reflection.
        Field connection = XmppManager.class.getDeclaredField("connection");
        connection.setAccessible(true);
        return (XMPPTCPConnection) connection.get(xmpp);
    }

    private static void ejabberdctl(String... args) throws Exception {
        String[] cmd = new String[args.length + 1];
        cmd[0] = "ejabberdctl";
        System.arraycopy(args, 0, cmd, 1, args.length);
        new ProcessBuilder(cmd).inheritIO().start().waitFor();
    }

    static boolean shows(Container c, Class<?> screen) {
        for (Component child : c.getComponents()) {
            // Searches the descendants of c, hidden ones included, but not c itself.
            if (screen.isInstance(child) || child instanceof Container && shows((Container) child, screen)) {
                return true;
            }
        }
        return false;
    }
}
