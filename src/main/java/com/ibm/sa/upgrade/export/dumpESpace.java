/*
 * Exports an ESpace as one UTF-8 XML file with an inline DTD: connect obtains the space, then dump
 * looks up the Network list and writes it, hands the department and node tree to writeDept, and in
 * upgrade mode appends the SitePassword entries. Indentation comes from the static
 * writeGeneric.tabs counter, which this class and every writer it starts read and change, so their
 * calls must nest in the order shown. Both entry points connect first and always write to
 * SAGENT_UPGRADE. The two-argument constructor dumps a space it is given without connecting and
 * without the Administration section.
 */
package com.ibm.sa.upgrade.export;

import com.ibm.ecf.apps.SAversion;
import com.ibm.ecf.css.capture.CaptureBean;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceManager;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ui.ESpaceUtils;
import com.ibm.ecf.util.PropertyLoader;
import com.ibm.sa.entry.SitePassword;

import java.io.BufferedWriter;
import java.io.File;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Date;

public class dumpESpace
{
	public ESpace space;
	PrintWriter pw;

	static String VERSION = SAversion.VERSION;

	public static final String SAGENT_UPGRADE = "/tmp/sagent_upgrade.xml";
	public static final String ESPACE_DB_FILE = "eSpace.xml";

	public dumpESpace()
		{
		}

	public dumpESpace(ESpace s, File fDump) throws Exception
		{
			space = s;
			dump(fDump);
		}

	public void connect() throws Exception
		{
			PropertyLoader.loadProperties();
			// The test URL wins over ecf.url, which wins over the built-in file URL; these lookups
			// run after loadProperties.
			String url = System.getProperty(
			    "ecf.test.url", System.getProperty("ecf.url", "espace:file:/tmp/espace"));
			System.out.println("Please wait - Connecting to " + url + " ("
			    + (new Date()).toString() + ")");

			// At most eleven attempts run: a failure with i from 0 to 9 prints a star and waits
			// ten seconds, and the failure at i = 10 is rethrown, so later iterations never start.
			for (int i = 0; i < 20; i++)
			{
				try
				{
					space = ESpaceManager.getESpaceSingleAttempt(url, System
					    .getProperties());
					ESpaceUtils.setESpace(space);
					break;
				} catch (Exception e)
				{
					if (i > 9)
						throw e;
					System.out.print("*");
					Thread.sleep(10000);
				}
			}

		}

	private void dump(File fDump) throws Exception
		{
			dump(fDump, false);
		}

	private void dump(File fDump, boolean isUpgrade) throws Exception
		{
			// Takes the first entry list matching a Network template; an empty result throws from
			// get(0) before the file is touched.
			EntryList el = (EntryList) space.lookup(new Entry[]
			{ new Network("Network") }).get(0);

			fDump.delete(); // made anew, for its owner only: whatever stood at the path is not written through
			OutputStream fos = Files.newOutputStream(Files.createFile(fDump.toPath(), PosixFilePermissions.asFileAttribute(PosixFilePermissions.fromString("rw-------"))));
			try
			{
			// Mode 600 is also requested through CaptureBean.runCommand, here and again after the
			// streams are closed.
			CaptureBean.runCommand("chmod 600 " + fDump.getAbsolutePath());
			OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
			BufferedWriter buf = new BufferedWriter(osw);
			pw = new PrintWriter(buf);
			String line = "";
			line = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
			pw.println(line);
			line = "<!DOCTYPE eSpace [ ";
			pw.println(line);
			String initialTab = writeGeneric.getTab(1);
			String nestedTab = writeGeneric.getTab(2);
			line = initialTab + "<!ELEMENT Entry ( Entry | Field )* >";
			pw.println(line);
			line = initialTab + "<!ATTLIST Entry class NMTOKEN #REQUIRED >";
			pw.println(line);
			line = initialTab + "<!ATTLIST Entry name NMTOKEN #IMPLIED >";
			pw.println(line);
			line = initialTab + "<!ELEMENT Field ( #PCDATA ) >";
			pw.println(line);
			line = initialTab + "<!ATTLIST Field name NMTOKEN #REQUIRED >";
			pw.println(line);
			line = initialTab + "<!ELEMENT ConnectionManager ( Entry+ ) >";
			pw.println(line);
			line = initialTab + "<!ELEMENT Folder ( Entry+ ) >";
			pw.println(line);
			line = initialTab + "<!ELEMENT Network ( Entry+ ) >";
			pw.println(line);
			line = initialTab + "<!ELEMENT Node ( Entry | Folder | ConnectionManager )* >";
			pw.println(line);
			line = initialTab + "<!ELEMENT Department ( Entry | Node | Department)* >";
			pw.println(line);
			line = initialTab + "<!ELEMENT SaAccess ( Entry+ ) >";
			pw.println(line);
			line = initialTab + "<!ELEMENT Administration ( SaAccess ) >";
			pw.println(line);
			line = initialTab
			    + "<!ELEMENT eSpace ( Network,Department*, Node*, Administration? ) >";
			pw.println(line);
			line = initialTab + "<!ATTLIST eSpace saVersion CDATA #REQUIRED >";
			pw.println(line);
			line = initialTab + "<!ATTLIST eSpace dbScheme CDATA #REQUIRED >";
			pw.println(line);
			pw.println("]>");

			// The version is escaped for use as an attribute value; the scheme constant is written
			// as it is.
			String e_s = writeGeneric.convertXmlSymbols(VERSION);
			line = "<eSpace saVersion=\"" + e_s + "\" dbScheme=\"" + SAversion.ESPACE_DB_SCHEME + "\">";
			pw.println(line);

			pw.flush();
			line = initialTab + "<Network>";
			pw.println(line);
			new writeEntryList(el, pw).process();
			line = initialTab + "</Network>";
			pw.println(line);
			pw.flush();
			// Resetting to 0 makes writeDept's first increment put top-level Department tags at
			// level 1, level with <Network>, whatever level the Network pass left behind.
			writeGeneric.tabs = 0;
			new writeDept(space, el.getID(), pw).process();
			pw.flush();

			// if upgrade, also store list of users
			if (isUpgrade)
			{
				EntryList alist = (EntryList) space.lookup(new Entry[]
				{ new SitePassword() }).get(0);
				line = initialTab + "<Administration>";
				pw.println(line);
				line = nestedTab + "<SaAccess>";
				pw.println(line);
				// At 2, each SitePassword entry's start tag increments to level 3, one step inside
				// the <SaAccess> line.
				writeGeneric.tabs = 2;
				new writeEntryList(alist, pw).process();
				line = initialTab + "</SaAccess>";
				pw.println(line);
				line = initialTab + "</Administration>";
				pw.println(line);
			}
			line = "</eSpace>";
			pw.println(line);
			pw.flush();
			} finally
			{
			// Closing pw also closes the writers and stream beneath it; fos is closed separately
			// for failures that happen before pw is built.
			if (pw != null)
				pw.close();
			fos.close();
			}
			CaptureBean.runCommand("chmod 600 " + fDump.getAbsolutePath());
		}

	public static void main(String args[]) throws Exception
		{
			try
			{
				dumpESpace dS = new dumpESpace();
				dS.connect();

				// Only a first argument of "upgrade", in any letter case, adds the Administration
				// section.
				if (args.length > 0 && args[0].equalsIgnoreCase("upgrade"))
				{
					dS.dump(new File(SAGENT_UPGRADE), true);
				} else
				{
					dS.dump(new File(SAGENT_UPGRADE));
				}
			} catch (Exception exc)
			{
				exc.printStackTrace();
				System.exit(1);
			}
		}

	/**
	 * Same steps as main, but failures are rethrown to the caller instead of ending the JVM.
	 */
	public static void mainSABackup(String args[]) throws Exception
		{
			try
			{
				dumpESpace dS = new dumpESpace();
				dS.connect();

				if (args.length > 0 && args[0].equalsIgnoreCase("upgrade"))
				{
					dS.dump(new File(SAGENT_UPGRADE), true);
				} else
				{
					dS.dump(new File(SAGENT_UPGRADE));
				}
			} catch (Exception se)
			{
				se.printStackTrace();
				throw se; // SABackup reports it (SaveUpgradeException); exiting would end the upgrade framework
			}
		}
}
