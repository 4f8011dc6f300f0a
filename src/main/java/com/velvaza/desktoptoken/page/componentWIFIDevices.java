package com.velvaza.desktoptoken.page;

import com.velvaza.api.constants.Constants;
import com.velvaza.api.model.ManagePolicyModelMain;
import com.velvaza.api.model.UserDetail;
import com.velvaza.api.model.WifiDevice;
import com.velvaza.api.utility.WebServices;
import com.google.gson.Gson;

import java.awt.Color;
import java.awt.Cursor;

import javax.swing.JOptionPane;

// One Wi-Fi device of the account: SSID, BSSID, trusted or not, and a delete icon.
public class componentWIFIDevices extends javax.swing.JPanel {

    /**
     * Used by the delete handler, so it must not be null.
     */
    public newMainPage pF = null;
    public UserDetail userDetail;
    ManagePolicyModelMain managePolicyModelMain;
    WifiDevice wifiDevice;

    public componentWIFIDevices(newMainPage parentForm, UserDetail userDetail, ManagePolicyModelMain managePolicyModelMain, WifiDevice wifiDevice) {
        initComponents();
        this.pF = parentForm;
        this.userDetail = userDetail;
        this.managePolicyModelMain = managePolicyModelMain;
        this.wifiDevice = wifiDevice;

        ssid.setText(wifiDevice.getSsid());
        bssid.setText(wifiDevice.getBssid());
        // "0" is untrusted and any other number trusted. A null or non-numeric flag throws, so the
        // panel is not built.
        if (Integer.parseInt(wifiDevice.getBssidFlag()) == 0) {
            network.setText(Constants.DEVICE_UNTRUSTED);
            network.setForeground(Color.RED);
        } else {
            network.setText(Constants.DEVICE_TRUSTED);
            network.setForeground(Color.GREEN);
        }
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        lbl_uname1 = new javax.swing.JLabel();
        ssid = new javax.swing.JLabel();
        lbl_app1 = new javax.swing.JLabel();
        bssid = new javax.swing.JLabel();
        lbl_app6 = new javax.swing.JLabel();
        network = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();

        setBackground(new java.awt.Color(21, 69, 141));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        lbl_uname1.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        lbl_uname1.setForeground(new java.awt.Color(255, 255, 255));
        lbl_uname1.setText("SSID :");
        add(lbl_uname1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 20, 110, 20));

        ssid.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        ssid.setForeground(new java.awt.Color(255, 255, 255));
        ssid.setText("ssid");
        add(ssid, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 20, 170, 20));

        lbl_app1.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        lbl_app1.setForeground(new java.awt.Color(255, 255, 255));
        lbl_app1.setText("BSSID :");
        add(lbl_app1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 50, 110, 20));

        bssid.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        bssid.setForeground(new java.awt.Color(255, 255, 255));
        bssid.setText("bssid");
        add(bssid, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 50, 200, 20));

        lbl_app6.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        lbl_app6.setForeground(new java.awt.Color(255, 255, 255));
        lbl_app6.setText("Network :");
        add(lbl_app6, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 80, 110, 20));

        network.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        network.setForeground(new java.awt.Color(255, 255, 255));
        network.setText("network");
        add(network, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 80, 200, 20));

        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/line.png"))); // NOI18N
        add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 110, -1, 20));

        jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/delete [1].png"))); // NOI18N
        jLabel2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel2MouseClicked(evt);
            }
        });
        add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 10, -1, -1));
    }// </editor-fold>//GEN-END:initComponents

    private void jLabel2MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel2MouseClicked
        // Closing the dialog gives CLOSED_OPTION, which deletes nothing just as Cancel does.
        int result = JOptionPane.showConfirmDialog(null, "Do you want to delete wifi device '" + bssid.getText() + "' ?", "Delete wifi device warning", JOptionPane.OK_CANCEL_OPTION);
        if (result == JOptionPane.OK_OPTION) {
            // The server calls below run on the event thread, so the window waits on them.
            pF.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // The BSSID shown on the label is the key that gets deleted.
            String returnMessage = new WebServices().deleteCountry(userDetail, null, Constants.WIFI_DEVICES, bssid.getText());
            // Only a SUCCESS reply, in any case, rebuilds the list; otherwise the panel stays with
            // no message.
            if (returnMessage.equalsIgnoreCase(Constants.SUCCESS)) {
                // Reloads the account's whole policy and redraws the Wi-Fi list, instead of
                // removing this panel alone.
                String returnJsonObject = new WebServices().getManageAccount(userDetail);
                try {
                    // If the reply is not policy JSON, or redrawing fails, the raw reply is shown
                    // instead.
                    managePolicyModelMain = new Gson().fromJson(returnJsonObject, ManagePolicyModelMain.class);
                    pF.manageWIFIDevices(managePolicyModelMain, userDetail);
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(null, returnJsonObject);
                }
            }
            // Restored whether or not the delete succeeded.
            pF.setCursor(Cursor.getDefaultCursor());
        }
    }//GEN-LAST:event_jLabel2MouseClicked

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel bssid;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel lbl_app1;
    private javax.swing.JLabel lbl_app6;
    private javax.swing.JLabel lbl_uname1;
    private javax.swing.JLabel network;
    private javax.swing.JLabel ssid;
    // End of variables declaration//GEN-END:variables
}
