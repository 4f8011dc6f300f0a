/*
 * Resolves a server host name to a literal address that the program can use in place of the name,
 * preferring IPv6. getIPAddress gathers every address from getDNSHostAddress, probes the IPv6 ones
 * and then the IPv4 ones with checkServerAPICalling, and returns the first that answers.
 * updateServerIPAddress writes that result into the shared Constants.SERVER_IP and
 * SERVER_IP_DOMAIN fields. The XMPP, public-IP, server-time, route-path and isIPV6Domain methods
 * read SERVER_IP_DOMAIN to choose the address family, so their answers depend on whether that
 * update has already run.
 */
package com.velvaza.api.utility;

import com.velvaza.api.constants.Constants;
import com.velvaza.desktoptoken.page.TrustModifier;
import com.velvaza.desktoptoken.page.checkProxy;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

public class XBillDnsSrvResolver {


    /**
     * Tags returned by checkINetType; every caller compares them with equals.
     */
    public static final String IPV6   = "ipv6";
    public static final String IPV4   = "ipv4";

    /**
     * Command-line check: args[0] is the host name to resolve, and with no argument the array
     * access throws before anything is printed.
     */
    public static void main (String args[])throws Exception{

        final String requestURL = args[0];

        System.out.println("Request DOMAIN URL :::::: "+requestURL);

        System.out.println("Final Response IP Address : "+getIPAddress(requestURL));


    }

    public static void updateServerIPAddress(){

        try{

            System.out.println("::::::::::::::::: [ updateServerIPAddress ] ::::::::::::::::::::::");

            String serverIP = getIPAddress(Constants.SERVER_IP_DOMAIN);

            System.out.println("::::::::::::::::: [ updateServerIPAddress ] ::::::::::::::::::::::, " +
                    "New ServerIP "+serverIP);

            // Must run before the next assignment, because it needs the old domain text to find
            // inside SERVER_IP.
            Constants.SERVER_IP = Constants.SERVER_IP.replace(Constants.SERVER_IP_DOMAIN, serverIP);

            Constants.SERVER_IP_DOMAIN = serverIP;


        }catch(Exception ex){
            ex.printStackTrace();
        }
    }



    /**
     * IPv6 candidates are tried first, wrapped in brackets so they can sit in a URL authority;
     * IPv4 candidates are tried only if none of them answers. Order within a family follows the
     * HashSet, not the resolver. Each failing probe can cost tens of seconds, so many unreachable
     * addresses make this slow.
     */
    public static String getIPAddress(String requestURL){

        try{

            Set<String> allHostAddress = getDNSHostAddress(requestURL);

            System.out.println("All IP Address : "+allHostAddress);

            for(String strHostAddress : allHostAddress){

                if(checkINetType(strHostAddress).equals(IPV6)
                        && checkServerAPICalling("["+strHostAddress+"]")){
                    return "["+strHostAddress+"]";
                }
            }

            for(String strHostAddress : allHostAddress){

                if(checkINetType(strHostAddress).equals(IPV4)
                        &&  checkServerAPICalling(strHostAddress)){
                    return strHostAddress;
                }
            }

        }catch(Exception ex){
            ex.printStackTrace();
        }

        // Reached when no candidate answered or an exception occurred; the caller gets the name
        // back unchanged.
        return requestURL;
    }

    /**
     * Collects textual addresses into a set, which drops duplicates. Each lookup has its own try,
     * so one failing still returns what the other found, and an unresolvable name gives an empty
     * set rather than an exception.
     */
    public static Set<String> getDNSHostAddress(String domainURL){
        Set<String> allHostAddress = new HashSet<String>();
        try{

            try{
                System.out.println(":::::::::: [ START IPV6 ADDRESS SEARCH ] :::::::::::::");
                // getAllByName is static on InetAddress, so this call and the one below perform
                // the same lookup and both return all families; the set absorbs the repeats.
                InetAddress dnsresultIPV6[] = Inet6Address.getAllByName(domainURL);
                for(int i = 0; i < dnsresultIPV6.length; i++){
                    allHostAddress.add(dnsresultIPV6[i].getHostAddress());
                }

                System.out.println(":::::::::: [ END IPV6 ADDRESS SEARCH   ] :::::::::::::");


            }catch(Exception ex){
                ex.printStackTrace();
            }

            try{
                System.out.println(":::::::::: [ START IPV4 ADDRESS SEARCH ] :::::::::::::");
                InetAddress dnsresultIPV4[] = InetAddress.getAllByName(domainURL);
                for(int i = 0; i < dnsresultIPV4.length; i++){
                    allHostAddress.add(dnsresultIPV4[i].getHostAddress());
                }
                System.out.println(":::::::::: [ END IPV4 ADDRESS SEARCH   ] :::::::::::::");

            }catch(Exception ex){
                ex.printStackTrace();
            }

        }catch(Exception ex){
            ex.printStackTrace();
        }

        return allHostAddress;

    }

    /**
     * Probes one address by posting an empty body to the public-key action and reading the whole
     * reply. It returns true only when connecting, sending and reading all succeed, and false on
     * any exception. The scheme is copied from Constants.SERVER_IP, so the caller passes the bare
     * address, bracketed for IPv6.
     */
    public static boolean checkServerAPICalling(String ipAddress){

        try{

            if(Constants.SERVER_IP.contains("https://")){
                ipAddress = "https://"+ipAddress;
            } else {
                ipAddress = "http://"+ipAddress;
            }

            // These are the JVM-wide system properties, so the proxy values set below persist
            // after this call and apply to later connections too.
            Properties systemSettings=System.getProperties();

            checkProxy cp=new checkProxy();
            String psettings[]=new String[2];
            psettings=cp.getProxySettings();
            // Elements 0 and 1 are used as proxy host and port; they are applied only when both
            // are non-empty.
            if(!psettings[0].equals("") && !psettings[1].equals("")){
                System.out.println("found https proxy");
                systemSettings.put("proxySet", "true");
                systemSettings.put("http.proxyHost",psettings[0]);
                systemSettings.put("http.proxyPort",psettings[1]);
                systemSettings.put("https.proxyHost",psettings[0]);
                systemSettings.put("https.proxyPort",psettings[1]);
            }



            String url = ipAddress+"/mfid/requestSession_getPublicKey.action";
            String urlParameters = "";
            System.out.println("\nSending 'GET' request to URL : " + url);
            StringBuffer response = new StringBuffer();


            try {

                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();

                TrustModifier.relaxHostChecking(con);

                // A silent address takes up to 30 s to fail at connect, and one that connects but
                // stalls can wait 30 s on each read.
                con.setConnectTimeout(30000);
                con.setReadTimeout(30000);


                // setDoOutput must precede getOutputStream; the empty parameter string is written,
                // so the request body has zero length.
                con.setDoOutput(true);
                con.setRequestMethod("POST");

                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int responseCode = con.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                // HttpURLConnection throws here for an error status such as 404 or 500, so such
                // replies also end in false.
                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));

                String inputLine;
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print result
                System.out.println(response.toString());

                return true;

            }catch(Exception ex){
                ex.printStackTrace();
            }

        }catch(Exception ex){
            ex.printStackTrace();
        }

        return false;

    }

    /**
     * getByName parses a literal without a DNS query; a name is resolved and its first address
     * classified. A failure or any other address type falls through to IPV4, so callers never
     * receive null.
     */
    public static String checkINetType(final String ip){

        try{

            InetAddress address = InetAddress.getByName(ip);

            if(address instanceof Inet6Address){
                return IPV6;
            }

            if(address instanceof Inet4Address){
                return IPV4;
            }



        }catch(Exception ex){
            ex.printStackTrace();
        }

        return IPV4;
    }

    /**
     * Chooses the family from SERVER_IP_DOMAIN and returns the first address of that family for
     * the XMPP host, bracketed when IPv6, without probing it. If no address of that family exists,
     * the host name is returned.
     */
    public static String getXMPPIPAddress(String xmppServer){

        try{

            // Brackets are stripped so an IPv6 literal such as "[X]" classifies as IPv6.
            final String serverVelvaZaIPAddress = Constants.SERVER_IP_DOMAIN
                    .replace("[","").replace("]","");

            if(checkINetType(serverVelvaZaIPAddress).equals(IPV6)){

                System.out.println(":::::::::: [ START IPV6 XMPP ADDRESS SEARCH ] :::::::::::::");
                InetAddress dnsresultIPV6[] = Inet6Address.getAllByName(xmppServer);
                for(int i = 0; i < dnsresultIPV6.length; i++){
                    if(checkINetType(dnsresultIPV6[i].getHostAddress()).equals(IPV6)){
                        System.out.println(":::::::::: [ END  IPV6 XMPP ADDRESS SEARCH ] ::::::::::::: IPV6 Address : ["+ dnsresultIPV6[i].getHostAddress()+"]");
                        return "["+dnsresultIPV6[i].getHostAddress()+"]";
                    }
                }


            }else{
                System.out.println(":::::::::: [ START IPV4 XMPP ADDRESS SEARCH ] :::::::::::::");
                InetAddress dnsresultIPV4[] = InetAddress.getAllByName(xmppServer);
                for(int i = 0; i < dnsresultIPV4.length; i++){
                    if(checkINetType(dnsresultIPV4[i].getHostAddress()).equals(IPV4)){
                        System.out.println(":::::::::: [ END  IPV4 XMPP ADDRESS SEARCH ] ::::::::::::: IPV4 Address :" + dnsresultIPV4[i].getHostAddress());
                        return dnsresultIPV4[i].getHostAddress();
                    }
                }
            }

        }catch(Exception ex){
            ex.printStackTrace();
        }

        return xmppServer;

    }

    public static String getPublicIPAddress(String publicIPUrl){

        try{

            final String host = getDomainName(publicIPUrl);

            final String serverVelvaZaIPAddress = Constants.SERVER_IP_DOMAIN
                    .replace("[","").replace("]","");

            if(checkINetType(serverVelvaZaIPAddress).equals(IPV6)){

                System.out.println(":::::::::: [ START IPV6 Public IP Address SEARCH ] :::::::::::::");
                InetAddress dnsresultIPV6[] = Inet6Address.getAllByName(host);
                for(int i = 0; i < dnsresultIPV6.length; i++){
                    if(checkINetType(dnsresultIPV6[i].getHostAddress()).equals(IPV6)){

                        String dnsIP =  "["+dnsresultIPV6[i].getHostAddress()+"]";

                        dnsIP = publicIPUrl.replace(host, dnsIP);
                        System.out.println(":::::::::: [ END  IPV6 Public IP Address  SEARCH ] ::::::::::::: IPV6 PublicIPUrl : "+dnsIP);
                        return dnsIP;
                    }
                }


            }else{
                System.out.println(":::::::::: [ START IPV4 Public IP Address SEARCH ] :::::::::::::");
                InetAddress dnsresultIPV4[] = InetAddress.getAllByName(host);
                for(int i = 0; i < dnsresultIPV4.length; i++){
                    if(checkINetType(dnsresultIPV4[i].getHostAddress()).equals(IPV4)){

                        String dnsIP =  dnsresultIPV4[i].getHostAddress();

                        dnsIP = publicIPUrl.replace(host, dnsIP);

                        System.out.println(":::::::::: [ END  IPV4 Public IP Address  SEARCH ] ::::::::::::: IPV4 PublicIPUrl : "+dnsIP);
                        return dnsIP;
                    }
                }
            }

        }catch(Exception ex){
            ex.printStackTrace();
        }

        return publicIPUrl;

    }



    /**
     * Unlike the two methods above, IPv6 mode falls back to an IPv4 address of the time host when
     * no IPv6 one is found or that lookup fails. Each attempt has its own try that prints only the
     * message. IPv4 mode makes no IPv6 attempt.
     */
    public static String getServerTimeDNSURL(String serverTimeUrl){

        try{

            final String host = getDomainName(serverTimeUrl);

            final String serverVelvaZaIPAddress = Constants.SERVER_IP_DOMAIN
                    .replace("[","").replace("]","");

            if(checkINetType(serverVelvaZaIPAddress).equals(IPV6)){

                System.out.println(":::::::::: [ START IPV6 ServerTimeDNSURL SEARCH ] :::::::::::::");

                try{

                    InetAddress dnsresultIPV6[] = Inet6Address.getAllByName(host);
                    for(int i = 0; i < dnsresultIPV6.length; i++){
                        if(checkINetType(dnsresultIPV6[i].getHostAddress()).equals(IPV6)){

                            String dnsIP =  "["+dnsresultIPV6[i].getHostAddress()+"]";

                            dnsIP = serverTimeUrl.replace(host, dnsIP);
                            System.out.println(":::::::::: [ END  IPV6 ServerTimeDNSURL SEARCH ] ::::::::::::: IPV6 Server Time Url : "+dnsIP);
                            return dnsIP;
                        }
                    }



                }catch(Exception ex){
                    System.out.println(ex.getMessage());
                }


                // Reached when the IPv6 pass returned nothing, so an IPv6-configured server can
                // still use an IPv4-only time host.
                try{
                    InetAddress dnsresultIPV4[] = InetAddress.getAllByName(host);
                    for(int i = 0; i < dnsresultIPV4.length; i++){
                        if(checkINetType(dnsresultIPV4[i].getHostAddress()).equals(IPV4)){

                            String dnsIP =  dnsresultIPV4[i].getHostAddress();

                            dnsIP = serverTimeUrl.replace(host, dnsIP);

                            System.out.println(":::::::::: [ END  IPV4 ServerTimeDNSURL  SEARCH ] ::::::::::::: IPV4 Server Time Url : "+dnsIP);
                            return dnsIP;
                        }
                    }

                }catch(Exception ex){
                    System.out.println(ex.getMessage());
                }


            }else{


                System.out.println(":::::::::: [ START IPV4 ServerTimeDNSURL SEARCH ] :::::::::::::");

                InetAddress dnsresultIPV4[] = InetAddress.getAllByName(host);
                for(int i = 0; i < dnsresultIPV4.length; i++){
                    if(checkINetType(dnsresultIPV4[i].getHostAddress()).equals(IPV4)){

                        String dnsIP =  dnsresultIPV4[i].getHostAddress();

                        dnsIP = serverTimeUrl.replace(host, dnsIP);

                        System.out.println(":::::::::: [ END  IPV4 ServerTimeDNSURL  SEARCH ] ::::::::::::: IPV4 Server Time Url : "+dnsIP);
                        return dnsIP;
                    }
                }
            }

        }catch(Exception ex){
            ex.printStackTrace();
        }

        return serverTimeUrl;

    }


    /**
     * Picks the Linux routing table file matching the family of SERVER_IP_DOMAIN; the IPv4 file is
     * kept when classification fails.
     */
    public static String getLinuxRoutePath(){

        String defaultPath = "/proc/net/route";

        try{

            final String serverVelvaZaIPAddress = Constants.SERVER_IP_DOMAIN
                    .replace("[","").replace("]","");

            if(checkINetType(serverVelvaZaIPAddress).equals(IPV6)){
                defaultPath = "/proc/net/ipv6_route";
            }


        }catch(Exception ex){
            ex.printStackTrace();
        }
        System.out.println(":::::::::::::::::::::: [ getLinuxRoutePath ] ::::::::::::::::::::::::::::::" +
                " Path = "+defaultPath);
        return defaultPath;

    }

    /**
     * A host name rather than a literal in SERVER_IP_DOMAIN is classified by its first resolved
     * address.
     */
    public static boolean isIPV6Domain(){

        try{

            final String serverVelvaZaIPAddress = Constants.SERVER_IP_DOMAIN
                    .replace("[","").replace("]","");

            if(!checkINetType(serverVelvaZaIPAddress).equals(IPV6)){
                return false;
            }else{
                return true;
            }

        }catch(Exception ex){
            ex.printStackTrace();
        }

        return false;

    }

    /**
     * Host part via java.net.URI. A string without a scheme, such as "host/path", parses with no
     * host and yields null; an unparsable string is returned unchanged.
     */
    public static String getDomainName(String url_param){

        try{

            URI uri = new URI(url_param);
            return uri.getHost();


        }catch(Exception ex){
            ex.printStackTrace();
        }

        return url_param;
    }


}
