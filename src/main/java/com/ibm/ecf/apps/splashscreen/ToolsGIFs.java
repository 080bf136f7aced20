/*
 * Loads named image icons by passing the name to JxResource.getImageIcon. The public dirImages
 * path is not read by this method.
 */
package com.ibm.ecf.apps.splashscreen;

import com.ibm.ecf.jx.JxResource;

import javax.swing.ImageIcon;

/**
 * Load Images
 *
 */

public final class ToolsGIFs {

	////////////////
	// Properties //
	////////////////
	
	public static String dirImages = "/usr/svcagent/images/";
	
	/////////////
	// Methods //
	/////////////
	public static ImageIcon loadImageIcon(String name) {
		return JxResource.getImageIcon(name);
	}

}
