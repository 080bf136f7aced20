package com.ibm.sa.websm.svagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.ecf.apps.Gateway;
import com.ibm.ecf.apps.Screens;
import com.ibm.websm.console.WConsole;
import com.ibm.websm.console.WWorkingDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Service Agent plug-in in the WebSM console (its stand-in, stubs/java/com/ibm/websm): the overview shows the
 * gateway's configuration and status (checkStatus), its tasks run the product's control scripts (installed from
 * src/main/resources/bin) against this test's own database: start and stop the gateway, display the status, start and
 * stop the SA UI, make the Windows client's configuration, and change the configuration in its dialog.
 */
public class ServiceAgentPluginTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static final File PROPERTIES = new File("/var/svcagent/properties");
    private static final Map<File, byte[]> saved = new HashMap<>();
    private static Gateway gw;
    private static WConsole console;

    /** Keeps a file of the product's folders to put back after the test. */
    private static void keep(File f) throws Exception {
        saved.put(f, f.exists() ? Files.readAllBytes(f.toPath()) : null);
    }

    @BeforeClass
    public static void load() throws Exception {
        gw = new Gateway(tmp.getRoot());
        if (gw.run("com.ibm.ecf.apps.FillESpace") != 0 || gw.run("com.ibm.ecf.apps.SAConfigure") != 0) throw new AssertionError();
        for (String f : new String[] {"locks/lock.ess", "locks/lock.ods", "locks/lock.saui", "nt/saclient.cfg"}) keep(new File("/var/svcagent", f));
        keep(PROPERTIES);
        // the product's settings: this test's database, and where the product's classes are
        String settings = new String(Files.readAllBytes(gw.config.toPath())) + "sa.classpath=" + System.getProperty("java.class.path")
            + "\nsa.policy=" + new File("target/classes/svcagent.policy").getAbsolutePath() + "\n";
        Files.write(PROPERTIES.toPath(), settings.getBytes());
        for (String f : new String[] {"locks/lock.ess", "locks/lock.ods", "locks/lock.saui"}) new File("/var/svcagent", f).delete();
        console = WConsole.getConsole();
        try {
            console.load(ServiceAgent.class.getName());
        } catch (Throwable t) {
            throw new AssertionError(t);
        }
    }

    @AfterClass
    public static void restore() throws Exception {
        new ProcessBuilder("/usr/svcagent/bin/stopadvancedui").start().waitFor();
        new ProcessBuilder("/usr/svcagent/bin/stopproc").start().waitFor();
        for (Map.Entry<File, byte[]> e : saved.entrySet()) {
            if (e.getValue() == null) e.getKey().delete();
            else Files.write(e.getKey().toPath(), e.getValue());
        }
        for (java.awt.Window w : java.awt.Window.getWindows()) w.dispose();
        gw.stopAll();
    }

    /** Fires a task and waits for the end of its command; returns what the working dialog shows. */
    private static String fire(String task) throws Exception {
        WWorkingDialog d = console.fire(task);
        for (int i = 0; i < 100 && d.getRC() == Integer.MIN_VALUE; i++) Thread.sleep(100);
        assertEquals(d.getText(), 0, d.getRC());
        Thread.sleep(300);
        return d.getText();
    }

    private static String status() throws Exception {
        return String.valueOf(console.getValues().get("overviewSAStatus_PROP"));
    }

    @Test
    public void overviewAndTasksRunTheGateway() throws Exception {
        assertEquals("server", console.getValues().get("overviewConfig_PROP"));
        assertTrue(status(), status().contains(ServiceAgent.getString("SA_ESS_NOT_RUNNING")));

        fire("startGateway_ACTION");
        gw.connect(); // ESS serves this test's database
        for (int i = 0; i < 60 && !fire("dispSAStatus_ACTION").contains("ODS=ON"); i++) Thread.sleep(500);
        assertTrue(status(), status().contains(ServiceAgent.getString("SA_ESS_RUNNING")));
        assertTrue(status(), status().contains(ServiceAgent.getString("SA_ODS_RUNNING")));

        fire("startSAUI_ACTION");
        assertTrue(fire("dispSAStatus_ACTION").contains("SAUI=ON"));
        fire("stopAdvanced_ACTION");
        assertTrue(fire("dispSAStatus_ACTION").contains("SAUI=OFF"));

        fire("installnt_ACTION");
        assertTrue(new File("/var/svcagent/nt/saclient.cfg").exists());

        fire("stopGateway_ACTION");
        assertTrue(status(), status().contains(ServiceAgent.getString("SA_ESS_NOT_RUNNING")));
        assertTrue(status(), status().contains(ServiceAgent.getString("SA_ODS_NOT_RUNNING")));
    }

    /** startproc runs the gateway as a service: an ODS ended by ods -abort is started again; a stop lasts. */
    @Test
    public void abortedOdsIsStartedAgainAndAStopLasts() throws Exception {
        fire("startGateway_ACTION");
        java.nio.file.Path lock = new File("/var/svcagent/locks/lock.ods").toPath();
        String ods = new String(Files.readAllBytes(lock));
        new ProcessBuilder("/usr/svcagent/bin/ods", "-abort").start().waitFor();
        for (int i = 0; i < 60 && (ods.equals(new String(Files.readAllBytes(lock)))
            || !fire("dispSAStatus_ACTION").contains("ODS=ON")); i++) Thread.sleep(500);
        assertTrue(fire("dispSAStatus_ACTION").contains("ODS=ON") && !ods.equals(new String(Files.readAllBytes(lock))));
        fire("stopGateway_ACTION");
        Thread.sleep(8000); // longer than the loops' pause
        String status = fire("dispSAStatus_ACTION");
        assertTrue(status, status.contains("ESS=OFF") && status.contains("ODS=OFF"));
    }

    @Test
    public void configurationDialogRefusesWrongValuesAndRecordsRightOnes() throws Exception {
        String title = ServiceAgent.getString("SA_CHANGE_CONFIG");
        new Thread(() -> console.fire(title)).start();
        JDialog d = Screens.find(JDialog.class, x -> title.equals(x.getTitle()));
        List<JTextField> fields = new ArrayList<>();
        for (java.awt.Component c : Screens.in(d)) if (c instanceof JTextField) fields.add((JTextField) c);
        JTextField primary = fields.get(0); // gateway 1, 2, 3, client host
        Screens.type(primary, "");
        Screens.click(d, "OK");
        Thread.sleep(500);
        assertTrue("an empty gateway is refused", d.isShowing());
        Screens.type(primary, "bad!host");
        Screens.click(d, "OK");
        Thread.sleep(1500);
        assertTrue("a wrong host name is refused", d.isShowing());
        assertTrue(!new String(Files.readAllBytes(PROPERTIES.toPath())).contains("bad!host"));
        Screens.type(primary, "gw1.example.com");
        Screens.click(d, "OK");
        for (int i = 0; i < 50 && d.isShowing(); i++) Thread.sleep(100);
        String written = new String(Files.readAllBytes(PROPERTIES.toPath()));
        assertTrue(written, written.contains("server1=gw1.example.com") && written.contains("pkgtype=server")); // no change asked
        assertEquals("gw1.example.com", console.getValues().get("overviewServername_PROP"));
    }

    /** The plug-in's bundle prints the text of a key (the console's scripts ask it for their messages). */
    @Test
    public void bundlePrintsTheTextOfAKey() throws Exception {
        gw.run("com.ibm.sa.websm.bundles.SVAgentBundle", "SA_STATUS");
        assertEquals(ServiceAgent.getString("SA_STATUS"), gw.output("SVAgentBundle").trim());
    }
}
