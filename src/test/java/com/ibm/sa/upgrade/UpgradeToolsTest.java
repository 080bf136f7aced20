/*
 * Fills one source database with Databases.setUp, dumps it to the fixed /tmp file with dumpESpace,
 * and loads the dump into fresh databases with readDump and XmlImport, checking each with
 * Databases.assertGivenBack. Each test deletes the dump before dumping, so a stale file cannot
 * make it pass. The file lock is held from serve to stop.
 */
package com.ibm.sa.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.ecf.apps.Gateway;
import com.ibm.ecf.espace.ESpace;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The upgrade tools, each run as its own program with the settings file: dumpESpace upgrade writes
 * the database to /tmp/sagent_upgrade.xml; readDump FILE and XmlImport FILE load it into a fresh
 * database (FillESpace + SAConfigure) and give back the machines and the settings.
 * /tmp/sagent_upgrade.xml is a fixed path: a lock beside it keeps two runs of this class apart, and
 * the file is removed at the end.
 */
public class UpgradeToolsTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A fixed path shared by any run of this class on the machine.
     */
    static final File DUMP = new File("/tmp/sagent_upgrade.xml");
    private static RandomAccessFile lockFile;
    private static FileLock lock;
    private static Gateway source;

    @BeforeClass
    public static void serve() throws Exception {
        lockFile = new RandomAccessFile("/tmp/sagent_upgrade.xml.lock", "rw");
        // lock() blocks until no other process holds the lock, so a second run waits here.
        lock = lockFile.getChannel().lock();
        source = Databases.serveFresh(tmp.newFolder("source"));
        // The source is filled once; both tests dump the same content.
        Databases.setUp(source.connect());
    }

    @AfterClass
    public static void stop() throws Exception {
        // The finally releases the lock and closes its file even when stopping or deleting fails.
        try {
            if (source != null) source.stopAll();
            DUMP.delete();
        } finally {
            lock.release();
            lockFile.close();
        }
    }

    @Test
    public void dumpThenReadDumpOrXmlImportGivesBackMachinesAndSettings() throws Exception {
        DUMP.delete();
        assertEquals(source.output("dumpESpace"), 0, source.run("com.ibm.sa.upgrade.export.dumpESpace", "upgrade"));
        // The dump must be readable and writable by its owner only.
        assertEquals("rw-------", PosixFilePermissions.toString(Files.getPosixFilePermissions(DUMP.toPath())));
        String xml = new String(Files.readAllBytes(DUMP.toPath()), "UTF-8");
        assertTrue(xml.contains("<SaAccess>"));
        assertFalse("the enrolment password is stored encrypted", xml.contains("enroll-secret"));

        // Each tool loads into its own fresh database in a folder named after it and is stopped in
        // finally.
        for (String tool : new String[] {"com.ibm.sa.upgrade.imp.readDump", "com.ibm.sa.upgrade.imp.XmlImport"}) {
            Gateway fresh = Databases.serveFresh(tmp.newFolder(tool));
            try {
                ESpace target = fresh.connect();
                // Exit code 0 is required; the tool's output is the failure message.
                assertEquals(fresh.output(tool), 0, fresh.run(tool, DUMP.getPath()));
                Databases.assertGivenBack(target);
            } finally {
                fresh.stopAll();
            }
        }
    }

    @Test
    public void xmlImportSkipsAnEntryOfAClassThisVersionLacks() throws Exception {
        DUMP.delete();
        assertEquals(source.output("dumpESpace"), 0, source.run("com.ibm.sa.upgrade.export.dumpESpace", "upgrade"));
        String xml = new String(Files.readAllBytes(DUMP.toPath()), "UTF-8");
        // An entry of a class that is not on the class path, with a nested entry, inserted before
        // the first "</Node>"; the replacement puts "</Node>" back after it.
        String gone = "<Entry class=\"com.ibm.sa.entry.Gone\"><Field name=\"x\">1</Field>"
                + "<Entry class=\"com.ibm.sa.entry.Gone\" name=\"y\"></Entry></Entry>\n</Node>";
        File dump = tmp.newFile("gone.xml");
        Files.write(dump.toPath(), xml.replaceFirst("</Node>", gone).getBytes("UTF-8"));
        Gateway fresh = Databases.serveFresh(tmp.newFolder("gone"));
        try {
            ESpace target = fresh.connect();
            // The exit code is not checked; only the rest of the database must come back.
            fresh.run("com.ibm.sa.upgrade.imp.XmlImport", dump.getPath());
            Databases.assertGivenBack(target);
        } finally {
            fresh.stopAll();
        }
    }
}
