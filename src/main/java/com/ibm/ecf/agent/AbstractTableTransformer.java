/*
 * Turns an entry list into table rows. init wraps the list and e-space in an EntryListWrapper kept
 * in impl_, and each protected getter delegates to that wrapper, so init must run before any of
 * them or impl_ is still null. Subclasses implement transform; InternalErrTableTransformer, for
 * one, calls init at the start of transform. wrap puts a proxy over a separate wrapper so it can
 * be stored in a row cell. The shared date formats supply the text forms for timestamp columns.
 */
package com.ibm.ecf.agent;

import com.ibm.ecf.entry.ECFIcon;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.ui.EntryListWrapper;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.List;

abstract public class AbstractTableTransformer implements TableTransformer, Serializable {

  protected static final SimpleDateFormat DATE_FORMAT_1 = new SimpleDateFormat("yyyy/MM/dd") ; 
  protected static final SimpleDateFormat DATE_FORMAT_2 = new SimpleDateFormat("yyyy/MM/dd HH:mm") ; 
  protected static final SimpleDateFormat DATE_FORMAT_3 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss") ;
  protected static final SimpleDateFormat DATE_FORMAT_4 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss") ; 

  /**
   * Set only by init, and read by every delegating getter in this class.
   */
  EntryListWrapper impl_ ;

  protected Object get( Entry proto ) {
    return impl_.get( proto ) ;
  }
  
  protected ECFIcon getECFIcon( String resourceClassName, boolean subtype ) {
    return impl_.getECFIcon( resourceClassName, subtype ) ;
  }

  protected EID getEID() {
    return impl_.getEID() ;
  }

  protected ESpace getESpace() {
    return impl_.getESpace() ;
  }
  
  protected EID getFactoryContextEID() {
    return impl_.getFactoryContextEID() ;
  }

  protected String getName() {
    return impl_.getName() ;
  }
  
  protected EID getParentContextEID() {
    return impl_.getParentContextEID() ;
  }
  
  // call this first
  public void init(
    EntryList      data,
    ESpace         eSpace   
  ) {
    impl_ = new EntryListWrapper( eSpace, data ) ;
  }
    
  abstract public List transform(
    EntryList data,
    ESpace eSpace
  ) 
    throws Exception ;
  
  /**
   * Builds a new wrapper instead of reusing impl_, so the proxy keeps its own wrapper even if init
   * runs again.
   */
  protected Object wrap( EntryList data, ESpace eSpace ) {
    return new EntryListWrapper.Proxy( eSpace, new EntryListWrapper( eSpace, data ) ) ;
  }
    
}
