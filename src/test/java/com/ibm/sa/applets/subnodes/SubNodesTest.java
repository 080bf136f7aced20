package com.ibm.sa.applets.subnodes;

import static org.junit.Assert.assertTrue;

import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.apps.Gateway;
import com.ibm.ecf.apps.Screens;
import com.ibm.ecf.apps.StandInLogs;
import com.ibm.ecf.entry.InstallationTypeEnum;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.applets.Zapplets;
import com.ibm.sa.entry.NodeInfo;

import java.io.File;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Sub Nodes adds nodes to the gateway and removes them; an rsh node gets the client from its primary server when added,
 * and a node installed by rsh or dsh has it taken off when removed (Debian's in.rshd on this machine, which plays the
 * node and its server; installp stand-in).
 */
public class SubNodesTest {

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

    /** Adds an rsh node from the Machine form (the client is put on it), and removes it (the client is taken off). */
    @Test
    public void addsAnRshNodeWithItsClientAndRemovesThem() throws Exception {
        Zapplet z = Zapplets.show(space, "Sub Nodes", "saui");
        Thread press = Zapplets.pressLater(z, "remove");
        assertTrue(Zapplets.message("Message").length() > 0); // nothing selected
        press.join(); // the zapplet lists the nodes afresh

        int before = StandInLogs.count("installp.log");
        press = Zapplets.pressLater(z, "add");
        JDialog form = Screens.find(JDialog.class, d -> d.isModal() && "Network".equals(d.getTitle()));
        List<JTextComponent> fields = new ArrayList<>();
        for (Component c : Screens.in(form)) if (c instanceof JTextComponent) fields.add((JTextComponent) c);
        // name, IPAddress, processorID, type, serialNo, model; its primary server is this gateway (sa.url)
        Screens.type(fields.get(0), "localhost");
        Screens.type(fields.get(3), "7026");
        Screens.type(fields.get(4), "10ABC12");
        Screens.type(fields.get(5), "B80");
        JComboBox types = Screens.find(form, JComboBox.class, c -> c.getItemCount() > 1);
        Zapplets.choose(types, InstallationTypeEnum.RSH);
        Screens.click(form, "OK");
        assertTrue(StandInLogs.next("installp.log", before).contains("installp -aFcXd /tmp/svcagent svcagent host=localhost gateway=127.0.0.1"));
        press.join();

        Zapplets.select("localhost");
        Zapplets.pressLater(z, "remove");
        Screens.click(Zapplets.dialog("Remove localhost"), "Yes");
        assertTrue(StandInLogs.next("installp.log", before + 1).contains("installp -u svcagent"));
        NodeInfo node = new NodeInfo();
        node.name = "localhost";
        assertTrue(space.lookup(new Entry[] {node}).isEmpty());
    }
}
