/*
 * Combo box listener that stores the chosen country's display text in GetBasic.cv. It then scans
 * the dlst rows for the Country whose value matches that text and stores that Country's name as
 * the key in ck.
 */
package com.ibm.ecf.apps;

import com.ibm.ecf.entry.Country;
import com.ibm.ecf.entry.KeyValuePair;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComboBox;

final class ZACCountryListener implements ActionListener
{
  ZACCountryListener(ZAC.GetBasic getBasic)
  {
    this.getBasic = getBasic;
  }

  public void actionPerformed(ActionEvent evt)
  {
    String s = (String)((JComboBox)evt.getSource()).getSelectedItem();
    getBasic.cv = s;
    Iterator it = getBasic.dlst.iterator();

    // look up the key of the chosen country
    for(;it.hasNext();)
    {
      // Each dlst element is a list whose first item is a Country; both its value and its name are
      // trimmed before use.
      KeyValuePair country = (Country)((ArrayList)it.next()).get(0);

      // If no row matches, ck keeps whatever key it held before.
      if(country.value.trim().equals(getBasic.cv))
      {
        getBasic.ck = country.name.trim();
        break;
      }
    }
  }

  private final ZAC.GetBasic getBasic;
}
