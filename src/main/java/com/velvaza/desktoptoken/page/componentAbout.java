/*
 * Shows an About panel with a heading, a product name, a version number and the registered device
 * identifier passed in by the caller. The constructor builds every label first and then overwrites
 * the device label's placeholder text, so the caller's value is what appears on screen.
 */
package com.velvaza.desktoptoken.page;

public class componentAbout extends javax.swing.JPanel {

    /**
     * Holds the page passed to the constructor. It is assigned only after the components are
     * built, so it is still null while initComponents runs.
     */
    public newMainPage pF=null;
    /**
     * initComponents must run first because it creates deviceID; calling setText on it earlier
     * would throw a NullPointerException. If deviceId is null, JLabel.setText shows an empty
     * label.
     */
    public componentAbout(newMainPage parentForm,String deviceId) {
        initComponents();
        pF=parentForm;
        deviceID.setText(deviceId);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: with the exception of the constructor, DO NOT MODIFY as properties my not be
     * initialized.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel3 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        versionName = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        version = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        deviceIdLabel = new javax.swing.JLabel();
        deviceID = new javax.swing.JLabel();

        setBackground(new java.awt.Color(21, 69, 141));
        // AbsoluteLayout puts each child at the fixed x, y, width and height given by its
        // AbsoluteConstraints, so the labels keep their positions when the panel is resized.
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel3.setFont(new java.awt.Font("Arial Unicode MS", 0, 16)); // NOI18N
        jLabel3.setForeground(new java.awt.Color(255, 255, 255));
        jLabel3.setToolTipText("");
        // This label has no text. It only takes up a 60 by 40 area at y 630.
        add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 630, 60, 40));

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/strip.jpg"))); // NOI18N
        // A width of -1 keeps the image's preferred width. The x of -10 moves the strip 10 pixels
        // past the left edge, so that strip is clipped.
        add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(-10, 0, -1, 74));

        versionName.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        versionName.setForeground(new java.awt.Color(255, 255, 255));
        versionName.setText("Kavach Authentication");
        add(versionName, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 130, 170, 30));

        jLabel2.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        jLabel2.setForeground(new java.awt.Color(45, 214, 225));
        jLabel2.setText("About");
        add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, 120, 30));

        // Style 1 is Font.BOLD; style 0 in the other labels is Font.PLAIN.
        version.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        version.setForeground(new java.awt.Color(255, 255, 255));
        version.setText("3.0");
        add(version, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 160, 120, 30));

        jSeparator1.setBackground(new java.awt.Color(255, 255, 255));
        // A height of -1 uses the separator's preferred height.
        add(jSeparator1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 120, 290, -1));

        deviceIdLabel.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        deviceIdLabel.setForeground(new java.awt.Color(255, 255, 255));
        deviceIdLabel.setText("Registered Device Id  :");
        add(deviceIdLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 210, 170, 30));

        deviceID.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        deviceID.setForeground(new java.awt.Color(255, 255, 255));
        // This placeholder is replaced by the constructor as soon as initComponents returns.
        deviceID.setText("Device ID");
        add(deviceID, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 240, 320, 30));
    }// </editor-fold>//GEN-END:initComponents


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel deviceID;
    private javax.swing.JLabel deviceIdLabel;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JLabel version;
    private javax.swing.JLabel versionName;
    // End of variables declaration//GEN-END:variables
}
