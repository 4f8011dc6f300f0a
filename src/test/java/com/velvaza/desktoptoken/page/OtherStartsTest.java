package com.velvaza.desktoptoken.page;

import static org.junit.Assert.assertNotNull;

import java.awt.Window;
import org.junit.Test;

public class OtherStartsTest {

    private static void opens(Class<? extends Window> window) throws Exception {
        Window w = StandIns.window(window);
        assertNotNull(window.getSimpleName(), w);
        // Each window is disposed before the next start, so the next lookup cannot find it again.
        w.dispose();
    }

    /** The other starts of this package open their windows; PolicyTest's lists the stand-in's applications, and
     *  opens without them while the server cannot be reached. */
    @Test
    public void eachStartOpensItsWindow() throws Exception {
        // Closes earlier windows so that StandIns.window returns the one this start opens.
        StandIns.closeWindows();
        PolicyTest.main(new String[0]);
        opens(PolicyTest.class);
        // PolicyTest must still open when the application list cannot be fetched.
        StandIns.unreachable(() -> {
            PolicyTest.main(new String[0]);
            opens(PolicyTest.class); // with no application list
        });
        UploadQRFirstPage_2.main(new String[0]);
        opens(UploadQRFirstPage_2.class);
        Updater.main(new String[0]);
        opens(Updater.class);
        UpdaterBak.main(new String[0]);
        opens(UpdaterBak.class);
    }
}
