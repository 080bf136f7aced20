/*
 * Checks, parses and formats text values for one of eleven kinds, chosen by index_. Shared
 * instances such as DATE and EMAIL each fix one kind. validateContents applies the kind's own
 * check. parse turns date, timestamp and time text into a Date by trying each format in its list
 * until one succeeds, and format renders Dates with the first format of each list. The format
 * arrays are static and strict, and every instance uses the same ones.
 */
package com.ibm.ecf.jx;

import com.ibm.sa.common.email.EmailAddressValidator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

public class JxChecker 
{
  public static final JxChecker DEFAULT=new JxChecker();
  public static final JxChecker DATE=new JxChecker(JxChecker.REGEX_DATE);
  public static final JxChecker EMAIL=new JxChecker(JxChecker.REGEX_EMAIL);
  public static final JxChecker FLOAT=new JxChecker(JxChecker.REGEX_FLOAT);
  public static final JxChecker DOUBLE=new JxChecker(JxChecker.REGEX_DOUBLE);
  public static final JxChecker INT=new JxChecker(JxChecker.REGEX_INT);
  public static final JxChecker IP=new JxChecker(JxChecker.REGEX_IP);
  public static final JxChecker TIMESTAMP=new JxChecker(JxChecker.REGEX_TIMESTAMP);
  public static final JxChecker TIME=new JxChecker(JxChecker.REGEX_TIME);
  public static final JxChecker USERID=new JxChecker(JxChecker.REGEX_USERID);
  
  /**
   * These indexes select entries in REGEXS and REGEXS_STR, so all three lists must keep the same
   * order.
   */
  public static final int REGEX_ID=0,
    REGEX_TEXT=1,
    REGEX_DATE=2,
    REGEX_INT=3,
    REGEX_FLOAT=4,
    REGEX_DOUBLE=5,
    REGEX_EMAIL=6,
    REGEX_TIMESTAMP=7,
    REGEX_IP=8,
    REGEX_TIME=9,
    REGEX_USERID=10;
  /**
   * Each pattern is wrapped in slashes. Only the ID pattern is applied, in validateContents, after
   * the slashes are stripped.
   */
  public static final String[] 
    REGEXS={            "/^\\w+$/",   // ID
                        "/^\\w+$/",   // Text
                        "/^[0-9\\-]+$/", // Date
                        "/^[0-9]+$/",   // Integer
                        "/^[0-9\\.]+$/",// Float
                        "/^[0-9\\.]+$/",// Double
                      "/^\\w+(\\.\\w+)*@\\w+(\\.\\w+)+$/", // Email
                      "/^\\w+$/",   // Timestamp
                      "/^\\w+$/",   // IP
                      "/^\\w+$/",   // Time
                      "/^[0-9a-zA-Z\\-\\.@]+$/"};  // User Id
  public static final String[]
    REGEXS_STR={        "Alpha-Numeric and underscore characters", // ID   
                        "Alpha-Numeric and special characters", // Text 
                        "Date", // Date 
                        "Integer", // Int 
                        "Floating point number", // Float 
                        "Double size floating point number",    // Double
                        "Email Address", // Email  
                        "Timestamp", // Timestamp 
                        "IP Address", // IP   
                        "Time", // Time 
                        "Alpha-Numeric and \"@-.\" characters"}; // User Id
  
  /**
   * Formats are tried in order and the first success wins, so text that fits both a month-first
   * and a day-first pattern is read month-first.
   */
  private static final SimpleDateFormat[] DATE_FORMATS={
            new SimpleDateFormat("MM-dd-yyyy"),
            new SimpleDateFormat("MM/dd/yyyy"),
            new SimpleDateFormat("MM.dd.yyyy"),
            new SimpleDateFormat("dd-MM-yyyy"),
            new SimpleDateFormat("dd/MM/yyyy"),
            new SimpleDateFormat("dd.MM.yyyy"),
            new SimpleDateFormat("yyyy-MM-dd"),
            new SimpleDateFormat("yyyy/MM/dd"),
            new SimpleDateFormat("yyyy.MM.dd"),
            new SimpleDateFormat("MMM dd, yyyy")};
  
  private static final SimpleDateFormat[] TIMESTAMP_FORMATS={
            new SimpleDateFormat("MM-dd-yyyy HH:mm:ss"),
            new SimpleDateFormat("MM/dd/yyyy HH:mm:ss"),
            new SimpleDateFormat("MM.dd.yyyy HH:mm:ss"),
            new SimpleDateFormat("dd-MM-yyyy HH:mm:ss"),
            new SimpleDateFormat("dd/MM/yyyy HH:mm:ss"),
            new SimpleDateFormat("dd.MM.yyyy HH:mm:ss"),
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"),
            new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"),
            new SimpleDateFormat("yyyy.MM.dd HH:mm:ss"),
            new SimpleDateFormat("MMM dd, yyyy; HH:mm:ss"),
            new SimpleDateFormat("MMM dd, yyyy HH:mm:ss"),
            new SimpleDateFormat("MMM dd, yyyy; h:mm a"),
            new SimpleDateFormat("MMM dd, yyyy h:mm a"),
            new SimpleDateFormat("MMM dd, yyyy; h:mm"),
            new SimpleDateFormat("MMM dd, yyyy h:mm"),
  };

  private static final SimpleDateFormat[] TIME_FORMATS={
    new SimpleDateFormat("h:mm a"),
    new SimpleDateFormat("hmm a"),
    new SimpleDateFormat("k:mm"),
  };

  /**
   * Strict parsing makes out-of-range fields such as a month of 13 fail, so the next format gets a
   * chance instead of the value rolling over.
   */
  static
  {
    for(int i=0;i<TIMESTAMP_FORMATS.length;++i)
      TIMESTAMP_FORMATS[i].setLenient(false);
    for(int i=0;i<DATE_FORMATS.length;++i)
      DATE_FORMATS[i].setLenient(false);
    for(int i=0;i<TIME_FORMATS.length;++i)
      TIME_FORMATS[i].setLenient(false);
  }
  
  int index_;
  
  /**
   * The default kind is REGEX_TEXT, whose only check is that the value is non-null.
   */
  public JxChecker(){this(REGEX_TEXT);}
  
  public JxChecker(int index)
  {
    index_=index;
  }
  
  public Object format(Object obj)
  {
    switch(index_)
    {
      // For date, timestamp and time kinds obj must be a Date; every other kind returns obj
      // unchanged.
      case REGEX_DATE:obj=DATE_FORMATS[0].format((Date)obj);break;
      case REGEX_TIMESTAMP:obj=TIMESTAMP_FORMATS[0].format((Date)obj);break;
      case REGEX_TIME:obj=TIME_FORMATS[0].format((Date)obj);break;
      default:break;
    }
    return obj;
  }
  
  public String getFormatString()
  {
    // An index outside 0..10 makes this lookup throw.
    return REGEXS_STR[index_];
  }
  
  public Object parse(String val)
  {
    // Kinds other than date, timestamp and time return the input string itself.
    Object obj=val;
    switch(index_)
    {
      case REGEX_DATE:obj=JxChecker.parseDate(val);break;
      case REGEX_TIMESTAMP:obj=JxChecker.parseTimestamp(val);break;
      case REGEX_TIME:obj=JxChecker.parseTime(val);break;
      default:break;
    }
    return obj;
  }
  
  public static Date parseDate(String val)
  {
    Date date=null;
    if(val==null || val.length()==0)
      return null;
    for(int i=0;i<DATE_FORMATS.length;++i)
    {
      // Parse failures are swallowed so the loop moves on; the method returns null when no format
      // matches. DateFormat.parse(String) reads from the start and need not consume the whole
      // text, so a matching prefix followed by extra characters is accepted.
      try{if((date=DATE_FORMATS[i].parse(val))!=null)
        return date;}
      catch(Exception e){}
    }
    return date;
  }
  
  public static String parseEmail(String email)
    throws Exception
  {
    // Returns the marker "ok" for a valid address and null otherwise; callers test only for null.
    if(!EmailAddressValidator.validateAddress(email))
      return null;
    else
      return "ok";
  }

  public static String parseIP(String ip)
    throws Exception
  {
    String val=null;
    StringTokenizer tk=new StringTokenizer(ip,".");
    int octet1=Integer.parseInt(tk.nextToken());
    int octet2=Integer.parseInt(tk.nextToken());
    int octet3=Integer.parseInt(tk.nextToken());
    int octet4=Integer.parseInt(tk.nextToken());
    // A fifth part, as in "1.2.3.4.5", is rejected.
    if(tk.hasMoreTokens())
      return null;
    if(octet1>=0 && octet1<=255 && octet2>=0 && octet2<=255 && 
        octet3>=0 && octet3<=255 && octet4>=0 && octet4<=255)
      val=ip;
    return val;
  }
  
  public static Date parseTime(String val)
  {
    Date date=null;
    if(val==null || val.length()==0)
      return null;
    for(int i=0;i<TIME_FORMATS.length;++i)
    {
      try{if((date=TIME_FORMATS[i].parse(val))!=null)
        return date;}
      catch(Exception e){}
    }
    return date;
  }
  
  public static Date parseTimestamp(String val)
  {
    Date date=null;
    if(val==null || val.length()==0)
      return null;
    for(int i=0;i<TIMESTAMP_FORMATS.length;++i)
    {
      try{if((date=TIMESTAMP_FORMATS[i].parse(val))!=null)
        return date;}
      catch(Exception e){}
    }
    return date;
  }
  
  public static String parseUserId(String id)
    throws Exception
  {
    String val=id;
    // Character.isLetterOrDigit accepts Unicode letters and digits, not only ASCII ones. A null id
    // throws here, and validateContents catches that.
    for(int i=0;i<id.length();++i)
    {
      char ch=id.charAt(i);
      if(Character.isLetterOrDigit(ch) || ch=='@' || ch=='-' || ch=='.')
        continue;
      val=null;
      break;
    }
    return val;
  }
  
  public boolean validateContents(String val)
  {
    // Any index without a case returns false.
    boolean ok=false;
    switch(index_)
    {
      // Integer.parseInt rejects "12a" and values beyond the int range; the Float and Double
      // constructors also accept forms such as "1e3".
      case REGEX_INT:try{Integer.parseInt(val);ok=true;}
                     catch(Exception e){}
                     break;
      case REGEX_FLOAT:try{new Float(val);ok=true;}
                     catch(Exception e){}
                     break;
      case REGEX_DOUBLE:try{new Double(val);ok=true;}
                     catch(Exception e){}
                     break;
      case REGEX_EMAIL:try{ok=parseEmail(val)!=null;}
                     catch(Exception e){}
                     break;
      case REGEX_DATE:try{ok=parseDate(val)!=null;}
                     catch(Exception e){}
                     break;
      case REGEX_TIME:try{ok=parseTime(val)!=null;}
                      catch(Exception e){}
                      break;
      case REGEX_TIMESTAMP:try{ok=parseTimestamp(val)!=null;}
                     catch(Exception e){}
                     break;
      case REGEX_USERID:try{ok=parseUserId(val)!=null;}
                     catch(Exception e){}
                     break;
      case REGEX_IP:try{ok=parseIP(val)!=null;}
                     catch(Exception e){}
                     break;
      // The substring drops the surrounding slashes so that String.matches gets a plain pattern; a
      // null val throws and is treated as invalid.
      case REGEX_ID:try{ok=val.matches(REGEXS[index_].substring(1,REGEXS[index_].length()-1));}
                     catch(Exception e){}
                     break;
      // Any non-null text passes, including the empty string.
      case REGEX_TEXT:ok=val!=null;
                     break;
      default:    break;
    }
    return ok;
  }
}
