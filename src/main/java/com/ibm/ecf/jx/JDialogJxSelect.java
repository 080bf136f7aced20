package com.ibm.ecf.jx;

import com.ibm.ecf.komo.lookup.entry.Address;
import com.ibm.ecf.ui.ESpaceUtils;
import com.ibm.ecf.util.FileUtil;
import com.ibm.ecf.util.WindowUtils;
import com.ibm.sa.entry.IGNPhoneNumber;
import com.ibm.sa.i18n.I18N;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * Used for user selection of an item. It manages its own class lock when the
 * shared dialog instance is created.
 */
public class JDialogJxSelect extends JDialog {
	private static JDialogJxSelect jDialog;
	JPanel jPanelButtons = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanelCenter = new JPanel();
	JButton jButtonSelect = new JButton();
	JButton jButtonCancel = new JButton();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JPanel jPanelList1 = new JPanel();
	JPanel jPanelDetails = new JPanel();
	JButton jButtonDetails = new JButton();
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	JPanel jPanelList2 = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	BorderLayout borderLayout3 = new BorderLayout();
	JScrollPane jScrollPaneList1 = new JScrollPane();
	JScrollPane jScrollPaneList2 = new JScrollPane();
	JList jList1 = new JList();
	JList jList2 = new JList();
	JLabel jLabel1 = new JLabel();
	JLabel jLabel2 = new JLabel();

	String list1_dir, list1_file, list1_endsWith;
	Object defValue;


	private JDialogJxSelect(Frame frame, String list1_dir, String list1_file,
			String list1_endsWith, Object defValue) {
		super(frame);
		this.list1_dir = list1_dir;
		this.list1_file = list1_file;
		this.list1_endsWith = list1_endsWith;
		this.defValue = defValue;
		try {
			jbInit();
			jbInit_my();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void addInGridBag(Container parent,
			Component component, int gridx,
			int gridy, int gridwidth,
			int gridheight, double weightx,
			double weighty, int anchor,
			int fill,
			Insets insets, int ipadx, int ipady) {
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = gridx;
		gridBagConstraints.gridy = gridy;
		gridBagConstraints.gridwidth = gridwidth;
		gridBagConstraints.gridheight = gridheight;
		gridBagConstraints.weightx = weightx;
		gridBagConstraints.weighty = weighty;
		gridBagConstraints.anchor = anchor;
		gridBagConstraints.fill = fill;
		gridBagConstraints.insets = insets;
		gridBagConstraints.ipadx = ipadx;
		gridBagConstraints.ipady = ipady;
		parent.add(component, gridBagConstraints);
	}

	static Class jDialogClass;

	static Class classForName(String findclassname) {
		try {
			return Class.forName(findclassname);
		} catch (ClassNotFoundException e) {
			// convert the exception to an error in the case of an attempt to load a class
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	private String defCountry, defPhone;
	private Object listedCountry; // the country whose numbers list2 shows
	private void fillList1(){
		List countries = FileUtil.getFileLinesFromJar(list1_dir + list1_file, list1_endsWith, true);
		jList1.setListData(countries.toArray());
		// if there are already selections as arguments (passed from invoking dialog) then select same
		// entries in the dialog panel
		if (defValue != null && defValue instanceof IGNPhoneNumber) {
			String mdv = ((IGNPhoneNumber)defValue).metaData;
			if (mdv != null) {
				// get value and country
				int dvtilda = mdv.indexOf("~");
				if (dvtilda != -1) {
					// separate field into country and phone values
					defCountry = mdv.substring(dvtilda+1);
					defPhone = mdv.substring(0, dvtilda);
				}
			}
		}
		// if default value not yet set then get user address and init to country
		if (defCountry == null || defCountry.trim().length()==0) {
			Address addr = ESpaceUtils.getAddress();
			if (addr != null && addr.country != null) {
				defCountry = addr.country.value.toUpperCase();
			}
		}
		// now where have either default values or values from user address then set it
		jList1.setSelectedValue(defCountry, true);
		// if this fails then just set to US
		if (jList1.getSelectedIndex() < 0) {
			defCountry = "US-UNITED_STATES";
			jList1.setSelectedValue(defCountry, true);
		}
	}
	/**
	 * Fill the second list based on value selected in list1
	 */
	private void fillList2(){
		if (jList1.getSelectedValue() != null){
			try{
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				listedCountry = jList1.getSelectedValue();
				List phones = FileUtil.getFileLinesFromJar(list1_dir + String.valueOf(listedCountry).toLowerCase() + list1_endsWith);
				jList2.setListData(phones.toArray());
				jList2.setSelectedValue(defPhone, true);
			}finally{
				setCursor(Cursor.getDefaultCursor());
			}
		}
	}
	/**
	 * This will obtain the value that is to be returned by the showJDialogJxSelect()
	 * @return String
	 */
	private String getSelectedValue() {
		String ret = null;
		if (jList2.getSelectedValue() != null) {
			ret = String.valueOf(jList2.getSelectedValue());
			if (listedCountry != null){
				// add the extra country information as tilda value of the original phone string
				ret += "~" + String.valueOf(listedCountry);
			}
		}
		return ret;
	}


	void jButtonCancel_actionPerformed(ActionEvent e) {
		this.setVisible(false);
		jList2.clearSelection();
	}
	void jButtonDetails_actionPerformed(ActionEvent e) {
		this.fillList2();
	}
	void jButtonSelect_actionPerformed(ActionEvent e) {
		if (jList2.getSelectedValue() == null) {
			JOptionPane.showMessageDialog(this, I18N.getString("jxselect.err.noselecton"), I18N.getString("err.error"), JOptionPane.ERROR_MESSAGE);
		}else{
			this.setVisible(false);
		}
	}

	private void jbInit() throws Exception {
		this.setSize(720,350);
		this.getContentPane().setLayout(borderLayout1);
		jButtonSelect.setMnemonic('S');
		jButtonSelect.setText("Select");
		jButtonSelect.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonSelect_actionPerformed(e);
			}
		});
		jButtonCancel.setMnemonic('C');
		jButtonCancel.setText("Cancel");
		jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonCancel_actionPerformed(e);
			}
		});
		jPanelCenter.setLayout(gridBagLayout1);
		jButtonDetails.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
		jButtonDetails.setMargin(new Insets(1, 5, 1, 5));
		jButtonDetails.setMnemonic('D');
		jButtonDetails.setText("Details");
		jButtonDetails.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonDetails_actionPerformed(e);
			}
		});
		jPanelDetails.setLayout(gridBagLayout2);
		jPanelList1.setLayout(borderLayout2);
		jPanelList2.setLayout(borderLayout3);
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.setModal(true);
		this.setTitle(I18N.getString("jxselect.location.title"));
		jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel1.setText(I18N.getString("jxselect.location.countrylist"));
		jLabel1.setForeground(Color.black);
		jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel2.setText(I18N.getString("jxselect.location.phonelist"));
		jLabel2.setForeground(Color.black);
		jList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jList1.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// check for double click
				if (e.getClickCount() == 2){
					jButtonDetails_actionPerformed(null);
				}
			}
		});
		jList1.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					jButtonDetails_actionPerformed(null);
				}
			}
		});
		jList2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jList2.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2){
					jButtonSelect_actionPerformed(null);
				}
			}
		});
		jList2.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					jButtonSelect_actionPerformed(null);
				}
			}
		});
		this.getContentPane().add(jPanelButtons,  BorderLayout.SOUTH);
		this.getContentPane().add(jPanelCenter,  BorderLayout.CENTER);
		jPanelButtons.add(jButtonSelect, null);
		jPanelButtons.add(jButtonCancel, null);
		addInGridBag(jPanelCenter, jPanelList1, 1, 1, 1, 1, .5, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 0, 0), 0, 0);
		jPanelList1.add(jScrollPaneList1, BorderLayout.CENTER);
		jPanelList1.add(jLabel1,  BorderLayout.NORTH);
		addInGridBag(jPanelCenter, jPanelDetails, 2, 1, 1, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 0, 0), 0, 0);
		addInGridBag(jPanelDetails, jButtonDetails, 1, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
		addInGridBag(jPanelCenter, jPanelList2, 3, 1, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 0, 2), 0, 0);
		jPanelList2.add(jScrollPaneList2, BorderLayout.CENTER);
		jPanelList2.add(jLabel2,  BorderLayout.NORTH);
		jScrollPaneList1.getViewport().add(jList1, null);
		jScrollPaneList2.getViewport().add(jList2, null);
	}
	private void jbInit_my() throws Exception {
		fillList1();
		fillList2();
		WindowUtils.setCenteredWindow(this);
	}


	/////////////////////////////////////////////////////////////////////////////////////////////////
	// shows the dialog stand-alone and prints the selected value
	public static void main(String args[]) {
		System.out.println(JDialogJxSelect.showJDialogJxSelect(null, "/phones/", "countries.all", ".cty", null));
		System.exit(0);
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Main method to show the jx select dialog that lets user chooses a phone number.
	 * The shared dialog instance is created under a class lock.
	 * @param _owner Frame
	 * @param jx_dir String
	 * @param jx_file String
	 * @param jx_ends String
	 * @param defValue Object
	 * @return String
	 */
	public static String showJDialogJxSelect(Frame _owner, String jx_dir, String jx_file, String jx_ends, Object defValue) {
		///////////////////////////////////////////////////////////////////////////////////////
		// Singleton creation of JDialog - make sure we use same instance
		synchronized (
				jDialogClass != null ? jDialogClass : (jDialogClass = classForName( "com.ibm.ecf.jx.JDialogJxSelect"))
		) {
			if ( jDialog == null ) {
				jDialog = new JDialogJxSelect(_owner, jx_dir, jx_file, jx_ends, defValue);
			}
		}
		///////////////////////////////////////////////////////////////////////////////////////
		jDialog.setVisible(true);
		String ret = jDialog.getSelectedValue();
		jDialog.dispose();
		jDialog = null;
		return ret;
	}
}
