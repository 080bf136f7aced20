/*
 * Lets a user pick machines and then collect, view or distribute their microcode information
 * through the shared entry space (ESpace) that the applet context supplies. actionPerformed
 * dispatches on the action command. "generate" runs a TestProgress window on its own thread, and
 * that thread requests and polls microcode output for each machine and each selected MTMS.
 * "getMicroCodeList" and "useLastListRetrieved" publish entries into the space and start a
 * FrameThread, which waits for a ManualMicroCodeEntry and opens a MicroCodeFrame.
 * "getMasterMicroCodeList" starts a MasterFrameThread, which waits for a MasterMicroCodeEntry and
 * opens a MicroTree; the machine list is refreshed afterwards unless a branch returns early.
 */
package com.ibm.sa.applets.manualmicrocode;

import com.ibm.ecf.agent.GetFileDataAgent;
import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.applet.ZappletContext;
import com.ibm.ecf.css.callcontroller.MicroCodeFrame;
import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.ECFService;
import com.ibm.ecf.entry.ECFServiceCmd;
import com.ibm.ecf.entry.ECFServiceSignal;
import com.ibm.ecf.entry.EIDEntry;
import com.ibm.ecf.entry.InstallationTypeEnum;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.jx.JxPanel;
import com.ibm.ecf.jx.JxUtils;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ods.ODSUtil;
import com.ibm.ecf.ui.ESpaceUtils;
import com.ibm.sa.entry.ManualMicroCodeEntry;
import com.ibm.sa.entry.MasterMicroCodeEntry;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.entry.NodeInfoBean;
import com.ibm.sa.i18n.I18N;
import com.ibm.sa.psa.VPD;
import com.ibm.sa.vpd_microcode.HSCMicrocode;
import com.ibm.sa.vpd_microcode.HSC_MTMS;
import com.ibm.sa.vpd_microcode.JDialogMTMS;
import com.ibm.sa.vpd_microcode.VPDMicrocode;
import com.ibm.sa.vpd_microcode.VPDMicrocodeUtils;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Applet controller that is also the ActionListener for its own bean; init must run before any
 * action, because every branch reaches the space through context_.
 */
public class ManualMicroCode extends Zapplet
    implements ActionListener
{
    /**
     * Background thread that waits for a ManualMicroCodeEntry to appear in the space and then
     * shows the microcode file list from it; the applet keeps at most one live instance in framet.
     */
    static class FrameThread extends Thread
    {

        /**
         * The only ways out of the wait loop are a non-empty lookup result or an exception from
         * lookup, which is printed and ends the thread without opening a frame. The check at the
         * top uses the previous lookup, so a found entry is acted on without a further sleep.
         */
        public void run()
        {
            try
            {
                ManualMicroCodeEntry entry = null;
                List list = owner.context_.getESpace().lookup(new Entry[] {
                    new ManualMicroCodeEntry()
                });
                // Poll until the entry appears in the space
                do
                {
                    if(list.size() > 0)
                        break;
                    list = owner.context_.getESpace().lookup(new Entry[] {
                        new ManualMicroCodeEntry()
                    });
                    try
                    {
                        sleep(5000L);
                    }
                    catch(Exception e1)
                    {
                        e1.printStackTrace();
                    }
                } while(true);
                // Only the first matching entry list is used; the entry inside it is located by
                // matching against a blank ManualMicroCodeEntry template.
                EntryList el = (EntryList)list.get(0);
                entry = (ManualMicroCodeEntry)el.get(el.indexOf(new ManualMicroCodeEntry()));
                showMicroFrame(espace, entry, el);
            }
            catch(Exception e1)
            {
                e1.printStackTrace();
            }
        }

        /**
         * Picks the file names from the fgo group (filecount, ffilename) when fgo is set,
         * otherwise from the ffgo group (ffilecount, fffilename). When neither flag is set, files
         * stays null and count 0, so the frame is built with nothing to list and the "not
         * available" message is shown.
         */
        public void showMicroFrame(ESpace espace1, ManualMicroCodeEntry entry, EntryList el)
        {
            try
            {
                System.gc();
            }
            catch(Exception e) { }
            int count = 0;
            String files[] = null;
            if(entry.fgo != null)
            {
                // The count must not exceed the length of the name array, otherwise the copy loop
                // throws and run() only prints the trace.
                count = entry.filecount.intValue();
                files = new String[count];
                for(int i = 0; i < count; i++)
                    files[i] = entry.ffilename[i];

            } else
            if(entry.ffgo != null)
            {
                count = entry.ffilecount.intValue();
                files = new String[count];
                for(int i = 0; i < count; i++)
                    files[i] = entry.fffilename[i];

            }
            // Disposes any frame this thread opened earlier, so one thread never keeps two frames
            // on screen.
            if(m != null)
            {
                if(m.isShowing())
                    m.dispose();
                m = null;
            }
            m = new MicroCodeFrame(espace1, files, count, panel);
            // An empty frame still gets packed and shown after the message; the message only tells
            // the user that the list is empty.
            if(m.isEmpty())
                JOptionPane.showMessageDialog(JxUtils.frameForComponent(parent), I18N.getString("err.available", new Object[] {
                    "MicroCodeList"
                }));
            m.pack();
            Dimension screenSize = m.getToolkit().getScreenSize();
            // Centres a fixed 800 by 500 window; on a 1920 by 1080 screen, for example, x =
            // (1920-800)/2 = 560 and y = (1080-500)/2 = 290.
            int x = (screenSize.width - 800) / 2;
            int y = (screenSize.height - 500) / 2;
            m.setLocation(x, y);
            m.setSize(800, 500);
            m.setResizable(true);
            m.setVisible(true);
            m.toFront();
            // Drops the consumed entry from the entry list it was read from, after the frame is
            // already visible.
            el.remove(entry);
        }

        /**
         * Called by the applet before it replaces this thread, so the old frame does not stay open
         * beside the new one.
         */
        public void disposeFrame()
        {
            if(m != null)
            {
                if(m.isShowing())
                    m.dispose();
                m = null;
            }
        }

        /**
         * Space passed to the frame; polling goes through owner.context_ instead, which the applet
         * passes in as the same space.
         */
        ESpace espace;
        /**
         * Used only to find the owner frame for the "not available" message dialog.
         */
        JFrame parent;
        /**
         * Applet panel handed to MicroCodeFrame.
         */
        JxPanel panel;
        MicroCodeFrame m;
        /**
         * Back reference used to reach the applet's context_ for the space lookups in run().
         */
        private final ManualMicroCode owner;

        public FrameThread(ManualMicroCode code, ESpace espace, JFrame parent, JxPanel panel)
        {
            owner = code;
            this.espace = espace;
            this.parent = parent;
            this.panel = panel;
            try
            {
                System.gc();
            }
            catch(Exception e) { }
        }
    }

    /**
     * Background thread that waits for a MasterMicroCodeEntry and shows its content as a tree in a
     * MicroTree window; the applet keeps at most one instance in masterframet.
     */
    static class MasterFrameThread extends Thread
    {

        /**
         * Same polling scheme as FrameThread: a lookup every 5 seconds with no time limit, ending
         * only when an entry appears or lookup throws.
         */
        public void run()
        {
            try
            {
                MasterMicroCodeEntry entry = null;
                List list = owner.context_.getESpace().lookup(new Entry[] {
                    new MasterMicroCodeEntry()
                });
                // Poll until the entry appears in the space
                do
                {
                    if(list.size() > 0)
                        break;
                    list = owner.context_.getESpace().lookup(new Entry[] {
                        new MasterMicroCodeEntry()
                    });
                    try
                    {
                        sleep(5000L);
                    }
                    catch(Exception e1)
                    {
                        e1.printStackTrace();
                    }
                } while(true);
                EntryList el = (EntryList)list.get(0);
                entry = (MasterMicroCodeEntry)el.get(el.indexOf(new MasterMicroCodeEntry()));
                showMicroFrame(espace, entry, el);
            }
            catch(Exception e1)
            {
                e1.printStackTrace();
            }
        }

        /**
         * Prefers the serialized tree in outputbin and uses the plain output string only when
         * outputbin is null. If deserializing outputbin fails, value stays null and output is not
         * tried, so the user gets the "not available" message.
         */
        public void showMicroFrame(ESpace espace1, MasterMicroCodeEntry entry, EntryList el)
        {
            try
            {
                System.gc();
            }
            catch(Exception e) { }
            DefaultMutableTreeNode value = null;
            String stValue = null;
            if(entry.outputbin != null)
                try
                {
                    // The bytes must be a Java-serialized DefaultMutableTreeNode; any other object
                    // type fails the cast and lands in the catch.
                    byte b[] = entry.outputbin;
                    ByteArrayInputStream bais = new ByteArrayInputStream(b);
                    ObjectInputStream ois = new ObjectInputStream(bais);
                    value = (DefaultMutableTreeNode)ois.readObject();
                    ois.close();
                    bais.close();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            else
            if(entry.output != null)
                stValue = entry.output;
            if(m != null)
            {
                if(m.isShowing())
                    m.dispose();
                m = null;
            }
            // Unlike FrameThread, the window is created and shown before its content is known; the
            // content is loaded afterwards through startMe.
            m = new MicroTree(espace1);
            JFrame f = JxUtils.frameForComponent(parent);
            Dimension screenSize = m.getToolkit().getScreenSize();
            int x = (screenSize.width - 800) / 2;
            int y = (screenSize.height - 500) / 2;
            m.setLocation(x, y);
            // Location is set before pack and size after, so the window ends up at 800 by 500 with
            // the same centring arithmetic as FrameThread.
            m.pack();
            m.setSize(800, 500);
            m.setResizable(true);
            m.setVisible(true);
            m.toFront();
            // The tree takes priority over the string; when both are null the empty window remains
            // open behind the message.
            if(value != null)
                m.startMe(value);
            else
            if(stValue != null)
                m.startMe(stValue);
            else
                JOptionPane.showMessageDialog(f, I18N.getString("err.available", new Object[] {
                    "MasterMicroCodeList"
                }));
            el.remove(entry);
        }

        public void disposeFrame()
        {
            if(m != null)
            {
                if(m.isShowing())
                    m.dispose();
                m = null;
            }
        }

        ESpace espace;
        JFrame parent;
        JxPanel panel;
        MicroTree m;
        private final ManualMicroCode owner;

        public MasterFrameThread(ManualMicroCode code, ESpace espace, JFrame parent, JxPanel panel)
        {
            owner = code;
            this.espace = espace;
            this.parent = parent;
            this.panel = panel;
            try
            {
                System.gc();
            }
            catch(Exception e) { }
        }
    }

    /**
     * Progress window with Skip and Cancel buttons that drives microcode collection for the
     * selected machines. It implements Runnable so the applet can run it off the event thread, and
     * both run() and routine() execute on that thread. The buttons talk to the loop only through
     * the two volatile flags.
     */
    static class TestProgress extends JFrame
        implements ActionListener, Runnable
    {

        /**
         * Builds the window without showing it; routine() first makes it visible after a machine's
         * MTMS dialog is confirmed, so machines without heartbeat are processed with no window on
         * screen.
         */
        public void run()
        {
            progress = new JProgressBar();
            progress.setStringPainted(true);
            progress.setString("Please Wait...");
            JProgressBar subprogress = new JProgressBar();
            // Stops any earlier ticker before creating a new one, so only one ticker runs per
            // window.
            if(t != null)
            {
                t.stop();
                t = null;
            }
            t = new ManualMicroCodeProgressTicker(this);
            t.start();
            cancel = new JButton("Cancel");
            skip = new JButton("Skip");
            cancel.addActionListener(this);
            skip.addActionListener(this);
            JPanel panel = new JPanel();
            panel.setLayout(new GridLayout(3, 1));
            panel.add(progress);
            panel.add(skip);
            panel.add(cancel);
            panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            setContentPane(panel);
            setBounds(JxUtils.getCenteredBounds(new Dimension(700, 200)));
            // Runs the whole collection synchronously on this thread; run() returns only when
            // routine() finishes or exits early.
            routine();
        }

        /**
         * For each selected machine: check heartbeat, ask which MTMS to use, and for each one
         * request collection and poll for the result. Each attempt is counted as no heartbeat,
         * skipped, failed or success, and the counts drive the summary shown at the end. Closing
         * the MTMS dialog without OK ends everything at once with no summary.
         */
        public void routine()
        {
            EntryList microcodeList = null;
            try
            {
                System.gc();
            }
            catch(Exception e) { }
            StringBuffer success = new StringBuffer();
            boolean checked = false;
            int noheart = 0;
            // Local counter that shadows the Skip button field inside this method.
            int skip = 0;
            int hard = 0;
            int yes = 0;
            Iterator iter = beans.iterator();
// Outer loop over machines; inner code uses continue label0 to move to the next machine and break
// label0 to stop all work on cancel.
label0:
            do
            {
                if(!iter.hasNext())
                    break;
                // Keeps a name for the failure line even if the exception happens before the
                // NodeInfo name is read.
                String current = "Unknown machine";
                try
                {
                    AbstractBean ab = (AbstractBean)iter.next();
                    NodeInfo ni = (NodeInfo)ab.followLink();
                    current = ni.name;
                    EID eid = ((EntryList)espace.lookup(new Entry[] {
                        ni
                    }).get(0)).getID();
                    // A machine with no heartbeat is logged and counted, and no MTMS dialog is
                    // shown for it.
                    if(!ESpaceUtils.checkHearthBeat(espace, eid))
                    {
                        success.append(ni.name + " : No heartbeat\n");
                        noheart++;
                        continue;
                    }
                    // Hides the progress window while the modal MTMS dialog is open and shows it
                    // again once a selection is made.
                    setVisible(false);
                    JDialogMTMS jd = new JDialogMTMS(parent, espace, eid, ni);
                    jd.setVisible(true);
                    if(!jd.ok)
                    {
                        owner.showBusyCursor(false);
                        if(t != null)
                        {
                            t.stop();
                            t = null;
                        }
                        dispose();
                        return;
                    }
                    List v = jd.getSelectedObjects();
                    setVisible(true);
                    int i = 0;
                    do
                    {
                        // After the last MTMS of a machine, a pending cancel stops the outer loop;
                        // otherwise processing moves to the next machine.
                        if(i >= v.size())
                        {
                            if(cancelloop)
                                break label0;
                            continue label0;
                        }
                        HSC_MTMS ms = (HSC_MTMS)v.get(i);
                        // An MTMS without an entry list reference is skipped silently and is not
                        // counted in any total.
                        if(ms.getEIDEL() == null)
                        {
                            i++;
                            continue;
                        }
                        if(cancelloop)
                            break label0;
                        checked = false;
                        String name = ((NodeInfoBean)ab).getName();
                        name = name + " (MTMS = " + ms.toString() + ")";
                        progress.setString("Getting Microcode for " + name);
                        // Resets the microcode state for this MTMS before requesting it again, so
                        // the poll below does not pick up an earlier result.
                        VPDMicrocodeUtils.setMicrocode(espace, ms.getEIDEL(), "", new Integer(-1));
                        List microcodeLists = espace.lookup(new Entry[] {
                            new HSCMicrocode(), new ParentContext(eid)
                        });
                        // Keeps one HSCMicrocode entry per machine context: one is added if none
                        // exists, otherwise the existing one is pointed at this MTMS and written
                        // back.
                        if(microcodeLists.size() <= 0)
                            espace.add(new Entry[] {
                                new HSCMicrocode(ms), new ParentContext(eid)
                            });
                        else
                        {
                            microcodeList = (EntryList)microcodeLists.get(0);
                            int index = microcodeList.indexOf(new HSCMicrocode());
                            HSCMicrocode microcode = (HSCMicrocode)microcodeList.get(index);
                            microcode.hsc_mtms = ms;
                            microcodeList.set(index, microcode);
                        }
                        // Poll for the microcode output until skipped, cancelled, done or timed out
                        for(long t = System.currentTimeMillis(); !checked;)
                        {
                            // Skip is consumed once and reset here, so it affects only the MTMS
                            // being polled; the poll-start variable t in this loop shadows the
                            // ticker field.
                            if(skiploop)
                            {
                                skiploop = false;
                                checked = true;
                                progress.setString("Skipping Microcode for " + name);
                                success.append((name + " : Skipped\n"));
                                skip++;
                            } else
                            if(cancelloop)
                            {
                                // Cancel only ends this poll; the cancelloop check at the top of
                                // the next MTMS iteration then leaves the outer loop.
                                skiploop = false;
                                checked = true;
                            } else
                            {
                                Thread.currentThread();
                                // Each pass waits 2 seconds, reads the VPD entry, then waits
                                // another 3 seconds before the timeout check, so a result is
                                // checked about every 5 seconds plus lookup time.
                                Thread.sleep(2000L);
                                microcodeList = VPDMicrocodeUtils.getVPDMicrocode(espace, ms.getEIDEL());
                                if(microcodeList != null)
                                {
                                    VPDMicrocode microcode = (VPDMicrocode)microcodeList.get(microcodeList.indexOf(new VPDMicrocode()));
                                    String output = null;
                                    if(microcode != null && microcode.microCodeOutput != null)
                                        output = VPD.byteArrayToString(microcode.microCodeOutput);
                                    // Output that is null or empty means the result is not ready
                                    // yet, and polling continues.
                                    if(output != null && output.length() > 0)
                                    {
                                        // Output alone is not enough: the exit code must also be
                                        // present and zero, or the attempt counts as failed.
                                        if(!isInvscoutCmdSuccess(microcode, output))
                                        {
                                            JOptionPane.showMessageDialog(this, owner.getErrorMessage(microcode, name), "Error", JOptionPane.ERROR_MESSAGE);
                                            success.append((name + " : Failed\n"));
                                            checked = true;
                                            hard++;
                                            break;
                                        }
                                        checked = true;
                                        yes++;
                                        progress.setString(new StringBuffer("Got MicroCode Output for ").append(name).toString());
                                        success.append(name + " : Success\n");
                                        break;
                                    }
                                }
                                Thread.currentThread();
                                Thread.sleep(3000L);
                                // Times out once more than 120000 ms (2 minutes) have passed since
                                // polling began for this MTMS, which is about 24 poll cycles.
                                if(System.currentTimeMillis() - t <= 120000L)
                                    continue;
                                JOptionPane.showMessageDialog(this, "The Operation timed out when attempting to collect inventory on " + name, "Error", JOptionPane.ERROR_MESSAGE);
                                checked = true;
                                success.append((name + " : Timed out\n"));
                                hard++;
                            }
                        }
                        i++;
                    } while(true);
                }
                catch(Exception e)
                {
                    // Any exception fails the current machine as a whole, and the loop continues
                    // with the next machine.
                    e.printStackTrace();
                    success.append(current + " : Failed\n");
                    hard++;
                    // Stopping the ticker here means it stays stopped for the remaining machines.
                    if(t != null)
                    {
                        t.stop();
                        t = null;
                    }
                }
            } while(true);
            if(t != null)
            {
                t.stop();
                t = null;
            }
            // Closes the window once all machines are done; a Cancel may already have disposed it.
            if(isShowing())
                dispose();
            // A cancelled run shows no summary.
            if(!cancelloop)
            {
                String values = "";
                // More than 15 attempts in total are summarised as counts only; for example 3
                // successes plus 1 no heartbeat gives 4, so the four per-machine lines are shown
                // instead.
                if(noheart + skip + hard + yes > 15)
                    values = getSummaryDetails(noheart, skip, hard, yes);
                else
                if(success.length() != 0)
                    values = success.toString();
                if(values.length() != 0)
                    JOptionPane.showMessageDialog(this, values, "Summary", JOptionPane.INFORMATION_MESSAGE);
            }
        }

        /**
         * Runs on the event thread; the volatile flags carry the request to the polling thread,
         * which sees it at its next check.
         */
        public void actionPerformed(ActionEvent event)
        {
            if(event.getActionCommand().equals("Skip"))
            {
                if(t != null)
                {
                    t.stop();
                    t = null;
                }
                skiploop = true;
            } else
            if(event.getActionCommand().equals("Cancel"))
            {
                if(t != null)
                {
                    t.stop();
                    t = null;
                }
                // Cancel closes the window at once, but the polling thread only stops at its next
                // flag check.
                cancelloop = true;
                if(isShowing())
                    dispose();
            }
        }

        /**
         * Adds a newline-prefixed line only for each non-zero count; for example (0, 2, 1, 17)
         * gives "\nSkipped: 2\nFailed: 1\nSuccess: 17".
         */
        private String getSummaryDetails(int noheart, int skip, int hard, int yes)
        {
            StringBuffer buffer = new StringBuffer();
            if(noheart > 0)
                buffer.append("\nNo heartbeat: " + noheart);
            if(skip > 0)
                buffer.append("\nSkipped: " + skip);
            if(hard > 0)
                buffer.append("\nFailed: " + hard);
            if(yes > 0)
                buffer.append("\nSuccess: " + yes);
            return buffer.toString();
        }

        JProgressBar progress;
        private JButton cancel;
        private JButton skip;
        private ESpace espace;
        private List beans;
        /**
         * Set by the Skip button and cleared by the polling loop once it has acted on it.
         */
        private volatile boolean skiploop;
        /**
         * Set once by Cancel and never cleared, so one window instance cannot resume after a
         * cancel.
         */
        private volatile boolean cancelloop;
        private JFrame parent;
        JxPanel panel;
        /**
         * Ticker thread; it is stopped and set to null on Skip, Cancel, an exception, an aborted
         * dialog and at the end of routine.
         */
        Thread t;
        /**
         * Applet whose busy cursor and error message the progress loop uses.
         */
        private final ManualMicroCode owner;

        /**
         * The beans list must contain AbstractBean links to NodeInfo; routine casts each item to
         * AbstractBean, its link to NodeInfo and the bean itself to NodeInfoBean.
         */
        public TestProgress(ManualMicroCode code, ESpace espace, List beans, JFrame parent, JxPanel panel)
        {
            super("Progress Monitor");
            owner = code;
            t = null;
            this.espace = espace;
            this.beans = beans;
            skiploop = false;
            cancelloop = false;
            this.parent = parent;
            this.panel = panel;
            try
            {
                System.gc();
            }
            catch(Exception e) { }
        }
    }


    public ManualMicroCode()
    {
        context_ = null;
        // The bean gets this applet as all five of its collaborators, so bean events arrive in
        // this class's actionPerformed.
        bean_ = new ManualMicroCodeBean(this, this, this, this, this);
        framet = null;
        masterframet = null;
    }

    /**
     * Stores the context whose space every action and refresh uses; until it is set, context_ is
     * null.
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
     * Refresh errors go to handleException instead of propagating.
     */
    public void update()
    {
        try
        {
            updateMachinesList();
        }
        catch(Exception e)
        {
            handleException(e);
        }
    }

    /**
     * Central dispatcher for the bean's buttons. Each branch except pushcode first requires
     * applyValue() to return true; a command that matches no branch, or whose applyValue() returns
     * false, only clears old entries and refreshes the machine list.
     */
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            System.gc();
        }
        catch(Exception e) { }
        String action = event.getActionCommand();
        try
        {
            // Removes every ManualMicroCodeEntry left in the space before any branch runs, so a
            // FrameThread started below waits for an entry published by this action and not a
            // stale one.
            List list = context_.getESpace().lookup(new Entry[] {
                new ManualMicroCodeEntry()
            });
            for(int i = 0; i < list.size(); i++)
            {
                EntryList el1 = (EntryList)list.get(i);
                ManualMicroCodeEntry mme = (ManualMicroCodeEntry)el1.get(el1.indexOf(new ManualMicroCodeEntry()));
                context_.getESpace().remove(el1.getID());
            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // Collection runs on a new thread with TestProgress; the busy cursor is switched off right
        // after starting it, because the long work runs in the background.
        if(action.equals("generate") && applyValue())
        {
            JFrame parent = JxUtils.frameForComponent(our_impl_);
            ESpace espace = context_.getESpace();
            List beans = bean_.getMachines().getSelectedItems();
            if(beans.size() == 0)
            {
                JOptionPane.showMessageDialog(parent, I18N.getString("microcode.select"));
                return;
            }
            showBusyCursor(true);
            TestProgress progressFrame = new TestProgress(this, espace, beans, parent, our_impl_);
            new Thread(progressFrame).start();
            showBusyCursor(false);
        } else
        if(action.equals("getMasterMicroCodeList") && applyValue())
        {
            JFrame parent = JxUtils.frameForComponent(our_impl_);
            showBusyCursor(true);
            try
            {
                EID eid = null;
                List list = null;
                EntryList entryList = null;
                // The EID of the first Network("Changed") entry serves as the anchor for the
                // request; if no such entry exists, get(0) throws and the error is reported.
                list = context_.getESpace().lookup(new Entry[] {
                    new Network("Changed")
                });
                entryList = (EntryList)list.get(0);
                eid = entryList.getID();
                list = context_.getESpace().lookup(new Entry[] {
                    new EIDEntry("MasterMicroCode", null)
                });
                // Adds the MasterMicroCode request only once; an existing request with any target
                // suppresses a new one.
                if(list.size() <= 0)
                    context_.getESpace().add(new Entry[] {
                        new EIDEntry("MasterMicroCode", eid)
                    });
            }
            catch(Exception e)
            {
                showBusyCursor(false);
                handleException(e);
                return;
            }
            try
            {
                // Replaces the previous master thread and closes its window, so only one waiter
                // polls for the master list.
                if(masterframet != null)
                {
                    masterframet.stop();
                    masterframet.disposeFrame();
                    masterframet = null;
                }
                masterframet = new MasterFrameThread(this, context_.getESpace(), parent, our_impl_);
                masterframet.start();
            }
            catch(Exception e)
            {
                showBusyCursor(false);
                handleException(e);
                return;
            }
            showBusyCursor(false);
            // The waiting thread is already running when the user is asked whether to send the
            // service signal; answering No leaves it polling for an entry produced some other way.
            int reply = JOptionPane.showConfirmDialog(parent, I18N.getString("connect.ibm"), "Master MicroCode List", JOptionPane.YES_NO_OPTION);
            if(reply == JOptionPane.YES_OPTION)
                try
                {
                    context_.getESpace().add(new Entry[] {
                        new ECFServiceSignal(ECFService.CALLCTRL, ECFServiceCmd.TEST, null)
                    }, ECFServiceSignal.TIMEOUT);
                    JOptionPane.showMessageDialog(parent, I18N.getString("microcode.wait"));
                }
                catch(Exception e)
                {
                    handleException(e);
                }
        } else
        if(action.equals("useLastListRetrieved") && applyValue())
        {
            JFrame parent = JxUtils.frameForComponent(our_impl_);
            ESpace espace = context_.getESpace();
            List beans = bean_.getMachines().getSelectedItems();
            if(beans.size() == 0)
            {
                JOptionPane.showMessageDialog(parent, I18N.getString("microcode.select"));
                return;
            }
            showBusyCursor(true);
            if(0 == 1)
            {
                showBusyCursor(false);
                JOptionPane.showMessageDialog(parent, I18N.getString("microcode.err.available"));
            } else
            {
                try
                {
                    int count = 0;
                    AbstractBean ab = null;
                    List v = null;
                    File files[] = null;
                    // The file-name array holds at most 1000 entries; more selected MTMS across
                    // all machines would overflow it and end in the outer catch.
                    int max = 1000;
                    files = new File[max + 1];
                    String filenames[] = new String[max];
                    StringBuffer errors = new StringBuffer();
                    int failed = 0;
                    Iterator iter = beans.iterator();
                    do
                    {
                        if(!iter.hasNext())
                            break;
                        try
                        {
                            ab = (AbstractBean)iter.next();
                            NodeInfo ni = (NodeInfo)ab.followLink();
                            EID eid = ((EntryList)context_.getESpace().lookup(new Entry[] {
                                ni
                            }).get(0)).getID();
                            // Closing this dialog without OK stops the whole action, and the
                            // finally block clears the busy cursor.
                            JDialogMTMS jd = new JDialogMTMS(parent, espace, eid, ni);
                            jd.setVisible(true);
                            if(!jd.ok)
                            {
                                showBusyCursor(false);
                                return;
                            }
                            v = jd.getSelectedObjects();
                            int i = 0;
                            do
                            {
                                if(i >= v.size())
                                    break;
                                HSC_MTMS ms = (HSC_MTMS)v.get(i);
                                String machine = ms.getNiName();
                                // The path is "/var/svcagent/machines/" + machine +
                                // "/microcode/filelist" + the MTMS file-name suffix; for machine
                                // "m1" it starts "/var/svcagent/machines/m1/microcode/filelist".
                                String filepath = "/var/svcagent/machines/" + machine + "/" + "microcode/filelist" + ms.toStringForFileName();
                                try
                                {
                                    // Only paths whose fetch did not throw are kept for the
                                    // viewer; failed ones are listed by MTMS for the error
                                    // message.
                                    espace.execute(new GetFileDataAgent(machine, filepath));
                                    filenames[count] = filepath;
                                    count++;
                                }
                                catch(Exception e)
                                {
                                    errors.append("\n(" + ms.toStringForTableCell() + ")");
                                    failed++;
                                }
                                i++;
                            } while(true);
                        }
                        catch(Exception e)
                        {
                            // An error on one machine is printed and skipped, and the remaining
                            // machines are still processed.
                            e.printStackTrace();
                        }
                    } while(true);
                    if(failed > 0)
                    {
                        showBusyCursor(false);
                        JOptionPane.showMessageDialog(parent, I18N.getString("microcode.err.available1", new Object[] {
                            errors.toString()
                        }));
                        showBusyCursor(true);
                    }
                    // When no file was fetched, no viewer thread is started.
                    if(count <= 0)
                    {
                        showBusyCursor(false);
                        return;
                    }
                    List list;
                    EntryList el1;
                    int index;
                    ManualMicroCodeEntry mme;
                    list = context_.getESpace().lookup(new Entry[] {
                        new ManualMicroCodeEntry()
                    });
                    // Updates the existing entry's ff group or adds a new entry; only ff fields
                    // are written here, and FrameThread reads the f group instead whenever fgo is
                    // set.
                    if(list.size() > 0)
                    {
                        el1 = (EntryList)list.get(0);
                        index = el1.indexOf(new ManualMicroCodeEntry());
                        mme = (ManualMicroCodeEntry)el1.get(index);
                        mme.ffilecount = new Integer(count);
                        mme.fffilename = filenames;
                        mme.ffgo = new Boolean(true);
                        el1.set(index, mme);
                    } else
                    {
                        EID eid = context_.getESpace().add(new Entry[] {
                            new ManualMicroCodeEntry(null, null, null, new Integer(count), filenames, Boolean.TRUE)
                        });
                        el1 = context_.getESpace().lookup(eid);
                        index = el1.indexOf(new ManualMicroCodeEntry());
                        el1.set(index, (ManualMicroCodeEntry)el1.get(index));
                    }
                    try
                    {
                        if(framet != null)
                        {
                            framet.stop();
                            framet.disposeFrame();
                            framet = null;
                        }
                        // The new FrameThread picks up the entry just published and opens the
                        // file-list viewer.
                        framet = new FrameThread(this, espace, parent, our_impl_);
                        framet.start();
                    }
                    catch(Exception e)
                    {
                        showBusyCursor(false);
                        handleException(e);
                        return;
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    showBusyCursor(false);
                }
            }
        } else
        if(action.equals("getMicroCodeList") && applyValue())
        {
            // Collects the MTMS whose stored microcode output looks usable; only these are linked
            // for the viewer below.
            List realmtms = new ArrayList();
            int yes = 1;
            JFrame parent = JxUtils.frameForComponent(our_impl_);
            ESpace espace = context_.getESpace();
            List beans = bean_.getMachines().getSelectedItems();
            if(beans.size() == 0)
            {
                JOptionPane.showMessageDialog(parent, I18N.getString("microcode.select"));
                return;
            }
            showBusyCursor(true);
            int bad = 0;
            String errors = null;
            Iterator iter = beans.iterator();
// Each pass takes one machine; once the iterator is exhausted the else branch runs exactly once
// and always leaves the loop.
label0:
            do
            {
                if(iter.hasNext())
                {
                    try
                    {
                        AbstractBean ab = (AbstractBean)iter.next();
                        EID eid = ((EntryList)context_.getESpace().lookup(new Entry[] {
                            ab.followLink()
                        }).get(0)).getID();
                        JDialogMTMS jd = new JDialogMTMS(parent, espace, eid, (NodeInfo)ab.followLink());
                        jd.setVisible(true);
                        if(!jd.ok)
                        {
                            showBusyCursor(false);
                            return;
                        }
                        List v = jd.getSelectedObjects();
                        int k = 0;
                        do
                        {
                            if(k >= v.size())
                                continue label0;
                            HSC_MTMS ms = (HSC_MTMS)v.get(k);
                            // A missing entry list, blank output, output of 2 or fewer characters,
                            // or output containing "Failed" all count as bad; for example "ok" is
                            // rejected for being only 2 characters long.
                            EntryList microcodeList = context_.getESpace().lookup(ms.getEIDEL());
                            if(microcodeList == null)
                            {
                                bad = 1;
                                // Error lines are joined with newlines, for example "MTMS = a" and
                                // then "MTMS = a\nMTMS = b".
                                errors = (errors == null ? "" : errors + "\n") + new StringBuffer("MTMS = ").append(ms.toString()).toString();
                            } else
                            {
                                VPDMicrocode microcode = (VPDMicrocode)microcodeList.get(microcodeList.indexOf(new VPDMicrocode()));
                                String output = null;
                                if(microcode != null && microcode.microCodeOutput != null)
                                    output = VPD.byteArrayToString(microcode.microCodeOutput);
                                if(output == null || output.trim().equals("") || output.length() <= 2)
                                {
                                    bad = 1;
                                    errors = (errors == null ? "" : errors + "\n") + new StringBuffer("MTMS = ").append(ms.toString()).toString();
                                } else
                                if(output.indexOf("Failed") >= 0)
                                {
                                    bad = 1;
                                    errors = (errors == null ? "" : errors + "\n") + new StringBuffer("MTMS = ").append(ms.toString()).toString();
                                } else
                                {
                                    realmtms.add(ms);
                                }
                            }
                            k++;
                        } while(true);
                    }
                    catch(Exception e)
                    {
                        showBusyCursor(false);
                        handleException(e);
                        return;
                    }
                } else
                {
                    if(yes != 0 && bad != 0)
                    {
                        showBusyCursor(false);
                        JOptionPane.showMessageDialog(parent, I18N.getString("microcode.err.available1", new Object[] {
                            errors
                        }));
                        showBusyCursor(true);
                    }
                    // Links are only added and the viewer only started when at least one MTMS
                    // passed the checks.
                    if(yes != 0 && realmtms.size() > 0)
                    {
                        Iterator mtmsIter = null;
                        EID eid = null;
                        try
                        {
                            eid = ((EntryList)context_.getESpace().lookup(new Entry[] {
                                new Network("Changed")
                            }).get(0)).getID();
                        }
                        catch(Exception e)
                        {
                            showBusyCursor(false);
                            handleException(e);
                            return;
                        }
                        mtmsIter = realmtms.iterator();
                        do
                        {
                            if(!mtmsIter.hasNext())
                                break;
                            try
                            {
                                HSC_MTMS mtms = (HSC_MTMS)mtmsIter.next();
                                List list = context_.getESpace().lookup(new Entry[] {
                                    new EIDEntry("HSCMicrocode", null), new ParentContext(eid)
                                });
                                // Skips an MTMS that already has an HSCMicrocode link under the
                                // same Network EID, so repeated requests do not add duplicate
                                // links.
                                boolean alreadyLinked = false;
                                EntryList queued;
                                for(Iterator queuedIter = list.iterator(); queuedIter.hasNext(); queued = null)
                                {
                                    queued = (EntryList)queuedIter.next();
                                    EIDEntry entry = (EIDEntry)queued.get(queued.indexOf(new EIDEntry("HSCMicrocode", null)));
                                    if(!entry.getNEID().equals(mtms.getEIDEL()))
                                        continue;
                                    alreadyLinked = true;
                                    break;
                                }

                                if(!alreadyLinked)
                                    context_.getESpace().add(new Entry[] {
                                        new ParentContext(eid), new EIDEntry("HSCMicrocode", mtms.getEIDEL())
                                    });
                            }
                            catch(Exception e)
                            {
                                showBusyCursor(false);
                                handleException(e);
                                return;
                            }
                        } while(true);
                        try
                        {
                            if(framet != null)
                            {
                                framet.stop();
                                framet.disposeFrame();
                                framet = null;
                            }
                            // Started after all links are in place; it waits for the
                            // ManualMicroCodeEntry that this action leads to.
                            framet = new FrameThread(this, espace, parent, our_impl_);
                            framet.start();
                        }
                        catch(Exception e)
                        {
                            showBusyCursor(false);
                            handleException(e);
                            return;
                        }
                        showBusyCursor(false);
                        if(realmtms.size() > 0)
                        {
                            int reply = JOptionPane.showConfirmDialog(parent, I18N.getString("connect.ibm"), "MicroCode Details", JOptionPane.YES_NO_OPTION);
                            if(reply == JOptionPane.YES_OPTION)
                                try
                                {
                                    context_.getESpace().add(new Entry[] {
                                        new ECFServiceSignal(ECFService.CALLCTRL, ECFServiceCmd.TEST, null)
                                    }, ECFServiceSignal.TIMEOUT);
                                    // Errors from sending the signal are ignored here, unlike the
                                    // master-list branch, which reports them.
                                    JOptionPane.showMessageDialog(parent, I18N.getString("calllog.check"));
                                }
                                catch(Exception e) { }
                        }
                        // Leaves the machine loop after the viewer path; the break below covers
                        // the case where no MTMS passed.
                        break;
                    }
                    showBusyCursor(false);
                    break;
                }
            } while(true);
        } else
        if(action.equals("pushcode"))
        {
            // Unlike the other branches, pushcode does not require applyValue().
            List beans = bean_.getMachines().getSelectedItems();
            if(beans.size() == 0)
            {
                // With no machine selected, a single placeholder NodeInfo with empty fields and
                // FTP installation type is used, so the distribution dialog still runs once.
                beans = new ArrayList();
                NodeInfoBean nib = new NodeInfoBean();
                NodeInfo ni = new NodeInfo("", "", "", "", "", "", "", "", "", "", InstallationTypeEnum.FTP);
                nib.makeLink(ni);
                beans.add(nib);
            }
            Iterator iter = beans.iterator();
            while(iter.hasNext())
            {
                try
                {
                    AbstractBean ab = (AbstractBean)iter.next();
                    NodeInfo ni = (NodeInfo)ab.followLink();
                    JFrame parent = JxUtils.frameForComponent(our_impl_);
                    // The flag is true only for the last machine in the iteration; a
                    // MicroDistribute that reports done stops the remaining machines.
                    MicroDistribute obj = new MicroDistribute(ni, context_.getESpace(), parent, new Boolean(!iter.hasNext()));
                    obj.buildit();
                    if(obj.getDone())
                        break;
                }
                catch(Exception e)
                {
                    // A failure on one machine is printed and the next machine is still offered.
                    e.printStackTrace();
                }
            }
        }
        // Refreshes the machine list after the action, including the pushcode and
        // unmatched-command paths; branches that returned early skip this.
        try
        {
            updateMachinesList();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the bean or its machine list is missing; otherwise it replaces the list
     * with the machines read from the space.
     */
    private void updateMachinesList()
        throws Exception
    {
        if(bean_ == null || bean_.getMachines() == null)
            return;
        List machines = ODSUtil.getMachineList(context_.getESpace());
        bean_.getMachines().setValues(machines, false);
    }

    /**
     * Success needs a microcode record with an exit code of exactly 0 and output that is not blank
     * and is at least 2 characters long; for example exit 0 with "OK" passes, while exit 1, or
     * exit 0 with "x", fails.
     */
    private static boolean isInvscoutCmdSuccess(VPDMicrocode microcode, String microCode)
    {
        if(microcode == null)
            return false;
        if(microcode.invscoutExitCode == null)
            return false;
        if(microcode.invscoutExitCode.intValue() != 0)
            return false;
        if(microCode == null || microCode.trim().equals("") || microCode.length() < 2)
            return false;
        return true;
    }

    /**
     * For name "srv" and exit code 3 this gives "srv: MicroCode invscout command has failed.Exit
     * code 3" followed by the hint line; there is no space before "Exit".
     */
    private String getErrorMessage(VPDMicrocode microcode, String name)
    {
        return name + ": MicroCode invscout command has failed." + getExitCode(microcode) + "\nCheck /var/adm/invscout/invs.err for more details.";
    }

    /**
     * Returns an empty string when there is no record or no exit code, so the message then ends at
     * "failed.".
     */
    private String getExitCode(VPDMicrocode microcode)
    {
        if(microcode == null)
            return "";
        if(microcode.invscoutExitCode == null)
            return "";
        return "Exit code " + String.valueOf(microcode.invscoutExitCode.intValue());
    }

    protected ZappletContext context_;
    protected ManualMicroCodeBean bean_;
    private static final List EMPTY = new ArrayList();
    /**
     * At most one file-list thread is active; each new request stops and disposes the previous one
     * before starting another.
     */
    private FrameThread framet;
    /**
     * At most one master-list thread is active, replaced the same way as framet.
     */
    private MasterFrameThread masterframet;
}
