/*
 * Entry carrying one HSC_MTMS; empty instances serve as templates in HSCMicrocodeBean.
 */
package com.ibm.sa.vpd_microcode;

import com.ibm.ecf.komo.entry.AbstractEntry;

public class HSCMicrocode extends AbstractEntry {

	public HSC_MTMS hsc_mtms;

public HSCMicrocode() {}

public HSCMicrocode(HSC_MTMS hsc_mtms) {
	this.hsc_mtms = hsc_mtms;
}

}
