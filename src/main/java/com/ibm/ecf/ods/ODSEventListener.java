/*
 * Listener interface through which an ODSEvent is handed to notify.
 */
package com.ibm.ecf.ods;

import java.util.EventListener;

public interface ODSEventListener extends EventListener {

	public void notify(ODSEvent event);
}
