/*
 * Rebuilds objects from a line-based text format read from a BufferedReader, where a line like
 * "<Name>" opens a block, "</Name>" closes it, and "field=value" lines in between set public
 * fields by reflection. Each instance handles one block: a constructor takes the start tag the
 * caller has already read, derives the end tag and class name, and creates the target object.
 * process() then reads until the end tag, starting a child reader for each nested block. Objects
 * are collected into the Vector result_, which nested readers can share with the caller.
 */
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

    /**
     * Collects built objects, nested result vectors and EndTag markers; the three-argument
     * constructor makes this the caller's vector.
     */
    Vector result_;
    /**
     * Object being filled; it is null for the Department, Node, Folder and ConnectionManager
     * blocks, and fillValues may replace it.
     */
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

	// An enumeration block holds one "tag=value" line with the position; the block becomes an
	// Integer, which fillValues later maps to an enum constant. If the line cannot be read or has
	// no value part, the position stays 0.
	if (class_.equals("com.ibm.ecf.util.AbstractEnumeration")){
	    // there is a value in it.
	    String value = "0";
	    try{
		    String el = br_.readLine();
		    StringTokenizer st = new StringTokenizer(el, "=");
		    if (st.hasMoreTokens()) st.nextToken(); //tag
		    if (st.hasMoreTokens()) value = st.nextToken();
	    }catch (Exception e){}
	    // Uses the int-constructor overload, so the result is an Integer holding the parsed
	    // position.
	    ret_ = createObject("java.lang.Integer", new Integer(value));
	}
	else if (!class_.equals("Department") &&
		 !class_.equals("Node") &&
		 !class_.equals("Folder") &&
		 !class_.equals("ConnectionManager")) ret_ = createObject(class_);
	inner_ = false;
    }

    /**
     * Same setup, except that results go into the given vector and no enumeration line is read.
     */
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

    /**
     * Vectors, EndTags, Intervals and Integers are kept as they are; anything else is cast to
     * Entry, and null, ParentContext and FactoryContext entries are dropped.
     */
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

    /**
     * Strips the first and last characters of the trimmed tag, so "<Modem>" gives "Modem".
     */
    public String className(String tag){
        return(tag.trim().substring(1, tag.trim().length()-1));
    }

    /**
     * Loads the class without initializing it and only creates it if it passes isImportType; it
     * needs a public no-argument constructor. Any failure is logged and gives null.
     */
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

    /**
     * Calls the public constructor that takes a primitive int, so new Integer(3) yields the
     * equivalent of new Integer(3) for java.lang.Integer; failures are logged and give null.
     */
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

    /**
     * "<Modem>" gives "</Modem>"; process compares each line against this exactly, with no
     * trimming.
     */
    public String endTag(String tag){
        return("</" + tag.trim().substring(1));
    }

    /**
     * Sets one named field on target and returns the object that should replace it. Any exception
     * leaves target unchanged and returns it.
     */
    public Object fillValues(Object target, Object fieldName, Object value){
	try{
	    // A value of "*" means the real value is in the next block. That block's start tag is
	    // read, a child reader processes it, and the child's first result element is used.
	    if (value instanceof String &&
		((String) value).equals("*")){
		// next element on the val
		String newTag = br_.readLine();
		readGeneric detail = new readGeneric(br_, newTag);
		Object res = detail.process().elementAt(0);
		if (res instanceof Entry) value = (Entry) res;
		if (res instanceof Interval) value = (Interval) res;
		if (res instanceof Integer) value = (Integer) res;
	    }
	    // ParentContext targets are not filled.
	    if (target instanceof ParentContext) return target;
	    // An Interval target is replaced by a new Interval built from the value parsed as a long,
	    // so the field name is ignored. The caller must keep the returned object.
	    if (target instanceof Interval){
		return new Interval(new Long((String)value).longValue());		
	    }

	    // getField only finds public fields, including inherited ones; an unknown name ends in the
	    // catch block with no change.
	    Field field = target.getClass().getField((String)fieldName);
	    
	    String type = field.getType().getName();
	    
	    // Integer values are enum positions. They are mapped to constants by the declared field
	    // type, and out-of-range positions fall back to a default, for example BaudRateEnum 3
	    // gives B9600 and 42 gives B56000.
	    if (value instanceof Integer){ //ENUM
		if (type.equals("com.ibm.ecf.entry.LicenseStatusEnum")){
		    switch ((Integer) value){
		    case 0 : field.set(target, LicenseStatusEnum.PROPOSED);
			break;
		    case 1 : field.set(target,LicenseStatusEnum.PENDING);
			break;
		    case 2 :  field.set(target,LicenseStatusEnum.EXPIRED);
			break;
		    case 3 : field.set(target,LicenseStatusEnum.BADLICENSE);
			break;
		    case 4 : field.set(target,LicenseStatusEnum.LICENSED);
			break;
		    case 5 : field.set(target,LicenseStatusEnum.DENIED);
			break;
		    case 6 : field.set(target,LicenseStatusEnum.FAILED);
			break;
		    default : field.set(target,LicenseStatusEnum.PENDING);
			break;
		    }
		}
		else if (type.equals("com.ibm.sa.entry.BaudRateEnum")){
		    switch ((Integer) value){
		    case 0 : field.set(target, BaudRateEnum.B1200);
			break;
		    case 1 : field.set(target, BaudRateEnum.B2400);
			break;
		    case 2 : field.set(target, BaudRateEnum.B4800);
			break;
		    case 3 : field.set(target, BaudRateEnum.B9600);
			break;
		    case 4 : field.set(target, BaudRateEnum.B14400);
			break;
		    case 5 : field.set(target, BaudRateEnum.B19200);
			break;
		    case 6 : field.set(target, BaudRateEnum.B28800);
			break;
		    case 7 : field.set(target, BaudRateEnum.B33600);
			break;
		    case 8 : field.set(target, BaudRateEnum.B38400);
			break;
		    case 9 : field.set(target, BaudRateEnum.B56000);
			break;
		    case 10 : field.set(target, BaudRateEnum.B115200);
			break;		       	
		    default : field.set(target,BaudRateEnum.B56000);
			break;
		    }
		}
		else if (type.equals("com.ibm.sa.entry.TTYPortEnum")){
		    switch ((Integer) value){
		    case 0 : field.set(target, TTYPortEnum.TTY0);
			break;
		    case 1 : field.set(target, TTYPortEnum.TTY1);
			break;
		    case 2 : field.set(target, TTYPortEnum.TTY2);
			break;
		    case 3 : field.set(target, TTYPortEnum.TTY3);
			break;
		    case 4 : field.set(target, TTYPortEnum.TTY4);
			break;
		    case 5 : field.set(target, TTYPortEnum.TTY5);
			break;
		    case 6: field.set(target, TTYPortEnum.TTY6);
			break;
		    case 7 : field.set(target, TTYPortEnum.TTY7);
			break;
		    case 8 : field.set(target, TTYPortEnum.TTY8);
			break;
		    case 9 : field.set(target, TTYPortEnum.TTY9);
			break;
		    case 10 : field.set(target, TTYPortEnum.TTY10);
			break;
		    case 11 : field.set(target, TTYPortEnum.TTY11);
			break;
		    case 12 : field.set(target, TTYPortEnum.TTY12);
			break;
		    case 13 : field.set(target, TTYPortEnum.TTY13);
			break;
		    case 14 : field.set(target, TTYPortEnum.TTY14);
			break;
		    case 15 : field.set(target, TTYPortEnum.TTY15);
			break;
		    default : field.set(target, TTYPortEnum.TTY0);
			break;
		    }
		}
		else if (type.equals("com.ibm.sa.entry.DialTypeEnum")){		
		    switch ((Integer) value){
		    case 0 : field.set(target, DialTypeEnum.TONE);
			break;
		    case 1 : field.set(target, DialTypeEnum.PULSE);
			break;
		    default: field.set(target, DialTypeEnum.TONE);
			break;
		    }
		}
		else if (type.equals("com.ibm.sa.entry.PMRStatusEnum")){
		    // Positions 0, 3 and out-of-range values all map to HELD.
		    switch ((Integer) value){
		    case 0 : field.set(target, PMRStatusEnum.HELD);
			break;
		    case 1 : field.set(target, PMRStatusEnum.OPENED);
			break;
		    case 2 : field.set(target, PMRStatusEnum.CLOSED);
			break;
		    case 3 : field.set(target, PMRStatusEnum.HELD);
			break;
		    case 4 : field.set(target, PMRStatusEnum.DUP);
			break;
		    case 5 : field.set(target, PMRStatusEnum.FAILED);
			break;
		    default : field.set(target, PMRStatusEnum.HELD);
	 		break;
		    }
		}
		else if (type.equals("com.ibm.sa.entry.ThresholdActionEnum")){
		    switch ((Integer) value){
		    case 0 : field.set(target, ThresholdActionEnum.PENDING);
			break;
		    case 1 : field.set(target, ThresholdActionEnum.HELD);
			break;
		    case 2 : field.set(target, ThresholdActionEnum.IGNORE);
			break;
		    default: field.set(target, ThresholdActionEnum.PENDING);
			break;
		    }
		}
		else if (type.equals("com.ibm.ecf.entry.InstallationTypeEnum")){
		    switch ((Integer) value){
		    case 0 : field.set(target, InstallationTypeEnum.FTP);
			     break;
		    case 1 : field.set(target, InstallationTypeEnum.RSH);
			     break;
		    case 2 : field.set(target, InstallationTypeEnum.DSH);
			     break;
		    case 3 : field.set(target, InstallationTypeEnum.SSH);
			     break;
		    default: field.set(target, InstallationTypeEnum.FTP);
			     break;
		    }
		}
	    }	    
	    else {
		// String values are converted to the field's declared wrapper type. Boolean gives true
		// only for "true" in any case.
		if (type.equals("java.lang.Integer"))
		    field.set(target, new Integer((String) value));
		else if (type.equals("java.lang.String")){
		    // A missing value or the literal text "null" leaves the field untouched.
		    if (value != null && !((String)value).equals("null"))
			field.set(target, new String((String) value));		    
		}
		else if (type.equals("java.lang.Long"))			
		    field.set(target, new Long((String) value));
		else if (type.equals("java.lang.Boolean"))			
		    field.set(target, new Boolean((String) value));
		else if (type.equals("java.util.Date"))
		    field.set(target, getDate((String)value));
		else {
		    // Other types, such as an Entry or Interval read through "*", are assigned directly.
		    field.set(target, value);
		}
	    }	    
	}catch(Exception e){
	    // If setting errLease on StandardTemplateSettings fails, for example on a non-numeric
	    // value, it is set to 28 instead.
	    if (target instanceof StandardTemplateSettings){
		if (((String)fieldName).equals("errLease"))
		    try{
			target.getClass().getField((String)fieldName).set(target,
								   new Long(28));
		    }catch (Exception e1){
		    }
	    }
	    return target;
	}
	return target;
    }

    /**
     * Parses text in the pattern produced by Date.toString() in US locale. If parsing fails, the
     * error is logged and the fixed fallback of 1 February 1990 is returned.
     */
    public java.util.Date getDate(String dateString){
	java.util.Date date = null;
	GregorianCalendar calendar = new GregorianCalendar(1990, Calendar.FEBRUARY, 1);
	date = calendar.getTime();
	try{
	    SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.US);
	    date = sdf.parse(dateString);
	}catch (Exception e){
	    logger.printStackTrace("Failed to create date with template " + dateString, e);
	}
	return date;
    }

    /**
     * Reads lines until the exact end tag and returns result_. Each line is either a nested block,
     * handled recursively, or a field assignment applied to ret_.
     */
    public Vector process() throws IOException{
	String l = null;
	String tag = null, val = null;

	while (!((l = br_.readLine()).equals(etag_))){

            if (l.startsWith("<")){
		readGeneric detail = new readGeneric(br_, l);
		Vector obj = detail.process();
		if (obj != null) addElement(obj);
            } else { //begin parsing data
		// StringTokenizer skips empty tokens, so "a==b" gives tag "a" and value "b". Parts after
		// the first are joined back with "=", up to four value parts, so "url=x=y" gives value
		// "x=y".
		StringTokenizer st = new StringTokenizer(l, "=");
		tag = null; val = null;
		if (st.hasMoreTokens()) tag = st.nextToken(); //tag
		if (st.hasMoreTokens()) val = st.nextToken(); //value
		if (st.hasMoreTokens()) val += "=" + st.nextToken();
		if (st.hasMoreTokens()) val += "=" + st.nextToken();
		if (st.hasMoreTokens()) val += "=" + st.nextToken();
		if ((val != null) &&
		    (tag.equals("comment") || tag.equals("statusDetails") ||tag.equals("errorDetails"))){		    
		    // In these text fields, tabs become newlines.
		    val = val.replace('\t','\n');
		}
		// set value here
		if (tag != null) {
		    // ret_ is reassigned because fillValues can return a different object for Interval
		    // targets.
		    ret_ = fillValues(ret_, tag, val);
                    // For Country the name also sets key, and for Modem and IGNPhoneNumber the
                    // description also sets key.
                    if (ret_ instanceof Country && tag.trim().equals("name")) ret_ = fillValues(ret_, "key", val);
                    else if (ret_ instanceof Modem && tag.trim().equals("description")) ret_ = fillValues(ret_, "key", val);
                    else if (ret_ instanceof IGNPhoneNumber && tag.trim().equals("description")) ret_ = fillValues(ret_, "key", val);
		}                
            }
	}
        
        // The finished object is added after its children, so nested results come before it in
        // result_. IGNDialer objects are handed to ImportUtils instead of being added.
        if (ret_ != null) {
            if (ret_ instanceof IGNDialer) ImportUtils.addOldFormatConnInfo(ImportUtils.RH_DIALER_OBJ, ret_);
            else addElement(ret_);
        }
        
	// Closing markers follow the contents: Department gets EndTag(2), while Folder and
	// ConnectionManager get the no-argument EndTag.
	if (etag_.equals("</Department>")) addElement(new EndTag(2));
	if (etag_.equals("</Folder>")) addElement(new EndTag());
	if (etag_.equals("</ConnectionManager>")) addElement(new EndTag());

	return result_;
    }
}
