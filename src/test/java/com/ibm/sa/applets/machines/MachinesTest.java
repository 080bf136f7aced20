/*
 * Drives the Machines zapplet against one database served once for the class, in the order press,
 * answer or choose, then end. Each test shows the zapplet and presses a button with press, which
 * runs the action on its own thread. The test thread then answers the file chooser and option
 * dialogs that action opens, using choose and answer. Once end has seen the thread finish, the
 * test checks the database through the Databases lookups. Machines added by one test stay for the
 * others, so each test uses machine names no other test adds, and each name-based check sees only
 * its own machines. The import test points the console's global eSpace at a second database and
 * points it back in its finally block.
 */
package com.ibm.sa.applets.machines;

import static com.ibm.sa.applets.machines.ZappletActions.answer;
import static com.ibm.sa.applets.machines.ZappletActions.choose;
import static com.ibm.sa.applets.machines.ZappletActions.end;
import static com.ibm.sa.applets.machines.ZappletActions.mode;
import static com.ibm.sa.applets.machines.ZappletActions.press;
import static com.ibm.sa.applets.machines.ZappletActions.read;
import static com.ibm.sa.applets.machines.ZappletActions.show;
import static com.ibm.sa.upgrade.Databases.entry;
import static com.ibm.sa.upgrade.Databases.network;
import static com.ibm.sa.upgrade.Databases.nodes;
import static com.ibm.sa.upgrade.Databases.under;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.apps.Gateway;
import com.ibm.ecf.apps.Screens;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.jx.JxCollection;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.util.EnrollUtils;
import com.ibm.ecf.ui.ESpaceUtils;
import com.ibm.ecf.ui.EntryListWrapper;
import com.ibm.ecf.ui.MachineUtils;
import com.ibm.sa.entry.Enroll;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.entry.NodeInfoBean;
import com.ibm.sa.entry.extraNodeInfo;
import com.ibm.sa.standard.RedhatTemplate;
import com.ibm.sa.standard.StandardTemplate;
import com.ibm.sa.upgrade.Databases;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Machines zapplet (Tools folder) on the database FillESpace and SAConfigure make: its buttons
 * add and remove machines, read and write a machine list file, export the database and import it
 * into a fresh one. Dialogs are answered in-process while the button's action runs on its own thread.
 */
public class MachinesTest {

    /**
     * Holds both gateways' folders, the user home the settings are loaded with, and every file the
     * tests read or write; JUnit creates it before the class and deletes it after.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static Gateway gw;
    /**
     * The shared eSpace every test reads and writes, in whatever order JUnit runs them.
     */
    private static ESpace space;

    @BeforeClass
    public static void serve() throws Exception {
        // asZacStarts needs this gateway: it connects to it and sets ecf.config from its config
        // path before loading the settings.
        gw = Databases.serveFresh(tmp.newFolder("gw"));
        space = ZappletActions.asZacStarts(gw, tmp.getRoot());
    }

    @AfterClass
    public static void stop() throws Exception {
        gw.stopAll();
    }

    @After
    public void closeAll() throws Exception {
        // Disposes every window on the event thread, so frames or dialogs left by a test, even a
        // failed one, cannot be matched by a later test's searches.
        for (java.awt.Window w : java.awt.Window.getWindows()) SwingUtilities.invokeAndWait(w::dispose);
    }

    /** The names the zapplet's machine list shows. */
    static List<String> listed(Zapplet z) {
        List<String> names = new ArrayList<>();
        // Reads the bean's collection behind the list rather than the Swing list, keeping only
        // NodeInfoBean rows and taking each name from the NodeInfo it wraps.
        JxCollection c = ((MachinesBean) z.getBean()).getMachines();
        for (int i = 0; i < c.getSize(); i++) {
            Object o = c.getElementAt(i);
            if (o instanceof NodeInfoBean) names.add(((NodeInfo) ((NodeInfoBean) o).getValue()).name);
        }
        return names;
    }

    @Test
    public void addsAMachineFromTheMachineFormAndRemovesIt() throws Exception {
        Zapplet z = show(space, "Machines");
        // The add action opens a modal form and blocks until it closes, so it runs on its own
        // thread while this one fills the form in.
        Thread t = press(z, "add");
        JDialog form = Screens.find(JDialog.class, d -> d.isModal() && "Network".equals(d.getTitle()));
        List<JTextComponent> fields = new ArrayList<>();
        // Collects the form's text components in container order; the indexes below rely on that
        // order, and fields 1 and 2 (address and processor id) are left empty.
        for (Component c : Screens.in(form)) if (c instanceof JTextComponent) fields.add((JTextComponent) c);
        // name, IPAddress, processorID, type, serialNo, model
        Screens.type(fields.get(0), "m2.invalid");
        Screens.type(fields.get(3), "9117");
        Screens.type(fields.get(4), "10FFFFF");
        Screens.type(fields.get(5), "MMA");
        Screens.click(form, "OK");
        // the new machine is not reachable (no such host): the form says so and keeps it
        answer("Cannot reach m2.invalid", "OK");
        // end waits up to a minute for the action's thread and fails, listing the texts on screen,
        // if it is still running.
        end(t);

        // Exactly one machine of that name means OK added it once, despite the unreachable
        // warning, and placed it under the network entry.
        List added = nodes(space, "m2.invalid");
        assertEquals(1, added.size());
        EntryList m2 = (EntryList) added.get(0);
        assertEquals("10FFFFF", entry(m2, new NodeInfo()).serialNo);
        assertEquals(network(space), entry(m2, new ParentContext()).parentID);
        // it gets the services of the Machine template
        for (Entry service : new Entry[] {new extraNodeInfo(), new RedhatTemplate()}) {
            // The service's class name is the assertion message, so a failure names the service
            // that is missing or doubled.
            assertEquals(service.getClass().getName(), 1, under(space, m2.getID(), service).size());
        }
        assertTrue(listed(z).toString(), listed(z).contains("m2.invalid"));

        // remove: pick it in the list, press remove, confirm
        JxCollection list = ((MachinesBean) z.getBean()).getMachines();
        // Picks the row by the name inside its NodeInfo, on the event thread; if no row matched,
        // nothing would be picked and remove would ask for a selection instead.
        for (int i = 0; i < list.getSize(); i++) {
            Object o = list.getElementAt(i);
            if (o instanceof NodeInfoBean && "m2.invalid".equals(((NodeInfo) ((NodeInfoBean) o).getValue()).name)) {
                SwingUtilities.invokeAndWait(() -> list.setSelectedItem(o));
            }
        }
        t = press(z, "remove");
        answer("Are you sure?", "Yes");
        end(t);
        assertEquals(0, nodes(space, "m2.invalid").size());
        // Removal also takes away every entry whose ParentContext points at the machine, such as
        // the services checked above.
        assertEquals(0, space.lookup(new Entry[] {new ParentContext(m2.getID())}).size());
        assertTrue(!listed(z).contains("m2.invalid"));
    }

    @Test
    public void readsAMachineListFile() throws Exception {
        File in = tmp.newFile("machines.txt");
        // A header line starting with #, one machine row in the order name,type,serial,processor
        // id,model, and a trailing blank line; the row must still be read with the header and
        // blank line around it.
        Files.write(in.toPath(), "# name,type,serial,processor id,model\nweb-m3,9406,10AAAAA,0003,520\n\n".getBytes());
        Zapplet z = show(space, "Machines");
        Thread t = press(z, "inputfile");
        choose(in);
        // Each machine read from the file is checked for reachability, and the warning for web-m3
        // must be dismissed before the action can end.
        answer("Cannot reach web-m3", "OK");
        end(t);

        // a host name with a hyphen is text too
        EntryList m3 = (EntryList) nodes(space, "web-m3").get(0);
        NodeInfo n = entry(m3, new NodeInfo());
        assertEquals("9406", n.type);
        assertEquals("10AAAAA", n.serialNo);
        // The processor id keeps its leading zeros (0003, not 3), so the field is stored as text.
        assertEquals("0003", n.processorID);
        assertEquals("520", n.model);
        assertEquals(network(space), entry(m3, new ParentContext()).parentID);
        // an AIX machine: the hardware service and the environment
        assertEquals(1, under(space, m3.getID(), new StandardTemplate()).size());
        assertEquals(1, under(space, m3.getID(), new extraNodeInfo()).size());
        assertTrue(listed(z).contains("web-m3"));
    }

    @Test
    public void writesAMachineListFile() throws Exception {
        // NodeInfo's arguments run name, address, maker, model, type, serial, processor id; the
        // file line reorders them to m4,7040,10BBBBB,0004,61D. The machine is added directly, so
        // it is already in the database when the zapplet's list loads.
        MachineUtils.addMachine(space, network(space),
            new NodeInfo("m4", "127.0.0.4", "IBM", "61D", "7040", "10BBBBB", "0004"), null);
        // The file need not exist: outputfile writes wherever the chooser's approved path points.
        File out = new File(tmp.getRoot(), "written.txt");
        Zapplet z = show(space, "Machines");
        Thread t = press(z, "outputfile");
        choose(out);
        end(t);
        // name,type,serial,processor id,model: the form the machine list file is read in
        assertTrue(read(out), read(out).contains("m4,7040,10BBBBB,0004,61D\n"));
    }

    @Test
    public void skipsKnownMachinesRefusesOtherFilesAndRemovesOnlyAPick() throws Exception {
        // m6 exists with serial 10CCCCC before the file below names m6 again with other values.
        MachineUtils.addMachine(space, network(space),
            new NodeInfo("m6", "127.0.0.6", "IBM", "61D", "7040", "10CCCCC", "0006"), null);
        File in = tmp.newFile("known.txt");
        Files.write(in.toPath(), "m6,9406,10DDDDD,0007,520\n".getBytes());
        Zapplet z = show(space, "Machines");
        Thread t = press(z, "inputfile");
        choose(in);
        // A known name is reported and skipped: one m6 remains and its serial stays 10CCCCC, not
        // the file's 10DDDDD.
        answer("A system named m6 already exists.", "OK");
        end(t);
        assertEquals(1, nodes(space, "m6").size());
        assertEquals("10CCCCC", entry((EntryList) nodes(space, "m6").get(0), new NodeInfo()).serialNo);

        File other = tmp.newFile("other.txt");
        // A line starting with an XML tag makes the whole file refused, so m7 on the valid first
        // line is not added either.
        Files.write(other.toPath(), "m7,9406,10EEEEE,0007,520\n<xml/>\n".getBytes());
        t = press(z, "inputfile");
        choose(other);
        answer("Must be a text file", "OK");
        end(t);
        assertEquals(0, nodes(space, "m7").size());

        // remove with no machine picked asks for a pick and removes nothing (the list picks its first row when it
        // gets the focus with none picked: no pick is made sure of)
        JxCollection list = ((MachinesBean) z.getBean()).getMachines();
        SwingUtilities.invokeAndWait(() -> list.setSelectedItem(null));
        // Counts every machine in the database, so the check after shows nothing was removed
        // anywhere.
        int before = space.lookup(new Entry[] {new NodeInfo()}).size();
        t = press(z, "remove");
        answer("Make a selection first.", "OK");
        end(t);
        assertEquals(before, space.lookup(new Entry[] {new NodeInfo()}).size());
    }

    @Test
    public void exportsTheDatabaseAndImportsItIntoAFreshOne() throws Exception {
        // setUp fills the database with sample machines, among them m1.example.com, which the
        // export must contain.
        Databases.setUp(space);
        File dump = new File(tmp.getRoot(), "machines-export.xml");
        Zapplet z = show(space, "Machines");
        Thread t = press(z, "export");
        choose(dump);
        answer("Data exported to", "OK");
        end(t);
        // The export file is readable and writable by its owner only.
        assertEquals("rw-------", mode(dump));
        assertTrue(read(dump).contains("m1.example.com"));

        // A second gateway with its own new database is the import target, shown in the Machines
        // zapplet like the first.
        Gateway fresh = Databases.serveFresh(tmp.newFolder("fresh"));
        ZappletActions.NoExit noExit = new ZappletActions.NoExit();
        try {
            ESpace target = fresh.connect();
            Zapplet zf = show(target, "Machines");
            // The security manager is set only around the import, which ends the console with
            // System.exit; NoExit records the status and throws instead, so the JVM keeps running.
            System.setSecurityManager(noExit);
            t = press(zf, "import");
            choose(dump);
            answer("Data imported from", "OK");
            end(t);
            // Cleared as soon as the import ends; the finally block clears it again if anything
            // before this line fails.
            System.setSecurityManager(null);
            // the console ends after an import
            assertEquals(Integer.valueOf(0), noExit.status);
            Databases.assertGivenBack(target);
        } finally {
            System.setSecurityManager(null);
            fresh.stopAll();
            // Points both global eSpace settings back at the shared database after the work on the
            // target, for the tests that follow.
            ESpaceUtils.setESpace(space);
            com.ibm.ecf.ui.ESSUtils.setESpace(space);
        }
    }

    /** OK pressed twice on the form of a machine with an HMC enrolment. */
    @Test
    public void aMachineWithAnEnrolmentKeepsItsTypeSerialAndModel() throws Exception {
        // addMachine returns the machine's EID, which links the enrolment and opens the wrapper
        // below.
        EID m = MachineUtils.addMachine(space, network(space),
            new NodeInfo("m13.example.com", "127.0.0.3", "IBM", "61D", "7040", "10FEDCB", "00C0FFEE"), null);
        // The enrolment repeats the machine's type 7040, serial 10FEDCB and model 61D.
        EnrollUtils.addEntryMulti(space, new Enroll("7040", "10FEDCB", "61D", "0", EnrollUtils.SATYPE_HMC), m);
        EntryListWrapper w = new EntryListWrapper(space, space.lookup(m));
        // Builds the machine's form as the console does before the user can press OK.
        w.getEntries(); // the machine's form
        // Each update is one press of OK; the second checks that saving again keeps what the first
        // saved.
        w.update();
        w.update();
        NodeInfo n = entry(space.lookup(m), new NodeInfo());
        // Joined into one string so a failure shows all three values at once against 7040 10FEDCB
        // 61D.
        assertEquals("7040 10FEDCB 61D", n.type + " " + n.serialNo + " " + n.model);
    }
}
