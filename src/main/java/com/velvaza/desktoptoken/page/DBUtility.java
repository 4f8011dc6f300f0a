package com.velvaza.desktoptoken.page;

import com.velvaza.api.model.LogDetail;
import com.velvaza.api.model.UserDetail;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Local store of the token: the enrolled accounts and the decision log, in an
 * SQLite file under the user's home folder.
 */
public class DBUtility {

    // selectDetail() order: the UserDetail fields, then publicIP
    private static final String USER_COLUMNS = "username, password, xmppServerIP, xmppServerPort, application, organisation, "
            + "licenseKey, licenseId, appId, seed, ctr, pubKey, sIP, sPort, useSSL, timeOffset, filePath, domain, email, deviceId, publicIP";
    // argument order of saveUserDetail and updateUserDetailWithEmail
    private static final String[] SAVED_COLUMNS = {"username", "password", "licenseKey", "application", "organisation", "sIP",
        "sPort", "xmppServerIP", "xmppServerPort", "useSSL", "pubKey", "seed", "ctr", "licenseId", "appId", "deviceId",
        "publicIP", "domain", "email"};
    /**
     * Order shared by saveLogDetail's arguments and the LogDetail constructor in getLogs.
     */
    private static final String LOG_COLUMNS = "username, application, organisation, ip, date, result, location, type, unixDate";

    private final String url;

    public DBUtility() {
        // Reuses the folder if it exists. The database file is ~/.keystoneaccess/token.db.
        File dir = new File(System.getProperty("user.home"), ".keystoneaccess");
        dir.mkdirs();
        url = "jdbc:sqlite:" + new File(dir, "token.db").getPath();
        // Runs on every construction; IF NOT EXISTS makes repeated runs harmless.
        createTables();
    }

    public void createTables() {
        // The UNIQUE on username is what ON CONFLICT(username) in saveUserDetail depends on.
        // timeOffset and filePath are not in SAVED_COLUMNS, so new rows get '0' and ''. An
        // explicit null for a NOT NULL column fails the statement with a RuntimeException.
        update("CREATE TABLE IF NOT EXISTS user_detail (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT NOT NULL UNIQUE, "
                + "password TEXT NOT NULL DEFAULT '', xmppServerIP TEXT NOT NULL DEFAULT '', xmppServerPort TEXT NOT NULL DEFAULT '', "
                + "application TEXT NOT NULL DEFAULT '', organisation TEXT NOT NULL DEFAULT '', licenseKey TEXT NOT NULL DEFAULT '', "
                + "licenseId TEXT NOT NULL DEFAULT '', appId TEXT NOT NULL DEFAULT '', seed TEXT NOT NULL DEFAULT '', "
                + "ctr TEXT NOT NULL DEFAULT '30', pubKey TEXT NOT NULL DEFAULT '', sIP TEXT NOT NULL DEFAULT '', "
                + "sPort TEXT NOT NULL DEFAULT '', useSSL TEXT NOT NULL DEFAULT '1', timeOffset TEXT NOT NULL DEFAULT '0', "
                + "filePath TEXT NOT NULL DEFAULT '', domain TEXT NOT NULL DEFAULT '', email TEXT NOT NULL DEFAULT '', "
                + "deviceId TEXT NOT NULL DEFAULT '', publicIP TEXT NOT NULL DEFAULT '')");
        update("CREATE TABLE IF NOT EXISTS log_detail (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, application TEXT, "
                + "organisation TEXT, ip TEXT, date TEXT, result TEXT, location TEXT, type TEXT NOT NULL DEFAULT '0', unixDate TEXT)");
    }

    public String[] selectDetail() {
        // Drops index 20, publicIP, leaving the 20 UserDetail fields. With no account, these are
        // the filler values from firstRow.
        return Arrays.copyOf(firstRow(), 20);
    }

    public List<UserDetail> fetchAllUserDetail() {
        return users("");
    }

    public UserDetail fetchUserOnEmail(String email, String application, String domain) {
        List<UserDetail> users = users("WHERE email=? AND application=? AND domain=?", email, application, domain);
        // Returns null when nothing matches; with several matches, the lowest id wins.
        return users.isEmpty() ? null : users.get(0);
    }

    // user is the login name without its "_suffix" (WebServices.getUser) or the e-mail
    public UserDetail fetchUser(String user, String appId) {
        for (UserDetail userDetail : users("WHERE appId=?", appId)) {
            // The stored username is compared with its last "_part" removed: "alice_1001" becomes
            // "alice" and "a_b_c" becomes "a_b". A null user throws here.
            if (user.equals(userDetail.getEmail()) || user.equals(userDetail.getUsername().replaceAll("_[^_]*$", ""))) {
                return userDetail;
            }
        }
        // Returns an empty UserDetail, never null, when no account of appId matches.
        return new UserDetail();
    }

    public UserDetail fetchUserUsingFullName(String username) {
        List<UserDetail> users = users("WHERE username=?", username);
        return users.isEmpty() ? new UserDetail() : users.get(0);
    }

    public void saveUserDetail(String username, String password, String key, String application, String organisation,
            String serverIP, String serverPort, String xmppServerIP, String xmppServerPort, String secureFlag, String pubKey,
            String seed, String counter, String licenseId, String appId, String deviceID, String publicIP, String domain,
            String email) {
        // Upsert with 19 placeholders. The values must follow SAVED_COLUMNS order, which is why
        // the first key is followed by application, not serverIP. The update part expands to
        // "username=excluded.username, ..." and keeps the row's id, timeOffset and filePath.
        update("INSERT INTO user_detail (" + columns("%s") + ") VALUES (" + columns("?")
                + ") ON CONFLICT(username) DO UPDATE SET " + columns("%1$s=excluded.%1$s"),
                username, password, key, application, organisation, serverIP, serverPort, xmppServerIP, xmppServerPort,
                secureFlag, pubKey, seed, counter, licenseId, appId, deviceID, publicIP, domain, email);
    }

    public void updateUserDetailWithEmail(String username, String password, String key, String application, String organisation,
            String serverIP, String serverPort, String xmppServerIP, String xmppServerPort, String secureFlag, String pubKey,
            String seed, String counter, String licenseId, String appId, String deviceID, String publicIP, String domain,
            String email) {
        // 19 SET values, then username again for the WHERE. With no matching row nothing changes
        // and no error is raised.
        update("UPDATE user_detail SET " + columns("%s=?") + " WHERE username=?",
                username, password, key, application, organisation, serverIP, serverPort, xmppServerIP, xmppServerPort,
                secureFlag, pubKey, seed, counter, licenseId, appId, deviceID, publicIP, domain, email, username);
    }

    // one key pair per device: the public key goes on every account
    public void updateUserDetail(UserDetail userDetail) {
        update("UPDATE user_detail SET pubKey=?", userDetail.getPubKey());
    }

    public void updateMailFilePath(String filePath) {
        // No WHERE clause: the path is written to every account.
        update("UPDATE user_detail SET filePath=?", filePath);
    }

    public void deleteAllUser() {
        update("DELETE FROM user_detail");
    }

    public void deleteSpecificUser(String email, String application, String domain) {
        update("DELETE FROM user_detail WHERE email=? AND application=? AND domain=?", email, application, domain);
    }

    public String getDeviceID() {
        // Index 19 of USER_COLUMNS (deviceId) of the oldest account; "" when none is stored.
        return firstRow()[19];
    }

    public String getMailFilePath() {
        // Index 16 (filePath).
        return firstRow()[16];
    }

    public String getPublicIP() {
        // Index 20 (publicIP), which UserDetail does not carry.
        return firstRow()[20];
    }

    // type "0" plain push, "1" extra-security push
    public void saveLogDetail(String username, String application, String organisation, String ip, String date,
            String result, String location, String type, String unixDate) {
        update("INSERT INTO log_detail (" + LOG_COLUMNS + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                username, application, organisation, ip, date, result, location, type, unixDate);
    }

    public ArrayList<LogDetail> getLogs() {
        ArrayList<LogDetail> logs = new ArrayList<>();
        // Newest first.
        for (String[] r : query("SELECT " + LOG_COLUMNS + " FROM log_detail ORDER BY id DESC")) {
            logs.add(new LogDetail(r[0], r[1], r[2], r[3], r[4], r[5], r[6], r[7], r[8]));
        }
        return logs;
    }

    private String[] firstRow() {
        // The lowest id stands for the device in the single-value getters.
        List<String[]> rows = query("SELECT " + USER_COLUMNS + " FROM user_detail ORDER BY id LIMIT 1");
        if (!rows.isEmpty()) {
            return rows.get(0);
        }
        // 21 entries, one per USER_COLUMNS name, so every index used by the getters exists.
        String[] none = new String[21];
        Arrays.fill(none, "");
        // timeOffset matches its column default rather than "".
        none[15] = "0";
        return none;
    }

    private List<UserDetail> users(String where, String... args) {
        List<UserDetail> users = new ArrayList<>();
        for (String[] r : query("SELECT " + USER_COLUMNS + " FROM user_detail " + where + " ORDER BY id", args)) {
            // Only the first 20 columns; publicIP is not passed.
            users.add(new UserDetail(r[0], r[1], r[2], r[3], r[4], r[5], r[6], r[7], r[8], r[9], r[10], r[11], r[12], r[13],
                    r[14], r[15], r[16], r[17], r[18], r[19]));
        }
        return users;
    }

    private static String columns(String format) {
        // Applies format to each name: "%s=?" gives "username=?, password=?, ...".
        return Arrays.stream(SAVED_COLUMNS).map(c -> String.format(format, c)).collect(Collectors.joining(", "));
    }

    private List<String[]> query(String sql, String... args) {
        // Opens a new connection per call and keeps none open. SQLException leaves as an unchecked
        // RuntimeException.
        try (Connection c = DriverManager.getConnection(url); PreparedStatement ps = prepare(c, sql, args);
                ResultSet rs = ps.executeQuery()) {
            List<String[]> rows = new ArrayList<>();
            int n = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                String[] row = new String[n];
                for (int i = 0; i < n; i++) {
                    // Every value is read as text; a NULL in log_detail comes back as null.
                    row[i] = rs.getString(i + 1);
                }
                rows.add(row);
            }
            return rows;
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    private void update(String sql, String... args) {
        try (Connection c = DriverManager.getConnection(url); PreparedStatement ps = prepare(c, sql, args)) {
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    private static PreparedStatement prepare(Connection c, String sql, String... args) throws SQLException {
        PreparedStatement ps = c.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) {
            // Every argument is bound as a string, in order. Their count must equal the number of
            // placeholders.
            ps.setString(i + 1, args[i]);
        }
        return ps;
    }
}
