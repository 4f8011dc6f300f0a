/*
 * Runs a desktop window whose fixed column of icons on the left swaps views into one central
 * panel, basePanel. Nearly every view method clears basePanel, stacks components in a fresh
 * pullPanel, wraps it in a JScrollPane and re-adds it. Most view methods show a toast and fall
 * back to loadHomePage when they fail. The constructor builds a five-item popup menu, copies
 * fields of the stored detail row into static fields, draws the home list and starts two
 * background workers: Worker logs accounts into XMPP through XmppManager and CheckUpdates posts
 * the installer type and VERSION to an update endpoint. managePolicyMenuMousePressed fills the
 * managePolicyModelMain and userDetail fields, and the popup actions then reuse them; connStatus
 * and xmppManager are static and so shared by every instance.
 */
package com.velvaza.desktoptoken.page;

import com.velvaza.api.constants.Constants;
import com.velvaza.api.model.LogDetail;
import com.velvaza.api.model.ManagePolicyModelMain;
import com.velvaza.api.model.UserDetail;
import com.velvaza.api.utility.ComponentMover;
import com.velvaza.api.utility.MyScrollBarUI;
import com.velvaza.api.utility.Toast;
import com.velvaza.api.utility.ToastUtil;
import com.velvaza.api.utility.WebServices;
import com.velvaza.system.info.testSI;
import com.google.gson.Gson;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingWorker;

import org.jdesktop.swingx.VerticalLayout;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Undecorated frame that owns every view of the application; each public load, show or manage
 * method replaces the whole content of basePanel, so only one view is visible at a time and
 * callers from other classes switch screens by calling these methods on the instance they were
 * given.
 */
public class newMainPage extends JFrame {

    /**
     * @return the userNameWithLicenseId
     */
    public String getUserNameWithLicenseId() {
        // Read by Worker together with getAppId; when both are non-null, Worker logs in only this
        // one account instead of every account stored in the local database.
        return userNameWithLicenseId;
    }

    /**
     * @param userNameWithLicenseId the userNameWithLicenseId to set
     */
    public void setUserNameWithLicenseId(String userNameWithLicenseId) {
        this.userNameWithLicenseId = userNameWithLicenseId;
    }

    /**
     * @return the appId
     */
    public String getAppId() {
        // Worker checks this value only for null; its content is never passed on in the shown
        // code, so any non-null string enables single-account mode.
        return appId;
    }

    /**
     * @param appId the appId to set
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * @return the domain
     */
    public String getDomain() {
        return domain;
    }

    /**
     * @param domain the domain to set
     */
    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * @return the xmppServerIp
     */
    public String getXmppServerIp() {
        return xmppServerIp;
    }

    /**
     * @param xmppServerIp the xmppServerIp to set
     */
    public void setXmppServerIp(String xmppServerIp) {
        this.xmppServerIp = xmppServerIp;
    }

    /**
     * @return the xmppServerPort
     */
    public String getXmppServerPort() {
        // Worker passes this string through Integer.valueOf, so it must hold a decimal integer
        // such as "5222"; null or non-numeric text throws NumberFormatException on the worker
        // thread and ends single-account login.
        return xmppServerPort;
    }

    /**
     * @param xmppServerPort the xmppServerPort to set
     */
    public void setXmppServerPort(String xmppServerPort) {
        this.xmppServerPort = xmppServerPort;
    }

    /**
     * @return the userPassword
     */
    public String getUserPassword() {
        // The same password is given twice by Worker, once to the XmppManager constructor and
        // again to performLogin.
        return userPassword;
    }

    /**
     * @param userPassword the userPassword to set
     */
    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    /**
     * Background task run once from the constructor: it builds the update URL from the stored
     * detail row, may set JVM-wide proxy properties, posts the installer type and VERSION, and
     * opens an Updater window when the JSON reply reports an update. A failed request returns ""
     * and a failure before the request returns null; the constructor does not keep the worker, so
     * neither result is read.
     */
    public class CheckUpdates extends SwingWorker<String, String> {

        private newMainPage wf;

        public CheckUpdates(newMainPage wf) {
            this.wf = wf;
        }

        @Override
        protected String doInBackground() throws Exception {
            try {
                // Elements 12 and 13 of the stored detail row become the host and port of the
                // update URL; a row with fewer than 14 elements throws
                // ArrayIndexOutOfBoundsException, which the outer catch turns into a null result.
                DBUtility dbu = new DBUtility();
                String[] getval = dbu.selectDetail();
                String server = getval[12];
                String port = getval[13];

                // installer type depends on the operating system
                String installerType = "exe";
                // The installer type defaults to "exe" and changes only on an exact os.name match:
                // "Linux" or "Mac OS X" gives "jar", while any other value, for example "Windows
                // 10", keeps "exe".
                String osName = System.getProperty("os.name");
                switch (osName) {
                    case "Linux":
                        installerType = "jar";
                        break;
                    case "Mac OS X":
                        installerType = "jar";
                        break;

                }

                // System.getProperties returns the live JVM property set, so the puts below change
                // proxy settings for every later URL connection in the process, not just this
                // request.
                Properties systemSettings = System.getProperties();
                checkProxy cp = new checkProxy();
                String[] psettings = new String[2];
                psettings = cp.getProxySettings();
                // A proxy is applied only when both host and port are non-empty; a host with an
                // empty port, for instance, leaves the JVM settings untouched.
                if (psettings[0].equals("") || psettings[1].equals("")) {

                } else {
                    System.out.println("found https proxy");
                    // Host and port are written for both http and https so that the https URL
                    // below and any plain http connection opened later go through the same proxy.
                    systemSettings.put("proxySet", "true");
                    systemSettings.put("http.proxyHost", psettings[0]);
                    systemSettings.put("http.proxyPort", psettings[1]);
                    systemSettings.put("https.proxyHost", psettings[0]);
                    systemSettings.put("https.proxyPort", psettings[1]);
                }
                String url;

                System.out.println("using https");
                // The trailing "?" adds no query; the parameters travel in the POST body written
                // further down.
                url = "https://" + server + ":" + port + "/mfid/requestSession_checkDesktopUpdates.action?";

                // With VERSION 3.0 on Linux the body becomes "type=jar&version=3.0", because a
                // double concatenates as "3.0".
                String urlParameters = "type=" + installerType + "&version=" + VERSION;
                System.out.println("\nSending 'GET' request to URL : " + url);
                StringBuilder response = new StringBuilder();
                try {
                    URL obj = new URL(url);
                    HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                    // Called while the connection is still unconnected, before getOutputStream
                    // opens it, so anything TrustModifier changes on the connection is in place
                    // for the handshake.
                    TrustModifier.relaxHostChecking(con);

                    // Connect and read timeouts of 7000 ms each bound how long the worker thread
                    // waits; a timeout raises an exception that the inner catch turns into "".
                    con.setConnectTimeout(7000);
                    con.setReadTimeout(7000);

                    // setDoOutput(true) is required before getOutputStream, and the method is
                    // switched to POST so the parameters are sent as the request body.
                    con.setDoOutput(true);
                    con.setRequestMethod("POST");

                    // Send post request
                    DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                    // writeBytes keeps only the low byte of each char, which is enough here
                    // because the body is built from ASCII text and a number.
                    wr.writeBytes(urlParameters);
                    wr.flush();
                    wr.close();

                    // getResponseCode forces the request to complete; for an error status,
                    // getInputStream below throws IOException and the inner catch returns "".
                    int responseCode = con.getResponseCode();
                    System.out.println("\nSending 'GET' request to URL : " + url);
                    System.out.println("Response Code : " + responseCode);

                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(con.getInputStream()));
                    String inputLine;

                    // Lines are appended without separators, which is harmless for a single JSON
                    // object but would join multi-line text.
                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                    in.close();

                    //print result
                    System.out.println(response.toString());

                    // The reply may arrive HTML-escaped, so "&amp;" and "&quot;" are restored
                    // before parsing; "&amp;" is replaced first, so "&amp;quot;" ends as a plain
                    // double quote.
                    String respVal = response.toString();
                    respVal = respVal.replace("&amp;", "&").replace("&quot;", "\"");
                    // Both getString calls throw JSONException when a key is missing, so a reply
                    // without "url" counts as a failure even when no update is offered, and the
                    // worker returns "".
                    JSONObject jo = new JSONObject(respVal);
                    String result = jo.getString("result");
                    String updateUrl = jo.getString("url");
                    // contains is used rather than equals, so any result text that includes
                    // "UpdateAvailable" opens the Updater with the url from the reply.
                    if (result.contains("UpdateAvailable")) {
                        new Updater(updateUrl).setVisible(true);
                    }
                    // Both the normal and the failed request return ""; only an exception thrown
                    // before the request, in the outer try, yields null.
                    return "";
                } catch (Exception e) {
                    return "";
                }
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * doInBackground never calls publish, so this override receives no items.
         */
        @Override
        protected void process(List<String> item) {

        }
    }

    /**
     * Background login task started from the constructor; it creates an XmppManager for either the
     * single configured account or each stored account, calls init then performLogin, and stores
     * each manager in the static xmppManager field.
     */
    public class Worker extends SwingWorker<String, String> {

        private newMainPage wf;

        public Worker(newMainPage wf) {
            this.wf = wf;
        }

        @Override
        protected String doInBackground() throws Exception {
            // Drives the retry loop in the stored-accounts branch only; the single-account branch
            // runs once.
            boolean isRunning = true;
            // Single-account mode needs both values set through the setters before execute;
            // otherwise every account in the local database is logged in.
            if (newMainPage.this.getUserNameWithLicenseId() != null && newMainPage.this.getAppId() != null) {
                // Assigning the static field makes this manager the one visible to any other code
                // that reads newMainPage.xmppManager; the port string goes through Integer.valueOf
                // and must be numeric.
                xmppManager = new XmppManager(newMainPage.this.getXmppServerIp(), Integer.valueOf(newMainPage.this.getXmppServerPort()),
                        newMainPage.this.getUserNameWithLicenseId(), newMainPage.this.getUserPassword(), this.wf);
                System.out.println("Starting conn");
                // init is called before performLogin on every manager; the same order is kept in
                // the multi-account loop.
                xmppManager.init();
                xmppManager.performLogin(newMainPage.this.getUserNameWithLicenseId() + "@" + newMainPage.this.getXmppServerIp(), newMainPage.this.getUserPassword());

                System.out.println("Starting conn login === ");
                // Lists every network interface and its addresses on standard output for
                // diagnosis; nothing is stored or returned from this loop. An exception in this
                // branch ends the worker without retry.
                Enumeration<NetworkInterface> ifaces = NetworkInterface.getNetworkInterfaces();
                while (ifaces.hasMoreElements()) {
                    NetworkInterface iface = ifaces.nextElement();
                    System.out.println(iface.getName() + ":");
                    Enumeration<InetAddress> addresses = iface.getInetAddresses();
                    while (addresses.hasMoreElements()) {
                        InetAddress address = addresses.nextElement();

                        System.out.println("  " + address);

                    }
                }
            } else {
                List<UserDetail> userDetails = new ArrayList<>();
                // The account list is read once, before the loop, so each retry works on the same
                // list; accounts added to the database later are not picked up by this worker.
                userDetails = new DBUtility().fetchAllUserDetail();
                while (isRunning) {
                    try {
                        // Cleared before the pass so that one full pass without an exception ends
                        // the loop; the catch sets it back to true.
                        isRunning = false;
                        // An empty list makes the pass do nothing, the loop ends and the worker
                        // returns null without any login.
                        for (UserDetail userDetail : userDetails) {
                            
                            String username = userDetail.getUsername();
                            String password = userDetail.getPassword();
                            // Each stored account gets its own XmppManager, and the static field
                            // ends up holding the one created last, for example the third of three
                            // accounts.
                            xmppManager = new XmppManager(userDetail.getXmppServerIP(), Integer.valueOf(userDetail.getXmppServerPort()),
                                    username, password, this.wf);
                            
                            System.out.println("Starting conn");
                            xmppManager.init();
                            // The same identity pattern as single-account mode, user name plus "@"
                            // plus the account's server IP.
                            xmppManager.performLogin(username + "@" + userDetail.getXmppServerIP(), password);

                            System.out.println("Starting conn login === ");
                            Enumeration<NetworkInterface> ifaces = NetworkInterface.getNetworkInterfaces();
                            while (ifaces.hasMoreElements()) {
                                NetworkInterface iface = ifaces.nextElement();
                                System.out.println(iface.getName() + ":");
                                Enumeration<InetAddress> addresses = iface.getInetAddresses();
                                while (addresses.hasMoreElements()) {
                                    InetAddress address = addresses.nextElement();

                                    System.out.println("  " + address);

                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception from a manager, a port parse or the interface listing
                        // aborts the pass; the next pass starts again at the first account,
                        // creating new managers for accounts handled before the failure.
                        System.out.println("exception :   " + e.toString());
                        e.printStackTrace();
                        // The next pass is requested and the shared status is marked
                        // "Disconnected" before the 3000 ms pause, so a permanent failure retries
                        // about every three seconds for as long as the worker thread lives.
                        isRunning = true;
                        connStatus = "Disconnected";
                        Thread.sleep(3000);
                    }
                }
            }
            return null;
        }

        @Override
        protected void process(List<String> item) {
        }
    }
    /**
     * Popup opened by managePolicyMenuMousePressed; the constructor adds five items, each followed
     * by a separator.
     */
    JPopupMenu menu = new JPopupMenu("Popup");
    /**
     * This field and the five below it are set only through the public setters and read by Worker
     * on its background thread.
     */
    private String userNameWithLicenseId;
    private String appId;
    private String domain;
    private String xmppServerIp;
    private String xmppServerPort;
    private String userPassword;
    /**
     * Static and shared by every instance; written by Worker on a failed pass and by
     * updateConnStatus.
     */
    public static String connStatus = "";

    /**
     * Public return-code constants; nothing in this class reads them.
     */
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    /**
     * Holds the manager most recently created by Worker, or null until Worker creates one.
     */
    public static XmppManager xmppManager = null;

    /**
     * uname, appName and orgName are filled by the constructor from elements 0, 4 and 5 of the
     * stored detail row.
     */
    public static String uname = "";
    public static String appName = "";
    public static String orgName = "";
    /**
     * Assigned only in the minimize handler, and only when SystemTray.isSupported is true.
     */
    public java.awt.SystemTray tray;
    /**
     * Created in the minimize handler with a popup holding "Exit" and "Open" items.
     */
    private java.awt.TrayIcon trayIcon;

    /**
     * Set on the first minimize click so the "not supported" check and message in that handler run
     * only once.
     */
    private boolean setsystemtray = false;
    /**
     * Re-entry guard for loadHomePage, so a failing home page retries itself at most once per
     * failure instead of recursing without end.
     */
    private boolean retryingHomePage = false;
    /**
     * Sent as the version parameter of the update check, where it appears as the text "3.0".
     */
    public static final double VERSION = 3.0;
    /**
     * Set to this in the constructor so the anonymous menu listeners can call view methods on the
     * frame.
     */
    newMainPage thisNewMainPageObject;
    /**
     * A blank UserDetail until managePolicyMenuMousePressed replaces it with the first stored
     * account; the help views and the cached popup branches pass this field on.
     */
    UserDetail userDetail = new UserDetail();

    /**
     * Starts as a non-null empty model, so the popup actions use the cached copy unless a later
     * assignment, from managePolicyMenuMousePressed or manageCountryAddPage, stores null.
     */
    public ManagePolicyModelMain managePolicyModelMain = new ManagePolicyModelMain();

    /**
     * Creates new form newMainPage
     */
    public newMainPage() {
        // The title passed to super; the frame is undecorated, so no title bar shows it.
        super("Keystone Access");
        // Must run first: every later step, including loadHomePage, uses basePanel and basePane
        // created there.
        initComponents();
        thisNewMainPageObject = this;

        // add menu items to the popup
        JMenuItem item = new JMenuItem("USER COUNTRY POLICY");
        // All five popup items share this text colour, which matches the background colour of
        // basePanel.
        item.setForeground(new Color(21, 69, 141));

        // Each of the five actions follows one pattern: without a cached model it reloads the
        // first stored account, fetches its account JSON and parses it with Gson before opening
        // the view; with a cached model it opens the view at once with the cached model and the
        // userDetail field.
        item.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
               System.out.println("USER COUNTRY POLICY");
               // Inside the anonymous class this name refers to the frame's field, because no
               // local of that name is declared until the try block below.
               if(managePolicyModelMain==null){
               List<UserDetail> userDetails = new ArrayList<>();
               userDetails = new DBUtility().fetchAllUserDetail();
               // This local shadows the userDetail field; only the local is passed to the view in
               // this branch.
               UserDetail userDetail = new UserDetail();
               
        // A null or empty account list leaves this branch with nothing to do, so the click has no
        // visible effect.
        if (userDetails != null && userDetails.size() > 0) {
            // Reloads the complete record of the first stored account by its email, application
            // and domain before asking the server.
            userDetail = new DBUtility().fetchUserOnEmail(userDetails.get(0).getEmail(), userDetails.get(0).getApplication(), userDetails.get(0).getDomain());

            String returnJsonObject = new WebServices().getManageAccount(userDetail);

            Gson gson = new Gson();
            try {
                // The parsed model is a new local and is not written back to the field, so the
                // next click takes this fetch path again.
                ManagePolicyModelMain managePolicyModelMain = gson.fromJson(returnJsonObject, ManagePolicyModelMain.class);
                System.out.println("======================managePolicyModelMain=============" + managePolicyModelMain);
                thisNewMainPageObject.managePolicyPage(managePolicyModelMain, userDetail);
            } catch (Exception exception) {
                // Shows the raw server text in a dialog with no parent window when parsing or the
                // view fails.
                JOptionPane.showMessageDialog(null, returnJsonObject);
              
            }
        }
          }else{
              // Cached path: opens the policy view with the model and account cached by
              // managePolicyMenuMousePressed.
              thisNewMainPageObject.managePolicyPage(managePolicyModelMain,userDetail);
          }
            }
        });
        menu.add(item);
        menu.addSeparator();

        // Same reload-or-cached pattern as the first item, ending in manageActivatedDevices.
        item = new JMenuItem("MANAGE ACTIVATED DEVICES");
        item.setForeground(new Color(21, 69, 141));
        item.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
               System.out.println("MANAGE ACTIVATED DEVICES");
               
               if(managePolicyModelMain==null){
               List<UserDetail> userDetails = new ArrayList<>();
               userDetails = new DBUtility().fetchAllUserDetail();
               UserDetail userDetail = new UserDetail();
               
               if (userDetails != null && userDetails.size() > 0) {
                // As in the first item, the full record of the first stored account is reloaded
                // before the server call.
                userDetail = new DBUtility().fetchUserOnEmail(userDetails.get(0).getEmail(), userDetails.get(0).getApplication(), userDetails.get(0).getDomain());

                String returnJsonObject = new WebServices().getManageAccount(userDetail);

                Gson gson = new Gson();
                try {
                    ManagePolicyModelMain managePolicyModelMain = gson.fromJson(returnJsonObject, ManagePolicyModelMain.class);
                    System.out.println("======================managePolicyModelMain=============" + managePolicyModelMain);
                    thisNewMainPageObject.manageActivatedDevices(managePolicyModelMain,userDetail);
                } catch (Exception exception) {
                    JOptionPane.showMessageDialog(null, returnJsonObject);
                }
            }
          }else{
              // Cached path for the activated-devices view.
              thisNewMainPageObject.manageActivatedDevices(managePolicyModelMain,userDetail);
          }
            }
        });
        menu.add(item);
        menu.addSeparator();

        // Same pattern, ending in manageWIFIDevices.
        item = new JMenuItem("MANAGE WIFI DEVICES");
        item.setForeground(new Color(21, 69, 141));
        item.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
               System.out.println("MANAGE WIFI DEVICES");
               
               if(managePolicyModelMain==null){
               List<UserDetail> userDetails = new ArrayList<>();
               userDetails = new DBUtility().fetchAllUserDetail();
               UserDetail userDetail = new UserDetail();
               
               if (userDetails != null && userDetails.size() > 0) {
                userDetail = new DBUtility().fetchUserOnEmail(userDetails.get(0).getEmail(), userDetails.get(0).getApplication(), userDetails.get(0).getDomain());

                String returnJsonObject = new WebServices().getManageAccount(userDetail);

                Gson gson = new Gson();
                try {
                    ManagePolicyModelMain managePolicyModelMain = gson.fromJson(returnJsonObject, ManagePolicyModelMain.class);
                    System.out.println("======================managePolicyModelMain=============" + managePolicyModelMain);
                    thisNewMainPageObject.manageWIFIDevices(managePolicyModelMain, userDetail);
                } catch (Exception exception) {
                    JOptionPane.showMessageDialog(null, returnJsonObject);
                }
            }
          }else{
              // Cached path for the Wi-Fi devices view.
              thisNewMainPageObject.manageWIFIDevices(managePolicyModelMain, userDetail);
          }
            }
        });
        menu.add(item);
        menu.addSeparator();

        // Same pattern, ending in manageDeviceDecisions.
        item = new JMenuItem("MANAGE DEVICE DECISIONS");
        item.setForeground(new Color(21, 69, 141));
        item.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
               System.out.println("MANAGE DEVICE DECISIONS");
               
               if(managePolicyModelMain==null){
               List<UserDetail> userDetails = new ArrayList<>();
               userDetails = new DBUtility().fetchAllUserDetail();
               UserDetail userDetail = new UserDetail();
               
               if (userDetails != null && userDetails.size() > 0) {
                userDetail = new DBUtility().fetchUserOnEmail(userDetails.get(0).getEmail(), userDetails.get(0).getApplication(), userDetails.get(0).getDomain());

                String returnJsonObject = new WebServices().getManageAccount(userDetail);

                Gson gson = new Gson();
                try {
                    ManagePolicyModelMain managePolicyModelMain = gson.fromJson(returnJsonObject, ManagePolicyModelMain.class);
                    System.out.println("======================managePolicyModelMain=============" + managePolicyModelMain);
                    thisNewMainPageObject.manageDeviceDecisions(managePolicyModelMain, userDetail);
                } catch (Exception exception) {
                    JOptionPane.showMessageDialog(null, returnJsonObject);
                }
            }
          }else{
              // Cached path for the device-decisions view.
              thisNewMainPageObject.manageDeviceDecisions(managePolicyModelMain, userDetail);
          }
            }
        });
        menu.add(item);
        menu.addSeparator();

        // Same pattern, ending in manageDeviceImap, which itself reads the email, application and
        // domain of the account it is given.
        item = new JMenuItem("MANAGE IMAP"); 
        item.setForeground(new Color(21, 69, 141));
        item.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
               System.out.println("MANAGE IMAP");
               
               if(managePolicyModelMain==null){
               List<UserDetail> userDetails = new ArrayList<>();
               userDetails = new DBUtility().fetchAllUserDetail();
               UserDetail userDetail = new UserDetail();
               
               if (userDetails != null && userDetails.size() > 0) {
                userDetail = new DBUtility().fetchUserOnEmail(userDetails.get(0).getEmail(), userDetails.get(0).getApplication(), userDetails.get(0).getDomain());

                String returnJsonObject = new WebServices().getManageAccount(userDetail);

                Gson gson = new Gson();
                try {
                    ManagePolicyModelMain managePolicyModelMain = gson.fromJson(returnJsonObject, ManagePolicyModelMain.class);
                    System.out.println("======================managePolicyModelMain=============" + managePolicyModelMain);
                    thisNewMainPageObject.manageDeviceImap(managePolicyModelMain, userDetail);
                } catch (Exception exception) {
                    JOptionPane.showMessageDialog(null, returnJsonObject);
                }
            }
          }else{
              // Cached path; manageDeviceImap calls getEmail on the userDetail field, which is
              // blank until the policy icon has been pressed.
              thisNewMainPageObject.manageDeviceImap(managePolicyModelMain, userDetail);
          }
            }
        });
        menu.add(item);
        menu.addSeparator();

        // Runs after initComponents has set the 398 by 680 bounds, so the frame is centred on the
        // screen at that size.
        setLocationRelativeTo(null);
        // The frame has no title bar, so ComponentMover is registered on it to let the user drag
        // the window.
        ComponentMover cm = new ComponentMover();
        cm.registerComponent(this);
        // The window appears before the database read and the home list are built, so its content
        // fills in after it is shown.
        this.setVisible(true);

        try {
            // An absolute path given to Class.class.getResource is looked up from the classpath
            // root; a missing image or read error is caught and printed, and the default icon
            // stays.
            Image im = ImageIO.read(Class.class.getResource("/com/images/authshieldsingle1.jpg"));
            this.setIconImage(im);
        } catch (Exception e) {
            System.out.println("Image icon" + e.getMessage());
        }
        DBUtility dbu = new DBUtility();
        // A row with fewer than six elements throws ArrayIndexOutOfBoundsException out of the
        // constructor.
        String[] vals = dbu.selectDetail();
        uname = vals[0];

        appName = vals[4];
        orgName = vals[5];

        // The home list is built before either worker starts.
        loadHomePage();

        // Worker and CheckUpdates run on SwingWorker background threads at the same time; the
        // constructor does not wait for either.
        new Worker(this).execute();

        new CheckUpdates(this).execute();

    }

    /**
     * Returns the text before the last occurrence of Constants.USER_SEPERATION_EXPR. If the
     * separator is missing (index -1) or found at index 0 or 1, the name is returned unchanged;
     * found at index 5 of "abcde?xy" it returns "abcde". The upper bound check always holds once
     * the separator is found.
     */
    public String getUserFromName(String name) {
        int separatorIndex = name.lastIndexOf(Constants.USER_SEPERATION_EXPR);
        if (separatorIndex > 1 && separatorIndex < name.length()) {
            return name.substring(0, separatorIndex);
        }
        return name;
    }

    /**
     * Returns the device id kept by DBUtility, or "" when reading it throws.
     */
    public static String getMacAddress() {
        String macA = "";
        try {
            DBUtility dbu = new DBUtility();
            macA = dbu.getDeviceID();
        } catch (Exception e) {
        }
        return macA;
    }

    /**
     * Rebuilds the home view: a header row and then one row per account stored in the local
     * database.
     */
    public void loadHomePage() {
        basePanel.removeAll();
        basePanel.revalidate();
        // basePanel is cleared and revalidated first; repainting the layered parent then clears
        // any leftover pixels.
        basePane.repaint();
        try {
            DBUtility dbu = new DBUtility();
            List<UserDetail> userDetails = new ArrayList<>();
            userDetails = dbu.fetchAllUserDetail();
            // With no stored accounts, opens the QR upload page through its main method and hides
            // and disposes this frame; the method does not return here, so the rest still runs.
            if (userDetails.size() == 0) {
                UploadQRSecondPage.main(null);
                this.setVisible(false);
                this.dispose();
            }
            // The panel uses VerticalLayout, which stacks children top to bottom in the order they
            // are added; the GridBagConstraints row values only record that order.
            pullPanel lp = new pullPanel();
            VerticalLayout gl = new VerticalLayout();
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.weightx = 1;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(5, 5, 5, 5);
            lp.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
            lp.setLayout(gl);

            int i = 0;
            int size = userDetails.size();
            // Starting at -1 adds the componentLogo header before the accounts; with three
            // accounts the loop adds four rows with gridy 0 to 3.
            for (int k = -1; k < size; k++) {
                if (k == -1) {
                    componentLogo cl = new componentLogo(this, new UserDetail());
                    gbc.fill = GridBagConstraints.HORIZONTAL;
                    gbc.gridx = 0;
                    gbc.gridy = i;
                    lp.add(cl, gbc);
                    i++;
                } else {
                    // Each account row gets this frame and its UserDetail.
                    componentMultiOTP cl = new componentMultiOTP(this, userDetails.get(k));
                    gbc.fill = GridBagConstraints.HORIZONTAL;
                    gbc.gridx = 0;
                    gbc.gridy = i;
                    lp.add(cl, gbc);
                    i++;
                }
            }

            // Vertical scroll bar always shown, horizontal never, so long account lists scroll
            // while rows keep the panel width.
            int v = javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS;
            int h = javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER;
            JScrollPane js = new JScrollPane(lp, v, h);
            // MyScrollBarUI draws the bar and the preferred width of 7 pixels keeps it thin.
            js.getVerticalScrollBar().setUI(new MyScrollBarUI());
            js.getVerticalScrollBar().setPreferredSize(new Dimension(7, 0));
            // Placed in CENTER so the list fills the height left in basePanel.
            basePanel.add(js, BorderLayout.CENTER);
            // pack resizes the frame to the preferred sizes of its content before the panel is
            // revalidated.
            pack();
            basePanel.revalidate();
            basePanel.repaint();
        } catch (Exception ex) {
             // A failure resets the cursor, shows a three-second toast and retries once.
             setCursor(Cursor.getDefaultCursor());
            Toast.makeText(this, "Somnething went wrong", 3000, Toast.Style.ERROR).display();
            // The flag stays true during the nested call, so a second failure only shows another
            // toast; it is cleared afterwards so a later failure can retry again.
            if (!retryingHomePage) {
                retryingHomePage = true;
                loadHomePage();
                retryingHomePage = false;
            }
        }
    }

    /**
     * Same list as loadHomePage, without the switch to the upload page when no account is stored
     * and with the list placed at PAGE_START.
     */
    public void loadHomePageAndMinimize() {
        basePanel.removeAll();
        basePanel.revalidate();
        basePane.repaint();
        try {
            DBUtility dbu = new DBUtility();
            List<UserDetail> userDetails = new ArrayList<>();
            userDetails = dbu.fetchAllUserDetail();
            pullPanel lp = new pullPanel();
            VerticalLayout gl = new VerticalLayout();
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.weightx = 1;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(5, 5, 5, 5);
            lp.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
            lp.setLayout(gl);

            int i = 0;
            int size = userDetails.size();
            // As in loadHomePage, index -1 adds the header and each following index adds one
            // account row.
            for (int k = -1; k < size; k++) {
                if (k == -1) {
                    componentLogo cl = new componentLogo(this, new UserDetail());
                    gbc.fill = GridBagConstraints.HORIZONTAL;
                    gbc.gridx = 0;
                    gbc.gridy = i;
                    lp.add(cl, gbc);
                    i++;
                } else {
                    componentMultiOTP cl = new componentMultiOTP(this, userDetails.get(k));
                    gbc.fill = GridBagConstraints.HORIZONTAL;
                    gbc.gridx = 0;
                    gbc.gridy = i;
                    lp.add(cl, gbc);
                    i++;
                }
            }
            if (i == 0) {
                BorderLayout fl = new BorderLayout();
                javax.swing.JLabel jl = new javax.swing.JLabel();
                jl.setText("No Logs found");
                jl.setHorizontalAlignment(javax.swing.SwingConstants.TOP);
                jl.setFont(new Font("Serif", Font.PLAIN, 24));
                jl.setForeground(java.awt.Color.WHITE);
                jl.setVisible(true);
                lp.setLayout(fl);
                lp.add(jl, BorderLayout.PAGE_START);
                lp.revalidate();
                lp.repaint();
                basePanel.add(lp, BorderLayout.PAGE_START);
                basePanel.revalidate();
                basePanel.repaint();
                return;
            }

            int v = javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS;
            int h = javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER;
            JScrollPane js = new JScrollPane(lp, v, h);
            js.getVerticalScrollBar().setUI(new MyScrollBarUI());
            js.getVerticalScrollBar().setPreferredSize(new Dimension(7, 0));
            // PAGE_START gives the list its preferred height at the top of basePanel instead of
            // filling the height.
            basePanel.add(js, BorderLayout.PAGE_START);
            pack();
            basePanel.revalidate();
            basePanel.repaint();
        } catch (Exception ex) {
            setCursor(Cursor.getDefaultCursor());
            Toast.makeText(this, "Somnething went wrong", 3000, Toast.Style.ERROR).display();
            // The fallback calls loadHomePage, which has its own single retry.
            loadHomePage();
        }
    }

    /**
     * Shows a single country-selection component for the given account and policy model, reloading
     * the model for the first stored account when none is given.
     */
    public void manageCountrySelectionPage(ManagePolicyModelMain managePolicyModelMain, UserDetail userDetail) {
        basePanel.removeAll();
        basePanel.revalidate();
        basePane.repaint();
         // The reload sits outside the try: an empty account list or a failing fetch throws to the
         // caller instead of showing the toast.
         if(managePolicyModelMain==null){
               List<UserDetail> userDetails = new ArrayList<>();
               DBUtility dbu = new DBUtility();
               userDetails = dbu.fetchAllUserDetail();
               String returnJsonObject = new WebServices().getManageAccount(new DBUtility().fetchUserOnEmail(userDetails.get(0).getEmail(), userDetails.get(0).getApplication(), userDetails.get(0).getDomain()));
               Gson gson = new Gson();
               managePolicyModelMain = gson.fromJson(returnJsonObject, ManagePolicyModelMain.class);
          }
            
                System.out.println("======================managePolicyModelMain=============" + managePolicyModelMain);
        

        try {
            pullPanel lp = new pullPanel();
            // A fixed preferred size of 400 by 670 is set on the content panel.
            lp.setPreferredSize(new Dimension(400, 670));
            VerticalLayout gl = new VerticalLayout();
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.weightx = 1;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(5, 5, 5, 5);
            lp.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
            lp.setLayout(gl);

            int i = 0;
            // size is 1, so the loop adds exactly one componentCountrySelection at gridy 0.
            int size = 1;
            for (int k = 0; k < size; k++) {
               {
                    // The same model is passed in two argument positions, and the last argument is
                    // null.
                    componentCountrySelection cl = new componentCountrySelection(this,userDetail,managePolicyModelMain,managePolicyModelMain, null);
                    gbc.fill = GridBagConstraints.HORIZONTAL;
                    gbc.gridx = 0;
                    gbc.gridy = i;
                    lp.add(cl, gbc);
                    i++;
                }
            }
            if (i == 0) {
                BorderLayout fl = new BorderLayout();
                javax.swing.JLabel jl = new javax.swing.JLabel();
                jl.setText("No Logs found");
                jl.setHorizontalAlignment(javax.swing.SwingConstants.TOP);
                jl.setFont(new Font("Serif", Font.PLAIN, 24));
                jl.setForeground(java.awt.Color.WHITE);
                jl.setVisible(true);
                lp.setLayout(fl);
                lp.add(jl, BorderLayout.PAGE_START);
                lp.revalidate();
                lp.repaint();
                basePanel.add(lp, BorderLayout.PAGE_START);
                basePanel.revalidate();
                basePanel.repaint();
                return;
            }
            // Both scroll bars are off; a view larger than the viewport is clipped rather than
            // scrolled.
            int v = javax.swing.JScrollPane.VERTICAL_SCROLLBAR_NEVER;
            int h = javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER;
            JScrollPane js = new JScrollPane(lp, v, h);
            js.getVerticalScrollBar().setUI(new MyScrollBarUI());
            js.getVerticalScrollBar().setPreferredSize(new Dimension(7, 0));
            basePanel.add(js, BorderLayout.PAGE_START);
            basePanel.revalidate();
            basePanel.repaint();
        } catch (Exception ex) {
             setCursor(Cursor.getDefaultCursor());
            Toast.makeText(this, "Somnething went wrong", 3000, Toast.Style.ERROR).display();
            loadHomePage();
        }
    }
    
    /**
     * Shows the country add or edit form; the given model is first cached in the field, so later
     * popup actions reuse it.
     */
    public void manageCountryAddPage(List<String> countryList,java.util.Date fromDateTime,java.util.Date toDateTime,UserDetail userDetail,ManagePolicyModelMain managePolicyModelMain,boolean editFlag) {
        this.managePolicyModelMain=managePolicyModelMain;
        basePanel.removeAll();
        basePanel.revalidate();
        basePane.repaint();
        try {
            pullPanel lp = new pullPanel();
            lp.setPreferredSize(new Dimension(400, 670));
            VerticalLayout gl = new VerticalLayout();
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.weightx = 1;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(5, 5, 5, 5);
            lp.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
            lp.setLayout(gl);

            int i = 0;
            int size = 1;
            for (int k = 0; k < size; k++) {
                // With editFlag true only the first country is edited, so countryList must hold at
                // least one entry or get(0) throws and the catch returns home; with false the
                // whole list goes to componentAddCountry.
                if(editFlag){
                    // The edit form also receives the from and to dates, the model and the flag.
                    componentEditCountryPolicy cl = new componentEditCountryPolicy(this, userDetail, countryList.get(k),fromDateTime,toDateTime,  managePolicyModelMain,editFlag);
                    gbc.fill = GridBagConstraints.HORIZONTAL;
                    gbc.gridx = 0;
                    gbc.gridy = i;
                    lp.add(cl, gbc);
                    i++;
                }else{
                   componentAddCountry cl = new componentAddCountry(this,userDetail,countryList,managePolicyModelMain,editFlag);
                    gbc.fill = GridBagConstraints.HORIZONTAL;
                    gbc.gridx = 0;
                    gbc.gridy = i;
                    lp.add(cl, gbc);
                    i++;
                }
               
            }
            
            // No scroll bars, as in the other single-form views.
            int v = javax.swing.JScrollPane.VERTICAL_SCROLLBAR_NEVER;
            int h = javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER;
            JScrollPane js = new JScrollPane(lp, v, h);
            js.getVerticalScrollBar().setUI(new MyScrollBarUI());
            js.getVerticalScrollBar().setPreferredSize(new Dimension(7, 0));
            basePanel.add(js, BorderLayout.PAGE_START);
            basePanel.revalidate();
            basePanel.repaint();
        } catch (Exception ex) {
             setCursor(Cursor.getDefaultCursor());
            Toast.makeText(this, "Somnething went wrong", 3000, Toast.Style.ERROR).display();
            loadHomePage();
        }
    }

    /**
     * Shows the user-policy view; when no model is given it fetches one for the given account or,
     * if that is null too, for the first stored account.
     */
    public void managePolicyPage(ManagePolicyModelMain managePolicyModelMain, UserDetail userDetail) {
        basePanel.removeAll();
        basePanel.revalidate();
        basePane.repaint();
        List<UserDetail> userDetails = new ArrayList<>();
        // This fetch is outside the try, so an empty account list or a throwing fetch propagates
        // to the caller.
        if (managePolicyModelMain == null) {
            DBUtility dbu = new DBUtility();
            String returnJsonObject = "";
            if (userDetail == null) {
                userDetails = dbu.fetchAllUserDetail();
                returnJsonObject = new WebServices().getManageAccount(new DBUtility().fetchUserOnEmail(userDetails.get(0).getEmail(), userDetails.get(0).getApplication(), userDetails.get(0).getDomain()));
            

            } else {

                // When an account is given, its record is passed to the server as is, without
                // reloading it from the database.
                returnJsonObject = new WebServices().getManageAccount(userDetail);
            }

            Gson gson = new Gson();
            managePolicyModelMain = gson.fromJson(returnJsonObject, ManagePolicyModelMain.class);
         
        }
System.out.println("======================managePolicyModelMain=============" + managePolicyModelMain);
        try {
            pullPanel lp = new pullPanel();
            lp.setPreferredSize(new Dimension(400, 670));
            VerticalLayout gl = new VerticalLayout();
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.weightx = 1;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(5, 5, 5, 5);
            lp.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
            lp.setLayout(gl);

            int i = 0;
            int size = 1;
            for (int k = 0; k < size; k++) {
               {
                    // The component receives the account, the model and a fresh list of every
                    // stored account read from the database.
                    componentUserPolicy cl = new componentUserPolicy(this, userDetail, managePolicyModelMain,new DBUtility().fetchAllUserDetail());
                    gbc.fill = GridBagConstraints.HORIZONTAL;
                    gbc.gridx = 0;
                    gbc.gridy = i;
                    lp.add(cl, gbc);
                    i++;
                }
            }
            if (i == 0) {
                BorderLayout fl = new BorderLayout();
                javax.swing.JLabel jl = new javax.swing.JLabel();
                jl.setText("No Logs found");
                jl.setHorizontalAlignment(javax.swing.SwingConstants.TOP);
                jl.setFont(new Font("Serif", Font.PLAIN, 24));
                jl.setForeground(java.awt.Color.WHITE);
                jl.setVisible(true);
                lp.setLayout(fl);
                lp.add(jl, BorderLayout.PAGE_START);
                lp.revalidate();
                lp.repaint();
                basePanel.add(lp, BorderLayout.PAGE_START);
                basePanel.revalidate();
                basePanel.repaint();
                return;
            }
            int v = javax.swing.JScrollPane.VERTICAL_SCROLLBAR_NEVER;
            int h = javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER;
            JScrollPane js = new JScrollPane(lp, v, h);
            js.getVerticalScrollBar().setUI(new MyScrollBarUI());
            js.getVerticalScrollBar().setPreferredSize(new Dimension(7, 0));
            basePanel.add(js, BorderLayout.PAGE_START);
            basePanel.revalidate();
            basePanel.repaint();
        } catch (Exception ex) {
             setCursor(Cursor.getDefaultCursor());
            Toast.makeText(this, "Somnething went wrong", 3000, Toast.Style.ERROR).display();
            ex.printStackTrace();
            loadHomePage();
        }
    }

    /**
     * Lists activated devices: a header row, one row per device in the model, and a no-records row
     * when the device list is empty.
     */
    public void manageActivatedDevices(ManagePolicyModelMain managePolicyModelMain, UserDetail userDetail) {
        basePanel.removeAll();
        basePanel.revalidate();
        basePane.repaint();
        List<UserDetail> userDetails = new ArrayList<>();
        // A null model is fetched for the first stored account, outside the try, as in the other
        // manage views.
        if (managePolicyModelMain == null) {
            DBUtility dbu = new DBUtility();
            userDetails = dbu.fetchAllUserDetail();
            String returnJsonObject = new WebServices().getManageAccount(new DBUtility().fetchUserOnEmail(userDetails.get(0).getEmail(), userDetails.get(0).getApplication(), userDetails.get(0).getDomain()));
            Gson gson = new Gson();
            managePolicyModelMain = gson.fromJson(returnJsonObject, ManagePolicyModelMain.class);
        }

        System.out.println("======================managePolicyModelMain=============" + managePolicyModelMain);

        try {
            pullPanel lp = new pullPanel();
            VerticalLayout gl = new VerticalLayout();
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.weightx = 1;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(5, 5, 5, 5);
            lp.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
            lp.setLayout(gl);

            int i = 0;
            // getData or the device list being null throws NullPointerException, which the catch
            // turns into a toast and a return to the home list.
            int size = managePolicyModelMain.getData().getActivatedDevices().size();
            // Index -1 adds componentActivatedDeviceLogo; every other index adds the device at
            // that position, so five devices give six rows.
            for (int k = -1; k < size; k++) {
                if (k == -1) {
                    componentActivatedDeviceLogo cl = new componentActivatedDeviceLogo(this, userDetail);
                    gbc.fill = GridBagConstraints.HORIZONTAL;
                    gbc.gridx = 0;
                    gbc.gridy = i;
                    lp.add(cl, gbc);
                    i++;
                } else {
                    componentActivatedDevicesPolicy cl = new componentActivatedDevicesPolicy(this, userDetail, managePolicyModelMain, managePolicyModelMain.getData().getActivatedDevices().get(k));
                    gbc.fill = GridBagConstraints.HORIZONTAL;
                    gbc.gridx = 0;
                    gbc.gridy = i;
                    lp.add(cl, gbc);
                    i++;
                }
            }
            // With no devices the header is followed by componentActivatedDeviceNoRecords, giving
            // two rows.
            if (managePolicyModelMain.getData().getActivatedDevices().isEmpty()) {
                componentActivatedDeviceNoRecords cl = new componentActivatedDeviceNoRecords(this, userDetail);
                gbc.fill = GridBagConstraints.HORIZONTAL;
                gbc.gridx = 0;
                gbc.gridy = i;
                lp.add(cl, gbc);
                i++;
            }
            if (i == 0) {
                BorderLayout fl = new BorderLayout();
                javax.swing.JLabel jl = new javax.swing.JLabel();
                jl.setText("No Logs found");
                jl.setHorizontalAlignment(javax.swing.SwingConstants.TOP);
                jl.setFont(new Font("Serif", Font.PLAIN, 24));
                jl.setForeground(java.awt.Color.WHITE);
                jl.setVisible(true);
                lp.setLayout(fl);
                lp.add(jl, BorderLayout.PAGE_START);
                lp.revalidate();
                lp.repaint();
                basePanel.add(lp, BorderLayout.PAGE_START);
                basePanel.revalidate();
                basePanel.repaint();
                return;
            }
            int v = javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS;
            int h = javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER;
            JScrollPane js = new JScrollPane(lp, v, h);
            js.getVerticalScrollBar().setUI(new MyScrollBarUI());
            js.getVerticalScrollBar().setPreferredSize(new Dimension(7, 0));
            // More than three devices put the scroll pane in CENTER so it fills the height and
            // scrolls; three or fewer use PAGE_START and take their preferred height at the top.
            basePanel.add(js, managePolicyModelMain.getData().getActivatedDevices().size() > 3 ? BorderLayout.CENTER : BorderLayout.PAGE_START);
            basePanel.revalidate();
            basePanel.repaint();
        } catch (Exception ex) {
             setCursor(Cursor.getDefaultCursor());
            Toast.makeText(this, "Somnething went wrong", 3000, Toast.Style.ERROR).display();
            ex.printStackTrace();
            loadHomePage();
        }
    }

    /**
     * Shows the first QR upload page; in seed-update mode an account is required.
     */
    public void showUploadQRFirstPage(boolean seedUpdateFlag, UserDetail userDetail) {
        basePanel.removeAll();
        basePanel.revalidate();
        basePane.repaint();

        try {
            pullPanel lp = new pullPanel();
            GridBagLayout gl = new GridBagLayout();
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.weightx = 1;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(5, 5, 5, 5);
            lp.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
            lp.setLayout(gl);
            int i = 0;

            // Seed-update mode without an account is refused with a connectivity toast and a
            // return to the home list before any component is built.
            if (seedUpdateFlag && userDetail == null) {
                Toast.makeText(this, "Cannot connect to Keystone Server. Please check your network connectivity and try again. If the issue persists, please contact your system administrator.", 3000, Toast.Style.ERROR).display();
                loadHomePage();
                return;
            }

            // The component receives this frame, the account (null when not updating a seed) and
            // the flag.
            componentUploadQRFirstPage cl = new com.velvaza.desktoptoken.page.componentUploadQRFirstPage(this, userDetail, seedUpdateFlag);
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.gridx = 0;
            gbc.gridy = i;
            lp.add(cl, gbc);
            i++;

            if (i == 0) {
                BorderLayout fl = new BorderLayout();
                javax.swing.JLabel jl = new javax.swing.JLabel();
                jl.setText("No Logs found");
                jl.setHorizontalAlignment(javax.swing.SwingConstants.TOP);
                jl.setFont(new Font("Serif", Font.PLAIN, 24));
                jl.setForeground(java.awt.Color.WHITE);
                jl.setVisible(true);
                lp.setLayout(fl);
                lp.add(jl, BorderLayout.PAGE_START);
                lp.revalidate();
                lp.repaint();
                basePanel.add(lp, BorderLayout.PAGE_START);
                basePanel.revalidate();
                basePanel.repaint();

                return;
            }
            int v = javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS;
            int h = javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER;
            JScrollPane js = new JScrollPane(lp, v, h);
            js.getVerticalScrollBar().setUI(new MyScrollBarUI());
            js.getVerticalScrollBar().setPreferredSize(new Dimension(7, 0));
            basePanel.add(js, BorderLayout.PAGE_START);
            // The cursor is reset at several points so the wait cursor set by a caller is cleared
            // on every path, including the early return and the catch.
            setCursor(Cursor.getDefaultCursor());
            basePanel.revalidate();
            basePanel.repaint();

            setCursor(Cursor.getDefaultCursor());
        } catch (Exception ex) {
            Toast.makeText(this, "Cannot connect to Keystone Server. Please check your network connectivity and try again. If the issue persists, please contact your system administrator.", 3000, Toast.Style.ERROR).display();
            ex.printStackTrace();
            setCursor(Cursor.getDefaultCursor());
            loadHomePage();
        }
        // Final reset after the try, reached on success and after the catch.
        setCursor(Cursor.getDefaultCursor());

    }
    
    /**
     * Same as showUploadQRFirstPage but builds componentUploadQRSecondPage; lblOtpMouseClicked
     * calls it with false and null, which passes the seed-update check.
     */
    public void showUploadQRSecondPage(boolean seedUpdateFlag, UserDetail userDetail) {
        basePanel.removeAll();
        basePanel.revalidate();
        basePane.repaint();

        try {
            pullPanel lp = new pullPanel();
            GridBagLayout gl = new GridBagLayout();
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.weightx = 1;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(5, 5, 5, 5);
            lp.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
            lp.setLayout(gl);
            int i = 0;

            // Seed-update mode without an account is refused with a toast and the home list.
            if (seedUpdateFlag && userDetail == null) {
                Toast.makeText(this, "Cannot connect to Keystone Server. Please check your network connectivity and try again. If the issue persists, please contact your system administrator.", 3000, Toast.Style.ERROR).display();
                loadHomePage();
                return;
            }

            componentUploadQRSecondPage cl = new com.velvaza.desktoptoken.page.componentUploadQRSecondPage(this, userDetail, seedUpdateFlag);
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.gridx = 0;
            gbc.gridy = i;
            lp.add(cl, gbc);
            i++;

            if (i == 0) {
                BorderLayout fl = new BorderLayout();
                javax.swing.JLabel jl = new javax.swing.JLabel();
                jl.setText("No Logs found");
                jl.setHorizontalAlignment(javax.swing.SwingConstants.TOP);
                jl.setFont(new Font("Serif", Font.PLAIN, 24));
                jl.setForeground(java.awt.Color.WHITE);
                jl.setVisible(true);
                lp.setLayout(fl);
                lp.add(jl, BorderLayout.PAGE_START);
                lp.revalidate();
                lp.repaint();
                basePanel.add(lp, BorderLayout.PAGE_START);
                basePanel.revalidate();
                basePanel.repaint();

                return;
            }
            int v = javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS;
            int h = javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER;
            JScrollPane js = new JScrollPane(lp, v, h);
            js.getVerticalScrollBar().setUI(new MyScrollBarUI());
            js.getVerticalScrollBar().setPreferredSize(new Dimension(7, 0));
            basePanel.add(js, BorderLayout.PAGE_START);
            // The wait cursor set by lblOtpMouseClicked is cleared here, in the catch and after
            // the try.
            setCursor(Cursor.getDefaultCursor());
            basePanel.revalidate();
            basePanel.repaint();

            setCursor(Cursor.getDefaultCursor());
        } catch (Exception ex) {
            Toast.makeText(this, "Cannot connect to Keystone Server. Please check your network connectivity and try again. If the issue persists, please contact your system administrator.", 3000, Toast.Style.ERROR).display();
            ex.printStackTrace();
            setCursor(Cursor.getDefaultCursor());
            loadHomePage();
        }
        setCursor(Cursor.getDefaultCursor());

    }

    /**
     * Shows the help component for the userDetail field, a blank account until the policy icon has
     * been pressed.
     */
    public void showComponentHelp() {
        basePanel.removeAll();
        basePanel.revalidate();
        basePane.repaint();
        try {
            pullPanel lp = new pullPanel();
            GridBagLayout gl = new GridBagLayout();
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.weightx = 1;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(5, 5, 5, 5);
            lp.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
            lp.setLayout(gl);
            int i = 0;

            // The third argument is false here, as in showComponentHelpImap.
            componentHelp cl = new componentHelp(this, userDetail, false);
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.gridx = 0;
            gbc.gridy = i;
            lp.add(cl, gbc);
            i++;
            int v = javax.swing.JScrollPane.VERTICAL_SCROLLBAR_NEVER;
            int h = javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER;
            JScrollPane js = new JScrollPane(lp, v, h);
            js.getVerticalScrollBar().setUI(new MyScrollBarUI());
            js.getVerticalScrollBar().setPreferredSize(new Dimension(7, 0));
            // CENTER with both scroll bars off, so the help component fills the panel and is
            // clipped if taller.
            basePanel.add(js, BorderLayout.CENTER);
            basePanel.revalidate();
            basePanel.repaint();
        } catch (Exception ex) {
            setCursor(Cursor.getDefaultCursor());
            Toast.makeText(this, "Cannot connect to Keystone Server. Please check your network connectivity and try again. If the issue persists, please contact your system administrator.", 3000, Toast.Style.ERROR).display();
            ex.printStackTrace();
            loadHomePage();
        }
    }

    /**
     * Shows the about component with the device id read from the local database.
     */
    public void showComponentAbout() {
        basePanel.removeAll();
        basePanel.revalidate();
        basePane.repaint();
        try {
            pullPanel lp = new pullPanel();
            GridBagLayout gl = new GridBagLayout();
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.weightx = 1;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(5, 5, 5, 5);
            lp.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
            lp.setLayout(gl);
            int i = 0;
            DBUtility dbu = new DBUtility();

            // A failing device-id read throws inside the try and leads to the connectivity toast
            // and the home list.
            componentAbout cl = new componentAbout(this, dbu.getDeviceID());
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.gridx = 0;
            gbc.gridy = i;
            lp.add(cl, gbc);
            i++;
            int v = javax.swing.JScrollPane.VERTICAL_SCROLLBAR_NEVER;
            int h = javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER;
            JScrollPane js = new JScrollPane(lp, v, h);
            js.getVerticalScrollBar().setUI(new MyScrollBarUI());
            js.getVerticalScrollBar().setPreferredSize(new Dimension(7, 0));
            basePanel.add(js, BorderLayout.CENTER);
            basePanel.revalidate();
            basePanel.repaint();
        } catch (Exception ex) {
            setCursor(Cursor.getDefaultCursor());
            Toast.makeText(this, "Cannot connect to Keystone Server. Please check your network connectivity and try again. If the issue persists, please contact your system administrator.", 3000, Toast.Style.ERROR).display();
            ex.printStackTrace();
            loadHomePage();
        }
    }

    /**
     * Shows webmail help; helpOption goes to componentWebMailHelp unchanged.
     */
    public void showComponentHelpWebMail(String helpOption) {
        basePanel.removeAll();
        basePanel.revalidate();
        basePane.repaint();
        try {
            pullPanel lp = new pullPanel();
            GridBagLayout gl = new GridBagLayout();
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.weightx = 1;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(5, 5, 5, 5);
            lp.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
            lp.setLayout(gl);
            int i = 0;

            componentWebMailHelp cl = new componentWebMailHelp(this, userDetail, helpOption);
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.gridx = 0;
            gbc.gridy = i;
            lp.add(cl, gbc);
            i++;
            int v = javax.swing.JScrollPane.VERTICAL_SCROLLBAR_NEVER;
            int h = javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER;
            JScrollPane js = new JScrollPane(lp, v, h);
            js.getVerticalScrollBar().setUI(new MyScrollBarUI());
            js.getVerticalScrollBar().setPreferredSize(new Dimension(7, 0));
            // Placed at PAGE_START, unlike the general help view, which uses CENTER.
            basePanel.add(js, BorderLayout.PAGE_START);
            basePanel.revalidate();
            basePanel.repaint();
        } catch (Exception ex) {
             setCursor(Cursor.getDefaultCursor());
            Toast.makeText(this, "Cannot connect to Keystone Server. Please check your network connectivity and try again. If the issue persists, please contact your system administrator.", 3000, Toast.Style.ERROR).display();
            ex.printStackTrace();
            loadHomePage();
        }
    }
    
    /**
     * Builds the same componentHelp with the same arguments as showComponentHelp.
     */
    public void showComponentHelpImap() {
        basePanel.removeAll();
        basePanel.revalidate();
        basePane.repaint();
        try {
            pullPanel lp = new pullPanel();
            GridBagLayout gl = new GridBagLayout();
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.weightx = 1;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(5, 5, 5, 5);
            lp.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
            lp.setLayout(gl);
            int i = 0;

            componentHelp cl = new componentHelp(this, userDetail, false);
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.gridx = 0;
            gbc.gridy = i;
            lp.add(cl, gbc);
            i++;
            int v = javax.swing.JScrollPane.VERTICAL_SCROLLBAR_NEVER;
            int h = javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER;
            JScrollPane js = new JScrollPane(lp, v, h);
            js.getVerticalScrollBar().setUI(new MyScrollBarUI());
            js.getVerticalScrollBar().setPreferredSize(new Dimension(7, 0));
            basePanel.add(js, BorderLayout.CENTER);
            basePanel.revalidate();
            basePanel.repaint();
        } catch (Exception ex) {
             setCursor(Cursor.getDefaultCursor());
            Toast.makeText(this, "Cannot connect to Keystone Server. Please check your network connectivity and try again. If the issue persists, please contact your system administrator.", 3000, Toast.Style.ERROR).display();
            ex.printStackTrace();
            loadHomePage();
        }
    }

    /**
     * Lists device decisions in the same three-part layout as manageActivatedDevices, here with a
     * GridBagLayout panel.
     */
    public void manageDeviceDecisions(ManagePolicyModelMain managePolicyModelMain, UserDetail userDetail) {
        basePanel.removeAll();
        basePanel.revalidate();
        basePane.repaint();
        List<UserDetail> userDetails = new ArrayList<>();
        // A null model is fetched for the first stored account outside the try, so failures here
        // reach the caller.
        if (managePolicyModelMain == null) {
            DBUtility dbu = new DBUtility();
            userDetails = dbu.fetchAllUserDetail();
            String returnJsonObject = new WebServices().getManageAccount(new DBUtility().fetchUserOnEmail(userDetails.get(0).getEmail(), userDetails.get(0).getApplication(), userDetails.get(0).getDomain()));
            Gson gson = new Gson();
            managePolicyModelMain = gson.fromJson(returnJsonObject, ManagePolicyModelMain.class);

        }
        System.out.println("======================managePolicyModelMain=============" + managePolicyModelMain);

        try {
            pullPanel lp = new pullPanel();
            GridBagLayout gl = new GridBagLayout();
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.weightx = 1;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(5, 5, 5, 5);
            lp.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
            lp.setLayout(gl);
            int i = 0;
            // A null data object or decision list throws inside the try and falls back to the home
            // list.
            int size = managePolicyModelMain.getData().getDevicesDecision().size();
            // Index -1 adds componentDeviceDecisionLogo; each later index adds one decision row at
            // the next gridy.
            for (int k = -1; k < size; k++) {
               
                if (k == -1) {
                    componentDeviceDecisionLogo cl = new componentDeviceDecisionLogo(this, userDetail);
                    gbc.fill = GridBagConstraints.HORIZONTAL;
                    gbc.gridx = 0;
                    gbc.gridy = i;
                    lp.add(cl, gbc);
                    i++;
                } else {
                    componentDeviceDecisions cl = new componentDeviceDecisions(this, userDetail, managePolicyModelMain, managePolicyModelMain.getData().getDevicesDecision().get(k));
                    gbc.fill = GridBagConstraints.HORIZONTAL;
                    gbc.gridx = 0;
                    gbc.gridy = i;
                    lp.add(cl, gbc);
                    i++;
                }
            }
            // With no decisions, a componentDeviceDecisionNoRecords row follows the header.
            if (managePolicyModelMain.getData().getDevicesDecision().isEmpty()) {
                componentDeviceDecisionNoRecords cl = new componentDeviceDecisionNoRecords(this, userDetail);
                gbc.fill = GridBagConstraints.HORIZONTAL;
                gbc.gridx = 0;
                gbc.gridy = i;
                lp.add(cl, gbc);
                i++;
            }
            if (i == 0) {
                BorderLayout fl = new BorderLayout();
                javax.swing.JLabel jl = new javax.swing.JLabel();
                jl.setText("No Logs found");
                jl.setHorizontalAlignment(javax.swing.SwingConstants.TOP);
                jl.setFont(new Font("Serif", Font.PLAIN, 24));
                jl.setForeground(java.awt.Color.WHITE);
                jl.setVisible(true);
                lp.setLayout(fl);
                lp.add(jl, BorderLayout.PAGE_START);
                lp.revalidate();
                lp.repaint();
                basePanel.add(lp, BorderLayout.PAGE_START);
                basePanel.revalidate();
                basePanel.repaint();
                return;
            }
            int v = javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS;
            int h = javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER;
            JScrollPane js = new JScrollPane(lp, v, h);
            js.getVerticalScrollBar().setUI(new MyScrollBarUI());
            js.getVerticalScrollBar().setPreferredSize(new Dimension(7, 0));
            // More than three decisions fill the height in CENTER; otherwise the list stays at
            // PAGE_START.
            basePanel.add(js, managePolicyModelMain.getData().getDevicesDecision().size() > 3 ? BorderLayout.CENTER : BorderLayout.PAGE_START);
            basePanel.revalidate();
            basePanel.repaint();
        } catch (Exception ex) {
            setCursor(Cursor.getDefaultCursor());
            Toast.makeText(this, "Somnething went wrong", 3000, Toast.Style.ERROR).display();
            ex.printStackTrace();
            loadHomePage();
        }
    }

    /**
     * Lists Wi-Fi devices in the same header, rows and no-records layout as the other manage
     * views.
     */
    public void manageWIFIDevices(ManagePolicyModelMain managePolicyModelMain, UserDetail userDetail) {
        basePanel.removeAll();
        basePanel.revalidate();
        basePane.repaint();
        List<UserDetail> userDetails = new ArrayList<>();
        // A null model is fetched for the first stored account outside the try.
        if (managePolicyModelMain == null) {
            DBUtility dbu = new DBUtility();
            userDetails = dbu.fetchAllUserDetail();
            String returnJsonObject = new WebServices().getManageAccount(new DBUtility().fetchUserOnEmail(userDetails.get(0).getEmail(), userDetails.get(0).getApplication(), userDetails.get(0).getDomain()));
            Gson gson = new Gson();
            managePolicyModelMain = gson.fromJson(returnJsonObject, ManagePolicyModelMain.class);

        }
        System.out.println("======================managePolicyModelMain=============" + managePolicyModelMain);

        try {
            pullPanel lp = new pullPanel();
            GridBagLayout gl = new GridBagLayout();
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.weightx = 1;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(5, 5, 5, 5);
            lp.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
            lp.setLayout(gl);
            int i = 0;
            // Reads the Wi-Fi device list from the model's data; null data throws and returns to
            // the home list.
            int size = managePolicyModelMain.getData().getWifiDevices().size();
            // Index -1 adds componentWIFILogo, then one componentWIFIDevices per entry.
            for (int k = -1; k < size; k++) {
               
                if (k == -1) {
                    componentWIFILogo cl = new componentWIFILogo(this, userDetail);
                    gbc.fill = GridBagConstraints.HORIZONTAL;
                    gbc.gridx = 0;
                    gbc.gridy = i;
                    lp.add(cl, gbc);
                    i++;
                } else {
                    componentWIFIDevices cl = new componentWIFIDevices(this, userDetail, managePolicyModelMain, managePolicyModelMain.getData().getWifiDevices().get(k));
                    gbc.fill = GridBagConstraints.HORIZONTAL;
                    gbc.gridx = 0;
                    gbc.gridy = i;
                    lp.add(cl, gbc);
                    i++;
                }
            }
            // An empty list adds componentWIFINoRecords after the header.
            if (managePolicyModelMain.getData().getWifiDevices().isEmpty()) {
                componentWIFINoRecords cl = new componentWIFINoRecords(this, userDetail);
                gbc.fill = GridBagConstraints.HORIZONTAL;
                gbc.gridx = 0;
                gbc.gridy = i;
                lp.add(cl, gbc);
                i++;
            }
            if (i == 0) {
                BorderLayout fl = new BorderLayout();
                javax.swing.JLabel jl = new javax.swing.JLabel();
                jl.setText("No Logs found");
                jl.setHorizontalAlignment(javax.swing.SwingConstants.TOP);
                jl.setFont(new Font("Serif", Font.PLAIN, 24));
                jl.setForeground(java.awt.Color.WHITE);
                jl.setVisible(true);
                lp.setLayout(fl);
                lp.add(jl, BorderLayout.PAGE_START);
                lp.revalidate();
                lp.repaint();
                basePanel.add(lp, BorderLayout.PAGE_START);
                basePanel.revalidate();
                basePanel.repaint();
                return;
            }
            int v = javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS;
            int h = javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER;
            JScrollPane js = new JScrollPane(lp, v, h);
            js.getVerticalScrollBar().setUI(new MyScrollBarUI());
            js.getVerticalScrollBar().setPreferredSize(new Dimension(7, 0));
            // More than three devices use CENTER, three or fewer PAGE_START.
            basePanel.add(js, managePolicyModelMain.getData().getWifiDevices().size() > 3 ? BorderLayout.CENTER : BorderLayout.PAGE_START);
            basePanel.revalidate();
            basePanel.repaint();
        } catch (Exception ex) {
            setCursor(Cursor.getDefaultCursor());
            Toast.makeText(this, "Somnething went wrong", 3000, Toast.Style.ERROR).display();
            ex.printStackTrace();
            loadHomePage();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The icon column and basePanel are placed with absolute coordinates on a layered pane, so
        // moving an icon means changing its constraints, not a layout manager.
        basePane = new javax.swing.JLayeredPane();
        basePanel = new javax.swing.JPanel();
        lblHome = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        lblUpdateLaunch = new javax.swing.JLabel();
        lblOtp = new javax.swing.JLabel();
        about = new javax.swing.JLabel();
        lblSettings = new javax.swing.JLabel();
        lblPull = new javax.swing.JLabel();
        managePolicyMenu = new javax.swing.JLabel();
        lblUpdateLaunch1 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        help = new javax.swing.JLabel();
        bgLabel = new javax.swing.JLabel();

        // Closing the frame exits the JVM, ending the background workers as well.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setBackground(new java.awt.Color(48, 143, 233));
        // setUndecorated must be called before the frame becomes displayable; this holds because
        // initComponents runs in the constructor before setVisible.
        setUndecorated(true);

        basePane.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        basePanel.setBackground(new java.awt.Color(21, 69, 141));
        basePanel.setLayout(new java.awt.BorderLayout());
        // basePanel starts at x 60, right of the 40-pixel icons at x 10, and is 340 by 680; every
        // view is swapped into this panel.
        basePane.add(basePanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 0, 340, 680));

        // Each icon is loaded from the classpath through getClass().getResource.
        lblHome.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/home.png"))); // NOI18N
        lblHome.setToolTipText("Home");
        lblHome.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblHomeMouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                lblHomeMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                lblHomeMouseExited(evt);
            }
        });
        basePane.add(lblHome, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 40, 40));

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/mainmin.png"))); // NOI18N
        jLabel2.setToolTipText("Minimize");
        jLabel2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel2MouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jLabel2MouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                jLabel2MouseExited(evt);
            }
        });
        // The minimize icon sits at the bottom of the column, at y 630.
        basePane.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 630, 40, 40));

        lblUpdateLaunch.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/mail.png"))); // NOI18N
        lblUpdateLaunch.setToolTipText("Launch email");
        lblUpdateLaunch.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblUpdateLaunchMouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                lblUpdateLaunchMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                lblUpdateLaunchMouseExited(evt);
            }
        });
        basePane.add(lblUpdateLaunch, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 280, 40, 40));

        // The "Add Account" icon opens the second QR upload page through lblOtpMouseClicked.
        lblOtp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/add-user [1].png"))); // NOI18N
        lblOtp.setToolTipText("Add Account");
        lblOtp.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblOtpMouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                lblOtpMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                lblOtpMouseExited(evt);
            }
        });
        basePane.add(lblOtp, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, 40, 40));

        // This label's tooltip reads "Help" but its click handler opens the about view.
        about.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/about.png"))); // NOI18N
        about.setToolTipText("Help");
        about.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                aboutMouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                aboutMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                aboutMouseExited(evt);
            }
        });
        basePane.add(about, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 490, 40, 40));

        lblSettings.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/setting.png"))); // NOI18N
        lblSettings.setToolTipText("Settings");
        lblSettings.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(java.awt.event.MouseEvent evt) {
                lblSettingsMouseExited(evt);
            }
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblSettingsMouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                lblSettingsMouseEntered(evt);
            }
        });
        basePane.add(lblSettings, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 340, 40, 40));

        lblPull.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/pull.png"))); // NOI18N
        lblPull.setToolTipText("Pull");
        lblPull.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblPullMouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                lblPullMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                lblPullMouseExited(evt);
            }
        });
        basePane.add(lblPull, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 210, 40, 40));

        managePolicyMenu.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/policy.png"))); // NOI18N
        managePolicyMenu.setToolTipText("Manage Policy");
        // Only the mousePressed handler does work, so the popup opens on press, at the press
        // position.
        managePolicyMenu.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                managePolicyMenuMouseClicked(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                managePolicyMenuMousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                managePolicyMenuMouseReleased(evt);
            }
        });
        // The key listener's handler is empty.
        managePolicyMenu.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                managePolicyMenuKeyPressed(evt);
            }
        });
        basePane.add(managePolicyMenu, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 140, 40, 40));

        lblUpdateLaunch1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/ic_update_launch.png"))); // NOI18N
        lblUpdateLaunch1.setToolTipText("Update & Launch");
        lblUpdateLaunch1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblUpdateLaunch1MouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                lblUpdateLaunch1MouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                lblUpdateLaunch1MouseExited(evt);
            }
        });
        basePane.add(lblUpdateLaunch1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 220, 40, 40));

        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/logs.png"))); // NOI18N
        jLabel1.setToolTipText("Logs");
        jLabel1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel1MouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jLabel1MouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                jLabel1MouseExited(evt);
            }
        });
        basePane.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 400, 40, 40));

        help.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/help.png"))); // NOI18N
        help.setToolTipText("Help");
        help.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                helpMouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                helpMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                helpMouseExited(evt);
            }
        });
        basePane.add(help, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 450, 40, 40));

        bgLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/bgnew_generic.png"))); // NOI18N
        // Added after the icons, so on the same layer of the layered pane it is painted beneath
        // them; a width of -1 lets the label take its preferred width.
        basePane.add(bgLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, 680));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(basePane)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(basePane, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );

        // Initial bounds of 398 by 680; the pack calls in loadHomePage, loadLogs and loadPull
        // later resize the frame to its preferred size.
        setBounds(0, 0, 398, 680);
    }// </editor-fold>//GEN-END:initComponents

    private void lblHomeMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblHomeMouseClicked

        // The home icon rebuilds the account list from the database on each click.
        loadHomePage();

    }//GEN-LAST:event_lblHomeMouseClicked

    /**
     * Replaces the content with an authComponent built from the thirteen given strings and this
     * frame; no data is loaded here.
     */
    public void loadAuth(String uname, String orgName, String appName, String appId, String li, String ip1, String ip2, String loc, String date, String key, String challenge, String detail, String source) {
        basePanel.removeAll();
        basePanel.revalidate();
        basePane.repaint();

        // The frame is passed in so the component can switch views when it is done.
        authComponent pp = new authComponent(uname, orgName, appName, appId, li, ip1, ip2, loc, date, key, challenge, detail, this, source);
        basePanel.add(pp, BorderLayout.CENTER);
        basePanel.revalidate();
        basePanel.repaint();
    }

    /**
     * Same as loadAuth but builds authComponentES.
     */
    public void loadExtraSecurity(String uname, String orgName, String appName, String appId, String li, String ip1, String ip2, String loc, String date, String key, String challenge, String detail, String source) {
        basePanel.removeAll();
        basePanel.revalidate();
        basePane.repaint();

        authComponentES pp = new authComponentES(uname, orgName, appName, appId, li, ip1, ip2, loc, date, key, challenge, detail, this, source);
        basePanel.add(pp, BorderLayout.CENTER);
        basePanel.revalidate();
        basePanel.repaint();
    }

    /**
     * Same as loadAuth but builds authComponentES_deny.
     */
    public void loadExtraSecurityDeny(String uname, String orgName, String appName, String appId, String li, String ip1, String ip2, String loc, String date, String key, String challenge, String detail, String source) {
        basePanel.removeAll();
        basePanel.revalidate();
        basePane.repaint();

        authComponentES_deny pp = new authComponentES_deny(uname, orgName, appName, appId, li, ip1, ip2, loc, date, key, challenge, detail, this, source);
        basePanel.add(pp, BorderLayout.CENTER);
        basePanel.revalidate();
        basePanel.repaint();
    }

    /**
     * Lists the locally stored log entries, one componentLogs row each, or a centred "No Logs
     * found" label when there are none.
     */
    public void loadLogs() {
        try {
            basePanel.removeAll();
            basePanel.revalidate();
            basePane.repaint();
            DBUtility dbu = new DBUtility();
            ArrayList<LogDetail> logs = dbu.getLogs();

            String[] logRow;
            logsPanel lp = new logsPanel();

            GridBagLayout gl = new GridBagLayout();
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.weightx = 1;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(5, 5, 5, 5);

            lp.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
            lp.setLayout(gl);
            int i = 0;

            for (LogDetail logDetail : logs) {
                // The fields are copied into an array in a fixed order: username 0, application 1,
                // organisation 2, ip 3, date 4, result 5, location 6, type 7, unix date 8.
                logRow = new String[]{logDetail.getUsername(), logDetail.getApplication(), logDetail.getOrganisation(), logDetail.getIp(), logDetail.getDate(), logDetail.getResult(), logDetail.getLocation(), logDetail.getType(), logDetail.getUnixDate()};
                // The component gets username, application, date, location, the ip twice and the
                // type as an int; a type such as "2" parses, while a non-numeric one throws and
                // sends the view back home with a toast.
                componentLogs cl = new componentLogs(logRow[0], logRow[1], logRow[4], logRow[6], logRow[3], logRow[3], Integer.parseInt(logRow[7]));
                gbc.fill = GridBagConstraints.HORIZONTAL;
                gbc.gridx = 0;
                gbc.gridy = i;
                lp.add(cl, gbc);
                i++;
            }
            // No log entries: a centred label replaces the list and no scroll pane is added.
            if (i == 0) {
                BorderLayout fl = new BorderLayout();
                javax.swing.JLabel jl = new javax.swing.JLabel();
                jl.setText("No Logs found");
                jl.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
                jl.setFont(new Font("Serif", Font.PLAIN, 24));
                jl.setForeground(java.awt.Color.WHITE);
                jl.setVisible(true);
                lp.setLayout(fl);
                lp.add(jl, BorderLayout.CENTER);
                lp.revalidate();
                lp.repaint();
                basePanel.add(lp, BorderLayout.CENTER);
                basePanel.revalidate();
                basePanel.repaint();
                return;
            }

            int v = javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS;
            int h = javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER;
            JScrollPane js = new JScrollPane(lp, v, h);
            js.getVerticalScrollBar().setUI(new MyScrollBarUI());
            js.getVerticalScrollBar().setPreferredSize(new Dimension(7, 0));
            basePanel.add(js, BorderLayout.CENTER);
            pack();
            basePanel.revalidate();
            basePanel.repaint();
        } catch (Exception ex) {
             setCursor(Cursor.getDefaultCursor());
            Toast.makeText(this, "Somnething went wrong", 3000, Toast.Style.ERROR).display();
            ex.printStackTrace();
            loadHomePage();
        }
    }

    /**
     * Fetches pending notifications from the server and shows one componentPull each, or a "No
     * pending notifications" label on an error reply, an empty array or an exception.
     */
    public void loadPull() {
        String pullData = null;
        try {
            basePanel.removeAll();
            basePanel.revalidate();
            basePane.repaint();
            WebServices ws = new WebServices();
            pullData = ws.pullNotifications();
            // A reply containing "error" in any letter case is treated as a failure, and the raw
            // text is shown in the toast.
            if (pullData.toLowerCase().contains("error")) {
                Toast.makeText(this, pullData, 3000, Toast.Style.ERROR).display();

                BorderLayout fl = new BorderLayout();
                javax.swing.JLabel jl = new javax.swing.JLabel();
                jl.setText("No pending notifications");
                jl.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
                jl.setFont(new Font("Serif", Font.PLAIN, 24));
                jl.setForeground(java.awt.Color.WHITE);
                jl.setVisible(true);
                pullPanel lp = new pullPanel();
                lp.setLayout(fl);
                lp.add(jl, BorderLayout.CENTER);
                lp.revalidate();
                lp.repaint();
                basePanel.add(lp, BorderLayout.CENTER);
                basePanel.revalidate();
                basePanel.repaint();
                return;

            } else {
                // Any other reply must be a JSON array; a parse failure jumps to the catch, which
                // shows the same label.
                JSONArray jsonarray = new JSONArray(pullData);
                if (jsonarray.length() == 0) {
                    BorderLayout fl = new BorderLayout();
                    javax.swing.JLabel jl = new javax.swing.JLabel();
                    jl.setText("No pending notifications");
                    jl.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
                    jl.setFont(new Font("Serif", Font.PLAIN, 24));
                    jl.setForeground(java.awt.Color.WHITE);
                    jl.setVisible(true);
                    pullPanel lp = new pullPanel();
                    lp.setLayout(fl);
                    lp.add(jl, BorderLayout.CENTER);
                    lp.revalidate();
                    lp.repaint();
                    basePanel.add(lp, BorderLayout.CENTER);
                    basePanel.revalidate();
                    basePanel.repaint();
                    return;
                }
                JSONObject jsonobject;
                pullPanel lp = new pullPanel();
                GridBagLayout gl = new GridBagLayout();
                GridBagConstraints gbc = new GridBagConstraints();
                gbc.weightx = 1;
                gbc.weighty = 0;
                gbc.fill = GridBagConstraints.BOTH;
                gbc.insets = new Insets(5, 5, 5, 5);
                lp.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
                lp.setLayout(gl);
                for (int i = 0; i < jsonarray.length(); i++) {
                    jsonobject = jsonarray.getJSONObject(i);
                    // Each array element becomes one component that receives this frame.
                    componentPull cl = new componentPull(jsonobject, this);

                    // A component reporting success 0 abandons the whole list: the toast is shown
                    // and the home list rebuilt, even when earlier rows were built.
                    if (cl.success == 0) {
                        Toast.makeText(this, "Somnething went wrong", 3000, Toast.Style.ERROR).display();
                        loadHomePage();
                        return;
                    }

                    gbc.fill = GridBagConstraints.HORIZONTAL;
                    gbc.gridx = 0;
                    gbc.gridy = i;
                    lp.add(cl, gbc);
                }
                int v = javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS;
                int h = javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER;
                JScrollPane js = new JScrollPane(lp, v, h);
                js.getVerticalScrollBar().setUI(new MyScrollBarUI());
                // The notification list uses a 2-pixel scroll bar, narrower than the 7 pixels of
                // the other lists.
                js.getVerticalScrollBar().setPreferredSize(new Dimension(2, 0));
                basePanel.add(js, BorderLayout.CENTER);
                pack();
                basePanel.revalidate();
                basePanel.repaint();
            }
        } catch (Exception ex) {
                  // If the fetch itself threw, pullData is still null when the toast is shown.
                  setCursor(Cursor.getDefaultCursor());
            Toast.makeText(this, pullData, 3000, Toast.Style.ERROR).display();
            BorderLayout fl = new BorderLayout();
            javax.swing.JLabel jl = new javax.swing.JLabel();
            jl.setText("No pending notifications");
            jl.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
            jl.setFont(new Font("Serif", Font.PLAIN, 24));
            jl.setForeground(java.awt.Color.WHITE);
            jl.setVisible(true);
            pullPanel lp = new pullPanel();
            lp.setLayout(fl);
            lp.add(jl, BorderLayout.CENTER);
            lp.revalidate();
            lp.repaint();
            basePanel.add(lp, BorderLayout.CENTER);
            basePanel.revalidate();
            basePanel.repaint();
            ex.printStackTrace();
        }
    }

    private void lblPullMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblPullMouseClicked
        // loadPull runs on the event thread, so the wait cursor is visible only while the network
        // call blocks and is reset after it returns.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        loadPull();
        setCursor(Cursor.getDefaultCursor());

    }//GEN-LAST:event_lblPullMouseClicked

    private void lblOtpMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblOtpMouseClicked

        // The wait cursor is reset by showUploadQRSecondPage on each of its paths.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        showUploadQRSecondPage(false, null);
    }//GEN-LAST:event_lblOtpMouseClicked

    private void lblSettingsMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblSettingsMouseClicked
        // Replaces the content with a settingsPanel that receives this frame.
        basePanel.removeAll();
        basePanel.revalidate();
        basePane.repaint();
        settingsPanel sp = new settingsPanel(this);
        basePanel.add(sp,  BorderLayout.CENTER);
        basePanel.revalidate();
        basePanel.repaint();
    }//GEN-LAST:event_lblSettingsMouseClicked

    /**
     * Compares the public IP from WebServices with the IP reported by testSI and calls updateIP
     * only when they differ, printing a status message instead of showing a toast.
     */
    private void updateIPJob() {
        WebServices ws = new WebServices();
        String ip = ws.getPublicIP();
        if (ip.toLowerCase().contains("error")) {
            System.out.println("Cannot connect to Keystone Server. Please check your network connectivity and try again. If the issue persists, please contact your system administrator.");
            return;
        } else {
            testSI ts = new testSI();
            Map<String, String> ipVals = ts.getDetails();
            String IP = "";
            // Fewer than four details abort with a message; SSID, BSSID and IP are then read by
            // key.
            if (ipVals.size() < 4) {
                System.out.println("Cannot connect to Keystone Server. Please check your network connectivity and try again. If the issue persists, please contact your system administrator.");
                return;
            }
            String SSID = "";
            String BSSID = "";
            try {

                SSID = ipVals.get("SSID");
                BSSID = ipVals.get("BSSID");

                IP = ipVals.get("IP");
            } catch (Exception ex) {
                setCursor(Cursor.getDefaultCursor());
                System.out.println("Cannot connect to Keystone Server. Please check your network connectivity and try again. If the issue persists, please contact your system administrator.");
                return;
            }

            int stat = 0;
            System.out.println("IP ::::::::::::::::::::: " + IP + " , ip ::::::::::::::::::  " + ip);
            // Here the fourth argument is "0" and the last is false; lblUpdateLaunchMouseClicked
            // passes true.
            if (!IP.equals(ip)) {
                stat = ws.updateIP(ip, SSID, BSSID, "0", "1", false);
            }
            // stat 2 reads element 16 of the stored detail row only to choose between two
            // messages; stat 1 and 3 each print their own message and any other value prints the
            // timeout message.
            if (stat == 2) {
                try {
                    DBUtility dbu = new DBUtility();
                    String fp = dbu.selectDetail()[16];
                    if (fp.equals("")) {
                        System.out.println("Security Parameters updated successfully. No Mail program found to launch");
                    } else {
                        System.out.println("Security Parameters updated successfully. Starting mail application...");
                    }
                } catch (Exception e) {

                }

            } else if (stat == 1) {
                System.out.println("Security Parameters updated successfully. Insecure location detected!!!");

            } else if (stat == 3) {
                System.out.println("Your current device is not registered with us.");
            } else {
                System.out.println("Unfortunately we could not process your request because the connection to the server timed out. Please try again. If the issue persists, please contact support.");
            }

        }
    }

    /**
     * Updates the security parameters with the current network details and then starts the program
     * at the stored mail path; the cursor is reset on each exit path.
     */
    private void lblUpdateLaunchMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblUpdateLaunchMouseClicked
        System.out.println("::::::::::::::::::::::::: Launch Mail :::::::::::::::::::::::::::::");
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        WebServices ws = new WebServices();
        String ip = ws.getPublicIP();
        DBUtility dbu = new DBUtility();
        // The stored mail path is started with ProcessBuilder as a single program path, so a path
        // containing spaces is used as one file name and no arguments are added.
        String fp = dbu.getMailFilePath();

        if (!fp.equals("")) {
        }
        // When the public IP cannot be read, the toast is shown and the mail program is still
        // started before returning.
        if (ip.toLowerCase().contains("error")) {
            Toast.makeText(this, "Cannot connect to Keystone Server. Please check your network connectivity and try again. If the issue persists, please contact your system administrator.", 3000, Toast.Style.ERROR).display();
            try {
                new ProcessBuilder(fp).start();
                setCursor(Cursor.getDefaultCursor());
            } catch (Exception ex) {
                setCursor(Cursor.getDefaultCursor());
            }
            setCursor(Cursor.getDefaultCursor());
            return;
        } else {
            testSI ts = new testSI();
            Map<String, String> ipVals = ts.getDetails();
            String IP = "";
            // Fewer than four network details also show the toast and start the mail program.
            if (ipVals.size() < 4) {
                Toast.makeText(this, "Cannot connect to Keystone Server. Please check your network connectivity and try again. If the issue persists, please contact your system administrator.", 3000, Toast.Style.ERROR).display();
                try {
                    new ProcessBuilder(fp).start();
                    setCursor(Cursor.getDefaultCursor());
                } catch (Exception ex) {
                    setCursor(Cursor.getDefaultCursor());
                }
                setCursor(Cursor.getDefaultCursor());
                return;
            }
            String SSID = "";
            String BSSID = "";
            try {

                SSID = ipVals.get("SSID");
                BSSID = ipVals.get("BSSID");

                IP = ipVals.get("IP");
            } catch (Exception ex) {
                setCursor(Cursor.getDefaultCursor());
                Toast.makeText(this, "Cannot connect to Keystone Server. Please check your network connectivity and try again. If the issue persists, please contact your system administrator.", 3000, Toast.Style.ERROR).display();
                try {
                    new ProcessBuilder(fp).start();
                    setCursor(Cursor.getDefaultCursor());
                } catch (Exception e) {
                    setCursor(Cursor.getDefaultCursor());
                    setCursor(Cursor.getDefaultCursor());
                }
                setCursor(Cursor.getDefaultCursor());
                return;
            }

            int stat = 0;
            System.out.println("newMainPage class > IP ::::::::::::::::::: " + IP + " , ip :::::::::::::::::::: " + ip);
            // The fourth updateIP argument is "1" when the local IP equals the public IP and "0"
            // otherwise; both calls pass true as the last argument.
            if (IP.equals(ip)) {
                stat = ws.updateIP(ip, SSID, BSSID, "1", "1", true);
            } else {
                stat = ws.updateIP(ip, SSID, BSSID, "0", "1", true);

            }
            System.out.println("After UpdateIP return stat : " + stat);

            setCursor(Cursor.getDefaultCursor());
            // stat 2 reports success and starts the mail program when a path is stored; an empty
            // path only changes the toast text.
            if (stat == 2) {
                try {
                    if (fp.equals("")) {
                        ToastUtil.toastText(this, "Security Parameters updated successfully. No Mail program found to launch");
                    } else {
                        ToastUtil.toastText(this, "Security Parameters updated successfully. Starting mail application...");

                        try {
                            new ProcessBuilder(fp).start();
                            setCursor(Cursor.getDefaultCursor());
                        } catch (Exception ex) {
                            setCursor(Cursor.getDefaultCursor());
                        }
                    }
                } catch (Exception ex) {
                    setCursor(Cursor.getDefaultCursor());
                }
                setCursor(Cursor.getDefaultCursor());
            } else if (stat == 1) {
                try {
                    if (fp.equals("")) {
                        setCursor(Cursor.getDefaultCursor());
                        ToastUtil.toastText(this, "Security Parameters updated successfully. Insecure location detected but No Mail program found to launch");
                    } else {
                        setCursor(Cursor.getDefaultCursor());
                        ToastUtil.toastText(this, "Security Parameters updated successfully. Insecure location detected!!!");
                    }
                } catch (Exception ex) {
                    setCursor(Cursor.getDefaultCursor());
                }
                loadPull();
                setCursor(Cursor.getDefaultCursor());
            } else if (stat == 3) {
                setCursor(Cursor.getDefaultCursor());
                try {
                    if (fp.equals("")) {
                        setCursor(Cursor.getDefaultCursor());
                        ToastUtil.toastText(this, "Your current device is not registered with us. Please contact your system administrator and register your current device with Auth servers. No Mail program found to launch");
                    } else {
                        ToastUtil.toastText(this, "Your current device is not registered with us. Please contact your system administrator and register your current device with Auth servers.");
                        new ProcessBuilder(fp).start();
                        setCursor(Cursor.getDefaultCursor());
                    }
                } catch (Exception ex) {
                    setCursor(Cursor.getDefaultCursor());
                }

                setCursor(Cursor.getDefaultCursor());
            } else {
                setCursor(Cursor.getDefaultCursor());
                try {
                    if (fp.equals("")) {
                        setCursor(Cursor.getDefaultCursor());
                        ToastUtil.toastText(this, "Unfortunately we could not process your request because the connection to the server timed out. Please try again. If the issue persists, please contact support. No Mail program found to launch");
                    } else {
                        ToastUtil.toastText(this, "Unfortunately we could not process your request because the connection to the server timed out. Please try again. If the issue persists, please contact support.");
                        new ProcessBuilder(fp).start();
                        setCursor(Cursor.getDefaultCursor());
                    }
                } catch (Exception ex) {
                    setCursor(Cursor.getDefaultCursor());
                }
            }
        }
    }//GEN-LAST:event_lblUpdateLaunchMouseClicked

    /**
     * Minimize icon: prepares a tray icon with Exit and Open items, registers a window-state
     * listener and iconifies the frame.
     */
    private void jLabel2MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel2MouseClicked
        System.out.println("---------------------------- NEW LATEST CHANGES ----------------------");
        if (SystemTray.isSupported()) {
            try {
                System.out.println("system tray supported");
                // The tray and icon are set up only when the platform reports tray support; an
                // exception here is printed and minimizing continues.
                tray = SystemTray.getSystemTray();
                Image image = Toolkit.getDefaultToolkit().getImage(Class.class.getResource("/com/images/authshieldsingle1.jpg"));
                ActionListener exitListener = new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        System.out.println("Exiting....");
                        // Exit from the tray menu ends the JVM directly, skipping the window close
                        // path.
                        System.exit(0);
                    }
                };

                java.awt.PopupMenu popup = new java.awt.PopupMenu();

                java.awt.MenuItem defaultItem = new java.awt.MenuItem("Exit");
                defaultItem.addActionListener(exitListener);
                popup.add(defaultItem);

                defaultItem = new java.awt.MenuItem("Open");
                defaultItem.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Open makes the frame visible and sets its state back to NORMAL, undoing
                        // the iconify below.
                        newMainPage.this.setVisible(true);
                        newMainPage.this.setExtendedState(JFrame.NORMAL);
                    }
                });
                popup.add(defaultItem);

                trayIcon = new java.awt.TrayIcon(image, "Keystone Access", popup);
                trayIcon.setImageAutoSize(true);
            } catch (Exception e) {
                System.out.println("Message : " + e.getMessage());
                System.out.println("system tray not supported");
            }
        } else {
            System.out.println("system tray not supported");
        }

        // A new listener is registered on every click, so after three clicks three listeners run
        // on each state change.
        addWindowStateListener(new java.awt.event.WindowStateListener() {

            @Override
            public void windowStateChanged(java.awt.event.WindowEvent e) {
                if (e.getNewState() == java.awt.Frame.ICONIFIED) {
                }
                if (e.getNewState() == java.awt.Frame.MAXIMIZED_BOTH) {
                    setVisible(true);
                }
                if (e.getNewState() == java.awt.Frame.NORMAL) {
                    setVisible(true);
                }
                // setName changes the component name used by Swing internals, not the window
                // title.
                setName("Keystone Access");
            }
        });
        // The flag makes this check and message run only on the first click.
        if (!setsystemtray) {
            if (!SystemTray.isSupported()) {
                System.out.println("SystemTray is not supported");
            }
            setsystemtray = true;
        }
        setVisible(true);
        this.setName("Tokenward");
        // ICONIFIED minimizes the frame to the taskbar; the window is not hidden.
        setState(JFrame.ICONIFIED);
    }//GEN-LAST:event_jLabel2MouseClicked

    private void lblHomeMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblHomeMouseEntered
    }//GEN-LAST:event_lblHomeMouseEntered

    private void lblHomeMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblHomeMouseExited
    }//GEN-LAST:event_lblHomeMouseExited

    private void lblPullMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblPullMouseEntered
    }//GEN-LAST:event_lblPullMouseEntered

    private void lblPullMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblPullMouseExited
    }//GEN-LAST:event_lblPullMouseExited

    private void lblUpdateLaunchMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblUpdateLaunchMouseEntered
    }//GEN-LAST:event_lblUpdateLaunchMouseEntered

    private void lblUpdateLaunchMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblUpdateLaunchMouseExited
    }//GEN-LAST:event_lblUpdateLaunchMouseExited

    private void lblOtpMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblOtpMouseEntered
    }//GEN-LAST:event_lblOtpMouseEntered

    private void lblOtpMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblOtpMouseExited
    }//GEN-LAST:event_lblOtpMouseExited

    private void lblSettingsMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblSettingsMouseEntered
    }//GEN-LAST:event_lblSettingsMouseEntered

    private void lblSettingsMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblSettingsMouseExited
    }//GEN-LAST:event_lblSettingsMouseExited

    private void jLabel2MouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel2MouseEntered
        // Swaps in the hover image for the minimize icon.
        jLabel2.setIcon(new ImageIcon(getClass().getResource("/com/images/mainmin_s.png")));
    }//GEN-LAST:event_jLabel2MouseEntered

    private void jLabel2MouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel2MouseExited
    }//GEN-LAST:event_jLabel2MouseExited

    private void lblUpdateLaunch1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblUpdateLaunch1MouseClicked
    }//GEN-LAST:event_lblUpdateLaunch1MouseClicked

    private void lblUpdateLaunch1MouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblUpdateLaunch1MouseEntered
    }//GEN-LAST:event_lblUpdateLaunch1MouseEntered

    private void lblUpdateLaunch1MouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblUpdateLaunch1MouseExited
    }//GEN-LAST:event_lblUpdateLaunch1MouseExited

    private void managePolicyMenuMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_managePolicyMenuMouseClicked
    }//GEN-LAST:event_managePolicyMenuMouseClicked

    /**
     * Loads the first stored account and its account JSON, caches both in fields and then opens
     * the popup menu at the press point.
     */
    private void managePolicyMenuMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_managePolicyMenuMousePressed
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        List<UserDetail> userDetails = new ArrayList<>();
        userDetails = new DBUtility().fetchAllUserDetail();
        String userNameStr = "";
        UserDetail userDetail = new UserDetail();

        // use the first stored user
        if (userDetails != null && userDetails.size() > 0) {
            // The first stored account's email, application and domain are used to reload its full
            // record, which is cached in the userDetail field for the popup actions.
            userNameStr = userDetails.get(0).getEmail();
            userDetail = new DBUtility().fetchUserOnEmail(userNameStr, userDetails.get(0).getApplication(), userDetails.get(0).getDomain());
            this.userDetail=userDetail;
        }
        //get the manage account json object from webservice
        String returnJsonObject = new WebServices().getManageAccount(userDetail);

        // With no stored account, the blank UserDetail created above is what goes to the server.
        System.out.println("returnJsonObject==============================" + returnJsonObject);
        Gson gson = new Gson();
        try {
            // The parsed model is cached in the field, so the popup actions take their cached
            // branch right after this press.
            this.managePolicyModelMain = gson.fromJson(returnJsonObject, ManagePolicyModelMain.class);
            System.out.println("======================managePolicyModelMain=============" + this.managePolicyModelMain);
            setCursor(Cursor.getDefaultCursor());

            // The event coordinates are relative to the clicked label, which is the invoker given
            // to show, so the popup opens where the press happened.
            menu.show(evt.getComponent(), evt.getX(), evt.getY());
        } catch (Exception exception) {
            // On a parse failure the raw server text is shown in a dialog and the menu is not
            // opened.
            JOptionPane.showMessageDialog(null, returnJsonObject);
            setCursor(Cursor.getDefaultCursor());
            exception.printStackTrace();
        }

    }//GEN-LAST:event_managePolicyMenuMousePressed

    private void managePolicyMenuMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_managePolicyMenuMouseReleased
    }//GEN-LAST:event_managePolicyMenuMouseReleased

    private void managePolicyMenuKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_managePolicyMenuKeyPressed
    }//GEN-LAST:event_managePolicyMenuKeyPressed

    private void jLabel1MouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel1MouseExited
    }//GEN-LAST:event_jLabel1MouseExited

    private void jLabel1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel1MouseClicked
        // loadLogs reads the database on the event thread; the wait cursor covers that read.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        loadLogs();
        setCursor(Cursor.getDefaultCursor());
    }//GEN-LAST:event_jLabel1MouseClicked

    private void jLabel1MouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel1MouseEntered
    }//GEN-LAST:event_jLabel1MouseEntered

    private void aboutMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_aboutMouseExited
    }//GEN-LAST:event_aboutMouseExited

    private void aboutMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_aboutMouseEntered
    }//GEN-LAST:event_aboutMouseEntered

    private void aboutMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_aboutMouseClicked
        // The about icon, whose tooltip reads "Help", opens the about view.
        showComponentAbout();
    }//GEN-LAST:event_aboutMouseClicked

    private void helpMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_helpMouseClicked
        // The help icon opens the general help view.
        showComponentHelp();
    }//GEN-LAST:event_helpMouseClicked

    private void helpMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_helpMouseEntered
    }//GEN-LAST:event_helpMouseEntered

    private void helpMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_helpMouseExited
    }//GEN-LAST:event_helpMouseExited

//GEN-BEGIN:variables
    // Variables declaration - do not modify
    private javax.swing.JLabel about;
    /**
     * Declared by the form builder, as are the fields below; initComponents creates and places all
     * of them.
     */
    private javax.swing.JLabel bgLabel;
    /**
     * Layered pane that holds the icon column, the background image and basePanel at absolute
     * positions.
     */
    private javax.swing.JLayeredPane basePane;
    /**
     * Central panel with a BorderLayout; every view method clears it and adds its own content.
     */
    private javax.swing.JPanel basePanel;
    private javax.swing.JLabel help;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel lblHome;
    private javax.swing.JLabel lblOtp;
    private javax.swing.JLabel lblPull;
    private javax.swing.JLabel lblSettings;
    private javax.swing.JLabel lblUpdateLaunch;
    private javax.swing.JLabel lblUpdateLaunch1;
    private javax.swing.JLabel managePolicyMenu;
    // End of variables declaration//GEN-END:variables

    public void updateConnStatus(String status) {
        // A null status throws NullPointerException here. "Connected", "Reconnecting" and
        // "Disconnected" are stored as given; any other text, for example "", stores the else
        // branch's literal and prints a message.
        if (status.equals("Connected")) {
            this.connStatus = "Connected";
        } else if (status.equals("Reconnecting")) {
            this.connStatus = "Reconnecting";
        } else if (status.equals("Disconnected")) {
            this.connStatus = "Disconnected";
        } else {
            this.connStatus = "Disconected";
            System.out.println("Connection Disconnected");
        }
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        try {
            // Uses the Nimbus look and feel when it is installed; otherwise the default one stays,
            // and each of the four possible exceptions is logged at SEVERE.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(newMainPage.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(newMainPage.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(newMainPage.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(newMainPage.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            // The frame is built on the event dispatch thread; its constructor already makes it
            // visible and starts both workers.
            public void run() {
                new newMainPage().setVisible(true);
            }
        });
    }

    /**
     * Shows the IMAP setting for the given account when the server returns a true or false status,
     * and otherwise shows the server reply in a dialog.
     */
    public void manageDeviceImap(ManagePolicyModelMain managePolicyModelMain, UserDetail userDetail) {
        basePanel.removeAll();
        basePanel.revalidate();
        basePane.repaint();
        // The status fetch is outside the try and calls getEmail on userDetail, so a null account
        // throws to the caller instead of returning home.
        String returnStatus = new WebServices().getImapStatus(new DBUtility().fetchUserOnEmail(userDetail.getEmail(), userDetail.getApplication(), userDetail.getDomain()));
        System.out.println("======================manage Imap functionality ============= , returnStatus : "+returnStatus);
        try {
            // Matching ignores case, so "true", "TRUE" and "False" render the view; any other
            // reply, such as an error text, goes to the dialog and basePanel stays empty.
            if(returnStatus.equalsIgnoreCase("FALSE") || returnStatus.equalsIgnoreCase("TRUE")){
                pullPanel lp = new pullPanel();
                GridBagLayout gl = new GridBagLayout();
                GridBagConstraints gbc = new GridBagConstraints();
                gbc.weightx = 1;
                gbc.weighty = 0;
                gbc.fill = GridBagConstraints.BOTH;
                gbc.insets = new Insets(5, 5, 5, 5);
                lp.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
                lp.setLayout(gl);
                componentDeviceImapLogo cl = new componentDeviceImapLogo(this, userDetail);
                gbc.fill = GridBagConstraints.HORIZONTAL;
                gbc.gridx = 0;
                gbc.gridy = 0;
                lp.add(cl, gbc);

                // The component receives the status string exactly as returned, for example
                // "true".
                componentDeviceImap cl1 = new componentDeviceImap(this, userDetail, managePolicyModelMain, returnStatus);
                gbc.fill = GridBagConstraints.HORIZONTAL;
                gbc.gridx = 0;
                gbc.gridy = 1;
                lp.add(cl1, gbc);
                // The two rows are added without a scroll pane, at the top of basePanel.
                basePanel.add(lp, BorderLayout.PAGE_START);
            }else{
                 JOptionPane.showMessageDialog(null, returnStatus);
            }
            basePanel.revalidate();
            basePanel.repaint();
        } catch (Exception ex) {
             setCursor(Cursor.getDefaultCursor());
            Toast.makeText(this, "Somnething went wrong", 3000, Toast.Style.ERROR).display();
            ex.printStackTrace();
            loadHomePage();
        }
    }

}
