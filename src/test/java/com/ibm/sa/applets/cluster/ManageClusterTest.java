/*
 * Drives the Cluster zapplet through its dialogs against a gateway holding three machines, m1, m2
 * and m3, and checks the Cluster entries each machine ends up with in the space. serve starts the
 * gateway, keeps a copy of the system properties and adds the machines under the Network context.
 * Each test shows the zapplet, selects machines, starts a button on its own thread with
 * pressLater, answers the dialogs that button raises in the order it raises them, and joins the
 * thread. closeAll disposes every window and drops a Cluster entry from each machine's looked-up
 * entry list after every test.
 */
package com.ibm.sa.applets.cluster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.apps.Gateway;
import com.ibm.ecf.apps.Screens;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lookup.entry.Cluster;
import com.ibm.ecf.ui.MachineUtils;
import com.ibm.sa.applets.Zapplets;
import com.ibm.sa.entry.NodeInfo;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Cluster zapplet (Tools folder) sets, replaces and removes the Cluster entry
 * of the machines selected in its list, after asking for the cluster details or a
 * confirmation.
 */
public class ManageClusterTest {

    /**
     * A class rule, so the gateway's root folder exists before serve runs and is deleted after the
     * last test.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static Gateway gw;
    private static ESpace space;
    /**
     * Copy of the system properties as they were before the console loaded its settings; stop puts
     * it back.
     */
    private static Properties saved;

    @BeforeClass
    public static void serve() throws Exception {
        gw = new Gateway(tmp.getRoot());
        // System.getProperties returns the live object, so it is cloned; without the copy stop
        // would restore the already changed settings.
        saved = (Properties) System.getProperties().clone(); // the settings the console loads go after the class
        space = Zapplets.hmcs(gw);
        // The Network context is looked up by a Network("Network") template and the first match is
        // used; an empty result fails here with an index error.
        EID network = ((EntryList) space.lookup(new Entry[] {new Network("Network")}).get(0)).getID();
        for (String m : new String[] {"m1", "m2", "m3"}) {
            // Each machine gets the serial "10" plus its name, such as "10m1", and all three share
            // the address 127.0.0.1.
            MachineUtils.addMachine(space, network, new NodeInfo(m, "127.0.0.1", "IBM", "61D", "7040", "10" + m, null), null);
        }
    }

    @AfterClass
    public static void stop() throws Exception {
        // Properties are restored before the gateway stops, whether or not the tests passed.
        System.setProperties(saved);
        gw.stopAll();
    }

    @After
    public void closeAll() throws Exception {
        // Disposes every open window on the event thread, including dialogs a failed test left
        // unanswered.
        for (Window w : Window.getWindows()) SwingUtilities.invokeAndWait(w::dispose);
        for (String m : new String[] {"m1", "m2", "m3"}) {
            // The NodeInfo template carries only the machine name; get(0) assumes the machine
            // exists.
            EntryList node = (EntryList) space.lookup(new Entry[] {new NodeInfo(m, null, null, null)}).get(0);
            // Only the first Cluster entry is removed, found by indexOf, which is called twice.
            if (node.indexOf(new Cluster()) >= 0) node.remove(node.indexOf(new Cluster()));
        }
    }

    /** Opens the zapplet and shows it as ZAC does when its node is selected. */
    private static Zapplet show() throws Exception {
        return Zapplets.show(space, "Cluster", "saui");
    }




    /**
     * Finds the dialog with the given title and clicks the named button, such as Yes in the
     * per-machine "ClusterID m1" confirmation.
     */
    private static void answer(String title, String button) throws Exception {
        Screens.click(Zapplets.dialog(title), button);
    }

    /** Reads and closes the message dialog. */
    private static String message() throws Exception {
        JDialog d = Zapplets.dialog("Message");
        // String.valueOf turns the JOptionPane message into text without a cast, whatever object
        // the pane holds; a null message gives "null".
        String text = String.valueOf(Screens.find(d, JOptionPane.class, p -> true).getMessage());
        Screens.click(d, "OK");
        return text;
    }

    /**
     * Fills the Cluster ID dialog: the first text field is the type, the second the serial and the
     * third the model, in the order Screens.in yields them; the dialog's only checkbox holds
     * override.
     */
    private static void enter(String type, String serial, String model, boolean override) throws Exception {
        JDialog d = Zapplets.dialog("Cluster ID");
        List<JTextField> fields = new ArrayList<>();
        for (java.awt.Component c : Screens.in(d)) if (c instanceof JTextField) fields.add((JTextField) c);
        Screens.type(fields.get(0), type);
        Screens.type(fields.get(1), serial);
        Screens.type(fields.get(2), model);
        JCheckBox cb = Screens.find(d, JCheckBox.class, c -> true);
        // setSelected runs on the event thread and sets the box directly instead of clicking it,
        // so the wanted state is reached whatever the box showed before.
        SwingUtilities.invokeAndWait(() -> cb.setSelected(override));
        Screens.click(d, "OK");
    }

    /** The cluster of a machine, looked up afresh; null for none. */
    private static Cluster cluster(String machine) throws Exception {
        // Looks the machine up by name alone and asserts exactly one node matches.
        List l = space.lookup(new Entry[] {new NodeInfo(machine, null, null, null)});
        assertEquals(1, l.size());
        EntryList node = (EntryList) l.get(0);
        int n = 0;
        // Counts Cluster entries by type, so a duplicate that indexOf alone would hide makes the
        // assertion below fail.
        for (Object e : node) if (e instanceof Cluster) n++;
        if (n == 0) return null;
        assertEquals("one Cluster entry on " + machine, 1, n);
        return (Cluster) node.get(node.indexOf(new Cluster()));
    }

    private static void assertCluster(String machine, String type, String serial, String model, boolean override)
        throws Exception {
        Cluster c = cluster(machine);
        // The four fields are compared as one list, so a failure shows all of them at once.
        assertEquals(Arrays.asList(type, serial, model, override),
            Arrays.asList(c.type, c.serial, c.model, c.override));
    }

    @Test
    public void addsReplacesAndRemovesTheClusterIdOfSelectedMachines() throws Exception {
        // m1 and m2 start with no cluster and get one without a prompt; replacing m1's cluster
        // then needs a Yes, and removing both needs one more.
        Zapplet z = show();

        Zapplets.select("m1", "m2");
        // The press blocks until its dialogs are answered, so it runs on another thread while this
        // one answers them; the join waits for it to finish.
        Thread t = Zapplets.pressLater(z, "append");
        enter("9076", "02ABCDE", "550", false);
        // The result message has one line per outcome, each ending in a newline.
        assertEquals("Cluster ID set on 2 system(s).\n", message());
        t.join(30000);
        assertCluster("m1", "9076", "02ABCDE", "550", false);
        assertCluster("m2", "9076", "02ABCDE", "550", false);
        assertNull(cluster("m3"));

        Zapplets.select("m1");
        t = Zapplets.pressLater(z, "append");
        enter("9078", "02XYZ12", "570", true);
        // m1 already has a cluster, so the zapplet asks about it by name before replacing it.
        answer("ClusterID m1", "Yes");
        assertEquals("Cluster ID set on 1 system(s).\n", message());
        t.join(30000);
        assertCluster("m1", "9078", "02XYZ12", "570", true);
        assertCluster("m2", "9076", "02ABCDE", "550", false);

        Zapplets.select("m1", "m2");
        t = Zapplets.pressLater(z, "remove");
        // Removal asks once for the whole selection, not once per machine.
        answer("Remove ClusterID", "Yes");
        assertEquals("Cluster ID removed from 2 system(s).\n", message());
        t.join(30000);
        assertNull(cluster("m1"));
        assertNull(cluster("m2"));
    }

    @Test
    public void asksForASelectionFirst() throws Exception {
        Zapplet z = show();
        Thread t = Zapplets.pressLater(z, "append");
        assertEquals("Select the systems to set a cluster ID on.", message());
        t.join(30000);
        // select is called with no machine names before remove, which is expected to give only the
        // selection message as well.
        Zapplets.select();
        t = Zapplets.pressLater(z, "remove");
        assertEquals("Select the systems to remove the cluster ID from.", message());
        t.join(30000);
    }

    @Test
    public void theTypeIsRequiredAndCancelChangesNothing() throws Exception {
        Zapplet z = show();
        Zapplets.select("m3");
        Thread t = Zapplets.pressLater(z, "append");
        // An empty type brings up a message; after its OK the Cluster ID dialog is answered with
        // Cancel, which ends the press.
        enter("", "02ABCDE", "550", false);
        assertEquals("The cluster type is required.", message());
        answer("Cluster ID", "Cancel");
        t.join(30000);
        // join returns after 30 seconds at most, so this checks that the press really ended rather
        // than hanging on a dialog.
        assertFalse(t.isAlive());
        assertNull(cluster("m3"));
    }

    @Test
    public void countsDeclinedReplacementsAndMachinesWithoutACluster() throws Exception {
        Zapplet z = show();
        Zapplets.select("m1");
        Thread t = Zapplets.pressLater(z, "append");
        enter("9076", "02ABCDE", "550", false);
        assertEquals("Cluster ID set on 1 system(s).\n", message());
        t.join(30000);

        Zapplets.select("m1", "m2");
        t = Zapplets.pressLater(z, "append");
        enter("9078", "02XYZ12", "570", false);
        // Answering No keeps m1's earlier cluster, which the message counts as "not changed",
        // while m2, which had none, is set without a prompt.
        answer("ClusterID m1", "No");
        assertEquals("Cluster ID set on 1 system(s).\nCluster ID not changed on 1 system(s).\n", message());
        t.join(30000);
        assertCluster("m1", "9076", "02ABCDE", "550", false);
        assertCluster("m2", "9078", "02XYZ12", "570", false);

        Zapplets.select("m2", "m3");
        t = Zapplets.pressLater(z, "remove");
        // Declining the removal raises no message dialog; the thread ends and m2 keeps its
        // cluster.
        answer("Remove ClusterID", "No");
        t.join(30000);
        assertFalse(t.isAlive());
        assertCluster("m2", "9078", "02XYZ12", "570", false);

        // m2 and m3 are still selected from the declined attempt, so the same button is pressed
        // again.
        t = Zapplets.pressLater(z, "remove");
        answer("Remove ClusterID", "Yes");
        // m3 never had a cluster, which the message counts separately from the one removed from
        // m2.
        assertEquals("Cluster ID removed from 1 system(s).\nNo cluster ID found on 1 system(s).\n", message());
        t.join(30000);
        assertNull(cluster("m2"));
        assertNull(cluster("m3"));
    }
}
