/*
 * Holds the Connection Manager settings: gateway connection limits, timeouts, chunk sizes, primary
 * and backup SDR URLs, and proxy options. A settings object is filled from SAX attributes of a
 * configuration XML element or from the built-in defaults. The writeConfigFile overloads turn
 * either a settings object or a Properties set into a list of initCM entries, and the private
 * writer saves them as a plain-text file of bracketed descriptions and "key = value" lines.
 * updateCfgFile reads an existing file, or a defaults file when none exists, overlays this
 * object's fields through setFromProps, and rewrites the file. repair fills null string and
 * boolean fields, and main writes a file holding only defaults.
 */
package com.ibm.sa.connectionmanager;

import com.ibm.ecf.komo.entry.AbstractEntry;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.util.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * This class contains all the configuration settings used by the
 * ConnectionManager to know where to find the gateways, etc.
 */
public class ConnectionManager extends AbstractEntry {

	/**
	 * True is written as "1" and false as "0" by setFromProps and getConnectType2SdrAsInteger; the
	 * SAX constructor sets true only for the attribute text "1".
	 */
	public Boolean connectType2Sdr;
	
	public String ipAddressSdr;
		
	public String backupIpAddressSdr;
	
	/**
	 * Not taken from the XML attributes; the SAX constructor receives it as an argument, and
	 * setFromProps never copies it into a Properties set.
	 */
	public String cfgUpdatePassword;
	
	public String proxyIp2Sdr;
	
	public Integer proxyPort2Sdr;
	
	public String proxyUser;
	
	public String proxyPassword;
	
	public Boolean useSocks;
	
	public Integer sdrConnectTimeout;
	
	public Integer sdrReadTimeout;
	
	public Integer chunkToSdr;
	
	public Integer chunkDelayToSdr;
	
	public Integer monitorInterval;
	
	public Integer sacmLogLimit;
	
	public Integer cfgUpdateInterval;
	
	public Integer dialerKeepAliveTime;
	
	public Integer minGatewayAllowed;
	
	public Integer maxGatewayAllowed;
	
	public Integer gatewayQueueSize;
	
	public Integer chunkFromGateway;
	
	public Integer gatewayQueueTimeout;
	
	public Integer gatewayReadTimeout;
	
	public Integer gatewayLifeLimit;
	
	/**
	 * Neither this field nor useBackup is read from the XML attributes; the SAX constructor always
	 * sets both to their defaults.
	 */
	public Boolean usePrimary;
	
	public Boolean useBackup;
	
	/**
	 * Free-form text, "OFF" by default; setFromProps does not copy it, so an updated file keeps
	 * whatever Debug value it already had.
	 */
	public String debug;
	
	/**
	 * Passed by main to select the defaults constructor, which never reads the boolean it
	 * receives.
	 */
	public static final boolean defaultValues = true;
	
	/**
	 * Fallback values shared by the SAX constructor, the defaults constructor and repair.
	 * writeConfigFile(String, Properties) repeats most of them as string literals ("1", "5",
	 * "180", "4096" and so on), so a change here has to be mirrored there to keep the two paths in
	 * agreement.
	 */
	private static final int defaultMinGatewayAllowed = 1;
	private static final int defaultMaxGatewayAllowed = 5;
	private static final int defaultGatewayQueueSize = 10;
	private static final int defaultGatewayQueueTimeout = 180;
	private static final int defaultGatewayReadTimeout = 180;
	private static final int defaultGatewayLifeLimit = 300;
	private static final String defaultIpAddressSdr = new String("https://203.0.113.10:443/support/electronic/itssdr/IESproxy.wss");
	private static final String defaultBackupIpAddressSdr = new String("https://203.0.113.11:443/support/electronic/itssdr/IESproxy.wss"); 
	private static final boolean defaultConnectType2Sdr = true;
	/**
	 * Used by getConnectType2SdrAsInteger when connectType2Sdr is null, and as the SdrConnectType
	 * fallback when writing from Properties.
	 */
	private static final String defaultConnectType2SdrInt = "1";
	private static final int defaultSdrConnectTimeout = 180;
	private static final int defaultSdrReadTimeout = 180;
	private static final int defaultChunkFromGateway = 4096;
	private static final int defaultChunkToSdr = 4096;
	private static final int defaultChunkDelayToSdr = 0;
	private static final int defaultMonitorInterval = 2;
	private static final int defaultSacmLogLimit = 2048;
	private static final int defaultCfgUpdateInterval = 30;
	private static final int defaultDialerKeepAliveTime = 120;
	private static final String defaultProxyIp2Sdr = "";
	private static final int defaultProxyPort2Sdr = 80;
	private static final String defaultProxyUser = "";
	private static final String defaultProxyPassword = "";
	private static final boolean defaultUseSocks = false;
	private static final String defaultCfgUpdatePassword = "password";
	private static final boolean defaultUsePrimary = true;
	private static final boolean defaultUseBackup = false;
	/**
	 * This constant and defaultNonProxyHosts are used only by the Properties writer, because no
	 * field holds either setting.
	 */
	private static final String defaultSacmRestart = "30";
	private static final String defaultNonProxyHosts = "";
	private static final String defaultDebug = "OFF";
	
	/**
	 * Used only by updateCfgFile, to report the stage that failed.
	 */
	private static Logger logger = Logger.getLogger("ConnectionManager"); 

	public ConnectionManager() {
		super();
	}
	
	/**
	 * Assigns every field straight from its argument, with no checks; its only caller is the
	 * defaults constructor.
	 */
	private ConnectionManager(
		Integer minGatewayAllowed,
		Integer maxGatewayAllowed,
		Integer gatewayQueueSize,
		Integer gatewayQueueTimeout,
		Integer gatewayReadTimeout,
		Integer gatewayLifeLimit,
		String ipAddressSdr,
		String backupIpAddressSdr, 
		Boolean connectType2Sdr,
		Integer sdrConnectTimeout,
		Integer sdrReadTimeout,
		Integer chunkFromGateway,
		Integer chunkToSdr,
		Integer chunkDelayToSdr,
		Integer monitorInterval,
		Integer sacmLogLimit,
		Integer cfgUpdateInterval,
		Integer dialerKeepAliveTime,
		String proxyIp2Sdr,
		Integer proxyPort2Sdr,
		String proxyUser,
		String proxyPassword,
		Boolean useSocks,
		String cfgUpdatePassword,
		Boolean usePrimary,
		Boolean useBackup,
		String debug)
	{
		this.minGatewayAllowed = minGatewayAllowed;
		this.maxGatewayAllowed = maxGatewayAllowed;
		this.gatewayQueueSize = gatewayQueueSize;
		this.gatewayQueueTimeout = gatewayQueueTimeout;
		this.gatewayReadTimeout = gatewayReadTimeout;
		this.gatewayLifeLimit = gatewayLifeLimit;
		this.ipAddressSdr = ipAddressSdr;
		this.backupIpAddressSdr = backupIpAddressSdr;
		this.connectType2Sdr = connectType2Sdr;
		this.sdrConnectTimeout =  sdrConnectTimeout;
		this.sdrReadTimeout =  sdrReadTimeout;
		this.chunkFromGateway = chunkFromGateway;
		this.chunkToSdr =  chunkToSdr;
		this.chunkDelayToSdr =  chunkDelayToSdr;
		this.monitorInterval =  monitorInterval;
		this.sacmLogLimit =  sacmLogLimit;
		this.cfgUpdateInterval = cfgUpdateInterval;
		this.dialerKeepAliveTime = dialerKeepAliveTime;
		this.proxyIp2Sdr = proxyIp2Sdr;
		this.proxyPort2Sdr = proxyPort2Sdr;
		this.proxyUser = proxyUser;
		this.proxyPassword = proxyPassword;
		this.useSocks = useSocks;
		this.cfgUpdatePassword = cfgUpdatePassword;
		this.usePrimary = usePrimary; 
		this.useBackup = useBackup;
		this.debug = debug;
	}

	/**
	 * Used to initialize the attributes with information from a configuration XML
	 * file that was parsed via SAX.
	 */
	public ConnectionManager(Attributes attributes, String cfgUpdatePassword) {
		super();
		// Each attribute below goes through a __getval overload, so a missing or blank attribute
		// falls back to its default constant and leaves no numeric or proxy field null.
		this.cfgUpdatePassword = cfgUpdatePassword;
		String sdrConnectType = attributes.getValue("SdrConnectType");
		// An absent SdrConnectType gives false through grokSdrConnectType, not
		// defaultConnectType2Sdr, which is true.
		this.connectType2Sdr = grokSdrConnectType(sdrConnectType == null ? null : sdrConnectType.trim());
		this.minGatewayAllowed = __getval(attributes, "MinGatewayAllowed", defaultMinGatewayAllowed); 
		this.maxGatewayAllowed = __getval(attributes, "MaxGatewayAllowed", defaultMaxGatewayAllowed);
		this.gatewayQueueSize =  __getval(attributes, "GatewayQueueSize", defaultGatewayQueueSize);
		this.sdrConnectTimeout =  __getval(attributes, "SdrConnectTimeout", defaultSdrConnectTimeout);
		this.sdrReadTimeout =  __getval(attributes, "SdrReadTimeout", defaultSdrReadTimeout);
		this.gatewayQueueTimeout = __getval(attributes, "GatewayQueueTimeout", defaultGatewayQueueTimeout);
		this.gatewayReadTimeout =  __getval(attributes, "GatewayReadTimeout", defaultGatewayReadTimeout);
		this.gatewayLifeLimit = __getval(attributes, "GatewayLifeLimit", defaultGatewayLifeLimit);
		this.monitorInterval =  __getval(attributes, "MonitorInterval", defaultMonitorInterval);
		this.chunkFromGateway =  __getval(attributes, "ChunkFromGateway", defaultChunkFromGateway);
		this.chunkToSdr = __getval(attributes, "ChunkToSdr", defaultChunkToSdr);
		this.chunkDelayToSdr = __getval(attributes, "ChunkDelayToSdr", defaultChunkDelayToSdr);
		this.proxyPort2Sdr = __getval(attributes, "ProxyPort", defaultProxyPort2Sdr);
		this.sacmLogLimit =  __getval(attributes, "SacmLogLimit", defaultSacmLogLimit);
		this.cfgUpdateInterval =  __getval(attributes, "CfgUpdateInterval", defaultCfgUpdateInterval);
		this.dialerKeepAliveTime =  __getval(attributes, "DialerKeepAliveTime", defaultDialerKeepAliveTime);
		this.useSocks = __getval(attributes, "UseSocks", defaultUseSocks);
		this.usePrimary = new Boolean(defaultUsePrimary);
		this.useBackup = new Boolean(defaultUseBackup);
		this.ipAddressSdr = __getval(attributes, "SdrServer1", defaultIpAddressSdr);
		this.backupIpAddressSdr = __getval(attributes, "SdrServer2", defaultBackupIpAddressSdr); 
		this.proxyIp2Sdr = __getval(attributes, "ProxyHost", defaultProxyIp2Sdr);
		this.proxyUser = __getval(attributes, "ProxyUsername", defaultProxyUser);
		this.proxyPassword = __getval(attributes, "ProxyPassword", defaultProxyPassword);
		// The attribute name here is lowercase "debug", while the files written by this class use
		// the key "Debug".
		this.debug = __getval(attributes, "debug", defaultDebug);
	}
	
	/**
	 * Creates a configuration filled with the default settings.
	 */
	public ConnectionManager(boolean useDefaults) {
		
		// The boolean wraps the integer and boolean defaults in new objects. Each String passed
		// here is an immutable constant, so sharing it between instances is harmless.
		this(
			new Integer(defaultMinGatewayAllowed),
			new Integer(defaultMaxGatewayAllowed),
			new Integer(defaultGatewayQueueSize),
			new Integer(defaultGatewayQueueTimeout),
			new Integer(defaultGatewayReadTimeout),
			new Integer(defaultGatewayLifeLimit),
			new String(defaultIpAddressSdr),
			new String(defaultBackupIpAddressSdr),  
			new Boolean(defaultConnectType2Sdr),
			
			new Integer(defaultSdrConnectTimeout),
			new Integer(defaultSdrReadTimeout),
			new Integer(defaultChunkFromGateway),
			new Integer(defaultChunkToSdr),
			new Integer(defaultChunkDelayToSdr),
			new Integer(defaultMonitorInterval),
			new Integer(defaultSacmLogLimit),
			new Integer(defaultCfgUpdateInterval),
			new Integer(defaultDialerKeepAliveTime),
			defaultProxyIp2Sdr,
			new Integer(defaultProxyPort2Sdr),
			defaultProxyUser,
			defaultProxyPassword, 
			new Boolean(defaultUseSocks), 
			defaultCfgUpdatePassword,
			new Boolean(defaultUsePrimary),
			new Boolean(defaultUseBackup),
			defaultDebug
		);
	}
	
	/**
	 * Reads an integer attribute; missing, blank or malformed values yield the default.
	 */
	private Integer __getval(Attributes attributes, String key, int defaultValue) {
		String value = attributes.getValue(key);
		// Returns the default for both a missing attribute and one made only of whitespace.
		if (value == null || "".equals(value.trim()))
			return new Integer(defaultValue);
		try {
			// The text is parsed without trimming, so " 12" or "abc" throws and falls through to
			// the default. Negative numbers and zero are accepted as they are, with no range
			// check.
			return Integer.valueOf(value);
		} catch (NumberFormatException e) {}
		return new Integer(defaultValue);
	}
	
	/**
	 * Reads a string attribute; missing or blank values yield the default.
	 */
	private String __getval(Attributes attributes, String key, String defaultValue) {
		String value = attributes.getValue(key);
		if (value == null)
			return defaultValue;
		// A value of only whitespace counts as blank. Any other value is returned untrimmed,
		// spaces included.
		if ("".equals(value.trim()))
			return defaultValue;
		return value;
	}
	
	/**
	 * Reads a boolean attribute; missing or blank values yield the default.
	 */
	private Boolean __getval(Attributes attributes, String key, boolean defaultValue) {
		String value = attributes.getValue(key);
		if (value == null || "".equals(value.trim()))
			return new Boolean(defaultValue);
		else
			return Boolean.valueOf(value);
	}
		
	public String getBackupIpAddressSdr() {
		return backupIpAddressSdr;
	}
	
	public Integer getCfgUpdateInterval() {
		return cfgUpdateInterval;
	}

	public String getCfgUpdatePassword(){
		return cfgUpdatePassword;
	}
	

	public Integer getChunkDelayToSdr() {
		return chunkDelayToSdr;
	}

	public Integer getChunkFromGateway() {
		return chunkFromGateway;
	}
	
	public Integer getChunkToSdr() {
		return chunkToSdr;
	}
	
	public Boolean getConnectType2Sdr() {
		return connectType2Sdr;
	}
	
	/**
	 * Converts the flag to the 1/0 form used in the file.
	 */
	public Integer getConnectType2SdrAsInteger() {
		try {
			// Unboxing a null connectType2Sdr throws NullPointerException, which the catch
			// absorbs, so null yields the default 1 from defaultConnectType2SdrInt.
			if (connectType2Sdr) {
				return new Integer(1);
			} else {
				return new Integer(0);
			}
		} catch (Exception e) {
		}
		return new Integer(defaultConnectType2SdrInt);
	}
	
	public String getDebug() {
		return debug;
	}
	
	public Integer getDialerKeepAliveTime() {
		return dialerKeepAliveTime;
	}
	
	public Integer getGatewayLifeLimit() {
		return gatewayLifeLimit;
	}
	
	public Integer getGatewayQueueSize() {
		return gatewayQueueSize;
	}
	
	public Integer getGatewayQueueTimeout() {
		return gatewayQueueTimeout;
	}
	
	public Integer getGatewayReadTimeout() {
		return gatewayReadTimeout;
	}
	
	public String getIpAddressSdr() {
		return ipAddressSdr;
	}
	
	public Integer getMaxGatewayAllowed() {
		return maxGatewayAllowed;
	}

	public Integer getMinGatewayAllowed() {
		return minGatewayAllowed;
	}

	public Integer getMonitorInterval() {
		return monitorInterval;
	}

	public String getProxyIp2Sdr() {
		return proxyIp2Sdr;
	}
	
	public String getProxyPassword() {
		return proxyPassword;
	}
	
	public Integer getProxyPort2Sdr() {
		return proxyPort2Sdr;
	}
	
	public String getProxyUser() {
		return proxyUser;
	}
	
	public Integer getSacmLogLimit() {
		return sacmLogLimit;
	}
	
	public Integer getSdrConnectTimeout() {
		return sdrConnectTimeout;
	}
	
	public Integer getSdrReadTimeout() {
		return sdrReadTimeout;
	}
	
	public Boolean getUseBackup() {
		return useBackup;
	}
	
	public Boolean getUsePrimary() {
		return usePrimary;
	}
	
	public Boolean getUseSocks() {
		return useSocks;
	}
	
	/**
	 * This method is used to decode the SdrConnectType from the file before
	 * representing it in objects as a boolean.
	 * @return Boolean value: null is false
	 * @param inString java.lang.String
	 */
	private Boolean grokSdrConnectType(String inString) {
		// Only the exact text "1" gives TRUE. Null, "0", "2" and "yes" all give FALSE, and the
		// caller trims before passing the text in.
		if (inString == null)
			return Boolean.FALSE;
		if ("0".equals(inString))
			return Boolean.FALSE;
		else if ("1".equals(inString))
			return Boolean.TRUE;
		else
			return Boolean.FALSE;
	}
	
	public Boolean isPrimary() {
		// usePrimary must be non-null here, because equals is called on it; repair makes sure of
		// that.
		if (usePrimary.equals(Boolean.TRUE)) {
			return Boolean.TRUE;
		} else
			return Boolean.FALSE;
	}
	
	/**
	 * A value is valid when it is not null and, for strings, not blank.
	 */
	public static boolean isValid(Object value) {
		// Null is invalid, and a string made only of whitespace is invalid. Any other object is
		// valid, including Integer 0 and Boolean.FALSE.
		if (value == null) {
			return false;
		} else if (value instanceof String) {
			if (((String) value).trim().length() > 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}
	
	public static void main(String[] args) {

		// Expects the output file path as its first argument and prints usage when none is given.
		if ((args.length) < 1) {
			System.err.println("Usage: ConnectionManager outputfile");
			return;
		}
                try {
                        // The settings written come from the defaults instance passed as the
                        // second argument. The no-argument instance only supplies an object to
                        // call writeConfigFile on.
                        new ConnectionManager().writeConfigFile(args[0], new ConnectionManager(defaultValues));
                } catch (java.io.IOException e) {
                        System.err.println("I/O Exception: " + e.toString());
                        e.printStackTrace();
                }
	}
	
	/**
	 * Reads a "key = value" file into Properties. Every exception, a missing file included, is
	 * swallowed, so the result may be empty or partly filled.
	 */
	private Properties readDefaults(String filename) {
		Properties properties = new Properties();
		BufferedReader in = null;
		try {
			String line = null;
			in = new BufferedReader(new FileReader(filename));
			while ((line = in.readLine()) != null) {
				line = line.trim();
				// The bracketed description lines written by initCM.toString begin with "[", so
				// this skips them along with "#" comment lines.
				if (line.startsWith("#") || line.startsWith("[")) 
					continue;
				int i = line.indexOf("=");
				// Lines with no "=", blank ones included, are ignored. The key is the text before
				// the first "=", so "a = b=c" stores key "a" with value "b=c".
				if (i >= 0) {
					String key = line.substring(0, i);
					// lines are written as "key = value", so skip the "= " separator
					String value = line.substring(i + 1).trim();
					// A line beginning with "=" gives an empty key and is dropped.
					if (!"".equals(key)) {
						properties.setProperty(key.trim(), value);
					}
				}
			}	}
		catch (Exception e) {
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (Exception e2) {
			}
		}
		return properties;
	}
	
	/**
	 * Unlike readDefaults, this does not skip "#" or "[" lines. Bracketed descriptions contain no
	 * "=", so they still drop out, but a line such as "# x=1" is stored under the key "# x".
	 */
	private Properties readPropertiesFromFile(String filename) throws IOException {
		BufferedReader in = null;
		Properties properties = null;
		// Every exception is caught, so the declared IOException is never thrown, and the result
		// may be partly filled or empty.
		try {
			properties = new Properties();
			in = new BufferedReader(new FileReader(filename));
			String line = null;
			String key = null;
			String value = null;
			while ((line = in.readLine()) != null) {
		    key = null;
        value = null;
		    try {
		      // Lines without "=" are skipped. Key and value are split at the first "=" and then
		      // trimmed.
		      int i = line.indexOf("=");
		      if ( i < 0) 
		        continue;
		      key = line.substring(0,i);
		      value = line.substring(i + 1);
		    } catch (Exception ex) {
		    }
				if (key != null)
				  key = key.trim();
				if (value == null) {   
				  value = "";  
				}
				else {
				  value = value.trim();
				}
				if (key != null && value != null)
				  properties.setProperty(key,value);
	    }
		}
		catch (Exception ex) {
		} finally {
			try {
			 if (in != null) { 
			   in.close();
			   in = null;
			 }
			}
			catch (Exception ex2) {
			}
		}
		return properties;
	}
	
	/**
	 * super.repair() runs first, then each null string or boolean gets its default. The integer
	 * fields, connectType2Sdr and useSocks are left unchanged, so a null among them still breaks
	 * writeConfigFile(String, ConnectionManager).
	 */
	public Entry repair() {
		super.repair();
		if (usePrimary == null)
			usePrimary = new Boolean(defaultUsePrimary);
		if (useBackup == null)
			useBackup = new Boolean(defaultUseBackup);
		if (ipAddressSdr == null)
			ipAddressSdr = defaultIpAddressSdr;
		if (backupIpAddressSdr == null)
			backupIpAddressSdr = defaultBackupIpAddressSdr;
		if (proxyIp2Sdr == null)
			proxyIp2Sdr = defaultProxyIp2Sdr;
		if (proxyUser == null)
			proxyUser = defaultProxyUser;
		if (proxyPassword == null)
			proxyPassword = defaultProxyPassword;
		if (cfgUpdatePassword == null)
			cfgUpdatePassword = defaultCfgUpdatePassword;
		if (debug == null)
			debug = defaultDebug;
		return this;
	}

	public void setBackupIpAddressSdr(String newBackupIpAddressSdr) {
		backupIpAddressSdr = newBackupIpAddressSdr;
	}
	
	void setCfgUpdateInterval(Integer newCfgUpdateInterval){
		cfgUpdateInterval = newCfgUpdateInterval;
	}
	
	void setCfgUpdatePassword(String newCfgUpdatePassword)
	{
		cfgUpdatePassword = newCfgUpdatePassword;
	}
	
	void setChunkDelayToSdr(Integer newChunkDelayToSdr) {
		chunkDelayToSdr = newChunkDelayToSdr;
	}

	void setChunkFromGateway(Integer newChunkFromGateway) {
		chunkFromGateway = newChunkFromGateway;
	}
	
	void setChunkToSdr(Integer newChunkToSdr) {
		chunkToSdr = newChunkToSdr;
	}
	
	void setConnectType2Sdr(Boolean newConnectType2Sdr) {
		connectType2Sdr = newConnectType2Sdr;
	}
	
	public void setDebug(String s) {
		debug = s;
	}
	
	void setDialerKeepAliveTime(Integer newDialerKeepAliveTime)
	{
		dialerKeepAliveTime = newDialerKeepAliveTime;
	}
	
	/**
	 * Copies fields into p, overwriting keys that are already there. Null fields and blank strings
	 * are skipped, so p keeps its earlier value for them. Debug, UsePrimary, UseBackup and
	 * CfgUpdatePassword are never copied.
	 */
	public void setFromProps(Properties p)
	{
		if (isValid(minGatewayAllowed))
			p.setProperty("MinGatewayAllowed", minGatewayAllowed.toString());			
		if (isValid(maxGatewayAllowed))
			p.setProperty("MaxGatewayAllowed", maxGatewayAllowed.toString());
		if (isValid(gatewayQueueSize))
			p.setProperty("GatewayQueueSize", gatewayQueueSize.toString());			
		if (isValid(gatewayQueueTimeout))
			p.setProperty("GatewayQueueTimeout", gatewayQueueTimeout.toString());			
		if (isValid(gatewayReadTimeout))
			p.setProperty("GatewayReadTimeout", gatewayReadTimeout.toString());			
		if (isValid(gatewayLifeLimit))
			p.setProperty("GatewayLifeLimit", gatewayLifeLimit.toString());
		if (isValid(ipAddressSdr))
			p.setProperty("SdrServer1", ipAddressSdr);
		if (isValid(backupIpAddressSdr))
			p.setProperty("SdrServer2", backupIpAddressSdr);
		// Stored in the file's 1/0 form, for example true becomes "1".
		if (isValid(connectType2Sdr))
			p.setProperty("SdrConnectType", connectType2Sdr.booleanValue() ? "1" : "0");
		if (isValid(sdrConnectTimeout))
			p.setProperty("SdrConnectTimeout", sdrConnectTimeout.toString());
		if (isValid(sdrReadTimeout))
			p.setProperty("SdrReadTimeout", sdrReadTimeout.toString());
		if (isValid(chunkFromGateway))
			p.setProperty("ChunkFromGateway", chunkFromGateway.toString());		
		if (isValid(chunkToSdr))
			p.setProperty("ChunkToSdr", chunkToSdr.toString());					
		if (isValid(chunkDelayToSdr))
			p.setProperty("ChunkDelayToSdr", chunkDelayToSdr.toString());				
		if (isValid(monitorInterval))
			p.setProperty("MonitorInterval", monitorInterval.toString());
		if (isValid(sacmLogLimit))
			p.setProperty("SacmLogLimit", sacmLogLimit.toString());
		if (isValid(cfgUpdateInterval))
			p.setProperty("CfgUpdateInterval", cfgUpdateInterval.toString());
		if (isValid(dialerKeepAliveTime))
			p.setProperty("DialerKeepAliveTime", dialerKeepAliveTime.toString());
		if (isValid(proxyIp2Sdr))
			p.setProperty("ProxyHost", proxyIp2Sdr);			
		if (isValid(proxyPort2Sdr))
			p.setProperty("ProxyPort", proxyPort2Sdr.toString()); 
		if (isValid(proxyUser))
			p.setProperty("ProxyUsername", proxyUser);
		if (isValid(proxyPassword))
			p.setProperty("ProxyPassword", proxyPassword);
		// useSocks.toString() gives "true" or "false", matching the Properties writer's fallback.
		if (isValid(useSocks))
			p.setProperty("UseSocks", useSocks.toString());					
	}
	
	void setGatewayLifeLimit(Integer newGatewayLifeLimit) {
		gatewayLifeLimit = newGatewayLifeLimit;
	}
	
	void setGatewayQueueSize(Integer newGatewayQueueSize) {
		gatewayQueueSize = newGatewayQueueSize;
	}
	
	void setGatewayQueueTimeout(Integer newGatewayQueueTimeout) {
		gatewayQueueTimeout = newGatewayQueueTimeout;
	}
	
	void setGatewayReadTimeout(Integer newGatewayReadTimeout) {
		gatewayReadTimeout = newGatewayReadTimeout;
	}
	
	public void setIpAddressSdr(String newIpAddressSdr) {
		ipAddressSdr = newIpAddressSdr;
	}
	
	void setMaxGatewayAllowed(Integer newMaxGatewayAllowed) {
		maxGatewayAllowed = newMaxGatewayAllowed;
	}

	void setMinGatewayAllowed(Integer newMinGatewayAllowed) {
		minGatewayAllowed = newMinGatewayAllowed;
	}

	void setMonitorInterval(Integer newMonitorInterval) {
		monitorInterval = newMonitorInterval;
	}
	
	void setProxyIp2Sdr(String s) {
		proxyIp2Sdr = s;
	}	
	
	void setProxyPassword(String newProxyPassword) {
		proxyPassword = newProxyPassword;
	}
	
	void setProxyPort2Sdr(Integer i) {
		proxyPort2Sdr = i;
	}	
	
	void setProxyUser(String newProxyUser) {
		proxyUser = newProxyUser;
	}
	
	void setSacmLogLimit(Integer newSacmLogLimit){
		sacmLogLimit = newSacmLogLimit;
	}
	
	void setSdrConnectTimeout(Integer newSdrConnectTimeout) {
		sdrConnectTimeout = newSdrConnectTimeout;
	}
	
	void setSdrReadTimeout(Integer newSdrReadTimeout) {
		sdrReadTimeout = newSdrReadTimeout;
	}
	
	void setUseBackup(Boolean newUseBackup) {
		useBackup = newUseBackup;
	}
	
	void setUsePrimary(Boolean newUsePrimary) {
		usePrimary = newUsePrimary;
	}
	
	void setUseSocks(Boolean newUseSocks) {		
		useSocks = newUseSocks;
	}

	/**
	 * Errors are logged, not thrown. stage holds the step under way, so the log names what failed.
	 */
	public void updateCfgFile(String configFilename, String defaultsFilename) {
		Properties p = null;
		String stage = "";
		try {
			p = null;
			File config = new File(configFilename);
			// An existing file is the base, so its keys that no field holds, such as SacmRestart
			// and NonProxyHosts, survive the rewrite. Otherwise the defaults file is read, and a
			// missing defaults file yields empty Properties.
			if (config.exists()) {
			  stage = "read Connection Manager configuration from Properties file";
				p = readPropertiesFromFile(configFilename);
			} else {
			  stage = "read Connection Manager configuration defaults";
				p = readDefaults(defaultsFilename);
			}
			// This must run after the read and before the write, so that fields set on this object
			// take precedence over what was read.
			setFromProps(p);
			stage = "save Connection Manager configuration ";
			// Writes back to configFilename through the Properties overload, whose literal
			// fallbacks fill any key still missing.
			writeConfigFile(configFilename, p);
		}
		catch (Exception e) {	
		  logger.severe("Can't " + stage);
			logger.printStackTrace(e);
		}
	}

	/**
	 * Writes this configuration to the given file.
	 * @param filename java.lang.String
	 */
	public void writeConfigFile(String filename) throws java.io.IOException {
		// Saves this object's own fields.
		this.writeConfigFile(filename, this);
	}
	
	public void writeConfigFile(String filename, ConnectionManager cm) throws java.io.IOException {
		// Integer and Boolean values go through initCM constructors that call toString, so a null
		// one throws NullPointerException before the file is opened. A null String is written as
		// the text "null". SdrConnectType uses getConnectType2SdrAsInteger, so a null flag is
		// written as 1.
		initCM[] initlist =
				{
					new initCM("MinGatewayAllowed", cm.minGatewayAllowed, "[Minimum gateways connections allowed]"),					
					new initCM("MaxGatewayAllowed", cm.maxGatewayAllowed, "[Maximum gateways connections allowed]"),
					new initCM("GatewayQueueSize", cm.gatewayQueueSize, "[Number of Gateways to be queued if all available connections are busy]"),
					new initCM("Debug", cm.debug, "[Debug on or off]"),
					new initCM("SdrConnectTimeout", cm.sdrConnectTimeout,	"[Connection Timeout for SDR in secs]"),
					new initCM("SdrReadTimeout", cm.sdrReadTimeout, "[Read Timeout for SDR in secs]"),
					new initCM("GatewayQueueTimeout", cm.gatewayQueueTimeout, "[Wait Timeout for Gateway in secs - less than socket timeout on gateway]"),		
					new initCM("GatewayReadTimeout", cm.gatewayReadTimeout,	"[Read Timeout for Gateway in secs]"),
					new initCM("GatewayLifeLimit", cm.gatewayLifeLimit, "[The length of time the gateway connection can be alive in mins]"),
					new initCM("MonitorInterval", cm.monitorInterval, "[The monitor time in mins]"),
					new initCM("SdrConnectType", cm.getConnectType2SdrAsInteger(), "[Connection type to SDR direct:0, dialer:1]"),
					new initCM("ChunkFromGateway", cm.chunkFromGateway, "[ChunkSize for data from Gateway]"),
					new initCM("ChunkToSdr", cm.chunkToSdr, "[ChunkSize for data from Gateway]"),
					new initCM("ChunkDelayToSdr", cm.chunkDelayToSdr, "[Delay in millisecs between blocks]"),
					new initCM("SdrServer1", cm.ipAddressSdr, "[Primary SDR URL]"),
					new initCM("SdrServer2", cm.backupIpAddressSdr, "[Secondary SDR URL]"),
					new initCM("UsePrimary", cm.usePrimary, "[Primary SACM SDR URL selectors]"),
					new initCM("UseBackup", cm.useBackup, "[Secondary SACM SDR URL selectors]"),
					new initCM("ProxyHost", cm.proxyIp2Sdr, "[ProxyHost]"),
					new initCM("ProxyPort", cm.proxyPort2Sdr, "[Proxy Port]"),
					new initCM("ProxyUsername", cm.proxyUser, "[Proxy Username]"),
					new initCM("ProxyPassword", cm.proxyPassword, "[Proxy Password]"),
					new initCM("UseSocks", cm.useSocks, "[SocksProxy-true, HttpProxy-false]"),
					new initCM("SacmLogLimit", cm.sacmLogLimit, "[SACM log limit in KB]"),
					new initCM("CfgUpdateInterval", cm.cfgUpdateInterval, "[SACM Config Update check Interval in mins]"),
					new initCM("DialerKeepAliveTime", cm.dialerKeepAliveTime, "[Dialer keep alive in secs]"),
					new initCM("CfgUpdatePassword", cm.cfgUpdatePassword, "[Password to validate SA Gateway]")
				};
		writeConfigFile(filename, initlist);
	}
	
	public void writeConfigFile(String filename, Properties p) throws java.io.IOException {
		// Keys missing from p use literal fallbacks, most of which equal the default constants.
		// UsePrimary, UseBackup and ProxyPort fall back to "", which gives a line such as
		// "ProxyPort = ". Unlike the ConnectionManager overload, this list adds SacmRestart and
		// NonProxyHosts.
		initCM[] initlist =
				{
					new initCM("MinGatewayAllowed", p.getProperty("MinGatewayAllowed", "1"), "[Minimum gateways connections allowed]"),
					new initCM("MaxGatewayAllowed", p.getProperty("MaxGatewayAllowed", "5"), "[Maximum gateways connections allowed]"),
					new initCM("GatewayQueueSize", p.getProperty("GatewayQueueSize", "10"), "[Number of Gateways to be queued if all available connections are busy]"),
					new initCM("Debug", p.getProperty("Debug", defaultDebug), "[Debug on or off]"),
					new initCM("SdrConnectTimeout",	p.getProperty("SdrConnectTimeout", "180"),	"[Connection Timeout for SDR in secs]"),
					new initCM("SdrReadTimeout", p.getProperty("SdrReadTimeout", "180"), "[Read Timeout for SDR in secs]"),
					new initCM("GatewayQueueTimeout", p.getProperty("GatewayQueueTimeout", "180"), "[Wait Timeout for Gateway in secs - less than socket timeout on gateway]"),
					new initCM("GatewayReadTimeout", p.getProperty("GatewayReadTimeout", "180"), "[Read Timeout for Gateway in secs]"),
					new initCM("GatewayLifeLimit", p.getProperty("GatewayLifeLimit", "300"), "[The length of time the gateway connection can be alive in mins]"),
					new initCM("MonitorInterval", p.getProperty("MonitorInterval", "2"), "[The monitor time in mins]"),
					new initCM("SdrConnectType", p.getProperty("SdrConnectType", defaultConnectType2SdrInt), "[Connection type to SDR direct:0, dialer:1]"),
					new initCM("ChunkFromGateway", p.getProperty("ChunkFromGateway", "4096"), "[ChunkSize for data from Gateway]"),
					new initCM("ChunkToSdr", p.getProperty("ChunkToSdr", "4096"), "[ChunkSize for data from Gateway]"),
					new initCM("ChunkDelayToSdr", p.getProperty("ChunkDelayToSdr", "0"), "[Delay in millisecs between blocks]"),
					new initCM("SdrServer1", p.getProperty("SdrServer1", defaultIpAddressSdr), "[Primary SDR URL]"),
					new initCM("SdrServer2", p.getProperty("SdrServer2", defaultBackupIpAddressSdr), "[Secondary SDR URL]"),
					new initCM("UsePrimary", p.getProperty("UsePrimary", ""), "[Primary SACM SDR URL selectors]"),
					new initCM("UseBackup", p.getProperty("UseBackup", ""), "[Secondary SACM SDR URL selectors]"),
					new initCM("ProxyHost", p.getProperty("ProxyHost", ""), "[ProxyHost]"),
					new initCM("ProxyPort", p.getProperty("ProxyPort", ""), "[Proxy Port]"),
					new initCM("ProxyUsername", p.getProperty("ProxyUsername", ""), "[Proxy Username]"),
					new initCM("ProxyPassword", p.getProperty("ProxyPassword", ""), "[Proxy Password]"),
					new initCM("UseSocks", p.getProperty("UseSocks", "false"), "[SocksProxy-true, HttpProxy-false]"),
					new initCM("SacmLogLimit", p.getProperty("SacmLogLimit", "2048"), "[SACM log limit in KB]"),
					new initCM("CfgUpdateInterval", p.getProperty("CfgUpdateInterval", "30"), "[SACM Config Update check Interval in mins]"),
					new initCM("DialerKeepAliveTime", p.getProperty("DialerKeepAliveTime", "120"), "[Dialer keep alive in secs]"),
					new initCM("CfgUpdatePassword", p.getProperty("CfgUpdatePassword", "password"), "[Password to validate SA Gateway]"),
					new initCM("SacmRestart", p.getProperty("SacmRestart", defaultSacmRestart), "[Restart SACM in days]"),
					new initCM("NonProxyHosts", p.getProperty("NonProxyHosts", ""), "[NonProxyHosts]")
				};
		writeConfigFile(filename, initlist);
	}
	
	/**
	 * FileWriter creates the file or truncates an existing one, so a failure part way through
	 * leaves a partial file. Write exceptions propagate to the caller after the finally block
	 * closes the writer.
	 */
	private void writeConfigFile(String filename, initCM[] initlist) throws java.io.IOException {
		BufferedWriter outConfig = new BufferedWriter(new FileWriter(filename));
		try {
			// Entries are written in list order, which sets the order of keys in the file.
			for (int i = 0; i < initlist.length; i++) {
				outConfig.write(initlist[i].toString());
			}
			outConfig.flush();
		} finally {
			outConfig.close();
		}
	}
	
	/**
	 * One file entry holding a key, its value text and a bracketed description. It is an inner
	 * class, so instances are created only inside ConnectionManager instance methods.
	 */
	class initCM {
		public String key;
		public String value;
		public String description;
		
		public initCM(String k, Boolean v, String d) {
			// v must be non-null, because toString is called on it. The Integer overload below has
			// the same requirement.
			this(k, v.toString(), d);
		}
		
		public initCM(String k, Integer i, String d) {
			this(k, i.toString(), d);
		}
		
		public initCM(String k, String v, String d) {
			key = k;
			value = v;
			description = d;
		}
		
		/**
		 * For example, key "ProxyPort", value "80" and description "[Proxy Port]" give "[Proxy
		 * Port]\nProxyPort = 80\n\n". The spaces around "=" are trimmed again by both readers.
		 */
		public String toString() {
			StringBuffer buf = new StringBuffer();
			buf.append(description + "\n");
			buf.append(key + " = " + value + "\n");
			buf.append("\n");
			return buf.toString();
		}
	}
}
