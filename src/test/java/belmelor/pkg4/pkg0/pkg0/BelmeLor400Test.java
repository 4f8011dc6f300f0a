package belmelor.pkg4.pkg0.pkg0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.velvaza.desktoptoken.page.DBUtility;
import com.velvaza.desktoptoken.page.StandIns;
import com.velvaza.desktoptoken.page.UploadQRSecondPage;
import com.velvaza.desktoptoken.page.componentMultiOTP;
import com.velvaza.desktoptoken.page.newMainPage;
import java.awt.Window;
import java.util.Arrays;
import org.junit.Test;

public class BelmeLor400Test {

    /** No stored account opens the enrolment window and no main window; with the account, the main window with its tile. */
    @Test
    public void startOpensEnrolmentWithoutAnAccountAndTheMainWindowWithOne() throws Exception {
        // Empties the same home-folder database the application uses.
        new DBUtility().deleteAllUser();
        StandIns.closeWindows();
        BelmeLor400.main(new String[0]);
        UploadQRSecondPage enrolment = StandIns.window(UploadQRSecondPage.class);
        assertNotNull(enrolment);
        // Only a showing main window counts.
        assertFalse(Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof newMainPage && w.isShowing()));
        enrolment.dispose();

        // With one account stored, main takes the other path.
        StandIns.account();
        StandIns.closeWindows();
        BelmeLor400.main(new String[0]);
        newMainPage main = StandIns.window(newMainPage.class);
        // One tile per stored account.
        assertEquals(1, StandIns.shown(main.getContentPane(), componentMultiOTP.class).size());
        main.dispose();
    }
}
