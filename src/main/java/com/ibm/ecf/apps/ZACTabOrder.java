/*
 * Sorts ZacTabBean objects by ascending getSeqNo; it compares with explicit tests, so no
 * subtraction can overflow.
 */
package com.ibm.ecf.apps;

import com.ibm.ecf.entry.ZacTabBean;

import java.util.Comparator;

final class ZACTabOrder implements Comparator
{
  public int compare(Object o1,Object o2)
  {
    int m = ((ZacTabBean)o1).getSeqNo();
    int n = ((ZacTabBean)o2).getSeqNo();
    return m==n ? 0 : m<n ? -1 : 1;
  }
}
