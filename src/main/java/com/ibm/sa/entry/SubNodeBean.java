/*
 * Bean type with no members of its own, inheriting everything from AbstractBean.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.entry.AbstractBean;

public class SubNodeBean extends AbstractBean {
}
