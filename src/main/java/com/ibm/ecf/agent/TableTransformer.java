/*
 * Contract for turning one matched entry list into zero or more table rows.
 */
package com.ibm.ecf.agent;

import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;

import java.util.List;

public interface TableTransformer {

    public List transform(EntryList topElement, ESpace espace) throws Exception;
}
