/*
 * Collects login details for a node when needed and starts a microcode distribution job for one
 * selected file, shown in its own dialog. buildit is the entry point: getNodeList wraps
 * selectedFile_ in nodeList_, then actionPerformed does the rest. It prompts for a user id and
 * password until AccessAgent accepts them or the user cancels, requests a ticket through
 * GenerateTicketAgent for non-FTP installation types, and runs a Distribute job inside a
 * JxThreadRunner. The credentials live in user_ and pass_, which getNodeUserInfo writes and
 * nodeAccess and Distribute read, so the prompt must come before both.
 */
package com.ibm.sa.applets.manualmicrocode;

import com.ibm.ecf.agent.AccessAgent;
import com.ibm.ecf.agent.GenerateTicketAgent;
import com.ibm.ecf.agent.PingAgent;
import com.ibm.ecf.entry.InstallationTypeEnum;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.jx.JxThreadRunner;
import com.ibm.ecf.jx.JxiThread;
import com.ibm.ecf.ui.Distribute;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.i18n.I18N;
import com.ibm.sa.vpd_microcode.HSC_MTMS;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class MicroDistribute1 {
	
    ESpace space_;
    NodeInfo node_;
    JFrame frame_;
    Boolean last_;
    Vector nodeList_;
    EID nodeEid_;
    public MicroDistribute1(NodeInfo node,ESpace space,JFrame frame,Boolean last,HSC_MTMS hsc_mtms,String select){
    	// Without a caller frame, an 800x500 frame is created and centered; on a 1280x1024 screen
    	// it starts at (240, 262).
    	if(frame!=null)
        	frame_=frame;
        else {
        	System.out.println("Own Frame...");
        	frame_= new JFrame();
        	Dimension screen = frame_.getToolkit().getScreenSize();
        	int xStart =(screen.width-800)/2;
        	int yStart =(screen.height - 500)/2;
        	frame_.setLocation(xStart,yStart);
        	frame_.setSize(800,500);
            }
        node_=node;
        space_=space;
        last_=last;
        this.hsc_mtms_=hsc_mtms;
        this.selectedFile_=select;
    }
    	
     HSC_MTMS hsc_mtms_;
     String selectedFile_;
    /**
     * Builds the one-element list handed to Distribute; it must run before actionPerformed, which
     * reads nodeList_.
     */
    public void getNodeList(){
        try{
        	nodeList_=new Vector();
        	nodeList_.addElement(selectedFile_);
           }catch (Exception e){
           e.printStackTrace();
        }
    }//end of getNodeList()
    private int [] allIndices(int size)
    {
        int [] ans = new int[size];
        for(int i=0;i<size;i++) ans[i]=i;
        return ans;
    }
    String user_;
    String pass_;
    /**
     * Runs the credential loop and then the job; if the prompt is cancelled or closed it returns
     * with nothing started.
     */
    public void actionPerformed()
    {
    	System.out.println("IN Action");
    	Vector nodeList_=this.nodeList_;
        // Prompting happens only when the installation type is null or FTP; other types go
        // straight to the ticket request and pass whatever user_ and pass_ already hold, which is
        // null on a first call.
        while(node_.installationType==null||node_.installationType.equals( InstallationTypeEnum.FTP)){
          int ans = getNodeUserInfo(node_.name);
          /** 2= cancel	*/
          if (ans == JOptionPane.CANCEL_OPTION || ans == JOptionPane.CLOSED_OPTION){
        	return;
          } 
        	try{
          	  
        	  // A false answer and a thrown error both reopen the prompt, prefilled with the last
        	  // entry; only a true answer leaves the loop.
        	  if (!nodeAccess(space_, node_.name)){
              	 continue;
        	  }else
               break;
        	  }catch(Exception e1){
        	  	 JOptionPane.showMessageDialog(frame_, " Login Failed "+node_.name+" \n\n\n"+e1.getMessage());
              	 continue;
        	  }
        }//end of while
        // A failed ticket request is ignored, and the distribution still starts.
        if(node_.installationType!=null&&(!node_.installationType.equals(InstallationTypeEnum.FTP))){
        	try{
        		GenerateTicketAgent agent = new GenerateTicketAgent();
        		space_.execute(agent);
        	}catch(Exception ee){
        	}
        }
        // The job receives the node's EID and name, the file list, the fixed remote directory
        // path, the installation type and the credentials gathered above.
        JxiThread rpc =
            new Distribute(space_, nodeEid_, node_.name, nodeList_,
                           "/var/svcagent/ibmmicrocode/", node_.installationType,user_,pass_, frame_);

        String caption = rpc.getRunnerName();

        JDialog jd = new JDialog(frame_, caption);
        // The runner's panel goes into the dialog and is packed before start and show, so the job
        // appears in a dialog captioned with its runner name.
        JxThreadRunner jxrun = new JxThreadRunner(rpc);
        jd.getContentPane().add(jxrun.impl());
        jd.pack();
        jxrun.start();
        jd.show();
     
    }
    
    /**
     * nodeList_ must be built before the empty check and before actionPerformed reads it.
     */
    public void buildit(){
    	getNodeList();	
    	System.out.println("Got Node List");
    	if(nodeList_.size()==0){
    		JOptionPane.showMessageDialog(frame_,
					I18N.getString("microcode.err.empty",new Object[]{node_.name} )
					);
			return;
    	}
    	actionPerformed();
    }
    //===========================================================================
    /**	Use Agent to validate
    */
    public boolean nodeAccess(ESpace space,String name)throws Exception{    		
    	// The agent runs through the space and its Boolean result is unboxed; errors propagate to
    	// actionPerformed, which shows them and prompts again.
    	boolean says= ((Boolean) space.execute(
				      			new AccessAgent(name,user_,pass_)
							)
    				  ).booleanValue();
    	return says;    			
    }
    	//===========================================================================
    	/**	Use Agent to ping the node
    	*/
    public boolean canPing(ESpace space,String name){    		
    	// Any failure to run the agent counts as unreachable and yields false.
    	try{
    		boolean canPing=((Boolean)
    					space.execute(
       						new PingAgent(name)
       					)
    				 ).booleanValue();
   			return canPing;
    	}catch (Exception ee){
    		return false;
    	}
    }
    
    /**
     * Shows a modal OK/Cancel form with the node name, user id and password, and returns the
     * JOptionPane option the user chose.
     */
    private int getNodeUserInfo(String name)
    {
        JLabel userIdLabel = new JLabel("User Id");
        JLabel nodeLabel = new JLabel("Node : ");
        JLabel nodeNameLabel = new JLabel(name);
        JLabel passwordLabel = new JLabel("Password");
        JTextField userIdField = new JTextField(40);
        // Prefills the last user id, falling back to root when none was given or it is blank.
        userIdField.setText((user_==null)? "root":user_.trim().length()>0? user_:"root");
        JPasswordField pass = new JPasswordField(40);
        pass.setText((pass_==null)? "":pass_);

        JPanel jp = new JPanel(new GridLayout(3, 2));        
        jp.setPreferredSize(new Dimension(350, 66));
        jp.setMaximumSize(new Dimension(350, 68));
        
        jp.add(nodeLabel);jp.add(nodeNameLabel);
        jp.add(userIdLabel);jp.add(userIdField);
        jp.add(passwordLabel);jp.add(pass);

        final String USER_PWD = "password.userpwd";
        String title =I18N.getString(USER_PWD);
        int ans = JOptionPane.showConfirmDialog(
            frame_, jp, title, JOptionPane.OK_CANCEL_OPTION);
        // The fields are stored even when the user cancels, so the next prompt shows them again.
        user_ = userIdField.getText();
        pass_ = pass.getText();
        return ans;
    }
}//end of MicroDistribute1
