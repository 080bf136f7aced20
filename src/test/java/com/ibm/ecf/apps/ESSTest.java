/*
 * Starts the ESS program as a separate JVM through Gateway and talks to it over RMI as a remote
 * client. The first test registers a notification, adds an entry list, finds it by template and
 * receives the event. It then restarts ESS to check the list is read back from the file eSpace.
 * The second test lowers the cache setting and checks that the image file is rewritten after three
 * large additions.
 */
package com.ibm.ecf.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceEvent;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.espace.RemoteEventListenerTieImpl;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lease.Lease;
import com.ibm.ecf.komo.lookup.entry.Comment;
import com.ibm.ecf.komo.lookup.entry.Name;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.List;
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

    private Gateway gw;

    @After
    public void stop() throws Exception {
        // gw stays null if a test failed before creating it; stopAll stops every process started,
        // including the restarted ESS that no variable holds.
        if (gw != null) gw.stopAll();
    }

    @Test
    public void remoteClientAddsFindsIsNotifiedAndDataSurvivesRestart() throws Exception {
        gw = new Gateway(tmp.getRoot());
        Process ess = gw.start("com.ibm.ecf.apps.ESS");
        ESpace space = gw.connect();

        BlockingQueue<Object> events = new LinkedBlockingQueue<>();
        // Registered before the add, so the event for the new list cannot be missed; it is queued
        // to be polled later.
        space.notify(new Entry[] {new Name("ess-test")}, ESpace.TRANSITION_NOMATCH_MATCH,
            new RemoteEventListenerTieImpl(e -> events.add(e)), null, Lease.FOREVER);

        EID eid = space.add(new Entry[] {new Name("ess-test"), new Comment("kept")});
        assertNotNull(eid);

        List found = space.lookup(new Entry[] {new Name("ess-test")});
        assertEquals(1, found.size());
        EntryList list = (EntryList) found.get(0);
        assertEquals(eid, list.getID());
        assertTrue(found.contains(eid)); // the lookup's list is searched by EID
        assertEquals("kept", ((Comment) list.get(list.indexOf(new Comment()))).comment);

        // poll gives null after 30 seconds, and null fails the instanceof check with the message.
        Object event = events.poll(30, TimeUnit.SECONDS);
        assertTrue("no event for the new list", event instanceof ESpaceEvent);
        assertEquals(eid, ((ESpaceEvent) event).getEID());

        // stop destroys the process and waits up to 10 seconds; the new ESS must then find the
        // list by its Comment with the same EID.
        gw.stop(ess);
        gw.start("com.ibm.ecf.apps.ESS");
        space = gw.connect();

        found = space.lookup(new Entry[] {new Comment("kept")});
        assertEquals(1, found.size());
        assertEquals(eid, ((EntryList) found.get(0)).getID());
    }

    @Test
    public void theImageTakesUpTheJournalOnceItsLimitIsReached() throws Exception {
        gw = new Gateway(tmp.getRoot());
        // Appended to the settings file before ESS starts, so the new ESS reads a cache limit of
        // 3.
        Files.write(gw.config.toPath(), "ecf.espace.file.cache=3\n".getBytes(), StandardOpenOption.APPEND);
        gw.start("com.ibm.ecf.apps.ESS");
        ESpace space = gw.connect();
        File img = new File(gw.dir, "saspace.img");
        // File.length gives 0 if the image does not exist yet.
        long before = img.length();
        char[] text = new char[2000];
        Arrays.fill(text, 'x');
        // Three entries of 2000 characters each reach the limit of 3; the image must then have
        // grown by more than 2000 bytes, which is checked straight after the adds.
        for (int i = 0; i < 3; i++) space.add(new Entry[] {new Comment(new String(text))});
        assertTrue("the image was not written again: " + img.length(), img.length() > before + 2000);
    }
}
