/*
 * Gives an applet the space it runs in and the ID of the entry it works on.
 */
package com.ibm.ecf.applet;

import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;

public interface ZappletContext {
	public ESpace getESpace();
	public EID getEID();
}
