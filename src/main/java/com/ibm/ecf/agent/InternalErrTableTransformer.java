/*
 * Turns an entry list holding an internal error into a one-row table. transform calls init and
 * pulls the InternalErr entry through the wrapper. It then looks up NodeInfo in the parent context
 * for the host name and fills a seven-cell row indexed by the C_ constants. transform is
 * synchronized, so concurrent calls cannot replace the shared wrapper field while a row is being
 * built.
 */
package com.ibm.ecf.agent;

import com.ibm.ecf.entry.InternalErr;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.sa.entry.NodeInfo;

import java.util.ArrayList;
import java.util.List;

public class InternalErrTableTransformer extends AbstractTableTransformer {
  
  private final static int C_EL           = 0;
  private final static int C_HOST         = 1;
  private final static int C_TS           = 2;
  private final static int C_CLASS        = 3;
  private final static int C_RESOURCE     = 4;
  private final static int C_ID           = 5;
  private final static int C_DESCRIPTION  = 6;
  
  /**
   * Row width; it must stay one more than the highest column index.
   */
  private final static int C_SZ = 7;

  public synchronized List transform(
    EntryList data,
    ESpace    eSpace
  )
    throws Exception {

    init( data, eSpace ) ;

    List            l_data    =   new ArrayList();
    Object[]        l_temp    =   new Object[C_SZ];
    Entry           l_err     =   new InternalErr();
    Entry           l_node    =   null;

    // the error entry, and the node info from the parent context for the host name
    l_err = (Entry)get(l_err);
    try {
      // Only the first NodeInfo found is used. A failed or empty lookup leaves l_node null, so the
      // host cell becomes an empty string.
      l_node = (NodeInfo)getESpace().lookup(getParentContextEID(),new Entry[]{new NodeInfo()}).get(0);
    } catch (Exception e) {
      // host name is left empty
    }

    l_temp[ C_EL ] = wrap( data, eSpace ) ;
    l_temp[ C_HOST ] = (l_node == null) ? "" : ((NodeInfo)l_node).name;
    l_temp[ C_TS ]  =  ((InternalErr)l_err).timestamp == null ?
            "" : DATE_FORMAT_2.format(((InternalErr)l_err).timestamp ); 
    l_temp[C_CLASS] = ((InternalErr)l_err).errClass; 
    l_temp[ C_RESOURCE ] = ((InternalErr)l_err).resource;
    l_temp[C_ID] = ((InternalErr)l_err).id;
    l_temp[C_DESCRIPTION] = ((InternalErr)l_err).desc;
    

    l_data.add(l_temp);
    return l_data;
  
  }

}
