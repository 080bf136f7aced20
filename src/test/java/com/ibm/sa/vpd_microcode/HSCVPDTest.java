package com.ibm.sa.vpd_microcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.ecf.apps.Gateway;
import com.ibm.ecf.entry.EIDEntry;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.entry.ManualCall;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.psa.VPD;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

/**
 * VPD of an HMC's managed systems: the node's ODS runs HSCVPDBean, which asks sfpd (the host's
 * command; stubs/bin/sfpd here, with the settings of /usr/svcagent/cfg/sfpd.cfg) for each system's VPD, and
 * HSCMicrocodeBean for a system's microcode levels.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HSCVPDTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static Gateway gw;
    private static ESpace space;
    private static EntryList node;
    private static String host;
    private static EntryList cec;

    @BeforeClass
    public static void serve() throws Exception {
        gw = new Gateway(tmp.getRoot());
        space = gw.consoles();
        host = InetAddress.getLocalHost().getHostName();
        node = (EntryList) space.lookup(new Entry[] {new NodeInfo(host, null, null, null)}).get(0);
        gw.start("com.ibm.ecf.apps.ODS", "-Decf.ods.server=" + host);
        for (int i = 0; i < 240 && !gw.output("ODS").contains("HSCVPDBean.addedToODS"); i++) Thread.sleep(500);
    }

    @AfterClass
    public static void stop() throws Exception {
        gw.stopAll();
    }

    @Test
    public void collectVpdRequestUploadsEachManagedSystemsVpdAndQueuesIt() throws Exception {
        space.add(new Entry[] {new ManualCall("REQUEST", "COLLECT_VPD"), new ParentContext(node.getID())});
        ManualCall response = null;
        for (int i = 0; i < 240 && response == null; i++, Thread.sleep(500)) {
            List l = space.lookup(new Entry[] {new ManualCall("RESPONSE", "COLLECT_VPD")});
            if (!l.isEmpty()) response = (ManualCall) ((EntryList) l.get(0)).get(((EntryList) l.get(0)).indexOf(new ManualCall()));
        }
        assertTrue(gw.output("ODS"), response != null);
        assertTrue(response.result, response.result.contains("Success: 1, Fail: 0"));

        // the system of sfpd.cfg, its VPD uploaded for the node and queued for IBM
        File vpd = new File("/var/svcagent/machines/" + host + "/vpd/9111_520_10ABCDE.vpd");
        String text = VPD.byteArrayToString(Files.readAllBytes(vpd.toPath()));
        assertTrue(text, text.contains("*TM 9111-520") && text.contains("*SE 10ABCDE"));
        EID changed = ((EntryList) space.lookup(new Entry[] {new Network("Changed")}).get(0)).getID();
        List queued = space.lookup(new Entry[] {new ParentContext(changed), new EIDEntry("Vpd", null)});
        assertEquals(1, queued.size());
        EntryList ql = (EntryList) queued.get(0);
        EntryList target = space.lookup(((EIDEntry) ql.get(ql.indexOf(new EIDEntry()))).e);
        VPDMicrocode entry = (VPDMicrocode) target.get(target.indexOf(new VPDMicrocode()));
        assertEquals(vpd.getPath(), entry.vpdOutputFilename);
        // and the console's own VPD (sfpd -fs)
        assertTrue(new File("/var/svcagent/machines/" + host + "/vpd/7315_C03_10HMC01.vup").isFile());
        cec = target;
    }

    @Test
    public void microcodeRequestRecordsTheLevelsSfpdReports() throws Exception {
        // as the Microcode zapplet asks for the levels of a managed system it lists
        space.add(new Entry[] {new HSCMicrocode(new HSC_MTMS(cec.getID(), "9111", "520", "10ABCDE")),
            new ParentContext(node.getID())});
        VPDMicrocode levels = null;
        for (int i = 0; i < 240 && levels == null; i++, Thread.sleep(500)) {
            EntryList el = space.lookup(cec.getID());
            VPDMicrocode v = (VPDMicrocode) el.get(el.indexOf(new VPDMicrocode()));
            if (v.microCodeOutput != null) levels = v;
        }
        assertTrue(gw.output("ODS"), levels != null);
        assertEquals(Integer.valueOf(0), levels.invscoutExitCode);
        assertEquals("sys0,SF240_219,SF240_219", VPD.byteArrayToString(levels.microCodeOutput).trim());
    }
}
