/*
 * Holds one dialer's settings as public fields: the full constructor copies its arguments and
 * takes the phone number from the location and the reset and init strings from the modem. repair()
 * sets missing retry settings to zero and replaces the account and user id when the account is one
 * of three known names. equals() compares the superclass state and eight of the fields, treating
 * two nulls as equal.
 */
package com.ibm.sa.igndialer;

import com.ibm.ecf.komo.entry.AbstractEntry;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.entry.BaudRateEnum;
import com.ibm.sa.entry.DialTypeEnum;
import com.ibm.sa.entry.IGNPhoneNumber;
import com.ibm.sa.entry.Modem;
import com.ibm.sa.entry.TTYPortEnum;

/**
 * A Dialer entry type.
 * 
 */
public class IGNDialer extends AbstractEntry {

    // Components
    public IGNPhoneNumber location;
    public String phoneNumber;
    public IGNPhoneNumber backupLocation;
    public String backupPhoneNumber;
    public String account;
    public String userId;
    public String password;
    public TTYPortEnum ttyPort;
    public Modem modem;
    public BaudRateEnum baudRate;
    public String resetString;
    public String initString;
    public DialTypeEnum dialType;
    public Boolean findBaud; // true, false
    public Integer maxRetryAttempts;
    public Integer retryTimerInSeconds;

    public IGNDialer() {
    }

    /**
     * Constructor.
     * 
     */
    public IGNDialer(String account, String userId, String password, TTYPortEnum ttyPort, BaudRateEnum baudRate, Modem modem,
        DialTypeEnum dialType, IGNPhoneNumber location, Boolean findBaud, IGNPhoneNumber backupLocation, String backupPhoneNumber, Integer maxRetryAttempts,
        Integer retryTimerInSeconds) {
        this.account = account;
        this.userId = userId;
        this.password = password;
        this.ttyPort = ttyPort;
        this.baudRate = baudRate;
        this.modem = modem;
        // A null modem gives a single space instead of null; otherwise the modem's strings are
        // copied now, so later changes to the modem's fields are not seen here.
        this.resetString = (modem == null ? " " : modem.resetString);
        this.initString = (modem == null ? " " : modem.initString);
        this.dialType = dialType;
        this.location = location;
        // Same rule as for the modem: a null location gives a single space.
        this.phoneNumber = (location == null ? " " : location.phoneNumber);
        this.findBaud = findBaud;
        this.backupLocation = backupLocation;
        this.backupPhoneNumber = backupPhoneNumber;
        this.maxRetryAttempts = maxRetryAttempts;
        this.retryTimerInSeconds = retryTimerInSeconds;
    }

    /**
     * Null-safe comparison: two nulls are equal, exactly one null is unequal, and otherwise
     * first.equals(second) decides.
     */
    private boolean _equals(Object first, Object second) {
        if (first == null && second == null)
            return true;
        if (first != null && second != null)
            return first.equals(second);
        else
            return false;
    }

    /**
     * Only the trimmed local copy is matched, ignoring case, so " esun " runs region1(); the
     * account field changed by a region method is never re-tested, so at most one region runs.
     */
    private void changeAccounts(String accountName) {
        if (accountName == null)
            return;
        if (accountName.trim().equals(""))
            return;
        else
            accountName = accountName.trim();

        if (accountName.equalsIgnoreCase("ESUN"))
            region1();
        if (accountName.equalsIgnoreCase("ITIBMESU"))
            region2();
        if (accountName.equalsIgnoreCase("IUNV"))
            region3();
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof IGNDialer))
            return false;

        IGNDialer e = (IGNDialer) obj;
        if (!super.equals(e))
            return false;
        // Location, ttyPort, modem, baudRate, dialType and the retry fields are not compared here.
        return _equals(phoneNumber, e.phoneNumber) && _equals(findBaud, e.findBaud)
            && _equals(initString, e.initString) && _equals(resetString, e.resetString)
            && _equals(userId, e.userId) && _equals(account, e.account)
            && _equals(password, e.password) && _equals(backupPhoneNumber, e.backupPhoneNumber);
    }

    /**
     * Each region method overwrites both account and userId with fixed values.
     */
    private void region1() {
        account = "FAUN";
        userId = "FRS6UN";
    }

    private void region2() {
        account = "GBIBMFIU";
        userId = "GBFRS6";
    }

    private void region3() {
        account = "IUNF";
        userId = "IUNFRS6";
    }

    public Entry repair() {
        super.repair();
        // Null retry settings become zero; values already set are kept.
        if (maxRetryAttempts == null)
            maxRetryAttempts = new Integer(0);
        if (retryTimerInSeconds == null)
            retryTimerInSeconds = new Integer(0);
        // None of the replacement accounts matches any of the three names, so a second repair()
        // leaves account and userId unchanged.
        changeAccounts(account);
        return this;
    }

}
