/*
 * Loads properties into the JVM-wide system property set, either from a file or from a string.
 * Both methods build a fresh Properties, merge it with the current system properties, and install
 * the result. They differ in which source wins on a duplicate key.
 */
package com.ibm.ecf.util;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringBufferInputStream;
import java.util.Enumeration;
import java.util.Properties;

public class PropertyLoader {
	public static void loadProperties() {
		FileInputStream propFile = null;
		try {
			Properties p = new Properties();
			// The file name comes from ecf.config and defaults to "properties" in the working
			// directory.
			String pfilemame = System.getProperty("ecf.config", "properties");
			if (MiscUtils.echo)
				System.out.println("Property file: " + pfilemame);
			propFile = new FileInputStream(pfilemame);
			p.load(propFile);
			// System properties are copied after the file is loaded, so they override it; a file
			// entry foo=1 with -Dfoo=2 gives 2.
			for (Enumeration e = System.getProperties().propertyNames(); e
					.hasMoreElements();) {
				String key = (String) e.nextElement();
				p.put(key, System.getProperty(key));
			}
			System.setProperties(p);
		} catch (FileNotFoundException e) {
			System.err.println("Property file not found!");
		} catch (IOException e) {
			System.err.println("Couldn't read property file: " + e);
		} finally {
			if (propFile != null) {
				try {
					propFile.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public static void loadProperties(String filestring) {
		InputStream propFile = null;
		try {
			Properties p = new Properties();
			// Convert a String to an InputStream
			propFile = new BufferedInputStream(new StringBufferInputStream(
					filestring));
			// Here system properties are copied first and the string is loaded after, so values in
			// the string win on duplicate keys.
			for (Enumeration e = System.getProperties().propertyNames(); e
					.hasMoreElements();) {
				String key = (String) e.nextElement();
				p.put(key, System.getProperty(key));
			}
			p.load(propFile);
			System.setProperties(p);
		} catch (IOException e) {
			System.err.println("Couldn't read property file: " + e);
		} finally {
			if (propFile != null) {
				try {
					propFile.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
