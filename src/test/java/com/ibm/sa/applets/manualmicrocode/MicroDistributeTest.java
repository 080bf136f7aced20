/*
 * Drives the Microcode zapplet end to end against node daemons running on this host. A gateway and
 * its console space start once for the class, and two nodes that point back to this gateway are
 * registered under the Network folder. Each node is then sent the same random 4096-byte file
 * through the push dialog. The distribute helper works that dialog, and the test polls the
 * destination until the copy reaches full length before comparing bytes. The rsh node is pushed
 * first, then the ftp node, which also answers a login dialog.
 */
package com.ibm.sa.applets.manualmicrocode;

import static org.junit.Assert.assertArrayEquals;

import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.apps.Gateway;
import com.ibm.ecf.apps.Screens;
import com.ibm.ecf.entry.InstallationTypeEnum;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ui.MachineUtils;
import com.ibm.sa.applets.Zapplets;
import com.ibm.sa.entry.NodeInfo;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Random;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Microcode zapplet pushes microcode files from the gateway to nodes: by rcp to an rsh node, by ftp (after a rexec
 * login) to an ftp node (this machine plays the nodes: Debian's in.rshd, in.rexecd and vsftpd; login sainst).
 */
public class MicroDistributeTest {

    /**
     * Both destination folders are made under this folder, so the copies the nodes write go away
     * with it after the class.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static Gateway gw;
    private static ESpace space;

    @BeforeClass
    public static void serve() throws Exception {
        gw = new Gateway(tmp.getRoot());
        // The console space shared by the test; addMachine and every lookup below go through it.
        space = Zapplets.consoles(gw);
    }

    @AfterClass
    public static void stop() throws Exception {
        Zapplets.closeAll(gw);
    }

    /** Picks the file in the push dialog's master list, types the destination folder and presses Distribute. */
    private static void distribute(String node, String file, File to) throws Exception {
        // Matches on both title and modality, so any non-modal window carrying the node name is
        // passed over; node must be the same name that was selected.
        JDialog d = Screens.find(JDialog.class, x -> node.equals(x.getTitle()) && x.isModal());
        // The master list is taken as the first list that has entries; if the file path is not one
        // of its values, setSelectedValue leaves the selection as it was.
        JList master = Screens.find(d, JList.class, l -> l.getModel().getSize() > 0);
        SwingUtilities.invokeAndWait(() -> master.setSelectedValue(file, false));
        // The destination field is recognised by its default folder text, so it must be found
        // before anything retypes it.
        JTextField dir = Screens.find(d, JTextField.class, f -> "/var/svcagent/ibmmicrocode".equals(f.getText()));
        Screens.type(dir, to.getPath());
        Screens.click(d, "Distribute");
    }

    @Test
    public void pushesMicrocodeByRcpAndByFtp() throws Exception {
        byte[] code = new byte[4096];
        // Random content means a stale or partial copy cannot match by chance.
        new Random().nextBytes(code);
        // The source sits in the default microcode folder, not the temporary one, so it is deleted
        // by hand at the end.
        File src = new File("/var/svcagent/ibmmicrocode/distribute-test.bin");
        src.getParentFile().mkdirs();
        Files.write(src.toPath(), code);
        EID network = ((EntryList) space.lookup(new Entry[] {new Network("Network")}).get(0)).getID();
        // Both nodes name this host's espace server, by host name and port 1199, as their gateway.
        String gateway = "espace:remote://" + InetAddress.getLocalHost().getHostName() + ":1199/ESpaceSrv";
        MachineUtils.addMachine(space, network, new NodeInfo("localhost", "127.0.0.1", "IBM", "", "", "", "", gateway, "", "", InstallationTypeEnum.RSH), null);
        MachineUtils.addMachine(space, network, new NodeInfo("127.0.0.2", "127.0.0.2", "IBM", "", "", "", "", gateway, "", "", InstallationTypeEnum.FTP), null);
        Zapplet z = Zapplets.show(space, "Microcode", "saui");

        File rcp = new File(tmp.getRoot(), "rcp");
        Zapplets.select("localhost");
        // The press runs off this thread, so this thread stays free to work the modal dialog it
        // opens.
        Zapplets.pressLater(z, "pushcode");
        distribute("localhost", src.getPath(), rcp);
        File copied = new File(rcp, src.getName());
        // Polls up to 60 times at 500 ms, about 30 seconds. A file not yet there has length 0 and
        // keeps the loop waiting, and a copy still short then fails the byte comparison.
        for (int i = 0; i < 60 && copied.length() < code.length; i++) Thread.sleep(500);
        assertArrayEquals(code, Files.readAllBytes(copied.toPath()));

        File ftp = new File(tmp.getRoot(), "ftp");
        Zapplets.select("127.0.0.2");
        Zapplets.pressLater(z, "pushcode");
        distribute("127.0.0.2", src.getPath(), ftp);
        // Only the ftp path asks for a login after Distribute; the rsh push above needed none.
        JDialog login = Zapplets.dialog("User ID and Password");
        // JPasswordField extends JTextField, so the user field is picked as the text field that is
        // not a password field.
        Screens.type(Screens.find(login, JTextField.class, f -> !(f instanceof JPasswordField)), "sainst");
        Screens.type(Screens.find(login, JPasswordField.class, f -> true), "sainst1");
        Screens.click(login, "OK");
        copied = new File(ftp, src.getName());
        for (int i = 0; i < 60 && copied.length() < code.length; i++) Thread.sleep(500);
        assertArrayEquals(code, Files.readAllBytes(copied.toPath()));
        src.delete();
    }
}
