package com.velvaza.desktoptoken.page;

import static org.junit.Assert.assertTrue;

import com.velvaza.api.model.UserDetail;
import java.awt.Component;
import java.awt.Container;
import org.junit.Test;

public class XmppManagerTest {

    /** Job 5: XmppManager logs in to ejabberd as it does (user@host, PLAIN); a push with extraSecurity "true" opens authComponentES. */
    @Test
    public void pushOpensTheExtraSecurityScreen() throws Exception {
        UserDetail account = StandIns.account();
        newMainPage main = new newMainPage();
        XmppManager xmpp = new XmppManager(account.getXmppServerIP(), Integer.parseInt(account.getXmppServerPort()),
                account.getUsername(), account.getPassword(), main);
        xmpp.init();
        xmpp.performLogin(account.getUsername() + "@" + account.getXmppServerIP(), account.getPassword());

        StandIns.admin("push?user=" + StandIns.USER + "&kind=true");
        for (int i = 0; i < 100 && !shows(main, authComponentES.class); i++) {
            Thread.sleep(100);
        }
        assertTrue(shows(main, authComponentES.class));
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
