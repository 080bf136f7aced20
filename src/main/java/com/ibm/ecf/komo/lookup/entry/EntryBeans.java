package com.ibm.ecf.komo.lookup.entry;

import com.ibm.ecf.komo.entry.Entry;

import java.lang.reflect.Constructor;

/**
 * Finds and creates the bean of an entry: the bean class is the entry's
 * class name followed by "Bean".
 */
public class EntryBeans {

	private EntryBeans() {
	}

	/**
	 * Create the bean for an entry and link it to the entry.
	 *
	 * @throws ClassNotFoundException when the entry has no bean class
	 */
	public static EntryBean createBean(Entry e)
		throws ClassNotFoundException, java.io.IOException {

		Class c = getBeanClass(e.getClass());
		try {
			Constructor k = c.getDeclaredConstructor();
			k.setAccessible(true);
			EntryBean bean = (EntryBean) k.newInstance();
			bean.makeLink(e);
			return bean;
		} catch (ClassCastException ex) {
			throw new ClassNotFoundException(c.getName() + " is not an EntryBean");
		} catch (java.lang.reflect.InvocationTargetException ex) {
			throw (java.io.IOException) new java.io.IOException(
				"cannot create " + c.getName()).initCause(ex.getTargetException());
		} catch (ReflectiveOperationException ex) {
			throw (java.io.IOException) new java.io.IOException(
				"cannot create " + c.getName()).initCause(ex);
		}
	}

	/**
	 * @return the bean class of an entry class
	 * @throws ClassNotFoundException when there is none
	 */
	public static Class getBeanClass(Class entryClass) throws ClassNotFoundException {

		return Class.forName(entryClass.getName() + "Bean", true, entryClass.getClassLoader());
	}
}
