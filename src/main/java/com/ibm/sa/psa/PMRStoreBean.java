/*
 * Receives PMR events, decides whether each one repeats a PMR already stored in this host's PMR
 * folder, and then either adds it or updates the stored entry. notify finds the host node and its
 * PMR folder, then calls checkIfExists with templates built from the incoming PMR's identifying
 * fields; which statuses count as a match depends on the new PMR's status. A new PMR gets output
 * from the LSCFG and DSENSE commands appended to its error details and is added under the folder.
 * A repeat raises the dup count, last occurrence and error details of one chosen stored entry,
 * which is then written back into its group.
 */
package com.ibm.sa.psa;

import com.ibm.sa.util.SaDateTime;
import com.ibm.ecf.css.capture.CaptureBean;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lookup.entry.EntryBean;
import com.ibm.ecf.ods.AbstractODSBean;
import com.ibm.ecf.ods.ODSEvent;
import com.ibm.ecf.ods.ODSUtil;
import com.ibm.ecf.util.PMRUtils;
import com.ibm.sa.entry.PMR;
import com.ibm.sa.entry.PMRStatusEnum;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

public class PMRStoreBean extends AbstractODSBean implements EntryBean {
    public static final String PMR_IN_PORT = "PMR_IN";
    protected static final String LSCFG = "/usr/svcagent/sbin/lscfg";
    protected static final String DSENSE = "/usr/svcagent/sbin/dsense";

    /**
     * Typed view of the linked entry, kept in step with the parent link by makeLink; transient, so
     * it is not serialized with the bean.
     */
    protected transient PMRStore assoc_;

    public PMRStoreBean() {
        makeLink(new PMRStore());
    }

    /**
     * The cast runs before super.makeLink, so an entry that is not a PMRStore throws
     * ClassCastException and neither link is changed.
     */
    public void makeLink(Entry entry) {
        assoc_ = (PMRStore) entry;
        super.makeLink(entry);
    }

    private String changeNull(String str) {
        /* templates get an empty string in place of null */
        return (str == null) ? "" : str;
    }

    /**
     * Builds a template from pmr's resource, description, id, error class, node type, serial,
     * model and partition fields, sets its status to pmrse and passes null for the rest; asks for
     * at most one match under pc. Any exception in building the template or in the lookup gives
     * false, so a failing space is treated as "no match".
     */
    protected boolean checkIfExists(ESpace espace, ParentContext pc,
            PMR pmr, PMRStatusEnum pmrse) {
        try {
            PMR pTemplate = new PMR(null,
                    changeNull(pmr.resource),
                    changeNull(pmr.desc),
                    pmrse,
                    pmr.id,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    changeNull(pmr.errClass),
                    changeNull(pmr.nType),
                    changeNull(pmr.nSerial),
                    changeNull(pmr.nModel)
                    );
            pTemplate.setPartition(changeNull(pmr.partition));
            pTemplate.setPartitionName(changeNull(pmr.partitionName));
            List<EntryList> existingPMRs = espace.lookup(new Entry[] {pc, pTemplate },
                    ESpace.EMPTY_TEMPLATE,
                    1);
            // Only empty versus non-empty matters, which is why the lookup limit of 1 is enough.
            return (existingPMRs.size() == 0 ) ? false:true;
        } catch (Exception e) {
            return false;
        }
    }

    public void notify(ODSEvent evt) {
        try {
            PMR newpmr = (PMR) evt.getEntry();
            ESpace espace = context_.getESpace();

            /* get the pmr folder under this node */
            EID hostId = ODSUtil.findHostEID(espace, context_.getEID());
            ParentContext pc = new ParentContext(PMRUtils.getPMRFolder(espace, hostId).getID());

            // The PMR is new when isSpecial is true, which skips every lookup, or when its status
            // group has no match. PENDING is a repeat if a PENDING or OPENED match exists, HELD
            // and DUP each match only their own status, and any other status is always new.
            // Example: a PENDING PMR with only an OPENED match goes to the duplicate branch.
            if (newpmr.isSpecial() || !((newpmr.status == PMRStatusEnum.PENDING
                    && (checkIfExists(espace, pc, newpmr, PMRStatusEnum.PENDING)
                    || checkIfExists(espace, pc, newpmr, PMRStatusEnum.OPENED) ) )
                    || (newpmr.status == PMRStatusEnum.HELD
                    && checkIfExists(espace, pc, newpmr, PMRStatusEnum.HELD) )
                    || (newpmr.status == PMRStatusEnum.DUP
                    && checkIfExists(espace, pc, newpmr, PMRStatusEnum.DUP) ) ) ) {
                /* this is a new PMR not seen, add it */

                System.err.println("PMRSTORE: NEW PMR "
                        + newpmr.id
                        + " "
                        + newpmr.status
                        + " "
                        + newpmr.resource);

				/** get lscfg output for this resource **/
				/** then add to errordetails of PMR **/
		
				String lscfg_out = null;
				// A capture that throws IOException leaves the output null, and the matching
				// section is skipped.
				String dsense_out = null;

				/** append the lscfg output to the error details **/
				try {
					lscfg_out = CaptureBean.captureOutput(
									LSCFG+" "+newpmr.resource);
				} catch (IOException ignore) {}

				if ((lscfg_out != null) && (lscfg_out.length() != 0)) {
					// Each section is added only when there is output, after a blank line and
					// under its own heading.
					newpmr.errorDetails += "\n\n" + "LSCFG detail:"
						+ "\n\n" + lscfg_out;
				}

				/** append the dsense output to the error details **/
				try {
					dsense_out = CaptureBean.captureOutput(
									DSENSE+" "+newpmr.resource);
				} catch (IOException ignore) {}

				if ((dsense_out != null) && (dsense_out.length() != 0)) {
					newpmr.errorDetails += "\n\n" + "ERRPT/DSENSE detail:"
						+ "\n\n" + dsense_out;
				}

                // The folder's ParentContext is stored together with the PMR, which places the new
                // entry under this host's PMR folder.
                espace.add(new Entry[] {
                        pc,
                        newpmr
                } );
            } else {
                /* we have already seen this problem, increment counter */

                System.err.println("PMRSTORE: Duplicate: "+newpmr.id+" "+newpmr.status+" "+newpmr.resource);

                // Same identifying fields as the template in checkIfExists, but here the status is
                // passed as null.
                PMR pTemplate = new PMR(null,
                        changeNull(newpmr.resource),
                        changeNull(newpmr.desc),
                        null,
                        newpmr.id,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        changeNull(newpmr.errClass),
                        changeNull(newpmr.nType),
                        changeNull(newpmr.nSerial),
                        changeNull(newpmr.nModel)
                        );
                pTemplate.setPartition(changeNull(newpmr.partition));
                pTemplate.setPartitionName(changeNull(newpmr.partitionName));

                List<EntryList> elist = espace.lookup(new Entry[] {pc, pTemplate },
                        new Entry[] { new PMR() },
                        1);

                // The first group found becomes the default target, in case the wider search below
                // picks nothing else.
                EntryList egroup = elist.get(0);
                PMR existing = (PMR)egroup.get(0);


				String olderPMRNumber = ""; 
				
				int duplicateFound = 0;
				// Fetches up to five matching groups. When more than one comes back, the first
				// whose status equals the new PMR's status wins; failing that, the first OPENED
				// one. Example: candidates HELD then OPENED for a new PENDING PMR gives no equal
				// status, so the OPENED group is chosen.
				elist = espace.lookup(new Entry[] {pc, pTemplate },
                        new Entry[] { new PMR() },
                        5);
				if(elist.size() > 1)
				{
					for(int index = 0;index<elist.size();index++)
					{
						EntryList candidateGroup = elist.get(index);
		                PMR candidate = (PMR)candidateGroup.get(0);

						if((candidate.status.equals(newpmr.status)) || (candidate.status == newpmr.status))
						{
							egroup = candidateGroup;
							existing = candidate;
							duplicateFound = 1;
							break;
						}
					}

					if(duplicateFound ==0)
					{
						for(int index = 0;index<elist.size();index++)
						{
							EntryList candidateGroup = elist.get(index);
			                PMR candidate = (PMR)candidateGroup.get(0);

							if((candidate.status.equals(PMRStatusEnum.OPENED)) || (candidate.status == PMRStatusEnum.OPENED))
							{
								egroup = candidateGroup;
								existing = candidate;
								break;
							}
						}	
					}
				}

				if((existing.status == PMRStatusEnum.OPENED)
						|| (existing.status.equals(PMRStatusEnum.OPENED))
						|| (existing.status.getEnumID() == PMRStatusEnum.OPENED.getEnumID()))
				{
					    
					System.out.println("PMR Already OPENED...");

					// An OPENED entry goes back to PENDING only when the new occurrence is later
					// than the stored timestamp plus SaDateTime.ONE_DAY. Example: stored at 10:00
					// and new at 10:30 the next day resets it, while 09:30 the next day does not.
					Date oldDate = new Date(existing.timestamp.getTime() + SaDateTime.ONE_DAY); 
					System.out.println("Old PMR timestamp " + existing.timestamp);
					System.out.println("New PMR timestamp " + newpmr.timestamp);
					System.out.println("PMR number " + existing.pmrNo);

					if(newpmr.timestamp.after(oldDate))
					{
						System.out.println("Setting ...");
						existing.status = PMRStatusEnum.PENDING;
						// The earlier PMR number is appended to statusDetails when the entry goes
						// back to PENDING.
						existing.statusDetails = existing.statusDetails + "Previous PMR Number is " + existing.pmrNo;
					}
					System.out.println("Pmr Status details "+ existing.statusDetails);
					System.out.println("Pmr Status "+ existing.status);
				}

                // olderPMRNumber stays empty when pmrNo is null, and that drops the "Details may
                // differ" line below.
                if (existing.pmrNo != null) {
                    olderPMRNumber=existing.pmrNo;
                }


                // A stored count of 2 becomes 3, and lastOccurrence moves to the new PMR's
                // timestamp.
                existing.dupCount = new Integer(existing.dupCount.intValue()+1);
                existing.lastOccurrence = newpmr.timestamp;
				String errStr = "S.A. - WARNING. \nError duplicate. dup count "+
													existing.dupCount+"\n";

				String sndErrStr ="";
				if(olderPMRNumber != null && olderPMRNumber.length() > 0)
					sndErrStr ="Details may differ from original PMR Number "+
													olderPMRNumber+"\n";
                // Replaces the stored error details rather than adding to them: the warning with
                // the count, the optional line naming the original PMR number, a blank line, then
                // the new PMR's details.
                existing.errorDetails = errStr + sndErrStr+"\n" + newpmr.errorDetails;

				String lscfg_out = null;
				String dsense_out = null;

				/** append the lscfg output to the error details **/
				try {
					// The command output is captured again for this occurrence and appended after
					// the replaced details.
					lscfg_out = CaptureBean.captureOutput(
									LSCFG+" "+newpmr.resource);
				} catch (IOException ignore) {}

				if ((lscfg_out != null) && (lscfg_out.length() != 0)) {
						existing.errorDetails += "\n\n" + "LSCFG detail:"
							+ "\n\n" + lscfg_out;
				}

				/** append the dsense output to the error details **/
				try {
					dsense_out = CaptureBean.captureOutput(
									DSENSE+" "+newpmr.resource);
				} catch (IOException ignore) {}

				if ((dsense_out != null) && (dsense_out.length() != 0)) {
					existing.errorDetails += "\n\n" + "ERRPT/DSENSE detail:"
							+ "\n\n" + dsense_out;
				}

                // Puts the edited entry back into the first slot of the chosen group so its new
                // count, status and details replace the stored PMR.
                egroup.set(0, existing);
            }
        } catch (ClassCastException e) {
            // A non-PMR event, or a RemoteException from the space, is only logged; the event is
            // dropped and nothing is stored.
            System.err.println("PMRStore: Non PMR event!");
            e.printStackTrace();
        } catch (RemoteException e) {
            System.err.println("PMRStore: "+e);
            e.printStackTrace();
        }
    }
}
