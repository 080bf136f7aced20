/*
 * Drives the SaveBLOB zapplet through its Save As button against a gateway whose settings and ESS
 * share a temporary folder. Each test opens the zapplet for the "FillESpace.java" entry and shows
 * it in a frame. It presses Save As on a helper thread and answers the file chooser from the test
 * thread. The first test compares the written file with the BLOB the eSpace holds. The second
 * checks that Cancel writes no file and that an unwritable path brings up an error dialog.
 */
package com.ibm.ecf.applets.saveblob;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.applet.ZappletFactory;
import com.ibm.ecf.apps.Gateway;
import com.ibm.ecf.apps.Screens;
import com.ibm.ecf.entry.BLOB;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.jx.JxTree;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.applets.Zapplets;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * SaveBLOB from the sample data's "FillESpace.java" entry: Save As writes the BLOB
 * of its own entry list to the file the user picks.
 */
public class SaveBLOBTest {

    /**
     * Class-level folder, so both tests share one gateway folder, its settings file and the ESS
     * data.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static Gateway gw;
    private static ESpace space;
    /**
     * Cloned when the class loads, before serve() runs, so stop() can put back the system
     * properties as they were before any gateway setting was applied.
     */
    private static final java.util.Properties saved = (java.util.Properties) System.getProperties().clone();

    @BeforeClass
    public static void serve() throws Exception {
        gw = new Gateway(tmp.getRoot());
        space = Zapplets.consoles(gw, "sample"); // the settings loaded as when the console starts
    }

    @AfterClass
    public static void stop() throws Exception {
        gw.stopAll();
        System.setProperties(saved); // the settings loaded for this gateway go with it
    }

    @After
    public void closeAll() throws Exception {
        // Disposes every window on the event thread after each test, so the next test's
        // Screens.find cannot match a chooser, dialog or frame left over from an earlier test.
        for (Window w : Window.getWindows()) SwingUtilities.invokeAndWait(w::dispose);
    }

    /** Shows the zapplet as ZAC does when its tree node is selected. */
    private static void show(Zapplet z, String name) throws Exception {
        // Runs on the event thread and waits for it; the Runnable cannot throw checked exceptions,
        // so they are wrapped, and invokeAndWait passes them back to this thread inside an
        // InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> {
            try {
                z.setTree(new JxTree("saui", "saui"));
                z.setValue(z.getBean());
                z.setName(name);
                z.update();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            JFrame f = new JFrame(name);
            f.getContentPane().add(z.getCustomEditor()); // with the status line, as in ZAC
            f.setSize(500, 300);
            f.setVisible(true);
        });
    }

    /** Presses Save As on another thread; returns that thread. */
    private static Thread saveAs(Zapplet z) throws Exception {
        // The press runs off the test thread so that the test thread stays free to find and answer
        // the file chooser while the press has not returned.
        Thread t = new Thread(() -> Zapplets.press(z, "saveAs"));
        t.start();
        return t;
    }

    private static JFileChooser chooser() throws Exception {
        // The predicate accepts any chooser, so the first JFileChooser that Screens.find returns
        // is used.
        return Screens.find(JFileChooser.class, c -> true);
    }

    @Test
    public void savesTheBlobOfItsEntryToTheChosenFile() throws Exception {
        Zapplet z = Zapplets.open(space, "FillESpace.java");
        show(z, "FillESpace.java");
        File out = new File(tmp.getRoot(), "saved.java");
        Thread t = saveAs(z);
        JFileChooser fc = chooser();
        SwingUtilities.invokeAndWait(() -> {
            fc.setSelectedFile(out);
            fc.approveSelection();
        });
        // Waits at most 30 seconds and does not fail on timeout itself; a press that is still
        // running shows up in the assertions that follow.
        t.join(30000);

        // Looks up the list through a ZappletFactory template named like the zapplet and takes the
        // first match.
        EntryList list = (EntryList) space.lookup(new Entry[] {new ZappletFactory("FillESpace.java", null, null)}).get(0);
        byte[] blob = ((BLOB) list.get(list.indexOf(new BLOB()))).getBLOB();
        assertArrayEquals(blob, Files.readAllBytes(out.toPath()));
        // The BLOB must also match the file of the same name in the gateway's folder.
        assertArrayEquals(Files.readAllBytes(new File(tmp.getRoot(), "FillESpace.java").toPath()), blob);
    }

    @Test
    public void cancelWritesNothingAndAnUnwritableFileIsReported() throws Exception {
        Zapplet z = Zapplets.open(space, "FillESpace.java");
        show(z, "FillESpace.java");
        File out = new File(tmp.getRoot(), "cancelled.java");
        Thread t = saveAs(z);
        JFileChooser fc = chooser();
        SwingUtilities.invokeAndWait(() -> {
            fc.setSelectedFile(out);
            fc.cancelSelection();
        });
        t.join(30000);
        // After Cancel, no file may exist at the path that was selected.
        assertFalse(out.exists());

        // The parent directories do not exist, so this file cannot be written.
        File bad = new File(tmp.getRoot(), "no/such/dir/x.java");
        t = saveAs(z);
        JFileChooser fc2 = chooser();
        SwingUtilities.invokeAndWait(() -> {
            fc2.setSelectedFile(bad);
            fc2.approveSelection();
        });
        // The error dialog is recognised by a label whose text contains the bad path.
        JDialog error = Screens.find(JDialog.class, d -> Screens.in(d).stream().anyMatch(c -> c instanceof javax.swing.JLabel
            && String.valueOf(((javax.swing.JLabel) c).getText()).contains(bad.getPath())));
        // Dismissing the dialog lets the pressing thread finish, which is checked next.
        Screens.click(error, "OK");
        t.join(30000);
        assertFalse(t.isAlive());
        assertFalse(bad.exists());
    }
}
