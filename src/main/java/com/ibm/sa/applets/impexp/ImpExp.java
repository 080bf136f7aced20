/*
 * Imports machine lists and whole databases from files into the ESpace held by the applet context,
 * and exports them back out. The "inputmachinelist" command parses a comma-separated file into
 * NodeInfo entries and skips names already known. It adds each new node under the network entry
 * list; nodes not marked HMC also get service, environment and alternate-address instances, a ping
 * and credential check, and an installer dialog. The "outputmachinelist" command writes one
 * comma-separated line per node, and "import" and "export" pass an XML file to ImportExportThread,
 * which works off the event thread while ImportExportProgress animates a bar. init must run first,
 * because every command reads context_ and network_.
 */
package com.ibm.sa.applets.impexp;

import com.ibm.ecf.agent.AccessAgent;
import com.ibm.ecf.agent.IPAddressAgent;
import com.ibm.ecf.agent.PingAgent;
import com.ibm.ecf.agent.UNameAgent;
import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.applet.ZappletContext;
import com.ibm.ecf.entry.Factory;
import com.ibm.ecf.entry.FactoryContext;
import com.ibm.ecf.entry.InstallationTypeEnum;
import com.ibm.ecf.entry.Instance;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.jx.JxThreadRunner;
import com.ibm.ecf.jx.JxUtils;
import com.ibm.ecf.jx.JxiThread;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ods.ODSUtil;
import com.ibm.ecf.ui.InteractiveInstaller;
import com.ibm.ecf.ui.MachineUtils;
import com.ibm.ecf.util.ExecCommandException;
import com.ibm.ecf.util.URLParser;
import com.ibm.sa.applets.manualvpd.ExtFileFilter;
import com.ibm.sa.apps.SAUI;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.entry.SAPlatformEnum;
import com.ibm.sa.entry.alternateIPAddress;
import com.ibm.sa.entry.extraNodeInfo;
import com.ibm.sa.i18n.I18N;
import com.ibm.sa.standard.StandardTemplate;
import com.ibm.sa.upgrade.export.dumpESpace;
import com.ibm.sa.upgrade.imp.PostUpgradeProcess;
import com.ibm.sa.upgrade.imp.readDump;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.LineNumberReader;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.JWindow;

public class ImpExp extends Zapplet implements ActionListener
{

	/**
	 * Compared case-insensitively with the sixth field of an imported line to choose the HMC
	 * branch, and appended on export to nodes whose entry list holds no HardwareService instance.
	 */
	public static final String HMC_SIGN = "HMC";
	
	protected ZappletContext  context_;
	/**
	 * Network entry list that new nodes are parented to; set by init and left null if its lookup
	 * failed.
	 */
	protected EntryList       network_;
	
	/**
 	 *  Bean for this applet
 	 */
	protected ImpExpBean      	bean_;
	
	/* Constructor */
	public ImpExp () {bean_ = new ImpExpBean(this, this, this, this); }

    /**
     * Provide the applet with the ECF context and a UI context for the applet 
     * to interact with ECF.
     *
     * @param context The foundation context of the applet.
     */
    public void init (ZappletContext context) 
    {
    	try
    	{
    		// Kept before the lookup so the context is set even if finding the network fails; any
    		// failure goes to handleException and network_ stays null.
    		context_ = context;
    		network_ = ((EntryList)context_.getESpace().lookup(new Entry[]{new Network("Network")}).get(0));
		}
		catch (Exception e)
		{
			
			handleException(e);
		}
    }
	
	/**
	 * Shared empty list whose iterator is the fallback that iterator() returns when its ESpace
	 * lookup throws.
	 */
	private static final List EMPTY = new ArrayList();
		
    /**
     * Provide the applet with a bean object which will be used to read back
     * JxInfo data and any other accessors of the applet.
     *
     * @see ImpExpBean
     */
    public Object getBean()
    {
        return bean_;
    }
	
    /**
     * Field separator for both parsing and writing machine lists; the tokenizer also returns it as
     * a token, which is how nextToken tells an empty field from a filled one.
     */
    private static final String DELIM = ",";
    
    /**
 	 * Invoked when an action occurs.
 	 */
	public void actionPerformed(ActionEvent ae)
	{
		// Dispatches on four command strings; any other command falls through and only the finally
		// block runs.
		String command = ae.getActionCommand();
		LineNumberReader lineReader = null;
		try
		{	
			if (command.equals("inputmachinelist"))
			{
				JFileChooser fc = new JFileChooser();
				int returnVal = fc.showOpenDialog(impl());
				List nodes = new ArrayList();
				// The name list is cleared and refilled from the ESpace on every import, before
				// the dialog result is checked, so duplicate checks see current node names plus
				// names added earlier from this file.
				machinesList.clear();
				String line;
				getExistingMachines();
				if (returnVal == JFileChooser.APPROVE_OPTION) 
				{
					lineReader = new LineNumberReader(new FileReader(fc.getSelectedFile()));
			        while((line = lineReader.readLine()) != null) 
			        {
			        	// we'll show busy cursor until we finish reading the line/ data
			        	showBusyCursor(true);
			        	String tLine = line.trim();
			        	// Only the whole line is trimmed; each field keeps any spaces around it,
			        	// so "a, b" gives " b" as the type.
			        	if (tLine.startsWith("#") || tLine.length() == 0)   // allows comments and blank lines
				            continue;
				            
				            /* The following is parsed,
				            *
				            * <machine Name>,
				            * <machine Type>,
				            * <serial number>,
				            * <processor id>,
				            * <model>,
				            * <if Hardware Management Console than "HMC" otherwise nothing>
				            */
				
				          StringTokenizer st = new StringTokenizer(tLine, DELIM, true);
				          // Fields are read in the order name, type, serial, model, procid,
				          // description; a missing field comes back null.
				          String name, type, serial, model, procid, description;
				          try
				          {
				          	// Example: for "n1,t,s,,p" the tokenizer yields n1 , t , s , , p;
				          	// name, type and serial each consume their trailing comma, model meets
				          	// a bare comma and becomes null, and procid gets "p".
				          	name   = nextToken(st);
				          	type   = nextToken(st);
				          	serial = nextToken(st);
				          	model  = nextToken(st);
				          	procid = nextToken(st);
				          	description = nextToken(st);
				          	if (description == null) description = "";
				          	// Takes the first set property among sa.saui.url, sa.ceui.url,
				          	// ecf.zac.url and ecf.url; if none is set the node is built with a
				          	// null address.
				          	String sa_addr = System.getProperty("sa.saui.url", System.getProperty("sa.ceui.url", System .getProperty("ecf.zac.url",System .getProperty("ecf.url"))));
				          	// Name, type, serial and model are required; procid and description
				          	// are optional.
				          	if (name != null && type != null && serial != null && model != null)
				          	{
				          		// Exact, case-sensitive name match, so a name repeated later in
				          		// the same file is also reported as existing.
				          		if (!doesExist(name))
				          		{
				          			
									// A missing or blank processor id is stored as "000".
									if (procid == null || procid.trim().equals(""))
										procid = "000";
				          		    nodes.add(new NodeInfo(name, "", description, procid, type, serial, model, sa_addr, "", "", InstallationTypeEnum.FTP));
				          		    addToList(name);
				          		}
				          		else
				          		{
				          			// exists
				          			showBusyCursor(false);
				          			String msg = I18N.getString("impexp.nodeexist", new Object[]{name});
									JOptionPane.showMessageDialog(JxUtils.frameForComponent(impl()), msg);
									showBusyCursor(true);
				          		}	
			          		}
			          		else
			          		{
			          			// Lines missing a required field are logged and dropped without a
			          			// dialog.
			          			System.out.println("SKIPING:"+tLine);
			          		}
				         }
				         catch(Exception e)
				         {
				         	// A failure while parsing one line drops only that line; reading goes
				         	// on with the next.
				         	showBusyCursor(false);
				         }
				     } // END while reading lines
				     // Entries are only added once the whole file has been read, so a read error
				     // leaves the ESpace untouched.
				     if (nodes.size() > 0)
				     {
				     	for (Iterator i = nodes.iterator(); i.hasNext(); )
						{
							NodeInfo n = (NodeInfo)i.next();
							// The manufacturer value is kept aside and the field blanked before
							// the lookup, so the existence check uses a template without it, and
							// the saved value still picks the branch below.
							String type = n.manufacturer;
							n.manufacturer = "";
							// A node already present in the ESpace is skipped silently.
							if (context_.getESpace().lookup(new Entry[] {n}).size() > 0)
								continue;
								
							System.out.println(n);
							if (type.equalsIgnoreCase(HMC_SIGN))
							{
								System.out.println("Adding an HMC machine...");
								// HMC nodes are added by MachineUtils in one call and get no ping,
								// credential prompt or installer.
								MachineUtils.addMachine(context_.getESpace(), network_.getID(), n,  null);
							}
							else
							{
								System.out.println("Adding an AIX machine...");
								// The node must be added first because its EID is the parent of
								// the three instances added next; a failure at any step skips the
								// rest for this node only.
								try
								{
									//Add the Node to the Network
									EID machine_id = context_.getESpace().add(new Entry[]
									{
										n,
										new ParentContext(network_.getID())
									});
									
									//Create a connection from the HardwareService and
									//add its instance to the HardwareService factory
									EID hw_service_id = ((EntryList) context_.getESpace().lookup(new Entry[]
									{
										new Factory("HardwareService", null, null, null)
									},
										new Entry[]
										{
											new Factory()
										},
										1).get(0)).getID();
									// Fetches the factory's own entry list, builds a fresh entry
									// from its entry factory, and uses that object only as a key
									// for indexOf; the matching entry from the list is what gets
									// attached.
									EntryList hwf_list = context_.getESpace().lookup(hw_service_id);
									Entry hardf = (Entry)((Factory)hwf_list.get(hwf_list.indexOf(new Factory()))).entryFactory.newInstance();
									Entry hardw = (Entry)hwf_list.get(hwf_list.indexOf( hardf));
									context_.getESpace().add(new Entry[]
									{
										new Instance("HardwareService"),
										new FactoryContext(hw_service_id),
										new ParentContext(machine_id),
										hardw
									});
									//Create a connection from the ExtraNodeInfo and
									//add its instance to the factory
									EID environment_id = ((EntryList) context_.getESpace().lookup(new Entry[]
									{
										new Factory("ExtraNodeInfo", null, null, null)
									},
										new Entry[]
										{
											new Factory()
										},
										1).get(0)).getID();
										
									// Attaches an empty extraNodeInfo under the node, linked to
									// the first ExtraNodeInfo factory found.
									context_.getESpace().add(new Entry[]
									{
										new Instance("Environment"),
										new FactoryContext(environment_id),
										new ParentContext(machine_id),
										new extraNodeInfo()
									});
										
									EID alternate_id = ((EntryList) context_.getESpace().lookup(new Entry[]
									{
										new Factory("AlternateIP", null, null, null)
									},
										new Entry[]
										{
											new Factory()
										},
										1).get(0)).getID();
										
									// Attaches an empty alternateIPAddress under the node, linked
									// to the first AlternateIP factory found.
									context_.getESpace().add(new Entry[]
									{
										new Instance("AlternateIPAddress"),
										new FactoryContext(alternate_id),
										new ParentContext(machine_id),
										new alternateIPAddress()
									});
									
									String server;
									try
									{
										// Server host for the installer comes from the node's
										// serverPrimary URL; if parsing fails, the local host name
										// is used.
										URLParser parser = new URLParser(n.serverPrimary);
										server = parser.getHost();
									}
									catch (Exception me)
									{
										server = InetAddress.getLocalHost().getHostName();
									}
			
									EntryList network = ((EntryList)context_.getESpace().lookup(new Entry[]{new Network("Network")}).get(0));
			
									JxiThread widget = null;
									boolean password_check = false;
									boolean is_reachable = true;
									//Check that the node is reachable before asking for credentials
									showBusyCursor(true);
									// A failed ping, including an agent error, marks the node
									// unreachable, which skips the credential prompt below.
									if (!canPing(n.name))
									{
										is_reachable = false;
									}
									showBusyCursor(false);
									
									// Stored credentials are tried before prompting, so a user and
									// password entered for one node are reused for later ones. The
									// loop ends on success, on cancel (password_check true) or
									// when unreachable; each denial shows a message and prompts
									// again.
									do
									{
										if (!is_reachable || nodeAccess(n.name))
											break;
										if(getNodeUserInfo(n.name) != JOptionPane.OK_OPTION)
										{
											password_check = true;
											break;
										}
										if (nodeAccess(n.name))
											break;
										JOptionPane.showMessageDialog(our_impl_, I18N.getString("password.err.denied.label"));
									}while (true);
									
									if (!password_check && is_reachable)
									{
										// The installer gets the node's new EID and the last
										// accepted credentials; the runner is started before the
										// dialog is shown.
										widget = (JxiThread)new InteractiveInstaller(context_.getESpace(), machine_id, n.name, server, GetNodeUser(), GetNodePassword(), SAPlatformEnum.HSCLINUXI386);
										JFrame f = JxUtils.frameForComponent(impl());
										JDialog dialog = new JDialog(f, widget.getRunnerName());
										JxThreadRunner r = new JxThreadRunner(widget);
										dialog.getContentPane().add(r.impl());
										dialog.pack();
										dialog.setBounds(JxUtils.getCenteredBounds(f.getBounds(), dialog.getSize()));
										r.start();
										dialog.show();
									}
									else if (!is_reachable)
									{
										// Unreachable nodes stay in the ESpace without an
										// installer; only this message is shown.
										JOptionPane.showMessageDialog(our_impl_, I18N.getString("err.notreachable.title", new Object[]{n.name}));
									}
								}
								catch(Exception e)
								{
									showBusyCursor(false);
								}
							}							
						}
						// done
						showBusyCursor(false);
						// Shown whenever any line parsed, even if every node was skipped or
						// failed.
						String msg = "Successfully imported machine list";
						JOptionPane.showMessageDialog(our_impl_, msg);
						//this is to add the new nodes in the list...
						SAUI.refreshTree();
					}
					showBusyCursor(false);
				}
				showBusyCursor(false);
			}
			else if (command.equals("outputmachinelist"))
			{
				// Writes lines in the order name, type, serial, processor id, model, plus ",HMC"
				// when applicable.
				JFileChooser fc = new JFileChooser();
				int returnVal = fc.showSaveDialog(impl());
				if (returnVal == JFileChooser.APPROVE_OPTION)
				{
					System.out.println("File chosen.. for output " + fc.getSelectedFile());
					FileWriter fw = null;
					try
					{
						NodeInfo current = null;
						Instance inst = new Instance("HardwareService");
						fw = new FileWriter(fc.getSelectedFile());
						EntryList nl = null;
						for (Iterator i = context_.getESpace().lookup(new Entry[]{new StandardTemplate()}).iterator(); i.hasNext();)
						{
							try
							{
								nl = (EntryList)i.next();
								// Entry lists holding a HardwareService instance are treated as
								// non-HMC and get no suffix.
								String manufacturer = ",HMC";
								if (nl.indexOf(inst) != -1)
									manufacturer = "";
								
								// The NodeInfo is found among the ancestors of each matching entry
								// list, not in the list itself.
								current = (NodeInfo)ODSUtil.ancestorLookup(context_.getESpace(), nl.getID(), new NodeInfo());
								fw.write(current.name + DELIM + current.type + DELIM +
										 current.serialNo + DELIM + current.processorID + DELIM +
										 current.model + manufacturer + "\n");
							}
							catch (java.io.IOException pe){ throw pe; }
							catch (Exception pe){}
						}
						// Reached only when every write succeeded; an IOException from any line
						// aborts the loop and goes to the outer catch.
						fw.close();
						String msg = "Successfully exported machine list";						
						JOptionPane.showMessageDialog(our_impl_, msg);
					}
					catch (Exception ie)
					{
						// Write failures show the localized message plus the exception text; the
						// finally block still closes the writer.
						String msg = I18N.getString("impexp.err.write");
						JOptionPane.showMessageDialog(our_impl_, msg + "\n" + "Exception: " + ie.getMessage());
					}
					finally
					{
						try
						{
							if (fw != null)
								fw.close();
						}
						catch (Exception ce){}
					}
				} 
			}
			else if (command.equals("export")) {
					
				JFileChooser fc = new JFileChooser();
				// The filter is added and also made the active one, so the dialog opens filtered
				// to XML files.
				ExtFileFilter filter = new ExtFileFilter("xml", "XML Files");
				fc.addChoosableFileFilter(filter);
				fc.setFileFilter(filter);
									
				int returnVal = fc.showSaveDialog(impl());
				if (returnVal == JFileChooser.APPROVE_OPTION) {					
					new ImportExportThread(
						context_.getESpace(),
						fc.getSelectedFile(),
						EXPORT_SA_DB,
						JxUtils.frameForComponent(this.impl())
					).start();
				} 
			}
			else if (command.equals("import")){
			
				JFileChooser fc = new JFileChooser();
				ExtFileFilter filter = new ExtFileFilter("xml", "XML Files");
				fc.addChoosableFileFilter(filter);
				fc.setFileFilter(filter);
									
				int returnVal = fc.showOpenDialog(impl());
				if (returnVal == JFileChooser.APPROVE_OPTION) {					
					// Import checks that the file exists because an open dialog can return a typed
					// name; export has no such check since it creates the file.
					if (fc.getSelectedFile().exists())
					{
						
						new ImportExportThread(
							context_.getESpace(),
							fc.getSelectedFile(),
							IMPORT_SA_DB,
							JxUtils.frameForComponent(this.impl())
						).start();
					}
					else {
						JOptionPane.showMessageDialog(our_impl_, "File Not Found: " + fc.getSelectedFile());
					}
				} 
			
			}
		}
		catch (Exception e)
		{
			// Errors not caught inside a branch, including file open failures, go to
			// handleException.
			handleException(e);
		} 
		finally
		{
			// Resets the cursor and closes the import reader on every path, including early
			// failures.
			showBusyCursor(false);
			try
			{
				if (lineReader != null)
					lineReader.close();
			}
			catch (Exception se){}
		}
	}
	
	private List machinesList = new ArrayList();
	
	private void addToList(String str)
	{
		// Names are compared with equals, so storing a new String copy does not affect lookups.
		machinesList.add(new String(str));
	}
	
	private boolean doesExist(String str)
	{
		return ((machinesList.contains(new String(str))));
	}
	
	/**
	 * Fills the name list from every entry list matching StandardTemplate; entries whose NodeInfo
	 * cannot be found are skipped, and a failing lookup leaves the list as it is.
	 */
	private void getExistingMachines()
	{
		try
		{
			for (Iterator i = context_.getESpace().lookup(new Entry[]{new StandardTemplate()}).iterator(); i.hasNext();)
			{
				try{
					NodeInfo n = (NodeInfo)ODSUtil.ancestorLookup(context_.getESpace(), ((EntryList)i.next()).getID(), new NodeInfo());
					addToList(n.name);
				}
				catch (Exception pe){}
			}
		}
		catch (Exception e){}
	}
	
	/**
	 * Returns the entries parented to the network, or an empty iterator if the lookup throws.
	 */
	private Iterator iterator()
	{
		Iterator i = EMPTY.iterator();
		try
		{
			i = context_.getESpace().lookup(new Entry[] {new ParentContext(network_.getID())}).iterator();
		}
		catch (Exception e)
		{}
		return i;
	}


	/**
	 * Relies on the tokenizer returning delimiters: a delimiter where a value is expected means an
	 * empty field and yields null without consuming further; otherwise the comma after the value
	 * is consumed so the next call starts at the next field.
	 */
	private String nextToken(StringTokenizer st)
	{
		String str = null;
		if (st.hasMoreElements())
			str = st.nextToken();
		if (str != null)
		{
			if (str.equals(DELIM))
				str = null;
			else
				if (st.hasMoreTokens())
					st.nextToken();
		}
		return str;
	}
	

    /**
     * Runs AccessAgent with the stored user and password; any exception, including null
     * credentials rejected by the agent, counts as no access.
     */
    public boolean nodeAccess(String sz)
    {
        try
        {
            return ((Boolean)(context_.getESpace().execute(new AccessAgent(sz, GetNodeUser(), GetNodePassword())))).booleanValue();
        }
        catch(Exception e)
        {
            return false;
        }
    }

    /**
     * Any exception from the ping agent counts as unreachable.
     */
    public boolean canPing(String sz)
    {
        try
        {
            return ((Boolean)(context_.getESpace().execute(new PingAgent(sz)))).booleanValue();
        }
        catch(Exception e)
        {
            return false;
        }
    }
	/**
	 * Shows a node, user and password form and stores what was entered even when the user cancels;
	 * the caller uses the returned option to tell OK from cancel.
	 */
	private int getNodeUserInfo(String name)
	{
		JLabel l1 = new JLabel("User Id");
        JLabel l2 = new JLabel("Node : ");
        JLabel l3 = new JLabel(name);
        JLabel l4 = new JLabel("Password");
        JTextField twd = new JTextField(40);
        // A null or blank stored user is offered as "root"; otherwise the stored user is shown.
        String s = GetNodeUser() != null ? GetNodeUser().trim().length() <= 0 ? "root" : GetNodeUser() : "root";
        twd.setText(s);
        JPasswordField tpn = new JPasswordField(40);
        tpn.setText(GetNodePassword() != null ? GetNodePassword() : "");
        JPanel p = new JPanel(new GridLayout(3, 2));
        p.setPreferredSize(new Dimension(350, 66));
        p.setMaximumSize(new Dimension(350, 68));
        p.add(l2);
        p.add(l3);
        p.add(l1);
        p.add(twd);
        p.add(l4);
        p.add(tpn);
        int result = JOptionPane.showConfirmDialog(our_impl_, p, I18N.getString("password.userpwd"), JOptionPane.OK_CANCEL_OPTION);
        SetNodeUser(twd.getText());
        char password[] = tpn.getPassword();
        StringBuffer sbPassword = new StringBuffer();
        // ISO control characters are dropped from the password before it is stored, so a pasted
        // value with a trailing newline still matches.
        for(int i = 0; i < password.length; i++)
        {
            if(!Character.isISOControl(password[i]))
                sbPassword.append(password[i]);
        }

        SetNodePassword(sbPassword.toString());
        return result;
	}
    
    public String GetNodeUser()
    {
        return nodeUser_;
    }

    public void SetNodeUser(String string)
    {
        nodeUser_ = string;
    }

	private String nodeUser_;

    public String GetNodePassword()
    {
        return nodePassword_;
    }

    public void SetNodePassword(String string)
    {
        nodePassword_ = string;
    }

    private String nodePassword_;
    
    /**
     * Fills the node's address and processor id by running agents by name, then writes the
     * NodeInfo back into its entry list at the slot of the existing NodeInfo. An agent failure
     * wrapped in a RemoteException prints the command error text; every other failure is ignored.
     */
    public void SetNodeData(NodeInfo ninfo)
    {
        try
        {
            EntryList nl = (EntryList)context_.getESpace().lookup(new Entry[] {
                ninfo
            }).get(0);
            System.out.println("IPAddressAgent");
            ninfo.address = (String)context_.getESpace().execute(new IPAddressAgent(ninfo.name));
            System.out.println("UNameAgent");
            ninfo.processorID = (String)context_.getESpace().execute(new UNameAgent(ninfo.name));
            nl.set(nl.indexOf(new NodeInfo()), ((Entry) (ninfo)));
        }
        catch(RemoteException remoteexception)
        {
            if(((RemoteException) (remoteexception)).detail instanceof AgentException)
            {
                AgentException agentexception = (AgentException)((RemoteException) (remoteexception)).detail;
                if(((AgentException) (agentexception)).detail instanceof ExecCommandException)
                    System.out.println(((ExecCommandException)((AgentException) (agentexception)).detail).getMessage());
            }
        }
        catch(Exception _ex) { }
    }
    
    /**
     * Action codes compared in ImportExportThread.run; any other value makes the thread do
     * nothing.
     */
    public static int IMPORT_SA_DB = 0;
    public static int EXPORT_SA_DB = 1;
    
    /** Helper thread to importing and exporting data. */
    static class ImportExportThread extends Thread{
    
    	private ESpace espace;
    	private File file;
    	private int action;
    	private JFrame frame;
    	
    	public ImportExportThread (ESpace espace, File file, int action, JFrame frame){
    	
    		this.espace = espace;
    		this.file = file;
    		this.action = action;
    		this.frame = frame;
    	}
    	

    	
    	/**
    	 * Runs on its own thread so the file work does not block the event thread that started it.
    	 */
    	public void run(){
    	
    		if (action == IMPORT_SA_DB){
    		
    			importDb();
    		}
    		else if (action == EXPORT_SA_DB){
    		
    			exportDb();
    		}
    	}
    	
    	/** Import SA database. */
    	private void importDb(){
    	
			// Declared outside the try so the catch can stop the progress bar if the failure
			// happens after it started.
			ImportExportProgress progress = null;
    		
    		try{

    			frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));				
				progress = new ImportExportProgress("Importing SA database ...", frame);
				progress.start();
			
				// The dump is loaded into the ESpace first, then the post-upgrade step runs on the
				// result; a failure in either skips the tree refresh.
				readDump readDump = new readDump(file, espace);
				readDump.load();
            		
				PostUpgradeProcess p = new PostUpgradeProcess (espace);
				p.execute();
			
				frame.setCursor(Cursor.getDefaultCursor());			
				
				if (progress != null){
					progress.shutdown();
				}
					
				JOptionPane.showMessageDialog(
            		frame,            	
            		I18N.getString("impexp.imported", new Object[]{file.getName()})
            	);
            	
            	//Update SA tree
            	SAUI.refreshTree();            	
			}
			catch (Exception e){

				frame.setCursor(Cursor.getDefaultCursor());
				
				if (progress != null){
					progress.shutdown();
				}
				
				String resortMsg = e.getMessage();
				// Shows the exception message when there is one, else a generic note that the file
				// may be corrupt.
				JOptionPane.showMessageDialog(
            		frame,
            		(resortMsg != null) ? resortMsg : "Cannot import Service Agent database.\nThe file may be corrupted or invalid."            		
            	);				
			}    		    	 	
    	}
    	
    	/** Export SA database. */
    	private void exportDb(){

			ImportExportProgress progress = null;
    		
    		try{

    			frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    				
				progress = new ImportExportProgress("Exporting SA database ...", frame);
				progress.start();
			
				// Creating the dump object is the only export step here; no further method is
				// called on it.
				dumpESpace dmp = new dumpESpace(espace, file);
			
				frame.setCursor(Cursor.getDefaultCursor());			
				
				if (progress != null){
					progress.shutdown();
				}
					
				JOptionPane.showMessageDialog(
            		frame,            	
            		I18N.getString("impexp.exported", new Object[]{file.getName()})
            	);
                        	
			}
			catch (Exception e){

				frame.setCursor(Cursor.getDefaultCursor());
				
				if (progress != null){
					progress.shutdown();
				}
				
				String resortMsg = e.getMessage();
				String msg = I18N.getString("impexp.err.write");
				JOptionPane.showMessageDialog(
            		frame,
            		msg + "\n" + ((resortMsg != null) ? resortMsg : "")            		
            	);
			}    	
    	}
    }
    

    
	/** Helper class to display a progress bar. */
	static class ImportExportProgress extends Thread {    	 
    	 
    	 String text; //to be displayed
    	 JFrame container;    	         	     
    	 /**
    	  * Volatile so the flag set by the import or export thread is seen by this thread's loop.
    	  */
    	 volatile boolean shutdown = false;
    	 
    	 /** Default constructor.
    	  * @param text Text to be displayed
		  */
    	 public ImportExportProgress(String text){    	 	
    		this.text = text;    		
    	} 
    	
    	/** Constructor.
    	 * @param text Text to be displayed
    	 * @param container Parent frame
    	 */
    	 public ImportExportProgress(String text, JFrame container){    	 	
    		this.text = text;
    		this.container = container;    		
    	}
    	 
    	 /** Entry point*/
    	 public void run(){
    	 	
    	 	JWindow window = null;

			try{
    	 	
    			window = new JWindow(container);

				JProgressBar progressBar = new JProgressBar();
        		progressBar.setStringPainted(true);
        		progressBar.setString(text);
        				
        		window.getContentPane().add(progressBar);
        		window.setSize(200,25);
        		window.setVisible(true);
				centerFrame(window);
        	
				// Example: the bar shows 10, 20, ..., 100, then 110 exceeds 100 and wraps to 10,
				// one step per 500 ms.
				int count = 0;
				int step = 10;
        	
        		// shutdown is checked once per sleep, so the window can stay up to half a second
        		// after the work ends; an interrupt during sleep also ends the loop.
        		while(!shutdown){
        		
        			// loop till th work is done
                    Thread.sleep(500);       	
                
                	//move the progress bar 
                
                	count += step;
                	if (count > 100) count = step;
                	progressBar.setValue(count);
                	window.toFront();
                }
			}
			catch(Exception e){
				//ignore
			}
			finally{
				// The window is disposed on every exit, including a failure while building it.
				if (window != null){
					window.dispose();
				}
			}
		}

		/** Shuts down the thread. */
		public void shutdown(){
			shutdown = true;
		}
    	 
		/**
		 * Centres over the parent frame, or over the screen when there is none, after capping the
		 * window size at those bounds.
		 */
		private void centerFrame(JWindow window) {

			// get the screen or parent frame bounds
			Rectangle screenBounds = null;
			Dimension windowDim = window.getSize();    	
			if (container == null){
				screenBounds = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
			}
			else{
				screenBounds = container.getBounds();
			}    	
		
			// adjust the enclosing window so it won't be too big    	    	
			if(windowDim.height > screenBounds.height) windowDim.height = screenBounds.height;        
			if(windowDim.width > screenBounds.width) windowDim.width = screenBounds.width;

			// Example: a 200-wide window over a frame at x=100, width 800, gives 100 + (800 - 200)
			// / 2 = 400.
			int windowX = screenBounds.x + (screenBounds.width - windowDim.width) / 2;
			int windowY = screenBounds.y + (screenBounds.height - windowDim.height) / 2;
			window.setLocation(windowX, windowY);
			window.setVisible(true);				
		}    	 
    }
	
}
