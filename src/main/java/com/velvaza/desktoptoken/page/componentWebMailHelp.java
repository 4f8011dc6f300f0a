/*
 * Help page whose title and HTML text are chosen once in the constructor. The IMAP option gives
 * the mail-program steps, and any other option gives the webmail steps. The texts are fixed, and
 * the only action is the Back link, which has the main window show the help panel again.
 */
package com.velvaza.desktoptoken.page;

import com.velvaza.api.constants.Constants;
import com.velvaza.api.model.UserDetail;

// "Take A Tour" page of componentHelp: how to reach mail by webmail or by an IMAP mail program.
public class componentWebMailHelp extends javax.swing.JPanel {

    public newMainPage pF = null;
    public UserDetail userDetail;

    public componentWebMailHelp(newMainPage parentForm, UserDetail userDetail, String helpOption) {
        initComponents();
        pF = parentForm;
        this.userDetail = userDetail;
        // Calling equals on the constant means a null helpOption falls through to the webmail text
        // instead of throwing.
        if (Constants.HELP_OPTION_IMAP.equals(helpOption)) {
            title.setText("Mail program (IMAP)");
            // The html wrapper makes the JLabel wrap lines to its 310-pixel width, and each double
            // br leaves a blank line between steps.
            helpText.setText("<html>1. Choose your mail program once with the <b>Settings</b> icon.<br><br>"
                    + "2. Start it with the <b>Launch email</b> icon: Keystone Access first updates your "
                    + "<b>Security Parameters</b> (the network you are on), then starts the mail program.<br><br>"
                    + "3. On an insecure network it says so and shows the pending requests instead, as the <b>Pull</b> icon does: answer them there.<br><br>"
                    + "4. IMAP access itself is switched on or off under <b>Manage Policy</b>, MANAGE IMAP.</html>");
        } else {
            title.setText("Webmail");
            helpText.setText("<html>1. Open your webmail login page in the browser and sign in with your e-mail and password.<br><br>"
                    + "2. Keystone Access shows the login request with the user, application, IP, location and time.<br><br>"
                    + "3. Click <b>Approve</b> if it was you, <b>Deny</b> if not. Missed requests are listed by the <b>Pull</b> icon.<br><br>"
                    + "4. Every decision is kept under the <b>Logs</b> icon.</html>");
        }
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel6 = new javax.swing.JLabel();
        title = new javax.swing.JLabel();
        helpText = new javax.swing.JLabel();
        back = new javax.swing.JLabel();

        setBackground(new java.awt.Color(21, 69, 141));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/strip.jpg"))); // NOI18N
        add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(-10, 0, -1, 74));

        title.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        title.setForeground(new java.awt.Color(45, 214, 225));
        // A placeholder only: both constructor branches overwrite it.
        title.setText("Webmail");
        add(title, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, 300, 30));

        helpText.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        helpText.setForeground(new java.awt.Color(255, 255, 255));
        // Top alignment keeps the text at the top of its 360-pixel-tall area instead of centring
        // it vertically.
        helpText.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        add(helpText, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 120, 310, 360));

        // Font style 3 is bold plus italic.
        back.setFont(new java.awt.Font("Segoe UI Semilight", 3, 14)); // NOI18N
        back.setForeground(new java.awt.Color(255, 255, 255));
        back.setText("<html><u>Back to Help</u></html>");
        back.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                backMouseClicked(evt);
            }
        });
        add(back, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 500, 230, 30));
    }// </editor-fold>//GEN-END:initComponents

    private void backMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_backMouseClicked
        // Navigation is left to the main window; this panel only asks it to show the help panel.
        pF.showComponentHelp();
    }//GEN-LAST:event_backMouseClicked

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel back;
    private javax.swing.JLabel helpText;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel title;
    // End of variables declaration//GEN-END:variables
}
