/*
 * A Swing panel that shows the one-time code for one stored account. The code is recomputed once a
 * second from the account's seed and step and a shared time offset, next to the account's email
 * and a "domain : application" label. Icons on the panel copy the code, reopen the QR page, delete
 * the account on the server and then locally, or fetch the account's policy model and open a popup
 * menu whose items pass that model to the parent page. The two labels double as the lookup key:
 * the handlers split the application label on ':' to re-read the account from local storage. A
 * click on the panel itself sends the request held in the parent JSON field to the parent page's
 * auth or extra-security screen.
 */
package com.velvaza.desktoptoken.page;

import com.velvaza.api.constants.Constants;
import com.velvaza.api.model.ManagePolicyModelMain;
import com.velvaza.api.model.UserDetail;
import com.velvaza.api.utility.HardwareAddress;
import com.velvaza.api.utility.RFC4226;
import com.velvaza.api.utility.Toast;
import com.velvaza.api.utility.WebServices;
import com.google.gson.Gson;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.Timer;

import org.json.JSONObject;

public class componentMultiOTP extends JPanel {

    public String uname = "";
    public String appName = "";
    public String date = "";
    public String location = "";
    public String ip = "";
    public String details = "";
    public String appId = "";
    public String Key = "";
    public String Organization = "";
    /**
     * Request JSON read by the panel's click listener at click time. It must hold the keys User,
     * IP, Date, AppName, Organization, Key, appId, city and country, because getString throws on a
     * missing key and that click is then dropped silently.
     */
    public JSONObject parent = null;
    public int type = 0;
    public int success = 1;
    /**
     * Parent page, set only by the two-argument constructor, which also puts the same object in
     * thisNewMainPageObject; the icon handlers use pF and the menu items use the other reference.
     */
    public newMainPage pF = null;
    public UserDetail userDetail;
    /**
     * Refresh timer. It stays null with the no-argument constructor, which is why addNotify and
     * removeNotify check it.
     */
    public Timer tm;
    newMainPage thisNewMainPageObject;
    /**
     * Starts non-null, so until the policy icon is clicked the menu items take their else branch
     * with this empty model. The policy click replaces it with the parsed server reply. Gson
     * returns null for a null or empty body, and the items then fetch the account data themselves.
     */
    public ManagePolicyModelMain managePolicyModelMain = new ManagePolicyModelMain();
    /**
     * Shared helper used by the delete and refresh handlers; the menu actions and the policy click
     * create their own instances instead.
     */
    public DBUtility dbUtility = new DBUtility();
    /**
     * Filled by whichever constructor runs, and shown by the policy icon click at the mouse
     * position.
     */
    JPopupMenu menu = new JPopupMenu("Popup");
    /**
     * Creates new form componentMultiOTP
     */
    public componentMultiOTP(){

        // the menu actions below use the policy model as it is when the menu is built
        final ManagePolicyModelMain managePolicyModelMain = this.managePolicyModelMain;
        // The no-argument form builds only the four menu items. It never calls initComponents and
        // never sets the parent page, so the labels, timer and click listener exist only with the
        // two-argument constructor. Inside these listeners userDetail in the else branch is the
        // panel's field.
        JMenuItem item = new JMenuItem("USER COUNTRY POLICY");
        item.setForeground(new Color(21, 69, 141));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                System.out.println("USER COUNTRY POLICY1111111111111111111111111111111111");
                // When no model is held, this item re-reads the panel's own account from the
                // labels and fetches its account data before opening the policy page.
                if (managePolicyModelMain == null) {
                    UserDetail userDetail = new UserDetail();
                    // lbl_app holds "domain : application". For "corp : mail", split(":") gives
                    // "corp " and " mail", which trim to domain corp and application mail; the
                    // arguments are passed as email, application, domain.
                    userDetail = new DBUtility().fetchUserOnEmail(lbl_uname.getText(), lbl_app.getText().split(":")[1].trim(), lbl_app.getText().split(":")[0].trim());
                    String returnJsonObject = new WebServices().getManageAccount(userDetail);
                    Gson gson = new Gson();
                    ManagePolicyModelMain managePolicyModelMain = null;
                    try {
                        // A body that is not valid JSON makes Gson throw, and the raw reply is
                        // then shown to the user as the message.
                        managePolicyModelMain = gson.fromJson(returnJsonObject, ManagePolicyModelMain.class);
                        System.out.println("======================managePolicyModelMain=============" + managePolicyModelMain);
                        thisNewMainPageObject.managePolicyPage(managePolicyModelMain, userDetail);
                    } catch (Exception e1) {
                        JOptionPane.showMessageDialog(null, returnJsonObject);
                    }
                } else {
                    thisNewMainPageObject.managePolicyPage(managePolicyModelMain, userDetail);
                }

            }
        });
        menu.add(item);
        menu.addSeparator();

        item = new JMenuItem("MANAGE ACTIVATED DEVICES");
        item.setForeground(new Color(21, 69, 141));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                System.out.println("MANAGE ACTIVATED DEVICES");
                if (managePolicyModelMain == null) {
                    // Unlike the country policy item, this item looks up the first locally stored
                    // account, not this panel's account. A null or empty list leaves the click
                    // with no effect.
                    List<UserDetail> userDetails = new DBUtility().fetchAllUserDetail();
                    UserDetail userDetail = new UserDetail();
                    if (userDetails != null && userDetails.size() > 0) {
                        userDetail = new DBUtility().fetchUserOnEmail(userDetails.get(0).getEmail(), userDetails.get(0).getApplication(), userDetails.get(0).getDomain());
                        String returnJsonObject = null;
                        // Here the service call sits inside the try, so a failure of the call
                        // itself also lands in the dialog, with whatever reply was received by
                        // then.
                        try {
                            returnJsonObject = new WebServices().getManageAccount(userDetail);
                            Gson gson = new Gson();
                            ManagePolicyModelMain managePolicyModelMain = gson.fromJson(returnJsonObject, ManagePolicyModelMain.class);
                            System.out.println("======================managePolicyModelMain=============" + managePolicyModelMain);
                            thisNewMainPageObject.manageActivatedDevices(managePolicyModelMain, userDetail);
                        } catch (Exception e1) {
                            JOptionPane.showMessageDialog(null, returnJsonObject);
                        }
                    }
                } else {
                    thisNewMainPageObject.manageActivatedDevices(managePolicyModelMain, userDetail);
                }
            }
        });
        menu.add(item);
        menu.addSeparator();

        item = new JMenuItem("MANAGE WIFI DEVICES");
        item.setForeground(new Color(21, 69, 141));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                System.out.println("MANAGE WIFI DEVICES");
                if (managePolicyModelMain == null) {
                    List<UserDetail> userDetails = new DBUtility().fetchAllUserDetail();
                    UserDetail userDetail = new UserDetail();
                    if (userDetails != null && userDetails.size() > 0) {
                        userDetail = new DBUtility().fetchUserOnEmail(userDetails.get(0).getEmail(), userDetails.get(0).getApplication(), userDetails.get(0).getDomain());
                        String returnJsonObject = new WebServices().getManageAccount(userDetail);
                        try {
                            Gson gson = new Gson();
                            ManagePolicyModelMain managePolicyModelMain = gson.fromJson(returnJsonObject, ManagePolicyModelMain.class);
                            System.out.println("======================managePolicyModelMain=============" + managePolicyModelMain);
                            thisNewMainPageObject.manageWIFIDevices(managePolicyModelMain, userDetail);
                        } catch (Exception e1) {
                            JOptionPane.showMessageDialog(null, returnJsonObject);
                        }
                    }
                } else {
                    thisNewMainPageObject.manageWIFIDevices(managePolicyModelMain, userDetail);
                }
            }
        });
        menu.add(item);
        menu.addSeparator();

        item = new JMenuItem("MANAGE DEVICE DECISIONS");
        item.setForeground(new Color(21, 69, 141));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                System.out.println("MANAGE DEVICE DECISIONS");
                if (managePolicyModelMain == null) {
                    List<UserDetail> userDetails = new DBUtility().fetchAllUserDetail();
                    UserDetail userDetail = new UserDetail();
                    if (userDetails != null && userDetails.size() > 0) {
                        userDetail = new DBUtility().fetchUserOnEmail(userDetails.get(0).getEmail(), userDetails.get(0).getApplication(), userDetails.get(0).getDomain());
                        String returnJsonObject = new WebServices().getManageAccount(userDetail);
                        Gson gson = new Gson();
                        ManagePolicyModelMain managePolicyModelMain = null;
                        try {
                            managePolicyModelMain = gson.fromJson(returnJsonObject, ManagePolicyModelMain.class);
                            System.out.println("======================managePolicyModelMain=============" + managePolicyModelMain);
                            // Same flow as the other device items: the first stored account is
                            // used, and a reply that does not parse is shown raw in a dialog.
                            thisNewMainPageObject.manageDeviceDecisions(managePolicyModelMain, userDetail);
                        } catch (Exception e1) {
                            JOptionPane.showMessageDialog(null, returnJsonObject);
                        }
                    }
                } else {
                    thisNewMainPageObject.manageDeviceDecisions(managePolicyModelMain, userDetail);
                }
            }
        });
        menu.add(item);
        menu.addSeparator();
    }

    /**
     * Builds the form and records the parent page and account. It then adds five menu items,
     * starts the code timer and attaches the click listener. The order matters because the labels
     * must exist before the menu and the timer use them.
     */
    public componentMultiOTP(newMainPage parentForm, final UserDetail userDetail) {
        this.initComponents();

        pF = parentForm;
        thisNewMainPageObject = parentForm;
        // Inside the listeners below, userDetail is this constructor parameter, the account the
        // panel was built for; at this point the field refers to the same object.
        this.userDetail = userDetail;


        JMenuItem item = new JMenuItem("USER COUNTRY POLICY");
        item.setForeground(new Color(21, 69, 141));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                System.out.println("USER COUNTRY POLICY1111111111111111111111111111111111");
                // Here the name refers to the field and is read at click time, so the else branch
                // passes on the model stored by the last policy icon click, together with the
                // panel's own account.
                if (managePolicyModelMain == null) {
                    UserDetail userDetail1 = new UserDetail();
                    userDetail1 = new DBUtility().fetchUserOnEmail(lbl_uname.getText(), lbl_app.getText().split(":")[1].trim(), lbl_app.getText().split(":")[0].trim());
                    String returnJsonObject = new WebServices().getManageAccount(userDetail1);
                    Gson gson = new Gson();
                    // This branch has no handler around the parse, so a malformed body propagates
                    // out of the listener and no dialog appears.
                    ManagePolicyModelMain managePolicyModelMain = gson.fromJson(returnJsonObject, ManagePolicyModelMain.class);
                    System.out.println("======================managePolicyModelMain=============" + managePolicyModelMain);
                    thisNewMainPageObject.managePolicyPage(managePolicyModelMain, userDetail1);
                } else {
                    thisNewMainPageObject.managePolicyPage(managePolicyModelMain, userDetail);
                }

            }
        });
        menu.add(item);
        menu.addSeparator();

        item = new JMenuItem("MANAGE ACTIVATED DEVICES");
        item.setForeground(new Color(21, 69, 141));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                System.out.println("MANAGE ACTIVATED DEVICES");
                if (managePolicyModelMain == null) {
                    // In the null branch, the three device items look up the first account in
                    // local storage rather than this panel's account; when nothing is stored the
                    // click does nothing.
                    List<UserDetail> userDetails = new DBUtility().fetchAllUserDetail();
                    UserDetail userDetail1 = new UserDetail();
                    if (userDetails != null && userDetails.size() > 0) {
                        userDetail1 = new DBUtility().fetchUserOnEmail(userDetails.get(0).getEmail(), userDetails.get(0).getApplication(), userDetails.get(0).getDomain());
                        String returnJsonObject = new WebServices().getManageAccount(userDetail1);
                        Gson gson = new Gson();
                        ManagePolicyModelMain managePolicyModelMain = gson.fromJson(returnJsonObject, ManagePolicyModelMain.class);
                        System.out.println("======================managePolicyModelMain=============" + managePolicyModelMain);
                        thisNewMainPageObject.manageActivatedDevices(managePolicyModelMain, userDetail1);
                    }
                } else {
                    thisNewMainPageObject.manageActivatedDevices(managePolicyModelMain, userDetail);
                }
            }
        });
        menu.add(item);
        menu.addSeparator();

        item = new JMenuItem("MANAGE WIFI DEVICES");
        item.setForeground(new Color(21, 69, 141));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                System.out.println("MANAGE WIFI DEVICES");
                if (managePolicyModelMain == null) {
                    List<UserDetail> userDetails = new DBUtility().fetchAllUserDetail();
                    UserDetail userDetail1 = new UserDetail();
                    if (userDetails != null && userDetails.size() > 0) {
                        userDetail1 = new DBUtility().fetchUserOnEmail(userDetails.get(0).getEmail(), userDetails.get(0).getApplication(), userDetails.get(0).getDomain());
                        String returnJsonObject = new WebServices().getManageAccount(userDetail1);
                        Gson gson = new Gson();
                        ManagePolicyModelMain managePolicyModelMain = gson.fromJson(returnJsonObject, ManagePolicyModelMain.class);
                        System.out.println("======================managePolicyModelMain=============" + managePolicyModelMain);
                        thisNewMainPageObject.manageWIFIDevices(managePolicyModelMain, userDetail1);
                    }
                } else {
                    thisNewMainPageObject.manageWIFIDevices(managePolicyModelMain, userDetail);
                }
            }
        });
        menu.add(item);
        menu.addSeparator();

        item = new JMenuItem("MANAGE DEVICE DECISIONS");
        item.setForeground(new Color(21, 69, 141));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                System.out.println("MANAGE DEVICE DECISIONS");
                if (managePolicyModelMain == null) {
                    List<UserDetail> userDetails = new DBUtility().fetchAllUserDetail();
                    UserDetail userDetail1 = new UserDetail();
                    if (userDetails != null && userDetails.size() > 0) {
                        userDetail1 = new DBUtility().fetchUserOnEmail(userDetails.get(0).getEmail(), userDetails.get(0).getApplication(), userDetails.get(0).getDomain());
                        String returnJsonObject = new WebServices().getManageAccount(userDetail1);
                        Gson gson = new Gson();
                        ManagePolicyModelMain managePolicyModelMain = gson.fromJson(returnJsonObject, ManagePolicyModelMain.class);
                        System.out.println("======================managePolicyModelMain=============" + managePolicyModelMain);
                        thisNewMainPageObject.manageDeviceDecisions(managePolicyModelMain, userDetail1);
                    }
                } else {
                    thisNewMainPageObject.manageDeviceDecisions(managePolicyModelMain, userDetail);
                }
            }
        });
        menu.add(item);
        menu.addSeparator();

        item = new JMenuItem("MANAGE IMAP");
        item.setForeground(new Color(21, 69, 141));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                System.out.println("MANAGE IMAP");
                if (managePolicyModelMain == null) {
                    List<UserDetail> userDetails = new DBUtility().fetchAllUserDetail();
                    UserDetail userDetail1 = new UserDetail();
                    // The IMAP item checks only that some account is stored. It then looks up this
                    // panel's account from the labels and reports a reply that does not parse in a
                    // dialog.
                    if (userDetails != null && userDetails.size() > 0) {

                        userDetail1 = new DBUtility().fetchUserOnEmail(lbl_uname.getText(), lbl_app.getText().split(":")[1].trim(), lbl_app.getText().split(":")[0].trim());
                        String returnJsonObject = new WebServices().getManageAccount(userDetail1);
                        Gson gson = new Gson();
                        try {
                            ManagePolicyModelMain managePolicyModelMain = gson.fromJson(returnJsonObject, ManagePolicyModelMain.class);
                            System.out.println("======================managePolicyModelMain=============" + managePolicyModelMain);
                            thisNewMainPageObject.manageDeviceImap(managePolicyModelMain, userDetail1);
                        } catch (Exception e1) {
                            JOptionPane.showMessageDialog(null, returnJsonObject);
                        }

                    }
                } else {
                    thisNewMainPageObject.manageDeviceImap(managePolicyModelMain, userDetail);
                }
            }
        });
        menu.add(item);
        menu.addSeparator();


        // Tick period in milliseconds. Because the initial delay is zero, the first code appears
        // as soon as the timer starts.
        final int delay = 1000;
        final DBUtility dbu = new DBUtility();
        // Settings row read once at construction. Index 15 supplies the offset in seconds that is
        // subtracted from the current time before it is divided into steps.
        final String[] vals = dbu.selectDetail();
        // The seed is captured once, so a seed changed later in storage is not picked up by this
        // panel's timer.
        final String seed = userDetail.getSeed();

        try {

            // This text format is the lookup key for every handler. The designer default text has
            // no ':', so index 1 of the split does not exist until this runs.
            lbl_uname.setText(userDetail.getEmail());
            lbl_app.setText(userDetail.getDomain() + " : " + userDetail.getApplication());
            lbl_uname.setVisible(true);
            lbl_app.setVisible(true);
        } catch (Exception aa_e) {
            aa_e.printStackTrace();
        }

        ActionListener taskPerformer = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // Step and offset are parsed on every tick. A non-numeric value, a missing
                    // index 15 or a step of zero (integer division by zero) throws, and the catch
                    // below hides the code.
                    int step = Integer.parseInt(userDetail.getCtr());
                    int offset = Integer.parseInt(vals[15]);

                    RFC4226 otpGen = new RFC4226();

                    long seconds = System.currentTimeMillis() / 1000;
                    // With step 30, offset 0 and 1000 seconds since the epoch, counter is 1000 /
                    // 30 = 33 and remSec is 30 - (1000 % 30) = 30 - 10 = 20. The label shows the
                    // code for window 33 with "20 secs" left, and counter moves to 34 when the
                    // remainder wraps.
                    long counter = (seconds - offset) / step;
                    long remSec = step - ((seconds - offset) % step);

                    // The time-derived counter feeds the counter-based generator, so a generator
                    // using the same seed, step and offset yields the same code for the whole
                    // window.
                    String otp = otpGen.getOTP(seed, counter);

                    // This 38-point font replaces the 72-point designer font on every tick.
                    Font customFont = new Font("SansSerif", Font.BOLD, 38);
                    lbl_otp.setFont(customFont);
                    lbl_otp.setText(otp);
                    refreshSeed.setVisible(true);
                    lbl_otp.setVisible(true);
                    expireTimeFrame.setText(remSec + " secs");
                    expireTimeFrame.setVisible(true);
                    repaint();

                } catch (Exception ex) {
                    // On failure only the code label is hidden; the countdown and the refresh icon
                    // keep their last state.
                    lbl_otp.setVisible(false);
                    ex.printStackTrace();

                }
            }
        };
        // Swing timer actions run on the event dispatch thread, so the tick updates the labels
        // directly.
        tm = new Timer(delay, taskPerformer);
        tm.setInitialDelay(0);
        tm.start();

        // One click handler is shared by pp_lbl_type and the panel. It turns the parent JSON
        // request into a call on the parent page.
        java.awt.event.MouseListener myCommonListener = new java.awt.event.MouseListener() {
            public void mouseClicked(java.awt.event.MouseEvent e) {
                try {

                    // parent is read at click time. If it is null, lacks a key, or the parent page
                    // throws, the outer catch ends the click with no message.
                    JSONObject jObj = parent;
                    String uname = jObj.getString("User").trim();
                    String ip = jObj.getString("IP").trim();
                    String date = jObj.getString("Date").trim();
                    String appname = jObj.getString("AppName").trim();
                    String Organization = jObj.getString("Organization").trim();
                    String rankey = jObj.getString("Key").trim();
                    String appId = jObj.getString("appId").trim();
                    String details = "Login Request";
                    // City and country are joined and commas at either end are stripped. "Paris"
                    // and "France" give "Paris,France", while an empty city gives ",France", which
                    // becomes "France".
                    String loc = jObj.getString("city").trim() + "," + jObj.getString("country").trim();
                    loc = org.apache.commons.lang.StringUtils.strip(loc, ",");

                    final DBUtility dbu = new DBUtility();
                    // A fresh settings row is read on each click; indexes 5, 7 and 11 are passed
                    // unchanged to the parent page.
                    final String[] dets = dbu.selectDetail();

                    boolean eS = false;

                    // A missing extraSecurity key throws from getString and is ignored, which
                    // leaves the flag false. Only a value that trims and lowercases to "true" sets
                    // it.
                    try {
                        if (jObj.getString("extraSecurity").trim().toLowerCase().equals("true")) {
                            eS = true;
                        }
                    } catch (Exception eee) {
                        //we dont do nothing with this                        
                    }
                    // The two calls depend on the flag and never both run: without it the normal
                    // auth page loads, with it the extra-security page. Both pass the IP twice and
                    // the fixed source tag "fromPull".
                    if (uname != null && ip != null) {
                        if (!eS) {
                            pF.loadAuth(uname, dets[5], appname, appId, dets[7], ip, ip, loc, date, dets[11], rankey, details, "fromPull");
                        }
                    }

                    if (uname != null && ip != null && eS) {
                        pF.loadExtraSecurity(uname, dets[5], appname, appId, dets[7], ip, ip, loc, date, dets[11], rankey, details, "fromPull");
                    }
                } catch (Exception rrr) {
                }

            }

            // Only clicks are handled; the interface requires the other mouse events, and they do
            // nothing.
            public void mousePressed(java.awt.event.MouseEvent e) {
            }

            public void mouseReleased(java.awt.event.MouseEvent e) {
            }

            public void mouseEntered(java.awt.event.MouseEvent e) {
            }

            public void mouseExited(java.awt.event.MouseEvent e) {
            }
        };

        // Registered on the type label and on the panel, so a click on the panel background runs
        // the same request handling.
        pp_lbl_type.addMouseListener(myCommonListener);
        this.addMouseListener(myCommonListener);
    }

    // the timer runs while the panel is on screen, so a page that is left no longer keeps it alive
    @Override
    public void addNotify() {
        super.addNotify();
        // tm is null when the no-argument constructor built the panel, so there is nothing to
        // restart then.
        if (tm != null) {
            tm.start();
        }
    }

    @Override
    public void removeNotify() {
        // Stopping here halts the once-a-second code computation and repaint while the panel is
        // detached; addNotify resumes it.
        if (tm != null) {
            tm.stop();
        }
        super.removeNotify();
    }

    /**
     * This method is called from within the constructor to initialize the
     * form. WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        pp_lbl_type = new javax.swing.JLabel();
        lbl_otp = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        lbl_uname = new javax.swing.JLabel();
        lbl_app = new javax.swing.JLabel();
        expireTimeFrame = new javax.swing.JLabel();
        refreshSeed = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        deleteUser1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();

        setBackground(new java.awt.Color(21, 69, 141));
        // Every component sits at a fixed pixel position given as x, y, width and height, where -1
        // keeps the preferred size. Moving or resizing one means editing its constraints.
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        pp_lbl_type.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        // pp_lbl_type gets no text or icon here. It serves as a 40 by 40 click target at the top
        // edge for the request listener.
        add(pp_lbl_type, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 0, 40, 40));

        lbl_otp.setFont(new java.awt.Font("Segoe UI Semibold", 1, 72)); // NOI18N
        lbl_otp.setForeground(new java.awt.Color(255, 255, 255));
        lbl_otp.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lbl_otp.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        lbl_otp.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        add(lbl_otp, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 80, 220, 60));

        // Icons are loaded from the classpath. A missing file gives a null URL, the ImageIcon
        // constructor then fails, and the whole panel cannot be built.
        jLabel5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/otp_copy.png"))); // NOI18N
        jLabel5.setToolTipText("Copy OTP");
        // Hovering swaps between the plain and the highlighted copy icon, and leaving restores the
        // plain one; a click copies the code.
        jLabel5.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(java.awt.event.MouseEvent evt) {
                jLabel5MouseExited(evt);
            }
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel5MouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jLabel5MouseEntered(evt);
            }
        });
        add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 110, 30, 40));

        lbl_uname.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        lbl_uname.setForeground(new java.awt.Color(45, 214, 225));
        lbl_uname.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lbl_uname.setText("User Name");
        lbl_uname.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        lbl_uname.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        lbl_uname.setIconTextGap(0);
        add(lbl_uname, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, 170, -1));

        lbl_app.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        lbl_app.setForeground(new java.awt.Color(255, 255, 255));
        lbl_app.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lbl_app.setText("App Name");
        lbl_app.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        lbl_app.setIconTextGap(0);
        add(lbl_app, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 50, 250, 20));

        expireTimeFrame.setForeground(new java.awt.Color(255, 255, 255));
        expireTimeFrame.setText("timeFrame");
        add(expireTimeFrame, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 140, 130, 20));

        // Refresh icon that reopens the QR page for this account.
        refreshSeed.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/refresh [1].png"))); // NOI18N
        refreshSeed.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                refreshSeedMouseClicked(evt);
            }
        });
        add(refreshSeed, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 130, -1, -1));

        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/line.png"))); // NOI18N
        add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 160, -1, 10));

        // Delete icon; its click removes the account on the server and then locally.
        deleteUser1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/delete [1].png"))); // NOI18N
        deleteUser1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                deleteUser1MouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                deleteUser1MouseEntered(evt);
            }
        });
        add(deleteUser1, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 80, -1, -1));

        // Policy icon; its click fetches the account's policy model and opens the popup menu.
        jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/policy.png"))); // NOI18N
        jLabel2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel2MouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jLabel2MouseEntered(evt);
            }
        });
        add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 30, -1, 30));
    }// </editor-fold>      

    private void jLabel5MouseClicked(java.awt.event.MouseEvent evt) {
        // Copies whatever the code label shows at that moment, which is empty before the first
        // successful tick. A null owner means no callback when another application takes the
        // clipboard.
        StringSelection stringSelection = new StringSelection(lbl_otp.getText());
        Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
        clpbrd.setContents(stringSelection, null);
        Toast.makeText(pF, "Copied OTP to clipboard", 3000, Toast.Style.SUCCESS).display();
    }

    private void jLabel5MouseEntered(java.awt.event.MouseEvent evt) {
        jLabel5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/otp_copy_s.png")));
    }

    private void jLabel5MouseExited(java.awt.event.MouseEvent evt) {
        jLabel5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/otp_copy.png")));
    }

    private void deleteUser1MouseClicked(java.awt.event.MouseEvent evt) {
        // The wait cursor is reset on every path below: success, server refusal, cancel, and any
        // exception.
        pF.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            int result = JOptionPane.showConfirmDialog(null, "Do you want delete "+lbl_uname.getText()+" account", "Delete user account warning", JOptionPane.OK_CANCEL_OPTION);
            // The dialog offers OK and Cancel. OK_OPTION and YES_OPTION are both 0 in JOptionPane,
            // so this test matches OK.
            if (result == JOptionPane.YES_OPTION) {
                System.out.println("Yes option");
                UserDetail userDetail = new DBUtility().fetchUserOnEmail(lbl_uname.getText(), lbl_app.getText().split(":")[1].trim(), lbl_app.getText().split(":")[0].trim());
                // The server is asked first. The local account row is deleted only when the reply
                // equals the success constant, ignoring case; otherwise the local account stays
                // and the reply is shown.
                String responseStr = new WebServices().deleteCountry(userDetail,null, Constants.ACTIVATED_DEVICES, HardwareAddress.getMacAddress());
                if (responseStr.equalsIgnoreCase(Constants.SUCCESS)) {
                    // The local row is found by the same email, application and domain taken from
                    // the labels as the account sent to the server.
                    dbUtility.deleteSpecificUser(lbl_uname.getText(), lbl_app.getText().split(":")[1].trim(), lbl_app.getText().split(":")[0].trim());
                    pF.setCursor(Cursor.getDefaultCursor());
                    pF.loadHomePage();
                } else {
                    pF.setCursor(Cursor.getDefaultCursor());
                    JOptionPane.showMessageDialog(null, responseStr);
                }
            } else {
                // no option
                pF.setCursor(Cursor.getDefaultCursor());
                System.out.println("No Option");
            }

        } catch (Exception ex) {
            pF.setCursor(Cursor.getDefaultCursor());
            ex.printStackTrace();
        }
    }

    private void refreshSeedMouseClicked(java.awt.event.MouseEvent evt) {
        // Reads the account again from storage instead of using the one captured at construction,
        // so the QR page receives the current stored record.
        UserDetail userDetail = dbUtility.fetchUserOnEmail(lbl_uname.getText(), lbl_app.getText().split(":")[1].trim(), lbl_app.getText().split(":")[0].trim());
        pF.showUploadQRSecondPage(true, userDetail);
    }

    /**
     * Hover hook wired in the form; it does nothing.
     */
    private void deleteUser1MouseEntered(java.awt.event.MouseEvent evt) {
    }

    private void jLabel2MouseClicked(java.awt.event.MouseEvent evt) {
        // Fetches the account's policy model, keeps it in the field the menu items read, then
        // shows the popup at the click point.
        pF.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        UserDetail userDetail = new UserDetail();
        userDetail = new DBUtility().fetchUserOnEmail(lbl_uname.getText(), lbl_app.getText().split(":")[1].trim(), lbl_app.getText().split(":")[0].trim());
        String returnJsonObject = new WebServices().getManageAccount(userDetail);
        Gson gson = new Gson();
        ManagePolicyModelMain managePolicyModelMain = null;
        try {
            managePolicyModelMain = gson.fromJson(returnJsonObject, ManagePolicyModelMain.class);
            // Stored before the menu opens, so whichever item is chosen passes on this same model.
            // A null or empty body gives a null model here, and the items then fetch the account
            // data themselves.
            this.managePolicyModelMain = managePolicyModelMain;
            System.out.println("======================managePolicyModelMain=============" + managePolicyModelMain);
            pF.setCursor(Cursor.getDefaultCursor());          
            menu.show(evt.getComponent(), evt.getX(), evt.getY());
        } catch (Exception e1) {
            pF.setCursor(Cursor.getDefaultCursor());
            // Only a reply that does not parse reaches here. A reply equal to the not-registered
            // constant is shown as it is; any other reply gets the generic connection message.
            if(returnJsonObject.equalsIgnoreCase(Constants.USER_DEFINED_MSG_DEVICE_NOT_REGISTERED)){
                JOptionPane.showMessageDialog(null, Constants.USER_DEFINED_MSG_DEVICE_NOT_REGISTERED);
            }else {
                JOptionPane.showMessageDialog(null, "Cannot connect to KavachAuth Server. Please check your network connectivity and try again. If the issue persists, please contact your system administrator.");
            }            
            e1.printStackTrace();
        }
    }

    private void jLabel2MouseEntered(java.awt.event.MouseEvent evt) {
    }



    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel deleteUser1;
    /**
     * Countdown text, rewritten each tick as remSec followed by " secs".
     */
    private javax.swing.JLabel expireTimeFrame;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel5;
    /**
     * Holds "domain : application"; its text is what the handlers split to find the account again.
     */
    private javax.swing.JLabel lbl_app;
    /**
     * Shows the current code, and is the source for the copy icon.
     */
    private javax.swing.JLabel lbl_otp;
    private javax.swing.JLabel lbl_uname;
    private javax.swing.JLabel pp_lbl_type;
    private javax.swing.JLabel refreshSeed;
    // End of variables declaration//GEN-END:variables
}
