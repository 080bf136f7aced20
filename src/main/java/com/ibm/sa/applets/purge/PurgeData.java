/*
 * Runs a database purge from a panel of checkboxes held in a PurgeDataBean. The constructor
 * creates the bean with this object as its listener, init stores the context, and actionPerformed
 * handles the "purge" command. That handler reads the flags, refuses to run when none is ticked,
 * and asks for Yes/No confirmation. It then purges each ticked category in a fixed order against
 * the context's ESpace. Each category runs in its own try block, so one failing category does not
 * stop the later ones.
 */
package com.ibm.sa.applets.purge;

import com.ibm.ecf.applet.Zapplet;
import com.ibm.ecf.applet.ZappletContext;
import com.ibm.ecf.entry.EIDEntry;
import com.ibm.ecf.entry.InternalErr;
import com.ibm.ecf.entry.License;
import com.ibm.ecf.entry.LicenseStatusEnum;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.jx.JxUtils;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lookup.entry.Comment;
import com.ibm.ecf.ods.ODSUtil;
import com.ibm.sa.applets.eed.EEDEntry;
import com.ibm.sa.entry.CallLog;
import com.ibm.sa.entry.Enroll;
import com.ibm.sa.entry.Err;
import com.ibm.sa.entry.PMR;
import com.ibm.sa.entry.PMRStatusEnum;
import com.ibm.sa.i18n.I18N;
import com.ibm.sa.perfmgr.PMFile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Zapplet to purge data from the database.
 * 
 */
public class PurgeData extends Zapplet implements ActionListener {
	protected PurgeDataBean bean_;
	protected ZappletContext context_;

	public PurgeData() {
		// Passing this as the listener ties the bean's purge action back to actionPerformed.
		bean_ = new PurgeDataBean(this);
	}

	public void init(ZappletContext context) {
		try {
			// actionPerformed reads the ESpace from this context, so an event arriving before init
			// would fail on the null field.
			context_ = context;
		} catch (Exception e) {
			handleException(e);
		}
	}

	/**
	 * Get the Bean for this Zapplet.
	 *  
	 */
	public Object getBean() {
		return bean_;
	}

	/**
	 * Method to handle events from UI controls. Get the command name and
	 * dispatch.
	 */
	public void actionPerformed(ActionEvent ae) {
		ESpace espace = context_.getESpace();
		final JFrame fr = JxUtils.frameForComponent(impl());
		String command = ae.getActionCommand();
		applyValue();
		// Any other command falls through and does nothing.
		if (command.equals("purge")) {
			// With all seven flags false nothing would be purged, so only a warning is shown.
			if ((bean_.getCalllogData().booleanValue() != true)
					&& (bean_.getErrData().booleanValue() != true)
					&& (bean_.getClosedPmr().booleanValue() != true)
					&& (bean_.getOtherPmr().booleanValue() != true)
					&& (bean_.getInternal().booleanValue() != true)
					&& (bean_.getOutQueue().booleanValue() != true)
					&& (bean_.getMailLock().booleanValue() != true)) {
				JOptionPane.showMessageDialog(fr, I18N.getString("purge.err.check"));
			} else {
				int retval = 0;
				String clearItems1 = bean_.getCalllogData().booleanValue() ? " CallLog Data" : "";
				String clearItems2 = bean_.getErrData().booleanValue() ? " ErrLog Values" : "";
				String clearItems3 = bean_.getClosedPmr().booleanValue() ? " Closed PMRs" : "";
				String clearItems4 = bean_.getOtherPmr().booleanValue() ? " All PMRs" : "";
				String clearItems5 = bean_.getInternal().booleanValue() ? " Internal Errors" : "";
				String clearItems6 = bean_.getOutQueue().booleanValue() ? " OutGoing Queue" : "";
				String clearItems7 = bean_.getMailLock().booleanValue() ? " Email Locks" : "";
				// The items are listed in the order the purges run below. For example, with
				// CallLog and Closed PMRs ticked this gives "Clearing  CallLog Data Closed PMRs",
				// a double space included, followed by the proceed prompt on a new line.
				String message = "Clearing " + clearItems1 + clearItems2 + clearItems5 + clearItems3 + clearItems4 + clearItems6 + clearItems7 + "\n" + I18N.getString("msg.proceed");
				retval = JOptionPane.showConfirmDialog(fr, message, "Service Agent Screen", JOptionPane.YES_NO_OPTION);
				// Choosing No, or closing the dialog, returns without touching the database.
				if (retval != JOptionPane.YES_OPTION) {
					return;
				}
				if (bean_.getCalllogData().booleanValue() == true) {
					try {
						// The CallLog template matches every stored group containing a CallLog
						// entry. Each match is an EntryList, and its ID is what gets removed.
						List cl = espace.lookup(new Entry[] {new CallLog()});
						if (cl != null && cl.size() > 0) {
							System.out.println("Purge CallLog entries : " + cl.size());
							for (int i = 0; i < cl.size(); i++)
								espace.remove(((EntryList) cl.get(i)).getID());
						}
					} catch (Exception e) {
						// Failures are reported to the user, and the remaining categories still
						// run.
						String message1="Error while purging the CallLog data.\n"+ e;
						JOptionPane.showMessageDialog(fr, message1);
					}
				}
				if (bean_.getErrData().booleanValue() == true) {
					try {
						List err = espace.lookup(new Entry[] {new Err()});
						if (err != null && err.size() > 0) {
							System.out.println("Purge Err entries : " + err.size());
							for (int i = 0; i < err.size(); i++)
								espace.remove(((EntryList) err.get(i)).getID());
						}
					} catch (Exception e) {
						String message2="Error while purging the Error Warning Data.\n" + e;
						JOptionPane.showMessageDialog(fr, message2);
					}
				}
				if (bean_.getInternal().booleanValue() == true) {
					try {
						List ie = espace.lookup(new Entry[] {new InternalErr()});
						if (ie != null && ie.size() > 0) {
							System.out.println("Purge InternalErr entries : "+ ie.size());
							for (int i = 0; i < ie.size(); i++)
								espace.remove(((EntryList) ie.get(i)).getID());
						}
					} catch (Exception e) {
						String message7="Error while purging Internal Errors.\n" + e;
						JOptionPane.showMessageDialog(fr, message7);
					}
				}
				if (bean_.getClosedPmr().booleanValue() == true) {
					try {
						PMR qryPMR = new PMR();
						// Setting status on the template narrows the match to closed PMRs. If All
						// PMRs is also ticked, the later pass removes whatever PMRs remain.
						qryPMR.status=PMRStatusEnum.CLOSED;
						List pmr = espace.lookup(new Entry[] {qryPMR});
						if (pmr != null && pmr.size() > 0) {
							System.out.println("Purge CLOSED PMR entries : "+ pmr.size());
							for (int i = 0; i < pmr.size(); i++)
								espace.remove(((EntryList) pmr.get(i)).getID());
						}
					} catch (Exception e) {
						JOptionPane.showMessageDialog(fr, "Error while purging the Closed PMRs.\n" + e);
					}
				}
				if (bean_.getOtherPmr().booleanValue() == true) {
					try {
						// An unfilled PMR template matches PMRs of every status.
						List pmr = espace.lookup(new Entry[] {new PMR()});
						if (pmr != null && pmr.size() > 0) {
							System.out.println("Purge PMR entries : "+ pmr.size());
							for (int i = 0; i < pmr.size(); i++)
								espace.remove(((EntryList) pmr.get(i)).getID());
						}
					} catch (Exception e) {
						String message3="Error while purging the PMRs.\n" + e;
						JOptionPane.showMessageDialog(fr, message3);
					}
				}
				// Clearing the outgoing queue first updates or deletes what each queued item
				// refers to, and then removes the queue groups themselves.
				if (bean_.getOutQueue().booleanValue() == true) {
					License license = new License();
					try {
						// Each EIDEntry's name selects the kind of queued item, and its e value is
						// looked up to reach the referenced group.
						List gList = espace.lookup(new Entry[] {new EIDEntry()});
						if (gList != null && gList.size() > 0) {
							System.out.println("Purge EIDEntry entries : "+ gList.size());
							for (Iterator it = gList.iterator(); it.hasNext();) {
								EntryList glist = (EntryList) it.next();
								int gindex = glist.indexOf(new EIDEntry());
								if (gindex >= 0) {
									EIDEntry el = (EIDEntry) glist.get(gindex);
									if (el.name != null && el.name.trim().equals("Enroll")) {
										EntryList g_entries=espace.lookup(el.e);
										int g_index=g_entries.indexOf(new Enroll());
										Enroll tmpE=(Enroll ) g_entries.get(g_index);
										if(tmpE != null ){
											// Only HMC enrollments touch a license. The License
											// under the host's EID has its status set to FAILED
											// with a comment, and is then put back in its slot of
											// the group list.
											if( tmpE.isHMC() == true){
												EID eid=ODSUtil.findHostEID(espace,g_entries.getID());
												g_entries=(EntryList)espace.lookup(new Entry[] {license,new ParentContext(eid)}).get(0);
												g_index=g_entries.indexOf(license);
												License lic=(License)g_entries.get(g_index);
												if(lic != null){
													lic.status=LicenseStatusEnum.FAILED;
													lic.comment="Status set to FAILED, when the local OutGoing Queue was cleared.";
													g_entries.set(g_entries.indexOf(license),lic);
												}
											}
										}
									}
									else if (el.name != null && el.name.trim().equals("Pmr")) {
										// A queued PMR is not removed here; the referenced PMR is
										// kept and marked FAILED with a detail message.
										EntryList pmrl = espace.lookup(el.e);
										if (pmrl != null && pmrl.size() > 0) {
											int finx = pmrl.indexOf(new PMR());
											if (finx >= 0) {
												PMR pmr = (PMR) pmrl.get(finx);
												pmr.status=PMRStatusEnum.FAILED;
												pmr.statusDetails = "Status Set To Failed, When the Local OutGoing Queue Was Cleared.";
												pmrl.set(finx,pmr);
											}
										}
									}
									else if (el.name != null && el.name.trim().startsWith("PM:")) {
										// Names starting with "PM:" refer to a PMFile group. Its
										// file on disk is deleted and the group is removed, and
										// the group goes even if the file deletion fails.
										EntryList pmf = espace.lookup(el.e);
										if (pmf != null && pmf.size() > 0) {
											 PMFile pmfile=(PMFile) pmf.get(pmf.indexOf(new PMFile()));
											 try{
											 	File tmpFile=new File(pmfile.filename);
											 	tmpFile.delete();
											 }catch(Exception e){}
											 espace.remove(pmf.getID());
										}
									}
								}								
								// Every EIDEntry group is removed, whatever its name and whether
								// or not it matched one of the cases above.
								espace.remove(glist.getID());
							}
						}
						
						// EEDEntry groups are handled the same way: the file named by each entry
						// is deleted, then the group is removed.
						List encl = espace.lookup(new Entry[] {new EEDEntry()});
						if (encl != null && encl.size() > 0) {
							System.out.println("Purge EEDEntry entries : "+ encl.size());
							for (Iterator it = encl.iterator(); it.hasNext();) {
								EntryList enlist = (EntryList) it.next();
								int einx = enlist.indexOf(new EEDEntry());
								if (einx >= 0) {
									EEDEntry el = (EEDEntry) enlist.get(einx);
									try{
										 File tmpFile=new File(el.filename);
										 tmpFile.delete();
									}catch(Exception e){}
								}
								espace.remove(enlist.getID());
							}
						}
					} catch (Exception e) {
						// Unlike the other categories, a failure here is only printed, with no
						// dialog. It also skips the rest of this block, including the EEDEntry
						// pass if the failure happens first.
						e.printStackTrace();
					}
				}
				if (bean_.getMailLock().booleanValue() == true) {
					try {
						// Mail locks are the Comment groups whose parent is the first group found
						// for Network "MailQueue"; each one is removed by its ID.
						EntryList netList = (EntryList) espace.lookup(new Entry[] {new Network("MailQueue")}).get(0);
						EID rootEID=netList.getID();
						List locks = espace.lookup(new Entry[] {new Comment(),new ParentContext(rootEID)});
						if (locks != null && locks.size() > 0) {
							System.out.println("Purge MailQueue entries : "+ locks.size());
							for (int i = 0; i < locks.size(); i++)
								espace.remove(((EntryList) locks.get(i)).getID());
						}
					} catch (Exception e) {
						// As with most categories, a failure is shown in a dialog.
						String message4="Error while Removing EMail Locks\n" + e ;
						JOptionPane.showMessageDialog(fr, message4);
					}
				}
			}
		}
	}
}
