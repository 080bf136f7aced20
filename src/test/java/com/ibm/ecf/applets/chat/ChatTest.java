/*
 * Starts a gateway in a temporary folder, loads the sample consoles, and drives the chat zapplet
 * through real Swing frames as a user would. Each test checks both the eSpace and the text shown
 * on screen. The gateway and space are built once and shared by every test, and all windows are
 * disposed after each test. The output areas are polled because the chat text reaches each frame
 * asynchronously.
 */
package com.ibm.ecf.applets.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.applet.ZappletFactory;
import com.ibm.ecf.apps.Gateway;
import com.ibm.ecf.apps.Screens;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.jx.JxSubview;
import com.ibm.ecf.jx.JxTree;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lookup.entry.Comment;
import com.ibm.sa.applets.Zapplets;

import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Chat from the sample data's "Chat" entry: a line typed in one console becomes the
 * Comment of the entry, and every console showing the entry prints it.
 */
public class ChatTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static Gateway gw;
    private static ESpace space;
    /**
     * The clone is taken at class initialisation, before serve runs, so it holds the properties as
     * they were before the gateway started.
     */
    private static final java.util.Properties saved = (java.util.Properties) System.getProperties().clone();

    @BeforeClass
    public static void serve() throws Exception {
        gw = new Gateway(tmp.getRoot());
        space = Zapplets.consoles(gw, "sample"); // the settings loaded as when the console starts
    }

    @AfterClass
    public static void stop() throws Exception {
        gw.stopAll();
        System.setProperties(saved); // the settings loaded for this gateway go with it
    }

    @After
    public void closeAll() throws Exception {
        // Disposing every AWT window on the event thread keeps frames from one test out of the
        // next. invokeAndWait blocks until each dispose has finished.
        for (Window w : Window.getWindows()) SwingUtilities.invokeAndWait(w::dispose);
    }

    /** Shows the zapplet as ZAC does when its tree node is selected: it has no bean. */
    private static JFrame show(Zapplet z, String name) throws Exception {
        // The one-element array lets the lambda, which runs on the event thread, hand the frame
        // back. invokeAndWait returns only after the lambda finishes, so f[0] is set when it is
        // read.
        JFrame[] f = new JFrame[1];
        SwingUtilities.invokeAndWait(() -> {
            // The Runnable cannot throw checked exceptions, so failures are wrapped. invokeAndWait
            // then reports them as an InvocationTargetException that fails the test.
            try {
                z.setTree(new JxTree("saui", "saui"));
                z.setValue(null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            f[0] = new JFrame(name);
            f[0].getContentPane().add(new JxSubview("actions", z, true).impl());
            f[0].setSize(500, 300);
            f[0].setVisible(true);
        });
        return f[0];
    }

    private static void waitFor(JTextArea out, String text) throws Exception {
        // Polls up to 100 times at 100 ms, about ten seconds in all. If the text never appears,
        // the assertion fails with the whole output as its message.
        for (int i = 0; i < 100 && !out.getText().contains(text); i++) Thread.sleep(100);
        assertTrue(out.getText(), out.getText().contains(text));
    }

    @Test
    public void aLineTypedInOneConsoleReachesEveryConsoleOfTheEntry() throws Exception {
        // Two zapplets on the same entry stand for two consoles, so a line sent from one must
        // reach the other through the shared space.
        Zapplet mine = Zapplets.open(space, "Chat");
        Zapplet theirs = Zapplets.open(space, "Chat");
        JFrame myFrame = show(mine, "Chat");
        JFrame theirFrame = show(theirs, "Chat");
        // The predicate accepts any component, so the first text field and text area found in each
        // frame are used.
        JTextField input = Screens.find(myFrame, JTextField.class, t -> true);
        JTextArea myOutput = Screens.find(myFrame, JTextArea.class, t -> true);
        JTextArea theirOutput = Screens.find(theirFrame, JTextArea.class, t -> true);

        Screens.type(input, "hello from zd");
        // Posting the action event on the event thread fires the field's action listeners, as
        // pressing Enter would. The field is then expected to be empty.
        SwingUtilities.invokeAndWait(input::postActionEvent);
        assertEquals("", input.getText());
        // The template sets only the name "Chat". The Comment beside the matching factory must now
        // hold the typed line.
        EntryList chat = (EntryList) space.lookup(new Entry[] {new ZappletFactory("Chat", null, null)}).get(0);
        assertEquals("hello from zd", ((Comment) chat.get(chat.indexOf(new Comment()))).comment);
        waitFor(myOutput, "hello from zd");
        waitFor(theirOutput, "hello from zd");
    }

    @Test
    public void anEntryWithoutACommentReportsTheErrorInTheOutput() throws Exception {
        // a ZappletFactory with no Comment beside it
        space.add(new Entry[] {new ZappletFactory("Bare Chat", "envelope", Chat.class.getName())});
        // With no Comment beside the factory, the typed line is expected to show an error in the
        // output instead of being stored.
        Zapplet z = Zapplets.open(space, "Bare Chat");
        JFrame frame = show(z, "Bare Chat");
        JTextField input = Screens.find(frame, JTextField.class, t -> true);
        Screens.type(input, "lost");
        SwingUtilities.invokeAndWait(input::postActionEvent);
        waitFor(Screens.find(frame, JTextArea.class, t -> true), "<ERROR>: ");
        EntryList bare = (EntryList) space.lookup(new Entry[] {new ZappletFactory("Bare Chat", null, null)}).get(0);
        // indexOf returning -1 confirms that the failed send did not create a Comment for the
        // entry.
        assertEquals(-1, bare.indexOf(new Comment()));
    }
}
