/*
 * Serializes one Entry by reflection into an <Entry> element with <Field> children, recursing into
 * nested entries and writing Interval and enumeration values as small synthetic entries.
 * Indentation and the class of the open element live in the static tabs counter and entriesStack,
 * shared by every instance and by the other export writers. Each start tag pushes and increments
 * and each end tag pops, so process calls must fully nest. Values are XML-escaped by
 * convertXmlSymbols, and fields that XmlContentHandler marks as encrypted for the entry's class
 * pass through Codec.encryptPassword first.
 */
package com.ibm.sa.upgrade.export;

import com.ibm.ecf.css.timer.Interval;
import com.ibm.ecf.entry.KeyValuePair;
import com.ibm.ecf.entry.ReferenceEntry;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.util.AbstractEnumeration;
import com.ibm.sa.entry.TTYPortEnum;
import com.ibm.sa.security.Codec;
import com.ibm.sa.upgrade.imp.XmlContentHandler;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Stack;

public class writeGeneric
{
	PrintWriter pw_;
	Entry en_;
	String name_;
	/**
	 * Class names of the entries currently open, innermost on top; writeProperty and
	 * writeEntryEndTag read the top.
	 */
	private static Stack entriesStack = new Stack();

	public writeGeneric(Entry en, PrintWriter pw)
		{
			pw_ = pw;
			en_ = en;
		}
	public writeGeneric(Entry en, PrintWriter pw, String name)
	{
		pw_ = pw;
		en_ = en;
		name_ = name;
	}
	/**
	 * Trims, then drops the first and last characters, e.g. " [Foo] " gives "Foo"; a trimmed
	 * string shorter than two characters throws.
	 */
	public String className(String className)
		{
			return className.trim().substring(1, className.trim().length() - 1);
		}

	/**
	 * Escapes XML special characters as entities
	 * @param s - input string
	 * @return converted string
	 */
	public static String convertXmlSymbols(String s) {
		return convertXmlSymbols(s, 0);
	}

	/**
	 * A width of 0 means no limit. Otherwise a character or a whole entity is appended only while
	 * the result stays within width, and the first one that does not fit ends the conversion. With
	 * width 5, "a<b" gives "a&lt;": 'a' makes length 1, "&lt;" makes 5, and 'b' would make 6. A
	 * negative width gives an empty string.
	 */
	public static String convertXmlSymbols(String s, int width) {
		if(s == null) return "";
		StringBuffer sb = new StringBuffer(s.length());
		char c;
		for(int i = 0; i < s.length(); i++) {
			c = s.charAt(i);
			switch(c) {
				case '<' :
					if(width == 0 || sb.length() + 4 <= width) {
						sb.append("&lt;");
						continue;
					} else {
						break;
					}
				case '>' :
					if(width == 0 || sb.length() + 4 <= width) {
						sb.append("&gt;");
						continue;
					} else {
						break;
					}
				case '&' :
					if(width == 0 || sb.length() + 5 <= width) {
						sb.append("&amp;");
						continue;
					} else {
						break;
					}
				case '\'' :
					if(width == 0 || sb.length() + 6 <= width) {
						sb.append("&apos;");
						continue;
					} else {
						break;
					}
				case '\"' :
					if(width == 0 || sb.length() + 6 <= width) {
						sb.append("&quot;");
						continue;
					} else {
						break;
					}
				default:
					if(width == 0 || sb.length() + 1 <= width) {
						sb.append(s.charAt(i));
						continue;
					} else {
						break;
					}
			}
			// width limit reached: stop converting
			break;
		}
		return sb.toString();
	}

	/**
	 * Returns null, after printing the stack trace, if the class cannot be loaded or instantiated.
	 */
	public Object createObject(String className)
		{
			try
			{
				return (Class.forName(className)).newInstance();
			} catch (Exception exc)
			{
				exc.printStackTrace();
				return null;
			}
		}

	/**
	 * Sets the public field whose name is given; any failure is printed and the object is returned
	 * unchanged.
	 */
	public Object fillValues(Object object, Object field, Object value)
		{
			try
			{
				object.getClass().getField((String) field).set(object, value);
			} catch (Exception exc)
			{
				exc.printStackTrace();
			}
			return object;
		}

	public String getBlanks(int nestingLevel)
		{
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < nestingLevel; i++)
			{
				sb.append(" ");
			}
			return sb.toString();
		}

	public final static String SPACES = "                                       ";
	/**
	 * Starts at 1; writers increment it before each opening tag and decrement it after the
	 * matching closing tag.
	 */
	public static int tabs = 1;

	public final static int TAB_SIZE = 2;

	/*
	 * Return a TAB-string for current level.
	 */
	public static String getTab(int nestingLevel)
		{
		// Two spaces per level, capped at the 39 characters of SPACES: level 3 gives 6 spaces,
		// level 20 gives all 39, and a negative level throws.
		int size = nestingLevel * TAB_SIZE;
		if(size > SPACES.length()) {
		    return SPACES;
		}

		return SPACES.substring(0, size);
		}
		
	private boolean isEmpty(String str_)
		{
			if (str_ == null || "".equals(str_))
				return true;
			return false;
		}

	/*
	 * Writes all public non-static fields of the entry:
	 * - simple types as <Field name="...">value</Field> (empty if value == null)
	 * - inner Entry, Interval and enumeration values as nested <Entry> elements;
	 *   other null values as an empty Field
	 */
	public void process() throws IOException
		{
			writeEntryStartTag(en_.getClass().getName(), name_);

			Class cls = en_.getClass();
			// getFields returns public fields only, inherited ones included, and the array's order
			// is not fixed.
			Field[] fields = cls.getFields();

			for (int i = 0; i < fields.length; i++)
			{
				String member = fields[i].getName();
				String memberType = fields[i].getType().getName();
				if (Modifier.isStatic(fields[i].getModifiers()))
				{
					continue;
				}

				if (memberType.equals("java.lang.String") || memberType.equals("java.lang.Integer")
				    || memberType.equals("java.lang.Long") || memberType.equals("java.util.Date")
				    || memberType.equals("com.ibm.ecf.espace.EID")
				    || memberType.equals("java.lang.Boolean"))
				{
					try
					{
						Object obj = cls.getField(member).get(en_);

						String value = "";
						// A null Date fails the instanceof test and falls to the branch below,
						// giving an empty value.
						if (memberType.equals("java.util.Date") && (obj instanceof Date))
						{
							try
							{
								SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.US);
								value = sdf.format((Date)obj);
							}
							catch (Exception e)
							{
								value = (obj==null) ? "" : obj.toString();
							}
						}
						else 
						{
							value = (obj == null) ? "" : obj.toString();
						}

						if (member != null )
						{
							// for some fields, convert comment symbols to fit into one line of xml file
							if(member.equals("comment") || member.equals("statusDetails") || member.equals("errorDetails")) {
								// Newlines become tabs in these three fields so each value stays
								// on one line of the file.
								value = value.replace('\n','\t');
							}
						}						
						
						writeProperty(member, value);
					} catch (Exception exc)
					{
						exc.printStackTrace();
					}
				} else
				{
					try
					{
						Object obj = cls.getField(member).get(en_);

						//Fields of pointer (Generic, to any object of type Entry)
						if (obj != null)
						{
							// Nested entries get their own element carrying the field name;
							// non-null values of types not listed below produce no output at all.
							if (obj instanceof Entry)
							{
								new writeGeneric((Entry) obj, pw_, member).process();
							}
                            else if (obj instanceof Interval)
                            {
                                writeEntryStartTag("com.ibm.ecf.css.timer.Interval", member);
                                // Intervals are flattened to a total in seconds, e.g. 1 hour and
                                // 30 seconds gives 3630.
                                long sec = ((Interval)obj).getSeconds() 
                                                    + ((Interval)obj).getMinutes()*60L
                                                    + ((Interval)obj).getHours()*60L*60L
                                                    + ((Interval)obj).getDays()*24L*60L*60L;
                                String secStr = String.valueOf(sec);
                                writeProperty("seconds_", secStr);
                                writeEntryEndTag();
                            }
                            else if (obj instanceof TTYPortEnum)
                            {
                            	// treat TTYPortEnum specially
                                writeEntryStartTag("com.ibm.sa.entry.TTYPortEnum", member);
                                String value = String.valueOf(((TTYPortEnum)obj).getTTYPort());
                                writeProperty("id_str", value);
                                writeEntryEndTag();
                            }
                            else if (obj instanceof AbstractEnumeration)
                            {
                            	// treat enums specially
                                writeEntryStartTag("com.ibm.ecf.util.AbstractEnumeration", member);
                                String value = String.valueOf(((AbstractEnumeration)obj).getEnumID());
                                writeProperty("id_", value);
                                writeEntryEndTag();
                            }
							else if (obj instanceof KeyValuePair)
							{
                                new writeGeneric((Entry) obj, pw_, member).process();
							}
							else if (obj instanceof ReferenceEntry)
							{
								new writeGeneric((Entry) obj, pw_, member).process();
							}
							
						} 
						else
						{
							// A null field of any complex type still leaves an empty Field, so its
							// name is recorded.
							writeProperty(member, "");
						}
					} catch (Exception exc)
					{
						exc.printStackTrace();
					}
				}
			}
			writeEntryEndTag();
		}

	private void writeEntryEndTag()
		{
			String className = (String) entriesStack.peek();
			entriesStack.pop();
			String tab_ = getTab(tabs);
			// A Forwarder writes no closing tag and returns before the decrement, so tabs stays
			// one higher after it than before its start tag.
			if (className
			    .equals("com.ibm.ecf.css.forwarder.Forwarder"))
				return;
			pw_.println(tab_ + "</Entry>");
			tabs--;
		}

	private void writeEntryStartTag(String className, String name)
		{
			tabs++;
			entriesStack.push(className);
			// The push and increment happen even for a Forwarder, which keeps the stack paired
			// with writeEntryEndTag while nothing is printed.
			if (className
			    .equals("com.ibm.ecf.css.forwarder.Forwarder"))
				return;
			
			pw_.println(getTab(tabs) + "<Entry class=\""
			    + className + "\""
			    + (name != null ? " name=\"" + name + "\"" : "") + ">");
		}

	private void writeProperty(String name, String value)
		{
			String className = (String) entriesStack.peek();
			// While a Forwarder is on top of the stack its fields are suppressed; entries nested
			// inside it still print under their own class.
			if (className
			    .equals("com.ibm.ecf.css.forwarder.Forwarder"))
				return;
			// An Instance's Forwarder field is written under a placeholder name.
			if (className
			    .equals("com.ibm.ecf.entry.Instance")
			    && "Forwarder".equals(name))
				name = "(will be ignored when imported)";
			if (XmlContentHandler.isEncryptedField(className, name)) {
				value = Codec.encryptPassword(value);
			}
			
			// Fields sit one level deeper than the start tag of their entry.
			pw_.println(getTab(tabs + 1) + "<Field name=\"" + name + "\">"
			    + convertXmlSymbols(value) + "</Field>");
		}
}
