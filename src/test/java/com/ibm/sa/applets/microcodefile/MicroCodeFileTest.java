package com.ibm.sa.applets.microcodefile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.ecf.apps.Gateway;
import com.ibm.sa.applets.Zapplets;
import com.ibm.ecf.apps.Screens;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.jx.JxProperties;
import com.ibm.ecf.jx.JxTree;
import com.ibm.ecf.jx.JxiNode;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ui.EntryListWrapper;
import com.ibm.sa.entry.ResourceAnnouncement;

import java.awt.Component;
import java.awt.Window;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * MicroCodeFile: the sample data's announced 35GBDLT resource holds its microcode
 * file; the console's tree shows it under the resource and its sheet shows the file
 * name, read-only.
 */
public class MicroCodeFileTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static Gateway gw;
    private static ESpace space;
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
        for (Window w : Window.getWindows()) SwingUtilities.invokeAndWait(w::dispose);
    }

    @Test
    public void theResourceShowsItsMicrocodeFileReadOnly() throws Exception {
        EntryList resource = (EntryList) space.lookup(new Entry[] {new ResourceAnnouncement("35GBDLT", null, null, null)}).get(0);
        List files = space.lookup(new Entry[] {new MicroCodeFile(), new ParentContext(resource.getID())});
        assertEquals(1, files.size());
        EntryList file = (EntryList) files.get(0);
        assertEquals("35GBDLT.bin", ((MicroCodeFile) file.get(file.indexOf(new MicroCodeFile()))).filename);

        // the tree node under the resource, as the console's tree lists it (built inside ESS)
        JxiNode node = null;
        for (Object child : (List) new EntryListWrapper(space, resource).getChildren()) {
            if ("35GBDLT.bin".equals(((JxiNode) child).getName())) node = (JxiNode) child;
        }
        assertNotNull(node);
        assertTrue(node.isLeaf());
        assertTrue(node.getBean() instanceof MicroCodeFileBean);

        // its property sheet, as ZAC shows a selected node
        JxiNode shown = node;
        JxProperties props = new JxProperties(true);
        SwingUtilities.invokeAndWait(() -> {
            try {
                props.setTree(new JxTree("saui", "saui"));
                props.setValue(shown);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            JFrame f = new JFrame("35GBDLT.bin");
            f.getContentPane().add(props.getCustomEditor());
            f.setSize(500, 300);
            f.setVisible(true);
        });
        JTextComponent name = null;
        for (Component c : Screens.in(props.impl())) {
            if (c instanceof JTextComponent && "35GBDLT.bin".equals(((JTextComponent) c).getText())) name = (JTextComponent) c;
        }
        assertNotNull(Screens.texts().toString(), name);
        // read-only as the bean's JxInfo says: the field is restricted (its label static)
        assertTrue(((com.ibm.ecf.jx.JxBasicComponent) name.getClientProperty("impl")).isRestricted());
    }
}
