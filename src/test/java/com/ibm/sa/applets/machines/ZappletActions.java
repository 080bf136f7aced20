package com.ibm.sa.applets.machines;

import static org.junit.Assert.assertTrue;

import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.apps.Gateway;
import com.ibm.ecf.apps.Screens;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.ui.ESSUtils;
import com.ibm.ecf.ui.ESpaceUtils;
import com.ibm.ecf.util.PropertyLoader;
import com.ibm.sa.applets.Zapplets;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.security.Permission;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Test helper for the Machines and Import/Export zapplets: shows one, presses its buttons, answers its dialogs. */
public class ZappletActions {

    /** Opens the zapplet from its ZappletFactory entry and shows it in a frame as ZAC does. */
    public static Zapplet show(ESpace s, String name) throws Exception {
        Zapplet z = Zapplets.open(s, name);
        JFrame f = new JFrame(name);
        SwingUtilities.invokeAndWait(() -> {
            try {
                z.setValue(z.getBean());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            z.setName(name);
            f.getContentPane().add(z.impl());
            f.setSize(900, 700);
            f.setVisible(true);
        });
        z.update();
        return z;
    }

    /** Presses a button of the zapplet on its own thread, as a click would, and returns that thread. */
    public static Thread press(Zapplet z, String command) {
        return Zapplets.pressLater(z, command);
    }

    /** Connects to the gateway's database and loads its settings (home: the folder given) as ZAC does when it starts. */
    public static ESpace asZacStarts(Gateway gw, File home) throws Exception {
        ESpace space = gw.connect();
        ESpaceUtils.setESpace(space);
        ESSUtils.setESpace(space);
        // the settings file gives the eSpace URL new nodes record as their server
        System.setProperty("ecf.config", gw.config.getPath());
        System.setProperty("user.home", home.getPath());
        PropertyLoader.loadProperties();
        return space;
    }

    /** Picks a file in the file chooser the action shows. */
    public static void choose(File f) throws Exception {
        JFileChooser fc = Screens.find(JFileChooser.class, c -> true);
        SwingUtilities.invokeLater(() -> {
            fc.setSelectedFile(f);
            fc.approveSelection();
        });
    }

    /** Answers the message or question that holds the text with one of its buttons; returns the message. */
    public static String answer(String text, String button) throws Exception {
        JOptionPane pane = Screens.find(JOptionPane.class, p -> String.valueOf(p.getMessage()).contains(text));
        Screens.click(pane, button);
        return String.valueOf(pane.getMessage());
    }

    public static void end(Thread t) throws Exception {
        t.join(60000);
        assertTrue("the action did not end: " + Screens.texts(), !t.isAlive());
    }

    public static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    public static String mode(File f) throws Exception {
        return PosixFilePermissions.toString(Files.getPosixFilePermissions(f.toPath()));
    }

    /** Stands in for System.exit while an action runs: records the status instead of ending the JVM. */
    public static class NoExit extends SecurityManager {
        public Integer status;

        public void checkPermission(Permission p) {
        }

        public void checkExit(int s) {
            status = s;
            throw new SecurityException("exit " + s);
        }
    }
}
