/*
 * Constants for SDR connections: primary and secondary default endpoint URLs, JKS and PKCS12 trust
 * store paths, and the trust store password.
 */
package com.ibm.sas.catcher.sdrcatcher;

public interface SDRInfo {
	public static final String	DEF_URL		= "https://203.0.113.10:443/support/electronic/itssdr/IESproxy.wss";
	public static final String	DEF_URL_1	= "https://203.0.113.11:443/support/electronic/itssdr/IESproxy.wss";	//second URL for SDR
	public static final String	SDRTRUSTSTOREJKS	= "/usr/svcagent/cfg/sdrtruststore.jks";
	public static final String	SDRTRUSTSTOREP12	= "/usr/svcagent/cfg/sdrtruststore.p12";
	public static final String	TRUSTSTOREPW	= "changeit";
}
