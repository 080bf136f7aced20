package com.ibm.sa.applets.manual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.apps.Gateway;
import com.ibm.ecf.apps.Screens;
import com.ibm.ecf.apps.StandInLogs;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.installer.InstallRemote;
import com.ibm.sa.installer.UnInstallRemote;
import com.ibm.sa.applets.Zapplets;

import com.ibm.ecf.css.forwarder.Forwarder;
import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.InstallationTypeEnum;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.ui.MachineUtils;
import com.ibm.ecf.util.ExecCommand;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.stream.IntStream;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

/**
 * The gateway puts the client on a node over rsh and rcp and takes it off again (Debian's in.rshd under inetd on this
 * machine, which plays the node; its installp and saclientinit are stand-ins, stubs/aix and stubs/bin, that record
 * each call): from the Manual Install and Remote Install zapplets, and through the gateway's InstallRemote/UnInstallRemote
 * services.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the forwarder's test, last, removes a node the others use
public class RemoteInstallTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static Gateway gw;
    private static String host;
    private static ESpace space;

    @BeforeClass
    public static void serve() throws Exception {
        gw = new Gateway(tmp.getRoot());
        space = Zapplets.consoles(gw);
        host = InetAddress.getLocalHost().getHostName();
        gw.start("com.ibm.ecf.apps.ODS", "-Decf.ods.server=" + host);
        for (int i = 0; i < 240 && !gw.output("ODS").contains("EntitleBean - addedToODS"); i++) Thread.sleep(500);
        Thread.sleep(3000); // its services started, it listens for new ones
        // nodes of this gateway (their primary server), reached by rsh, dsh and ftp
        EID network = ((EntryList) space.lookup(new Entry[] {new Network("Network")}).get(0)).getID();
        String gateway = "espace:remote://" + host + ":1199/ESpaceSrv";
        InstallationTypeEnum[] types = {InstallationTypeEnum.RSH, InstallationTypeEnum.DSH, InstallationTypeEnum.FTP};
        String[] names = {"localhost", "127.0.0.1", "127.0.0.2"};
        for (int i = 0; i < 3; i++) {
            MachineUtils.addMachine(space, network, new NodeInfo(names[i], names[i], "IBM", "", "", "", "", gateway, "", "", types[i]), null);
        }
    }

    @After
    public void close() throws Exception {
        for (java.awt.Window w : java.awt.Window.getWindows()) SwingUtilities.invokeAndWait(w::dispose);
    }

    @AfterClass
    public static void stop() throws Exception {
        System.clearProperty("sa.forwarder.port");
        gw.stopAll();
    }

    @Test
    public void installsTheClientOnANodeAndRemovesIt() throws Exception {
        new File("/tmp/svcagent/svcagent.installp").delete();
        Zapplet z = Zapplets.show(space, "Manual Install", "saui");
        Screens.type(Screens.find(JTextField.class, f -> f.isShowing()), "localhost");
        int before = StandInLogs.count("installp.log");
        Zapplets.pressLater(z, "install");
        String call = StandInLogs.next("installp.log", before);
        // the package copied by rcp and installed with the node and its gateway (its primary server) exported
        assertTrue(call, call.contains("installp -aFcXd /tmp/svcagent svcagent host=localhost gateway=" + host));
        assertTrue(Arrays.equals(Files.readAllBytes(new File("/usr/svcagent/lib/client.installp").toPath()),
            Files.readAllBytes(new File("/tmp/svcagent/svcagent.installp").toPath())));
        Zapplets.pressLater(z, "unInstall");
        call = StandInLogs.next("installp.log", before + 1);
        assertTrue(call, call.contains("installp -u svcagent"));
    }

    @Test
    public void gatewayServicesInstallConfigureAndRemoveTheClient() throws Exception {
        EntryList node = (EntryList) space.lookup(new Entry[] {new NodeInfo(host, null, null, null)}).get(0);
        int before = StandInLogs.count("installp.log");
        int lines = StandInLogs.count("saclientinit.log");
        new File("/tmp/svcagent/svcagent.installp").delete();
        Zapplets.addService(space, node.getID(), "InstallRemote", new InstallRemote(host));
        String call = StandInLogs.next("installp.log", before);
        // installed with the node's gateway, the address of the node whose ODS runs the service
        assertTrue(call + gw.output("ODS"), call.contains("installp -aFcXd /tmp/svcagent svcagent host=" + host + " gateway=127.0.0.1"));
        assertTrue(Arrays.equals(Files.readAllBytes(new File("/usr/svcagent/lib/client.installp").toPath()),
            Files.readAllBytes(new File("/tmp/svcagent/svcagent.installp").toPath())));
        assertTrue(StandInLogs.next("saclientinit.log", lines).endsWith("saclientinit " + host + " 127.0.0.1"));
        assertEquals(0, space.lookup(new Entry[] {new InstallRemote(host)}).size()); // the request is taken off when done

        Zapplets.addService(space, node.getID(), "UnInstallRemote", new UnInstallRemote(host));
        call = StandInLogs.next("installp.log", before + 1);
        assertTrue(call, call.contains("installp -u svcagent"));
    }

    /** The installer's commands are read to their end, however much they write to either stream. */
    @Test(timeout = 120000)
    public void aCommandWritingMuchToBothStreamsIsReadToItsEnd() throws Exception {
        File script = new File(tmp.getRoot(), "chatty.sh");
        Files.write(script.toPath(), "for i in $(seq 20000); do echo error $i >&2; echo line $i; done\n".getBytes());
        assertTrue(ExecCommand.executeOutput("chatty", "sh " + script).endsWith("line 20000"));
        assertEquals(0, ExecCommand.executeRC("sh " + script));
    }

    /** Selects the node in Remote Install's list of machines. */
    private static void pick(String node) throws Exception {
        pick(node, false);
    }

    /** Selects the node in Remote Install's list of machines or of forwarders (the one whose first item is "none"). */
    private static void pick(String node, boolean forwarder) throws Exception {
        JList list = Screens.find(JList.class, l -> l.getModel().getSize() > 0 && forwarder == (l.getModel().getElementAt(0) == null));
        int at = IntStream.range(0, list.getModel().getSize()).filter(i -> list.getModel().getElementAt(i) != null
            && node.equals(((AbstractBean) list.getModel().getElementAt(i)).name())).findFirst().getAsInt();
        SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(at));
    }

    /** Remote Install puts the Linux client on a node by rsh, and on an SP node by the SP's dsh, then removes it. */
    @Test
    public void remoteInstallByRshAndDsh() throws Exception {
        Zapplet z = Zapplets.show(space, "Remote Install", "saui");
        for (String node : new String[] {"localhost", "127.0.0.1"}) {
            pick(node);
            int before = StandInLogs.count("rpm.log");
            new File("/tmp/svcagent/svcagent.installp").delete();
            Zapplets.pressLater(z, "install");
            String call = StandInLogs.next("rpm.log", before);
            assertTrue(call, call.contains("rpm -i --force /tmp/svcagent/svcagent.installp host=" + node + " gateway=" + host));
            assertTrue(Arrays.equals(Files.readAllBytes(new File("/usr/svcagent/lib/sa.client.i386.rpm").toPath()),
                Files.readAllBytes(new File("/tmp/svcagent/svcagent.installp").toPath())));
            Zapplets.pressLater(z, "unInstall");
            assertTrue(StandInLogs.next("rpm.log", before + 1).contains("rpm -e SvcAgentHSC"));
        }
    }

    /**
     * An ftp node: Remote Install asks for its login, checks it over rexec (a wrong password is reported and asked
     * again), sends the package by ftp and installs it over rexec (Debian's vsftpd and in.rexecd; the login is the one
     * .ci/run makes, sainst, with root's rights).
     */
    @Test
    public void remoteInstallByFtpAndRexec() throws Exception {
        Zapplet z = Zapplets.show(space, "Remote Install", "saui");
        pick("127.0.0.2");
        int before = StandInLogs.count("rpm.log");
        new File("/tmp/svcagent/svcagent.installp").delete();
        Zapplets.pressLater(z, "install");
        login("wrong", "Install ");
        assertTrue(Zapplets.message("127.0.0.2").length() > 0);
        login("sainst1", "Install ");
        String call = StandInLogs.next("rpm.log", before);
        assertTrue(call, call.contains("rpm -i --force /tmp/svcagent/svcagent.installp host=127.0.0.2 gateway=" + host));
        assertTrue(Arrays.equals(Files.readAllBytes(new File("/usr/svcagent/lib/sa.client.i386.rpm").toPath()),
            Files.readAllBytes(new File("/tmp/svcagent/svcagent.installp").toPath())));
        Zapplets.pressLater(z, "unInstall");
        login("sainst1", "UnInstall ");
        assertTrue(StandInLogs.next("rpm.log", before + 1).contains("rpm -e SvcAgentHSC"));
    }

    /** Answers Remote Install's login dialog with the user sainst and the password. */
    private static void login(String password, String button) throws Exception {
        JDialog d = Zapplets.dialog("Enter The UserId & Password");
        Screens.type(Screens.find(d, JTextField.class, f -> !(f instanceof JPasswordField)), "sainst");
        Screens.type(Screens.find(d, JPasswordField.class, f -> true), password);
        Screens.click(d, button);
    }

    /**
     * Through a forwarder: a node whose ODS serves the gateway's eSpace at its Forwarder's exportURL (the port of the
     * setting sa.forwarder.port) runs the installer's commands; a node cannot be its own forwarder.
     */
    @Test
    public void remoteInstallThroughAForwarder() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        System.setProperty("sa.forwarder.port", "" + port);
        NodeInfo named = new NodeInfo();
        named.name = "localhost";
        EID node = ((EntryList) space.lookup(new Entry[] {named}).get(0)).getID();
        Zapplets.addService(space, node, "Forwarder", new Forwarder("espace:remote://localhost:" + port + "/ESpaceSrv"));
        gw.start("com.ibm.ecf.apps.ODS", "-Decf.ods.server=localhost");
        for (int i = 0; i < 240 && !gw.output("ODS").contains("ForwarderBean(3)"); i++) Thread.sleep(500);
        Zapplet z = Zapplets.show(space, "Remote Install", "saui");
        pick("localhost", true);
        pick("localhost");
        Zapplets.pressLater(z, "install");
        assertTrue(Zapplets.message("Message").contains("localhost"));
        pick("127.0.0.1");
        int before = StandInLogs.count("rpm.log");
        Zapplets.pressLater(z, "install");
        assertTrue(StandInLogs.next("rpm.log", before).contains("rpm -i --force /tmp/svcagent/svcagent.installp host=127.0.0.1 gateway=" + host));
        Zapplets.pressLater(z, "unInstall");
        assertTrue(StandInLogs.next("rpm.log", before + 1).contains("rpm -e SvcAgentHSC"));

        // Sub Nodes removes the node through the forwarder, which takes the client off it (last: the node is gone)
        close();
        Zapplet sub = Zapplets.show(space, "Sub Nodes", "saui");
        pick("localhost", true);
        pick("127.0.0.1");
        before = StandInLogs.count("installp.log");
        Zapplets.pressLater(sub, "remove");
        Screens.click(Zapplets.dialog("Remove 127.0.0.1"), "Yes");
        assertTrue(StandInLogs.next("installp.log", before).contains("installp -u svcagent"));
        NodeInfo removed = new NodeInfo();
        removed.name = "127.0.0.1";
        assertTrue(space.lookup(new Entry[] {removed}).isEmpty());
    }
}
