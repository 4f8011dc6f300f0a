package com.velvaza.desktoptoken.page;

import static com.velvaza.desktoptoken.page.StandIns.mouse;
import static com.velvaza.desktoptoken.page.StandIns.shown;
import static com.velvaza.desktoptoken.page.StandIns.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.toedter.calendar.JDateChooser;
import com.velvaza.api.constants.Constants;
import com.velvaza.api.model.ManagePolicyModelMain;
import com.velvaza.api.model.UserDetail;
import com.velvaza.api.test.CheckboxCountryListItem;
import com.velvaza.api.utility.HardwareAddress;
import com.velvaza.api.utility.WebServices;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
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
import lu.ralnerel.santec.jtimechooser.JTimeChooser;
import org.jdesktop.swingx.JXSearchField;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// The screens of the Manage Policy menu of the main window, against the account enrolled at the stand-ins.
public class ManagePolicyTest {

    private newMainPage nmp;

    @Before
    public void mainWindowWithTheAccount() throws Exception {
        StandIns.account();
        // Closes windows left by earlier classes, so that lookups by type find only this test's
        // windows.
        StandIns.closeWindows();
        // The main window is built on the event thread, and the test waits until it exists.
        SwingUtilities.invokeAndWait(() -> nmp = new newMainPage());
    }

    @After
    public void closeMainWindow() throws Exception {
        SwingUtilities.invokeAndWait(() -> nmp.dispose());
    }

    private <T> T open(String item, Class<T> screen) throws Exception {
        // The first screen of that type shown after choosing the menu item.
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
        click(shown(policyPage(), JList.class).get(0), text);
    }

    /** Clicks the first item of list that starts with text. */
    private static void click(JList<?> list, String text) throws Exception {
        ListModel<?> items = list.getModel();
        // Throws NoSuchElementException if no item starts with the text.
        int i = IntStream.range(0, items.getSize()).filter(k -> items.getElementAt(k).toString().startsWith(text)).findFirst().getAsInt();
        Rectangle cell = list.getCellBounds(i, i);
        // Press, release and click are all sent, because list selection reacts to the press and
        // the page's handlers may react to the click. The point lies inside the cell: 5 px from
        // its left edge, at half its height.
        for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
            mouse(list, id, new Point(cell.x + 5, cell.y + cell.height / 2));
        }
    }

    private static final DateTimeFormatter F = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /** A day of the coming years, so that policies of earlier runs kept by the stand-in do not overlap. */
    private static LocalDate day() {
        // floorMod keeps the offset in 0..2999, so the day falls from tomorrow up to 3000 days
        // ahead. An offset of 0 gives tomorrow.
        return LocalDate.now().plusDays(1 + Math.floorMod(System.nanoTime(), 3000));
    }

    /** The country selection that the add icon of USER COUNTRY POLICY opens. */
    private componentCountrySelection selectionPage() throws Exception {
        open("USER COUNTRY POLICY", componentUserPolicy.class);
        mouse(StandIns.iconLabel(policyPage(), "add-icon.png"), MouseEvent.MOUSE_CLICKED);
        return shown(nmp.getContentPane(), componentCountrySelection.class).get(0);
    }

    /** The Add page that Continue opens after these countries are clicked in turn. */
    private componentAddCountry addPage(String... clicks) throws Exception {
        componentCountrySelection selection = selectionPage();
        for (String country : clicks) {
            click(shown(selection, JList.class).get(0), country);
        }
        mouse(StandIns.iconLabel(selection, "continuee [1].png"), MouseEvent.MOUSE_CLICKED);
        return shown(nmp.getContentPane(), componentAddCountry.class).get(0);
    }

    /** Picks the days and times of the Add page, as a user does, and presses Submit. */
    private static void submit(componentAddCountry add, LocalDateTime from, LocalDateTime to) throws Exception {
        // On the Add page, index 0 of each chooser list is the From value and index 1 is the To
        // value.
        List<JDateChooser> days = shown(add, JDateChooser.class);
        List<JTimeChooser> times = shown(add, JTimeChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            // The date chooser holds the day at midnight and the time chooser holds the time of
            // day, so a period is split between both.
            days.get(0).setDate(date(from.toLocalDate().atStartOfDay()));
            times.get(0).setTime(date(from));
            days.get(1).setDate(date(to.toLocalDate().atStartOfDay()));
            times.get(1).setTime(date(to));
        });
        mouse(StandIns.iconLabel(add, "submit [1].png"), MouseEvent.MOUSE_CLICKED);
    }

    private static Date date(LocalDateTime t) {
        // The system zone is the one the choosers display in, so the formatted minutes match what
        // the page lists.
        return Date.from(t.atZone(ZoneId.systemDefault()).toInstant());
    }

    /** A country ticked then unticked on the selection page is not added; the one left ticked is. */
    @Test
    public void countryUntickedIsNotAdded() throws Exception {
        LocalDateTime from = day().atTime(9, 30), to = from.plusHours(2);
        // Peru is clicked twice, which ticks it and then unticks it.
        submit(addPage("Peru", "Peru", "Chile"), from, to);
        // A listed policy reads "Country ( From yyyy-MM-dd HH:mm - To yyyy-MM-dd HH:mm )". The
        // list itself is the failure message.
        assertTrue(policies().toString(), policies().contains("Chile ( From " + from.format(F) + " - To " + to.format(F) + " )"));
        assertTrue(policies().stream().noneMatch(p -> p.startsWith("Peru ( From " + from.format(F))));
    }

    /** Searching keeps the country names as the server gives them, and a country ticked before stays ticked. */
    @Test
    public void searchKeepsNamesAndTicks() throws Exception {
        componentCountrySelection selection = selectionPage();
        JList<?> countries = shown(selection, JList.class).get(0);
        click(countries, "Chile");
        JXSearchField search = shown(selection, JXSearchField.class).get(0);
        SwingUtilities.invokeAndWait(() -> {
            search.setText("chi");
            // setText alone does not filter the list. The key release is what runs the search, and
            // the lower-case "chi" checks that matching ignores case.
            search.dispatchEvent(new KeyEvent(search, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_I, 'i'));
        });
        CheckboxCountryListItem chile = IntStream.range(0, countries.getModel().getSize())
                .mapToObj(i -> (CheckboxCountryListItem) countries.getModel().getElementAt(i))
                .filter(c -> c.toString().equalsIgnoreCase("Chile")).findFirst().get();
        assertEquals("Chile", chile.toString());
        assertTrue(chile.isSelected());
    }

    /** A period that encloses a policy of the same country is refused on the page, before anything is sent. */
    @Test
    public void periodEnclosingAPolicyIsRefused() throws Exception {
        LocalDateTime from = day().atTime(10, 0);
        // The existing policy is created directly through WebServices. The page then tries a
        // period one hour wider on each side, which encloses it.
        assertEquals("success", new WebServices().submitAddCountry(StandIns.stored(), List.of("Peru"), from.format(F), from.plusHours(2).format(F)));
        componentAddCountry add = addPage("Peru");
        String sent = StandIns.printed(() -> submit(add, from.minusHours(1), from.plusHours(3)));
        assertTrue(StandIns.answer(JOptionPane.OK_OPTION).contains("duplicate time period"));
        // The captured output must not name addNewCountry, which shows that no request was made.
        assertFalse(sent, sent.contains("addNewCountry"));
    }

    /** A policy that ends later today is added. */
    @Test
    public void policyEndingTodayIsAdded() throws Exception {
        List<String> all = new Gson().fromJson(new WebServices().getManageAccount(StandIns.stored()), ManagePolicyModelMain.class)
                .getData().getAllCountryList();
        String country = all.get(Math.floorMod(System.nanoTime(), all.size())); // a policy of an earlier run today would overlap
        // The period runs from midnight to 23:59 of today, so its start is already past when it is
        // submitted.
        LocalDateTime from = LocalDate.now().atStartOfDay(), to = LocalDate.now().atTime(23, 59);
        submit(addPage(country), from, to);
        assertTrue(policies().toString(), policies().contains(country + " ( From " + from.format(F) + " - To " + to.format(F) + " )"));
    }

    /** After a delete is cancelled, Modify opens the policy ticked then, not the one of the cancelled delete. */
    @Test
    public void modifyAfterACancelledDeleteOpensTheTickedPolicy() throws Exception {
        LocalDateTime from = day().atTime(9, 30);
        String t1 = from.format(F);
        // Both countries get the same period, so only the tick tells them apart.
        assertEquals("success", new WebServices().submitAddCountry(StandIns.stored(), List.of("Peru", "Chile"), t1, from.plusHours(2).format(F)));
        open("USER COUNTRY POLICY", componentUserPolicy.class);
        tick("Peru ( From " + t1);
        mouse(StandIns.iconLabel(policyPage(), "delete [1].png"), MouseEvent.MOUSE_CLICKED);
        // The delete is cancelled after Peru was ticked for it.
        StandIns.answer(JOptionPane.CANCEL_OPTION);
        tick("Chile ( From " + t1);
        mouse(StandIns.iconLabel(policyPage(), "calendar(1).png"), MouseEvent.MOUSE_CLICKED);
        assertTrue(texts(shown(nmp.getContentPane(), componentEditCountryPolicy.class).get(0)).contains("Chile"));
    }

    /** The policy page opened with no user, which shows the first stored account, deletes that account's policy. */
    @Test
    public void pageOpenedWithoutUserDeletesThePolicy() throws Exception {
        LocalDateTime from = day().atTime(9, 30);
        String t1 = from.format(F);
        UserDetail first = new DBUtility().fetchAllUserDetail().get(0);
        assertEquals("success", new WebServices().submitAddCountry(first, List.of("Peru"), t1, from.plusHours(2).format(F)));
        // Null user arguments make the page fall back to the first stored account. That is why its
        // policy is created for fetchAllUserDetail().get(0).
        SwingUtilities.invokeAndWait(() -> nmp.managePolicyPage(null, null));
        tick("Peru ( From " + t1);
        mouse(StandIns.iconLabel(policyPage(), "delete [1].png"), MouseEvent.MOUSE_CLICKED);
        StandIns.answer(JOptionPane.OK_OPTION);
        // The list is refreshed after the server answers, so the check polls with until.
        assertTrue(StandIns.until(() -> policies().stream().noneMatch(p -> p.startsWith("Peru ( From " + t1))));
    }

    /** A country policy of the list, edited to end a day later, then deleted. */
    @Test
    public void countryPolicyEditedThenDeleted() throws Exception {
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
        LocalDateTime from = LocalDate.now().plusDays(1 + System.nanoTime() % 3000).atTime(9, 30);
        // t2Edited is the old end moved one day later. For example, 09:30 on day D gives 11:30 on
        // D+1.
        String t1 = from.format(f), t2 = from.plusHours(2).format(f), t2Edited = from.plusDays(1).plusHours(2).format(f);
        assertEquals("success", new WebServices().submitAddCountry(StandIns.stored(), List.of("Peru"), t1, t2));

        open("USER COUNTRY POLICY", componentUserPolicy.class);
        tick("Peru ( From " + t1);
        mouse(StandIns.iconLabel(policyPage(), "calendar(1).png"), MouseEvent.MOUSE_CLICKED);
        componentEditCountryPolicy edit = shown(nmp.getContentPane(), componentEditCountryPolicy.class).get(0);
        JDateChooser to = shown(edit, JDateChooser.class).get(1);
        // Only the date of the To chooser changes, so the end keeps its time of day.
        SwingUtilities.invokeAndWait(() -> to.setDate(Date.from(from.toLocalDate().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant())));
        mouse(StandIns.iconLabel(edit, "submit [1].png"), MouseEvent.MOUSE_CLICKED);
        assertTrue(policies().toString(), policies().contains("Peru ( From " + t1 + " - To " + t2Edited + " )"));

        tick("Peru ( From " + t1);
        mouse(StandIns.iconLabel(policyPage(), "delete [1].png"), MouseEvent.MOUSE_CLICKED);
        StandIns.answer(JOptionPane.OK_OPTION);
        assertTrue(StandIns.until(() -> policies().stream().noneMatch(p -> p.startsWith("Peru ( From " + t1))));
    }

    /** MANAGE IMAP shows the server's IMAP status; its button switches it, as the page shows when opened again. */
    @Test
    public void imapStatusSwitched() throws Exception {
        AbstractButton imap = shown(open("MANAGE IMAP", componentDeviceImap.class), AbstractButton.class).get(0);
        // The button offers the opposite of the current state: "Disable IMAP" means IMAP is on.
        boolean enabled = imap.getText().equals("Disable IMAP");
        assertEquals(enabled ? "TRUE" : "FALSE", new WebServices().getImapStatus(StandIns.stored()));
        mouse(imap, MouseEvent.MOUSE_CLICKED);
        // The switch first asks for confirmation and then shows the server's answer in a second
        // dialog.
        StandIns.answer(JOptionPane.YES_OPTION);
        assertEquals("success", StandIns.answer(JOptionPane.OK_OPTION));

        imap = shown(open("MANAGE IMAP", componentDeviceImap.class), AbstractButton.class).get(0);
        assertEquals(enabled ? "Enable IMAP" : "Disable IMAP", imap.getText());
    }

    /** MANAGE ACTIVATED DEVICES lists this device; deleting it removes every local account and reopens enrolment. */
    @Test
    public void thisDeviceDeletedReopensEnrolment() throws Exception {
        UserDetail account = StandIns.stored();
        String thisDevice = HardwareAddress.getMacAddress();
        componentActivatedDevicesPolicy row = StandIns.managePolicy(nmp, "MANAGE ACTIVATED DEVICES", componentActivatedDevicesPolicy.class)
                .stream().filter(r -> texts(r).contains(thisDevice)).findFirst().get();
        // This device's row carries "desktopXMPP".
        assertTrue(texts(row).contains("desktopXMPP"));

        mouse(StandIns.iconLabel(row, "delete [1].png"), MouseEvent.MOUSE_CLICKED);
        StandIns.answer(JOptionPane.OK_OPTION);
        // Deleting this device clears the local store, closes the main window and opens the
        // enrolment window.
        UploadQRSecondPage enrolment = StandIns.window(UploadQRSecondPage.class);
        assertNotNull(enrolment);
        enrolment.dispose();
        assertTrue(new DBUtility().fetchAllUserDetail().isEmpty());
        assertFalse(nmp.isShowing());
        assertFalse(new WebServices().getManageAccount(account).contains(thisDevice));
    }

    /** Deleting this device after the server dropped it meanwhile shows the server's answer and gives the cursor back. */
    @Test
    public void deviceDroppedMeanwhileShowsTheAnswer() throws Exception {
        UserDetail account = StandIns.stored();
        String thisDevice = HardwareAddress.getMacAddress();
        componentActivatedDevicesPolicy row = StandIns.managePolicy(nmp, "MANAGE ACTIVATED DEVICES", componentActivatedDevicesPolicy.class)
                .stream().filter(r -> texts(r).contains(thisDevice)).findFirst().get();
        try {
            // dropped by another session of the account
            assertEquals("success", new WebServices().deleteCountry(account, null, Constants.ACTIVATED_DEVICES, thisDevice));
            mouse(StandIns.iconLabel(row, "delete [1].png"), MouseEvent.MOUSE_CLICKED);
            StandIns.answer(JOptionPane.OK_OPTION);
            assertEquals("Device not registered", StandIns.answer(JOptionPane.OK_OPTION));
            // After the refusal, the wait cursor has to be reset to the default.
            assertEquals(Cursor.DEFAULT_CURSOR, nmp.getCursor().getType());
        } finally {
            new DBUtility().deleteAllUser(); // the next test enrols the account again
        }
    }
}
