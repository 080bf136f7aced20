/*
 * Base for enumeration values identified by an int. equals and hashCode both use id_ alone, and
 * equals also requires exactly the same runtime class, so two subclasses that share an id are
 * never equal.
 */
package com.ibm.ecf.util;

import com.ibm.ecf.jx.JxiEnum;

public abstract class AbstractEnumeration implements Enumeration, JxiEnum {

	protected int id_;
  
  public AbstractEnumeration (int id) {
    id_ = id;
  }
  
  public boolean equals (Object other) {
  	if (other == null)
  		return (false);
	if (other.getClass() != this.getClass())
      return false;

    // The cast holds because the exact class was matched above.
    return ((Enumeration) other).getEnumID() == id_;
  }

  public int getEnumID () {
    return id_;
  }

  public Object getEnumKey () {
    return (null);
  }

  public Object getEnumValue () {
    return (this);
  }

  public int hashCode () {
    return id_;
  }

  public String toString () {
    // Produces the class's toString followed by the id in parentheses, for example "(3)" at the
    // end.
    return new StringBuffer(this.getClass().toString()).append ("(").append (id_).append (")").toString();
  }    
}
