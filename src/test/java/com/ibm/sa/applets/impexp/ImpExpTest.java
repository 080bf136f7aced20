/*
 * Drives the Import/Export zapplet through file choosers and result dialogs, using the
 * ZappletActions helpers, against a database made by Databases.serveFresh. Each test shows the
 * zapplet, starts a button on its own thread with press, picks a file with choose, answers the
 * dialog with the expected title and waits for the thread with end. One gateway and space serve
 * the whole class, so machines added by one test stay for the later ones and each test uses its
 * own machine names. The export test starts a second fresh gateway as the import target and
 * afterwards sets ESpaceUtils and ESSUtils back to the class space.
 */
package com.ibm.sa.applets.impexp;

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
import com.ibm.sa.applets.machines.ZappletActions;
import com.ibm.ecf.entry.Instance;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.ui.ESpaceUtils;
import com.ibm.ecf.ui.MachineUtils;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.entry.extraNodeInfo;
import com.ibm.sa.standard.RedhatTemplate;
import com.ibm.sa.standard.StandardTemplate;
import com.ibm.sa.upgrade.Databases;
import com.ibm.sa.upgrade.export.dumpESpace;

import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Import/Export zapplet (Tools folder) on the database FillESpace and SAConfigure make: its
 * buttons read and write the machine list and export the database and import it into a fresh one.
 */
public class ImpExpTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static Gateway gw;
    private static ESpace space;

    @BeforeClass
    public static void serve() throws Exception {
        // The database lives in its own "gw" subfolder, leaving the root of the temporary folder
        // for the files the tests write.
        gw = Databases.serveFresh(tmp.newFolder("gw"));
        space = ZappletActions.asZacStarts(gw, tmp.getRoot());
    }

    @AfterClass
    public static void stop() throws Exception {
        gw.stopAll();
    }

    @After
    public void closeAll() throws Exception {
        // Disposes every window on the event thread after each test, so a dialog left open by a
        // failure does not reach the next one.
        for (java.awt.Window w : java.awt.Window.getWindows()) SwingUtilities.invokeAndWait(w::dispose);
    }

    @Test
    public void readsAMachineList() throws Exception {
        // name,type,serial,processor id,model[,HMC]
        File in = tmp.newFile("list.txt");
        // m8 has five fields and so is read as an AIX machine; m9 has HMC as a sixth field; the
        // "#" line names no machine.
        Files.write(in.toPath(), "# AIX, then an HMC\nm8,9406,10AAAAA,0008,520\nm9,7310,10HHHHH,0009,C03,HMC\n".getBytes());
        Zapplet z = show(space, "Import/Export");
        // The press blocks on the file chooser and the result dialog, so it runs on its own thread
        // while choose and answer deal with them.
        Thread t = press(z, "inputmachinelist");
        choose(in);
        answer("Successfully imported machine list", "OK");
        end(t);

        EntryList m8 = (EntryList) nodes(space, "m8").get(0);
        NodeInfo n = entry(m8, new NodeInfo());
        assertEquals("9406", n.type);
        assertEquals("10AAAAA", n.serialNo);
        assertEquals("0008", n.processorID);
        assertEquals("520", n.model);
        // The imported machine is placed under the database's Network context.
        assertEquals(network(space), entry(m8, new ParentContext()).parentID);
        // AIX: the hardware service and the environment
        assertEquals(1, space.lookup(new com.ibm.ecf.komo.entry.Entry[] {new StandardTemplate(),
            new Instance("HardwareService"), new ParentContext(m8.getID())}).size());
        assertEquals(1, under(space, m8.getID(), new extraNodeInfo()).size());
        // HMC: the services of the Machine template
        EntryList m9 = (EntryList) nodes(space, "m9").get(0);
        assertEquals("10HHHHH", entry(m9, new NodeInfo()).serialNo);
        // Where the AIX machine got a hardware service of the StandardTemplate, the HMC one gets a
        // RedhatTemplate entry under its node.
        assertEquals(1, under(space, m9.getID(), new RedhatTemplate()).size());
        assertEquals(1, under(space, m9.getID(), new extraNodeInfo()).size());
    }

    @Test
    public void writesTheMachineList() throws Exception {
        // m10 has model C03, type 7310, serial 10JJJJJ and processor id 0010; the expected line
        // puts these in the list order: name, type, serial, processor id, model.
        MachineUtils.addMachine(space, network(space),
            new NodeInfo("m10", "127.0.0.10", "IBM", "C03", "7310", "10JJJJJ", "0010"), null);
        // new File rather than newFile, so the file does not exist until the export writes it.
        File out = new File(tmp.getRoot(), "written.txt");
        Zapplet z = show(space, "Import/Export");
        Thread t = press(z, "outputmachinelist");
        choose(out);
        answer("Successfully exported machine list", "OK");
        end(t);
        // the form the list is read in; a machine of the Machine template (not AIX) is an HMC one
        assertTrue(read(out), read(out).contains("m10,7310,10JJJJJ,0010,C03,HMC\n"));
    }

    @Test
    public void exportsTheDatabaseAndImportsItIntoAFreshOne() throws Exception {
        // Fills the space with the data that assertGivenBack later looks for in the import target.
        Databases.setUp(space);
        File dump = new File(tmp.getRoot(), "impexp-export.xml");
        Zapplet z = show(space, "Import/Export");
        Thread t = press(z, "export");
        choose(dump);
        answer("Data exported to impexp-export.xml", "OK");
        end(t);
        // The dump is readable and writable only by its owner.
        assertEquals("rw-------", mode(dump));

        Gateway fresh = Databases.serveFresh(tmp.newFolder("fresh"));
        try {
            ESpace target = fresh.connect();
            Zapplet zf = show(target, "Import/Export");
            t = press(zf, "import");
            choose(dump);
            answer("Data imported from impexp-export.xml", "OK");
            end(t);
            Databases.assertGivenBack(target);
        } finally {
            fresh.stopAll();
            // Runs even if the import fails, so later tests, which share the class space, work on
            // it again.
            ESpaceUtils.setESpace(space);
            com.ibm.ecf.ui.ESSUtils.setESpace(space);
        }
    }

    @Test
    public void refusesWhatItCannotImport() throws Exception {
        MachineUtils.addMachine(space, network(space),
            new NodeInfo("m12", "127.0.0.12", "IBM", "C03", "7310", "10KKKKK", "0012"), null);
        Zapplet z = show(space, "Import/Export");
        // a machine of the list that is known already is kept as it is
        File known = tmp.newFile("known.txt");
        // m12 already exists with serial 10KKKKK; the list gives it 10LLLLL, which must not
        // replace it.
        Files.write(known.toPath(), "m12,9406,10LLLLL,0013,520\n".getBytes());
        Thread t = press(z, "inputmachinelist");
        choose(known);
        answer("A system named m12 already exists.", "OK");
        end(t);
        assertEquals(1, nodes(space, "m12").size());
        assertEquals("10KKKKK", entry((EntryList) nodes(space, "m12").get(0), new NodeInfo()).serialNo);

        // a dump that breaks its own DTD is refused by the validating parser before anything is stored
        File good = new File(tmp.getRoot(), "good.xml");
        new dumpESpace(space, good);
        File bad = new File(tmp.getRoot(), "bad.xml");
        // Renaming m12 to m13 makes any partial store visible as an m13 node, and the empty
        // Machine element after Network breaks the dump's DTD.
        Files.write(bad.toPath(), read(good).replace("m12", "m13").replace("</Network>", "</Network><Machine/>")
            .getBytes("UTF-8"));
        t = press(z, "import");
        choose(bad);
        answer("Cannot import Service Agent Database", "OK");
        end(t);
        // No m13 node shows that nothing from the refused dump was stored.
        assertEquals(0, nodes(space, "m13").size());

        t = press(z, "import");
        // missing.xml is never created, so the import reports that the file is not found.
        choose(new File(tmp.getRoot(), "missing.xml"));
        answer("File Not Found", "OK");
        end(t);
    }
}
