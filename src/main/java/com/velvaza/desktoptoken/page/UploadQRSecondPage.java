/*
 * Swing window that activates a desktop token in two steps. In the first step the user enters a
 * username and password. Submit picks an application id from the server's application list, posts
 * the encrypted credentials through getQRfromSMS, keeps the returned QR text in resv and switches
 * to the second step. In the second step the user types a six-character code.
 * activateWithOutThread then parses tagged values out of resv into the static fields, generates a
 * key pair and asks the server to activate the token; on a reply containing Success it saves the
 * values locally and opens the main page. activate, activateNew and the hidden QR-image button run
 * the same parse, activate and save sequence on a SwingWorker, passing values between the worker
 * thread and done() through the static fields and res.
 */
package com.velvaza.desktoptoken.page;

import com.velvaza.api.constants.Constants;
import com.velvaza.api.model.ApplicationList;
import com.velvaza.api.model.ApplicationWithDomain;
import com.velvaza.api.model.UserDetail;
import com.velvaza.api.utility.CryptLib;
import com.velvaza.api.utility.EncryptionUtility;
import com.velvaza.api.utility.HardwareAddress;
import com.velvaza.api.utility.Toast;
import com.velvaza.api.utility.WebServices;
import com.google.gson.Gson;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.net.UnknownHostException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import org.apache.commons.lang.RandomStringUtils;
import org.json.JSONObject;

/**
 * Both constructors build the same widgets and differ only in where the application list JSON
 * comes from. Every activation path writes its parsed values into the static fields below, so all
 * windows of this class in one JVM share those values, and each new parse overwrites them.
 */
public class UploadQRSecondPage extends javax.swing.JFrame {

    private java.awt.Component panel;
    /**
     * Text of the latest activation reply. The worker thread writes it in doInBackground and
     * done() reads it afterwards on the event thread; cleanhtml cuts it down to the server's
     * Status value when the reply is JSON.
     */
    public static String res = "";
    public static String key1 = "";
    public static String serverIp1 = "";
    public static String serverPort1 = "";
    /**
     * One field per QR tag (username from <user>, key from <licenseKey>, seed from <Seed>, counter
     * from <c>, licenseId from <li> and so on), filled by each activation path and passed together
     * to saveUserDetail. getQRfromSMS also writes serverIP from its <serverIp> tag,
     * activateLicense and the activation paths write deviceID, and pubKey holds the public half of
     * the key pair generated for the latest activation.
     */
    public static String username, password, deviceID, key, application,
            organisation, serverIP, serverPort, xmppServerIP, xmppServerPort,
            secureFlag, pubKey, appId, licenseId, seed, counter, domain;
    /**
     * Value saved as the public address when the QR text has no <pi> tag. That tag is parsed
     * inside its own try, so a missing tag leaves whatever this field already holds.
     */
    public static String publicIP = "https://portal.example/index.jsp";
    public static String qrc = "";
    /**
     * Holds either the QR text returned by getQRfromSMS in step one or an error message. The code
     * step passes it unchanged to activateWithOutThread, so submitting a code while it holds no
     * tagged QR text makes the tag parse throw and the activation return false.
     */
    public static String resv = "";
    private final String _initVector = "0f5d6acb7a163c5c";
    private final DBUtility dBUtility = new DBUtility();
    /**
     * Used by getQRfromSMS for the public key and the session value; the constructors and the
     * credentials Submit create their own WebServices objects.
     */
    private final WebServices webServices = new WebServices();
    /**
     * Application id of the first list entry whose domain-app name matches the list's nic_app
     * value. It is sent as appId inside the encrypted credentials and stays empty when no entry
     * matches.
     */
    public String appIdForWebService = "";
    /**
     * Full domain-app name of the matched entry. The JSON constructor and the credentials Submit
     * set it; the no-argument constructor does not.
     */
    public String domainWithAppName = "";
    /**
     * Maps a matched domain-app name to its application id. Each scan adds at most one entry
     * because the loop breaks on the first match, and repeated scans that find the same name
     * replace its value.
     */
    private Map<String, String> domainWithAppMap = new HashMap<String, String>();
    
    /**
     * Basic Base64 codec with no line breaks; the encoder turns the RSA-encrypted session value
     * into the challenge parameter.
     */
    Base64.Encoder encoder = Base64.getEncoder();
    Base64.Decoder decoder = Base64.getDecoder();
    

    /**
     * Scene 1 is the credentials step: username, password and their Submit are shown and enabled,
     * the code widgets are hidden, the password is cleared and the hint comes back when the
     * username is empty. Scene 2 is the code step: the credential widgets stay visible but are
     * disabled with grey icons and dark text, and the code field, its Submit and the retry link
     * appear with the code cleared. Any other scene number changes nothing.
     */
    public void setScene(int scene) {

        if (scene == 1) {

            jLabel7.setVisible(true);
            jLabel8.setVisible(true);
            jLabel7.setEnabled(true);
            jLabel8.setEnabled(true);
            jLabel10.setForeground(Color.white);
            jLabel9.setVisible(false);
            jTextField2.setVisible(true);
            jPasswordField2.setVisible(true);
            jTextField2.setEnabled(true);
            jPasswordField2.setEnabled(true);
            jButton2.setForeground(Color.DARK_GRAY);
            // Only an empty field gets the hint, so going back from the code step keeps the
            // username already typed.
            if (jTextField2.getText().isEmpty()) {
                jTextField2.setText(Constants.USERNAME_HINT);
            }

            serverURL.setVisible(false);

            // The password is cleared on every return to the first step, so it must be typed again
            // before the next request.
            jPasswordField2.setText("");
            jButton2.setVisible(true);
            jButton2.setEnabled(true);
            jLabel7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/qrkey.png")));
            jLabel8.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/qruser.png")));
            jLabel2.setVisible(false);
            activationCode.setVisible(false);
            jButton1.setVisible(false);

        }
        if (scene == 2) {
            serverURL.setVisible(false);

            jLabel7.setEnabled(false);
            jLabel10.setForeground(Color.lightGray);
            jLabel8.setEnabled(false);
            jLabel1.setEnabled(true);
            jTextField2.setEnabled(false);
            jPasswordField2.setEnabled(false);
            jButton2.setEnabled(false);
            jLabel7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/qrkey_g.png")));
            jLabel8.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/qruser_g.png")));
            jLabel7.setForeground(Color.DARK_GRAY);
            jLabel8.setForeground(Color.DARK_GRAY);
            jLabel1.setForeground(Color.DARK_GRAY);
            jButton2.setForeground(Color.LIGHT_GRAY);
            jTextField2.setForeground(Color.DARK_GRAY);
            jPasswordField2.setForeground(Color.DARK_GRAY);
            jLabel2.setVisible(true);
            activationCode.setVisible(true);
            jLabel9.setVisible(true);
            jButton1.setVisible(true);
            // Clearing the code matters because the key listener stops typing at six characters; a
            // leftover code would block a new one.
            activationCode.setText("");
        }

    }

    /**
     * Builds a combo box from the map's keys in HashMap iteration order, which is neither
     * insertion nor sorted order. Choosing an item prints the value mapped to it on standard
     * output, looked up in the same map when the event fires.
     */
    private JComboBox createComboBox(HashMap<String, String> map) {
        final JComboBox cbox = new JComboBox();
        for (String p : map.keySet()) {
            cbox.addItem(p);
        }

        cbox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                String p = (String) cbox.getSelectedItem();
                System.out.println("======" + map.get(p));
            }
        });

        return cbox;
    }

    /**
     * Takes the application list as JSON from the caller instead of fetching it. The list is
     * examined only when the local store already returns user details; otherwise
     * appIdForWebService stays empty until the credentials Submit fetches the list itself.
     */
    public UploadQRSecondPage(String appList) {

        initComponents();
        serverURL.setVisible(false);
        DBUtility dBUtility = new DBUtility();
        List<UserDetail> userDetails = dBUtility.fetchAllUserDetail();
        if (userDetails != null && userDetails.size() > 0) {
            Gson gson = new Gson();
            ApplicationList applicationList = gson.fromJson(appList, ApplicationList.class);
            List<String> domainAppList = new ArrayList<String>();
            for (ApplicationWithDomain applicationWithDomain : applicationList.getAppList()) {
                // Compares the part after the first '-' of each domain-app name, trimmed, with
                // nic_app, ignoring case. Example: 'dom - App1'.split("-") gives 'dom ' and '
                // App1', and ' App1' trims to 'App1', which matches nic_app 'app1'. 'a-b-c'
                // compares only 'b'. A name with no '-' makes index 1 throw
                // ArrayIndexOutOfBoundsException out of the constructor.
                if (applicationList.getNic_app().equalsIgnoreCase(applicationWithDomain.getDomainAppName().split("-")[1].trim())) {

                    appIdForWebService = applicationWithDomain.getAppId();

                    domainWithAppName = applicationWithDomain.getDomainAppName();
                    domainAppList.add(applicationWithDomain.getDomainAppName());
                    domainWithAppMap.put(applicationWithDomain.getDomainAppName(), applicationWithDomain.getAppId());
                    // Only the first matching entry is used; break ends the scan.
                    break;
                }
            }
        }

        // A failure to load the window icon is caught and only printed, so the frame opens with
        // the default icon.
        try {
            Image im = ImageIO.read(Class.class.getResource("/com/images/ic_launcher.png"));
            this.setIconImage(im);
        } catch (Exception err) {
            this.setCursor(Cursor.getDefaultCursor());
            System.out.println("Image icon" + err.getMessage());
        }
        // The QR-file button, jLabel3 and the loading animation jLabel1 start hidden; the request
        // methods show the animation.
        jLabel3.setVisible(false);
        QRdesktop.setVisible(false);
        jLabel1.setVisible(false);
        // Centring must follow initComponents, which gives the frame its size; a null argument
        // centres it on the screen.
        this.setLocationRelativeTo(null);
        this.getContentPane().setBackground(new java.awt.Color(21, 69, 141));
        // An undecorated frame has no border of its own, so a 2-pixel blue matte border outlines
        // the window.
        this.getRootPane().setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, Color.blue));
        setScene(1);
        // Typed lowercase letters are swapped for their uppercase form before insertion, and once
        // the field holds six characters further typed characters are consumed. Together with the
        // exact-length check in the code step's Submit, this keeps the code at six characters.
        // Text pasted into the field does not pass through keyTyped.
        activationCode.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                char c = e.getKeyChar();
                if (Character.isLowerCase(c)) {

                    e.setKeyChar(Character.toUpperCase(c));
                }

                if (activationCode.getText().length() == 6) {
                    e.consume();

                }
            }
        });

    }

    /**
     * Same setup as the JSON constructor, except that the list comes from the configured server
     * and domainWithAppName is left unset. main uses this constructor.
     */
    public UploadQRSecondPage() {
        initComponents();
        serverURL.setVisible(false);
        DBUtility dBUtility = new DBUtility();
        List<UserDetail> userDetails = dBUtility.fetchAllUserDetail();
        if (userDetails != null && userDetails.size() > 0) {
            WebServices webServices = new WebServices();
            String appListJson = webServices.getApplicationList(Constants.SERVER_IP);
            Gson gson = new Gson();
            // no list when the server cannot be reached; Submit fetches it again
            ApplicationList applicationList = appListJson == null ? new ApplicationList(new ArrayList<ApplicationWithDomain>(), "")
                    : gson.fromJson(appListJson, ApplicationList.class);
            List<String> domainAppList = new ArrayList<String>();
            for (ApplicationWithDomain applicationWithDomain : applicationList.getAppList()) {
                // Same first-match rule as in the JSON constructor; a domain-app name without '-'
                // throws out of the constructor here as well.
                if (applicationList.getNic_app().equalsIgnoreCase(applicationWithDomain.getDomainAppName().split("-")[1].trim())) {

                    appIdForWebService = applicationWithDomain.getAppId();

                    domainAppList.add(applicationWithDomain.getDomainAppName());
                    domainWithAppMap.put(applicationWithDomain.getDomainAppName(), applicationWithDomain.getAppId());
                    break;
                }
            }
        }

        try {
            Image im = ImageIO.read(Class.class.getResource("/com/images/ic_launcher.png"));
            this.setIconImage(im);
        } catch (Exception err) {
            this.setCursor(Cursor.getDefaultCursor());
            System.out.println("Image icon" + err.getMessage());
        }
        jLabel3.setVisible(false);
        QRdesktop.setVisible(false);
        jLabel1.setVisible(false);
        this.setLocationRelativeTo(null);
        this.getContentPane().setBackground(new java.awt.Color(21, 69, 141));
        this.getRootPane().setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, Color.blue));
        setScene(1);
        activationCode.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                char c = e.getKeyChar();
                if (Character.isLowerCase(c)) {

                    e.setKeyChar(Character.toUpperCase(c));
                }

                if (activationCode.getText().length() == 6) {
                    e.consume();

                }
            }
        });

    }

    /**
     * Creates every widget, places it at fixed pixel coordinates in an absolute layout and wires
     * each event to a handler method below. Positions do not depend on each other, so moving one
     * widget does not shift any other. The frame is undecorated and ends the JVM when it is closed
     * through its close operation.
     */
    private void initComponents() {

        jLabel5 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        testv = new javax.swing.JLabel();
        QRdesktop = new javax.swing.JButton();
        denny = new javax.swing.JButton();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jButton1 = new javax.swing.JButton();
        jLabel9 = new javax.swing.JLabel();
        jPasswordField2 = new javax.swing.JPasswordField();
        jButton2 = new javax.swing.JButton();
        jTextField2 = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        jButton3 = new javax.swing.JButton();
        activationCode = new javax.swing.JPasswordField();
        serverURL = new javax.swing.JTextField();

        jLabel4.setText("jLabel4");

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(300, 480));
        setUndecorated(true);
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // Animated loader placed at y=600, below the code-step widgets; it stays hidden except
        // while a request shows it.
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/ajax-loader.gif")));
        getContentPane().add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 600, 70, 70));
        getContentPane().add(testv, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 50, -1, -1));

        QRdesktop.setBorderPainted(false);
        QRdesktop.setContentAreaFilled(false);
        // The QR-file button paints only its icon. Hovering swaps between the qrn1 and qrn2
        // images, and clicking runs QRdesktopActionPerformed.
        QRdesktop.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                QRdesktopMouseEntered(evt);
            }

            public void mouseExited(java.awt.event.MouseEvent evt) {
                QRdesktopMouseExited(evt);
            }
        });
        QRdesktop.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                QRdesktopActionPerformed(evt);
            }
        });
        getContentPane().add(QRdesktop, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 650, 30, 20));

        // Minimize control in the top-right corner. The undecorated frame has no title-bar
        // buttons, so this button calls setState(ICONIFIED) itself.
        denny.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/minimize.png")));
        denny.setBorder(null);
        denny.setBorderPainted(false);
        denny.setContentAreaFilled(false);
        denny.setMargin(new java.awt.Insets(0, 0, 0, 0));
        denny.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                dennyMouseEntered(evt);
            }

            public void mouseExited(java.awt.event.MouseEvent evt) {
                dennyMouseExited(evt);
            }
        });
        denny.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dennyActionPerformed(evt);
            }
        });
        getContentPane().add(denny, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 0, 30, 40));

        jLabel2.setFont(new java.awt.Font("Arial Unicode MS", 0, 16));
        jLabel2.setForeground(new java.awt.Color(255, 255, 255));
        // The mobile number in this message is fixed asterisk text; the label never shows a real
        // number.
        jLabel2.setText("<html><div style=\"text-align: center;\">We have sent you a 6 digit activation code to your registered mobile Number ******. Please enter that activation code in the boxes below to complete your registration</div></html>");
        getContentPane().add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 360, 320, 100));

        jLabel3.setFont(new java.awt.Font("Arial Unicode MS", 0, 16));
        jLabel3.setForeground(new java.awt.Color(255, 255, 255));
        jLabel3.setToolTipText("");
        getContentPane().add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 630, 60, 40));

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/strip.jpg")));
        getContentPane().add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(2, 0, -1, 74));

        jLabel7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/qrkey.png")));
        getContentPane().add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 190, -1, 30));

        jLabel8.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/qruser.png")));
        getContentPane().add(jLabel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 140, -1, 30));

        jButton1.setText("Submit");
        // The code-step Submit listens for mouseClicked instead of using an ActionListener, so it
        // reacts to mouse clicks only and not to keyboard activation of the button.
        jButton1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton1MouseClicked(evt);
            }
        });
        getContentPane().add(jButton1, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 530, 90, 30));

        jLabel9.setFont(new java.awt.Font("Arial Unicode MS", 0, 16));
        jLabel9.setForeground(new java.awt.Color(255, 255, 255));
        jLabel9.setText("<html><div style=\"text-align: center;\"><u><i>Did not receive any SMS? Try again.</i></u></div></html>");
        // Clicking the retry text goes back to the credentials step, where a new Submit sends a
        // fresh request for a code.
        jLabel9.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel9MouseClicked(evt);
            }
        });
        getContentPane().add(jLabel9, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 570, 320, 30));

        jPasswordField2.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jPasswordField2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jPasswordField2ActionPerformed(evt);
            }
        });
        getContentPane().add(jPasswordField2, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 190, 270, 30));

        jButton2.setText("Submit");
        // The credentials-step Submit runs jButton2ActionPerformed on the event thread, including
        // its network calls.
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        getContentPane().add(jButton2, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 280, 90, 30));

        jTextField2.setFont(new java.awt.Font("Arial", 1, 14));
        jTextField2.setForeground(new java.awt.Color(204, 204, 204));
        jTextField2.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        // The username placeholder is handled by the mouse and key handlers registered here:
        // keyPressed and keyTyped clear the hint, keyReleased puts it back when the field is
        // empty, and a click moves the caret to the start of the hint.
        jTextField2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jTextField2MousePressed(evt);
            }
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextField2MouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jTextField2MouseEntered(evt);
            }
        });
        jTextField2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextField2ActionPerformed(evt);
            }
        });
        jTextField2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextField2KeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextField2KeyReleased(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                jTextField2KeyTyped(evt);
            }
        });
        getContentPane().add(jTextField2, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 140, 270, 30));

        jLabel10.setFont(new java.awt.Font("Arial Unicode MS", 0, 16));
        jLabel10.setForeground(new java.awt.Color(255, 255, 255));
        jLabel10.setText("<html><div style=\"text-align: center;\">Please enter your Email as Username and Password to activate your License</div></html>");
        getContentPane().add(jLabel10, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, 320, 50));

        jButton3.setText("jButton3");
        getContentPane().add(jButton3, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, -1, -1));

        // Six columns size the field for the six-character code.
        activationCode.setColumns(6);
        activationCode.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        activationCode.setToolTipText("");
        activationCode.setCursor(new java.awt.Cursor(java.awt.Cursor.TEXT_CURSOR));
        getContentPane().add(activationCode, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 480, 210, 40));

        // The server URL field is hidden by both constructors and both scenes; its handlers give
        // it the same placeholder behaviour as the username field.
        serverURL.setForeground(new java.awt.Color(153, 153, 153));
        serverURL.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                serverURLMouseClicked(evt);
            }
        });
        serverURL.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                serverURLActionPerformed(evt);
            }
        });
        serverURL.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                serverURLKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                serverURLKeyReleased(evt);
            }
        });
        getContentPane().add(serverURL, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 240, 270, 30));

        // The frame starts at the top-left corner; the constructors centre it afterwards.
        setBounds(0, 0, 356, 678);
    }

    /**
     * Returns 'desktop_' followed by four random letters or digits, such as 'desktop_a7Qz'. It
     * reads no hardware address, and each call gives a new value.
     */
    public String getMacAddress() {
        return "desktop_" + RandomStringUtils.random(4, true, true);
    }

    /**
     * Requests the QR text for step one. A random session value is RSA-encrypted with the server's
     * public key as the challenge, and the JSON credentials are encrypted under a key derived from
     * that value by CryptLib.SHA256 as the payload. Both go out as POST form fields, the reply is
     * decrypted with the same derived key and its Status is mapped to a message. On a good reply
     * the method extracts the inner payload and server address from the QrCode field and returns
     * the text that getQRCodeNew gives back for them.
     */
    public String getQRfromSMS(String un, String pwd, String ul, String appId) {
        // The ul argument is replaced by the configured server address, so every call goes to
        // Constants.SERVER_IP whatever the caller passes.
        ul = Constants.SERVER_IP;
        String url = "";
        jLabel1.setVisible(true);
        String respVal = "";
        UserDetail ud = new UserDetail();
        ud.setsIP(Constants.SERVER_IP);
        
        String publicKey = webServices.getPublicKey(ud);
        
        // Created fresh for each request. It is sent RSA-encrypted as the challenge and is also
        // hashed into payLoadkey, which both encrypts the request payload and decrypts the reply.
        String AESKey = webServices.nextSessionId();
        String decVal = "";
        getMacAddress();

        // Only the last comma-separated piece of the public key reply is used as the RSA key:
        // 'x,y,K' gives 'K', and a reply without commas is used whole.
        String[] pubKey = publicKey.split(",");

        EncryptionUtility eu = new EncryptionUtility();

        byte[] encChall = null;
        // If RSA encryption fails, nothing is sent and the generic error text is returned at once.
        try {
            encChall = eu.RSAEncrypt(AESKey, pubKey[pubKey.length - 1]);
        } catch (Exception ex) {
            this.setCursor(Cursor.getDefaultCursor());
            System.out.println("Encryptin failed" + ex.getMessage());
            return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
        }
        String challenge = encoder.encodeToString(encChall);

        String payLoadkey = "";
        // A failure in key derivation is only logged; payLoadkey keeps its initial value and the
        // request still goes out.
        try {
            payLoadkey = CryptLib.SHA256(AESKey, 32);
        } catch (NoSuchAlgorithmException ex) {
            Logger.getLogger(UploadQRSecondPage.class
                    .getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(UploadQRSecondPage.class
                    .getName()).log(Level.SEVERE, null, ex);
        }
        JSONObject jsonObj = new JSONObject();
        String payLoad = "";
        try {
            // Username, password and app id are trimmed before they go into the JSON; a null
            // argument throws here and is caught, logged and passed over.
            jsonObj.put("username", un.trim());
            jsonObj.put("pwd", pwd.trim());
            jsonObj.put("appId", appId.trim());
            payLoad = jsonObj.toString();
            payLoad = new CryptLib().encrypt(payLoad, payLoadkey);

        } catch (Exception ex) {
            this.setCursor(Cursor.getDefaultCursor());
            Logger.getLogger(UploadQRSecondPage.class
                    .getName()).log(Level.SEVERE, null, ex);
        }

        // When checkProxy reports both a host and a port, they are written as JVM-wide system
        // properties for http and https. They stay set for every later connection in the process,
        // and nothing in this class removes them.
        Properties systemSettings = System.getProperties();
        checkProxy cp = new checkProxy();
        String[] psettings = new String[2];
        psettings = cp.getProxySettings();

        if (!psettings[0].equals("") && !psettings[1].equals("")) {
            System.out.println("found https proxy");
            systemSettings.put("proxySet", "true");
            systemSettings.put("http.proxyHost", psettings[0]);
            systemSettings.put("http.proxyPort", psettings[1]);
            systemSettings.put("https.proxyHost", psettings[0]);
            systemSettings.put("https.proxyPort", psettings[1]);
        }
        // The trailing '?' stays on the URL while the parameters travel in the POST body.
        url = ul + "/mfid/otp_getQrCodeNew.action?";
        String urlParameters = "";
        try {
            // Both values are URL-encoded because Base64 text can contain '+', '/' and '=';
            // without encoding, form decoding would turn a '+' into a space.
            urlParameters = "challenge=" + URLEncoder.encode(challenge, "UTF-8") + "&payload=" + URLEncoder.encode(payLoad, "UTF-8");
        } catch (Exception ex) {
            this.setCursor(Cursor.getDefaultCursor());

        }

        StringBuffer response = new StringBuffer();
        try {
            URL obj = new URL(url);
            HttpURLConnection con = (HttpURLConnection) obj.openConnection();

            // Connecting and reading may each take up to 120000 ms, that is two minutes. The
            // credentials Submit calls this method directly, so that handler returns only after a
            // reply arrives or a timeout fires.
            con.setConnectTimeout(120000);
            con.setReadTimeout(120000);
            System.out.println("\ncon.getReadTimeout() : " + con.getReadTimeout());
            System.out.println("\ncon.getConnectTimeout() : " + con.getConnectTimeout());
            con.setDoOutput(true);
            con.setRequestMethod("POST");

            // writeBytes keeps only the low byte of each char; the parameter string here is
            // URL-encoded ASCII, so no characters are lost.
            DataOutputStream wr = new DataOutputStream(con.getOutputStream());
            wr.writeBytes(urlParameters);
            wr.flush();
            wr.close();
            // For HTTP error codes getInputStream throws, which lands in the catch below and
            // yields the generic error text.
            int responseCode = con.getResponseCode();
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(con.getInputStream()));
            String inputLine;
            // Lines are joined without separators, so the encrypted reply is decrypted as a single
            // string.
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();

            respVal = response.toString().trim();
            String replyJson = new CryptLib().decrypt(respVal, payLoadkey);
            JSONObject jObj = new JSONObject(replyJson);
            // Status is checked by substring in this order, and each known server text maps to a
            // user message; all of them except the last start with 'Error:', which is how the
            // credentials Submit tells failures apart from QR text. Example: Status 'Entered
            // password is incorrect' returns 'Error: Incorrect Password. Please try again.'. A
            // Status that matches none of them goes on to QR extraction.
            String status = jObj.getString("Status").trim();
            if (status.contains("Please enter username")) {
                return "Error: Please provide username";
            } else if (status.contains("Please enter password")) {
                return "Error: Please enter password.";
            } else if (status.contains("decryption failed")) {
                return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
            } else if (status.contains("Server is busy.Try again later!")) {
                return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
            } else if (status.contains("Username does not exist")) {
                return "Error: Username does not exist in the system. Please contact support.";
            } else if (status.contains("User does not associated to application / license key")) {
                return "Error: User has not been assigned a License Key yet. Please contact support to get a license assigned.";
            } else if (status.contains("Entered password is incorrect")) {
                return "Error: Incorrect Password. Please try again.";
            } else if (status.contains("Mobile number not registered")) {
                return "Error: User does not have a valid mobile number registered. Please contact support..";
            } else if (status.contains("User is not valid")) {
                return "Error: User is not valid. Please contact support..";
            } else if (status.contains("Mobile number is not mapped with your email account please contact helpdesk@support.example to update.")) {
                // This message has no 'Error:' prefix, so the credentials Submit matches it by
                // exact equality before its 'Error' check.
                return "Mobile number is not mapped with your email account please contact helpdesk@support.example to update.";
            }

            // The QrCode value arrives with escaping backslashes, and all of them are stripped
            // before the tags are searched.
            decVal = jObj.getString("QrCode").trim();
            decVal = decVal.replace("\\", "");
            String[] qrt = decVal.split("<data>");

            // Each value is cut out by splitting on its opening tag and keeping what comes before
            // the closing tag: '...<payload>P1</payload>...' gives 'P1'. A missing tag leaves the
            // split with one element, so index 1 throws and the catch leads to the generic error.
            qrt = decVal.split("<payload>");
            String payLoadTemp = qrt[1].split("</payload>")[0];
            qrt = decVal.split("<serverIp>");
            System.out.println("1111" + qrt);
            // The address found in the reply is kept in the static serverIP and is the host used
            // by getQRCodeNew; a later activation parse overwrites it with the <ipAddress> value.
            serverIP = qrt[1].split("</serverIp>")[0];
            String genericQRCode = new WebServices().getQRCodeNew(payLoadTemp, serverIP);
            genericQRCode = genericQRCode.replace("\\", "");

            // getQRCodeNew signals failure with the literal 'ERROR', which is mapped here to the
            // generic message; any other text is returned as the QR text, with its backslashes
            // removed.
            return genericQRCode.equals("ERROR") ? "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support." : genericQRCode;

        } catch (Exception e) {
            // Any network, decryption, JSON or missing-tag failure is printed and ends at the
            // generic error return below.
            this.setCursor(Cursor.getDefaultCursor());

            System.out.println(e.toString());
            System.out.println(decVal);
        }
        return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
    }

    /**
     * Posts the activation code, the newly generated private key and a device id to the activation
     * endpoint. It returns the raw reply text, or 'gotException' on any failure, which the QR-file
     * path's done() shows as a connection error. The server argument is replaced by
     * Constants.SERVER_IP_DOMAIN, while port and sflag still come from the caller.
     */
    public String activateLicense(String lKey, String server, String port, String sflag, String priKey) {
        server = Constants.SERVER_IP_DOMAIN;
        String url = "";
        jLabel1.setVisible(true);
        System.out.println("using " + sflag);
        String dId = "";
        // The hardware address becomes both deviceId and device_token. If reading it fails, the
        // failure is logged and dId keeps its initial value.
        try {
            dId = HardwareAddress.getMacAddress();
        } catch (UnknownHostException ex) {
            Logger.getLogger(UploadQRSecondPage.class
                    .getName()).log(Level.SEVERE, null, ex);
        } catch (SocketException ex) {
            Logger.getLogger(UploadQRSecondPage.class
                    .getName()).log(Level.SEVERE, null, ex);
        }
        // Stored in the static deviceID so that the QR-file path's done() saves the same id that
        // was sent.
        deviceID = dId;

        if (sflag.contains("0")) {
            Properties systemSettings = System.getProperties();
            checkProxy cp = new checkProxy();
            String[] psettings = new String[2];
            psettings = cp.getProxySettings();
            if (!psettings[0].equals("") && !psettings[1].equals("")) {
                System.out.println("found http proxy");
                systemSettings.put("proxySet", "true");
                systemSettings.put("http.proxyHost", psettings[0]);
                systemSettings.put("http.proxyPort", psettings[1]);
                systemSettings.put("https.proxyHost", psettings[0]);
                systemSettings.put("https.proxyPort", psettings[1]);
            }
            System.out.println("using http");
            url = "http://" + server + ":" + port + "/mfid/requestSession_activatePushToken.action?";
        } else {
            Properties systemSettings = System.getProperties();
            checkProxy cp = new checkProxy();
            String[] psettings = new String[2];
            psettings = cp.getProxySettings();

            if (!psettings[0].equals("") && !psettings[1].equals("")) {
                System.out.println("found https proxy");
                systemSettings.put("proxySet", "true");
                systemSettings.put("http.proxyHost", psettings[0]);
                systemSettings.put("http.proxyPort", psettings[1]);
                systemSettings.put("https.proxyHost", psettings[0]);
                systemSettings.put("https.proxyPort", psettings[1]);
            }
            System.out.println("using https");
            url = "https://" + server + ":" + port + "/mfid/requestSession_activatePushToken.action?";

        }
        // privateKey is URL-encoded because key text can hold '+', '/' or '='. mobile_type is
        // fixed at desktopXMPP, and the same device id fills both deviceId and device_token.
        String urlParameters = "acti_code=" + lKey + "&privateKey=" + URLEncoder.encode(priKey, StandardCharsets.UTF_8) + "&mobile_type=desktopXMPP&deviceId=" + dId + "&device_token="
                + dId;

        // The private key is posted in the body, kept out of the URL; only the base URL is logged
        System.out.println("\nSending 'GET' request to URL : " + url.split("\\?")[0]);

        StringBuffer response = new StringBuffer();
        try {
            URL obj = new URL(url);
            HttpURLConnection con = (HttpURLConnection) obj.openConnection();

            con.setConnectTimeout(120000);
            con.setReadTimeout(120000);

            con.setDoOutput(true);
            con.setRequestMethod("POST");

            DataOutputStream wr = new DataOutputStream(con.getOutputStream());
            wr.writeBytes(urlParameters);
            wr.flush();
            wr.close();
            // The response code is only printed; a code of 400 or above makes getInputStream
            // throw, and the method returns 'gotException'.
            int responseCode = con.getResponseCode();
            System.out.println("\nSending 'GET' request to URL : " + url.split("\\?")[0]);
            System.out.println("Response Code : " + responseCode);
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(con.getInputStream()));
            String inputLine;

            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();

            System.out.println(response.toString());

            // The reply is returned unparsed; callers pass it through cleanhtml or look for
            // 'Success' in it directly.
            return response.toString();

        } catch (Exception e) {
            System.out.println(e.toString());
            this.setCursor(Cursor.getDefaultCursor());
            return "gotException";
        }

    }

    /**
     * Parses the given QR text and activates on a SwingWorker through
     * UploadQRFirstPage_2.activateLicenseNew, which receives the OTP but no device id. done()
     * saves the values and opens the main page when the reply contains Success, and shows a dialog
     * for each known failure text.
     */
    public boolean activateNew(final String qrc, final String otp) {

        final String qrcc = qrc;

        try {

            // doInBackground runs on a worker thread and done() runs on the event thread after it
            // finishes; the static fields and res carry the parsed values and the reply from one
            // to the other.
            new SwingWorker<String, String>() {

                @Override
                protected String doInBackground() throws Exception {

                    try {

                        System.out.println(",png got");
                        String qrtext = "no text";
                        System.out.println("reading qr code");
                        System.out.println("reading qr code new qr codde");
                        qrtext = qrcc;
                        System.out.println("qr code found");
                        String[] qrt = qrtext.split("<data>");
                        DBUtility db = new DBUtility();
                        // Table creation failures are ignored, so activation goes ahead whether or
                        // not the tables could be created.
                        try {
                            db.createTables();
                        } catch (Exception err) {
                        }
                        System.out.println("database created");

                        // Every required value is cut out the same way: split on the opening tag,
                        // take element 1, then keep the text before the closing tag, so
                        // '<user>abc</user>' yields 'abc'. Any missing required tag throws
                        // ArrayIndexOutOfBoundsException, which the catch below turns into 'Error
                        // uploading QR Code' plus the exception message.
                        qrt = qrtext.split("<user>");
                        System.out.println("1111" + qrt);

                        username = qrt[1].split("</user>")[0];
                        System.out.println("username=" + username);

                        qrt = qrtext.split("<licenseKey>");
                        key = qrt[1].split("</licenseKey>")[0];
                        System.out.println("key=" + key);

                        qrt = qrtext.split("<password>");
                        password = qrt[1].split("</password>")[0];

                        qrt = qrtext.split("<application>");
                        application = qrt[1].split("</application>")[0];
                        System.out.println("application=" + application);

                        qrt = qrtext.split("<domainName>");
                        domain = qrt[1].split("</domainName>")[0];
                        System.out.println("domain=" + domain);

                        qrt = qrtext.split("<organisation>");
                        organisation = qrt[1].split("</organisation>")[0];
                        System.out.println("application=" + organisation);

                        qrt = qrtext.split("<ipAddress>");
                        serverIP = qrt[1].split("</ipAddress>")[0];
                        System.out.println("serverIP=" + serverIP);

                        qrt = qrtext.split("<port>");
                        serverPort = qrt[1].split("</port>")[0];
                        System.out.println("serverPort=" + serverPort);

                        qrt = qrtext.split("<xmppServerIP>");
                        xmppServerIP = qrt[1].split("</xmppServerIP>")[0];
                        System.out.println("xmppServerIP=" + xmppServerIP);

                        qrt = qrtext.split("<xmppServerPort>");
                        xmppServerPort = qrt[1].split("</xmppServerPort>")[0];
                        System.out.println("xmppServerPort=" + xmppServerPort);

                        qrt = qrtext.split("<secureFlag>");
                        secureFlag = qrt[1].split("</secureFlag>")[0];
                        System.out.println("secureFlag=" + secureFlag);

                        qrt = qrtext.split("<Seed>");
                        seed = qrt[1].split("</Seed>")[0];
                        System.out.println("Seed=" + secureFlag);

                        qrt = qrtext.split("<c>");
                        counter = qrt[1].split("</c>")[0];
                        System.out.println("Counter=" + secureFlag);

                        qrt = qrtext.split("<li>");
                        licenseId = qrt[1].split("</li>")[0];
                        System.out.println("li=" + secureFlag);

                        qrt = qrtext.split("<appId>");
                        appId = qrt[1].split("</appId>")[0];
                        System.out.println("appId=" + secureFlag);

                        // <pi> is optional. A missing tag is caught here on its own, so publicIP
                        // stays as it was and activation continues.
                        try {
                            qrt = qrtext.split("<pi>");
                            publicIP = qrt[1].split("</pi>")[0];
                            System.out.println("public IP = " + publicIP);
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                        jLabel1.setVisible(true);

                        EncryptionUtility eu = new EncryptionUtility();
                        // Keygen returns the pair as strings: index 0 is the public key, kept in
                        // the static pubKey and saved locally; index 1 is the private key, sent to
                        // the server and held only in this local variable.
                        String[] keys = eu.Keygen();
                        pubKey = keys[0];
                        String priKey = keys[1];
                        System.out.println("==============pubKey============="+pubKey);
                        System.out.println("================username=========="+username);
                        res = new UploadQRFirstPage_2().activateLicenseNew(key, serverIP, serverPort, secureFlag, priKey, username, appId, otp);
                        jLabel1.setVisible(false);
                        System.out.println("result is" + res);

                        return res;

                    } catch (Exception err) {
                        // A failed parse or request leaves a text without 'Success' in res, so
                        // done() ends in its generic failure dialog.
                        res = "Error uploading QR Code " + err.getMessage();
                        err.printStackTrace();
                        return res;
                    }

                }

                @Override
                protected void done() {
                    // cleanhtml cuts a JSON reply down to its Status value. The checks then run
                    // from top to bottom by substring, so a reply containing 'Success' anywhere
                    // counts as success before any failure text is looked at.
                    res = cleanhtml(res);

                    if (res.contains("Success")) {
                        DBUtility db = new DBUtility();

                        try {
                            // When no device id was set earlier, the hardware address is used; if
                            // reading it fails, the failure is logged and deviceID stays null for
                            // the save.
                            deviceID = deviceID == null ? HardwareAddress.getMacAddress() : deviceID;
                        } catch (UnknownHostException ex) {
                            Logger.getLogger(UploadQRSecondPage.class
                                    .getName()).log(Level.SEVERE, null, ex);
                        } catch (SocketException ex) {
                            Logger.getLogger(UploadQRSecondPage.class
                                    .getName()).log(Level.SEVERE, null, ex);
                        }

                        // Saves every parsed field plus the text of the username field as the last
                        // argument; a second call then passes a UserDetail that carries only the
                        // new public key.
                        db.saveUserDetail(username, password, key, application, organisation, serverIP, serverPort,
                                xmppServerIP, xmppServerPort, secureFlag, pubKey, seed, counter, licenseId, appId, deviceID, publicIP, domain, jTextField2.getText());
                        UserDetail userDetail=new UserDetail();
                        userDetail.setPubKey(pubKey);
                        db.updateUserDetail(userDetail);
                        System.out.println("datasaved to table");

                        System.out.println("Swicth to main screen");
                        // The window is hidden and disposed before the main page opens. dispose
                        // does not trigger the frame's EXIT_ON_CLOSE operation, so the process
                        // keeps running for the new frame.
                        setVisible(false);
                        dispose();

                        newMainPage nmp=new newMainPage();                        
                        nmp.setVisible(true);

                    } else if (res.contains("Activation key field is empty.Please provide data to Activation key field")) {
                        JOptionPane.showMessageDialog(null, "Failed to activate your license. Please contact support.");
                    } else if (res.contains("Activation key field is invalid.")) {
                        JOptionPane.showMessageDialog(null, "Failed to activate your license. Please contact support.");
                    } else if (res.contains("Mobile type field is empty.Please provide data to Activation key field")) {
                        JOptionPane.showMessageDialog(null, "Failed to activate your license. Please contact support.");
                    } else if (res.contains("device id is empty")) {
                        JOptionPane.showMessageDialog(null, "Failed to activate your license. Please contact support.");
                    } else if (res.toLowerCase().contains("User is not associated to license key".toLowerCase())) {
                        JOptionPane.showMessageDialog(null, "Failed to activate your license. Please contact support.");
                    } else if (res.toLowerCase().contains("User is locked".toLowerCase())) {
                        JOptionPane.showMessageDialog(null, "Your user is locked. Please contact support to get your id unlocked and then try again later.");
                    } else if (res.toLowerCase().contains("Token is locked".toLowerCase())) {
                        JOptionPane.showMessageDialog(null, "Your token is locked. Please contact support to get your id unlocked and then try again later.");
                    } else if (res.toLowerCase().contains("Activation not completed.Try again later!".toLowerCase())) {
                        JOptionPane.showMessageDialog(null, "Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.");
                    } else if (res.toLowerCase().contains("Server is busy.Try again later!".toLowerCase())) {
                        JOptionPane.showMessageDialog(null, "Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.");
                    } else if (res.contains("gotException")) {
                        JOptionPane.showMessageDialog(null, "Error connecting to server. Please try again");
                    } else if (res.contains("OTP is incorrect")) {
                        res = cleanhtml(res);
                        System.out.println("==========================================+++++++resresresresresresres" + res);

                        JOptionPane.showMessageDialog(null, "OTP is incorrect. Please enter correct OTP. ");
                    } else {
                        // Any other reply, including an 'Error uploading QR Code ...' text from a
                        // failed parse, is printed and gets the generic message.
                        System.out.println("==========================================+++++++resresresresresresres" + res);
                        JOptionPane.showMessageDialog(null, "Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.");
                    }

                }

            }.execute();
            return res.contains("Success") || res.isEmpty();
        } catch (Exception err) {
            err.printStackTrace();
            return false;
        }

    }

    /**
     * Same flow as activateNew, except that it activates through activatePushTokenGeneric with a
     * device id from HardwareAddress.getMacAddressRand and its done() also recognises the
     * expired-OTP text.
     */
    public boolean activate(final String qrc, final String otp) {

        final String qrcc = qrc;

        try {

            new SwingWorker<String, String>() {

                @Override
                protected String doInBackground() throws Exception {

                    try {

                        System.out.println(",png got");
                        String qrtext = "no text";
                        System.out.println("reading qr code");
                        System.out.println("reading qr code new qr codde");
                        qrtext = qrcc;
                        System.out.println("qr code found");
                        String[] qrt = qrtext.split("<data>");
                        DBUtility db = new DBUtility();
                        try {
                            db.createTables();
                        } catch (Exception err) {
                        }
                        System.out.println("database created");

                        qrt = qrtext.split("<user>");
                        System.out.println("1111" + qrt);

                        username = qrt[1].split("</user>")[0];
                        System.out.println("username=" + username);

                        qrt = qrtext.split("<licenseKey>");
                        key = qrt[1].split("</licenseKey>")[0];
                        System.out.println("key=" + key);

                        qrt = qrtext.split("<password>");
                        password = qrt[1].split("</password>")[0];

                        qrt = qrtext.split("<application>");
                        application = qrt[1].split("</application>")[0];
                        System.out.println("application=" + application);

                        qrt = qrtext.split("<domainName>");
                        domain = qrt[1].split("</domainName>")[0];
                        System.out.println("domain=" + domain);

                        qrt = qrtext.split("<organisation>");
                        organisation = qrt[1].split("</organisation>")[0];
                        System.out.println("application=" + organisation);

                        qrt = qrtext.split("<ipAddress>");
                        serverIP = qrt[1].split("</ipAddress>")[0];
                        System.out.println("serverIP=" + serverIP);

                        qrt = qrtext.split("<port>");
                        serverPort = qrt[1].split("</port>")[0];
                        System.out.println("serverPort=" + serverPort);

                        qrt = qrtext.split("<xmppServerIP>");
                        xmppServerIP = qrt[1].split("</xmppServerIP>")[0];
                        System.out.println("xmppServerIP=" + xmppServerIP);

                        qrt = qrtext.split("<xmppServerPort>");
                        xmppServerPort = qrt[1].split("</xmppServerPort>")[0];
                        System.out.println("xmppServerPort=" + xmppServerPort);

                        qrt = qrtext.split("<secureFlag>");
                        secureFlag = qrt[1].split("</secureFlag>")[0];
                        System.out.println("secureFlag=" + secureFlag);

                        qrt = qrtext.split("<Seed>");
                        seed = qrt[1].split("</Seed>")[0];
                        System.out.println("Seed=" + secureFlag);

                        qrt = qrtext.split("<c>");
                        counter = qrt[1].split("</c>")[0];
                        System.out.println("Counter=" + secureFlag);

                        qrt = qrtext.split("<li>");
                        licenseId = qrt[1].split("</li>")[0];
                        System.out.println("li=" + secureFlag);

                        qrt = qrtext.split("<appId>");
                        appId = qrt[1].split("</appId>")[0];
                        System.out.println("appId=" + secureFlag);

                        try {
                            qrt = qrtext.split("<pi>");
                            publicIP = qrt[1].split("</pi>")[0];
                            System.out.println("public IP = " + publicIP);
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                        jLabel1.setVisible(true);

                        EncryptionUtility eu = new EncryptionUtility();
                        String[] keys = eu.Keygen();
                        pubKey = keys[0];
                        String priKey = keys[1];
                        // The device id is set before the request, so the id sent to the server is
                        // the id that done() saves.
                        deviceID = HardwareAddress.getMacAddressRand();
                        res = new UploadQRFirstPage_2().activatePushTokenGeneric(key, serverIP, serverPort, secureFlag, priKey, username, appId, otp, deviceID);
                        jLabel1.setVisible(false);
                        System.out.println("result is" + res);
                        return res;

                    } catch (Exception err) {
                        res = "Error uploading QR Code " + err.getMessage();
                        err.printStackTrace();
                        return res;
                    }

                }

                @Override
                protected void done() {
                    // Same cleanup and the same success-first ordering as in activateNew's done().
                    res = cleanhtml(res);

                    if (res.contains("Success")) {
                        DBUtility db = new DBUtility();

                        try {
                            deviceID = deviceID == null ? HardwareAddress.getMacAddress() : deviceID;
                        } catch (UnknownHostException ex) {
                            Logger.getLogger(UploadQRSecondPage.class
                                    .getName()).log(Level.SEVERE, null, ex);
                        } catch (SocketException ex) {
                            Logger.getLogger(UploadQRSecondPage.class
                                    .getName()).log(Level.SEVERE, null, ex);
                        }
                        db.saveUserDetail(username, password, key, application, organisation, serverIP, serverPort,
                                xmppServerIP, xmppServerPort, secureFlag, pubKey, seed, counter, licenseId, appId, deviceID, publicIP, domain, jTextField2.getText());
                        UserDetail userDetail=new UserDetail();
                        userDetail.setPubKey(pubKey);
                        db.updateUserDetail(userDetail);
                        System.out.println("datasaved to table");
                        System.out.println("Swicth to main screen");
                        setVisible(false);
                        dispose();
                        newMainPage nmp=new newMainPage();
                        nmp.setVisible(true);

                    } else if (res.contains("Activation key field is empty.Please provide data to Activation key field")) {
                        JOptionPane.showMessageDialog(null, "Failed to activate your license. Please contact support.");
                    } else if (res.contains("Activation key field is invalid.")) {
                        JOptionPane.showMessageDialog(null, "Failed to activate your license. Please contact support.");
                    } else if (res.contains("Mobile type field is empty.Please provide data to Activation key field")) {
                        JOptionPane.showMessageDialog(null, "Failed to activate your license. Please contact support.");
                    } else if (res.contains("device id is empty")) {
                        JOptionPane.showMessageDialog(null, "Failed to activate your license. Please contact support.");
                    } else if (res.toLowerCase().contains("User is not associated to license key".toLowerCase())) {
                        JOptionPane.showMessageDialog(null, "Failed to activate your license. Please contact support.");
                    } else if (res.toLowerCase().contains("User is locked".toLowerCase())) {
                        JOptionPane.showMessageDialog(null, "Your user is locked. Please contact support to get your id unlocked and then try again later.");
                    } else if (res.toLowerCase().contains("Token is locked".toLowerCase())) {
                        JOptionPane.showMessageDialog(null, "Your token is locked. Please contact support to get your id unlocked and then try again later.");
                    } else if (res.toLowerCase().contains("Activation not completed.Try again later!".toLowerCase())) {
                        JOptionPane.showMessageDialog(null, "Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.");
                    } else if (res.toLowerCase().contains("Server is busy.Try again later!".toLowerCase())) {
                        JOptionPane.showMessageDialog(null, "Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.");
                    } else if (res.contains("gotException")) {
                        JOptionPane.showMessageDialog(null, "Error connecting to server. Please try again");
                    } else if (res.contains("Your OTP has expired. Please try again.")) {
                        JOptionPane.showMessageDialog(null, "Your OTP has expired. Please try again.");
                    } else if (res.contains("OTP is incorrect")) {
                        res = cleanhtml(res);
                        System.out.println("==========================================+++++++resresresresresresres" + res);
                        JOptionPane.showMessageDialog(null, "OTP is incorrect. Please enter correct OTP. ");
                    } else {
                        System.out.println("==========================================+++++++resresresresresresres" + res);
                        JOptionPane.showMessageDialog(null, "Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.");
                    }

                }

            }.execute();
            System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@===" + res.isEmpty());
            return res.contains("Success") || res.isEmpty();
        } catch (Exception err) {
            err.printStackTrace();
            return false;
        }

    }

    /**
     * Synchronous version used by the code-step Submit. It parses qrc, activates through
     * activatePushTokenGeneric and handles the reply on the calling thread, so the caller gets
     * control back only after the request and any dialog. It returns false when parsing or the
     * request throws; otherwise it returns true when the cleaned reply contains Success or is
     * empty, and every other reply is reported by a dialog here.
     */
    public boolean activateWithOutThread(final String qrc, final String otp, String userName) {

        final String qrcc = qrc;
        // The email saved with the user is the userName argument when it is non-empty, otherwise
        // the trimmed text of the username field.
        String email = userName.length() > 0 ? userName : jTextField2.getText().trim();
        try {
            try {

                String qrtext = "no text";
                qrtext = qrcc;
                String[] qrt = qrtext.split("<data>");
                DBUtility db = new DBUtility();
                try {
                    db.createTables();
                } catch (Exception err) {
                }

                // Each field sits between its own tags in the QR text
                qrt = qrtext.split("<user>");

                username = qrt[1].split("</user>")[0];

                qrt = qrtext.split("<licenseKey>");
                key = qrt[1].split("</licenseKey>")[0];

                qrt = qrtext.split("<password>");
                password = qrt[1].split("</password>")[0];

                qrt = qrtext.split("<application>");
                application = qrt[1].split("</application>")[0];

                qrt = qrtext.split("<domainName>");
                domain = qrt[1].split("</domainName>")[0];

                qrt = qrtext.split("<organisation>");
                organisation = qrt[1].split("</organisation>")[0];

                qrt = qrtext.split("<ipAddress>");
                serverIP = qrt[1].split("</ipAddress>")[0];

                qrt = qrtext.split("<port>");
                serverPort = qrt[1].split("</port>")[0];

                qrt = qrtext.split("<xmppServerIP>");
                xmppServerIP = qrt[1].split("</xmppServerIP>")[0];

                qrt = qrtext.split("<xmppServerPort>");
                xmppServerPort = qrt[1].split("</xmppServerPort>")[0];

                qrt = qrtext.split("<secureFlag>");
                secureFlag = qrt[1].split("</secureFlag>")[0];

                qrt = qrtext.split("<Seed>");
                seed = qrt[1].split("</Seed>")[0];

                qrt = qrtext.split("<c>");
                counter = qrt[1].split("</c>")[0];

                qrt = qrtext.split("<li>");
                licenseId = qrt[1].split("</li>")[0];

                qrt = qrtext.split("<appId>");
                appId = qrt[1].split("</appId>")[0];

                try {
                    qrt = qrtext.split("<pi>");
                    publicIP = qrt[1].split("</pi>")[0];
                } catch (Exception err) {
                    err.printStackTrace();
                }
                jLabel1.setVisible(true);

                EncryptionUtility eu = new EncryptionUtility();
                String[] keys = eu.Keygen();
                pubKey = keys[0];
                String priKey = keys[1];
                // Uses the hardware address when there is one; a null or empty result falls back
                // to getMacAddressRand. An exception from getMacAddress itself goes to the catch
                // below and returns false.
                deviceID = HardwareAddress.getMacAddress();
                deviceID = (deviceID == null || deviceID.length() == 0) ? HardwareAddress.getMacAddressRand() : deviceID;
                // The code typed by the user is sent together with the private key and the device
                // id, and the reply is kept in res.
                res = new UploadQRFirstPage_2().activatePushTokenGeneric(key, serverIP, serverPort, secureFlag, priKey, username, appId, otp, deviceID);
                jLabel1.setVisible(false);
            } catch (Exception err) {
                // Any failure before a reply, such as missing tags because step one never produced
                // QR text, returns false without showing a dialog.
                res = "Error uploading QR Code " + err.getMessage();
                err.printStackTrace();
                return false;
            }
            // The reply is cut down to its Status value when it is JSON, before the substring
            // checks.
            res = cleanhtml(res);
            if (res.contains("Success")) {
                DBUtility db = new DBUtility();
                db.saveUserDetail(username, password, key, application, organisation, serverIP, serverPort,
                        xmppServerIP, xmppServerPort, secureFlag, pubKey, seed, counter, licenseId, appId, deviceID, publicIP, domain, email);
                UserDetail userDetail = new UserDetail();
                userDetail.setPubKey(pubKey);
                db.updateUserDetail(userDetail);

                setVisible(false);
                dispose();
                // Unlike the worker paths, this path gives the main page the username, app id,
                // domain, XMPP address and password through setters before showing it.
                newMainPage nmp = new newMainPage();
                nmp.setUserNameWithLicenseId(username);
                nmp.setAppId(appId);
                nmp.setDomain(domain);
                nmp.setXmppServerIp(xmppServerIP);
                nmp.setXmppServerPort(xmppServerPort);
                nmp.setUserPassword(password);
                nmp.setVisible(true);

            } else if (res.contains("Activation key field is empty.Please provide data to Activation key field")) {
                JOptionPane.showMessageDialog(null, "Failed to activate your license. Please contact support.");
            } else if (res.contains("Activation key field is invalid.")) {
                JOptionPane.showMessageDialog(null, "Failed to activate your license. Please contact support.");
            } else if (res.contains("Mobile type field is empty.Please provide data to Activation key field")) {
                JOptionPane.showMessageDialog(null, "Failed to activate your license. Please contact support.");
            } else if (res.contains("device id is empty")) {
                JOptionPane.showMessageDialog(null, "Failed to activate your license. Please contact support.");
            } else if (res.toLowerCase().contains("User is not associated to license key".toLowerCase())) {
                JOptionPane.showMessageDialog(null, "Failed to activate your license. Please contact support.");
            } else if (res.toLowerCase().contains("User is locked".toLowerCase())) {
                JOptionPane.showMessageDialog(null, "Your user is locked. Please contact support to get your id unlocked and then try again later.");
            } else if (res.toLowerCase().contains("Token is locked".toLowerCase())) {
                JOptionPane.showMessageDialog(null, "Your token is locked. Please contact support to get your id unlocked and then try again later.");
            } else if (res.toLowerCase().contains("Activation not completed.Try again later!".toLowerCase())) {
                JOptionPane.showMessageDialog(null, "Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.");
            } else if (res.toLowerCase().contains("Server is busy.Try again later!".toLowerCase())) {
                JOptionPane.showMessageDialog(null, "Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.");
            } else if (res.contains("gotException")) {
                JOptionPane.showMessageDialog(null, "Error connecting to server. Please try again");
            } else if (res.contains("Your OTP has expired. Please try again.")) {
                JOptionPane.showMessageDialog(null, "Your OTP has expired. Please try again.");
            } else if (res.contains("OTP is incorrect")) {
                res = cleanhtml(res);

                JOptionPane.showMessageDialog(null, "OTP is incorrect. Please enter correct OTP. ");
            } else {
                JOptionPane.showMessageDialog(null, "Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.");
            }
            // True only for success or an empty cleaned reply; each failure branch above has
            // already shown its dialog by the time this returns.
            return res.contains("Success") || res.isEmpty();
        } catch (Exception err) {
            err.printStackTrace();
            return false;
        }

    }

    /**
     * Alternative activation from a QR image file. The worker shows a file chooser, reads the QR
     * with QrCode.readQRCode, parses the same tags and calls activateLicense; done() saves the
     * values and switches to the main page on Success. Both constructors hide the button that
     * triggers this.
     */
    private void QRdesktopActionPerformed(java.awt.event.ActionEvent evt) {
        new SwingWorker<String, String>() {

            @Override
            protected String doInBackground() throws Exception {
                JFileChooser fc = null;
                fc = new JFileChooser();
                int returnVal = fc.showOpenDialog(UploadQRSecondPage.this);
                if (returnVal == JFileChooser.APPROVE_OPTION) {

                    String fname = fc.getSelectedFile().getPath();
                    // The check only asks whether '.png' occurs anywhere in the path, and it is
                    // case-sensitive: 'a.png.txt' passes while 'A.PNG' is rejected with the read
                    // error dialog.
                    if (!fname.contains(".png")) {
                        System.out.println("invalid file");

                        JOptionPane.showMessageDialog(panel, "Could not read file", "Error", JOptionPane.ERROR_MESSAGE);
                        return "Error";
                    } else {

                        try {

                            System.out.println(",png got");

                            String qrtext = "no text";
                            System.out.println("reading qr code");
                            Map hintMap = new HashMap();
                            System.out.println("reading qr code new qr codde");
                            // The chosen file is decoded with UTF-8 as the charset and an empty
                            // hint map; the decoded text is parsed by the same tag rules as in the
                            // other paths.
                            qrtext = QrCode.readQRCode(fname, "UTF-8", hintMap);
                            System.out.println("qr code found");
                            String[] qrt = qrtext.split("<data>");
                            DBUtility db = new DBUtility();
                            try {
                                db.createTables();
                            } catch (Exception err) {
                            }
                            System.out.println("database created");

                            qrt = qrtext.split("<user>");
                            System.out.println("1111" + qrt);

                            username = qrt[1].split("</user>")[0];
                            System.out.println("username=" + username);

                            qrt = qrtext.split("<licenseKey>");
                            key = qrt[1].split("</licenseKey>")[0];
                            System.out.println("key=" + key);

                            qrt = qrtext.split("<password>");
                            password = qrt[1].split("</password>")[0];

                            qrt = qrtext.split("<application>");
                            application = qrt[1].split("</application>")[0];
                            System.out.println("application=" + application);

                            qrt = qrtext.split("<domainName>");
                            domain = qrt[1].split("</domainName>")[0];
                            System.out.println("domain=" + domain);

                            qrt = qrtext.split("<organisation>");
                            organisation = qrt[1].split("</organisation>")[0];
                            System.out.println("application=" + organisation);

                            qrt = qrtext.split("<ipAddress>");
                            serverIP = qrt[1].split("</ipAddress>")[0];
                            System.out.println("serverIP=" + serverIP);

                            qrt = qrtext.split("<port>");
                            serverPort = qrt[1].split("</port>")[0];
                            System.out.println("serverPort=" + serverPort);

                            qrt = qrtext.split("<xmppServerIP>");
                            xmppServerIP = qrt[1].split("</xmppServerIP>")[0];
                            System.out.println("xmppServerIP=" + xmppServerIP);

                            qrt = qrtext.split("<xmppServerPort>");
                            xmppServerPort = qrt[1].split("</xmppServerPort>")[0];
                            System.out.println("xmppServerPort=" + xmppServerPort);

                            qrt = qrtext.split("<secureFlag>");
                            secureFlag = qrt[1].split("</secureFlag>")[0];
                            System.out.println("secureFlag=" + secureFlag);

                            qrt = qrtext.split("<Seed>");
                            seed = qrt[1].split("</Seed>")[0];
                            System.out.println("Seed=" + secureFlag);

                            qrt = qrtext.split("<c>");
                            counter = qrt[1].split("</c>")[0];
                            System.out.println("Counter=" + secureFlag);

                            qrt = qrtext.split("<li>");
                            licenseId = qrt[1].split("</li>")[0];
                            System.out.println("li=" + secureFlag);

                            qrt = qrtext.split("<appId>");
                            appId = qrt[1].split("</appId>")[0];
                            System.out.println("appId=" + secureFlag);

                            // A missing <pi> is ignored here without printing anything, unlike the
                            // other paths, which print the stack trace.
                            try {
                                qrt = qrtext.split("<pi>");
                                publicIP = qrt[1].split("</pi>")[0];
                                System.out.println("public IP = " + publicIP);
                            } catch (Exception err) {
                            }
                            jLabel1.setVisible(true);

                            EncryptionUtility eu = new EncryptionUtility();
                            String[] keys = eu.Keygen();
                            pubKey = keys[0];

                            String priKey = keys[1];
                            // activateLicense also sets the static deviceID, which done() then
                            // saves with the other fields.
                            res = activateLicense(key, serverIP, serverPort, secureFlag, priKey);

                            jLabel1.setVisible(false);
                            System.out.println("result is" + res);
                            return res;
                        } catch (Exception err) {
                            res = "Error uploading QR Code " + err.getMessage();
                            err.printStackTrace();
                            return res;
                        }
                    }
                }
                // Reached only when the chooser was cancelled or closed without a file being
                // chosen.
                res = "Error uploading QR Code";
                return res;
            }

            @Override
            protected void done() {
                // This done() uses res as returned, without cleanhtml, and matches every failure
                // text ignoring case. It checks no OTP messages, and after the save it makes no
                // updateUserDetail call.
                if (res.contains("Success")) {
                    DBUtility db = new DBUtility();
                    db.saveUserDetail(username, password, key, application, organisation, serverIP, serverPort,
                            xmppServerIP, xmppServerPort, secureFlag, pubKey, seed, counter, licenseId, appId, deviceID, publicIP, domain, jTextField2.getText());
                    System.out.println("datasaved to table");
                    System.out.println("Swicth to main screen");
                    setVisible(false);
                    dispose();
                    newMainPage nmp = new newMainPage();
                    nmp.setVisible(true);

                } else if (res.toLowerCase().contains("Activation key field is empty.Please provide data to Activation key field".toLowerCase())) {
                    JOptionPane.showMessageDialog(null, "Failed to activate your license. Please contact support.");
                } else if (res.toLowerCase().contains("Activation key field is invalid.".toLowerCase())) {
                    JOptionPane.showMessageDialog(null, "Failed to activate your license. Please contact support.");
                } else if (res.toLowerCase().contains("Mobile type field is empty.Please provide data to Activation key field".toLowerCase())) {
                    JOptionPane.showMessageDialog(null, "Failed to activate your license. Please contact support.");
                } else if (res.toLowerCase().contains("device id is empty".toLowerCase())) {
                    JOptionPane.showMessageDialog(null, "Failed to activate your license. Please contact support.");
                } else if (res.toLowerCase().contains("User is not associated to license key".toLowerCase())) {
                    JOptionPane.showMessageDialog(null, "Failed to activate your license. Please contact support.");
                } else if (res.toLowerCase().contains("User is locked".toLowerCase())) {
                    JOptionPane.showMessageDialog(null, "Your user is locked. Please contact support to get your id unlocked and then try again later.");
                } else if (res.toLowerCase().contains("Token is locked".toLowerCase())) {
                    JOptionPane.showMessageDialog(null, "Your token is locked. Please contact support to get your id unlocked and then try again later.");
                } else if (res.toLowerCase().contains("Activation not completed.Try again later!".toLowerCase())) {
                    JOptionPane.showMessageDialog(null, "Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.");
                } else if (res.toLowerCase().contains("Server is busy.Try again later!".toLowerCase())) {
                    JOptionPane.showMessageDialog(null, "Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.");
                } else if (res.contains("gotException")) {
                    JOptionPane.showMessageDialog(null, "Error connecting to server. Please try again");
                } else {
                    JOptionPane.showMessageDialog(null, "Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.");
                }

            }

        }.execute();
    }

    // Unescapes HTML entities; if the result is JSON, returns its Status field
    public String cleanhtml(String data) {

        String ret = "";
        // &quot; is replaced first so that quoted JSON becomes parseable, and &amp; is replaced
        // before &gt; and &lt;, so '&amp;lt;' also ends up as '<'. Example:
        // '{&quot;Status&quot;:&quot; Success &quot;}' becomes '{"Status":" Success "}' and the
        // method returns 'Success'. data must not be null, because the first replace runs outside
        // the try.
        ret = data.replace("&quot;", "\"");
        ret = ret.replace("&amp;", "&");
        ret = ret.replace("&gt;", ">");
        ret = ret.replace("&lt;", "<");
        try {

            JSONObject jObj = new JSONObject(ret);
            return jObj.getString("Status").trim();

        } catch (Exception err) {
            // Non-JSON text, or JSON without a Status string, falls back to the unescaped text, so
            // plain replies still reach the callers' substring checks.
            return ret;
        }

    }

    private void QRdesktopMouseEntered(java.awt.event.MouseEvent evt) {
        // Hover swaps in the highlighted QR icon and mouseExited restores the plain one; the pair
        // only matters while the button is visible.
        QRdesktop.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/qrn2.png")));
    }

    private void QRdesktopMouseExited(java.awt.event.MouseEvent evt) {
        QRdesktop.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/qrn1.png")));
    }

    private void dennyMouseEntered(java.awt.event.MouseEvent evt) {
        // The minimize icon switches between minimize1.png on hover and minimize.png otherwise.
        denny.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/minimize1.png")));
    }

    private void dennyMouseExited(java.awt.event.MouseEvent evt) {
        denny.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/minimize.png")));
    }

    private void dennyActionPerformed(java.awt.event.ActionEvent evt) {

        this.setState(JFrame.ICONIFIED);

    }

    /**
     * Credentials-step Submit. It checks that a username other than the hint and a password were
     * entered, fetches the application list again to choose the app id, requests the QR text and
     * moves to the code step when the result is not an error. Each failure shows a three-second
     * toast and restores the normal cursor.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // getPassword returns a char array, which is turned into a String for the request.
        String passText = new String(jPasswordField2.getPassword());

        // The hint text counts as no username in any letter case, so a field still showing the
        // hint is refused.
        if (!jTextField2.getText().isEmpty() && !jTextField2.getText().trim().equalsIgnoreCase(Constants.USERNAME_HINT)) {
            if (!passText.isEmpty()) {

                WebServices webServices = new WebServices();
                // The list is fetched on every Submit, so an app id the constructor could not pick
                // up is chosen here; a null reply stops with a connectivity toast before anything
                // is sent.
                String appListJson = webServices.getApplicationList(Constants.SERVER_IP);
                if (appListJson == null) {
                    Toast toast = Toast.makeText(this, "Cannot connect to TokenGate Server. Please check your network connectivity and try again. If the issue persists, please contact your system administrator.", 3000, Toast.Style.ERROR);
                    toast.display();
                    this.setCursor(Cursor.getDefaultCursor());
                    return;
                }

                Gson gson = new Gson();
                ApplicationList applicationList = gson.fromJson(appListJson, ApplicationList.class);
                List<String> domainAppList = new ArrayList<String>();
                for (ApplicationWithDomain applicationWithDomain : applicationList.getAppList()) {
                    if (applicationList.getNic_app().equalsIgnoreCase(applicationWithDomain.getDomainAppName().split("-")[1].trim())) {

                        appIdForWebService = applicationWithDomain.getAppId();

                        domainWithAppName = applicationWithDomain.getDomainAppName();
                        domainAppList.add(applicationWithDomain.getDomainAppName());
                        domainWithAppMap.put(applicationWithDomain.getDomainAppName(), applicationWithDomain.getAppId());
                        break;
                    }
                }
                // Both fields are cleared first, so if getQRfromSMS throws, resv is left empty
                // instead of holding an earlier QR text.
                resv = "";
                qrc = "";
                resv = getQRfromSMS(jTextField2.getText(), passText, Constants.SERVER_IP, appIdForWebService);
                jLabel1.setVisible(false);
                this.setCursor(Cursor.getDefaultCursor());

                // The mobile-number message contains no 'Error', so it needs its own exact-match
                // branch; any other result containing 'Error' is shown as it is.
                if (resv.equals("Mobile number is not mapped with your email account please contact helpdesk@support.example to update.")) {
                    Toast toast = Toast.makeText(this, resv, 3000, Toast.Style.ERROR);
                    toast.display();
                    this.setCursor(Cursor.getDefaultCursor());
                } else if (resv.contains("Error")) {
                    Toast toast = Toast.makeText(this, resv, 3000, Toast.Style.ERROR);
                    toast.display();
                    this.setCursor(Cursor.getDefaultCursor());
                } else {

                    try {
                        // A result without 'Error' is taken as QR text, which stays in resv for
                        // the code step.
                        setScene(2);
                    } catch (Exception e) {
                        Toast toast = Toast.makeText(this, "ERROR: Somethign went wrong. Please try again. If the issue persists, please contact the administrator", 3000, Toast.Style.ERROR);
                        toast.display();
                        this.setCursor(Cursor.getDefaultCursor());
                        setScene(1);
                    }
                }
            } else {
                Toast toast = Toast.makeText(this, "Please enter password", 3000, Toast.Style.ERROR);
                toast.display();
                this.setCursor(Cursor.getDefaultCursor());
            }
        } else {
            Toast toast = Toast.makeText(this, "Please enter username", 3000, Toast.Style.ERROR);
            toast.display();
            this.setCursor(Cursor.getDefaultCursor());

        }

    }

    private void jTextField2ActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Code-step Submit. It requires exactly six characters, then runs activateWithOutThread with
     * resv, the code and the trimmed username on the event thread; the dialogs inside that method
     * report the outcome, and on success it has already disposed this window.
     */
    private void jButton1MouseClicked(java.awt.event.MouseEvent evt) {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // getText on the password field returns the typed code as plain text; any other length,
        // such as '12345', gets an error toast and nothing is sent.
        if (activationCode.getText().length() != 6) {
            Toast toast = Toast.makeText(this, "ERROR: Please enter the correct key. Key should be exact 6 digits long.", 3000, Toast.Style.ERROR);
            toast.display();
            this.setCursor(Cursor.getDefaultCursor());
        } else {
            try {

                activateWithOutThread(resv, activationCode.getText(), jTextField2.getText().trim());

                this.setCursor(Cursor.getDefaultCursor());
            } catch (Exception e) {
                Toast toast = Toast.makeText(this, "Cannot connect to TokenGate Server. Please check your network connectivity and try again. If the issue persists, please contact your system administrator.", 3000, Toast.Style.ERROR);
                toast.display();
                this.setCursor(Cursor.getDefaultCursor());
            }

        }
    }

    private void jLabel9MouseClicked(java.awt.event.MouseEvent evt) {
        // Going back to scene 1 clears the password and re-enables the credential widgets, so the
        // user can ask for a new code.
        setScene(1);
    }

    private void jPasswordField2ActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void jTextField2MouseEntered(java.awt.event.MouseEvent evt) {
    }

    /**
     * Clears the hint as soon as a key is typed, so the typed character replaces it. keyPressed
     * does the same, and whichever runs first does the clearing.
     */
    private void jTextField2KeyTyped(java.awt.event.KeyEvent evt) {
        if (jTextField2.getText().equalsIgnoreCase(Constants.USERNAME_HINT)) {
            jTextField2.setText("");
            jTextField2.setForeground(Color.black);
        }
    }

    /**
     * While the hint is shown, a click puts the caret at its start instead of inside the hint
     * text.
     */
    private void jTextField2MouseClicked(java.awt.event.MouseEvent evt) {
        if (jTextField2.getText().equalsIgnoreCase(Constants.USERNAME_HINT)) {
            jTextField2.setCaretPosition(0);
        }
    }

    /**
     * Whenever the field is empty after a key is released, for example after deleting the last
     * character, the grey hint comes back; the credentials Submit then treats the field as having
     * no username.
     */
    private void jTextField2KeyReleased(java.awt.event.KeyEvent evt) {
        if (jTextField2.getText().length() == 0) {
            jTextField2.setText(Constants.USERNAME_HINT);
            jTextField2.setFont(new java.awt.Font("Arial", 1, 14));
            jTextField2.setForeground(new java.awt.Color(153, 153, 153));
            jTextField2.setHorizontalAlignment(javax.swing.JTextField.LEFT);
            jTextField2.setCaretPosition(0);
        }
    }

    private void jTextField2KeyPressed(java.awt.event.KeyEvent evt) {
        if (jTextField2.getText().equalsIgnoreCase(Constants.USERNAME_HINT)) {
            jTextField2.setText("");
            jTextField2.setForeground(Color.black);
        }
    }

    private void jTextField2MousePressed(java.awt.event.MouseEvent evt) {
    }

    /**
     * Same placeholder handling as the username field, but using SERVER_URL_HINT and the Tahoma
     * font.
     */
    private void serverURLKeyReleased(java.awt.event.KeyEvent evt) {
        if (serverURL.getText().length() == 0) {
            serverURL.setText(Constants.SERVER_URL_HINT);
            serverURL.setFont(new java.awt.Font("Tahoma", 0, 14));
            serverURL.setForeground(new java.awt.Color(153, 153, 153));
            serverURL.setHorizontalAlignment(javax.swing.JTextField.LEFT);
            serverURL.setCaretPosition(0);
        }
    }

    private void serverURLKeyPressed(java.awt.event.KeyEvent evt) {
        if (serverURL.getText().equalsIgnoreCase(Constants.SERVER_URL_HINT)) {
            serverURL.setText("");
            serverURL.setForeground(Color.black);
        }

    }

    private void serverURLActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void serverURLMouseClicked(java.awt.event.MouseEvent evt) {
        if (serverURL.getText().equalsIgnoreCase(Constants.SERVER_URL_HINT)) {
            serverURL.setCaretPosition(0);
        }
    }

    /**
     * Widget fields created in initComponents. jLabel1 is the loading animation, jTextField2 and
     * jPasswordField2 hold the credentials, activationCode holds the six-character code, jButton2
     * and jButton1 are the Submits of the two steps, jLabel9 is the retry link and denny is the
     * minimize button.
     */
    private javax.swing.JPasswordField activationCode;
    private javax.swing.JButton QRdesktop;
    private javax.swing.JButton denny;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPasswordField jPasswordField2;
    private javax.swing.JTextField jTextField2;
    private javax.swing.JTextField serverURL;
    private javax.swing.JLabel testv;


    /**
     * Starts this window on its own. It chooses the Nimbus look and feel when installed, logging
     * any failure and keeping the default, then builds the window on the event thread with the
     * no-argument constructor, which fetches the application list from the server.
     */
    public static void main(String args[]) {
        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(UploadQRSecondPage.class
                    .getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(UploadQRSecondPage.class
                    .getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(UploadQRSecondPage.class
                    .getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(UploadQRSecondPage.class
                    .getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                new UploadQRSecondPage().setVisible(true);
            }
        });
    }

}
