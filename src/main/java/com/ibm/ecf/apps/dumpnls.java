/*
 * Builds resource bundles for the compiled classes behind the .java files in the working
 * directory, taking the package from the part of the canonical path after /src/main/java/. Each
 * qualifying class is introspected, and its visible properties become sorted label and help
 * entries. A ".bean" title follows, plus one line per entry key that an ESpace holds for the
 * matching entry class. Each bundle is written twice: a locale-suffixed file keeping the '*'
 * markers, and a plain file with them blanked.
 */
package com.ibm.ecf.apps;

import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.AbstractTableBean;
import com.ibm.ecf.entry.KeyValuePair;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceManager;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.util.PropertyLoader;

import java.beans.BeanInfo;
import java.beans.FeatureDescriptor;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

/* ******* BEGIN CF *****************************************************
*
* Generates default properties resource bundle from bean interface
*
* ******* END CF *****************************************************/

public class dumpnls
{
  private static final String MAGIC = "/src/main/java/";
  private static final String CAPS  = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

  /**
   * Splits a camel-case word into space-separated parts. The tokenizer returns each capital as its
   * own token, and a space goes only after a lowercase-initial token. So "firstName" yields
   * "first", "N", "ame", giving "first Name", while "XMLFile" stays unchanged.
   */
  public static String breakCaps(String p)
  {
    StringTokenizer s = new StringTokenizer(p,CAPS,true);
    StringBuffer    b = new StringBuffer();
    String          t;

    while(s.hasMoreTokens())
    {
      b.append(t = s.nextToken());

      if(s.hasMoreTokens() && Character.isLowerCase(t.charAt(0)) && !t.endsWith(" "))
        b.append(' ');
    }

    return b.toString();
  }

  public static void main(String[] args)
  {
    try
    {
      File    nowdir = new File(".");
      // Backslashes become slashes, so the marker also matches Windows paths.
      String  cwdPath = (nowdir.getCanonicalPath()).replace('\\','/');
      int     magic  = cwdPath.indexOf(MAGIC);

      if(magic<0) throw new IOException("NOT in "+MAGIC+" path!");

      // For example, ".../src/main/java/com/ibm/x" gives the package "com.ibm.x".
      String pack = cwdPath.substring(magic+MAGIC.length()).replace('/','.');

      String[] files = nowdir.list(new FilenameFilter()
      {
        public boolean accept(File f,String name) { return name.endsWith(".java"); }
      });

      if(files.length==0) System.exit(0);
      
      PropertyLoader.loadProperties();
      // ecf.fill.url takes precedence over ecf.url, and the built-in file URL is used only when
      // neither is set.
      ESpace espace = ESpaceManager.getESpace(System.getProperty("ecf.fill.url",System.getProperty("ecf.url","espace:file:/var/svcagent/saspace/saspace")),System.getProperties());
	
      StringBuffer    bundle = new StringBuffer();
      List            list;
      BeanInfo        bi;
      PropertyDescriptor pd;
      Class           cls;
      String          s;
      String          p;
      String          t;
      String          u;
      String          v;
      Object          obj;

      for(int j=0,S=files.length;j<S;j++)
      {
        // Strips the five-character ".java" suffix to get the simple class name.
        s    = files[j].substring(0,files[j].length()-5);
        v   = pack + '.' + s;
        cls = null;
        System.out.println(v);

        try { cls = Class.forName(v); } catch(Exception ex) { }

        // only beans and JxiType implementations get a bundle
        if(cls==null || !(s.endsWith("Bean") || (jxiTypeClass==null ? (jxiTypeClass=classForName("com.ibm.ecf.jx.JxiType")) : jxiTypeClass).isAssignableFrom(cls))) continue;

        bundle.setLength(0);
        bundle.append("# The file ").append(s).append(".properties is the default resource bundle").append('\n');

        try
        {
          obj = cls.newInstance();

          // With AbstractBean as the stop class, properties declared in AbstractBean and its
          // superclasses are left out of the bundle.
          bi   = (obj instanceof AbstractBean) ? Introspector.getBeanInfo(cls,abstractBeanClass==null ? (abstractBeanClass=classForName("com.ibm.ecf.entry.AbstractBean")) : abstractBeanClass) : Introspector.getBeanInfo(cls);
          bi.getBeanDescriptor();

          list = Arrays.asList(bi.getPropertyDescriptors());
          Collections.sort(list,SORT);

          for(Iterator it=list.iterator();it.hasNext();)
          {
            pd = (PropertyDescriptor)it.next();
            if(pd.isHidden()) continue;
            if(pd.isExpert()) continue;

            p    = pd.getName();
            pd.getPropertyType();

            // For example, the property "lastName" gets the label "Last Name".
            t = Character.toUpperCase(p.charAt(0)) + breakCaps(p.substring(1));
            if(p.endsWith("_info")) continue;

            // For table beans, a property named as one letter plus digits, such as "c3", takes its
            // label from the value its getter returns. When parsing or invoking fails, the derived
            // label is kept.
            if(obj instanceof AbstractTableBean)
            { try { Integer.parseInt(p.substring(1)); t = (String)pd.getReadMethod().invoke(obj); } catch(Exception ex) { } }

            bundle.append(p).append("=*").append(t).append('\n');

            // Every visible property gets a help key holding the same label as its text.
            p = p + "_help";
            bundle.append(p).append("=*").append(t).append('\n');
          }

          v = s;
          if(v.endsWith("Bean")) v = v.substring(0,v.length()-4);
          // The bundle title drops the "Bean" suffix, so "UserBean" gives ".bean=*User".
          bundle.append('\n').append(".bean=").append('*').append(breakCaps(v));

          System.out.println(s);

	  try
	  {
	    // The entry class is the bean name without "Bean" in the same package. Any failure in this
	    // block leaves the bundle without entry lines.
	    Class entryClass = Class.forName(pack + '.' + v);
	    Entry entry = (Entry)entryClass.newInstance();
 	    // KeyValuePair entries are keyed by their "value" field, and other entries by "name".
 	    String field = (entry instanceof KeyValuePair) ? "value" : "name";
            Field keyField = entryClass.getField(field);

            for(Iterator entryLists=espace.lookup(new Entry[]{entry},new Entry[]{entry},-1).iterator();entryLists.hasNext();)
            {
              try
              {
                for(Iterator entries=((EntryList)entryLists.next()).iterator();entries.hasNext();)
                {
                  u = keyField.get(entries.next()).toString();
                  // Spaces in the key are escaped as "\ ", as properties syntax needs. A key "Open
                  // Item" gives ".name.Open\ Item=*Open Item".
                  bundle.append('\n').append('.').append(field).append('.').append(u.replace(" ","\\ ")).append('=').append('*').append(breakCaps(u));
                }
              }
              catch(Exception ex) { }
            }
	  }
	  catch(Exception ex) { }

          // Written to the locale-suffixed name, such as "UserBean_en_US.properties", with the '*'
          // markers kept.
          PrintWriter  out = new PrintWriter(new FileWriter(s + '_' + Locale.getDefault().toString() + ".properties"));
          out.println(bundle.toString());
          out.close();

          out = new PrintWriter(new FileWriter(s + ".properties"));
          // Every '*' becomes a space. Properties loading skips leading blanks in a value, so
          // "a=*Label" reads back as "Label".
          out.println(bundle.toString().replace('*',' '));
          out.close();
        }
        catch(Exception ex) { }
      }
    }
    catch(Exception ex) { ex.printStackTrace(); System.exit(1); }

    System.exit(0);
  }

  /**
   * These hold the JxiType and AbstractBean classes, loaded on first use and then reused.
   */
  static Class jxiTypeClass;
  static Class abstractBeanClass;

  /**
   * Orders property descriptors by name, so bundle keys come out alphabetically.
   */
  public static final Comparator SORT = new Comparator()
  {
    public int compare(Object o,Object p)
    { return ((FeatureDescriptor)o).getName().compareTo(((FeatureDescriptor)p).getName()); }
  };

  /**
   * Turns a missing class into NoClassDefFoundError, which the Exception handlers in main do not
   * catch.
   */
  static Class classForName(String name) 
  { 
    try { return Class.forName(name); } 
    catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); } 
  }
}
