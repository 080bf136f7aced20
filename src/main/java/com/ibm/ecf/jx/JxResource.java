/*
 * Loads resources stored next to this class: plain URLs, raw GIF images and ImageIcons read from
 * the images folder. The class used as the lookup base is resolved by name on first use and kept
 * in resourceClass, and ImageIcons are cached by name in icons_.
 */
package com.ibm.ecf.jx;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class JxResource
{
  /**
   * Icons keyed by image name; the first load for a name is reused afterwards.
   */
  static Hashtable icons_ = new Hashtable();
  static Class resourceClass;



  /**
   * Turns a missing class into an unchecked NoClassDefFoundError, so callers need no try block.
   */
  static Class
  classForName(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch(ClassNotFoundException ex)
    {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }



/**
** Get the url.
**
** @param name the resource name
** @return URL
**/
  public static URL
  get(String name)
  {
    Class clazz;

    if(resourceClass != null)
    {
      clazz = resourceClass;
    }
    else
    {
      resourceClass = clazz = classForName("com.ibm.ecf.jx.JxResource");
    }

    // The name is resolved relative to this class's package, so "images/a.gif" maps to
    // com/ibm/ecf/jx/images/a.gif; the result is null when nothing is found.
    return clazz.getResource(name);
  }

/**
** Get the icon scaled to the given size.
**/
  public static Icon
  getIcon(String name, int width, int height)
  {
    // Wraps the cached icon, so every size shares the same loaded image.
    return new JxIconSizer(getImageIcon(name), width, height);
  }



/**
** Get the image.
**
** @param name the image name
** @return Image
**/
  public static Image
  getImage(String name)
  {
    System.out.println(name);
    Toolkit ip = Toolkit.getDefaultToolkit();

    Class clazz;

    if(resourceClass != null)
    {
      clazz = resourceClass;
    }
    else
    {
      resourceClass = clazz = classForName("com.ibm.ecf.jx.JxResource");
    }

    // Reads "images/<name>.gif" fully into memory in 4096-byte chunks; if the stream cannot be
    // opened or read, the exception is printed and null is returned.
    InputStream in = clazz.getResourceAsStream("images/" + name + ".gif");
    byte[] buff = null;

    try
    {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] chunk = new byte[4096];
      int n;
      while((n = in.read(chunk)) != -1)
      {
        out.write(chunk, 0, n);
      }
      buff = out.toByteArray();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
      return null;
    }
    finally
    {
      // The stream is closed even after a failed read, and close errors are ignored.
      try
      {
        if(in != null)
        {
          in.close();
        }
      }
      catch(Exception ex)
      {
      }
    }
    // Toolkit.createImage decodes the bytes lazily, so the image may not be fully loaded when it
    // is returned.
    return ip.createImage(buff);
  }



/**
** Get the image icon.
**
** @param name the image name
** @return ImageIcon
**/
  public static ImageIcon
  getImageIcon(String name)
  {
    ImageIcon icf = (ImageIcon)icons_.get(name);

    if(icf == null)
    {
      icf = new ImageIcon(get("images/" + name + ".gif"));
      icons_.put(name, icf);
    }
    return icf;
  }
}
