package com.ibm.sa.igndialer;

import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.DialAccounts;
import com.ibm.ecf.entry.ECFIcon;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.jx.JxInfo;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ui.ESpaceUtils;
import com.ibm.ecf.util.EnrollUtils;
import com.ibm.sa.entry.BaudRateEnum;
import com.ibm.sa.entry.DialTypeEnum;
import com.ibm.sa.entry.IGNPhoneNumber;
import com.ibm.sa.entry.Modem;
import com.ibm.sa.entry.TTYPortEnum;
import com.ibm.sa.i18n.I18N;

/**
 * A bean for the Dialer entry.
 *
 */
public class IGNDialerBean extends AbstractBean {

  //table names
  public static final String
  	MODEMS = "Modems",
  	TTYPORTS = "TTYPorts",
  	BAUDRATES = "BaudRates",
  	DIALTYPES = "DialTypes",
  	IGNPHONENUMBERS = "IGNPhoneNumbers";

  private static final int FIRST_ORDER = 1;
  
  // JX info definitions.
  private static final JxInfo
    LOCATION_INFO = new JxInfo(FIRST_ORDER),
    PHONENUMBER_INFO = new JxInfo(FIRST_ORDER+1, true),
    BACKUPLOCATION_INFO = new JxInfo(FIRST_ORDER+2),
    BACKUPPHONENUMBER_INFO = new JxInfo(FIRST_ORDER+3),
    ACCOUNT_INFO = new JxInfo(FIRST_ORDER+4, true),
    USERID_INFO = new JxInfo(FIRST_ORDER+5, true),
    PASSWORD_INFO = new JxInfo(FIRST_ORDER+6, true),
    TTYPORT_INFO = new JxInfo(FIRST_ORDER+10, true),
    MODEM_INFO = new JxInfo(FIRST_ORDER+11),
    BAUDRATE_INFO = new JxInfo(FIRST_ORDER+12),
    RESETSTRING_INFO = new JxInfo(FIRST_ORDER+13),
    INITSTRING_INFO = new JxInfo(FIRST_ORDER+14),
    DIALTYPE_INFO = new JxInfo(FIRST_ORDER+15, true),
    FINDBAUD_INFO = new JxInfo(FIRST_ORDER+16),
    MAXRETRYATTEMPTS_INFO = new JxInfo(FIRST_ORDER+17),
    RETRYTIMERINSECONDS_INFO = new JxInfo(FIRST_ORDER+18);

  // Bean definitions.
  private transient IGNDialer assoc_;

  static {
    BACKUPLOCATION_INFO.setRefresh(new JxInfo[]{
        BACKUPPHONENUMBER_INFO
      });

    // set up the phone number creators
	IGNPhoneNumberCreator thecreator = new IGNPhoneNumberCreator();;
    LOCATION_INFO.setField(FIRST_ORDER+4);
	LOCATION_INFO.setEntryCreator(thecreator);
    BACKUPLOCATION_INFO.setField(FIRST_ORDER+4);
    BACKUPLOCATION_INFO.setEntryCreator(thecreator);

    // refresh the dependent fields when the location changes
    LOCATION_INFO.setRefresh(new JxInfo[]{
    	PHONENUMBER_INFO, ACCOUNT_INFO, PASSWORD_INFO, USERID_INFO
    });

    // set up the resetstring and initstring
    MODEM_INFO.setRefresh(new JxInfo[]{
      RESETSTRING_INFO, INITSTRING_INFO
    	});
  }

  /**
   * Constructor.
   */
  public IGNDialerBean() {
    makeLink(new IGNDialer());
  }

  // overriding the default icon
	public ECFIcon _getDisplayIcon(boolean isSelected) {
		return getECFIcon("phone",isSelected);
	}
	
	public String _getDisplayName() {
		return I18N.getString("dialer_node");
	}
	
    public void afterAddTo(EID target, java.util.List entryEIDs) {
    	java.util.List al = new java.util.ArrayList();
    	al.add(assoc_);
    	afterUpdate(target, al);
    }

    public void afterDeleteFrom(EID target, Entry e) {
    	java.util.List al = new java.util.ArrayList();
    	al.add(assoc_);
    	afterUpdate(target, al);
    }

    public void afterUpdate(EID target, java.util.List entryEIDs) {
    	try{
                // trigger the synch
    		EnrollUtils.addTransaction(getESpace(), target);
    	}catch(Exception ecf){
    		ecf.printStackTrace();
    	}
    }

	public boolean can_delete(){
		return true;
	}

	private void dialerAccount(String accountname) throws Exception
	{
		Entry test = new DialAccounts(accountname,null,null,null,null,null,null,null);
		java.util.List result = ESpaceUtils.getESpace().lookup(new Entry[]{test});
		EntryList list = (EntryList)result.get(0);
		int index = list.indexOf(new DialAccounts());
		DialAccounts dial = (DialAccounts)list.get(index);
		String account = dial.getAccount();
		String userid = dial.getUserid();
		String password = dial.getPassword();
		String ip = dial.getIpaddress();
		String sip = dial.getSecondaryIpaddress();  
		setAccount(account);
		setUserId(userid);
		setPassword(password);
	}
  /**
   * @return Returns the account.
   */
  public String getAccount() {
    return assoc_.account;
  }
  public JxInfo getAccount_info() {
    return ACCOUNT_INFO;
  }
  /**
   * @return Returns the backupLocation.
   */
  public IGNPhoneNumber getBackupLocation() {
    return assoc_.backupLocation;
  }
  public JxInfo getBackupLocation_info() {
    BACKUPLOCATION_INFO.setTable(getReferenceTable(IGNPHONENUMBERS));
    return BACKUPLOCATION_INFO;
  }
  /**
   * @return Returns the backupPhoneNumber.
   */
  public String getBackupPhoneNumber() {
    return assoc_.backupPhoneNumber;
  }
  public JxInfo getBackupPhoneNumber_info() {
    return BACKUPPHONENUMBER_INFO;
  }
  /**
   * @return Returns the baudRate.
   */
  public BaudRateEnum getBaudRate() {
    return assoc_.baudRate == null ? BaudRateEnum.B56000 : assoc_.baudRate;
  }
  public JxInfo getBaudRate_info() {
    BAUDRATE_INFO.setTable(getEnumTable(BAUDRATES));
    return BAUDRATE_INFO;
  }
  /**
   * @return Returns the dialType.
   */
  public DialTypeEnum getDialType() {
    return assoc_.dialType;
  }
  public JxInfo getDialType_info() {
    DIALTYPE_INFO.setTable(getEnumTable(DIALTYPES));
    return DIALTYPE_INFO;
  }
  /**
   * @return Returns the findBaud.
   */
  public Boolean getFindBaud() {
    return assoc_.findBaud;
  }
  public JxInfo getFindBaud_info() {
    return FINDBAUD_INFO;
  }
  /**
   * @return Returns the initString.
   */
  public String getInitString() {
    return assoc_.initString;
  }
  public JxInfo getInitString_info() {
    return INITSTRING_INFO;
  }
  /**
   * @return Returns the location.
   */
  public IGNPhoneNumber getLocation() {
    return assoc_.location;
  }
  public JxInfo getLocation_info() {
    LOCATION_INFO.setTable(getReferenceTable(IGNPHONENUMBERS));
    return LOCATION_INFO;
  }
  /**
   * @return Returns the maxRetryAttempts.
   */
  public Integer getMaxRetryAttempts() {
    return assoc_.maxRetryAttempts;
  }
  public JxInfo getMaxRetryAttempts_info() {
    return MAXRETRYATTEMPTS_INFO;
  }
  /**
   * @return Returns the modem.
   */
  public Modem getModem() {
    return assoc_.modem;
  }
  public JxInfo getModem_info() {
    MODEM_INFO.setTable(getReferenceTable(MODEMS));
    return MODEM_INFO;
  }
  /**
   * @return Returns the password.
   */
  public String getPassword() {
    return assoc_.password;
  }
  public JxInfo getPassword_info() {
    return PASSWORD_INFO;
  }
  /**
   * @return Returns the phoneNumber.
   */
  public String getPhoneNumber() {
    return assoc_.phoneNumber;
  }
  public JxInfo getPhoneNumber_info() {
    return PHONENUMBER_INFO;
  }
  /**
   * @return Returns the resetString.
   */
  public String getResetString() {
    return assoc_.resetString;
  }
  public JxInfo getResetString_info() {
    return RESETSTRING_INFO;
  }
  /**
   * @return Returns the retryTimerInSeconds.
   */
  public Integer getRetryTimerInSeconds() {
    return assoc_.retryTimerInSeconds;
  }
  public JxInfo getRetryTimerInSeconds_info() {
    return RETRYTIMERINSECONDS_INFO;
  }
  /**
   * @return Returns the ttyPort.
   */
  public TTYPortEnum getTTYPort() {
    return assoc_.ttyPort;
  }
  public JxInfo getTTYPort_info() {
    TTYPORT_INFO.setTable(getEnumTable(TTYPORTS));
    return TTYPORT_INFO;
  }
  /**
   * @return Returns the userId.
   */
  public String getUserId() {
    return assoc_.userId;
  }
  public JxInfo getUserId_info() {
    return USERID_INFO;
  }
  /**
   * Leaf.
   * 
   * @see com.ibm.ecf.entry.AbstractBean#leaf()
   */
  public boolean leaf() {
	  return true;
  }
  /**
   * Make a link to component.
   * 
   * @see com.ibm.ecf.entry.AbstractBean#makeLink(Entry)
   */
  public void makeLink(Entry component) {
    assoc_ = (IGNDialer) component;
    super.makeLink(component);
  }

  /**
   * @param account The account to set.
   */
  public void setAccount(String account) {
    assoc_.account = account;
  }
  /**
   * @param backupLocation The backupLocation to set.
   */
  public void setBackupLocation(IGNPhoneNumber backupLocation) {
    assoc_.backupLocation = backupLocation;
    if (backupLocation != null) {
      setBackupPhoneNumber(backupLocation.phoneNumber);
    }
  }
  /**
   * @param backupPhoneNumber The backupPhoneNumber to set.
   */
  public void setBackupPhoneNumber(String backupPhoneNumber) {
    assoc_.backupPhoneNumber = backupPhoneNumber;
  }
  /**
   * @param baudRate The baudRate to set.
   */
  public void setBaudRate(BaudRateEnum baudRate) {
    assoc_.baudRate = baudRate;
  }
  /**
   * @param dialType The dialType to set.
   */
  public void setDialType(DialTypeEnum dialType) {
    assoc_.dialType = dialType;
  }
  /**
   * @param findBaud The findBaud to set.
   */
  public void setFindBaud(Boolean findBaud) {
    assoc_.findBaud = findBaud;
  }
  /**
   * @param initString The initString to set.
   */
  public void setInitString(String initString) {
    assoc_.initString = initString;
  }
  /**
   * @param location The location to set.
   */
  public void setLocation(IGNPhoneNumber location) {
    assoc_.location = location;
    setPhoneNumber(location.phoneNumber);
    String description = location.description.substring(location.description.indexOf("|")+1).trim();
    try{
    	dialerAccount(description);
    }catch(Exception ecf){
    	setAccount(null);
    	setUserId(null);
    	setPassword(null);
    	ecf.printStackTrace();
    }
  }
  /**
   * @param maxRetryAttempts The maxRetryAttempts to set.
   */
  public void setMaxRetryAttempts(Integer maxRetryAttempts) {
    if ( maxRetryAttempts != null ) {
      if (maxRetryAttempts.intValue() < 1) {
        assoc_.maxRetryAttempts = new Integer(3);
      } else {
        assoc_.maxRetryAttempts = maxRetryAttempts;
      }
    } else {
      assoc_.maxRetryAttempts = new Integer(3);
    }
  }
  /**
   * @param modem The modem to set.
   */
  public void setModem(Modem modem) {
    assoc_.modem = modem;
    if (modem != null) {
      setResetString(modem.resetString);
      setInitString(modem.initString);
    }
  }
  /**
   * @param password The password to set.
   */
  public void setPassword(String password) {
    assoc_.password = password;
  }
  /**
   * @param phoneNumber The phoneNumber to set.
   */
  public void setPhoneNumber(String phoneNumber) {
    assoc_.phoneNumber = phoneNumber;
  }
  /**
   * @param resetString The resetString to set.
   */
  public void setResetString(String resetString) {
    assoc_.resetString = resetString;
  }
  /**
   * @param retryTimerInSeconds The retryTimerInSeconds to set.
   */
  public void setRetryTimerInSeconds(Integer retryTimerInSeconds) {
    if ( retryTimerInSeconds != null ) {
      if (retryTimerInSeconds.intValue() < 30) {
        assoc_.retryTimerInSeconds = new Integer(30);
      } else {
        assoc_.retryTimerInSeconds = retryTimerInSeconds;
      }
    } else {
      assoc_.retryTimerInSeconds = new Integer(30);
    }
  }
  /**
   * @param ttyPort The ttyPort to set.
   */
  public void setTTYPort(TTYPortEnum ttyPort) {
    assoc_.ttyPort = ttyPort;
  }
  /**
   * @param userId The userId to set.
   */
  public void setUserId(String userId) {
    assoc_.userId = userId;
  }
}
