/*
 * Tree cell renderer that keeps the default look and adds a tooltip to each node. A
 * MicroCodePackage gets an HTML summary of impact, severity and update date, plus a notice when it
 * is unavailable; any other node shows its user object's text.
 */
package com.ibm.sa.applets.manualmicrocode;

import com.ibm.sa.microcode.MicroCodePackage;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class MicroTreeCellRenderer extends DefaultTreeCellRenderer {
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        // The cast expects every tree value to be a DefaultMutableTreeNode, which holds for the
        // trees MicroTree builds.
        setToolTipText(getToolTip((DefaultMutableTreeNode) value));
        return this;
    }

    private String getToolTip(DefaultMutableTreeNode node) {
        Object o = node.getUserObject();
        if(o instanceof MicroCodePackage) {
            MicroCodePackage mcp = (MicroCodePackage) o;
            String date = mcp.getDateUpdated();
            String impact = mcp.getImpactStatement();
            String notAvailable = "";
            if(! mcp.isAvailable())
                notAvailable ="<br>Contact IBM for this microcode update";
            return "<html><b>Impcact:</b> "+impact+"<br>"+
                   "<b>Severity:</b> "+mcp.getSeverityDescription()+"<br>" +
                   "<b>Updated:</b> "+ date +
                    notAvailable +
                   "</html>";
        } else {
            // A node without a user object gets an empty tooltip.
            if(o != null)
                return o.toString();
            else return "";
        }
    }
}
