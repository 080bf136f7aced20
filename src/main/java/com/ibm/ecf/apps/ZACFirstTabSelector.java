/*
 * Runnable that resets the ZAC view by clicking the first tab button and, if present, the first
 * mode button. If the current tab maps to a JxTree that has a JTree, it then selects that tree's
 * top row.
 */
package com.ibm.ecf.apps;

import com.ibm.ecf.jx.JxButtons;
import com.ibm.ecf.jx.JxTree;

import java.util.Map;

import javax.swing.JTree;

final class ZACFirstTabSelector implements Runnable
{
  ZACFirstTabSelector(JxButtons mbtns,Map nodes,ZAC zac,JxButtons tbs)
  {
    modes  = mbtns;
    this.nodes  = nodes;
    this.zac    = zac;
    ztabs  = tbs;
  }

  public void run()
  {
    ztabs.clickFirst();
    // The mode buttons are optional; when they are null the mode click is skipped.
    if(modes!=null) modes.clickFirst();

    Object obj = nodes.get(zac.getTab());

    if(obj instanceof JxTree)
    {
      JTree jt = ((JxTree)obj).getJTree();
      if(jt!=null) jt.setSelectionRow(0);
    }
  }

  private final  JxButtons modes;
  private final  Map        nodes;
  private final  ZAC        zac;
  private final  JxButtons ztabs;
}
