/*
 * Lets a user create PMR entries by hand for machines chosen from the applet's machine list. The
 * zapplet holds a PMRManualBean whose machine list is reloaded from the ESpace on update. A
 * "generate" action walks the selected nodes and builds a PMR with placeholder values for each
 * one. Where the node has MTMS rows, the user picks one in JDialogMTMS; then the nested
 * JDialogPMRDetails edits the PMR fields before the PMR is added under the node's PMR folder. The
 * details dialog hands its edited values back through a static field that the caller reads right
 * after showDialog returns, and ESpaceUtils.connect2IBM runs when the run ends (on a cancel, only
 * if something was added).
 */
package com.ibm.sa.applets.manualpmr;

import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.applet.ZappletContext;
import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.jx.JxUtils;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ods.ODSUtil;
import com.ibm.ecf.ui.ESpaceUtils;
import com.ibm.ecf.util.PMRUtils;
import com.ibm.ecf.util.WindowUtils;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.entry.PMR;
import com.ibm.sa.entry.PMRStatusEnum;
import com.ibm.sa.i18n.I18N;
import com.ibm.sa.vpd_microcode.HSC_MTMS;
import com.ibm.sa.vpd_microcode.JDialogMTMS;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class PMRManual extends Zapplet implements ActionListener
{

	// Zapplet overrides

	/* (non-Javadoc)
	 * Initialize the zapplet.
	 * 
	 * @see com.ibm.ecf.applet.IZapplet#init(com.ibm.ecf.applet.ZappletContext)
	 */
	public void init(ZappletContext context) {
		// Must run before update or actionPerformed, which both reach the ESpace through context_.
		context_ = context;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ecf.applet.ZappletBase#getBean()
	 */
	public Object getBean() {
		// Returns the bean built by the field initializer, so this is never null.
		return bean_;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ecf.applet.ZappletBase#update()
	 */
	public void update() {
		try
		{
			// Any failure while loading the machine list goes to handleException instead of
			// propagating out of update.
			updateMachinesList();
		}
		catch (Exception e)
		{
			handleException(e);
		}
	}
	
  // Implementation
      
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent evt)
	{
		// Only the "generate" command is handled, compared case-insensitively; applyValue must
		// also return true, otherwise the action ends with no message.
		if (evt.getActionCommand().equalsIgnoreCase("generate"))
        {
        	if (applyValue())
        	{
        		JFrame frame = JxUtils.frameForComponent(our_impl_);
			    ESpace espace = context_.getESpace();
			    
		        // get selected items
        		List items = bean_.getMachines().getSelectedItems();
		        // With nothing selected the user is told so, and no lookups or dialogs happen.
		        if (items.size() == 0)
		        {
		        	JOptionPane.showMessageDialog(frame, I18N.getString("manualpmr.select"));
		        	return;
		        }
		        
		        // Records whether at least one PMR reached the ESpace; the cancel paths use it to
		        // decide whether connect2IBM still has to run before returning.
		        boolean added = false;
		        Iterator iterator = items.iterator();
		        while (iterator.hasNext())
		        {
		            try
		            {
		                // Each selected bean is resolved to its NodeInfo and looked up in the
		                // ESpace; the first lookup result gives the node's EID, and that node's
		                // PMR folder becomes the parent of every PMR created for it.
		                NodeInfo nn = (NodeInfo) ((AbstractBean)iterator.next()).followLink();
		                EID nodeID = ((EntryList)context_.getESpace().lookup(new Entry[] {nn}).get(0)).getID();
		                EID pmrFolderID = PMRUtils.getPMRFolder(context_.getESpace(), nodeID).getID();
		       
		                // get new PMR info and add PMR in minispace
		                PMR pmr = new PMR(
		                    				new java.util.Date(), 		// occuredOnDate
		                    				"resource",					// entryClass
		                    				"",							// info
		                    				PMRStatusEnum.PENDING,		// status
		                    				"000-000",					// id
											"Test",						// desc
		                    				"000",						// errClass
		                    				"",							// errorDetails
		                    				"statusDetails",			// statusDetails
		                    				new java.util.Date(),		// statusChangedOn
		                    				new Integer(0),				// toolID
		                    				"1",						// type
		                    				"",							// serial
		                    				"",							// model
		                    				""							// cType
		                    			);
		                // The cluster fields start empty; like the placeholder id "000-000",
		                // description "Test" and class "000" passed to the constructor, they only
		                // seed the details dialog and are overwritten when the user confirms.
		                pmr.setClusterInfo("", "", "");	// cType, cSerial, cModel

		                // The MTMS dialog is built for this node; only when it has rows is the
		                // user asked to pick one, and each picked row then gets its own details
		                // dialog.
		                JDialogMTMS dlgMTMS = new JDialogMTMS(frame, espace, nodeID, nn);
		                //make sure user can only select a single machine to create manuall PMR
		                dlgMTMS.jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		                
		                if (!dlgMTMS.isEmpty())
		                {
		                	dlgMTMS.setVisible(true);
		                	
		                	// Closing the MTMS dialog without OK ends the whole action, so any
		                	// remaining selected nodes are skipped.
		                	if (!dlgMTMS.ok)
		                	{
		                		if (added)
		                			ESpaceUtils.connect2IBM(frame,this,"Added a Manual PMR", context_.getESpace());
		                		return;
		                	}
		                	
		                	// If nothing was picked, no details dialog opens and the node is
		                	// passed over by the continue below.
		                	List v = dlgMTMS.getSelectedObjects();
		                	for (int i = 0; i < v.size(); i++)
		                	{
		                		HSC_MTMS mtms = (HSC_MTMS)v.get(i);
		                		// get new PMR info and add PMR in minispace
		            			if (JDialogPMRDetails.showDialog(frame, pmr.id, mtms.getType(), mtms.getSerial(), mtms.getModel(),
		            					nn.name, pmr.desc, pmr.errorDetails, pmr.errClass, pmr.cType, pmr.cSerial, pmr.cModel) == JOptionPane.OK_OPTION)
		            			{
		            				// The dialog field is static, so these reads see the instance
		            				// made by the showDialog call just above; they must happen
		            				// before the next showDialog replaces it.
		            				pmr.id = JDialogPMRDetails.dialog.jTextFieldErrNumber.getText();
		            				pmr.nType = JDialogPMRDetails.dialog.jTextFieldType.getText();
		            				pmr.nSerial = JDialogPMRDetails.dialog.jTextFieldSerial.getText();
		            				pmr.nModel = JDialogPMRDetails.dialog.jTextFieldModel.getText();
		            				pmr.desc = JDialogPMRDetails.dialog.jTextFieldDescr.getText();
		            				pmr.errorDetails = JDialogPMRDetails.dialog.jTextAreaErrDetails.getText(); 
		            				// Only the first letter of the combo item is kept, so Hardware
		            				// becomes "H" and Software becomes "S".
		            				pmr.errClass = JDialogPMRDetails.dialog.jComboBoxErrClass.getSelectedItem().toString().substring(0,1);
		            				pmr.cType = JDialogPMRDetails.dialog.jTextFieldCType.getText();
		            				pmr.cSerial = JDialogPMRDetails.dialog.jTextFieldCSerial.getText();
		            				pmr.cModel = JDialogPMRDetails.dialog.jTextFieldCModel.getText();
		            				
		            				// The ParentContext places the new PMR inside the node's PMR
		            				// folder found above.
		            				espace.add(new Entry[] {pmr, new ParentContext(pmrFolderID)});
		            				added = true;
		            			}
		            			else
		            			{
		            				// Cancel or a closed window on any details dialog stops the
		            				// run; nodes and rows not yet reached get no PMR.
		            				if (added)
		            					ESpaceUtils.connect2IBM(frame,this,"Added a Manual PMR", context_.getESpace());
		            				return;
		            			}
		                	}
		                	// Nodes handled through MTMS rows skip the node-level dialog below.
		                	continue;
		                }
		                
	            		// Without MTMS rows the details dialog is prefilled from the node itself:
	            		// its type, serial number and model, plus its name as host name.
	            		if (JDialogPMRDetails.showDialog(frame, pmr.id, nn.type, nn.serialNo, nn.model, nn.name, pmr.desc,
	            				pmr.errorDetails, pmr.errClass, pmr.cType, pmr.cSerial, pmr.cModel) == JOptionPane.OK_OPTION)
	            		{
		            			pmr.id = JDialogPMRDetails.dialog.jTextFieldErrNumber.getText();
		            			pmr.nType = JDialogPMRDetails.dialog.jTextFieldType.getText();
		            			pmr.nSerial = JDialogPMRDetails.dialog.jTextFieldSerial.getText();
		            			pmr.nModel = JDialogPMRDetails.dialog.jTextFieldModel.getText();
		            			pmr.desc = JDialogPMRDetails.dialog.jTextFieldDescr.getText();		            				
		            			pmr.errorDetails = JDialogPMRDetails.dialog.jTextAreaErrDetails.getText(); 
		            			pmr.errClass = JDialogPMRDetails.dialog.jComboBoxErrClass.getSelectedItem().toString().substring(0,1);
		            			pmr.cType = JDialogPMRDetails.dialog.jTextFieldCType.getText();
		            			pmr.cSerial = JDialogPMRDetails.dialog.jTextFieldCSerial.getText();
		            			pmr.cModel = JDialogPMRDetails.dialog.jTextFieldCModel.getText();
		            				
		            			espace.add(new Entry[] {pmr, new ParentContext(pmrFolderID)});
		            			added = true;
	            			}
	            			else
	            			{
	            				if (added)
	            					ESpaceUtils.connect2IBM(frame,this,"Added a Manual PMR", context_.getESpace());
	            				return;
	            			}
		            }		            			
		            catch (Exception ex)
		            {
		                // The busy cursor is reset and the run ends at the first failing node;
		                // connect2IBM is not called on this path, even when earlier PMRs were
		                // added.
		                showBusyCursor(false);
		                handleException(ex);
		                return;
		            }
		        }
                
		        // Reached only when every selected node was processed without a cancel or an
		        // exception, including nodes whose MTMS pick was empty.
		        ESpaceUtils.connect2IBM(frame,this,"Added a Manual PMR", context_.getESpace());
		     }
        }
	}
    
    private void updateMachinesList() throws Exception
    {
    	// Both checks cover a bean that has no machine list yet; otherwise the list is replaced
    	// with the machines ODSUtil reads from the ESpace.
    	if (bean_ != null && bean_.getMachines() != null)
    	{
    		bean_.getMachines().setValues(ODSUtil.getMachineList(context_.getESpace()), false);
    	}
    }

	/**
	 * Built with this zapplet as its argument when the instance is created, before init supplies
	 * the context.
	 */
	protected PMRManualBean  bean_ = new PMRManualBean(this);
	/**
	 * Null until init is called.
	 */
	protected ZappletContext context_;
	
	/**
	 * <p>Title: PMR Details Dialog</p>
	 * <p>Description: A dialog to prompt user for the PMR information</p>
	 */
	public static class JDialogPMRDetails extends JDialog
	{
		/**
		 * Each call builds a fresh dialog, stores it in the static field and fills it from the
		 * arguments. The call blocks because the dialog is modal; it returns OK_OPTION only when
		 * Generate passed validation, CANCEL_OPTION for Cancel, and CLOSED_OPTION when the window
		 * is closed.
		 */
		public static int				showDialog(Frame parent,
												   String errNumber,
												   String type, String serial, String model,
												   String hostName, String desc,
												   String errDetails, String errClass,
												   String cType, String cSerial, String cModel
												  )
		{
			dialog = new JDialogPMRDetails(parent);

			dialog.jTextFieldErrNumber.setText(errNumber);
			dialog.jTextFieldType.setText(type);
			dialog.jTextFieldSerial.setText(serial);
			dialog.jTextFieldModel.setText(model);
			dialog.jTextFieldHostName.setText(hostName);
			dialog.jTextFieldDescr.setText(desc);
			dialog.jTextAreaErrDetails.setText(errDetails);
			// The combo always opens on its first item, Hardware, whatever errClass holds.
			dialog.jComboBoxErrClass.setSelectedIndex(0);
			dialog.jTextFieldCType.setText(cType);
			dialog.jTextFieldCSerial.setText(cSerial);
			dialog.jTextFieldCModel.setText(cModel);

			// pack replaces the 550 by 350 size set in jbInit with the preferred size of the
			// filled components, and only then is the dialog centered.
			dialog.pack();
			WindowUtils.setCenteredWindow(dialog);
			// Reset before showing, so only a button handler can change it; closing the window
			// leaves CLOSED_OPTION.
			dialog.option = JOptionPane.CLOSED_OPTION;
			dialog.setVisible(true);

			return dialog.option;
		}

		/**
		 * Holds the most recent dialog so callers can read its fields after showDialog returns;
		 * every caller shares this one slot.
		 */
		private static JDialogPMRDetails	dialog = null;
		private int							option = JOptionPane.CLOSED_OPTION;

		BorderLayout    borderLayout1 = new BorderLayout();
		JPanel          jPanelCenter = new JPanel();
		JPanel          jPanelBtns = new JPanel();
		JButton         jButtonGenerate = new JButton();
		JButton         jButtonCancel = new JButton();
		GridBagLayout   gridBagLayout1 = new GridBagLayout();
		JLabel          jLabelType = new JLabel();
		JLabel          jLabelSerial = new JLabel();
		JLabel          jLabelModel = new JLabel();
		JLabel          jLabelHostName = new JLabel();
		JLabel          jLabelDescr = new JLabel();
		JLabel          jLabelErrDetails = new JLabel();
		JTextField      jTextFieldType = new JTextField();
		JTextField      jTextFieldSerial = new JTextField();
		JTextField      jTextFieldModel = new JTextField();
		JTextField      jTextFieldHostName = new JTextField();
		JTextField      jTextFieldDescr = new JTextField();
		JScrollPane     jScrollPaneErrDetails = new JScrollPane();
		JTextArea       jTextAreaErrDetails = new JTextArea();
		JLabel          jLabelErrClass = new JLabel();
		JComboBox       jComboBoxErrClass = new JComboBox();
		JLabel          jLabelErrNumber = new JLabel();
		JTextField      jTextFieldErrNumber = new JTextField();
		JLabel          jLabelCType = new JLabel();
		JLabel          jLabelCSerial = new JLabel();
		JLabel          jLabelCModel = new JLabel();
		JTextField      jTextFieldCType = new JTextField();
		JTextField      jTextFieldCSerial = new JTextField();
		JTextField      jTextFieldCModel = new JTextField();

		public JDialogPMRDetails(Frame owner)
		{
			super(owner);
			try
			{
				// jbInit lays out the components and jbInitMy fills the error class combo; an
				// exception in either is only printed, and the constructor still returns the
				// dialog.
				jbInit();
				jbInitMy();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		/**
		 * Builds one GridBagConstraints per component; each parameter sets the constraint field of
		 * the same role, and the constraints go in with the component.
		 */
		private void	addInGridBag(Container c, Component comp,
									 int x, int y, int w, int h,
									 double wx, double wy,
									 int anchor, int fill, Insets is,
									 int internalPadX, int internalPadY)
		{
			GridBagConstraints cst = new GridBagConstraints();
			cst.gridx = x;
			cst.gridy = y;
			cst.gridwidth = w;
			cst.gridheight = h;
			cst.weightx = wx;
			cst.weighty = wy;
			cst.anchor = anchor;
			cst.fill = fill;
			cst.insets = is;
			cst.ipadx = internalPadX;
			cst.ipady = internalPadY;

			c.add(comp, cst);
		}

		private void jbInit() throws Exception
		{
			this.setSize(550,350);
			// Being modal is what makes setVisible in showDialog wait for the user before option
			// is read.
			this.setModal(true);
			this.setTitle("Manual PMR Generation");
			this.getContentPane().setLayout(borderLayout1);
			jButtonGenerate.setMnemonic('G');
			jButtonGenerate.setText("Generate");
			jButtonGenerate.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// Seven fields are required and the cluster fields are not; each field
						// that is blank after trimming adds its name on a new line. For example,
						// blank Serial and Model give required 2 and list Serial then Model under
						// the err.required text.
						int required = 0;
						String errStr = "";

						if(jTextFieldErrNumber.getText().trim().equals(""))
						{
							required++;
							errStr += "\nError Number";
						}
						if(jTextFieldType.getText().trim().equals(""))
						{
							required++;
							errStr += "\nType";
						}
						if(jTextFieldSerial.getText().trim().equals(""))
						{
							required++;
							errStr += "\nSerial";
						}
						if(jTextFieldModel.getText().trim().equals(""))
						{
							required++;
							errStr += "\nModel";
						}
						if(jTextFieldHostName.getText().trim().equals(""))
						{
							required++;
							errStr += "\nHost Name";
						}
						if(jTextFieldDescr.getText().trim().equals(""))
						{
							required++;
							errStr += "\nDescription";
						}
						if(jTextAreaErrDetails.getText().trim().equals(""))
						{
							required++;
							errStr += "\nError Details";
						}

						if(required > 0)
						{
							errStr = I18N.getString("err.required") + "\n" + errStr;
							// After the warning the dialog stays open and option is unchanged, so
							// the user can fill the fields and press Generate again.
							JOptionPane.showMessageDialog(dialog, errStr, "Warning", JOptionPane.WARNING_MESSAGE);
						}
						else
						{
							// OK_OPTION is set before hiding, because hiding the modal dialog
							// releases showDialog, which then returns option.
							option = JOptionPane.OK_OPTION;
							setVisible(false);
							dispose();
						}
					}
				});
			jButtonCancel.setMnemonic('C');
			jButtonCancel.setText("Cancel");
			jButtonCancel.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// The caller treats CANCEL_OPTION like any non-OK result and stops the
						// whole run.
						option = JOptionPane.CANCEL_OPTION;
						setVisible(false);
						dispose();
					}
				});
			jPanelCenter.setLayout(gridBagLayout1);
			jLabelType.setHorizontalAlignment(SwingConstants.RIGHT);
			jLabelType.setHorizontalTextPosition(SwingConstants.RIGHT);
			jLabelType.setText("Type");
			jLabelSerial.setHorizontalAlignment(SwingConstants.RIGHT);
			jLabelSerial.setHorizontalTextPosition(SwingConstants.RIGHT);
			jLabelSerial.setText("Serial");
			jLabelModel.setHorizontalAlignment(SwingConstants.RIGHT);
			jLabelModel.setHorizontalTextPosition(SwingConstants.RIGHT);
			jLabelModel.setText("Model");
			jLabelHostName.setHorizontalAlignment(SwingConstants.RIGHT);
			jLabelHostName.setHorizontalTextPosition(SwingConstants.RIGHT);
			jLabelHostName.setText("HostName");
			jLabelDescr.setHorizontalAlignment(SwingConstants.RIGHT);
			jLabelDescr.setHorizontalTextPosition(SwingConstants.RIGHT);
			jLabelDescr.setText("Description");
			jLabelErrDetails.setHorizontalAlignment(SwingConstants.RIGHT);
			jLabelErrDetails.setHorizontalTextPosition(SwingConstants.RIGHT);
			jLabelErrDetails.setText("Error Details");
			jLabelErrDetails.setVerticalAlignment(SwingConstants.TOP);
			jLabelCType.setHorizontalAlignment(SwingConstants.RIGHT);
			jLabelCType.setHorizontalTextPosition(SwingConstants.RIGHT);
			jLabelCType.setText("Cluster Type");
			jLabelCSerial.setHorizontalAlignment(SwingConstants.RIGHT);
			jLabelCSerial.setHorizontalTextPosition(SwingConstants.RIGHT);
			jLabelCSerial.setText("Cluster Serial");
			jLabelCModel.setHorizontalAlignment(SwingConstants.RIGHT);
			jLabelCModel.setHorizontalTextPosition(SwingConstants.RIGHT);
			jLabelCModel.setText("Cluster Model");
			jLabelErrClass.setHorizontalAlignment(SwingConstants.RIGHT);
			jLabelErrClass.setHorizontalTextPosition(SwingConstants.RIGHT);
			jLabelErrClass.setText("Error Class");
			jTextAreaErrDetails.setTabSize(1);
			jTextAreaErrDetails.setRows(5);
			jTextAreaErrDetails.setColumns(50);
			jTextAreaErrDetails.setLineWrap(true);
			jLabelErrNumber.setHorizontalAlignment(SwingConstants.RIGHT);
			jLabelErrNumber.setHorizontalTextPosition(SwingConstants.LEADING);
			jLabelErrNumber.setText("Error Number");

			this.getContentPane().add(jPanelCenter, BorderLayout.CENTER);
      
			// Rows use even gridy values from 4 to 26 in columns 0 and 3; GridBagLayout gives
			// empty rows and columns no size, so the gaps only fix the order: Error Number on top,
			// then Type through Error Details, Error Class, and the three cluster rows.
			addInGridBag(jPanelCenter, jLabelType   , 0,  6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0);
			addInGridBag(jPanelCenter, jLabelSerial , 0, 10, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0);
			addInGridBag(jPanelCenter, jLabelModel  , 0, 12, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0);
			addInGridBag(jPanelCenter, jLabelHostName, 0, 14, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0);
			addInGridBag(jPanelCenter, jLabelDescr  , 0, 16, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0);
			addInGridBag(jPanelCenter, jLabelErrDetails, 0, 18, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 0, 0), 0, 0);

			// Fields carry weightx 1.0 and labels 0.0, so widening the dialog widens only the
			// input column.
			addInGridBag(jPanelCenter, jTextFieldType, 3,  6, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0);
			addInGridBag(jPanelCenter, jTextFieldSerial, 3, 10, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0);
			addInGridBag(jPanelCenter, jTextFieldModel, 3, 12, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0);
			addInGridBag(jPanelCenter, jTextFieldHostName, 3, 14, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0);
			addInGridBag(jPanelCenter, jTextFieldDescr, 3, 16, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0);
			addInGridBag(jPanelCenter, jScrollPaneErrDetails, 3, 18, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0);
			addInGridBag(jPanelCenter, jLabelErrClass, 0, 20, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0);
			addInGridBag(jPanelCenter, jComboBoxErrClass, 3, 20, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0);
			addInGridBag(jPanelCenter, jLabelErrNumber, 0,  4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0);
			addInGridBag(jPanelCenter, jTextFieldErrNumber, 3,  4, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0);
			// The text area sits in the scroll pane's viewport, so long details scroll inside its
			// five rows, and line wrap avoids horizontal scrolling.
			jScrollPaneErrDetails.getViewport().add(jTextAreaErrDetails, null);
			addInGridBag(jPanelCenter, jLabelCType, 0, 22, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0);
			addInGridBag(jPanelCenter, jLabelCSerial, 0, 24, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0);
			addInGridBag(jPanelCenter, jLabelCModel, 0, 26, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0);
			addInGridBag(jPanelCenter, jTextFieldCType, 3, 22, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0);
			addInGridBag(jPanelCenter, jTextFieldCSerial, 3, 24, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0);
			addInGridBag(jPanelCenter, jTextFieldCModel, 3, 26, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0);

			this.getContentPane().add(jPanelBtns, BorderLayout.SOUTH);
			jPanelBtns.add(jButtonGenerate, null);
			jPanelBtns.add(jButtonCancel, null);
		}

		private void jbInitMy() throws Exception
		{
			// Callers keep only the first letter of the chosen item, so any added item needs a
			// distinct first letter to stay distinguishable.
			jComboBoxErrClass.setEditable(false);
			jComboBoxErrClass.addItem("Hardware");
			jComboBoxErrClass.addItem("Software");
		}
	}
}
