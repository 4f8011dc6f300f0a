/*
 * Runs a two-step enrolment form inside the main window. Scene 1 takes a user name and password,
 * fetches the application list and, through UploadQRSecondPage, asks the server to send an SMS
 * code; the tagged reply is kept in resv. Scene 2 takes the 6-character code and activates a push
 * token with a new key pair and the machine's hardware address. On success it saves or updates the
 * account from the tags in resv, then the main window reloads its home page. setScene switches
 * between the steps by enabling, greying or hiding each step's controls.
 */
package com.velvaza.desktoptoken.page;

import com.velvaza.api.constants.Constants;
import com.velvaza.api.model.UserDetail;
import com.velvaza.api.utility.EncryptionUtility;
import com.velvaza.api.utility.HardwareAddress;
import com.velvaza.api.utility.Toast;
import com.velvaza.api.utility.WebServices;

import java.awt.Color;
import java.awt.Cursor;

// The enrolment form of UploadQRSecondPage inside the main window: Add Account, or a new seed for an account.
public class componentUploadQRSecondPage extends javax.swing.JPanel {

    /**
     * The owning main window. It is used for toasts, the wait cursor and loadHomePage.
     */
    newMainPage pF;
    UserDetail userDetail;
    /**
     * True when an existing account gets a new seed. In that case the email is prefilled, and
     * scene 2 calls updateUserDetailWithEmail instead of saveUserDetail.
     */
    boolean seedUpdateFlag;
    /**
     * Holds the tagged reply from scene 1. tag() reads every value that scene 2 stores from this
     * text, so scene 2 only works after scene 1 has succeeded.
     */
    String resv = "";

    public componentUploadQRSecondPage(newMainPage parentForm, UserDetail userDetail, boolean seedUpdateFlag) {
        initComponents();
        pF = parentForm;
        this.userDetail = userDetail;
        this.seedUpdateFlag = seedUpdateFlag;
        // userDetail must not be null on this path, because getEmail is called on it. The black
        // foreground marks the text as a real value rather than the grey hint.
        if (seedUpdateFlag) {
            jTextField2.setText(userDetail.getEmail());
            jTextField2.setForeground(Color.black);
        }
        setScene(1);
    }

    /**
     * t equal to 1 enables the login fields and hides the code row. Any other value greys out the
     * login icons and text, and shows the code field, its Submit button and the retry link. The
     * code field is cleared in both cases, but the password only when going back to scene 1.
     */
    public void setScene(int t) {
        boolean first = t == 1;
        jTextField2.setEnabled(first);
        jPasswordField2.setEnabled(first);
        jButton2.setEnabled(first);
        jLabel7.setIcon(new javax.swing.ImageIcon(getClass().getResource(first ? "/com/images/qrkey.png" : "/com/images/qrkey_g.png")));
        jLabel8.setIcon(new javax.swing.ImageIcon(getClass().getResource(first ? "/com/images/qruser.png" : "/com/images/qruser_g.png")));
        jLabel10.setForeground(first ? Color.white : Color.lightGray);
        jLabel2.setVisible(!first);
        activationCode.setVisible(!first);
        jButton1.setVisible(!first);
        jLabel9.setVisible(!first);
        activationCode.setText("");
        if (first) {
            jPasswordField2.setText("");
        }
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel6 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jTextField2 = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        jPasswordField2 = new javax.swing.JPasswordField();
        jButton2 = new javax.swing.JButton();
        jLabel2 = new javax.swing.JLabel();
        activationCode = new javax.swing.JPasswordField();
        jButton1 = new javax.swing.JButton();
        jLabel9 = new javax.swing.JLabel();

        setBackground(new java.awt.Color(21, 69, 141));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/strip.jpg"))); // NOI18N
        add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(-10, 0, -1, 74));

        jLabel10.setFont(new java.awt.Font("Arial Unicode MS", 0, 16)); // NOI18N
        jLabel10.setForeground(new java.awt.Color(255, 255, 255));
        jLabel10.setText("<html><div style=\"text-align: center;\">Please enter your Email as Username and Password to activate your License</div></html>");
        add(jLabel10, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, 320, 50));
        add(jLabel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 140, -1, 30));

        jTextField2.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jTextField2.setForeground(new java.awt.Color(204, 204, 204));
        // The hint is stored as real field text in grey. The key handler and the Submit check both
        // compare against it, so leaving it in place counts as an empty user name.
        jTextField2.setText(Constants.USERNAME_HINT);
        jTextField2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextField2KeyPressed(evt);
            }
        });
        add(jTextField2, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 140, 270, 30));
        add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 190, -1, 30));

        jPasswordField2.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        add(jPasswordField2, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 190, 270, 30));

        jButton2.setText("Submit");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        add(jButton2, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 240, 90, 30));

        jLabel2.setFont(new java.awt.Font("Arial Unicode MS", 0, 16)); // NOI18N
        jLabel2.setForeground(new java.awt.Color(255, 255, 255));
        jLabel2.setText("<html><div style=\"text-align: center;\">We have sent you a 6 digit activation code to your registered mobile Number ******. Please enter that activation code in the boxes below to complete your registration</div></html>");
        add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 290, 320, 100));

        activationCode.setColumns(6);
        activationCode.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        activationCode.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                activationCodeKeyTyped(evt);
            }
        });
        add(activationCode, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 400, 210, 40));

        jButton1.setText("Submit");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        add(jButton1, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 450, 90, 30));

        jLabel9.setFont(new java.awt.Font("Arial Unicode MS", 0, 16)); // NOI18N
        jLabel9.setForeground(new java.awt.Color(255, 255, 255));
        jLabel9.setText("<html><div style=\"text-align: center;\"><u><i>Did not receive any SMS? Try again.</i></u></div></html>");
        jLabel9.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel9MouseClicked(evt);
            }
        });
        add(jLabel9, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 490, 320, 30));
    }// </editor-fold>//GEN-END:initComponents

    private void jTextField2KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextField2KeyPressed
        // keyPressed arrives before the typed character is inserted. Clearing the hint here means
        // the first keystroke replaces the hint instead of being appended to it.
        if (jTextField2.getText().equalsIgnoreCase(Constants.USERNAME_HINT)) {
            jTextField2.setText("");
            jTextField2.setForeground(Color.black);
        }
    }//GEN-LAST:event_jTextField2KeyPressed

    // upper case, at most 6 characters
    private void activationCodeKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_activationCodeKeyTyped
        // Upper-cases each character before the field inserts it. Once the field holds 6
        // characters, consuming the event drops any further typed character.
        evt.setKeyChar(Character.toUpperCase(evt.getKeyChar()));
        if (activationCode.getPassword().length == 6) {
            evt.consume();
        }
    }//GEN-LAST:event_activationCodeKeyTyped

    // scene 1: login, the server sends the SMS code and returns the enrolment text
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        String user = jTextField2.getText().trim();
        String passText = new String(jPasswordField2.getPassword());
        // The hint text, compared ignoring case, counts the same as an empty field.
        if (user.isEmpty() || user.equalsIgnoreCase(Constants.USERNAME_HINT)) {
            Toast.makeText(pF, "Please enter username", 3000, Toast.Style.ERROR).display();
        } else if (passText.isEmpty()) {
            Toast.makeText(pF, "Please enter password", 3000, Toast.Style.ERROR).display();
        } else {
            // The network calls below run inside this handler, so the window does not repaint
            // until they return. The wait cursor is the only feedback meanwhile.
            pF.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            String appListJson = new WebServices().getApplicationList(Constants.SERVER_IP);
            // A null reply means the server could not be reached. The cursor is reset before
            // returning so it does not stay on wait.
            if (appListJson == null) {
                pF.setCursor(Cursor.getDefaultCursor());
                Toast.makeText(pF, "Cannot connect to TokenGate Server. Please check your network connectivity and try again. If the issue persists, please contact your system administrator.", 3000, Toast.Style.ERROR).display();
                return;
            }
            // this constructor picks the application id out of the list
            UploadQRSecondPage up = new UploadQRSecondPage(appListJson);
            // appIdForWebService is filled in by the constructor above. The frame is needed only
            // for this call and is disposed right after it.
            resv = up.getQRfromSMS(user, passText, Constants.SERVER_IP, up.appIdForWebService);
            up.dispose();
            pF.setCursor(Cursor.getDefaultCursor());
            // Only these two reply forms count as failure. Any other text is taken as enrolment
            // text and moves the form to scene 2.
            if (resv.contains("Error") || resv.startsWith("Mobile number is not mapped")) {
                Toast.makeText(pF, resv, 3000, Toast.Style.ERROR).display();
            } else {
                setScene(2);
            }
        }
    }//GEN-LAST:event_jButton2ActionPerformed

    // scene 2: the 6-character code activates the push token, then the account is stored
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        String code = new String(activationCode.getPassword());
        // Counts characters, not digits. The key handler only upper-cases, so letters pass this
        // check as well.
        if (code.length() != 6) {
            Toast.makeText(pF, "ERROR: Please enter the correct key. Key should be exact 6 digits long.", 3000, Toast.Style.ERROR).display();
            return;
        }
        pF.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        String res;
        try {
            // keys[1] is sent to the server with the activation. keys[0] is stored with the
            // account and then written again as the public key.
            String[] keys = new EncryptionUtility().Keygen();
            String deviceID = HardwareAddress.getMacAddress();
            // A null or empty hardware address falls back to getMacAddressRand.
            deviceID = (deviceID == null || deviceID.length() == 0) ? HardwareAddress.getMacAddressRand() : deviceID;
            UploadQRFirstPage_2 first = new UploadQRFirstPage_2();
            // Every tag() call reads from resv. A tag missing there throws, which lands in the
            // catch below and shows the connection message.
            res = first.cleanhtml(first.activatePushTokenGeneric(tag("licenseKey"), tag("ipAddress"), tag("port"), tag("secureFlag"),
                    keys[1], tag("user"), tag("appId"), code, deviceID));
            first.dispose();
            // Only a cleaned reply containing Success stores the account. Any other reply becomes
            // the error toast at the end.
            if (res.contains("Success")) {
                // Uses the pi tag when the reply has one, otherwise the static publicIP of
                // UploadQRSecondPage.
                String publicIP = resv.contains("<pi>") ? tag("pi") : UploadQRSecondPage.publicIP;
                String email = jTextField2.getText().trim();
                DBUtility db = new DBUtility();
                // Both calls take the same 19 values in the same order. The only difference is
                // updating an account when renewing a seed versus saving a new one.
                if (seedUpdateFlag) {
                    db.updateUserDetailWithEmail(tag("user"), tag("password"), tag("licenseKey"), tag("application"), tag("organisation"),
                            tag("ipAddress"), tag("port"), tag("xmppServerIP"), tag("xmppServerPort"), tag("secureFlag"), keys[0], tag("Seed"),
                            tag("c"), tag("li"), tag("appId"), deviceID, publicIP, tag("domainName"), email);
                } else {
                    db.saveUserDetail(tag("user"), tag("password"), tag("licenseKey"), tag("application"), tag("organisation"),
                            tag("ipAddress"), tag("port"), tag("xmppServerIP"), tag("xmppServerPort"), tag("secureFlag"), keys[0], tag("Seed"),
                            tag("c"), tag("li"), tag("appId"), deviceID, publicIP, tag("domainName"), email);
                }
                // A UserDetail carrying only the public key is passed to updateUserDetail after
                // the save, so the key is written in a second call.
                UserDetail pub = new UserDetail();
                pub.setPubKey(keys[0]);
                db.updateUserDetail(pub);
                pF.setCursor(Cursor.getDefaultCursor());
                pF.loadHomePage();
                // The early return skips the error toast at the end of the method.
                return;
            }
        } catch (Exception e) {
            // Any exception ends up here with this single message, whether it comes from key
            // generation, the activation call, a missing tag or the database.
            res = "Cannot connect to TokenGate Server. Please check your network connectivity and try again. If the issue persists, please contact your system administrator.";
        }
        // Reached on both failure paths: a reply without Success, or an exception.
        pF.setCursor(Cursor.getDefaultCursor());
        Toast.makeText(pF, res, 3000, Toast.Style.ERROR).display();
    }//GEN-LAST:event_jButton1ActionPerformed

    private void jLabel9MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel9MouseClicked
        // Returning to scene 1 clears the password and the code. The user must submit the login
        // again to get a new SMS.
        setScene(1);
    }//GEN-LAST:event_jLabel9MouseClicked

    // the value between <t> and </t> in the enrolment text
    private String tag(String t) {
        // For example, with resv containing <port>8443</port>, tag("port") splits on "<port>" to
        // get "8443</port>…", then keeps the text before "</port>", giving 8443. The first
        // occurrence wins. If the tag is absent, the split leaves one piece and index [1] throws
        // ArrayIndexOutOfBoundsException.
        return resv.split("<" + t + ">")[1].split("</" + t + ">")[0];
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPasswordField activationCode;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPasswordField jPasswordField2;
    private javax.swing.JTextField jTextField2;
    // End of variables declaration//GEN-END:variables
}
