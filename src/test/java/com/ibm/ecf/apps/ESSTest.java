package com.ibm.ecf.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceEvent;
import com.ibm.ecf.espace.ESpaceManager;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.espace.RemoteEventListenerTieImpl;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lease.Lease;
import com.ibm.ecf.komo.lookup.entry.Comment;
import com.ibm.ecf.komo.lookup.entry.Name;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The ESS job: com.ibm.ecf.apps.ESS serves a file eSpace over RMI; a remote
 * client adds, finds and is told of entry lists, and the data outlives a restart.
 */
public class ESSTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Process ess;

    /** Starts ESS in its own JVM, as the README does, on the given file and port. */
    static Process startESS(File dir, int port) throws Exception {
        List<String> cmd = new ArrayList<>();
        cmd.add(System.getProperty("java.home") + "/bin/java");
        for (String pkg : new String[] {"server", "transport", "transport.tcp"}) {
            cmd.add("--add-exports");
            cmd.add("java.rmi/sun.rmi." + pkg + "=ALL-UNNAMED");
        }
        cmd.add("-Djava.security.policy=" + new File("target/classes/svcagent.policy").getAbsolutePath());
        cmd.add("-Djava.rmi.server.hostname=127.0.0.1");
        cmd.add("-Decf.config=" + new File(dir, "properties"));
        cmd.add("-Decf.stat.ess=" + new File(dir, "stat.ess"));
        cmd.add("-Decf.ess.provider=espace:file:" + new File(dir, "saspace"));
        cmd.add("-Decf.ess.url=espace:remote://127.0.0.1:" + port + "/ESpaceSrv");
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add("com.ibm.ecf.apps.ESS");
        return new ProcessBuilder(cmd).redirectErrorStream(true)
            .redirectOutput(new File(dir, "ess.out")).start();
    }

    static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    static ESpace connect(int port) throws Exception {
        Properties p = new Properties();
        p.setProperty("ecf.retries", "60");
        p.setProperty("ecf.delay", "1");
        return ESpaceManager.getESpace("espace:remote://127.0.0.1:" + port + "/ESpaceSrv", p);
    }

    @After
    public void stop() throws Exception {
        if (ess != null) {
            ess.destroy();
            ess.waitFor(10, TimeUnit.SECONDS);
        }
    }

    @Test
    public void remoteClientAddsFindsIsNotifiedAndDataSurvivesRestart() throws Exception {
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        File dir = tmp.getRoot();
        int port = freePort();
        ess = startESS(dir, port);
        ESpace space = connect(port);

        BlockingQueue<Object> events = new LinkedBlockingQueue<>();
        space.notify(new Entry[] {new Name("ess-test")}, ESpace.TRANSITION_NOMATCH_MATCH,
            new RemoteEventListenerTieImpl(e -> events.add(e)), null, Lease.FOREVER);

        EID eid = space.add(new Entry[] {new Name("ess-test"), new Comment("kept")});
        assertNotNull(eid);

        List found = space.lookup(new Entry[] {new Name("ess-test")});
        assertEquals(1, found.size());
        EntryList list = (EntryList) found.get(0);
        assertEquals(eid, list.getID());
        assertEquals("kept", ((Comment) list.get(list.indexOf(new Comment()))).comment);

        Object event = events.poll(30, TimeUnit.SECONDS);
        assertTrue("no event for the new list", event instanceof ESpaceEvent);
        assertEquals(eid, ((ESpaceEvent) event).getEID());

        ess.destroy();
        ess.waitFor(10, TimeUnit.SECONDS);
        ess = startESS(dir, port);
        space = connect(port);

        found = space.lookup(new Entry[] {new Comment("kept")});
        assertEquals(1, found.size());
        assertEquals(eid, ((EntryList) found.get(0)).getID());
    }
}
