package com.velvaza.desktoptoken.page;

import static com.velvaza.desktoptoken.page.StandIns.mouse;
import static com.velvaza.desktoptoken.page.StandIns.shown;
import static com.velvaza.desktoptoken.page.StandIns.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.toedter.calendar.JDateChooser;
import com.velvaza.api.model.UserDetail;
import com.velvaza.api.utility.HardwareAddress;
import com.velvaza.api.utility.WebServices;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// The screens of the Manage Policy menu of the main window, against the account enrolled at the stand-ins.
public class ManagePolicyTest {

    private newMainPage nmp;

    @Before
    public void mainWindowWithTheAccount() throws Exception {
        StandIns.account();
        StandIns.closeWindows();
        SwingUtilities.invokeAndWait(() -> nmp = new newMainPage());
    }

    @After
    public void closeMainWindow() throws Exception {
        SwingUtilities.invokeAndWait(() -> nmp.dispose());
    }

    private <T> T open(String item, Class<T> screen) throws Exception {
        return StandIns.managePolicy(nmp, item, screen).get(0);
    }

    private componentUserPolicy policyPage() {
        return shown(nmp.getContentPane(), componentUserPolicy.class).get(0);
    }

    private List<String> policies() {
        ListModel<?> items = shown(policyPage(), JList.class).get(0).getModel();
        return IntStream.range(0, items.getSize()).mapToObj(i -> items.getElementAt(i).toString()).collect(Collectors.toList());
    }

    /** Clicks the item of the policy list that starts with text, as a user ticks it. */
    private void tick(String text) throws Exception {
        int i = IntStream.range(0, policies().size()).filter(k -> policies().get(k).startsWith(text)).findFirst().getAsInt();
        JList<?> list = shown(policyPage(), JList.class).get(0);
        Rectangle cell = list.getCellBounds(i, i);
        for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
            mouse(list, id, new Point(cell.x + 5, cell.y + cell.height / 2));
        }
    }

    /** Job 10: a country policy of the list, edited to end a day later, then deleted. */
    @Test
    public void countryPolicyEditedThenDeleted() throws Exception {
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
        LocalDateTime from = LocalDate.now().plusDays(1 + System.nanoTime() % 3000).atTime(9, 30);
        String t1 = from.format(f), t2 = from.plusHours(2).format(f), t2Edited = from.plusDays(1).plusHours(2).format(f);
        assertEquals("success", new WebServices().submitAddCountry(StandIns.stored(), List.of("Peru"), t1, t2));

        open("USER COUNTRY POLICY", componentUserPolicy.class);
        tick("Peru ( From " + t1);
        mouse(StandIns.iconLabel(policyPage(), "calendar(1).png"), MouseEvent.MOUSE_CLICKED);
        componentEditCountryPolicy edit = shown(nmp.getContentPane(), componentEditCountryPolicy.class).get(0);
        JDateChooser to = shown(edit, JDateChooser.class).get(1);
        SwingUtilities.invokeAndWait(() -> to.setDate(Date.from(from.toLocalDate().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant())));
        mouse(StandIns.iconLabel(edit, "submit [1].png"), MouseEvent.MOUSE_CLICKED);
        assertTrue(policies().toString(), policies().contains("Peru ( From " + t1 + " - To " + t2Edited + " )"));

        tick("Peru ( From " + t1);
        mouse(StandIns.iconLabel(policyPage(), "delete [1].png"), MouseEvent.MOUSE_CLICKED);
        StandIns.answer(JOptionPane.OK_OPTION);
        assertTrue(StandIns.until(() -> policies().stream().noneMatch(p -> p.startsWith("Peru ( From " + t1))));
    }

    /** Job 14: MANAGE IMAP shows the server's IMAP status; its button switches it, as the page shows when opened again. */
    @Test
    public void imapStatusSwitched() throws Exception {
        AbstractButton imap = shown(open("MANAGE IMAP", componentDeviceImap.class), AbstractButton.class).get(0);
        boolean enabled = imap.getText().equals("Disable IMAP");
        assertEquals(enabled ? "TRUE" : "FALSE", new WebServices().getImapStatus(StandIns.stored()));
        mouse(imap, MouseEvent.MOUSE_CLICKED);
        StandIns.answer(JOptionPane.YES_OPTION);
        assertEquals("success", StandIns.answer(JOptionPane.OK_OPTION));

        imap = shown(open("MANAGE IMAP", componentDeviceImap.class), AbstractButton.class).get(0);
        assertEquals(enabled ? "Enable IMAP" : "Disable IMAP", imap.getText());
    }

    /** Job 11: MANAGE ACTIVATED DEVICES lists this device; deleting it removes every local account and reopens enrolment. */
    @Test
    public void thisDeviceDeletedReopensEnrolment() throws Exception {
        UserDetail account = StandIns.stored();
        String thisDevice = HardwareAddress.getMacAddress();
        componentActivatedDevicesPolicy row = StandIns.managePolicy(nmp, "MANAGE ACTIVATED DEVICES", componentActivatedDevicesPolicy.class)
                .stream().filter(r -> texts(r).contains(thisDevice)).findFirst().get();
        assertTrue(texts(row).contains("desktopXMPP"));

        mouse(StandIns.iconLabel(row, "delete [1].png"), MouseEvent.MOUSE_CLICKED);
        StandIns.answer(JOptionPane.OK_OPTION);
        UploadQRSecondPage enrolment = StandIns.window(UploadQRSecondPage.class);
        assertNotNull(enrolment);
        enrolment.dispose();
        assertTrue(new DBUtility().fetchAllUserDetail().isEmpty());
        assertFalse(nmp.isShowing());
        assertFalse(new WebServices().getManageAccount(account).contains(thisDevice));
    }
}
