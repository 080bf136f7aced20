/*
 * After the user confirms, removes the node group named host_ plus ":SPNodes" and all its child
 * entries from the space, uninstalling from each child that carries NodeInfo on the way. The
 * group's parent is the network or host group above eid_ when there is one; otherwise it is the
 * last parent context of eid_. typeOfUninstall picks the per-node route. Types 1 and 2 run a node
 * uninstaller in a watched thread. Type 3 first reaches the host's forwarder over RMI, then checks
 * reachability and credentials. The emptied group is re-added as a fresh entry, and a
 * DestroyTicketAgent runs at the end.
 */
package com.ibm.ecf.ui;

import com.ibm.ecf.agent.AccessAgent;
import com.ibm.ecf.agent.DestroyTicketAgent;
import com.ibm.ecf.agent.PingAgent;
import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.HostGroup;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.espace.server.ESpaceBridge;
import com.ibm.ecf.espace.server.ESpaceServer;
import com.ibm.ecf.espace.server.ForwarderImpl_Stub;
import com.ibm.ecf.jx.JxPanel;
import com.ibm.ecf.jx.JxUtils;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.entry.NodeInfoBean;
import com.ibm.sa.i18n.I18N;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import sun.rmi.server.UnicastRef;
import sun.rmi.transport.LiveRef;
import sun.rmi.transport.tcp.TCPEndpoint;

public class SdrUnInstall extends AbstractSdrui {
  private JxPanel impl_;
  transient EID nodeEIDs[];
  transient Vector nodes;
  transient java.lang.String hostname;
  /**
   * EID of the empty group re-added after a confirmed removal; null otherwise.
   */
  transient EID sppid;
  /**
   * Line break appended after each skip message in logs_.
   */
  final String br = "\n";
  final String bf = "";
  final String bfr = "";
  final String ef = "";
  String user_;
  String password_;
  /**
   * Selects the route in removeSAFromNode: 1 by default, 2 through the five-argument constructor,
   * 3 with credentials.
   */
  int typeOfUninstall;

  /**
   * Space that node-side agents such as ping and access run through; it starts as the given space,
   * and type 3 may replace it with a bridge to the host's forwarder.
   */
  ESpace fspace_;


  public SdrUnInstall(ESpace espace, EID parentId, AbstractBean bean, JxPanel impl) {
    super(espace, parentId, ((NodeInfoBean)bean).getName());
	fspace_=espace;
	impl_=impl;
	this.typeOfUninstall=1;
  }

  public SdrUnInstall(ESpace espace, EID parentId, AbstractBean bean, JxPanel impl, int type) {
    this(espace, parentId, bean, impl);
	this.typeOfUninstall=type;
  }

  public SdrUnInstall(ESpace espace, EID parentId, AbstractBean bean, JxPanel impl,String user, String password) {
    super(espace, parentId, ((NodeInfoBean)bean).getName());
	fspace_=espace;
	impl_=impl;
	this.user_=user;
	this.password_=password;
	this.typeOfUninstall=3;
  }

  /**
   * Synchronized because removeSAFromNode calls wait, which needs this object's monitor held.
   */
  public synchronized void run(){

	logs_="";
	Entry[] nodeGroupString;
	List nodeGroups;

    try {

		sppid = null;

		//Getting the name of the network
		List ctxList = espace_.lookup(eid_);
		ParentContext pctx = (ParentContext) ctxList.get(ctxList.indexOf(new ParentContext()));
		EntryList parent = espace_.lookup(pctx.parentID);

		if(parent.indexOf(new Network()) >= 0 || parent.indexOf(new HostGroup()) >= 0){
			//if the node groups are from the network
			nodeGroupString=new Entry[] { new HostGroup(host_+":SPNodes"), new ParentContext(pctx.parentID)};
			nodeGroups=espace_.lookup(nodeGroupString);

			if (nodeGroups.size() <= 0) {
				logs_=logs_+"The SpNodes Group Not Found for "+host_;
				text_	= " No Nodes Found";
				runner_.cancel();
			} else {
				// YES removes every child and the group; NO only cancels the runner.
				switch (canIoverwrite(host_+":SPNodes")) {
					case JOptionPane.YES_OPTION:
							  List nodeGroupDetails;
							  EID eid = ((EntryList)nodeGroups.get(0)).getID();
							  // Fetches the group's children, the entries whose parent context is
							  // the group's EID.
							  nodeGroupDetails=espace_.lookup(new Entry[] {null, new ParentContext(eid)});
						if(this.typeOfUninstall == 3){
							try{

								 ESpaceServer server = null;

								 try {
									// The registry port comes from the system property
									// sa.forwarder.port, default 1199. The lookup is tried three
									// times, waiting 3 s and then 5 s. A third failure is
									// swallowed by the catch below, leaving fspace_ unchanged.
									Registry registry = LocateRegistry.getRegistry(host_, Integer.getInteger("sa.forwarder.port", 1199));
									server = (ESpaceServer) registry.lookup("ESpaceSrv");
								 } catch(Exception e){
									try{ Thread.sleep(3000); } catch(Exception ee){ }

									try{
										Registry registry = LocateRegistry.getRegistry(host_, Integer.getInteger("sa.forwarder.port", 1199));
										server = (ESpaceServer) registry.lookup("ESpaceSrv");

									}catch(Exception ee){

										try{ Thread.sleep(5000); } catch(Exception ept){ }

										 Registry registry = LocateRegistry.getRegistry(host_, Integer.getInteger("sa.forwarder.port", 1199));
										 server = (ESpaceServer) registry.lookup("ESpaceSrv");
									}
								 }

								fspace_ = new ESpaceBridge(server);

								// If this cast fails, fspace_ keeps the bridge built just above.
								RemoteStub stub = (RemoteStub)server;

								if (stub instanceof ForwarderImpl_Stub) {

									LiveRef	    liveRef;
									TCPEndpoint ep;

									// Reads the stub's object ID and port so the rebuilt stub
									// keeps both.
									liveRef	= ((UnicastRef) (stub).getRef()).getLiveRef();
									ep		= (TCPEndpoint) (liveRef).getChannel().getEndpoint();

									// rebuild the stub so that it connects to the node's host instead of the exported endpoint
									ForwarderImpl_Stub newstub = new ForwarderImpl_Stub(new UnicastRef(new LiveRef(liveRef.getObjID(), new TCPEndpoint(host_, ep.getPort()), false)));
									fspace_ = new ESpaceBridge(newstub);

								} else {

									fspace_ = espace_;

								}

							}catch(Exception e){ }
						  }

						for (java.util.Iterator it=nodeGroupDetails.iterator();it.hasNext();) {

							EntryList elt = (EntryList)it.next();

							// Only children carrying NodeInfo get an uninstall, but every child is
							// removed from the space.
							if (elt.indexOf(new NodeInfo()) >= 0 )
								removeSAFromNode(fspace_, elt.getID(), host_, ((NodeInfo)elt.get(elt.indexOf(new NodeInfo()))).name);

							espace_.remove(elt.getID());
						 }

						espace_.remove(eid);
						// Re-adds the group template, so an empty group with the same name and
						// parent remains under a new EID.
						sppid=espace_.add(nodeGroupString);

						runner_.cancel();
						break;
					case JOptionPane.NO_OPTION: runner_.cancel();break;
				}
			}
		}
		else{
			//if the node groups are from the host
			ParentContext lastCtx = (ParentContext) ctxList.get(ctxList.lastIndexOf(new ParentContext()));
			nodeGroupString=new Entry[] { new HostGroup(host_+":SPNodes"), new ParentContext(lastCtx.parentID)};
			nodeGroups=espace_.lookup(nodeGroupString);

			if (nodeGroups.size() <= 0) {
				logs_=logs_+"The SpNodes Group Not Found for "+host_;
				text_	= " No Nodes Found";
				runner_.cancel();

			} else {
				switch (canIoverwrite(host_+":SPNodes")) {
					case JOptionPane.YES_OPTION:
						EID eid = ((EntryList)nodeGroups.get(0)).getID();

						for (java.util.Iterator it=espace_.lookup(new Entry[] {null, new ParentContext(eid)}).iterator();it.hasNext();) {

							EntryList elt = (EntryList)it.next();

							// This branch does no forwarder lookup, so fspace_ is as left by the
							// constructor or an earlier run.
							if (elt.indexOf(new NodeInfo()) >= 0 )
								removeSAFromNode(fspace_, elt.getID(), host_, ((NodeInfo)elt.get(elt.indexOf(new NodeInfo()))).name);

							espace_.remove(elt.getID());
						 }

						espace_.remove(eid);
						sppid=espace_.add(nodeGroupString);

						logs_=logs_+"Removed All Nodes ";
						runner_.cancel();
						break;
					case JOptionPane.NO_OPTION: runner_.cancel();
						break;
				}
			}
		}
    } catch (Exception e) {
		e.printStackTrace();
		runner_.cancel();
    } finally {

		try {
			// Runs after every path, including failures; its own failure is ignored.
			espace_.execute(new DestroyTicketAgent());
		} catch (Exception e) {
		}

	}

  }

  private static EID lookupEID(ESpace espace, Entry[] template, Entry[] condition)
                               throws RemoteException {
	  List l =espace.lookup(template, condition, 1 );
      return (l.isEmpty() ? null : ((EntryList)l.get(0)).getID());
  }

  /**
   * Returns the JOptionPane choice from a yes/no dialog whose text comes from the uninstall.remove
   * resource, with the group name filled in.
   */
  private int canIoverwrite(String name) {
    String msg = I18N.getString("uninstall.remove", new Object[] { name });
    return JOptionPane.showConfirmDialog(JxUtils.frameForComponent(impl_), msg,
                                         "SP Node Remove",
                                         JOptionPane.YES_NO_OPTION);

  }

  /**
   * Uninstalls from one node: eid is the child entry's ID and forwarder is host_. Types other than
   * 1, 2 and 3 do nothing.
   */
  private void removeSAFromNode(final ESpace espace,final EID eid,final String forwarder,final String node){

	  switch (typeOfUninstall) {

		case 1:
		case 2:	    text_="Removing "+node;
								Thread thread= new Thread (){
									public void run() {
									if (typeOfUninstall == 2) new DSpNodeUnInstaller(espace_,eid,forwarder,node,runner_).run(); else
									new SpNodeUnInstaller (espace_,eid,forwarder,node,runner_).run();
									}
								};

								thread.start();

								// Polls every 500 ms until the thread ends or isSkip returns true;
								// wait releases this object's monitor meanwhile.
								while(thread.isAlive() && !isSkip()){
									try{
									  wait(500);
									}catch(InterruptedException ef){}
								}
							    // A thread still alive here was skipped, so it is stopped and the
							    // skip is logged with a line break.
							    if (thread.isAlive()) {
									thread.stop();
									logs_=logs_+" Skipped UnInstallation On "+node+ this.br;
								}

								break;

		// An unreachable node is reported and left alone before any credentials are asked for.
		case 3: if(!this.canPing(node)){
								JOptionPane.showMessageDialog(impl_,I18N.getString("err.notreachable.title", new Object[] { node }));
								return;
							}
							// Loops until access succeeds: each pass prompts, retries with the new
							// credentials and shows a denial message on failure. Cancel or closing
							// the dialog abandons the node.
							while(!nodeAccess(fspace_,node)) {
								int option = getNodeUserInfo(node);
								if(option==JOptionPane.CANCEL_OPTION || option==JOptionPane.CLOSED_OPTION) return;
								if(this.nodeAccess(fspace_,node)) break;
								JOptionPane.showMessageDialog(impl_,I18N.getString("password.err.denied.label"));
							}
							text_="Removing "+node;
							FSpNodeUnInstaller finst =
								new FSpNodeUnInstaller(fspace_, eid, forwarder, node,user_,password_,runner_);
							finst.run();
							break;
	  }
  }

  /**
   * Any exception, including a null or non-Boolean result, counts as no access.
   */
  public boolean nodeAccess(ESpace espace, String node) {
	try{
		Boolean ret = (Boolean)espace.execute(new AccessAgent(node,user_,password_));
		return ret.booleanValue();
	}catch(Exception e){
		return false;
	}
  }

  public boolean canPing(String node){

	try{
		// Uses fspace_ and treats any failure as unreachable.
		Boolean ret = (Boolean)fspace_.execute(new PingAgent(node));
		return ret.booleanValue();
	}catch(Exception e){
		return false;
	}

  }

  private int getNodeUserInfo(String node){
		JLabel usrname = new JLabel("User Id");
		JLabel nodel=new JLabel("Node : ");
		JLabel nodeval=new JLabel(node);
		JLabel pwds = new JLabel("Password*");
		JTextField userId = new JTextField(40);
		// Defaults the user to root when user_ is null or blank; for example, "  " gives root.
		userId.setText(user_!=null?(user_.trim().length()>0?user_:"root"):"root");
		JPasswordField password = new JPasswordField(40);
		password.setText(password_!=null?password_:"");

		JPanel panel = new JPanel(new GridLayout(3,2));
		panel.setPreferredSize(new Dimension(350,66));
		panel.setMaximumSize(new Dimension(350,68));

		panel.add(nodel);
		panel.add(nodeval);
		panel.add(usrname);
		panel.add(userId);
		panel.add(pwds);
		panel.add(password);

		int option = JOptionPane.showConfirmDialog(
			impl_,panel,I18N.getString("password.userpwd")
							   ,JOptionPane.OK_CANCEL_OPTION);

		// user_ and password_ are overwritten whichever button was pressed, so a cancelled prompt
		// still replaces them.
		user_ = userId.getText();
		char[] pwd = password.getPassword();
		StringBuffer sb = new StringBuffer();
		// Drops control characters, so a typed "ab\tc" becomes "abc".
		for(int i=0;i<pwd.length;i++) {
			if(!Character.isISOControl(pwd[i]))
				sb.append(pwd[i]);
		}
		password_ = sb.toString();

		return option;
  }
}
