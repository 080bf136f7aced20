/*
 * Modal Swing dialog that lists machines in a four-column table (Type, Model, Serial, Comments)
 * and lets the user pick one or more of them. The constructor builds the layout in jbInit, and
 * then myInit fills a MyTableModel. It adds an optional HMC row from nodeinfo, then one row per
 * entry list that VPDMicrocodeUtils.getAllVPDMicrocode returns for pareid, skipping rows that are
 * exact duplicates. Each displayed row is paired, in the same order, with an HSC_MTMS object in
 * the model, and getSelectedObjects hands those objects back. Callers show the dialog, which
 * blocks while modal, then read ok and getSelectedObjects; isEmpty reports a table with no rows.
 */
package com.ibm.sa.vpd_microcode;

import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.util.WindowUtils;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.i18n.I18N;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class JDialogMTMS extends JDialog {
	/**
	 * Set to true only by the OK handler after a row is confirmed; Cancel resets it to false, and
	 * closing the window leaves it unchanged.
	 */
	public boolean ok = false;
	/**
	 * Set in the constructor from the final row count, so it is true only when neither the HMC row
	 * nor any entry list produced a row.
	 */
	private boolean empty = false;
	private ESpace espace;
	private EID pareid;
	private NodeInfo nodeinfo;
	MyTableModel myTableModel;
	public JTable jTable1;
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanelBtns = new JPanel();
	JButton jButtonOK = new JButton();
	JButton jButtonRefresh = new JButton();
	JButton jButtonCancel = new JButton();
	JScrollPane jScrollPane1 = new JScrollPane();
	JPanel jPanelNorth = new JPanel();
	JLabel jLabelHSC1 = new JLabel();
	JLabel jLabelHSC2 = new JLabel();

	public JDialogMTMS(JFrame frame, ESpace espace, EID pareid, NodeInfo nodeinfo) {
		super(frame);
		this.espace = espace;
		this.pareid = pareid;
		this.nodeinfo = nodeinfo;
		try {
			jbInit();
			myInit();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Select the first machine by default
		if (myTableModel.getRowCount() == 0) {
			empty = true;
		} else {
			jTable1.setRowSelectionInterval(0, 0);
		}
	}

	public boolean isEmpty() {
		return empty;
	}

	private void jbInit() throws Exception {
		setSize(450, 400);
		getContentPane().setLayout(borderLayout1);
		jButtonOK.setFont(new java.awt.Font("Dialog", 0, 12));
		jButtonOK.setToolTipText("");
		jButtonOK.setActionCommand("OK");
		jButtonOK.setMnemonic('O');
		jButtonOK.setText("OK");
		jButtonOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonOK_actionPerformed(e);
			}
		});
		jButtonRefresh.setFont(new java.awt.Font("Dialog", 0, 12));
		jButtonRefresh.setMnemonic('R');
		jButtonRefresh.setText("Refresh");
		jButtonRefresh.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonRefresh_actionPerformed(e);
			}
		});
		jButtonCancel.setFont(new java.awt.Font("Dialog", 0, 12));
		jButtonCancel.setMnemonic('C');
		jButtonCancel.setText("Cancel");
		jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonCancel_actionPerformed(e);
			}
		});
		setModal(true);
		setTitle("list of all managed machines by HMC");
		jLabelHSC1.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabelHSC1.setText("HMC : ");
		jLabelHSC2.setFont(new java.awt.Font("Dialog", 0, 12));
		jScrollPane1.getViewport().setBackground(Color.white);
		getContentPane().add(jPanelBtns, BorderLayout.SOUTH);
		jPanelBtns.add(jButtonOK, null);
		jPanelBtns.add(jButtonRefresh, null);
		jPanelBtns.add(jButtonCancel, null);
		getContentPane().add(jScrollPane1, BorderLayout.CENTER);
		getContentPane().add(jPanelNorth, BorderLayout.NORTH);
		jPanelNorth.add(jLabelHSC1, null);
		jPanelNorth.add(jLabelHSC2, null);
	}

	private void myInit() throws Exception {
		// The Refresh button is laid out by jbInit but hidden here before the dialog is ever
		// shown.
		jButtonRefresh.setVisible(false);

		String hmcName;
		// hmcName feeds both the north label and every HSC_MTMS built below; with no nodeinfo it
		// becomes "<all>".
		if (nodeinfo != null) {
			hmcName = nodeinfo.name;
		} else {
			hmcName = "<all>";
		}
		jLabelHSC2.setText(hmcName);

		myTableModel = new MyTableModel(new String[] { "Type", "Model", "Serial", "Comments" });
		List entrylists = VPDMicrocodeUtils.getAllVPDMicrocode(espace, pareid);

		// Add HMC machine if exists
		if (nodeinfo != null) {
			ArrayList row = new ArrayList();
			row.add(nodeinfo.type);
			row.add(nodeinfo.model);
			row.add(nodeinfo.serialNo);
			row.add("HMC");
			myTableModel.addRow(row);
			myTableModel.addRowAssoc(
				new HSC_MTMS(null, nodeinfo.type, nodeinfo.model, nodeinfo.serialNo, nodeinfo.name, hmcName));
		}
		for (int i = 0; i < entrylists.size(); i++) {
			ArrayList row1 = new ArrayList();
			EntryList el = (EntryList) entrylists.get(i);
			VPDMicrocode vpd = (VPDMicrocode) el.get(el.indexOf(new VPDMicrocode()));
			row1.add(vpd.machType);
			row1.add(vpd.machModel);
			row1.add(vpd.machSerial);
			// machName must be non-null here (VPDMicrocode.repair turns null into ""); a named
			// entry is tagged HMC, while an unnamed one is a CEC, marked when vpdActive is false,
			// which is unboxed and so must be non-null.
			if (!vpd.machName.trim().equals("")) {
				row1.add("HMC");
			} else {
				row1.add(vpd.vpdActive.booleanValue() ? "CEC" : "CEC [NOT active]");
			}
			// List equality compares cell by cell, so a row equal in all four columns to an
			// existing one is dropped together with its association; e.g. an entry with a
			// non-empty machName whose type, model and serial match nodeinfo repeats the HMC row
			// and is skipped.
			if (!myTableModel.exists(row1)) {
				myTableModel.addRow(row1);
				myTableModel.addRowAssoc(
					new HSC_MTMS(el.getID(), vpd.machType, vpd.machModel, vpd.machSerial, vpd.machName, hmcName));
			}
			empty = false;
		}
		// The table is created only after all rows exist, since MyTableModel.addRow fires no
		// change events; setJTable is what lets getSelectedObjects read the selection.
		jTable1 = new JTable(myTableModel);
		jTable1.setGridColor(Color.lightGray);
		jScrollPane1.getViewport().add(jTable1, null);
		myTableModel.setJTable(jTable1);
		jTable1.setRowHeight(jTable1.getRowHeight() + 4);
		// Caps the first three columns at the pixel width of sample strings, leaving the remaining
		// width to Comments.
		jTable1.getColumnModel().getColumn(0).setMaxWidth(WindowUtils.getWidthOfJLabelViaStringWidth(jTable1, "___7043___"));
		jTable1.getColumnModel().getColumn(1).setMaxWidth(WindowUtils.getWidthOfJLabelViaStringWidth(jTable1, "___140___"));
		jTable1.getColumnModel().getColumn(2).setMaxWidth(
			WindowUtils.getWidthOfJLabelViaStringWidth(jTable1, "___1068257___"));
	}

	/**
	 * Centers the window before showing it; because the dialog is modal, super.setVisible(true)
	 * blocks until OK or Cancel hides it.
	 */
	public void setVisible(boolean b) {
		if (b == true) {
			WindowUtils.setCenteredWindow(this);
		}
		super.setVisible(b);
	}

	/** OK:
	 * <p> If no selected object: showMessageDialog
	 * <br> else jDialogMTMS visible(false), Dialog disposed()
	 * @param e
	 */
	void jButtonOK_actionPerformed(ActionEvent e) {
		int i = jTable1.getSelectedRow();
		// With no selection, a warning is shown, ok stays unchanged and the dialog remains open.
		if (i == -1) {
			JOptionPane.showMessageDialog(this, I18N.getString("msg.select"), "Warning", JOptionPane.WARNING_MESSAGE);
		} else {
			ok = true;
			setVisible(false);
			dispose();
		}
	}

	/** refresh current table -- not used
	 */
	void jButtonRefresh_actionPerformed(ActionEvent e) {
	}

	/** Cancel:<br> not ok, visible(false), dispose
	 * @param e
	 */
	void jButtonCancel_actionPerformed(ActionEvent e) {
		ok = false;
		setVisible(false);
		dispose();
	}

	/**
	 * Callers read this after the modal setVisible returns; an empty list means no row was
	 * selected.
	 */
	public List getSelectedObjects() {
		return myTableModel.getSelectedObjects();
	}
}
