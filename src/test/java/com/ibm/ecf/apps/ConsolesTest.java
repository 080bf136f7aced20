/*
 * Runs the ZAC consoles and their launchers in this JVM against a gateway filled by FillESpace and
 * SAConfigure and served by ESS. Each test starts a console on its own thread and answers its
 * dialogs from the test thread through Screens. These dialogs are the password prompt, the
 * required-data dialog and the licence. Each test then asserts on the visible text and closes the
 * frame. Tests run in name order, so asksTheRequiredData… runs first and stores the contact data
 * that later consoles may then skip asking for.
 */
package com.ibm.ecf.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ui.ESpaceUtils;
import com.ibm.sa.entry.IBMContact;
import com.ibm.sa.entry.IBMUser;
import com.ibm.sa.security.ToolsSecurity;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The ZAC console on the database that FillESpace and SAConfigure make: each app
 * opens behind its password (a wrong one is refused), asks for the required data
 * once, and shows its tabs, tree and property sheets, help and About. ZAC runs
 * as the WebSM console starts it (ZAC(app, true)), so File>Exit closes the window
 * instead of ending the test's JVM.
 */
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
public class ConsolesTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static Gateway gw;
    private static ESpace space;

    @BeforeClass
    public static void serve() throws Exception {
        gw = new Gateway(tmp.getRoot());
        space = gw.consoles();
        ESpaceUtils.setESpace(space);
        System.setProperty("ecf.config", gw.config.getPath());
        System.setProperty("user.home", tmp.getRoot().getPath());
        // Adds a user whose stored password is the MD5 hash of "ce-secret", the password that the
        // default, sa, sd and ceui apps are opened with below.
        space.add(new Entry[] {new IBMUser("Carl", "E", "Engineer", "ce@example.com", ToolsSecurity.getMD5("ce-secret"))});
    }

    @AfterClass
    public static void stop() throws Exception {
        gw.stopAll();
    }

    /** Starts ZAC for an app on its own thread; returns once the password is accepted. */
    private ZAC open(String app, String password) throws Exception {
        // The ZAC is created on another thread, so an AtomicReference carries it back; it is still
        // null if the constructor failed, which the assertNotNull below reports.
        AtomicReference<ZAC> zac = new AtomicReference<>();
        Thread t = new Thread(() -> {
            ZAC z = new ZAC(app, true);
            zac.set(z);
            z.show();
        });
        t.start();
        // With a password, a wrong one is tried first and must bring up "Access Denied". The real
        // password is then typed into the field found in the first prompt, which assumes the
        // prompt shown again is the same dialog.
        if (password != null) {
            JDialog ask = Screens.find(JDialog.class, d -> "Service Agent Password".equals(d.getTitle()));
            JPasswordField field = Screens.find(ask, JPasswordField.class, f -> true);
            Screens.type(field, "wrong");
            Screens.click(ask, "OK");
            JDialog denied = Screens.find(JDialog.class, d -> "Access Denied".equals(d.getTitle()));
            Screens.click(denied, "OK");
            ask = Screens.find(JDialog.class, d -> "Service Agent Password".equals(d.getTitle()));
            Screens.type(field, password);
            Screens.click(ask, "OK");
        }
        // Waits up to 60 seconds for show() to return.
        t.join(60000);
        assertNotNull(app + " did not open", zac.get());
        return zac.get();
    }

    /** Answers the password dialog. */
    static void login(String password) throws Exception {
        JDialog ask = Screens.find(JDialog.class, d -> "Service Agent Password".equals(d.getTitle()));
        Screens.type(Screens.find(ask, JPasswordField.class, f -> true), password);
        Screens.click(ask, "OK");
    }

    private static JFrame frame() throws Exception {
        // The console frame is told apart from other frames by its menu bar.
        return Screens.find(JFrame.class, f -> f.getJMenuBar() != null);
    }

    /**
     * Only the root and its direct children are listed; for example, a root "SA" with children
     * "Tools" and "Logs" gives [SA, Tools, Logs].
     */
    private static List<String> treeNodes() throws Exception {
        JTree tree = Screens.find(JTree.class, t -> t.getRowCount() > 0);
        List<String> names = new ArrayList<>();
        TreeModel m = tree.getModel();
        Object root = m.getRoot();
        names.add(String.valueOf(root));
        for (int i = 0; i < m.getChildCount(root); i++) names.add(String.valueOf(m.getChild(root, i)));
        return names;
    }

    private static void menu(JFrame frame, String item) throws Exception {
        for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
            JMenu m = frame.getJMenuBar().getMenu(i);
            for (Component c : m.getMenuComponents()) {
                if (c instanceof JMenuItem && item.equals(((JMenuItem) c).getText())) {
                    // Clicked with invokeLater so the test thread does not wait, because an item
                    // such as About may open a modal dialog; the first item with matching text in
                    // any menu wins.
                    SwingUtilities.invokeLater(((JMenuItem) c)::doClick);
                    return;
                }
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    /** Waits while the console's progress dialog shows (a user's clicks wait for it; ZAC.setValue ignores one). */
    private static void loaded(JFrame frame) throws Exception {
        // The empty invokeAndWait lets events already queued run first, so a progress dialog has
        // been shown before the polling starts. The loop then waits up to 100 × 100 ms = 10 s and
        // does not fail if windows still show.
        SwingUtilities.invokeAndWait(() -> { });
        for (int i = 0; i < 100 && java.util.Arrays.stream(frame.getOwnedWindows()).anyMatch(Window::isShowing); i++) Thread.sleep(100);
    }

    private static void close(JFrame frame) throws Exception {
        loaded(frame);
        menu(frame, "Exit");
        // Polls for up to 10 seconds for the frame to hide before asserting it has closed.
        for (int i = 0; i < 100 && frame.isShowing(); i++) Thread.sleep(100);
        assertTrue(!frame.isShowing());
    }

    @org.junit.After
    public void closeAll() throws Exception {
        for (Window w : Window.getWindows()) SwingUtilities.invokeAndWait(w::dispose);
    }

    @Test
    public void asksTheRequiredDataOnceThenSauiBrowsesWithHelpAndAbout() throws Exception {
        // open() blocks in its join until ZAC returns, but ZAC first waits for the required-data
        // dialog, so open runs on a further thread while this thread fills that dialog.
        Thread t = new Thread(() -> {
            try {
                open("saui", "password");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        t.start();
        // the required-data dialog (GetBasic) comes while the contact is empty
        fillRequiredData();
        t.join(60000);

        JFrame frame = frame();
        assertTrue(Screens.showsText("Browse"));
        // treeNodes() is called twice: once for the failure message and once for the check.
        assertTrue(treeNodes().toString(), treeNodes().contains("Tools"));
        // table views are headed from the beans' label bundles (CallLog's headers follow its transformer's row)
        assertEquals(java.util.Arrays.asList("Host", "Start"), java.util.Arrays.asList(new com.ibm.sa.entry.PMRTableBean()
            .getColumnIdentifiers()[0], new com.ibm.sa.entry.CallLogTableBean().getColumnIdentifiers()[0]));
        EntryList contact = (EntryList) space.lookup(new Entry[] {new IBMContact()}).get(0);
        // The contact name must be the one that fillRequiredData typed, which shows the dialog
        // stored its data.
        assertEquals("Jane Admin", ((IBMContact) contact.get(contact.indexOf(new IBMContact()))).name);

        menu(frame, "Show Help");
        // The help window is any other showing Swing window, excluding dialogs with an empty
        // title.
        Screens.find(Window.class, w -> w != frame && w.isShowing() && w instanceof javax.swing.RootPaneContainer
            && !(w instanceof JDialog && ((JDialog) w).getTitle().isEmpty()));
        menu(frame, "About");
        close(frame);
    }

    @Test
    public void installerShowsItsStepsAndMachinesContinuesToTheNext() throws Exception {
        open("inst", "password");
        JFrame frame = frame();
        // The last step looked for is this machine's own host name.
        for (String step : new String[] {"Network", "Dialer", "Machines", java.net.InetAddress.getLocalHost().getHostName()}) {
            assertTrue(Screens.texts().toString(), Screens.showsText(step));
        }
        // the Machines step's continue goes on to the step after it, the connection manager
        // pressed on the event thread, as a click is, once the first step has loaded
        loaded(frame);
        com.ibm.ecf.applet.Zapplet machines = com.ibm.sa.applets.Zapplets.open(space, "Machines");
        // Pressed through invokeLater so the press runs on the event thread as a user click does;
        // the loop then polls up to 10 seconds for the next step's "CMHelp" text.
        SwingUtilities.invokeLater(() -> com.ibm.sa.applets.Zapplets.press(machines, "continue"));
        for (int i = 0; i < 100 && !Screens.showsText("CMHelp"); i++) Thread.sleep(100);
        assertTrue(Screens.texts().toString(), Screens.showsText("CMHelp"));
        close(frame);
    }

    /** The SA UI inside the WebSM console: WSMSA opens it, refreshes its tree and closes it; the console goes on. */
    @Test
    public void webSMConsoleOpensTheSAUIAndClosesIt() throws Exception {
        Thread t = new Thread(() -> com.ibm.sa.apps.WSMSA.start("saui"));
        t.start();
        login("password");
        // Polls up to 2 seconds, stopping early if the thread ends, because the required-data
        // dialog only comes when no earlier test has stored the data.
        for (int i = 0; i < 20 && t.isAlive() && !Screens.showsText("Continue"); i++) Thread.sleep(100);
        if (Screens.showsText("Continue")) fillRequiredData();
        t.join(60000);
        JFrame frame = frame();
        com.ibm.sa.apps.WSMSA.refreshTree();
        com.ibm.sa.apps.WSMSA.stop();
        for (int i = 0; i < 100 && frame.isShowing(); i++) Thread.sleep(100);
        assertTrue(!frame.isShowing());
    }

    @Test
    public void eachOtherAppOpensWithItsTabs() throws Exception {
        // Each row holds the app, its password (null means no prompt) and a text its frame must
        // show; help is the only app with neither a password nor a required-data step.
        String[][] apps = {{"help", null, "Help"}, {"default", "ce-secret", "Browse"}, {"sa", "ce-secret", "Browse"},
            {"sd", "ce-secret", "Browse"}, {"ceui", "ce-secret", "CEOnly"}};
        for (String[] app : apps) {
            Thread t = new Thread(() -> {
                ZAC z = new ZAC(app[0], true);
                z.show();
            });
            t.start();
            if (app[1] != null) login(app[1]);
            if (!"help".equals(app[0])) {
                // the required data, unless an earlier console has stored it
                for (int i = 0; i < 20 && t.isAlive() && !Screens.showsText("Continue"); i++) Thread.sleep(100);
                if (Screens.showsText("Continue")) fillRequiredData();
            }
            t.join(60000);
            JFrame frame = frame();
            assertTrue(app[0] + ": " + Screens.texts(), Screens.showsText(app[2]));
            // Each console is closed before the next starts, so frame() finds the new console's
            // frame and not an old one.
            close(frame);
        }
    }

    @Test
    public void launchersOpenTheirConsoles() throws Exception {
        // SAUI: the licence first; Accept records ~/sa.acp, then the saui console
        new java.io.File(tmp.getRoot(), "sa.acp").delete();
        new Thread(() -> com.ibm.sa.apps.SAUI.main(new String[0])).start();
        Screens.press(Screens.find(JDialog.class, d -> "Vendor License".equals(d.getTitle())), "Accept");
        login("password");
        // Matches either the console frame or any frame while "Continue" shows; a frame without a
        // menu bar means the required data is being asked for.
        if (Screens.find(JFrame.class, f -> f.getJMenuBar() != null || Screens.showsText("Continue")).getJMenuBar() == null) {
            fillRequiredData();
        }
        assertTrue(new java.io.File(tmp.getRoot(), "sa.acp").exists());
        assertTrue(Screens.texts().toString(), Screens.showsText("Browse"));
        closeAll();

        // CEUI takes the password as its argument and still shows the prompt, which is answered
        // with the same password.
        new Thread(() -> com.ibm.sa.apps.CEUI.main(new String[] {"ce-secret"})).start();
        login("ce-secret");
        assertTrue(Screens.texts().toString(), Screens.find(JFrame.class, f -> f.getJMenuBar() != null
            && Screens.showsText("CEOnly")) != null);
        closeAll();

        new Thread(() -> com.ibm.sa.apps.SAINST.main(new String[0])).start();
        login("password");
        Screens.find(JFrame.class, f -> f.getJMenuBar() != null && Screens.showsText("Dialer"));
        closeAll();

        // The last console is left open; the @After closeAll disposes it.
        new Thread(() -> LAUI.main(new String[] {"saui"})).start();
        login("password");
        Screens.find(JFrame.class, f -> f.getJMenuBar() != null && Screens.showsText("Browse"));
    }

    private static void fillRequiredData() throws Exception {
        // The required-data dialog is recognised by its Continue button.
        JDialog basic = Screens.find(JDialog.class, d -> Screens.in(d).stream().anyMatch(
            c -> c instanceof javax.swing.JButton && "Continue".equals(((javax.swing.JButton) c).getText())));
        List<JTextField> fields = new ArrayList<>();
        for (Component c : Screens.in(basic)) {
            // Only showing, non-password text fields are kept, in the order Screens.in returns
            // them. The six values are typed into the first six fields by position, and fields.get
            // throws if fewer than six are found.
            if (c instanceof JTextField && !(c instanceof JPasswordField) && c.isShowing()) fields.add((JTextField) c);
        }
        String[] values = {"Jane Admin", "555-0100", "jane@example.com", "7040", "10ABCDE", "61D"};
        for (int i = 0; i < values.length; i++) Screens.type(fields.get(i), values[i]);
        // The first combo box that has items receives "Canada" on the event thread.
        JComboBox countries = Screens.find(basic, JComboBox.class, c -> c.getItemCount() > 0);
        SwingUtilities.invokeAndWait(() -> countries.setSelectedItem("Canada"));
        Screens.click(basic, "Continue");
    }
}
