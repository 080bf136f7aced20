/*
 * Configures JVM-wide proxy behaviour through system properties. setProxy is the entry point. It
 * first clears every proxy property and rebuilds the non-proxy host list from the ODS URL
 * properties, the ODS host's address, the local host name and address, and "localhost". It then
 * stores the host, port and credentials in static fields, writes either SOCKS or HTTP/HTTPS
 * properties, and installs a default Authenticator that reads those same fields. authenticate
 * separately adds a Basic Proxy-Authorization header to one connection. On Java 1.1, changes are
 * also pushed by reflectively calling HttpClient.resetProperties.
 */
package com.ibm.sas.catcher;

import com.ibm.ecf.util.JavaEnvUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Authenticator;
import java.net.InetAddress;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

public class ProxyUtil {
	// Runs before the field initializers below, which then reset the fields.
	static
	{
		setNonProxyHosts();
	}
	private static String proxyHost = null;
	/**
	 * Default port; setProxy keeps the previous value whenever it is passed a null port.
	 */
	private static String proxyPort = "80";
	private static String proxyUsername = null;
	private static String proxyPassword = null;
	private static boolean useSocks = false;
	private static String nonProxyHosts = null;

	public static void authenticate(URLConnection urlconn) 
	{
		try
		{
			// The header is added only when both username and password are non-empty; each is
			// trimmed before they are joined as "user:password" and passed to Encoder.encode.
			if ( proxyUsername!=null && proxyUsername.length()>0
					&& proxyPassword!=null && proxyPassword.length()>0					)
			{
				String enc = Encoder.encode( proxyUsername.trim()+":"+proxyPassword.trim() );			
				urlconn.setRequestProperty( "Proxy-Authorization", "Basic "+enc );
			}
		}
		catch( Exception e )
		{
			// Failures are only printed, leaving the connection without the header.
			System.out.println("ProxyUtils:authenticate" + (e==null? "*" : e.toString()));
		}
	}
	
	public static void authenticate1_2()
	{
		// Skipped on Java 1.1, where the java.net.Authenticator class is unavailable.
		if (!JavaEnvUtils.isJavaVersion("1.1"))
		{
			try
			{
				Authenticator.setDefault(new Authenticator(){
					protected PasswordAuthentication getPasswordAuthentication()
					{
						// Answers only proxy challenges or SOCKS5 requests; server challenges get
						// null, so proxy credentials are not sent to target hosts.
						if (getRequestorType() != Authenticator.RequestorType.PROXY
								&& !"SOCKS5".equals(getRequestingProtocol()))
							return null;
						// Null credentials become empty strings because the fields are read at
						// challenge time, not when the authenticator is installed.
						return new PasswordAuthentication
							(  proxyUsername==null?""  :proxyUsername,
							  (proxyPassword==null?""  :proxyPassword).toCharArray() ); 
					}
				});
			}
			catch( Throwable t)
			{
			}
		}
	}

	/**
	 * Only called after both credentials were checked non-empty; Properties is a Hashtable, so
	 * putting a null value would throw NullPointerException.
	 */
	private static void authenticateProxy(Properties properties)
	{
		//assume httpproxy already set
		properties.put("https.proxyUser", proxyUsername);
		properties.put("https.proxyPassword", proxyPassword);
		properties.put("proxyUser", proxyUsername);
		properties.put("proxyPassword", proxyPassword);
		properties.put("http.proxyUser", proxyUsername);
		properties.put("http.proxyPassword", proxyPassword);
	}

	private static void authenticateSocks(Properties properties)
	{
		properties.put("java.net.socks.username", proxyUsername);
		properties.put("java.net.socks.password", proxyPassword);
		// Also overwrites the JVM's user.name property with the proxy username.
		properties.put("user.name", proxyUsername);
	}

	/**
	 * Sets all proxy flags to "false" and removes host, port and credential keys; the
	 * nonProxyHosts keys and user.name are left as they are.
	 */
	public static void clear()
	{
		Properties properties = System.getProperties();
		properties.put("proxySet", "false");
		properties.put("socksProxySet", "false");
		properties.put("http.proxySet", "false");
		properties.put("https.proxySet", "false");

		properties.remove("socksProxyHost");
		properties.remove("socksProxyPort");
		properties.remove("java.net.socks.username");
		properties.remove("java.net.socks.password");

		properties.remove("proxyHost");
		properties.remove("proxyPort");
		properties.remove("http.proxyHost");
		properties.remove("http.proxyPort");
		properties.remove("https.proxyHost");
		properties.remove("https.proxyPort");

		properties.remove("proxyUser");
		properties.remove("proxyPassword");
		properties.remove("https.proxyUser");
		properties.remove("https.proxyPassword");
		properties.remove("http.proxyUser");
		properties.remove("http.proxyPassword");

		if(JavaEnvUtils.isJavaVersion("1.1"))
		{
			resetProxy1_1(properties, "socksProxySet", false);
			resetProxy1_1(properties, "http.proxySet", false);
			resetProxy1_1(properties, "https.proxySet", false);
		}
		System.setProperties(properties);
	}
	
	private static void resetProxy1_1(Properties properties, String proxyProps, boolean needProxy)
	{
		try
		{
			properties.put("proxySet", ( new Boolean(needProxy)).toString());
			properties.put(proxyProps, ( new Boolean(needProxy)).toString());

			Class httpclass = Class.forName("sun.net.www.http.HttpClient");
			Method method = httpclass.getMethod("resetProperties", null);

			method.invoke(null, null);
		}
		catch( ClassNotFoundException e1 ) {}
		catch( NoSuchMethodException e2 ) {}
		catch ( IllegalAccessException e3){}
		catch ( InvocationTargetException e4){}
		catch ( Exception e5) {}
	}
	/**
	 * A proxy is enabled only when both host and port are non-empty; the same host and port go
	 * into the plain, http. and https. keys.
	 */
	private static void setHttpProxy(Properties properties)
	{
		System.out.println("ProxyUtil:setHttpProxy()");
		boolean needProxy = false;
		if ( proxyHost!=null && proxyHost.length()>0
				&& proxyPort!=null && proxyPort.length()>0 )
		{
			needProxy = true;	
			properties.put("proxySet", "true");
			properties.put("http.proxySet", "true");
			properties.put("https.proxySet", "true");
			properties.put("proxyHost", proxyHost);
			properties.put("proxyPort", proxyPort);
			properties.put("http.proxyHost", proxyHost );
			properties.put("http.proxyPort", proxyPort );
			properties.put("https.proxyHost", proxyHost );
			properties.put("https.proxyPort", proxyPort );
			if ( proxyUsername!=null && proxyUsername.length()>0
					&& proxyPassword!=null && proxyPassword.length()>0 )
			{
				authenticateProxy( properties );
			}
			else //If somehow, there was a userid prior and no longer have one, better clear them before we leave.
			{
				properties.remove("proxyUser");
				properties.remove("proxyPassword");
				properties.remove("http.proxyUser");
				properties.remove("http.proxyPassword");
				properties.remove("https.proxyUser");
				properties.remove("https.proxyPassword");
			}
		}
		else
		{
			properties.put("proxySet", "false");
			properties.put("http.proxySet", "false");
			properties.put("https.proxySet", "false");
			properties.remove("proxyHost");
			properties.remove("proxyPort");
			properties.remove("http.proxyHost");
			properties.remove("http.proxyPort");
			properties.remove("https.proxyHost");
			properties.remove("https.proxyPort");
			properties.remove("proxyUser");
			properties.remove("proxyPassword");
			properties.remove("https.proxyUser");
			properties.remove("https.proxyPassword");
			properties.remove("http.proxyUser");
			properties.remove("http.proxyPassword");
		}
		
		// An empty list removes the http and https non-proxy keys; the plain nonProxyHosts key is
		// not touched here.
		if ( nonProxyHosts!=null && nonProxyHosts.length()>0 )
		{
			properties.put("http.nonProxyHosts", nonProxyHosts);
			properties.put("https.nonProxyHosts", nonProxyHosts);
		}
		else
		{
			properties.remove("http.nonProxyHosts");
			properties.remove("https.nonProxyHosts");
		}
		if(JavaEnvUtils.isJavaVersion("1.1"))
		{
			resetProxy1_1(properties, "http.proxySet", needProxy);
			resetProxy1_1(properties, "https.proxySet", needProxy);
		}	
	}
	
	/**
	 * Builds a pipe-separated list in the order ODS host, ODS address, local name, local address,
	 * then "localhost"; each part is added only if found and non-blank.
	 */
	private static void setNonProxyHosts()
	{
		String odsHost=null, ipHost=null, lHost=null;
		
		nonProxyHosts="";
		String odsurl = System.getProperty("ods.current.url");
		
		if ( odsurl!=null && odsurl.trim().length()>0)
		{
			try{ odsHost = (new URL(odsurl.trim())).getHost(); }catch(Exception ex){}
		}
		// ecf.ods.url is used only when ods.current.url is missing, blank or gives no host.
		if ( odsHost==null || odsHost.trim().length()<=0 )
		{
			odsurl = System.getProperty("ecf.ods.url");
			if ( odsurl!=null && odsurl.trim().length()>0){
				try{ odsHost = (new URL(odsurl.trim())).getHost(); }
				catch(Exception ex){}
			}
		}
		
		if ( odsHost!=null && odsHost.trim().length()>0 )
		{
			nonProxyHosts+=(odsHost+"|");
			// Resolving the name may fail; ipHost then stays null and no address is added.
			try{ ipHost = InetAddress.getByName( odsHost ).getHostAddress(); }catch(Exception ex){}
			if (ipHost!=null && ipHost.trim().length()>0 )
				nonProxyHosts+=(ipHost+"|");
		}

		// ipHost is reused here, so if the local address lookup fails it still holds the ODS
		// address and that address is appended again.
		try
		{
			//Try to get the local host name.
			lHost = InetAddress.getLocalHost().getHostName();	
			try
			{
				//Try to get the local host address.
				ipHost = InetAddress.getLocalHost().getHostAddress();	
			}
			catch( Exception ex1)
			{}
			
			if ( lHost!=null && lHost.trim().length()>0 )
				nonProxyHosts+=( lHost+"|" );
			if ( ipHost!=null && ipHost.trim().length()>0 )
				nonProxyHosts+=(ipHost+"|");	
		}
		catch( Exception ex2)
		{}

		try
		{
			// "localhost" always ends the list, so the list never ends with a pipe.
			nonProxyHosts+= "localhost";
			
			Properties properties = System.getProperties();

			properties.put("nonProxyHosts", nonProxyHosts);
			properties.put("http.nonProxyHosts", nonProxyHosts);
			properties.put("https.nonProxyHosts", nonProxyHosts);
			System.setProperties(properties);
	
			System.out.println( "nonProxyHosts - "+nonProxyHosts); 
		}
		catch (Exception ex3){}
	}
	
	
	
	/**
	 * Synchronized on the class so that concurrent calls do not interleave their clear, rebuild
	 * and write steps on the shared fields and system properties.
	 */
	public synchronized static void setProxy(String proxy_Host, Integer proxy_Port, String proxy_Username, String proxy_Password, Boolean Socks)
	{
		clear();
		setNonProxyHosts();
		Properties properties = System.getProperties();
		ProxyUtil.proxyHost = proxy_Host;
		if(proxy_Port!=null)
			ProxyUtil.proxyPort = proxy_Port.toString();
		ProxyUtil.proxyUsername = proxy_Username;
		ProxyUtil.proxyPassword = proxy_Password;
		// A null Socks keeps the mode from the previous call; the initial mode is HTTP.
		if(Socks!=null)
			ProxyUtil.useSocks = Socks.booleanValue();
			
		if(useSocks)
			setSocksProxy(properties);
		else
			setHttpProxy(properties);
		
		// Installed on every call; the authenticator reads the fields just set above.
		authenticate1_2();
		
		System.setProperties(properties);
	}
	
	/**
	 * Writes only SOCKS keys; the HTTP keys were already removed by the clear in setProxy.
	 */
	private static void setSocksProxy(Properties properties)
	{
		System.out.println("ProxyUtil:setSocksProxy()");
		boolean needProxy = false;
		if(proxyHost!=null && proxyHost.length()>0 && proxyPort!=null && proxyPort.length()>0)
		{
			needProxy = true;
			System.out.println("ProxyUtil:setSocksProxy():"+proxyHost+proxyPort);
			properties.put("proxySet", "true");
			properties.put("socksProxySet", "true");

			properties.put("socksProxyHost", proxyHost);
			properties.put("socksProxyPort", proxyPort);
			
			if(proxyUsername!=null && proxyUsername.length()>0 && proxyPassword!=null	 && proxyPassword.length()>0)
				authenticateSocks( properties );	
			else	//If somehow, there was a userid prior and no longer have one, better clear them before we leave.
			{
				properties.remove("java.net.socks.username");
				properties.remove("java.net.socks.password");
			}	
		}
		else
		{
			properties.put("proxySet", "false");
			properties.put("socksProxySet", "false");
			properties.remove("socksProxyHost");
			properties.remove("socksProxyPort");
			properties.remove("java.net.socks.username");
			properties.remove("java.net.socks.password");
		}	
		
		// Only the plain nonProxyHosts key is set here; the http and https keys keep the values
		// written by setNonProxyHosts.
		if ( nonProxyHosts!=null && nonProxyHosts.length()>0 )
			properties.put("nonProxyHosts", nonProxyHosts);
		else
			properties.remove("nonProxyHosts");
			
		// On Java 1.1, pushes the SOCKS flag into HttpClient through resetProxy1_1.
		if(JavaEnvUtils.isJavaVersion("1.1"))
			resetProxy1_1(properties, "socksProxySet", needProxy);
	}

}
