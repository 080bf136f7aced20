/*
 * Lets a user install or uninstall software on nodes picked from ESpace-backed lists, either
 * directly through the local ESpace or through a forwarder machine reached over RMI. update
 * refills the machine and forwarder choices from NodeInfo entries. actionPerformed then walks each
 * selected node and sets it as the current machine in the shared InstallBean. It checks
 * reachability or credentials, then starts an installer or uninstaller worker in its own dialog.
 * The current machine name and the node user and password that getNodeUserInfo stores in the bean
 * are read by nodeAccess and by the worker constructors, and they stay set for later nodes.
 */
package com.ibm.sa.applets.remoteinstall;

import com.ibm.ecf.agent.AccessAgent;
import com.ibm.ecf.agent.GenerateTicketAgent;
import com.ibm.ecf.agent.PingAgent;
import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.applet.ZappletContext;
import com.ibm.ecf.css.forwarder.Forwarder;
import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.InstallationTypeEnum;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.espace.server.ESpaceBridge;
import com.ibm.ecf.espace.server.ESpaceServer;
import com.ibm.ecf.espace.server.ForwarderImpl_Stub;
import com.ibm.ecf.jx.JxThreadRunner;
import com.ibm.ecf.jx.JxUtils;
import com.ibm.ecf.jx.JxiThread;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lookup.entry.EntryBeans;
import com.ibm.ecf.ui.DshInstaller;
import com.ibm.ecf.ui.DshUnInstaller;
import com.ibm.ecf.ui.Installer;
import com.ibm.ecf.ui.InteractiveInstaller;
import com.ibm.ecf.ui.InteractiveUninstaller;
import com.ibm.ecf.ui.UnInstaller;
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
import java.rmi.registry.LocateRegistry;
import java.rmi.server.RemoteStub;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import sun.rmi.server.UnicastRef;
import sun.rmi.transport.LiveRef;
import sun.rmi.transport.tcp.TCPEndpoint;

public class Install extends Zapplet implements ActionListener
{
  /**
   * The applet is passed as both the install and the uninstall listener, so both actions reach
   * actionPerformed and are told apart only by the action command string.
   */
  protected InstallBean bean_ = new InstallBean(this, this);
  ;
  protected ZappletContext context_;

  /**
   * The stored context supplies the ESpace for every lookup and agent call in this class, so it
   * must be set before update or actionPerformed runs.
   */
  public void init(ZappletContext context)
  {
    context_ = context;
  }

  public Object getBean()
  {
    return bean_;
  }

  /**
   * Any failure while rebuilding the lists, including the one updateMachinesList rethrows, goes to
   * handleException instead of propagating.
   */
  public void update()
  {
    try
    {
      updateMachinesList();
    }
    catch (Exception ex)
    {
      handleException(ex);
    }
  }

  /**
   * Per node the steps run in this order: pick the forwarder, resolve the node's NodeInfo, gather
   * or verify credentials, then build and start one worker. An exception that reaches the outer
   * catch ends processing for all remaining nodes, not just the current one.
   */
  public void actionPerformed(ActionEvent e)
  {
    String command = e.getActionCommand();
    applyValue();
    try
    {
      java.util.List nodes = bean_.getMachines().getSelectedItems();
      java.util.List forwardermachine = bean_.getForwarder().getSelectedItems();

      // Only the first selected forwarder is used. updateMachinesList puts a null first in the
      // forwarder list, so picking that entry makes name() throw NullPointerException and leaves
      // the forwarder unset, which sends every node down the direct path.
      if (forwardermachine.size() > 0)
      {
        try
        {
          bean_.SetForwardermachine(((AbstractBean) forwardermachine.get(0)).name());
        }
        catch (NullPointerException ne)
        {
          bean_.SetForwardermachine(null);
        }
      }
      if (nodes.size() == 0)
      {
        // The message names the action "Install" for the install command and "UnInstall" for any
        // other command.
        JOptionPane.showMessageDialog(our_impl_, I18N.getString("install.select", new Object [] { command.equals("install") ? "Install" : "UnInstall" }));
        return;
      }
      Iterator iterator = nodes.iterator();
      nextNode:
      while (iterator.hasNext())
      {
        ESpace es = context_.getESpace();
        AbstractBean node = (AbstractBean) iterator.next();
        // The linked entry's installationType decides both whether credentials are needed and
        // which worker class is built.
        NodeInfo nodei = (NodeInfo) node.followLink();
        // lookup the node info from it's EntryList
        List results = es.lookup(new Entry[] { node.followLink()});
        bean_.SetMachine(node.name());
        // A null, empty or whitespace-only forwarder name counts as no forwarder.
        if (!(bean_.GetForwardermachine() == null || bean_.GetForwardermachine().trim().length() == 0))
        {
          // Installing onto the forwarder machine itself is refused for this node only, and the
          // loop moves on. An uninstall on that machine is not refused.
          if (bean_.GetForwardermachine().trim().equals(bean_.GetMachine().trim()) && command.equals("install"))
          {
            JOptionPane.showMessageDialog(our_impl_, I18N.getString("subnode.same", new Object [] { bean_.GetForwardermachine(), bean_.GetMachine() }));
            continue;
          }
          else
          {
            // The forwarder must itself be a known node, looked up with a NodeInfo that has only
            // the name filled in. If none matches, the thrown exception aborts this node and every
            // later one.
            List res = es.lookup(new Entry[] { new NodeInfo(bean_.GetForwardermachine(), null, null, null, null, null, null, null, null, null, null)});
            if (res.isEmpty())
              throw new IllegalArgumentException("The Forwarder For this Machine Does'nt Exist");
            else
            {
              EntryList fore = (EntryList) res.get(0);
              System.err.println(" EID IS " + fore.getID());

              // Every exception in this block, including RMI lookup failures, is rethrown as
              // IllegalArgumentException carrying only its message, which the outer catch hands to
              // handleException.
              try
              {

                // only install and uninstall are handled through the forwarder
                if ((command.equals("install") || command.equals("unInstall")))
                {
                  EntryList el = ((EntryList) results.get(0));
                  // The NodeInfo inside the node's EntryList is found with indexOf on an empty
                  // NodeInfo. Its serverPrimary URL gives the host passed to the worker, and the
                  // local host name is used when parsing fails.
                  NodeInfo node_info = ((NodeInfo) el.get(el.indexOf(new NodeInfo())));
                  String pserver = null;
                  try
                  {
                    pserver = new URLParser(node_info.serverPrimary).getHost();
                  }
                  catch (Exception ex)
                  {
                    pserver = InetAddress.getLocalHost().getHostName();
                  }

                  JFrame top = JxUtils.frameForComponent(impl());
                  // The forwarder's registry is on the forwarder machine at the port from the
                  // system property sa.forwarder.port, or 1199 when it is unset. The ESpaceServer
                  // is bound there under "ESpaceSrv".
                  ESpaceServer server = (ESpaceServer) LocateRegistry.getRegistry(bean_.GetForwardermachine(), Integer.getInteger("sa.forwarder.port", 1199)).lookup("ESpaceSrv");
                  new ESpaceBridge(server);
                  // The server stub's port and object ID are read through the RMI implementation
                  // classes and combined with the forwarder machine's name. For example, a server
                  // stub on port 2345 yields a forwarder stub aimed at forwardermachine:2345 with
                  // the server stub's ObjID.
                  UnicastRef realref = (UnicastRef) ((RemoteStub) server).getRef();
                  LiveRef liveRef = (realref).getLiveRef();
                  TCPEndpoint endpoint = (TCPEndpoint) (liveRef).getChannel().getEndpoint();
                  // reach the forwarder object on the forwarder machine through the server's port
                  ForwarderImpl_Stub forwarderStub = new ForwarderImpl_Stub(new UnicastRef(new LiveRef(liveRef.getObjID(), new TCPEndpoint(bean_.GetForwardermachine(), endpoint.getPort()), false)));
                  // Every later agent call for this node, and the worker itself, go through frw.
                  ESpace frw = new ESpaceBridge(forwarderStub);

                  // This loop is left by break once access is confirmed or the type needs no
                  // credentials. continue nextNode skips to the next node, return ends the whole
                  // action, and each failed attempt runs the loop again.
                  while (true)
                  {

                    // Only an FTP or unset installation type needs a user and password; any other
                    // type goes straight to worker creation.
                    if (!(nodei.installationType == null || nodei.installationType.equals(InstallationTypeEnum.FTP))){
                      break;
                    }
                    // With several nodes, the stored credentials (possibly entered for an earlier
                    // node) are tried first, so the prompt appears only when they fail. With one
                    // node the prompt always comes first.
                    if (nodes.size() > 1)
                    {
                      try
                      {
                        if (nodeAccess(frw))
                          break;
                        else
                          throw new Exception(node.name());
                      }
                      catch (Exception ra)
                      {
                        // getNodeUserInfo returns 0 to try the entered values, 1 to skip this node
                        // and 2 to cancel everything, including when the dialog is closed.
                        int value = getNodeUserInfo(command);
                        if (value == 1)
                          continue nextNode;
                        else if (value == 2)
                          return;
                        else
                          try
                          {
                            // A false result restarts the loop. In this several-node branch the
                            // loop retries the newly stored values once more before prompting
                            // again.
                            if (nodeAccess(frw))
                              break;
                            else
                              continue;
                          }
                          catch (Exception ae)
                          {
                            // Each error is shown under the node's name and the loop repeats,
                            // giving the user another prompt. For a RemoteException, the message
                            // of a wrapped AgentException is shown when there is one.
                            if (ae instanceof AgentException)
                            {
                              AgentException e1 = (AgentException) ae;
                              JOptionPane.showMessageDialog(our_impl_, e1.detail.getMessage(), node.name(), JOptionPane.ERROR_MESSAGE);
                              continue;
                            }
                            else if (ae instanceof RemoteException)
                            {

                              RemoteException y = (RemoteException) ae;
                              if (y.detail instanceof AgentException)
                                JOptionPane.showMessageDialog(our_impl_, ((AgentException) y.detail).detail.getMessage(), node.name(), JOptionPane.ERROR_MESSAGE);
                              else
                                JOptionPane.showMessageDialog(our_impl_, y.detail.getMessage(), node.name(), JOptionPane.ERROR_MESSAGE);
                            }
                            else
                              JOptionPane.showMessageDialog(our_impl_, ae.toString(), node.name(), JOptionPane.ERROR_MESSAGE);
                          }
                      }
                    }
                    else
                    {
                      int value = getNodeUserInfo(command);
                      if (value == 1)
                        continue nextNode;
                      else if (value == 2)
                        return;
                      else
                        try
                        {
                          if (nodeAccess(frw))
                            break;
                          else
                            continue;
                        }
                        catch (Exception ea)
                        {
                          if (ea instanceof RemoteException)
                          {
                            RemoteException yt = (RemoteException) ea;
                            if (yt.detail instanceof AgentException)
                              JOptionPane.showMessageDialog(our_impl_, ((AgentException) yt.detail).detail.getMessage(), node.name(), JOptionPane.ERROR_MESSAGE);
                            else
                              JOptionPane.showMessageDialog(our_impl_, yt.detail.getMessage(), node.name(), JOptionPane.ERROR_MESSAGE);
                          }
                          else
                            JOptionPane.showMessageDialog(our_impl_, ea.getMessage());
                        }
                    }
                  }

                  // For DSH nodes a ticket is generated on the forwarder before the worker starts.
                  // Any failure there is ignored, and the worker is still started.
                  if (!(nodei.installationType == null ) && (nodei.installationType.equals(InstallationTypeEnum.DSH)))
                  {
                    try
                    {
                      frw.execute(new GenerateTicketAgent());
                    }
                    catch (Exception ex)
                    {

                    }
                  }

                  // For install, RSH gets Installer, any other set non-FTP type gets DshInstaller,
                  // and FTP or null gets InteractiveInstaller with the node credentials. For
                  // uninstall, RSH gets UnInstaller, DSH gets DshUnInstaller, and every other case
                  // gets InteractiveUninstaller, which receives no server host.
                  JxiThread worker = (command.equals("install")) ?
                      ((nodei.installationType != null && !nodei.installationType.equals(InstallationTypeEnum.FTP)) ?
                       ((nodei.installationType.equals(InstallationTypeEnum.RSH)) ?
                        (JxiThread) new com.ibm.ecf.ui.Installer(frw, el.getID(), node_info.name, pserver, bean_.getPlatform()) :
                        (JxiThread) new com.ibm.ecf.ui.DshInstaller(frw, el.getID(), node_info.name, pserver, bean_.getPlatform())) :
                       (JxiThread) new com.ibm.ecf.ui.InteractiveInstaller(frw, el.getID(), node_info.name, pserver, bean_.GetNodeUser(), bean_.GetNodePassword(), bean_.getPlatform())) :
                      ((nodei.installationType != null && nodei.installationType.equals(InstallationTypeEnum.RSH)) ?
                       (JxiThread) new com.ibm.ecf.ui.UnInstaller(frw, el.getID(), node_info.name, pserver, bean_.getPlatform()) :
                       ((nodei.installationType != null && nodei.installationType.equals(InstallationTypeEnum.DSH)) ?
                        (JxiThread) new com.ibm.ecf.ui.DshUnInstaller(frw, el.getID(), node_info.name, pserver, bean_.getPlatform()) :
                        (JxiThread) new com.ibm.ecf.ui.InteractiveUninstaller(frw, el.getID(), node_info.name, bean_.GetNodeUser(), bean_.GetNodePassword(), bean_.getPlatform())));

                  System.out.println("starting the thread   =" + worker);
                  // A JDialog built from an owner and a title is non-modal, so show returns and
                  // the loop goes on to the next node while this worker runs; each node gets its
                  // own dialog.
                  JDialog dialog = new JDialog(top, worker.getRunnerName());

                  JxThreadRunner runner = new JxThreadRunner(worker);
                  dialog.getContentPane().add(runner.impl());
                  dialog.pack();

                  dialog.setBounds(JxUtils.getCenteredBounds(top.getBounds(), dialog.getSize()));
                  runner.start();

                  dialog.show();
                }
              }
              catch (Exception m)
              {
                throw new IllegalArgumentException(m.getMessage());
              }
            }
          }

        }
        else // subnodes with no Fwd
        {
          // Without a forwarder the node must answer a ping sent through the local ESpace. An
          // unreachable node is skipped with a message while the others still run.
          if (!canPing(node.name()))
          {
            JOptionPane.showMessageDialog(our_impl_, I18N.getString("err.notreachable.title", new Object [] { node.name() }));
            continue;
          }
          // Credentials are handled as in the forwarder path but against the local ESpace. Here
          // break skips the node, because a successful check falls out of the if to the worker
          // code, which ends with its own break.
          while (true)
          {
            if (nodei.installationType == null || nodei.installationType.equals(InstallationTypeEnum.FTP))
            {
              if (nodes.size() > 1)
              {
                try
                {
                  // A false result is turned into an exception so that the catch below shows the
                  // prompt.
                  if (!nodeAccess(es))
                    throw new Exception(node.name());
                }
                catch (Exception ra)
                {
                  // A value of 1 breaks out of the while loop, which skips this node, since
                  // nothing follows the loop inside the node iteration.
                  int value = getNodeUserInfo(command);
                  if (value == 1)
                    break;
                  else if (value == 2)
                    return;
                  else
                    try
                    {
                      // When the check succeeds, control falls out of the try to the worker code
                      // below.
                      if (!nodeAccess(es))
                        continue;
                    }
                    catch (Exception ae)
                    {
                      if (ae instanceof AgentException)
                      {
                        AgentException e1 = (AgentException) ae;
                        JOptionPane.showMessageDialog(our_impl_, e1.detail.getMessage(), node.name(), JOptionPane.ERROR_MESSAGE);
                        continue;
                      }
                      else if (ae instanceof RemoteException)
                      {

                        RemoteException y = (RemoteException) ae;
                        if (y.detail instanceof AgentException)
                          JOptionPane.showMessageDialog(our_impl_, ((AgentException) y.detail).detail.getMessage(), node.name(), JOptionPane.ERROR_MESSAGE);
                        else
                          JOptionPane.showMessageDialog(our_impl_, y.detail.getMessage(), node.name(), JOptionPane.ERROR_MESSAGE);
                        continue;
                      }
                      else
                      {
                        JOptionPane.showMessageDialog(our_impl_, ae.toString(), node.name(), JOptionPane.ERROR_MESSAGE);
                        continue;
                      }
                    }
                }
              }
              else
              {
                int value = getNodeUserInfo(command);
                if (value == 1)
                  break;
                else if (value == 2)
                  return;
                else
                  try
                  {
                    if (!nodeAccess(es))
                      continue;
                  }
                  catch (Exception ea)
                  {
                    if (ea instanceof RemoteException)
                    {
                      RemoteException yt = (RemoteException) ea;
                      if (yt.detail instanceof AgentException)
                        JOptionPane.showMessageDialog(our_impl_, ((AgentException) yt.detail).detail.getMessage(), node.name(), JOptionPane.ERROR_MESSAGE);
                      else
                        JOptionPane.showMessageDialog(our_impl_, yt.detail.getMessage(), node.name(), JOptionPane.ERROR_MESSAGE);
                      continue;
                    }
                    else
                    {
                      JOptionPane.showMessageDialog(our_impl_, ea.getMessage());
                      continue;
                    }
                  }

              }
            }
            // The server host is resolved exactly as in the forwarder path, falling back to the
            // local host name.
            EntryList el = ((EntryList) results.get(0));
            NodeInfo node_info = ((NodeInfo) el.get(el.indexOf(new NodeInfo())));
            String pserver = null;
            try
            {
              pserver = new URLParser(node_info.serverPrimary).getHost();
            }
            catch (Exception ex)
            {
              pserver = InetAddress.getLocalHost().getHostName();
            }

            JFrame top = JxUtils.frameForComponent(impl());
            // For DSH the ticket is generated on the local ESpace, and failures are ignored.
            if (!(nodei.installationType == null ) && (nodei.installationType.equals(InstallationTypeEnum.DSH)))
            {
              try
              {
                context_.getESpace().execute(new GenerateTicketAgent());
              }
              catch (Exception ex)
              {

              }
            }

            // The same worker choice as the forwarder path, but every worker talks to the local
            // ESpace.
            JxiThread worker =

                                (command.equals("install")) ?
                                ((nodei.installationType != null && !nodei.installationType.equals(InstallationTypeEnum.FTP)) ?
                                 ((nodei.installationType.equals(InstallationTypeEnum.RSH)) ?
                                  (JxiThread) new com.ibm.ecf.ui.Installer(context_.getESpace(), el.getID(), node_info.name, pserver, bean_.getPlatform()) :
                                  (JxiThread) new com.ibm.ecf.ui.DshInstaller(context_.getESpace(), el.getID(), node_info.name, pserver, bean_.getPlatform())) :
                                 (JxiThread) new com.ibm.ecf.ui.InteractiveInstaller(context_.getESpace(), el.getID(), node_info.name, pserver, bean_.GetNodeUser(), bean_.GetNodePassword(), bean_.getPlatform())) :
                                ((nodei.installationType != null && nodei.installationType.equals(InstallationTypeEnum.RSH)) ?
                                 (JxiThread) new com.ibm.ecf.ui.UnInstaller(context_.getESpace(), el.getID(), node_info.name, pserver, bean_.getPlatform()) :
                                 ((nodei.installationType != null && nodei.installationType.equals(InstallationTypeEnum.DSH)) ?
                                  (JxiThread) new com.ibm.ecf.ui.DshUnInstaller(context_.getESpace(), el.getID(), node_info.name, pserver, bean_.getPlatform()) :
                                  (JxiThread) new com.ibm.ecf.ui.InteractiveUninstaller(context_.getESpace(), el.getID(), node_info.name, bean_.GetNodeUser(), bean_.GetNodePassword(), bean_.getPlatform())));

            //Create a content pane:
            JDialog dialog = new JDialog(top, worker.getRunnerName());

            JxThreadRunner runner = new JxThreadRunner(worker);
            dialog.getContentPane().add(runner.impl());
            dialog.pack();

            dialog.setBounds(JxUtils.getCenteredBounds(top.getBounds(), dialog.getSize()));
            runner.start();

            dialog.show();
            // Leaves the loop after one worker is started, so each node gets at most one.
            break;
          }
        }
      }

    }
    catch (Exception ee)
    {
      handleException(ee);
    }
  }

  /**
   * Returns the ID of the first EntryList that esp.lookup(a, b, 1) yields, or null when that list
   * is empty.
   */
  private static EID lookupEID(ESpace esp, Entry[] a, Entry[] b) throws RemoteException
  {

    List q = esp.lookup(a, b, 1);
    return (q.isEmpty() ? (EID) null : ((EntryList) q.get(0)).getID());
  }

  /**
   * Prompts for the current machine's user and password, prefilled from the bean; the user field
   * shows "root" when the stored user is null or blank. The entered values are stored whichever
   * button is pressed, so they carry over to later nodes. CLOSED_OPTION (-1) is mapped to 2 so
   * that closing the dialog cancels the whole action.
   */
  private int getNodeUserInfo(String command)
  {

    JLabel userid = new JLabel("User Id");
    JLabel usermachine = new JLabel("Node : ");
    JLabel machine = new JLabel(bean_.GetMachine());
    JLabel password = new JLabel("Password");

    JTextField useridfield = new JTextField(40);
    useridfield.setText(bean_.GetNodeUser() != null ? (bean_.GetNodeUser().trim().length() > 0 ? bean_.GetNodeUser() : "root") : "root");

    JPasswordField passwordfield = new JPasswordField(40);
    passwordfield.setText(bean_.GetNodePassword() != null ? bean_.GetNodePassword() : "");

    // Three rows of label and value: the node name, the user field and the password field.
    JPanel panel = new JPanel(new GridLayout(3, 2));
    panel.setPreferredSize(new Dimension(350, 66));
    panel.setMaximumSize(new Dimension(350, 68));
    panel.add(usermachine);
    panel.add(machine);
    panel.add(userid);
    panel.add(useridfield);
    panel.add(password);
    panel.add(passwordfield);

    Object[] options1 = { "Install ", "Skip This Node ", "Cancel Installation " };
    Object[] options2 = { "UnInstall ", "Skip This Node ", "Cancel" };
    int n = JOptionPane.showOptionDialog(our_impl_, panel, "Enter The UserId & Password", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, command.equals("install") ? options1 : options2, (command.equals("install") ? options1 : options2)[0]);

    bean_.SetNodeUser(useridfield.getText());
    bean_.SetNodePassword(passwordfield.getText());
    return n == JOptionPane.CLOSED_OPTION ? 2 : n;
  }

  /**
   * Runs an AccessAgent for the current machine with the stored credentials on the given ESpace
   * and unboxes its Boolean result. Agent errors or an unexpected result type propagate as
   * exceptions, which both call sites treat like a failed login.
   */
  public boolean nodeAccess(ESpace frw) throws Exception
  {
    return ((Boolean) frw.execute(new AccessAgent(bean_.GetMachine(), bean_.GetNodeUser(), bean_.GetNodePassword()))).booleanValue();
  }

  private void updateMachinesList() throws Exception
  {
        
    // Returns quietly when the bean or its machine collection is not set yet.
    if (bean_ == null || bean_.getMachines() == null)
      return;
    bean_.getMachines().clear();
    bean_.getForwarder().clear();
    // The null entry is the "no forwarder" choice, which actionPerformed maps to a null forwarder
    // machine.
    bean_.getForwarder().add(null);
    // actionPerformed sets the forwarder only when a forwarder is selected, so without this reset
    // a choice from before the refresh would still be used.
    bean_.SetForwardermachine(null);
    List r = new ArrayList();
    try
    {
      ESpace es = context_.getESpace();
      List results = es.lookup(new Entry[] { new NodeInfo()});
      Iterator i = results.iterator();
      while (i.hasNext())
      {
        EntryList el = (EntryList) i.next();
        try
        {
          AbstractBean ab = (AbstractBean) com.ibm.ecf.komo.lookup.entry.EntryBeans.createBean((NodeInfo) el.get(el.indexOf(new NodeInfo())));
          boolean gw=false;
          // Only a NodeInfoBean can be flagged as a gateway. Gateway nodes are left out of both
          // lists, and beans of other types are always kept.
          if( ab instanceof NodeInfoBean)
          {
            gw=((NodeInfoBean)ab).Gateway();
          }
          if(!gw)
          { 
              bean_.getMachines().add(ab);
              // A node is also offered as a forwarder when a Forwarder entry exists whose
              // ParentContext is this node's entry ID.
              List results2 = context_.getESpace().lookup(new Entry[] { new Forwarder(), new ParentContext(el.getID())});
              if (results2.size() > 0)
              bean_.getForwarder().add(ab);
          }     
        }
        catch (Exception ze)
        {
          // A failure on one entry is reported, and the remaining entries are still listed.
          handleException(ze);
        }
      }
    }
    catch (Exception e)
    {
      throw e;
   
    }
  }

  /**
   * Any exception while running the PingAgent through the local ESpace, including a result that is
   * not a Boolean, counts as unreachable.
   */
  public boolean canPing(String address)
  {
    try
    {
      return ((Boolean) context_.getESpace().execute(new PingAgent(address))).booleanValue();
    }
    catch (Exception e)
    {
      return false;
    }
  }
}
