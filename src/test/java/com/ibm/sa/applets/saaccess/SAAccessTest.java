/*
 * Tests the SA Access zapplet's Change Password dialog on a fresh console space. The press runs on
 * its own thread, which stays alive while the dialog keeps asking. The change helper fills the
 * three password fields, presses OK, dismisses the message that answers and returns that message's
 * title. Three refused attempts leave the stored value for the starting password. One good attempt
 * replaces it in the single SitePassword entry, after which the press ends and only the new
 * password is accepted.
 */
package com.ibm.sa.applets.saaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.apps.Gateway;
import com.ibm.ecf.apps.Screens;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ui.ESSUtils;
import com.ibm.sa.applets.Zapplets;
import com.ibm.sa.entry.SitePassword;
import com.ibm.sa.security.ToolsSecurity;

import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** SA Access (Tools folder): the console password, changed through its dialog. */
public class SAAccessTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static Gateway gw;
    private static ESpace space;

    @BeforeClass
    public static void serve() throws Exception {
        gw = new Gateway(tmp.getRoot());
        space = gw.consoles();
        // Points ecf.config at this gateway's configuration for the password check at the end.
        System.setProperty("ecf.config", gw.config.getPath());
    }

    @AfterClass
    public static void stop() throws Exception {
        gw.stopAll();
    }

    /** Fills the Change Password dialog and presses OK; returns the title of the message that answers it. */
    private static String change(JDialog dialog, String old, String newPassword, String confirmation) throws Exception {
        // The three fields are used in the order Screens.in returns them: old, new, then
        // confirmation.
        List<JPasswordField> fields = Screens.in(dialog).stream().filter(c -> c instanceof JPasswordField)
            .map(c -> (JPasswordField) c).collect(java.util.stream.Collectors.toList());
        Screens.type(fields.get(0), old);
        Screens.type(fields.get(1), newPassword);
        Screens.type(fields.get(2), confirmation);
        Screens.click(dialog, "OK");
        // The answer is any other dialog that holds a JOptionPane, so its title tells which
        // message came back.
        JDialog answer = Screens.find(JDialog.class, d -> d != dialog
            && Screens.in(d).stream().anyMatch(c -> c instanceof JOptionPane));
        Screens.click(answer, "OK");
        return answer.getTitle();
    }

    private static String sitePassword() throws Exception {
        com.ibm.ecf.espace.EntryList l = (com.ibm.ecf.espace.EntryList) space.lookup(new Entry[] {new SitePassword()}).get(0);
        // Reads the first SitePassword list found; the test asserts that only one exists.
        return ((SitePassword) l.get(l.indexOf(new SitePassword()))).password;
    }

    @Test
    public void changesTheConsolePasswordAfterRefusingAWrongOldOneAndMismatchedNewOnes() throws Exception {
        Zapplet z = Zapplets.open(space, "SA Access");
        Thread t = new Thread(() -> Zapplets.press(z, "SAAccess"));
        t.start();
        JDialog dialog = Screens.find(JDialog.class, d -> "Change Password".equals(d.getTitle()));

        // A wrong old password is refused even though the new ones match.
        assertEquals("Password Incorrect", change(dialog, "wrong", "n3w-secret", "n3w-secret"));
        assertEquals("Verify the New password", change(dialog, "password", "n3w-secret", "other"));
        // An empty new password is refused with the same title as a mismatch.
        assertEquals("Verify the New password", change(dialog, "password", "", ""));
        // After the refusals the stored value is still getMD5 of the starting password, password.
        assertEquals(ToolsSecurity.getMD5("password"), sitePassword());

        // The good change answers with a plain Message and ends the press thread.
        assertEquals("Message", change(dialog, "password", "n3w-secret", "n3w-secret"));
        t.join(30000);
        assertFalse(t.isAlive());
        assertEquals(1, space.lookup(new Entry[] {new SitePassword()}).size());
        assertEquals(ToolsSecurity.getMD5("n3w-secret"), sitePassword());
        // isPasswordCorrect returns non-null for the new password and null for the old one.
        assertNotNull(ESSUtils.isPasswordCorrect("saui", "n3w-secret"));
        assertNull(ESSUtils.isPasswordCorrect("saui", "password"));
    }
}
