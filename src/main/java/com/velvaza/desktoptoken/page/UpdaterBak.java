/*
 * Shows a borderless update prompt in the bottom-right corner of the default screen. When the user
 * accepts, a background SwingWorker downloads the update and the installer is then run. setScene
 * switches the same absolutely placed components among three views: the prompt (1), the progress
 * view (2) and the finished view (3). The static url field is shared: main passes it in, the
 * constructor writes its argument back into it, and the accept handler hands it to a new Worker.
 * The Worker buffers the response while pushing progress to the bar, then picks a branch by the
 * URL text; the msi branch writes to the file field, which the Continue handler later gives to
 * msiexec before starting the installed program. Failures show a dialog and return "ERROR", which
 * done() turns into closing the window.
 */
package com.velvaza.desktoptoken.page;

import com.velvaza.api.utility.ComponentMover;

import java.awt.Color;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.RandomStringUtils;
import org.apache.commons.lang.StringUtils;

public class UpdaterBak extends javax.swing.JFrame {
    /**
     * Download target in the user's Downloads folder, built with Windows backslash separators. The
     * Continue handler passes this same File to msiexec, and only the Worker's msi branch writes
     * it.
     */
    File file = new File(System.getProperty("user.home") + "\\Downloads\\KavachAuthentication.msi");
    /**
     * Public and static, so every window shares one value and the last constructor call decides
     * it; main reads it before any constructor runs.
     */
    public static String url = "https://server2.updates.example/mfid/KavachAuthentication.msi";
    
    /**
     * Views are made only by hiding and showing the listed components; any other type value
     * changes nothing. Scene 1 never makes the prompt text or the two choice buttons visible, so
     * it relies on initComponents having left them visible. Scene 3 hides jButton1 and then shows
     * it, so the later call wins and Continue is visible.
     */
    public void setScene(int type) {
        if(type == 1) {
            lbl_appName7.setVisible(false);
            jProgressBar1.setVisible(false);
            lbl_appName6.setVisible(false);
            jButton1.setVisible(false);
        }
        if(type == 2) {
            lbl_appName5.setVisible(false);
            jButton3.setVisible(false);
            jButton2.setVisible(false);
            lbl_appName7.setVisible(true);
            jProgressBar1.setVisible(true);
            lbl_appName6.setVisible(false);
            jButton1.setVisible(false);
        }
        if(type == 3) {
            lbl_appName5.setVisible(false);
            jButton1.setVisible(false);
            jButton2.setVisible(false);
            lbl_appName7.setVisible(false);
            jProgressBar1.setVisible(false);
            lbl_appName6.setVisible(true);
            jButton1.setVisible(true);
        }
    }
    
    public UpdaterBak(String ul) {
        // Must run first: the code below reads the components it creates and the 398x355 size it
        // sets with setBounds.
        initComponents();
        url = ul;
        // This centring is replaced by the corner placement below; it only matters if that code is
        // removed.
        setLocationRelativeTo(null);
        ComponentMover cm = new ComponentMover();
        cm.registerComponent(this);
        
        // Matches the frame background set in initComponents, so the content pane does not show a
        // different colour.
        getContentPane().setBackground(new java.awt.Color(48,143,233));
        getRootPane().setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, Color.blue));
        setScene(1);
        // place the window in the bottom-right corner of the default screen
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice defaultScreen = ge.getDefaultScreenDevice();
        Rectangle rect = defaultScreen.getDefaultConfiguration().getBounds();
        // Uses the full screen bounds, not the usable area. For a 1920x1080 screen at the origin,
        // x = 1920 - 398 = 1522 and y = 1080 - 355 = 725.
        int x = (int) rect.getMaxX() - this.getWidth();
        int y = (int) rect.getMaxY() - this.getHeight();
        this.setLocation(x, y);

        // The constructor shows the window itself, so callers such as main do not need to call
        // setVisible.
        this.setVisible(true);
        
    }

    /**
     * An inner, non-static class, so it reaches the frame's progress bar, setScene and
     * progressUpdate directly; its own url field shadows the outer static one.
     */
    public class Worker extends SwingWorker<String, String> {

        private UpdaterBak wf;
        private String url;

        public Worker(UpdaterBak wf, String url) {
            this.wf = wf;
            this.url = url;
        }

        @Override
        protected String doInBackground() throws Exception {
            String downloadUrl = this.url;

            // Proxy settings go into JVM-wide system properties, so they affect every later
            // connection in the process, not only this download. Both the host entry and the port
            // entry must be non-empty; otherwise any existing proxy properties stay as they were.
            Properties systemSettings = System.getProperties();
            checkProxy cp = new checkProxy();
            String[] psettings = new String[2];
            psettings = cp.getProxySettings();
            if (!psettings[0].equals("") && !psettings[1].equals("")) {
                System.out.println("found https proxy");
                systemSettings.put("proxySet", "true");
                systemSettings.put("http.proxyHost", psettings[0]);
                systemSettings.put("http.proxyPort", psettings[1]);
                systemSettings.put("https.proxyHost", psettings[0]);
                systemSettings.put("https.proxyPort", psettings[1]);
            }
            System.out.println("using https");

            System.out.println("\nSending 'GET' request to URL : " + downloadUrl);
            try {
                URL obj = new URL(downloadUrl);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                TrustModifier.relaxHostChecking(con);
                // Allows 7 seconds to establish the connection.
                con.setConnectTimeout(7000);
                con.setDoOutput(true);

                // optional default is GET
                con.setRequestMethod("GET");

                // This call sends the request; the status code is only logged, and the body is
                // read whatever its value.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + downloadUrl);
                System.out.println("Response Code : " + responseCode);

                // Held as a double so the ratio below is floating-point rather than integer
                // division, which would truncate to 0 until the download finished.
                double contentLength = con.getContentLength();
                jProgressBar1.setMaximum(100);

                // The whole body is kept in memory; the exe and jar branches write it from here
                // after the loop ends.
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                int nRead;
                byte[] data = new byte[16384];

                while ((nRead = con.getInputStream().read(data, 0, data.length)) != -1) {
                    buffer.write(data, 0, nRead);
                    double received = buffer.size();
                    // Posts progress only at non-zero multiples of 5. For a 1,000,000-byte body,
                    // 50,000 bytes received gives stat 5 and an update, while 60,000 gives 6 and
                    // no update. A later read that passes several steps at once posts only the
                    // step it lands on.
                    int stat = (int) ((received / contentLength) * 100);
                    if (stat % 5 == 0 && stat != 0) {
                        // progressUpdate defers the change to the event dispatch thread, because
                        // this loop runs on the worker thread.
                        progressUpdate(stat);
                    }
                    
                }

                // Leaves the bar full whatever values the loop did or did not post.
                progressUpdate(100);
                try {
                    String path = "C:\\Program Files (x86)\\Kavach Authentication\\";
                    String cpath = "C:\\Program Files (x86)\\Kavach Authentication\\KavachAuthentication.exe";
                    // Branches are tested in order "exe", "msi", "jar" against the whole URL text.
                    // A URL containing "exe" anywhere, even in the host, takes the first branch,
                    // even if it ends in .msi.
                    if (downloadUrl.contains("exe")) {
                        cpath = StringUtils.strip(cpath, "/");
                        // cpath contains no forward slash, so lastIndexOf returns -1, folder
                        // becomes "" and then "/". The temporary names are therefore "/" plus the
                        // fixed prefix and five random letters, appended to path.
                        String folder = cpath.substring(0, cpath.lastIndexOf("/") + 1);
                        folder = StringUtils.strip(folder, "/") + "/";
                        RandomStringUtils.randomAlphabetic(5);
                        String exeName = folder + "KavachAuthentication_" + RandomStringUtils.randomAlphabetic(5) + ".exe";
                        // The downloaded bytes are first written to a temporary name beside the
                        // installed program, not straight over it.
                        OutputStream outputStream = new FileOutputStream(path + exeName);

                        buffer.writeTo(outputStream);
                        outputStream.close();
                        String copyOfOld = folder + "KavachAuthentication_" + RandomStringUtils.randomAlphabetic(5) + ".exe";

                        File existing = new File(cpath);
                        File downloaded = new File(path + exeName);

                        File copyExisting = new File(path + copyOfOld);

                        System.out.println("5");
                        // The current program is copied aside before the download overwrites it,
                        // so it still exists under another name during the overwrite. Both
                        // temporaries are then deleted; deleteQuietly does not report failures.
                        FileUtils.copyFile(existing, copyExisting);
                        FileUtils.copyFile(downloaded, existing);
                        FileUtils.deleteQuietly(copyExisting);
                        FileUtils.deleteQuietly(downloaded);
                        
                        // Shows the finished text and the Continue button.
                        setScene(3);
                        return "SUCCESS";
                    } else if (downloadUrl.contains("msi")) {
                        InputStream inputStream = null;
                        // The file is fetched again through obj.openStream and copied straight to
                        // the file field; the bytes already in buffer are not used in this branch.
                        TrustModifier.trustDeatultSSL();
                        inputStream = obj.openStream();

                        // try-with-resources closes the output file on every path out of this
                        // block.
                        try (OutputStream fileOS = new FileOutputStream(file)) {
                            IOUtils.copyLarge(inputStream, fileOS);
                            System.out.println("File downloaded");
                            setScene(3);
                            return "SUCCESS";
                        } catch (FileNotFoundException fe) {
                            fe.printStackTrace();
                            // Returns "" rather than "ERROR", so done() leaves the window open on
                            // the progress view, and no dialog is shown.
                            return "";
                        } catch (IOException ie) {
                            ie.printStackTrace();
                            return "";
                        }
                    } else if (downloadUrl.contains("jar")) {
                        // Same backup, overwrite and delete sequence as the exe branch. Here the
                        // temporary names are used without the path prefix, and the downloaded
                        // bytes are copied over cpath.
                        cpath = StringUtils.strip(cpath, "/");
                        String folder = cpath.substring(0, cpath.lastIndexOf("/") + 1);
                        folder = StringUtils.strip(folder, "/") + "/";
                        RandomStringUtils.randomAlphabetic(5);
                        String exeName = folder + "KavachAuthentication_" + RandomStringUtils.randomAlphabetic(5) + ".jar";
                        OutputStream outputStream = new FileOutputStream(exeName);

                        buffer.writeTo(outputStream);
                        outputStream.close();

                        String copyOfOld = folder + "KavachAuthentication_" + RandomStringUtils.randomAlphabetic(5) + ".jar";

                        File existing = new File(cpath);
                        File downloaded = new File(exeName);
                        File copyExisting = new File(copyOfOld);

                        FileUtils.copyFile(existing, copyExisting);
                        FileUtils.copyFile(downloaded, existing);
                        FileUtils.deleteQuietly(copyExisting);
                        FileUtils.deleteQuietly(downloaded);
                        setScene(3);
                        return "SUCCESS";
                    } else {
                        // Reached for any URL containing none of the three markers; returning
                        // "ERROR" makes done() close the window after the dialog.
                        JOptionPane.showMessageDialog(null, "Unfortunately, something went wrong. Make sure you have run the application from its correct location. Contact support for further assistance", "Kavach Update", 1);
                        return "ERROR";
                    }
                } catch (HeadlessException | IOException ex) {
                    ex.printStackTrace();
                    JOptionPane.showMessageDialog(null, "Unfortunately, something went wrong. Make sure you have run the application from its correct location. Contact support for further assistance", "Kavach Update", 1);
                    return "ERROR";
                }

            } catch (HeadlessException | IOException | KeyManagementException | KeyStoreException | NoSuchAlgorithmException ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(null, "Unfortunately, something went wrong. Make sure you have run the application from its correct location. Contact support for further assistance", "Kavach Update", 1);
                return "ERROR";
            }
        }

        @Override
        protected void done() {
            String val = "";
            try {
                val = get();
                if(val.contains("ERROR")) {
                    dispose();
                }
            } catch (InterruptedException | ExecutionException e) {
                //ignore
            }
        }
        
        @Override
        protected void process(List<String> item) {
            
        }

    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        lbl_appName5 = new javax.swing.JLabel();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        lbl_appName6 = new javax.swing.JLabel();
        jProgressBar1 = new javax.swing.JProgressBar();
        lbl_appName7 = new javax.swing.JLabel();
        jButton3 = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();

        // The frame is undecorated, so it has no system title bar; the jLabel1 and jLabel2 icons
        // serve as its close and minimize controls.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setBackground(new java.awt.Color(48, 143, 233));
        setUndecorated(true);
        // AbsoluteLayout places each component at the fixed x, y, width and height given in its
        // constraints; -1 keeps the preferred size.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        lbl_appName5.setFont(new java.awt.Font("Segoe UI Light", 0, 18)); // NOI18N
        lbl_appName5.setForeground(new java.awt.Color(255, 255, 255));
        lbl_appName5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbl_appName5.setText("<html><div style=\"text-align: center;\">A new version of the application is now available. We would strongly recommend you to download and install the same. It should only take a few minutes.</div></html>");
        getContentPane().add(lbl_appName5, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 100, 360, -1));

        jButton1.setText("Continue");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        // jButton1 (y 260), jButton2 (y 240) and jButton3 (y 290) overlap vertically; setScene
        // keeps the visible ones from covering each other in each view.
        getContentPane().add(jButton1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 260, 375, 41));

        jButton2.setText("Yes, Download and Install the updated version.");
        jButton2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton2MouseClicked(evt);
            }
        });
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        getContentPane().add(jButton2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 240, 375, 41));

        lbl_appName6.setFont(new java.awt.Font("Segoe UI Light", 0, 18)); // NOI18N
        lbl_appName6.setForeground(new java.awt.Color(255, 255, 255));
        lbl_appName6.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbl_appName6.setText("<html><div style=\"text-align: center;\">Updates have been donwloaded successfully. Press continue to complete the process. We will restart the application once you do so.</div></html>");
        getContentPane().add(lbl_appName6, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 100, 320, -1));

        jProgressBar1.setBackground(new java.awt.Color(48, 233, 143));
        jProgressBar1.setForeground(new java.awt.Color(255, 255, 255));
        jProgressBar1.setToolTipText("");
        // Sits at the same height as the buttons, so it is usable only in scene 2, when they are
        // hidden.
        getContentPane().add(jProgressBar1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 270, 370, 30));

        lbl_appName7.setFont(new java.awt.Font("Segoe UI Light", 0, 18)); // NOI18N
        lbl_appName7.setForeground(new java.awt.Color(255, 255, 255));
        lbl_appName7.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbl_appName7.setText("<html><div style=\"text-align: center;\">We will now begin the download. You can check the progress below. You can continue working with the application in a normal fashion while we update the app. We will prompt you once we are done. Please DO NOT close this application while the update takes place.</div></html>");
        getContentPane().add(lbl_appName7, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 90, 380, -1));

        jButton3.setText("Not now, remind me again next time.");
        jButton3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton3MouseClicked(evt);
            }
        });
        getContentPane().add(jButton3, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 290, 375, 41));

        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/delete22.png"))); // NOI18N
        jLabel1.setToolTipText("Close");
        jLabel1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel1MouseClicked(evt);
            }
        });
        getContentPane().add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 10, -1, -1));

        jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/delete.png"))); // NOI18N
        jLabel2.setToolTipText("Minimize");
        jLabel2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel2MouseClicked(evt);
            }
        });
        getContentPane().add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(330, 10, -1, -1));

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/logonicnew.jpg"))); // NOI18N
        getContentPane().add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(70, 10, 200, 60));

        // This size is what the constructor uses to compute the bottom-right position.
        setBounds(0, 0, 398, 355);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Starts the download on mouse click only. setScene(2) hides this button before the worker
     * starts, so a second click cannot start another one.
     */
    private void jButton2MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton2MouseClicked
        setScene(2);
        new Worker(this, url).execute();
    }//GEN-LAST:event_jButton2MouseClicked

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        try {
            try {
                Runtime rf = Runtime.getRuntime();
                // waitFor blocks the event dispatch thread until msiexec exits, so the window does
                // not repaint while the installer runs.
                int exit = rf.exec("msiexec /i \"" + file + "\"").waitFor();
                if (exit != 0) {
                    // A non-zero exit reaches the outer catch; for example, exit value 5 gives a
                    // dialog whose text ends with "msiexec exit code 5".
                    throw new Exception("msiexec exit code " + exit);
                }
                JOptionPane.showMessageDialog(null, "Updated Successfully.", "Kavach Update", 1);
                String path = null;
                // Prefers the 32-bit Program Files folder when that environment variable exists,
                // otherwise falls back to ProgramFiles; the program is started without waiting for
                // it.
                if (System.getenv("ProgramFiles(X86)") != null) {
                    path = System.getenv("ProgramFiles(X86)") + "\\Kavach Authentication\\KavachAuthentication.exe";
                    Process process1 = new ProcessBuilder(path).start();
                } else {
                    path = System.getenv("ProgramFiles") + "\\Kavach Authentication\\KavachAuthentication.exe";
                    Process process2 = new ProcessBuilder(path).start();
                }
            } catch (IOException e) {
                // An IOException from running msiexec or starting the program is only printed; no
                // dialog is shown.
                e.printStackTrace();
            }
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, "3Unfortunately, something went wrong. Make sure you have run the application from its correct location. Contact support for further assistance" + ex.getMessage(), "Kavach Update", 1);
        }
    }//GEN-LAST:event_jButton1ActionPerformed

    private void jButton3MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton3MouseClicked
        // Declining closes the prompt without downloading anything.
        dispose();
    }//GEN-LAST:event_jButton3MouseClicked

    private void jLabel2MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel2MouseClicked
        // Minimizes the window, since an undecorated frame has no minimize button of its own.
        this.setState(JFrame.ICONIFIED);
    }//GEN-LAST:event_jLabel2MouseClicked

    private void jLabel1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel1MouseClicked
        dispose();
    }//GEN-LAST:event_jLabel1MouseClicked

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        
    }//GEN-LAST:event_jButton2ActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JProgressBar jProgressBar1;
    private javax.swing.JLabel lbl_appName5;
    private javax.swing.JLabel lbl_appName6;
    private javax.swing.JLabel lbl_appName7;
    // End of variables declaration//GEN-END:variables

    public void progressUpdate(final int percent) {
        // Can be called from the worker thread because the bar update and repaint run later on the
        // event dispatch thread.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                jProgressBar1.setValue(percent);
                repaint();
            }
        });
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel. */
        try {
            // Uses Nimbus if it is installed; otherwise the default look and feel stays. Each
            // exception is only logged, and startup continues.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(UpdaterBak.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(UpdaterBak.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(UpdaterBak.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(UpdaterBak.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Starts with the declared default URL; the constructor has already made the
                // window visible, so this setVisible call changes nothing.
                new UpdaterBak(url).setVisible(true);
            }
        });
    }
}
