/*
 * AWT helpers to find the nearest Dialog or Frame above a component, measure text width in a
 * component's font, and center a component on screen.
 */
package com.ibm.ecf.util;

import java.awt.Dimension;
import java.awt.Toolkit;

public class WindowUtils
{
public WindowUtils()
{
	super();
}
public static java.awt.Dialog getParentDialog(java.awt.Component comp)
{
	java.awt.Component component = null;
	component = comp;
	
	// Only ancestors are tested, never comp itself; reaching the top without a match returns null.
	while ( component.getParent() != null && ! ( component.getParent() instanceof java.awt.Dialog ) )
	{
		component = component.getParent();
	}
	
	return (java.awt.Dialog) component.getParent();
}
public static java.awt.Frame getParentFrame(java.awt.Component comp)
{
	java.awt.Component component = null;
	component = comp;
	
	while ( component.getParent() != null && ! ( component.getParent() instanceof java.awt.Frame ) )
	{
		component = component.getParent();
	}
	
	return (java.awt.Frame) component.getParent();
}
public static int getWidthOfJLabelViaStringWidth(javax.swing.JComponent comp, String str) 
{
	return comp.getFontMetrics(comp.getFont()).stringWidth(str);
}
public static void setCenteredWindow(java.awt.Component window)
{
    Dimension ds = Toolkit.getDefaultToolkit().getScreenSize();
  	// Uses the current size, so an 800x600 window on a 1920x1080 screen goes to (560, 240); size
  	// it first.
  	window.setLocation((ds.width - window.getSize().width) / 2,(ds.height - window.getSize().height) / 2);
	
}
}
