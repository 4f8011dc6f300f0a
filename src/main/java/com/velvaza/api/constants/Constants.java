/*
 * Holds shared static values read directly by callers: the auth server address, key names for a
 * country decision, activated and wifi device lists and a device decision, accept/deny and
 * trusted/untrusted labels, help option keys, input hints and two separator characters.
 */
package com.velvaza.api.constants;

public class Constants {

    public static String SERVER_IP_DOMAIN = "auth.service.example";
    /**
     * Built once when the class is initialised, so a later assignment to SERVER_IP_DOMAIN leaves
     * this value unchanged.
     */
    public static String SERVER_IP = "https://" + SERVER_IP_DOMAIN;
    public static String SUCCESS = "success";
    public static String ORGANISATION = "KAVACH";
    public static String COUNTRY_DECISION = "countryDecision";
    public static String ACTIVATED_DEVICES = "activatedDevices";
    public static String WIFI_DEVICES = "wifiDevices";
    public static String DEVICE_DECISION = "deviceDecision";
    /**
     * 10 * 1000 evaluates to 10000.
     */
    public static int UPDATE_IP_DELAY = 10 * 1000;
    public static String ACCEPT_DEVICE_DECISION = "accept";
    public static String DENY_DEVICE_DECISION = "deny";
    public static String DEVICE_TRUSTED = "TRUSTED";
    public static String DEVICE_UNTRUSTED = "UNTRUSTED";
    public static String USER_DEFINED_MSG_DEVICE_NOT_REGISTERED = "Your current device is not registered with us."
            + " Please contact your system administrator and register your current device with Auth servers";

    public static boolean TRUE = true;

    public static String HELP_OPTION_WEBMAIL = "webmail";
    public static String HELP_OPTION_IMAP = "imap";
    public static String HELP_OPTION_VIDEO = "gif";
    public static String HELP_OPTION_ADMIN = "admin";
    public static char USER_SEPERATION_EXPR = '_';
    public static String USERNAME_HINT = "example@service.example";
    public static String SERVER_URL_HINT = "Server URL/IP";
    public static char EMAIL_SEPERATION_EXPR = '#';

}
