package com.ibm.ecf.apps;

import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceManager;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.util.PropertyLoader;

import com.ibm.ecf.applet.ZappletFactory;
import com.ibm.ecf.entry.Factory;
import com.ibm.ecf.entry.FactoryContext;
import com.ibm.ecf.entry.Folder;
import com.ibm.ecf.entry.InstallOrder;
import com.ibm.ecf.entry.Instance;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.entry.Root;
import com.ibm.ecf.komo.lookup.entry.Address;
import com.ibm.ecf.ui.ESpaceUtils;
import com.ibm.ecf.ui.MachineUtils;
import com.ibm.sa.connectionmanager.ConnectionManager;
import com.ibm.sa.entry.IBMContact;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.igndialer.RHDialer;

import java.net.InetAddress;
import java.util.List;

/**
 * Service Agent configuration of the eSpace.
 * {@link #lookupEID} (used by ESpaceUtils) and {@link #addESpaceEntries}, which adds
 * what the consoles and the installer need and FillESpace does not create.
 */
public class SAConfigure {

    /**
     * Looks up the first entry list matching the template (the same lookup as
     * AbstractBean.lookupEID).
     *
     * @param espace    eSpace to search
     * @param template  entries the list must match
     * @param condition entries the result must also hold (may be null)
     * @return the id of the first matching list, or null when none matches
     */
    public static EID lookupEID(ESpace espace, Entry[] template, Entry[] condition)
        throws Exception {

        List enums = espace.lookup(template, condition, 1);

        return enums.isEmpty() ? null : ((EntryList) enums.get(0)).getID();
    }

    /** Runs addESpaceEntries on the database (ESS stopped). */
    public static void main(String[] args) throws Exception {
        addESpaceEntries();
        System.exit(0);
    }

    /** The zapplets that FillESpace registers nowhere: name, icon, class. */
    static final String[][] TOOLS = {
        {"Machines", "host", "com.ibm.sa.applets.machines.Machines"},
        {"Import/Export", "package", "com.ibm.sa.applets.impexp.ImpExp"},
        {"Remote Install", "package", "com.ibm.sa.applets.remoteinstall.Install"},
        {"Manual Install", "package", "com.ibm.sa.applets.manual.Manual"},
        {"Install", "package", "com.ibm.sa.applets.install.Install"},
        {"Sub Nodes", "network", "com.ibm.sa.applets.subnodes.SubNodes"},
        {"SP Nodes", "network", "com.ibm.sa.applets.spnodes.GetSPNodes"},
        {"Cluster", "network", "com.ibm.sa.applets.cluster.ManageCluster"},
        {"Lockout", "readonly", "com.ibm.sa.applets.lockout.Lockout"},
        {"Manage Files", "folder", "com.ibm.sa.applets.managefiles.ManageFiles"},
        {"Manual VPD", "data_vpd", "com.ibm.sa.applets.manualvpd.ManualVpd"},
        {"Manual PM", "pf", "com.ibm.sa.applets.manualpm.ManualPm"},
        {"Manual PMR", "pmr", "com.ibm.sa.applets.manualpmr.PMRManual"},
        {"Microcode", "microcode", "com.ibm.sa.applets.manualmicrocode.ManualMicroCode"},
        {"Test Pager", "pager", "com.ibm.sa.applets.testpager.PagerTest"},
        {"Test SNMP Trap", "SNMPTrap", "com.ibm.sa.applets.testsnmp.SNMPTrapTest"},
        {"SA Update", "package", "com.ibm.sa.applets.saupdate.SAUpdate"},
        {"SA Access", "user", "com.ibm.sa.applets.saaccess.SAAccess"},
        {"Clean ESpace", "sensor", "com.ibm.sa.applets.cleanspace.CleanSpace"},
        {"Purge Data", "bad", "com.ibm.sa.applets.purge.PurgeData"},
    };

    /**
     * Adds the Service Agent entries to the eSpace (after FillESpace or a restore, with ESS stopped):
     * opens the eSpace the way FillESpace does (ecf.fill.url, ecf.url, default
     * espace:file:/var/svcagent/saspace/saspace).
     */
    public static void addESpaceEntries() throws Exception {
        PropertyLoader.loadProperties();

        ESpace space = ESpaceManager.getESpaceSingleAttempt(
            System.getProperty("ecf.fill.url",
                System.getProperty("ecf.url", "espace:file:/var/svcagent/saspace/saspace")),
            System.getProperties());
        addESpaceEntries(space);
        new SAConfigureUpdateIPs(space).update();
    }

    /**
     * Creates what the consoles and the installer look up and FillESpace does not create:
     * Folder("Installer") under Repository and its steps (1 the Network with its contact and
     * address, 2 this machine as the gateway node, 3 its dialer, 4 the Machines zapplet, where more hosts are
     * added, 5 its connection manager, where they are registered), and a "Tools" folder in the public tree
     * holding the zapplets nothing else registers.
     * Whatever is there already is left as it is.
     */
    public static void addESpaceEntries(ESpace space) throws Exception {
        EID root = lookupEID(space, new Entry[] {new Root("root")}, new Entry[] {new Root()});
        EID repository = lookupEID(space, new Entry[] {new Folder("Repository"), new ParentContext(root)},
            new Entry[] {new Folder()});
        EID installer = lookupEID(space, new Entry[] {new Folder("Installer")}, new Entry[] {new Folder()});
        if (installer == null) {
            installer = space.add(new Entry[] {new Folder("Installer"), new ParentContext(repository)});
        }

        // step 1: the site, with its contact and address
        EntryList network = space.lookup(lookupEID(space, new Entry[] {new Network("Network")},
            new Entry[] {new Network()}));
        addMissing(network, new Entry[] {new ParentContext(installer), new IBMContact(), new Address(),
            new InstallOrder(1, "NetworkHelp", Boolean.TRUE, Boolean.FALSE)});

        // step 2: this machine, the gateway, with the node template's services and its call controller
        if (space.lookup(new Entry[] {new NodeInfo(), new ParentContext(installer)}).isEmpty()) {
            InetAddress host = InetAddress.getLocalHost();
            EID gateway = MachineUtils.addMachine(space, network.getID(),
                new NodeInfo(host.getHostName(), host.getHostAddress(), "IBM", null, null, null, null), null);
            addInstance(space, gateway, "CallController", "CallController");
            ESpaceUtils.updateGatewayParent(space, installer);

            // step 3: its dialer; step 5: its connection manager (step 4: Machines, below)
            space.add(new Entry[] {new RHDialer(true), new ParentContext(gateway),
                new ParentContext(installer), new InstallOrder(3, "DialerHelp", Boolean.TRUE, Boolean.FALSE)});
            space.add(new Entry[] {new ConnectionManager(true), new ParentContext(gateway),
                new ParentContext(installer), new InstallOrder(5, "CMHelp", Boolean.TRUE, Boolean.FALSE)});
        }

        // the zapplets nothing else registers, in the public tree the consoles browse
        EID service = lookupEID(space, new Entry[] {new Folder("ServiceAgent"), new ParentContext(root)},
            new Entry[] {new Folder()});
        EID pub = lookupEID(space, new Entry[] {new Folder("Public"), new ParentContext(service)},
            new Entry[] {new Folder()});
        EID tools = lookupEID(space, new Entry[] {new Folder("Tools"), new ParentContext(pub)},
            new Entry[] {new Folder()});
        if (tools == null) {
            tools = space.add(new Entry[] {new Folder("Tools", "package"), new ParentContext(pub)});
        }
        for (int i = 0; i < TOOLS.length; i++) {
            ZappletFactory z = new ZappletFactory(TOOLS[i][0], TOOLS[i][1], TOOLS[i][2]);
            if (space.lookup(new Entry[] {z}).isEmpty()) {
                space.add(i > 0 ? new Entry[] {z, new ParentContext(tools)} : new Entry[] {z, new ParentContext(tools),
                    new ParentContext(installer), new InstallOrder(4, "MachinesHelp", Boolean.TRUE, Boolean.FALSE)});
            }
        }
    }

    /** Adds to a list each entry of which it holds no match yet. */
    private static void addMissing(EntryList list, Entry[] entries) throws Exception {
        for (int i = 0; i < entries.length; i++) {
            if (list.indexOf(entries[i]) < 0) list.add(entries[i]);
        }
    }

    /** Adds under a node an instance of a factory, with a copy of the factory's own entry. */
    private static void addInstance(ESpace space, EID node, String factory, String name) throws Exception {
        EntryList f = (EntryList) space.lookup(new Entry[] {new Factory(factory, null, null, null)}).get(0);
        Factory fe = (Factory) f.get(f.indexOf(new Factory()));
        Entry entry = (Entry) f.get(f.indexOf(fe.entryFactory.newInstance()));
        space.add(new Entry[] {new Instance(name), new FactoryContext(f.getID()), entry,
            new ParentContext(node)});
    }
}
