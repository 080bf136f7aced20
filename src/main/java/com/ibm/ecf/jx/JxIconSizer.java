package com.ibm.ecf.jx;

import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * <p>
 * An icon class for overriding an icon width and height
 * </p>
 */
public class JxIconSizer implements Icon, Serializable
{

  int w_, h_;
  ImageIcon icon_;

  /**
   * Constructor for JxIconSizer object
   * 
   * @param width  The width to paint the icon with
   * @param height The height to paint the icon with
   */
  public JxIconSizer(ImageIcon icon, int width, int height)
  {
    icon_ = icon;
    w_ = width;
    h_ = height;
  }

  /*
   * @see javax.swing.Icon#getIconHeight()
   */
  public int getIconHeight()
  {
    return h_;
  }

  /*
   * @see javax.swing.Icon#getIconWidth()
   */
  public int getIconWidth()
  {
    return w_;
  }

  /*
   * @see javax.swing.Icon#paintIcon(java.awt.Component, java.awt.Graphics, int, int)
   */
  public void paintIcon(Component c, Graphics g, int x, int y)
  {
    g.drawImage(icon_.getImage(), x, y, w_, h_, c);
  }
}
