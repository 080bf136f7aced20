/*
 * Tests the help browser three ways: started through its main with a contents file, opened from a
 * parent frame, and given a file that does not exist. Each test waits for the help frame by its
 * title. It then gathers the frame's two editor panes, with the pane that has hyperlink listeners
 * placed first, and reads their document text. After each test, every showing help frame is closed
 * on the event thread and the parent frame, if any, is disposed.
 */
package com.ibm.ecf.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import org.junit.After;
import org.junit.Test;

/** The help browser as its main and ZAC's Help menu open it, on the X display. */
public class SAHelpBrowserTest {

    static {
        // load MouseEvent before any window shows: its first use on the event thread can
        // deadlock against the X toolkit thread in a new JVM
        new java.awt.event.MouseEvent(new java.awt.Label(), java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 1, false);
    }

    /**
     * The title is the only key used to pick the help frame out of all frames, both when waiting
     * for it and when closing it.
     */
    private static final String TITLE = "Electronic Service Agent Help Screen";

    /**
     * Only the parent-frame test sets this; in the other tests it stays null, which close() checks
     * before disposing.
     */
    private JFrame parent;

    /**
     * Polls up to 100 times with 100 ms sleeps, about 10 seconds, because the frame may show after
     * the call that opens it has returned.
     */
    private static JFrame helpFrame() throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Frame f : Frame.getFrames()) {
                if (f.isShowing() && TITLE.equals(f.getTitle())) return (JFrame) f;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no help window");
    }

    /** The contents pane (the one that follows links) first, then the page pane. */
    private static List<JEditorPane> panes(Container c, List<JEditorPane> found) {
        for (Component k : c.getComponents()) {
            // The walk is depth-first. A pane with hyperlink listeners goes in at index 0 and any
            // other pane is appended, so with one linked pane and one plain pane the linked pane
            // is always index 0, whatever their order in the tree.
            if (k instanceof JEditorPane) found.add(((JEditorPane) k).getHyperlinkListeners().length > 0 ? 0 : found.size(), (JEditorPane) k);
            else if (k instanceof Container) panes((Container) k, found);
        }
        return found;
    }

    private static String text(JEditorPane p) throws Exception {
        Document d = p.getDocument();
        // Reads from offset 0 to the document's length, so the result is the text as laid out,
        // without HTML markup.
        return d.getText(0, d.getLength());
    }

    @After
    public void close() throws Exception {
        for (Frame f : Frame.getFrames()) {
            if (f.isShowing() && TITLE.equals(f.getTitle())) {
                // The closing event is dispatched on the event thread and waited for, so the
                // frame's window listeners have handled the close before the next test starts.
                SwingUtilities.invokeAndWait(() -> f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING)));
            }
        }
        if (parent != null) parent.dispose();
    }

    @Test
    public void mainShowsContentsAndAContentsLinkShowsItsPage() throws Exception {
        SAHelpBrowser.main(new String[] {"sa-FContents.html"});
        List<JEditorPane> panes = panes(helpFrame().getContentPane(), new ArrayList<>());
        JEditorPane contents = panes.get(0), page = panes.get(1);
        assertTrue(text(contents).contains("The eSpace server (ESS)"));
        assertEquals("Select a Help Topic", text(page).trim());

        // click the link where the contents pane lays it out
        int at = text(contents).indexOf("The eSpace server (ESS)") + 2;
        // The offset is two characters into the link text, so the point lies inside the link. The
        // view lookup and the click both run on the event thread. A failure is rethrown unchecked
        // because the lambda cannot throw checked exceptions.
        SwingUtilities.invokeAndWait(() -> {
            try {
                Rectangle2D r = contents.modelToView2D(at);
                contents.dispatchEvent(new MouseEvent(contents, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                        (int) r.getCenterX(), (int) r.getCenterY(), 1, false, MouseEvent.BUTTON1));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // The page text is the assertion message, so a failure shows what the page held instead.
        assertTrue(text(page), text(page).contains("ESS keeps the Service Agent database on disk"));
    }

    @Test
    public void zacHelpMenuOpensOneBrowserTheSizeOfZac() throws Exception {
        parent = new JFrame("ZAC");
        parent.setSize(700, 500);
        parent.setVisible(true);
        SwingUtilities.invokeAndWait(() -> SAHelpBrowser.showHelp(parent, "sa-FContents.html"));
        JFrame help = helpFrame();
        // The help frame must take the parent's size, here 700 by 500.
        assertEquals(parent.getSize(), help.getSize());
        assertFalse(parent.getGlassPane().isVisible());
        // asking again brings the same window back rather than a second one
        SwingUtilities.invokeAndWait(() -> SAHelpBrowser.showHelp(parent, "sa-FContents.html"));
        int open = 0;
        // Counts the showing JFrames with the help title across all windows. After the second
        // showHelp this count must still be 1.
        for (Window w : Window.getWindows()) if (w.isShowing() && w instanceof JFrame && TITLE.equals(((JFrame) w).getTitle())) open++;
        assertEquals(1, open);
    }

    @Test
    public void aMissingContentsFileIsReported() throws Exception {
        SAHelpBrowser.showHelp("nosuch.html");
        JEditorPane page = panes(helpFrame().getContentPane(), new ArrayList<>()).get(1);
        // The missing file is reported in the page pane (index 1), with its path given under
        // help/.
        assertTrue(text(page), text(page).trim().startsWith("Resource help/nosuch.html is not found"));
    }
}
