/*
 * Drives the Test PMR zapplet through its modal dialogs against one gateway seeded with machines
 * m1 to m4, then reads back the test PMRs stored in each machine's PMR folder. Each test opens the
 * zapplet, selects machines, and presses "generate" on a background thread. The test thread then
 * answers the picker dialog that appears for each selected machine. The gateway and space are
 * shared by all tests, and each test uses its own machines (m1 and m2, none, m3 and m4), so PMR
 * counts do not depend on test order. The first test also runs PendingToQueue and checks that
 * every PMR is queued exactly once under the Changed network.
 */
package com.ibm.sa.applets.testpmr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.apps.Gateway;
import com.ibm.ecf.apps.Screens;
import com.ibm.ecf.entry.EIDEntry;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.applets.Zapplets;
import com.ibm.sa.entry.PMR;
import com.ibm.sa.entry.PMRStatusEnum;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Test PMR zapplet (Public folder): for each selected machine the user picks
 * machines of its HMC list (the machine itself and its CECs), and a PENDING test PMR
 * per machine picked is stored in the machine's PMR folder; PendingToQueue then
 * queues them for IBM under Network("Changed").
 */
public class PMRTestTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static Gateway gw;
    private static ESpace space;
    private static Properties saved;

    @BeforeClass
    public static void serve() throws Exception {
        gw = new Gateway(tmp.getRoot());
        saved = (Properties) System.getProperties().clone(); // the settings the console loads go after the class
        space = Zapplets.hmcs(gw, "m1", "m2", "m3", "m4");
    }

    @AfterClass
    public static void stop() throws Exception {
        System.setProperties(saved);
        gw.stopAll();
    }

    @After
    public void closeAll() throws Exception {
        // Disposing every window on the event thread keeps a dialog left open by a failed test
        // from being matched by Screens.find in the next test.
        for (Window w : Window.getWindows()) SwingUtilities.invokeAndWait(w::dispose);
    }

    /** Opens the zapplet and shows it as ZAC does when its node is selected. */
    private static Zapplet show() throws Exception {
        return Zapplets.show(space, "Test PMR", "saui");
    }





    /** Picks rows of the HMC's machine list of a machine: 0 is the machine itself, 1 its CEC. */
    private static void pickMachines(String machine, int first, int last) throws Exception {
        // Each selected machine gets a dialog with the same title, so the label holding the
        // machine name is what tells them apart. Matching on the title alone could pick up the
        // previous machine's dialog while it is still closing.
        JDialog d = Screens.find(JDialog.class, x -> "list of all managed machines by HMC".equals(x.getTitle())
            && Screens.in(x).stream().anyMatch(c -> c instanceof JLabel && machine.equals(((JLabel) c).getText())));
        JTable table = Screens.find(d, JTable.class, x -> true);
        assertEquals(2, table.getRowCount());
        // The interval is inclusive. (0, 1) picks both rows, (1, 1) only the CEC, and (0, 0) only
        // the machine itself.
        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(first, last));
        Screens.click(d, "OK");
        // Waits up to 10 s (100 × 100 ms) for the dialog to close, so the next pickMachines call
        // cannot find it again. On timeout the loop simply ends.
        for (int i = 0; i < 100 && d.isShowing(); i++) Thread.sleep(100);
    }

    /** The PMRs of a machine's PMR folder, looked up afresh. */
    private static List<EntryList> pmrs(String machine) throws Exception {
        return Zapplets.pmrs(space, machine);
    }

    private static PMR pmr(EntryList l) {
        // Finds the PMR member of the entry list by matching it against an empty PMR template.
        return (PMR) l.get(l.indexOf(new PMR()));
    }

    /**
     * String.format in assertTestPmr fills %s with the machine name.
     */
    private static final String DESC = "THIS IS A SERVICE AGENT CALL PLACEMENT TEST FROM HOST %s\n"
        + "PLEASE NOTE: Response Contact for Registration Test Calls Will ONLY be made"
        + " during normal IBM working hours (8am-5pm)";

    private static void assertTestPmr(PMR p, String host, String type, String serial, String model) {
        assertEquals(PMRStatusEnum.PENDING, p.status);
        // The six fields are compared as one list, so a failure reports all of them together.
        assertEquals(Arrays.asList("HMC Service Agent Call Placement Test", String.format(DESC, host), "H", type,
            serial, model), Arrays.asList(p.desc, p.errorDetails, p.errClass, p.nType, p.nSerial, p.nModel));
    }

    @Test
    public void createsATestPmrPerMachinePickedThatIsQueuedForIbm() throws Exception {
        Zapplet z = show();
        Zapplets.select("m1", "m2");
        // "generate" blocks while its modal dialogs are open, so it runs on its own thread and
        // this thread answers them.
        Thread t = Zapplets.pressLater(z, "generate");
        pickMachines("m1", 0, 1);
        pickMachines("m2", 1, 1);
        Screens.click(Zapplets.dialog("Added a TEST PMR"), "No");
        // A bounded join plus the isAlive check makes a hung zapplet fail the test instead of
        // blocking it.
        t.join(30000);
        assertFalse(t.isAlive());

        List<EntryList> m1 = pmrs("m1");
        assertEquals(2, m1.size());
        PMR a = pmr(m1.get(0));
        PMR b = pmr(m1.get(1));
        // The order inside the folder is not assumed. The swap leaves a as the machine's own PMR
        // (type 7040) and b as its CEC's (9117). For m1, rows 0 to 1 give 7040/10m1/61D and
        // 9117/10CECm1/570.
        if (!"7040".equals(a.nType)) {
            PMR x = a;
            a = b;
            b = x;
        }
        assertTestPmr(a, "m1", "7040", "10m1", "61D");
        assertTestPmr(b, "m1", "9117", "10CECm1", "570");
        List<EntryList> m2 = pmrs("m2");
        // m2 had only row 1 picked, so it holds just the CEC's PMR.
        assertEquals(1, m2.size());
        assertTestPmr(pmr(m2.get(0)), "m2", "9117", "10CECm2", "570");

        // the pending PMRs go into the queue for IBM
        assertEquals(0, gw.run("com.ibm.ecf.apps.PendingToQueue"));
        // Each of the three PMRs must be referenced by exactly one Pmr EIDEntry under the Changed
        // network.
        EID changed = ((EntryList) space.lookup(new Entry[] {new Network("Changed")}).get(0)).getID();
        List<EntryList> all = new ArrayList<>(m1);
        all.addAll(m2);
        for (EntryList l : all) {
            assertEquals(1, space.lookup(new Entry[] {new EIDEntry("Pmr", l.getID()), new ParentContext(changed)}).size());
        }
    }

    @Test
    public void asksForASelectionFirst() throws Exception {
        Zapplet z = show();
        Thread t = Zapplets.pressLater(z, "generate");
        // With nothing selected, pressing generate shows only this message, and the thread then
        // ends.
        assertEquals("Select a system first.", Zapplets.message("Message"));
        t.join(30000);
        assertFalse(t.isAlive());
    }

    @Test
    public void cancelStopsAtThatMachineWithoutTheConnectPrompt() throws Exception {
        Zapplet z = show();
        Zapplets.select("m3", "m4");
        Thread t = Zapplets.pressLater(z, "generate");
        pickMachines("m3", 0, 0);
        // Cancelling m4's picker stops the run at that point. Only m3's machine row becomes a PMR,
        // and no Yes prompt follows.
        Screens.click(Zapplets.dialog("list of all managed machines by HMC"), "Cancel");
        t.join(30000);
        assertFalse(t.isAlive());
        assertFalse(Screens.showsText("Yes"));
        assertEquals(1, pmrs("m3").size());
        assertTestPmr(pmr(pmrs("m3").get(0)), "m3", "7040", "10m3", "61D");
        assertTrue(pmrs("m4").isEmpty());
    }
}
