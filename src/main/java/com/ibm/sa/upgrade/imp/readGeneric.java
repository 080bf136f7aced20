package com.ibm.sa.upgrade.imp;

import com.ibm.ecf.css.timer.Interval;
import com.ibm.ecf.entry.Country;
import com.ibm.ecf.entry.FactoryContext;
import com.ibm.ecf.entry.InstallationTypeEnum;
import com.ibm.ecf.entry.LicenseStatusEnum;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.entry.BaudRateEnum;
import com.ibm.sa.entry.DialTypeEnum;
import com.ibm.sa.entry.IGNPhoneNumber;
import com.ibm.sa.entry.Modem;
import com.ibm.sa.entry.PMRStatusEnum;
import com.ibm.sa.entry.TTYPortEnum;
import com.ibm.sa.entry.ThresholdActionEnum;
import com.ibm.sa.igndialer.IGNDialer;
import com.ibm.sa.standard.StandardTemplateSettings;
import com.ibm.sa.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

public class readGeneric{

    Vector result_;
    Object ret_;
    BufferedReader br_;
    String stag_;
    String etag_;
    String class_;
    static boolean inner_ = false;

	private static Logger logger = Logger.getLogger("readGeneric");
    
    public readGeneric(BufferedReader br, String stag){
	br_ = br;
	stag_ = stag;
	etag_ = endTag(stag_);
	class_ = className(stag_);
	result_ = new Vector();

	if (class_.equals("com.ibm.ecf.util.AbstractEnumeration")){
	    // there is a value in it.
	    String value = "0";
	    try{
		    String el = br_.readLine();
		    StringTokenizer st = new StringTokenizer(el, "=");
		    if (st.hasMoreTokens()) st.nextToken(); //tag
		    if (st.hasMoreTokens()) value = (String) st.nextToken();
	    }catch (Exception e){}
	    ret_ = createObject("java.lang.Integer", new Integer(value));
	}
	else if (!class_.equals("Department") &&
		 !class_.equals("Node") &&
		 !class_.equals("Folder") &&
		 !class_.equals("ConnectionManager")) ret_ = createObject(class_);
	inner_ = false;
    }

    public readGeneric(BufferedReader br, String stag, Vector result){
	br_ = br;
	stag_ = stag;
	etag_ = endTag(stag_);
	class_ = className(stag_);
	if (!class_.equals("Department") &&
	    !class_.equals("Node") &&
	    !class_.equals("Folder") &&
	    !class_.equals("ConnectionManager")) {
	    ret_ = createObject(class_);
	    inner_ = false;
	}
	result_ = result;
    }

    public void addElement(Object obj){
        if (obj instanceof Vector) result_.addElement(obj);
	else if (obj instanceof EndTag) result_.addElement(obj);
	else if (obj instanceof Interval) result_.addElement(obj);
	else if (obj instanceof Integer) result_.addElement(obj);
        else {
	    Entry e = (Entry) obj;
	    if (e instanceof ParentContext ||
		e instanceof FactoryContext ||
		e == null) return;
	    result_.addElement(e);
	}
    }

    public String className(String tag){
        return(tag.trim().substring(1, tag.trim().length()-1));
    }

    public Object createObject(String className){
	try{
	    Class theClass = Class.forName(className, false, readGeneric.class.getClassLoader());
	    if (!isImportType(theClass))
		throw new IllegalArgumentException("Unexpected class " + className);
	    return theClass.newInstance();
	}
	catch (Exception e){
	    logger.printStackTrace("Failed to createObject " + className, e);
	}
	return null;
    }

    private static boolean isImportType(Class theClass){
	return Entry.class.isAssignableFrom(theClass) ||
	    Interval.class.isAssignableFrom(theClass) ||
	    IGNDialer.class.isAssignableFrom(theClass) ||
	    Vector.class.isAssignableFrom(theClass) ||
	    EndTag.class.isAssignableFrom(theClass);
    }

    public Object createObject(String className, Integer index){
    	try{
	    Class theClass = Class.forName(className);
	    Class[] parms = new Class[1];
	    parms[0] = Integer.TYPE;
	    Constructor constr = theClass.getConstructor(parms);	    
	    return constr.newInstance(index);
	}
	catch (Exception e){
	    logger.printStackTrace("Failed to createObject " + className + ", index " + index, e);
	}
	return null;
    }

    public String endTag(String tag){
        return("</" + tag.trim().substring(1));
    }

    public Object fillValues(Object obj1, Object obj2, Object obj3){
	try{
	    if (obj3 instanceof String &&
		((String) obj3).equals("*")){
		// next element on the val
		String newTag = br_.readLine();
		readGeneric detail = new readGeneric(br_, newTag);
		Object res = detail.process().elementAt(0);
		if (res instanceof Entry) obj3 = (Entry) res;
		if (res instanceof Interval) obj3 = (Interval) res;
		if (res instanceof Integer) obj3 = (Integer) res;
	    }
	    if (obj1 instanceof ParentContext) return obj1;
	    if (obj1 instanceof Interval){
		return new Interval(new Long((String)obj3).longValue());		
	    }

	    Field field = obj1.getClass().getField((String)obj2);
	    
	    String type = field.getType().getName();
	    
	    if (obj3 instanceof Integer){ //ENUM
		if (type.equals("com.ibm.ecf.entry.LicenseStatusEnum")){
		    switch ((Integer) obj3){
		    case 0 : field.set(obj1, LicenseStatusEnum.PROPOSED);
			break;
		    case 1 : field.set(obj1,LicenseStatusEnum.PENDING);
			break;
		    case 2 :  field.set(obj1,LicenseStatusEnum.EXPIRED);
			break;
		    case 3 : field.set(obj1,LicenseStatusEnum.BADLICENSE);
			break;
		    case 4 : field.set(obj1,LicenseStatusEnum.LICENSED);
			break;
		    case 5 : field.set(obj1,LicenseStatusEnum.DENIED);
			break;
		    case 6 : field.set(obj1,LicenseStatusEnum.FAILED);
			break;
		    default : field.set(obj1,LicenseStatusEnum.PENDING);
			break;
		    }
		}
		else if (type.equals("com.ibm.sa.entry.BaudRateEnum")){
		    switch ((Integer) obj3){
		    case 0 : field.set(obj1, BaudRateEnum.B1200);
			break;
		    case 1 : field.set(obj1, BaudRateEnum.B2400);
			break;
		    case 2 : field.set(obj1, BaudRateEnum.B4800);
			break;
		    case 3 : field.set(obj1, BaudRateEnum.B9600);
			break;
		    case 4 : field.set(obj1, BaudRateEnum.B14400);
			break;
		    case 5 : field.set(obj1, BaudRateEnum.B19200);
			break;
		    case 6 : field.set(obj1, BaudRateEnum.B28800);
			break;
		    case 7 : field.set(obj1, BaudRateEnum.B33600);
			break;
		    case 8 : field.set(obj1, BaudRateEnum.B38400);
			break;
		    case 9 : field.set(obj1, BaudRateEnum.B56000);
			break;
		    case 10 : field.set(obj1, BaudRateEnum.B115200);
			break;		       	
		    default : field.set(obj1,BaudRateEnum.B56000);
			break;
		    }
		}
		else if (type.equals("com.ibm.sa.entry.TTYPortEnum")){
		    switch ((Integer) obj3){
		    case 0 : field.set(obj1, TTYPortEnum.TTY0);
			break;
		    case 1 : field.set(obj1, TTYPortEnum.TTY1);
			break;
		    case 2 : field.set(obj1, TTYPortEnum.TTY2);
			break;
		    case 3 : field.set(obj1, TTYPortEnum.TTY3);
			break;
		    case 4 : field.set(obj1, TTYPortEnum.TTY4);
			break;
		    case 5 : field.set(obj1, TTYPortEnum.TTY5);
			break;
		    case 6: field.set(obj1, TTYPortEnum.TTY6);
			break;
		    case 7 : field.set(obj1, TTYPortEnum.TTY7);
			break;
		    case 8 : field.set(obj1, TTYPortEnum.TTY8);
			break;
		    case 9 : field.set(obj1, TTYPortEnum.TTY9);
			break;
		    case 10 : field.set(obj1, TTYPortEnum.TTY10);
			break;
		    case 11 : field.set(obj1, TTYPortEnum.TTY11);
			break;
		    case 12 : field.set(obj1, TTYPortEnum.TTY12);
			break;
		    case 13 : field.set(obj1, TTYPortEnum.TTY13);
			break;
		    case 14 : field.set(obj1, TTYPortEnum.TTY14);
			break;
		    case 15 : field.set(obj1, TTYPortEnum.TTY15);
			break;
		    default : field.set(obj1, TTYPortEnum.TTY0);
			break;
		    }
		}
		else if (type.equals("com.ibm.sa.entry.DialTypeEnum")){		
		    switch ((Integer) obj3){
		    case 0 : field.set(obj1, DialTypeEnum.TONE);
			break;
		    case 1 : field.set(obj1, DialTypeEnum.PULSE);
			break;
		    default: field.set(obj1, DialTypeEnum.TONE);
			break;
		    }
		}
		else if (type.equals("com.ibm.sa.entry.PMRStatusEnum")){
		    switch ((Integer) obj3){
		    case 0 : field.set(obj1, PMRStatusEnum.HELD);
			break;
		    case 1 : field.set(obj1, PMRStatusEnum.OPENED);
			break;
		    case 2 : field.set(obj1, PMRStatusEnum.CLOSED);
			break;
		    case 3 : field.set(obj1, PMRStatusEnum.HELD);
			break;
		    case 4 : field.set(obj1, PMRStatusEnum.DUP);
			break;
		    case 5 : field.set(obj1, PMRStatusEnum.FAILED);
			break;
		    default : field.set(obj1, PMRStatusEnum.HELD);
	 		break;
		    }
		}
		else if (type.equals("com.ibm.sa.entry.ThresholdActionEnum")){
		    switch ((Integer) obj3){
		    case 0 : field.set(obj1, ThresholdActionEnum.PENDING);
			break;
		    case 1 : field.set(obj1, ThresholdActionEnum.HELD);
			break;
		    case 2 : field.set(obj1, ThresholdActionEnum.IGNORE);
			break;
		    default: field.set(obj1, ThresholdActionEnum.PENDING);
			break;
		    }
		}
		else if (type.equals("com.ibm.ecf.entry.InstallationTypeEnum")){
		    switch ((Integer) obj3){
		    case 0 : field.set(obj1, InstallationTypeEnum.FTP);
			     break;
		    case 1 : field.set(obj1, InstallationTypeEnum.RSH);
			     break;
		    case 2 : field.set(obj1, InstallationTypeEnum.DSH);
			     break;
		    case 3 : field.set(obj1, InstallationTypeEnum.SSH);
			     break;
		    default: field.set(obj1, InstallationTypeEnum.FTP);
			     break;
		    }
		}
	    }	    
	    else {
		if (type.equals("java.lang.Integer"))
		    field.set(obj1, new Integer((String) obj3));
		else if (type.equals("java.lang.String")){
		    if (obj3 != null && !((String)obj3).equals("null"))
			field.set(obj1, new String((String) obj3));		    
		}
		else if (type.equals("java.lang.Long"))			
		    field.set(obj1, new Long((String) obj3));
		else if (type.equals("java.lang.Boolean"))			
		    field.set(obj1, new Boolean((String) obj3));
		else if (type.equals("java.util.Date"))
		    field.set(obj1, getDate((String)obj3));
		else {
		    field.set(obj1, obj3);
		}
	    }	    
	}catch(Exception e){
	    if (obj1 instanceof StandardTemplateSettings){
		if (((String)obj2).equals("errLease"))
		    try{
			obj1.getClass().getField((String)obj2).set(obj1,
								   new Long(28));
		    }catch (Exception e1){
		    }
	    }
	    return obj1;
	}
	return obj1;
    }

    public java.util.Date getDate(String template){
	java.util.Date date = null;
	GregorianCalendar calendar = new GregorianCalendar(1990, Calendar.FEBRUARY, 1);
	date = calendar.getTime();
	try{
	    SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.US);
	    date = sdf.parse(template);
	}catch (Exception e){
	    logger.printStackTrace("Failed to create date with template " + template, e);
	}
	return date;
    }

    public Vector process() throws IOException{
	String l = null;
	String tag = null, val = null;

	while (!((l = br_.readLine()).equals(etag_))){

            if (l.startsWith("<")){
		readGeneric detail = new readGeneric(br_, l);
		Vector obj = detail.process();
		if (obj != null) addElement(obj);
            } else { //begin parsing data
		StringTokenizer st = new StringTokenizer(l, "=");
		tag = null; val = null;
		if (st.hasMoreTokens()) tag = (String) st.nextToken(); //tag
		if (st.hasMoreTokens()) val = (String) st.nextToken(); //value
		if (st.hasMoreTokens()) val += "=" + (String) st.nextToken();
		if (st.hasMoreTokens()) val += "=" + (String) st.nextToken();
		if (st.hasMoreTokens()) val += "=" + (String) st.nextToken();
		if ((val != null) &&
		    (tag.equals("comment") || tag.equals("statusDetails") ||tag.equals("errorDetails"))){		    
		    val = val.replace('\t','\n');
		}
		// set value here
		if (tag != null) {
		    ret_ = fillValues(ret_, tag, val);
                    if (ret_ instanceof Country && tag.trim().equals("name")) ret_ = fillValues(ret_, "key", val);
                    else if (ret_ instanceof Modem && tag.trim().equals("description")) ret_ = fillValues(ret_, "key", val);
                    else if (ret_ instanceof IGNPhoneNumber && tag.trim().equals("description")) ret_ = fillValues(ret_, "key", val);
		}                
            }
	}
        
        if (ret_ != null) {
            if (ret_ instanceof IGNDialer) ImportUtils.addOldFormatConnInfo("RH_DIALER_OBJ", ret_);
            else addElement(ret_);
        }
        
	if (etag_.equals("</Department>")) addElement(new EndTag(2));
	if (etag_.equals("</Folder>")) addElement(new EndTag());
	if (etag_.equals("</ConnectionManager>")) addElement(new EndTag());

	return result_;
    }
}
