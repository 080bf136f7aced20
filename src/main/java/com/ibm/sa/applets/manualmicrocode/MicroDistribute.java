/*
 * Builds a modal Swing dialog for copying microcode files to one node, and runs the copy through
 * an ESpace. The file list comes from two agent calls, and the node's own list comes from its
 * directory under /var/svcagent/machines/. Distribute reads the selections and the host, directory
 * and installation type fields, checks the node's primary server, and prompts for credentials
 * while the type is null or FTP. It then starts a Distribute thread with a progress dialog. A
 * nested frame shows a selected file as HTML through a simplified temporary copy written under
 * TEMP_DIR.
 */
package com.ibm.sa.applets.manualmicrocode;

import com.ibm.ecf.agent.AccessAgent;
import com.ibm.ecf.agent.GenerateTicketAgent;
import com.ibm.ecf.agent.MasterListAgent;
import com.ibm.ecf.agent.MicroListAgentAll;
import com.ibm.ecf.agent.PingAgent;
import com.ibm.ecf.agent.RemoveFilesAgent;
import com.ibm.ecf.entry.InstallationTypeEnum;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.jx.JxPanel;
import com.ibm.ecf.jx.JxThreadRunner;
import com.ibm.ecf.jx.JxUtils;
import com.ibm.ecf.jx.JxiThread;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ui.Distribute;
import com.ibm.ecf.util.URLParser;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.entry.NodeInfoBean;
import com.ibm.sa.i18n.I18N;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class MicroDistribute {

    ESpace space_;
    NodeInfo node_;
    JFrame frame_;
    /**
     * Decides whether the dialog gets a Next button: only a false value adds it.
     */
    Boolean   last_;
    JxPanel panel_ ;
    /**
     * Refilled by getMasterList with both agent results appended in order; the master JList and
     * its button handlers read it by index.
     */
    Vector masterList_;
    /**
     * getNodeList may replace this with a new Vector returned by the agent, so code must read the
     * field each time rather than keep a reference.
     */
    Vector nodeList_ ;
    EID nodeEid_;
    /**
     * Credentials typed in getNodeUserInfo stay here across prompts and are handed to nodeAccess
     * and to the Distribute thread; they are still null if no prompt was needed.
     */
    String user_ ;
    String pass_ ;
    /**
     * Only the Cancel button (or setDone) sets this to true; Next and closing the window leave it
     * unchanged.
     */
    boolean done_ = false;
    JList mlist;
    JList nlist;
    JTextField destMachine;
    JTextField destDir;
    /**
     * Assigned in buildit before the dialog is shown and read by the Distribute handler, which
     * takes node_ from it at click time.
     */
    NodeInfoBean nib;
    public boolean getDone() {
        return done_;
    }

    public void setDone(boolean b) {
        done_ = b;
    }

    public MicroDistribute(NodeInfo node,ESpace space,JFrame f,Boolean last) {
        node_ = node ;
        space_ = space ;
        last_ = last;
        frame_ = f;
        masterList_ = new Vector();
        nodeList_ = new Vector();
    }

    /**
     * Each agent call is wrapped separately, so a failure in one still keeps the other's entries,
     * and a failure partway through leaves only what was appended so far.
     */
    public void getMasterList() {
        masterList_.removeAllElements() ;
        Vector stuff =null; 
        try {
            stuff = (Vector) space_.execute(new MasterListAgent());
            for(int i = 0 ; i < stuff.size(); i++) 
                masterList_.addElement(stuff.elementAt(i));

        } catch (Exception e) { 
        }
        try {
            // Appends every file under the machines tree after the master entries, so the JList
            // index matches the position in this combined Vector.
            stuff = (Vector) space_.execute(new MicroListAgentAll("/var/svcagent/machines/"));
            for(int i = 0 ; i < stuff.size(); i++) 
                masterList_.addElement(stuff.elementAt(i));

        } catch (Exception e) { 
        }
    }
    /**
     * The list is emptied first, so a blank node name or a failing agent call leaves an empty list
     * rather than stale entries.
     */
    public void getNodeList() { 
        try {
            nodeList_.removeAllElements() ;
            if(!node_.name.trim().equals(""))
                nodeList_ = (Vector) space_.execute(new MicroListAgentAll("/var/svcagent/machines/"+node_.name+"/"));
        } catch (Exception e ) {}; 
    }

    /**
     * Requires buildit to have created mlist and nlist. New models are built from freshly fetched
     * Vectors, so a removal shows up without rebuilding the dialog.
     */
    public void refreshLists() { 
        mlist.removeAll(); 
        nlist.removeAll();
        getMasterList();
        getNodeList();
        JList tmp = new JList(masterList_);
        mlist.setModel(tmp.getModel());
        tmp = new JList(nodeList_);
        nlist.setModel(tmp.getModel());
    }
    /**
     * Returns 0..top-1, for example top 3 gives {0,1,2}; top 0 gives an empty array, which selects
     * nothing.
     */
    private int[] allIndices(int top) {
        int stuff[] = new int[top];
        for(int i = 0 ; i < top ; i++) {
            stuff[i] = i;
        }
        return stuff;
    }
    public void buildit() {
        getMasterList();
        getNodeList();
        if ( frame_ == null ) {
            frame_ = JxUtils.frameForComponent(panel_);
        }
        // When both lists are empty, only a message is shown and no dialog is built, so done_
        // stays as it was.
        if ( (nodeList_.size() == 0 ) && 
                (masterList_.size() == 0 ) ) { 
            JOptionPane.showMessageDialog
            (frame_, I18N.getString("microcode.err.empty",
                    new Object[]{node_.name}));
            return;
        }
        // Modal, so the show call at the end blocks the caller until the dialog is disposed by
        // Cancel, Next or the window close.
        final JDialog dlog = new JDialog(frame_,node_.name,true);
        mlist= new JList(masterList_);
        nlist= new JList(nodeList_);
        try { mlist.clearSelection() ; } 
        catch (Exception e) { e.printStackTrace(); }
        // Starts with every node-specific file selected and no master file selected, the same
        // state the Select PreDetermined button restores.
        nlist.setSelectedIndices(allIndices(nodeList_.size()));
        final JScrollPane msp = new JScrollPane(mlist) ;
        final JScrollPane nsp = new JScrollPane(nlist) ;
        final JPanel pnl1 = new JPanel();
        pnl1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        final JPanel pnl2 = new JPanel();
        pnl2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        pnl1.setLayout(new BorderLayout());
        pnl2.setLayout(new BorderLayout());
        pnl1.add(new JLabel("Master List"),BorderLayout.NORTH);
        pnl1.add(msp,BorderLayout.CENTER);
        pnl2.add(new JLabel("Pre-determined"),BorderLayout.NORTH);
        pnl2.add(nsp,BorderLayout.CENTER);
        final JPanel listpanel = new JPanel();
        listpanel.setLayout(new GridLayout(0,1));

        // The master panel, with its view and remove buttons, appears only when master entries
        // exist, and the grid then holds two rows instead of one.
        if((masterList_ != null) && (masterList_.size()>0)) {
            final JPanel pnlMaster = new JPanel();
            pnlMaster.setLayout(new BorderLayout());
            pnlMaster.add(pnl1,BorderLayout.CENTER);
            final JPanel viewMasterView = new JPanel();
            final JButton viewMaster = new JButton("View Selected File");
            viewMaster.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Reads the first selected index; with nothing selected the index is -1 and the
                // click does nothing.
                if(mlist.getSelectedIndex() >= 0) {
                    String filename = masterList_.elementAt(
                    mlist.getSelectedIndex()).toString();
                    try {
                    MicroCodeReadmeViewer viewer = new MicroCodeReadmeViewer(
                        MicroDistribute.this,
                        new File(filename));
                        viewer.loadFile();
                    } catch ( Exception e) { 
                        e.printStackTrace();
                    }
                }
            }
            });
            viewMasterView.add(viewMaster);

            final JButton remove = new JButton("Remove Selected Files");
            remove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if(mlist.getSelectedIndex() >= 0) {
                    String filename = masterList_.elementAt(
                    mlist.getSelectedIndex()).toString();
                    final int result = JOptionPane.showConfirmDialog(null,
                        I18N.getString("files.remove"), 
                        "Remove Files", JOptionPane.YES_NO_OPTION);
                    if(result == JOptionPane.YES_OPTION) {
                        try { 
                            // Removes every selected master value, not only the first one used for
                            // the file name, then refetches both lists.
                            space_.execute(
                                new RemoveFilesAgent(mlist.getSelectedValues()));
                            refreshLists();
                        } catch (Exception e ) {
                            JOptionPane.showMessageDialog
                            (frame_, " Remove Failed \n"+e.getMessage());
                        }
                    }
                }
            }
            });
            viewMasterView.add(remove);
            pnlMaster.add(viewMasterView,BorderLayout.SOUTH);

            listpanel.add(pnlMaster);
        }
        listpanel.add(pnl2);
            
        destMachine  = new JTextField(node_.name);
        destMachine.setText(node_.name); 
        destDir  = new JTextField("/var/svcagent/ibmmicrocode");
        final JButton fillNodeSelected = new JButton("Select PreDetermined");
        fillNodeSelected.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                nlist.setSelectedIndices(allIndices(nodeList_.size()));
                mlist.clearSelection();
            }
        });

        final JButton clear = new JButton("Clear Selections");
        clear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                nlist.clearSelection();
                mlist.clearSelection();
            }
        });
        
        final JButton distribute = new JButton("Distribute");
        distribute.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            Object mchoices[] = mlist.getSelectedValues();
            Object nchoices[] = nlist.getSelectedValues();
            // The copy list is fixed from the current selections before any validation, so later
            // prompts do not change what is sent.
            Vector tocopy = makeToCopy(mchoices,nchoices);
			// Replaces node_ with the node linked to the installation-type bean, then overwrites
			// its name with the typed host, so the lookup and copy use the edited name.
			node_ = (NodeInfo)nib.followLink();
            node_.name = destMachine.getText().trim();

            if(node_.name.trim().equals("")) {
                JOptionPane.showMessageDialog
                (frame_, I18N.getString("microcode.dest", new Object[]{"Host Name"}));
                return;
            }

            if(destDir.getText().trim().equals("")) {
                JOptionPane.showMessageDialog
                (frame_, I18N.getString("microcode.dest", new Object[]{"Directory"}));
                return;
            }
            try {
                // Inside this block the name mlist refers to the lookup result list, not the
                // master JList. If no entry matches, the primary-server check is skipped and
                // distribution continues.
                List mlist = space_.lookup(new Entry[] { new NodeInfo(node_.name,null,null,null) });
                EntryList currentNodes = null;
                if(mlist.size() > 0) {
                    currentNodes = (EntryList) mlist.get(0);
                    NodeInfo rvalue = 
                        (NodeInfo)currentNodes.get(
                            currentNodes.indexOf(new NodeInfo()));
                    // Refuse when the node has no primary server or is its own primary server
                    if((rvalue.serverPrimary.trim().equals(""))   || 
                            (rvalue.name.equals(
                            (new URLParser(rvalue.serverPrimary)).getHost()))) {
                        JOptionPane.showMessageDialog
                        (frame_, I18N.getString("microcode.err.distribute"));
                        return ;
                    }
                }
            } catch (Exception e) {
                JOptionPane.showMessageDialog
                (frame_, I18N.getString("microcode.err.distribute"));
                return ;
            }
            // Loops until access succeeds: Cancel on the credential prompt aborts, a false result
            // prompts again, and an exception shows the message and prompts again. Types other
            // than null and FTP skip the prompt entirely.
            while((node_.installationType == null) || 
                ( node_.installationType.equals(InstallationTypeEnum.FTP)))
            {
                if(getNodeUserInfo(node_.name) != JOptionPane.OK_OPTION) {
                    return;
                } else {
                    try { 
                        if (nodeAccess(space_,node_.name)) {
                            break;
                        }
                    }catch (Exception ex) {
                        JOptionPane.showMessageDialog
                        (frame_," Login Failed "+node_.name+" \n\n\n"+ex.getMessage());
                    }
                }
            }
            // A ticket is generated only for non-FTP types, and a failure here is ignored, so
            // distribution still starts.
            if((node_.installationType != null) && 
                (!node_.installationType.equals(InstallationTypeEnum.FTP))) {
                    try {
                        space_.execute(new GenerateTicketAgent());
                    } catch(Exception e ) {
                    }
            }
            // The thread receives the stored credentials and the raw directory text; the trim is
            // used only for the empty check above.
            JxiThread thread = new Distribute(space_,nodeEid_,node_.name, 
                tocopy, destDir.getText(),node_.installationType,user_,pass_,
                frame_); 
            JDialog progressdlog = new JDialog(frame_,thread.getRunnerName());
            JxThreadRunner runner = new JxThreadRunner(thread);
            progressdlog.getContentPane().add( runner.impl() );
            progressdlog.pack();
            progressdlog.setBounds(JxUtils.getCenteredBounds(frame_.getBounds(),new Dimension(400,140)));
            // The runner starts before the progress dialog is shown; the dialog is not modal, so
            // the main dialog stays usable.
            runner.start();
            progressdlog.show();

            }
        });
        
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            dlog.dispose();
            // Marks the sequence as finished so a caller iterating over nodes can stop; Next
            // differs only by not setting this.
            done_ = true;
        }
        });
        JButton proceed = null;
        if(last_.equals(new Boolean(false))) {
            proceed = new JButton("Next");
            proceed.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
             dlog.dispose();
            }
            });
        }
        final JPanel pnldest = new JPanel();
        final JPanel mi = new JPanel();
        final JPanel md = new JPanel();
        final JPanel dmi = new JPanel();
        pnldest.setLayout(new GridLayout(1,1));
        mi.setLayout(new GridLayout(0,1));
        mi.setBorder(BorderFactory.createTitledBorder(
            " Destination Host Name "));
        md.setLayout(new GridLayout(0,1));
        md.setBorder(BorderFactory.createTitledBorder(
            " Destination Directory "));
        mi.add(destMachine);
        md.add(destDir);
        pnldest.add(mi) ;
        pnldest.add(md) ;
        try { 
            dmi.setLayout(new GridLayout(0,1));
            dmi.setBorder(BorderFactory.createTitledBorder(
                " Installation Type "));
            
        // Links the bean to the current node so the installation-type control edits it and the
        // Distribute handler can read it back with followLink.
        nib = new NodeInfoBean();
        nib.makeLink(node_);
        dmi.add(JxUtils.getJxInstallationType(nib));

            pnldest.add(dmi) ;
        } catch(Exception e ) {
            e.printStackTrace();
        }
        final JPanel buttons = new JPanel();
        buttons.add(clear);
        buttons.add(fillNodeSelected);
        buttons.add(distribute);
        if (proceed != null) {
        buttons.add(proceed);
        }
        buttons.add(cancel);
        final JPanel pnlall = new JPanel();
        pnlall.setLayout(new BorderLayout());
        pnlall.setBorder(BorderFactory.createLineBorder(Color.black));
        listpanel.setBorder(BorderFactory.createLoweredBevelBorder());
        buttons.setBorder(BorderFactory.createEtchedBorder());
        pnldest.setBorder(BorderFactory.createLoweredBevelBorder());
        pnlall.add(listpanel,BorderLayout.CENTER);
        pnlall.add(buttons,BorderLayout.SOUTH);
        pnlall.add(pnldest,BorderLayout.NORTH);
        dlog.getContentPane().add(pnlall);
        dlog.addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            dlog.dispose();
        }
        });
        // The dialog is smaller than the frame and centered on it, for example an 800x600 frame
        // gives a 740x400 dialog.
        Dimension size = frame_.getSize();
        size.width -= 60;;
        size.height -= 200;;
        dlog.setBounds(JxUtils.getCenteredBounds(
           frame_.getBounds(), size)); 
        dlog.show();
    }

    /**
     * Master selections come first, then node selections. A file selected in both lists is added
     * twice, and each value must be a String or the cast fails.
     */
    private Vector makeToCopy(Object mchoices[],Object nchoices[]) {
            Vector stuff = new Vector() ; 
            for(int i = 0 ; i < mchoices.length; i++) {
                stuff.addElement((String)mchoices[i]);
            }
            for(int i = 0 ; i < nchoices.length; i++) {
                stuff.addElement((String)nchoices[i]);
            }
            return stuff;
    }

    /**
     * Runs the access check with the stored credentials; agent exceptions propagate to the
     * caller's retry loop.
     */
    public boolean nodeAccess(ESpace space, String node) throws Exception {
        Boolean l = (Boolean)space.execute(new AccessAgent(node,user_,pass_));
        return l.booleanValue();
    } 

    /**
     * Any agent failure is reported as false, so an unreachable node and an error look the same.
     */
    public boolean canPing(ESpace space, String node) {
        try {
            Boolean l = (Boolean)space.execute(new PingAgent(node));
            return l.booleanValue();
        } catch(Exception e ) {
            return false;
        }
    }
    /**
     * Shows a three-row grid of node, user and password. The returned option tells the caller
     * whether to continue.
     */
    private int getNodeUserInfo(String node) {
        JLabel lnode =  new JLabel("Node : ");
        JLabel luid =  new JLabel("User Id");
        JLabel lpasswd =  new JLabel("Password");
        JLabel lnodeName = new JLabel(node);
        JTextField tuid = new JTextField( 40);
        // Prefills root when no user is stored or the stored one is blank; otherwise reuses the
        // last user.
        tuid.setText( (user_==null)?"root":((user_!=null && user_.trim().length()>0)?user_:"root") );
        JPasswordField tpasswd = new JPasswordField( 40);
        tpasswd.setText( (pass_==null)?"":pass_ );
        JPanel genericdlogpanel = new JPanel(new java.awt.GridLayout(3,2));
        java.awt.Dimension d = new java.awt.Dimension(350,66);
        genericdlogpanel.setPreferredSize(d);
        genericdlogpanel.setMaximumSize(new java.awt.Dimension(350,68));
        genericdlogpanel.add( lnode);
        genericdlogpanel.add( lnodeName);
        genericdlogpanel.add( luid);
        genericdlogpanel.add( tuid);
        genericdlogpanel.add(lpasswd );
        genericdlogpanel.add( tpasswd );
        final int c = JOptionPane.showConfirmDialog( frame_,genericdlogpanel,I18N.getString("password.userpwd"),JOptionPane.OK_CANCEL_OPTION);
        // The typed values are stored even when the prompt is cancelled, so the next prompt starts
        // from them.
        user_ = tuid.getText();
        pass_ = tpasswd.getText();
        return c;
    }
	/**
	 * The constructor builds the UI and shows the frame, but nothing is displayed until loadFile
	 * is called.
	 */
	static class MicroCodeReadmeViewer extends JFrame implements HyperlinkListener {
        File origFileName;
        File                simplerFile;
        private final MicroDistribute distribute;

        public MicroCodeReadmeViewer(MicroDistribute distribute,
	    File origFileName) {
            super("View File "+origFileName.getName());
            this.distribute = distribute;
            enableEvents(AWTEvent.WINDOW_EVENT_MASK);
            this.origFileName = origFileName;
            init(); 
            setSize(750,550);
            show();
        }
		JEditorPane         htmlPane;
        public void loadFile()   {
            URL url = null; 
            try { 
                // Reads the file, keeps only its body, writes that to the temporary copy and
                // displays it. Any failure in this chain, such as an unreadable file or a null
                // URL, drops to the fallback below.
                url = save2File(simplifyHtml(readFile(origFileName.getAbsolutePath())), simplerFile);
                htmlPane.setPage(url);
            } catch (Exception e  ) {
                try{ 
                    if(url != null) { 
                        System.out.println("Can't read : "+url); 
                    } 
                    // Falls back to showing the original file directly. A message appears only if
                    // this also fails.
                    htmlPane.setPage(origFileName.toURL());
                }catch(Throwable e2){
                    JOptionPane.showMessageDialog
                    (this," Can't display "+origFileName.getName()+" \n"
                    +e2.getMessage());
                }
            }
        }
        private void init()  {
            try{
                 htmlPane = new JEditorPane();
                 htmlPane.setContentType("text/html");
                 htmlPane.setEditable(false);
                 htmlPane.addHyperlinkListener(this);
                // The temporary copy is unique per viewer and named view...\_<original name>. It
                // is removed on Close, on window closing, or at JVM exit.
                simplerFile = File.createTempFile("view", "_"+origFileName.getName(), new File(TEMP_DIR));
                simplerFile.deleteOnExit();
                getContentPane().setLayout(new BorderLayout());
                JScrollPane htmlView = new JScrollPane(htmlPane);
                getContentPane().add(htmlView,BorderLayout.CENTER);
                JButton closeButton = new JButton("Close");
                closeButton.addActionListener(
                    new ActionListener() {
                   public void actionPerformed(ActionEvent e) {
                        setVisible(false);
                        if(simplerFile != null) {
                            simplerFile.delete();
                        }
                        dispose();
                   }
                });
                JPanel pbuttons = new JPanel();
                pbuttons.add(closeButton);
                getContentPane().add(pbuttons,BorderLayout.SOUTH);
            } catch (Exception e) {
                JOptionPane.showMessageDialog
                (this," Can't display "+origFileName.getName()+" \n"
                +e.getMessage());
            }
        }

        /**
         * Receives window events because the constructor enabled them; deleting here covers
         * closing by the title bar, which bypasses the Close button.
         */
        protected void processWindowEvent(WindowEvent e) {
            super.processWindowEvent(e);
            if(e.getID() ==e.WINDOW_CLOSING && simplerFile != null)
            simplerFile.delete();
        }

        /////////////////////////////////////////////////////////////////////////
        // Event handlers

        /**
         * Hyperlink event handler.  Called when the user selects
         * a link.  Responds by loading the target of
         * the hyperlink.
         */
        public void hyperlinkUpdate(HyperlinkEvent event) {
            if(event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                JEditorPane pane = (JEditorPane) event.getSource();
                try {
                    // Only links to local files are followed.

                    // Get the URL that the user clicked on.
                    URL u = event.getURL();
                    String protocol = u.getProtocol();
                    // Links with any other protocol are ignored silently, and any failure,
                    // including a link with no URL, is swallowed.
                    if(!protocol.equals("file")) {
                        return;
                    }
                    pane.setPage(u);
                } catch(Throwable t) {
                    return;
                }
            }
        }
    }
    /**
     * Directory for the viewer's temporary copies; the trailing slash is harmless to the File
     * constructor.
     */
    private static final String TEMP_DIR =  "/tmp/";
    /**
     * Only exact lowercase or uppercase tags are found, so a tag such as <Body is missed and the
     * page is returned unchanged. Example: ...<body x>Hi</body></html> becomes
     * <html><head><title></title></head><body x>Hi</body></html>, dropping the original head.
     */
    private static final String simplifyHtml(String wholePage) {
        int bodyStart = wholePage.indexOf("<body");
        if(bodyStart == -1) {
            bodyStart = wholePage.indexOf("<BODY");
        }
        if(bodyStart == -1) {
            return wholePage;
        }
        int bodyEnd = wholePage.indexOf("</body");
        if(bodyEnd == -1) {
            bodyEnd = wholePage.indexOf("</BODY");
        }
        // Without a closing tag, everything from the body tag to the end is kept and no closing
        // tags are added.
        if(bodyEnd ==-1)
            return   "<html><head><title></title></head>"+
            wholePage.substring(bodyStart);
        else 
            return  "<html><head><title></title></head>"+
            wholePage.substring(bodyStart,bodyEnd)+"</body></html>";
    }
    
    /**
     * Returns null on any failure, which makes the viewer fall back to the original file.
     */
    private static URL save2File(String text, File out) {
        URL stuff = null;
        PrintWriter o = null;
        try {
            o = new PrintWriter(
                new BufferedWriter(new FileWriter(out)));
            o.write(text);
            stuff = new URL("file:"+out.getCanonicalPath());
        } catch (Exception e) {
        } finally {
            // Closing flushes the buffered text before the URL is returned, so the pane reads the
            // complete copy.
            if(o != null )
            o.close();
        }
        return stuff;
    }
    /**
     * Every line, including the last, gets a trailing newline, so CRLF input comes back with LF
     * only. Returns null on any read error.
     */
    private static String readFile(String infile) {
        StringBuffer stuff = null;
        BufferedReader r= null;
        try {
            stuff = new StringBuffer();
            r  = new BufferedReader (new FileReader(infile));
            String temp  = null;
            while((temp=r.readLine())!=null) {
                stuff.append(temp);
                stuff.append('\n');
            }
        }catch (Exception e) {
            System.out.println(e);
            return null;
        } finally {
            try {
                if(r != null)
                r.close();
            }catch (Exception e) {}
        }
        return stuff.toString();
    }
}
