package com.ibm.sa.applets.manual;

import static org.junit.Assert.assertTrue;

import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.apps.Gateway;
import com.ibm.ecf.apps.Screens;
import com.ibm.ecf.espace.ESpace;
import com.ibm.sa.applets.Zapplets;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Manual Install puts the client on a node over rsh and rcp (Debian's in.rshd under inetd on this machine, which
 * plays the node; its installp is the stand-in of stubs/aix, which records the call) and takes it off again.
 */
public class ManualInstallTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static final File LOG = new File("/var/svcagent/logs/installp.log");
    private static Gateway gw;
    private static String host;
    private static ESpace space;

    @BeforeClass
    public static void serve() throws Exception {
        gw = new Gateway(tmp.getRoot());
        space = Zapplets.consoles(gw);
        host = InetAddress.getLocalHost().getHostName();
    }

    @AfterClass
    public static void stop() throws Exception {
        for (java.awt.Window w : java.awt.Window.getWindows()) SwingUtilities.invokeAndWait(w::dispose);
        gw.stopAll();
    }

    /** The installp calls recorded since the given count, once there is one more. */
    private static String next(int before) throws Exception {
        for (int i = 0; i < 120; i++, Thread.sleep(500)) {
            if (LOG.exists() && Files.readAllLines(LOG.toPath()).size() > before) return Files.readAllLines(LOG.toPath()).get(before);
        }
        return "";
    }

    private static int count() throws Exception {
        return LOG.exists() ? Files.readAllLines(LOG.toPath()).size() : 0;
    }

    @Test
    public void installsTheClientOnANodeAndRemovesIt() throws Exception {
        new File("/tmp/svcagent/svcagent.installp").delete();
        Zapplet z = Zapplets.show(space, "Manual Install", "saui");
        Screens.type(Screens.find(JTextField.class, f -> f.isShowing()), host);
        int before = count();
        Zapplets.pressLater(z, "install");
        String call = next(before);
        // the package copied by rcp and installed with the node and its gateway exported
        assertTrue(call, call.contains("installp -aFcXd /tmp/svcagent svcagent host=" + host + " gateway=" + host));
        assertTrue(Arrays.equals(Files.readAllBytes(new File("/usr/svcagent/lib/client.installp").toPath()),
            Files.readAllBytes(new File("/tmp/svcagent/svcagent.installp").toPath())));
        Zapplets.pressLater(z, "unInstall");
        call = next(before + 1);
        assertTrue(call, call.contains("installp -u svcagent"));
    }
}
