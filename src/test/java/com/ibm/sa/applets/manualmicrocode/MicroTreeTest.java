/*
 * Checks how MicroTree turns a master microcode page into a tree. Each anchored h3 heading becomes
 * a child of the static top node, and each table row's bold cell becomes a device under that
 * heading. The row's linked files become the device's children. A row whose cells hold no links
 * must still produce its device node.
 */
package com.ibm.sa.applets.manualmicrocode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/** A master microcode list kept as the HTML page is shown as a tree of headings, devices and their files. */
public class MicroTreeTest {

    @Test
    public void aRowNamingItsFilesWithoutLinksStillMakesItsDeviceNode() throws Exception {
        // The FC row has plain cells and the SCSI row has links, so one page covers both kinds of
        // row; an end anchor follows the table.
        String page = "<html><a name=\"fc\"><h3>Adapters</h3><table>"
            + "<TR><td><b>FC 6228</b></td><TD>df1000f7.bin</TD><TD>readme.html</TD></TR>"
            + "<TR><td><b>SCSI 6203</b></td><TD><a href=scsi.bin>code</a></TD><TD><a href=scsi.html>notes</a></TD></TR>"
            + "</table><a name=\"end\"></html>";
        MicroTree tree = new MicroTree(null);
        try {
            tree.startMe(page);
            // top is static, so it is read through the class and holds what startMe built from
            // this page.
            DefaultMutableTreeNode adapters = (DefaultMutableTreeNode) MicroTree.top.getChildAt(0);
            assertEquals("Adapters", adapters.getUserObject());
            DefaultMutableTreeNode fc = (DefaultMutableTreeNode) adapters.getChildAt(0);
            assertEquals("FC 6228", fc.getUserObject());
            // A row without links still gets one child, whose user object is null.
            assertNull(((DefaultMutableTreeNode) fc.getChildAt(0)).getUserObject());
            DefaultMutableTreeNode scsi = (DefaultMutableTreeNode) adapters.getChildAt(1);
            // The expected order puts the second link's target, scsi.html, before the first,
            // scsi.bin.
            assertEquals("scsi.html", ((DefaultMutableTreeNode) scsi.getChildAt(0)).getUserObject());
            assertEquals("scsi.bin", ((DefaultMutableTreeNode) scsi.getChildAt(1)).getUserObject());
        } finally {
            // Disposal runs on the event thread and sits in finally, so the tree is disposed even
            // when an assertion fails.
            SwingUtilities.invokeAndWait(tree::dispose);
        }
    }
}
