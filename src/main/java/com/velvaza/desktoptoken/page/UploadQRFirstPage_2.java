/*
 * Enrollment screen: the user picks a PNG that holds a QR code, or a caller passes QR text to
 * activate(), and the text is cut apart by its tags into the class's static fields. A fresh key
 * pair is then generated, and the private half is posted to the server's activation endpoint with
 * the license key and a device id; the reply is stored in the static res. Each of the three entry
 * paths does this inside a SwingWorker. Its done() saves the static fields through DBUtility and
 * opens newMainPage when res contains "Success", and otherwise maps the reply text to a message
 * dialog. The other request methods fetch a QR code by username and password or run an encrypted
 * JSON activation, and every request method copies any proxy found by checkProxy into JVM-wide
 * system properties before connecting.
 */
package com.velvaza.desktoptoken.page;

import com.velvaza.api.constants.Constants;
import com.velvaza.api.model.UserDetail;
import com.velvaza.api.utility.CommonUtility;
import com.velvaza.api.utility.CryptLib;
import com.velvaza.api.utility.EncryptionUtility;
import com.velvaza.api.utility.HardwareAddress;
import com.velvaza.api.utility.KeyGeneration;
import com.velvaza.api.utility.LckRandom;
import com.velvaza.api.utility.WebServices;

import java.awt.Color;
import java.awt.Component;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.net.UnknownHostException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import org.apache.commons.lang.RandomStringUtils;
import org.json.JSONObject;

/**
 * Undecorated frame that draws its own border and minimize button; the static fields below are
 * shared by every instance and by every background worker this class starts.
 */
public class UploadQRFirstPage_2 extends javax.swing.JFrame {

    /**
     * Parent component for the "Could not read file" dialogs shown by the two file-upload
     * handlers.
     */
    private Component panel;
    /**
     * Result of the last activation attempt. A worker's doInBackground writes it, and the matching
     * done() reads this field, not the worker's return value, to choose between saving and showing
     * an error.
     */
    public static String res = "";
    public static String key1 = "";
    public static String serverIp1 = "";
    public static String serverPort1 = "";
    /**
     * Values parsed from the QR tags (username through domain), plus the public key from the
     * generated pair and the device id set by the activation methods. done() hands them all to
     * saveUserDetail, so they must be filled before a "Success" reply is handled.
     */
    public static String username, password, deviceID, key, application, organisation, serverIP, serverPort, xmppServerIP, xmppServerPort, secureFlag, pubKey, appId, licenseId, seed, counter, domain;
    /**
     * Default public address; it is replaced only when the QR text carries a <pi> tag, and because
     * the field is static a value from an earlier QR stays in place until another <pi> overwrites
     * it.
     */
    public static String publicIP = "https://token-portal.example/index.jsp";
    public static String qrc="";
    public static String resv="";
    /**
     * Filled by activatePushTokenGeneric with the server's key text; only the part after the last
     * comma is used for encryption.
     */
    private String  publicKey = "";
    private final String _initVector = "0f5d6acb7a163c5c";
    /**
     * Turns the RSA-encrypted challenge bytes into text before they are URL-encoded into the
     * request body.
     */
    Base64.Encoder encoder = Base64.getEncoder();
    Base64.Decoder decoder = Base64.getDecoder();

    /**
     * Always shows jLabel9. Only type 2 also enables jLabel1 and sets its foreground, so the
     * constructor's call with 1 touches jLabel9 alone.
     */
    public void setScene(int type) {
        jLabel9.setVisible(true);
        if (type == 2) {
            jLabel1.setEnabled(true);
            jLabel1.setForeground(Color.DARK_GRAY);
        }

    }

    /**
     * Creates new form UploadQRFirstPage_2
     */
    public UploadQRFirstPage_2() {
        // Must run first, because the statements below dereference the labels and buttons that it
        // creates.
        initComponents();

        try {
            // A missing resource makes getResource return null, ImageIO.read then throws, and the
            // catch only logs, so the frame keeps the default icon.
            java.awt.Image im = ImageIO.read(Class.class.getResource("/com/images/ic_launcher.png"));
            this.setIconImage(im);
        } catch (Exception e) {
            System.out.println("Image icon" + e.getMessage());
        }
        // jLabel3, the QRdesktop button and the jLabel1 loader start hidden; the request methods
        // and workers show and hide jLabel1 while a request runs.
        jLabel3.setVisible(false);
        QRdesktop.setVisible(false);

        jLabel1.setVisible(false);
        this.setLocationRelativeTo(null);
        // The frame is undecorated, so this background colour and the 2-pixel matte border are the
        // only frame chrome.
        getContentPane().setBackground(new Color(21, 69, 141));
        getRootPane().setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, Color.blue));
        // With type 1 this only makes jLabel9 visible.
        setScene(1);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        // Every component is created before any is configured or added, because the listeners
        // below refer to fields that must already exist.
        jLabel5 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        testv = new javax.swing.JLabel();
        QRdesktop = new javax.swing.JButton();
        denny = new javax.swing.JButton();
        jLabel6 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();

        jLabel4.setText("jLabel4");

        // Closing the window ends the JVM. The dispose() calls used when switching screens do not
        // fire a close event, so they do not trigger this.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(300, 480));
        // No native title bar, so minimizing goes through the denny button and ICONIFIED.
        setUndecorated(true);
        // Absolute layout: each component gets an x, y, width and height, and -1 takes the
        // component's preferred size.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // jLabel1 carries the animated loader at (140, 630) and is toggled around network calls.
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/ajax-loader.gif"))); // NOI18N
        getContentPane().add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 630, 60, 60));
        getContentPane().add(testv, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 50, -1, -1));

        QRdesktop.setBorderPainted(false);
        QRdesktop.setContentAreaFilled(false);
        // Swaps between the qrn2 and qrn1 icons on hover.
        QRdesktop.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                QRdesktopMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                QRdesktopMouseExited(evt);
            }
        });
        // Clicking runs the older upload flow, which activates through activateLicense.
        QRdesktop.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                QRdesktopActionPerformed(evt);
            }
        });
        // Placed at x 270 near the bottom of the 356 by 678 frame.
        getContentPane().add(QRdesktop, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 650, 30, 20));

        // Minimize button; its hover listener swaps between the minimize and minimize1 icons.
        denny.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/minimize.png"))); // NOI18N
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
        // Top-right corner: x 320 plus width 30 ends just inside the 356-pixel frame width.
        getContentPane().add(denny, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 0, 30, 40));

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/strip.jpg"))); // NOI18N
        getContentPane().add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(2, 0, -1, 74));

        jLabel3.setFont(new java.awt.Font("Arial Unicode MS", 0, 16)); // NOI18N
        jLabel3.setForeground(new java.awt.Color(255, 255, 255));
        jLabel3.setToolTipText("");
        getContentPane().add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 650, 60, 40));

        // The QR image is the main upload target; clicking it runs the flow that calls
        // activateLicenseNew.
        jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/qr-code.jpg"))); // NOI18N
        jLabel2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel2MouseClicked(evt);
            }

            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jLabel2MouseEntered(evt);
            }
        });
        getContentPane().add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(70, 190, 220, 220));

        jLabel7.setFont(new java.awt.Font("Tw Cen MT", 1, 18)); // NOI18N
        jLabel7.setForeground(new java.awt.Color(255, 255, 255));
        // Separator text between the upload image and the jLabel9 link below it.
        jLabel7.setText("--------------------  OR  --------------------");
        getContentPane().add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 450, 300, -1));

        jLabel11.setFont(new java.awt.Font("Tw Cen MT", 1, 16)); // NOI18N
        jLabel11.setForeground(new java.awt.Color(45, 214, 225));
        // HTML markup lets the JLabel wrap and centre the instruction across its 320-pixel width.
        jLabel11.setText("<html><div style=\"text-align: center;\">PLEASE TAP THE IMAGE BELOW TO UPLOAD A QR CODE TO ENROLL A NEW ACCOUNT</div></html>");
        getContentPane().add(jLabel11, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 80, 320, 90));

        // Clicking jLabel9 leaves this screen for UploadQRSecondPage.
        jLabel9.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/no-qr-code.png"))); // NOI18N
        jLabel9.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel9MouseClicked(evt);
            }
        });
        getContentPane().add(jLabel9, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 510, 330, 60));

        // Sets a 356 by 678 size, above the 300 by 480 minimum; the constructor centres the frame
        // afterwards with setLocationRelativeTo(null).
        setBounds(0, 0, 356, 678);
    }

    /**
     * Reads no hardware. It returns "desktop_" plus 4 random letters or digits, for example
     * "desktop_a7Q2", and gives a new value on every call, so the device id sent by
     * activateLicense changes with each attempt.
     */
    public String getMacAddress() {
        return "desktop_" + RandomStringUtils.random(4, true, true);
    }

    /**
     * Posts the username and password as a form body to /mfid/otp_getQrCode.action. Known server
     * messages become "Error: ..." strings for display, and any other body comes back trimmed. The
     * ul argument is overwritten at once, so the caller's value has no effect.
     */
    public String getQRfromSMS(String un, String pwd, String ul) {

        ul = Constants.SERVER_IP;
        String url = "";
        // Shows the loader; nothing in this method hides it again.
        jLabel1.setVisible(true);

        String respVal = "";

        // Proxy settings are written only when both host (element 0) and port (element 1) are
        // non-empty. They go into the JVM-wide system properties and are never cleared, so they
        // also apply to every later connection in the process.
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
        // new URL needs a scheme in Constants.SERVER_IP; without one it throws inside the try and
        // the generic error is returned. The trailing "?" carries no query because the parameters
        // travel in the body.
        url = ul + "/mfid/otp_getQrCode.action?";

        // Unencoded fallback; it remains in use only if the encoding step below throws.
        String urlParameters = "username=" + un + "&pwd=" + pwd;

        try {
            // Encoding makes the body pure ASCII. That matters because writeBytes keeps only the
            // low byte of each char, so a raw non-ASCII character would be altered.
            urlParameters = "username=" + URLEncoder.encode(un, "UTF-8") + "&pwd=" + URLEncoder.encode(pwd, "UTF-8");
        } catch (Exception e) {

        }

        System.out.println("\nSending 'GET' request to URL : " + url);

        StringBuffer response = new StringBuffer();
        try {

            URL obj = new URL(url);
            HttpURLConnection con = (HttpURLConnection) obj.openConnection();
            TrustModifier.relaxHostChecking(con);
            // 120000 ms gives two minutes each for connecting and for reading.
            con.setConnectTimeout(120000);
            con.setReadTimeout(120000);
            System.out.println("\ncon.getReadTimeout() : " + con.getReadTimeout());
            System.out.println("\ncon.getConnectTimeout() : " + con.getConnectTimeout());
            // setDoOutput(true) is required before getOutputStream, and POST sends the form
            // parameters as the body rather than in the URL.
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            DataOutputStream wr = new DataOutputStream(con.getOutputStream());
            wr.writeBytes(urlParameters);
            wr.flush();
            wr.close();

            // Reading the code completes the exchange. For a status of 400 or more, getInputStream
            // below throws, and the catch turns that into the generic error.
            int responseCode = con.getResponseCode();
            System.out.println("\nSending 'GET' request to URL : " + url);
            System.out.println("Response Code : " + responseCode);

            // The stream is decoded with the platform default charset.
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(con.getInputStream()));
            String inputLine;

            // readLine drops the line breaks, so "a\nb" from the server is accumulated as "ab".
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();
            //print result
            System.out.println(response.toString());
            respVal = response.toString().trim();
            // Matching ignores case and the first hit wins. For example, a body with both "Please
            // enter username" and "Please enter password" returns the username message.
            String lowerResp = respVal.toLowerCase();
            if (lowerResp.contains("Please enter username".toLowerCase())) {
                return "Error: Please provide username";
            } else if (lowerResp.contains("Please enter password".toLowerCase())) {
                return "Error: Please enter password.";
            } else if (lowerResp.contains("decryption failed".toLowerCase())) {
                return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
            } else if (lowerResp.contains("Server is busy.Try again later!".toLowerCase())) {
                return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
            } else if (lowerResp.contains("Username does not exist".toLowerCase())) {
                return "Error: Username does not exist in the system. Please contact support.";
            } else if (lowerResp.contains("User does not associated to application / license key".toLowerCase())) {
                return "Error: User has not been assigned a License Key yet. Please contact support to get a license assigned.";
            } else if (lowerResp.contains("Entered password is incorrect".toLowerCase())) {
                return "Error: Incorrect Password. Please try again.";
            } else if (lowerResp.contains("Mobile number not registered".toLowerCase())) {
                return "Error: User does not have a valid mobile number registered. Please contact support..";
            }
            // Any body that matches none of the phrases is returned unchanged after trimming, so
            // callers must recognise success themselves.
            return respVal;
        } catch (Exception e) {
            System.out.println(e.toString());
            // Every failure, from a malformed URL to an HTTP error status, collapses into this one
            // message; the detail goes only to the console.
            return "Error: Something went wrong. Please try again.";
        }

    }

    /**
     * Same form request as getQRfromSMS but to /mfid/otp_getQrCodeNew.action. Beforehand it loads
     * the stored record and RSA-encrypts a session id with the stored public key, and if that
     * encryption fails it returns "ERROR" without contacting the server.
     */
    public String getQRCodeNew(String un, String pwd, String ul) {
        ul = Constants.SERVER_IP;
        String dId = "";
        String url = "";
        jLabel1.setVisible(true);
        DBUtility dbu = new DBUtility();
        // The array from selectDetail must hold at least 15 entries, since indices 0 to 14 are
        // read outside any try and a shorter array throws to the caller.
        String[] getval = dbu.selectDetail();

        String li = getval[7];
        try {

            // If the address lookup throws, the error is logged and dId stays empty.
            dId = HardwareAddress.getMacAddress();
        } catch (UnknownHostException ex) {
            Logger.getLogger(UploadQRFirstPage_2.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SocketException ex) {
            Logger.getLogger(UploadQRFirstPage_2.class.getName()).log(Level.SEVERE, null, ex);
        }

        // This local shadows the static pubKey field, so the stored key is used here and the field
        // is left as it is.
        String pubKey = getval[11];
        String AESKey = new WebServices().nextSessionId();
        String sflag = getval[14];

        String server = getval[12];
        String port = getval[13];

        new WebServices().getUser(getval[0]);
        String appId = getval[8];
        String respVal = "";
        EncryptionUtility eu = new EncryptionUtility();
        byte[] encChall = null;
        try {
            // A null or malformed stored key surfaces here and ends the method with "ERROR".
            encChall = eu.RSAEncrypt(AESKey, pubKey);
        } catch (Exception ex) {
            System.out.println("Encryptin failed" + ex.getMessage());
            return "ERROR";
        }

        // The same JVM-wide proxy setup as in getQRfromSMS.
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
        // Only the endpoint path differs from getQRfromSMS.
        url = ul + "/mfid/otp_getQrCodeNew.action?";


        String urlParameters = "username=" + un + "&pwd=" + pwd;
        try {
            // The encoded form replaces the raw one, as in getQRfromSMS.
            urlParameters = "username=" + URLEncoder.encode(un, "UTF-8") + "&pwd=" + URLEncoder.encode(pwd, "UTF-8");
        } catch (Exception e) {

        }

        System.out.println("\nSending 'GET' request to URL : " + url);

        StringBuffer response = new StringBuffer();
        try {

            URL obj = new URL(url);
            HttpURLConnection con = (HttpURLConnection) obj.openConnection();
            // The request setup, response handling and message mapping below repeat getQRfromSMS
            // step for step.
            TrustModifier.relaxHostChecking(con);
            con.setConnectTimeout(120000);
            con.setReadTimeout(120000);
            System.out.println("\ncon.getReadTimeout() : " + con.getReadTimeout());
            System.out.println("\ncon.getConnectTimeout() : " + con.getConnectTimeout());
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            DataOutputStream wr = new DataOutputStream(con.getOutputStream());
            wr.writeBytes(urlParameters);
            wr.flush();
            wr.close();

            int responseCode = con.getResponseCode();
            System.out.println("\nSending 'GET' request to URL : " + url);
            System.out.println("Response Code : " + responseCode);

            BufferedReader in = new BufferedReader(
                    new InputStreamReader(con.getInputStream()));
            String inputLine;

            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();
            //print result
            System.out.println(response.toString());
            respVal = response.toString().trim();
            String lowerResp = respVal.toLowerCase();
            // The same first-match, case-insensitive mapping as in getQRfromSMS.
            if (lowerResp.contains("Please enter username".toLowerCase())) {
                return "Error: Please provide username";
            } else if (lowerResp.contains("Please enter password".toLowerCase())) {
                return "Error: Please enter password.";
            } else if (lowerResp.contains("decryption failed".toLowerCase())) {
                return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
            } else if (lowerResp.contains("Server is busy.Try again later!".toLowerCase())) {
                return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
            } else if (lowerResp.contains("Username does not exist".toLowerCase())) {
                return "Error: Username does not exist in the system. Please contact support.";
            } else if (lowerResp.contains("User does not associated to application / license key".toLowerCase())) {
                return "Error: User has not been assigned a License Key yet. Please contact support to get a license assigned.";
            } else if (lowerResp.contains("Entered password is incorrect".toLowerCase())) {
                return "Error: Incorrect Password. Please try again.";
            } else if (lowerResp.contains("Mobile number not registered".toLowerCase())) {
                return "Error: User does not have a valid mobile number registered. Please contact support..";
            }
            return respVal;
        } catch (Exception e) {
            System.out.println(e.toString());
            // Any exception, including an HTTP error status, yields this message.
            return "Error: Something went wrong. Please try again.";
        }

    }

    /**
     * Posts the activation for the newer endpoint and returns the raw reply, or "gotException" on
     * any failure inside the request. The server argument is replaced by
     * Constants.SERVER_IP_DOMAIN, while the port still comes from the caller, usually the QR's
     * <port> value.
     */
    public String activateLicenseNew(String lKey, String server, String port, String sflag, String priKey, String userName, String appId, String otp) {

        // The host named in the QR code is ignored here; only the configured domain is contacted.
        server = Constants.SERVER_IP_DOMAIN;
        String url = "";

        jLabel1.setVisible(true);
        System.out.println("using " + sflag);
        String dId = "";
        try {

            // On a lookup failure the error is logged and an empty device id is sent.
            dId = HardwareAddress.getMacAddress();
        } catch (UnknownHostException ex) {
            Logger.getLogger(UploadQRFirstPage_2.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SocketException ex) {
            Logger.getLogger(UploadQRFirstPage_2.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Writes the static deviceID, which the worker's done() later saves with the user record.
        this.deviceID = dId;
        // contains means any "0" picks plain http: "0" and "10" choose http, while "1" chooses
        // https. A null flag throws here, outside the try, and reaches the calling worker's catch.
        if (sflag.contains("0")) {

            // Both branches apply the same proxy copy; only the scheme of the URL differs.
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
            url = "http://" + server + ":" + port + "/mfid/requestSession_activatePushTokenNew.action?";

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
            url = "https://" + server + ":" + port + "/mfid/requestSession_activatePushTokenNew.action?";
        }


        // Only the private key is URL-encoded; the other values are concatenated raw. A null otp
        // is written as the text "null", so the jLabel2 flow sends otp=null.
        String urlParameters = "acti_code=" + lKey + "&privateKey=" + URLEncoder.encode(priKey, StandardCharsets.UTF_8) + "&mobile_type=desktopXMPP&deviceId=" + dId + "&device_token=" + dId + "&username=" + CommonUtility.getUserName(userName) + "&appId=" + appId + "&otp=" + otp;

        // the private key is posted in the body, kept out of the URL; only the path is logged
        System.out.println("\nSending 'GET' request to URL : " + url.substring(0, url.indexOf('?')));
        StringBuffer response = new StringBuffer();

        //client-server communication starts
        try {

            URL obj = new URL(url);
            HttpURLConnection con = (HttpURLConnection) obj.openConnection();
            TrustModifier.relaxHostChecking(con);
            con.setConnectTimeout(120000);
            con.setReadTimeout(120000);
            // POST with a body, as in the other request methods.
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            DataOutputStream wr = new DataOutputStream(con.getOutputStream());
            wr.writeBytes(urlParameters);
            wr.flush();
            wr.close();

            int responseCode = con.getResponseCode();
            // substring up to the "?" drops the empty query marker, so
            // ".../activatePushTokenNew.action?" is logged as ".../activatePushTokenNew.action".
            System.out.println("\nSending 'GET' request to URL : " + url.substring(0, url.indexOf('?')));
            System.out.println("Response Code : " + responseCode);

            BufferedReader in = new BufferedReader(
                    new InputStreamReader(con.getInputStream()));
            String inputLine;

            // Lines are joined without separators, as in getQRfromSMS.
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();
            //print result
            System.out.println("===========================================================================" + response.toString());
            System.out.println(response.toString());
            // Returned untrimmed; done() matches with contains, so surrounding whitespace does not
            // change the outcome.
            return response.toString();
        } catch (Exception e) {
            System.out.println(e.toString());
            // Sentinel that done() recognises to show the connection-error dialog.
            return "gotException";
        }

    }
    
    /**
     * Encrypted JSON activation. A random secret is RSA-encrypted with the server's public key to
     * form the challenge, a key derived from it encrypts the JSON payload, and the reply is
     * decrypted with the secret itself. The reply's "Status" is then mapped to a message. The
     * server, port and sflag arguments are not read, and the deviceID parameter shadows the static
     * field.
     */
    public String activatePushTokenGeneric(String lKey, String server, String port, String sflag, String priKey, String userName, String appId, String otp,String deviceID) {
        WebServices ws = new WebServices();
        try {
            
            String url = "";

            // This call sits inside the outer try, so a lookup failure ends the whole method with
            // "ERROR" before any request.
            String dId = HardwareAddress.getMacAddress();

            UserDetail userDetail = new UserDetail();
            // Only the server address is set; getPublicKey uses it to fetch the key text.
            userDetail.setsIP(Constants.SERVER_IP);

            publicKey = ws.getPublicKey(userDetail);

            // The last comma-separated part is the key: "a,b,KEY" yields "KEY", and text with no
            // comma is used whole. A null reply throws and returns "ERROR".
            String[] pubKey = publicKey.split(",");

            // This secret is used three times: it is encrypted into the challenge, hashed into the
            // payload key and used to decrypt the reply. All three must therefore use the same
            // value.
            String mRandKey = LckRandom.createLckPass(16, null);
            KeyGeneration kg = new KeyGeneration();
            byte[] encB = kg.RSAEncrypt(mRandKey, pubKey[pubKey.length - 1]);
            String challengeResponse = encoder.encodeToString(encB);
            // The payload is encrypted with this derived value, not with mRandKey directly.
            String payLoadkey = CryptLib.SHA256(mRandKey, 32);

                        
            String deviceIdTemp = "";
             // A non-empty caller value wins; otherwise the hardware address is read, and a
             // failure there ends the method with "ERROR".
             if (deviceID != null && !deviceID.isEmpty()) {
                deviceIdTemp = deviceID;
            } else {
                deviceIdTemp = HardwareAddress.getMacAddress();
            }
            
           
            
            // Every activation field travels inside this encrypted JSON; the form body carries
            // only the challenge and the payload.
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("privateKey", priKey);
            jSONObject.put("mobile_type", "desktopXMPP");
            
            jSONObject.put("device_token", deviceIdTemp);
            jSONObject.put("ip", "");            
            jSONObject.put("appId", appId);
            jSONObject.put("otp", otp);
            jSONObject.put("deviceId", deviceIdTemp);
            jSONObject.put("acti_code", lKey);
            jSONObject.put("username", CommonUtility.getUserName(userName));
            String payload = jSONObject.toString();
            // Encrypting here, before the proxy setup and request, means any CryptLib failure
            // returns "ERROR" before connecting.
            payload = new CryptLib().encrypt(payload, payLoadkey);

         
       

                // The same JVM-wide proxy copy as in the other request methods.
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

                // This method uses Constants.SERVER_IP, which must include the scheme, rather than
                // the SERVER_IP_DOMAIN-plus-port form of the activateLicense methods.
                url = Constants.SERVER_IP + "/mfid/requestSession_activatePushTokenGeneric.action?";

                // Both values are URL-encoded because Base64 text can contain "+", "/" and "="; an
                // unencoded "+" would reach the server as a space.
                String urlParameters = "challenge=" + URLEncoder.encode(challengeResponse, "UTF-8") + "&payload=" + URLEncoder.encode(payload, "UTF-8");

                StringBuffer response = new StringBuffer();

                //client-server communication starts
                try {

                    URL obj = new URL(url);
                    HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                    TrustModifier.relaxHostChecking(con);
                    con.setConnectTimeout(120000);
                    con.setReadTimeout(120000);
                    con.setDoOutput(true);
                    con.setRequestMethod("POST");
                    DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                    wr.writeBytes(urlParameters);
                    wr.flush();
                    wr.close();

                    // Calling getResponseCode completes the exchange; an error status makes
                    // getInputStream throw into the inner catch.
                    int responseCode = con.getResponseCode();

                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(con.getInputStream()));
                    String inputLine;

                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                    in.close();

                    String respVal = response.toString();
                    // The reply must be AES text under mRandKey that decrypts to a JSON object;
                    // anything else throws and returns "ERROR".
                    String decVal = ws.decryptAES(respVal, mRandKey);
                    JSONObject jObj = new JSONObject(decVal);
                    // A reply without "Status" makes getString throw, which also returns "ERROR".
                    String status = jObj.getString("Status").trim();
                    // Unlike the other methods, this matching is case-sensitive: "error" matches
                    // "an error occurred" but not "Error in request", because "Error" starts with
                    // a capital E.
                    if (status.contains("Please enter username")) {
                        return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
                    } else if (status.contains("Please enter application Id")) {
                        return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
                    } else if (status.contains("device id is empty")) {
                        return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
                    } else if (status.contains("Please enter challenge")) {
                        return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
                    } else if (status.contains("User is not associated to PushToken")) {
                        return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
                    } else if (status.contains("Device not registered")) {
                        return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
                    } else if (status.contains("error")) {
                        return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
                    } else if (status.contains("Decryption failed")) {
                        return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
                    } else if (status.contains("Get Request Not Allowed")) {
                        return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
                    }
                    // Any status not listed, success included, is returned trimmed for the caller
                    // to interpret.
                    return status;
                } catch (Exception e) {
                    System.out.println(e.toString());
                    return "ERROR";
                }
        } catch (Exception ex) {
            // Covers failures before the request, such as fetching the key, RSA or payload
            // encryption, and URL encoding.
            return "ERROR";
        }
    }

    /**
     * Older activation used by activate() and the QRdesktop handler. It sends only the activation
     * code, private key, mobile type and a random "desktop_" device id to
     * requestSession_activatePushToken.action, and returns the raw reply or "gotException".
     */
    public String activateLicense(String lKey, String server, String port, String sflag, String priKey) {

        server = Constants.SERVER_IP_DOMAIN;
        String url = "";

        jLabel1.setVisible(true);
        System.out.println("using " + sflag);
        // The id comes from getMacAddress, so every attempt registers a new random value, and that
        // value is stored in the static deviceID for done() to save.
        String dId = getMacAddress();
        this.deviceID = dId;
        // Same scheme rule as activateLicenseNew: any "0" in the flag selects http.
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


        // No username, appId or otp here, unlike activateLicenseNew; only the private key is
        // URL-encoded.
        String urlParameters = "acti_code=" + lKey + "&privateKey=" + URLEncoder.encode(priKey, StandardCharsets.UTF_8) + "&mobile_type=desktopXMPP&deviceId=" + dId + "&device_token=" + dId;

        // the private key is posted in the body, kept out of the URL; only the path is logged
        System.out.println("\nSending 'GET' request to URL : " + url.substring(0, url.indexOf('?')));
        StringBuffer response = new StringBuffer();

        try {

            URL obj = new URL(url);
            HttpURLConnection con = (HttpURLConnection) obj.openConnection();
            TrustModifier.relaxHostChecking(con);
            con.setConnectTimeout(120000);
            con.setReadTimeout(120000);
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            DataOutputStream wr = new DataOutputStream(con.getOutputStream());
            wr.writeBytes(urlParameters);
            wr.flush();
            wr.close();

            int responseCode = con.getResponseCode();
            // Logs the URL without its trailing "?", as in activateLicenseNew.
            System.out.println("\nSending 'GET' request to URL : " + url.substring(0, url.indexOf('?')));
            System.out.println("Response Code : " + responseCode);

            BufferedReader in = new BufferedReader(
                    new InputStreamReader(con.getInputStream()));
            String inputLine;

            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();
            //print result
            System.out.println(response.toString());
            // Untrimmed, as in activateLicenseNew.
            return response.toString();
        } catch (Exception e) {
            System.out.println(e.toString());
            return "gotException";
        }

    }

    /**
     * Runs the QR parse and activation for QR text already in hand rather than read from a file.
     * The parameter shadows the static qrc field, and the method returns immediately while a
     * SwingWorker does the work.
     */
    public void activate(String qrc) {
        // Final copy so the anonymous worker can capture the text.
        final String qrcc = qrc;
        SwingWorker worker = new SwingWorker<String, String>() {

            @Override
            protected String doInBackground() throws Exception {



                try {

                    System.out.println(",png got");

                    String qrtext = "no text";
                    System.out.println("reading qr code");

                    System.out.println("reading qr code new qr codde");
                    qrtext = qrcc;
                    // the QR text holds the password, so its content is not logged
                    System.out.println("qr code found");

                    String[] qrt = qrtext.split("<data>");
                    DBUtility db = new DBUtility();
                    try {
                        // Any failure while creating tables is ignored and parsing continues, so
                        // the later save relies on the tables already existing.
                        db.createTables();
                    } catch (Exception e) {
                    }

                    System.out.println("database created");
                    ///////////////////////////////////////////////process the QR CODE
                    qrt = qrtext.split("<user>");
                    System.out.println("1111" + qrt);
                    // Each field is cut out the same way. Splitting on the opening tag and taking
                    // element 1 gives the text after its first occurrence, and splitting that on
                    // the closing tag and taking element 0 gives the value. For example,
                    // "<user>u1</user>" yields "u1". A missing opening tag leaves a one-element
                    // array, so [1] throws and the catch sets res to "Error uploading QR Code
                    // ...".
                    username = qrt[1].split("</user>")[0];
                    System.out.println("username=" + username);

                    qrt = qrtext.split("<licenseKey>");
                    // The key is required like the other tags; the log shows only whether it is
                    // empty.
                    key = qrt[1].split("</licenseKey>")[0];

                    System.out.println("key=" + (key.isEmpty() ? "" : "****"));
                    //password
                    qrt = qrtext.split("<password>");
                    // The password is stored in the static field for saving and is never printed.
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
                    // The server address and port parsed here are passed on to activateLicense,
                    // but that method contacts Constants.SERVER_IP_DOMAIN; only the port is used
                    // in the request.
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
                    // The flag's digits decide http or https in activateLicense.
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

                    // <pi> is optional: if it is absent, the exception is swallowed and publicIP
                    // keeps its previous value.
                    try {
                        qrt = qrtext.split("<pi>");
                        publicIP = qrt[1].split("</pi>")[0];
                        System.out.println("public IP = " + publicIP);
                    } catch (Exception e) {
                    }

                    jLabel1.setVisible(true);
                    EncryptionUtility eu = new EncryptionUtility();

                    // Element 0 of the generated pair is kept in the static pubKey for saving, and
                    // element 1 is the private key sent to the server.
                    String[] keys = eu.Keygen();
                    pubKey = keys[0];
                    String priKey = keys[1];

                    // activateLicense also sets the static deviceID that done() saves.
                    res = activateLicense(key, serverIP, serverPort, secureFlag, priKey);
                    jLabel1.setVisible(false);
                    System.out.println("result is" + res);
                    return res;
                } catch (Exception ex) {
                    // Parse, key-generation and activation failures all end up here, and done()
                    // shows the generic message because the text has no "Success".
                    res = "Error uploading QR Code " + ex.getMessage();
                    ex.printStackTrace();
                    return res;
                }

            }

            @Override
            protected void done() {
                // A case-sensitive substring test: any reply containing "Success" is treated as
                // activated.
                if (res.contains("Success")) {

                    DBUtility dbv = new DBUtility();
                    // The argument order must match DBUtility.saveUserDetail. The last argument
                    // runs the parsed username through CommonUtility.getUserName, which the
                    // activateLicenseNew request also uses.
                    dbv.saveUserDetail(username, password, key, application, organisation, serverIP, serverPort,
                            xmppServerIP, xmppServerPort, secureFlag, pubKey, seed, counter, licenseId, appId, deviceID, publicIP, domain, CommonUtility.getUserName(username));
                    System.out.println("datasaved to table");

                    System.out.println("Swicth to main screen");
                    // dispose() releases this frame without firing its close operation, so the JVM
                    // keeps running for newMainPage.
                    UploadQRFirstPage_2.this.setVisible(false);
                    UploadQRFirstPage_2.this.dispose();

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
                }else  if (res.contains("Your OTP has expired. Please try again.")){
                    JOptionPane.showMessageDialog(null,"Your OTP has expired. Please try again." );
                }                
                 else {
                    JOptionPane.showMessageDialog(null, "Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.");
                }

            }
        };
        // Starts doInBackground on a worker thread; done() later runs on the event dispatch
        // thread.
        worker.execute();


    }

    /**
     * File-based upload that activates through activateLicense. The chooser is shown from the
     * worker's doInBackground, and the QR text read from the chosen PNG goes through the same
     * parse as activate().
     */
    private void QRdesktopActionPerformed(java.awt.event.ActionEvent evt) {


        SwingWorker worker = new SwingWorker<String, String>() {

            @Override
            protected String doInBackground() throws Exception {

                JFileChooser fc = new JFileChooser();

                int returnVal = fc.showOpenDialog(UploadQRFirstPage_2.this);
                // Cancelling skips to the end and sets res to "Error uploading QR Code", which
                // done() reports with the generic message.
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    String fname = fc.getSelectedFile().getPath();
                    // The check is a case-sensitive substring test on the whole path: "qr.png.txt"
                    // passes and "QR.PNG" is rejected.
                    if(!fname.contains(".png")){
                         System.out.println("invalid file");
                         JOptionPane.showMessageDialog(panel, "Could not read file" ,"Error", JOptionPane.ERROR_MESSAGE);
                         // This early return leaves the static res as it was, and done() reads
                         // res, not this return value.
                         return "Error";
                    }

                    try {

                        System.out.println(",png got");

                        String qrtext = "no text";
                        System.out.println("reading qr code");

                        // An empty hint map is passed; any decoding hints would go in here.
                        Map hintMap = new HashMap();

                        System.out.println("reading qr code new qr codde");
                        // The decoded text must contain every required tag, or the parse below
                        // throws into the catch.
                        qrtext = QrCode.readNewQRCode(fname, "UTF-8", hintMap);
                        // the QR text holds the password, so its content is not logged
                        System.out.println("qr code found");

                        String[] qrt = qrtext.split("<data>");
                        DBUtility db = new DBUtility();
                        try {
                            db.createTables();
                        } catch (Exception e) {
                        }

                        System.out.println("database created");
                        ///////////////////////////////////////////////process the QR CODE
                        qrt = qrtext.split("<user>");
                        System.out.println("1111" + qrt);
                        username = qrt[1].split("</user>")[0];
                        System.out.println("username=" + username);

                        qrt = qrtext.split("<licenseKey>");
                        // Required, like every tag except <pi>.
                        key = qrt[1].split("</licenseKey>")[0];

                        System.out.println("key=" + (key.isEmpty() ? "" : "****"));
                        //password
                        qrt = qrtext.split("<password>");
                        password = qrt[1].split("</password>")[0];

                        qrt = qrtext.split("<application>");
                        application = qrt[1].split("</application>")[0];
                        System.out.println("application=" + application);
                        qrt = qrtext.split("<domainName>");
                        domain = qrt[1].split("</domainName>")[0];
                        System.out.println("application=" + domain);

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
                        // Seed, counter, license id and app id come from the QR and are stored
                        // without being sent by activateLicense.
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
                            // Optional, as in activate().
                            qrt = qrtext.split("<pi>");
                            publicIP = qrt[1].split("</pi>")[0];
                            System.out.println("public IP = " + publicIP);
                        } catch (Exception e) {
                        }

                        jLabel1.setVisible(true);
                        EncryptionUtility eu = new EncryptionUtility();

                        // Element 0 is stored as the public key and element 1 is sent as the
                        // private key.
                        String[] keys = eu.Keygen();
                        pubKey = keys[0];
                        String priKey = keys[1];

                        // The older endpoint, with a random "desktop_" device id.
                        res = activateLicense(key, serverIP, serverPort, secureFlag, priKey);
                        jLabel1.setVisible(false);
                        System.out.println("result is" + res);
                        return res;
                    } catch (Exception ex) {
                        res = "Error uploading QR Code " + ex.getMessage();
                        ex.printStackTrace();
                        return res;
                    }
                }
                // Reached only when the chooser was not approved.
                res = "Error uploading QR Code";
                return res;

            }

            @Override
            protected void done() {
                // Same save-and-switch handling as activate()'s done(), without the OTP branch.
                if (res.contains("Success")) {

                    DBUtility dbv = new DBUtility();
                    // The argument order must match DBUtility.saveUserDetail, as in activate().
                    dbv.saveUserDetail(username, password, key, application, organisation, serverIP, serverPort,
                            xmppServerIP, xmppServerPort, secureFlag, pubKey, seed, counter, licenseId, appId, deviceID, publicIP, domain, CommonUtility.getUserName(username));

                    System.out.println("datasaved to table");

                    System.out.println("Swicth to main screen");
                    UploadQRFirstPage_2.this.setVisible(false);
                    // Disposing the frame does not trigger EXIT_ON_CLOSE, so the application
                    // continues with newMainPage.
                    UploadQRFirstPage_2.this.dispose();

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
        };
        worker.execute();

    }

    /**
     * Unescapes &quot;, &amp;, &gt; and &lt; in that order, then returns the trimmed "Status" if
     * the result parses as JSON, or the unescaped text otherwise. For example,
     * "{&quot;Status&quot;:&quot; ok &quot;}" becomes {"Status":" ok "} and returns "ok". Because
     * &amp; is handled second, "&amp;quot;" ends as the literal "&quot;".
     */
    public String cleanhtml(String data) {
        String ret = "";

        ret = data.replace("&quot;", "\"");
        ret = ret.replace("&amp;", "&");

        ret = ret.replace("&gt;", ">");
        ret = ret.replace("&lt;", "<");

        try {
            JSONObject jObj = new JSONObject(ret);
            // Valid JSON without a "Status" key also throws, so the unescaped text is returned.
            return jObj.getString("Status").trim();
        } catch (Exception ex) {
            return ret;
        }
    }

    private void QRdesktopMouseEntered(java.awt.event.MouseEvent evt) {
        // Hover icon; the exit handler below restores qrn1.
        QRdesktop.setIcon(new ImageIcon(getClass().getResource("/com/images/qrn2.png")));
    }

    private void QRdesktopMouseExited(java.awt.event.MouseEvent evt) {
        QRdesktop.setIcon(new ImageIcon(getClass().getResource("/com/images/qrn1.png")));

    }

    private void dennyMouseEntered(java.awt.event.MouseEvent evt) {
        // Hover icon; the exit handler below restores the plain minimize image.
        denny.setIcon(new ImageIcon(getClass().getResource("/com/images/minimize1.png")));
    }

    private void dennyMouseExited(java.awt.event.MouseEvent evt) {
        denny.setIcon(new ImageIcon(getClass().getResource("/com/images/minimize.png")));
    }

    private void dennyActionPerformed(java.awt.event.ActionEvent evt) {
        // Needed because the undecorated frame has no native minimize control.
        UploadQRFirstPage_2.this.setState(UploadQRFirstPage_2.ICONIFIED);

    }

    /**
     * The main upload flow. It differs from the QRdesktop handler in three ways: it activates
     * through activateLicenseNew with the username and appId and a null otp, its device id comes
     * from HardwareAddress, and on success it also pushes the new public key through
     * updateUserDetail.
     */
    private void jLabel2MouseClicked(java.awt.event.MouseEvent evt) {
        SwingWorker worker = new SwingWorker<String, String>() {

            @Override
            protected String doInBackground() throws Exception {

                JFileChooser fc = new JFileChooser();

                int returnVal = fc.showOpenDialog(UploadQRFirstPage_2.this);
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    String fname = fc.getSelectedFile().getPath();
                    // The same case-sensitive ".png" substring test as in the QRdesktop handler.
                    if(!fname.contains(".png")){
                         System.out.println("invalid file");
                         JOptionPane.showMessageDialog(panel, "Could not read file" ,"Error", JOptionPane.ERROR_MESSAGE);
                         // As in the QRdesktop handler, res is left unchanged here, and that is
                         // what done() reads.
                         return "Error";
                    }

                    try {

                        System.out.println(",png got");

                        String qrtext = "no text";
                        System.out.println("reading qr code");

                        Map hintMap = new HashMap();

                        System.out.println("reading qr code new qr codde");
                        // The text from the PNG must contain every required tag, or the parse
                        // throws into the catch.
                        qrtext = QrCode.readNewQRCode(fname, "UTF-8", hintMap);
                        // the QR text holds the password, so its content is not logged
                        System.out.println("qr code found");

                        String[] qrt = qrtext.split("<data>");
                        DBUtility db = new DBUtility();
                        try {
                            db.createTables();
                        } catch (Exception e) {
                        }

                        System.out.println("database created");
                        ///////////////////////////////////////////////process the QR CODE
                        qrt = qrtext.split("<user>");
                        System.out.println("1111" + qrt);
                        // Same tag-cutting parse as in activate(): a missing required tag throws
                        // into the catch below.
                        username = qrt[1].split("</user>")[0];
                        System.out.println("username=" + username);

                        qrt = qrtext.split("<licenseKey>");
                        key = qrt[1].split("</licenseKey>")[0];

                        System.out.println("key=" + (key.isEmpty() ? "" : "****"));
                        //password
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
                            // Optional; without <pi>, publicIP keeps its previous value.
                            qrt = qrtext.split("<pi>");
                            publicIP = qrt[1].split("</pi>")[0];
                            System.out.println("public IP = " + publicIP);
                        } catch (Exception e) {
                        }

                        jLabel1.setVisible(true);
                        EncryptionUtility eu = new EncryptionUtility();

                        // The private key from this pair is what the server receives; the public
                        // key is saved locally.
                        String[] keys = eu.Keygen();
                        pubKey = keys[0];
                        String priKey = keys[1];

                        // The null otp is sent as the text "null", and activateLicenseNew sets the
                        // static deviceID before done() reads it.
                        res = activateLicenseNew(key, serverIP, serverPort, secureFlag, priKey, username, appId, null);
                        jLabel1.setVisible(false);
                        System.out.println("result is" + res);
                        return res;
                    } catch (Exception ex) {
                        res = "Error uploading QR Code " + ex.getMessage();
                        ex.printStackTrace();
                        return res;
                    }
                }
                // Reached when the chooser is cancelled.
                res = "Error uploading QR Code";
                return res;

            }

            @Override
            protected void done() {
                // The save-and-switch runs only for a reply containing "Success" (case-sensitive).
                if (res.contains("Success")) {

                    DBUtility dbv = new DBUtility();
                    // Saves the new account first; the public-key update below then runs on the
                    // same DBUtility instance.
                    dbv.saveUserDetail(username, password, key, application, organisation, serverIP, serverPort,
                            xmppServerIP, xmppServerPort, secureFlag, pubKey, seed, counter, licenseId, appId, deviceID, publicIP, domain, CommonUtility.getUserName(username));
                    // one key pair per device: the server now holds this device's new private key, so every account takes the public key
                    UserDetail userDetail = new UserDetail();
                    // Only the public key is set on this UserDetail before it is passed to
                    // updateUserDetail.
                    userDetail.setPubKey(pubKey);
                    dbv.updateUserDetail(userDetail);
                    System.out.println("datasaved to table");

                    System.out.println("Swicth to main screen");
                    // Hide, dispose, then open the main page, as in the other workers.
                    UploadQRFirstPage_2.this.setVisible(false);
                    UploadQRFirstPage_2.this.dispose();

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

        };
        worker.execute();
    }

    private void jLabel2MouseEntered(java.awt.event.MouseEvent evt) {
    }

    private void jLabel9MouseClicked(java.awt.event.MouseEvent evt) {
        // Opens the second page through its main method with null arguments, then releases this
        // frame without ending the JVM.
        UploadQRSecondPage.main(null);
        this.setVisible(false);
        this.dispose();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        /* If Nimbus is not available, stay with the default look and feel. */
        try {
            // Nimbus is used when installed; otherwise the default look and feel stays. Each
            // failure is logged and startup continues.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(UploadQRFirstPage_2.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(UploadQRFirstPage_2.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(UploadQRFirstPage_2.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(UploadQRFirstPage_2.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                // The frame is built and shown on the event dispatch thread through invokeLater.
                new UploadQRFirstPage_2().setVisible(true);
            }
        });
    }

    /**
     * Upload button; the constructor hides it, and clicking it runs the activateLicense flow.
     */
    private javax.swing.JButton QRdesktop;
    /**
     * Custom minimize button for the undecorated frame.
     */
    private javax.swing.JButton denny;
    /**
     * Loader label that the workers show while a request runs.
     */
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel11;
    /**
     * QR image label whose click starts the activateLicenseNew flow.
     */
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    /**
     * Link label that switches to UploadQRSecondPage.
     */
    private javax.swing.JLabel jLabel9;
    private javax.swing.JLabel testv;
}
