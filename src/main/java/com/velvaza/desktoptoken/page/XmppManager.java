/*
 * Opens an XMPP connection over TCP with TLS required, logs in, and turns JSON chat messages from
 * the server's admin account into prompts on the main window. The caller builds it with the server
 * details and the window, then calls init to resolve the host, connect and register listeners, and
 * then calls performLogin. Incoming messages pass from Smack's listener to the Swing event thread,
 * where the sender is checked, the JSON body is parsed and the extraSecurity field picks one of
 * three loader methods on the window. Connection events and reconnects are reported to the window
 * as the status strings Connected, Disconnected and Reconnecting.
 */
package com.velvaza.desktoptoken.page;

import com.velvaza.api.constants.Constants;
import com.velvaza.api.model.UserDetail;
import com.velvaza.api.utility.PlaySound;
import com.velvaza.api.utility.XBillDnsSrvResolver;

import java.awt.EventQueue;
import java.io.IOException;
import java.util.List;
import java.util.Random;

import javax.swing.JFrame;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.ping.PingFailedListener;
import org.jivesoftware.smackx.ping.PingManager;
import org.json.JSONObject;

/**
 * Manages the connection to the XMPP server and listens for incoming
 * messages.
 */
public class XmppManager {
	static {
		try {
			// Loading the class by name runs its static initializer before any connection exists.
			// If the class is missing, the error is only logged and startup continues without it.
			Class.forName("org.jivesoftware.smack.ReconnectionManager");
		} catch (ClassNotFoundException ex) {
			System.out.println("Exception while loading recon manager");
		}
	}

	private static final int packetReplyTimeout = 500; // millis
	/**
	 * Passed to PingManager in init as the keep-alive ping period.
	 */
	private static final int pingInterval = 10; // secs

	private String server;
	private int port;

	private String username;
	private String password;

	private newMainPage mainPage;

	// To Hold Config details
	private ConnectionConfiguration config;
	private XMPPTCPConnection connection;
	private ChatManager chatManager;
	private MessageListener messageListener;

	/**
	 * Only stores the arguments; nothing touches the network until init is called.
	 */
	public XmppManager(String server, int port, String uname, String pass, newMainPage mainPage) {

		this.server = server;
		this.port = port;
		this.username = uname;
		this.password = pass;

		this.mainPage = mainPage;
	}

	/**
	 * Must run before performLogin, which does nothing unless the connection opened here is up.
	 * Listeners are attached only after connect returns, so an exception from connect leaves no
	 * chat, ping or connection listener registered.
	 */
	public void init() throws XMPPException, SmackException, IOException {

		System.out.println(String.format("Initializing connection to server %1$s port %2$d", server, port));

		// The configured name is replaced by the result of the DNS SRV lookup, and that value is
		// then used as both the host and the service name in the configuration below.
		server = XBillDnsSrvResolver.getXMPPIPAddress(server);
		System.out.println(":::::::::::::::::::::: OPENFIRE New IP Address ::::::::::::::::::::::" + server);

		// Create the configuration for this new connection
		ConnectionConfiguration conf = new ConnectionConfiguration(server, port, server);
		System.out.println("11111");
		// Turns on reconnection, initial presence, stream compression and mandatory TLS; host
		// names are checked by TrustModifier.ADDRESS_VERIFIER.
		conf.setReconnectionAllowed(true);
		System.out.println("2222");
		conf.setSendPresence(true);
		System.out.println("33333");
		conf.setCompressionEnabled(true);
		System.out.println("4444");
		conf.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
		conf.setHostnameVerifier(TrustModifier.ADDRESS_VERIFIER);
		System.out.println("5555");

		try {
			connection = new XMPPTCPConnection(conf);
		} catch (Exception exception) {

			exception.printStackTrace();
		}
		System.out.println("6666");
		connection.setPacketReplyTimeout(10000);

		// Connect to the server
		System.out.println("7777");
		connection.connect();
		System.out.println("88888");
		// The window shows Connected as soon as the TCP connection opens, before any login; the
		// authenticated callback reports it again later.
		mainPage.updateConnStatus("Connected");
		System.out.println("99999");
		System.out.println("Connected: " + connection.isConnected());
		System.out.println("101010");

		ChatManager chatManager = ChatManager.getInstanceFor(connection);

		// Create a new listener for new chats

		chatManager.addChatListener(new ChatManagerListener() {

			@Override
			public void chatCreated(Chat chat, boolean createdLocally) {
				// Every chat, whether opened here or by an incoming message, gets its own
				// listener, so a message in any chat reaches the handler below.
				chat.addMessageListener(new MessageListener() {
					@Override
					public void processMessage(Chat chat, Message message) {
						System.out.println("Received message FROM NEW CHAT: " + (message != null ? message.getBody() : "NULL"));
						final String from = message.getFrom();
						final String body = message.getBody();
						System.out.println(String.format("Received message '%1$s' from %2$s", body, from));
						// Handling moves to the Swing event thread because it reads the database
						// and shows and updates the window.
						EventQueue.invokeLater(new Runnable() {
							@Override
							public void run() {
								System.out.println("--------------------- Get NOTIFICATION ------------------------");
								// Only messages whose bare address, with any resource stripped, is
								// admin at the connection's service name go further. For example,
								// admin@host/res passes when the service is host, while user@host
								// returns here.
								if (!StringUtils.parseBareAddress(from).equals("admin@" + connection.getServiceName())) {
									return;
								}

								List<UserDetail> userDetails = new DBUtility().fetchAllUserDetail();
								StringBuilder csvBuilder = new StringBuilder();
								for (UserDetail userDetail : userDetails) {
									// Each username is cut just after its last separator, so the
									// prefix keeps the separator. A name without a separator gives
									// an empty string, because lastIndexOf returns -1 and the end
									// index becomes 0.
									csvBuilder.append(userDetail.getUsername()
											.substring(0, userDetail.getUsername().lastIndexOf(Constants.USER_SEPERATION_EXPR) + 1));
									csvBuilder.append(",");
								}
								String csv = csvBuilder.toString();
								System.out.println(csv);
								// Drops the trailing comma, so two names give a,b rather than a,b,
								// and no users leave an empty string.
								csv = csv.isEmpty() ? csv : csv.substring(0, csv.length() - 1);
								System.out.println(csv);

								try {

									// The window is restored and shown before parsing, so it
									// appears even when a missing key makes the catch below end
									// the handling.
									mainPage.setState(JFrame.NORMAL);
									mainPage.setVisible(true);

									JSONObject jObj = new JSONObject(body);
									System.out.println("jObj==========================================================================================================================" + jObj);

									// getString throws for any absent key, so User, IP, Date,
									// AppName, Organization, Key, appId, PushQuery, city and
									// country are all required.
									String uname = jObj.getString("User").trim();
									System.out.println("Uname" + uname);
									String ip = jObj.getString("IP").trim();
									System.out.println("Uname" + ip);
									String date1 = jObj.getString("Date").trim();
									System.out.println("Date" + date1);
									String appname1 = jObj.getString("AppName").trim();
									jObj.getString("Organization").trim();

									String rankey1 = jObj.getString("Key").trim();
									String appId = jObj.getString("appId").trim();

									String details = jObj.getString("PushQuery").trim();
									// The location is city and country joined by a comma; for
									// example, Paris and France give Paris,France.
									String loc = jObj.getString("city").trim() + "," + jObj.getString("country").trim();
									DBUtility dbu = new DBUtility();
									String[] dets = dbu.selectDetail();

									// extraSecurity is optional. If the key is absent, each lookup
									// throws, the empty catch keeps the flag false and the plain
									// path is taken. Matching is done after trimming and
									// lowercasing, so TRUE and " Deny " both count.
									boolean extraSecurity = false;
									boolean extraSecurityDeny = false;
									try {
										if (jObj.getString("extraSecurity").trim().toLowerCase().equals("true")) {
											extraSecurity = true;
										}
									} catch (Exception e) {
									}
									try {
										if (jObj.getString("extraSecurity").trim().toLowerCase().equals("deny")) {
											extraSecurityDeny = true;
										}
									} catch (Exception e) {
									}
									// The three branches exclude each other because one value
									// cannot equal both true and deny. Any other extraSecurity
									// value, such as false, sets neither flag and takes this first
									// branch.
									if (((uname != null) && (ip != null)) && (extraSecurity == false) && (extraSecurityDeny == false)) {

										try {
											PlaySound ps = new PlaySound();

											// A sound failure is only logged, so the prompt still
											// opens.
											ps.play();
										} catch (Exception ex) {
											System.out.println("Unable to play sound " + ex.getMessage());
										}

										// dets holds the row returned by selectDetail, and entries
										// 5, 7 and 11 are passed on; ip fills two argument
										// positions.
										mainPage.loadAuth(uname, dets[5], appname1, appId, dets[7], ip, ip, loc, date1,
												dets[11], rankey1, details, "fromNotification");
										mainPage.setVisible(true);
										// Switching always-on-top on and then off raises the
										// window above the others without keeping it pinned there.
										mainPage.setAlwaysOnTop(true);
										mainPage.setAlwaysOnTop(false);
									} else if ((uname != null) && (ip != null) && (extraSecurityDeny == true)) {

										try {
											PlaySound ps = new PlaySound();
											ps.play();

										} catch (Exception ex) {
											System.out.println("Unable to play sound " + ex.getMessage());
											ex.printStackTrace();
										}
										mainPage.loadExtraSecurityDeny(uname, dets[5], appname1, appId, dets[7], ip, ip,
												loc, date1, dets[11], rankey1, details, "fromNotification");
										mainPage.setVisible(true);
										mainPage.setAlwaysOnTop(true);
										mainPage.setAlwaysOnTop(false);
									} else if ((uname != null) && (ip != null) && (extraSecurity == true)) {
										try {

											PlaySound ps = new PlaySound();

											ps.play();
										} catch (Exception ex) {
											System.out.println("Unable to play sound " + ex.getMessage());
										}
										mainPage.loadExtraSecurity(uname, dets[5], appname1, appId, dets[7], ip, ip, loc,
												date1, dets[11], rankey1, details, "fromNotification");
										mainPage.setVisible(true);
										mainPage.setAlwaysOnTop(true);
										mainPage.setAlwaysOnTop(false);
									}

								} catch (Exception e) {
									System.out.println("Issue" + e);
									e.printStackTrace();
								}
								return;

							}
						});
					}
				});

			}
		});

		// A failed ping is only logged here. Restoring the link is left to the reconnection
		// allowed in the configuration.
		PingManager pm = PingManager.getInstanceFor(connection);
		
		// Custom interval

		pm.setPingInterval(pingInterval);

		// Failure Listener

		pm.registerPingFailedListener(new PingFailedListener() {
			public void pingFailed() {
				System.out.println("Ping has faild!!!!!!!" + connection.isConnected());
			}
		});

		// Maps each connection event to one of the three status strings that aboutPanel tests:
		// Connected after authentication or a successful reconnect, Reconnecting during the
		// countdown, and Disconnected when the connection closes or a reconnect fails.
		connection.addConnectionListener(new ConnectionListener() {

			public void connected(XMPPConnection xmppc) {
				System.out.println("Connected.");
			}

			public void authenticated(XMPPConnection xmppc) {

				mainPage.updateConnStatus("Connected");
				System.out.println("Authenticated.");
			}

			public void connectionClosed() {

				mainPage.updateConnStatus("Disconnected");
				System.out.println("Connection to XMPP server was lost.");

			}

			public void connectionClosedOnError(Exception excptn) {

				mainPage.updateConnStatus("Disconnected");
				System.out.println("Connection to XMPP server was lost.");

			}

			public void reconnectingIn(int i) {

				mainPage.updateConnStatus("Reconnecting");
				System.out.println("Reconnecting in " + i + " seconds.");
			}

			public void reconnectionSuccessful() {

				mainPage.updateConnStatus("Connected");
				System.out.println("Successfully reconnected to the XMPP server.");
			}

			public void reconnectionFailed(Exception excptn) {

				mainPage.updateConnStatus("Disconnected");
				System.out.println("Failed to reconnect to the XMPP server.");
			}

		});

	}

	Random random = new Random();
	private static final String RANDOM_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
	private static final int RANDOM_STR_LENGTH = 12;

	/**
	 * Draws a value from 0 to 35 and shifts it down by one except at 0, so results range from 0 to
	 * 34. Both 0 and 1 map to 0, and index 35, the character 0, is never chosen.
	 */
	private int getRandomNumber() {
		int randomInt = 0;
		randomInt = random.nextInt(RANDOM_CHARS.length());
		if (randomInt - 1 == -1) {
			return randomInt;
		} else {
			return randomInt - 1;
		}

	}

	/**
	 * Builds a 12-character resource name from RANDOM_CHARS; performLogin uses it so each login
	 * presents a fresh resource part.
	 */
	public String getRandomString() {
		StringBuilder randStr = new StringBuilder();
		for (int i = 0; i < RANDOM_STR_LENGTH; i++) {
			int number = getRandomNumber();
			char ch = RANDOM_CHARS.charAt(number);
			randStr.append(ch);
		}
		return randStr.toString();
	}

	/**
	 * Does nothing unless init has connected. Spaces are removed from the username first, so "jo
	 * doe" becomes "jodoe", and any login failure closes the connection instead of being thrown to
	 * the caller.
	 */
	public void performLogin(String username, String password) throws XMPPException, SmackException, IOException {
		if (connection != null && connection.isConnected()) {

			System.out.println("Logging in");
			username = username.replace(" ", "");
			System.out.println("performLogin in=== username " + username);
			try {

				connection.login(username, password, getRandomString());
			} catch (Exception exception) {
				connection.disconnect();
			}
		}

	}

	public void destroy() {
		if (connection != null) {
			if (connection.isConnected()) {

			}
		}
	}

}
