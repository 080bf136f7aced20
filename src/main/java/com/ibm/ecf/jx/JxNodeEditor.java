/*
 * Offers ways to create a new node from a tree node. The node's categories map each category node
 * to a list of template nodes, shown as a popup menu of submenus. Choosing an item, or the only
 * template when there is exactly one, makes a new node from that template and opens a modal
 * properties form for it. Checks on existing call controllers, connection managers or dialers can
 * refuse the addition first. The chosen category name is kept in kind_ and passed to the
 * properties editor.
 */
package com.ibm.ecf.jx;

import com.ibm.ecf.css.callcontroller.CallController;
import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lookup.entry.ServiceInfo;
import com.ibm.ecf.ui.ESpaceUtils;
import com.ibm.sa.connectionmanager.ConnectionManager;
import com.ibm.sa.connectionmanager.ConnectionManagerBean;
import com.ibm.sa.i18n.I18N;
import com.ibm.sa.igndialer.RHDialer;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/** Node editor. Offers a popup menu of the kinds of node that can be
 *  created from a tree node, grouped by category. When a kind is chosen,
 *  this class pops up a new properties form for the newly created node
 *  so its values can be set.
 *  @see JxProperties#getCustomEditor
 */
public class JxNodeEditor implements ActionListener {

	JxTree tree_;
	JxiNode node_;
	/**
	 * Maps category nodes to lists of template nodes; it is read once in the constructor.
	 */
	Map cats_;
	JxiNodeViewer viewer_;
	String kind_; // kind of factory operation we're dealing with
	JPopupMenu popup_;
	
	public JxNodeEditor(JxTree tree, JxiNode node, JxiNodeViewer viewer)
		throws Exception {
		
		tree_ = tree;
		node_ = node;
		viewer_ = viewer;
		cats_ = node.getCategories();
	}
	
	/** Popup the properties dialog. */
	public void actionPerformed(ActionEvent e) {
		
		int index;
		String cmd = e.getActionCommand();
		
		// Menu item commands have the form category~index, as built in getPopupMenu. Commands
		// without a tilde are ignored.
		index = cmd.indexOf('~');
		if (index >= 0) {
			try {
				kind_ = cmd.substring(0, index);
				// The text before the tilde is the key into cats_, and the number after it is the
				// position in that key's list.
				popupFactoryForm((JxiNode) ((List) cats_.get(kind_)).get(Integer.parseInt(cmd.substring(index + 1))));
			}
			catch (Exception exc) {
				tree_.handleException(exc);
			}
		}
	}
	
	/** Gets a JPopupMenu where each JMenu category has its items
	 *  populated with JxiNode objects.
	 */
	public JPopupMenu getPopupMenu() throws Exception {
		
		List list;
		JMenu menu;
		String cat;
		JxiNode node;
		String label;
		String buf;
		// The menu is built on the first call and reused on later calls.
		if (popup_ == null) {
			popup_ = new JPopupMenu();
			if ((cats_ == null) || (cats_.size() == 0)) {
				return null;
			}
			for (Iterator ci=cats_.keySet().iterator(); ci.hasNext(); ) {
				node = (JxiNode) ci.next();
				list = (List) cats_.get(node);
				// Categories with no templates get no submenu.
				if (list.isEmpty()) continue;
				cat = node.getName();
				menu = new JMenu(JxUtils.lookupName(node.getBean(), cat, cat));
				menu.setIcon(node.getIcon(false));
				popup_.add(menu);
				buf = (new StringBuffer(cat)).append('~').toString();
				for (int i=0; i<list.size(); i++) {
					node = (JxiNode) list.get(i);
					label = JxUtils.lookupName(((JxiBeanWrapper)
						node.getBean()).wrap().getValue(), (new StringBuffer(".name.")).append(node.getName()).toString(), 
						node.getName());
					// Each item's command is the category name, a tilde and the item's list index;
					// for example, the third template under "Devices" gets "Devices~2".
					menu.add(new JxMenuItem(this, label, 
						(new StringBuffer(buf)).append(i).toString(), node.getIcon(false)).impl());
				}
			}
		}
		return popup_;
	}
	
	private JxiNode getSingleton() {

		JxiNode node = null;
		Collection list;

		// Only a single category holding exactly one template qualifies. Any other shape returns
		// null, and show falls back to the menu.
		if ((cats_ != null) && (cats_.size() == 1)) {
			list = (Collection) cats_.values().iterator().next();
			node = list.size() == 1 ? (JxiNode) ((List) list).get(0) : null;
		}
		return node;
	}

	public void popupFactoryForm(JxiNode node) throws Exception {
		
		popupFactoryForm(node, kind_, viewer_.getFrame());
	}

	private void popupFactoryForm(JxiNode node, String kind, JFrame frame) throws Exception {
		
		// The template is replaced by a new node that the parent node makes from it, so the form
		// edits the new node rather than the template.
		node = node_.newFrom(node);
		JxProperties editor; 
		JDialog dialog;
		Dimension size;
		Dimension editSize;
	
		Object bean = node.getBean();
		dialog = new JDialog(frame, node_.getName(), true);
		editor = new JxProperties(tree_, node_, kind);
		size = frame.getSize();
		editSize = new Dimension(size.width - 50, size.height - 50);
		if (bean instanceof AbstractBean) {
			AbstractBean entry = (AbstractBean)bean;
			String name = entry.getClass().getName();
			String entryName = entry.name();
			if (entryName.startsWith("CallController")) {
			    List list = ESpaceUtils.getESpace().lookup(new Entry[] { new CallController() }  );
				// If the lookup of existing call controllers returns more than one entry, a
				// message is shown and the addition stops.
				if (list.size() > 1) {
					JOptionPane.showMessageDialog(frame, I18N.getString("err.add", new Object[]{"CallController", "CallController"} ));
					return;
				}
			} else if (name.equals("com.ibm.sa.connectionmanager.ConnectionManagerBean")) {
				List list = ESpaceUtils.getESpace().lookup(new Entry[] { new ConnectionManager() }  );
				// More than two existing connection managers stop the addition; otherwise the new
				// bean is set up against each existing one.
				if (list.size() > 2) {
					JOptionPane.showMessageDialog(frame, I18N.getString("err.add", new Object[]{"ConnectionManagers", "ConnectionManager"}));
					return;				
				} else {
					for (int i = 0; i < list.size(); i++) {
						EntryList entryList = (EntryList)list.get(i);
  						int index = entryList.indexOf(new ServiceInfo());
						// Entry lists that hold service info are skipped.
						if (index >= 0) continue;
						index = entryList.indexOf(new ConnectionManager());
						ConnectionManager manager = (ConnectionManager)entryList.get(index);
						ConnectionManagerBean cmb = (ConnectionManagerBean)bean;
						// The new bean's flags are set opposite to the existing manager's; for
						// example, a manager using primary and not backup yields a bean with
						// usePrimary false and useBackup true.
						if (manager.getUseBackup()) cmb.setUseBackup(Boolean.FALSE);
						else cmb.setUseBackup(Boolean.TRUE);
						if (manager.getUsePrimary()) cmb.setUsePrimary(Boolean.FALSE);
						else cmb.setUsePrimary(Boolean.TRUE);		
					}
				}
			} else if (entryName.startsWith("Dialer")) {
			    String str = "";
			    if (entryName.startsWith("Dialer")) str = "Dialer";
			    List list = ESpaceUtils.getESpace().lookup(new Entry[] { new RHDialer() }  );
				// More than two existing dialers stop the addition with a message.
				if (list.size() > 2) {
					JOptionPane.showMessageDialog(frame, I18N.getString("err.add", new Object[]{"Dialers", str}));
					return;
				} 
			}
		}

		editor.setValue(node);
		// A form with nothing to edit is accepted at once as if OK were pressed, so no dialog
		// appears.
		if (editor.isEmpty()) {
			editor.process("ok", null);
		}
		else {
			dialog.getContentPane().add(editor.getCustomEditor());
			dialog.setBounds(JxUtils.getCenteredBounds(frame.getBounds(), editSize));
			editor.updateButtons();
			dialog.show();
		}
	}
	
	public void popupFactoryForm(JxiNode node, JFrame frame) throws Exception {

		popupFactoryForm(node, "Child", frame);
	}

	public void show(ActionEvent e) throws Exception {		
		
		JxiNode singleton = getSingleton();
		if (singleton != null) {
			popupFactoryForm(singleton);
		}
		else {
			JPopupMenu pop = getPopupMenu();
			if ((pop != null) && ! pop.isVisible()) {
				tree_.showBusyCursor(true);
				JComponent but = (JComponent) e.getSource();
				but.add(pop);
				// The popup is placed above the button, shifted upward by the button's height plus
				// 25 pixels.
				pop.show(but, 0, (- but.getHeight()) - 25); // pop up above
				tree_.showBusyCursor(false);
			}
		}
	}
}
