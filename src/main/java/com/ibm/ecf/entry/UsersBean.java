/*
 * Bean view of a Users entry that exposes its name and icon name. The default constructor links a
 * fresh, empty Users.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.komo.entry.Entry;

/** Bean class for <code>Users</code>.
 */
public class UsersBean extends AbstractBean {

  protected Users assoc_;

  public UsersBean() {
    makeLink(new Users());
  }

  public String getName() { return assoc_.name; }
  public String getIconName() { return assoc_.iconName; }

  public void makeLink (Entry e) {
    assoc_ = (Users) e;
    super.makeLink(e);
  }

  public String _getDisplayName() { return getFieldValue(assoc_.name); }
  /**
   * A null icon name falls back to the icon named users.
   */
  public ECFIcon _getDisplayIcon(boolean open) { return getECFIcon(getIconName()==null? "users":getIconName(), open); }
}
