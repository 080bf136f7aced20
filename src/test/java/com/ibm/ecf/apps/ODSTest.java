/*
 * Builds a node's bean graph in an eSpace served by Gateway, starts ODS as its own process, and
 * watches the entries of the instances change. instance and connect add lists under the node
 * field, so space and node must be set before they are called; factory finds an existing Factory
 * list by name and fails unless exactly one exists. await polls an instance's list until one of
 * its entries passes a test. The single long test goes through stages in order: beans present
 * before ODS starts, a pair added while it runs, two beans that re-export the eSpace, then
 * ODSStop. Each stage waits on the effect of the one before.
 */
package com.ibm.ecf.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.ecf.css.capture.Capture;
import com.ibm.ecf.css.connector.Connector;
import com.ibm.ecf.css.connector.ConnectorBean;
import com.ibm.ecf.css.ess.ESS;
import com.ibm.ecf.css.forwarder.Forwarder;
import com.ibm.ecf.css.forwarder.ForwarderBean;
import com.ibm.ecf.css.tail.Tail;
import com.ibm.ecf.css.textdump.TextDump;
import com.ibm.ecf.css.timer.Timer;
import com.ibm.ecf.entry.Factory;
import com.ibm.ecf.entry.FactoryContext;
import com.ibm.ecf.entry.Instance;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.entry.PortConnection;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceManager;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.entry.NodeInfo;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The ODS job and the node's basic beans: ODS starts a bean for each list under
 * its node that holds Instance + FactoryContext (and for one added later), the
 * beans pass events through their ports, and ODSStop stops ODS.
 */
public class ODSTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Gateway gw;
    private ESpace space;
    private EID node;

    @After
    public void stop() throws Exception {
        // gw is still null when the test failed before creating it.
        if (gw != null) gw.stopAll();
    }

    private EID factory(String name) throws Exception {
        // A template with null fields matches any factory of that name. Tail, TextDump, Capture,
        // Timer and ESS must already exist in the served data, while Connector and Forwarder
        // factories are added by the test itself.
        List l = space.lookup(new Entry[] {new Factory(name, null, null, null)});
        assertEquals(name, 1, l.size());
        return ((EntryList) l.get(0)).getID();
    }

    private void instance(String name, EID factory, Entry entry) throws Exception {
        // One list holds the instance name, its factory, its bean entry and the ParentContext that
        // places it under the node ODS serves.
        space.add(new Entry[] {new Instance(name), new FactoryContext(factory), entry, new ParentContext(node)});
    }

    private void connect(String out, String outPort, String in, String inPort) throws Exception {
        // A connection is its own list under the node; it names the sending instance and port and
        // the receiving instance and port.
        space.add(new Entry[] {new PortConnection(out, outPort, in, inPort), new ParentContext(node)});
    }

    /**
     * Up to 60 polls 500 ms apart, about 30 seconds. Only the first list matching the instance
     * name is inspected, and the failure message carries ODS's output.
     */
    private Entry await(String instance, Class<?> probe, java.util.function.Predicate<Entry> done) throws Exception {
        for (int i = 0; i < 60; i++) {
            List l = space.lookup(new Entry[] {new Instance(instance), new ParentContext(node)});
            if (!l.isEmpty()) {
                EntryList el = (EntryList) l.get(0);
                for (Object e : el) {
                    if (probe.isInstance(e) && done.test((Entry) e)) return (Entry) e;
                }
            }
            Thread.sleep(500);
        }
        throw new AssertionError(instance + " never got there: " + gw.output("ODS"));
    }

    static int freePort() throws Exception {
        // Port 0 lets the system choose a free port; the socket is closed on return, so the port
        // is released again for a bean to bind.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    @Test
    public void odsRunsTheNodesBeansAndStopsOnSignal() throws Exception {
        gw = new Gateway(tmp.getRoot());
        space = gw.fillAndServe();
        node = space.add(new Entry[] {new NodeInfo("n1", "127.0.0.1", "IBM", "p", "7043", "10-1", "1")});

        // Tail -> Connector -> TextDump, there before ODS starts
        File log = new File(tmp.getRoot(), "watched.log");
        // The log holds one known line before ODS starts, so Tail's first reported line is
        // predictable.
        try (FileWriter w = new FileWriter(log)) {
            w.write("first line\n");
        }
        EID connector = space.add(new Entry[] {new Factory("Connector", "connector", ConnectorBean.class, Connector.class)});
        instance("tail", factory("Tail"), new Tail(log.getPath()));
        instance("conn", connector, new Connector());
        instance("dump", factory("TextDump"), new TextDump());
        // Wiring: tail's LASTLINE feeds conn's input, and conn's output feeds dump's TEXT_IN.
        connect("tail", "LASTLINE", "conn", ConnectorBean.IN_PORT);
        connect("conn", ConnectorBean.OUT_PORT, "dump", "TEXT_IN");

        Process ods = gw.start("com.ibm.ecf.apps.ODS", "-Decf.ods.server=n1");
        // The dump's text is the line without its newline.
        await("dump", TextDump.class, e -> "first line".equals(((TextDump) e).text));
        // Opened in append mode; the added line has to reach the dump too, which shows Tail keeps
        // following the file after the start.
        try (FileWriter w = new FileWriter(log, true)) {
            w.write("appended\n");
        }
        await("dump", TextDump.class, e -> "appended".equals(((TextDump) e).text));

        // Timer -> Capture, added while ODS runs
        instance("cap", factory("Capture"), new Capture("echo fired", null));
        // The connection names timer before any timer instance exists; ODS has to pick up the pair
        // once the Timer list appears.
        connect("timer", "TIMER", "cap", "PULSE_IN");
        instance("timer", factory("Timer"), new Timer(1L));
        // Capture runs "echo fired"; output is checked for null before contains is called on it.
        await("cap", Capture.class, e -> ((Capture) e).output != null && ((Capture) e).output.contains("fired"));

        // ESS and Forwarder beans re-export the eSpace
        int essPort = freePort(), fwdPort = freePort();
        // Each of the ESS and Forwarder beans gets its own free port and remote URL.
        instance("ess", factory("ESS"), new ESS("espace:remote://127.0.0.1:" + essPort + "/ESpaceSrv"));
        EID fwd = space.add(new Entry[] {new Factory("Forwarder", "forwarder", ForwarderBean.class, Forwarder.class)});
        instance("fwd", fwd, new Forwarder("espace:remote://127.0.0.1:" + fwdPort + "/ESpaceSrv"));
        for (int port : new int[] {essPort, fwdPort}) {
            java.util.Properties p = new java.util.Properties();
            p.setProperty("ecf.delay", "1");
            ESpace other = ESpaceManager.getESpace("espace:remote://127.0.0.1:" + port + "/ESpaceSrv", p);
            // A lookup through each remote URL must find n1, so both beans serve the same eSpace
            // data.
            assertFalse(other.lookup(new Entry[] {new NodeInfo("n1", null, null, null)}).isEmpty());
        }

        // ODSStop exits with 0 once it has signalled the node; ODS then has 60 seconds to end and
        // print its shutdown message.
        assertEquals(0, gw.run("com.ibm.ecf.apps.ODSStop", "-Decf.ods.server=n1"));
        assertTrue(gw.output("ODSStop"), gw.output("ODSStop").contains("n1 has been signalled to shutdown"));
        assertTrue("ODS did not stop: " + gw.output("ODS"), ods.waitFor(60, TimeUnit.SECONDS));
        assertTrue(gw.output("ODS").contains("ODS Completed Shutdown"));
    }

    @Test
    public void odsStopNamesAnUnknownHost() throws Exception {
        gw = new Gateway(tmp.getRoot());
        gw.fillAndServe();
        // An unknown host still exits with 0; only the output names the problem.
        assertEquals(0, gw.run("com.ibm.ecf.apps.ODSStop", "-Decf.ods.server=nowhere"));
        assertTrue(gw.output("ODSStop").contains("Host doesn't exist"));
    }
}
