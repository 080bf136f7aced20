package com.ibm.ecf.apps;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** Test helper: finds and works the components of the windows on the (X) display. */
public class Screens {

    public static List<Component> all() {
        return in(null);
    }

    /** The components of one window, or of all showing windows for null. */
    public static List<Component> in(Container root) {
        List<Component> found = new ArrayList<>();
        if (root != null) {
            collect(root, found);
            return found;
        }
        for (Window w : Window.getWindows()) {
            if (w.isShowing()) collect(w, found);
        }
        return found;
    }

    private static void collect(Component c, List<Component> found) {
        found.add(c);
        if (c instanceof Container) {
            for (Component k : ((Container) c).getComponents()) collect(k, found);
        }
        if (c instanceof javax.swing.JMenu) {
            for (Component k : ((javax.swing.JMenu) c).getMenuComponents()) collect(k, found);
        }
    }

    /** Waits (up to 30 s) for a showing component of the type that the test accepts. */
    public static <T extends Component> T find(Class<T> type, Predicate<T> test) throws Exception {
        return find(null, type, test);
    }

    public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) throws Exception {
        for (int i = 0; i < 300; i++) {
            for (Component c : in(root)) {
                if (type.isInstance(c) && c.isShowing() && test.test(type.cast(c))) return type.cast(c);
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getSimpleName() + " found among " + texts());
    }

    /** Clicks a button of a window without waiting for what the click opens (a modal dialog, say). */
    public static void click(Container root, String text) throws Exception {
        AbstractButton b = find(root, AbstractButton.class, x -> text.equals(x.getText()));
        SwingUtilities.invokeLater(b::doClick);
    }

    public static void type(JTextComponent field, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> field.setText(text));
    }

    public static List<String> texts() {
        List<String> t = new ArrayList<>();
        for (Component c : all()) {
            if (!c.isShowing()) continue;
            if (c instanceof AbstractButton && ((AbstractButton) c).getText() != null) t.add(((AbstractButton) c).getText());
            if (c instanceof javax.swing.JLabel && ((javax.swing.JLabel) c).getText() != null) t.add(((javax.swing.JLabel) c).getText());
        }
        return t;
    }

    public static boolean showsText(String text) {
        return texts().contains(text);
    }

    /** Presses an AWT button (java.awt.Button) of a window, as a click does. */
    public static void press(Container root, String label) throws Exception {
        java.awt.Button b = find(root, java.awt.Button.class, x -> label.equals(x.getLabel()));
        SwingUtilities.invokeLater(() -> {
            for (java.awt.event.ActionListener l : b.getActionListeners()) {
                l.actionPerformed(new java.awt.event.ActionEvent(b, java.awt.event.ActionEvent.ACTION_PERFORMED, label));
            }
        });
    }
}
