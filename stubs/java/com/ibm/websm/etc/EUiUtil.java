/*
 * Stands in for IBM Web-based System Manager (WebSM), the console that hosts the Service Agent plug-in
 * (com.ibm.sa.websm.svagent): a host program, not served. Only the members the plug-in uses.
 */
package com.ibm.websm.etc;

import java.awt.Container;

public class EUiUtil {
    /** WebSM gives the buttons of a container mnemonics; the stand-in leaves them as they are. */
    public static void autoMnemonic(Container c) {
    }
}
