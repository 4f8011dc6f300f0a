/*
 * A Swing panel that shows one pending login request and lets the user answer it. The constructor
 * copies the user, organisation, application, IP, date and location into labels. Approve and Deny
 * both go through decide. decide sends the choice with the IP label text and appId, shows a Toast
 * for the server's result code, and saves a log row built from the label texts. It then returns
 * the owning newMainPage to its home page, minimised. The dismiss icon returns home without
 * sending or logging anything. After construction the labels are the only place the request's
 * details are kept.
 */
package com.velvaza.desktoptoken.page;

import com.velvaza.api.constants.Constants;
import com.velvaza.api.utility.Toast;
import com.velvaza.api.utility.WebServices;
import com.velvaza.api.utility.dateUtils;

import org.apache.commons.lang.StringUtils;

// Plain push request: the user approves or denies a login attempt.
public class authComponent extends javax.swing.JPanel {

    /**
     * The owning main page: toasts are shown over it and both exit paths call back into it, so it
     * has to be set before any button or the dismiss icon is used.
     */
    public newMainPage nmp = null;
    public String appId = "";

    /**
     * Six of the arguments go into labels; appId and nm are kept in fields for decide. Everything
     * decide sends or logs is read back from the labels set here.
     */
    public authComponent(String uname, String orgName, String appName, String appId, String li, String ip1, String ip2, String loc, String date, String key, String challenge, String detail, newMainPage nm, String source) {
        initComponents();
        lbl_uname.setText(uname);
        lbl_orgName.setText(orgName);
        lbl_appName1.setText(appName);
        lbl_ip1.setText(ip1);
        lbl_date.setText(date);
        // strip removes commas only at the two ends, so "City,Region," becomes "City,Region";
        // spaces stay, and a null loc stays null.
        lbl_loc.setText(StringUtils.strip(loc, ","));
        nmp = nm;
        this.appId = appId;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        lbl_uname = new javax.swing.JLabel();
        lbl_orgName = new javax.swing.JLabel();
        lbl_appName1 = new javax.swing.JLabel();
        lbl_ip1 = new javax.swing.JLabel();
        lbl_loc = new javax.swing.JLabel();
        lbl_date = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        lbl_appName5 = new javax.swing.JLabel();
        lbl_appName2 = new javax.swing.JLabel();
        lbl_appName3 = new javax.swing.JLabel();
        button_accept = new javax.swing.JButton();
        button_deny = new javax.swing.JButton();

        setBackground(new java.awt.Color(21, 69, 141));
        // NetBeans AbsoluteLayout: every child below is placed at fixed pixel coordinates, and a
        // width or height of -1 means the child's preferred size.
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel1.setBackground(new java.awt.Color(84, 159, 229));
        // Six rows in one column, 10 px apart: the six detail labels stack in the order they are
        // added below.
        jPanel1.setLayout(new java.awt.GridLayout(6, 1, 0, 10));

        lbl_uname.setFont(new java.awt.Font("Segoe UI Semilight", 0, 16)); // NOI18N
        lbl_uname.setForeground(new java.awt.Color(255, 255, 255));
        lbl_uname.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbl_uname.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/pp_user_1_small.png"))); // NOI18N
        lbl_uname.setText("User Name");
        jPanel1.add(lbl_uname);

        lbl_orgName.setFont(new java.awt.Font("Segoe UI Semilight", 0, 16)); // NOI18N
        lbl_orgName.setForeground(new java.awt.Color(255, 255, 255));
        lbl_orgName.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbl_orgName.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/pp_details_small.png"))); // NOI18N
        lbl_orgName.setText("Organization");
        jPanel1.add(lbl_orgName);

        lbl_appName1.setFont(new java.awt.Font("Segoe UI Semilight", 0, 16)); // NOI18N
        lbl_appName1.setForeground(new java.awt.Color(255, 255, 255));
        lbl_appName1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbl_appName1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/pp_app_small.png"))); // NOI18N
        lbl_appName1.setText("Application");
        jPanel1.add(lbl_appName1);

        lbl_ip1.setFont(new java.awt.Font("Segoe UI Semilight", 0, 16)); // NOI18N
        lbl_ip1.setForeground(new java.awt.Color(255, 255, 255));
        lbl_ip1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbl_ip1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/pp_ipp_small.png"))); // NOI18N
        lbl_ip1.setText("IP Address");
        jPanel1.add(lbl_ip1);

        lbl_loc.setFont(new java.awt.Font("Segoe UI Semilight", 0, 16)); // NOI18N
        lbl_loc.setForeground(new java.awt.Color(255, 255, 255));
        lbl_loc.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbl_loc.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/pp_loc_small.png"))); // NOI18N
        lbl_loc.setText("Location");
        jPanel1.add(lbl_loc);

        lbl_date.setFont(new java.awt.Font("Segoe UI Semilight", 0, 16)); // NOI18N
        lbl_date.setForeground(new java.awt.Color(255, 255, 255));
        lbl_date.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbl_date.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/pp_date_small.png"))); // NOI18N
        lbl_date.setText("Date Time");
        jPanel1.add(lbl_date);

        // The detail block sits at y 130, 340 x 230, under the two heading lines at y 50 and 80.
        add(jPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 130, 340, 230));

        jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/mb_minimize.png"))); // NOI18N
        jLabel2.setToolTipText("DISMISS");
        jLabel2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel2MouseClicked(evt);
            }
        });
        // The dismiss icon sits in the top-right corner, 30 px wide; clicking it runs
        // jLabel2MouseClicked.
        add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(304, 10, 30, -1));

        lbl_appName5.setFont(new java.awt.Font("Segoe UI Light", 0, 18)); // NOI18N
        lbl_appName5.setForeground(new java.awt.Color(255, 255, 255));
        lbl_appName5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbl_appName5.setText("We have received a login request");
        add(lbl_appName5, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 50, 320, -1));

        lbl_appName2.setFont(new java.awt.Font("Segoe UI Light", 0, 18)); // NOI18N
        lbl_appName2.setForeground(new java.awt.Color(255, 255, 255));
        lbl_appName2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbl_appName2.setText("as per the details below:");
        add(lbl_appName2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, 320, -1));

        lbl_appName3.setFont(new java.awt.Font("Segoe UI Light", 0, 20)); // NOI18N
        lbl_appName3.setForeground(new java.awt.Color(255, 255, 255));
        lbl_appName3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbl_appName3.setText("Was it you trying to log in ?");
        add(lbl_appName3, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 390, 320, 40));

        button_accept.setBackground(new java.awt.Color(0, 127, 70));
        button_accept.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        button_accept.setForeground(new java.awt.Color(255, 255, 255));
        button_accept.setText("Approve");
        button_accept.setFocusPainted(false);
        button_accept.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                button_acceptActionPerformed(evt);
            }
        });
        // Approve is at y 450 and Deny at y 510, each 50 px high, leaving 10 px between them.
        add(button_accept, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 450, 280, 50));

        button_deny.setBackground(new java.awt.Color(124, 0, 0));
        button_deny.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        button_deny.setForeground(new java.awt.Color(255, 255, 255));
        button_deny.setText("Deny");
        button_deny.setFocusPainted(false);
        button_deny.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                button_denyActionPerformed(evt);
            }
        });
        add(button_deny, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 510, 280, 50));
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Leaves the request without calling updateDecision or writing a log row, and goes home
     * without minimising.
     */
    private void jLabel2MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel2MouseClicked
        nmp.loadHomePage();
    }//GEN-LAST:event_jLabel2MouseClicked

    /**
     * Accept and deny share decide; the constant passed is both sent to the server and stored as
     * the log row's result.
     */
    private void button_acceptActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_button_acceptActionPerformed
        decide(Constants.ACCEPT_DEVICE_DECISION);
    }//GEN-LAST:event_button_acceptActionPerformed

    private void button_denyActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_button_denyActionPerformed
        decide(Constants.DENY_DEVICE_DECISION);
    }//GEN-LAST:event_button_denyActionPerformed

    // sends the decision, shows the answer as authComponentES does, logs it and goes home
    private void decide(String decision) {
        // The IP sent is the label text, which is the ip1 given to the constructor. The returned
        // code picks the toast: 1 is success, and 2, 3 and 4 are the specific failures shown
        // below.
        int r = new WebServices().updateDecision(lbl_ip1.getText(), decision, appId);
        if (r == 1) {
            // display only queues the toast on the event thread. Since this runs from a button
            // handler, the toast appears after decide returns, page switch included.
            Toast.makeText(nmp, "Decision updated successfully", 3000, Toast.Style.SUCCESS).display();
        } else if (r == 2) {
            Toast.makeText(nmp, "Your user ID does not seem to be assigned a valid license. Please contact support to get a license assigned.", 3000, Toast.Style.ERROR).display();
        } else if (r == 3) {
            Toast.makeText(nmp, "Your device does not seem to be registered with us or has been deregistered. Please contact support.", 3000, Toast.Style.ERROR).display();
        } else if (r == 4) {
            Toast.makeText(nmp, "Unfortunately we could not process your request because the connection to the server timed out. Please try again. If the issue persists, please contact support.", 3000, Toast.Style.ERROR).display();
        } else {
            // Any other code, such as 0 or a negative value, gets the generic failure message.
            Toast.makeText(nmp, "Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.", 3000, Toast.Style.ERROR).display();
        }
        // The row is written whatever r was, so a failed update still leaves a row with the chosen
        // decision. type is "0", and unixDate is the date label converted by dateUtils.getUnix.
        new DBUtility().saveLogDetail(lbl_uname.getText(), lbl_appName1.getText(), lbl_orgName.getText(), lbl_ip1.getText(), lbl_date.getText(),
                decision, lbl_loc.getText(), "0", String.valueOf(dateUtils.getUnix(lbl_date.getText())));
        // Every decision ends here, whatever the server answered: home page, then minimised.
        nmp.loadHomePageAndMinimize();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton button_accept;
    private javax.swing.JButton button_deny;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel lbl_appName1;
    private javax.swing.JLabel lbl_appName2;
    private javax.swing.JLabel lbl_appName3;
    private javax.swing.JLabel lbl_appName5;
    /**
     * decide reads this label back both as the logged date and, through dateUtils.getUnix, as the
     * logged unix time.
     */
    private javax.swing.JLabel lbl_date;
    /**
     * Its text is the only copy of the request's IP; decide both sends it and logs it.
     */
    private javax.swing.JLabel lbl_ip1;
    private javax.swing.JLabel lbl_loc;
    private javax.swing.JLabel lbl_orgName;
    private javax.swing.JLabel lbl_uname;
    // End of variables declaration//GEN-END:variables
}
