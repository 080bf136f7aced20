/*
 * Runs each database tool as its own program against one database that a gateway fills and serves
 * once for the whole class, then checks the database or the tool's printed output. All tests share
 * the served space, so entries one test adds stay there for the others. Each tool run must exit
 * with 0, and gw.output returns what the named program printed. The class rule's temporary folder
 * holds the gateway's files, and stopAll in the after-class hook ends what the gateway started.
 */
package com.ibm.ecf.apps;

import com.ibm.sa.util.SaDateTime;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.ecf.entry.ECFService;
import com.ibm.ecf.entry.ECFServiceCmd;
import com.ibm.ecf.entry.ECFServiceSignal;
import com.ibm.ecf.entry.EIDEntry;
import com.ibm.ecf.entry.Expiration;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.entry.PMR;
import com.ibm.sa.entry.PMRStatusEnum;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The database tools, each run as its own program against a served database. */
public class ToolsTest {

    /**
     * The folder exists before serve() runs and is removed after stop(), so the gateway's files
     * last as long as the class.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static Gateway gw;
    private static ESpace space;

    @BeforeClass
    public static void serve() throws Exception {
        gw = new Gateway(tmp.getRoot());
        // The same space serves every test, so the tests see one another's additions.
        space = gw.fillAndServe();
    }

    @AfterClass
    public static void stop() throws Exception {
        gw.stopAll();
    }

    private static EID network(String name) throws Exception {
        // Takes the first entry list that matches a Network of that name and returns its ID;
        // get(0) throws if the fill made no such network.
        return ((EntryList) space.lookup(new Entry[] {new Network(name)}).get(0)).getID();
    }

    @Test
    public void longLiveMakesLeasedNodesPermanent() throws Exception {
        // The Expiration one hour ahead makes this a leased node.
        EID n = space.add(new Entry[] {new NodeInfo("leased", null, null, null),
            new Expiration(new Date(System.currentTimeMillis() + SaDateTime.ONE_HOUR))});
        assertEquals(0, gw.run("com.ibm.ecf.apps.LongLive"));
        EntryList l = space.lookup(n);
        // After LongLive the node's entry list must hold no Expiration (indexOf gives -1) but must
        // still hold its NodeInfo.
        assertEquals(-1, l.indexOf(new Expiration()));
        assertTrue(l.indexOf(new NodeInfo("leased", null, null, null)) >= 0);
    }

    @Test
    public void pendingPmrsAreQueuedAndTheQueueIsShown() throws Exception {
        // One pending PMR and one closed PMR; only the pending one may end up queued.
        EID pmr = space.add(new Entry[] {new PMR(new Date(), "tok0", "TOK RCVY EXIT", PMRStatusEnum.PENDING,
            "123-456", "", "", "details", "", new Date(), new Integer(0), "H")});
        space.add(new Entry[] {new PMR(new Date(), "fd0", "CLOSED ONE", PMRStatusEnum.CLOSED,
            "123-457", "", "", "details", "", new Date(), new Integer(0), "H")});
        assertEquals(0, gw.run("com.ibm.ecf.apps.PendingToQueue"));
        // Queue items are EIDEntry entries whose parent is the "Changed" network. Exactly one is
        // expected, and its EIDEntry must name the pending PMR's ID.
        List queued = space.lookup(new Entry[] {new EIDEntry(), new ParentContext(network("Changed"))});
        assertEquals(1, queued.size());
        EntryList item = (EntryList) queued.get(0);
        assertEquals(pmr, ((EIDEntry) item.get(item.indexOf(new EIDEntry()))).e);

        File dump = new File("/tmp/sagent_send_queue.xml");
        // The dump is deleted first, so the read below sees only the file that this
        // ShowESpaceQueue run wrote.
        dump.delete();
        assertEquals(0, gw.run("com.ibm.sa.util.ShowESpaceQueue"));
        String xml = new String(Files.readAllBytes(dump.toPath()));
        assertTrue(xml, xml.contains("TOK RCVY EXIT"));
        assertFalse(xml, xml.contains("CLOSED ONE"));
    }

    @Test
    public void connectTestPostsTheDialerSignal() throws Exception {
        assertEquals(0, gw.run("com.ibm.ecf.apps.ConnectTest"));
        // Exactly one dialer connect signal must be in the space after ConnectTest.
        assertEquals(1, space.lookup(new Entry[] {
            new ECFServiceSignal(ECFService.IGNDIALER, ECFServiceCmd.CONNECT, null)}).size());
    }

    @Test
    public void xmlExportListsTheNetworksMachines() throws Exception {
        // The node is placed under the "Network" network so the export includes it.
        space.add(new Entry[] {new NodeInfo("exported", "127.0.0.1", "IBM", "p", "7043", "10-1", "1"),
            new ParentContext(network("Network"))});
        assertEquals(0, gw.run("com.ibm.ecf.apps.XMLExport"));
        String xml = gw.output("XMLExport");
        assertTrue(xml, xml.contains("<Machine>"));
        assertTrue(xml, xml.contains("value=\"exported\">"));
        assertTrue(xml, xml.trim().endsWith("</NETWORK>"));
    }

    @Test
    public void captureBeanMainRunsACommandAndReportsItsFailure() throws Exception {
        // CaptureBean prints the command's output and exit value and exits with 0 itself, even
        // when the command fails.
        assertEquals(0, gw.run("com.ibm.ecf.css.capture.CaptureBean", "echo captured"));
        assertTrue(gw.output("CaptureBean").contains(" output = captured"));
        assertTrue(gw.output("CaptureBean").contains(" exitValue = 0"));
        assertEquals(0, gw.run("com.ibm.ecf.css.capture.CaptureBean", "ls /no/such/dir"));
        // ls exits with 2 when it cannot access a directory it was given.
        assertTrue(gw.output("CaptureBean").contains(" exitValue = 2"));
        // a command that writes more to stderr than a pipe holds still ends
        File noisy = new File(tmp.getRoot(), "noisy.sh");
        // The script writes 20000 lines of 16 bytes each, 320000 bytes, to stderr and then prints
        // "done" on stdout. The run ending with "done" in its output shows the run ended despite
        // all that stderr.
        Files.write(noisy.toPath(), "yes errorerrorerror | head -n 20000 >&2; echo done\n".getBytes());
        assertEquals(0, gw.run("com.ibm.ecf.css.capture.CaptureBean", "sh " + noisy));
        assertTrue(gw.output("CaptureBean").contains(" output = done"));
    }
}
