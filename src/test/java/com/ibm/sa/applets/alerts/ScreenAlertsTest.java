/*
 * Shows the Alerts zapplet in a frame laid out like the console's view, adds incidents to the
 * served eSpace under the Network node, and polls the zapplet's list until it shows the expected
 * lines. Zapplets.hmcs loads settings as system properties, so the class copies the properties
 * first and restores them at the end. The gateway runs for the whole class, while each test's
 * windows are disposed after it. Components are found through the "impl" client property, which
 * names the bean property they show. Incidents carry fixed timestamps, so the expected "time (id)
 * description" lines can be built in advance.
 */
package com.ibm.sa.applets.alerts;

import static org.junit.Assert.assertEquals;

import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.apps.Gateway;
import com.ibm.ecf.apps.Screens;
import com.ibm.ecf.entry.InternalErr;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.jx.JxBasicComponent;
import com.ibm.ecf.jx.JxLabel;
import com.ibm.ecf.jx.JxSubview;
import com.ibm.ecf.jx.JxTree;
import com.ibm.ecf.jx.JxView;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.applets.Zapplets;
import com.ibm.sa.entry.Err;
import com.ibm.sa.entry.PMR;
import com.ibm.sa.entry.PMRStatusEnum;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Alerts zapplet (Public folder) lists the PMR, Err and InternalErr incidents as
 * they are added to the eSpace (an RMI callback into the console), newest first, each
 * as "time (id) description"; its check boxes leave out the kinds to ignore, its limit
 * bounds the list and Reset empties it.
 */
public class ScreenAlertsTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static Gateway gw;
    private static ESpace space;
    private static Properties saved;
    private static EID network;

    @BeforeClass
    public static void serve() throws Exception {
        gw = new Gateway(tmp.getRoot());
        // The copy is taken before hmcs loads the console settings, so stop() can put back the
        // properties as they were.
        saved = (Properties) System.getProperties().clone(); // the settings the console loads go after the class
        space = Zapplets.hmcs(gw);
        // Every incident the tests add is given this network as its parent.
        network = ((EntryList) space.lookup(new Entry[] {new Network("Network")}).get(0)).getID();
    }

    @AfterClass
    public static void stop() throws Exception {
        System.setProperties(saved);
        gw.stopAll();
    }

    @After
    public void closeAll() throws Exception {
        for (Window w : Window.getWindows()) SwingUtilities.invokeAndWait(w::dispose);
    }

    /** Opens the zapplet and shows it as ZAC does when its node is selected. */
    private static Zapplet show() throws Exception {
        Zapplet z = Zapplets.open(space, "Alerts");
        z.setTree(new JxTree("saui", "saui"));
        z.setValue(z.getBean());
        z.setName("Alerts");
        // Tree, value and name are set and update() is called before the view is built on the
        // event thread.
        z.update();
        SwingUtilities.invokeAndWait(() -> {
            // ZAC's view: the zapplet's subview above the status line
            JxView view = new JxView();
            view.add(new JxSubview("actions", z, true).impl(), BorderLayout.CENTER);
            JPanel status = new JPanel();
            status.setName("_status_");
            status.add(new JxLabel.JxStatusLabel());
            view.add(status, BorderLayout.SOUTH);
            JFrame f = new JFrame("zac");
            f.getContentPane().add(view);
            f.setSize(600, 400);
            f.setVisible(true);
        });
        return z;
    }

    /**
     * Builds the expected time part of each listed line, with a four-digit year and a 24-hour
     * clock.
     */
    private static final SimpleDateFormat TS = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

    /** The component of a bean property. */
    private static <T extends JComponent> T field(Class<T> type, String property) throws Exception {
        // Matches a component whose "impl" client property is a JxBasicComponent whose name is the
        // bean property.
        return Screens.find(type, x -> x.getClientProperty("impl") instanceof JxBasicComponent
            && property.equals(((JxBasicComponent) x.getClientProperty("impl")).getName()));
    }

    /** Ticks a check box of the zapplet, as a click does. */
    private static void tick(String property) throws Exception {
        JCheckBox b = field(JCheckBox.class, property);
        SwingUtilities.invokeAndWait(() -> b.setSelected(true));
    }

    /** The alerts listed. */
    private static List<String> listed() throws Exception {
        JList list = Screens.find(JList.class, x -> true);
        List<String> names = new ArrayList<>();
        // Each element is turned into its display string, so the tests can compare the list with
        // the expected lines.
        for (int j = 0; j < list.getModel().getSize(); j++) names.add(String.valueOf(list.getModel().getElementAt(j)));
        return names;
    }

    /** The alerts listed, once they are those expected (waiting up to 30 s). */
    private static List<String> alerts(String... expected) throws Exception {
        // Polls up to 300 times, 100 ms apart, until the list equals the expected one, then
        // returns whatever the list holds. On a timeout the assertion then shows the actual list.
        for (int i = 0; i < 300 && !listed().equals(Arrays.asList(expected)); i++) Thread.sleep(100);
        return listed();
    }

    /** Adds an incident to the eSpace, as the monitors do. */
    private static void add(Entry incident) throws Exception {
        // Each incident becomes a child of the Network node, which is where the zapplet is
        // expected to see it.
        space.add(new Entry[] {incident, new ParentContext(network)});
    }

    private static PMR pmr(Date ts, String id, String desc, PMRStatusEnum status) {
        // The same time fills both date fields of the PMR.
        return new PMR(ts, "sysplanar0", desc, status, id, "m1", "", "", "", ts, 0, "H", "7040", "10ABCDE", "61D");
    }

    private static Date at(int second) {
        // Whole seconds are added to one fixed base, so at(1) and at(2) are one second apart and
        // format to different lines.
        return new Date(1798761600000L + second * 1000L);
    }

    private static String shown(Date ts, String id, String desc) {
        // For example, shown(at(3), "17", "Bean failed") gives at(3) formatted, then " (17) Bean
        // failed".
        return TS.format(ts) + " (" + id + ") " + desc;
    }

    @Test
    public void listsEachNewIncidentNewestFirst() throws Exception {
        show();
        String[] shown = {shown(at(1), "B1810001", "Fan failed"), shown(at(2), "0502", "Disk error"),
            shown(at(3), "17", "Bean failed")};
        // Each incident is checked before the next is added, so its place at the top shows it was
        // the newest to arrive.
        add(pmr(at(1), "B1810001", "Fan failed", PMRStatusEnum.PENDING));
        assertEquals(Arrays.asList(shown[0]), alerts(shown[0]));
        add(new Err(at(2), "hdisk0", "disk", "Disk error", "H", "PERM", "0502", "DISK_ERR"));
        assertEquals(Arrays.asList(shown[1], shown[0]), alerts(shown[1], shown[0]));
        add(new InternalErr(at(3), "ODS", "Bean failed", "S", "17"));
        assertEquals(Arrays.asList(shown[2], shown[1], shown[0]), alerts(shown[2], shown[1], shown[0]));
    }

    @Test
    public void leavesOutTheKindsTicked() throws Exception {
        show();
        // These three ticks must drop the pending PMR, the Err and the InternalErr, while the
        // opened PMR at second 14 still shows.
        tick("pendingIgnored");
        tick("cautionsIgnored");
        tick("internalErrorsIgnored");
        add(pmr(at(11), "B1810011", "Fan failed", PMRStatusEnum.PENDING));
        add(new Err(at(12), "hdisk0", "disk", "Disk error", "H", "PERM", "0502", "DISK_ERR"));
        add(new InternalErr(at(13), "ODS", "Bean failed", "S", "17"));
        add(pmr(at(14), "B1810014", "Fan replaced", PMRStatusEnum.OPENED));
        String opened = shown(at(14), "B1810014", "Fan replaced");
        assertEquals(Arrays.asList(opened), alerts(opened));
        // Waiting a second and checking again shows that no ignored incident arrives late.
        Thread.sleep(1000);
        assertEquals(Arrays.asList(opened), alerts(opened));
    }

    @Test
    public void keepsTheLimitOfNewestAlertsAndResetEmptiesTheList() throws Exception {
        Zapplet z = show();
        JTextField limit = field(JTextField.class, "limit");
        Screens.type(limit, "2");
        // The limit is typed and then the field's focus-lost listeners are called by hand, as
        // leaving the field would, so the value 2 takes effect.
        SwingUtilities.invokeAndWait(() -> {
            for (FocusListener l : limit.getFocusListeners()) l.focusLost(new FocusEvent(limit, FocusEvent.FOCUS_LOST));
        });
        String[] shown = new String[4];
        for (int i = 1; i <= 3; i++) {
            shown[i] = shown(at(20 + i), String.valueOf(i), "Bean failed " + i);
            add(new InternalErr(at(20 + i), "ODS", "Bean failed " + i, "S", String.valueOf(i)));
            // Each alert is waited for before the next is added, so they arrive in order. With the
            // limit at 2, the third alert pushes out the first.
            for (int w = 0; w < 300 && !listed().contains(shown[i]); w++) Thread.sleep(100);
        }
        assertEquals(Arrays.asList(shown[3], shown[2]), alerts(shown[3], shown[2]));

        Thread t = new Thread(() -> Zapplets.press(z, "reset"));
        t.start();
        // Reset is pressed on its own thread and joined for up to 30 s, so the test thread never
        // waits longer than that on it. The list must then be empty.
        t.join(30000);
        assertEquals(Arrays.asList(), alerts());
    }
}
