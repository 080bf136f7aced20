package com.ibm.sa.applets;

import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.applet.ZappletFactory;
import com.ibm.ecf.applet.ZappletFactoryBean;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ui.ESpaceUtils;
import com.ibm.ecf.ui.EntryListWrapper;

import com.ibm.ecf.apps.Gateway;
import com.ibm.ecf.entry.Factory;
import com.ibm.ecf.entry.FactoryContext;
import com.ibm.ecf.entry.Folder;
import com.ibm.ecf.entry.Instance;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.ui.MachineUtils;
import com.ibm.ecf.util.PropertyLoader;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.entry.PMR;
import com.ibm.sa.entry.PMRBean;
import com.ibm.sa.vpd_microcode.VPDMicrocode;
import com.ibm.sa.vpd_microcode.VPDMicrocodeBean;
import com.ibm.ecf.apps.Screens;
import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.jx.JxLabel;
import com.ibm.ecf.jx.JxSubview;
import com.ibm.ecf.jx.JxTree;
import com.ibm.ecf.jx.JxView;

import java.awt.BorderLayout;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/** Test helper: opens a zapplet the way ZAC does and presses its buttons. */
public class Zapplets {

    /** The zapplet of the ZappletFactory entry of that name, created and initialised as ZAC does. */
    public static Zapplet open(ESpace space, String name) throws Exception {
        ESpaceUtils.setESpace(space);
        com.ibm.ecf.ui.ESSUtils.setESpace(space);
        EntryList list = (EntryList) space.lookup(new Entry[] {new ZappletFactory(name, null, null)}).get(0);
        ZappletFactoryBean bean = (ZappletFactoryBean) new EntryListWrapper(space, list).getBean();
        return bean.getZapplet();
    }

    /** Does what the zapplet's button for a bean property does (its action command is the property name). */
    public static void press(java.awt.event.ActionListener zapplet, String command) {
        zapplet.actionPerformed(new ActionEvent(zapplet, ActionEvent.ACTION_PERFORMED, command));
    }

    /** Opens the zapplet and shows it as ZAC does when its node is selected (the app names the tree). */
    public static Zapplet show(ESpace space, String name, String app) throws Exception {
        Zapplet z = open(space, name);
        z.setTree(new JxTree(app, app));
        z.setValue(z.getBean());
        z.setName(name);
        z.update();
        SwingUtilities.invokeAndWait(() -> {
            // ZAC's view: the zapplet's subview above the status line
            JxView view = new JxView();
            view.add(new JxSubview("actions", z, true).impl(), BorderLayout.CENTER);
            JPanel status = new JPanel();
            status.setName("_status_");
            status.add(new JxLabel.JxStatusLabel());
            view.add(status, BorderLayout.SOUTH);
            JFrame f = new JFrame("zac");
            f.getContentPane().add(view);
            f.setSize(600, 400);
            f.setVisible(true);
        });
        return z;
    }

    /** Presses a button of the zapplet on its own thread, as a click does. */
    public static Thread pressLater(Zapplet z, String command) {
        Thread t = new Thread(() -> press(z, command));
        t.start();
        return t;
    }

    /** Selects the named beans in the zapplet's list. */
    public static void select(String... names) throws Exception {
        JList list = Screens.find(JList.class, l -> l.getModel().getSize() > 0);
        List<Integer> idx = new ArrayList<>();
        for (int i = 0; i < list.getModel().getSize(); i++) {
            if (Arrays.asList(names).contains(((AbstractBean) list.getModel().getElementAt(i)).name())) idx.add(i);
        }
        if (idx.size() != names.length) throw new AssertionError("not all of " + Arrays.asList(names) + " listed");
        SwingUtilities.invokeAndWait(() -> list.setSelectedIndices(idx.stream().mapToInt(i -> i).toArray()));
    }

    /** The dialog of that title, once shown (JOptionPane resets its answer when it sees itself shown). */
    public static JDialog dialog(String title) throws Exception {
        JDialog d = Screens.find(JDialog.class, x -> title.equals(x.getTitle()));
        Thread.sleep(200);
        SwingUtilities.invokeAndWait(() -> { });
        return d;
    }

    /** Reads and closes a message dialog. */
    public static String message(String title) throws Exception {
        JDialog d = dialog(title);
        String text = String.valueOf(Screens.find(d, JOptionPane.class, p -> true).getMessage());
        Screens.click(d, "OK");
        return text;
    }

    /**
     * FillESpace (its "sample" data reads FillESpace.java from the gateway's folder), SAConfigure and ESS for
     * the consoles, connected, and the settings loaded as system properties, as when a console starts.
     */
    public static ESpace consoles(Gateway gw, String... fillArgs) throws Exception {
        if (Arrays.asList(fillArgs).contains("sample")) {
            Files.copy(Paths.get("src/main/java/com/ibm/ecf/apps/FillESpace.java"), new File(gw.dir, "FillESpace.java").toPath());
        }
        ESpace space = gw.consoles(fillArgs);
        ESpaceUtils.setESpace(space);
        System.setProperty("ecf.config", gw.config.getPath());
        PropertyLoader.loadProperties();
        return space;
    }

    /**
     * FillESpace, SAConfigure and ESS for the consoles, the settings loaded as system properties as when a
     * console starts, and the machines named, if any, each an HMC that manages one CEC.
     */
    public static ESpace hmcs(Gateway gw, String... machines) throws Exception {
        ESpace space = gw.consoles();
        ESpaceUtils.setESpace(space);
        System.setProperty("ecf.config", gw.config.getPath());
        System.clearProperty("ecf.url");
        System.clearProperty("sa.url");
        PropertyLoader.loadProperties();
        EID network = ((EntryList) space.lookup(new Entry[] {new Network("Network")}).get(0)).getID();
        for (String m : machines) {
            EID node = MachineUtils.addMachine(space, network, new NodeInfo(m, "127.0.0.1", "IBM", "61D", "7040", "10" + m, null), null);
            // a CEC that the machine (an HMC) manages
            EID cecs = ((EntryList) space.lookup(new Entry[] {new Folder(VPDMicrocodeBean.folderName), new ParentContext(node)}).get(0)).getID();
            space.add(new Entry[] {new VPDMicrocode("9117", "10CEC" + m, "570", "", Boolean.TRUE, null, null, null, null),
                new ParentContext(cecs)});
        }
        return space;
    }

    /** The PMRs of a machine's PMR folder, looked up afresh. */
    public static List<EntryList> pmrs(ESpace space, String machine) throws Exception {
        EID node = ((EntryList) space.lookup(new Entry[] {new NodeInfo(machine, null, null, null)}).get(0)).getID();
        List folders = space.lookup(new Entry[] {new Folder(PMRBean.folderName), new ParentContext(node)});
        if (folders.isEmpty()) return new ArrayList<>();
        return space.lookup(new Entry[] {new PMR(), new ParentContext(((EntryList) folders.get(0)).getID())});
    }

    /** Adds a service of the named factory under a node, as the console's Add, Child does; its ODS starts it. */
    public static EID addService(ESpace space, EID node, String factory, Entry entry) throws Exception {
        EID f = ((EntryList) space.lookup(new Entry[] {new Factory(factory, null, null, null)}).get(0)).getID();
        return space.add(new Entry[] {new Instance(factory), new FactoryContext(f), new ParentContext(node), entry});
    }

    /** Chooses the enum value in a form's enum field (its items are the enum table's entries), as the user does. */
    public static void choose(javax.swing.JComboBox box, Object value) throws Exception {
        for (int i = 0; i < box.getItemCount(); i++) {
            Object item = box.getItemAt(i);
            if (item instanceof com.ibm.ecf.jx.JxiNode && value.equals(((com.ibm.ecf.jx.JxiEnum) ((com.ibm.ecf.jx.JxiBeanWrapper)
                    ((com.ibm.ecf.jx.JxiNode) item).getBean()).getValue()).getEnumValue())) {
                int at = i;
                SwingUtilities.invokeAndWait(() -> box.setSelectedIndex(at));
                return;
            }
        }
        throw new AssertionError(value + " not offered");
    }

    /** Closes every window and stops the gateway's programs (a test class's end). */
    public static void closeAll(Gateway gw) throws Exception {
        for (java.awt.Window w : java.awt.Window.getWindows()) SwingUtilities.invokeAndWait(w::dispose);
        gw.stopAll();
    }
}
