/*
 * Relays events: each ODS event received is sent again through the context on the OUT port, with
 * the same entry and this bean as source.
 */
package com.ibm.ecf.css.connector;

public class ConnectorBean
    extends com.ibm.ecf.ods.AbstractODSBean
{
    public static final String IN_PORT = "IN";
    public static final String OUT_PORT = "OUT";

    public synchronized void notify(
        com.ibm.ecf.ods.ODSEvent event) {

        context_.notify(new com.ibm.ecf.ods.ODSEvent(this, OUT_PORT,
                                                     event.getEntry()));
    }
}
