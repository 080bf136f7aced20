package com.ibm.sa.apps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.ecf.apps.Gateway;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.entry.Folder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * HMC upgrade: SABackup names the files to save (the database exported to /tmp/sagent_upgrade.xml, the settings), the
 * upgrade framework (this test) archives them, and SARestore restores the archive through HSCDoCmd (stand-in: tar in
 * the sandbox /var/svcagent/hscsandbox), stops the gateway (stopproc), completes the database and runs the package's
 * install scripts (stand-ins that log to install.log).
 */
public class BackupRestoreTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static final File PROPERTIES = new File("/var/svcagent/properties");
    private final Map<File, byte[]> saved = new HashMap<>();
    private Gateway gw;

    private void keep(File f) throws Exception {
        saved.put(f, f.exists() ? Files.readAllBytes(f.toPath()) : null);
    }

    @After
    public void restore() throws Exception {
        for (Map.Entry<File, byte[]> e : saved.entrySet()) {
            if (e.getValue() == null) e.getKey().delete();
            else Files.write(e.getKey().toPath(), e.getValue());
        }
        if (gw != null) gw.stopAll();
    }

    @Test
    public void backupIsRestoredFromItsArchive() throws Exception {
        gw = new Gateway(tmp.getRoot());
        gw.consoles();
        keep(PROPERTIES);
        keep(new File("/var/svcagent/locks/lock.ess"));
        keep(new File("/var/svcagent/locks/lock.ods"));
        Files.write(PROPERTIES.toPath(), (new String(Files.readAllBytes(gw.config.toPath())) + "pkgtype=server\n").getBytes());
        new File("/var/svcagent/locks").mkdirs();
        Files.write(new File("/var/svcagent/locks/lock.ess").toPath(), (gw.ess.pid() + "\n").getBytes());
        new File("/var/svcagent/locks/lock.ods").delete();

        List<String> files = Arrays.asList(new SABackup().getSaveupgradeObjects()[0].getSaveupgradeList());
        assertTrue(files.toString(), files.contains("/tmp/sagent_upgrade.xml") && files.contains(PROPERTIES.getPath()));
        File archive = new File(tmp.getRoot(), "upgrade.tar");
        List<String> tar = new ArrayList<>(Arrays.asList("tar", "-cPf", archive.getPath()));
        tar.addAll(files);
        new ProcessBuilder(tar).inheritIO().start().waitFor();

        gw.run("com.ibm.hsc.websm.launch.hscmgt.HSCTarFile", archive.getPath()); // lists the archive, restores it
        assertTrue(gw.output("HSCTarFile"), gw.output("HSCTarFile").contains("Number of entries in " + archive + " is " + files.size()));
        new File("/var/svcagent/hscsandbox" + PROPERTIES).delete(); // SARestore restores it again

        File log = new File("/var/svcagent/logs/install.log");
        int lines = log.exists() ? Files.readAllLines(log.toPath()).size() : 0;
        new SARestore(archive.getPath());
        // the saved files in the sandbox, the gateway stopped, the install scripts run
        assertArrayEquals(Files.readAllBytes(PROPERTIES.toPath()),
            Files.readAllBytes(new File("/var/svcagent/hscsandbox" + PROPERTIES).toPath()));
        assertTrue(new File("/var/svcagent/hscsandbox/tmp/sagent_upgrade.xml").length() > 0);
        assertFalse(gw.ess.isAlive());
        List<String> run = Files.readAllLines(log.toPath());
        assertTrue(run.toString(), run.get(lines).contains("svcagent.pre_i") && run.get(lines + 1).contains("svcagent.post_1"));
        // the database works: ESS serves it again
        gw.ess = gw.start("com.ibm.ecf.apps.ESS");
        ESpace space = gw.connect();
        assertFalse(space.lookup(new Entry[] {new Folder("Installer")}).isEmpty());
    }
}
