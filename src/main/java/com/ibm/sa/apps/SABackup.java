package com.ibm.sa.apps;

import com.ibm.ecf.apps.SAversion;
import com.ibm.ecf.util.PropertyLoader;
import com.ibm.hsc.websm.launch.hscmgt.NoDataException;
import com.ibm.hsc.websm.launch.hscmgt.SaveUpgradeException;
import com.ibm.hsc.websm.launch.hscmgt.Saveupgrade;
import com.ibm.hsc.websm.launch.hscmgt.SaveupgradeFile;
import com.ibm.hsc.websm.launch.hscmgt.SaveupgradeObject;
import com.ibm.sa.upgrade.export.dumpESpace;

import java.io.File;
import java.util.Properties;

/**
 * Class to Save SA data
 */
public class SABackup implements Saveupgrade {

	private final static String _version = "ServiceAgent " + SAversion.VERSION;
	private static String PROPERTY_FILE = "/var/svcagent/properties";

	private static String SACM_CFG = "/usr/svcagent/cfg/sacm.cfg";
	private static String SACM_DIAL = "/usr/svcagent/cfg/dialer.cfg";
	private static String SACM_PAGER = "/usr/svcagent/cfg/pager.cfg";

	private SaveupgradeFile suf = new SaveupgradeFile();

	/**
	 * Collects the Service Agent files to be saved for the upgrade
	 */
	public SABackup() throws NoDataException, SaveUpgradeException {

		//checks if the property file is present or not; if present SA must have been ok
		if (!new File(PROPERTY_FILE).exists())
			throw new NoDataException(" Warning! Found Nothing to Save in Service Agent Database.\n" +
									" This could be due to :-\n" +
									"    i) Service Agent was not installed/configured properly on this System\n" +
									"    ii)Some of the files have been corrupted.\n " +
									"You will loose all your Data if you choose to continue\n" +
									" Fix the problem and try Again OR Reconfigure SA after the new Installation");

		//If the properties file is not loaded we need to load the default properties.
		setDefaultConfig();
		PropertyLoader.loadProperties();

		if (!System.getProperty("pkgtype", "server").trim().equalsIgnoreCase("client")) {
			try {
				new dumpESpace();
				dumpESpace.mainSABackup(new String[] { "upgrade" });
			} 
			catch (Exception ex) {
				throw new SaveUpgradeException
					("\nFailed to Save Service Agent Configurations!\n" +
							 "Configure ServiceAgent and ensure that SA processes are up & running!\n" +
							 "You will loose all the configurations, if you chose to Continue!\n" + 
							 "Exception: " + ex.getMessage(), 
							 ex);
			}

			suf.addFile("/tmp/sagent_upgrade.xml");
		}
		suf.addFile(PROPERTY_FILE);

		if (new File(SACM_CFG).exists())
			suf.addFile(SACM_CFG);

		if (new File(SACM_DIAL).exists())
			suf.addFile(SACM_DIAL);

		if (new File(SACM_PAGER).exists())
			suf.addFile(SACM_PAGER);

	}

	//returns array of SaveupgradeObject[] - holding the files to be saved
	public SaveupgradeObject[] getSaveupgradeObjects() {

		SaveupgradeObject[] x = new SaveupgradeObject[1];
		x[0] = suf;

		return x;
	}

	//returns the Program/Version
	public String getVersion() {
		return _version;
	}

	//Do Nothing
	public void saveupgradeComplete() {
	}

	//Do Nothing
	public void restoreComplete(String filesystem) {
	}

	private void setDefaultConfig() { //private method to set the default properties
		if (!new File("properties").exists()) {
			Properties props = System.getProperties();
			props.put("ecf.config", props.getProperty("ecf.config", "/var/svcagent/properties"));
			System.setProperties(props);
		}
	}
}
