/*
 * A Swing panel that collects a From and To date and time for imposing a policy on a list of
 * countries, then checks and submits that period. The constructor fills the four choosers, either
 * from the existing policy of the first listed country when editing or with now and seven days
 * later. Clicking the submit image runs a chain of checks: both dates present, neither before
 * today, start not after end, and no overlap with any existing policy for the same countries. Only
 * when all pass does it call the web service, reload the policy model and hand it to the parent
 * page. The parent's cursor shows a wait state for the whole click handler and is reset on every
 * exit path.
 */
package com.velvaza.desktoptoken.page;

import com.velvaza.api.constants.Constants;
import com.velvaza.api.model.CountryPolicyImposed;
import com.velvaza.api.model.ManagePolicyModelMain;
import com.velvaza.api.model.UserDetail;
import com.velvaza.api.utility.Toast;
import com.velvaza.api.utility.WebServices;
import com.google.gson.Gson;

import java.awt.Cursor;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import org.json.JSONObject;

public class componentAddCountry extends javax.swing.JPanel {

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
    String CountryName = "";

    /**
     * Countries the period applies to; the constructor replaces this list, and edit mode reads
     * only its first entry.
     */
    List<String> countryList = new ArrayList<>();

    UserDetail userDetail = null;

    /**
     * Date-only pattern used for the date choosers, for the "today" cutoff and for the day part of
     * the submitted text.
     */
    public static final String DATE_FORMAT_ADD_COUNTRY = "yyyy-MM-dd";

    SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_ADD_COUNTRY);

    /**
     * Minute-precision pattern matching the stored policy start and end strings and the text built
     * for submission, so both sides of the overlap check parse the same way.
     */
    public static final String DATE_FORMAT_EDIT_COUNTRY = "yyyy-MM-dd HH:mm";
    SimpleDateFormat dateFormatEdit = new SimpleDateFormat(DATE_FORMAT_EDIT_COUNTRY);
    /**
     * Replaced by the constructor argument; the submit handler allows null here, but edit mode
     * dereferences it immediately.
     */
    ManagePolicyModelMain managePolicyModelMain = new ManagePolicyModelMain();
    boolean editFlag = false;

    /**
     * Creates new form componentAddCountry
     */
    public componentAddCountry(newMainPage parentForm, UserDetail userDetail, List<String> countryList, ManagePolicyModelMain managePolicyModelMain, boolean editFlag) {
        initComponents();
        pF = parentForm;
        this.countryList = countryList;
        this.userDetail = userDetail;
        this.managePolicyModelMain = managePolicyModelMain;
        this.editFlag = editFlag;
        // Edit mode needs a non-null model and, if any policies exist, at least one country,
        // because each policy is compared with countryList.get(0).
        if (editFlag) {
            String fromDatetime = "";
            String toDatetime = "";
            String ucmId = "";
            // If several policies match the first country, the last one wins because later matches
            // overwrite the earlier values.
            for (CountryPolicyImposed countryPolicyImposed : managePolicyModelMain.getData().getCountryPolicyImposed()) {
                if (countryPolicyImposed.getCountry().equalsIgnoreCase(countryList.get(0))) {
                    fromDatetime = countryPolicyImposed.getT1();
                    toDatetime = countryPolicyImposed.getT2();
                    ucmId = Integer.toString(countryPolicyImposed.getUcmId());
                }
            }
            // With no match the strings stay empty, the first parse throws ParseException, and the
            // choosers keep whatever they held before; the error is only logged.
            try {
                // The date chooser gets the day part alone (text before the space), while the time
                // chooser gets the full minute-precision value so it can take the hour and minute.
                jFromDateChooser.setDate(dateFormat.parse(fromDatetime.split(" ")[0].trim()));
                jFromTimeChooser.setTimeOnDate(dateFormatEdit.parse(fromDatetime));
                jToDateChooser.setDate(dateFormat.parse(toDatetime.split(" ")[0].trim()));
                jToTimeChooser.setTimeOnDate(dateFormatEdit.parse(toDatetime));
            } catch (ParseException ex) {
                Logger.getLogger(componentAddCountry.class.getName()).log(Level.SEVERE, null, ex);
            }
            this.repaint();
        } else {
            Date currentDate = new Date();
            jFromDateChooser.setDate(currentDate);
            jFromTimeChooser.setTimeOnDate(new Date());

            // The default end is exactly seven days after now at the same clock time, e.g. a start
            // at 14:30 gives an end seven days later at 14:30.
            Calendar cal = Calendar.getInstance();
            cal.setTime(currentDate);
            cal.add(Calendar.DAY_OF_MONTH, 7);
            currentDate = cal.getTime();
            System.out.println(currentDate);
            jToDateChooser.setDate(currentDate);
            jToTimeChooser.setTimeOnDate(currentDate);
        }
    }

    private void startProgressBar() {
        try {
            SwingWorker task = new SwingWorker<String, String>() {
                @Override
                protected String doInBackground() throws Exception {
                    return null;
                }

                @Override
                protected void done() {
                }
            };

            task.execute();
        } catch (Exception e) {
        }

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        lbl_countryName = new javax.swing.JLabel();
        lbl_uname4 = new javax.swing.JLabel();
        lbl_uname = new javax.swing.JLabel();
        jFromDateChooser = new com.toedter.calendar.JDateChooser();
        jFromTimeChooser = new lu.ralnerel.santec.jtimechooser.JTimeChooser();
        jLabel1 = new javax.swing.JLabel();
        jToDateChooser = new com.toedter.calendar.JDateChooser();
        jToTimeChooser = new lu.ralnerel.santec.jtimechooser.JTimeChooser();

        // Absolute layout: every child below is placed at fixed pixel coordinates, so moving or
        // resizing a control means editing its constraints.
        setBackground(new java.awt.Color(21, 69, 141));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        lbl_countryName.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        lbl_countryName.setForeground(new java.awt.Color(45, 214, 225));
        lbl_countryName.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lbl_countryName.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        lbl_countryName.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        lbl_countryName.setIconTextGap(0);
        add(lbl_countryName, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 310, -1));

        lbl_uname4.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        lbl_uname4.setForeground(new java.awt.Color(255, 255, 255));
        lbl_uname4.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lbl_uname4.setText("From: ");
        lbl_uname4.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        lbl_uname4.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        lbl_uname4.setIconTextGap(0);
        add(lbl_uname4, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 60, 50, -1));

        lbl_uname.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        lbl_uname.setForeground(new java.awt.Color(255, 255, 255));
        lbl_uname.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lbl_uname.setText("To: ");
        lbl_uname.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        lbl_uname.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        lbl_uname.setIconTextGap(0);
        add(lbl_uname, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 210, 30, -1));

        jFromDateChooser.setFont(new java.awt.Font("Segoe UI Semibold", 0, 10)); // NOI18N
        add(jFromDateChooser, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 60, 220, 40));

        jFromTimeChooser.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        add(jFromTimeChooser, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 120, 190, 30));

        // This image label is the submit control; a mouse click on it runs the validation and
        // submit handler.
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/submit [1].png"))); // NOI18N
        jLabel1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel1MouseClicked(evt);
            }
        });
        add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 340, 170, 40));

        jToDateChooser.setFont(new java.awt.Font("Segoe UI Semibold", 0, 10)); // NOI18N
        add(jToDateChooser, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 200, 220, 40));

        jToTimeChooser.setFont(new java.awt.Font("Segoe UI Semibold", 0, 14)); // NOI18N
        add(jToTimeChooser, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 260, 190, 30));
    }// </editor-fold>//GEN-END:initComponents

    private void jLabel1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel1MouseClicked
        // Each branch below that stops or fails resets the cursor itself, since the handler has no
        // single exit point.
        pF.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        boolean errorFlag = false;
        Date today = new Date();
        String todayText = "";
        // Formatting then parsing with the date-only pattern truncates now to midnight, e.g. 14:30
        // becomes 00:00 of the same day, so any From date picked for today is not "before" this
        // cutoff.
        todayText = dateFormat.format(new Date());
        try {
            today = dateFormat.parse(todayText);
        } catch (ParseException ex) {
            pF.setCursor(Cursor.getDefaultCursor());
            Logger.getLogger(componentAddCountry.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Only the first failing check in this chain shows its message; the submit branch runs
        // only when all four pass.
        if (jFromDateChooser.getDate() == null) {
            Toast.makeText(pF, "Please select From Date.", 3000, Toast.Style.ERROR).display();
            errorFlag = true;
            pF.setCursor(Cursor.getDefaultCursor());
        }
        else if (jToDateChooser.getDate() == null) {
            Toast.makeText(pF, "Please select To Date.", 3000, Toast.Style.ERROR).display();
            errorFlag = true;
            pF.setCursor(Cursor.getDefaultCursor());
        }
        else if (jFromDateChooser.getDate().before(today)) {
            Toast.makeText(pF, "Please select greater/equal to current Date as From Date.", 3000, Toast.Style.ERROR).display();
            errorFlag = true;
            pF.setCursor(Cursor.getDefaultCursor());
        }
        else if (jToDateChooser.getDate().before(today)) {
            Toast.makeText(pF, "Please select greater/equal to current Date as To Date.", 3000, Toast.Style.ERROR).display();
            errorFlag = true;
            pF.setCursor(Cursor.getDefaultCursor());
        }
        else {
            // Builds the yyyy-MM-dd HH:mm text from the chooser date plus the first two colon
            // parts of the chooser time, dropping anything after the minutes; a time of 09:05:30
            // adds " 09:05".
            String fromDateText = dateFormat.format(jFromDateChooser.getDate());
            jFromTimeChooser.getFormatedTime();
            fromDateText += " " + jFromTimeChooser.getFormatedTime().split(":")[0] + ":" + jFromTimeChooser.getFormatedTime().split(":")[1];
            String toDateText = dateFormat.format(jToDateChooser.getDate());
            jToTimeChooser.getFormatedTime();
            toDateText += " " + jToTimeChooser.getFormatedTime().split(":")[0] + ":" + jToTimeChooser.getFormatedTime().split(":")[1];

            // Reads hour, minute and second as integers from the first three colon parts; a time
            // string with fewer parts throws here, before the try blocks below.
            int fromTimeHour = Integer.parseInt(jFromTimeChooser.getFormatedTime().split(":")[0]);
            int fromTimeMinute = Integer.parseInt(jFromTimeChooser.getFormatedTime().split(":")[1]);
            int fromTimeSecond = Integer.parseInt(jFromTimeChooser.getFormatedTime().split(":")[2]);
            int toTimeHour = Integer.parseInt(jToTimeChooser.getFormatedTime().split(":")[0]);
            int toTimeMinute = Integer.parseInt(jToTimeChooser.getFormatedTime().split(":")[1]);
            int toTimeSecond = Integer.parseInt(jToTimeChooser.getFormatedTime().split(":")[2]);

            System.out.println("From DateTime =========== " + fromDateText);
            System.out.println("to DateTime ============= " + toDateText);

            Date fromDate = new Date();
            Date toDate = new Date();
            try {
                // SimpleDateFormat.parse(String) stops after the pattern and ignores trailing
                // text, so with the date-only pattern these become midnight of each chosen day and
                // the time is dropped.
                fromDate = dateFormat.parse(fromDateText);
                toDate = dateFormat.parse(toDateText);

            } catch (ParseException ex) {
                Logger.getLogger(componentAddCountry.class.getName()).log(Level.SEVERE, null, ex);
                pF.setCursor(Cursor.getDefaultCursor());
                errorFlag = true;
            }
            // Day-level ordering: a start day after the end day is rejected whatever the times
            // are.
            if (fromDate.after(toDate)) {
                Toast.makeText(pF, "From DateTime can not be more than To Date", 3000, Toast.Style.ERROR).display();
                pF.setCursor(Cursor.getDefaultCursor());
                errorFlag = true;
            }
            // When both days are equal, the times decide: From hour greater fails; equal hours
            // with From minute greater fails; equal hours and minutes fails as a zero-length
            // period. Seconds are not compared, matching the minute precision of the submitted
            // text. For example, 10:15 to 10:15 is rejected, while 10:15 to 10:40 passes.
            if (fromDate.equals(toDate)) {
                if (fromTimeHour > toTimeHour) {
                    Toast.makeText(pF, "From Time Hours can not be more than To Time Hours", 3000, Toast.Style.ERROR).display();
                    pF.setCursor(Cursor.getDefaultCursor());
                    errorFlag = true;
                }
                if (fromTimeHour == toTimeHour) {
                    if (fromTimeMinute > toTimeMinute) {
                        Toast.makeText(pF, "From Time Minutes can not be more than To Time Minutes", 3000, Toast.Style.ERROR).display();
                        pF.setCursor(Cursor.getDefaultCursor());
                        errorFlag = true;
                    } else if (fromTimeMinute == toTimeMinute) {
                        Toast.makeText(pF, "From Time  can not be equal than To Time ", 3000, Toast.Style.ERROR).display();
                        pF.setCursor(Cursor.getDefaultCursor());
                        errorFlag = true;
                    }
                }
            }
            // Compares the new period with every stored policy whose country matches any selected
            // country, case-insensitively, at minute precision.
            try {
                if (managePolicyModelMain != null) {
                    for (CountryPolicyImposed countryPolicyImposed : managePolicyModelMain.getData().getCountryPolicyImposed()) {

                        for (String country : countryList) {
                            if (countryPolicyImposed.getCountry().equalsIgnoreCase(country)) {

                                Date fromDateDB = dateFormatEdit.parse(countryPolicyImposed.getT1());
                                Date toDateDB = dateFormatEdit.parse(countryPolicyImposed.getT2());

                                Date fromDateUI = dateFormatEdit.parse(fromDateText);
                                Date toDateUI = dateFormatEdit.parse(toDateText);

                                // Reject a period that overlaps an existing policy for the same country
                                if (fromDateDB.equals(fromDateUI) || fromDateUI.equals(toDateDB) || (fromDateUI.after(fromDateDB) && fromDateUI.before(toDateDB)) || toDateUI.equals(toDateDB) || toDateUI.equals(fromDateDB) || (toDateUI.after(fromDateDB) && toDateUI.before(toDateDB)) || (fromDateUI.before(fromDateDB) && toDateUI.after(toDateDB))) {
                                    pF.setCursor(Cursor.getDefaultCursor());
                                    JOptionPane.showMessageDialog(null, "Same Country policy could not be imposed again for duplicate time period.");
                                    pF.setCursor(Cursor.getDefaultCursor());
                                    errorFlag = true;
                                }
                            }
                            // Both loops stop at the first flagged error. Because the flag may
                            // already be set by the earlier checks, the scan then ends after the
                            // first country of the first policy.
                            if (errorFlag) {
                                break;
                            }
                        }
                        if (errorFlag) {
                            break;
                        }

                    }
                }
                // Submission happens only with no error. Any reply other than the SUCCESS
                // constant, compared case-insensitively, is shown as the duplicate-period message.
                if (!errorFlag) {
                    if (new WebServices().submitAddCountry(userDetail, countryList, fromDateText, toDateText).equalsIgnoreCase(Constants.SUCCESS)) {
                        // After a successful submit the full policy data is fetched again and
                        // parsed with Gson, so the parent page shows the server's state rather
                        // than a local edit.
                        String returnJsonObject = new WebServices().getManageAccount(userDetail);
                        Gson gson = new Gson();
                        managePolicyModelMain = gson.fromJson(returnJsonObject, ManagePolicyModelMain.class);
                        pF.setCursor(Cursor.getDefaultCursor());
                        pF.managePolicyPage(managePolicyModelMain, userDetail);
                    } else {
                        pF.setCursor(Cursor.getDefaultCursor());
                        JOptionPane.showMessageDialog(null, "Same Country policy could not be imposed again for duplicate time period.");
                    }
                }

            } catch (Exception exception) {
                pF.setCursor(Cursor.getDefaultCursor());
                Toast.makeText(pF, "Something went wrong", 3000, Toast.Style.ERROR).display();
            }
            // Restores the default cursor once the submit branch finishes, whatever happened
            // inside it.
            pF.setCursor(Cursor.getDefaultCursor());
            try {
                pF.setCursor(Cursor.getDefaultCursor());
            } catch (Exception exception) {
                pF.setCursor(Cursor.getDefaultCursor());

            }
        }
    }//GEN-LAST:event_jLabel1MouseClicked

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.toedter.calendar.JDateChooser jFromDateChooser;
    private lu.ralnerel.santec.jtimechooser.JTimeChooser jFromTimeChooser;
    private javax.swing.JLabel jLabel1;
    private com.toedter.calendar.JDateChooser jToDateChooser;
    private lu.ralnerel.santec.jtimechooser.JTimeChooser jToTimeChooser;
    private javax.swing.JLabel lbl_countryName;
    private javax.swing.JLabel lbl_uname;
    private javax.swing.JLabel lbl_uname4;
    // End of variables declaration//GEN-END:variables
}
