/*
 * Builds a fixed-layout panel that shows a user's name, organization, application, device and
 * connection status on a blue background with a gray details block. The constructor first creates
 * every component in initComponents and then fills the labels from its arguments and the version.
 * Last, the shared status in newMainPage chooses the status text and a green, red or amber icon.
 */
package com.velvaza.desktoptoken.page;

/**
 * Panel to show user details
 */
public class aboutPanel extends javax.swing.JPanel {

	/**
	 * initComponents must run first because every label field is null until it creates them. The
	 * connStatus argument is shown first but is replaced whenever newMainPage.connStatus holds one
	 * of the three known values. Any other value keeps the argument's text and the default green
	 * icon set by initComponents.
	 */
	public aboutPanel(String uname, String oname, String aname, String device, String connStatus,
			newMainPage nmp) {
		initComponents();

		// Set the user details
		lbl_uname.setText(uname);
		lbl_org.setText(oname);
		lbl_app.setText(aname);
		lbl_dev.setText(device);
		lbl_connStatus.setText(connStatus);
		// Overwrites the placeholder version text set in initComponents with newMainPage.VERSION.
		jLabel4.setText("v " + newMainPage.VERSION);

		// These checks compare the static status, case-sensitively, with the same three strings
		// that XmppManager passes to updateConnStatus. At most one of them can match.
		if (newMainPage.connStatus.equals("Connected")) {
			lbl_connStatus.setText("Connected");
			jLabel14.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/status.png"))); 
		}

		if (newMainPage.connStatus.equals("Disconnected")) {
			lbl_connStatus.setText("Disconnected");
			jLabel14.setIcon(new javax.swing.ImageIcon(
					getClass().getResource("/com/images/status_red.png")));
		}

		if (newMainPage.connStatus.equals("Reconnecting")) {
			lbl_connStatus.setText("Reconnecting");
			jLabel14.setIcon(new javax.swing.ImageIcon(
					getClass().getResource("/com/images/status_amber.png"))); 
		}

	}
 
	@SuppressWarnings("unchecked")
	private void initComponents() {

		// Components Initialization
		jLabel2 = new javax.swing.JLabel();
		jLabel4 = new javax.swing.JLabel();
		jLabel6 = new javax.swing.JLabel();
		jLabel7 = new javax.swing.JLabel();
		jPanel1 = new javax.swing.JPanel();
		jLabel3 = new javax.swing.JLabel();
		jLabel8 = new javax.swing.JLabel();
		lbl_uname = new javax.swing.JLabel();
		jLabel11 = new javax.swing.JLabel();
		lbl_org = new javax.swing.JLabel();
		jLabel9 = new javax.swing.JLabel();
		lbl_app = new javax.swing.JLabel();
		jLabel13 = new javax.swing.JLabel();
		lbl_dev = new javax.swing.JLabel();
		jLabel14 = new javax.swing.JLabel();
		lbl_connStatus = new javax.swing.JLabel();

		// Setting Background Color

		setBackground(new java.awt.Color(48, 143, 233));
		setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		// Setting background strip
		jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/strip.jpg"))); // NOI18N
		add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 40, 340, 70));

		// Setting version label
		jLabel4.setFont(new java.awt.Font("Segoe UI", 0, 12)); // NOI18N
		jLabel4.setForeground(new java.awt.Color(255, 255, 255));
		jLabel4.setText("v 1.0.0");
		add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 160, -1, -1));

		// Setting Label copyrights
		jLabel6.setFont(new java.awt.Font("Segoe UI", 0, 14)); // NOI18N
		jLabel6.setForeground(new java.awt.Color(255, 255, 255));
		jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel6.setText("Copyright 2017. All Rights Reserved");
		add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 200, 330, -1));

		// Setting title label
		jLabel7.setFont(new java.awt.Font("Segoe UI Semibold", 1, 16)); // NOI18N
		jLabel7.setForeground(new java.awt.Color(255, 255, 255));
		jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel7.setText("Kavach Total Security");
		add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 130, 340, -1));

		// Setting user detail panel

		// setting background color to gray
		jPanel1.setBackground(new java.awt.Color(102, 102, 102));
		jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		jLabel3.setFont(new java.awt.Font("Segoe UI Semibold", 1, 20)); // NOI18N
		jLabel3.setForeground(new java.awt.Color(255, 255, 255));
		jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel3.setText("User Registration Details");
		jPanel1.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 320, -1));

		// Setting user name

		jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel8.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/pp_user_1.png")));
		jLabel8.setToolTipText("UserName");
		jPanel1.add(jLabel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, 320, -1));

		lbl_uname.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
		lbl_uname.setForeground(new java.awt.Color(255, 255, 255));
		lbl_uname.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		lbl_uname.setText("User Name");
		jPanel1.add(lbl_uname, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 100, 320, -1));

		//Setting organization details

		jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel11.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/pp_details.png")));
		jLabel11.setToolTipText("Organization");
		jPanel1.add(jLabel11, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 140, 320, -1));

		lbl_org.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
		lbl_org.setForeground(new java.awt.Color(255, 255, 255));
		lbl_org.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		
		lbl_org.setText("Organization");
		jPanel1.add(lbl_org, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 170, 310, -1));

		//Setting application details

		jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel9.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/pp_app.png")));
		jLabel9.setToolTipText("Application");
		jPanel1.add(jLabel9, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 210, 320, -1));

		lbl_app.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
		lbl_app.setForeground(new java.awt.Color(255, 255, 255));
		lbl_app.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		
		lbl_app.setText("App Name");
		jPanel1.add(lbl_app, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 240, 320, 20));

		//Setting Device Name

		jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel13.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/pp_ipp.png")));
		jLabel13.setToolTipText("Registered Device ID");
		
		jPanel1.add(jLabel13, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 280, 320, -1));

		lbl_dev.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
		lbl_dev.setForeground(new java.awt.Color(255, 255, 255));
		lbl_dev.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		lbl_dev.setText("Registered Device");
		jPanel1.add(lbl_dev, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 310, 320, -1));

		// Setting Connection Status

		jLabel14.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		// Green is the default icon; the constructor swaps it for red or amber according to the
		// shared status.
		jLabel14.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/images/status.png")));
		jLabel14.setToolTipText("Connection Status");
		jPanel1.add(jLabel14, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 350, 320, -1));

		lbl_connStatus.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
		lbl_connStatus.setForeground(new java.awt.Color(255, 255, 255));
		lbl_connStatus.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		// Placeholder text only; the constructor always replaces it with its connStatus argument.
		lbl_connStatus.setText("Registered Device");
		jPanel1.add(lbl_connStatus, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 380, 320, -1));

		add(jPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 250, 340, 430));

	}

	// Variables declaration
	private javax.swing.JLabel jLabel11;
	private javax.swing.JLabel jLabel13;
	private javax.swing.JLabel jLabel14;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;

	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JLabel jLabel8;
	private javax.swing.JLabel jLabel9;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JLabel lbl_app;
	private javax.swing.JLabel lbl_connStatus;
	private javax.swing.JLabel lbl_dev;
	private javax.swing.JLabel lbl_org;

	private javax.swing.JLabel lbl_uname;
	// End of variables declaration
}
