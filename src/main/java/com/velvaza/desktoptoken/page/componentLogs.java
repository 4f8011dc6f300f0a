/*
 * Builds one fixed-size tile for a single logged decision. The constructor first lets
 * initComponents create and place every label, then replaces the placeholder texts in the value
 * column with the user, application, date, location and first IP it is given. The left column
 * holds fixed captions with icons, the date runs across the top, and a line image at the bottom
 * separates stacked tiles. Only type 1 puts an icon in the top-right slot; any other type leaves
 * it empty.
 */
package com.velvaza.desktoptoken.page;

// One decision of the log, laid out like a componentPull tile.
public class componentLogs extends javax.swing.JPanel {

    /**
     * Each value is shown exactly as passed, so it must already be formatted for display. The
     * value labels are only 140 to 160 pixels wide, so a longer name, location or IP is cut to fit
     * the label.
     */
    public componentLogs(String uname, String appName, String date, String location, String ip1, String ip2, int type) {
        // This has to run first because it creates the label fields. Setting text before it would
        // hit null fields.
        initComponents();
        pp_lbl_user.setText(uname);
        pp_lbl_app.setText(appName);
        pp_lbl_time.setText(date);
        pp_lbl_loc.setText(location);
        pp_lbl_ip.setText(ip1);
        // Only type 1 loads an icon, and the 40 by 40 slot stays blank otherwise. getResource
        // returns null when the image is not on the classpath, and building the ImageIcon from
        // null then throws, so the image path must stay valid.
        if (type == 1) {
            pp_lbl_type.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/pp_es.png")));
        }
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Labels ending in 2 are captions with fixed text and icons. The unsuffixed labels are the
        // values that the constructor overwrites.
        pp_lbl_type = new javax.swing.JLabel();
        pp_lbl_user2 = new javax.swing.JLabel();
        pp_lbl_app2 = new javax.swing.JLabel();
        pp_lbl_ip2 = new javax.swing.JLabel();
        pp_lbl_loc2 = new javax.swing.JLabel();
        pp_lbl_time = new javax.swing.JLabel();
        pp_lbl_user = new javax.swing.JLabel();
        pp_lbl_app = new javax.swing.JLabel();
        pp_lbl_ip = new javax.swing.JLabel();
        pp_lbl_loc = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();

        setBackground(new java.awt.Color(21, 69, 141));
        // AbsoluteLayout puts each child at the fixed x, y, width and height in its constraints.
        // Nothing reflows, so the tile stays about 320 pixels wide, and its rows step down by 30
        // pixels: user at 30, app at 60, IP at 90, location at 120.
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        // The type slot starts at x 280, just right of the 280-wide date row that starts at x 0,
        // so the two never overlap.
        add(pp_lbl_type, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 0, 40, 40));

        pp_lbl_user2.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        pp_lbl_user2.setForeground(new java.awt.Color(255, 255, 255));
        pp_lbl_user2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/people.png"))); // NOI18N
        pp_lbl_user2.setText("Name                :");
        pp_lbl_user2.setIconTextGap(10);
        add(pp_lbl_user2, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 30, 150, 20));

        pp_lbl_app2.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        pp_lbl_app2.setForeground(new java.awt.Color(255, 255, 255));
        pp_lbl_app2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/app.png"))); // NOI18N
        pp_lbl_app2.setText("App                   : ");
        pp_lbl_app2.setIconTextGap(10);
        add(pp_lbl_app2, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 60, 150, 20));

        pp_lbl_ip2.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        pp_lbl_ip2.setForeground(new java.awt.Color(255, 255, 255));
        pp_lbl_ip2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/ip.png"))); // NOI18N
        pp_lbl_ip2.setText("IP                       :");
        pp_lbl_ip2.setIconTextGap(10);
        add(pp_lbl_ip2, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 90, 150, 20));

        pp_lbl_loc2.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        pp_lbl_loc2.setForeground(new java.awt.Color(255, 255, 255));
        pp_lbl_loc2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/location.png"))); // NOI18N
        pp_lbl_loc2.setText("Location           :");
        pp_lbl_loc2.setIconTextGap(10);
        add(pp_lbl_loc2, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 120, 160, 30));

        // The date uses a smaller font and cyan, which sets it apart from the white rows below.
        pp_lbl_time.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        pp_lbl_time.setForeground(new java.awt.Color(44, 206, 220));
        pp_lbl_time.setText("Date");
        add(pp_lbl_time, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 280, 20));

        pp_lbl_user.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        pp_lbl_user.setForeground(new java.awt.Color(255, 255, 255));
        pp_lbl_user.setText("User");
        add(pp_lbl_user, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 30, 160, 20));

        pp_lbl_app.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        pp_lbl_app.setForeground(new java.awt.Color(255, 255, 255));
        pp_lbl_app.setText("AppName");
        add(pp_lbl_app, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 60, 140, 20));

        pp_lbl_ip.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        pp_lbl_ip.setForeground(new java.awt.Color(255, 255, 255));
        pp_lbl_ip.setText("IP");
        add(pp_lbl_ip, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 90, 150, 20));

        pp_lbl_loc.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        pp_lbl_loc.setForeground(new java.awt.Color(255, 255, 255));
        pp_lbl_loc.setText("Location");
        add(pp_lbl_loc, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 120, 160, 30));

        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/line.png"))); // NOI18N
        // A width of -1 lets the label take the preferred width of its image. At y 160 it marks
        // the bottom edge of the tile.
        add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 160, -1, 20));
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel pp_lbl_app;
    private javax.swing.JLabel pp_lbl_app2;
    private javax.swing.JLabel pp_lbl_ip;
    private javax.swing.JLabel pp_lbl_ip2;
    private javax.swing.JLabel pp_lbl_loc;
    private javax.swing.JLabel pp_lbl_loc2;
    private javax.swing.JLabel pp_lbl_time;
    /**
     * Stays without an icon unless the constructor received type 1.
     */
    private javax.swing.JLabel pp_lbl_type;
    private javax.swing.JLabel pp_lbl_user;
    private javax.swing.JLabel pp_lbl_user2;
    // End of variables declaration//GEN-END:variables
}
