/*
 * Sends requests to the server's /mfid actions and turns each reply into a string or int status.
 * Most methods share one handshake: a fresh random session key is RSA-encrypted into a Base64
 * challenge, and the JSON payload, plus for some endpoints the reply, is AES-encrypted with a key
 * that CryptLib.SHA256 derives from that session key. Host, port, SSL flag, public key and user
 * data come from DBUtility, from a UserDetail argument, from Constants, or from getPublicKey,
 * whose result is kept in the publicKey field. Before sending, each request copies any proxy host
 * and port from checkProxy into JVM-wide system properties, which then stay set for later
 * connections. Failures come back as return values such as "ERROR", null or 0 rather than
 * exceptions, and in most methods known server error texts become fixed messages.
 */
package com.velvaza.api.utility;

import com.velvaza.api.constants.Constants;
import com.velvaza.api.model.UserDetail;
import com.velvaza.desktoptoken.page.DBUtility;
import com.velvaza.desktoptoken.page.TrustModifier;
import com.velvaza.desktoptoken.page.checkProxy;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.Properties;

import javax.swing.JOptionPane;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebServices {

    /**
     * One SecureRandom per instance feeds nextSessionId, so every session key drawn through this
     * object comes from the same generator rather than one built per call.
     */
    private SecureRandom random = new SecureRandom();
    /**
     * Holds the public key text most recently stored by this instance. getQRCodeNew and
     * getApplicationList fill it from getPublicKey, and submitAddCountry, updateCountryPolicy,
     * deleteCountry and updateUserPopImap overwrite it with the UserDetail key. It starts as an
     * empty string, so splitting it before any of those calls yields a single empty element.
     */
    private String publicKey = "";

    /**
     * Standard Base64 encoder, with padding and no line breaks, that turns RSA-encrypted challenge
     * bytes into text before they are URL-encoded into a request body.
     */
    Base64.Encoder encoder = Base64.getEncoder();
    Base64.Decoder decoder = Base64.getDecoder();

    /**
     * Builds a 16-character session key by drawing each character uniformly from the 26 lowercase
     * letters, giving 26^16 possible keys. Callers use the result both as the plaintext of the RSA
     * challenge and as the input to CryptLib.SHA256 for the AES key. Whoever decrypts the
     * challenge therefore holds what is needed to derive the same AES key. A change to the length
     * or alphabet changes what is sent in every challenge.
     */
    public String nextSessionId() {
        char[] chars = "abcdefghijklmnopqrstuvwxyz".toCharArray();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            char c = chars[random.nextInt(chars.length)];
            sb.append(c);
        }
        return sb.toString();

    }

    /**
     * Returns everything before the last occurrence of Constants.USER_SEPERATION_EXPR. If that
     * separator were "#", then "ab#c#7" would give "ab#c". If the separator is absent, lastIndexOf
     * returns -1 and substring(0, -1) throws StringIndexOutOfBoundsException, which
     * pullNotifications reports through its outer catch as "ERROR".
     */
    public String getUser(String unlk) {
        return unlk.substring(0, unlk.lastIndexOf(Constants.USER_SEPERATION_EXPR));
    }

    /**
     * Decrypts the ciphertext string enc with a key derived by CryptLib.SHA256(inkey, 32), the
     * same derivation encryptAES uses, so text encrypted with a given inkey decrypts here with
     * that inkey. Any exception is printed and the literal "ERROR" is returned, so callers learn
     * of failure only through that value.
     */
    public String decryptAES(String enc, String inkey) {
        String out = "ERROR";
        try {
            CryptLib _crypt = new CryptLib();
            String key = CryptLib.SHA256(inkey, 32); //32 bytes = 256 bit
            String iv = "0f5d6acb7a163c5c";
            System.out.println("iv===" + iv);
            out = _crypt.decrypt(enc, key);
            return out;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;

    }

    /**
     * Mirror of decryptAES: it derives the key from inkey with CryptLib.SHA256(inkey, 32) and
     * returns CryptLib's ciphertext, or "ERROR" if anything throws. updateIP and updateDecision
     * look for the substring "error", in any case, in the result before sending it.
     */
    public String encryptAES(String enc, String inkey) {
        String out = "ERROR";
        try {
            CryptLib _crypt = new CryptLib();
            String key = CryptLib.SHA256(inkey, 32); //32 bytes = 256 bit
            String iv = "0f5d6acb7a163c5c";
            System.out.println("iv===" + iv);
            out = _crypt.encrypt(enc, key);
            return out;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;

    }

    /**
     * Returns the device id reported by DBUtility.getDeviceID. Any exception is swallowed and the
     * empty string is returned, so callers receive "" rather than a failure. This source is
     * separate from HardwareAddress.getMacAddress, which the request bodies use for deviceId.
     */
    public static String getMacAddress() {
        String macA = "";
        try {
            DBUtility dbu = new DBUtility();
            macA = dbu.getDeviceID();
        } catch (Exception e) {
        }
        return macA;
    }

    /**
     * Fetches notifications for the locally stored user. It reads connection and identity data
     * from DBUtility and sends username, appId, deviceId and an RSA-wrapped session key. An
     * accepted reply is decrypted with that session key. It returns the decrypted text, one of the
     * known server error strings, or "ERROR" when local data, encryption, the network or
     * decryption fails.
     */
    public String pullNotifications() {
        try {
            DBUtility dbu = new DBUtility();

            // selectDetail returns a positional array. This method reads index 0 as the user value
            // with its separator suffix, 8 as appId, 11 as the server public key, 12 as host, 13
            // as port and 14 as the SSL flag. A shorter array throws
            // ArrayIndexOutOfBoundsException, which the outer catch turns into "ERROR".
            String[] getval = dbu.selectDetail();
            String uname = getUser(getval[0]);
            String server = getval[12];
            String port = getval[13];
            String pubKey = getval[11];
            String appId = getval[8];
            // The request's deviceId comes from HardwareAddress, while machineID below comes from
            // the DBUtility device id; the two are separate sources.
            String deviceId = HardwareAddress.getMacAddress();
            String sflag = getval[14];
            // Each call makes a new key, so the reply can only be decrypted with the key generated
            // in this call. It must not be cached or shared across calls, because only this call's
            // challenge carries it.
            String AESKey = nextSessionId();
            String url = "";
            System.out.println("using " + sflag);
            String machineID = getMacAddress();

            EncryptionUtility eu = new EncryptionUtility();
            byte[] encChall = null;
            try {
                // The session key is RSA-encrypted with the stored public key. If this throws, the
                // method returns "ERROR" before any proxy change or network activity.
                encChall = eu.RSAEncrypt(AESKey, pubKey);
            } catch (Exception ex) {
                System.out.println("Encryptin failed" + ex.getMessage());
                return "ERROR";
            }
            // Standard Base64 can contain '+', '/' and '=', which is why the challenge is
            // URL-encoded when the body is built.
            String eC = encoder.encodeToString(encChall);
            // Any '0' character anywhere in the flag selects plain http: "0" or "10" gives http,
            // while "1" or an empty string gives https. Both branches apply the same proxy
            // settings and differ only in the URL scheme.
            if (sflag.contains("0")) {
                //http

                Properties systemSettings = System.getProperties();
                // System.getProperties returns the live JVM property table, so the puts below
                // change proxy settings for every later HttpURLConnection in the process, not just
                // this request. Values are written only when both host and port are non-empty and
                // are never cleared here. A proxy set by an earlier call therefore stays in effect
                // even if checkProxy later reports none.
                checkProxy cp = new checkProxy();
                String[] psettings = new String[2];
                psettings = cp.getProxySettings();
                // Index 0 is read as the proxy host and index 1 as the port. A null element throws
                // NullPointerException here, which the outer catch reports as "ERROR". The empty
                // then-branch leaves the properties as they are when no proxy is reported.
                if (psettings[0].equals("") || psettings[1].equals("")) {
                } else {
                    System.out.println("found http proxy");

                    // The host and port are written for both http and https together with
                    // proxySet, so plain and TLS connections use the same proxy whichever scheme
                    // this call picked.
                    systemSettings.put("proxySet", "true");
                    systemSettings.put("http.proxyHost", psettings[0]);
                    systemSettings.put("http.proxyPort", psettings[1]);
                    systemSettings.put("https.proxyHost", psettings[0]);
                    systemSettings.put("https.proxyPort", psettings[1]);

                }

                System.out.println("using http");
                // The trailing '?' is part of the address string only; the parameters travel in
                // the POST body, not in the query string.
                url = "http://" + server + ":" + port + "/mfid/requestSession_getAllNotificationsNew.action?";

            } else {
                //https

                Properties systemSettings = System.getProperties();
                checkProxy cp = new checkProxy();
                String[] psettings = new String[2];
                psettings = cp.getProxySettings();
                if (psettings[0].equals("") || psettings[1].equals("")) {
                } else {
                    System.out.println("found https proxy");

                    systemSettings.put("proxySet", "true");
                    systemSettings.put("http.proxyHost", psettings[0]);
                    systemSettings.put("http.proxyPort", psettings[1]);
                    systemSettings.put("https.proxyHost", psettings[0]);
                    systemSettings.put("https.proxyPort", psettings[1]);

                }

                System.out.println("using https");
                url = "https://" + server + ":" + port + "/mfid/requestSession_getAllNotificationsNew.action?";

            }
            // Only username and the Base64 challenge are URL-encoded. appId and deviceId are
            // appended as they are, so they must contain no '&', '=' or spaces or the form fields
            // will split wrongly. UTF-8 is always supported, so encode does not fail on the
            // charset.
            String urlParameters = "username=" + URLEncoder.encode(uname, "UTF-8") + "&appId=" + appId + "&deviceId=" + deviceId + "&challengeResponse=" + URLEncoder.encode(eC, "UTF-8");

            System.out.println("\nSending 'GET' request to URL : " + url);

            StringBuffer response = new StringBuffer();
            try {
                URL obj = new URL(url);

                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                TrustModifier.relaxHostChecking(con);

                // Connect and read timeouts of 120000 ms, two minutes each, bound how long a call
                // can block on a silent or unreachable server. A timeout throws and the inner
                // catch returns "ERROR".
                con.setConnectTimeout(120000);
                con.setReadTimeout(120000);

                // setDoOutput(true) with POST makes the parameters the form body. The body has to
                // be written and closed before getResponseCode, which completes the request and
                // reads the status line.
                con.setDoOutput(true);
                con.setRequestMethod("POST");
                // writeBytes keeps only the low byte of each char. That is enough for URLEncoder
                // output, which is ASCII, but unencoded appId or deviceId characters outside ASCII
                // would be altered.
                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                // The status is only logged and the body is read regardless. For statuses of 400
                // and above, HttpURLConnection.getInputStream throws IOException, and the inner
                // catch turns that into "ERROR".
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;

                // readLine strips line terminators, so a multi-line reply is joined into one
                // string with no separators. Both the substring checks and the decryption work on
                // that joined text.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println(response.toString());

                //check for error
                String respVal = response.toString();

                // Checks run top to bottom, first match wins, and they are case-sensitive. A reply
                // "Device not registered" returns that text, while "Internal error: Decryption
                // failed" hits the broad "error" branch first and returns "error". The last two
                // branches therefore fire only for replies without lowercase "error".
                if (respVal.contains("Please enter username")) {
                    return "Please enter username";
                } else if (respVal.contains("Please enter application Id")) {
                    return "Please enter application Id";
                } else if (respVal.contains("device id is empty")) {
                    return "device id is empty";
                } else if (respVal.contains("Please enter challenge")) {
                    return "Please enter challenge";
                } else if (respVal.contains("User is not associated to PushToken")) {
                    return "User is not associated to PushToken";
                } else if (respVal.contains("Device not registered")) {
                    return "Device not registered";
                } else if (respVal.contains("error")) {
                    return "error";
                } else if (respVal.contains("Decryption failed")) {
                    return "Decryption failed";
                } else if (respVal.contains("Get Request Not Allowed")) {
                    return "Get Request Not Allowed";
                } else {
                    //decrpt it
                    return decryptAES(respVal, AESKey);
                }

            } catch (Exception e) {
                // Network, HTTP-status and stream failures end here, before any decryption, and
                // are reported as "ERROR".
                System.out.println(e.toString());
                return "ERROR";
            }

        } catch (Exception ex) {
            // The outer catch covers local failures such as a short selectDetail array, a username
            // without the separator, or a null proxy entry.
            return "ERROR";
        }
    }

    /**
     * Asks the server for a generic QR code for payload. It fetches the server public key with
     * getPublicKey and RSA-wraps a new session key with the last comma-separated part of that key.
     * payload is AES-encrypted with SHA256(sessionKey, 32), and a successful reply is decrypted
     * with the same session key. Every recognised server error becomes one generic message, and
     * local or network failures return "ERROR".
     */
    public String getQRCodeNew(String payload, String serverIP) {
        try {
            // The serverIP argument is overwritten with Constants.SERVER_IP on entry, so the
            // address used does not depend on what the caller passes.
            serverIP = Constants.SERVER_IP;
            String AESKey = nextSessionId();
            String url = "";
            String machineID = getMacAddress();
            UserDetail ud = new UserDetail();
            ud.setsIP(serverIP);
           
            // The fetched text also replaces the publicKey field, so later calls on this instance
            // see the most recent fetch, including an "ERROR" string if that fetch failed.
            publicKey = getPublicKey(ud);
            // The reply may hold several comma-separated parts, and only the last is used as the
            // key: "id,KEY" uses "KEY", and text without a comma is used whole.
            String[] pubKey = publicKey.split(",");

            EncryptionUtility eu = new EncryptionUtility();
            byte[] encChall = null;
            try {
                encChall = eu.RSAEncrypt(AESKey, pubKey[pubKey.length - 1]);
            } catch (Exception ex) {
                ex.printStackTrace();
                return "ERROR";
            }
            String eC = encoder.encodeToString(encChall);

            // The payload key is derived from the same session key that goes into the challenge,
            // so one random value protects both the request payload and the reply.
            String payLoadkey = CryptLib.SHA256(AESKey, 32);
            CryptLib _crypt = new CryptLib();
            payload = _crypt.encrypt(payload, payLoadkey);

            // Same JVM-wide proxy setup as in pullNotifications. There is no http/https branch
            // here because the scheme comes from the server address itself.
            Properties systemSettings = System.getProperties();
            checkProxy cp = new checkProxy();
            String[] psettings = new String[2];
            psettings = cp.getProxySettings();
            if (psettings[0].equals("") || psettings[1].equals("")) {
            } else {
                System.out.println("found https proxy");

                systemSettings.put("proxySet", "true");
                systemSettings.put("http.proxyHost", psettings[0]);
                systemSettings.put("http.proxyPort", psettings[1]);
                systemSettings.put("https.proxyHost", psettings[0]);
                systemSettings.put("https.proxyPort", psettings[1]);

            }
            url = serverIP + "/mfid/otp_getGenericQrCode.action?";
            // qrCodeStatus=true is a fixed flag. The challenge and the encrypted payload are
            // URL-encoded because they may contain characters such as '+', '/' and '='.
            String urlParameters = "challenge=" + URLEncoder.encode(eC, "UTF-8") + "&qrCodeStatus=true" + "&payload=" + URLEncoder.encode(payload, "UTF-8");

            StringBuffer response = new StringBuffer();
            try {
                URL obj = new URL(url);

                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                TrustModifier.relaxHostChecking(con);

                con.setConnectTimeout(120000);
                con.setReadTimeout(120000);

                con.setDoOutput(true);
                con.setRequestMethod("POST");
                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //check for error
                String respVal = response.toString();

                // Both sides are lowercased, so these matches ignore case and "DEVICE NOT
                // REGISTERED" also matches. Every listed error maps to the same generic message,
                // so the caller cannot tell which one occurred. Any other reply is treated as
                // ciphertext and decrypted, giving "ERROR" if that fails.
                if (respVal.toLowerCase().contains("Please enter username".toLowerCase())) {
                    return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
                } else if (respVal.toLowerCase().contains("Please enter application Id".toLowerCase())) {
                    return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
                } else if (respVal.toLowerCase().contains("device id is empty".toLowerCase())) {
                    return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
                } else if (respVal.toLowerCase().contains("Please enter challenge".toLowerCase())) {
                    return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
                } else if (respVal.toLowerCase().contains("User is not associated to PushToken".toLowerCase())) {
                    return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
                } else if (respVal.toLowerCase().contains("Device not registered".toLowerCase())) {
                    return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
                } else if (respVal.toLowerCase().contains("error".toLowerCase())) {
                    return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
                } else if (respVal.toLowerCase().contains("Decryption failed".toLowerCase())) {
                    return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
                } else if (respVal.toLowerCase().contains("Get Request Not Allowed".toLowerCase())) {
                    return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
                } else {
                    //decrpt it
                    return decryptAES(respVal, AESKey);
                }

            } catch (Exception e) {
                System.out.println(e.toString());
                return "ERROR";
            }

        } catch (Exception ex) {
            return "ERROR";
        }
    }

    /**
     * Fetches account-management data for userDetail. A 16-character LckRandom key is wrapped with
     * KeyGeneration.RSAEncrypt using userDetail's own public key. A JSON of username and appId is
     * sent AES-encrypted, and an accepted reply is decrypted with that key. Known errors come back
     * as short texts, with "Device not registered" replaced by
     * Constants.USER_DEFINED_MSG_DEVICE_NOT_REGISTERED.
     */
    public String getManageAccount(UserDetail userDetail) {
        try {

            String url = "";
            String machineID = HardwareAddress.getMacAddress();
            // When Constants.SERVER_IP is non-empty it is written into userDetail, so the caller's
            // object is changed as a side effect; the else branch only reads the username. The URL
            // below uses Constants.SERVER_IP directly in both cases, so an empty value gives a
            // path-only URL that fails to parse and returns "ERROR".
            if (!Constants.SERVER_IP.isEmpty()) {
                userDetail.setsIP(Constants.SERVER_IP);

            } else {
                userDetail.getUsername();
            }

            String[] pubKey = publicKey.split(",");

            // createLckPass(16, null) supplies the session key here instead of nextSessionId. The
            // same value is RSA-encrypted as the challenge and hashed into the payload key, so
            // both must come from this one variable.
            String mRandKey = LckRandom.createLckPass(16, null);
            KeyGeneration kg = new KeyGeneration();
            // The RSA key comes from userDetail.getPubKey(). A key that KeyGeneration rejects
            // makes RSAEncrypt throw, and the method returns "ERROR" before any network call.
            byte[] encB = kg.RSAEncrypt(mRandKey, userDetail.getPubKey());
            String challengeResponse = encoder.encodeToString(encB);
            System.out.println("challengeResponse=======" + challengeResponse);

            JSONObject jSONObject = new JSONObject();

            // CommonUtility.getUserName turns the stored username into the form sent; the JSON
            // carries exactly two fields, username and appId.
            String userNameStr = CommonUtility.getUserName(userDetail.getUsername());
            jSONObject.put("username", userNameStr);
            jSONObject.put("appId", userDetail.getAppId());
            String payload = jSONObject.toString();
            String payLoadkey = CryptLib.SHA256(mRandKey, 32);
            CryptLib _crypt = new CryptLib();
            payload = _crypt.encrypt(payload, payLoadkey);

            Properties systemSettings = System.getProperties();
            checkProxy cp = new checkProxy();
            String[] psettings = new String[2];
            psettings = cp.getProxySettings();
            if (psettings[0].equals("") || psettings[1].equals("")) {
            } else {
                System.out.println("found https proxy");

                systemSettings.put("proxySet", "true");
                systemSettings.put("http.proxyHost", psettings[0]);
                systemSettings.put("http.proxyPort", psettings[1]);
                systemSettings.put("https.proxyHost", psettings[0]);
                systemSettings.put("https.proxyPort", psettings[1]);

            }

            System.out.println("using https");
            url = Constants.SERVER_IP + "/mfid/requestSession_getManageAccount.action?";

            // deviceId comes from another HardwareAddress.getMacAddress call and is appended
            // unencoded, while the challenge and payload are URL-encoded.
            String urlParameters = "challengeResponse=" + URLEncoder.encode(challengeResponse, "UTF-8") + "&payload=" + URLEncoder.encode(payload, "UTF-8") + "&deviceId=" + HardwareAddress.getMacAddress();

            System.out.println("\nSending 'GET' request to URL : " + url);

            StringBuffer response = new StringBuffer();
            try {
                URL obj = new URL(url);

                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                TrustModifier.relaxHostChecking(con);

                con.setConnectTimeout(120000);
                con.setReadTimeout(120000);

                con.setDoOutput(true);
                con.setRequestMethod("POST");
                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println(response.toString());

                //check for error
                String respVal = response.toString();

                // Same ordered, case-sensitive matching as pullNotifications, plus a branch for
                // "Server is busy.Try again later!". That branch comes after the broad "error"
                // test, so it fires only for replies without lowercase "error".
                if (respVal.contains("Please enter username")) {
                    return "Please enter username";
                } else if (respVal.contains("Please enter application Id")) {
                    return "Please enter application Id";
                } else if (respVal.contains("device id is empty")) {
                    return "device id is empty";
                } else if (respVal.contains("Please enter challenge")) {
                    return "Please enter challenge";
                } else if (respVal.contains("User is not associated to PushToken")) {
                    return "User is not associated to PushToken";
                } else if (respVal.contains("Device not registered")) {
                    return Constants.USER_DEFINED_MSG_DEVICE_NOT_REGISTERED;
                } else if (respVal.contains("error")) {
                    return "error";
                } else if (respVal.contains("Decryption failed")) {
                    return "Decryption failed";
                } else if (respVal.contains("Get Request Not Allowed")) {
                    return "Get Request Not Allowed";
                } else if (respVal.contains("Server is busy.Try again later!")) {
                    return "Server is busy.Try again later!";
                } else {
                    //decrpt it
                    respVal = decryptAES(respVal, mRandKey);

                    // The decrypted text is returned as it is, which is "ERROR" if decryption
                    // failed.
                    return respVal;
                }

            } catch (Exception e) {
                System.out.println(e.toString());
                return "ERROR";
            }

        } catch (Exception ex) {
            return "ERROR";
        }
    }

    /**
     * Queries IMAP status for userDetail's email with the same challenge and encrypted-payload
     * scheme as getManageAccount. The payload carries only the email. A reply that matches no
     * known error is returned raw, without decryption.
     */
    public String getImapStatus(UserDetail userDetail) {
        try {

            String url = "";
            String machineID = HardwareAddress.getMacAddress();
            if (!Constants.SERVER_IP.isEmpty()) {
                userDetail.setsIP(Constants.SERVER_IP);

            } else {
                userDetail.getUsername();
            }

            String[] pubKey = publicKey.split(",");

            String mRandKey = LckRandom.createLckPass(16, null);
            KeyGeneration kg = new KeyGeneration();
            byte[] encB = kg.RSAEncrypt(mRandKey, userDetail.getPubKey());
            String challengeResponse = encoder.encodeToString(encB);
            System.out.println("challengeResponse=======" + challengeResponse);

            JSONObject jSONObject = new JSONObject();
            // The key is spelled "emaiId" and sent exactly so; changing the spelling changes what
            // the request carries.
            jSONObject.put("emaiId", userDetail.getEmail());
            String payload = jSONObject.toString();
            String payLoadkey = CryptLib.SHA256(mRandKey, 32);
            CryptLib _crypt = new CryptLib();
            payload = _crypt.encrypt(payload, payLoadkey);

            Properties systemSettings = System.getProperties();
            checkProxy cp = new checkProxy();
            String[] psettings = new String[2];
            psettings = cp.getProxySettings();
            if (psettings[0].equals("") || psettings[1].equals("")) {
            } else {
                System.out.println("found https proxy");

                systemSettings.put("proxySet", "true");
                systemSettings.put("http.proxyHost", psettings[0]);
                systemSettings.put("http.proxyPort", psettings[1]);
                systemSettings.put("https.proxyHost", psettings[0]);
                systemSettings.put("https.proxyPort", psettings[1]);

            }

            System.out.println("using https");
            url = Constants.SERVER_IP + "/mfid/requestSession_checkImapStatus.action?";

            String urlParameters = "challengeResponse=" + URLEncoder.encode(challengeResponse, "UTF-8") + "&payload=" + URLEncoder.encode(payload, "UTF-8") + "&deviceId=" + HardwareAddress.getMacAddress();

            System.out.println("\nSending 'GET' request to URL : " + url);

            StringBuffer response = new StringBuffer();
            try {
                URL obj = new URL(url);

                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                TrustModifier.relaxHostChecking(con);

                con.setConnectTimeout(120000);
                con.setReadTimeout(120000);

                con.setDoOutput(true);
                con.setRequestMethod("POST");
                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println(response.toString());

                //check for error
                String respVal = response.toString();

                // Ordered and case-sensitive. This adds a "Limit exceeded for API request" branch
                // that maps to a daily-limit message; since it follows the "error" test, it is
                // reached only when the reply lacks lowercase "error". Any other reply, successful
                // or not, is returned unchanged.
                if (respVal.contains("Please enter username")) {
                    return "Please enter username";
                } else if (respVal.contains("Please enter application Id")) {
                    return "Please enter application Id";
                } else if (respVal.contains("device id is empty")) {
                    return "device id is empty";
                } else if (respVal.contains("Please enter challenge")) {
                    return "Please enter challenge";
                } else if (respVal.contains("User is not associated to PushToken")) {
                    return "User is not associated to PushToken";
                } else if (respVal.contains("Device not registered")) {
                    return Constants.USER_DEFINED_MSG_DEVICE_NOT_REGISTERED;
                } else if (respVal.contains("error")) {
                    return "error";
                } else if (respVal.contains("Decryption failed")) {
                    return "Decryption failed";
                } else if (respVal.contains("Get Request Not Allowed")) {
                    return "Get Request Not Allowed";
                } else if (respVal.contains("Server is busy.Try again later!")) {
                    return "Server is busy.Try again later!";
                } else if (respVal.contains("Limit exceeded for API request")) {
                    return "Error: Limit exceeded for maximum number of requests in a Day";
                } else {
                    return respVal;
                }

            } catch (Exception e) {
                System.out.println(e.toString());
                return "ERROR";
            }

        } catch (Exception ex) {
            return "ERROR";
        }
    }

    /**
     * Adds country rules for userDetail: one JSON entry per name in countryArrayList, each with
     * the same time1 and time2, sent with username and appId under the usual challenge and
     * encrypted payload. Known errors map to one generic message and other replies are returned
     * raw. A connection failure also shows a dialog before "ERROR" is returned.
     */
    public String submitAddCountry(UserDetail userDetail, List<String> countryArrayList, String time1, String time2) {
        try {

            String url = "";
            String machineID = HardwareAddress.getMacAddress();
            userDetail.setsIP(Constants.SERVER_IP);
            // The user's key overwrites the publicKey field, so a later getManageAccount or
            // getImapStatus on this instance splits this value.
            publicKey = userDetail.getPubKey();

            String[] pubKey = publicKey.split(",");


            String mRandKey = LckRandom.createLckPass(16, null);
            KeyGeneration kg = new KeyGeneration();
            byte[] encB = kg.RSAEncrypt(mRandKey, userDetail.getPubKey());
            String challengeResponse = encoder.encodeToString(encB);
            // For names ["A","B"] the array becomes
            // [{countryname:A,time1,time2},{countryname:B,time1,time2}], and an empty list sends
            // an empty array. A null list throws NullPointerException rather than JSONException,
            // so it escapes this catch and the outer catch returns "ERROR".
            JSONArray countryList = new JSONArray();
            try {
                for (String countryName : countryArrayList) {
                    JSONObject jSONObjectCountryList = new JSONObject();
                    jSONObjectCountryList.put("countryname", countryName);
                    jSONObjectCountryList.put("time1", time1);
                    jSONObjectCountryList.put("time2", time2);

                    countryList.put(jSONObjectCountryList);
                }
            } catch (JSONException e) {
                // A JSONException ends the loop, but the entries added before it stay in
                // countryList and are still sent; the method carries on.
                e.printStackTrace();
            }

            String userNameStr = CommonUtility.getUserName(userDetail.getUsername());
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("username", userNameStr);
            jSONObject.put("appId", userDetail.getAppId());
            jSONObject.put("countryList", countryList);
            String payload = jSONObject.toString();
            String payLoadkey = CryptLib.SHA256(mRandKey, 32);
            CryptLib _crypt = new CryptLib();
            payload = _crypt.encrypt(payload, payLoadkey);

            Properties systemSettings = System.getProperties();
            checkProxy cp = new checkProxy();
            String[] psettings = new String[2];
            psettings = cp.getProxySettings();
            if (psettings[0].equals("") || psettings[1].equals("")) {
            } else {
                System.out.println("found https proxy");

                systemSettings.put("proxySet", "true");
                systemSettings.put("http.proxyHost", psettings[0]);
                systemSettings.put("http.proxyPort", psettings[1]);
                systemSettings.put("https.proxyHost", psettings[0]);
                systemSettings.put("https.proxyPort", psettings[1]);

            }

            System.out.println("using https");
            url = Constants.SERVER_IP + "/mfid/requestSession_addNewCountry.action?";

            String urlParameters = "challengeResponse=" + URLEncoder.encode(challengeResponse, "UTF-8") + "&payload=" + URLEncoder.encode(payload, "UTF-8") + "&deviceId=" + HardwareAddress.getMacAddress();

            System.out.println("\nSending 'GET' request to URL : " + url);

            StringBuffer response = new StringBuffer();
            try {
                URL obj = new URL(url);

                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                TrustModifier.relaxHostChecking(con);

                con.setConnectTimeout(120000);
                con.setReadTimeout(120000);

                con.setDoOutput(true);
                con.setRequestMethod("POST");

                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));

                String inputLine;

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println(response.toString());
                //check for error
                String respVal = response.toString();
                // These checks are case-sensitive, unlike those in updateCountryPolicy. All nine
                // known texts map to the same generic message.
                if (respVal.contains("Please enter username")) {
                    return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
                } else if (respVal.contains("Please enter application Id")) {
                    return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
                } else if (respVal.contains("device id is empty")) {
                    return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
                } else if (respVal.contains("Please enter challenge")) {
                    return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
                } else if (respVal.contains("User is not associated to PushToken")) {
                    return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
                } else if (respVal.contains("Device not registered")) {
                    return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
                } else if (respVal.contains("error")) {
                    return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
                } else if (respVal.contains("Decryption failed")) {
                    return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
                } else if (respVal.contains("Get Request Not Allowed")) {
                    return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
                } else {
                    return respVal;
                }
            } catch (Exception e) {
                // The dialog has a null parent and blocks the calling thread until dismissed, so
                // this method does not return promptly when the network is down. In this class,
                // only this method and updateIP open dialogs.
                JOptionPane.showMessageDialog(null, "Cannot connect to Nimbuskey Server. Please check your network connectivity and try again. If the issue persists, please contact your system administrator.");
                System.out.println(e.toString());
                return "ERROR";
            }

        } catch (Exception ex) {
            return "ERROR";
        }
    }

    /**
     * Updates one existing country rule with a one-element countryList carrying countryname,
     * time1, time2 and ucmId, sent with username and appId. The reply is matched
     * case-insensitively against the known errors, all mapped to the generic message, and
     * otherwise returned raw.
     */
    public String updateCountryPolicy(UserDetail userDetail, String countryName, String time1, String time2, String ucmId) {
        try {

            String url = "";

            String machineID = HardwareAddress.getMacAddress();
            userDetail.setsIP(Constants.SERVER_IP);
            publicKey = userDetail.getPubKey();
            String[] pubKey = publicKey.split(",");


            String mRandKey = LckRandom.createLckPass(16, null);
            KeyGeneration kg = new KeyGeneration();
            byte[] encB = kg.RSAEncrypt(mRandKey, userDetail.getPubKey());

            String challengeResponse = encoder.encodeToString(encB);
            System.out.println("challengeResponse=======" + challengeResponse);

            JSONObject jSONObjectCountryList = new JSONObject();
            jSONObjectCountryList.put("countryname", countryName);
            jSONObjectCountryList.put("time1", time1);
            jSONObjectCountryList.put("time2", time2);
            // ucmId is the field that submitAddCountry's entries do not carry. The single entry is
            // still wrapped in an array so the payload keeps the same countryList shape.
            jSONObjectCountryList.put("ucmId", ucmId);
            JSONArray countryList = new JSONArray();
            countryList.put(jSONObjectCountryList);

            String userNameStr = CommonUtility.getUserName(userDetail.getUsername());
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("username", userNameStr);
            jSONObject.put("appId", userDetail.getAppId());
            jSONObject.put("countryList", countryList);
            String payload = jSONObject.toString();
            String payLoadkey = CryptLib.SHA256(mRandKey, 32);
            CryptLib _crypt = new CryptLib();
            payload = _crypt.encrypt(payload, payLoadkey);

            Properties systemSettings = System.getProperties();
            checkProxy cp = new checkProxy();
            String[] psettings = new String[2];
            psettings = cp.getProxySettings();
            if (psettings[0].equals("") || psettings[1].equals("")) {
            } else {
                System.out.println("found https proxy");

                systemSettings.put("proxySet", "true");
                systemSettings.put("http.proxyHost", psettings[0]);
                systemSettings.put("http.proxyPort", psettings[1]);
                systemSettings.put("https.proxyHost", psettings[0]);
                systemSettings.put("https.proxyPort", psettings[1]);

            }

            System.out.println("using https");
            url = Constants.SERVER_IP + "/mfid/requestSession_updateCountryDetails.action?";

            String urlParameters = "challengeResponse=" + URLEncoder.encode(challengeResponse, "UTF-8") + "&payload=" + URLEncoder.encode(payload, "UTF-8") + "&deviceId=" + HardwareAddress.getMacAddress();

            System.out.println("\nSending 'GET' request to URL : " + url);

            StringBuffer response = new StringBuffer();
            try {
                URL obj = new URL(url);

                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                TrustModifier.relaxHostChecking(con);

                con.setConnectTimeout(120000);
                con.setReadTimeout(120000);

                con.setDoOutput(true);
                con.setRequestMethod("POST");

                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println(response.toString());

                //check for error
                String respVal = response.toString();
                if (respVal.toLowerCase().contains("Please enter username".toLowerCase())) {
                    return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
                } else if (respVal.toLowerCase().contains("Please enter application Id".toLowerCase())) {
                    return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
                } else if (respVal.toLowerCase().contains("device id is empty".toLowerCase())) {
                    return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
                } else if (respVal.toLowerCase().contains("Please enter challenge".toLowerCase())) {
                    return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
                } else if (respVal.toLowerCase().contains("User is not associated to PushToken".toLowerCase())) {
                    return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
                } else if (respVal.toLowerCase().contains("Device not registered".toLowerCase())) {
                    return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
                } else if (respVal.toLowerCase().contains("error".toLowerCase())) {
                    return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
                } else if (respVal.toLowerCase().contains("Decryption failed".toLowerCase())) {
                    return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
                } else if (respVal.toLowerCase().contains("Get Request Not Allowed".toLowerCase())) {
                    return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
                } else {
                    return respVal;
                }

            } catch (Exception e) {
                System.out.println(e.toString());
                return "ERROR";
            }

        } catch (Exception ex) {
            return "ERROR";
        }
    }

    /**
     * Deletes one managed policy item, with type choosing the identifier sent: COUNTRY_DECISION
     * sends ucmId, ACTIVATED_DEVICES sends value as deviceId, WIFI_DEVICES sends value as bssid,
     * and DEVICE_DECISION sends value as Ip. The raw reply is returned without error mapping or
     * decryption, so callers must read server error texts themselves.
     */
    public String deleteCountry(UserDetail userDetail, String ucmId, String type, String value) {
        try {

            String url = "";
            String machineID = HardwareAddress.getMacAddress();
            if (!Constants.SERVER_IP.isEmpty()) {
                userDetail.setsIP(Constants.SERVER_IP);
            } else {
                userDetail.getUsername();
            }

            publicKey = userDetail.getPubKey();
            String[] pubKey = publicKey.split(",");


            String mRandKey = LckRandom.createLckPass(16, null);
            KeyGeneration kg = new KeyGeneration();
            byte[] encB = kg.RSAEncrypt(mRandKey, userDetail.getPubKey());
            String challengeResponse = encoder.encodeToString(encB);
            System.out.println("challengeResponse=======" + challengeResponse);

            String userNameStr = CommonUtility.getUserName(userDetail.getUsername());
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("username", userNameStr);
            jSONObject.put("appId", userDetail.getAppId());
            // type is compared ignoring case, but the JSON gets the constant's own spelling, so a
            // lower-case form of COUNTRY_DECISION still sends the constant's text. A type matching
            // none of the four adds no type field, and only username and appId are sent. A null
            // type throws here, and the method returns "ERROR".
            if (type.equalsIgnoreCase(Constants.COUNTRY_DECISION)) {
                jSONObject.put("type", Constants.COUNTRY_DECISION);
                jSONObject.put("ucmId", ucmId);
            } else if (type.equalsIgnoreCase(Constants.ACTIVATED_DEVICES)) {
                jSONObject.put("type", Constants.ACTIVATED_DEVICES);
                jSONObject.put("deviceId", value);
            } else if (type.equalsIgnoreCase(Constants.WIFI_DEVICES)) {
                jSONObject.put("type", Constants.WIFI_DEVICES);
                jSONObject.put("bssid", value);
            } else if (type.equalsIgnoreCase(Constants.DEVICE_DECISION)) {
                jSONObject.put("type", Constants.DEVICE_DECISION);
                jSONObject.put("Ip", value);
            }

            String payload = jSONObject.toString();

            String payLoadkey = CryptLib.SHA256(mRandKey, 32);
            CryptLib _crypt = new CryptLib();
            payload = _crypt.encrypt(payload, payLoadkey);

            Properties systemSettings = System.getProperties();
            checkProxy cp = new checkProxy();
            String[] psettings = new String[2];
            psettings = cp.getProxySettings();
            if (psettings[0].equals("") || psettings[1].equals("")) {
            } else {
                System.out.println("found https proxy");

                systemSettings.put("proxySet", "true");
                systemSettings.put("http.proxyHost", psettings[0]);
                systemSettings.put("http.proxyPort", psettings[1]);
                systemSettings.put("https.proxyHost", psettings[0]);
                systemSettings.put("https.proxyPort", psettings[1]);

            }

            System.out.println("using https");

            url = Constants.SERVER_IP + "/mfid/requestSession_deleteManagePolicies.action?";

            String urlParameters = "challengeResponse=" + URLEncoder.encode(challengeResponse, "UTF-8") + "&payload=" + URLEncoder.encode(payload, "UTF-8") + "&deviceId=" + HardwareAddress.getMacAddress();

            System.out.println("\nSending 'GET' request to URL : " + url);

            StringBuffer response = new StringBuffer();
            try {
                URL obj = new URL(url);

                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                TrustModifier.relaxHostChecking(con);

                con.setConnectTimeout(120000);
                con.setReadTimeout(120000);

                con.setDoOutput(true);
                con.setRequestMethod("POST");

                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println(response.toString());

                // The body goes back unchanged, with no check for known error texts.
                return response.toString();

            } catch (Exception e) {
                System.out.println(e.toString());
                return "ERROR";
            }

        } catch (Exception ex) {
            return "ERROR";
        }
    }

    /**
     * Sets attributeKey to attributeValue for the account identified by userDetail's email, using
     * the same challenge and encrypted-payload scheme. Known errors come back prefixed with
     * "Error: ", "Device not registered" becomes the user-defined constant, and the daily-limit
     * text gets its own message. Other replies are returned raw.
     */
    public String updateUserPopImap(UserDetail userDetail, String attributeKey, String attributeValue) {
        try {

            String url = "";
            String machineID = HardwareAddress.getMacAddress();
            if (!Constants.SERVER_IP.isEmpty()) {
                userDetail.setsIP(Constants.SERVER_IP);

            } else {
                userDetail.getUsername();
            }

            publicKey = userDetail.getPubKey();

            String[] pubKey = publicKey.split(",");

            String mRandKey = LckRandom.createLckPass(16, null);
            KeyGeneration kg = new KeyGeneration();
            byte[] encB = kg.RSAEncrypt(mRandKey, userDetail.getPubKey());
            String challengeResponse = encoder.encodeToString(encB);
            System.out.println("challengeResponse=======" + challengeResponse);

            JSONObject jSONObject = new JSONObject();
            jSONObject.put("emaiId", userDetail.getEmail());
            jSONObject.put("attributeKey", attributeKey);
            jSONObject.put("attributeValue", attributeValue);
            String payload = jSONObject.toString();
            String payLoadkey = CryptLib.SHA256(mRandKey, 32);
            CryptLib _crypt = new CryptLib();
            payload = _crypt.encrypt(payload, payLoadkey);

            Properties systemSettings = System.getProperties();
            checkProxy cp = new checkProxy();
            String[] psettings = new String[2];
            psettings = cp.getProxySettings();
            if (psettings[0].equals("") || psettings[1].equals("")) {
            } else {
                System.out.println("found https proxy");

                systemSettings.put("proxySet", "true");
                systemSettings.put("http.proxyHost", psettings[0]);
                systemSettings.put("http.proxyPort", psettings[1]);
                systemSettings.put("https.proxyHost", psettings[0]);
                systemSettings.put("https.proxyPort", psettings[1]);

            }

            System.out.println("using https");
            url = Constants.SERVER_IP + "/mfid/requestSession_updateUserPopImap.action?";

            String urlParameters = "challengeResponse=" + URLEncoder.encode(challengeResponse, "UTF-8") + "&payload=" + URLEncoder.encode(payload, "UTF-8") + "&deviceId=" + HardwareAddress.getMacAddress();

            System.out.println("\nSending 'GET' request to URL : " + url);
            StringBuffer response = new StringBuffer();
            try {
                URL obj = new URL(url);

                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                TrustModifier.relaxHostChecking(con);

                con.setConnectTimeout(120000);
                con.setReadTimeout(120000);

                con.setDoOutput(true);
                con.setRequestMethod("POST");

                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println(response.toString());

                //check for error
                String respVal = response.toString();

                // Case-sensitive, first match wins. The broad "error" branch comes before
                // "Decryption failed", "Get Request Not Allowed" and the limit check, so those
                // fire only for replies without lowercase "error".
                if (respVal.contains("Please enter username")) {
                    return "Error: Please enter username";
                } else if (respVal.contains("Please enter application Id")) {
                    return "Error: Please enter application Id";
                } else if (respVal.contains("device id is empty")) {
                    return "Error: Device id is empty";
                } else if (respVal.contains("Please enter challenge")) {
                    return "Error: Please enter challenge";
                } else if (respVal.contains("User is not associated to PushToken")) {
                    return "Error: User is not associated to PushToken";
                } else if (respVal.contains("Device not registered")) {
                    return Constants.USER_DEFINED_MSG_DEVICE_NOT_REGISTERED;
                } else if (respVal.contains("error")) {
                    return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
                } else if (respVal.contains("Decryption failed")) {
                    return "Error: Decryption failed";
                } else if (respVal.contains("Get Request Not Allowed")) {
                    return "Error: Get Request Not Allowed";
                } else if (respVal.contains("Limit exceeded for API request")) {
                    return "Error: Limit exceeded for maximum number of requests in a Day";
                } else {
                    return respVal;
                }

            } catch (Exception e) {
                System.out.println(e.toString());
                return "ERROR";
            }

        } catch (Exception ex) {
            return "ERROR";
        }
    }

    /**
     * Fetches the application list. It gets the server public key, sends only an RSA-wrapped
     * session key as the challenge, and decrypts a 200 reply with that session key. Failures are
     * mixed: null when the key fetch gave "ERROR", when the status is not 200, or on an exception,
     * but "ERROR" when RSA encryption fails. Callers must handle both.
     */
    public String getApplicationList(String serverIP) {
        try {
            // serverIP is replaced by Constants.SERVER_IP, as in getQRCodeNew.
            serverIP = Constants.SERVER_IP;
            String AESKey = nextSessionId();
            String url = "";
            UserDetail ud = new UserDetail();
            ud.setsIP(serverIP);
           
            // The fetched text is also stored in the publicKey field before it is checked.
            publicKey = getPublicKey(ud);
            // The comparison ignores case, so a reply of "error" or "Error" from getPublicKey also
            // stops here with null.
            if (publicKey.equalsIgnoreCase("ERROR")) {
                return null;
            }

            String[] pubKey = publicKey.split(",");

            EncryptionUtility eu = new EncryptionUtility();
            byte[] encChall = null;
            try {
                // As in getQRCodeNew, the last comma-separated part is the key. An RSA failure
                // here returns "ERROR", not null.
                encChall = eu.RSAEncrypt(AESKey, pubKey[pubKey.length - 1]);
            } catch (Exception ex) {
                System.out.println("Encryptin failed" + ex.getMessage());

                return "ERROR";

            }
            String eC = encoder.encodeToString(encChall);

            Properties systemSettings = System.getProperties();
            checkProxy cp = new checkProxy();
            String[] psettings = new String[2];
            psettings = cp.getProxySettings();
            if (psettings[0].equals("") || psettings[1].equals("")) {
            } else {
                System.out.println("found https proxy");

                systemSettings.put("proxySet", "true");
                systemSettings.put("http.proxyHost", psettings[0]);
                systemSettings.put("http.proxyPort", psettings[1]);
                systemSettings.put("https.proxyHost", psettings[0]);
                systemSettings.put("https.proxyPort", psettings[1]);

            }
            System.out.println("using https");
            // Only the challenge is sent, with no payload, so the reply can be decrypted only with
            // the session key inside that challenge.
            url = serverIP + "/mfid/otp_getApplicationList.action?";
            String urlParameters = "challenge=" + URLEncoder.encode(eC, "UTF-8");
            System.out.println("\nSending 'GET' request to URL : " + url);
            StringBuffer response = new StringBuffer();
            try {
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                TrustModifier.relaxHostChecking(con);
                con.setConnectTimeout(120000);
                con.setReadTimeout(120000);
                con.setDoOutput(true);
                con.setRequestMethod("POST");
                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);
                // Only status 200 has its body read. Any other status returns null without opening
                // the input stream, so the IOException that getInputStream raises for error
                // statuses is never reached.
                if (responseCode == 200) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    String inputLine;
                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                    in.close();
                    System.out.println(response.toString());
                    //check for error
                    String respVal = response.toString();
                    // Same case-sensitive list and generic message as submitAddCountry. A 200
                    // reply containing none of these texts is decrypted.
                    if (respVal.contains("Please enter username")) {
                        return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
                    } else if (respVal.contains("Please enter application Id")) {
                        return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
                    } else if (respVal.contains("device id is empty")) {
                        return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
                    } else if (respVal.contains("Please enter challenge")) {
                        return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
                    } else if (respVal.contains("User is not associated to PushToken")) {
                        return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
                    } else if (respVal.contains("Device not registered")) {
                        return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
                    } else if (respVal.contains("error")) {
                        return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
                    } else if (respVal.contains("Decryption failed")) {
                        return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
                    } else if (respVal.contains("Get Request Not Allowed")) {
                        return "Error: Unfortunately we could not process your request. Please try again. If the issue persists, please contact support.";
                    } else {
                        //decrpt it
                        System.out.println("======respVal====" + respVal);

                        return decryptAES(respVal, AESKey);
                    }
                } else {
                    return null;
                }
            } catch (Exception e) {
                System.out.println(e.toString());
                return null;
            }

        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Fetches the server public key text with an empty POST to the getPublicKey action at
     * Constants.SERVER_IP. The whole body is returned with lines joined and no separators, and
     * callers split it on commas and use the last part. Any failure, including an error status,
     * returns "ERROR".
     */
    public String getPublicKey(UserDetail userDetail) {
        try {
            String AESKey = nextSessionId();

            String url = "";
            String machineID = getMacAddress();

            Properties systemSettings = System.getProperties();
            checkProxy cp = new checkProxy();
            String[] psettings = new String[2];
            psettings = cp.getProxySettings();
            if (psettings[0].equals("") || psettings[1].equals("")) {
            } else {
                System.out.println("found https proxy");

                systemSettings.put("proxySet", "true");
                systemSettings.put("http.proxyHost", psettings[0]);
                systemSettings.put("http.proxyPort", psettings[1]);
                systemSettings.put("https.proxyHost", psettings[0]);
                systemSettings.put("https.proxyPort", psettings[1]);

            }
            System.out.println("using https");
            url = Constants.SERVER_IP + "/mfid/requestSession_getPublicKey.action?";

            // An empty body is still written, so the request goes out as POST with zero-length
            // content.
            String urlParameters = "";
            System.out.println("\nSending 'GET' request to URL : " + url);

            StringBuffer response = new StringBuffer();
            try {
                URL obj = new URL(url);

                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                TrustModifier.relaxHostChecking(con);

                con.setConnectTimeout(120000);
                con.setReadTimeout(120000);

                con.setDoOutput(true);
                con.setRequestMethod("POST");
                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println(response.toString());

                return response.toString();

            } catch (Exception e) {
                System.out.println(e.toString());
                return "ERROR";
            }

        } catch (Exception ex) {
            return "ERROR";
        }
    }

    /**
     * Returns server time in whole seconds, or 0 on any failure. The time address is first
     * resolved through XBillDnsSrvResolver.getServerTimeDNSURL, a plain GET is sent, and the body
     * must be a decimal millisecond count.
     */
    public int clockTime() {

        try {
            DBUtility dbu = new DBUtility();

            String[] getval = dbu.selectDetail();

            String turl = "http://time.nimbuskey.example/ntp/ServerTime";
            // The address actually requested is whatever string the resolver returns for the fixed
            // time address.
            String url = XBillDnsSrvResolver.getServerTimeDNSURL(turl);

            Properties systemSettings = System.getProperties();
            checkProxy cp = new checkProxy();
            String[] psettings = new String[2];
            psettings = cp.getProxySettings();
            if (psettings[0].equals("") || psettings[1].equals("")) {
            } else {
                System.out.println("found http proxy");

                systemSettings.put("proxySet", "true");
                systemSettings.put("http.proxyHost", psettings[0]);
                systemSettings.put("http.proxyPort", psettings[1]);
                systemSettings.put("https.proxyHost", psettings[0]);
                systemSettings.put("https.proxyPort", psettings[1]);

            }
            System.out.println("using http");

            System.out.println("\nSending 'GET' request to URL : " + url);
            StringBuffer response = new StringBuffer();
            try {
                URL obj = new URL(url);

                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                TrustModifier.relaxHostChecking(con);

                con.setConnectTimeout(120000);
                con.setReadTimeout(120000);

                con.setDoOutput(true);
                // No body is written, so the request stays a GET even with setDoOutput(true);
                // getResponseCode is what sends it.
                con.setRequestMethod("GET");
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);
                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println(response.toString());
                String respVal = response.toString();
                // Integer division truncates, so a reply of 5999 gives 5 seconds. The cast to int
                // keeps only the low 32 bits, so second counts above 2147483647 would wrap. A body
                // with spaces or a decimal point fails parseLong and gives 0, the same value as
                // every other failure.
                try {
                    // server time in milliseconds, returned as seconds
                    Long tm = Long.parseLong(respVal) / 1000;
                    return (int) tm.longValue();
                } catch (Exception ex) {
                    return 0;
                }

            } catch (Exception e) {
                System.out.println(e.toString());
                return 0;
            }

        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Looks up this machine's public IP. A lookup URL from DBUtility.getPublicIP is passed through
     * XBillDnsSrvResolver.getPublicIPAddress, a GET is sent, and the JSON field "query" of the
     * reply is returned. The result is "ERROR" if the stored URL lacks "http", the request fails,
     * or the reply is not JSON with that field.
     */
    public String getPublicIP() {

        try {
            DBUtility dbu = new DBUtility();
            String[] getval = dbu.selectDetail();
            String pip = dbu.getPublicIP();
            if (pip.contains("http") == false) {
                return "ERROR";
            }
            String url = "";
            // The http and https branches apply the same proxy properties and assign the same url;
            // only their log lines differ.
            if (pip.contains("http://")) {
                Properties systemSettings = System.getProperties();
                checkProxy cp = new checkProxy();
                String[] psettings = new String[2];
                psettings = cp.getProxySettings();
                if (psettings[0].equals("") || psettings[1].equals("")) {
                } else {
                    System.out.println("found http proxy");

                    systemSettings.put("proxySet", "true");
                    systemSettings.put("http.proxyHost", psettings[0]);
                    systemSettings.put("http.proxyPort", psettings[1]);
                    systemSettings.put("https.proxyHost", psettings[0]);
                    systemSettings.put("https.proxyPort", psettings[1]);

                }
                System.out.println("using http");
                url = pip;
            } else {
                Properties systemSettings = System.getProperties();
                checkProxy cp = new checkProxy();
                String[] psettings = new String[2];
                psettings = cp.getProxySettings();
                if (psettings[0].equals("") || psettings[1].equals("")) {
                } else {
                    System.out.println("found https proxy");

                    systemSettings.put("proxySet", "true");
                    systemSettings.put("http.proxyHost", psettings[0]);
                    systemSettings.put("http.proxyPort", psettings[1]);
                    systemSettings.put("https.proxyHost", psettings[0]);
                    systemSettings.put("https.proxyPort", psettings[1]);

                }
                System.out.println("using https");
                url = pip;
            }

            System.out.println("\nSending 'GET' request to URL : " + url);
            StringBuffer response = new StringBuffer();
            try {
                // The stored address is rewritten by the resolver before connecting, so the host
                // contacted is the resolver's output.
                URL obj = new URL(XBillDnsSrvResolver.getPublicIPAddress(url));
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                TrustModifier.relaxHostChecking(con);
                con.setDoOutput(true);
                con.setRequestMethod("GET");

                // The timeouts are set after setRequestMethod but before getResponseCode opens the
                // connection, so they still apply.
                con.setConnectTimeout(120000);
                con.setReadTimeout(120000);
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);
                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println(response.toString());

                String respVal = response.toString();
                try {
                    org.json.JSONObject jo = new org.json.JSONObject(respVal);
                    return jo.getString("query");
                } catch (Exception ex) {
                    return "ERROR";
                }

            } catch (Exception e) {
                System.out.println(e.toString());
                return "ERROR";
            }

        } catch (Exception ex) {
            return "ERROR";
        }
    }

    /**
     * Reports the device's IP and Wi-Fi details and returns a status code: 1 for a reply
     * containing "success_0", 2 for "success_1", 3 for "Device not registered", and 0 for anything
     * else or any failure. The first stored UserDetail supplies license id, public key, port and
     * SSL flag, and the host is Constants.SERVER_IP_DOMAIN.
     */
    public int updateIP(String ip, String ssid, String bssid, String ipFlag, String bssidFlag, boolean alertFlag) {
        try {
            DBUtility dbu = new DBUtility();
            String[] getval = dbu.selectDetail();
            // Only element 0 of the stored users is used. An empty list throws
            // IndexOutOfBoundsException and the method returns 0.
            List<UserDetail> userList = dbu.fetchAllUserDetail();
            String li = userList.get(0).getLicenseId();
            String dId = HardwareAddress.getMacAddress();
            String pubKey = userList.get(0).getPubKey();
            String AESKey = nextSessionId();
            String sflag = userList.get(0).getUseSSL();
            String url = "";
            String server = Constants.SERVER_IP_DOMAIN;
            String port = userList.get(0).getsPort();

            org.json.JSONObject jo = new org.json.JSONObject();
            jo.put("ip", ip);
            jo.put("ipType", ipFlag);
            jo.put("bssid", bssid);
            jo.put("ssid", ssid);
            jo.put("bssidFlag", bssidFlag);
            String payload = jo.toString();

            EncryptionUtility eu = new EncryptionUtility();
            byte[] encChall = null;
            try {
                encChall = eu.RSAEncrypt(AESKey, pubKey);
            } catch (Exception ex) {
                System.out.println("Encryptin failed" + ex.getMessage());

                return 0;

            }
            String eC = encoder.encodeToString(encChall);
            // The payload is encrypted with the same session key carried in the challenge.
            // encryptAES reports failure as "ERROR", which the next test catches by looking for
            // "error" in any case.
            String encPayload = encryptAES(payload, AESKey);

            if (encPayload.toLowerCase().contains("error")) {
                return 0;
            }
            // Same rule as pullNotifications: any '0' in the user's SSL flag selects http. The URL
            // is built from that scheme, SERVER_IP_DOMAIN and the stored port.
            if (sflag.contains("0")) {
                //http

                Properties systemSettings = System.getProperties();
                checkProxy cp = new checkProxy();
                String[] psettings = new String[2];
                psettings = cp.getProxySettings();
                if (psettings[0].equals("") || psettings[1].equals("")) {
                } else {
                    System.out.println("found http proxy");

                    systemSettings.put("proxySet", "true");
                    systemSettings.put("http.proxyHost", psettings[0]);
                    systemSettings.put("http.proxyPort", psettings[1]);
                    systemSettings.put("https.proxyHost", psettings[0]);
                    systemSettings.put("https.proxyPort", psettings[1]);

                }

                System.out.println("using http");
                url = "http://" + server + ":" + port + "/mfid/requestSession_updateDeviceIpNew.action?";

            } else {
                //https

                Properties systemSettings = System.getProperties();
                checkProxy cp = new checkProxy();
                String[] psettings = new String[2];
                psettings = cp.getProxySettings();
                if (psettings[0].equals("") || psettings[1].equals("")) {
                } else {
                    System.out.println("found https proxy");

                    systemSettings.put("proxySet", "true");
                    systemSettings.put("http.proxyHost", psettings[0]);
                    systemSettings.put("http.proxyPort", psettings[1]);
                    systemSettings.put("https.proxyHost", psettings[0]);
                    systemSettings.put("https.proxyPort", psettings[1]);

                }

                System.out.println("using https");
                url = "https://" + server + ":" + port + "/mfid/requestSession_updateDeviceIpNew.action?";

            }

            // li and deviceId are appended unencoded, while the challenge and the encrypted
            // payload are URL-encoded.
            String urlParameters = "li=" + li + "&deviceId=" + dId + "&challengeResponse=" + URLEncoder.encode(eC, "UTF-8") + "&payload=" + URLEncoder.encode(encPayload, "UTF-8");

            System.out.println("\nSending 'GET' request to URL : " + url);

            StringBuffer response = new StringBuffer();
            try {
                URL obj = new URL(url);

                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                TrustModifier.relaxHostChecking(con);

                con.setConnectTimeout(120000);
                con.setReadTimeout(120000);

                con.setDoOutput(true);
                con.setRequestMethod("POST");
                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println("updateIP response =====          " + response.toString());
                //check for error
                String respVal = response.toString();
                // "success_0" is tested before "success_1", so a reply containing both returns 1.
                if (respVal.contains("success_0")) {
                    return 1;
                } else if (respVal.contains("success_1")) {
                    return 2;
                } else if (respVal.contains("Device not registered")) {
                    return 3;
                } else {
                    // With alertFlag true, any unrecognised reply is shown in a blocking dialog
                    // that includes the raw reply text. With false, the method just returns 0.
                    if (alertFlag == true) {
                        JOptionPane.showMessageDialog(null, "Not able to update IP due to '" + respVal + "'");
                    }
                    return 0;
                }

            } catch (Exception e) {
                System.out.println(e.toString());
                return 0;
            }

        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Sends a decision for an IP, with the same first-user, session-key and encrypted-payload
     * setup as updateIP but a payload of ip and decision only. It returns 1 on success, 2 if the
     * user is not associated to PushToken, 3 if the device is not registered, 4 on RequestTimeOut,
     * and 0 for anything else or any failure.
     */
    public int updateDecision(String ip, String decision, String appIDD) {
        try {
            DBUtility dbu = new DBUtility();
            String[] getval = dbu.selectDetail();
            List<UserDetail> userDetails = dbu.fetchAllUserDetail();
            String li = userDetails.get(0).getLicenseId();
            String dId = HardwareAddress.getMacAddress();
            String pubKey = userDetails.get(0).getPubKey();
            String AESKey = nextSessionId();
            String sflag = userDetails.get(0).getUseSSL();
            String url = "";
            String server = Constants.SERVER_IP_DOMAIN;
            String port = userDetails.get(0).getsPort();

            org.json.JSONObject jo = new org.json.JSONObject();
            jo.put("ip", ip);
            jo.put("decision", decision);
            String payload = jo.toString();

            EncryptionUtility eu = new EncryptionUtility();
            byte[] encChall = null;
            try {
                encChall = eu.RSAEncrypt(AESKey, pubKey);
            } catch (Exception ex) {
                System.out.println("Encryptin failed" + ex.getMessage());

                return 0;

            }
            String eC = encoder.encodeToString(encChall);
            String encPayload = encryptAES(payload, AESKey);

            if (encPayload.toLowerCase().contains("error")) {
                return 0;
            }
            if (sflag.contains("0")) {
                //http

                Properties systemSettings = System.getProperties();
                checkProxy cp = new checkProxy();
                String[] psettings = new String[2];
                psettings = cp.getProxySettings();
                if (psettings[0].equals("") || psettings[1].equals("")) {
                } else {
                    System.out.println("found http proxy");

                    systemSettings.put("proxySet", "true");
                    systemSettings.put("http.proxyHost", psettings[0]);
                    systemSettings.put("http.proxyPort", psettings[1]);
                    systemSettings.put("https.proxyHost", psettings[0]);
                    systemSettings.put("https.proxyPort", psettings[1]);

                }

                System.out.println("using http");
                url = "http://" + server + ":" + port + "/mfid/requestSession_updateDeviceDecisionIpNew.action?";

            } else {
                //https

                Properties systemSettings = System.getProperties();
                checkProxy cp = new checkProxy();
                String[] psettings = new String[2];
                psettings = cp.getProxySettings();
                if (psettings[0].equals("") || psettings[1].equals("")) {
                } else {
                    System.out.println("found https proxy");

                    systemSettings.put("proxySet", "true");
                    systemSettings.put("http.proxyHost", psettings[0]);
                    systemSettings.put("http.proxyPort", psettings[1]);
                    systemSettings.put("https.proxyHost", psettings[0]);
                    systemSettings.put("https.proxyPort", psettings[1]);

                }

                System.out.println("using https");
                url = "https://" + server + ":" + port + "/mfid/requestSession_updateDeviceDecisionIpNew.action?";

            }

            // deviceId is appended unencoded, while the challenge and payload are URL-encoded.
            String urlParameters = "&deviceId=" + dId + "&challengeResponse=" + URLEncoder.encode(eC, "UTF-8") + "&payload=" + URLEncoder.encode(encPayload, "UTF-8");

            System.out.println("\nSending 'GET' request to URL : " + url);

            StringBuffer response = new StringBuffer();
            try {
                URL obj = new URL(url);

                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                TrustModifier.relaxHostChecking(con);

                con.setConnectTimeout(120000);
                con.setReadTimeout(120000);

                con.setDoOutput(true);
                con.setRequestMethod("POST");
                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println(response.toString());

                //check for error
                String respVal = response.toString();
                // The reply is lowercased but Constants.SUCCESS is used as it stands, so the
                // constant must be lowercase to match. Checks run in order, so a reply holding
                // both the success text and "RequestTimeOut" returns 1.
                if (respVal.toLowerCase().contains(Constants.SUCCESS)) {
                    return 1;
                } else if (respVal.toLowerCase().contains("User is not associated to PushToken".toLowerCase())) {
                    return 2;
                } else if (respVal.toLowerCase().contains("Device not registered".toLowerCase())) {
                    return 3;
                } else if (respVal.toLowerCase().contains("RequestTimeOut".toLowerCase())) {
                    return 4;
                } else {
                    return 0;
                }

            } catch (Exception e) {
                System.out.println(e.toString());
                return 0;
            }

        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Runs decryptAES once on a fixed ciphertext and key and prints the result, which is "ERROR"
     * if decryption throws; it makes no network call.
     */
    public static void main(String[] args) {
        WebServices ws = new WebServices();
        try {
            System.out.println(ws.decryptAES("ORcHnul/t5AC6b5pPLj43zwQMARZvnkRLJj+mgHJLkOzTuilQDCOl3TZGRqM/Ef9XOYKSWV24s9UEtY58vuPx1B1Jc+4nxFNTMVcSj+fyNgjBVHoprhejT8v7s/7b8R7bs6AVrlEAp5ykTwaTDGKHViayCl2dCbYFuSyABhgTWxTPgvb711UEY7cS4Dab6MOOER6Gw1hPKHq+ymukzBHO2I4S+zG0VU8/vCEWuFy1Lm4FVujpsLb2+CoWI4MFM26", "eojyjctgbbpizrdp"));
        } catch (Exception ex) {

        }

    }
}
