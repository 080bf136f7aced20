package com.ibm.sa.psa;

import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.komo.lookup.entry.EntryBean;
import com.ibm.ecf.ods.AbstractODSBean;

/**
 * ODS bean of the {@link EmailAlert} entry (FillESpace registers it as the
 * "EmailAlert" factory bean). For now only the class shape: the link to the entry
 * and a getter/setter per user field; listening for PMRs, internal errors and the
 * test signal, and sending the e-mail, come with a later issue.
 */
public class EmailAlertBean extends AbstractODSBean implements EntryBean {

    private transient EmailAlert assoc_;

    public EmailAlertBean() {
        this.makeLink(new EmailAlert());
    }

    public EmailAlertBean(EmailAlert emailAlert) {
        this.makeLink(emailAlert);
    }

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

    public void makeLink(Entry entry) {
        assoc_ = (EmailAlert) entry;
        super.makeLink(entry);
    }

    public String _getDisplayName() { return getEmailAddress(); }
}
