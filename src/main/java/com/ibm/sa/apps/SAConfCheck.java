/*
 * Checks from the command line whether this node is ready to operate, and reports each failure as
 * a distinct exit status. main parses options, makes sure the properties file exists, loads it and
 * connects to the eSpace with up to ten attempts. If the first lookup fails for a reason other
 * than a lost remote object, it rebinds the stub to the configured host. It then runs the
 * required-field, call-controller and license checks in that order and exits with the first
 * nonzero code. If every check returns 0, main ends normally with exit status 0.
 */
package com.ibm.sa.apps;

import com.ibm.ecf.css.callcontroller.CallController;
import com.ibm.ecf.entry.Folder;
import com.ibm.ecf.entry.Instance;
import com.ibm.ecf.entry.LicenseStatusEnum;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceManager;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.espace.server.ESpaceBridge;
import com.ibm.ecf.espace.server.ESpaceServerImpl_Stub;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lookup.entry.Address;
import com.ibm.ecf.ui.ESpaceUtils;
import com.ibm.ecf.util.MiscUtils;
import com.ibm.ecf.util.PropertyLoader;
import com.ibm.ecf.util.URLParser;
import com.ibm.sa.entry.IBMContact;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.standard.RedhatTemplate;

import java.io.File;
import java.rmi.NoSuchObjectException;
import java.rmi.server.RemoteStub;
import java.util.List;

import sun.rmi.server.UnicastRef;
import sun.rmi.transport.LiveRef;
import sun.rmi.transport.tcp.TCPEndpoint;

/**
 * This class checks if the node is ready to operate
 *
 * Usage: SAConfCheck [-v] [-n hostname] [-p path_to_properties]
 *
 */
public class SAConfCheck {
    /**
     * Each failure has its own exit status so a calling script can tell them apart; success is
     * signalled by main returning normally rather than by one of these constants.
     */
    private static final int EXIT_NOPROPERTIES=11;
    private static final int EXIT_EXCEPTION=13;
    private static final int EXIT_REQUIRED=15;
    private static final int EXIT_NODIALER=16;
    private static final int EXIT_EMPTYDIALER=17;
    private static final int EXIT_NOCALLCONTROLLER=18;
    private static final int EXIT_NOMACHINE=20;
    private static final int EXIT_LICENSE_PROPOSED=21;
    private static final int EXIT_LICENSE_PENDING=22;
    private static final int EXIT_LICENSE_CORRUPT=23;
    private static final int EXIT_LICENSE_EXPIRED=24;
    private static final int EXIT_LICENSE_FAILED=25;
    private static final int EXIT_LICENSE_DENIED=26;
    private static final int EXIT_NOTLICENSED=27;
    /**
     * Both flags are written only by main's argument loop and read by the check methods, so main
     * must parse arguments before any check runs.
     */
    private static boolean verbose = false;
    private static String hostName = null;

    /**
     * checks the configuration and exits with a status code if something is missing
     */
    public static void main(String[] args) {
        ESpace space=null;
        try {
            // Options match by lowercase prefix, so "-verbose" or "-V" also sets verbose. -p and
            // -n consume the next argument; if it is absent, the resulting index exception lands
            // in the catch below, which prints usage and exits with EXIT_EXCEPTION.
            for (int i=0;i<args.length;i++) {
                if (args[i].toLowerCase().startsWith("-v")) {
                    verbose = true;
                } else if (args[i].toLowerCase().startsWith("-p")) {
                    System.setProperty("ecf.config",args[++i]);
                } else if (args[i].toLowerCase().startsWith("-n")) {
                    hostName = args[++i];
                }
            }
        } catch (Exception e) {
           System.out.println("Usage: SAConfCheck [-v] [-n hostname] [-p path_to_properties]");
           System.exit(EXIT_EXCEPTION);
        }

        // Applies the default properties path only when neither -p nor an existing ecf.config
        // property supplied one.
        if (System.getProperty("ecf.config")==null) {
            System.setProperty("ecf.config","/var/svcagent/properties");
        }

        MiscUtils.echo = verbose;
        String configFile = System.getProperty("ecf.config");
        File file = new File(configFile);

        // Testing existence before loading makes a missing file end with EXIT_NOPROPERTIES instead
        // of the generic EXIT_EXCEPTION from the load failure.
        try {
            // check if the properties file exists
            if (!file.exists()) {
                if (verbose) System.out.println(configFile+" does not exist!");
                System.exit(EXIT_NOPROPERTIES);
            }
        } catch (Exception e) {
        }

        try {
            // Try to load the properties file
            PropertyLoader.loadProperties();

            // Try to connect to the eSpace process
            String url=System.getProperty("sa.saui.url",System.getProperty("sa.url","espace:remote:/ESpaceSrv"));
            // The URL is taken from sa.saui.url, else sa.url, else the default remote eSpace.
            if (verbose) System.out.println("Connecting to "+url+"...");
            // Any exception counts as a failed attempt and waits 3 seconds, so with no server the
            // loop gives up after about 30 seconds (10 attempts). An interrupt during the sleep
            // escapes to the outer catch.
            int retries = 0;
            while (retries<10) {
                try {
                    space=ESpaceManager.getESpaceSingleAttempt(url,System.getProperties());
                    break;
                } catch (Exception e) {
                    Thread.sleep(3000);
                    retries++;
                }
            }
            // space is still null only when all ten attempts failed.
            if (space==null) {
                if (verbose) System.out.println("Unable to Connect to "+url);
                System.exit(EXIT_EXCEPTION);
            }
            // A probe lookup shows whether the connection is usable. NoSuchObjectException means
            // the remote object is no longer exported, so the program exits. Any other failure
            // leads to the rebind below.
            try {
                space.lookup(new Entry[] {new Network("Network")});
            } catch (NoSuchObjectException e) {
                if (verbose) System.out.println(e.getMessage());
                System.exit(EXIT_EXCEPTION);
            } catch (Exception e) {
                // failed to connect, try to rebind to the host of the configured url
                URLParser up = new URLParser(System.getProperty("sa.saui.url",System.getProperty("sa.url","espace:remote:/ESpaceSrv")));
                String host = up.getHost();
                // The reference is unwrapped through the RMI stub to get the object ID and port. A
                // new stub then keeps both but swaps in the host parsed from the configured URL.
                LiveRef real_ref = ((UnicastRef)((RemoteStub)space.getProvider()).getRef()).getLiveRef();
                TCPEndpoint tcope = (TCPEndpoint)(real_ref).getChannel().getEndpoint();
                ESpaceServerImpl_Stub stub = new ESpaceServerImpl_Stub(new UnicastRef(new LiveRef(real_ref.getObjID(),new TCPEndpoint(host,tcope.getPort()),false)));
                space = new ESpaceBridge(stub);
            }
            // Now we should have been connected
            // Setting the eSpace to use
            ESpaceUtils.setESpace(space);


            // Each check returns 0 or an exit code, and the first nonzero code ends the program,
            // so later checks are skipped. For example, a missing contact phone exits with
            // EXIT_REQUIRED before the license is examined.
            int returnCode = checkRequiredFields(space);
            if (returnCode!=0) {
                if (verbose) System.out.println("Required Field missing!");
                System.exit(returnCode);
            }
            returnCode = checkCallController(space);
            if (returnCode!=0) {
                System.exit(returnCode);
            }
            returnCode = checkLicense(space,hostName);
            if (returnCode!=0) {
                System.exit(returnCode);
            }
        } catch (Exception e) {
            if (verbose) System.out.println(e.getMessage());
            System.exit(EXIT_EXCEPTION);
        }
        // Falling off the end of main gives exit status 0.
        if (verbose) System.out.println("All is OK!");
    }

    /**
     * Looks up the Installer folder and uses its EID as the parent context for the NodeInfo and
     * Network lookups. Returns EXIT_REQUIRED at the first blank value, otherwise 0. Each
     * list.get(0) expects at least one match; an empty result throws, and main turns that into
     * EXIT_EXCEPTION.
     */
    public static int checkRequiredFields(ESpace space) throws Exception {
        if (verbose) System.out.println("Checking Required Fields...");
        // getting installer
        List list = space.lookup(new Entry[]{new Folder("Installer")});
        EntryList el = (EntryList)list.get(0);
        EID installerEId = el.getID();
        // getting Machine and Network information
        list = space.lookup(new Entry[] {
            new NodeInfo(), new ParentContext(installerEId)
        });
        el = (EntryList)list.get(0);
        NodeInfo machine = (NodeInfo)el.get(el.indexOf(new NodeInfo()));
        // Both type and serialNo must be non-null and not whitespace-only.
        if (machine.type!=null && machine.serialNo!=null && !machine.type.trim().equals("") && !machine.serialNo.trim().equals("")) {
            // Machine Info are OK, Checking Network Info
        } else {
            return EXIT_REQUIRED;
        }

        list = space.lookup(new Entry[] {
            new Network("Network"), new ParentContext(installerEId)
        });
        el = (EntryList)list.get(0);
        Address address = (Address)el.get(el.indexOf(new Address()));
        String countryCode = "";
        // countryCode stays "" when the address or its country is absent, which fails the blank
        // test below. Otherwise it becomes key:value, for example "US:United States".
        if (address!=null && address.country!=null) {
            countryCode = address.country.key+":"+address.country.value;
        }
        if (countryCode.trim().equals("")) {
            return EXIT_REQUIRED;
        }
        // Starting each contact field at "" makes a missing contact, or a null field, count as
        // blank.
        String POCEmail = "", POCPhone = "", POCName = "";
        IBMContact contact = (IBMContact)el.get(el.indexOf(new IBMContact()));
        if (contact!=null) {
            if (contact.name!=null) {
                POCName = contact.name;
            }
            if (contact.email!=null) {
                POCEmail = contact.email;
            }
            if (contact.phoneNumber!=null) {
                POCPhone = contact.phoneNumber;
            }
        }
        // Name, email and phone are all required; any one blank fails the check.
        if (POCName.trim().equals("") || POCEmail.trim().equals("") || POCPhone.trim().equals("")) {
            return EXIT_REQUIRED;
        }
        return 0;
    }

    /**
     * Passes when the lookup matching a CallController entry and an Instance named CallController
     * returns at least one result.
     */
    public static int checkCallController(ESpace space) throws Exception {
        if (verbose) System.out.println("Checking CallController..");
        // check call controller
        List list = space.lookup(new Entry[]{new CallController(), new Instance("CallController")});
        if (list==null || list.size()==0) {
            if (verbose) System.out.println("CallController  is missing!");
            return EXIT_NOCALLCONTROLLER;
        }
        return 0;
    }

    /**
     * With no -n host, the gateway reported by the eSpace is checked instead. The method finds
     * that machine's NodeInfo, uses its EID as the parent for the RedhatTemplate lookup, and maps
     * the template's status to an exit code.
     */
    public static int checkLicense(ESpace space, String hostName) throws Exception {
        if (hostName==null || hostName.trim().equals("")) {
            hostName = ESpaceUtils.getGateway(space);
        }
        if (verbose) System.out.println("Checking the License of "+hostName+"...");
        // The template is built with only the host name set.
        List list = space.lookup(new Entry[] {new NodeInfo(hostName,null,null,null,null,null,null,null,null,null,null)});
        if (list==null || list.size()==0) {
            if (verbose) System.out.println(hostName+" does not exist!");
            // Seen when no entry matches the host name.
            return EXIT_NOMACHINE;
        }
        // Machine Found
        EID id = ((EntryList)list.get(0)).getID();
        list = space.lookup(new Entry[] { new RedhatTemplate(), new ParentContext(id) });
        EntryList el = (EntryList)list.get(0);
        RedhatTemplate template = (RedhatTemplate)el.get(el.indexOf(new RedhatTemplate()));
        // A template without a status counts as not licensed.
        if (list==null || template.status==null) {
            if (verbose) System.out.println("Not Licensed!");
            return EXIT_NOTLICENSED;
        }
        // Only LICENSED leads to 0. Each known non-licensed status has its own code, and any other
        // value falls to EXIT_NOTLICENSED.
        if (template.status.equals(LicenseStatusEnum.LICENSED)) {
            // OK
        } else if (template.status.equals(LicenseStatusEnum.PROPOSED)) {
            if (verbose) System.out.println("License Status : proposed");
            return EXIT_LICENSE_PROPOSED;
        } else if (template.status.equals(LicenseStatusEnum.PENDING)) {
            if (verbose) System.out.println("License Status : pending");
            return EXIT_LICENSE_PENDING;
        } else if (template.status.equals(LicenseStatusEnum.BADLICENSE)) {
            if (verbose) System.out.println("License Status : corrupted");
            return EXIT_LICENSE_CORRUPT;
        } else if (template.status.equals(LicenseStatusEnum.EXPIRED)) {
            if (verbose) System.out.println("License Status : expired");
            return EXIT_LICENSE_EXPIRED;
        } else if (template.status.equals(LicenseStatusEnum.FAILED)) {
            if (verbose) System.out.println("License Status : failed");
            return EXIT_LICENSE_FAILED;
        } else if (template.status.equals(LicenseStatusEnum.DENIED)) {
            if (verbose) System.out.println("License Status : denied");
            return EXIT_LICENSE_DENIED;
        } else {
            return EXIT_NOTLICENSED;
        }
        return 0;
    }

    /**
     * Returns true for null or whitespace-only text, for example "  ".
     */
    private static boolean checkEmptyString(String string) {
        if (string == null || string.trim().equals("")) return true;
        return false;
    }
}
