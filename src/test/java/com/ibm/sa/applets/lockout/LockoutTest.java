/*
 * Locks and unlocks machines through the Lockout zapplet and checks each machine's monitoring and
 * lockout flags in the space. serve starts a gateway, points ecf.config and ecf.url at it and
 * finds the Network context, under which machine adds nodes. open shows the zapplet in a frame on
 * the event thread and selects the named rows of its list; the tests then press lock or unlock,
 * and state reads the RedhatTemplate flags and the extraNodeInfo lockout into one string. The
 * frame is kept in a field so close can dispose it.
 */
package com.ibm.sa.applets.lockout;

import static org.junit.Assert.assertEquals;

import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.apps.Gateway;
import com.ibm.ecf.apps.Screens;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.jx.JxSubview;
import com.ibm.ecf.jx.JxTree;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ui.MachineUtils;
import com.ibm.sa.applets.Zapplets;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.entry.extraNodeInfo;
import com.ibm.sa.standard.RedhatTemplate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Lockout (Tools folder): monitoring of the chosen machines locked and unlocked. */
public class LockoutTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static Gateway gw;
    private static ESpace space;
    private static EID network;
    /**
     * The value ecf.url had before serve set it, returned by setProperty; null when it was not
     * set.
     */
    private static String ecfUrl;
    private JFrame frame;

    @BeforeClass
    public static void serve() throws Exception {
        gw = new Gateway(tmp.getRoot());
        space = gw.consoles();
        System.setProperty("ecf.config", gw.config.getPath());
        // ZAC loads the settings into the system properties; the machines' beans read ecf.url
        ecfUrl = System.setProperty("ecf.url", gw.url);
        network = ((EntryList) space.lookup(new Entry[] {new Network("Network")}).get(0)).getID();
    }

    @AfterClass
    public static void stop() throws Exception {
        // setProperty does not accept a null value, so a property that was unset is cleared
        // instead.
        if (ecfUrl == null) System.clearProperty("ecf.url");
        else System.setProperty("ecf.url", ecfUrl);
        gw.stopAll();
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(frame::dispose);
    }

    private static EID machine(String name) throws Exception {
        // Only name, address and maker are given; the other NodeInfo fields stay null. Returns the
        // EID that addMachine gives the new node.
        return MachineUtils.addMachine(space, network, new NodeInfo(name, "127.0.0.1", "IBM", null, null, null, null), null);
    }

    /** Shows the zapplet as ZAC does when it is chosen in the tree, and selects machines in its list. */
    private Zapplet open(String... machines) throws Exception {
        Zapplet z = Zapplets.open(space, "Lockout");
        // The Swing work runs on the event thread; a checked exception is wrapped because a
        // Runnable cannot throw one, and invokeAndWait passes it back to this thread.
        SwingUtilities.invokeAndWait(() -> {
            try {
                z.setTree(new JxTree("saui", "saui"));
                z.setValue(z.getBean());
                z.update();
                frame = new JFrame("Lockout");
                frame.getContentPane().add(new JxSubview("actions", z, true).impl());
                frame.pack();
                frame.setVisible(true);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // Takes the first list that has any rows, which is expected to be the machine list.
        JList list = Screens.find(frame, JList.class, l -> l.getModel().getSize() > 0);
        List<Integer> rows = new ArrayList<>();
        for (int i = 0; i < list.getModel().getSize(); i++) {
            // Rows are matched by the text of each element against the machine names.
            if (Arrays.asList(machines).contains(list.getModel().getElementAt(i).toString())) rows.add(i);
        }
        // Fails when a requested machine is not in the list.
        assertEquals(machines.length, rows.size());
        // addSelectionInterval adds each row to the selection without clearing the earlier ones,
        // as a control-click does.
        for (int row : rows) { // one control-click each
            SwingUtilities.invokeAndWait(() -> {
                try {
                    list.addSelectionInterval(row, row);
                } catch (NullPointerException noStatusLine) {
                    // JxList reports each selection to the status line, which only ZAC adds (ZAC.addStatus)
                }
            });
        }
        // Checks that all the wanted rows are selected, including when the status line was
        // missing.
        assertEquals(machines.length, list.getSelectedIndices().length);
        return z;
    }

    /** The monitoring flags and lockout of a machine, as one string. */
    private static String state(EID node) throws Exception {
        // get(0) takes the first RedhatTemplate under the node and fails when the machine has
        // none.
        EntryList t = (EntryList) space.lookup(new Entry[] {new RedhatTemplate(), new ParentContext(node)}).get(0);
        RedhatTemplate r = (RedhatTemplate) t.get(t.indexOf(new RedhatTemplate()));
        EntryList x = (EntryList) space.lookup(new Entry[] {new extraNodeInfo(), new ParentContext(node)}).get(0);
        // Five flags in the order hc, err, diag, vpd and linErr, then the lockout; a locked
        // machine reads "falsefalsefalsefalsefalse lockout true".
        return "" + r.hcEnabled + r.errEnabled + r.diagEnabled + r.vpdEnabled + r.linErrEnabled + " lockout "
            + ((extraNodeInfo) x.get(x.indexOf(new extraNodeInfo()))).lockout_;
    }

    @Test
    public void locksAndUnlocksTheChosenMachines() throws Exception {
        EID a = machine("lock-a"), b = machine("lock-b"), c = machine("lock-c");
        // lock-c is not selected, so its state must not change.
        String before = state(c);
        Zapplets.press(open("lock-a", "lock-b"), "lock");
        assertEquals("falsefalsefalsefalsefalse lockout true", state(a));
        assertEquals("falsefalsefalsefalsefalse lockout true", state(b));
        assertEquals(before, state(c));
        // Disposes the first frame before a second one is opened; the @After method disposes the
        // second.
        close();

        Zapplets.press(open("lock-b"), "unlock");
        // Unlocking sets all five flags to true and clears the lockout.
        assertEquals("truetruetruetruetrue lockout false", state(b));
        // lock-a was not selected this time and stays locked.
        assertEquals("falsefalsefalsefalsefalse lockout true", state(a));
    }

    @Test
    public void aMachineWithoutMonitoringIsSkippedAndTheOthersAreLocked() throws Exception {
        // bare-0 is added with only a NodeInfo and a ParentContext, without the other entries
        // machine() gets from addMachine.
        space.add(new Entry[] {new NodeInfo("bare-0", "127.0.0.1", "IBM", null, null, null, null), new ParentContext(network)});
        EID d = machine("bare-1");
        // The lock still reaches bare-1 although bare-0 is in the same selection.
        Zapplets.press(open("bare-0", "bare-1"), "lock");
        assertEquals("falsefalsefalsefalsefalse lockout true", state(d));
    }
}
