/*
 * Builds a Swing panel telling the user that an access attempt was blocked. It shows the
 * organisation, application, IP, location and date passed in, next to the e-mail addresses of
 * every stored user, and lets the user refresh their network details with the server. The
 * constructor fills the labels and keeps the caller's page, which the handlers use for toasts and
 * navigation. Both update handlers follow the same chain: fetch the public IP, read local network
 * details, compare the two IPs, send them with updateIP, then branch on the returned status. Only
 * the "Update & Launch Mail" button is visible, because the plain "Update" button is hidden right
 * after the components are built.
 */
package com.velvaza.desktoptoken.page;

import com.velvaza.api.model.UserDetail;
import com.velvaza.api.utility.Toast;
import com.velvaza.api.utility.WebServices;
import com.velvaza.system.info.testSI;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class authComponentES_deny1 extends javax.swing.JPanel {
    public String licenseId="";
    /**
     * Host page; the handlers post their toasts onto it and call it to switch views, so it must be
     * set before any click.
     */
    public newMainPage nmp=null;
    public String appId="",challenge="",src="";
    public int confirm1=0;

    /**
     * uname is replaced below when the user lookup succeeds, so the passed value is shown only as
     * a fallback; date and ip1 are shown exactly as given.
     */
    public authComponentES_deny1(String uname,String orgName,String appName,String appIdd,String li,String ip1,String ip2,String loc,String date,String key,String challenge,String detail,newMainPage nm,String source) {
        initComponents();
        // Hides the plain Update button, leaving Update & Launch Mail as the only update action a
        // user can click.
        button_accept1.setVisible(false);
        
        try{
                // Show every registered user's e-mail, comma separated
                List<UserDetail> userDetails = new DBUtility().fetchAllUserDetail();
                StringBuilder userNameStr = new StringBuilder();
                // Uses each user's e-mail, not a name, for the label text.
                for(UserDetail userDetail : userDetails){
                    userNameStr.append(userDetail.getEmail()).append(",");
                }
                // Drops the trailing comma, so "a,b," becomes "a,b". With an empty list,
                // substring(0,-1) throws, the catch below swallows it, and the uname argument
                // stays on the label.
                uname = userNameStr.substring(0,userNameStr.length()-1);
                userNameStr=null;
                }
            catch(Exception e){
                e.printStackTrace();
                }
        lbl_uname.setText(uname);
        lbl_orgName.setText(orgName);
        lbl_appName1.setText(appName);
        lbl_ip1.setText(ip1);
        lbl_date.setText(date);
        // Removes commas only from both ends, so ",City, Region," becomes "City, Region" and inner
        // commas stay.
        loc=StringUtils.strip(loc, ",");
        lbl_loc.setText(loc);
        
        
        licenseId=li;
        nmp=nm;
        appId=appIdd;
        this.challenge=challenge;
        src=source;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: with the exception of the constructor, DO NOT MODIFY as properties my not be
     * initialized.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        lbl_uname = new javax.swing.JLabel();
        lbl_ip1 = new javax.swing.JLabel();
        lbl_loc = new javax.swing.JLabel();
        lbl_date = new javax.swing.JLabel();
        lbl_orgName = new javax.swing.JLabel();
        lbl_appName1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        button_accept = new javax.swing.JButton();
        lbl_appName2 = new javax.swing.JLabel();
        button_accept1 = new javax.swing.JButton();
        jLabel4 = new javax.swing.JLabel();
        lbl_appName5 = new javax.swing.JLabel();
        lbl_appName6 = new javax.swing.JLabel();

        setBackground(new java.awt.Color(48, 143, 233));
        // AbsoluteLayout places each child at the fixed x, y, width and height given in its
        // constraints; a height of -1 keeps the child's preferred height.
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel1.setBackground(new java.awt.Color(84, 159, 229));

        lbl_uname.setFont(new java.awt.Font("Segoe UI Semilight", 0, 16)); // NOI18N
        lbl_uname.setForeground(new java.awt.Color(255, 255, 255));
        lbl_uname.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbl_uname.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/pp_user_1_small.png"))); // NOI18N
        lbl_uname.setText("User Name");

        lbl_ip1.setFont(new java.awt.Font("Segoe UI Semilight", 0, 16)); // NOI18N
        lbl_ip1.setForeground(new java.awt.Color(255, 255, 255));
        lbl_ip1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbl_ip1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/pp_ipp_small.png"))); // NOI18N
        lbl_ip1.setText("IP Address");

        lbl_loc.setFont(new java.awt.Font("Segoe UI Semilight", 0, 16)); // NOI18N
        lbl_loc.setForeground(new java.awt.Color(255, 255, 255));
        lbl_loc.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbl_loc.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/pp_loc_small.png"))); // NOI18N
        lbl_loc.setText("Location");

        lbl_date.setFont(new java.awt.Font("Segoe UI Semilight", 0, 16)); // NOI18N
        lbl_date.setForeground(new java.awt.Color(255, 255, 255));
        lbl_date.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbl_date.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/pp_date_small.png"))); // NOI18N
        lbl_date.setText("Date Time");

        lbl_orgName.setFont(new java.awt.Font("Segoe UI Semilight", 0, 16)); // NOI18N
        lbl_orgName.setForeground(new java.awt.Color(255, 255, 255));
        lbl_orgName.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbl_orgName.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/pp_details_small.png"))); // NOI18N
        lbl_orgName.setText("Organization");

        lbl_appName1.setFont(new java.awt.Font("Segoe UI Semilight", 0, 16)); // NOI18N
        lbl_appName1.setForeground(new java.awt.Color(255, 255, 255));
        lbl_appName1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbl_appName1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/pp_app_small.png"))); // NOI18N
        lbl_appName1.setText("Application");

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The labels share one column with a preferred width of 320 pixels; the false flag keeps
        // that group from resizing past its preferred size.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(lbl_uname, javax.swing.GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE)
                    .addComponent(lbl_ip1, javax.swing.GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE)
                    .addComponent(lbl_loc, javax.swing.GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE)
                    .addComponent(lbl_date, javax.swing.GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE)
                    .addComponent(lbl_orgName, javax.swing.GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE)
                    .addComponent(lbl_appName1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Stacks the labels top to bottom as user, organisation, application, IP, location, date,
        // which differs from their creation order. The leading gap of 15 pixels can stretch, so
        // the stack is pushed toward the bottom.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(15, Short.MAX_VALUE)
                .addComponent(lbl_uname, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(lbl_orgName)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(lbl_appName1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(lbl_ip1, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(lbl_loc)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(lbl_date)
                .addContainerGap())
        );

        // The info box spans the full 340-pixel width at y 130, between the heading lines above it
        // and the explanation text at y 370.
        add(jPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 130, 340, 230));

        jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/mb_minimize.png"))); // NOI18N
        jLabel2.setToolTipText("DISMISS");
        jLabel2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel2MouseClicked(evt);
            }
        });
        // Dismiss icon in the top-right corner; a click returns to the home page without sending
        // anything.
        add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(304, 10, 30, -1));

        button_accept.setBackground(new java.awt.Color(0, 127, 70));
        button_accept.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        button_accept.setForeground(new java.awt.Color(255, 255, 255));
        button_accept.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/ic_update_launch_sma.png"))); // NOI18N
        button_accept.setText("Update & Launch Mail");
        button_accept.setActionCommand("");
        button_accept.setFocusPainted(false);
        button_accept.setIconTextGap(15);
        // The update work runs from this mouse listener; the action listener below leads to an
        // empty handler.
        button_accept.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                button_acceptMouseClicked(evt);
            }
        });
        button_accept.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                button_acceptActionPerformed(evt);
            }
        });
        add(button_accept, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 560, 320, 40));

        lbl_appName2.setFont(new java.awt.Font("Segoe UI Light", 0, 18)); // NOI18N
        lbl_appName2.setForeground(new java.awt.Color(255, 255, 255));
        lbl_appName2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbl_appName2.setText("your account as per the details below:");
        add(lbl_appName2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, 320, -1));

        button_accept1.setBackground(new java.awt.Color(0, 127, 70));
        button_accept1.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        button_accept1.setForeground(new java.awt.Color(255, 255, 255));
        button_accept1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/ic_update_sma.png"))); // NOI18N
        button_accept1.setText("Update");
        button_accept1.setActionCommand("");
        button_accept1.setFocusPainted(false);
        button_accept1.setIconTextGap(15);
        button_accept1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                button_accept1MouseClicked(evt);
            }
        });
        button_accept1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                button_accept1ActionPerformed(evt);
            }
        });
        // Sits at y 510, just above the launch button at 560; it is hidden by the constructor.
        add(button_accept1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 510, 320, 40));

        jLabel4.setFont(new java.awt.Font("Segoe UI Semilight", 3, 12)); // NOI18N
        jLabel4.setForeground(new java.awt.Color(255, 255, 255));
        jLabel4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/help1.png"))); // NOI18N
        jLabel4.setText("<html><u>Why did I get this notification?</u></html>");
        jLabel4.setToolTipText("I don't understand?");
        // Clicking the underlined help text opens an explanation dialog.
        jLabel4.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel4MouseClicked(evt);
            }
        });
        add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 620, 230, 50));

        lbl_appName5.setFont(new java.awt.Font("Segoe UI Light", 0, 18)); // NOI18N
        lbl_appName5.setForeground(new java.awt.Color(255, 255, 255));
        lbl_appName5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbl_appName5.setText("We have detected an insecure access to");
        add(lbl_appName5, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 50, 320, -1));

        lbl_appName6.setFont(new java.awt.Font("Segoe UI Light", 0, 18)); // NOI18N
        lbl_appName6.setForeground(new java.awt.Color(255, 255, 255));
        lbl_appName6.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbl_appName6.setText("<html>We have <b>blocked</b> this login attempt for<br> now. If it was you who was trying to access your account then, <b>always</b> do so after <b>Updating</b> your <b>Security Parameters</b></html>");
        add(lbl_appName6, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 370, 320, -1));
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Handler for Update & Launch Mail. Each failure before the server call shows the same network
     * toast and returns without navigation, so the user stays on this panel and can retry.
     */
    private void button_acceptMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_button_acceptMouseClicked
       WebServices ws=new WebServices();
        String ip=ws.getPublicIP();
        // getPublicIP reports failure through its text: any result containing "error", in any
        // letter case, stops here before local details are read.
        if(ip.toLowerCase().contains("error")){
             Toast.makeText(nmp, "Failed to update Security Parameters. Please check Network Connectivity.",3000,Toast.Style.ERROR).display();
             return;
        }
        // testSI supplies local network details as a map; the keys read below are SSID, BSSID and
        // IP.
        testSI ts=new testSI();
        Map<String,String> ipVals=ts.getDetails();
        String IP="";
        // Fewer than four entries means the local details are incomplete, so nothing is sent.
        if(ipVals.size()<4) {
             Toast.makeText(nmp, "Failed to update Security Parameters. Please check Network Connectivity.",3000,Toast.Style.ERROR).display();
             return;
        }
        String  SSID = ""; 
        String  BSSID = ""; 
        try{
            SSID = ipVals.get("SSID"); 
            BSSID = ipVals.get("BSSID"); 
            IP = ipVals.get("IP");
        } catch (Exception ex) {
             Toast.makeText(nmp, "Failed to update Security Parameters. Please check Network Connectivity.",3000,Toast.Style.ERROR).display();
             return;
        }
        int stat=0;
        if(IP.equals(ip)) stat=ws.updateIP(ip,SSID,BSSID,"0","1",true);
        else stat=ws.updateIP(ip,SSID,BSSID,"1","1",true);
        // Only status 1 counts as success in this handler. Status 3 and every other value, 2
        // included, only show an error toast and leave the panel open.
        if(stat==1){
            try{
           // If reading the stored settings throws, the empty catch at the end swallows it: the
           // server update has happened, but no toast or navigation follows.
           DBUtility dbu = new DBUtility();
            // Configured mail program path
            String fp=dbu.selectDetail()[16];
            // An empty path skips launching but still shows the success toast and returns to the
            // home page minimized.
            if(fp.equals("")){
                 Toast.makeText(nmp, "Security Parameters updated successfully. No Mail program found to launch",3000,Toast.Style.SUCCESS).display();
                    nmp.loadHomePageAndMinimize();
            }
            else{
                 Toast.makeText(nmp, "Security Parameters updated successfully. Starting mail application...",3000,Toast.Style.SUCCESS).display();
                    try{ 
                    // The whole path is passed as one command with no arguments, so a path
                    // containing spaces is not split. Any start failure is ignored and navigation
                    // continues.
                    new ProcessBuilder(fp).start(); 
                    }catch(Exception e){}
                    
                    nmp.loadHomePageAndMinimize();
            }
        }catch(Exception e){
            
        }
        }else if (stat == 3){
        Toast.makeText(nmp, "Your device does not seem to be registered with us or has been deregistered. Please contact support.",3000,Toast.Style.ERROR).display();
        }
        else{
             Toast.makeText(nmp, "Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.",3000,Toast.Style.ERROR).display();
        }
    }//GEN-LAST:event_button_acceptMouseClicked

    /**
     * Dismisses the alert by loading the home page; unlike the update paths, it does not minimize.
     */
    private void jLabel2MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel2MouseClicked
       
        nmp.loadHomePage();
    }//GEN-LAST:event_jLabel2MouseClicked

    private void jLabel4MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel4MouseClicked
      // Builds the explanation dialog and passes the host page along; \n sequences in the text
      // give its line and paragraph breaks.
      popupMessage po= new popupMessage("You are seeing this notification because we have received an Authentication Attempt from "
              + "an IP address that doesnt belong to any of your registered devices. "
              + "This could mean -  \n\n* Its an unauthorized access OR\n"
              + "* Your registered device's IP address has not been updated. \n\n"
              + "For now we have denied access to this request. \n\n"
              + "In case "
              + "you are trying to access your account please click on the Secure Mail Authentication "
              + "App to login. \n\n"
              + "If the request wasnt initiated by you, we recommend that you change your mail password at the earliest.",nmp);
      po.setVisible(true);
    }//GEN-LAST:event_jLabel4MouseClicked

    /**
     * Empty; clicks on this button are handled by its mouse listener instead.
     */
    private void button_acceptActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_button_acceptActionPerformed
    }//GEN-LAST:event_button_acceptActionPerformed

    private void button_accept1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_button_accept1ActionPerformed
    }//GEN-LAST:event_button_accept1ActionPerformed

    /**
     * Handler for the hidden Update button. It repeats the launch handler's checks, logs to
     * standard output, and navigates after every server status instead of staying on the panel.
     */
    private void button_accept1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_button_accept1MouseClicked
         WebServices ws=new WebServices();
         String ip=ws.getPublicIP();
         if(ip.toLowerCase().contains("error")){
              Toast.makeText(nmp, "Failed to update Security Parameters. Please check Network Connectivity.",3000,Toast.Style.ERROR).display();
             return;
         }
         testSI ts=new testSI();
         Map<String,String> ipVals=ts.getDetails();
         if(ipVals.size()<4) {
             System.out.println("ipVals size < 4");
            // Each entry is printed and then removed, so the map is left empty once it has been
            // logged.
            Iterator it = ipVals.entrySet().iterator();
    while (it.hasNext()) {
        Map.Entry pair = (Map.Entry)it.next();
        System.out.println(pair.getKey() + " = " + pair.getValue());
        it.remove(); // avoids a ConcurrentModificationException
    }
              Toast.makeText(nmp, "Failed to update Security Parameters. Please check Network Connectivity.",3000,Toast.Style.ERROR).display();
             return;
         }
         String  SSID = ""; 
         String  BSSID = ""; 
         String  IP = ""; 
    try{  SSID = ipVals.get("SSID"); 
             BSSID = ipVals.get("BSSID"); 
             IP = ipVals.get("IP");
    } catch (Exception ex) {
        System.out.println("ipvals excepyion");
      ex.printStackTrace();
        Toast.makeText(nmp, "Failed to update Security Parameters. Please check Network Connectivity.",3000,Toast.Style.ERROR).display();
             return;
    }
         int stat=0;
         if(IP.equals(ip)) stat=ws.updateIP(ip,SSID,BSSID,"1","1",true);
         else stat=ws.updateIP(ip,SSID,BSSID,"0","1",true);
        // Status 1 toasts an insecure location and opens the pull view. Status 2 toasts success
        // and minimizes to home. Status 3 reports an unregistered device and minimizes. Any other
        // value reports failure and loads home without minimizing.
        if(stat==1){
        Toast.makeText(nmp, "Security Parameters updated successfully. Insecure location detected!!!",3000,Toast.Style.NORMAL).display();
      nmp.loadPull();
        }else if(stat==2){
        Toast.makeText(nmp, "Security Parameters updated successfully.",3000,Toast.Style.SUCCESS).display();
      nmp.loadHomePageAndMinimize();
        }else if (stat == 3){
        Toast.makeText(nmp, "Your device does not seem to be registered with us or has been deregistered. Please contact support.",3000,Toast.Style.ERROR).display();
        nmp.loadHomePageAndMinimize();
        }
        else{
             Toast.makeText(nmp, "Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.",3000,Toast.Style.ERROR).display();
            nmp.loadHomePage();
        }
    }//GEN-LAST:event_button_accept1MouseClicked


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton button_accept;
    private javax.swing.JButton button_accept1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel lbl_appName1;
    private javax.swing.JLabel lbl_appName2;
    private javax.swing.JLabel lbl_appName5;
    private javax.swing.JLabel lbl_appName6;
    private javax.swing.JLabel lbl_date;
    private javax.swing.JLabel lbl_ip1;
    private javax.swing.JLabel lbl_loc;
    private javax.swing.JLabel lbl_orgName;
    private javax.swing.JLabel lbl_uname;
    // End of variables declaration//GEN-END:variables
}
