package com.ibm.ecf.espace.server;

import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * A package of helper methods used for entry/entry list matching. Matching
 * of entries is performed field-by-field according to the Javaspace
 * specification for basic field-matching. A template matches an entry if
 * the entry is an instance of the template's class and all the non-null
 * public, instance, non-transient fields of the template carry the same
 * value in the entry.
 */
public class Support {

  /**
   * True if any entry of the list matches the template.
   */
  public static boolean match(EntryList entryList, Entry entry) {
    for (int i = 0 ; i < entryList.size() ; i++)
      if (match((Entry) entryList.get(i), entry))
        return(true) ;
    return(false) ;
  }

  /**
   * True if every template is matched by some entry of the list.
   */
  public static boolean match(EntryList entryList, Entry[] entry) {
    boolean ans = true ;
    for (int i = 0 ; i < entry.length ; i++)
      ans = ans && match(entryList, entry[i]) ;
    return(ans) ;
  }

  /**
   * Match two entries, the first representing a bonafide entry, the
   * second being a template.
   */
  public static boolean match(Entry entryA, Entry entryB) {
    if (entryB == null)
      return(true) ;
    if (!entryB.getClass().isInstance(entryA))
      return(false) ;

    Field[] fields = entryB.getClass().getFields() ;
    for (int j = 0 ; j < fields.length ; j++) {
      Field field = fields[j] ;
      int mods = field.getModifiers() ;

      if (!(Modifier.isPublic(mods) &&
            !Modifier.isStatic(mods) &&
            !Modifier.isTransient(mods)))
        continue ;

      try {
        Object templateValue  = field.get(entryB) ;
        if (templateValue != null && !templateValue.equals(field.get(entryA))) {
          return(false) ;
        }
      } catch (IllegalAccessException e) {
        System.err.println("Internal Error: " + e) ;
      }
    }
    return(true) ;
  }

  /**
   * True if any of the Entry objects matches the template.
   */
  public static boolean match(Entry[] entryA, Entry entryB) {
    for (int i = 0 ; i < entryA.length ; i++) {
      if (match(entryA[i], entryB))
        return(true) ;
    }
    return(false) ;
  }

  /**
   * Match an Entry against a list of templates; all must match.
   */
  public static boolean match(Entry entryA, Entry[] entryB) {
    boolean ans = true ;
    for (int i = 0 ; i < entryB.length ; i++)
      ans = ans && match(entryA, entryB[i]) ;
    return(ans) ;
  }

  /**
   * Match a list of Entry objects against a list of templates; every
   * template must be matched by some entry.
   */
  public static boolean match(Entry[] entryA,
                              Entry[] entryB) {
    boolean ans = true ;
    for (int i = 0 ; i < entryB.length ; i++)
      ans = ans && match(entryA, entryB[i]) ;
    return(ans) ;
  }

}
