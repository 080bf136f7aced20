/*
 * Runs the Manage Files zapplet against one gateway started for the class, with a machine named
 * HOST added under the network entry and its data files written straight into
 * /var/svcagent/machines/HOST/TYPE on this host. Each test writes files with file, shows the
 * zapplet in a frame, selects a machine with select, and presses managefiles on a separate thread,
 * which the test joins after pressing Cancel in the files dialog. The test thread drives that
 * dialog and cross-checks listings through listed, which runs GetFilesAgent in the eSpace
 * directly. After the class, the system properties copied before any settings were loaded are
 * restored and the machine's folder is deleted.
 */
package com.ibm.sa.applets.managefiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.ecf.agent.GetFilesAgent;
import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.apps.Gateway;
import com.ibm.ecf.apps.Screens;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.jx.JxTree;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.applets.Zapplets;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.i18n.I18N;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Manage Files from its Tools entry: the files manager of the selected machine lists
 * its eed/vpd/pm files under /var/svcagent/machines/HOST/TYPE/ (GetFilesAgent, run
 * inside ESS) and deletes the chosen ones (RemoveFilesAgent) once confirmed.
 */
public class ManageFilesTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static Gateway gw;
    private static ESpace space;
    /**
     * Copied when the class loads, before serve loads the console settings into the system
     * properties, so stop can put the earlier ones back.
     */
    private static final java.util.Properties saved = (java.util.Properties) System.getProperties().clone();
    /**
     * nanoTime gives each run its own host name and so its own folder under
     * /var/svcagent/machines, which starts without files from earlier runs.
     */
    private static final String HOST = "zd-managefiles-" + System.nanoTime();
    /**
     * A real path on this host, not under tmp: it must be writable by the user running the tests,
     * and stop deletes it.
     */
    private static final File MACHINE = new File("/var/svcagent/machines/" + HOST);

    @BeforeClass
    public static void serve() throws Exception {
        gw = new Gateway(tmp.getRoot());
        space = Zapplets.consoles(gw); // the settings loaded as when the console starts
        // The database must already hold a Network entry named Network; get(0) fails if it does
        // not.
        EntryList net = (EntryList) space.lookup(new Entry[] {new Network("Network")}).get(0);
        // Added as plain entries, so the machine has only its NodeInfo and ParentContext and no
        // services.
        space.add(new Entry[] {new NodeInfo(HOST, "127.0.0.1", "IBM", "p", "7043", "10-1", "1"),
            new ParentContext(net.getID())});
    }

    @AfterClass
    public static void stop() throws Exception {
        gw.stopAll();
        System.setProperties(saved); // the settings loaded for this gateway go with it
        delete(MACHINE);
    }

    private static void delete(File f) {
        // Depth first, because File.delete leaves a non-empty folder in place; listFiles returns
        // null for a plain file or a missing path, which ends the recursion.
        File[] kids = f.listFiles();
        if (kids != null) for (File k : kids) delete(k);
        f.delete();
    }

    @After
    public void closeAll() throws Exception {
        for (Window w : Window.getWindows()) SwingUtilities.invokeAndWait(w::dispose);
    }

    private static File file(String type, String name, int size) throws Exception {
        // type is the subfolder (eed, vpd or pm) the files manager lists by; mkdirs creates HOST
        // and that folder on first use.
        File f = new File(MACHINE, type + "/" + name);
        f.getParentFile().mkdirs();
        // The zero-filled size sets the length the list shows: 2048 bytes reads 2.0KB, 10 bytes
        // reads 0.0KB.
        Files.write(f.toPath(), new byte[size]);
        return f;
    }

    /** Shows the zapplet as ZAC does when its tree node is selected. */
    private static JFrame show(Zapplet z, String name) throws Exception {
        // A one-element array lets the lambda on the event thread hand the frame back.
        JFrame[] f = new JFrame[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                // Set on the event thread in this order before the editor is added; a checked
                // exception is rethrown unchecked, since the lambda cannot throw it.
                z.setTree(new JxTree("saui", "saui"));
                z.setValue(z.getBean());
                z.setName(name);
                z.update();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            f[0] = new JFrame(name);
            f[0].getContentPane().add(z.getCustomEditor()); // with the status line, as in ZAC
            f[0].setSize(600, 400);
            f[0].setVisible(true);
        });
        return f[0];
    }

    /** Selects in the zapplet's machine list the machine of that name (none for null). */
    private static void select(JFrame frame, String host) throws Exception {
        // Takes the first list in the frame that has rows, which is the machine list.
        JList machines = Screens.find(frame, JList.class, l -> l.getModel().getSize() > 0);
        // the list selects its first machine when it gains the focus with nothing selected: let that pass first
        SwingUtilities.invokeAndWait(machines::requestFocusInWindow);
        // Waits up to 5 seconds (50 tries of 100 ms) for the focus; if it never comes, the
        // selection below runs anyway.
        for (int i = 0; i < 50 && !machines.isFocusOwner(); i++) Thread.sleep(100);
        // Clearing and selecting in one event-thread task keeps a focus-driven selection from
        // landing between them; rows match on their string form, and null matches none, leaving
        // nothing selected.
        SwingUtilities.invokeAndWait(() -> {
            ListModel m = machines.getModel();
            machines.clearSelection();
            for (int i = 0; i < m.getSize(); i++) {
                if (String.valueOf(m.getElementAt(i)).equals(host)) machines.setSelectedIndex(i);
            }
        });
    }

    private static JDialog message(String text) throws Exception {
        // Matches a dialog whose label text equals text exactly, as the option dialogs for
        // msg.select and msg.empty show it.
        return Screens.find(JDialog.class, d -> Screens.in(d).stream().anyMatch(
            c -> c instanceof JLabel && text.equals(((JLabel) c).getText())));
    }

    private static Vector listed(String type) throws Exception {
        // Lists a type's files through the agent, apart from the dialog, so a check reflects what
        // is on disk; the path ends with a slash after the type.
        return (Vector) space.execute(new GetFilesAgent("machines/" + HOST + "/" + type + "/"));
    }

    @Test
    public void listsAMachinesFilesByTypeAndRemovesTheChosenOne() throws Exception {
        File keep = file("eed", "keep.eed", 2048);
        File gone = file("eed", "gone.eed", 10);
        // Two eed files and one vpd file; no pm file is written, so the pm view lists none.
        file("vpd", "cec.vpd", 100);
        Zapplet z = Zapplets.open(space, "Manage Files");
        JFrame frame = show(z, "Manage Files");
        select(frame, HOST);
        // managefiles opens the files dialog and is joined after Cancel, so it runs on its own
        // thread while this one drives the dialog.
        Thread t = new Thread(() -> Zapplets.press(z, "managefiles"));
        t.start();

        JDialog files = Screens.find(JDialog.class, d -> ("Data Files Manager for " + HOST).equals(d.getTitle()));
        JList list = Screens.find(files, JList.class, l -> true);
        JComboBox types = Screens.find(files, JComboBox.class, c -> true);
        assertEquals("eed", types.getSelectedItem());
        // Each row is the path, an arrow and the size in KB; sorted orders them so the check does
        // not depend on the dialog's order.
        assertEquals(Arrays.asList(keep.getPath() + " -> 2.0KB", gone.getPath() + " -> 0.0KB"), sorted(list.getModel()));
        assertTrue(Screens.showsText("2 files available"));
        // Each type change runs on the event thread and relists the files of that type; vpd has
        // one.
        SwingUtilities.invokeAndWait(() -> types.setSelectedItem("vpd"));
        assertEquals(1, list.getModel().getSize());
        SwingUtilities.invokeAndWait(() -> types.setSelectedItem("pm"));
        assertTrue(Screens.showsText("0 files available"));
        // Back to eed, so the row picked below is in the list.
        SwingUtilities.invokeAndWait(() -> types.setSelectedItem("eed"));

        // Picks the row by its full text, without scrolling to it.
        SwingUtilities.invokeAndWait(() -> list.setSelectedValue(gone.getPath() + " -> 0.0KB", false));
        Screens.click(files, "Remove");
        JDialog confirm = Screens.find(JDialog.class, d -> "Remove Files".equals(d.getTitle()));
        Screens.click(confirm, "Yes");
        // Polls up to 10 seconds for the list to shrink to one row, since the removal and
        // relisting follow the confirmation.
        for (int i = 0; i < 100 && list.getModel().getSize() != 1; i++) Thread.sleep(100);
        assertEquals(Arrays.asList(keep.getPath() + " -> 2.0KB"), listed("eed"));
        assertFalse(gone.exists());
        assertEquals(1, list.getModel().getSize());

        // Cancel closes the files dialog, letting the pressed action on t end.
        Screens.click(files, "Cancel");
        t.join(30000);
        assertFalse(t.isAlive());
    }

    @Test
    public void asksForAMachineAndForAFileBeforeItActs() throws Exception {
        // A pm file that must survive, since Remove below runs with no file chosen.
        File kept = file("pm", "day.pm.gz", 10);
        Zapplet z = Zapplets.open(space, "Manage Files");
        JFrame frame = show(z, "Manage Files");
        // null selects no machine, so managefiles must ask for one and open no files dialog.
        select(frame, null);
        Thread t = new Thread(() -> Zapplets.press(z, "managefiles"));
        t.start();
        // The message text comes from I18N, so the match follows whatever text the bundle gives.
        Screens.click(message(I18N.getString("msg.select")), "OK");
        t.join(30000);
        assertFalse(Screens.all().stream().anyMatch(w -> w instanceof JDialog && ((JDialog) w).getTitle().startsWith("Data Files")));

        select(frame, HOST);
        t = new Thread(() -> Zapplets.press(z, "managefiles"));
        t.start();
        JDialog files = Screens.find(JDialog.class, d -> ("Data Files Manager for " + HOST).equals(d.getTitle()));
        JComboBox types = Screens.find(files, JComboBox.class, c -> true);
        // The pm view lists day.pm.gz but none is chosen, so Remove reports msg.empty and deletes
        // nothing.
        SwingUtilities.invokeAndWait(() -> types.setSelectedItem("pm"));
        Screens.click(files, "Remove");
        Screens.click(message(I18N.getString("msg.empty")), "OK");
        assertTrue(kept.exists());
        assertEquals(1, listed("pm").size());
        Screens.click(files, "Cancel");
        t.join(30000);
        assertFalse(t.isAlive());
        // Removes the pm file so the pm view is empty again for the other test, which expects 0
        // files there.
        kept.delete();
    }

    private static java.util.List<Object> sorted(ListModel m) {
        java.util.List<Object> l = new java.util.ArrayList<>();
        for (int i = 0; i < m.getSize(); i++) l.add(m.getElementAt(i));
        // Comparing b to a sorts descending: keep.eed's row comes before gone.eed's.
        l.sort((a, b) -> b.toString().compareTo(a.toString()));
        return l;
    }
}
