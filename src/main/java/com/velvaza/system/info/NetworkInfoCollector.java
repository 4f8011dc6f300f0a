package com.velvaza.system.info;

import java.util.HashMap;
import java.util.Map;

class NetworkInfoCollector {
	
	public Map<String,String> getDeatils()
	{
		Map<String,String> details=new HashMap<>();
		
		try
		{
		Details pr=Details.getInstance();
			
		System.out.println("Gateway: "+ pr.getGateway());
		details.put("gateway",pr.getGateway());
		
		System.out.println("IP: "+ pr.getLocalIPAddress());
		details.put("IP",pr.getLocalIPAddress());
		
		if(Details.isWindows())
		{
		pr.wifi();
		
		if(pr._bssid!=null)
		{
			System.out.println("SSID: "+ pr.getSsid());
			details.put("SSID",pr.getSsid());
			
			System.out.println("BSSID: "+ pr.getBssid());
			details.put("BSSID",pr.getBssid());
		}
		}
		
		
			if(pr._bssid==null&&pr.getcounter()<2)
			{
				
				String RemoteMac=Details.getMacAdressByUseArp(pr.getGateway());
				
				RemoteMac=RemoteMac.replace("-",":");
				
				System.out.println("MAC ADDRESS: "+ RemoteMac );
				details.put("MAC",RemoteMac);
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
