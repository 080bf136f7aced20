/*
 * Bean wrapping a SitePassword entry, with password accessors on its field and a fixed ordering
 * result against network beans.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.entry.NetworkBean;
import com.ibm.ecf.komo.entry.Entry;

public class SitePasswordBean extends AbstractBean {
  protected SitePassword assoc_;

  public SitePasswordBean() {
    makeLink(new SitePassword());
  }

  public String getPassword() {
    return assoc_.password;
  }

  public void setPassword(String arg) {
    assoc_.password = arg;
  }

  public void makeLink(Entry arg) {
    assoc_ = (SitePassword)arg;
    super.makeLink(arg);
  }

  public int order(AbstractBean bean) {
    // Any NetworkBean gets the fixed result 2; every other bean uses the inherited ordering.
    if (bean instanceof NetworkBean) {
      return 2;
    }
    else {
      return super.order(bean);
    }
  }
}
