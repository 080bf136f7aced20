/*
 * Turns PMR status changes, internal errors and e-mail test signals into queued mail items and
 * mails them to one address in batches. Three eSpace notify registrations share one listener that
 * calls received. received picks a MailEIDType from the event's entries and the enabled flags,
 * files a MailEIDEntry under the MailQueue network and, for an urgent kind, calls send
 * immediately. A thread started in addedToODS calls send after each delay, and send turns
 * everything queued for the address into one message before removing those items. The linked
 * EmailAlert entry holds every setting and the cached queue EID, and the thread ends once
 * removedFromODS clears sender_.
 */
package com.ibm.sa.psa;

import com.ibm.sa.util.SaDateTime;
import com.ibm.ecf.entry.ECFIcon;
import com.ibm.ecf.entry.ECFService;
import com.ibm.ecf.entry.ECFServiceCmd;
import com.ibm.ecf.entry.ECFServiceSignal;
import com.ibm.ecf.entry.EnumTable;
import com.ibm.ecf.entry.InternalErr;
import com.ibm.ecf.entry.MailEIDEntry;
import com.ibm.ecf.entry.Network;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.entry.SimpleEnumEntry;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceEvent;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.espace.RemoteEventListenerTieImpl;
import com.ibm.ecf.jx.JxChecker;
import com.ibm.ecf.jx.JxInfo;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.event.RemoteEvent;
import com.ibm.ecf.komo.event.RemoteEventListener;
import com.ibm.ecf.komo.lookup.entry.EntryBean;
import com.ibm.ecf.ods.AbstractODSBean;
import com.ibm.ecf.ods.ODSContext;
import com.ibm.ecf.ods.ODSUtil;
import com.ibm.ecf.util.SendMail;
import com.ibm.sa.entry.MailEIDType;
import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.entry.PMR;
import com.ibm.sa.entry.PMRStatusEnum;
import com.ibm.sa.i18n.I18N;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

/**
 * ODS bean of the {@link EmailAlert} entry (FillESpace's "EmailAlert" factory). Like the pager beans it
 * listens for PMR status changes, internal errors and the e-mail test signal; each one its entry enables is
 * queued under Network("MailQueue") as a MailEIDEntry named by the address. An urgent one sends the queue at
 * once, the others go out together every emailDelayInMinutes, over SMTP to emailServer (SendMail).
 */
public class EmailAlertBean extends AbstractODSBean implements EntryBean {

    /**
     * This signal is both a notify template and the value that received looks for with indexOf to
     * recognise a test request.
     */
    public static final Entry EMAILTest = new ECFServiceSignal(ECFService.EMAIL, ECFServiceCmd.TEST, null);

    /**
     * One instance is shared by every bean for the address property, and the static block below
     * gives it the e-mail checker once.
     */
    private static final JxInfo EMAILADDRESS_INFO = new JxInfo(1, true);

    static {
        EMAILADDRESS_INFO.setChecker(JxChecker.EMAIL);
    }

    /**
     * Every getter and setter reads or writes this entry directly, so the bean keeps no copy of
     * the settings.
     */
    private transient EmailAlert assoc_;
    /**
     * The loop keeps running only while this field still refers to the running thread, which is
     * how removedFromODS stops it.
     */
    private transient Thread sender_;

    public EmailAlertBean() {
        this.makeLink(new EmailAlert());
    }

    public EmailAlertBean(EmailAlert emailAlert) {
        this.makeLink(emailAlert);
    }

    public JxInfo getEmailAddress_info() { return EMAILADDRESS_INFO; }

    public String getEmailAddress() { return assoc_.emailAddress; }
    public void setEmailAddress(String emailAddress) { assoc_.emailAddress = emailAddress; }

    public String getEmailSubject() { return assoc_.emailSubject; }
    public void setEmailSubject(String emailSubject) { assoc_.emailSubject = emailSubject; }

    public String getEmailServer() { return assoc_.emailServer; }
    public void setEmailServer(String emailServer) { assoc_.emailServer = emailServer; }

    public Long getEmailDelayInMinutes() { return assoc_.emailDelayInMinutes; }
    public void setEmailDelayInMinutes(Long emailDelayInMinutes) { assoc_.emailDelayInMinutes = emailDelayInMinutes; }

    public Boolean getPendingEnabled() { return assoc_.pendingEnabled; }
    public void setPendingEnabled(Boolean pendingEnabled) { assoc_.pendingEnabled = pendingEnabled; }

    public Boolean getHeldEnabled() { return assoc_.heldEnabled; }
    public void setHeldEnabled(Boolean heldEnabled) { assoc_.heldEnabled = heldEnabled; }

    public Boolean getOpenedEnabled() { return assoc_.openedEnabled; }
    public void setOpenedEnabled(Boolean openedEnabled) { assoc_.openedEnabled = openedEnabled; }

    public Boolean getClosedEnabled() { return assoc_.closedEnabled; }
    public void setClosedEnabled(Boolean closedEnabled) { assoc_.closedEnabled = closedEnabled; }

    public Boolean getFailedEnabled() { return assoc_.failedEnabled; }
    public void setFailedEnabled(Boolean failedEnabled) { assoc_.failedEnabled = failedEnabled; }

    public Boolean getCautionsEnabled() { return assoc_.cautionsEnabled; }
    public void setCautionsEnabled(Boolean cautionsEnabled) { assoc_.cautionsEnabled = cautionsEnabled; }

    public Boolean getInternalErrorsEnabled() { return assoc_.internalErrorsEnabled; }
    public void setInternalErrorsEnabled(Boolean internalErrorsEnabled) { assoc_.internalErrorsEnabled = internalErrorsEnabled; }

    public Boolean getSaUpdatesEnabled() { return assoc_.saUpdatesEnabled; }
    public void setSaUpdatesEnabled(Boolean saUpdatesEnabled) { assoc_.saUpdatesEnabled = saUpdatesEnabled; }

    public Boolean getPtfUpdatesEnabled() { return assoc_.ptfUpdatesEnabled; }
    public void setPtfUpdatesEnabled(Boolean ptfUpdatesEnabled) { assoc_.ptfUpdatesEnabled = ptfUpdatesEnabled; }

    public Boolean getTestEmailsEnabled() { return assoc_.testEmailsEnabled; }
    public void setTestEmailsEnabled(Boolean testEmailsEnabled) { assoc_.testEmailsEnabled = testEmailsEnabled; }

    public Boolean getHealthCheckEnabled() { return assoc_.healthCheckEnabled; }
    public void setHealthCheckEnabled(Boolean healthCheckEnabled) { assoc_.healthCheckEnabled = healthCheckEnabled; }

    public Boolean getEedEnabled() { return assoc_.eedEnabled; }
    public void setEedEnabled(Boolean eedEnabled) { assoc_.eedEnabled = eedEnabled; }

    public Boolean getPendingUrgent() { return assoc_.pendingUrgent; }
    public void setPendingUrgent(Boolean pendingUrgent) { assoc_.pendingUrgent = pendingUrgent; }

    public Boolean getHeldUrgent() { return assoc_.heldUrgent; }
    public void setHeldUrgent(Boolean heldUrgent) { assoc_.heldUrgent = heldUrgent; }

    public Boolean getOpenedUrgent() { return assoc_.openedUrgent; }
    public void setOpenedUrgent(Boolean openedUrgent) { assoc_.openedUrgent = openedUrgent; }

    public Boolean getClosedUrgent() { return assoc_.closedUrgent; }
    public void setClosedUrgent(Boolean closedUrgent) { assoc_.closedUrgent = closedUrgent; }

    public Boolean getFailedUrgent() { return assoc_.failedUrgent; }
    public void setFailedUrgent(Boolean failedUrgent) { assoc_.failedUrgent = failedUrgent; }

    public Boolean getCautionsUrgent() { return assoc_.cautionsUrgent; }
    public void setCautionsUrgent(Boolean cautionsUrgent) { assoc_.cautionsUrgent = cautionsUrgent; }

    public Boolean getInternalErrorsUrgent() { return assoc_.internalErrorsUrgent; }
    public void setInternalErrorsUrgent(Boolean internalErrorsUrgent) { assoc_.internalErrorsUrgent = internalErrorsUrgent; }

    public Boolean getSaUpdatesUrgent() { return assoc_.saUpdatesUrgent; }
    public void setSaUpdatesUrgent(Boolean saUpdatesUrgent) { assoc_.saUpdatesUrgent = saUpdatesUrgent; }

    public Boolean getPtfUpdatesUrgent() { return assoc_.ptfUpdatesUrgent; }
    public void setPtfUpdatesUrgent(Boolean ptfUpdatesUrgent) { assoc_.ptfUpdatesUrgent = ptfUpdatesUrgent; }

    public Boolean getTestEmailsUrgent() { return assoc_.testEmailsUrgent; }
    public void setTestEmailsUrgent(Boolean testEmailsUrgent) { assoc_.testEmailsUrgent = testEmailsUrgent; }

    public Boolean getHealthCheckUrgent() { return assoc_.healthCheckUrgent; }
    public void setHealthCheckUrgent(Boolean healthCheckUrgent) { assoc_.healthCheckUrgent = healthCheckUrgent; }

    public Boolean getEedUrgent() { return assoc_.eedUrgent; }
    public void setEedUrgent(Boolean eedUrgent) { assoc_.eedUrgent = eedUrgent; }

    public Boolean getLicensingEnabled() { return assoc_.licensingEnabled; }
    public void setLicensingEnabled(Boolean licensingEnabled) { assoc_.licensingEnabled = licensingEnabled; }

    public Boolean getLicensingUrgent() { return assoc_.licensingUrgent; }
    public void setLicensingUrgent(Boolean licensingUrgent) { assoc_.licensingUrgent = licensingUrgent; }

    public Boolean getDupEnabled() { return assoc_.dupEnabled; }
    public void setDupEnabled(Boolean dupEnabled) { assoc_.dupEnabled = dupEnabled; }

    public Boolean getDupUrgent() { return assoc_.dupUrgent; }
    public void setDupUrgent(Boolean dupUrgent) { assoc_.dupUrgent = dupUrgent; }

    /**
     * The cast makes any entry other than an EmailAlert fail here with a ClassCastException.
     * assoc_ is set before the superclass links the entry.
     */
    public void makeLink(Entry entry) {
        assoc_ = (EmailAlert) entry;
        super.makeLink(entry);
    }

    public String _getDisplayName() { return getEmailAddress(); }

    public ECFIcon _getDisplayIcon(boolean expanded) { return getECFIcon("envelope", expanded); }

    public boolean can_delete() { return true; }

    /**
     * The isListening guard means the listener registrations and the sender thread are set up
     * once. The thread is started even when a registration threw a RemoteException, because that
     * exception is only printed.
     */
    public void addedToODS(ODSContext context) {
        super.addedToODS(context);
        if (!isListening()) {
            System.out.println("EmailAlertBean - addedToODS...");
            try {
                ESpace es = context_.getESpace();
                RemoteEventListenerTieImpl listener = new RemoteEventListenerTieImpl(new RemoteEventListener() {
                    public void notify(RemoteEvent rev) {
                        received((ESpaceEvent) rev);
                    }
                });
                // The three templates are a blank PMR, a blank InternalErr and the test signal.
                // Every matching event goes through the same listener into received.
                es.notify(new Entry[] {new PMR()}, 6, listener, null, -1);
                es.notify(new Entry[] {new InternalErr()}, 6, listener, null, -1);
                es.notify(new Entry[] {EMAILTest}, 6, listener, null, -1);
                setListening(true);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            sender_ = new Thread() {
                public void run() {
                    try {
                        while (sender_ == this) {
                            // The delay is read again on every cycle, so a changed setting takes
                            // effect from the next sleep. Math.max turns 0 or a negative value
                            // into 1, so a delay of 0 sleeps 1 × ONE_MINUTE and a delay of 15
                            // sleeps 15 × ONE_MINUTE. The interrupt from removedFromODS ends the
                            // sleep and leaves the loop through the empty catch.
                            Thread.sleep(Math.max(1, getEmailDelayInMinutes().longValue()) * SaDateTime.ONE_MINUTE);
                            send();
                        }
                    } catch (InterruptedException e) {
                    }
                }
            };
            sender_.start();
        }
    }

    public void removedFromODS() {
        // sender_ is cleared before the interrupt. If the interrupt arrives while send is running,
        // the loop condition still fails on its next check.
        Thread t = sender_;
        sender_ = null;
        if (t != null) t.interrupt();
        super.removedFromODS();
    }

    /**
     * Looks up the MailQueue network the first time and caches its EID in the entry's queueid_,
     * which later calls reuse. If no such network exists, get(0) throws, and the catch blocks of
     * received and send handle it.
     */
    private EID queue() throws RemoteException {
        if (assoc_.queueid_ == null) {
            assoc_.queueid_ = ((EntryList) context_.getESpace().lookup(new Entry[] {new Network("MailQueue")}).get(0)).getID();
        }
        return assoc_.queueid_;
    }

    /** Queues what the entry enables; an urgent one sends the queue now. */
    private void received(ESpaceEvent event) {
        if (context_ == null) return; // no longer attached to an ODS context
        try {
            // A null result means there is no entry for the event's EID, so nothing is queued.
            EntryList found = context_.getESpace().lookup(event.getEID());
            if (found == null) return;
            MailEIDType type = null;
            Boolean urgent = null;
            // The checks run in a fixed order: test signal, then InternalErr, then PMR. A list
            // that matches more than one is classed by the first match. received sets only these
            // seven kinds.
            if (found.indexOf(EMAILTest) >= 0) {
                if (getTestEmailsEnabled().booleanValue()) { type = MailEIDType.TESTEMAIL; urgent = getTestEmailsUrgent(); }
            } else if (found.indexOf(new InternalErr()) >= 0) {
                if (getInternalErrorsEnabled().booleanValue()) { type = MailEIDType.INTERNAL; urgent = getInternalErrorsUrgent(); }
            } else if (found.indexOf(new PMR()) >= 0) {
                // Only the first status branch whose status and flag both match applies. For
                // example, HELD with heldEnabled false leaves type null, and the method returns
                // below without queueing anything.
                PMRStatusEnum status = ((PMR) found.get(found.indexOf(new PMR()))).status;
                if (PMRStatusEnum.PENDING.equals(status) && getPendingEnabled().booleanValue()) { type = MailEIDType.PENDING; urgent = getPendingUrgent(); }
                else if (PMRStatusEnum.HELD.equals(status) && getHeldEnabled().booleanValue()) { type = MailEIDType.HELD; urgent = getHeldUrgent(); }
                else if (PMRStatusEnum.OPENED.equals(status) && getOpenedEnabled().booleanValue()) { type = MailEIDType.OPENED; urgent = getOpenedUrgent(); }
                else if (PMRStatusEnum.CLOSED.equals(status) && getClosedEnabled().booleanValue()) { type = MailEIDType.CLOSED; urgent = getClosedUrgent(); }
                else if (PMRStatusEnum.FAILED.equals(status) && getFailedEnabled().booleanValue()) { type = MailEIDType.FAILED; urgent = getFailedUrgent(); }
            }
            if (type == null) return;
            // The ParentContext files the item under the MailQueue network. send later finds it by
            // this address and that parent, whatever its type.
            context_.getESpace().add(new Entry[] {new MailEIDEntry(getEmailAddress(), event.getEID(), urgent, type),
                new ParentContext(queue())});
            // Boolean.TRUE.equals treats a null urgency as not urgent rather than throwing.
            if (Boolean.TRUE.equals(urgent)) send();
        } catch (Exception e) {
            System.err.println("EmailAlertBean: " + e);
            e.printStackTrace();
        }
    }

    /** Sends what is queued for this address as one e-mail and takes it off the queue. */
    private synchronized void send() {
        if (context_ == null) return;
        try {
            ESpace es = context_.getESpace();
            // The template sets only the address, so it matches every queued kind for this address
            // under the queue.
            List queued = es.lookup(new Entry[] {new MailEIDEntry(getEmailAddress()), new ParentContext(queue())});
            // An empty queue sends no mail.
            if (queued.size() == 0) return;
            StringBuffer text = new StringBuffer();
            for (Iterator i = queued.iterator(); i.hasNext();) {
                EntryList el = (EntryList) i.next();
                // Each match is a list of entries, and the MailEIDEntry inside it is found with a
                // blank template.
                MailEIDEntry m = (MailEIDEntry) el.get(el.indexOf(new MailEIDEntry()));
                text.append(describe(es, m)).append("\n");
            }
            // The body has one line per queued item, in lookup order, and "Service Agent" is the
            // sender name passed to SendMail.
            SendMail.send(getEmailAddress(), "Service Agent", getEmailSubject(), text.toString(), getEmailServer());
            // Items are removed only after SendMail returns. If it throws, the catch skips this
            // loop and the items stay queued for the next cycle.
            for (Iterator i = queued.iterator(); i.hasNext();) es.remove(((EntryList) i.next()).getID());
        } catch (Exception e) {
            System.err.println("EmailAlertBean: " + e);
            e.printStackTrace();
        }
    }

    /**
     * Builds one line per item. A test mail gets a fixed localised text. Otherwise the line starts
     * with the type name from EnumTable and the name of the nearest NodeInfo ancestor of the
     * source entry, which is empty when there is none.
     */
    private String describe(ESpace es, MailEIDEntry m) throws RemoteException {
        if (m.getType().equals(MailEIDType.TESTEMAIL)) return I18N.getString("test_message_from_sa");
        // If the enum table has no entry for the type, the prefix becomes "[] ".
        SimpleEnumEntry type = (SimpleEnumEntry) EnumTable.lookup(es, m.getType());
        NodeInfo ni = (NodeInfo) ODSUtil.ancestorLookup(es, m.getMailEID(), new NodeInfo());
        String node = ni == null ? "" : ni.name;
        // If the source entry has been removed, el is null and only the type and node are printed.
        EntryList el = es.lookup(m.getMailEID());
        if (el != null && el.indexOf(new PMR()) >= 0) {
            PMR pmr = (PMR) el.get(el.indexOf(new PMR()));
            // For example, a PMR on node n1 gives "[name] " + the localised problem text + " n1: "
            // + desc + " (" + resource + ")".
            return "[" + (type == null ? "" : type.name) + "] " + I18N.getString("problem_detected_on") + " " + node
                + ": " + pmr.desc + " (" + pmr.resource + ")";
        }
        if (el != null && el.indexOf(new InternalErr()) >= 0) {
            InternalErr ie = (InternalErr) el.get(el.indexOf(new InternalErr()));
            return "[" + (type == null ? "" : type.name) + "] " + I18N.getString("internal_error_found_on") + " " + node
                + ": " + ie.desc + " - " + ie.errClass + " - " + ie.resource;
        }
        return "[" + (type == null ? "" : type.name) + "] " + node;
    }
}
