package com.ibm.ecf.jx;

import java.util.List;

public interface JxiTableBean
  {
    /**
     *  Clear the column identifiers for the table.
     */
    void clearColumnIdentifiers();

    /** 
     *  Get the column identifiers for the table.
     */
    Object[] getColumnIdentifiers();

    /**
     *  Gather the values for the properties represented by the column identifiers.
     */
    List getValues() throws Exception;

    /**
     *  Initialize the table bean with a table instance and a node.
     */
    void init(JxTableCollection table, JxiNode node);
  }
