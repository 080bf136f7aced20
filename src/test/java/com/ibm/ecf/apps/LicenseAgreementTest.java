/*
 * Each test first saves four product files and the user.home property, then puts them back
 * afterwards, so a test may write, rename or delete those files freely. save runs before each
 * test. It records each file's bytes, or null when the file is absent, and points user.home at a
 * fresh temporary folder, which is where the WSM tests look for sa.acp. The in-process tests wait
 * for the dialog by its title, find its text area and buttons with the recursive find, and click a
 * button by posting an ActionEvent to the event thread. The child-JVM tests write the licence
 * files, start the JVM, send keys and read the exit code.
 */
package com.ibm.ecf.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The licence dialogs. LicenseAgreementWSM is driven in-process; LicenseAgreement ends in System.exit on Accept and
 * Reject, so it runs in its own JVM and is worked with xdotool key presses.
 */
public class LicenseAgreementTest {

    /**
     * Every product file a test here writes, and the IBMLicense.accept that Accept produces, is in
     * this list, so restore covers them all.
     */
    private static final String[] PRODUCT_FILES = {"/usr/svcagent/lib/locale/en_US/IBMLicense",
        "/usr/svcagent/lib/locale/fr_FR/IBMLicense", "/var/svcagent/IBMLicense", "/var/svcagent/IBMLicense.accept"};

    /**
     * Keyed by path; a null value means the file did not exist before the test and must be deleted
     * afterwards.
     */
    private final Map<String, byte[]> saved = new HashMap<>();
    private String home;
    private File tmpHome;

    @Before
    public void save() throws Exception {
        // A missing file is stored as null rather than skipped, which lets restore tell a file to
        // delete from a file to rewrite.
        for (String f : PRODUCT_FILES) saved.put(f, new File(f).exists() ? Files.readAllBytes(Paths.get(f)) : null);
        home = System.getProperty("user.home");
        // The WSM tests expect sa.acp under this folder, so user.home is switched to it before any
        // dialog runs.
        tmpHome = Files.createTempDirectory("home").toFile();
        System.setProperty("user.home", tmpHome.getPath());
    }

    @After
    public void restore() throws Exception {
        for (String f : PRODUCT_FILES) {
            // Files absent before the test are deleted, including any a dialog created during it,
            // such as IBMLicense.accept after Accept.
            if (saved.get(f) == null) Files.deleteIfExists(Paths.get(f));
            else Files.write(Paths.get(f), saved.get(f));
        }
        // File.delete removes a directory only when it is empty, so the folders are tried deepest
        // first, each parent emptied before its turn, ending with /usr/svcagent/lib itself;
        // folders holding other files stay.
        for (String d : new String[] {"locale/fr_FR", "locale/en_US", "locale", ""}) new File("/usr/svcagent/lib/" + d).delete(); // if empty
        System.setProperty("user.home", home);
        // sa.acp has to go before tmpHome, because deleting a non-empty directory fails.
        new File(tmpHome, "sa.acp").delete();
        tmpHome.delete();
    }

    /**
     * Missing parent folders are created; the text is encoded with the platform default charset.
     */
    private static void write(String file, String text) throws Exception {
        Path p = Paths.get(file);
        Files.createDirectories(p.getParent());
        Files.write(p, text.getBytes());
    }

    /**
     * Depth-first over the component tree. With text null the first component of the type wins;
     * otherwise only an AWT Button whose label equals text matches, so a Swing JButton is never
     * found by label. Returns null when nothing matches.
     */
    private static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k) && (text == null || k instanceof Button && text.equals(((Button) k).getLabel()))) return type.cast(k);
            T f = k instanceof Container ? find((Container) k, type, text) : null;
            if (f != null) return f;
        }
        return null;
    }

    /**
     * The dialog appears asynchronously on another thread, so this polls up to 100 times with 100
     * ms between passes (about 10 seconds) before failing.
     */
    private static JDialog licenceDialog() throws Exception {
        for (int i = 0; i < 100; i++, Thread.sleep(100)) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog && "IBM License Screen".equals(((JDialog) w).getTitle())) return (JDialog) w;
            }
        }
        throw new AssertionError("no licence dialog");
    }

    /** Runs LicenseAgreementWSM.main, checks the text, presses the AWT button and waits for main to return. */
    private void wsmMainPressing(String button) throws Exception {
        // main runs on its own thread because it blocks while the modal dialog is open; the test
        // thread has to stay free to find the dialog and press a button.
        Thread main = new Thread(() -> LicenseAgreementWSM.main(new String[0]));
        main.start();
        JDialog d = licenceDialog();
        assertTrue(find(d, JTextArea.class, null).getText().contains("SERVICE AGENT LICENCE AGREEMENT"));
        Button b = find(d, Button.class, button);
        // The event is posted to the event dispatch thread, where AWT expects component events to
        // be handled, and the button's listeners react as they would to a click.
        EventQueue.invokeLater(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, button)));
        // join waits at most 10 seconds; the isAlive check turns a dialog that never closed into a
        // failure rather than a hang.
        main.join(10000);
        assertFalse(main.isAlive());
    }

    @Test
    public void wsmAcceptCreatesSaAcp() throws Exception {
        wsmMainPressing("Accept");
        assertTrue(new File(tmpHome, "sa.acp").exists());
    }

    @Test
    public void wsmRejectRecordsNothing() throws Exception {
        wsmMainPressing("Reject");
        assertFalse(new File(tmpHome, "sa.acp").exists());
    }

    @Test
    public void wsmIsNotShownOnceAccepted() throws Exception {
        // With the marker already present, main has to return without showing anything, because
        // nothing here would press a button.
        new File(tmpHome, "sa.acp").createNewFile();
        LicenseAgreementWSM.main(new String[0]); // would block on the modal dialog if it showed one
    }

    @Test
    public void linuxTextComesFromTheLocaleFolder() throws Exception {
        write("/usr/svcagent/lib/locale/en_US/IBMLicense", "English licence\n");
        write("/usr/svcagent/lib/locale/fr_FR/IBMLicense", "Licence en francais\n");
        Locale before = Locale.getDefault();
        // The default locale is JVM-wide, so it is restored in the finally block to keep it from
        // leaking into later tests.
        Locale.setDefault(Locale.FRANCE);
        try {
            // Only init is called, in-process, so the System.exit that Accept and Reject reach is
            // never run here.
            LicenseAgreement applet = new LicenseAgreement();
            applet.init();
            assertEquals("Licence en francais\n", find(applet, JTextArea.class, null).getText());
            Files.delete(Paths.get("/usr/svcagent/lib/locale/fr_FR/IBMLicense"));
            applet = new LicenseAgreement();
            applet.init();
            assertEquals("English licence\n", find(applet, JTextArea.class, null).getText()); // en_US as the fallback
        } finally {
            Locale.setDefault(before);
        }
    }

    /** Runs LicenseAgreement.main in its own JVM, presses the keys in its window and returns its exit code. */
    private static int licenseAgreementPressing(String keys) throws Exception {
        // The child shows the licence text shipped on the test classpath, and
        // /var/svcagent/IBMLicense is the file whose rename the Accept test checks.
        write("/usr/svcagent/lib/locale/en_US/IBMLicense",
                new String(LicenseAgreementTest.class.getResourceAsStream("/locale/en_US/IBMLicense").readAllBytes()));
        write("/var/svcagent/IBMLicense", "not accepted\n");
        // The child uses the same java binary and classpath as this JVM; its output is discarded
        // so that an unread pipe cannot stall it.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), LicenseAgreement.class.getName())
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // The shell waits up to 30 seconds for a visible window of the child's pid, takes the
        // first match, finds its FocusProxy child and waits 1.5 seconds; keys is split on spaces
        // by the for loop, so "ctrl+Tab space" sends two keys.
        try {
            // AWT reads keys from the window's focus proxy; sent there they never reach other windows on the display.
            // One xdotool call per key: in one call the space after ctrl+Tab does not press the button.
            new ProcessBuilder("sh", "-c", "w=$(timeout 30 xdotool search --sync --onlyvisible --pid " + p.pid()
                    + " --name 'IBM License Screen' | head -1) && f=$(xwininfo -children -id $w | awk '/FocusProxy/{print $1}')"
                    + " && sleep 1.5 && for k in " + keys + "; do xdotool key --window $f $k 2>/dev/null; sleep 0.3; done")
                    .inheritIO().start().waitFor();
            // The child gets 20 seconds after the keys to exit; the exit code is read only after
            // that.
            assertTrue("still running", p.waitFor(20, TimeUnit.SECONDS));
            return p.exitValue();
        } finally {
            // Kills the child when an assertion failed or the keys never arrived.
            p.destroy();
        }
    }

    @Test
    public void linuxAcceptRenamesTheLicenceFile() throws Exception {
        assertEquals(0, licenseAgreementPressing("ctrl+Tab space")); // text area -> Accept
        // Accept is told apart by the rename: the original name is gone and the .accept file
        // exists.
        assertFalse(new File("/var/svcagent/IBMLicense").exists());
        assertTrue(new File("/var/svcagent/IBMLicense.accept").exists());
    }

    @Test
    public void linuxRejectLeavesTheLicenceFile() throws Exception {
        // Reject also exits with 0, so only the files tell the two outcomes apart.
        assertEquals(0, licenseAgreementPressing("ctrl+Tab Tab space")); // text area -> Accept -> Reject
        assertTrue(new File("/var/svcagent/IBMLicense").exists());
        assertFalse(new File("/var/svcagent/IBMLicense.accept").exists());
    }
}
