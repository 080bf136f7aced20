/*
 * Runs Sdrui or SdrUnInstall runners on the selected nodes and keeps the selectable node list
 * current. The update method rebuilds the bean's machine collection from NodeInfo entries in the
 * shared space. The actionPerformed method takes the selection and, for each machine, picks a
 * runner by the bean's installation type, asking for and checking credentials first in FTP mode.
 * Each runner starts through a SpInstallerThreadRunner shown in its own progress dialog, and the
 * list is rebuilt afterwards. The credentials typed in are kept in user_ and password_ and reused
 * for later nodes.
 */
package com.ibm.sa.applets.spnodes;

import com.ibm.ecf.agent.AccessAgent;
import com.ibm.ecf.agent.GenerateTicketAgent;
import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.applet.ZappletContext;
import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.InstallationTypeEnum;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.jx.JxUtils;
import com.ibm.ecf.jx.SpInstallerThreadRunner;
import com.ibm.ecf.jx.SpThread;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lookup.entry.EntryBeans;
import com.ibm.ecf.ods.ODSUtil;
import com.ibm.ecf.ui.SdrUnInstall;
import com.ibm.ecf.ui.Sdrui;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.i18n.I18N;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class GetSPNodes extends Zapplet implements ActionListener {
    private static final List EMPTY;

    static {
        EMPTY = new ArrayList();
    }

    /**
     * The same applet listens for both the addNodes and removeNodes commands.
     */
    protected GetSPNodesBean bean_ = new GetSPNodesBean(this, this);
    protected ZappletContext context_;
    /**
     * Looked up once in init; if that lookup fails, handleException reports it and this stays
     * null.
     */
    protected EntryList network_;
    /**
     * The last credentials typed into the node prompt; they are shared across nodes and both
     * commands, and are overwritten even when the prompt is cancelled.
     */
    protected String user_;
    protected String password_;

    public void init(ZappletContext context) {
        try {
            context_ = context;
            // get the network
            network_ = (EntryList)context_.getESpace().lookup(new Entry[] {
                new Network("Network")}).get(0);
        }
        catch (Exception e) {
            handleException(e);
        }
    }

    public Object getBean() {
        return bean_;
    }

    public void update() {
        try {
            updateMachinesList();
        }
        catch (Exception ex) {
            handleException(ex);
        }
    }

    // implements ActionListener---------------------
    public void actionPerformed(ActionEvent e) {
    	applyValue();
        String s = e.getActionCommand();
        try {
            JFrame  f = JxUtils.frameForComponent(our_impl_);

            List machines = bean_.getMachines().getSelectedItems();
            // With nothing selected, the user is told so, and no ticket or runner is created.
            if (machines.size() == 0) {
                JOptionPane.showMessageDialog(f, I18N.getString("spnodes.err.select"));
                return;
            }
            // request the credentials on the ESUFramework
            if (!bean_.getInstallationType().equals(InstallationTypeEnum.FTP)) {
                // A ticket is requested for every mode except FTP; any failure is ignored and the
                // runners are still created.
                try {
                    context_.getESpace().execute(new GenerateTicketAgent());
                } catch (Exception ex) {}
            }
            
            if (s.equals("addNodes")) {
                // Each machine is handled in its own try, so an error on one is reported and the
                // loop moves on to the next.
                for (Iterator iter = machines.iterator(); iter.hasNext(); ) {
                    try {
                        AbstractBean machine_bean = (AbstractBean)iter.next();
                        EntryList el = (EntryList)context_.getESpace()
                            .lookup(new Entry[] {machine_bean.followLink()}).get(0);
                        EID eid = el.getID();
                        SpThread runner = null;
                        
                        if (bean_.getInstallationType().equals(InstallationTypeEnum.FTP)) {
		   					// Repeats until the access check passes. Cancelling the prompt returns
		   					// at once, skipping the remaining machines and the list refresh; a
		   					// successful recheck breaks out; otherwise the denial is shown and the
		   					// prompt repeats.
		   					while (!(nodeAccess(context_.getESpace(), machine_bean.name()))) {
			   					// password dialog box
			    				if (getNodeUserInfo(machine_bean.name()) != JOptionPane.OK_OPTION)
			    					return;
			    				if (nodeAccess(context_.getESpace(), machine_bean.name())) 
			    					break;
			    				JOptionPane.showMessageDialog(our_impl_, I18N.getString("password.err.denied.label"));
		    				} 
		    				// create the dispatcher
		    				runner = new Sdrui(context_.getESpace(), eid, machine_bean, our_impl_, user_, password_);
                        } 
                        else if (bean_.getInstallationType().equals(InstallationTypeEnum.DSH))
                            runner = new Sdrui(context_.getESpace(), eid, machine_bean, our_impl_, 2);
                        else if (bean_.getInstallationType().equals(InstallationTypeEnum.RSH))
                            runner = new Sdrui(context_.getESpace(), eid, machine_bean, our_impl_, 1);
                                         
                        else {
                            // An unknown installation type stops the whole command, including the
                            // refresh.
                            runner = null;
                            JOptionPane.showMessageDialog(our_impl_, I18N.getString("spnodes.err.mode"));
                            return;
                        }
		    			
                        // create the progress dialog
                        JDialog dlg = new JDialog(f, runner.getRunnerName());
                        SpInstallerThreadRunner spRunner = new SpInstallerThreadRunner(runner);
                        dlg.getContentPane().add(spRunner.impl());
                        dlg.pack();
                        dlg.setBounds(JxUtils.getCenteredBounds(f.getBounds(), dlg.getSize()));
                        // do what we need to do
                        spRunner.start();
                        dlg.show();
                    }
                    catch (Exception ex) {
                        handleException(ex);
                    }
                }
                updateMachinesList();
            } else if (s.equals("removeNodes")) {
                for (Iterator iter = machines.iterator(); iter.hasNext(); ) {
                    try {
                        AbstractBean machine_bean = (AbstractBean)iter.next();
                        EntryList el = (EntryList)context_.getESpace()
                            .lookup(new Entry[] {machine_bean.followLink()}).get(0);
                        EID eid = el.getID();
                        SpThread runner = null;
                        // Uses the same credential loop as adding, with the same early return on
                        // cancel.
                        if (bean_.getInstallationType().equals(InstallationTypeEnum.FTP)){
                                                	
		    				while (!(nodeAccess(context_.getESpace(), machine_bean.name()))) {
			    				// password dialog box
			    				if (getNodeUserInfo(machine_bean.name()) != JOptionPane.OK_OPTION)
			    					return;
			    				if (nodeAccess(context_.getESpace(), machine_bean.name())) 
			    					break;
			    				JOptionPane.showMessageDialog(our_impl_, I18N.getString("password.err.denied.label"));
		    				}
                            // create the dispatcher
		    				runner = new SdrUnInstall(context_.getESpace(), eid, machine_bean, our_impl_,user_,password_);
                        }
                        else 
                            runner = new SdrUnInstall(context_.getESpace(), eid, machine_bean, our_impl_, bean_.getInstallationType().equals(InstallationTypeEnum.DSH) ? 2 : 1);

                        // create the progress dialog
                        JDialog dlg = new JDialog(f, runner.getRunnerName());
                        SpInstallerThreadRunner spRunner = new SpInstallerThreadRunner(runner);
                        dlg.getContentPane().add(spRunner.impl());
                        dlg.pack();
                        dlg.setBounds(JxUtils.getCenteredBounds(f.getBounds(), dlg.getSize()));
                        // do what we need to do
                        spRunner.start();
                        dlg.show();
                    }
                    catch (Exception ex) {
                        handleException(ex);
                    }
                }
                updateMachinesList();
            }
        }
        catch (Exception ex) {
            handleException(ex);
        }
    }

    /**
     * Rebuilds the bean's machine collection in place; when the bean or its collection is missing,
     * nothing is cleared or looked up.
     */
    private void updateMachinesList() throws Exception {
        // local safety case
        if ((bean_ != null) && (bean_.getMachines() != null)) {
            bean_.getMachines().clear();
        }
        else return;

        List machines = new ArrayList();
        try {
            // We look up the collection for the workstations
            Collection ws_coll = context_.getESpace().lookup(new Entry[] {
            		                                          new NodeInfo()});
            Iterator iter = ws_coll.iterator();
            while (iter.hasNext()) {
                try {
                    EntryList el = (EntryList)iter.next();
                    EID eid = el.getID();
                    // find out the ws stuff
                    NodeInfo info = (NodeInfo)ODSUtil.ancestorLookup(context_.getESpace(), eid, new NodeInfo(null, null, null, null, null, null, null,null, null, null, null));
                   
                    AbstractBean bean = (AbstractBean) EntryBeans.createBean(info);
                   
                   // Keeps only nodes whose trimmed type starts with "9076" and whose manufacturer
                   // is null or does not end in "-SPNode". For example, type " 9076-A" with
                   // manufacturer "X" is added, but with "Y-SPNode" it is not.
                   if((info.type.trim()).startsWith("9076"))
	                    if(info.manufacturer == null || !(info.manufacturer).endsWith("-SPNode"))
	                   		bean_.getMachines().add(bean);
                }
                catch (Exception ex) {
                    // do nothing
                }
            }
        }
        catch (Exception ex) {
        }
    }
    
    private int getNodeUserInfo(String nodeName) {

		JLabel userIdLabel = new JLabel("User Id");
		JLabel nodeLabel = new JLabel("Node : ");
		JLabel nodeNameLabel = new JLabel(nodeName);
		JLabel passwdLabel = new JLabel("Password");
		JTextField userIdField = new JTextField(40);
		
		// Prefills the user field with user_ when it has non-blank text, and with "root"
		// otherwise.
		String userId = null;
		if (user_ != null) {
			if(user_.trim().length() > 0)
				userId = user_;
			else 
				userId = "root";
		}
		else userId =  "root";
						
		userIdField.setText(userId);	
								
		JPasswordField passWd = new JPasswordField(40);
		KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		passWd.getKeymap().removeKeyStrokeBinding(enter);
		
		String passwd = null;
		if (password_ != null)
			passwd = password_;
		else passwd = "";
		
		passWd.setText(passwd);	
		JPanel p = new JPanel(new GridLayout(3, 2));
		p.setPreferredSize(new Dimension(350, 66));
		p.setMaximumSize(new Dimension(350, 68));
		p.add(nodeLabel);
		p.add(nodeNameLabel);
		p.add(userIdLabel);
		p.add(userIdField);
		p.add(passwdLabel);
		p.add(passWd);
		
		int result = JOptionPane.showConfirmDialog(our_impl_, p,
				I18N.getString("password.userpwd"), JOptionPane.OK_CANCEL_OPTION);
		// These values are read back whatever the dialog result, so a cancelled prompt still
		// replaces the stored user and password.
		user_ = userIdField.getText();
		char[] password = passWd.getPassword();
		StringBuffer buff = new StringBuffer();
		// ISO control characters are dropped from the password, so "ab\tc" becomes "abc".
		for (int i = 0; i < password.length; i++) {
			if (!Character.isISOControl(password[i]))
				buff.append(password[i]);
		}
		password_ = buff.toString();
		// Returns JOptionPane's OK_OPTION, CANCEL_OPTION or CLOSED_OPTION; callers go on only with
		// OK_OPTION.
		return result;
	}
	
	/**
	 * Runs an AccessAgent for the address with the stored credentials; any exception, including
	 * one from a null or non-Boolean result, gives false.
	 */
	public boolean nodeAccess(ESpace es, String address) {
		
		try {
			return ((Boolean) es.execute(new AccessAgent(address, user_, password_))).booleanValue();
		} catch (Exception e) {}
		return false;
	}
}
