/*
 * Prepares HTTP or HTTPS POST connections to the SDR endpoint. reconnect builds a new
 * URLConnection per transaction with SDR headers and TLS settings, getConnectionObject hands it to
 * callers, and close disconnects it. The redirect URL and retry delay are static, so a value set
 * anywhere is consumed by the next non-CFG transaction of any instance.
 */
package com.ibm.sas.catcher.sdrcatcher;

import com.ibm.ecf.util.JavaEnvUtils;
import com.ibm.sas.catcher.CatcherConnection;
import com.ibm.sas.catcher.MessageListener;
import com.ibm.sas.catcher.ProxyUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public class HTTPSConnectionToSDR extends CatcherConnection implements SDRInfo {
	private boolean		issecure;
	public URLConnection	urlc			= null;
	/**
	 * Shared by all instances; reconnect forwards it once as a header on a non-CFG transaction and
	 * then clears it.
	 */
	public static String	redirectUrl		= null;
	public static String	retryDelay		= null;
	private String		url				= DEF_URL;

	static {
		// Runs once at class load, applying the JavaEnvUtils security setup before any connection
		// is opened.
		System.out.println("Loading JSSE provider");
		JavaEnvUtils.setSecure();
		System.out.println("Setting Security..");
		JavaEnvUtils.setSecureSdr();
	}

	public HTTPSConnectionToSDR() {
		super();
		// setFollowRedirects is static in HttpURLConnection, so this turns off automatic redirects
		// for every HTTP connection in the JVM.
		HttpURLConnection.setFollowRedirects(false);
	}
	
	public void close() {
		super.close();
		try {
            if(urlc != null) {
                ((HttpURLConnection)urlc).disconnect();
				// Exceptions from disconnecting are swallowed so they do not escape close.
				urlc = null;
			}
		} catch (Throwable e) {

		}
	}

	public boolean connect() {
		// not used
		return (true);
	}

	public Object getConnectionObject() {
		return (urlc);
	}
	
	public String getName() {
		return ("HTTPSConnectionToSDR");
	}
	
	private boolean isSecure(String url) {
        try {
        	// Matches only all-lowercase or all-uppercase scheme prefixes after trimming; a null
        	// url throws inside the try, which prints it and falls through to false.
        	if (url.trim().startsWith("https") || url.trim().startsWith("HTTPS")) {
				return true;
			}
        } catch (Exception e) {
        	System.out.println("HTTPSConnectionToSDR:isSecure "+url);
        }
        return false; 
	}
	
	public boolean reconnect(String transType,String description,String ConnectURL,boolean last) throws IOException { 
		boolean	rc = false;
		System.out.println("Trans :"+transType+" Desc:"+description+" Url:"+ConnectURL);
		String url = this.url; 
		// A URL passed in overrides the one chosen by setHosts, for this call only.
		if (ConnectURL != null)
				url = ConnectURL;
	
		if (msgListener != null)
			msgListener.newMessage(description+"Connecting to "+url);		
		try {				
			issecure = isSecure(url);
			urlc = new URL(url).openConnection();
			
			// On a Java 1.1 runtime the secure setting is toggled globally on each call; on later
			// runtimes an https connection gets the SDR socket factory directly.
			if (JavaEnvUtils.isJavaVersion("1.1")) {
				if (issecure) 
					JavaEnvUtils.setSecureSdr();
				else 
					JavaEnvUtils.unsetSecureSdr();
			} else {
				if (issecure)
					((HttpsURLConnection)urlc).setSSLSocketFactory(JavaEnvUtils.getSdrSocketFactory());
			}
				
			urlc.setDoInput(true);
			urlc.setDoOutput(true);
			urlc.setUseCaches(false);
			urlc.setDefaultUseCaches(false);
			urlc.setAllowUserInteraction(false);

			// Send header CONTENT-TYPE
			((HttpURLConnection)urlc).setRequestMethod("POST");
			urlc.setRequestProperty("Content-type", "application/octet-stream");
			urlc.setRequestProperty("X-XML-Character-Encoding", "UTF8");
			urlc.setRequestProperty("X-XML-Document-Name", "sessionless-sdr-request-v2");
			urlc.setRequestProperty("TRANSTYPE",transType);
			// KeepAlive 0 marks the last transaction of a session, 1 any other.
			if (last) {
				urlc.setRequestProperty("KeepAlive","0");
			} else {
				urlc.setRequestProperty("KeepAlive","1");
			}
			//Following is done to ensure that Redirect URLs or Retry delays are not lost during CFG
			//during CFG, we use defaults so redirectUrl or retryDelay should not be mangled
			//after CFG we will correctly process redirectUrl or retryDelay
			if (!transType.trim().equals("CFG")) {
				if (redirectUrl != null && redirectUrl.trim().length() > 0) {
					System.out.println("Redirect URL "+redirectUrl);
					urlc.setRequestProperty("RedirectUrl",redirectUrl);
					redirectUrl = null;
				}
				// The retry delay is only logged and cleared; it is not sent as a header.
				if (retryDelay != null && retryDelay.trim().length() > 0) {
					System.out.println("Retry Delay "+retryDelay);
					retryDelay = null;
				}
			}
			// Proxy authentication errors are ignored, so the connection is still reported ready.
			try {
			ProxyUtil.authenticate(urlc);
			} catch (Exception ex) {
			}
			rc = true;
		} catch (IOException e) {
			if (msgListener != null) {
				msgListener.newMessage("Connection Exception: " + e.getMessage(), MessageListener.ACTION_GENERATE_INTERNALERROR, transType);
				throw e;
			}
		}
		return rc;
	}

	/**
	 * The first nonblank URL wins; when both are null or empty the current URL is kept.
	 */
	public void setHosts(String url1, String url2) {
		if (url1 != null && !url1.equals("")) {
			url = url1;
		} else if (url2 != null && !url2.equals("")) {
			url = url2;
		}
	}
}
