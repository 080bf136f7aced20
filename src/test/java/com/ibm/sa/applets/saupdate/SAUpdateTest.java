package com.ibm.sa.applets.saupdate;

import static org.junit.Assert.assertEquals;

import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.apps.Gateway;
import com.ibm.ecf.apps.Screens;
import com.ibm.ecf.entry.ECFService;
import com.ibm.ecf.entry.ECFServiceCmd;
import com.ibm.ecf.entry.ECFServiceSignal;
import com.ibm.ecf.entry.EIDEntry;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.jx.JxTree;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.applets.Zapplets;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.standard.StandardTemplate;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * SA Update from its Tools entry: the update is queued for the next call under
 * Network("Changed") (once), or asked for now with the call controller's test signal.
 */
public class SAUpdateTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static Gateway gw;
    private static ESpace space;
    private static final java.util.Properties saved = (java.util.Properties) System.getProperties().clone();

    @BeforeClass
    public static void serve() throws Exception {
        gw = new Gateway(tmp.getRoot());
        space = Zapplets.consoles(gw); // the settings loaded as when the console starts
    }

    @AfterClass
    public static void stop() throws Exception {
        gw.stopAll();
        System.setProperties(saved); // the settings loaded for this gateway go with it
    }

    @After
    public void closeAll() throws Exception {
        for (Window w : Window.getWindows()) SwingUtilities.invokeAndWait(w::dispose);
    }

    /** Shows the zapplet as ZAC does when its tree node is selected. */
    private static JFrame show(Zapplet z, String name) throws Exception {
        JFrame[] f = new JFrame[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                z.setTree(new JxTree("saui", "saui"));
                z.setValue(z.getBean());
                z.setName(name);
                z.update();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            f[0] = new JFrame(name);
            f[0].getContentPane().add(z.getCustomEditor()); // with the status line, as in ZAC
            f[0].setSize(500, 300);
            f[0].setVisible(true);
        });
        return f[0];
    }

    /** Presses a button of the zapplet on another thread and answers the message it shows. */
    private static void pressAndAnswer(Zapplet z, String command, String message) throws Exception {
        Thread t = new Thread(() -> Zapplets.press(z, command));
        t.start();
        JDialog d = Screens.find(JDialog.class, x -> Screens.in(x).stream().anyMatch(
            c -> c instanceof javax.swing.JLabel && message.equals(((javax.swing.JLabel) c).getText())));
        Screens.click(d, "OK");
        t.join(30000);
    }

    private static List changed() throws Exception {
        EntryList net = (EntryList) space.lookup(new Entry[] {new Network("Changed")}).get(0);
        return space.lookup(new Entry[] {new ParentContext(net.getID()), new EIDEntry("SAUpdate", null)});
    }

    @Test
    public void queuesTheUpdateForTheNextCallOnceAndAsksForACallNow() throws Exception {
        Zapplet z = Zapplets.open(space, "SA Update");
        show(z, "SA Update");
        List<String> buttons = new ArrayList<>();
        for (java.awt.Component c : Screens.in(z.impl())) {
            if (c instanceof JButton && c.isShowing()) buttons.add(((JButton) c).getText());
        }
        // getSAUpdateImmedialely_info names no property, yet the second button keeps its label and its place
        assertEquals(java.util.Arrays.asList("SAUpdate", "SAUpdate Immediately"), buttons);

        pressAndAnswer(z, "SAUpdate", com.ibm.sa.i18n.I18N.getString("saupdate.request"));
        List queued = changed();
        assertEquals(1, queued.size());
        EntryList item = (EntryList) queued.get(0);
        EntryList node = (EntryList) space.lookup(new Entry[] {new NodeInfo()}).get(0);
        EntryList template = (EntryList) space.lookup(new Entry[] {new StandardTemplate(), new ParentContext(node.getID())}).get(0);
        assertEquals(template.getID(), ((EIDEntry) item.get(item.indexOf(new EIDEntry()))).e);

        pressAndAnswer(z, "SAUpdateImmediately", com.ibm.sa.i18n.I18N.getString("calllog.check"));
        assertEquals(1, changed().size());
        assertEquals(1, space.lookup(new Entry[] {new ECFServiceSignal(ECFService.CALLCTRL, ECFServiceCmd.TEST, null)}).size());
    }
}
