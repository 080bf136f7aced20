package com.ibm.sas.catcher;

import java.util.Properties;

/**
 * Web proxy settings of the JVM: an HTTP(S) proxy and/or a SOCKS proxy.
 * For example <code>new SetProxy(pProxy, pPort, wSocks, wPort).applyWebProxySettings();</code>
 * (see CatcherConnection.setProxy).
 */
public class SetProxy
{
	private String proxyHost;
	private String proxyPort;
	private String socksHost;
	private String socksPort;

	/**
	 * @param proxyHost HTTP/HTTPS proxy host (null or empty: no proxy)
	 * @param proxyPort its port
	 * @param socksHost SOCKS proxy host (null or empty: no SOCKS)
	 * @param socksPort its port
	 */
	public SetProxy(String proxyHost, String proxyPort, String socksHost, String socksPort)
	{
		this.proxyHost = trim(proxyHost);
		this.proxyPort = trim(proxyPort);
		this.socksHost = trim(socksHost);
		this.socksPort = trim(socksPort);
	}

	/**
	 * Sets (or clears, when the host is empty) the system properties
	 * http.proxyHost/Port, https.proxyHost/Port and socksProxyHost/Port.
	 */
	public void applyWebProxySettings()
	{
		Properties properties = System.getProperties();
		if (proxyHost != null)
		{
			properties.put("http.proxySet", "true");
			properties.put("https.proxySet", "true");
			properties.put("proxyHost", proxyHost);
			properties.put("http.proxyHost", proxyHost);
			properties.put("https.proxyHost", proxyHost);
			if (proxyPort != null)
			{
				properties.put("proxyPort", proxyPort);
				properties.put("http.proxyPort", proxyPort);
				properties.put("https.proxyPort", proxyPort);
			}
			else
			{
				properties.remove("proxyPort");
				properties.remove("http.proxyPort");
				properties.remove("https.proxyPort");
			}
		}
		else
		{
			properties.put("http.proxySet", "false");
			properties.put("https.proxySet", "false");
			properties.remove("proxyHost");
			properties.remove("proxyPort");
			properties.remove("http.proxyHost");
			properties.remove("http.proxyPort");
			properties.remove("https.proxyHost");
			properties.remove("https.proxyPort");
		}
		if (socksHost != null)
		{
			properties.put("socksProxySet", "true");
			properties.put("socksProxyHost", socksHost);
			if (socksPort != null)
				properties.put("socksProxyPort", socksPort);
			else
				properties.remove("socksProxyPort");
		}
		else
		{
			properties.put("socksProxySet", "false");
			properties.remove("socksProxyHost");
			properties.remove("socksProxyPort");
		}
		properties.put("proxySet", String.valueOf(proxyHost != null || socksHost != null));
		System.setProperties(properties);
	}

	private static String trim(String s)
	{
		if (s == null || s.trim().length() == 0)
			return null;
		return s.trim();
	}
}
