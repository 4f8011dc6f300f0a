/*
 * Asks the JVM's default ProxySelector, with system proxy settings switched on, which proxy it
 * would use for a fixed web address, and returns that proxy's host and port as strings.
 */
package com.velvaza.desktoptoken.page;

import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.URI;
import java.util.Iterator;
import java.util.List;

public class checkProxy {
    public void checkpProxy(){
 
    }
  /**
   * Returns {host, port} from the first proxy in the list. A direct connection, which has no
   * address, or any exception gives two empty strings, while an empty list leaves both elements
   * null. The property set first applies to the whole JVM.
   */
  public String[] getProxySettings(){
        String[] psettings= new String[2];
        try{
    System.setProperty("java.net.useSystemProxies", "true");
    List proxies = ProxySelector.getDefault().select(new URI("http://www.google.com/"));
      for (Iterator iter = proxies.iterator(); iter.hasNext(); ) {
          java.net.Proxy proxy = (java.net.Proxy) iter.next();
          System.out.println("proxy hostname : " + proxy.type());
          InetSocketAddress addr = (InetSocketAddress) proxy.address();
          if(addr==null) {
              System.out.println("No Proxy");
                psettings[0]="";
                psettings[1]="";
                return psettings;
          }
          else {
              System.out.println("proxy hostname : " + addr.getHostName());
              psettings[0]=addr.getHostName();
              System.out.println("proxy port : " + addr.getPort());
              psettings[1]=Integer.toString(addr.getPort());
              return psettings;

          }
    }
  }catch(Exception e){ e.printStackTrace();
  psettings[0]="";
  psettings[1]="";           
  }
  return psettings;
  }
    
}
