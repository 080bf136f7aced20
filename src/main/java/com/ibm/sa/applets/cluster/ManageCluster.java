/*
 * Lets a user attach, replace or detach a Cluster entry on the machine nodes selected in a list.
 * The bean holds the machine collection and routes both the append and remove actions back to this
 * applet. For each action, actionPerformed reads the selection and asks for confirmation or for
 * cluster details. Then, for each selected node, it follows the link to the node entry, looks up
 * that node's EntryList by ID and edits the Cluster element through the static helpers. The
 * details the user enters live in static fields, so all instances share them and they prefill the
 * next dialog. After each run a summary dialog appears and the machine list is reloaded from the
 * space.
 */
package com.ibm.sa.applets.cluster;

import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.applet.ZappletContext;
import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.jx.JxCollection;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lookup.entry.Cluster;
import com.ibm.ecf.ods.ODSUtil;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.i18n.I18N;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ManageCluster extends Zapplet implements ActionListener {

  private final static List EMPTY = new ArrayList();

  protected  ManageClusterBean bean_;

  protected ZappletContext context_;

  /**
   * The last cluster details the details dialog accepted. Being static, every instance shares
   * them, and the dialog opens prefilled with them. Each append passes them to the Cluster
   * constructor.
   */
  static String ctype_   = ""; 
  static String cserial_ = ""; 
  static String cmodel_  = ""; 
  static Boolean coverride_ = new Boolean(false); 

  public ManageCluster() {
    // The applet is passed as both the append and the remove listener, so actionPerformed tells
    // the two apart only by the action command string.
    bean_ = new ManageClusterBean(this,this);
  }

  public void init(ZappletContext context) {
    try {
      // Must run before update or any action, since both reach the space through
      // context_.getESpace().
      context_ = context;
    } 
    catch(Exception e) {
      handleException(e);
            }
          }

  public Object getBean() {
    return bean_;
          }

  /**
   * Failures while reloading go to handleException instead of propagating to the caller.
   */
  public void update() {
    try {
      // fill in the machine list 

      updateMachinesList();
    }
    catch(Exception e) {
      handleException(e);
        }
      }

  public void actionPerformed(ActionEvent actionEvent) {
    String command = actionEvent.getActionCommand();
    List entries;

    // Do the work in five steps 
    // 1)- based on the <tt>command</tt> set the appropiate menu string
    // 2)- determine if the action was one of append or remove
    // 3)- get the MachineNodeEntry list of all selected nodes
    // 4)- obtain confirmation of intent
    // 5)- perform the action

    try {
      JxCollection sjx = bean_.getMachines();
      List selected = sjx.getSelectedItems();
                      
      // 1) check to see if any selection was made, otherwise return
      if (selected == null || selected.size() == 0) {
        // The remove prompt is the default, so any command other than "append" shows it.
        String info = I18N.getString("cluster.select.remove");
        if (command.equals("append")) {
          info = I18N.getString("cluster.select.append");
                      }
        JOptionPane.showMessageDialog(our_impl_, info);
        return;
                  }
      
      EID id;
      EntryList entryList;

      // 2)- determine selected action
      if (command.equals("append")) {
        // A cancelled or closed details dialog ends the action before any node is touched; past
        // this point ctype_ holds a non-empty type.
        if (getClusterDetails() != JOptionPane.OK_OPTION) {
          return;
                }
        int cnthanges, cnterrors;
        cnthanges = cnterrors = 0;

        // One Cluster object is built once and reused for every selected node.
        Cluster cluster = new Cluster(ctype_, cserial_, cmodel_, coverride_);
          
        // 3)- obtain all selected nodes 
        Iterator eiterator = selected.iterator();
        
        while (eiterator.hasNext()) {
          try {
            // for given MachineNode entry, locate referenced NodeInfo entry
            AbstractBean machineNodeEntry = (AbstractBean) eiterator.next();
            // Takes the ID of the first EntryList the lookup returns. An empty result makes get(0)
            // throw, and the inner catch then counts only this node as an error.
            entries = context_.getESpace().lookup(new Entry[] {machineNodeEntry.followLink()});
            id = ((EntryList) entries.get(0)).getID();
                          
            // retrieve EntryList node for given EID and check for the cluster entry
            NodeInfo nodeInfo = (NodeInfo) machineNodeEntry.followLink();
            entryList = getEList(id, context_.getESpace());
            // When a cluster already exists, only a Yes answer replaces it. No, Cancel or closing
            // the dialog counts the node in cnterrors, so that total includes declined nodes as
            // well as failed ones.
            if (clusterExists(entryList)) {
              if (confirmReplaceCluster(getCluster(entryList),cluster,nodeInfo.name) == JOptionPane.OK_OPTION) {
                replaceCluster(entryList,cluster);
                cnthanges++;
                                      } 
              else {
                cnterrors++;
                                      }
                                  }
                              else {
                replaceCluster(entryList,cluster);
                cnthanges++;
                                  }
                                  }
                              catch(Exception e) {
                // Per-node failures are printed and counted, so the loop goes on with the
                // remaining selections.
                e.printStackTrace();
                cnterrors++;
                                  }
            } 
        // Each selected node adds one to exactly one counter, so the message is never empty. For
        // example, 3 nodes with 2 replaced and 1 declined give the added text for 2 followed by
        // the failed text for 1.
        String message = "";
        if (cnthanges > 0) {
          message += I18N.getString("cluster.added" , new Object[] {new Integer(cnthanges)});
                    }
        if (cnterrors > 0) {
          message += I18N.getString("cluster.failed", new Object[] {new Integer(cnterrors)});
                }
        JOptionPane.showMessageDialog(our_impl_, message);            
        updateMachinesList();   // refresh in any case
      }
      else if (command.equals("remove")) {
        // Only Yes proceeds. Nodes without a cluster count as not found, separately from nodes
        // whose lookup or removal threw.
        if (getConfirmation() == JOptionPane.OK_OPTION) {
          int cnthanges, cnterrors, cntfailed;
          cnthanges = cnterrors = cntfailed = 0;
          Iterator eiterator = selected.iterator();
          
          while (eiterator.hasNext()) {
            try {
              // for given MachineNode entry, locate referenced NodeInfo entry
              AbstractBean machineNodeEntry = (AbstractBean) eiterator.next();
              entries = context_.getESpace().lookup(new Entry [] {machineNodeEntry.followLink()});
              id = ((EntryList)entries.get(0)).getID();
                                
              // retrieve EntryList node for given EID and check for the cluster entry
              NodeInfo nodeInfo = (NodeInfo) machineNodeEntry.followLink();
              entryList = getEList(id, context_.getESpace());
              if (clusterExists(entryList)) {
                removeCluster(entryList);
                cnthanges++;
                                      } 
              else {
                cnterrors++;
                                      }
                                  }
                              catch(Exception e) {
                e.printStackTrace();
                cntfailed++;
                                  }
                              } 
          String message = "";
          if (cnthanges > 0) {
            message += I18N.getString("cluster.removed" , new Object[] {new Integer(cnthanges)});
                        }
          if (cnterrors > 0) {
            message += I18N.getString("cluster.notfound", new Object[] {new Integer(cnterrors)});
                    }
          if (cntfailed > 0) {
            message += I18N.getString("cluster.failed", new Object[] {new Integer(cntfailed)});
                    }
          JOptionPane.showMessageDialog(our_impl_, message);
          updateMachinesList();                 // refresh in any case   
                 }
             }
          }
            catch(Exception e) {
      handleException(e);
          }
      }

  /**
   * Does nothing while the bean or its machine collection is unset; otherwise it replaces the
   * collection's values with the machine list ODSUtil reads from the space.
   */
  private void updateMachinesList() throws Exception {

    if (bean_ != null) {

      // fill the bean with a machine list
      if (bean_.getMachines() != null) {
        bean_.getMachines().setValues(ODSUtil.getMachineList(context_.getESpace()),false);
              }
          }
      }

  /**
   *  Retrieve <tt>EntryList</tt> node for given element <tt>EID</tt>
   */
  public static EntryList getEList(EID element, ESpace space) throws RemoteException { 
    // RemoteException propagates, and actionPerformed's per-node catch counts it as a failure.
    return space.lookup(element);
        }

  /**
   *  Does <tt>Cluster</tt> exist for target node ?
   */
  public static boolean clusterExists(EntryList el) { 
    if (el == null) {
      return false;
          }
    try {
      // A fresh Cluster() serves as the search key, so matching depends on how EntryList.indexOf
      // compares entries. Any exception is treated as no cluster.
      if (el.indexOf(new Cluster()) < 0) {
        return false;
                }
            } 
    catch (Exception e) {
      return false;
            }
    return true; 
        }

  /**
   *  Replace/add a given <tt>Cluster</tt> in given <tt>EntryList</tt>
   */
  public static void replaceCluster(EntryList el, Cluster cluster) { 
    if (el == null) {
      return;
          }
    try {
      // An existing match is overwritten at its index; otherwise the cluster is appended. Failures
      // are rethrown as RuntimeException, so the caller's per-node catch counts them.
      int index = el.indexOf(new Cluster());
      if (index >= 0) {
        el.set(index,cluster);
                }
            else {
        el.add(cluster);
                }
            } 
    catch (Exception e) {
      e.printStackTrace();
      throw new RuntimeException(e);
            }
        }

  /**
   *  Remove a given <tt>Cluster</tt> from given <tt>EntryList</tt>
   */
  public static void removeCluster(EntryList el) { 
    if (el == null) {
      return;
          }
    try {
      // Only the first matching Cluster is removed, and a list without one is left unchanged.
      int index = el.indexOf(new Cluster());
      if (index >= 0) {
        el.remove(index);
                }
            } 
    catch (Exception e) {
      e.printStackTrace();
      throw new RuntimeException(e);
            }
        }

  /**
   *  Retrieve the <tt>Cluster</tt> entry for given <tt>EntryList</tt>.
   */
  public static Cluster getCluster(EntryList el) {
    if (el == null) {
      return null;
          }
    try {
      // Returns null for a null list, for no match or on any exception; otherwise the entry at the
      // first matching index, cast to Cluster.
      if (el.indexOf(new Cluster()) < 0) {
	return null;
                }
      return (Cluster) el.get(el.indexOf(new Cluster()));
            } 
    catch (Exception e) {
      return null;
            }
        }

  /**
   *  Show to the user <tt>Cluster</tt> replace deatils and check
   *  for consent.
   */
  private int confirmReplaceCluster(Cluster currentCluster, Cluster newCluster, String nodeName) {
    // confirm that user really wants to do what he asked
    String message = I18N.getString("cluster.replace", new Object[] { nodeName });

    // Builds a two-line comparison of type, serial, model and override, current then new,
    // separated by " * ". Both clusters and their override values must be non-null, or this throws
    // and the node is counted as failed.
    message += " Current : " + 
               currentCluster.type   + " * " + 
               currentCluster.serial + " * " + 
               currentCluster.model  + " * " +
               currentCluster.override.toString() + "\n" +
               " New      : " + 
               newCluster.type   + " * " + 
               newCluster.serial + " * " + 
               newCluster.model  + " * " +
               newCluster.override.toString() + "\n";

    // Offers Yes, No and Cancel. The caller compares the result with OK_OPTION, which has the same
    // value as YES_OPTION.
    return JOptionPane.showConfirmDialog(our_impl_,            // parent
                                         message,              // message
                                         "ClusterID "+nodeName,// title
                                         JOptionPane.YES_NO_CANCEL_OPTION);
        }

  /**
   *  Show to the user a confirmation request /asks him to confirm his intent)
   */
  private int getConfirmation() {
    // Yes/No only, and one answer covers every selected node.
    String message = I18N.getString("cluster.confirm");
    return JOptionPane.showConfirmDialog(our_impl_,                     // parent
                                           message,                      // message
                                           "Remove ClusterID" ,          // title
                                           JOptionPane.YES_NO_OPTION);   // option
        }

  /**
   *  Collect cluster attributes into global statics
   */
  private int getClusterDetails() {
    JLabel   tl = new JLabel ("Cluster Type ");
    JLabel   sl = new JLabel ("Cluster Serial ");
    JLabel   ml = new JLabel ("Cluster Model ");
    // The fields start from the static values, so the dialog reopens with the last accepted
    // entries.
    JTextField tf = new JTextField(ctype_);
    JTextField sf = new JTextField(cserial_);
    JTextField mf = new JTextField(cmodel_);
    JCheckBox  cb = new JCheckBox("Override detected Cluster Details");
    cb.setSelected(coverride_.booleanValue());

    JPanel info = new JPanel(new GridLayout(3,2));        
    info.setPreferredSize(new Dimension(350, 66));
    info.setMaximumSize(new Dimension(350, 68));
    info.add(tl);   // cluster type
    info.add(tf);
    info.add(sl);   // cluster serial
    info.add(sf);
    info.add(ml);   // cluster model
    info.add(mf);
    info.add(cb);   // should we override details ?


    // lay it out
    JPanel panel = new JPanel(new BorderLayout());
    panel.add("Center", info);
    // Adding the checkbox here moves it out of the grid, since a Swing component has only one
    // parent, so it shows below the three label/field rows.
    panel.add("South",  cb);

    String title = I18N.getString("cluster.enter.title");
    int response = -1;
    // Repeats until OK with a non-empty type, or until Cancel or close. The statics are written
    // before the type check, so an attempt with an empty type still overwrites them.
    while (response != JOptionPane.CANCEL_OPTION) { 
      response = JOptionPane.showConfirmDialog(our_impl_, 
                   panel, 
                   title, 
                   JOptionPane.OK_CANCEL_OPTION);

      if (response != JOptionPane.OK_OPTION) {
        break;
                }
                      
      ctype_    = tf.getText().trim();
      cserial_  = sf.getText().trim();
      cmodel_   = mf.getText().trim();
      coverride_= new Boolean(cb.isSelected());
      // An empty type shows the mandatory-field message and reopens the dialog with the typed text
      // kept.
      if (ctype_.equals("")) {
        JOptionPane.showMessageDialog(our_impl_, I18N.getString("cluster.err.mandatory"));
        continue;
                }
                  
      break;
                } 
    // OK_OPTION is returned only after a valid entry; otherwise the result is CANCEL_OPTION or
    // CLOSED_OPTION.
    return response;
           }
        }
