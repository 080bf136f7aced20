package com.ibm.sa.applets.subnodes;

import static org.junit.Assert.assertTrue;

import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.apps.Gateway;
import com.ibm.ecf.apps.Screens;
import com.ibm.ecf.entry.InstallationTypeEnum;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ui.MachineUtils;
import com.ibm.sa.applets.Zapplets;
import com.ibm.sa.entry.NodeInfo;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Sub Nodes removes nodes of the gateway; a node installed by rsh or dsh gets its client taken off first (Debian's
 * in.rshd on this machine, which plays the node; installp stand-in).
 */
public class SubNodesTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static final File LOG = new File("/var/svcagent/logs/installp.log");
    private static Gateway gw;
    private static ESpace space;

    @BeforeClass
    public static void serve() throws Exception {
        gw = new Gateway(tmp.getRoot());
        space = Zapplets.consoles(gw);
    }

    @AfterClass
    public static void stop() throws Exception {
        for (java.awt.Window w : java.awt.Window.getWindows()) SwingUtilities.invokeAndWait(w::dispose);
        gw.stopAll();
    }

    @Test
    public void removesANodeAndItsClient() throws Exception {
        EID network = ((EntryList) space.lookup(new Entry[] {new Network("Network")}).get(0)).getID();
        String gateway = "espace:remote://" + InetAddress.getLocalHost().getHostName() + ":1199/ESpaceSrv";
        MachineUtils.addMachine(space, network, new NodeInfo("localhost", "127.0.0.1", "IBM", "", "", "", "", gateway, "", "", InstallationTypeEnum.RSH), null);
        Zapplet z = Zapplets.show(space, "Sub Nodes", "saui");
        Thread press = Zapplets.pressLater(z, "remove");
        assertTrue(Zapplets.message("Message").length() > 0); // nothing selected
        press.join(); // the zapplet lists the nodes afresh

        Zapplets.select("localhost");
        int before = LOG.exists() ? Files.readAllLines(LOG.toPath()).size() : 0;
        Zapplets.pressLater(z, "remove");
        Screens.click(Zapplets.dialog("Remove localhost"), "Yes");
        for (int i = 0; i < 60 && (!LOG.exists() || Files.readAllLines(LOG.toPath()).size() <= before); i++) Thread.sleep(500);
        assertTrue(Files.readAllLines(LOG.toPath()).get(before).contains("installp -u svcagent"));
        NodeInfo node = new NodeInfo();
        node.name = "localhost";
        assertTrue(space.lookup(new Entry[] {node}).isEmpty());
    }
}
