/*
 * Applet panel that lets a user pick machines and then either run a PM collection on each one or
 * check for a PM file before connecting. actionPerformed reads the selected machines from the bean
 * and starts one of two tasks. Each task's taskBody does the work, and its taskEnd shows a results
 * dialog built from the log lines it gathered, then clears the busy cursor. init must run first,
 * because actions, update and both tasks reach the ESpace through the stored context.
 */
package com.ibm.sa.applets.manualpm;

import com.ibm.sa.util.SaDateTime;
import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.applet.ZappletContext;
import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.Expiration;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.jx.JxUtils;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ods.ODSUtil;
import com.ibm.ecf.ui.ESpaceUtils;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.i18n.I18N;
import com.ibm.sa.perfmgr.PMData;
import com.ibm.sa.perfmgr.PMDataBean;
import com.ibm.sa.perfmgr.PMFile;
import com.ibm.sa.util.TaskInThread;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ManualPm extends Zapplet implements ActionListener {
    protected ManualPmBean bean_;
    protected ZappletContext context_;
    
    /**
     * Handles each selected machine in turn: it skips any machine with no heartbeat, no PM data or
     * PM disabled, then writes a one-day-old Expiration into the node's PM list and polls until
     * the machine replaces it.
     */
    static class TaskCollectPM extends TaskInThread {
        
        /**
         * Holds one line per machine outcome (no HeartBeat, no PM data, not enabled, no response,
         * timeout, skipped, done) for the results dialog.
         */
        private StringBuffer logs;
        private final ManualPm manualPm;
        
        public TaskCollectPM(ManualPm manualPm, String title, ESpace espace, List beans, Frame frame) {
            super(title, espace, beans, frame);
            
            this.manualPm = manualPm;
            logs = new StringBuffer();
        }
        
        public void taskBody() {
            // Empty Expiration used only as the argument to indexOf, to find the Expiration entry
            // in a node's PM list.
            Expiration pmTime = new Expiration();
            
            // Lookup template; the real PMData entry is taken from the lookup result at the index
            // matching it.
            PMData pmData = new PMData();
            
            Iterator iter = beans.iterator();
            while (iter.hasNext() ) {
                taskInit();
                // This is set after taskInit on every pass, so each machine starts with the same
                // 5-hour value (5*60*60*1000 = 18,000,000 ms).
                millisec_timeout = 5 * 60 * 60 * 1000; // 5 hours
                try {
                    AbstractBean bean = (AbstractBean) iter.next();
                    // The selected item is a link; the NodeInfo it leads to is looked up to obtain
                    // the node's EID.
                    NodeInfo machine = (NodeInfo) bean.followLink();
            
                    List nodeList = espace.lookup(new Entry[] {machine});
                    EntryList nodes = (EntryList) nodeList.get(0);
            
                    EID nodeID = nodes.getID();
            
                    // Scopes the later PMData and PM lookups to this one node.
                    ParentContext nodeCtx = new ParentContext(nodeID);
            
                    progress.setString("Collecting PM for "+machine.name);
                    
                    if(!ESpaceUtils.checkHearthBeat(espace, nodeID)) {
                    	logs.append("machine: "+machine.name+" : no HeartBeat\n");
                    	continue;
                    }
                    
                    List pmDataL = espace.lookup(new Entry[] {pmData, nodeCtx});
                    EntryList r = pmDataL.isEmpty() ? null : (EntryList) pmDataL.get(0);
                    // An empty lookup and a result with no PMData entry both end at -1, which
                    // produces the same "no PM data" line.
                    int pmIdx = r == null ? -1 : r.indexOf(pmData);
                    if (pmIdx == -1) {
                    	logs.append("machine: "+machine.name+" : no PM data\n");
                    	continue;
                    }
                    PMData data = (PMData) r.get(pmIdx);
                    
                    if(!data.pmEnabled) {
                    	logs.append("machine: "+machine.name+" : PM is not enabled\n");
                    	continue;
                    }
                    
                    PMDataBean p = null;
                    
                    List pL = espace.lookup(new Entry[] {PMDataBean.PM, nodeCtx});
                    
                    // A missing PM list at this point counts as no response, and the machine is
                    // skipped without waiting.
                    if (pL == null || pL.isEmpty()) {
                        logs.append("machine: "+machine.name+" : no response\n");
                        continue;
                    }
                    
                    EntryList pmList = (EntryList) pL.get(0);
                    
                    int idx = pmList.indexOf(pmTime);
                    
                    // The stamp is one day before now (current millis minus SaDateTime.ONE_DAY).
                    // The loop below treats any other Expiration at that index as the machine's
                    // answer.
                    Expiration t = new Expiration(new Date(new Date().getTime() - SaDateTime.ONE_DAY) );
                    
                    // The stamp is added when the list has no Expiration yet; otherwise it
                    // overwrites the existing entry in place.
                    if (idx == -1)
                        pmList.add(t);
                    else
                        pmList.set(idx, t);
                    
                    // wait until the machine replaces the expiration we set
                    while(true) {
                        // When trySleep returns false, only this machine's wait ends with a
                        // timeout line, and the outer loop moves on to the next machine.
                        if(!trySleep()) {
                        	logs.append("machine: "+machine.name+" : timeout\n");
                        	break;
                        }
                        
                        if(skiploop) {
                        	progress.setString("Skipping "+machine.name);
                        	logs.append("machine: "+machine.name+" : skipped\n");
                        	break;
                        }
                        
                        // Cancel leaves the wait without a log line; the check after the loop then
                        // ends the whole run.
                        if(cancelloop)
                            break;
                    
	                    pL = espace.lookup(new Entry[] {PMDataBean.PM, nodeCtx});
	                    
	                    // An empty or missing lookup while polling is not final; the loop just
	                    // sleeps and tries again.
	                    if (pL == null || pL.isEmpty())
	                        continue;
	                    
	                    pmList = (EntryList) pL.get(0);
	                    
	                    idx = pmList.indexOf(pmTime);
	                    
	                    // If the entry is still missing or still equal to t, the machine has not
	                    // answered yet, so polling continues.
	                    if(idx == -1 || ((Expiration) pmList.get(idx)).equals(t))
	                        continue;
	                    
	                    logs.append("machine: "+machine.name+" : done\n");
	                    break;
                    }
                    // Only cancel stops the remaining machines; skip and timeout move on to the
                    // next one.
                    if(cancelloop)
                        break;
                } catch (Exception ex) {
                    // Any exception stops processing of all remaining machines after the cursor is
                    // reset and the error is reported.
                    manualPm.showBusyCursor(false);
                    manualPm.handleException(ex);
                    break;
                }
            }
        }
        
        public void taskEnd() {
            manualPm.taskCollectPM.setVisible(false);
            // Clearing the applet's reference lets the next collectPm action create a new task
            // instead of showing this one again.
            manualPm.taskCollectPM = null;
            
            if (logs.length() > 0) {
                // show logs
                JTextArea area = new JTextArea(10, 70);
                area.setEditable(false);
                Font f = new Font("MonoSpaced", Font.PLAIN, 12);
                area.setFont(f);
                area.setText(logs.toString());
                
                JScrollPane pan = new JScrollPane(area);
                JPanel p = new JPanel();
                p.setLayout(new BorderLayout());
                p.add(pan, BorderLayout.CENTER);
                JOptionPane pane = new JOptionPane(p, JOptionPane.PLAIN_MESSAGE);
                JDialog dialog = pane.createDialog(frame, "PM Collection Results");
                dialog.show();
            }
            
            manualPm.showBusyCursor(false);
        }
    }
    
    
    private TaskCollectPM taskCollectPM = null;
    
    /**
     * Does its real work in taskEnd: taskBody only hides the task and clears the applet's
     * reference, then taskEnd checks for a PM file and either reports its absence or connects and
     * refreshes the machine list.
     */
    static class TaskCheckPM extends TaskInThread {
        
        private StringBuffer logs;
        List list;
        /**
         * Applet passed to the connection call in taskEnd.
         */
        Zapplet parent;
        private final ManualPm manualPm;
        
        public TaskCheckPM(ManualPm manualPm, String title, ESpace espace, List beans, Frame frame, Zapplet parent) {
            super(title, espace, beans, frame);
            
            this.manualPm = manualPm;
            logs = new StringBuffer();
            this.list = null;
            this.parent = parent;
        }
        
        public void taskBody() {
            manualPm.taskCheckPM.setVisible( false );
            manualPm.taskCheckPM = null;
        }
        
        /**
         * Returns true unless the PMFile lookup in the ESpace returns null or an empty list; an
         * exception from the lookup is caught and also ends in true.
         */
        private boolean checkPmFile() {
            List pmList = null;
            
            try {
                pmList = manualPm.context_.getESpace().lookup(new Entry[]{new PMFile()});
                if(pmList == null || pmList.isEmpty())
                    return false;
            } catch(Exception e){}
            
            return true;
        }
        
        public void taskEnd() {
            // A missing PM file gives the only possible log line, so the results dialog takes the
            // place of the connection step.
            if(!checkPmFile())
                logs.append("PM Data not available");
            
            if (logs.length() > 0) {
                // show logs
                JTextArea area = new JTextArea(10, 70);
                area.setEditable(false);
                Font f = new Font("MonoSpaced", Font.PLAIN, 12);
                area.setFont(f);
                area.setText(logs.toString());
                
                JScrollPane pan = new JScrollPane(area);
                JPanel p = new JPanel();
                p.setLayout(new BorderLayout());
                p.add(pan, BorderLayout.CENTER);
                JOptionPane pane = new JOptionPane(p, JOptionPane.PLAIN_MESSAGE);
                JDialog dialog = pane.createDialog(frame, "PM Check Results");
                dialog.show();
            } else {
                try {
                    // Reached only when a PM file was found: it connects with the "PM" tag, then
                    // reloads the machine list from the ESpace.
                    ESpaceUtils.connect2IBM((JFrame) frame, parent, "PM", espace);
                    manualPm.updateMachinesList();
                } catch (Exception ex) {
                    manualPm.handleException(ex);
                }
            }
            
            manualPm.showBusyCursor(false);
        }
    }
    
    private TaskCheckPM taskCheckPM = null;
    
    /**
     * Constructs a new instance of ManualPm.
     */
    public ManualPm() {
        // The applet acts as both button listeners, and actionPerformed tells them apart by action
        // command.
        bean_ = new ManualPmBean(this, this);
    }
    
    public void init(ZappletContext context) {
        try {
            // The stored context supplies the ESpace for every lookup, list refresh and task.
            context_ = context;
            
        } catch (Exception ex) {
            handleException(ex);
        }
    }
    
    public Object getBean() {
        return bean_;
    }
    
    public void update() {
        try {
            updateMachinesList();
            
        } catch (Exception ex) {
            handleException(ex);
        }
    }
    
    public void actionPerformed(ActionEvent event) {
        String name = event.getActionCommand();
            
        try {
            JFrame frame = JxUtils.frameForComponent(our_impl_);
            // The selection comes from the bean's machines collection, so that collection must be
            // set before any button fires.
            List beans = bean_.getMachines().getSelectedItems();
            
            // With nothing selected, neither task starts.
            if(beans.size() == 0) {
                JOptionPane.showMessageDialog(frame, I18N.getString("msg.select"));
                return;
            }
            
            if (name.equals("collectPm")) {
                // This reference stays non-null while a collection is running, because only
                // TaskCollectPM.taskEnd clears it.
                if (taskCollectPM != null) {
                    // A collection is already running, show it again
                    taskCollectPM.setVisible( true );
                    return;
                }
                
                showBusyCursor( true );
                taskCollectPM = new TaskCollectPM(this, "Collecting PM", context_.getESpace(), beans, frame );
                taskCollectPM.runTask();
                
            } else if (name.equals("sendPm")) {
                // Each sendPm creates a new TaskCheckPM and replaces any earlier reference.
                taskCheckPM = new TaskCheckPM(this, "Checking  PM", context_.getESpace(), beans, frame, this );
                taskCheckPM.runTask();
            }
        } catch (Exception ex) {
            handleException(ex);
        }
    }
    
    private void updateMachinesList() throws Exception {
        // Returns without doing anything until the bean's machines collection exists, so update is
        // harmless before that point.
        if (bean_ == null || bean_.getMachines() == null) {
            return;
        }
        
        // Replaces the selectable values with the machine list that ODSUtil reads from the ESpace.
        bean_.getMachines().setValues(ODSUtil.getMachineList(context_.getESpace()), false);
    }
    
}
