/*
 * Records dialer and connection errors as InternalErr entries under a node's NodeInfo folder in
 * the e-space. Both addInternalErr forms find that folder from an ODSContext, choose an error
 * name, message and class, and pass them to addIntErrInList. That method appends settings from the
 * RHDialer entry, when found, to the details. It then adds a leased entry or overwrites the
 * existing one with the same name and class. getLease and getRHDialer fall back to a default or
 * null when the e-space call fails.
 */
package com.ibm.ecf.util;

import com.ibm.ecf.agent.LeaseAgent;
import com.ibm.ecf.entry.Instance;
import com.ibm.ecf.entry.InternalErr;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ods.ODSContext;
import com.ibm.ecf.ods.ODSUtil;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.igndialer.RHDialer;
import com.ibm.sa.util.Logger;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

public class DialerUtils 
{

    /**
     * The lookup template holds only name and class, so a later error with the same name and class
     * replaces the stored one instead of adding another.
     */
    public static void addIntErrInList(ESpace espace, EntryList list,
            ParentContext pc, String errorDetails, String errorName,
            String errorMessage, String errorClass) {
        try {
            List resultSet = null;
            EntryList internalErrList = null;
            Date errorDate = null;
            InternalErr inLookupErr = null;
            InternalErr err = null;

            // Every error recorded here gets severity "1".
            String severity = String.valueOf(1);
            StringBuffer errorDetail = new StringBuffer();
            errorDate = new Date();
            // Details read: Time, the caller's details, then phone, TTY port and modem lines when
            // a dialer entry exists. Modem reads "null" when the dialer has no modem.
            errorDetail.append(new StringBuffer("Time = ").append(errorDate).append("\n").toString());
            errorDetail.append(new StringBuffer("ErrorDetails = ").append(errorDetails).append("\n").toString());
            String modemType = "null";
            RHDialer dialer = getRHDialer(espace);
            if (dialer != null) {
                if (dialer.getModem() != null)
                    modemType = dialer.getModem().description;
                errorDetail.append("\n");
                errorDetail.append(new StringBuffer("Phone Number : ").append(dialer.getPhoneNumber()).append("\n").toString());
                errorDetail.append(new StringBuffer("TTY Port     : ").append(dialer.getTtyPort()).append("\n").toString());
                errorDetail.append(new StringBuffer("Modem        : ").append(modemType).append("\n").toString());
            }
            
            err = new InternalErr(errorDate, errorName, errorMessage,
                    errorClass, severity, errorDetail.toString());
            inLookupErr = new InternalErr(null, errorName, null, errorClass,
                    null, null);
            resultSet = espace.lookup(new Entry[] { inLookupErr, pc });

            if (resultSet == null || resultSet.size() == 0) {
                // A new entry is leased for the time returned by getLease.
                espace.add(new Entry[] { err, pc }, DialerUtils.getLease(espace));
            } else {
                internalErrList = (EntryList) resultSet.get(0);
                // The first InternalErr in the found list is overwritten with the new error and
                // its fresh time.
                int index = internalErrList.indexOf(new InternalErr());
                internalErrList.set(index, err);
            }
        } catch (RemoteException r) {

        }
    }

    /**
     * The class is always CONNECTIONPROBLEM. A null ni is found among the ancestors of the
     * context's EID, and nothing is recorded when ctx is null.
     */
    public static void addInternalErr(ODSContext ctx, NodeInfo ni,
            String errorDetails, String errorName, String errorMessage) {
    	
    	//Dialer related errors use the error class CONNECTIONPROBLEM.
    	String errCls="CONNECTIONPROBLEM";
    	
        if (ctx != null) {
            try {
                ESpace espace = ctx.getESpace();

                if (ni == null) {
                    ni = (NodeInfo) ODSUtil.ancestorLookup(espace, ctx.getEID(), new NodeInfo());
                }

                // The entry list holding ni is the folder; its EID becomes the error's parent.
                EntryList folder = (EntryList) espace.lookup(new Entry[] { ni }).get(0);
                ParentContext pc = new ParentContext(folder.getID());
                
                logger.fine(new StringBuffer("calling addIntErrInList with (").append(errorDetails).append(",").append(errorName).append(",").append(errorMessage).append(",").append(errCls).append(")").toString());               
                addIntErrInList(espace, folder, pc, errorDetails, errorName, errorMessage, errCls);
            } catch (RemoteException r) {

            }
        }
    }

    public static void addInternalErr(ODSContext ctx, String errorDetails) {
        // A null message takes the dialer branch below, so the error class is DIALER.
        addInternalErr(ctx, errorDetails, null);
    }

    /* 
     * Supports two different messages for dialer errors.
     */
    public static void addInternalErr(ODSContext ctx, String errorDetails, String errorMessage) {
        if (ctx != null) {
            try {
                ESpace espace = ctx.getESpace();
                NodeInfo ni = (NodeInfo) ODSUtil.ancestorLookup(espace, ctx.getEID(), new NodeInfo());                
                EntryList folder = (EntryList) espace.lookup(new Entry[] { ni }).get(0);
                ParentContext pc = new ParentContext(folder.getID());
                
                String errName="";
                String errRes="";
                String errCls="";
                
                boolean connectionProblem = false;
                // Examples: message null gives DIALER; message "Ping" with details "Dialer
                // timeout" gives DIALER; message "Ping" with details "link down" gives
                // CONNECTIONPROBLEM, name "Ping " plus the node name, and message "Ping Failed".
                if((errorMessage == null) || (errorDetails != null && (errorDetails.indexOf("Dialer")>=0 || errorDetails.indexOf("DIALER")>=0))) {
                     connectionProblem = true;                   
                }
                
                if(connectionProblem) {
                	errCls="DIALER";
                	errName = new StringBuffer("Dialer ").append(ni.name).toString().trim();
                	errRes = "Dialer Failed";                	
                } else {                	
                                        
                    if (errorMessage == null)
                        errorMessage = "";
                    
                    errCls="CONNECTIONPROBLEM";
                    errName = new StringBuffer(errorMessage).append(" ").append(ni.name).toString().trim();
                    errRes = new StringBuffer(errorMessage).append(" Failed").toString().trim();
                    
                }
                
                logger.fine(new StringBuffer("calling addIntErrInList with (").append(errorDetails).append(",").append(errName).append(",").append(errRes).append(",").append(errCls).append(")").toString());             
                addIntErrInList(espace, folder, pc, errorDetails, errName, errRes, errCls);
            } catch (RemoteException r) {

            }
        }
    }

    public static long getLease(ESpace ecf) {
        // Default kept when the LeaseAgent call throws or its result is not a Long.
        long lease = 2678400000L;
        try {
            lease = ((Long) ecf.execute(new LeaseAgent()))
                    .longValue();
        } catch (Exception e) {

        }
        return lease;
    }
    
    public static RHDialer getRHDialer(ESpace ecf) {
        RHDialer rhDialer = null;
        RHDialer pattern = new RHDialer();
        try {
            // The template pairs an RHDialer with an Instance entry; the first result list is
            // searched for the dialer, and null is returned when none is found or the lookup
            // throws.
            List resultSet = ecf.lookup(new Entry[] { pattern,
                    new Instance() });        
            if (resultSet != null && resultSet.size() > 0) {
                EntryList list = (EntryList) resultSet.get(0);
                int index = list.indexOf(pattern);
                if (index > -1) {
                    rhDialer = (RHDialer) list.get(index);                    
                }
            }
        } catch (Exception e) {
            
        }
        return rhDialer;
    }

    private static Logger logger = Logger.getLogger("DialerUtils");

}
