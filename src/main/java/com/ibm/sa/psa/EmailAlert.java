/*
 * Holds one email alert configuration: the recipient, subject, server and delay, plus an enabled
 * flag and an urgent flag for each kind of notification, and a queue id. The four-argument
 * constructor applies a default flag set through the full constructor. The 30-flag constructor
 * sets every pair except eed, which it fixes at enabled and not urgent. The 32-flag constructor
 * then replaces the eed pair with the values passed in.
 */
package com.ibm.sa.psa;

import com.ibm.ecf.espace.EID;
import com.ibm.ecf.komo.entry.AbstractEntry;

/**
 * Set of email alert notification.
 */

public
class EmailAlert extends AbstractEntry {
  public String emailAddress;
  public String emailSubject;
  public String emailServer;
  /**
   * Stored as given; nothing here converts or checks it.
   */
  public Long emailDelayInMinutes;
  /**
   * Each notification kind has an Enabled and an Urgent flag; both stay null after the no-argument
   * constructor.
   */
  public Boolean pendingEnabled;
  public Boolean heldEnabled;
  public Boolean openedEnabled;
  public Boolean closedEnabled;
  public Boolean failedEnabled;
  public Boolean cautionsEnabled;
  public Boolean internalErrorsEnabled;
  public Boolean saUpdatesEnabled;
  public Boolean ptfUpdatesEnabled;
  public Boolean testEmailsEnabled;
  public Boolean healthCheckEnabled;
  public Boolean eedEnabled;
  public Boolean pendingUrgent;
  public Boolean heldUrgent;
  public Boolean openedUrgent;
  public Boolean closedUrgent;
  public Boolean failedUrgent;
  public Boolean cautionsUrgent;
  public Boolean internalErrorsUrgent;
  public Boolean saUpdatesUrgent;
  public Boolean ptfUpdatesUrgent;
  public Boolean testEmailsUrgent;
  public Boolean healthCheckUrgent;
  public Boolean eedUrgent;
  public Boolean licensingEnabled;
  public Boolean licensingUrgent;
  public Boolean dupEnabled;
  public Boolean dupUrgent;

  /**
   * No constructor sets this; every constructor leaves it null.
   */
  public EID queueid_;

  /**
   * Leaves every field null.
   */
  public EmailAlert() { }

  /**
   * Defaults: every kind is enabled except pending, closed and cautions, and only test emails are
   * urgent.
   */
  public EmailAlert(String emailAddress, String emailSubject, String emailServer, Long delay) {
    this(emailAddress, emailSubject, emailServer, delay,
         Boolean.FALSE,	// pendingEnabled
         Boolean.FALSE,	// pendingUrgent

         Boolean.TRUE,	// heldEnabled
         Boolean.FALSE,	// heldUrgent

         Boolean.TRUE,	// openedEnabled
         Boolean.FALSE,	// openedUrgent

         Boolean.FALSE,	// closedEnabled
         Boolean.FALSE,	// closedUrgent

         Boolean.TRUE,	// failedEnabled
         Boolean.FALSE,	// failedUrgent

         Boolean.FALSE,	// cautionsEnabled
         Boolean.FALSE,	// cautionsUrgent

         Boolean.TRUE,	// internalErrorsEnabled
         Boolean.FALSE,	// internalErrorsUrgent

         Boolean.TRUE,	// saUpdatesEnabled
         Boolean.FALSE,	// saUpdatesUrgent

         Boolean.TRUE,	// ptfUpdatesEnabled
         Boolean.FALSE,	// ptfUpdatesUrgent

         Boolean.TRUE,	// testEmailsEnabled
         Boolean.TRUE,	// testEmailsUrgent

         Boolean.TRUE,	// healthCheckEnabled
         Boolean.FALSE,	// healthCheckUrgent

         Boolean.TRUE,	// licensingEnabled
         Boolean.FALSE,	// licensingUrgent

         Boolean.TRUE,	// dupEnabled
         Boolean.FALSE,	// dupUrgent

         Boolean.TRUE,	// eedEnabled
         Boolean.FALSE);	// eedUrgent
  }

  /**
   * Takes the flags in Enabled, Urgent pairs; eed is not a parameter here and gets fixed defaults
   * below.
   */
  public EmailAlert(String emailAddress, String emailSubject, String emailServer, Long delay,
      Boolean pendingEnabled, Boolean pendingUrgent,
      Boolean heldEnabled, Boolean heldUrgent,
      Boolean openedEnabled, Boolean openedUrgent,
      Boolean closedEnabled, Boolean closedUrgent,
      Boolean failedEnabled, Boolean failedUrgent,
      Boolean cautionsEnabled, Boolean cautionsUrgent,
      Boolean internalErrorsEnabled, Boolean internalErrorsUrgent,
      Boolean saUpdatesEnabled, Boolean saUpdatesUrgent,
      Boolean ptfUpdatesEnabled, Boolean ptfUpdatesUrgent,
      Boolean testEmailsEnabled, Boolean testEmailsUrgent,
      Boolean healthCheckEnabled, Boolean healthCheckUrgent,
      Boolean licensingEnabled, Boolean licensingUrgent,
      Boolean dupEnabled, Boolean dupUrgent) {
    this.emailAddress = emailAddress;
    this.emailSubject = emailSubject;
    this.emailServer = emailServer;
    this.emailDelayInMinutes = delay;

    this.pendingEnabled = pendingEnabled;
    this.heldEnabled = heldEnabled;
    this.openedEnabled = openedEnabled;
    this.closedEnabled = closedEnabled;
    this.failedEnabled = failedEnabled;
    this.cautionsEnabled = cautionsEnabled;
    this.internalErrorsEnabled = internalErrorsEnabled;
    this.saUpdatesEnabled = saUpdatesEnabled;
    this.ptfUpdatesEnabled = ptfUpdatesEnabled;
    this.testEmailsEnabled = testEmailsEnabled;
    this.healthCheckEnabled = healthCheckEnabled;
    this.licensingEnabled = licensingEnabled;

    this.pendingUrgent = pendingUrgent;
    this.heldUrgent = heldUrgent;
    this.openedUrgent = openedUrgent;
    this.closedUrgent = closedUrgent;
    this.failedUrgent = failedUrgent;
    this.cautionsUrgent = cautionsUrgent;
    this.internalErrorsUrgent = internalErrorsUrgent;
    this.saUpdatesUrgent = saUpdatesUrgent;
    this.ptfUpdatesUrgent = ptfUpdatesUrgent;
    this.testEmailsUrgent = testEmailsUrgent;
    this.healthCheckUrgent = healthCheckUrgent;
    this.licensingUrgent = licensingUrgent;

    this.dupEnabled = dupEnabled;
    this.dupUrgent = dupUrgent;

    this.queueid_ = null; // default the queueid to be null
    this.eedEnabled = Boolean.TRUE;
    this.eedUrgent = Boolean.FALSE;
  }

  public EmailAlert(String emailAddress, String emailSubject, String emailServer, Long delay,
      Boolean pendingEnabled, Boolean pendingUrgent,
      Boolean heldEnabled, Boolean heldUrgent,
      Boolean openedEnabled, Boolean openedUrgent,
      Boolean closedEnabled, Boolean closedUrgent,
      Boolean failedEnabled, Boolean failedUrgent,
      Boolean cautionsEnabled, Boolean cautionsUrgent,
      Boolean internalErrorsEnabled, Boolean internalErrorsUrgent,
      Boolean saUpdatesEnabled, Boolean saUpdatesUrgent,
      Boolean ptfUpdatesEnabled, Boolean ptfUpdatesUrgent,
      Boolean testEmailsEnabled, Boolean testEmailsUrgent,
      Boolean healthCheckEnabled, Boolean healthCheckUrgent,
      Boolean licensingEnabled, Boolean licensingUrgent,
      Boolean dupEnabled, Boolean dupUrgent,
      Boolean eedEnabled, Boolean eedUrgent) {
      // Delegates first so that the eed values assigned afterwards replace the defaults the
      // 30-flag constructor sets.
      this(emailAddress, emailSubject, emailServer, delay,
        pendingEnabled, pendingUrgent,
        heldEnabled, heldUrgent,
        openedEnabled, openedUrgent,
        closedEnabled, closedUrgent,
        failedEnabled, failedUrgent,
        cautionsEnabled, cautionsUrgent,
        internalErrorsEnabled, internalErrorsUrgent,
        saUpdatesEnabled, saUpdatesUrgent,
        ptfUpdatesEnabled, ptfUpdatesUrgent,
        testEmailsEnabled, testEmailsUrgent,
        healthCheckEnabled, healthCheckUrgent,
        licensingEnabled, licensingUrgent,
        dupEnabled, dupUrgent);
      this.eedEnabled = eedEnabled;
      this.eedUrgent = eedUrgent;
  }

}
