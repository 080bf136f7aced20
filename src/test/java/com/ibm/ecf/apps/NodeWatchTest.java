/*
 * Runs ODS as its own process against a database served by Gateway, then waits, for minutes, for
 * it to end by itself. lock writes into the real /var/svcagent/locks folder but first records each
 * file's prior content in saved; restore writes those back and stops every process Gateway
 * started. awaitOutput polls a program's captured output. Each test adds node n1 to the eSpace
 * before starting ODS, because ODS is pointed at it with -Decf.ods.server=n1.
 */
package com.ibm.ecf.apps;

import com.ibm.sa.util.SaDateTime;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.ecf.css.health.HealthCheck;
import com.ibm.ecf.css.health.HealthCheckBean;
import com.ibm.ecf.entry.ECFService;
import com.ibm.ecf.entry.ECFServiceCmd;
import com.ibm.ecf.entry.ECFServiceSignal;
import com.ibm.ecf.entry.Expiration;
import com.ibm.ecf.entry.Factory;
import com.ibm.ecf.entry.FactoryContext;
import com.ibm.ecf.entry.Instance;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceManager;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.entry.extraNodeInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The node's watchdogs, on their real (slow) timers: the health check aborts ODS
 * through /usr/svcagent/bin/ods when the database stops answering, and the
 * eSpace cleanup on ECFServiceSignal(ESS, CLEAN) makes leased nodes permanent
 * and stops ESS and ODS so that they start afresh.
 */
public class NodeWatchTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A system folder, not a temporary one, which is why lock keeps what it replaces.
     */
    private static final File LOCKS = new File("/var/svcagent/locks");
    private Gateway gw;
    /**
     * Prior lock file content per file; null means the file was absent and restore deletes it.
     */
    private final java.util.Map<File, byte[]> saved = new java.util.HashMap<>();

    /** Writes (or, for null, removes) a lock file of the product, keeping what was there. */
    private void lock(String name, Long pid) throws Exception {
        LOCKS.mkdirs();
        File f = new File(LOCKS, name);
        saved.put(f, f.exists() ? Files.readAllBytes(f.toPath()) : null);
        // A null pid removes the lock file; otherwise the pid and a newline are written.
        if (pid == null) f.delete();
        else Files.write(f.toPath(), (pid + "\n").getBytes());
    }

    @After
    public void restore() throws Exception {
        for (java.util.Map.Entry<File, byte[]> e : saved.entrySet()) {
            if (e.getValue() == null) e.getKey().delete();
            else Files.write(e.getKey().toPath(), e.getValue());
        }
        // gw is still null when a test failed before creating it.
        if (gw != null) gw.stopAll();
    }

    private void awaitOutput(String program, String text) throws Exception {
        // Up to 120 polls 500 ms apart, about one minute; the final assertion reports the whole
        // output when the text never appeared.
        for (int i = 0; i < 120 && !gw.output(program).contains(text); i++) Thread.sleep(500);
        assertTrue(gw.output(program), gw.output(program).contains(text));
    }

    @Test
    public void healthCheckAbortsOdsWhenTheDatabaseStopsAnswering() throws Exception {
        gw = new Gateway(tmp.getRoot());
        ESpace space = gw.fillAndServe();
        EID node = space.add(new Entry[] {new NodeInfo("n1", "127.0.0.1", "IBM", "p", "7043", "10-1", "1")});
        EID f = space.add(new Entry[] {new Factory("HealthCheck", "health", HealthCheckBean.class, HealthCheck.class)});
        space.add(new Entry[] {new Instance("health"), new FactoryContext(f), new HealthCheck(60L, 120L, true),
            new ParentContext(node)});
        // A long-lived process whose pid goes into lock.ods; the test later requires it to have
        // ended, which shows the abort acted through the lock file.
        Process running = new ProcessBuilder("sleep", "600").start();
        lock("lock.ods", running.pid());

        Process ods = gw.start("com.ibm.ecf.apps.ODS", "-Decf.ods.server=n1");
        // HeartBeat ACK shows ODS reached the database, so its later abort follows the stop of ESS
        // rather than a failed start.
        awaitOutput("ODS", "HeartBeat ACK");
        gw.stop(gw.ess);
        // 240 seconds leaves room for the health check's own timers to notice that the database is
        // gone.
        assertTrue("ODS still runs: " + gw.output("ODS"), ods.waitFor(240, TimeUnit.SECONDS));
        assertTrue(gw.output("ODS").contains("Aborting ODS"));
        assertTrue("ods -abort did not stop the locked ODS", running.waitFor(10, TimeUnit.SECONDS));
    }

    @Test
    public void cleanSignalMakesLeasesPermanentAndRestartsTheDatabase() throws Exception {
        gw = new Gateway(tmp.getRoot());
        ESpace space = gw.fillAndServe();
        EID node = space.add(new Entry[] {new NodeInfo("n1", "127.0.0.1", "IBM", "p", "7043", "10-1", "1")});
        // A node with a lease one hour ahead; after the cleanup its list must hold no Expiration
        // at all.
        EID leased = space.add(new Entry[] {new NodeInfo("leased", null, null, null),
            new Expiration(new Date(System.currentTimeMillis() + SaDateTime.ONE_HOUR))});
        // The ExtraNodeInfo factory is taken from the data fillAndServe provides; an Environment
        // instance is hung under n1.
        EID f = ((EntryList) space.lookup(new Entry[] {new Factory("ExtraNodeInfo", null, null, null)}).get(0)).getID();
        space.add(new Entry[] {new Instance("Environment"), new FactoryContext(f), new extraNodeInfo(),
            new ParentContext(node)});
        // lock.ess gets the pid of Gateway's ESS, lock.ods is removed, and dcc.done is deleted so
        // that seeing it later as a directory shows the cleanup ran.
        lock("lock.ess", gw.ess.pid());
        lock("lock.ods", null);
        new File(LOCKS, "dcc.done").delete();

        Process ods = gw.start("com.ibm.ecf.apps.ODS", "-Decf.ods.server=n1");
        Entry clean = new ECFServiceSignal(ECFService.ESS, ECFServiceCmd.CLEAN, null);
        List signals = null;
        // Polls up to 60 times, 500 ms apart, for ODS to post the CLEAN signal; the loop runs at
        // least once, so signals is never null afterwards.
        for (int i = 0; i < 60 && (signals = space.lookup(new Entry[] {clean})).isEmpty(); i++) Thread.sleep(500);
        assertEquals(1, signals.size());
        ((EntryList) signals.get(0)).remove(); // as when its lease runs out

        // ODS may take up to 330 seconds to stop by itself after the signal goes.
        assertTrue("ODS still runs: " + gw.output("ODS"), ods.waitFor(330, TimeUnit.SECONDS));
        assertTrue("ESS still runs", gw.ess.waitFor(10, TimeUnit.SECONDS));
        assertTrue(new File(LOCKS, "dcc.done").isDirectory());
        // ESS has stopped by now, so the saved file is opened directly.
        ESpace file = ESpaceManager.getESpace("espace:file:" + new File(tmp.getRoot(), "saspace"));
        // indexOf returns -1 when the leased node's list has no Expiration left, that is, when the
        // node is permanent.
        assertEquals(-1, file.lookup(leased).indexOf(new Expiration()));
        // A CLEAN signal has to be in the saved database again, ready for the next run.
        assertFalse("no CLEAN signal for next time", file.lookup(new Entry[] {clean}).isEmpty());
    }
}
