/*
 * Fixed header for the Wi-Fi device list: one centred cyan caption across the 320-pixel width. The
 * constructor keeps only the parent window and does not use the account passed to it.
 */
package com.velvaza.desktoptoken.page;

import com.velvaza.api.model.UserDetail;

// Header of the Wi-Fi device list.
public class componentWIFILogo extends javax.swing.JPanel {

    /**
     * Public and assigned only after initComponents, so it is null while the components are being
     * built.
     */
    public newMainPage pF = null;

    public componentWIFILogo(newMainPage parentForm, UserDetail userDetail) {
        initComponents();
        this.pF = parentForm;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();

        setBackground(new java.awt.Color(21, 69, 141));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel1.setFont(new java.awt.Font("Segoe UI Semibold", 1, 16)); // NOI18N
        jLabel1.setForeground(new java.awt.Color(45, 214, 225));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("WIFI DEVICES");
        add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 320, 50));
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel1;
    // End of variables declaration//GEN-END:variables
}
