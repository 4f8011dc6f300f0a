package com.velvaza.api.utility;

import java.net.InetAddress;
import java.net.NetworkInterface;

/** IPv6-server mode: is the address the server sees one of this host's own (no NAT or proxy between)? */
public class FindIpAddress {

    /** True when ip (the public address the server reported) belongs to one of this host's interfaces. */
    public boolean checkIsSecureIPV6Address(String ip) {
        return owner(ip) != null;
    }

    /** Hardware address ('-' separated hex pairs) of the interface that holds ip; "" when none does. */
    public static String getMacAddressIPV6(String ip) {
        try {
            NetworkInterface ni = owner(ip);
            byte[] mac = ni == null ? null : ni.getHardwareAddress();
            return mac == null ? "" : HardwareAddress.format(mac);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** The interface holding the address literal ip (brackets and zone allowed); null otherwise. Never resolves names. */
    static NetworkInterface owner(String ip) {
        if (ip == null) {
            return null;
        }
        String literal = ip.trim().replace("[", "").replace("]", "");
        int zone = literal.indexOf('%');
        if (zone >= 0) {
            literal = literal.substring(0, zone);
        }
        if (!literal.contains(":") && !literal.matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
            return null;
        }
        try {
            return NetworkInterface.getByInetAddress(InetAddress.getByName(literal));
        } catch (Exception e) {
            return null;
        }
    }
}
