/*
 * Tests the Manual PMR zapplet against a gateway whose space holds two HMC machines, m1 and m2.
 * Each test presses generate on a background thread, then drives in turn the modal dialogs it
 * opens: the HMC machine list, the details dialog and any message. It then joins the thread to
 * prove the press finished. Stored PMRs are checked by looking up a machine's PMR folder afresh.
 * The first test also runs PendingToQueue and checks that the PMR is then linked under the Changed
 * network. Every window is disposed after each test, and the system properties are restored after
 * the class.
 */
package com.ibm.sa.applets.manualpmr;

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
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Manual PMR zapplet (Tools folder): for the selected machine the user picks one
 * machine of its HMC list (the machine itself or one of its CECs), enters the PMR
 * details, and a PENDING PMR is stored in the machine's PMR folder; PendingToQueue
 * then queues it for IBM under Network("Changed").
 */
public class PMRManualTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static Gateway gw;
    private static ESpace space;
    private static Properties saved;

    @BeforeClass
    public static void serve() throws Exception {
        gw = new Gateway(tmp.getRoot());
        saved = (Properties) System.getProperties().clone(); // the settings the console loads go after the class
        // hmcs builds the space with the machines m1 and m2, which the tests select by name.
        space = Zapplets.hmcs(gw, "m1", "m2");
    }

    @AfterClass
    public static void stop() throws Exception {
        // Puts back the copy taken before the console loaded its settings, so test classes that
        // run later start from the same properties.
        System.setProperties(saved);
        gw.stopAll();
    }

    @After
    public void closeAll() throws Exception {
        // Disposes every window still open, including one a failing test left behind, so the next
        // test's lookups by title find only its own dialogs.
        for (Window w : Window.getWindows()) SwingUtilities.invokeAndWait(w::dispose);
    }

    /** Opens the zapplet and shows it as ZAC does when its node is selected. */
    private static Zapplet show() throws Exception {
        return Zapplets.show(space, "Manual PMR", "saui");
    }





    /** Picks a row of the HMC's machine list: 0 is the machine itself, 1 its CEC. */
    private static void pickMachine(int row) throws Exception {
        JDialog d = Zapplets.dialog("list of all managed machines by HMC");
        JTable table = Screens.find(d, JTable.class, x -> true);
        // Fails at once if the list does not hold exactly two rows, so row can only mean 0 or 1.
        assertEquals(2, table.getRowCount());
        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(row, row));
        Screens.click(d, "OK");
    }

    private static PMRManual.JDialogPMRDetails details() throws Exception {
        // Cast to the zapplet's inner dialog class so the tests can read and type into its fields
        // directly.
        return (PMRManual.JDialogPMRDetails) Zapplets.dialog("Manual PMR Generation");
    }

    /** The PMRs of a machine's PMR folder, looked up afresh. */
    private static List<EntryList> pmrs(String machine) throws Exception {
        return Zapplets.pmrs(space, machine);
    }

    private static PMR pmr(EntryList l) {
        // indexOf with an empty PMR locates the PMR among the entries the list holds.
        return (PMR) l.get(l.indexOf(new PMR()));
    }

    @Test
    public void entersAPmrByHandThatIsQueuedForIbm() throws Exception {
        Zapplet z = show();
        Zapplets.select("m1");
        // The press runs on thread t, which should end only after its last dialog is answered;
        // join and isAlive check that.
        Thread t = Zapplets.pressLater(z, "generate");
        pickMachine(1);
        PMRManual.JDialogPMRDetails d = details();
        // Picking row 1 fills type, serial, model and host name from that machine.
        assertEquals(Arrays.asList("9117", "10CECm1", "570", "m1"), Arrays.asList(d.jTextFieldType.getText(),
            d.jTextFieldSerial.getText(), d.jTextFieldModel.getText(), d.jTextFieldHostName.getText()));
        Screens.type(d.jTextFieldErrNumber, "B181A001");
        Screens.type(d.jTextFieldDescr, "Fan 2 failed");
        Screens.type(d.jTextAreaErrDetails, "Fan 2 stopped at 09:12");
        // Selecting Software is stored as the class S, as the assertion below expects.
        SwingUtilities.invokeAndWait(() -> d.jComboBoxErrClass.setSelectedItem("Software"));
        Screens.type(d.jTextFieldCType, "9076");
        Screens.type(d.jTextFieldCSerial, "02ABCDE");
        Screens.type(d.jTextFieldCModel, "550");
        Screens.click(d, "Generate");
        // Answering No to the follow-up question lets the generate thread finish.
        Screens.click(Zapplets.dialog("Added a Manual PMR"), "No");
        t.join(30000);
        assertFalse(t.isAlive());

        List<EntryList> found = pmrs("m1");
        assertEquals(1, found.size());
        PMR p = pmr(found.get(0));
        assertEquals(PMRStatusEnum.PENDING, p.status);
        // The typed values and the picked machine's fields all land in the one stored PMR, and
        // only m1's folder gains it.
        assertEquals(Arrays.asList("B181A001", "Fan 2 failed", "Fan 2 stopped at 09:12", "S", "9117", "10CECm1", "570",
            "9076", "02ABCDE", "550"), Arrays.asList(p.id, p.desc, p.errorDetails, p.errClass, p.nType, p.nSerial,
            p.nModel, p.cType, p.cSerial, p.cModel));
        assertTrue(pmrs("m2").isEmpty());

        // the pending PMR goes into the queue for IBM
        assertEquals(0, gw.run("com.ibm.ecf.apps.PendingToQueue"));
        EID changed = ((EntryList) space.lookup(new Entry[] {new Network("Changed")}).get(0)).getID();
        // Matches on both the target ID and the parent, so exactly one queue entry for this PMR is
        // expected.
        List queued = space.lookup(new Entry[] {new EIDEntry("Pmr", found.get(0).getID()), new ParentContext(changed)});
        assertEquals(1, queued.size());
    }

    @Test
    public void asksForASelectionFirst() throws Exception {
        Zapplet z = show();
        // No machine is selected here, so the press only answers with a message and opens no
        // machine list.
        Thread t = Zapplets.pressLater(z, "generate");
        assertEquals("Select a system first.", Zapplets.message("Message"));
        t.join(30000);
        assertFalse(t.isAlive());
    }

    @Test
    public void listsMissingDetailsAndCancelAtEitherDialogStoresNothing() throws Exception {
        Zapplet z = show();
        Zapplets.select("m2");
        Thread t = Zapplets.pressLater(z, "generate");
        // Cancel at the machine list ends the press at once.
        Screens.click(Zapplets.dialog("list of all managed machines by HMC"), "Cancel");
        t.join(30000);
        assertFalse(t.isAlive());

        t = Zapplets.pressLater(z, "generate");
        pickMachine(0);
        PMRManual.JDialogPMRDetails d = details();
        assertEquals(Arrays.asList("7040", "10m2", "61D"), Arrays.asList(d.jTextFieldType.getText(),
            d.jTextFieldSerial.getText(), d.jTextFieldModel.getText()));
        // A lone space counts as empty, so Serial is reported missing along with the two fields
        // left untouched.
        Screens.type(d.jTextFieldSerial, " ");
        Screens.click(d, "Generate");
        assertEquals("The following fields are required:\n\nSerial\nDescription\nError Details", Zapplets.message("Warning"));
        // After the warning the details dialog stays open for correction.
        assertTrue(d.isShowing());
        Screens.click(d, "Cancel");
        t.join(30000);
        assertFalse(t.isAlive());
        // Neither cancel stores a PMR for m2.
        assertTrue(pmrs("m2").isEmpty());
    }
}
