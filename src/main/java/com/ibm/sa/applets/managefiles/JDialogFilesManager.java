/*
 * A modal dialog that lists the data files of one host for a chosen file type, and removes the
 * ones the user selects. Picking a type in the combo box builds a folder path under the host's
 * base path. It runs a GetFilesAgent through the ESpace and shows the returned Vector in the list,
 * with a count in the label. Remove asks for confirmation and runs a RemoveFilesAgent on the
 * selected entries through the same ESpace. It then calls the combo handler again, so the list
 * matches what remains.
 */
package com.ibm.sa.applets.managefiles;

import com.ibm.ecf.agent.GetFilesAgent;
import com.ibm.ecf.agent.RemoveFilesAgent;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.util.WindowUtils;
import com.ibm.sa.i18n.I18N;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class JDialogFilesManager extends JDialog {

  /**
   * Combo index is array index plus one, because item 0 is a placeholder; so EED, VPD and PM hold
   * combo indices, e.g. index 2 shows "vpd".
   */
  public static String[] typeFiles={"EED","VPD","PM"}; // files types
  public static int EED=1;
  public static int VPD=2;
  public static int PM=3;

  private ESpace espace;
  private String hostName;  //files host
  /**
   * Folder prefix every listing path is built from; fixed for the dialog's lifetime since hostName
   * never changes.
   */
  private String basePath;

  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanelNorth = new JPanel();
  JPanel jPanelCenter = new JPanel();
  JPanel jPanelBtns = new JPanel();
  JButton jButtonRemove = new JButton();
  JButton jButtonCancel = new JButton();
  JLabel jLabelFilesType = new JLabel();
  JComboBox jComboBoxTypeFiles = new JComboBox();
  BorderLayout borderLayout2 = new BorderLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  JList jListFiles = new JList();
  JLabel jLabelProgress = new JLabel();
  FlowLayout flowLayout1 = new FlowLayout();
  
  
  public JDialogFilesManager(Frame owner, ESpace espace, String hostName) {
    super(owner);
    this.espace=espace;
    this.hostName=hostName;
    // For host "h1" this gives "machines/h1/", to which the lowercased type and a slash are
    // appended later.
    this.basePath="machines/"+hostName+"/";
    // Setup failures are only printed, so the dialog can still be returned half built.
    try {
      jbInit();
      jbInit_my();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    getContentPane().setLayout(borderLayout1);
    jButtonRemove.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
    jButtonRemove.setText("Remove");
    jButtonRemove.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonRemove_actionPerformed(e);
      }
    });
    jButtonCancel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
    jButtonCancel.setText("Cancel");
    jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonCancel_actionPerformed(e);
      }
    });
    jLabelFilesType.setText("Data Files Type");
    jComboBoxTypeFiles.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jComboBoxTypeFiles_actionPerformed(e);
      }
    });
    jPanelCenter.setLayout(borderLayout2);
    jPanelNorth.setLayout(flowLayout1);
    flowLayout1.setAlignment(FlowLayout.LEFT);
    jLabelProgress.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
    jLabelProgress.setForeground(Color.blue);
    getContentPane().add(jPanelNorth, BorderLayout.NORTH);
    jPanelNorth.add(jLabelFilesType, null);
    jPanelNorth.add(jComboBoxTypeFiles, null);
    jPanelNorth.add(jLabelProgress, null);
    getContentPane().add(jPanelCenter,  BorderLayout.CENTER);
    jPanelCenter.add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(jListFiles, null);
    getContentPane().add(jPanelBtns, BorderLayout.SOUTH);
    jPanelBtns.add(jButtonRemove, null);
    jPanelBtns.add(jButtonCancel, null);
  }

  private void jbInit_my() throws Exception {
    setTitle("Data Files Manager for "+hostName);
    setModal(true);
    setSize(750, 400);

    WindowUtils.setCenteredWindow(this);

    // add types of data files to combobox
    jComboBoxTypeFiles.addItem("Please select a Type");
    for (int i=0;i<typeFiles.length;i++) {
      jComboBoxTypeFiles.addItem(typeFiles[i].toLowerCase());
    }
    // The listener was registered in jbInit, so this selection fires the handler and the dialog
    // opens already listing eed files.
    jComboBoxTypeFiles.setSelectedIndex(EED);

  }

  void jComboBoxTypeFiles_actionPerformed(ActionEvent e) {
    // Covers both the placeholder (0) and no selection (-1); either one empties the list.
    if (jComboBoxTypeFiles.getSelectedIndex()>0) {
      Vector v=new Vector();
      // E.g. type "vpd" on host "h1" gives "machines/h1/vpd/".
      String SelectedPath=basePath+jComboBoxTypeFiles.getSelectedItem().toString().toLowerCase()+"/";
      try {
        // If execute throws, v stays the empty Vector created above, so after the error message
        // the list is cleared, not left stale.
        v=(Vector)espace.execute(new GetFilesAgent(SelectedPath));
      }
      catch(Exception ex) {
        JOptionPane.showMessageDialog(this,
            ex.getMessage(),
            "Exception",
            JOptionPane.ERROR_MESSAGE);
      }
      jListFiles.setListData(v);
    }
    else {
      jListFiles.setListData(new Vector());
    }
    // Counts whatever the list now holds, so it reads "0 files available" after an error or the
    // placeholder.
    jLabelProgress.setText(jListFiles.getModel().getSize()+" files available");
  }

  void jButtonRemove_actionPerformed(ActionEvent e) {
    int choice=0;
    // The confirmation only appears when at least one row is selected; otherwise a warning is
    // shown instead.
    if (jListFiles.getSelectedIndex()!=-1) {
      choice=JOptionPane.showConfirmDialog(null,I18N.getString("files.remove"),"Remove Files",JOptionPane.YES_NO_OPTION);
      if (choice==JOptionPane.YES_OPTION) {
        try {
          // All selected rows go to one agent call, not just the first.
          Object[] objs=jListFiles.getSelectedValues();
          espace.execute(new RemoveFilesAgent(objs));
          // The handler ignores its event, so null is passed; this reloads the current type so
          // removed files vanish from the list.
          jComboBoxTypeFiles_actionPerformed(null);
        }
        catch(Exception ex) {
          JOptionPane.showMessageDialog(this,ex.getMessage(),"Exception", JOptionPane.ERROR_MESSAGE);
        }
      }
    }
    else {
      JOptionPane.showMessageDialog(this,I18N.getString("msg.empty"),"Warning", JOptionPane.WARNING_MESSAGE);
    }
  }

  void jButtonCancel_actionPerformed(ActionEvent e) {
    // Closing the modal dialog releases the caller that opened it; dispose then frees the window's
    // resources.
    setVisible(false);
    dispose();
  }

}
