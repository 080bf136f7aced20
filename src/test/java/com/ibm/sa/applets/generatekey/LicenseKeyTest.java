package com.ibm.sa.applets.generatekey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.apps.Gateway;
import com.ibm.ecf.apps.Screens;
import com.ibm.ecf.entry.LicenseBean;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.jx.JxBasicComponent;
import com.ibm.sa.applets.Zapplets;

import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The License Key zapplet (the CE tool, ceui "CEOnly" tab) shows the key that
 * LicenseBean.generateLicense computes for the expiry date, serial number and module
 * key entered. The key is only shown: nothing here stores it in a node's licence.
 */
public class LicenseKeyTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static Gateway gw;
    private static ESpace space;
    private static Properties saved;

    @BeforeClass
    public static void serve() throws Exception {
        gw = new Gateway(tmp.getRoot());
        saved = (Properties) System.getProperties().clone(); // the settings the console loads go after the class
        space = Zapplets.hmcs(gw);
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
        return Zapplets.show(space, "License Key", "ceui");
    }



    /** Types into the zapplet's field of a bean property and leaves the field (which checks it again). */
    private static void enter(String property, String text) throws Exception {
        JTextField f = Screens.find(JTextField.class, x -> x.getClientProperty("impl") instanceof JxBasicComponent
            && property.equals(((JxBasicComponent) x.getClientProperty("impl")).getName()));
        Screens.type(f, text);
        SwingUtilities.invokeAndWait(() -> {
            for (FocusListener l : f.getFocusListeners()) l.focusLost(new FocusEvent(f, FocusEvent.FOCUS_LOST));
        });
    }

    /** The key shown in the Generated Key dialog, which is then closed. */
    private static String shownKey() throws Exception {
        JDialog d = Zapplets.dialog("Generated Key");
        String key = Screens.find(d, JTextField.class, x -> true).getText();
        Screens.click(d, "OK");
        return key;
    }

    /** The fields listed by the Errors dialog, which is then closed. */
    private static List<String> errors() throws Exception {
        JDialog d = Zapplets.dialog("Errors");
        JList list = Screens.find(d, JList.class, x -> true);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getModel().getSize(); i++) {
            names.add(((JxBasicComponent) list.getModel().getElementAt(i)).getName());
        }
        Screens.click(d, "OK");
        return names;
    }

    @Test
    public void showsTheKeyThatGenerateLicenseComputes() throws Exception {
        Zapplet z = show();
        enter("expiryDate", "12-31-2027");
        enter("serialNo", "10ABCDE");
        enter("moduleKey", "PRIVATE_MODULE_KEY");
        Thread t = Zapplets.pressLater(z, "generate");
        String key = shownKey();
        t.join(30000);
        Date expiry = new SimpleDateFormat("MM-dd-yyyy").parse("12-31-2027");
        assertEquals(LicenseBean.generateLicense(expiry, "10ABCDE", "PRIVATE_MODULE_KEY"), key);
        assertEquals(expiry, ((LicenseKeyBean) z.getBean()).getExpiryDate());
    }

    @Test
    public void missingOrUnreadableInputListsTheFieldsAndShowsNoKey() throws Exception {
        Zapplet z = show();
        Thread t = Zapplets.pressLater(z, "generate");
        assertEquals(Arrays.asList("expiryDate", "serialNo", "moduleKey"), errors());
        t.join(30000);
        assertFalse(t.isAlive());

        enter("expiryDate", "2027-13-45");
        enter("serialNo", "10ABCDE");
        enter("moduleKey", "PRIVATE_MODULE_KEY");
        t = Zapplets.pressLater(z, "generate");
        assertEquals(Arrays.asList("expiryDate"), errors());
        t.join(30000);
        assertFalse(t.isAlive());
        for (Window w : Window.getWindows()) {
            assertFalse(w.isShowing() && w instanceof JDialog && "Generated Key".equals(((JDialog) w).getTitle()));
        }
    }
}
