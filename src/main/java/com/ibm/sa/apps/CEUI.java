/*
 * Starts the admin client in "ceui" mode against an ESpace, after resetting a status file that
 * records any start-up error. The ESpace URL comes from sa.ceui.url, then sa.url, then a built-in
 * default. A Network lookup probes the connection. If the probe fails, the user may rebuild the
 * RMI stub so it points at the URL's host instead of the host the server's reference names. Any
 * later failure is appended to the status file, and the process exits with status 1.
 */
package com.ibm.sa.apps;

import com.ibm.ecf.apps.ZAC;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceManager;
import com.ibm.ecf.espace.server.ESpaceBridge;
import com.ibm.ecf.espace.server.ESpaceServerImpl_Stub;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ui.ESpaceUtils;
import com.ibm.ecf.util.PropertyLoader;
import com.ibm.ecf.util.URLParser;

import java.io.File;
import java.io.RandomAccessFile;
import java.rmi.server.RemoteStub;

import javax.swing.JOptionPane;

import sun.rmi.server.UnicastRef;
import sun.rmi.transport.LiveRef;
import sun.rmi.transport.tcp.TCPEndpoint;

/**
 * CEUI starts the ZeroAdminClient (ZAC) in "ceui" mode
 * against the Service Agent ESpace.
 * <p>
 * Errors during start-up are written to /var/svcagent/logs/stat.ceui.
 */
public class CEUI {

	/**
	 * Static so the outer catch can append errors to it; stays null if opening the file failed.
	 */
	static RandomAccessFile raf;

/********************************************************************/
/*								    */
/*  main							    */
/*								    */
/*  @param s							    */
/*								    */
/********************************************************************/

	public static void main(String s[]) {

		if (s.length != 1) {
			System.err.println("Password required.");
			System.err.println("Usage: CEUI [password]");
		}

		File f = new File("/var/svcagent/logs/stat.ceui");

		try {
			if (f.exists()) {
				f.delete();
			}
		}
		catch (Exception ee) {
			System.out.println("Cannot delete file");
		}

		try {
			// The file was just deleted, so "rw" creates it empty; writeChars writes two bytes per
			// char.
			raf = new RandomAccessFile("/var/svcagent/logs/stat.ceui", "rw");
			raf.writeChars("\n");
		}
		catch (Exception e) {
			System.out.println("Error reading stat.inst file " + e);
		}

		try {
			
			PropertyLoader.loadProperties();
			
			String url = System.getProperty("sa.ceui.url",
					System.getProperty("sa.url", "espace:remote:/ESpaceSrv"));
			ESpace espace = ESpaceManager.getESpace("CEUI", url, System.getProperties());
			try {
				// simple test for the connection... just look up the Network
				espace.lookup(new Entry[] { new Network("Network") });
			} catch (Exception e) {
				// the connection failed, so offer to build a stub
				// that points at the configured host instead
				URLParser up = new URLParser(System.getProperty("sa.ceui.url", 
						System.getProperty("sa.url", "espace:remote:/ESpaceSrv")));
				String addr = up.getHost();
				// These casts expect the provider to be an RMI stub backed by a UnicastRef; any
				// other type throws, and the outer catch logs the error and exits.
				LiveRef lref = ((UnicastRef) ((RemoteStub) espace.getProvider())
						.getRef()).getLiveRef();
				// This endpoint host is where the server's reference actually points, which can
				// differ from the host in the configured URL.
				TCPEndpoint ep = (TCPEndpoint) (lref).getChannel().getEndpoint();
				int res = JOptionPane.showConfirmDialog(
						null, addr + " has a Reference to "
									+ ep.getHost() + ". Do you want to continue?", 
									addr + "Real?", JOptionPane.YES_NO_OPTION);
				if (res == JOptionPane.YES_OPTION) {
					// The object ID and port stay the same and only the host becomes the URL's
					// host, so calls reach the same remote object through the configured address.
					UnicastRef modRef = new UnicastRef(new LiveRef(
									  lref.getObjID(), 
									  new TCPEndpoint(addr, ep.getPort()), false));
							ESpaceServerImpl_Stub stub = new ESpaceServerImpl_Stub(modRef);
							espace = new ESpaceBridge(stub);
				} 
				else {
					// Both "No" and closing the dialog land here, since only YES_OPTION continues.
					System.out.println(" Cancelling The User Interface ");
					System.exit(1);
				}

			}
			// Installed only after the possible stub replacement, so the client uses the rebuilt
			// bridge when one was made.
			ESpaceUtils.setESpace(espace);
			new ZAC("ceui").show();
			
		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (raf != null) {
					// Moving to the end appends the error after the initial newline instead of
					// overwriting it.
					raf.seek(raf.length());
				}
				// Errors while writing the log are ignored, so the exit below still happens.
				if (raf != null) {
					raf.writeChars(e + "\n");
				}
			} catch (Exception e1) {
				
			}
			System.exit(1);
		}

	}
}
