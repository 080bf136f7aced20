/*
 * Manages the machine node entries kept in the shared space under the "Network" entry list, and is
 * driven by the action commands of its bean's buttons. init stores the context and finds the
 * network list. update and most actions then rebuild the bean's machine collection from the
 * NodeInfo entries, leaving out gateways. actionPerformed dispatches on the command string: it
 * adds a machine through a node editor, removes one after confirmation, imports a comma-separated
 * machine list and installs each new node, writes such a list out, clicks a continue button, and
 * dumps or loads the whole space. The node user and password fields are shared by the credential
 * prompt, the access check and the installer, so the prompt must run before they hold current
 * values.
 */
package com.ibm.sa.applets.machines;

import com.ibm.ecf.agent.AccessAgent;
import com.ibm.ecf.agent.IPAddressAgent;
import com.ibm.ecf.agent.PingAgent;
import com.ibm.ecf.agent.UNameAgent;
import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.applet.ZappletContext;
import com.ibm.ecf.apps.ZAC;
import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.Factory;
import com.ibm.ecf.entry.FactoryContext;
import com.ibm.ecf.entry.InstallationTypeEnum;
import com.ibm.ecf.entry.Instance;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.jx.JxButton;
import com.ibm.ecf.jx.JxNodeEditor;
import com.ibm.ecf.jx.JxThreadRunner;
import com.ibm.ecf.jx.JxTree;
import com.ibm.ecf.jx.JxUtils;
import com.ibm.ecf.jx.JxiNode;
import com.ibm.ecf.jx.JxiThread;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lookup.entry.EntryBeans;
import com.ibm.ecf.ods.ODSUtil;
import com.ibm.ecf.ui.ESpaceUtils;
import com.ibm.ecf.ui.EntryListWrapper;
import com.ibm.ecf.ui.InteractiveInstaller;
import com.ibm.ecf.util.ExecCommandException;
import com.ibm.ecf.util.URLParser;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.entry.NodeInfoBean;
import com.ibm.sa.entry.SAPlatformEnum;
import com.ibm.sa.entry.extraNodeInfo;
import com.ibm.sa.i18n.I18N;
import com.ibm.sa.upgrade.export.dumpESpace;
import com.ibm.sa.upgrade.imp.readDump;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class Machines extends Zapplet implements ActionListener {

   //  Data Members
   protected MachinesBean bean_;

   /**
    * Set in init and used for every space lookup; it stays null until init runs, and an action
    * before that fails inside the outer catch of actionPerformed.
    */
   protected ZappletContext context_;

   /**
    * Entry list of the "Network" entry found in init; imported machines get its ID as their parent
    * context, and the add action reads its categories.
    */
   protected EntryList network_;

   /**
    * Machine names known during one file import; it is cleared and refilled from the space at each
    * import, then grows as lines are accepted, so names repeated within the same file are caught
    * as well.
    */
   private List machinesList = new ArrayList();

   /**
    * Credentials last typed into the prompt; they start null and are kept from one node to the
    * next, so the prompt is prefilled and later nodes may pass the access check without asking
    * again.
    */
   private String nodeUser_;
   private String nodePassword_;
   
   //  Private Member data   
   private static final String DELIM = ",";
   
   // Empty list
   private static final List EMPTY = new ArrayList();

   public Machines() {
      // The same object is passed for all seven listeners, so every button reaches
      // actionPerformed, which tells them apart only by action command.
      bean_ = new MachinesBean(
         this, this, this, this, this, this, this); //standardizing on the same thing
   }
   
   // init - called by the
   // applet framework when applet initialization
   // is about to complete and start
   public void init(ZappletContext context) {
      try {
         context_ = context;
         // The lookup returns a list of entry lists and the first match is taken; if there is
         // none, get(0) throws, handleException reports it, and network_ stays null.
         network_ = (EntryList)
            context_.getESpace().lookup(new Entry[] { new Network("Network") }).get(0);
      }
      catch (Exception ex) {
         handleException(ex);
      }
   }

   public Object getBean() {
      return bean_;
   }

   public void update() {
      try {
         // Exceptions from the refresh are reported here rather than passed back to the framework.
         updateMachinesList();
      }
      catch (Exception ex) {
         handleException(ex);
      }
   }

   public void actionPerformed(ActionEvent evt) {
      String ac = evt.getActionCommand();
      // Declared outside the try so the finally at the end can close the import file whichever
      // branch or exception ends the method.
      LineNumberReader reader = null;

      try {
         if (ac.equals("add")) {
            EntryListWrapper listWrapper =
               new EntryListWrapper(ESpaceUtils.getESpace(), network_);

            EntryListWrapper categoryLabel = null;
            // get all categories on the parent network
            Map map = ESpaceUtils.getCategories(
               ESpaceUtils.getESpace(), network_);
            // The "Child" key of the category map holds the network's child category wrappers.
            List allCatList = (List)map.get("Child");

            Iterator it = allCatList.iterator();
            while (it.hasNext()) {
               EntryListWrapper entry = (EntryListWrapper) it.next();
               // Picks the child category whose string form is "Machine"; if none matches,
               // categoryLabel stays null and is passed to the editor as is.
               if (entry.toString().equals("Machine")) {
                  categoryLabel = entry;
                  break;
               }
            }
            // show the node editor for the machine category
            JxNodeEditor nodeEditor = new JxNodeEditor(
               new JxTree("tree", "tree"), listWrapper, null); 
            // The editor's factory form is opened on the frame that contains this applet, and the
            // drop down is refreshed afterwards so a newly created machine appears.
            nodeEditor.popupFactoryForm(categoryLabel, JxUtils.frameForComponent(impl()));
            
            updateMachinesList();
         }
         else if (ac.equals("remove")) {
            // remove a NodeInfo entry, you must select one from the drop down
            
            // update the drop down
            updateMachinesList();
            
            // yank a selected item
            Object selectedObject = null;
            // The collection is null until the framework calls setMachines, so the selection is
            // read only when it exists.
            if (bean_.getMachines() != null)
            	selectedObject = bean_.getMachines().getSelectedItem();
            if (selectedObject != null) {
               if (selectedObject instanceof NodeInfoBean) {
                  NodeInfoBean nodeInfoBean = (NodeInfoBean) selectedObject;
                  // The bean's value is the NodeInfo entry itself; looking it up again in the
                  // space gives the entry list that owns it, and an empty result means the entry
                  // is already gone.
                  NodeInfo nodeInfo = (NodeInfo) nodeInfoBean.getValue();

                  List result = ESpaceUtils.getESpace().lookup(new Entry[]
                     { nodeInfo });

                  if (result != null && result.size() > 0) {
                     // actually do the delete logic here...

                     EntryList el = (EntryList) ESpaceUtils.getESpace().lookup(new Entry[]
                        { nodeInfo }).get(0);

                     // create an entry list wrapper for the corresponding
                     // ID
                     JxiNode node = new EntryListWrapper(ESpaceUtils.getESpace(), el);

                     JFrame frame = JxUtils.frameForComponent(impl());

                     //  ASK QUESTION!!
                     if (node != null && JOptionPane.showConfirmDialog(
                        frame, I18N.getString("msg.sure"),
                        "Remove", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {

                        // delete the entry list wrapper through a thread
                        JxiThread thread = node.delete();

                        if (thread != null) {
                           JDialog dialog =
                              new JDialog(frame, thread.getRunnerName());
                           JxThreadRunner runner = new JxThreadRunner(thread);
                           dialog.getContentPane().add(runner.impl());
                           dialog.pack();
                           dialog.setBounds(JxUtils.getCenteredBounds(
                              frame.getBounds(), dialog.getSize()));
                           // The runner is started before the dialog is shown, and the dialog is
                           // centred on the applet's frame.
                           runner.start();
                           dialog.show();
                        }

                        // refresh the drop down
                        updateMachinesList();
                     }
                  }
                  else { // the selected node is not in the space
                     updateMachinesList();
                     // Every failed branch of the removal refreshes the list and asks the user to
                     // select a machine.
                     JOptionPane.showMessageDialog(JxUtils.frameForComponent(impl()), I18N.getString("msg.select"));
                  }
               }
               else { // the selection is not a node entry
                  updateMachinesList();
                  
                  JOptionPane.showMessageDialog(JxUtils.frameForComponent(impl()), I18N.getString("msg.select"));
               }
            }
            else { // nothing selected
               updateMachinesList();
               JOptionPane.showMessageDialog(JxUtils.frameForComponent(impl()), I18N.getString("msg.select"));
            }
         }
         else if (ac.equals("inputfile")) {
            JFileChooser chooser = new JFileChooser();
            int returnVal = chooser.showOpenDialog(impl());
            List node_info_list = new ArrayList();

            machinesList.clear();
            // Names already in the space are collected before the file is read, so doesExist
            // covers both stored machines and earlier lines.
            getExistingMachines();
            if (returnVal == JFileChooser.APPROVE_OPTION) {
               reader =
                  new LineNumberReader(new FileReader(chooser.getSelectedFile()));

               // scan the file...
               String line;
               while ((line = reader.readLine()) != null) {
                  // Each line is checked character by character; anything other than letters,
                  // digits, whitespace, '#', ',', '.', '-' and '_' throws for the whole file, the
                  // outer catch reports it, and none of the nodes collected so far are added.
                  for (int i = 0; i < line.length(); i++) {
                     char c = line.charAt(i);
                     if (!Character.isLetterOrDigit(c) && !Character.isWhitespace(c) &&
                        c != '#' && c != ',' && c != '.' && c != '-' && c != '_') {
                        throw new IOException("Must be a text file");
                     }
                  }
                  // parse the line...
                  line = line.trim();
                  // Checked after trimming, so indented comments and blank lines are skipped too.
                  if (line.startsWith("#") || line.length() == 0) {
                     continue; // skip commented lines or empty lines
                  }
                  StringTokenizer tok = new StringTokenizer(line, DELIM, true);
                  try {
                  	// Fields are read in the order name, type, serial, processor id, model; for
                  	// "a,,b,c" the type is null and the line is dropped, while for "n1,t,s,p" the
                  	// model alone is null.
                  	String nodeName = nextToken(tok); // name
                  	String typeStr = nextToken(tok);
                  	String serialNo = nextToken(tok); // serial
                  	String ppid = nextToken(tok); // processor id
                  	String mtm = nextToken(tok); //Machine Type Model
                     // The server URL comes from the first of these system properties that is set,
                     // and may be null if none is.
                     String server = System.getProperty("sa.saui.url", System.getProperty("sa.ceui.url",
                        System.getProperty("ecf.zac.url", System.getProperty("ecf.url"))));
	               	// Add a NodeInfo Object 
                  	if ((nodeName != null) && (typeStr != null) && (serialNo != null) && (ppid != null)) { 
				  		// A name already known is reported in a message and not added again; the
				  		// others are recorded so a later duplicate line is caught.
				  		if (!doesExist(nodeName)) {
							// A missing model defaults to "000"; the other NodeInfo fields are
							// filled from the parsed values, the server URL and fixed defaults.
							if (mtm == null || mtm == "") mtm = "000";
	                     	NodeInfo nodeInfo = new NodeInfo(nodeName, "", "", mtm, typeStr,
	                     			serialNo, ppid, server, "", "",
	                     			InstallationTypeEnum.FTP);
	                     	node_info_list.add(nodeInfo);
							addToList(nodeName);
						}
						else {
							String msg = I18N.getString("impexp.nodeexist", 
								 new Object[] {  nodeName  });

							JOptionPane.showMessageDialog(JxUtils.frameForComponent(
				 				impl()), msg); 
						}
		            }
                  }
                  catch (Exception x) {
                     // Any exception while parsing a line skips only that line.
                     continue;
                  }
               }
               // If additional nodes, then create the NodeInfo nodes and install!
               if (node_info_list.size() > 0) {
                  for (
                     Iterator iter = node_info_list.iterator();
                     iter.hasNext(); ) {
                     NodeInfo nodeInfo = (NodeInfo) iter.next();
                     // setup anything other than file input here
                     List result = context_.getESpace().lookup(new Entry[] {
                        nodeInfo });
                     // A node whose entry already matches one in the space is skipped.
                     if (result.size() > 0) {
                        continue;
                     }
                     try {
                        // The returned ID is the parent for the hardware service and environment
                        // entries added below and is also handed to the installer.
                        EID nInfoEID = context_.getESpace().add(
                           new Entry[] { nodeInfo, new ParentContext(network_.getID()) });
	                     
                        // Finds the "HardwareService" factory by template and takes the ID of its
                        // entry list, which the new instance records as its factory context.
                        EID hSEID = ((EntryList)
                           context_.getESpace().lookup(new Entry[] {
                              new Factory("HardwareService", null, null, null) },
                              new Entry[] { new Factory() }, 1).get(0)).getID();
                        EntryList list = context_.getESpace().lookup(hSEID);
                        // the factory's entry class yields a prototype used to find the stored entry
                        Factory factory = (Factory) list.get(list.indexOf(new Factory()));
                        // The stored service entry is added again with an Instance, a
                        // FactoryContext and a ParentContext pointing at the new node.
                        Entry hs = (Entry) list.get(
                           list.indexOf((Entry) factory.entryFactory.newInstance()));
                        context_.getESpace().add(new Entry[] {
                           new Instance("HardwareService"),
                           new FactoryContext(hSEID),
                           new ParentContext(nInfoEID), hs
                        });
                        
                        // Same pattern for the "ExtraNodeInfo" factory, except that a new
                        // extraNodeInfo is attached as the "Environment" instance.
                        EID extraEID = ((EntryList)
                           context_.getESpace().lookup(new Entry[] {
                              new Factory("ExtraNodeInfo", null, null, null) },
                              new Entry[] { new Factory() }, 1).get(0)).getID();
                        extraNodeInfo extra = new extraNodeInfo();
                          
                        context_.getESpace().add(new Entry[] {
                          new Instance("Environment"),
                          new FactoryContext(extraEID),
                          new ParentContext(nInfoEID), extra
                        });

                        String server = null;
                        
						try {
                           // The installer's host comes from the node's primary server URL; if
                           // that cannot be parsed, the local host name is used.
                           server = (new URLParser(nodeInfo.serverPrimary)).getHost();
                        }
                        catch (Exception e) {
                           server = InetAddress.getLocalHost().getHostName();
                        }

						boolean cancelled = false; 
						boolean canPing = true;	
                        showBusyCursor(true);
                  
                        // The ping runs under a busy cursor; an unreachable node skips both the
                        // credential prompt and the install, but the entries added above remain.
                        if (!canPing(nodeInfo.name)) {
							canPing = false;
                        }
                    
                        showBusyCursor(false);
                        
                        // prompt for credentials until access works or the user cancels
                        while (canPing == true && nodeAccess(nodeInfo.name) == false) {
							// The first access check uses the credentials left from the previous
							// node; a cancelled prompt ends the loop without installing.
							if (getNodeUserInfo(nodeInfo.name) != JOptionPane.OK_OPTION) {
								cancelled = true;
								break;
							}
						    if (nodeAccess(nodeInfo.name)) {
								break;
							}
							// Shown after each rejected attempt, after which the prompt appears
							// again.
							JOptionPane.showMessageDialog(our_impl_, I18N.getString("password.err.denied.label"));
                        }
                    	
                        if (cancelled == false && canPing == true) {
                           // Installs on the new node using the credentials that just passed the
                           // access check, always for the HSCLINUXI386 platform, in a progress
                           // dialog like the one for removal.
                           JxiThread thread = new InteractiveInstaller(
                              context_.getESpace(),
                              nInfoEID, nodeInfo.name, server,
                              GetNodeUser(), GetNodePassword(), SAPlatformEnum.HSCLINUXI386);

                           JFrame frame = JxUtils.frameForComponent(impl());

                           JDialog dialog =
                              new JDialog(frame, thread.getRunnerName());
                           JxThreadRunner runner = new JxThreadRunner(thread);
                           dialog.getContentPane().add(runner.impl());
                           dialog.pack();
                           dialog.setBounds(JxUtils.getCenteredBounds(
                              frame.getBounds(), dialog.getSize()));
                           runner.start();
                           dialog.show();
                        }
                        else if (canPing == false) {
                           JOptionPane.showMessageDialog(our_impl_, I18N.getString("err.notreachable.title", 
                              new Object[] { nodeInfo.name }));
                        }

                        // IF WE COULDN'T ACCESS THE NODE, CREATE IT AS YOU ALWAYS DO, BUT YOU CANT INSTALL IT... FINE...
                     }
                     catch (Exception ex) {
                        // report ones that fail and go on with the rest...
                        handleException(ex);
                     }
                     // Refreshed after every node, even one whose setup failed, so the drop down
                     // shows partial progress.
                     updateMachinesList();
                  }
               }
            }
         }
         else if (ac.equals("outputfile")) {
           JFileChooser chooser = new JFileChooser();
           FileWriter writer = null;
           int returnVal = chooser.showSaveDialog(impl());

             if (returnVal == JFileChooser.APPROVE_OPTION) {
                try {
                  writer = new FileWriter(chooser.getSelectedFile());

                   // Exports every NodeInfo entry in the space, gateways included, unlike the drop
                   // down.
                   List list = context_.getESpace().lookup(new Entry[] {
                     new NodeInfo() });
                  // Use an iterator to step through the list, write/save
                  for (Iterator iter = list.iterator(); iter.hasNext(); ) {
                     EntryList el = (EntryList) iter.next();
                     try {
						NodeInfo nodeInfo = (NodeInfo) ODSUtil.ancestorLookup(context_.getESpace(),
                           el.getID(), new NodeInfo());
                        // Writes name, type, serial number, processor id and model, the same order
                        // in which the import reads its fields.
                        writer.write(nodeInfo.name+","+nodeInfo.type+","+nodeInfo.serialNo+","+nodeInfo.processorID+","+nodeInfo.model + "\n");
                     }
                     catch (IOException ock) {
                        // A write failure is passed to the outer catch, which reports
                        // "impexp.err.write"; any other failure only skips that entry.
                        throw ock;
                     }
                     catch (Exception ock) {
                     }
                  }
                  writer.close();
                }
                catch (Exception ex) {
                    System.err.println("Exception while creatinng or writing the output machines list" + ex);
                    JOptionPane.showMessageDialog(JxUtils.frameForComponent(impl()), I18N.getString("impexp.err.write"));
                }
                finally {
                    // Closes the writer if it was opened, also when writing failed.
                    try {
                       if (writer != null) {
                          writer.close();
                       }
                    }
                    catch (IOException ioe) {
                       // don't care
                    }
                }
              }
         }
         else if (ac.equals("continue")) {
            // just click to next button...
            if (ZAC.toClick != null) ((JxButton) (ZAC.toClick.getValue().get(4))).doClick();
         } 
         else if (ac.equals("export")) {
			  JFileChooser chooser = new JFileChooser();
			  int returnVal = chooser.showSaveDialog(impl());
              if (returnVal == JFileChooser.APPROVE_OPTION) {
                   try {
				   	showBusyCursor(true); 
					// Only the constructor is called before success is reported; the busy cursor
					// is reset on both the success and the failure path.
					dumpESpace dumpMe = new dumpESpace(context_.getESpace(),
				       		chooser.getSelectedFile());
					showBusyCursor(false); 
				   	JOptionPane.showMessageDialog(our_impl_, I18N.getString("impexp.exported", 
				   		new Object[] {  chooser.getSelectedFile()  })); 
                   }
                   catch (Exception x) {
						showBusyCursor(false); 
						handleException(x);
                   }
              }
         } 
         else if (ac.equals("import")) {
			  JFileChooser chooser = new JFileChooser();
			  int returnVal = chooser.showOpenDialog(impl());
              if (returnVal == JFileChooser.APPROVE_OPTION) {
                  try {
				  	showBusyCursor(true); 
					// After a successful load the JVM is ended with System.exit(0), so nothing
					// after the message runs.
					readDump loadEntries = new readDump(chooser.getSelectedFile(), context_.getESpace());
                  	loadEntries.load();
					showBusyCursor(false); 
   				   	JOptionPane.showMessageDialog(our_impl_, I18N.getString("impexp.imported", 
				   		new Object[] {  chooser.getSelectedFile()  }) );
					System.exit(0);
				  }
				  catch (Exception e) {
					showBusyCursor(false); 
					if (!(e instanceof SecurityException)) // System.exit refused; the data is loaded
						handleException(e);
                  }
              }
         } 
      }
      catch (Exception ex) {
         handleException(ex);
      }
      finally {
         // Closes the import file here, which also covers a file rejected partway through.
         try {
            if (reader != null) {
               reader.close();
            }
         }
         catch (Exception ows) {
            // don't care
         }
      }
   }

   /**
    * Returns without work if the bean or its collection is not set yet; otherwise it clears the
    * collection and adds a bean for each NodeInfo entry that is not a gateway. A failing lookup is
    * passed to the caller, while a single entry that fails is skipped.
    */
   private void updateMachinesList() throws Exception {
      if (bean_ == null || bean_.getMachines() == null) {
         return;
      }
      bean_.getMachines().clear();
      List myList = new ArrayList();
      try {
      List list =
         context_.getESpace().lookup(new Entry[] {
            new NodeInfo() });
       // Use an iterator to step through the node entries
      for (Iterator iter = list.iterator(); iter.hasNext(); ) {
         EntryList el = (EntryList) iter.next();
         try {
       	    // Resolves the NodeInfo from the entry list found by the template lookup.
       	    NodeInfo nodeInfo = (NodeInfo) ODSUtil.ancestorLookup(context_.getESpace(),
               el.getID(), new NodeInfo());
            boolean isGateway = false;
        	AbstractBean abstractBean;
         	abstractBean = (AbstractBean) EntryBeans.createBean(nodeInfo);
            // Only a NodeInfoBean is checked for a gateway; any other bean type is always listed.
            if (abstractBean instanceof NodeInfoBean) {
               isGateway = ((NodeInfoBean)abstractBean).Gateway();
            }
            // gateways are not listed
            if (isGateway == false) {
            	bean_.getMachines().add(abstractBean);
            }
		 } 
         catch (Exception ex) {
            // ignore
         }
       }
  	  }
  	  catch (Exception xex) {
         throw xex;
      }
   }

	/**
	 * Names are compared with equals, so the duplicate check is case-sensitive.
	 */
	private void addToList(String newMachine) {
		machinesList.add(new String(newMachine));
	}

	private boolean doesExist(String newMachine) {
		return machinesList.contains(new String(newMachine));
	}
	
   /**
    * If the lookup fails, EMPTY yields no names; entries whose NodeInfo cannot be resolved are
    * left out of the list.
    */
   private void getExistingMachines() {
      List list = null;
      try {
         list = context_.getESpace().lookup(new Entry[] {
            new NodeInfo() });
      }
      catch (Exception e) {
		  list = EMPTY;
      }
      // Use an iterator to step through the list and collect the names
      for (Iterator iter = list.iterator(); iter.hasNext(); ) {
         EntryList el = (EntryList) iter.next();
         try {
			NodeInfo nodeInfo = (NodeInfo) ODSUtil.ancestorLookup(context_.getESpace(),
            	el.getID(), new NodeInfo());
			addToList(nodeInfo.name);
         }
         catch (Exception ock) {
			// ignore any entries that we can't look up. (Which should be none).
         }
      }
   }
   
   /**
    * Returns an iterator over the entries whose parent is the network, or an empty iterator if the
    * lookup fails.
    */
   private Iterator iterator() {
      Iterator iterator = EMPTY.iterator();
      try {
         iterator = context_.getESpace().lookup(new Entry[] {
            new ParentContext(network_.getID()) }).iterator();
      }
      catch (Exception ex) {
         // ignore
      }
      return iterator;
   }

   /**
    * Returns the next field, or null for an empty or missing one; it consumes the delimiter that
    * follows a value so the next call starts at the next field. For "x,,y" the calls return "x",
    * null, "y".
    */
   private String nextToken(StringTokenizer tok) {
      String ret = null;
      ret = tok.hasMoreElements() ? tok.nextToken() : null;
      if (ret != null) {
         if (ret.equals(DELIM)) {
            ret = null;
         }
         else { // skip the delimiter that follows the value
            if (tok.hasMoreTokens()) {
               tok.nextToken();
            }
         }
      }
      return ret;
   }

   /**
    * Runs an AccessAgent in the space with the stored user and password; any exception counts as
    * no access.
    */
   public boolean nodeAccess(String nodeName) {
	   boolean result = true;
 	   try {
           result = ((Boolean) context_.getESpace().execute(
           	new AccessAgent(nodeName, GetNodeUser(), GetNodePassword()))).booleanValue();
        }
        catch (Exception ex) {
            result = false;
        }
      return result;
   }

   /**
    * Runs a PingAgent for the host in the space; any exception counts as unreachable.
    */
   public boolean canPing(String rhost) {
      boolean result = true;
      try {
         result = ((Boolean) context_.getESpace().execute(
         	new PingAgent(rhost))).booleanValue();
      }
      catch (Exception e) {
         result = false;
      }
      return (result);
   }

   /**
    * Shows a node name, user and password dialog and returns the option chosen; the user field is
    * prefilled with the stored user, or "root" when that is null or blank.
    */
   private int getNodeUserInfo(String nodeName) {
      JLabel userLabel = new JLabel("User Id");
      JLabel nodeNameLabel = new JLabel("Node : ");
      JLabel theNodeName = new JLabel(nodeName);
      JLabel passwordLabel = new JLabel("Password");
      JTextField userId = new JTextField(40);
      userId.setText(GetNodeUser() != null ? (GetNodeUser().trim().length() > 0 ?
	    					GetNodeUser() : "root") : "root");
      JPasswordField password = new JPasswordField(40);
      password.setText(GetNodePassword() == null ? "" : GetNodePassword());

      JPanel userPrompt = new JPanel(new GridLayout(3, 2));
      userPrompt.setPreferredSize(new Dimension(350, 66));
      userPrompt.setMaximumSize(new Dimension(350, 68));
      userPrompt.add(nodeNameLabel);
      userPrompt.add(theNodeName);
      userPrompt.add(userLabel);
      userPrompt.add(userId);
      userPrompt.add(passwordLabel);
      userPrompt.add(password);

      int result = JOptionPane.showConfirmDialog(our_impl_,
         userPrompt, I18N.getString("password.userpwd"), JOptionPane.OK_CANCEL_OPTION);

      // The typed values are stored even when the dialog is cancelled, so the next prompt shows
      // them.
      SetNodeUser(userId.getText());
      StringBuffer pwd = new StringBuffer();
      char[] c = password.getPassword();
      for (int j = 0; j < c.length; j++) {
         // Control characters are dropped from the password before it is stored.
         if (Character.isISOControl(c[j])) {
            continue;
         }
         else {
            pwd.append(c[j]);
         }
      }
      SetNodePassword(pwd.toString());

      return (result);
   }

	/*
	 * Auxiliary Node Methods 
	 */

	public String GetNodeUser() {
		return (nodeUser_);
	}

	public void SetNodeUser(String nodeUser) {
		nodeUser_ = nodeUser;
	}

	public String GetNodePassword() {
		return (nodePassword_);
	}

	public void SetNodePassword(String nodePassword) {
		nodePassword_ = nodePassword;
	}

    /*
     *	Looks up the node's ip address and uname output and stores them in its entry
     */
    public void SetNodeData(NodeInfo nodeInfo) {
        EntryList el;
        String rhost;
        
        try {
            List list = context_.getESpace().lookup(new Entry[] {
            	nodeInfo
            });
            
            // Extract node information from host
        	el = (EntryList) list.get(0);
            rhost = nodeInfo.name;
            nodeInfo.address = (String) context_.getESpace().execute(
                new IPAddressAgent(rhost));
            nodeInfo.processorID = (String) context_.getESpace().execute(new
                UNameAgent(rhost));
            el.set(el.indexOf(new NodeInfo()), nodeInfo);
        } catch (RemoteException ex) {
            if (ex.detail instanceof AgentException) {
                AgentException detail = (AgentException)ex.detail;
                if (detail.detail instanceof ExecCommandException) {
                    System.out.println(((ExecCommandException)detail.detail)
                        .getMessage());
                }
            }
        } catch (Exception ex2) {
        }
    }
}
