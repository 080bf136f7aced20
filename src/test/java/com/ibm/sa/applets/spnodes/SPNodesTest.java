package com.ibm.sa.applets.spnodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.apps.Gateway;
import com.ibm.ecf.apps.Screens;
import com.ibm.ecf.apps.StandInLogs;
import com.ibm.ecf.entry.HostGroup;
import com.ibm.ecf.entry.InstallationTypeEnum;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ui.MachineUtils;
import com.ibm.sa.applets.Zapplets;
import com.ibm.sa.entry.NodeInfo;

import java.net.InetAddress;

import javax.swing.JComboBox;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * SP Nodes puts the client on the nodes of an IBM SP that its control workstation's System Data Repository lists, and
 * takes it off again. This machine plays the control workstation (127.0.0.1; stand-ins of SP's SDRGetObjects, which
 * lists the node localhost, dsh, and AIX's host) and the node (Debian's in.rshd; installp stand-in).
 */
public class SPNodesTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static Gateway gw;
    private static ESpace space;

    @BeforeClass
    public static void serve() throws Exception {
        gw = new Gateway(tmp.getRoot());
        space = Zapplets.consoles(gw);
    }

    @AfterClass
    public static void stop() throws Exception {
        Zapplets.closeAll(gw);
    }

    /** Chooses the installation type in the zapplet's form, as the user does. */
    private static void type(InstallationTypeEnum type) throws Exception {
        Zapplets.choose(Screens.find(JComboBox.class, c -> c.getItemCount() > 1), type);
    }

    @Test
    public void installsOnTheNodesOfAnSPAndRemovesThem() throws Exception {
        EID network = ((EntryList) space.lookup(new Entry[] {new Network("Network")}).get(0)).getID();
        MachineUtils.addMachine(space, network, new NodeInfo("127.0.0.1", "127.0.0.1", "IBM", "", "9076", "SP1", "", "", "", "", InstallationTypeEnum.RSH), null);
        Zapplet z = Zapplets.show(space, "SP Nodes", "saui");
        Zapplets.pressLater(z, "addNodes");
        assertTrue(Zapplets.message("Message").length() > 0); // nothing selected

        Zapplets.select("127.0.0.1");
        type(InstallationTypeEnum.RSH);
        int before = StandInLogs.count("installp.log");
        Zapplets.pressLater(z, "addNodes");
        assertTrue(Zapplets.message("Message").contains("localhost"));
        String host = InetAddress.getLocalHost().getHostName();
        assertTrue(StandInLogs.next("installp.log", before).contains("installp -aFcXd /tmp/svcagent svcagent host=localhost gateway=" + host));
        // the node, with the address the control workstation's host gave, in the SP's group under the network
        EntryList group = (EntryList) space.lookup(new Entry[] {new HostGroup("127.0.0.1:SPNodes"), new ParentContext(network)}).get(0);
        NodeInfo node = new NodeInfo();
        node.name = "localhost";
        EntryList added = (EntryList) space.lookup(new Entry[] {node, new ParentContext(group.getID())}).get(0);
        NodeInfo info = (NodeInfo) added.get(added.indexOf(new NodeInfo()));
        assertEquals("127.0.0.1", info.address);
        assertEquals("espace:remote://" + host + ":" + Integer.getInteger("sa.forwarder.port", 1199) + "/ESpaceSrv", info.serverPrimary);

        type(InstallationTypeEnum.DSH);
        int dsh = StandInLogs.count("dsh.log");
        before = StandInLogs.count("installp.log");
        Zapplets.pressLater(z, "removeNodes");
        Screens.click(Zapplets.dialog("SP Node Remove"), "Yes");
        assertTrue(StandInLogs.next("installp.log", before).contains("installp -u svcagent"));
        assertTrue(StandInLogs.next("dsh.log", dsh).contains("dsh -w localhost /usr/sbin/installp -u svcagent"));
        for (int i = 0; i < 60 && !space.lookup(new Entry[] {node}).isEmpty(); i++) Thread.sleep(500);
        assertTrue(space.lookup(new Entry[] {node}).isEmpty()); // taken off the SP's group
    }
}
