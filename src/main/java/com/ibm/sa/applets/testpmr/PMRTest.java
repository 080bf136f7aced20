package com.ibm.sa.applets.testpmr;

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
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.entry.PMR;
import com.ibm.sa.entry.PMRStatusEnum;
import com.ibm.sa.i18n.I18N;
import com.ibm.sa.vpd_microcode.HSC_MTMS;
import com.ibm.sa.vpd_microcode.JDialogMTMS;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Test PMRs.
 * <p>
 * This zapplet is used to generate test PMRs for the selected
 * machines in order to simulate sending those types of PMRs 
 */
public class PMRTest extends Zapplet implements ActionListener {

    protected PMRTestBean bean_ = new PMRTestBean(this);   
    protected ZappletContext context_;
    
    /*
     * init
     * 
     * @param ctx
     */
    public void init(ZappletContext ctx) {
    	context_ = ctx;
    } 
    
    /**
     * getBean
     */
    public Object getBean() {
    	return bean_;	
    }

    /**
     * update
     */
    public void update() {
    	try {
			updateMachinesList();
		}
		catch (Exception ex) {
			handleException(ex);
		}
	}

    /*
     * actionPerformed
     * 
     * @param e - the action event
     */
    public void actionPerformed(ActionEvent e) {
    	String command = e.getActionCommand();
    
		if (command.equalsIgnoreCase("generate")) {
			if (applyValue()) {
				JFrame parentFrame = JxUtils.frameForComponent(our_impl_);
				
				ESpace es = context_.getESpace();
				
				List source = bean_.getMachines().getSelectedItems();
		
				if (source.size() == 0) {
					JOptionPane.showMessageDialog(parentFrame, I18N.getString("manualpmr.select"));
					
					return;
				}
	
				Iterator itr = source.iterator();
				while (itr.hasNext()) {
					try {
						AbstractBean bean = (AbstractBean)itr.next();					
		                    
		                // resolve the selected machine to its node
		                NodeInfo node = (NodeInfo)bean.followLink();
		                
						// get the EID for the node
						EntryList entryList = (EntryList)context_.getESpace().lookup(new Entry[]{node}).get(0);
						EID nodeEID = entryList.getID();
						
						EID pmrFolderEID = PMRUtils.getPMRFolder(context_.getESpace(), nodeEID).getID();						
						
	                    String desc = "THIS IS A SERVICE AGENT CALL PLACEMENT TEST FROM HOST "+bean.name()+"\n"
	                    + "PLEASE NOTE: Response Contact for Registration Test Calls Will ONLY be made"
	                    + " during normal IBM working hours (8am-5pm)";
	                    
	                    /* Gather the MTMs for all objects associated with the Manual PMR test to be sent */
	                    JDialogMTMS mtDialog = new JDialogMTMS(parentFrame, es, nodeEID, node);
	                    if (mtDialog.isEmpty() == true) {
							es.add(
								new Entry[] { new PMR(
								new Date(),
								"resource",
								"HMC Service Agent Call Placement Test",
								PMRStatusEnum.PENDING,
								"000-000",
								"Test",
								"000",
								desc,
								"statusDetails",
								new Date(),
								new Integer(0),
								"H",
								node.type,
								node.serialNo,
								node.model),
								new ParentContext(pmrFolderEID)}
							);
	                    }
	                    /* Display the MTMS dialog */
	                    else {
	                    	mtDialog.setVisible(true);
	                    	if (mtDialog.ok == true) {
	                    		/* Get a list of the machines that were selected */
	                    		List tempL = mtDialog.getSelectedObjects();
	                    		for (int iii = 0; iii < tempL.size(); iii++) {
	                    			/* Pull the MTM data out of the HSC Object */
	                    			HSC_MTMS tempS = (HSC_MTMS)tempL.get(iii);
	                    			
									es.add(
										new Entry[] { new PMR(
										new Date(),
										"resource",
										"HMC Service Agent Call Placement Test",
										PMRStatusEnum.PENDING,
										"000-000",
										"Test",
										"000",
										desc,
										"statusDetails",
										new Date(),
										new Integer(0),
										"H",
										tempS.getType(),
										tempS.getSerial(),
										tempS.getModel()),
										new ParentContext(pmrFolderEID)}
									);
	                    		}
	                    	}
	                    	/* The dialog was cancelled */
	                    	else {
	                    		return;
	                    	}
	                    }
					}
					catch (Exception ex) {
					    showBusyCursor(false);
						handleException(ex);
						return;
					}
				}
		
				// connect to IBM
				ESpaceUtils.connect2IBM(parentFrame, this, "Added a TEST PMR", context_.getESpace());
			}
        }
    }

    /**
     * updateMachinesList
     * <p>
     * Gets the current list of machines
     * and sets the machines list with the results
     * 
     * @throws Exception if the machine list cannot be retrieved
     */
    private void updateMachinesList() throws Exception {
    	if (bean_ != null && bean_.getMachines() != null) {
	    	bean_.getMachines().setValues(ODSUtil.getMachineList(context_.getESpace()), false);
    	}
    }


} // end of PMRTest class
