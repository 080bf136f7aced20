package com.ibm.ecf.jx;

import java.util.StringTokenizer;

/**
 * <p>
 * JxInfo - A tool for describing form information.
 * This mechanism adds information to a JxField for easier maintenance.
 * </p>
 */
public class JxInfo
{
  public static final int PASSWORD_FIELD          = 0;
  public static final int NOTE_FIELD              = 1;
  public static final int TIMESTAMP_FIELD         = 2;
  public static final int IP_FIELD                = 3;
  public static final int TIME_FIELD              = 4;
  public static final int SELECT_FIELD            = 5;
  public static final int SMALL_NOTE_FIELD        = 6;
  public static final int EMAIL_FIELD             = 8;

  private int             order_;
  private int             max_;
  private int             min_;
  private int             field_;
  private boolean         final_;
  private boolean         readonly_;
  private boolean         unique_;
  private boolean         required_;
  private boolean         password_;
  private boolean         is_empty_valid_;
  private boolean         admin_ignore_;
  private boolean         admin_only_;
  private boolean         wants_refresh_;
  private boolean         hidden_;
  
  private String          applicable_;

  private JxBasicComponent impl_;
  private JxiNode          table_;
  private JxChecker       checker_;
  private JxInfo[]        refresh_;
  private IEntryCreator  entry_creator_;

  /**
   * Constructor for field of specific order
   * 
   * @param order
   */
  public JxInfo(int order)
  {
    // Default the required value to false
    this(order, false);
  }

  /**
   * Constructor for field of specific order and maximum number of characters
   * 
   * @param order
   * @param max
   */
  public JxInfo(int order, int max)
  {
    // Default the required value to false
    this(order, max, false);
  }

  /**
   * Constructor for field of specific order, maximum number of characters
   * and attribute indicating this field must be supplied.
   * 
   * @param order The order to display this field
   * @param max 0 for any length, otherwise the maximum length
   * @param required true if this field must have a value
   */
  public JxInfo(int order, int max, boolean required)
  {
    order_ = order;
    max_ = max;
    required_ = required;
    field_ = -1;
    is_empty_valid_ = false;
  }

  /**
   * Constructor for field of specific order and attribute indicating
   * this field must be supplied.
   * 
   * @param order The order to display this field
   * @param required true if this field must have a value
   */
  public JxInfo(int order, boolean required)
  {
    // Default the maximum number of characters to 0
    this(order, 0, required);
  }

  public JxChecker getChecker()
  {
    return checker_;
  }

  public IEntryCreator getEntryCreator()
  {
    return entry_creator_;
  }

  /**
   * Get the value of field.
   * Possible values are JxInfo.PASSWORD_FIELD,
   *  JxInfo.IP_FIELD, JxInfo.TIMESTAMP_FIELD, JxInfo.NOTE_FIELD,
   *  or JxInfo.SELECT_FIELD.
   * @return Value of field, which can be -1.
   */
  public int getField()
  {
    return field_;
  }

  public int getMax()
  {
    return max_;
  }

  public int getMin()
  {
    return min_;
  }

  public int getOrder()
  {
    return order_;
  }

  public JxiNode getTable()
  {
    return table_;
  }

  public boolean getWantsRefresh()
  {
    return wants_refresh_;
  }

  public boolean isAdminIgnore()
  {
    return admin_ignore_;
  }

  public boolean isAdminOnly()
  {
    return admin_only_;
  }

  public boolean isApplicable(String mode)
  {
    if(applicable_ == null || applicable_.length() == 0)
    {
      return true;
    }

    // Check of this field is usable for this mode
    StringTokenizer st = new StringTokenizer(applicable_, "|");
    while(st.hasMoreTokens())
    {
      if(st.nextToken().equals(mode) == true)
      {
        return true;
      }
    }

    return false;
  }

  public boolean isFinal()
  {
    return final_;
  }
  
  public boolean isHidden()
  {
    return hidden_;
  }

  public boolean isPassword()
  {
    return (field_ == PASSWORD_FIELD);
  }

  public boolean isReadOnly()
  {
    return readonly_;
  }

  public boolean isRequired()
  {
    return required_;
  }

  public boolean isSelect()
  {
    return table_ != null;
  }

  public boolean isUnique()
  {
    return unique_;
  }

  public void isValid(String text, String value)
  {
    int len = value.length();
    if(len == 0 && is_empty_valid_ == true)
    // Empty is acceptable
    {
      return;
    }

    if(min_ > 0 && len < min_)
    {
      throw new IllegalArgumentException(text + " must be at least " + min_ + " characters");
    }

    if(max_ > 0 && len > max_)
    {
      throw new IllegalArgumentException(text + " must be no greater " + max_ + " characters");
    }

    if(len > 0 && checker_ != null)
    {
      if(checker_.validateContents(value) == false)
      {
        throw new IllegalArgumentException(text + " must be like an " + checker_.getFormatString());
      }
    }
  }

  private void refresh()
  {
    // Update the element's display with the current value
    impl_.getProperty();
  }

  public void refreshAll()
  {
    if(refresh_ == null)
    {
      return;
    }

    for(int i = 0; i < refresh_.length; i++)
    {
      refresh_[i].refresh();
    }
  }

  public void setAdminIgnore(boolean ok)
  {
    admin_ignore_ = ok;
  }

  public void setAdminOnly(boolean ok)
  {
    admin_only_ = ok;
  }

  public void setApplicable(String applicable)
  {
    applicable_ = applicable;
  }

  public void setChecker(JxChecker checker)
  {
    checker_ = checker;
  }

  public void setComponent(JxBasicComponent impl)
  {
    impl_ = impl;
  }

  public void setEmptyValid(boolean valid)
  {
    is_empty_valid_ = valid;
  }

  public void setEntryCreator(IEntryCreator creator)
  {
    entry_creator_ = creator;
  }

  /**
   * Set the value of field.
   * Possible values are JxInfo.PASSWORD_FIELD,
   *  JxInfo.IP_FIELD, JxInfo.TIMESTAMP_FIELD, JxInfo.NOTE_FIELD,
   *  or JxInfo.SELECT_FIELD.
   * @param field The value of field.
   */
  public void setField(int field)
  {
    field_ = field;
  }

  public void setFinal(boolean ok)
  {
    final_ = ok;
  }

  public void setHidden(boolean ok)
  {
    hidden_ = ok;
  }

  public void setMax(int max)
  {
    max_ = max;
  }

  public void setMin(int min)
  {
    min_ = min;
  }

  public void setPassword(boolean b)
  {
    if(b)
    {
      setField(PASSWORD_FIELD);
    }
    else if(field_ == PASSWORD_FIELD)
    {
      setField(-1);
    }
  }

  public void setReadOnly(boolean readonly)
  {
    readonly_ = readonly;
  }

  public void setRefresh(JxInfo[] info)
  {
    refresh_ = info;
  }

  public void setRequired(boolean required)
  {
    required_ = required;
  }

  public void setTable(JxiNode table)
  {
    table_ = table;
  }

  public void setUnique(boolean ok)
  {
    unique_ = ok;
  }
  
  public void setWantsRefresh(boolean ok)
  {
    wants_refresh_ = ok;
  }

  /*
   * @see java.lang.Object#toString()
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append(order_);
    sb.append(',');
    sb.append(table_);
    return sb.toString();
  }

  public void update()
  {
    refresh();
  }
  
}
