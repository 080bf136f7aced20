/*
 * Connects to an ESpace and strips the Expiration entry from each node entry list that has both a
 * NodeInfo and an Expiration. main builds the space from properties, getExpiringNodes finds the
 * lists, and makeThemLiveLong removes the entry from each, printing "#" per removal.
 */
package com.ibm.ecf.apps;

import com.ibm.ecf.entry.Expiration;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceManager;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.util.PropertyLoader;
import com.ibm.sa.entry.NodeInfo;

import java.util.List;

/**
 * Removes the expiration entry from expiring nodes so they live on.
 */
public class LongLive
{
  private ESpace llspace_ = null;

  public LongLive(ESpace space)
  {
    llspace_ = space;
  }

  // Find Expiring Nodes
  private List getExpiringNodes()
  {
    List ret = null;
    try
    {
      // Returns null instead of throwing when the lookup fails; makeThemLiveLong treats that like
      // an empty result.
      ret = llspace_.lookup(new Entry[] {new NodeInfo(),new Expiration()});
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return ret;
  }

  public static void main(String args[])
  {
    try
    {
      PropertyLoader.loadProperties();
      ESpace space = ESpaceManager.getESpace(
        System.getProperty("ecf.ods.url",
          System.getProperty("ecf.url","espace:remote://:1199/ESpaceSrv")),
          System.getProperties()
        );
      LongLive ll = new LongLive(space);
      ll.makeThemLiveLong();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void makeThemLiveLong()
  {
    List el = getExpiringNodes();
    if (el != null && el.size() > 0)
    {
      for (int i = 0; i < el.size(); i++)
      {
        try
        {
          EntryList l = (EntryList)el.get(i);
          // A -1 means the Expiration was already gone after the lookup, so the node is only
          // reported. An error on one list is printed and the others are still processed.
          int removeit = l.indexOf(new Expiration());
          if ( removeit >= 0 )
          {
            l.remove(removeit);
            System.out.print("#");
          }
          else
          {
            System.out.println("Error While Cleaning the Node. Late By a sec to Clean this Node");
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
  }
}
