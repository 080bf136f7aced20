package com.ibm.ecf.apps;

import com.ibm.ecf.entry.ECFService;
import com.ibm.ecf.entry.ECFServiceCmd;
import com.ibm.ecf.entry.ECFServiceSignal;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceManager;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.util.PropertyLoader;

/**
 * Small test program that sends a connect signal to the dialer.
 */
public class ConnectTest {

	public ConnectTest() {}

	public static void main(String[] args) throws Exception {
		PropertyLoader.loadProperties();
		ESpace espace = ESpaceManager.getESpace(
			System.getProperty("ecf.zac.url",System.getProperty("ecf.url","espace:file:/tmp/espace")), 
			System.getProperties()
		);
		// send a signal to the dialer
		espace.add(new Entry[] {new ECFServiceSignal(ECFService.IGNDIALER,ECFServiceCmd.CONNECT,null)});
		System.exit(0);
	}
}
