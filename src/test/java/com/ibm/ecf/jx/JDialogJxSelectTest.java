/*
 * Drives the IGN phone-number picker through the same static call its main uses. The call blocks
 * until the dialog closes, so it runs on a separate thread and a FutureTask later yields the
 * chosen value. The tests find the dialog and its lists by polling the window tree, change
 * selections on the event thread through onEdt, and press buttons with queued doClick calls. The
 * value returned is the chosen phone line and country joined by a tilde, or null on Cancel.
 */
package com.ibm.ecf.jx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ibm.sa.entry.IGNPhoneNumber;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Drives the IGN phone-number picker as JDialogJxSelect.main does (main itself ends in System.exit). */
public class JDialogJxSelectTest {

    private static FutureTask<String> open(Object defValue) {
        // showJDialogJxSelect blocks while its dialog is up, so it runs on its own thread. This
        // leaves the test thread free to work the dialog and then wait on pick.get().
        FutureTask<String> pick = new FutureTask<>(
                () -> JDialogJxSelect.showJDialogJxSelect(null, "/phones/", "countries.all", ".cty", defValue));
        new Thread(pick).start();
        return pick;
    }

    @SuppressWarnings("unchecked")
    static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) throws Exception {
        // Polls up to 200 times, 100 ms apart, about 20 seconds. With a null root it searches
        // every window; otherwise the root is cast to Window, so callers pass a dialog.
        for (int i = 0; i < 200; i++) {
            for (Window w : root == null ? Window.getWindows() : new Window[] {(Window) root}) {
                T c = walk(w, type, test);
                if (c != null) return c;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static <T extends Component> T walk(Component c, Class<T> type, Predicate<T> test) {
        // Returns the first showing component in depth-first order that has the type and passes
        // the test, or null if none does.
        if (type.isInstance(c) && c.isShowing() && test.test(type.cast(c))) return type.cast(c);
        if (c instanceof Container) for (Component k : ((Container) c).getComponents()) {
            T f = walk(k, type, test);
            if (f != null) return f;
        }
        return null;
    }

    private static void click(Container root, String text) throws Exception {
        AbstractButton b = find(root, AbstractButton.class, x -> text.equals(x.getText()));
        // doClick is queued rather than waited for, so a click that opens a modal dialog does not
        // block the test thread.
        SwingUtilities.invokeLater(b::doClick);
    }

    private static <T> T onEdt(Callable<T> call) throws Exception {
        FutureTask<T> t = new FutureTask<>(call);
        SwingUtilities.invokeAndWait(t);
        // get() rethrows any failure of the call wrapped in an ExecutionException.
        return t.get();
    }

    private static JList list(JDialog d, String first) throws Exception {
        // A list is identified by the prefix of its first element: the country list starts with
        // "US-" and the US phone list with "United States".
        return find(d, JList.class, l -> l.getModel().getSize() > 0 && String.valueOf(l.getModel().getElementAt(0)).startsWith(first));
    }

    @Test
    public void choosingCanadaShowsAndReturnsACanadianNumber() throws Exception {
        FutureTask<String> pick = open(null);
        JDialog d = find(null, JDialog.class, x -> "Select Location".equals(x.getTitle()));
        JList countries = list(d, "US-");
        JList phones = list(d, "United States");
        // no ESpace address: the picker opens on the US
        assertEquals("US-UNITED_STATES", onEdt(countries::getSelectedValue));
        assertEquals("United States CA San Jose (V.34);1-800-555-0101", onEdt(() -> phones.getModel().getElementAt(0)));
        onEdt(() -> { countries.setSelectedValue("CA-CANADA", true); return null; });
        click(d, "Details"); // queued before the next onEdt call
        // Once Details has run, the phone list holds Canada's four numbers.
        assertEquals(4, (int) onEdt(() -> phones.getModel().getSize()));
        onEdt(() -> { phones.setSelectedIndex(2); return null; });
        // The phone at index 2 stays chosen although the country moves back to the US. The result
        // still pairs the Vancouver number with CA-CANADA, the country its list was shown for.
        onEdt(() -> { countries.setSelectedValue("US-UNITED_STATES", true); return null; }); // clicked, without Details
        click(d, "Select");
        assertEquals("Canada BC Vancouver (V.34);1-800-555-0113~CA-CANADA", pick.get());
    }

    @Test
    public void anEarlierChoiceIsSelectedAgain() throws Exception {
        String earlier = "Canada QC Montreal (V.34);1-800-555-0112";
        // The earlier value's last field holds the "phone~country" form, and the picker must open
        // with that country selected.
        FutureTask<String> pick = open(new IGNPhoneNumber("ign", "1-800-555-0112", Boolean.TRUE, earlier + "~CA-CANADA"));
        JDialog d = find(null, JDialog.class, x -> "Select Location".equals(x.getTitle()));
        assertEquals("CA-CANADA", onEdt(list(d, "US-")::getSelectedValue));
        click(d, "Select");
        assertEquals(earlier + "~CA-CANADA", pick.get());
    }

    @Test
    public void selectWithoutANumberWarnsAndCancelReturnsNothing() throws Exception {
        FutureTask<String> pick = open(null);
        JDialog d = find(null, JDialog.class, x -> "Select Location".equals(x.getTitle()));
        click(d, "Select");
        // Select with no number chosen brings up an Error dialog. Its OK is clicked before Cancel,
        // and the picker then returns null.
        JDialog error = find(null, JDialog.class, x -> "Error".equals(x.getTitle()));
        click(error, "OK");
        click(d, "Cancel");
        assertNull(pick.get());
    }
}
