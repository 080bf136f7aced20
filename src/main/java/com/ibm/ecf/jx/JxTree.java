/*
 * Shows hierarchical data in a Swing tree that loads JxiNode children lazily and provides add,
 * delete and refresh actions. buildTreeModel wraps a value in a JxTreeNode root; nested sets,
 * maps, lists and arrays become nodes at once, while a JxiNode's children are fetched only when
 * its node is expanded or refreshed. Selection is single: valueChanged records the selected
 * JxiNode in sel_, passes it to the optional viewer and updates the buttons. The buttons and the
 * right-click menu route commands through actionPerformed. A delete may return a background task,
 * which is shown in a progress dialog driven by JxThreadRunner. The nested renderer, model and
 * node classes define how the nodes are drawn, which of them count as leaves, and when their
 * children are built.
 */
package com.ibm.ecf.jx;

import com.ibm.ecf.entry.AbstractBean;
import com.ibm.sa.i18n.I18N;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A JxTree.
 */
public class JxTree extends JxBasicComponent
                    implements TreeExpansionListener,
                               ActionListener,
                               TreeSelectionListener,
                               FocusListener,
                               MouseListener
{
    boolean showroot_;
    boolean large_;
    boolean edit_;
    JTree impl_;
    JScrollPane sp_;
    /**
     * The JxiNode of the current selection: set by valueChanged and cleared at the start of
     * refresh_parent. Actions and refreshes do nothing while it is null.
     */
    JxiNode sel_;
    String cmd_;
    JxiNodeViewer viewer_;
    /**
     * Created on the first right-click and then reused.
     */
    JPopupMenu popup_;

    /**-----------------------------------------------------------------------*\
     * Constructor - Default, small icons, root not displayed.
    \*-----------------------------------------------------------------------*/
    public JxTree(String name, String label) throws Exception
    {
        this(name, label, null, null, true, false, false);
    }

    /**-----------------------------------------------------------------------*\
     * Constructor.
    \*-----------------------------------------------------------------------*/
    public JxTree(String name,
                  String label,
                  Object data,
                  JxiNodeViewer viewer,
                  boolean showroot,
                  boolean large,
                  boolean edit) throws Exception
    {
        super(name, label);

        viewer_ = viewer;
        showroot_ = showroot;
        large_ = large;
        edit_ = edit;

        // The model is built before the JTree exists, so the data's children are already present
        // when the tree first lays out.
        impl_ = new JTree(buildTreeModel(data));
        sp_ = new JScrollPane(impl_,
                   ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                   ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        sp_.setBorder(BorderFactory.createLoweredBevelBorder());

        impl_.addFocusListener(this);
        impl_.addTreeSelectionListener(this);
        impl_.setCellRenderer(new JxTreeCellRenderer(large));
        // The root node stays hidden whatever showroot says; showroot only decides whether
        // top-level rows get expand handles.
        impl_.setRootVisible(false);
        impl_.setShowsRootHandles(showroot_);
        impl_.addTreeExpansionListener(this);
        impl_.addMouseListener(this);
        // Single selection makes getLastSelectedPathComponent the one and only selected node,
        // which sel_ mirrors.
        impl_.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    }

    /**-----------------------------------------------------------------------*\
     * Button action handler.
    \*-----------------------------------------------------------------------*/
    public void actionPerformed(ActionEvent e)
    {
        // Every command acts on the selection, so with nothing selected each one is ignored.
        if (sel_ == null) return;

        String cmd = e.getActionCommand();

        if (cmd.equals("add"))
        {
            try { doManage(sel_, e); } catch (Exception ee) { handleException(ee); }
        }
        else
        if (cmd.equals("delete"))
        {
            String msg = I18N.getString("msg.delete");
            JFrame frame = JxUtils.frameForComponent(impl());

            // Gateway nodes cannot be deleted: the user gets a message and is never asked to
            // confirm.
            if (sel_.Gateway()) {
              JOptionPane.showMessageDialog(frame, I18N.getString("gateway.delete"));
              return;
            }
            if (JOptionPane.showConfirmDialog(frame, msg, "Service Agent Screen",
                                              JOptionPane.YES_NO_OPTION) ==
                JOptionPane.YES_OPTION)
            {
                try
                {
                    // The node's delete may return a task that still has work to do. The tree is
                    // refreshed first with save set, which selects the parent, because the deleted
                    // node is gone.
                    JxiThread run = sel_.delete();
                    refresh_parent(true);

                    // A null task means the delete has already finished and no progress dialog is
                    // needed.
                    if (run == null) return;

                    // Create the progress bar thread GUI and show it

                    frame = JxUtils.frameForComponent(impl());
                    JDialog progdlg = new JDialog(frame, run.getRunnerName());
                    JxThreadRunner runner = new JxThreadRunner(run);
                    progdlg.getContentPane().add(runner.impl());
                    progdlg.pack();
                    progdlg.setBounds(JxUtils.getCenteredBounds(frame.getBounds(),
                                                                progdlg.getSize()));
                    // The runner's threads start before the dialog is shown.
                    runner.start();
                    progdlg.show();
                }
                catch (Exception x) { handleException(x); }
            }
        }
        else
        if (cmd.equals("refresh"))
        {
            try
            {
                // The selected node's children are reloaded first. Then its siblings are reloaded
                // with save false, so the same node is found again by its name and reselected.
                refresh_current();
                refresh_parent(false);
            }
            catch (Exception x) { handleException(x); }
        }
    }

    /**-----------------------------------------------------------------------*\
     * Open a node editor on the given node.
    \*-----------------------------------------------------------------------*/
    private void doManage(JxiNode node, ActionEvent e) throws Exception
    {
        // Without a viewer there is no editor to open, so add does nothing.
        if (viewer_ == null) return;

        new JxNodeEditor(this, node, viewer_).show(e);
    }

    /**-----------------------------------------------------------------------*\
     * Make sure the root has been expanded.
    \*-----------------------------------------------------------------------*/
    private void ensure_root_expanded()
    {
        if (!impl_.isVisible()) return;

        Object root = impl_.getModel().getRoot();

        // The root is only expanded while it has no children. JxTreeNode.getChildCount loads any
        // children that are built at construction before this test runs.
        if (root != null &&
            ((JxTreeNode)root).getChildCount() <= 0)
        {
            expand_node((JxTreeNode)root);
        }
    }

    /**-----------------------------------------------------------------------*\
     * Expand all nodes.
    \*-----------------------------------------------------------------------*/
    private void expand_all()
    {
        // n is read again after every expansion, because expanding a row inserts rows below it;
        // e.g. with 2 rows, expanding row 0 to show 3 children makes n 5, so the children are
        // visited too.
        for(int i=0, n=impl_.getRowCount();
	    i < n;
	    i++, n=impl_.getRowCount())
	    	impl_.expandRow(i);
    }

    /**-----------------------------------------------------------------------*\
     * Expand a leaf node.
    \*-----------------------------------------------------------------------*/
    private void expand_node(JxTreeNode node)
    {
        expand_node(node, false);
    }

    /**-----------------------------------------------------------------------*\
     * Expand a leaf node, reloading its children when refresh is set.
    \*-----------------------------------------------------------------------*/
    private void expand_node(JxTreeNode node, boolean refresh)
    {
        // Only JxiNode user objects load their children lazily; other values had their children
        // built when the node was constructed.
        if (!(node.getUserObject() instanceof JxiNode)) return;

        showBusyCursor(true);

        try
        {
            JxiNode data = (JxiNode)node.getUserObject();

            // A refresh drops the current children and clears the loaded flag, so the block below
            // fetches them again.
            if (refresh)
            {
                node.removeAllChildren();
                data.setLoaded(false);
            }

            if (!data.isLoaded())
            {
                // The flag is set before fetching, so if getChildren throws, the node stays marked
                // as loaded and is only retried through a refresh.
                data.setLoaded(true);
                JxTreeNode.createKids(node, data.getChildren());
                ((JxTreeModel)impl_.getModel()).nodeStructureChanged(node);
            }
        }
        catch (Exception e) { handleException(e); }
        finally { showBusyCursor(false); }
    }

    /**-----------------------------------------------------------------------*\
     * {@inheritDoc}
    \*-----------------------------------------------------------------------*/
    public void focusGained(FocusEvent e)
    {
        ensure_root_expanded();
        super.focusGained(e);
    }

    /**-----------------------------------------------------------------------*\
     * Get the tree implementation.
    \*-----------------------------------------------------------------------*/
    public JTree getJTree()
    {
        return impl_;
    }

    /**-----------------------------------------------------------------------*\
     * Get the root value.
    \*-----------------------------------------------------------------------*/
    public Object getRootValue()
    {
        Object root = impl_.getModel().getRoot();
        // This returns the root's user object, which is the value given to buildTreeModel, or an
        // empty string when that value was null.
        return root == null ? null : ((JxTreeNode)root).getUserObject();
    }

    /**-----------------------------------------------------------------------*\
     * Get the value of the currently selected tree node, JxiNode.
     *
     * {@inheritDoc}
    \*-----------------------------------------------------------------------*/
    public Object getValue()
    {
        JxTreeNode selected = (JxTreeNode)impl_.getLastSelectedPathComponent();
        return (selected == null) ? null : selected.getUserObject();
    }

    /**-----------------------------------------------------------------------*\
     * {@inheritDoc}
    \*-----------------------------------------------------------------------*/
    public JComponent impl()
    {
        return sp_;
    }

    /**-----------------------------------------------------------------------*\
     * Check to see if the currently selected node is the root node.
    \*-----------------------------------------------------------------------*/
    private boolean isSelRoot()
    {
        return (sel_ == getRootValue());
    }

    /**-----------------------------------------------------------------------*\
     * {@inheritDoc}
    \*-----------------------------------------------------------------------*/
    public boolean isSelected()
    {
        // Both the JTree selection and the recorded sel_ must be present; while refresh_parent is
        // rebuilding, sel_ is null even if a row still looks selected.
        return (impl_.getLastSelectedPathComponent() != null &&
                sel_ != null);
    }

    /**-----------------------------------------------------------------------*\
     * Mouse clicked handler.
    \*-----------------------------------------------------------------------*/
    public void mouseClicked(MouseEvent e)
    {
        if (SwingUtilities.isRightMouseButton(e))
	{
            // The menu has a single Refresh item, whose "refresh" command goes to actionPerformed.
            // A right-click does not change the selection, so Refresh applies to whatever was
            // already selected.
            if (popup_ == null)
            {
                popup_ = new JPopupMenu();
                JxMenuItem item = new JxMenuItem(this, "Refresh", "refresh");
                popup_.add(item.impl());
                impl_.add(popup_);
            }

            // The menu is not shown again while it is already open.
            if (popup_ != null && !popup_.isVisible())
                popup_.show((Component)e.getSource(), e.getX(), e.getY());
        }
    }

    public void mouseEntered(MouseEvent e) {}

    public void mouseExited(MouseEvent e) {}

    public void mousePressed(MouseEvent e) {}

    public void mouseReleased(MouseEvent e) {}

    /**-----------------------------------------------------------------------*\
     * Refresh the currently selected path's children.
    \*-----------------------------------------------------------------------*/
    public void refresh_current()
    {
        if (sel_ == null) return;

        try
        {
            // The node is taken from the JTree's selection, reloaded and expanded, and then the
            // viewer is given the refreshed selection.
            JxTreeNode node = (JxTreeNode)impl_.getLastSelectedPathComponent();
            expand_node(node, true);
            impl_.expandPath(new TreePath(node.getPath()));
            if (viewer_ != null) viewer_.setValue(sel_);
        }
        catch (Exception e) { handleException(e); }
    }

    /**-----------------------------------------------------------------------*\
     * Refresh the currently selected path's parent's children.
    \*-----------------------------------------------------------------------*/
    public synchronized void refresh_parent(boolean save)
    {
        if (sel_ == null) return;

        JxTreeNode node = null;
        DefaultMutableTreeNode nd = null;
        // sel_ is cleared before rebuilding, and it is set again only when the final
        // setSelectionPath fires valueChanged.
        sel_ = null;

        try
        {
            // The selection listener is detached while the parent is reloaded and the selection
            // cleared, so those steps do not trigger valueChanged on stale nodes. The finally
            // block always reattaches it.
            impl_.removeTreeSelectionListener(this);
            nd = (JxTreeNode)impl_.getLastSelectedPathComponent();
            // The parent of the selected node is reloaded. With no selection, or a selected
            // top-level node, the root is reloaded instead.
            node = (nd == null) ? null : (JxTreeNode)nd.getParent();
            node = (node == null) ? (JxTreeNode)impl_.getModel().getRoot()
                                  : node;
            expand_node(node, true);
            impl_.clearSelection();
        }
        catch (Exception e) { handleException(e); }
        finally { impl_.addTreeSelectionListener(this); }

        DefaultMutableTreeNode npath = null;

        // When save is false, the reloaded children are searched for the first one whose toString
        // equals the old selection's, and that node is reselected. When save is true, the parent
        // is selected.
        if (!save && nd != null)
        {
            String match = nd.getUserObject().toString();

            Enumeration e = node.children();

            while (e.hasMoreElements())
            {
                JxTreeNode tn = (JxTreeNode)e.nextElement();
                if (tn.getUserObject().toString().equals(match))
                {
		  npath = tn;
		  break;
		}
            }
        }
	else npath = node;

        // If no child matches, for example because the node was renamed or removed, selection
        // falls back to the reloaded parent.
        if (npath == null) npath = node;

        // With the listener attached again, this selection fires valueChanged, which restores
        // sel_, the viewer and the buttons.
        impl_.getSelectionModel().setSelectionPath(new TreePath(npath.getPath()));
        impl_.requestFocus();
    }

    /**-----------------------------------------------------------------------*\
     * {@inheritDoc}
    \*-----------------------------------------------------------------------*/
    public void setDefaultButtons()
    {
        // Buttons are only created for trees built in edit mode.
        if (edit_)
	    setButtons(new JxButtons(this, JxButtons.TREE_BUTTONS));
    }

    /**-----------------------------------------------------------------------*\
     * Set the tree's value.
    \*-----------------------------------------------------------------------*/
    public void setValue(Object o) throws Exception
    {
        // A new model replaces the old one entirely. Selecting row 0, the first visible child
        // because the root is hidden, fires valueChanged for it.
        impl_.setModel(buildTreeModel(o));
        impl_.setSelectionRow(0);
        ensure_root_expanded();
    }

    /**-----------------------------------------------------------------------*\
     * A node was collapsed.
    \*-----------------------------------------------------------------------*/
    public void treeCollapsed(TreeExpansionEvent e)
    {
    }

    /**-----------------------------------------------------------------------*\
     * A node was expanded.
    \*-----------------------------------------------------------------------*/
    public void treeExpanded(TreeExpansionEvent e)
    {
        // Expanding a node in the UI is what triggers the lazy load of a JxiNode's children.
        expand_node((JxTreeNode)e.getPath().getLastPathComponent());
    }

    /**-----------------------------------------------------------------------*\
     * {@inheritDoc}
    \*-----------------------------------------------------------------------*/
    public void updateButtons()
    {
        // Add and delete need all of these: the tree is not restricted, there is a selection, and
        // a viewer exists that allows updates. The node itself must then permit the action, and
        // sel_ is known to be non-null because isSelected checked it.
        boolean selected = !isRestricted() && isSelected() &&
                               viewer_ != null && viewer_.canUpdate();
        updateButtonEnabled("add", selected && sel_.canAdd());
        updateButtonEnabled("delete", selected && sel_.canDelete());
    }

    /**-----------------------------------------------------------------------*\
     * {@inheritDoc}
    \*-----------------------------------------------------------------------*/
    public void valueChanged(TreeSelectionEvent e)
    {
        showBusyCursor(true);

        try
        {
            // A selected node whose user object is not a JxiNode makes this cast throw;
            // handleException reports it and sel_ keeps its previous value.
            JxTreeNode node = (JxTreeNode)e.getPath().getLastPathComponent(); 
            sel_ = (JxiNode)node.getUserObject();
            if (viewer_ != null) viewer_.setValue(sel_);
            updateButtons();
            updateStatusLine();
        }
        catch (Exception ev) { showBusyCursor(false); handleException(ev); }
        finally { showBusyCursor(false); }
    }

    /**-----------------------------------------------------------------------*\
     * Build a tree model for the given value.
    \*-----------------------------------------------------------------------*/
    public static TreeModel buildTreeModel(Object value) throws Exception
    {
        JxTreeNode root = null;
	// A null value gives an empty root with no children.
	if (value == null) {
          root = new JxTreeNode("", value);
	}
	else
        if (value instanceof JxiNode)
        {
            root = new JxTreeNode(value);
            JxTreeNode.createKids(root, ((JxiNode)value).getChildren());
        } 
	else {
          // Any other value is itself treated as the child data, e.g. a TreeMap becomes one child
          // per key under a root labelled by the map.
          root = new JxTreeNode(value);
          JxTreeNode.createKids(root, value);
        }
        return new JxTreeModel(root);
    }

    public static class JxTreeCellRenderer implements TreeCellRenderer
    {
        /**
         * The focus border is 1 black plus 1 white pixel, 2 pixels in total, matching the 2-pixel
         * empty border, so text does not shift when focus moves between cells.
         */
        private static final Border FOCUS_BORDER =
                BorderFactory.createCompoundBorder(
                    BorderFactory.createLineBorder(Color.black, 1),
                    BorderFactory.createLineBorder(Color.white, 1));

        private static final Border NO_FOCUS_BORDER =
                BorderFactory.createEmptyBorder(2, 2, 2, 2);

        private static final String SPACES = "                                                 ";

        Object obj_;
        boolean large_;
	int max_;
	StringBuffer buf_ = new StringBuffer();

        JxSubview aggr_;
        JxLabel both_, icon_;

        public JxTreeCellRenderer(boolean large)
        {
            aggr_ = new JxSubview();
            both_ = new JxLabel("both", null);
            icon_ = new JxLabel("icon", null);

            large_ = large;

            icon_.setOpaque(true);
            icon_.setBackground(Color.white);

            both_.setOpaque(true);
            both_.setForeground(Color.black);
            both_.setBackground(Color.white);
            both_.setBorder(NO_FOCUS_BORDER);
         
            aggr_.setOpaque(true);
        }

        public Component getTreeCellRendererComponent(JTree t,
                                                      Object o,
                                                      boolean sel,
                                                      boolean exp,
                                                      boolean leaf,
                                                      int row,
                                                      boolean focus)
        {
            // A single label is reconfigured and returned for every cell, so each call must set
            // the font, border, background, text and icon again.
            obj_ = ((JxTreeNode)o).getUserObject();
            both_.setFont(sel ? JxiConsts.DF_BOLD : JxiConsts.DF_PLAIN);
            JxLabel lbl = both_;

            // A JxiNode shows its name, or its toString when the name is null, with an icon sized
            // by the large flag.
            if (obj_ instanceof JxiNode)
            {
                JxiNode node = (JxiNode)obj_;
                String key = node.getName();
                Icon io = node.getIcon(large_);
                String text = key == null ? obj_.toString() : key;
                both_.setBorder(focus ? FOCUS_BORDER : NO_FOCUS_BORDER);
                both_.setBackground(sel ? SystemColor.scrollbar : Color.white);
                both_.setText(text);
                both_.setIcon(io);
            }
            else
            {
                both_.setBorder(focus ? FOCUS_BORDER : NO_FOCUS_BORDER);
                both_.setBackground(sel ? SystemColor.scrollbar : Color.white);
                // Other values show the tree node's text and have no icon.
                both_.setText(o.toString());
                both_.setIcon((Icon)null);
            }

            return lbl;
        }

        public boolean isFocusTraversable() {  return false; }

    }

    public static class JxTreeModel extends DefaultTreeModel
    {
        /**
         * Passing false makes the model ask each node's isLeaf, which JxTreeNode bases on whether
         * children are allowed.
         */
        public JxTreeModel(TreeNode root) { super(root, false); }
    }

    public static class JxTreeNode extends DefaultMutableTreeNode
    {
        boolean hasChildren;
        /**
         * The data that createKids turns into this node's children, e.g. a map entry's value or an
         * array element itself.
         */
        Object childValue;
        boolean loadedChildren = false;

        public JxTreeNode(Object userObj)
        {
            this(userObj, null);
        }

        public JxTreeNode(Object userObj, Object childValue)
        {
            super(userObj);
            // Children are built straight away in the constructor. Because each child does the
            // same, a whole nested structure is built at once: a TreeMap of "a" to a TreeSet of
            // "x" and "y" gives node a with children x and y.
            this.childValue = childValue;

            // Load children now so that the handles can be displayed.
            loadChildren();
        }

        public static void createKids(JxTreeNode node, Object data)
        {
            // The child type depends on the data. TreeSet elements become nodes with no child
            // data. TreeMap keys carry their mapped values as child data. List entries ending in
            // the hidden marker are skipped. Array elements carry themselves as child data, so
            // nested arrays or collections expand too. Any other data, including null, adds
            // nothing.
            if (data instanceof TreeSet)
            {
                Iterator iter = ((TreeSet)data).iterator();
                while (iter.hasNext()) node.add(new JxTreeNode(iter.next(), null));
            }
            else
            if (data instanceof TreeMap)
            {
                TreeMap map = (TreeMap)data;
                Iterator iter = map.keySet().iterator();
                while (iter.hasNext()) {
	          Object it = iter.next();
                  node.add(new JxTreeNode(it, map.get(it)));
	        }
            }
            else
            if (data instanceof List) {
                List list = (List)data;
                Iterator iter = list.iterator();
		while (iter.hasNext()) {
	          Object next = iter.next();
		  if (!next.toString().endsWith(AbstractBean.hiddenTreeNodeStr))
                    node.add(new JxTreeNode(next, null));
		}
	    }
            else
            if (data instanceof Object[])
            {
                Object[] buf = (Object[])data;
                int siz = buf.length;
                for (int i = 0; i < siz; i++)
                    node.add(new JxTreeNode(buf[i], buf[i]));
            }
        }

        public int getChildCount()
        {
          // Children are loaded on the first count if they have not been loaded yet, so any code
          // that counts children sees the nodes built from the child data.
          if (!loadedChildren)
            loadChildren();
          return super.getChildCount();
        }

        /**
         * A node is a leaf only when it disallows children, so a non-leaf JxiNode shows an expand
         * handle before any children are fetched, and non-JxiNode nodes keep the default and
         * always look expandable.
         */
        public boolean isLeaf() { return !getAllowsChildren(); }

        protected void loadChildren()
        {
            loadedChildren = true;
	    if (getUserObject() instanceof JxiNode) {
	      // Only JxiNode user objects change whether children are allowed, based on the node's own
	      // isLeaf.
	      setAllowsChildren(!((JxiNode)getUserObject()).isLeaf());
	    }
            createKids(this, childValue);
        }
    }
}
