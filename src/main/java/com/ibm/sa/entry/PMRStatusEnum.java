/*
 * PMRStatusEnum has six PMR states, numbered 0 to 5, and maps free text to one of them.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.util.AbstractEnumeration;

public class PMRStatusEnum extends AbstractEnumeration
{
  public final static PMRStatusEnum PENDING = new PMRStatusEnum(0);
  public final static PMRStatusEnum OPENED = new PMRStatusEnum(1);
  public final static PMRStatusEnum CLOSED = new PMRStatusEnum(2);
  public final static PMRStatusEnum HELD = new PMRStatusEnum(3);
  public final static PMRStatusEnum DUP = new PMRStatusEnum(4);
  public final static PMRStatusEnum FAILED = new PMRStatusEnum(5);

  private PMRStatusEnum(int i)
  {
    super(i);
  }

  public static PMRStatusEnum fromString(String s)
  {
      return fromString(s, null);
  }

  /**
   * Null or empty text returns negVal, or FAILED when negVal is null. Next, a case-insensitive
   * "op" prefix gives OPENED and "cl" gives CLOSED. PENDING, HELD and DUP must match exactly,
   * ignoring case, and anything else is FAILED. For example, "Closed-Dup" gives CLOSED and "held "
   * gives FAILED.
   */
  public static PMRStatusEnum fromString(String t, PMRStatusEnum negVal)
  {
    if (t == null || "".equals(t))
      return(negVal != null)? negVal: FAILED;
    if(isOpen(t))
      return(OPENED);
    if(isClosed(t))
      return(CLOSED);
    if("PENDING".equalsIgnoreCase(t))
      return(PENDING);
    if("HELD".equalsIgnoreCase(t))
      return(HELD);
    if("DUP".equalsIgnoreCase(t))
      return(DUP);
    else
      return(FAILED);
  }

  private static boolean isClosed(String s)
  {
    return((s == null)? false: s.toLowerCase().startsWith("cl"));
  }

  private static boolean isOpen(String s)
  {
    return((s == null)? false: s.toLowerCase().startsWith("op"));
  }
}
