package com.ibm.sa.applets.cleanspace;

import com.ibm.sa.util.SaDateTime;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.apps.Gateway;
import com.ibm.ecf.apps.Screens;
import com.ibm.ecf.entry.ECFService;
import com.ibm.ecf.entry.ECFServiceCmd;
import com.ibm.ecf.entry.ECFServiceSignal;
import com.ibm.ecf.entry.Expiration;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.applets.Zapplets;

import com.ibm.ecf.jx.JxSubview;
import com.ibm.ecf.jx.JxTree;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Clean ESpace (Tools folder): what it writes for the cleanup, the ESS CLEAN signal and its
 * Expiration. ESS reaps the signal when it expires; extraNodeInfoBean runs the cleanup then.
 */
public class CleanSpaceTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static final Entry CLEANER = new ECFServiceSignal(ECFService.ESS, ECFServiceCmd.CLEAN, null);
    private static final long MINUTE = SaDateTime.ONE_MINUTE, DAY = SaDateTime.ONE_DAY;

    private static Gateway gw;
    private static ESpace space;
    private JFrame frame;

    @BeforeClass
    public static void serve() throws Exception {
        gw = new Gateway(tmp.getRoot());
        space = gw.consoles();
        System.setProperty("ecf.config", gw.config.getPath());
    }

    @AfterClass
    public static void stop() throws Exception {
        gw.stopAll();
    }

    /** Presses a button as it does, answers the message it shows and returns that message. */
    private static String press(Zapplet z, String command) throws Exception {
        Thread t = new Thread(() -> Zapplets.press(z, command));
        t.start();
        JDialog d = Screens.find(JDialog.class, x -> "Message".equals(x.getTitle()));
        String text = Screens.find(d, JLabel.class, l -> l.getText() != null && !l.getText().isEmpty()).getText();
        Screens.click(d, "OK");
        t.join(30000);
        assertFalse(t.isAlive());
        return text;
    }

    /** When the cleanup is due, or null while no cleanup signal is set. */
    private static Date due() throws Exception {
        List l = space.lookup(new Entry[] {CLEANER});
        if (l.isEmpty()) return null;
        EntryList cleaner = (EntryList) l.get(0);
        return ((Expiration) cleaner.get(cleaner.indexOf(new Expiration()))).expiration;
    }

    private static void awaitReaped() throws Exception {
        for (int i = 0; i < 100 && due() != null; i++) Thread.sleep(100);
        assertEquals(null, due());
    }

    /** Shows the zapplet as ZAC does when it is chosen in the tree. */
    private Zapplet open() throws Exception {
        Zapplet z = Zapplets.open(space, "Clean ESpace");
        SwingUtilities.invokeAndWait(() -> {
            try {
                z.setTree(new JxTree("saui", "saui"));
                z.setValue(z.getBean());
                z.update();
                frame = new JFrame("Clean ESpace");
                frame.getContentPane().add(new JxSubview("actions", z, true).impl());
                frame.pack();
                frame.setVisible(true);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return z;
    }

    /** Types the time of day of the cleanup and ticks cleaningEnabled or not, as a user does. */
    private void choose(Date time, boolean enabled) throws Exception {
        JTextField ctime = Screens.find(frame, JTextField.class, f -> f.isEditable() && f.getText().matches("\\d+:\\d\\d [AP]M"));
        Screens.type(ctime, new SimpleDateFormat("h:mm a").format(time));
        AbstractButton box = Screens.find(frame, AbstractButton.class, b -> b.getText().trim().matches("true|false"));
        if (!box.getText().trim().equals(String.valueOf(enabled))) SwingUtilities.invokeAndWait(box::doClick);
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(frame::dispose);
    }

    @Test
    public void schedulesTheCleanupAtTheChosenTimeOrRunsItNow() throws Exception {
        Zapplet z = open();
        long now = System.currentTimeMillis();
        // a time of day still to come is today's (or, past midnight, tomorrow's); one gone by is tomorrow's
        choose(new Date(now + 120 * MINUTE), true);
        assertEquals("Automatic disk cleanup is now enabled.", press(z, "setTimer"));
        assertEquals(new Date((now + 120 * MINUTE) / MINUTE * MINUTE), due());
        choose(new Date(now - 60 * MINUTE), true);
        assertEquals("Automatic disk cleanup is now enabled.", press(z, "setTimer"));
        assertEquals(new Date((now - 60 * MINUTE) / MINUTE * MINUTE + DAY), due());
        assertEquals(1, space.lookup(new Entry[] {CLEANER}).size());

        // "clean" brings the signal's expiry a second ahead: ESS reaps it at once instead of tomorrow
        assertEquals("Disk cleanup has started.", press(z, "clean"));
        awaitReaped();
    }

    @Test
    public void whileDisabledItStartsNoCleanupAndSettingTheTimerPutsItOff() throws Exception {
        Zapplet z = open();
        choose(new Date(System.currentTimeMillis() + 120 * MINUTE), true);
        press(z, "setTimer");
        Date scheduled = due();

        choose(new Date(), false);
        assertEquals("Automatic disk cleanup is disabled. Enable it before starting a cleanup.", press(z, "clean"));
        assertEquals(scheduled, due());

        // the signal stays, but its expiry is put decades away (Expiration(long) adds to now): no cleanup starts
        assertEquals("Automatic disk cleanup is now disabled.", press(z, "setTimer"));
        assertTrue(due().toString(), due().getTime() - System.currentTimeMillis() > 3650 * DAY);
    }
}
