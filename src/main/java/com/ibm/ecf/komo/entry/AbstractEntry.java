package com.ibm.ecf.komo.entry;

import com.ibm.ecf.espace.EID;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * A default abstract implementation of the <code>Entry</code> interface.
 *
 * <p>This class provides default implementations of the <code>hashCode</code>,
 *    <code>equals</code>, and <code>toString</code> methods:
 *    <br><br><ul>
 *    <li>
 *        The <code>equals</code> method returns <code>true</code> if both
 *        entries are of the same concrete class and every public, non-static,
 *        non-transient field holds equal values (byte arrays are compared
 *        element by element).
 *        <br><br>
 *    <li>
 *        The <code>hashCode</code> implementation simply returns a constant.
 *        If this is unsuitable for an application, an implementation of
 *        <code>hashCode</code> with better hashing behavior is recommended.
 *        <br><br>
 *    <li>
 *        The default <code>toString</code> implementation dumps out the name of
 *        the most-derived entry class and a formatted list of fields and values.
 *   </ul><br>
 *
 *   Versions of the equals, hashCode, and toString methods that are static and
 *   thus independent of the actual implementing Entry are also provided as a
 *   convenience.
 */
public abstract class AbstractEntry implements Entry 
{

    /**
     * Keeps track of the entity ID (EID) associated with the entry.
     * The transient descriptor means that the ID is not serialized with the
     * entry.
     */
    public transient EID elEID = null;

    /**
     * A default implementation of equals that behaves as defined in the class
     * description (above) by returning <tt>true</tt> if two entries match or
     * <tt>false</tt> if they don't.
     *
     * @param entry  the first entry to compare
     * @param t      the second entry to compare
     */
    public static boolean equals(Entry entry, Entry t){

	// tried to early out, probably saves some time
	if (entry == t) return true;
	if (entry == null || t == null) return false;

	// make sure that both objects are of the same concrete type.
	if (entry.getClass() != t.getClass()) {
	    return false;
	}

	// get the set of fields, and try and match them up.
	Field[] fields = t.getClass().getFields();

	// for each field, try and match up the values, if we can't then fail the match.
	for (int ii=0;ii<fields.length;ii++){

	    // get handle on next field
	    Field field    = fields[ii];

	    // skip if not a normal field
	    int modifiers = field.getModifiers();
	    if (!Modifier.isPublic(modifiers)) continue;
	    if (Modifier.isStatic(modifiers)) continue;
	    if (Modifier.isTransient(modifiers)) continue;

	    try {

				//Init a+b to null
				Object a = null;
				Object  b = null;

				//Get objects we need to compare w/a and b
				a = field.get(entry);
				b = field.get(t);

				//null in b only matches null in a
				if (b == null) {
					if (a != null) return false;
					continue;
				}

				if (b.equals(a)) continue;

				// Do deep test of byte arrays
				if (a instanceof byte[] && b instanceof byte[]) {
					byte[] a1 = (byte[])a;
					byte[] b1 = (byte[])b;
					//Quick compare or array sizes
					if (a1.length != b1.length) {
						return false;
					}
					//Deep test byte array
					for (int jj=0;jj<a1.length;jj++) {
						if (a1[jj] != b1[jj])
							return false;
					}
					//Matches so go on with the next field
					continue;
				}

				return false;

	    }
	    catch (IllegalAccessException e){
		System.err.println("Internal Error: " + e);
	    }


	}

	// if we get here, then we can assume that the objects are the same
	return true;

    }


    /**
     * If an object of a derived class overrides this default implementation,
     * it must meet the contract of <code>Object.equals</code>.
     *
     * @param obj An object implementing <code>Entry</code> to attempt
     *            a match against this entry.
     *
     * @return Returns <code>true</code> if the two objects have equivalent
     * fields
     */
    public boolean equals(Object obj){

	if (!(obj instanceof Entry)) {
	    return false;
	}

	return equals(this,(Entry) obj);

    }

    /**
     * Generate a file name from the EID, replacing '/' with '_' and '-' with '+'
     * and appending ".vpd".
     * @return File name mapped by the EID, or null if the EID is null.
     *
     */
    public String getFileName(EID eid){

				String safe = null;
				if (eid != null)
			    safe = eid.toString().replace('/','_').replace('-','+');

				String filename = null;
				if (safe != null)
			    filename = safe + ".vpd";

				return filename;

    }


    /**
     * A default hash code implementation, static and independent of the
     * entry argument.
     *
     * @param notUsedEntryRep An <code>Entry</code> object to compute the hashcode for.
     *
     * @return A constant.
     */
    public static int hashCode(Entry notUsedEntryRep){

	return -1;

    }

    /**
     * If an object of a derived class overrides this default implementation,
     * it must meet the contract of <code>Object.hashCode</code>: if two objects
     * are equal according to <code>equals</code>, they have the same
     * <code>hashCode</code>.
     *
     * @return A constant.
     */
    public int hashCode(){

	// make the static specialized method here so that it can be exposed elsewhere.
	return hashCode(this);

    }

		/**
		 * Does nothing by default.
		 */
		public void newFrom (){
		}

		/**
		 * Returns this entry unchanged by default.
		 */
		public Entry repair() {
	    	return this;
		}

		/**
		 * The default implementation of the toString method returns a formatted list
		 * of the public fields of the entry and the values assigned to them.
		 *
		 * @return A <code>String</code> containing the class name and the
		 *         comma-delimited public field names and values.
		 */
		public String toString(){

	    /* Make the static specialized method here so that it can be exposed elsewhere. */
	    return toString(this);

		}

    /**
     * A default implementation of the toString method.  It returns the class name
     * of the entry followed by a formatted list of the public, non-static,
     * non-transient fields of the entry and the values assigned to them.
     *
     * <p>This is a static method and must be called explicitly with an
     *    <code>Entry</code> as its argument.
     *
     * @param entry the <code>Entry</code> to describe.
     *
     * @return A <code>String</code> containing the class name and the
     *         comma-delimited public field names and values.
     */
    public static String toString(Entry entry){

	// returns a list of the entrie's fields
	StringBuffer s = new StringBuffer();

	// use the entrie's class name
	s.append(entry.getClass().getName());

	// dump into parens
	s.append("(");

	// reflect through the object and get it's fields
	Field[] fields = entry.getClass().getFields();

	// print out each field, esp primitive ones
	for (int ii=0;ii<fields.length;ii++){

	    // get handle to one field at a time.
	    Field field    = fields[ii];

	    // skip if not a normal field
	    int modifiers = field.getModifiers();
	    if (!Modifier.isPublic(modifiers)) continue;
	    if (Modifier.isStatic(modifiers)) continue;
	    if (Modifier.isTransient(modifiers)) continue;

	    // nicely separate the fields
	    if (s.length() > entry.getClass().getName().length() + 1) s.append(", ");

	    // get the name an use it in the print out.
	    s.append(field.getName());

	    // put an indicator to illustrate that is a field
	    s.append(" -> ");

	    // get the value and populate the print out with what might be the value.
	    try {
		s.append(field.get(entry));
	    }
	    catch (Exception ex){
		// value cannot be read; leave it out
	    }

	}

	s.append(")");
        return s.toString();

    }

    /**
     * Print an array of entries as a comma-separated list in braces.
     */
    public static String toString(Entry[] entries){

	StringBuffer b = new StringBuffer();

	// Pop them into a set delimiters for now.
	b.append("{");

	// Print each instance out horizontally
	for (int ii=0;ii<entries.length;ii++){
	    b.append(entries[ii]);
	    if (ii != entries.length-1) b.append(", ");
	}

	// complete the set with a closing delimeter.
	b.append("}");

	return b.toString();

    }

}
