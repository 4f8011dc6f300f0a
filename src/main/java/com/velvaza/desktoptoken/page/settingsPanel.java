/*
 * Shows and changes the stored path of the mail program. The constructor reads the path once
 * through DBUtility. The Choose button opens a file dialog and, when a file is approved, writes
 * its absolute path back and updates the label. Cancelling the dialog writes nothing.
 */
package com.velvaza.desktoptoken.page;

import javax.swing.JFileChooser;

// Settings: the mail program that Launch email and the push screens start.
public class settingsPanel extends javax.swing.JPanel {

    public newMainPage nmp = null;

    public settingsPanel(newMainPage nmp) {
        initComponents();
        this.nmp = nmp;
        // fp must not be null, since isEmpty is called on it. An empty stored path is shown as
        // None chosen.
        String fp = new DBUtility().getMailFilePath();
        mailPath.setText(fp.isEmpty() ? "None chosen" : fp);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel6 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        mailPathLabel = new javax.swing.JLabel();
        mailPath = new javax.swing.JLabel();
        choose = new javax.swing.JButton();

        setBackground(new java.awt.Color(21, 69, 141));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/strip.jpg"))); // NOI18N
        add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(-10, 0, -1, 74));

        jLabel2.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        jLabel2.setForeground(new java.awt.Color(45, 214, 225));
        jLabel2.setText("Settings");
        add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, 120, 30));

        jSeparator1.setBackground(new java.awt.Color(255, 255, 255));
        add(jSeparator1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 120, 290, -1));

        mailPathLabel.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        mailPathLabel.setForeground(new java.awt.Color(255, 255, 255));
        mailPathLabel.setText("Mail program  :");
        add(mailPathLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 130, 170, 30));

        mailPath.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        mailPath.setForeground(new java.awt.Color(255, 255, 255));
        // A placeholder that the constructor always replaces.
        mailPath.setText("Mail program");
        add(mailPath, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 160, 320, 30));

        choose.setText("Choose...");
        choose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chooseActionPerformed(evt);
            }
        });
        add(choose, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 200, 110, 30));
    }// </editor-fold>//GEN-END:initComponents

    private void chooseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chooseActionPerformed
        // A new chooser is created on each click, so it opens in its default folder rather than
        // the one picked last time.
        JFileChooser fc = new JFileChooser();
        // Cancelling, closing or an error returns a value other than APPROVE_OPTION, which leaves
        // both the stored path and the label unchanged.
        if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            String path = fc.getSelectedFile().getAbsolutePath();
            // Saved before the label is updated, so the label shows the path just written.
            new DBUtility().updateMailFilePath(path);
            mailPath.setText(path);
        }
    }//GEN-LAST:event_chooseActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton choose;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JLabel mailPath;
    private javax.swing.JLabel mailPathLabel;
    // End of variables declaration//GEN-END:variables
}
