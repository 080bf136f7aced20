/*
 * Starts the service agent interface. A lone version argument prints the version and returns.
 * Otherwise it shows a splash screen, loads properties and connects to the eSpace, probing it with
 * a lookup and rebinding after user confirmation as needed. It then requires a license-acceptance
 * marker file in the user's home directory, showing the agreement dialog when the file is missing,
 * and opens ZAC in "saui" mode only if the file exists afterwards. refreshTree sends refreshes to
 * that ZAC once it exists.
 */
package com.ibm.sa.apps;

import com.ibm.ecf.apps.LicenseAgreementWSM;
import com.ibm.ecf.apps.SAversion;
import com.ibm.ecf.apps.ZAC;
import com.ibm.ecf.apps.splashscreen.SplashScreen;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceException;
import com.ibm.ecf.espace.ESpaceManager;
import com.ibm.ecf.espace.server.ESpaceBridge;
import com.ibm.ecf.espace.server.ESpaceServerImpl_Stub;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ui.ESpaceUtils;
import com.ibm.ecf.util.PropertyLoader;
import com.ibm.ecf.util.URLParser;
import com.ibm.sa.i18n.I18N;
import com.ibm.sa.util.GUIUtils;

import java.awt.Frame;
import java.io.File;
import java.rmi.NoSuchObjectException;
import java.rmi.server.RemoteStub;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import sun.rmi.server.UnicastRef;
import sun.rmi.transport.LiveRef;
import sun.rmi.transport.tcp.TCPEndpoint;

/**
 * This is the class which starts the ServiceAgent for HMC
 */
public class SAUI {
    /**
     * The program goes on to the interface only when a file with this name exists in the user's
     * home directory.
     */
    public static final String accept_license_filename = "sa.acp";
    /**
     * Set only after the license check passes; until then refreshTree goes to WSMSA.
     */
    private static ZAC zac;

    /**
     * main program, establish connection to the database, shows license agreement, and launch the ui.
     */
   public static void main(String[] args) {
        // Matches a single argument ending in "version" in any case, such as "-Version". It
        // returns before the splash screen or any connection.
        if (args.length==1 && args[0].toLowerCase().endsWith("version")) {
           System.out.println("ServiceAgent for HMC : "+SAversion.VERSIONFULL);
          return;
        }
        I18N.setDefaultLocale();
        SplashScreen.showSplashScreen(null);
        SplashScreen.setStatus(I18N.getString("status.starting"),false);

        // The stale status file is removed at startup; this class writes nothing to it.
        File handleFile = new File("/var/svcagent/logs/stat.saui");

        try{
            if(handleFile.exists()){
                handleFile.delete();
            }
        }catch(Exception e){
            System.out.println("Cannot delete file");
        }

        // Try to connect to the database
        boolean connected = false;
        try {
            ESpace es;
            PropertyLoader.loadProperties();
            SplashScreen.setStatus(I18N.getString("status.connecting",new Object[]{new Date()}),false);
            es=ESpaceManager.getESpace("SAUI", System.getProperty("sa.saui.url",System.getProperty("sa.url","espace:remote:/ESpaceSrv")), System.getProperties());
            connected=true;
            try{
                es.lookup(new Entry[] {new Network("Network")});
            } catch (NoSuchObjectException e) {
                // The splash screen is removed before each exit so it does not stay on screen.
                JOptionPane.showMessageDialog(null,I18N.getString("err.restart"));
    			SplashScreen.removeSplashScreen();
                System.exit(1);
            } catch (Exception e) {
                // failed to connect, try to rebind to the host of the configured url
                URLParser up = new URLParser(System.getProperty("sa.saui.url",System.getProperty("sa.url","espace:remote:/ESpaceSrv")));
               String host = up.getHost();

                LiveRef real_ref = ((UnicastRef)((RemoteStub)es.getProvider()).getRef()).getLiveRef();
                TCPEndpoint tcope = (TCPEndpoint)(real_ref).getChannel().getEndpoint();
                if(JOptionPane.showConfirmDialog(null,host+" has a Reference to "+tcope.getHost()+". Do you want to continue?",host+"Real?",JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION){
                    ESpaceServerImpl_Stub stub = new ESpaceServerImpl_Stub(new UnicastRef(new LiveRef(real_ref.getObjID(),new TCPEndpoint(host,tcope.getPort()),false)));
                    es = new ESpaceBridge(stub);

                }else{

                    System.out.println(" Cancelling The User Interface ");
            		SplashScreen.removeSplashScreen();
                    System.exit(1);
                }
            }
            // Setting the eSpace to use
            ESpaceUtils.setESpace(es);

            String licenseDir = System.getProperty("user.home");

            // Makes sure the path ends with a separator, so "/home/u" becomes "/home/u/sa.acp".
            if(!licenseDir.endsWith("" + File.separatorChar)) licenseDir = licenseDir + File.separatorChar;
            String licenseFile = licenseDir + accept_license_filename;
            File accepted_lic_file = new File(licenseFile);
            // The splash is hidden so the agreement dialog is visible. A status of 1 registers the
            // licensing user through GUIUtils.
            if (!accepted_lic_file.exists()) {
                SplashScreen.setVisible(false);
                LicenseAgreementWSM lic = new LicenseAgreementWSM(new JDialog((java.awt.Frame)null,"Vendor License"));
                if (lic.getStatus()==1) {
                    GUIUtils.addLicensingUser(es);
                }

            }
            // The file is checked again after the dialog, and the interface opens only if it
            // exists by now. Otherwise the program exits with status 1.
            if (accepted_lic_file.exists()) {
                zac = new ZAC("saui");
                zac.show();
            } else {
                System.out.println("License is NOT accepted. Cannot Continue the Service Agent Program.");
                System.exit(1);
            }
        } catch (ESpaceException e) {
            // connected is still false only when getESpace itself failed, so the user is told the
            // server is unreachable.
            if (!connected) {
                SplashScreen.setStatus("Server not responding",false);
                JOptionPane.showMessageDialog(null, "Cannot connect to the ESS database process.\nMake sure that the settings in the properties file are correct and that the ESS process is running.", "Error", JOptionPane.ERROR_MESSAGE);
            } else {
                e.printStackTrace();
            }
            SplashScreen.removeSplashScreen();
            System.exit(1);
        } catch (Exception e) {
            e.printStackTrace();
			SplashScreen.removeSplashScreen();
			System.exit(1);
		}
		// Reached after zac.show() returns, so the splash is removed once the main interface is
		// up.
		SplashScreen.removeSplashScreen();
	}

	/**
	 * Refreshes the ZAC tree when main created one; otherwise it delegates to WSMSA.refreshTree.
	 */
	public static void refreshTree() {
		if (zac!=null) {
			zac.refreshTree();
		} else {
			WSMSA.refreshTree();
		}
	}
}
