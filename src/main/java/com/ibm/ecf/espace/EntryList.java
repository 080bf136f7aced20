/*
 * Serializable List of entries with space bookkeeping: an EID and creation and modification times,
 * both for the whole list and per index. It also has a refresh that takes an entry tuple and a
 * no-argument remove that can report an unknown ID. Mutators are redeclared to throw the unchecked
 * ESpaceRuntimeException, while refresh and remove() throw the checked RemoteException.
 */
package com.ibm.ecf.espace;

import com.ibm.ecf.komo.entry.Entry;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;

public
interface EntryList
extends Serializable,
	List
{
  public abstract boolean add(Object o)
  throws ESpaceRuntimeException;

  public abstract boolean addAll(Collection c)
  throws ESpaceRuntimeException;

  /**
   * Overloads List.set with an Entry parameter and no return value.
   */
  public abstract void set (int index, Entry e)
  throws ESpaceRuntimeException;

  public abstract Object remove(int index)
  throws ESpaceRuntimeException;

  public abstract void clear()
  throws ESpaceRuntimeException;

  public abstract
  EID getID();

  public abstract
  EID getID(int i);

  public abstract
  long getCreated();

  public abstract
  long getCreated(int i);

  public abstract
  long getModified();

  public abstract
  long getModified(int i);

  public abstract
  void refresh(Entry tuple[])
  throws RemoteException;

  public abstract 
  void remove()
  throws RemoteException, UnknownIDException;

  public abstract int     indexOf         (Object o, int start);
  public abstract int     lastIndexOf     (Object o, int start);

  public abstract boolean contains        (Object o);

  public abstract boolean modifyAll       (Collection c) 
  throws ESpaceRuntimeException,ClassCastException, IllegalArgumentException;

  public abstract boolean remove          (Object o)
  throws ESpaceRuntimeException;
}
