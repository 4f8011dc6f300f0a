/*
 * Shows one device decision as a fixed-layout Swing row and lets the user delete it. The
 * constructor builds the labels and fills them from the given DevicesDecision. It starts a timer
 * that repaints the panel and attaches a click handler. That handler reads login-request fields
 * from the JSONObject in parent and passes them, together with stored details, to the owning
 * newMainPage through loadAuth or loadExtraSecurity. The delete icon asks for confirmation and
 * calls a web service keyed by the shown IP. It then reloads the account policy and has the owning
 * page rebuild its device decision list. The timer runs only while the panel is attached, through
 * addNotify and removeNotify.
 */
package com.velvaza.desktoptoken.page;

import com.velvaza.api.constants.Constants;
import com.velvaza.api.model.DevicesDecision;
import com.velvaza.api.model.ManagePolicyModelMain;
import com.velvaza.api.model.UserDetail;
import com.velvaza.api.utility.WebServices;
import com.google.gson.Gson;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JOptionPane;
import javax.swing.Timer;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class componentDeviceDecisions extends javax.swing.JPanel {

    /**
     * Owning page. It receives the click-handler hand-off, the wait and default cursor changes,
     * and the rebuilt list after a delete, so it must be non-null before any click.
     */
    public newMainPage pF = null;
    public UserDetail userDetail;
    /**
     * Final and created once in the constructor; addNotify and removeNotify only start and stop
     * this one instance.
     */
    public final Timer tm;
    public DBUtility dbUtility = new DBUtility();
    /**
     * Replaced with the freshly parsed account policy after a successful delete, before it is
     * passed to the owning page.
     */
    ManagePolicyModelMain managePolicyModelMain;
     DevicesDecision devicesDecision;

    /**
     * Creates new form component
     *
     * @param parentForm
     * @param userDetail
     * @param managePolicyModelMain
     * @param devicesDecision
     */
    public componentDeviceDecisions(newMainPage parentForm, UserDetail userDetail, ManagePolicyModelMain managePolicyModelMain, DevicesDecision devicesDecision) {

        // Must run before the setText calls below, because the labels are null until
        // initComponents creates them.
        initComponents();

        this.pF = parentForm;
        this.userDetail = userDetail;
        this.managePolicyModelMain = managePolicyModelMain;
        this.devicesDecision= devicesDecision;
        
        decision.setText(devicesDecision.getDecision());
        // Green only for a case-insensitive match with the accept constant; any other decision
        // text, including an empty one, shows red.
        decision.setForeground((decision.getText().equalsIgnoreCase(Constants.ACCEPT_DEVICE_DECISION)) ? Color.GREEN : Color.RED);

        deviceID.setText(devicesDecision.getDeviceId());
        
        expiryTime.setText(devicesDecision.getExpiryTime());
        
        IP.setText(devicesDecision.getIp());
        
        status.setText(devicesDecision.getStatus());


        // With the initial delay of 0 set below, the first repaint fires at once and then every
        // 2000 ms.
        int delay = 2000; //milliseconds
        ActionListener taskPerformer = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // Any failure during repaint is swallowed so one bad tick does not stop later
                    // ticks.
                    repaint();
                } catch (Exception ex) {
                }
            }
        };
        tm = new Timer(delay, taskPerformer);
        tm.setInitialDelay(0);
        tm.start();

        // The listener is on the panel itself, so a click anywhere on the row not caught by a
        // child label triggers the hand-off to the owning page.
        MouseListener myCommonListener=new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) 
            {
                try{
                // Reads whatever JSONObject is in parent at click time; if it is null, the first
                // getString throws, the outer catch swallows it, and the click does nothing.
                JSONObject jObj= parent ;
                // org.json getString throws when a key is missing or not a string, so a missing
                // User, IP, Date, AppName, Organization, Key, appId, city or country abandons the
                // whole click silently.
                String uname = jObj.getString("User").trim();
                System.out.println("Uname"+ uname);
                String ip= jObj.getString("IP").trim();                
                System.out.println("Uname"+ ip);
                String date = jObj.getString("Date").trim();
                System.out.println("Date"+ date );
                String appname= jObj.getString("AppName").trim();
                String Organization= jObj.getString("Organization").trim();
                String rankey= jObj.getString("Key").trim();
                String appId= jObj.getString("appId").trim();
                String details="Login Request";
                String loc=jObj.getString("city").trim();
                loc+=","+jObj.getString("country").trim();
                // Strips commas from both ends, so an empty part leaves no stray separator: city
                // "A" with country "" gives "A," and then "A"; both empty give ",", then "".
                loc= StringUtils.strip(loc, ",");
                
                DBUtility dbu= new DBUtility();
                // Only entries 5, 7 and 11 are used below, so the array needs at least 12
                // elements; a shorter one throws and the outer catch ends the click silently.
                String[] dets= dbu.selectDetail();

                boolean eS= false;
                // A missing or non-string extraSecurity key throws here and is caught, leaving eS
                // false, so the normal authentication path is taken.
                try {
                    // Trimmed and lowercased before the compare, so " TRUE " counts as true, while
                    // any other value, such as "yes", counts as false.
                    if(jObj.getString("extraSecurity").trim().toLowerCase().equals("true"))
                    {
                         eS=true;
                    }
                } catch (Exception ex) {
                }
                
                
                // getString never returns null, so in practice eS alone picks exactly one of the
                // two calls; ip fills two argument positions.
                if(uname!=null && ip!=null && eS==false)
                {
                    pF.loadAuth(uname, dets[5], appname, appId, dets[7], ip, ip, loc, date, dets[11], rankey, details, "fromPull");
                }
                
                if(uname!=null && ip!=null && eS==true)
                {
                    pF.loadExtraSecurity(uname, dets[5], appname, appId, dets[7], ip, ip, loc, date, dets[11], rankey, details, "fromPull");
                }

                }catch(Exception r){
                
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
        this.addMouseListener(myCommonListener);
    }

    // the timer runs while the panel is on screen, so a page that is left no longer keeps it alive
    @Override
    public void addNotify() {
        super.addNotify();
        // Restarts the timer stopped in removeNotify when the panel is added back to a shown
        // hierarchy.
        tm.start();
    }

    @Override
    public void removeNotify() {
        // Stopped before detaching, so a panel that has left the screen no longer queues repaints.
        tm.stop();
        super.removeNotify();
    }
    
    
    public String uname="",appName="",date="",location="",ip="",details="", appId="",Key="", Organization="";
    /**
     * Source of every field the panel click handler reads; it stays null until set from outside
     * this class.
     */
    public JSONObject parent=null;
    public int type=0, success=1;

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        decision = new javax.swing.JLabel();
        deviceID = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        lbl_uname1 = new javax.swing.JLabel();
        lbl_app1 = new javax.swing.JLabel();
        lbl_app2 = new javax.swing.JLabel();
        expiryTime = new javax.swing.JLabel();
        lbl_app4 = new javax.swing.JLabel();
        IP = new javax.swing.JLabel();
        lbl_app6 = new javax.swing.JLabel();
        status = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();

        setBackground(new java.awt.Color(21, 69, 141));
        // AbsoluteLayout places each label at fixed pixel coordinates: captions at x 0 with width
        // 120, values at x 130, rows at y 20, 50, 80, 110 and 140.
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        decision.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        decision.setForeground(new java.awt.Color(255, 255, 255));
        decision.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        decision.setText("decision");
        decision.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        decision.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        decision.setIconTextGap(0);
        add(decision, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 20, 140, -1));

        deviceID.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        deviceID.setForeground(new java.awt.Color(255, 255, 255));
        deviceID.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        deviceID.setText("device Id");
        deviceID.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        deviceID.setIconTextGap(0);
        add(deviceID, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 50, 160, 20));

        // Divider image placed at y 160, below the last row.
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/line.png"))); // NOI18N
        add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 160, -1, 20));

        lbl_uname1.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        lbl_uname1.setForeground(new java.awt.Color(255, 255, 255));
        lbl_uname1.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lbl_uname1.setText("Decision             :");
        lbl_uname1.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        lbl_uname1.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        lbl_uname1.setIconTextGap(0);
        add(lbl_uname1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 20, 120, -1));

        lbl_app1.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        lbl_app1.setForeground(new java.awt.Color(255, 255, 255));
        lbl_app1.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lbl_app1.setText("Device ID           :");
        lbl_app1.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        lbl_app1.setIconTextGap(0);
        add(lbl_app1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 50, 120, 20));

        lbl_app2.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        lbl_app2.setForeground(new java.awt.Color(255, 255, 255));
        lbl_app2.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lbl_app2.setText("Expiry Time       :");
        lbl_app2.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        lbl_app2.setIconTextGap(0);
        add(lbl_app2, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 80, 120, 20));

        expiryTime.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        expiryTime.setForeground(new java.awt.Color(255, 255, 255));
        expiryTime.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        expiryTime.setText("expiry Time");
        expiryTime.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        expiryTime.setIconTextGap(0);
        add(expiryTime, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 80, 200, 20));

        lbl_app4.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        lbl_app4.setForeground(new java.awt.Color(255, 255, 255));
        lbl_app4.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lbl_app4.setText("IP                         :");
        lbl_app4.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        lbl_app4.setIconTextGap(0);
        add(lbl_app4, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 110, 120, 20));

        IP.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        IP.setForeground(new java.awt.Color(255, 255, 255));
        IP.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        IP.setText("ip");
        IP.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        IP.setIconTextGap(0);
        add(IP, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 110, 160, 20));

        lbl_app6.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        lbl_app6.setForeground(new java.awt.Color(255, 255, 255));
        lbl_app6.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lbl_app6.setText("Status                 :");
        lbl_app6.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        lbl_app6.setIconTextGap(0);
        add(lbl_app6, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 140, 120, 20));

        status.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        status.setForeground(new java.awt.Color(255, 255, 255));
        status.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        status.setText("status");
        status.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        status.setIconTextGap(0);
        add(status, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 140, 160, 20));

        // Delete icon at the top right (290, 10); its click goes to jLabel2MouseClicked.
        jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/delete [1].png"))); // NOI18N
        jLabel2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel2MouseClicked(evt);
            }
        });
        add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 10, -1, -1));
    }// </editor-fold>//GEN-END:initComponents

    private void jLabel2MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel2MouseClicked
        // A null parent centers the dialog on the screen rather than on the page; only OK
        // proceeds, while Cancel or closing the dialog takes the else branch.
        int result = JOptionPane.showConfirmDialog(null, "Do you want to delete device decision", "Delete device decision warning", JOptionPane.OK_CANCEL_OPTION);
        if (result == JOptionPane.OK_OPTION) {
            // A wait cursor is set while the blocking web calls run; each following branch
            // restores the default cursor.
            pF.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
           // The record to delete is identified by the IP label text, which the constructor filled
           // from getIp, not by the device ID.
           String returnMessage = new WebServices().deleteCountry(userDetail, null, Constants.DEVICE_DECISION, IP.getText());
            // Any non-success text from the service is treated as an error message and shown to
            // the user as is.
            if (returnMessage.equalsIgnoreCase(Constants.SUCCESS)) {
                // Refetches the whole account policy so the list shown reflects the server state
                // after the delete.
                String returnJsonObject = new WebServices().getManageAccount(userDetail);
                Gson gson = new Gson();
                try {
                    // A response that Gson cannot parse goes to the catch below;
                    // manageDeviceDecisions is in the same try, so a failure while rebuilding also
                    // ends in one of the two error dialogs.
                    managePolicyModelMain = gson.fromJson(returnJsonObject, ManagePolicyModelMain.class);
                    pF.manageDeviceDecisions(managePolicyModelMain, userDetail);
                    pF.setCursor(Cursor.getDefaultCursor());
                } catch (Exception ex) {
                    pF.setCursor(Cursor.getDefaultCursor());
                    // The raw response is compared to the not-registered text, because that reply
                    // is a plain message rather than JSON and so fails parsing.
                    if (returnJsonObject.equalsIgnoreCase(Constants.USER_DEFINED_MSG_DEVICE_NOT_REGISTERED)) {
                        JOptionPane.showMessageDialog(null, Constants.USER_DEFINED_MSG_DEVICE_NOT_REGISTERED);
                    } else {
                        JOptionPane.showMessageDialog(null, "Cannot connect to KavachAuth Server. Please check your network connectivity and try again. If the issue persists, please contact your system administrator.");
                    }
                }
            } else {
                pF.setCursor(Cursor.getDefaultCursor());
                JOptionPane.showMessageDialog(null, returnMessage);
            }
        } else {
            // Restores the cursor even though it was not changed on this path, so the page always
            // ends with the default cursor.
            pF.setCursor(Cursor.getDefaultCursor());
            System.out.println("No Option");
        }
    }//GEN-LAST:event_jLabel2MouseClicked


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel IP;
    /**
     * Generated label fields: the ones filled in the constructor hold values, and the lbl_ ones
     * hold the fixed captions beside them.
     */
    private javax.swing.JLabel decision;
    private javax.swing.JLabel deviceID;
    private javax.swing.JLabel expiryTime;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel lbl_app1;
    private javax.swing.JLabel lbl_app2;
    private javax.swing.JLabel lbl_app4;
    private javax.swing.JLabel lbl_app6;
    private javax.swing.JLabel lbl_uname1;
    private javax.swing.JLabel status;
    // End of variables declaration//GEN-END:variables
}
