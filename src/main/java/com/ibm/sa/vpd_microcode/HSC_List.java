/*
 * Builds a list of HSC_MTMS values from the text output of an HSC listing command and lets the
 * user pick one in an OK/Cancel dialog. The command runs either through a CaptureOutputAgent
 * executed by the ESpace or by local capture. Parsing replaces the list's contents, and failures
 * while running or parsing are swallowed, leaving an empty or partly filled list instead of an
 * exception.
 */
package com.ibm.sa.vpd_microcode;

import com.ibm.ecf.agent.CaptureOutputAgent;
import com.ibm.ecf.css.capture.CaptureBean;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.util.CommandsManager;
import com.ibm.sa.i18n.I18N;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class HSC_List {

	/**
	 * Positions in this list match the rows that browse shows, so the selected row index maps
	 * straight back into it.
	 */
	private List mtms_list = new ArrayList(); 

	public HSC_List(){
	}

	public HSC_List(String listOutput) {
		this();
		parseHSCList(listOutput);
	}

	
/**
	 * Browse the list of MTMS
	 * Returns null if none is selected
	 */
	public HSC_MTMS browse(Window parent) {
		if (mtms_list == null || mtms_list.size() == 0) {
			JOptionPane.showMessageDialog(parent, I18N.getString("mtms.err.none"));
			return null;
		}
		HSC_MTMS selected = null;
		List select_mtms = new ArrayList();
		for (int i = 0;i<mtms_list.size();i++) {
			select_mtms.add(((HSC_MTMS)mtms_list.get(i)).toStringForTableCell());
		}
		final JList list = new JList(select_mtms.toArray());
		if (select_mtms.size()>0) {
			list.setSelectedIndex(0);
		}		
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); // This is present for the sake of being explicit
		JScrollPane scroller = new JScrollPane(list);

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(new JLabel(I18N.getString("mtms.window.label")), BorderLayout.NORTH);
		panel.add(scroller, BorderLayout.CENTER);

		JOptionPane pane = new JOptionPane(panel, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
		JDialog dialog = null;
		String title = I18N.getString("mtms.window.title");
		// parent must be a Frame, a Dialog or null; any other Window type makes the cast throw
		// ClassCastException.
		if (parent instanceof Frame)
			dialog = pane.createDialog((Frame)parent, title);
		else
			dialog = pane.createDialog((Dialog)parent, title);
		// Focus is requested through invokeLater on activation, so the list gets keyboard focus
		// once the dialog is showing.
		dialog.addWindowListener(new WindowAdapter() {
			public void windowActivated(WindowEvent we){
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						list.requestFocus();	
					}
				});
			}
		});	
		// The option pane's dialog is modal, so this blocks until the user presses OK or Cancel or
		// closes the window.
		dialog.show();
		dialog.dispose();
		Object value = pane.getValue();
		// getValue gives null when the window is closed without a button, and that case is treated
		// as Cancel.
		int n = JOptionPane.CANCEL_OPTION;
		if (value instanceof Integer) {
			n = ((Integer)value).intValue();
		}
		if (n == JOptionPane.OK_OPTION) {
			try {
				// With no row selected the index is -1, so get throws and selected stays null.
				selected = (HSC_MTMS)mtms_list.get(list.getSelectedIndex());
			} catch(Exception e){
			}
		}
		return selected;
	}
	
	public List getMTMSList() {
		return mtms_list;
	}



	public static HSC_List getManagedObjects(ESpace espace) {
		return getManagedObjects(espace , false);
	}

	/** finds HSC managed objects by invoking list HSC command through agent
	  * if invoke == true; otherwise locally.
	  */
	public static HSC_List getManagedObjects(ESpace espace , boolean invoke) {

		// If running the command throws, callers get this empty list, so the result is never null.
		HSC_List hsc_list = new HSC_List();
		try {
			String returnOutput = "";
			if (invoke){
				CaptureOutputAgent agent = new CaptureOutputAgent(CommandsManager.CMDKEY_SFPD_LSHSC_1);
				Object raw_output = espace.execute(agent);
				// String.valueOf turns a null result into the text "null", which then goes through
				// the parser like any other output.
				returnOutput = String.valueOf(raw_output);
			}
			else {
				String output = CaptureBean.captureOutput(CommandsManager.getCommand(CommandsManager.CMDKEY_SFPD_LSHSC_1));
				returnOutput = String.valueOf(output);
			}
			hsc_list = new HSC_List(returnOutput);
		} catch(Exception e) {
			e.printStackTrace();
		}
				
		return hsc_list;
	}

	public void parseHSCList(String listOutput) {
		mtms_list.clear();
		try {
			// Splits on semicolons and newlines and drops the text up to the first colon. For
			// "a:X;b:Y\n" the candidates are "X" and "Y", and each is kept only if
			// HSC_MTMS.checkMTMS accepts it.
			StringTokenizer aTokenizer = new StringTokenizer(listOutput,";\n");
			while(aTokenizer.hasMoreElements()){
				String theToken = aTokenizer.nextToken();
				if (theToken != null) {
					int pos = theToken.indexOf(":");
					if (pos != -1){
						theToken = theToken.substring(pos + 1);
					}
					if ( HSC_MTMS.checkMTMS(theToken)) {
						mtms_list.add(new HSC_MTMS(theToken));
					}
				}
			}
		} catch (Exception e) {}
	}

}
