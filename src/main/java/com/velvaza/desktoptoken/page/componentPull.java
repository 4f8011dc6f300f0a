/*
 * Builds a Swing tile that shows one pending login request from a JSONObject and forwards it to
 * the main page when clicked. The constructor reads appId first, registers one shared mouse
 * listener on the panel and its value labels, then copies the request fields into public fields
 * and labels. It also looks up the stored user by name and appId through DBUtility so the tile can
 * show the email. On click, the handler re-reads the kept JSON (parent) and calls pF.loadAuth or
 * pF.loadExtraSecurity, depending on the extraSecurity flag.
 */
package com.velvaza.desktoptoken.page;

import com.velvaza.api.model.UserDetail;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class componentPull extends javax.swing.JPanel {

    /**
     * Display copies of the request, filled by the constructor; location is "city,country" with
     * any comma at either end stripped.
     */
    public String uname = "", appName = "", date = "", location = "", ip = "", details = "";
    public String appId = "";
    public String Key = "";
    public String Organization = "";
    /**
     * The request JSON kept for the click handler, which reads all its values from here again
     * rather than from the fields above.
     */
    public JSONObject parent = null;
    /**
     * Starts at 0 and becomes 1 only when the request's extraSecurity value contains "true", at
     * the same time the extra-security icon is set.
     */
    public int type = 0;
    /**
     * Drops to 0 if any required key is missing or the user lookup throws during construction; the
     * tile is still built.
     */
    public int success = 1;
    public newMainPage pF = null;
    /**
     * Replaced by the constructor's lookup and again on every click.
     */
    UserDetail userDetailTemp = new UserDetail();

    String username = "";

    public componentPull(JSONObject jo, newMainPage parentForm) {
        initComponents();
        try {

            // This local shadows the uname field and is only logged; the field is assigned later
            // from the same key, without trim.
            String uname = jo.getString("User").trim();
            System.out.println("Uname" + uname);
            // Read before anything else because the later fetchUser call needs it; if "User" is
            // missing, the exception skips this line and appId stays "".
            appId = jo.getString("appId").trim();
        } catch (Exception e1) {

        }

        pF = parentForm;

        MouseListener myCommonListener = new MouseListener() {

            @Override
            public void mouseClicked(MouseEvent e) {
                try {
                    String uname = "", ip = "", date = "";
                    String loc = "";
                    boolean eS;

                    // Builds a comma list of every stored username with everything from the last
                    // underscore on cut off, e.g. "jdoe_2" becomes "jdoe". A name with no
                    // underscore makes substring throw, and the outer catch ends the click.
                    List<UserDetail> userDetails = new DBUtility().fetchAllUserDetail();
                    StringBuilder csvBuilder = new StringBuilder();
                    for (UserDetail userDetail : userDetails) {
                        csvBuilder.append(userDetail.getUsername().substring(0, userDetail.getUsername().lastIndexOf("_")));
                        csvBuilder.append(",");
                    }
                    String csv = csvBuilder.toString(); //csv is comma seperated values
                    System.out.println(csv);
//remove the last comma:
                    csv = StringUtils.removeEnd(csv, ",");
                    System.out.println(csv);

                    JSONObject jObj = parent;
                    uname = jObj.getString("User").trim();
                    System.out.println("Uname" + uname);

                    // extra security requests are sent for all registered users
                    eS = false;
                    // A missing extraSecurity key throws here and is swallowed, leaving eS false.
                    // Here the value must equal "true" ignoring case and surrounding spaces, while
                    // the constructor only checks that it contains "true".
                    try {

                        if (jObj.getString("extraSecurity").trim().toLowerCase().equals("true")) {
                            eS = true;
                            // For an extra-security request, the single user is replaced by the
                            // list of all registered users, so the lookup and the call below
                            // receive the whole list.
                            uname = csv;
                        }

                    } catch (Exception e1) {

                    }

                    ip = jObj.getString("IP").trim();
                    System.out.println("Uname" + ip);

                    date = jObj.getString("Date").trim();
                    System.out.println("Date" + date);

                    String appname1 = jObj.getString("AppName").trim();

                    String rankey1 = jObj.getString("Key").trim();

                    String appId = jObj.getString("appId").trim();

                    String details = "Login Request";

                    // Stripping commas handles empty parts: an empty city and country "X" give
                    // ",X", which becomes "X".
                    loc = jObj.getString("city").trim() + "," + jObj.getString("country").trim();
                    loc = StringUtils.strip(loc, ",");

                    DBUtility dbu = new DBUtility();
                    // Only entries 5, 7 and 11 of this array are passed on, so it must hold at
                    // least 12 entries, or the index error is caught below.
                    String dets[] = dbu.selectDetail();

                    userDetailTemp = dbu.fetchUser(uname, appId);

                    // Exactly one of these two branches runs, chosen by eS. The IP is passed in
                    // two argument positions, and "fromPull" is passed as the last argument.
                    if (uname != null && ip != null && !eS) {
                        pF.loadAuth(uname, dets[5], appname1, appId, dets[7], ip, ip, loc, date, dets[11], rankey1, details, "fromPull");

                    }

                    if (uname != null && ip != null && eS) {
                        pF.loadExtraSecurity(uname, dets[5], appname1, appId, dets[7], ip, ip, loc, date, dets[11], rankey1, details, "fromPull");

                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void mousePressed(MouseEvent e) {

            }

            @Override
            public void mouseReleased(MouseEvent e) {

            }

            @Override
            public void mouseEntered(MouseEvent e) {

            }

            @Override
            public void mouseExited(MouseEvent e) {

            }
        };

        // The same listener goes on each value label and on the panel itself, so a click on a
        // value or on empty tile area has the same effect.
        pp_lbl_app.addMouseListener(myCommonListener);
        pp_lbl_ip.addMouseListener(myCommonListener);
        pp_lbl_loc.addMouseListener(myCommonListener);
        pp_lbl_time.addMouseListener(myCommonListener);
        pp_lbl_type.addMouseListener(myCommonListener);
        pp_lbl_user.addMouseListener(myCommonListener);
        this.addMouseListener(myCommonListener);

        try {
            // Assigned first in this block, so the click handler has the JSON even if a later key
            // is missing.
            parent = jo;
            this.uname = jo.getString("User");
            this.appName = jo.getString("AppName");
            this.date = jo.getString("Date");

            this.location = jo.getString("city") + "," + jo.getString("country");
            this.location = StringUtils.strip(this.location, ",");
            this.ip = jo.getString("IP");
            this.details = jo.getString("PushQuery");

            // Uses the uname field set just above and the appId read at the start; the label shows
            // the stored email rather than the request's user name.
            userDetailTemp = new DBUtility().fetchUser(uname, appId);

            pp_lbl_user.setText(userDetailTemp.getEmail());

            pp_lbl_app.setText(this.appName);

            pp_lbl_time.setText(this.date);

            pp_lbl_loc.setText(this.location);

            pp_lbl_ip.setText(this.ip);
            // Nested so that a missing extraSecurity key leaves type at 0 without marking the
            // whole tile as failed.
            try {
                if (jo.getString("extraSecurity").toLowerCase().contains("true")) {
                    type = 1;
                    pp_lbl_type.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/pp_es.png")));
                }
            } catch (Exception e1) {

            }
        } catch (Exception ex) {
            // Labels set before the failing key keep their new text; the rest keep the placeholder
            // text from initComponents.
            success = 0;
        }

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pp_lbl_type = new javax.swing.JLabel();
        pp_lbl_user2 = new javax.swing.JLabel();
        pp_lbl_app2 = new javax.swing.JLabel();
        pp_lbl_ip2 = new javax.swing.JLabel();
        pp_lbl_loc2 = new javax.swing.JLabel();
        pp_lbl_user3 = new javax.swing.JLabel();
        pp_lbl_time = new javax.swing.JLabel();
        pp_lbl_user = new javax.swing.JLabel();
        pp_lbl_app = new javax.swing.JLabel();
        pp_lbl_ip = new javax.swing.JLabel();
        pp_lbl_loc = new javax.swing.JLabel();

        setBackground(new java.awt.Color(91, 125, 175));
        setDoubleBuffered(false);
        // Hiding the panel calls formComponentHidden, which does nothing.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentHidden(java.awt.event.ComponentEvent evt) {
                formComponentHidden(evt);
            }
        });
        // AbsoluteLayout places each label at fixed x, y, width and height, giving a tile about
        // 320 by 190 pixels. Captions sit in the left column at x 0 and values in the right column
        // at x 160.
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        pp_lbl_type.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        // The type label stays empty and shows only the extra-security icon the constructor may
        // set in the top-right corner.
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

        pp_lbl_user3.setFont(new java.awt.Font("Segoe UI Semibold", 0, 13)); // NOI18N
        pp_lbl_user3.setForeground(new java.awt.Color(44, 206, 220));
        pp_lbl_user3.setText("Click anywhere on this tile to process this request");
        pp_lbl_user3.setIconTextGap(10);
        add(pp_lbl_user3, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 170, 320, 20));

        pp_lbl_time.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        pp_lbl_time.setForeground(new java.awt.Color(44, 206, 220));
        pp_lbl_time.setText("Date");
        pp_lbl_time.setIconTextGap(10);
        // The date spans the full 320-pixel top row, the same row as the type icon at x 280.
        add(pp_lbl_time, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 320, 20));

        pp_lbl_user.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        pp_lbl_user.setForeground(new java.awt.Color(255, 255, 255));
        pp_lbl_user.setText("User");
        pp_lbl_user.setIconTextGap(10);
        add(pp_lbl_user, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 30, 160, 20));

        pp_lbl_app.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        pp_lbl_app.setForeground(new java.awt.Color(255, 255, 255));
        pp_lbl_app.setText("AppName");
        pp_lbl_app.setIconTextGap(10);
        add(pp_lbl_app, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 60, 140, 20));

        pp_lbl_ip.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        pp_lbl_ip.setForeground(new java.awt.Color(255, 255, 255));
        pp_lbl_ip.setText("IP");
        pp_lbl_ip.setIconTextGap(10);
        add(pp_lbl_ip, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 90, 150, 20));

        pp_lbl_loc.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        pp_lbl_loc.setForeground(new java.awt.Color(255, 255, 255));
        pp_lbl_loc.setText("Location");
        pp_lbl_loc.setIconTextGap(10);
        add(pp_lbl_loc, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 120, 160, 30));
    }// </editor-fold>//GEN-END:initComponents

    private void formComponentHidden(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentHidden

    }//GEN-LAST:event_formComponentHidden

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JLabel pp_lbl_app;
    /**
     * Labels ending in 2 are fixed captions with icons, pp_lbl_user3 is the click hint, and labels
     * without a suffix hold the request values.
     */
    private javax.swing.JLabel pp_lbl_app2;
    private javax.swing.JLabel pp_lbl_ip;
    private javax.swing.JLabel pp_lbl_ip2;
    private javax.swing.JLabel pp_lbl_loc;
    private javax.swing.JLabel pp_lbl_loc2;
    private javax.swing.JLabel pp_lbl_time;
    private javax.swing.JLabel pp_lbl_type;
    private javax.swing.JLabel pp_lbl_user;
    private javax.swing.JLabel pp_lbl_user2;
    private javax.swing.JLabel pp_lbl_user3;
    // End of variables declaration//GEN-END:variables
}
