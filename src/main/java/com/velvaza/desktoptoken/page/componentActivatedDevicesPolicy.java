/*
 * Shows one activated device as a fixed-layout Swing panel. The constructor fills labels from an
 * ActivatedDevice and colours the network label by the device's trust flag. A Swing timer repaints
 * the panel every two seconds while the panel is attached. Clicking the delete icon asks for
 * confirmation and asks the web service to remove the device. If the removed ID equals this
 * machine's MAC address, it then wipes local users and returns to QR registration; otherwise it
 * refetches the account and hands the parsed policy model to manageActivatedDevices. A click
 * elsewhere on the panel reads a JSON request and passes its fields to either loadAuth or
 * loadExtraSecurity on the form.
 */
package com.velvaza.desktoptoken.page;

import com.velvaza.api.constants.Constants;
import com.velvaza.api.model.ActivatedDevice;
import com.velvaza.api.model.ManagePolicyModelMain;
import com.velvaza.api.model.UserDetail;
import com.velvaza.api.utility.HardwareAddress;
import com.velvaza.api.utility.WebServices;
import com.google.gson.Gson;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.Timer;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class componentActivatedDevicesPolicy extends javax.swing.JPanel {

    
    public String uname = "";
    public String appName = "";
    public String date = "";
    public String location = "";
    public String ip = "";
    public String details = "";
    public String appId = "";
    public String Key = "";
    public String Organization = "";
    /**
     * The click handler reads the keys User, IP, Date, AppName, Organization, Key, appId, city and
     * country, and optionally extraSecurity, from this object. Any required key that is absent
     * throws inside the handler, and that click then does nothing.
     */
    public JSONObject parent = null;
    public int type = 0;
    public int success = 1;
    public newMainPage pF = null;
    public UserDetail userDetail;
    /**
     * Final, so the addNotify and removeNotify pair always starts and stops the same timer that
     * the constructor creates.
     */
    public final Timer tm;
    public DBUtility dbUtility = new DBUtility();
    /**
     * Policy model this panel was built from. After another device is deleted, it is replaced by
     * the freshly parsed model before that model is handed to manageActivatedDevices.
     */
    ManagePolicyModelMain managePolicyModelMain;
    ActivatedDevice activatedDevice;

    /**
     * Creates new form componentActivatedDevicesPolicy
     * @param parentForm
     * @param userDetail
     * @param managePolicyModelMain
     * @param activatedDevice
     */
    public componentActivatedDevicesPolicy(newMainPage parentForm, UserDetail userDetail, ManagePolicyModelMain managePolicyModelMain, ActivatedDevice activatedDevice ) {
        initComponents();

        pF = parentForm;
        this.userDetail = userDetail;
        this.managePolicyModelMain = managePolicyModelMain;
        this.activatedDevice = activatedDevice;
        
        // The device ID label is later read back as the key to delete and to compare with the
        // local MAC address, so it must hold the exact ID text.
        deviceName.setText(activatedDevice.getMobileType());
        deviceID.setText(activatedDevice.getDeviceId());
        activationTime.setText(activatedDevice.getActivationTime());
        IP.setText(activatedDevice.getIp());
        // ipType must be a decimal integer string, or parseInt throws NumberFormatException out of
        // the constructor. Only 0 marks the device untrusted in red; any other number, e.g. "1" or
        // "2", shows it as trusted in green.
        if(Integer.parseInt(activatedDevice.getIpType())==0)
        {
            network.setText(Constants.DEVICE_UNTRUSTED);
            network.setForeground(Color.RED);
        }
        else
        {
            network.setText(Constants.DEVICE_TRUSTED);
            network.setForeground(Color.GREEN);
        }
        
        // A 2000 ms delay with an initial delay of 0 queues the first repaint at once and then one
        // every two seconds. Swing timers fire on the event dispatch thread, so repaint needs no
        // extra hand-off.
        int delay = 2000; //milliseconds
        ActionListener taskPerformer = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    repaint();  
                } catch (Exception ex) {
                }   
            }
        };
        tm = new Timer(delay, taskPerformer);
        tm.setInitialDelay(0);
        tm.start();  
            // Attached to the panel itself, so it receives clicks on the panel and on labels with
            // no listener of their own. Clicks on the delete icon go to that label's listener
            // instead, because Swing delivers a mouse event to the deepest component that has
            // mouse listeners.
            MouseListener myCommonListener;
                
                myCommonListener = new MouseListener()
                {
                    @Override
                    public void mouseClicked(MouseEvent e) 
                    {
                        try
                        {
                           // The local names uname, ip, date and appId shadow the panel's public
                           // fields of the same names, so a click leaves those fields unchanged.
                           JSONObject jObj = parent;
                           String uname = jObj.getString("User").trim();
                           System.out.println("Uname" +uname);
                           String ip= jObj.getString("IP").trim();
                           System.out.println("Uname" +ip);
                           String date=jObj.getString("Date").trim();
                           System.out.println("Date" +date);
                           String appname=jObj.getString("AppName").trim();
                           String organization=jObj.getString("Organization").trim();
                           String rankey = jObj.getString("Key").trim();
                           String appId = jObj.getString("appId").trim();
                           String details = "Login Request";
                           // Empty parts leave stray commas, which strip removes from both ends.
                           // City "" with country "India" gives ",India" and then "India"; both
                           // empty give "," and then "".
                           String loc = jObj.getString("city").trim()+","+jObj.getString("country").trim();
                           loc = StringUtils.strip(loc, ",");
                           DBUtility dbu = new DBUtility();
                           // Positions 5, 7 and 11 of this row are passed on, so it needs at least
                           // 12 entries. A shorter array throws ArrayIndexOutOfBoundsException,
                           // which the outer catch absorbs.
                           String[] dets = dbu.selectDetail();
                           
                           boolean eS = false;
                           try
                           {
                               // A missing extraSecurity key throws and is caught here, leaving eS
                               // false. Otherwise the value is trimmed and lowercased before the
                               // comparison, so " TRUE" counts as true and "yes" does not.
                               if(jObj.getString("extraSecurity").trim().toLowerCase().equals("true"))
                               eS = true;
                           }
                           catch(Exception ex)
                           {
                           
                           }
                           
                           // Exactly one of this call and the one below runs, because they test
                           // opposite values of eS. Both take the same arguments in the same
                           // order, with ip passed twice.
                           if(uname!=null && ip!=null && (eS == false))
                           {
                                pF.loadAuth(uname,dets[5],appname,appId,dets[7], ip, ip,loc,date,dets[11],rankey,details, "fromPull");
                           }                           
                           if(uname!=null && ip!=null && (eS == true))
                           pF.loadExtraSecurity(uname,dets[5],appname,appId,dets[7], ip, ip,loc,date,dets[11],rankey,details,"fromPull");
                        }
                        catch(Exception ex){};
                    }
                    @Override
                    public void mousePressed(MouseEvent e) {  }
                    @Override
                    public void mouseReleased(MouseEvent e) {}
                    @Override
                    public void mouseEntered(MouseEvent e) {  }
                    @Override
                    public void mouseExited(MouseEvent e) {}
                };
                addMouseListener(myCommonListener);
    }

    // the timer runs while the panel is on screen, so a page that is left no longer keeps it alive
    @Override
    public void addNotify() {
        super.addNotify();
        tm.start();
    }

    @Override
    public void removeNotify() {
        tm.stop();
        super.removeNotify();
    }
    

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        deviceName = new javax.swing.JLabel();
        deviceID = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        lbl_uname1 = new javax.swing.JLabel();
        lbl_app1 = new javax.swing.JLabel();
        lbl_app2 = new javax.swing.JLabel();
        activationTime = new javax.swing.JLabel();
        lbl_app4 = new javax.swing.JLabel();
        IP = new javax.swing.JLabel();
        lbl_app6 = new javax.swing.JLabel();
        network = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();

        // AbsoluteLayout places each label at fixed pixel coordinates. Captions sit in a column at
        // x 0 that is 110 px wide, values start at x 110, and rows step 30 px from y 20 to y 140.
        // The divider image sits at y 160 and the delete icon at (290, 10).
        setBackground(new java.awt.Color(21, 69, 141));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        deviceName.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16));
        deviceName.setForeground(new java.awt.Color(255, 255, 255));
        deviceName.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        deviceName.setText("Device Name");
        deviceName.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        deviceName.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        deviceName.setIconTextGap(0);
        add(deviceName, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 20, 170, -1));

        deviceID.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16));
        deviceID.setForeground(new java.awt.Color(255, 255, 255));
        deviceID.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        deviceID.setText("deviceID");
        deviceID.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        deviceID.setIconTextGap(0);
        add(deviceID, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 50, 190, 20));

        // getResource returns null if the image is absent from the classpath, and ImageIcon then
        // throws NullPointerException, so construction of the panel fails.
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/line.png"))); // NOI18N
        add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 160, -1, 20));

        lbl_uname1.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16));
        lbl_uname1.setForeground(new java.awt.Color(255, 255, 255));
        lbl_uname1.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lbl_uname1.setText("Device  Name:");
        lbl_uname1.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        lbl_uname1.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        lbl_uname1.setIconTextGap(0);
        add(lbl_uname1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 20, -1, -1));

        lbl_app1.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16));
        lbl_app1.setForeground(new java.awt.Color(255, 255, 255));
        lbl_app1.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lbl_app1.setText("Device ID        :");
        lbl_app1.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        lbl_app1.setIconTextGap(0);
        add(lbl_app1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 50, 110, 20));

        lbl_app2.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16));
        lbl_app2.setForeground(new java.awt.Color(255, 255, 255));
        lbl_app2.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lbl_app2.setText("Act. Time        :");
        lbl_app2.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        lbl_app2.setIconTextGap(0);
        add(lbl_app2, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 80, 110, 20));

        activationTime.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16));
        activationTime.setForeground(new java.awt.Color(255, 255, 255));
        activationTime.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        activationTime.setText("activationTime");
        activationTime.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        activationTime.setIconTextGap(0);
        add(activationTime, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 80, 220, 20));

        lbl_app4.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16));
        lbl_app4.setForeground(new java.awt.Color(255, 255, 255));
        lbl_app4.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lbl_app4.setText("IP                      :");
        lbl_app4.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        lbl_app4.setIconTextGap(0);
        add(lbl_app4, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 110, 110, 20));

        IP.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16));
        IP.setForeground(new java.awt.Color(255, 255, 255));
        IP.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        IP.setText("ip");
        IP.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        IP.setIconTextGap(0);
        add(IP, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 110, 190, 20));

        lbl_app6.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16));
        lbl_app6.setForeground(new java.awt.Color(255, 255, 255));
        lbl_app6.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lbl_app6.setText("Network          :");
        lbl_app6.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        lbl_app6.setIconTextGap(0);
        add(lbl_app6, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 140, 110, 20));

        network.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16));
        network.setForeground(new java.awt.Color(255, 255, 255));
        network.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        network.setText("network");
        network.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        network.setIconTextGap(0);
        add(network, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 140, 200, 20));

        jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/delete [1].png"))); // NOI18N
        // The delete action is wired only to this icon label.
        jLabel2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel2MouseClicked(evt);
            }
        });
        add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 10, -1, -1));
    }// </editor-fold>                        

    private void jLabel2MouseClicked(java.awt.event.MouseEvent evt) {                                     
        // OK_CANCEL_OPTION yields OK_OPTION only for the OK button; Cancel or closing the dialog
        // leaves the device untouched.
        int result = JOptionPane.showConfirmDialog(null, "Do you want to delete device ID '"+deviceID.getText()+"' ?", "Delete device warning", JOptionPane.OK_CANCEL_OPTION);
        if (result == JOptionPane.OK_OPTION) {
            try
            {
                // The web calls below block the event dispatch thread under this wait cursor, so
                // each branch and catch below resets the cursor to the default.
                pF.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
                WebServices ws=new WebServices();
                // The ID is read back from the label set in the constructor and sent with
                // Constants.ACTIVATED_DEVICES. The reply is then compared with Constants.SUCCESS
                // ignoring case.
                String response = ws.deleteCountry(userDetail, null, Constants.ACTIVATED_DEVICES, deviceID.getText());
                if(response.equalsIgnoreCase(Constants.SUCCESS))
                {
                    // deleting this machine's own device removes all local users and restarts registration
                    if(deviceID.getText().equalsIgnoreCase(HardwareAddress.getMacAddress()))
                    {
                        // Local users are deleted before the registration page opens; then this
                        // panel is hidden and the form disposed. The MAC comparison ignores case,
                        // so "AA-BB" matches "aa-bb".
                        DBUtility dbu = new DBUtility();
                        dbu.deleteAllUser();
                        pF.setCursor(java.awt.Cursor.getDefaultCursor());
                        UploadQRSecondPage.main(null);
                        setVisible(false);
                        pF.dispose();
                    }
                    else 
                    {
                        // For any other device the account is fetched again, and the new model
                        // goes to manageActivatedDevices; no local user data is touched.
                        String returnJsonObject=ws.getManageAccount(userDetail);
                        Gson gson = new Gson();
                        try
                        {
                        // Gson throws JsonSyntaxException when the reply is not JSON, such as a
                        // plain text message. The catch then tells a not-registered reply apart
                        // from other failures by comparing the raw text ignoring case.
                        managePolicyModelMain  = gson.fromJson(returnJsonObject, ManagePolicyModelMain.class);
                        pF.setCursor(java.awt.Cursor.getDefaultCursor());
                        pF.manageActivatedDevices(managePolicyModelMain,userDetail);
                        }
                        catch(Exception ex)
                         {
                            pF.setCursor(java.awt.Cursor.getDefaultCursor());
                            if(returnJsonObject.equalsIgnoreCase(Constants.USER_DEFINED_MSG_DEVICE_NOT_REGISTERED))
                            {
                            JOptionPane.showMessageDialog(null, "Your device is not registered."); 
                            }
                            else
                            {
                                pF.setCursor(java.awt.Cursor.getDefaultCursor());
                                JOptionPane.showMessageDialog(null, "Cannot connect to KavachAuth Server. Please check your network connectivity and try again. If the issue persists, please contact your system administrator.");
                            }

                        }
                    }
                }
                else
                {
                    pF.setCursor(java.awt.Cursor.getDefaultCursor());
                    // A reply other than success is shown to the user word for word as the dialog
                    // text.
                    JOptionPane.showMessageDialog(null, response);
                }
                
                
            }
            catch(UnknownHostException ex)
            {
                // Host lookup and socket failures only reset the cursor and log at SEVERE; no
                // dialog is shown for them.
                pF.setCursor(java.awt.Cursor.getDefaultCursor());
                Logger.getLogger(componentActivatedDevicesPolicy.class.getName()).log(Level.SEVERE, null, ex);
            }
            catch(SocketException ex)
            {
                pF.setCursor(java.awt.Cursor.getDefaultCursor());
                Logger.getLogger(componentActivatedDevicesPolicy.class.getName()).log(Level.SEVERE, null, ex);
            }
            
        }
    }                                    


    // Variables declaration - do not modify                     
    private javax.swing.JLabel IP;
    /**
     * Value labels are set once in the constructor from the ActivatedDevice. deviceID also
     * supplies the ID used by the delete action.
     */
    private javax.swing.JLabel activationTime;
    private javax.swing.JLabel deviceID;
    private javax.swing.JLabel deviceName;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel lbl_app1;
    private javax.swing.JLabel lbl_app2;
    private javax.swing.JLabel lbl_app4;
    private javax.swing.JLabel lbl_app6;
    private javax.swing.JLabel lbl_uname1;
    private javax.swing.JLabel network;
    // End of variables declaration
}
