/*
 * Builds a small placeholder panel that shows a single centered white line of text saying no
 * device decisions were found, sized 310 by 50 pixels on the shared dark blue background. The
 * constructor lays out the label first and then keeps only the parent form reference, ignoring the
 * user detail argument.
 */
package com.velvaza.desktoptoken.page;

import com.velvaza.api.model.UserDetail;

import org.json.JSONObject;

public class componentDeviceDecisionNoRecords extends javax.swing.JPanel {

    public String uname = "";
    public String appName = "";
    public String date = "";
    public String location = "";
    public String ip = "";
    public String details = "";
    public String appId = "";
    public String Key = "";
    public String Organization = "";
    public JSONObject parent = null;
    public int type = 0;
    public int success = 1;
    public newMainPage pF = null;

    public componentDeviceDecisionNoRecords(newMainPage parentForm, UserDetail userDetail) {
        initComponents();
        this.pF = parentForm;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();

        setBackground(new java.awt.Color(21, 69, 141));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // Style 0 is Font.PLAIN; the semibold look comes from the font family name, and a system
        // without it falls back to another font.
        jLabel1.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        jLabel1.setForeground(new java.awt.Color(255, 255, 255));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("NO devices decision found!");
        add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 310, 50));
    }// </editor-fold>     

    private javax.swing.JLabel jLabel1;
    // End of variables declaration                   

}
