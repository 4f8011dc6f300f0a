package com.velvaza.desktoptoken.page;

import static org.junit.Assert.assertTrue;

import com.velvaza.api.model.UserDetail;
import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;

public class XmppManagerTest {

    /** Job 5: XmppManager logs in to ejabberd as it does (user@host, PLAIN) over TLS; a push with extraSecurity "true" opens
     *  authComponentES. */
    @Test
    public void pushOpensTheExtraSecurityScreen() throws Exception {
        newMainPage main = new newMainPage();
        XMPPTCPConnection connection = connection(login(main));
        assertTrue(connection.isAuthenticated() && connection.isSecureConnection());

        StandIns.admin("push?user=" + StandIns.USER + "&kind=true");
        for (int i = 0; i < 100 && !shows(main, authComponentES.class); i++) {
            Thread.sleep(100);
        }
        assertTrue(shows(main, authComponentES.class));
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
        Field connection = XmppManager.class.getDeclaredField("connection");
        connection.setAccessible(true);
        return (XMPPTCPConnection) connection.get(xmpp);
    }

    static boolean shows(Container c, Class<?> screen) {
        for (Component child : c.getComponents()) {
            if (screen.isInstance(child) || child instanceof Container && shows((Container) child, screen)) {
                return true;
            }
        }
        return false;
    }
}
