/*
 * Drives a form that adds or removes machine nodes, optionally doing the work through a machine
 * that hosts a forwarder. init finds the Network entry list, update refills the bean's machine and
 * forwarder choices, and actionPerformed either deletes each selected node (the "remove" command)
 * or opens the factory form for the Machine category (any other command). The space chosen for the
 * action is kept in fspace_ and read by every later step of that same action, so it must be set
 * before any lookup or delete. User-entered node credentials are stored on the bean and read back
 * by nodeAccess.
 */
package com.ibm.sa.applets.subnodes;

import com.ibm.ecf.agent.AccessAgent;
import com.ibm.ecf.agent.PingAgent;
import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.applet.ZappletContext;
import com.ibm.ecf.css.forwarder.Forwarder;
import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.jx.JxNodeEditor;
import com.ibm.ecf.jx.JxThreadRunner;
import com.ibm.ecf.jx.JxTree;
import com.ibm.ecf.jx.JxUtils;
import com.ibm.ecf.jx.JxiNode;
import com.ibm.ecf.jx.JxiThread;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lookup.entry.EntryBeans;
import com.ibm.ecf.ui.ESpaceUtils;
import com.ibm.ecf.ui.EntryListWrapper;
import com.ibm.ecf.util.URLParser;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.entry.NodeInfoBean;
import com.ibm.sa.i18n.I18N;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
* Add/Remove nodes controller form.
*/
public class SubNodes extends Zapplet implements ActionListener {

    /**
     * Built with this instance as both the add and the remove listener, so every button reaches
     * actionPerformed and is told apart only by its action command.
     */
    protected SubNodesBean bean_ = new SubNodesBean(this , this);
    protected ZappletContext context_;
    protected ESpace fspace_;
    /**
     * Network entry list found by init; it is the list whose categories are searched when adding a
     * machine.
     */
    protected EntryList network_;

    public void init(ZappletContext context) {
        context_ = context;
        try {
            context_ = context;
            // lookup returns one entry list per match; only the first match is kept.
            network_ = (EntryList) (context_.getESpace().lookup(new Entry [] {
                new Network("Network")
                })).get(0);
        } catch (Exception ex) {
            handleException(ex);
        }
    }

    public Object getBean() {
        return bean_;
    }

    public void update() {
        try {
            // Errors are passed to handleException instead of leaving update.
            updateMachinesList();
        } catch (Exception ex) {
            handleException(ex);
        }
    }

    public void actionPerformed(ActionEvent e) {
        String actioncmd = e.getActionCommand();
        // Captured before any change so the finally block can put the JVM properties back even
        // when the add form fails.
        Properties props = System.getProperties();
        applyValue();
        try {
            List machines = bean_.getMachines().getSelectedItems();//array list of machines
            List forwarders = bean_.getForwarder().getSelectedItems();//array list of forwarders
            // A selected forwarder makes its remote space the target; with no selection the local
            // root space is used. A null forwarder space stops the action with the unreachable
            // message.
            if (forwarders.size() > 0) {
                try {
                    bean_.SetForwardermachine(((AbstractBean) forwarders.get(0)).name());
                    setForwarderSpace(ESpaceUtils.getForwarderSpace(bean_.GetForwardermachine()));
                    if (getForwarderSpace() == null) {
                        JOptionPane.showMessageDialog(our_impl_, I18N.getString("err.notreachable.title", new Object [] { bean_.GetForwardermachine() }));
                        return;
                    }
                } catch (NullPointerException exception) {
                    bean_.SetForwardermachine(null);
                    setForwarderSpace(context_.getESpace());
                }
            } else {
                bean_.SetForwardermachine(null);
                setForwarderSpace(context_.getESpace());
            }
            if (machines.size() == 0 && actioncmd.equals("remove")) {//if no node is selected and remove is called we have to ask user to select a node
                JOptionPane.showMessageDialog(our_impl_, I18N.getString("subnode.remove"));
                return;
            }
            if (actioncmd.equals("remove")) {//Start Remove process
                Iterator it = machines.iterator();
                while (it.hasNext()) {
                    // Each selected machine's linked entry is looked up in the root space to reach
                    // its NodeInfo, and the machine name is stored on the bean.
                    ESpace rootSpace = context_.getESpace();
                    AbstractBean machine = (AbstractBean) it.next();
                    List lnl = rootSpace.lookup(new Entry [] {
                        machine.followLink()
                        });
                    bean_.SetMachine(machine.name());
                    EntryList listl = (EntryList) lnl.get(0);
                    // Picks the NodeInfo element out of the machine's entry list by matching it
                    // against a blank NodeInfo.
                    NodeInfo node = (NodeInfo) listl.get(listl.indexOf(new NodeInfo()));
                    Object primaryServerHost = null;
                    try {
                        // If the primary server URL cannot be parsed, the local host name is used
                        // instead.
                        primaryServerHost = new URLParser(node.serverPrimary).getHost();
                    } catch (Exception exc) {
                        primaryServerHost = InetAddress.getLocalHost().getHostName();
                    }
                    JFrame f = JxUtils.frameForComponent(impl());
                    // The node is looked up again in the target space so that the delete runs
                    // there rather than in the root space.
                    EntryList entryl = (EntryList) getForwarderSpace().lookup(new Entry [] {
                        node
                        }).get(0);
                    JxiNode jxnode = new EntryListWrapper(getForwarderSpace(), entryl);
                    // A machine cannot be removed through a forwarder running on it; this returns
                    // from the whole loop, so later selected machines are not processed either.
                    if ((bean_.GetForwardermachine() != null) && (bean_.GetForwardermachine().equals(node.name))) {
                        JOptionPane.showMessageDialog(our_impl_, I18N.getString("subnode.same", new Object [] { bean_.GetForwardermachine(), node.name }));
                        return;
                    }
                    if (jxnode != null) {
                        // Each machine asks for its own confirmation; answering No skips only that
                        // machine.
                        if ((JOptionPane.showConfirmDialog(f, I18N.getString("msg.sure"), "Remove " + node.name, JOptionPane.YES_NO_OPTION)) == JOptionPane.YES_OPTION) {
                            // A null thread means nothing is run; otherwise the runner is started
                            // before the modal dialog is shown, centred on the frame.
                            JxiThread thread = jxnode.delete();
                            if (thread != null) {
                                JDialog d = new JDialog(f, thread.getRunnerName());
                                JxThreadRunner runner = new JxThreadRunner(thread);
                                d.getContentPane().add(runner.impl());
                                d.pack();
                                d.setBounds(JxUtils.getCenteredBounds(f.getBounds(), d.getSize()));
                                runner.start();
                                d.show();
                            }
                        }
                    }
                }
                // Returning here still runs the finally block, which restores properties and
                // rebuilds the lists.
                return;
            }//end of remove process
            EntryListWrapper entries = new EntryListWrapper(getForwarderSpace(), network_);
            EntryListWrapper machineCategory = null;
            // The first "Child" category whose name is "Machine" is the one whose factory form
            // opens; if none matches, machineCategory stays null.
            Map categories = ESpaceUtils.getCategories(getForwarderSpace(), network_);
            for (Iterator i = ((List) categories.get("Child")).iterator(); i.hasNext(); ) {
                EntryListWrapper category = (EntryListWrapper) i.next();
                if (category.toString().equals("Machine")) {
                    machineCategory = category;
                    break;
                }
            }
            String forwarderurl = "espace:remote://" + bean_.GetForwardermachine() + ":" + Integer.getInteger("sa.forwarder.port", 1199) + "/ESpaceSrv";
            // Cloned so the captured props object stays untouched and can be reinstated.
            Properties ps = (Properties) props.clone();
            if (bean_.GetForwardermachine() != null) {
                ps.put("sa.saui.url", forwarderurl);//Use the forwarder space for the espace remote
            }
            // The property swap is JVM-wide and lasts only around popupFactoryForm, so code it
            // runs sees the forwarder URL when a forwarder is chosen.
            System.setProperties(ps);
            JxTree ztree = new JxTree("tree", "tree");
            JxNodeEditor jxne = new JxNodeEditor(ztree, entries, null);
            jxne.popupFactoryForm(machineCategory, JxUtils.frameForComponent(impl()));
            System.setProperties(props);
        } catch (Exception ex) {
            handleException(ex);
        } finally {
            // Runs on every exit, including the early returns, so properties are restored and both
            // lists are rebuilt.
            System.setProperties(props);
            update();
        }
    }

    /**
     * Searches with a limit of one result and returns that entry list's ID, or null when nothing
     * matches.
     */
    private static EID lookupEID(ESpace es, Entry [] nestsearch, Entry [] search) throws RemoteException {
        List found = es.lookup(nestsearch, search, 1);
        return (found.isEmpty() ? null : ((EntryList) found.get(0)).getID());
    }

    /**
     * Shows the current machine with user and password fields prefilled from the bean; the user
     * defaults to "root" when the stored one is null or blank. Mode "install" shows
     * Install/Skip/Cancel Installation, any other mode UnInstall/Skip/Cancel.
     */
    private int getNodeUserInfo(String mode) {
        JLabel nodeuidl = new JLabel("User Id");
        JLabel nodel = new JLabel("Node : ");
        JLabel nodename = new JLabel(bean_.GetMachine());
        JLabel nodepsl = new JLabel("Password");
        JTextField nodeuserid = new JTextField(40);
        nodeuserid.setText(bean_.GetNodeUser() != null ? (bean_.GetNodeUser().trim().length() > 0 ? bean_.GetNodeUser() : "root") : "root");
        JPasswordField nodepass = new JPasswordField(40);
        nodepass.setText(bean_.GetNodePassword() != null ? bean_.GetNodePassword() : "");
        JPanel nodepanel = new JPanel(new GridLayout(3, 2));
        nodepanel.setPreferredSize(new Dimension(350, 66));
        nodepanel.setMaximumSize(new Dimension(350, 68));
        nodepanel.add(nodel);
        nodepanel.add(nodename);
        nodepanel.add(nodeuidl);
        nodepanel.add(nodeuserid);
        nodepanel.add(nodepsl);
        nodepanel.add(nodepass);
        Object [] options = {
            "Install ", "Skip This Node ", "Cancel Installation "
        };
        Object [] options1 = {
            "UnInstall ", "Skip This Node ", "Cancel"
        };
        int choice = JOptionPane.showOptionDialog(our_impl_, nodepanel, "Enter The UserId & Password", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, (mode.equals("install") ? options : options1), options[0]);
        // Typed values are saved whatever button was pressed; the return is the button index 0 to
        // 2, or JOptionPane.CLOSED_OPTION (-1) if the dialog was closed.
        bean_.SetNodeUser(nodeuserid.getText());
        bean_.SetNodePassword(nodepass.getText());
        return choice;
    }

    public boolean nodeAccess(ESpace espace) throws Exception {
        // Uses the machine, user and password last stored on the bean, so those must be set before
        // this call.
        return ((Boolean) espace.execute(new AccessAgent(bean_.GetMachine(), bean_.GetNodeUser(), bean_.GetNodePassword()))).booleanValue();
    }

    private void updateMachinesList() throws Exception {
        // Does nothing until the machine collection has been supplied through setMachines.
        if ((bean_ != null) && (bean_.getMachines() != null)) {
            bean_.getMachines().clear();
            bean_.getForwarder().clear();
            // A null first entry stands for "no forwarder" in the forwarder choice.
            bean_.getForwarder().add(null);
            bean_.SetForwardermachine(null);
            List entries = new ArrayList();
            try {
                entries = (context_.getESpace().lookup(new Entry [] {
                    new NodeInfo()
                    }));
                for (Iterator i = entries.iterator(); i.hasNext(); ) {
                    EntryList entryList = (EntryList) i.next();
                    try {
                        // Each NodeInfo entry list becomes a bean; gateway nodes are left out, and
                        // any entry that fails to convert is skipped silently.
                        AbstractBean node = (AbstractBean) EntryBeans.createBean((NodeInfo) entryList.get(entryList.indexOf(new NodeInfo())));
                        boolean gateway = false;
                        if (node instanceof NodeInfoBean) {
                            gateway = ((NodeInfoBean) node).Gateway();
                        }
                        if (gateway) {
                            continue;
                        } else {
                            bean_.getMachines().add(node);
                            // A machine is also offered as a forwarder when a Forwarder entry has
                            // its entry list as parent context.
                            if ((context_.getESpace().lookup(new Entry [] {
                                new Forwarder(), new ParentContext(entryList.getID())
                                    })).size() > 0) {
                                bean_.getForwarder().add(node);//Computers that contain forwarders
                            }
                        }
                    } catch (Exception ex) {
                        continue;
                    }
                }
            } catch (Exception ex) {
                handleException(ex);
            }
        }
    }

    public boolean canPing(String macname) {
        try {
            // Any failure, including a missing space or a non-Boolean result, counts as not
            // reachable.
            return ((Boolean) (context_.getESpace().execute(new PingAgent(macname)))).booleanValue();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Holds the space chosen for the current action; it persists between actions until the next
     * one overwrites it.
     */
    private void setForwarderSpace(ESpace space_) {
        fspace_ = space_;
    }

    private ESpace getForwarderSpace() {
        return fspace_;
    }

}
