/*
 * Starts a gateway with the sample settings, writes the vpd and cec timer files, starts ODS for
 * this host and waits for the VPD bean. The tests run in name order and share state: the VPD
 * collection test stores the managed system's list in cec for the microcode test, and the last
 * test starts a second ODS for a machine read from a list. Most tests act as a zapplet or a
 * settings change would, then poll the space or the files under /var/svcagent/machines/<host> for
 * up to 120 s and fail with the ODS output as message.
 */
package com.ibm.sa.standard;

import com.ibm.sa.util.SaDateTime;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.apps.Gateway;
import com.ibm.ecf.apps.Screens;
import com.ibm.ecf.css.health.HealthCheckBean;
import com.ibm.ecf.entry.EIDEntry;
import com.ibm.ecf.entry.Expiration;
import com.ibm.ecf.entry.LicenseStatusEnum;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ui.ESpaceUtils;
import com.ibm.ecf.util.FileUtil;
import com.ibm.sa.applets.Zapplets;
import com.ibm.sa.applets.eed.EEDEntry;
import com.ibm.sa.applets.machines.ZappletActions;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.perfmgr.LPAR;
import com.ibm.sa.perfmgr.LPAR_List;
import com.ibm.sa.perfmgr.PMData;
import com.ibm.sa.upgrade.Databases;
import com.ibm.sa.perfmgr.PMDataBean;
import com.ibm.sa.perfmgr.PMFile;
import com.ibm.sa.psa.VPD;
import com.ibm.sa.vpd_microcode.HSCMicrocode;
import com.ibm.sa.vpd_microcode.HSC_MTMS;
import com.ibm.sa.vpd_microcode.VPDMicrocode;

import java.awt.Window;
import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

/**
 * The monitors of a node that its ODS runs, on what the HMC's commands report (stubs/bin here, with the
 * settings of /usr/svcagent/cfg/sfpd.cfg): HSCVPDBean collects each managed system's VPD, HSCMicrocodeBean a
 * system's microcode levels, PMDataBean its partitions' performance data; the health check keeps its marker.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NodeMonitorsTest {

    /**
     * Created before serve and deleted after stop; the database and the test's own files live
     * here.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static Gateway gw;
    private static ESpace space;
    private static EntryList node;
    private static String host;
    /**
     * Set by the VPD collection test and read by the microcode test, which relies on name order;
     * it stays null if the collection test fails.
     */
    private static EntryList cec;

    @BeforeClass
    public static void serve() throws Exception {
        gw = new Gateway(tmp.getRoot());
        space = Zapplets.consoles(gw, "sample"); // the settings loaded as when the console starts; the sample machine types
        host = InetAddress.getLocalHost().getHostName();
        node = (EntryList) space.lookup(new Entry[] {new NodeInfo(host, null, null, null)}).get(0);
        // Each timer file is written as "<monitor>.timer touched" under FileUtil.TIMERS_DIR;
        // mkdirs creates that directory when it is missing.
        for (String monitor : new String[] {"vpd", "cec"}) { // touched: the timers do not collect while the test asks
            File timer = new File(FileUtil.TIMERS_DIR + monitor + ".timer");
            timer.getParentFile().mkdirs();
            Files.write(timer.toPath(), (monitor + ".timer touched\n").getBytes());
        }
        gw.start("com.ibm.ecf.apps.ODS", "-Decf.ods.server=" + host);
        // Waits up to 240 × 500 ms = 120 s; on timeout the loop ends and the tests fail later.
        for (int i = 0; i < 240 && !gw.output("ODS").contains("HSCVPDBean.addedToODS"); i++) Thread.sleep(500);
    }

    @AfterClass
    public static void stop() throws Exception {
        gw.stopAll();
    }

    @Test
    public void collectVpdFromManualVpdUploadsEachManagedSystemsVpdAndQueuesIt() throws Exception {
        // Manual VPD asks a node that shows its health-check marker
        for (int i = 0; i < 240 && !ESpaceUtils.checkHearthBeat(space, node.getID()); i++) Thread.sleep(500);
        // The zapplet is opened as "saui", and this host is selected as the node to collect from.
        Zapplet z = Zapplets.show(space, "Manual VPD", "saui");
        Zapplets.select(host);
        Zapplets.pressLater(z, "collectVpd");
        // The result area is the text area that mentions "Collect VPD"; one success and no failure
        // mean the single selected node was collected.
        JTextArea result = Screens.find(JTextArea.class, t -> t.getText().contains("Collect VPD"));
        assertTrue(result.getText(), result.getText().contains("Success: 1, Fail: 0"));
        // Every window is disposed on the event thread, so later zapplet tests find only their
        // own.
        for (Window w : Window.getWindows()) SwingUtilities.invokeAndWait(w::dispose);

        // the system of sfpd.cfg, its VPD uploaded for the node and queued for IBM
        File vpd = new File("/var/svcagent/machines/" + host + "/vpd/9111_520_10ABCDE.vpd");
        // The *TM and *SE keywords must carry the type-model and serial of the system in sfpd.cfg.
        String text = VPD.byteArrayToString(Files.readAllBytes(vpd.toPath()));
        assertTrue(text, text.contains("*TM 9111-520") && text.contains("*SE 10ABCDE"));
        // Queued items are EIDEntry lists under the "Changed" list; the "Vpd" name narrows them to
        // the VPD upload.
        EID changed = ((EntryList) space.lookup(new Entry[] {new Network("Changed")}).get(0)).getID();
        List queued = space.lookup(new Entry[] {new ParentContext(changed), new EIDEntry("Vpd", null)});
        assertEquals(1, queued.size());
        EntryList ql = (EntryList) queued.get(0);
        // The EIDEntry's e points to the managed system's list, whose VPDMicrocode must name the
        // uploaded file.
        EntryList target = space.lookup(((EIDEntry) ql.get(ql.indexOf(new EIDEntry()))).e);
        VPDMicrocode entry = (VPDMicrocode) target.get(target.indexOf(new VPDMicrocode()));
        assertEquals(vpd.getPath(), entry.vpdOutputFilename);
        // and the console's own VPD (sfpd -fs)
        assertTrue(new File("/var/svcagent/machines/" + host + "/vpd/7315_C03_10HMC01.vup").isFile());
        // Kept for the microcode test.
        cec = target;
    }

    @Test
    public void microcodeRequestRecordsTheLevelsSfpdReports() throws Exception {
        // as the Microcode zapplet asks for the levels of a managed system it lists
        space.add(new Entry[] {new HSCMicrocode(new HSC_MTMS(cec.getID(), "9111", "520", "10ABCDE")),
            new ParentContext(node.getID())});
        VPDMicrocode levels = null;
        // Sleeping in the update part of the for statement pauses after each miss, for up to 120
        // s.
        for (int i = 0; i < 240 && levels == null; i++, Thread.sleep(500)) {
            EntryList el = space.lookup(cec.getID());
            VPDMicrocode v = (VPDMicrocode) el.get(el.indexOf(new VPDMicrocode()));
            // microCodeOutput turns non-null once the levels are recorded.
            if (v.microCodeOutput != null) levels = v;
        }
        assertTrue(gw.output("ODS"), levels != null);
        assertEquals(Integer.valueOf(0), levels.invscoutExitCode);
        // The levels compare as the trimmed text of the recorded output.
        assertEquals("sys0,SF240_219,SF240_219", VPD.byteArrayToString(levels.microCodeOutput).trim());
    }

    @Test
    public void aPartitionListedWithoutAnAddressIsStillCollected() {
        // sa_pm -p leaves the field of a partition without an address empty: the fields after it keep their places
        LPAR lpar = (LPAR) new LPAR_List("1::4:lpar1:Linux:5;").getLPARList().get(0);
        assertEquals("lpar1", lpar.part_hostname);
        assertFalse(lpar.skip());
    }

    @Test
    public void performanceCollectionUploadsEachPartitionsDataAndQueuesIt() throws Exception {
        // performance management switched on in the node's properties: the bean sets its next collection
        EntryList settings = (EntryList) space.lookup(new Entry[] {new PMData(), new ParentContext(node.getID())}).get(0);
        PMData pm = (PMData) settings.get(settings.indexOf(new PMData()));
        pm.pmEnabled = Boolean.TRUE;
        settings.set(settings.indexOf(new PMData()), pm);
        EntryList signal = null;
        // Waits until the PM signal under the node carries an Expiration, which shows the bean has
        // set its next collection.
        for (int i = 0; i < 240 && signal == null; i++, Thread.sleep(500)) {
            List l = space.lookup(new Entry[] {PMDataBean.PM, new ParentContext(node.getID())});
            if (!l.isEmpty() && ((EntryList) l.get(0)).indexOf(new Expiration()) != -1) signal = (EntryList) l.get(0);
        }
        assertTrue(gw.output("ODS"), signal != null);
        // Manual PM's Collect: the next collection is due now
        signal.set(signal.indexOf(new Expiration()), new Expiration(new Date(System.currentTimeMillis() - SaDateTime.ONE_DAY)));

        EID changed = ((EntryList) space.lookup(new Entry[] {new Network("Changed")}).get(0)).getID();
        List<String> queued = new ArrayList<>();
        for (int i = 0; i < 240 && queued.size() < 2; i++, Thread.sleep(500)) {
            // Cleared on each pass, so repeated lookups do not count a name twice.
            queued.clear();
            for (Object o : space.lookup(new Entry[] {new ParentContext(changed), new EIDEntry()})) {
                EntryList el = (EntryList) o;
                String name = ((EIDEntry) el.get(el.indexOf(new EIDEntry()))).name;
                if (name != null && name.startsWith("PM:")) queued.add(name);
            }
        }
        assertEquals(gw.output("ODS"), 2, queued.size()); // lpar1 and lpar2 of the system
        // The lookup covers the whole space, so exactly two PMFile entries means one per partition
        // and none elsewhere.
        List files = space.lookup(new Entry[] {new PMFile()});
        assertEquals(2, files.size());
        for (Object o : files) {
            PMFile f = (PMFile) ((EntryList) o).get(((EntryList) o).indexOf(new PMFile()));
            assertTrue(f.toString(), f.filename.startsWith("/var/svcagent/machines/" + host + "/pm/") && new File(f.filename).isFile());
        }
    }

    @Test
    public void errorMonitorsStayOffWhileTheNodeIsUnlicensed() throws Exception {
        // The node's RedhatTemplate has error monitoring enabled but a license status other than
        // LICENSED.
        EntryList el = (EntryList) space.lookup(new Entry[] {new RedhatTemplate(), new ParentContext(node.getID())}).get(0);
        RedhatTemplate template = (RedhatTemplate) el.get(el.indexOf(new RedhatTemplate()));
        assertTrue(template.linErrEnabled);
        assertTrue(template.status.toString(), !template.status.equals(LicenseStatusEnum.LICENSED));
        // a new error record of the HMC: no monitor reads it (its scan interval is 30 s)
        File error = new File("/var/svcagent/hsc/errdata/error25.dat");
        error.getParentFile().mkdirs();
        Files.write(error.toPath(), "FDMachineType<==>9111<=;=>\nEEDOnly<==>yes<=;=>\n".getBytes());
        try {
            // 45 s outlasts the 30 s scan interval, so a running monitor would have scanned at
            // least once.
            Thread.sleep(45000);
            assertTrue(!gw.output("ODS").contains("HSCErrorMonitorBean found new error"));
            assertEquals(0, space.lookup(new Entry[] {new EEDEntry()}).size());
        } finally {
            // Deleted in finally so the record does not remain for a later run.
            error.delete();
        }
    }

    @Test
    public void vpdCollectedIsSavedAsTextByManualVpd() throws Exception {
        File saved = new File(tmp.getRoot(), "vpd.txt");
        Zapplet z = Zapplets.show(space, "Manual VPD", "saui");
        Zapplets.select(host);
        Zapplets.pressLater(z, "saveToLocal");
        // The only chooser on screen is the one Save opens, so any chooser matches.
        JFileChooser chooser = Screens.find(JFileChooser.class, c -> true);
        // The chooser is driven on the event thread: the filter whose description starts with
        // "text Files", then the file, then approval.
        SwingUtilities.invokeAndWait(() -> {
            for (FileFilter f : chooser.getChoosableFileFilters()) {
                if (f.getDescription().startsWith("text Files")) chooser.setFileFilter(f);
            }
            chooser.setSelectedFile(saved);
            chooser.approveSelection();
        });
        // The save is confirmed with "Yes" on the "Service Agent Screen" dialog.
        Screens.click(Zapplets.dialog("Service Agent Screen"), "Yes");
        // Waits up to 30 s for the file, then half a second more so the writer can finish before
        // it is read.
        for (int i = 0; i < 60 && !saved.isFile(); i++) Thread.sleep(500);
        Thread.sleep(500);
        String text = new String(Files.readAllBytes(saved.toPath()));
        // The saved text holds the managed system's VPD element with its type, serial and model,
        // and the console's FSVPD.
        assertTrue(text, text.contains("<VPD type=\"9111\" serial=\"10ABCDE\" model=\"520\"") && text.contains("*SE 10ABCDE"));
        assertTrue(text, text.contains("<FSVPD") && text.contains("*SE 10HMC01"));
        for (Window w : java.awt.Window.getWindows()) SwingUtilities.invokeAndWait(w::dispose);
    }

    @Test
    public void healthCheckKeepsItsMarkerAndAcknowledgesIt() throws Exception {
        EntryList marker = null;
        for (int i = 0; i < 240 && marker == null; i++, Thread.sleep(500)) {
            // Polls up to 120 s for any list holding the health-check marker.
            List l = space.lookup(new Entry[] {HealthCheckBean.HEALTH_CHECK_MARKER});
            if (!l.isEmpty()) marker = (EntryList) l.get(0);
        }
        assertTrue(gw.output("ODS"), marker != null);
        Expiration lease = (Expiration) marker.get(marker.indexOf(new Expiration()));
        assertTrue(lease.expiration.after(new Date())); // frequency + grace ahead: ODS is alive
        // Waits up to 30 s for the acknowledgement in the ODS output.
        for (int i = 0; i < 60 && !gw.output("ODS").contains("HeartBeat ACK"); i++) Thread.sleep(500);
        assertTrue(gw.output("ODS").contains("HeartBeat ACK"));
    }

    @Test
    public void vpdOfAMachineFromAListComesFromTheCommandOfItsMachineType() throws Exception {
        // read from a machine list by the Machines zapplet, the machine gets the hardware service; "linux" a sample type
        File list = tmp.newFile("machines.txt");
        // A header comment line, then one machine: linux1, of the sample type "linux", with the
        // serial, processor id and model of the header's order.
        Files.write(list.toPath(), "# name,type,serial,processor id,model\nlinux1,linux,10AAAAA,0003,520\n".getBytes());
        Thread t = Zapplets.pressLater(Zapplets.show(space, "Machines", "saui"), "inputfile");
        ZappletActions.choose(list);
        // linux1 is not a reachable host, so the zapplet reports it and the OK is answered.
        ZappletActions.answer("Cannot reach linux1", "OK");
        ZappletActions.end(t);
        new File(FileUtil.TIMERS_DIR + "unknown.timer").delete(); // the service's VPD timer: due when it starts
        // A second ODS serves linux1, so the service added under that node runs.
        gw.start("com.ibm.ecf.apps.ODS", "-Decf.ods.server=linux1");
        EntryList linux1 = (EntryList) Databases.nodes(space, "linux1").get(0);
        String vpd = null;
        for (int i = 0; i < 240 && vpd == null; i++, Thread.sleep(500)) {
            // The StandardTemplate under linux1 gets vpdOutput once the type's commands have run.
            EntryList el = (EntryList) space.lookup(new Entry[] {new StandardTemplate(), new ParentContext(linux1.getID())}).get(0);
            StandardTemplate st = (StandardTemplate) el.get(el.indexOf(new StandardTemplate()));
            if (st.vpdOutput != null) vpd = VPD.byteArrayToString(st.vpdOutput);
        }
        // the output of the type's commands: uname -a, then /proc/devices
        assertTrue(gw.output("ODS"), vpd != null && vpd.startsWith("Linux ") && vpd.contains("Character devices:"));
    }
}
