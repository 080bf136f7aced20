package com.ibm.sa.applets.manualpmr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.apps.Gateway;
import com.ibm.ecf.apps.Screens;
import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.EIDEntry;
import com.ibm.ecf.entry.Folder;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.jx.JxLabel;
import com.ibm.ecf.jx.JxSubview;
import com.ibm.ecf.jx.JxTree;
import com.ibm.ecf.jx.JxView;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ui.ESpaceUtils;
import com.ibm.ecf.ui.MachineUtils;
import com.ibm.ecf.util.PropertyLoader;
import com.ibm.sa.applets.Zapplets;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.entry.PMR;
import com.ibm.sa.entry.PMRBean;
import com.ibm.sa.entry.PMRStatusEnum;
import com.ibm.sa.vpd_microcode.VPDMicrocode;
import com.ibm.sa.vpd_microcode.VPDMicrocodeBean;

import java.awt.BorderLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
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
        space = gw.consoles();
        ESpaceUtils.setESpace(space);
        // the settings become system properties as when the console starts (put back after the class)
        saved = (Properties) System.getProperties().clone();
        System.setProperty("ecf.config", gw.config.getPath());
        System.clearProperty("ecf.url");
        System.clearProperty("sa.url");
        PropertyLoader.loadProperties();
        EID network = ((EntryList) space.lookup(new Entry[] {new Network("Network")}).get(0)).getID();
        for (String m : new String[] {"m1", "m2"}) {
            EID node = MachineUtils.addMachine(space, network, new NodeInfo(m, "127.0.0.1", "IBM", "61D", "7040", "10" + m, null), null);
            // a CEC that the machine (an HMC) manages
            EID cecs = ((EntryList) space.lookup(new Entry[] {new Folder(VPDMicrocodeBean.folderName), new ParentContext(node)}).get(0)).getID();
            space.add(new Entry[] {new VPDMicrocode("9117", "10CEC" + m, "570", "", Boolean.TRUE, null, null, null, null),
                new ParentContext(cecs)});
        }
    }

    @AfterClass
    public static void stop() throws Exception {
        System.setProperties(saved);
        gw.stopAll();
    }

    @After
    public void closeAll() throws Exception {
        for (Window w : Window.getWindows()) SwingUtilities.invokeAndWait(w::dispose);
    }

    /** Opens the zapplet and shows it as ZAC does when its node is selected. */
    private static Zapplet show() throws Exception {
        return Zapplets.show(space, "Manual PMR", "saui");
    }




    /** Reads and closes a message dialog. */
    private static String message(String title) throws Exception {
        JDialog d = Zapplets.dialog(title);
        String text = String.valueOf(Screens.find(d, JOptionPane.class, p -> true).getMessage());
        Screens.click(d, "OK");
        return text;
    }

    /** Picks a row of the HMC's machine list: 0 is the machine itself, 1 its CEC. */
    private static void pickMachine(int row) throws Exception {
        JDialog d = Zapplets.dialog("list of all managed machines by HMC");
        JTable table = Screens.find(d, JTable.class, x -> true);
        assertEquals(2, table.getRowCount());
        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(row, row));
        Screens.click(d, "OK");
    }

    private static PMRManual.JDialogPMRDetails details() throws Exception {
        return (PMRManual.JDialogPMRDetails) Zapplets.dialog("Manual PMR Generation");
    }

    /** The PMRs of a machine's PMR folder, looked up afresh. */
    private static List<EntryList> pmrs(String machine) throws Exception {
        EID node = ((EntryList) space.lookup(new Entry[] {new NodeInfo(machine, null, null, null)}).get(0)).getID();
        List folders = space.lookup(new Entry[] {new Folder(PMRBean.folderName), new ParentContext(node)});
        if (folders.isEmpty()) return new ArrayList<>();
        return space.lookup(new Entry[] {new PMR(), new ParentContext(((EntryList) folders.get(0)).getID())});
    }

    private static PMR pmr(EntryList l) {
        return (PMR) l.get(l.indexOf(new PMR()));
    }

    @Test
    public void entersAPmrByHandThatIsQueuedForIbm() throws Exception {
        Zapplet z = show();
        Zapplets.select("m1");
        Thread t = Zapplets.pressLater(z, "generate");
        pickMachine(1);
        PMRManual.JDialogPMRDetails d = details();
        assertEquals(Arrays.asList("9117", "10CECm1", "570", "m1"), Arrays.asList(d.jTextFieldType.getText(),
            d.jTextFieldSerial.getText(), d.jTextFieldModel.getText(), d.jTextFieldHostName.getText()));
        Screens.type(d.jTextFieldErrNumber, "B181A001");
        Screens.type(d.jTextFieldDescr, "Fan 2 failed");
        Screens.type(d.jTextAreaErrDetails, "Fan 2 stopped at 09:12");
        SwingUtilities.invokeAndWait(() -> d.jComboBoxErrClass.setSelectedItem("Software"));
        Screens.type(d.jTextFieldCType, "9076");
        Screens.type(d.jTextFieldCSerial, "02ABCDE");
        Screens.type(d.jTextFieldCModel, "550");
        Screens.click(d, "Generate");
        Screens.click(Zapplets.dialog("Added a Manual PMR"), "No");
        t.join(30000);
        assertFalse(t.isAlive());

        List<EntryList> found = pmrs("m1");
        assertEquals(1, found.size());
        PMR p = pmr(found.get(0));
        assertEquals(PMRStatusEnum.PENDING, p.status);
        assertEquals(Arrays.asList("B181A001", "Fan 2 failed", "Fan 2 stopped at 09:12", "S", "9117", "10CECm1", "570",
            "9076", "02ABCDE", "550"), Arrays.asList(p.id, p.desc, p.errorDetails, p.errClass, p.nType, p.nSerial,
            p.nModel, p.cType, p.cSerial, p.cModel));
        assertTrue(pmrs("m2").isEmpty());

        // the pending PMR goes into the queue for IBM
        assertEquals(0, gw.run("com.ibm.ecf.apps.PendingToQueue"));
        EID changed = ((EntryList) space.lookup(new Entry[] {new Network("Changed")}).get(0)).getID();
        List queued = space.lookup(new Entry[] {new EIDEntry("Pmr", found.get(0).getID()), new ParentContext(changed)});
        assertEquals(1, queued.size());
    }

    @Test
    public void asksForASelectionFirst() throws Exception {
        Zapplet z = show();
        Thread t = Zapplets.pressLater(z, "generate");
        assertEquals("Select a system first.", message("Message"));
        t.join(30000);
        assertFalse(t.isAlive());
    }

    @Test
    public void listsMissingDetailsAndCancelAtEitherDialogStoresNothing() throws Exception {
        Zapplet z = show();
        Zapplets.select("m2");
        Thread t = Zapplets.pressLater(z, "generate");
        Screens.click(Zapplets.dialog("list of all managed machines by HMC"), "Cancel");
        t.join(30000);
        assertFalse(t.isAlive());

        t = Zapplets.pressLater(z, "generate");
        pickMachine(0);
        PMRManual.JDialogPMRDetails d = details();
        assertEquals(Arrays.asList("7040", "10m2", "61D"), Arrays.asList(d.jTextFieldType.getText(),
            d.jTextFieldSerial.getText(), d.jTextFieldModel.getText()));
        Screens.type(d.jTextFieldSerial, " ");
        Screens.click(d, "Generate");
        assertEquals("The following fields are required:\n\nSerial\nDescription\nError Details", message("Warning"));
        assertTrue(d.isShowing());
        Screens.click(d, "Cancel");
        t.join(30000);
        assertFalse(t.isAlive());
        assertTrue(pmrs("m2").isEmpty());
    }
}
