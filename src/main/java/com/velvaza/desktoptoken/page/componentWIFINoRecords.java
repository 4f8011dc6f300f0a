package com.velvaza.desktoptoken.page;

import com.velvaza.api.model.UserDetail;

// Shown under the header when the account has no Wi-Fi device.
public class componentWIFINoRecords extends javax.swing.JPanel {

    public newMainPage pF = null;

    public componentWIFINoRecords(newMainPage parentForm, UserDetail userDetail) {
        initComponents();
        this.pF = parentForm;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();

        setBackground(new java.awt.Color(21, 69, 141));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel1.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        jLabel1.setForeground(new java.awt.Color(255, 255, 255));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("NO wifi device found!");
        add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 310, 50));
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel1;
    // End of variables declaration//GEN-END:variables
}
