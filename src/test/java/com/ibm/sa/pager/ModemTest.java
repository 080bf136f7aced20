/*
 * Adds an alpha pager and a numeric pager under the local host's node, starts ODS, and checks the
 * calls recorded in the sapager log. Tests run in name order and share the gateway, node and log.
 * Each paging test first counts the lines already logged and then waits for its own new ones. Two
 * tests look at dialer entries instead: that a dialer reads back equal, and that the post-upgrade
 * step removes an IGNDialer once a NullDialer is present.
 */
package com.ibm.sa.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.ecf.apps.Gateway;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.util.PMRUtils;
import com.ibm.sa.applets.Zapplets;
import com.ibm.sa.applets.machines.ZappletActions;
import com.ibm.sa.entry.BaudRateEnum;
import com.ibm.sa.entry.DialTypeEnum;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.entry.PMR;
import com.ibm.sa.entry.PMRStatusEnum;
import com.ibm.sa.entry.TTYPortEnum;
import com.ibm.sa.igndialer.IGNDialer;
import com.ibm.sa.igndialer.RHDialer;
import com.ibm.sa.nulldialer.NullDialer;
import com.ibm.sa.upgrade.imp.PostUpgradeProcess;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

/**
 * The gateway's pagers, added under its node as the console's Add does, page through the sapager stand-in
 * (stubs/sbin), which records each call in /var/svcagent/logs/sapager.log; the dialers' entries.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ModemTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Holds one line per pager call and is read by pages().
     */
    private static final File LOG = new File("/var/svcagent/logs/sapager.log");
    private static Gateway gw;
    private static ESpace space;
    /**
     * The node is found by this name, and the alpha page carries it cut to 10 characters.
     */
    private static String host;
    private static EntryList node;
    /**
     * Kept so a test can reload the alpha pager's entry and enable paging for pending PMRs.
     */
    private static EID alpha;

    @BeforeClass
    public static void serve() throws Exception {
        gw = new Gateway(tmp.getRoot());
        space = Zapplets.consoles(gw);
        host = InetAddress.getLocalHost().getHostName();
        node = (EntryList) space.lookup(new Entry[] {new NodeInfo(host, null, null, null)}).get(0);
        alpha = Zapplets.addService(space, node.getID(), "AlphaPager", new AlphaPager(TTYPortEnum.TTY0, DialTypeEnum.TONE, null, "5550199", "PAGER7", "SA", BaudRateEnum.B56000));
        Zapplets.addService(space, node.getID(), "NumericPager", new NumericPager(TTYPortEnum.TTY0, DialTypeEnum.PULSE, null, "5550177", 42, "N9", BaudRateEnum.B56000));
        // Deleted before ODS starts, so the log holds only pages from this run.
        LOG.delete();
        gw.start("com.ibm.ecf.apps.ODS", "-Decf.ods.server=" + host);
        // Waits up to 120 s (240 × 500 ms). Three or more pieces after the split means the marker
        // appeared at least twice, once for each pager added above, with output following it.
        for (int i = 0; i < 240 && gw.output("ODS").split("PagerBean - addedToODS").length < 3; i++) Thread.sleep(500);
    }

    @AfterClass
    public static void stop() throws Exception {
        gw.stopAll();
    }

    /** The sapager calls recorded so far, once there are n. */
    private static List<String> pages(int n) throws Exception {
        List<String> lines = new ArrayList<>();
        // Polls for up to 60 s, with the sleep running after each short read. It returns the last
        // read even when it holds fewer than n lines, and callers assert the size. pages(0)
        // returns at once.
        for (int i = 0; i < 120; i++, Thread.sleep(500)) {
            lines = LOG.exists() ? Files.readAllLines(LOG.toPath()) : new ArrayList<>();
            if (lines.size() >= n) break;
        }
        return lines;
    }

    @Test
    public void dialerReadBackFromTheDatabaseIsUnchanged() throws Exception {
        // the call controller pushes the connection manager's settings when the dialer changes: a copy read
        // back with the same settings is no change
        EntryList el = (EntryList) space.lookup(new Entry[] {new RHDialer(), new ParentContext(node.getID())}).get(0);
        // The copy b is read again by ID and must equal the original a. After its phone number
        // changes, equals must tell the two apart.
        RHDialer a = (RHDialer) el.get(el.indexOf(new RHDialer()));
        el = space.lookup(el.getID());
        RHDialer b = (RHDialer) el.get(el.indexOf(new RHDialer()));
        assertEquals(a, b);
        b.setPhoneNumber("5550100");
        assertTrue(!a.equals(b));
    }

    @Test
    public void pendingPmrPagesTheAlphaPagerWhenEnabled() throws Exception {
        int before = pages(0).size();
        EntryList el = space.lookup(alpha);
        AlphaPager p = (AlphaPager) el.get(el.indexOf(new AlphaPager()));
        p.pendingEnabled = Boolean.TRUE;
        // The changed pager is written back into the entry list, and the test then pauses 3 s
        // before adding the PMR.
        el.set(el.indexOf(new AlphaPager()), p);
        Thread.sleep(3000);
        EID pmrs = PMRUtils.getPMRFolder(space, node.getID()).getID();
        // The PENDING PMR's "12345" field is expected to appear in the page as ",12345,PE,".
        space.add(new Entry[] {new PMR(new Date(), "tok0", "TOK RCVY EXIT", PMRStatusEnum.PENDING, "tok0", host,
            "12345", "details", "", new Date(), Integer.valueOf(0), "H"), new ParentContext(pmrs)});
        List<String> lines = pages(before + 1);
        assertEquals(String.valueOf(lines), before + 1, lines.size());
        String page = lines.get(before);
        // Example: a host name of "gatewayhost01" appears in the page as "gatewayhos".
        String h = host.length() > 10 ? host.substring(0, 10) : host;
        assertTrue(page, page.contains("-d ATDT5550199") && page.contains("-i PAGER7"));
        assertTrue(page, page.contains("-m SA," + h + ",") && page.contains(",12345,PE,"));
    }

    @Test
    public void postUpgradeRemovesTheDialerANullDialerReplaces() throws Exception {
        // an imported node with a null dialer (a LAN connection) and an old dialer without a phone number
        space.add(new Entry[] {new NullDialer(), new ParentContext(node.getID())});
        space.add(new Entry[] {new IGNDialer(), new ParentContext(node.getID())});
        // Only the IGNDialer is checked for removal. The NullDialer added beside it is not looked
        // up afterwards.
        new PostUpgradeProcess(space).execute();
        assertEquals(0, space.lookup(new Entry[] {new IGNDialer(), new ParentContext(node.getID())}).size());
    }

    @Test
    public void testPagerZappletPagesEachPager() throws Exception {
        int before = pages(0).size();
        // "send" runs on its own thread. ZappletActions answers the "page" dialog with OK and then
        // waits for that thread to end.
        Thread t = Zapplets.pressLater(Zapplets.show(space, "Test Pager", "saui"), "send");
        ZappletActions.answer("page", "OK");
        ZappletActions.end(t);
        List<String> lines = pages(before + 2);
        assertEquals(String.valueOf(lines), before + 2, lines.size());
        // Both new lines are joined, so the order of the two pages does not matter. The
        // tone-dialled alpha pager shows ATDT and the pulse-dialled numeric pager shows ATDP.
        String all = String.join("\n", lines.subList(before, before + 2));
        // the alpha pager's test page, tone dialled; the numeric pager's, pulse dialled
        assertTrue(all, all.contains("-p tty0") && all.contains("-d ATDT5550199") && all.contains("-m Testing... -i PAGER7"));
        assertTrue(all, all.contains("-d ATDP5550177") && all.contains("-i N9") && all.contains("-B 57600"));
    }
}
