/*
 * Shows a window where the user picks microcode files from a tree and queues them for download
 * through the ESpace. startMe builds the tree either from a ready root node or by parsing HTML
 * through MicroCode2 in makeTree and makeTree1. displayTree then lays out the tree, a license
 * button and the Download and Cancel buttons. Selecting leaves collects their text in data, and
 * right-click popups offer details or a download. Download adds one MasterMicroCodeFile entry per
 * collected name under the changed-network entry list, signals the call-control service and closes
 * the window; Cancel only discards the selection and closes.
 */
package com.ibm.sa.applets.manualmicrocode;

import com.ibm.ecf.entry.ECFService;
import com.ibm.ecf.entry.ECFServiceCmd;
import com.ibm.ecf.entry.ECFServiceSignal;
import com.ibm.ecf.entry.EIDEntry;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.i18n.I18N;
import com.ibm.sa.microcode.MasterMicroCodeListInfoFrame;
import com.ibm.sa.microcode.MicroCodePackage;
import com.ibm.sa.microcode.TreeNodeData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class MicroTree extends JFrame implements ActionListener{
    private JButton download;
    private JButton cancel;
    /**
     * Trimmed text of every currently selected leaf; the selection listener keeps it in step and
     * the download action reads it.
     */
    private Vector data;
    /**
     * License window, created in displayTree and disposed on Download or Cancel.
     */
    private JFrame fr;
    JTree tree;
    /**
     * Root of the displayed tree; it is static, so the last startMe call on any instance sets it
     * for all.
     */
    public static DefaultMutableTreeNode top;
    private DefaultTreeModel treeModel;
	private Toolkit toolkit;
	private String agreement;
	private ESpace espace;
	/**
	 * Node under the last right click, read by the Show details action.
	 */
	DefaultMutableTreeNode rightClickedNode;

	static {
		// Sets the cross-platform look and feel when the class loads, before any of its components
		// exist; a failure only prints a trace.
		try {
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Only stores the space and prepares the license text and an empty selection; nothing is shown
     * until a startMe call.
     */
    public MicroTree(ESpace espace){
        super("Master Microcode List");
        this.espace=espace;
        // License text is HTML so that the JLabel shown by the license button renders its
        // headings, italics and numbered list.
        agreement="<html><h1>RS/6000 License Agreement for Machine Code</h1><p><I><br>Regardless of how you acquire (electronically, preloaded, on media<br>" +
        "or otherwise) BIOS, Utilities, Diagnostics, Device Drivers or<br>" +
        "Microcode (called Machine Code), you accept the terms of this<br>" +
        "Agreement by your initial use of a Machine or Machine Code.<br>" +
        "The term Machine means an IBM machine, its features, conversions,<br>" +
        "upgrades, elements or accessories, or any combination of them.<br>" +
        "Acceptance of these license terms authorizes you to use Machine<br>" +
        "Code with the specific product for which it is provided.<br></I><P>" +
        "International Business Machines Corporation or one of its<br>" +
        "subsidiaries (IBM), or an IBM supplier, owns copyrights in<br>" +
        "Machine Code.<br><P>" +
        "IBM grants you a nonexclusive license to use Machine Code only in<br>" +
        "conjunction with a Machine.<br>" +
        "As the rightful possessor of a<br>" +
        "Machine, you may make a reasonable number of copies of Machine Code<br>" +
        "as necessary for backup, configuration, and restoration of the<br>" +
        "Machine.<br>" +
        "You may authorize a third-party contractor or service provider to<br>" +
        "exercise these rights on your behalf and for your benefit.<br>" +
        "You must reproduce the copyright notice and any other<br>" +
        "legend of ownership on each copy of Machine Code you make.<br><P>" +
        "You may transfer possession of Machine Code and its media to<br>" +
        "another party only with the transfer of the Machine on which the<br>" +
        "Machine Code is used.<br>" +
        "If you do so, you must give the other  party<br>" +
        "a copy of these terms and provide all user documentation to that<br>" +
        "party.<br>" +
        "When you do so, you must destroy all your copies of Machine<br>" +
        "Code.<br><P>" +
        "Your license for Machine Code terminates when you no longer<br>" +
        "rightfully possess the Machine.<br><P>" +
        "No other rights under this license are granted.<br><P>" +
        "You may not, for example, do any of the following:<br><OL><LI>" +
        "Otherwise copy, display, transfer, adapt, modify, or distribute<br>" +
        "in any form, Machine Code, except as IBM may authorize in a<br>" +
        "Machine's user documentation;<br><LI>" +
        "Reverse assemble, reverse compile, or otherwise translate the<br>" +
        "Machine Code, unless expressly permitted by applicable law<br>" +
        "without the possibility of contractual waiver;<br><LI>" +
        "Sublicense or assign the license for the Machine Code; or<br><LI>" +
        "Lease the Machine Code or any copy of it.<br></OL><P>" +
        "The terms of IBM's Machine Warranty, which<br>" +
        "is incorporated into this Agreement by reference, apply to Machine<br>" +
        "Code.<br>" +
        "Please refer to that Statement for any questions or claims<br>" +
        "regarding performance or liability for Machine Code.<br>" +
        "</html>";

        data = new Vector();
		toolkit=Toolkit.getDefaultToolkit();
    }

    /**
     * Clears any earlier content and shows the frame before displayTree adds the new tree to it.
     */
    public void startMe(DefaultMutableTreeNode root){
        getContentPane().removeAll();
        pack();
        setVisible(true);
        this.top=root;
        treeModel = new DefaultTreeModel(top);
        displayTree();
    }//end of startMe(DefaultMutableTreeNode root)

    /**
     * Builds a fresh root, fills it from the parsed HTML, then displays it.
     */
    public void startMe(String html) {
    	this.getContentPane().removeAll();
		pack();
		setVisible(true);
		
    	top = new DefaultMutableTreeNode("Microcode Download");
    	treeModel = new DefaultTreeModel(top);
		makeTree(top,html);
        displayTree();
    }//end of startMe(String html);
    
    public void displayTree(){
    	// The tree is built on top directly; editing and tooltips are enabled, and
    	// MicroTreeCellRenderer supplies each node's tooltip.
    	tree = new JTree(top);
    	tree.setEditable(true);
    	ToolTipManager.sharedInstance().registerComponent(tree);
    	DefaultTreeCellRenderer renderer = new MicroTreeCellRenderer();
    	renderer.setTextSelectionColor(Color.red);
        renderer.setTextNonSelectionColor(Color.blue);
        
        tree.setCellRenderer(renderer);
        
        // A right click picks a popup by node kind: a leaf whose text does not start with * gets
        // Download selected; a non-leaf holding a MicroCodePackage, or a TreeNodeData with
        // non-empty data, gets Show details; anything else gets no popup.
        tree.addMouseListener(new MouseAdapter(){
            JPopupMenu mcpDetailsPopup;
            JPopupMenu downloadPopup;

            public void mouseClicked(MouseEvent e) {
                if(SwingUtilities.isRightMouseButton(e)) {
                    TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                    // nothing under the mouse
                    if(path == null) return;
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
                    rightClickedNode = node;
                    // create popups
                    if(mcpDetailsPopup == null) {
                        mcpDetailsPopup = new JPopupMenu();
                        JMenuItem item = new JMenuItem(SHOW_DETAILS);
                        item.addActionListener(MicroTree.this);
                        mcpDetailsPopup.add(item);
                    }
                    if(downloadPopup == null) {
                        downloadPopup = new JPopupMenu();
                        JMenuItem item = new JMenuItem(DOWNLOAD_SELECTED);
                        item.addActionListener(MicroTree.this);
                        downloadPopup.add(item);
                    }

                    // show popup
                    if(node.isLeaf()) {
                        Object obj = node.getUserObject();
                        if(obj != null && !obj.toString().startsWith("*"))
                            downloadPopup.show((Component) e.getSource(), e.getX(), e.getY());
                    } else if(node.getUserObject() instanceof MicroCodePackage)
                            mcpDetailsPopup.show((Component) e.getSource(), e.getX(), e.getY());
                    else if(node.getUserObject() instanceof TreeNodeData &&
                            hasData(((TreeNodeData)node.getUserObject()).getNodeData()))
                        mcpDetailsPopup.show((Component) e.getSource(), e.getX(), e.getY());
                }
            }

            // Null, and data whose text is empty, both count as no data.
            private boolean hasData(Object nodeData) {
                if(nodeData == null) return false;
                return !("".equals(nodeData.toString()));
            }
        });

        // Several unconnected leaves can be selected at once, and each becomes a separate entry in
        // data.
        tree.getSelectionModel().setSelectionMode(
            TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        tree.setShowsRootHandles(true);
        tree.addTreeSelectionListener(new TreeSelectionListener(){
        	// Handles every path whose selection changed: a deselected leaf drops its trimmed
        	// text, and a newly selected one appends it unless it is already present or starts
        	// with *. For example, selecting a leaf "a.bin " adds "a.bin", and deselecting it
        	// removes "a.bin".
        	public void valueChanged(TreeSelectionEvent e){
        		TreePath[] paths = e.getPaths();
        		for(int p=0;p<paths.length;p++){
	    		DefaultMutableTreeNode node = (DefaultMutableTreeNode)
					    		paths[p].getLastPathComponent();
				try {
					if (node.isLeaf()){
				        String est =null;
				        if(node.getUserObject()!=null){
							// A leaf whose user object is not a String throws ClassCastException
							// here; the catch below prints it, so such leaves are never collected.
							est = new String( (String)node.getUserObject() );
				        }
						// Leaves holding a single space are skipped entirely.
						if(est !=null &&!est.equals(" ")){
							if(!e.isAddedPath(paths[p]))
								data.removeElement(est.trim());
							else if(!data.contains(est)&&!est.startsWith("*"))
								data.addElement(est.trim());
						}//end of if(est!=null)
					}//end of if (node.isLeaf())
				}catch(Exception ee){
					ee.printStackTrace();
				}//end of try/catch
        		}
			}//end of valueChanged
        });//end of TreeSetionListener
        
        final JScrollPane scrollPane1= new JScrollPane(tree);
        
        final JLabel agreelabel = new JLabel(agreement);
        JButton agree = new JButton("License Agreement");
        fr=new JFrame("License Agreement");
        // Each click wraps the label in a new scroll pane inside the license frame and sizes the
        // frame to 800x500 at (200, 200).
        agree.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent ee){
        		JScrollPane js=new JScrollPane(agreelabel);
        		fr.getContentPane().add(js);
        		fr.pack();
        		fr.setVisible(true);
        		fr.setLocation(200,200);
        		fr.setSize(800,500);
        	}
        });
        
        JPanel panel= new JPanel();
        download = new JButton("Download");
		cancel = new JButton("Cancel");
		
        panel.setLayout(new GridLayout(1,2));
        panel.add(download);panel.add(cancel);
        // Both buttons and the popup items share actionPerformed.
        download.addActionListener(this);
		cancel.addActionListener(this);
        
        getContentPane().add(agree,BorderLayout.NORTH);
        getContentPane().add(scrollPane1,BorderLayout.CENTER);
        getContentPane().add(panel,BorderLayout.SOUTH);
        scrollPane1.setMinimumSize(new Dimension(100,50));
        scrollPane1.setPreferredSize(new Dimension(640,480));
        pack();
        setVisible(true);
    }//end of displayTree()
    /**
     * These item labels also serve as the commands compared in actionPerformed.
     */
    private static final String SHOW_DETAILS = "Show details";
    private static final String DOWNLOAD_SELECTED = "Download selected";
	/**
	 * Menu items are recognized by their text and buttons by their action command, which defaults
	 * to the button label.
	 */
	public void actionPerformed(ActionEvent e){
        Object o = e.getSource();
        String text="";
        if(o instanceof JMenuItem){
            text=((JMenuItem)o).getText();
        }
        // Details come from the right-clicked node: a MicroCodePackage shows its HTML in a message
        // box, and a TreeNodeData with data opens a MasterMicroCodeListInfoFrame.
        if(SHOW_DETAILS.equals(text) && null != rightClickedNode) {
            if(rightClickedNode.getUserObject() instanceof MicroCodePackage) {
                JOptionPane.showMessageDialog(null,
                    ((MicroCodePackage)rightClickedNode.getUserObject()).toHtml(),
                    "Microcode details",
                    JOptionPane.INFORMATION_MESSAGE);
            } else if(rightClickedNode.getUserObject() instanceof TreeNodeData) {
                TreeNodeData nd = (TreeNodeData) rightClickedNode.getUserObject();
                if(nd.getNodeData() != null)
                    new MasterMicroCodeListInfoFrame(nd.getNodeData().toString()).show();
            }
        }
        // Download selected from the popup submits the whole collected selection, not just the
        // right-clicked node.
        if(e.getActionCommand().equals("Download") || DOWNLOAD_SELECTED.equals(text)){
		try{
	        	Entry[] entries= new Entry[1];
	        	entries[0]=new Network("Changed");
	        	// The first entry list matching a Network entry named Changed is the parent for
	        	// the queued files; if the lookup finds nothing, get(0) throws and the error
	        	// dialog below is shown.
	        	final EntryList elist = (EntryList) espace.lookup(entries).get(0);
				EID networkid=elist.getID();
				
				for(int i=0;i<data.size();i++){
	    			String est=null;
	    			if(data.elementAt(i)!=null)
	    				est=(String)data.elementAt(i);
	    			if(est!=null&&!est.equals(" ")){
	     					// If entry does not exist, add it
	     					if(espace.lookup(new Entry[]
								     			{new ParentContext(networkid),
								     				new EIDEntry("MasterMicroCodeFile:"+est.trim(),networkid)}
	     									).size()<=0){
	     						espace.add(new Entry[]{
	     							new ParentContext(networkid),
	     							new EIDEntry("MasterMicroCodeFile:"+est.trim(),networkid)});
	     					
	     					}
     					}
   					}//end of for
				   	
				   	// Once all files are queued, a TEST command signal for the call-control
				   	// service is added, with ECFServiceSignal.TIMEOUT as the second argument.
				   	espace.add(
					   	new Entry[]{new ECFServiceSignal(ECFService.CALLCTRL,
					   									ECFServiceCmd.TEST, null)},
					ECFServiceSignal.TIMEOUT
				  	);
       	
			}catch (Exception xxe){
				// Any error stops here: the message is shown, and the selection and window stay as
				// they were so the user can retry.
				xxe.printStackTrace();
				JOptionPane.showMessageDialog(this, xxe.toString(), I18N.getString("err.error"), JOptionPane.ERROR_MESSAGE);
				return;
	    	}
	    	// Reached only when every add succeeded; it tells the user to check the call log, then
	    	// clears the selection and closes both windows.
	    	JOptionPane.showMessageDialog(
				null,
				I18N.getString("calllog.check")
			);
				
				if(data!=null)
					data=null;
				data=new Vector();
				
				if(fr !=null && fr.isShowing() )
				fr.dispose();
				
				if(this.isShowing())
				this.dispose();
			}
			else if(e.getActionCommand().equals("Cancel")){
            	
				// Cancel discards the selection without touching the space.
				if(data!=null)
					data=null;
				data=new Vector();
				
				if(fr !=null && fr.isShowing() )
		    	fr.dispose();
			
				if(this.isShowing())
		    	this.dispose();  
            
            }
    	}//end of actionPerformed
    
    /**
     * Each block from getBlocks becomes a child of top named after the first entry of getH3s, or
     * attaches straight to top when that list is empty. Each h4 block gets a node named by the h4
     * heading at the same index, and makeTree1 fills in its rows. A block with no h4 headings has
     * its rows added directly under the block node.
     */
    public void makeTree(DefaultMutableTreeNode top, String html) {
		
		DefaultMutableTreeNode h2List=null;
		DefaultMutableTreeNode thirdNode=null;
		DefaultMutableTreeNode h4List=null;
		
		MicroCode2 code=new MicroCode2();
		Vector h1List=code.getBlocks(html);
		for(int i=0; i < h1List.size() ;i++){
			String h1block=(String) h1List.elementAt(i);
			
			Vector h2s = code.getH3s(h1block);
			
			// only the first heading of the block becomes a node
			int y=0;
			// Only index 0 is read, so later headings in the same block make no nodes.
			if(y < h2s.size()){
				String h2Str=(String) h2s.elementAt(y);
				h2List =new DefaultMutableTreeNode(h2Str);
				top.add(h2List);
			}else{
				h2List=top;
			}
			
			Vector h4s = code.getH4s(h1block);
			Vector h4Blocks =code.getH4Blocks(h1block);
			for(int z=0; z < h4Blocks.size(); z++){
				// h4s and h4Blocks are matched by index, so each heading must sit at the same
				// position as its content block.
				String h4Str=(String) h4s.elementAt(z);
				h4List=new DefaultMutableTreeNode(h4Str);
				h2List.add(h4List);
				makeTree1(code,(String)h4Blocks.elementAt(z),h2List, h4List, thirdNode);
			}
			if(h4s.size()<=0){
				makeTree1(code,h1block, h2List, null, thirdNode);
			}
		}//end of for (int i...)
		
	}//end of makeTree(String html)
	
	/**makeTree method
	*/
	public void makeTree1(MicroCode2 code1,String html,DefaultMutableTreeNode noleaflist,DefaultMutableTreeNode Hlist,DefaultMutableTreeNode leaflist)
	{
		// Each name that getNodes returns for a row becomes a node with two leaf children: the
		// row's getHtmlNode string and its getBinNode string. These children are the leaves the
		// selection listener collects. Names go under Hlist when it is given, otherwise under
		// noleaflist.
		Vector tables=code1.getTables(html);
		for(int h=0;h<tables.size();h++){
			Vector rows=code1.getRows((String)tables.elementAt(h));
			// Reset to Hlist for each table, so every table of an h4 block lands under that h4
			// node.
			DefaultMutableTreeNode h4List=Hlist;
			for(int i=0;i<rows.size();i++){
				String eachrow=(String) rows.elementAt(i);
				String htmlStr=code1.getHtmlNode(eachrow);
				String fileStr=code1.getBinNode(eachrow);
				
				Vector vector1=code1.getNodes(eachrow);
				for(int k=0;k<vector1.size();k++){
					String est=(String)vector1.elementAt(k);
					//-------------------if not H level-----------------------
					if(h4List!=null){
						//-----first level------------
						DefaultMutableTreeNode host=new DefaultMutableTreeNode(est);
					        h4List.add(host);
						host.add(new DefaultMutableTreeNode(htmlStr));
						host.add(new DefaultMutableTreeNode(fileStr));
					}
					//-------if it is H level------------------------
					else {
						DefaultMutableTreeNode leaf=new DefaultMutableTreeNode(est);
						noleaflist.add(leaf);
						leaf.add(new DefaultMutableTreeNode(htmlStr));
						leaf.add(new DefaultMutableTreeNode(fileStr));
						h4List=null;
					}
				}//end of for (int k...)
			}//end of for (int i...)
		}//end of for (int h...)
	}//end of makeTree1(String html)
	
	public static void main(String args[])
	{
	}//end of main
}//end of MicroTree
