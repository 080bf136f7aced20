package com.ibm.ecf.css.connector;

import com.ibm.ecf.komo.entry.AbstractEntry;

/**
 * <p>A Connector entry is the ODS element that passes each event of its
 * IN port on to its OUT port (see ConnectorBean).</p>
 */
public class Connector
    extends AbstractEntry {

    public Connector() {
    }
}
