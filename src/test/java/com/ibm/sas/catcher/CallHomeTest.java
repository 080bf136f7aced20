/*
 * Runs call home end to end against a local SDRServer: serve starts ODS through Gateway with its
 * call controller pointed at that server, and each test changes entries in the shared ESpace or
 * presses applet buttons, then polls the space and its CallLog entries for the outcome. All state
 * is static and shared, so a test that stops sdr must start a new one on the same sdrPort before
 * it ends. Name order puts the three connect tests first, because uppercase letters sort before
 * lowercase: "connectP", "connectR" and "connectW" all come before "connecti".
 */
package com.ibm.sas.catcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.apps.Gateway;
import com.ibm.ecf.apps.Screens;
import com.ibm.ecf.css.callcontroller.CallController;
import com.ibm.ecf.entry.EIDEntry;
import com.ibm.ecf.entry.Expiration;
import com.ibm.ecf.entry.Instance;
import com.ibm.ecf.entry.License;
import com.ibm.ecf.entry.LicenseStatusEnum;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lookup.entry.Address;
import com.ibm.ecf.util.FileUtil;
import com.ibm.sa.applets.Zapplets;
import com.ibm.sa.connectionmanager.ConnectionManager;
import com.ibm.sa.entry.CallLog;
import com.ibm.sa.entry.Enroll;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.entry.PMR;
import com.ibm.sa.entry.PMRStatusEnum;
import com.ibm.sa.vpd_microcode.VPDMicrocode;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import standin.SDRServer;

/**
 * Call home: the gateway's ODS runs the call controller, whose catcher calls the SDR stand-in
 * over https on this machine. Connect, enrolment behind its gate, the open PMR and VPD queues,
 * and the Connection Manager's configuration (SACM and sacm.cfg). The connect tests run first: a
 * call that also runs queued tasks logs the connection test only as "* ".
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CallHomeTest {

    /**
     * Created before serve and deleted after stop; it holds the gateway's root and the file named
     * in the VPD test.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static Gateway gw;
    private static ESpace space;
    /**
     * Loaded once and reused for every SDRServer this class starts, and read for the expected
     * SACM.SdrServer1 value.
     */
    private static Properties settings = new Properties();
    private static SDRServer sdr;
    /**
     * Fixed for the whole class: the call controller's url2Cm names this port, so every restart of
     * the server must bind it again.
     */
    private static int sdrPort;
    /**
     * This host's NodeInfo entry list; its ID is the ParentContext under which the tests add or
     * find PMR, VPD, Enroll, License and ConnectionManager entries.
     */
    private static EntryList gateway;
    /**
     * Taken when the class loads, before anything runs, and put back in stop so properties set
     * during the run do not reach later test classes.
     */
    private static final Properties saved = (Properties) System.getProperties().clone();

    @BeforeClass
    public static void serve() throws Exception {
        gw = new Gateway(tmp.getRoot());
        space = Zapplets.consoles(gw); // the settings loaded as when the console starts
        try (FileInputStream in = new FileInputStream("stubs/sdr-standin.properties")) {
            settings.load(in);
        }
        // Binding port 0 lets the system choose a free port; the socket is closed at once so the
        // server can bind the same number.
        try (ServerSocket s = new ServerSocket(0)) {
            sdrPort = s.getLocalPort();
        }
        sdr = new SDRServer(settings);
        sdr.start(sdrPort, true);
        // the call controller's server, as its properties page sets it: the stand-in's port
        for (Object o : space.lookup(new Entry[] {new CallController(), new Instance()})) {
            EntryList el = (EntryList) o;
            CallController cc = (CallController) el.get(el.indexOf(new CallController()));
            cc.url2Cm = "https://localhost:" + sdrPort;
            el.set(el.indexOf(new CallController()), cc);
        }
        String host = InetAddress.getLocalHost().getHostName();
        // Assumes the lookup finds at least one entry for the host name; with none, get(0) throws
        // and the class fails to set up.
        gateway = (EntryList) space.lookup(new Entry[] {new NodeInfo(host, null, null, null)}).get(0);
        new File(FileUtil.TIMERS_DIR + "downloadconfig.timer").delete(); // a first start downloads the configuration
        for (String monitor : new String[] {"vpd", "cec"}) { // touched: VPD was collected just now, so the calls of
            File timer = new File(FileUtil.TIMERS_DIR + monitor + ".timer"); // the connect tests carry only the ping
            // The timers folder may not exist yet on a fresh run, so it is made before the timer
            // file is written.
            timer.getParentFile().mkdirs();
            Files.write(timer.toPath(), (monitor + ".timer touched\n").getBytes());
        }
        // Taken before ODS starts, so only call logs from this start satisfy the two checks below.
        Date start = new Date();
        gw.start("com.ibm.ecf.apps.ODS", "-Decf.ods.server=" + host);
        // The tests add PMR and VPD entries and expect them queued, so setup waits until the
        // output shows both beans added.
        waitFor("the gateway's beans", () -> gw.output("ODS").contains("OpenPMRBean - addedToODS")
            && gw.output("ODS").contains("OpenVPDBean - addedToODS"));
        callLog(start, "SACM_Config_Download_success");
        callLog(start, "SACM_Config_Update_success"); // the download changed the entry, which is pushed back
    }

    @AfterClass
    public static void stop() throws Exception {
        // The gateway stops before the server, so no call is left talking to a closed port.
        gw.stopAll();
        sdr.stop();
        System.setProperties(saved);
    }

    @After
    public void closeAll() throws Exception {
        // Runs on the event thread and waits, so dialogs left by a test, even a failed one, are
        // gone before the next starts.
        for (Window w : Window.getWindows()) SwingUtilities.invokeAndWait(w::dispose);
    }

    /**
     * Polls up to 240 times at 500 ms, about two minutes. A probe succeeds with any value other
     * than null or Boolean.FALSE, so a Boolean probe ends on TRUE and other probes return what
     * they found. An exception from the probe ends the wait at once; on timeout the ODS output
     * goes into the error.
     */
    private static <T> T waitFor(String what, Callable<T> probe) throws Exception {
        for (int i = 0; i < 240; i++) {
            T t = probe.call();
            if (t != null && !Boolean.FALSE.equals(t)) return t;
            Thread.sleep(500);
        }
        throw new AssertionError("timed out waiting for " + what + "\n" + gw.output("ODS"));
    }

    /** The details of the first call logged since the time given that mention the text. */
    private static String callLog(Date since, String text) throws Exception {
        // Cleared at the start of each poll, so on timeout it lists the call logs of the last poll
        // only.
        StringBuilder seen = new StringBuilder();
        try {
            return waitFor("a call log with " + text, () -> {
                seen.setLength(0);
                for (Object o : space.lookup(new Entry[] {new CallLog()})) {
                    EntryList el = (EntryList) o;
                    CallLog log = (CallLog) el.get(el.indexOf(new CallLog()));
                    String details = String.valueOf(log.errorDetails);
                    seen.append("\n").append(log.startTime).append(": ").append(details);
                    // The since time counts as included: a log whose startTime equals it is
                    // accepted.
                    if (!log.startTime.before(since) && details.contains(text)) return details;
                }
                return null;
            });
        } catch (AssertionError e) {
            // Adds every log seen to the timeout message, so a failure shows which calls happened
            // instead.
            throw new AssertionError("call logs since " + since + ":" + seen + "\n" + e.getMessage(), e);
        }
    }

    /**
     * Presses connect from the Connect applet, handles the result dialog, then waits until no
     * JDialog titled "Message" is open. The applet is returned so a caller can press disConnect on
     * the same one.
     */
    private static Zapplet connect() throws Exception {
        Zapplet z = Zapplets.show(space, "Connect", "saui");
        Zapplets.pressLater(z, "connect");
        Zapplets.message("Message"); // look in the call log
        waitFor("the message closed", () -> Screens.all().stream()
            .noneMatch(c -> c instanceof JDialog && "Message".equals(((JDialog) c).getTitle())));
        return z;
    }

    @Test
    public void connectPingsTheServerAndLogsTheResult() throws Exception {
        // One second back, so a call whose log is stamped a little before this point still counts.
        Date t = new Date(System.currentTimeMillis() - 1000);
        connect();
        String log = callLog(t, "TEST_Connection_32");
        // The connection test's counters must read one success and zero failures.
        assertTrue(log, log.contains("Success_38%>: 1, <%CatcherTaskManager.Fail_41%>: 0"));
    }

    @Test
    public void connectRemovesAPasswordChangeWhoseEnrolmentIsGone() throws Exception {
        EID changed = ((EntryList) space.lookup(new Entry[] {new Network("Changed")}).get(0)).getID();
        // Adding then removing an Enroll leaves gone as an EID with no entry; the PWDChange queued
        // below refers to it.
        EID gone = space.add(new Entry[] {new Enroll(), new ParentContext(gateway.getID())});
        space.remove(gone);
        EID queued = space.add(new Entry[] {new EIDEntry("PWDChange", gone, (String) null), new ParentContext(changed)});
        Date t = new Date(System.currentTimeMillis() - 1000);
        connect();
        callLog(t, "TEST_Connection_32");
        // lookup of a single EID gives null once the entry is removed from the space.
        assertTrue(waitFor("the password change taken off the queue", () -> space.lookup(queued) == null));
    }

    @Test
    public void connectWithTheServerDownLogsTheFailureAndDisconnectStopsARun() throws Exception {
        // With the server stopped, the port refuses, and the call log must name the URL built in
        // serve.
        sdr.stop();
        // The accepting thread adds while the finally block iterates, so a copy-on-write list
        // avoids a ConcurrentModificationException.
        List<Socket> held = new java.util.concurrent.CopyOnWriteArrayList<>();
        try {
            Date t = new Date(System.currentTimeMillis() - 1000);
            connect();
            assertTrue(callLog(t, "Connection refused").contains("URL= https://localhost:" + sdrPort));

            // a server that takes the connection and never answers: Disconnect ends the run
            try (ServerSocket silent = new ServerSocket(sdrPort, 5, InetAddress.getLoopbackAddress())) {
                new Thread(() -> {
                    try {
                        while (true) held.add(silent.accept());
                    } catch (Exception e) {
                    }
                }).start();
                t = new Date(System.currentTimeMillis() - 1000);
                Zapplet z = connect();
                // A "Ping" log shows the call is under way before Disconnect is pressed.
                callLog(t, "Ping");
                Zapplets.pressLater(z, "disConnect");
                Zapplets.message("Message");
                assertTrue(callLog(t, "Interrupted_7").contains("TEST_Connection_32"));
            }
        } finally {
            // Closing the held sockets lets the catcher's side close, so the port can be bound
            // again.
            for (Socket s : held) s.close();
            sdr = new SDRServer(settings);
            // Tries to bind up to 61 times, one second apart; the BindException of the last try is
            // rethrown.
            for (int i = 0; ; i++) {
                try {
                    sdr.start(sdrPort, true);
                    break;
                } catch (java.net.BindException e) { // until the catcher lets its connection go
                    if (i == 60) throw e;
                    Thread.sleep(1000);
                }
            }
        }
    }

    @Test
    public void enrolmentIsRefusedAndTheGateHoldsBackWhatNeedsIt() throws Exception {
        // the machine's type and serial and the site's country, as the required-data dialog takes them
        NodeInfo ni = (NodeInfo) gateway.get(gateway.indexOf(new NodeInfo()));
        // The machine and site data are set first so enrolment gets as far as the server, which
        // refuses it.
        ni.type = "9111";
        ni.serialNo = "10ABCDE";
        ni.model = "520";
        gateway.set(gateway.indexOf(new NodeInfo()), ni);
        EntryList network = (EntryList) space.lookup(new Entry[] {new Network("Network")}).get(0);
        Address address = (Address) network.get(network.indexOf(new Address()));
        address.country = new com.ibm.ecf.entry.Country("United States", "US");
        network.set(network.indexOf(new Address()), address);

        Date t = new Date(System.currentTimeMillis() - 1000);
        Zapplet register = Zapplets.show(space, "Enroll", "saui");
        Zapplets.select(ni.name);
        Zapplets.pressLater(register, "register");
        // Enrolling asks for confirmation first; Yes goes on with the request.
        Screens.click(Zapplets.dialog("Service Agent Enrollment"), "Yes");
        Zapplets.message("Message");

        // A refused enrolment leaves the licence FAILED with an empty licence string.
        License license = waitFor("the licence failed", () -> {
            EntryList el = (EntryList) space.lookup(new Entry[] {new License(), new ParentContext(gateway.getID())}).get(0);
            License l = (License) el.get(el.indexOf(new License()));
            return l.status.equals(LicenseStatusEnum.FAILED) ? l : null;
        });
        assertEquals("", license.license);
        String enrolment = waitFor("the refusal recorded", () -> {
            for (Object o : space.lookup(new Entry[] {new Enroll()})) {
                EntryList el = (EntryList) o;
                String comment = ((Enroll) el.get(el.indexOf(new Enroll()))).comment;
                // Return code 7000 is the one AnalizedResponse treats as a refusal, where
                // rejectTask is true.
                if (comment != null && comment.contains("ReturnCode = 7000")) return comment;
            }
            return null;
        });
        assertTrue(enrolment, enrolment.startsWith("Failed Enrollment"));
        callLog(t, "Enroll_11");

        // SA Update asks for a download now; a master microcode list and a microcode file are queued
        t = new Date(System.currentTimeMillis() - 1000);
        // Both items are queued under the "Changed" network, where queued work waits for the next
        // call.
        EID changed = ((EntryList) space.lookup(new Entry[] {new Network("Changed")}).get(0)).getID();
        space.add(new Entry[] {new EIDEntry("MasterMicroCode", changed)});
        space.add(new Entry[] {new ParentContext(changed), new EIDEntry("HSC:MicroCodeFile:mc.rpm|", changed)});
        Zapplet update = Zapplets.show(space, "SA Update", "saui");
        Zapplets.select(ni.name);
        Zapplets.pressLater(update, "SAUpdateImmediately");
        Zapplets.message("Message");
        String log = callLog(t, "SADownload_22");
        // Each task must show zero successes, zero failures and one skip: held back, not tried and
        // failed.
        for (String task : new String[] {"MasterMicroCodeList", "MicroCodeFile", "SADownload_22%>"}) {
            assertTrue(log, log.contains(task + " (<%CatcherTaskManager.Success_38%>: 0, "
                + "<%CatcherTaskManager.Fail_41%>: 0, <%CatcherTaskManager.Skip_44%>: 1)"));
        }
        assertTrue(log, log.contains("Enroll_11"));
        // Once the immediate update has run, no SAUpdate request is left in the space.
        assertEquals(0, space.lookup(new Entry[] {new EIDEntry("SAUpdate", null)}).size());
    }

    @Test
    public void pendingPmrIsQueuedAndClosedPmrExpires() throws Exception {
        EID changed = ((EntryList) space.lookup(new Entry[] {new Network("Changed")}).get(0)).getID();
        PMR pmr = new PMR();
        pmr.pmrNo = "CH-1";
        pmr.status = PMRStatusEnum.PENDING;
        // Adding a PENDING PMR under the gateway must make a Pmr EIDEntry with notifyType
        // NOTIFY4SEND appear under "Changed".
        EID pmrEid = space.add(new Entry[] {pmr, new ParentContext(gateway.getID())});
        EIDEntry queued = waitFor("the PMR queued", () -> {
            List l = space.lookup(new Entry[] {new ParentContext(changed), new EIDEntry("Pmr", pmrEid)});
            return l.isEmpty() ? null : (EIDEntry) ((EntryList) l.get(0)).get(((EntryList) l.get(0)).indexOf(new EIDEntry()));
        });
        assertEquals("NOTIFY4SEND", queued.notifyType);

        EntryList el = space.lookup(pmrEid);
        pmr.status = PMRStatusEnum.CLOSED;
        el.set(el.indexOf(new PMR()), pmr);
        // After the status changes to CLOSED, the PMR's entry list must gain an Expiration entry.
        waitFor("the closed PMR's lease", () -> space.lookup(pmrEid).indexOf(new Expiration()) != -1);
    }

    @Test
    public void vpdCollectedIsQueuedForSending() throws Exception {
        EID changed = ((EntryList) space.lookup(new Entry[] {new Network("Changed")}).get(0)).getID();
        VPDMicrocode vpd = new VPDMicrocode("9111", "10ABCDE", "520", null, null);
        vpd.vpdActive = Boolean.TRUE;
        // newFile creates an empty file in the temporary folder, so the named output file exists.
        vpd.vpdOutputFilename = tmp.newFile("vpd.xml").getPath();
        vpd.vpdOutputStatus = "Date Collected " + new Date();
        EID vpdEid = space.add(new Entry[] {vpd, new ParentContext(gateway.getID())});
        // Found only if the Vpd entry for this EID is queued with notifyType NOTIFY4SEND.
        waitFor("the VPD queued", () -> !space.lookup(new Entry[] {new ParentContext(changed),
            new EIDEntry("Vpd", vpdEid, "NOTIFY4SEND")}).isEmpty());
    }

    @Test
    public void connectionManagerConfigurationIsDownloadedPushedAndWritten() throws Exception {
        // the first start downloads the stand-in's configuration into the gateway's Connection Manager
        String server = settings.getProperty("SACM.SdrServer1");
        // Waits until the ConnectionManager's ipAddressSdr equals SACM.SdrServer1 from the
        // settings.
        EntryList cm = waitFor("the configuration downloaded", () -> {
            EntryList el = (EntryList) space.lookup(new Entry[] {new ConnectionManager(),
                new ParentContext(gateway.getID())}).get(0);
            return server.equals(((ConnectionManager) el.get(el.indexOf(new ConnectionManager()))).ipAddressSdr) ? el : null;
        });
        // a change to it is pushed
        ConnectionManager c = (ConnectionManager) cm.get(cm.indexOf(new ConnectionManager()));
        c.monitorInterval = Integer.valueOf(9);
        cm.set(cm.indexOf(new ConnectionManager()), c);
        // Setting monitorInterval to 9 must reach the server as SACM.MonitorInterval "9".
        waitFor("the configuration pushed", () -> "9".equals(sdr.setting("SACM.MonitorInterval")));

        // SAConfigure wrote sacm.cfg with the server address of the settings; ConnectionManager writes one
        String cfg = new String(Files.readAllBytes(new File("/usr/svcagent/cfg/sacm.cfg").toPath()));
        assertTrue(cfg, cfg.contains("SdrServer1 = https://localhost:1198/"));
        assertTrue(cfg, cfg.contains("ChunkToSdr = 4096") && cfg.contains("SacmRestart = 30"));
        File out = new File(tmp.getRoot(), "sacm.cfg");
        // Runs ConnectionManager as a program writing to out; an exit code of 0 is required before
        // the file is read.
        assertEquals(0, gw.run("com.ibm.sa.connectionmanager.ConnectionManager", out.getPath()));
        assertTrue(new String(Files.readAllBytes(out.toPath())).contains("MonitorInterval = 2"));
        // the connection type is written as its readers take it: direct 0, dialer 1
        assertTrue(new String(Files.readAllBytes(out.toPath())).contains("SdrConnectType = 1"));
    }

    @Test
    public void connectionManagerPushThatFailsIsRetriedByItsOwnTimer() throws Exception {
        // Shortens the call controller's retry timer, so the retry comes within waitFor's two
        // minutes; finally sets it back to 5.
        retryTimerInMinutes(1L); // retried after a minute
        try {
            // Gives the call controller time to restart with the new timer before the push is
            // provoked.
            Thread.sleep(10000); // the call controller restarted with it
            EntryList cm = (EntryList) space.lookup(new Entry[] {new ConnectionManager(), new ParentContext(gateway.getID())}).get(0);
            sdr.stop();
            Date t = new Date(System.currentTimeMillis() - 1000);
            ConnectionManager c = (ConnectionManager) cm.get(cm.indexOf(new ConnectionManager()));
            c.monitorInterval = Integer.valueOf(7);
            cm.set(cm.indexOf(new ConnectionManager()), c);
            // Waits until the push with interval 7 has been logged as failed while the server was
            // down.
            callLog(t, "Failed to talk to");
            Thread.sleep(20000); // the server comes back after the push has failed, well before the retry
            sdr = new SDRServer(settings);
            sdr.start(sdrPort, true);
            // The server restarts about 20 seconds after the failure, so the value can only arrive
            // through the one-minute retry.
            waitFor("the push retried", () -> "7".equals(sdr.setting("SACM.MonitorInterval")));
        } finally {
            retryTimerInMinutes(5L);
        }
    }

    /**
     * Same read, change and set pattern as serve, applied to every CallController that has an
     * Instance.
     */
    private static void retryTimerInMinutes(long minutes) throws Exception {
        for (Object o : space.lookup(new Entry[] {new CallController(), new Instance()})) {
            EntryList el = (EntryList) o;
            CallController cc = (CallController) el.get(el.indexOf(new CallController()));
            cc.retryTimerInMinutes = Long.valueOf(minutes);
            el.set(el.indexOf(new CallController()), cc);
        }
    }
}
