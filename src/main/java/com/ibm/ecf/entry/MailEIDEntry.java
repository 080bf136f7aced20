package com.ibm.ecf.entry;

import com.ibm.ecf.espace.EID;
import com.ibm.ecf.komo.lookup.entry.Name;
import com.ibm.sa.entry.MailEIDType;

/**
 * Name:  MailEIDEntry
 * Description:  This class is the entry for containing a mail EID and a name.
 */
public class MailEIDEntry extends Name {
  public EID e_;
  private Boolean urgent_;
  public MailEIDType type_;

  /**
   * Constructor
   */  
  public MailEIDEntry() { 
    super(); 
  }

  /**
   * Constructor
   * @param name it's constructor with a name parameter
   */  
  public MailEIDEntry(String name) { 
    super(name); 
  }

  /**
   * Constructor
   * @param eid it's constructor with an EID parameter
   */  
  public MailEIDEntry(EID eid) {
    e_ = eid;
  }

  /**
   * Constructor
   * @param name name for this mail entry
   * @param eid EID for this mail entry
   * @param urgentFlag whether an urgent mail
   * @param type mail EID Type
   */  
  public MailEIDEntry(String name, EID eid, Boolean urgentFlag, MailEIDType type) {
    super(name);
    e_ = eid;
    urgent_ = urgentFlag;
    type_ = type;
  }

	/**
	 * return the mail EID.
	 * @return EID
	 */
  public EID getMailEID() { return e_; }
  public Boolean isUrgent() { return urgent_; }
	public MailEIDType getType() { return type_; }
}
