/*
 * Shows a help window whose pages are HTML resources stored in a help folder beside this class.
 * showHelp builds one frame with two stacked editor panes: the contents page goes into the upper
 * pane, and each activated link there is handed to LinkFollower, which reads the target page into
 * the lower pane. The lower pane uses MyEditorKit, whose factory turns every IMG element into a
 * MyImageView that loads its picture through getImage. getImage synchronizes on the MediaTracker
 * that showHelp creates, so it needs showHelp to have run first. The frame is kept in a static
 * field, so the window is reused until the user closes it.
 */
package com.ibm.ecf.apps;

import com.ibm.ecf.util.WindowUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.ImageObserver;
import java.io.BufferedInputStream;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

public class SAHelpBrowser {

    /**
     * Has no leading slash, so Class.getResource resolves it against this class's package: for
     * example "help/" + "a.html" is looked up as com/ibm/ecf/apps/help/a.html.
     */
    public static final String path2help = "help/";

    /**
     * Non-null while a help window exists. windowClosing sets it back to null so that the next
     * showHelp builds a new frame.
     */
    private static JFrame helpFrame = null;

    /**
     * Replaced with a new tracker on the new frame each time showHelp builds a window.
     */
    private static transient MediaTracker tracker;

    /**
     * Filled lazily on first use by getImage, showHelp or LinkFollower, and then shared by all
     * three.
     */
    static Class helpBrowserClass;

    /**
     * Turns the checked ClassNotFoundException into an Error so that callers need no try block.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Returns null when the resource is missing. Otherwise it waits up to 5000 ms for the image,
     * so a slow image can be returned only partly loaded.
     */
    public static Image getImage(String image) {
        Toolkit tk = Toolkit.getDefaultToolkit();
        Class toolclass = helpBrowserClass != null ? helpBrowserClass :
            (helpBrowserClass = classForName("com.ibm.ecf.apps.SAHelpBrowser"));
        URL codeUrl = toolclass.getResource(path2help+image);
        if (codeUrl == null) {
            return null;
        }
        Image pic = Toolkit.getDefaultToolkit().getImage(codeUrl);
        // Holding the lock keeps a single image under tracker ID 0 at a time, so the wait covers
        // only this image. Removing the image afterwards keeps it out of later waits.
        synchronized(tracker) {
            tracker.addImage(pic, 0);
            try {
                tracker.waitForID(0, 5000);
            } catch(InterruptedException e) {
                System.out.println("INTERRUPTED while loading Image");
            }
            tracker.removeImage(pic, 0);
        }
        return pic;
    }

    /**
     * The argument is a file name relative to the help folder, not a path.
     */
    public static void main(String args[]) {
        if (args.length>0) {
            showHelp(args[0]);
        } else {
            System.out.println("usage: java SAHelpBrowser sa-FContents.html");
        }
    }

    public static void showHelp(String contents) {
        showHelp(null,contents);
    }

    /**
     * If a window already exists it is only shown again, and the contents argument is ignored. The
     * parent may be null, in which case the screen size is used.
     */
    public static void showHelp(JFrame parent, String contents) {
        if (helpFrame!=null) {
            helpFrame.setVisible(true);
            return;
        }
        // Shows the parent's glass pane with a wait cursor to block input while pages load. The
        // saved visibility is restored at the end of the method.
        boolean savedBlock = false;
        if (parent!=null) {
            savedBlock = parent.getGlassPane().isVisible();
            parent.getGlassPane().setVisible(true);
            parent.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
        helpFrame = new JFrame("Electronic Service Agent Help Screen");
        tracker = new MediaTracker(helpFrame);
        final JEditorPane right = new JEditorPane();
        right.setEditable(false);
        JScrollPane sp2 = new JScrollPane(right);
        // The document comes from the stock HTML kit before the lower pane's kit is replaced, so
        // the contents page keeps the standard image views. Only the lower pane uses MyEditorKit.
        EditorKit editorKit = right.getEditorKitForContentType("text/html");
        HTMLDocument htmlDoc = (HTMLDocument)editorKit.createDefaultDocument();
        right.setEditorKit(new MyEditorKit());
        JEditorPane top = new JEditorPane();
        top.setEditable(false);
        // Links clicked in the upper pane load into the lower pane.
        top.addHyperlinkListener(new LinkFollower(helpFrame, right));
        top.setEditorKit(editorKit);
        helpFrame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent we) {
                    helpFrame = null;
                }
            });
        BufferedInputStream in = null;
        try {
            Class toolclass = helpBrowserClass != null ? helpBrowserClass :
                (helpBrowserClass = classForName("com.ibm.ecf.apps.SAHelpBrowser"));
            in = new BufferedInputStream(toolclass.getResourceAsStream(path2help+contents));
            // A missing resource makes this read fail. The catch then shows the path and the
            // exception in the lower pane instead.
            top.read(in, htmlDoc);
            // Puts the caret and selection at offset 0 so that the page is shown from its top.
            top.moveCaretPosition(0);
            top.setSelectionStart(0);
            top.setSelectionEnd(0);

            right.setText("Select a Help Topic");
        } catch(Exception e) {
            // The lower pane renders HTML, so the br tag splits the message over two lines.
            right.setText("Resource " + path2help+contents + " is not found<br>" + e.toString());
        } finally {
            try {
                if (in!=null)
                    in.close();
            } catch(Exception closee) {
            }
        }

        JScrollPane sp1 = new JScrollPane(top);
        JSplitPane sp = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        sp.setOneTouchExpandable(true);
        sp.setLeftComponent(sp1);
        sp.setRightComponent(sp2);
        helpFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        helpFrame.getContentPane().add(sp, BorderLayout.CENTER);
        if (parent!=null) {
            // Without a parent the frame is the screen size minus 50 on each axis. For example, a
            // 1280x1024 screen gives 1230x974.
            helpFrame.setSize(parent.getSize());
        } else {
            Toolkit tk = Toolkit.getDefaultToolkit();
            Dimension sc = tk.getScreenSize();
            helpFrame.setSize(sc.width-50, sc.height-50);
        }
        // Splits the window height in half, for example 974 / 2 = 487 pixels for the upper pane.
        sp.setDividerLocation(helpFrame.getSize().height/2);
        WindowUtils.setCenteredWindow(helpFrame);
        helpFrame.setVisible(true);
        // Restores the parent's cursor and its saved glass pane state once the help window is
        // visible.
        if (parent!=null) {
            parent.getGlassPane().setCursor(Cursor.getDefaultCursor());
            parent.getGlassPane().setVisible(savedBlock);
            parent.setCursor(Cursor.getDefaultCursor());
        }

    }

    /**
     * Loads the target of each activated link into the lower pane, resolving the link to a
     * resource under the help folder.
     */
    static class LinkFollower implements HyperlinkListener {

        private JFrame frame = null;

        private JEditorPane pane = null;

        // Never assigned: with a null description read() loads each page into a fresh document.
        private HTMLDocument doc = null;

        public LinkFollower(JFrame frame, JEditorPane editorPane) {
            this.frame = frame;
            pane = editorPane;
            HTMLDocument document = (HTMLDocument)pane.getDocument();
        }

        public void hyperlinkUpdate(HyperlinkEvent event) {
            URL url = event.getURL();
            boolean savedBlock = false;
            // Only activation counts; hover enter and exit events are ignored.
            if ((url != null)
                    && (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED)) {
                savedBlock = frame.getGlassPane().isVisible();
                frame.getGlassPane().setVisible(true);
                frame.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                try {
                    // A link with a fragment such as "#intro" loads help/intro.html. A link
                    // without a fragment uses the URL's file part instead.
                    String ref = url.getRef();
                    if (ref==null) {
                        ref = url.getFile();
                    } else {
                        ref = ref+".html";
                    }
                    BufferedInputStream in = null;
                    try {
                        Class toolclass = helpBrowserClass != null ? helpBrowserClass :
                            (helpBrowserClass = classForName("com.ibm.ecf.apps.SAHelpBrowser"));
                        in = new BufferedInputStream(toolclass.getResourceAsStream(path2help+ref));
                        pane.read(in, doc);
                        pane.moveCaretPosition(0);
                        pane.setSelectionStart(0);
                        pane.setSelectionEnd(0);
                    } catch(Exception e) {
                        pane.setText("Resource " + path2help+ref + " is not found<br>" + e.toString());
                    } finally {
                        try {
                            if (in!=null)
                                in.close();
                        } catch(Exception closee) {
                        }
                    }
                } catch(Exception e) {
                    // Covers failures outside the inner resource handling and shows their message
                    // in the pane.
                    pane.setText(e.getMessage());
                } finally {
                    // Runs even when loading fails, so the frame never stays blocked with a wait
                    // cursor.
                    frame.getGlassPane().setCursor(Cursor.getDefaultCursor());
                    frame.getGlassPane().setVisible(savedBlock);
                    frame.setCursor(Cursor.getDefaultCursor());
                }
            }
        }
    }

    private static class MyEditorKit extends HTMLEditorKit {

        MyEditorKit() {
        }

        /**
         * Returns a new factory on each call, so every lookup gets IMG handling from MyFactory.
         */
        public ViewFactory getViewFactory() {
            return new MyFactory();
        }
    }

    private static class MyFactory extends HTMLEditorKit.HTMLFactory {

        MyFactory() {
        }

        /**
         * IMG elements get MyImageView; every other element keeps the default HTML view.
         */
        public View create(Element elem) {
            Object o = elem.getAttributes().getAttribute(StyleConstants.NameAttribute);
            if (o == HTML.Tag.IMG) {
                return new MyImageView(elem);
            }
            return super.create(elem);
        }
    }

    /**
     * Draws an image from the help folder with a black outline. The size comes from the WIDTH and
     * HEIGHT attributes, else from the image, else defaults to 100x100.
     */
    private static class MyImageView extends View implements ImageObserver {

        /**
         * Together with sIncRate, turns on repaints of partly loaded images, delayed by 100 ms.
         */
        private static boolean sIsInc = true;

        private static int sIncRate = 100;

        private AttributeSet attr;

        private Element fElement;

        private Image fImage;

        /**
         * This default is kept when there is no SRC or the image is not found. Image.getWidth and
         * getHeight return -1 while the size is unknown, and imageUpdate fills in the real size
         * later.
         */
        private int fHeight = 100;

        private int fWidth = 100;

        private Container fContainer;

        private Rectangle fBounds;

        private Component fComponent;

        private boolean loading;

        public void actionPerformed(ActionEvent ae) {
        }

        /**
         * Used only when the image sits inside a link that has an HREF and gives no BORDER
         * attribute.
         */
        private static final int DEFAULT_BORDER = 2;

        public MyImageView(Element elem) {
            super(elem);
            fElement = elem;
            StyleSheet sheet = getStyleSheet();
            // getAttributes returns these stylesheet view attributes, not the element's raw
            // attributes.
            attr = sheet.getViewAttributes(this);

            if (elem.getAttributes().isDefined(HTML.Attribute.SRC)) {
                fImage = SAHelpBrowser.getImage(elem.getAttributes().getAttribute(HTML.Attribute.SRC).toString());
                if (fImage != null) {
                    fWidth = fImage.getWidth(this);
                    fHeight = fImage.getHeight(this);
                }
            }

            // Explicit WIDTH and HEIGHT attributes override the image's own size.
            fWidth = getIntAttr(HTML.Attribute.WIDTH, fWidth);
            fHeight = getIntAttr(HTML.Attribute.HEIGHT, fHeight);
        }

        public AttributeSet getAttributes() {
            return attr;
        }

        int getBorder() {
            return getIntAttr(HTML.Attribute.BORDER, isLink() ? DEFAULT_BORDER : 0);
        }

        /**
         * Negative numbers are clamped to 0, and null or non-numeric text gives the default. For
         * example, "-5" gives 0 and "abc" gives deflt.
         */
        private int getIntAttr(HTML.Attribute name, int deflt) {
            AttributeSet attr = fElement.getAttributes();
            if (attr.isDefined(name)) {
                int i;
                String val = (String)attr.getAttribute(name);
                if (val == null) {
                    i = deflt;
                } else {
                    try {
                        i = Math.max(0, Integer.parseInt(val));
                    } catch(NumberFormatException x) {
                        i = deflt;
                    }
                }
                return i;
            } else {
                return deflt;
            }
        }

        /**
         * Adds the border and spacing on both sides. For example, width 100 with border 2 and
         * HSPACE 3 gives 100 + 2*(2+3) = 110.
         */
        public float getPreferredSpan(int axis) {
            int spans = 2 * (getBorder() + getSpace(axis));
            switch (axis) {
            case View.X_AXIS:
                return fWidth + spans;
            case View.Y_AXIS:
                return fHeight + spans;
            default:
                throw new IllegalArgumentException("Invalid axis: " + axis);
            }
        }

        int getSpace(int axis) {
            return getIntAttr(axis == View.X_AXIS ? HTML.Attribute.HSPACE : HTML.Attribute.VSPACE, 0);
        }

        protected StyleSheet getStyleSheet() {
            HTMLDocument doc = (HTMLDocument)getDocument();
            return doc.getStyleSheet();
        }

        /**
         * Called by the image loader as data arrives. Returning true asks for more updates;
         * returning false stops them.
         */
        public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {

            if ((fImage != null) && (fImage == img)) {

                // On a load error or abort the image is dropped, so later paints draw only the
                // outline.
                if ((infoflags & (ABORT | ERROR)) != 0) {
                    fImage = null;

                    repaint(0);

                    return false;

                } else {

                    // Bit 0x01 marks a new height and bit 0x02 a new width. A dimension fixed by
                    // an attribute is never overwritten.
                    short changed = 0;

                    if (((infoflags & HEIGHT) != 0) && !getElement().getAttributes().isDefined(HTML.Attribute.HEIGHT)) {

                        changed |= 0x01;
                    }

                    if (((infoflags & WIDTH) != 0) && !getElement().getAttributes().isDefined(HTML.Attribute.WIDTH)) {

                        changed |= 0x02;
                    }

                    synchronized(this) {

                        if ((changed & 0x01) == 0x01) {
                            fHeight = height;
                        }

                        if ((changed & 0x02) == 0x02) {
                            fWidth = width;
                        }

                        if (loading) {
                            return true;
                        }

                    } /* synchronized */
                    if (changed != 0) {

                        Document doc = getDocument();

                        try {
                            // This runs on the loader's thread, so the read lock keeps the layout
                            // request from overlapping document changes.
                            if (doc instanceof AbstractDocument) {
                                ((AbstractDocument)doc).readLock();
                            }

                            // Makes the enclosing views lay out again with the new size.
                            preferenceChanged(this, true, true);
                        } finally {
                            if (doc instanceof AbstractDocument) {
                                ((AbstractDocument)doc).readUnlock();
                            }
                        }

                        return true;
                    }

                    // A complete frame repaints at once; partial data repaints after sIncRate ms.
                    if ((infoflags & (FRAMEBITS | ALLBITS)) != 0) {

                        repaint(0);

                    } else if (((infoflags & SOMEBITS) != 0) && sIsInc) {

                        repaint(sIncRate);
                    }
                    // Keeps listening until ALLBITS reports that the image is fully loaded.
                    return (infoflags & ALLBITS) == 0;
                }
            }
            return false;
        }

        boolean isLink() {
            // Inside a link, the IMG element carries the A tag's attributes under the tag key.
            AttributeSet set = (AttributeSet)fElement.getAttributes().getAttribute(HTML.Tag.A);
            if (set != null) {
                return set.isDefined(HTML.Attribute.HREF);
            }
            return false;
        }

        /**
         * Returns a zero-width rectangle at the image's left edge, or at its right edge for the
         * end offset. Positions outside the element give null.
         */
        public Shape modelToView(int pos, Shape a, Position.Bias b) throws BadLocationException {

            int p0 = getStartOffset();
            int p1 = getEndOffset();
            if ((pos >= p0) && (pos <= p1)) {
                Rectangle r = a.getBounds();
                if (pos == p1) {
                    r.x += r.width;
                }
                r.width = 0;
                return r;
            }
            return null;
        }

        public void paint(Graphics g, Shape allocation) {

            Color oldColor = g.getColor();

            Rectangle bounds = allocation.getBounds();

            // Records the last painted area so that repaint can invalidate exactly that region.
            fBounds = bounds;

            int border = getBorder();
            int x = bounds.x + border + getSpace(View.X_AXIS);

            int y = bounds.y + border + getSpace(View.Y_AXIS);

            int width = fWidth;

            int height = fHeight;

            g.setColor(Color.black);
            // The outline is drawn one pixel inside the image size, so the image covers it
            // wherever it is opaque.
            g.drawRect(x, y, width - 1, height - 1);
            g.drawImage(fImage, x, y, width, height, this);
        }

        /**
         * Does nothing until a container is known and paint has recorded bounds.
         */
        protected void repaint(long delay) {
            if ((fContainer != null) && (fBounds != null)) {
                fContainer.repaint(delay, fBounds.x, fBounds.y, fBounds.width, fBounds.height);
            }
        }

        public void setParent(View parent) {
            super.setParent(parent);
            // Caches the hosting component for repaint, and clears it when the view is removed
            // from the tree.
            fContainer = ((parent != null) ? getContainer() : null);

            if ((parent == null) && (fComponent != null)) {

                fComponent.getParent().remove(fComponent);

                fComponent = null;
            }
        }

        /**
         * A click left of the right edge maps to the start offset with forward bias; anything else
         * maps to the end offset with backward bias.
         */
        public int viewToModel(float x, float y, Shape a, Position.Bias[] bias) {
            Rectangle alloc = (Rectangle)a;
            if (x < alloc.x + alloc.width) {
                bias[0] = Position.Bias.Forward;
                return getStartOffset();
            }
            bias[0] = Position.Bias.Backward;
            return getEndOffset();
        }
    }
}
