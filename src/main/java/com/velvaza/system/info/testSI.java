package com.velvaza.system.info;

import com.velvaza.api.utility.FindIpAddress;
import com.velvaza.api.utility.HardwareAddress;
import com.velvaza.api.utility.WebServices;
import com.velvaza.api.utility.XBillDnsSrvResolver;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.RandomStringUtils;
import org.apache.commons.lang.StringUtils;

public class testSI {
	
	public static void main(String args[])
	{
		testSI tSI = new testSI();
		tSI.getDetails();
		
		String random = RandomStringUtils.random(4, true, true);
		System.out.println(random);
	}
	
	public String getPriPub()
	{
		String retval = "";
		try{
		  WebServices ws = new WebServices();
		  String pubIP =  ws.getPublicIP();
		  // A public-IP result containing "ERROR" is treated as no public IP.
		  if(pubIP != null && ! pubIP.contains("ERROR"))
		   retval = pubIP;
		  try{
			  // getDetails() looks up the public IP again on its own.
			  String priIp = this.getDetails().get("IP");
			  if(priIp != null)
			   retval = retval + "," + priIp ;
		  }
		  catch(Exception ex)
		  {
			  //NO-OP
		  }
		}
		catch(Exception ex)
		{
		  //NO-OP
		}
		// Dropping the outer commas keeps the result well formed when one part is missing: without
		// a public IP it becomes just the private IP, and with neither it is empty.
		return StringUtils.strip(retval,",");
	}
	
	public Map<String,String> getDetails()
	{
		WebServices ws = new WebServices();
		String ip = ws.getPublicIP();
		Map<String,String> details=new HashMap<>();
		boolean isIPV6ExDomain = XBillDnsSrvResolver.isIPV6Domain();
		boolean isInternal = false;
		if(isIPV6ExDomain){
			System.out.println("::::::::::::: Inside IPV6 Domain Check :::::::::::::: ");
			FindIpAddress ipAddress = new FindIpAddress();
			isInternal = ipAddress.checkIsSecureIPV6Address(ip);
			if(isInternal)
			{
				System.out.println("::::::::::::: Inside IPV6 Secure Network :::::::::::::: ");
				String RemoteMac=FindIpAddress.getMacAddressIPV6(ip);
				
				RemoteMac=RemoteMac.replace("-",":");
				details.put("IP",ip);
				details.put("MAC",RemoteMac);
				details.put("SSID","LAN_Network");
				details.put("BSSID",RemoteMac);
				// Returning early skips the Details lookup, so this map never has a "gateway" key.
				return details;
				
			}else{
				System.out.println("::::::::::::: Inside IPV6 NON-Secure Network :::::::::::::: ");
			}
		}
		try
		{
		Details pr=Details.getInstance();
		
		System.out.println("Gateway: "+ pr.getGateway());
		details.put("gateway",pr.getGateway());
		
		
		
		System.out.println("IP: "+ pr.getLocalIPAddress());
		
		// The public IP's family decides which local address is preferred, with the other family
		// as the fallback.
		InetAddress address = InetAddress.getByName(ip);
		  if(address instanceof Inet4Address){
			    if(pr.getLocalIPAddress()==null){
				   details.put("IP",HardwareAddress.getIPV6Address());
			    }else{
					details.put("IP",pr.getLocalIPAddress());
				}
		  } else if(address instanceof Inet6Address) {
			   if(HardwareAddress.getIPV6Address()==null){
				  details.put("IP",pr.getLocalIPAddress());
			   }else{
				  details.put("IP",HardwareAddress.getIPV6Address());
			   }
		  }
		
		
		
		if(Details.isWindows()){
		  pr.wifi();
		  if(pr._bssid!=null)
		  {
			System.out.println("SSID: "+ pr.getSsid());
			details.put("SSID",pr.getSsid());
			
			System.out.println("BSSID: "+ pr.getBssid());
			details.put("BSSID",pr.getBssid());
		  }
		}
		
			// Without a Wi-Fi BSSID, the gateway's MAC stands in as both MAC and BSSID.
			if(pr._bssid==null&&(pr.getcounter()<=2))
			{
				String RemoteMac="";
				if (System.getProperty("os.name").toUpperCase().contains("MAC OS")) {
	            	 RemoteMac=Details.getMacAdressByUseArpForMACOS(pr.getGateway());
				} else { // For Linux/Unix and so on...
					System.out.println("pr.getGateway() :::::::::::::::: "+pr.getGateway());
					// A gateway containing ':' is taken as IPv6, so the MAC is looked up for the
					// local address instead.
					if(pr.getGateway().contains(":")){
					   RemoteMac=Details.getMacAddressIPV6(pr.getLocalIPAddress());
					 }
					else{
					  RemoteMac=Details.getMacAdressByUseArp(pr.getGateway());
					}
				}
				
				RemoteMac=RemoteMac.replace("-",":");
				
				System.out.println("MAC ADDRESS: "+ RemoteMac );
				details.put("MAC",RemoteMac);
				details.put("SSID","LAN_Network");
				details.put("BSSID",RemoteMac);
			}
		}
		
		catch(Exception e)
		{
			System.out.println(e);
			e.printStackTrace();
		}
		return details;
	}
}
