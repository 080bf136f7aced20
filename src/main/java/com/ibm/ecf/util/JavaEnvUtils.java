/*
 * Reports facts about the running JVM and host platform and adjusts JVM-wide system properties. A
 * static initializer probes for library classes to pick a Java level string, and reads the agent
 * version prefix to set the pLinux flag. The AIX checks, package checks and ODS type all derive
 * from that flag and the HMC flag. Package checks either look at the file system or run commands
 * through CaptureBean. The secure SDR helpers either set truststore properties or build a socket
 * factory that is cached in a static field.
 */
package com.ibm.ecf.util;

import com.ibm.ecf.agent.GetOsNameAgent;
import com.ibm.ecf.apps.SAversion;
import com.ibm.ecf.css.capture.CaptureBean;
import com.ibm.ecf.ui.ESpaceUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.net.ssl.SSLSocketFactory;

public class JavaEnvUtils {

	/**
	 * Agent code accepted by isInstalled(int); it selects the AIX or Linux inventory package name.
	 */
	public static final int INVSCOUT = 99;
	public static final String LINUXINVSCOUT = "IBMinvscout";
	public static final String AIXINVSCOUT = "invscout";
	public static final String DIAG = "diagela";

	public final static String LSVPD = "lsvpd";
	public final static String SRC = "src";

	private static String javaVersion;

	public static final String JAVA_1_0 = "1.0";
	public static final String JAVA_1_1 = "1.1";
	public static final String JAVA_1_2 = "1.2";
	public static final String JAVA_1_3 = "1.3";
	public static final String JAVA_1_4 = "1.4";

	private static boolean is_ppclinux = false;
	private static boolean is_hmclinux = false;

	private static SSLSocketFactory sdrsocketfactory = null;

	static {
		// Classes are probed in ascending order, and each success raises the level. The first
		// missing class throws and leaves the last value assigned, so a JVM without CharSequence
		// stops at "1.3". Any newer JVM reports "1.4".
		try {
			javaVersion = JAVA_1_0;
			Class.forName("java.lang.Void");
			javaVersion = JAVA_1_1;
			Class.forName("java.lang.ThreadLocal");
			javaVersion = JAVA_1_2;
			Class.forName("java.lang.StrictMath");
			javaVersion = JAVA_1_3;
			Class.forName("java.lang.CharSequence");
			javaVersion = JAVA_1_4;

		} catch (ClassNotFoundException e) {
		}

		// A prefix of "L" in any case marks pLinux. Any other prefix leaves the host treated as
		// AIX unless the HMC flag is set.
		if (SAversion.getPrefix().equalsIgnoreCase("L")) {
			is_ppclinux = true;
		} else {
			is_ppclinux = false;
		}
	}


	public static String getGatewayOsName() {
		try {
			// On a RemoteException this returns an empty string rather than null, so callers
			// cannot tell a failure from an empty OS name.
			return (String) ESpaceUtils.getESpace().execute(
					new GetOsNameAgent());
		} catch (RemoteException re) {
			System.out.println("Unable to obtain gateway OS name...");
			re.printStackTrace();
			return "";
		}
	}


	public static String getJavaVersion() {
		return javaVersion;
	}

	public static String getOdsType() {
		return (isPPcLinux() ? "pLinux" : "AIX");
	}

	public static String getOsName() {
		return (System.getProperty("os.name"));
	}

	public static SSLSocketFactory getSdrSocketFactory() {
		// Built lazily on the first call. If setSecureSdr fails or takes the 1.1 branch, the field
		// stays null, so each later call retries and returns null.
		if (sdrsocketfactory == null)  setSecureSdr();

		return sdrsocketfactory;
	}

	public static boolean hideDisplay() {
		return is_ppclinux;
	}

	public static boolean isAIX() {
		// AIX is the default when neither platform flag is set.
		return (!is_ppclinux && !is_hmclinux);
	}

	public static boolean isHMC() {
		return is_hmclinux;
	}

	/**
	 * Only INVSCOUT is recognised; any other code returns false.
	 */
	public static boolean isInstalled(int agent) {
		boolean retvalue = false;
		switch (agent) {
		case INVSCOUT:
			if (isAIX()) {
				retvalue = isInstalled(AIXINVSCOUT);
			} else {
				retvalue = isInstalled(LINUXINVSCOUT);
			}
			break;
		}
		return retvalue;
	}


	public static boolean isInstalled(String packagename) {
		// On AIX this tests for a regular file of that name under /usr/sbin. Elsewhere it runs rpm
		// -q and treats an exit status of zero, held in slot 2 of the runCommand result, as
		// installed.
		if (isAIX()) {
			File file = new File("/usr/sbin/" + packagename);
			return file.isFile();

		} else {
			String args = "rpm -q " + packagename;
			Object[] retval = CaptureBean.runCommand(args);
			return (((Integer) retval[2]).intValue() == 0);
		}
	}

	// Checks whether Inventory Scout version 2.x is installed
	public static boolean isInventoryScout2installed() {
		String resultsSting = null;
		String cmd;

		boolean result = false;
		if (isAIX()) {
			try {
				// Any exception, such as lslpp output with too few fields, counts as not
				// installed.
				List InstalledVersions = JavaEnvUtils.lslppGetVersionsInstalled("invscout.rte");
				Iterator iter = InstalledVersions.iterator();
				while (!result && iter.hasNext()) {
					String installedVersion = (String) iter.next();
					if ( installedVersion.startsWith("2.")){
						result = true;
					}
				}
			} catch (Exception e) {

				result = false;
			}
		} else { // Linux
			// The query format prints only the version, so output such as "2.1.0" passes the
			// prefix test.
			cmd = "rpm -q IBMinvscout --queryformat %{VERSION}";
			try {
				resultsSting = CaptureBean.captureOutputPipe(cmd);
				if (resultsSting.startsWith("2.")) {
					result = true;
				} else
					System.out
							.println("Incompatible version of inventory scout installed.");
			} catch (IOException e) {
				System.out
						.println("isInventoryScout2installed rpm exception : "
								+ e.getMessage());
			}
		}
		return result;
	}

	public static boolean isJavaVersion(String version) {
		// Compares references, so it is true only when passed the same constant the static block
		// stored, such as JAVA_1_4. An equal string built at runtime compares false unless it is
		// interned.
		return javaVersion == version;
	}

	public static boolean isLPAR() {
		// The device-tree node for the partition name exists only when running in a logical
		// partition.
		return ((new File("/proc/device-tree/ibm,partition-name")).exists() ? true
				: false);
	}

	public static boolean isPPcLinux() {
		return is_ppclinux;
	}
	
	public static List lslppGetVersionsInstalled(String packageName) {
		String command = "/usr/bin/lslpp -hcq ";
		command = command + packageName;
		
		// Slot 0 of the runCommand result holds the captured standard output as a StringBuffer.
		StringBuffer sb = (StringBuffer) CaptureBean.runCommand(command)[0];
		String lslpp_results = sb.toString();
		
		BufferedReader in = new BufferedReader(
				new StringReader(lslpp_results));
		String line = null;
		List versionList = new ArrayList();
		try {
			while ( (line = in.readLine())!=null ) {
			
				StringTokenizer tline = new StringTokenizer(line,":");
				String packageX = tline.nextToken();  // skip package
				String level = tline.nextToken();  // skip level
				String version = tline.nextToken();
				
				versionList.add( version );
			}
		} catch (IOException e) {
			// A read error returns an empty list and discards any versions already collected.
			versionList = new ArrayList();
		}
		
		return(versionList);

	}

	public static void setSecure() {
		// https: the JDK's own javax.net.ssl provider and protocol handler
		try {
			Properties prop = System.getProperties();

			// DNS lookups succeed into a 10-second cache lifetime.
			prop.put("networkaddress.cache.ttl", "10");
			prop.put("networkaddress.cache.negative.ttl","0"); // Avoid negative DNS caching

			System.setProperties(prop);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public static void setSecureSdr() {
		try {
			// On level 1.1, the default SSL setup reads the truststore from system properties.
			// Later levels delegate to Java2EnvUtils and cache the factory it returns. Any
			// Throwable is only printed.
			synchronized (javaVersion) {
				if (isJavaVersion(JAVA_1_1)) {
					Properties prop = System.getProperties();
					prop
							.put("javax.net.ssl.trustStore",
									"/usr/svcagent/cfg/sdrtruststore.p12");
					prop.put("javax.net.ssl.trustStorePassword", "changeit");
					System.setProperties(prop);
				} else {
					sdrsocketfactory = Java2EnvUtils.getSecureSdr();
				}
			}
        } catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	/**
	 * The change is JVM-wide and visible to every thread.
	 */
	public static void setSystemProperty(String key, String property) {
		Properties prop = System.getProperties();
		prop.put(key, property);
		System.setProperties(prop);

	}

	/**
	 * Undoes only the 1.1 branch of setSecureSdr; on later levels the cached factory is kept.
	 */
	public static void unsetSecureSdr() {
		try {
			synchronized (javaVersion) {
				if (isJavaVersion(JAVA_1_1)) {
					Properties prop = System.getProperties();
					prop.remove("javax.net.ssl.trustStore");
					prop.remove("javax.net.ssl.trustStorePassword");
					System.setProperties(prop);
				}
			}
        } catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
