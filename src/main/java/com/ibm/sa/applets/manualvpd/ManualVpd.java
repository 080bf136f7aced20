/*
 * Lets an operator pick machines from a list and then either collect VPD from each one, queue
 * their stored VPD records for upload, or save one machine's stored VPD to a local text or zip
 * file. The bean is built with this applet as all three button listeners, so actionPerformed
 * branches on the action command string. init must run first, because every button and update()
 * reads the ESpace from context_. taskCollectVPD holds the one running collection task, and the
 * task clears it itself in taskEnd.
 */
package com.ibm.sa.applets.manualvpd;

import com.ibm.ecf.agent.GetBinFileDataAgent;
import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.applet.ZappletContext;
import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.AgentException;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.jx.JxUtils;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ods.ODSUtil;
import com.ibm.ecf.ui.ESpaceUtils;
import com.ibm.sa.entry.ManualCall;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.i18n.I18N;
import com.ibm.sa.psa.VPD;
import com.ibm.sa.util.TaskInThread;
import com.ibm.sa.vpd_microcode.FSVPD;
import com.ibm.sa.vpd_microcode.VPDMicrocode;
import com.ibm.sa.vpd_microcode.VPDMicrocodeUtils;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileFilter;

/**
 * Applet for manual VPD collection.
 * 
 */
public class ManualVpd extends Zapplet implements ActionListener {
  /**
   * Prefix for the temporary file used while zipping. It is joined directly to a file name, so it
   * must end in a separator or be empty. It is static and mutable, so once mkdirs throws it stays
   * "" for every later save in the run.
   */
  public static String TMP_DIR = "/tmp/";

  protected ManualVpdBean bean_;

  protected ZappletContext context_;

  // background task to collect vpd from selected machine
  private TaskCollectVPD taskCollectVPD = null;

  public ManualVpd() {
    super();
    // Passing this three times routes all three buttons to actionPerformed.
    bean_ = new ManualVpdBean(this, this, this);
  }

  /**
   * Only stores the context; nothing else here touches the ESpace.
   */
  public void init(ZappletContext context) {
    try {
      context_ = context;
    } catch (Exception e) {
      handleException(e);
    }
  }

  public Object getBean() {
    return bean_;
  }

  /**
   * Failures go to handleException instead of reaching the caller.
   */
  public void update() {
    try {
      updateMachinesList();
    } catch (Exception e) {
      handleException(e);
    }
  }

  // general purpose listener for the bean's buttons
  public void actionPerformed(ActionEvent event) {
    String cmd = event.getActionCommand();
    try {
      JFrame frame = JxUtils.frameForComponent(our_impl_);
      // The empty-selection check covers all three commands.
      List selected = bean_.getMachines().getSelectedItems();
      if (selected.size() == 0) {
        JOptionPane.showMessageDialog(frame, I18N.getString("msg.select"));
        return;
      }

      // collect vpd
      if (cmd.equals("collectVpd")) {
        // A second click re-shows the running task instead of starting another one that would send
        // duplicate requests.
        if (taskCollectVPD != null) { // task already running
          taskCollectVPD.setVisible(true);
          return;
        }
        // The busy cursor is turned off by the task when a response arrives, on an error, or in
        // taskEnd.
        showBusyCursor(true);
        taskCollectVPD = new TaskCollectVPD(this, "Collecting VPD",
            context_.getESpace(), selected, frame);
        taskCollectVPD.runTask();
      }

      // send collected vpd to IBM
      else if (cmd.equals("sendVpd")) {

        // A failure for one machine is only printed, and the loop moves on to the next machine.
        for (Iterator sequenceIter = selected.iterator(); sequenceIter.hasNext();) {
          try {
            AbstractBean next = (AbstractBean) sequenceIter.next();
            Entry e = next.followLink();
            ESpace espace = context_.getESpace();
            EntryList eidList = null;
            // The linked entry acts as a lookup template; the first match's EID identifies the
            // machine in the ESpace, and the same pattern recurs in the save branch and the task.
            eidList = (EntryList) espace.lookup(new Entry[] { e }).get(0);
            EID eid = eidList.getID();
            VPDMicrocodeUtils.addAllVpdMicrocode2Changed(context_.getESpace(),
                eid, "Vpd");
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        // One connection is opened for all selected machines, after all of them have been
        // processed by the loop above.
        ESpaceUtils.connect2IBM(frame, this, "VPD", context_.getESpace());
        // refresh the machine list
        updateMachinesList();

      }

      // save all vpd to local file
      else if (cmd.equals("saveToLocal")) {
        // only one machine can be written to the chosen file
        if (selected.size() > 1) {
          // Since this rejects more than one machine, the write loop below runs exactly once.
          JOptionPane.showMessageDialog(frame, I18N.getString("vpd.one"));
          return;
        }

        JFileChooser fileChooser = new JFileChooser();
        // Remove "All Files" from File Filter List at the bottom of
        // File Chooser
        FileFilter[] fileFilters = fileChooser.getChoosableFileFilters();
        // Assumes the first filter is the accept-all one; the outcome is only logged, so it may
        // stay in the list.
        boolean isRemoved = fileChooser.removeChoosableFileFilter(fileFilters[0]);
        if (isRemoved) {
          System.out.println("Removed File Filter with all... ");
        } else {
          System.out.println("Could not remove the File Filter ..... ");
        }

        // Add file filter for zip Files.
        fileChooser.addChoosableFileFilter(new ExtFileFilter("*.zip", "zip Files"));
        // Add file filter for text Files.
        fileChooser.addChoosableFileFilter(new ExtFileFilter("*.txt", "text Files"));
        // Cancelling the dialog skips all writing.
        int returnVal = fileChooser.showSaveDialog(impl());
        if (returnVal == JFileChooser.APPROVE_OPTION) {
          // now write for each machine
          for (Iterator sequenceIter = selected.iterator(); sequenceIter.hasNext();) {
            // cycle over machines selected

            try {
              AbstractBean next = (AbstractBean) sequenceIter.next();
              NodeInfo e = (NodeInfo) next.followLink();
              ESpace espace = context_.getESpace();
              EntryList eidList = (EntryList) espace.lookup(new Entry[] { e })
                  .get(0);
              EID eid = eidList.getID();

              // Collects one <VPD> block per VPDMicrocode record, with attributes taken from the
              // record, followed by one <FSVPD> block per FSVPD record, with attributes taken from
              // the machine's NodeInfo.
              StringBuffer responseText = new StringBuffer();

              List vpdList = VPDMicrocodeUtils.getAllVPDMicrocode(
                  context_.getESpace(), eid);

              for (int i = 0; i < vpdList.size(); i++) {
                EntryList tmpVPDEntryList = (EntryList) vpdList.get(i);
                // indexOf with an empty VPDMicrocode finds the entry of that type inside the
                // record's entry list.
                VPDMicrocode tmpVPDMicrocode = (VPDMicrocode) tmpVPDEntryList.get(tmpVPDEntryList.indexOf(new VPDMicrocode()));

                responseText.append("<VPD type=\"" + tmpVPDMicrocode.machType + "\" serial=\"" + tmpVPDMicrocode.machSerial + "\" model=\"" + tmpVPDMicrocode.machModel + "\" hostname=\"" + tmpVPDMicrocode.machName + "\">\n");
                // The text falls back in steps: it is "null" when there is no file name, and a
                // warning when there is one. Either is replaced by the file contents if the agent
                // returns data, or by the exception text if the agent fails. For example, file
                // "out1" with a null agent result leaves "Warning! out1 not found on the gateway".
                String text = "null";

                if (tmpVPDMicrocode.vpdOutputFilename != null) {
                  text = "Warning! "
                      + tmpVPDMicrocode.vpdOutputFilename
                      + " not found on the gateway\n";
                }

                // Reads the named output file from the machine through the ESpace.
                GetBinFileDataAgent at = new GetBinFileDataAgent(tmpVPDMicrocode.machName, tmpVPDMicrocode.vpdOutputFilename);
                try {
                  Object a = context_.getESpace().execute(at);
                  if (a != null)
                    text = VPD.byteArrayToString((byte[]) a);
                } catch (AgentException ex) {
                  text = ex.toString();
                }
                responseText.append(text);
                responseText.append("</VPD>\n");
              }
              //Fetch the records for the FSVPD type
              List fsvpdList = VPDMicrocodeUtils.getAllVPDByType(context_.getESpace(),
                  eid, new FSVPD());

              for (int i = 0; i < fsvpdList.size(); i++) {
                EntryList tmpVPDEntryList = (EntryList) fsvpdList.get(i);
                FSVPD tmpFSVPD = (FSVPD) tmpVPDEntryList.get(tmpVPDEntryList.indexOf(new FSVPD()));

                // Unlike the VPD blocks, these attributes come from the NodeInfo, not from the
                // record.
                responseText.append("<FSVPD type=\"" + e.type + "\" serial=\"" + e.serialNo + "\" model=\"" + e.model + "\" hostname=\"" + e.name + "\">\n");
                String text = "null";

                if (tmpFSVPD.vpdOutputFilename != null) {
                  text = "Warning! "
                      + tmpFSVPD.vpdOutputFilename
                      + " not found on the gateway\n";
                }

                GetBinFileDataAgent at = new GetBinFileDataAgent(e.name, tmpFSVPD.vpdOutputFilename);
                try {
                  Object a = context_.getESpace().execute(at);
                  if (a != null)
                    text = VPD.byteArrayToString((byte[]) a);
                } catch (AgentException ex) {
                  text = ex.toString();
                }
                responseText.append(text);
                responseText.append("</FSVPD>\n");
              }

              String strTempFileContent = responseText.toString();

              //Get the selected file and file filter
              File selectedFilename = fileChooser.getSelectedFile();

              // A null name, or one starting with a space, aborts the whole save.
              if ((selectedFilename == null)
                  || (selectedFilename.toString().startsWith(" "))) {
                JOptionPane.showMessageDialog(frame, I18N.getString("vpd.err.filename"));
                return;
              }

              FileFilter selectedFilter = fileChooser.getFileFilter();
              // The output format follows the chosen filter's description; if it starts with
              // neither "text Files" nor "zip Files", no file is written.
              String sfilter = selectedFilter.getDescription();

              // Create file for text Files
              if (sfilter.startsWith("text Files")) {
                // This is the character count, not the encoded byte count; it is only shown in the
                // confirmation message.
                int nbytes = strTempFileContent.length();

                String message0 = I18N.getString("vpd.save", new Object[] {String.valueOf(nbytes) });
                int cnf = JOptionPane.showConfirmDialog(frame, message0,
                    "Service Agent Screen", JOptionPane.YES_NO_OPTION);
                if (cnf != JOptionPane.YES_OPTION) {
                  return;
                }

                // Create the file.
                FileWriter fWriter = new FileWriter(selectedFilename);
                // The writer created above overwrites the chosen file using the platform default
                // charset, and finally closes it even if the write fails.
                try {
                  // Write content to the file
                  fWriter.write(strTempFileContent);
                } finally {
                  // Close the file.
                  fWriter.close();
                }

              } else if (sfilter.startsWith("zip Files")) { // Create file for zip Files
                int nbytes = strTempFileContent.length();

                // set filename
                String fName = selectedFilename.getName();
                if ((fName == null) || (fName.trim().length() == 0)) {
                  fName = "vpddata.file";
                }

                // create the temp directory so the temp file can be written
                try {
                  (new File(TMP_DIR)).mkdirs();
                } catch (Exception exx) {
                  // If mkdirs throws, the temporary file is written to the working directory
                  // instead.
                  TMP_DIR = "";
                }

                //build filename from local dir&fName
                String finalFilename = TMP_DIR + selectedFilename.getName();

                String message0 = I18N.getString("vpd.save", new Object[] { String.valueOf(nbytes) });
                int cnf = JOptionPane.showConfirmDialog(frame, message0,
                    "Service Agent Screen", JOptionPane.YES_NO_OPTION);
                if (cnf != JOptionPane.YES_OPTION) {
                  return;
                }

                // Copy buffer for streaming the temporary file into the archive.
                byte[] buf = new byte[1024];

                //target
                String TargetFile = selectedFilename.toString() + ".zip";

                // ".zip" is always appended, so choosing "/home/u/data" writes "/home/u/data.zip",
                // and choosing "data.zip" writes "data.zip.zip".
                FileOutputStream fout = new FileOutputStream(new File(
                    TargetFile));
                ZipOutputStream zout = new ZipOutputStream(fout);
                // For the chosen path "/home/u/data" the temporary file is "/tmp/data"; its bare
                // name also becomes the single entry in the archive.
                File infile = new File(finalFilename);
                try {

                // Create temp file.
                FileWriter fWriter = new FileWriter(finalFilename);

                // Write content to the temp file
                fWriter.write(strTempFileContent);

                // Close temp file.
                fWriter.close();

                ZipEntry ze = new ZipEntry(infile.getName());
                FileInputStream fin = new FileInputStream(infile);
                BufferedInputStream bfin = new BufferedInputStream(fin);
                try {
                zout.putNextEntry(ze);

                int read = 0;

                // read returns -1 only at end of stream, so a read of 0 bytes just writes nothing.
                while ((read = bfin.read(buf)) >= 0) {
                  zout.write(buf, 0, read);
                }

                } finally {
                  bfin.close();
                }
                } finally {
                  // Closing zout finishes the archive and also closes fout.
                  zout.close();
                }

                //Remove the temporary file
                try {
                  // Reached only when zipping succeeded; on an error the temporary file is left
                  // behind.
                  infile.delete();
                } catch (Exception er) {
                }
              }

            } catch (Exception ex) {
              // The error is shown to the operator, and the loop goes on with any remaining
              // machines.
              System.out.println("Exception while writing VPD to local machine... " + ex);
              JOptionPane.showMessageDialog(
                  frame,
                  I18N.getString("vpd.err.write") + "\n" + ex);

            }
          }
        }
      }
    } catch (Exception e) {
      handleException(e);
    }
  }

  /**
   * Exits quietly if the bean or its collection is not set up yet; otherwise it replaces the list
   * with the machines currently in the ESpace.
   */
  private void updateMachinesList() throws Exception {

    if (bean_ == null || bean_.getMachines() == null) {
      return;
    }
    // update values for the machines in ESpace
    bean_.getMachines().setValues(ODSUtil.getMachineList(context_.getESpace()),
        false);

  }

 
  
  /**
   ** Inner class to do actual VPD collection.
   */
   
  static class TaskCollectVPD extends TaskInThread {
    /**
     * Collects per-machine outcome lines and response results, which taskEnd shows in a dialog.
     */
    private StringBuffer logs;
    /**
     * Back reference used to reset the cursor, report errors and clear the applet's task field.
     */
    private final ManualVpd manualVpd;
	
    public TaskCollectVPD(ManualVpd manualVpd, String title, ESpace es,
        List machineList, Frame frame) {

      super(title, es, machineList, frame);
      this.manualVpd = manualVpd;

      logs = new StringBuffer();

    }

	/**
	 *  call the main task
	 */
    public void taskBody() {

      // Machines are handled one after another; each gets its own request and wait loop.
      for (Iterator sequenceIter = beans.iterator(); sequenceIter.hasNext();) {

        taskInit();

        // timeout is 5 hours, as there may be long manual calls inside
        millisec_timeout = 18000000L;

        // Stays null until the request is added, so finally removes a request only when one
        // exists.
        EID eid = null;

        try {

          AbstractBean next = (AbstractBean) sequenceIter.next();

          // NodeInfo entry is initial link target  
          NodeInfo ni = (NodeInfo) next.followLink();

          EntryList eidList = (EntryList) espace.lookup(new Entry[] { ni })
              .get(0);
          EID machineId = eidList.getID();
          List lookupList = null;

          progress.setString("Collecting VPD for " + ni.name);

          // A machine without a heartbeat gets no request; it is logged and skipped.
          if (!ESpaceUtils.checkHearthBeat(espace, machineId)) {
            logs.append("=================================================================\n");
            logs.append("machine: " + ni.name + " : no HeartBeat\n");
            continue;
          }

          // add manual call and parent context
          eid = espace.add(new Entry[] {
              new ManualCall("REQUEST", "COLLECT_VPD"),
              new ParentContext(machineId) });

          // Each pass sleeps via trySleep, then ends the wait on a timeout, a skip, a cancel or a
          // response. Only a missing response loops again.
          while (true) {
            if (!trySleep()) {
              logs.append("=================================================================\n");
              logs.append("machine: " + ni.name + " : timeout\n");
            } else if (skiploop) {
              progress.setString("Skipping " + ni.name);
              logs.append("=================================================================\n");
              logs.append("machine: " + ni.name + " : skipped\n");
            } else if (!cancelloop) {
              lookupList = espace.lookup(new Entry[] {
                  new ManualCall("RESPONSE", "COLLECT_VPD"),
                  new ParentContext(machineId) });

              // no response yet, keep waiting
              if (lookupList == null || lookupList.size() <= 0) {
                continue;
              }

              // Only the first response is used.
              EntryList el = (EntryList) lookupList.get(0);

              // remove the response
              ManualCall me = (ManualCall) el.get(el.indexOf(new ManualCall()));
              // Removing the response keeps it from being picked up by a later collection for the
              // same machine.
              espace.remove(el.getID());

              logs.append(String.valueOf(me.result));
              manualVpd.showBusyCursor(false);
            }
            break;
          }

          // a cancel stops the whole task
          if (cancelloop) {
            // A cancel stops the whole task, not just the current machine; finally still removes
            // the pending request.
            return;
          }
        } catch (Exception ex) {
          // Any exception ends the whole task after it is reported, so the remaining machines are
          // not processed.
          manualVpd.showBusyCursor(false);
          manualVpd.handleException(ex);
          return;
        } finally {
          // remove just in case there was a problem
          if (eid != null) {
            try {
              // The request entry is removed whether the wait ended by response, timeout, skip,
              // cancel or error.
              espace.remove(eid);
            } catch (Exception ex) {
            }
          }
        }
      }
    }


	/**
	 *  displays the result window and make some cleanup
	 */
    public void taskEnd() {
      // Clearing the field lets the next collectVpd click start a new task.
      manualVpd.taskCollectVPD.setVisible(false);
      manualVpd.taskCollectVPD = null;
      // The results dialog appears only when something was logged.
      if (logs.length() > 0) {

        //	 show logs
        JTextArea ta = new JTextArea(10, 70);

        ta.setEditable(false);

        ta.setFont(new Font("MonoSpaced", Font.PLAIN, 12));
        ta.setText(logs.toString());

        JScrollPane scrollPane = new JScrollPane(ta);

        JPanel opPanel = new JPanel();
        opPanel.setLayout(new BorderLayout());
        opPanel.add(scrollPane, BorderLayout.CENTER);

        // display optionPane dialog
        
        new JOptionPane(opPanel, JOptionPane.PLAIN_MESSAGE).createDialog(frame,
            "VPD Collection Results").show();

      }
      manualVpd.showBusyCursor(false);
    }
  }
}
