package com.ibm.ecf.jx;

import com.ibm.sa.entry.NodeInfo;
import com.ibm.sa.entry.NodeInfoBean;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.beans.PropertyDescriptor;
import java.io.InputStream;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class JxUtils
  {
    private static java.util.Locale locale_ = null;
    
    /**
     *  Abstract base class for comparator for ascending or descending
     *  sorting can generate comaprator for most intrinsic data types.
     */
    protected static abstract class JxComparator
      implements java.util.Comparator
      {
        protected boolean decending_;

        public JxComparator() {}

        /**
         *  Compare objects.  Must select appropriate comparator for correct object 
         *  comparision.  (i.e. intercompares are probably bad)
         */
        public abstract int compare(Object o1, Object o2);

        /**
         *  Set descending order for comparator.
         */
        public void setDecending(boolean decending) {decending_ = decending;}
      }
  
    private static class StringComparator
      extends JxComparator
      {
        private static StringComparator instance_ = null;
        public StringComparator() {}

        /**
         *  Compare objects.  Must select appropriate comparator for correct object 
         *  comparision.  (i.e. intercompares are probably bad)
         */
        public int compare(Object o1, Object o2)
          {
            if (decending_) return(o2.toString().compareTo(o1.toString()));
            else return(o1.toString().compareTo(o2.toString()));
          }

        public static StringComparator instance()
          {
            return(instance_ == null ? instance_ = new StringComparator() : instance_);
          }
      }
  
    private static class IntegerComparator
      extends JxComparator
      {
        private static IntegerComparator instance_ = null;
        public IntegerComparator() {}

        /**
         *  Compare objects.  Must select appropriate comparator for correct object 
         *  comparision.  (i.e. intercompares are probably bad)
         */
        public int compare(Object o1, Object o2)
          {
            int comp = ((Integer)o1).intValue();
            int compwith = ((Integer)o2).intValue();

            if (decending_)
              return(compwith < comp ? -1 : compwith == comp ? 0 : 1);
            else return(comp < compwith ? -1 : comp == compwith ? 0 : 1);
          }

        public static IntegerComparator instance()
          {
            return(instance_ == null ? instance_ = new IntegerComparator() : instance_);
          }
      }

  
    /**
     * Load a class by name, reporting a missing class as NoClassDefFoundError.
     */
    
    static Class classForName(String name)
      {
        try
          {
            return Class.forName(name);
          }
        catch (ClassNotFoundException e)
          {
            throw new NoClassDefFoundError(e.getMessage());
          }
      }

    /**
     * Map out a tree of components until we find the one with window focus.
     */
    public static Component findFocusOwner(Component c)
      {
        if (c instanceof Window) return(((Window) c).getFocusOwner());
        else if ((c instanceof JTextArea) && ((JTextArea) c).hasFocus()) return(c);
        else if ((c instanceof JComponent) &&
                 ((JComponent) c).hasFocus()) return(c);
        else if (c instanceof JScrollPane) return(findFocusOwner(((JScrollPane) c).getViewport().
                                                                 getView()));
        else if (c instanceof Container)
          {
            Container cc = (Container) c;
            int i = 0, n = cc.getComponentCount();
            for (i=0; i<n; i++)
              {
                Component rr = findFocusOwner(((Container) c).getComponent(i));
                
                if (rr != null) return(rr);
              }
            return(null);
          }
        else return(null);
      }

    /**
     * Find's the parent frame for a component.  Used when popping up error frames.
     */
    public static JFrame frameForComponent(Component c)
    //------------------------------------------------------------------------------------------------------------------------
    {
      Window w = SwingUtilities.windowForComponent(c);
      Component rc = null;
      
      if (w instanceof JFrame) rc = (JFrame) w;
      else if (w instanceof JDialog)
        {
          Component p = ((JDialog) w).getParent();
          while (p != null && !(p instanceof Frame)) p = p.getParent();
          if (p instanceof JFrame) rc = p;
        }
      
      return((JFrame) rc);
    }

    /**
     *  Get a rectangle that allows for a centered window at the given size.
     */
    public static Rectangle getCenteredBounds(Dimension d)
    //------------------------------------------------------------------------------------------------------------------------
      {
        return(getCenteredBounds((Dimension) null, d));
      }

    /**
     *  Get a rectangle that allows for a centered window at the given size.
     *  Centers within the container.
     */
    public static Rectangle getCenteredBounds(Dimension d, Dimension cd)
    //------------------------------------------------------------------------------------------------------------------------
      {
        return(getCenteredBounds(d, cd, (Point) null));
      }

    /**
     *  Get a rectangle that allows for a centered window at the given size.
     *  Centers around center point.
     */
    public static Rectangle getCenteredBounds(Dimension d, Dimension cd, Point offset)
    //------------------------------------------------------------------------------------------------------------------------
      {
        Dimension screensize = d == null ? Toolkit.getDefaultToolkit().getScreenSize() : d;

        return(new Rectangle((screensize.width-cd.width)/2 + (offset == null ? 0 : offset.x),
                             (screensize.height-cd.height)/2 + (offset == null ? 0 : offset.y),
                             cd.width, cd.height));
      }

    /**
     *  Get a rectangle that allows for a centered window at the given size.
     *  Centers within the container.
     */
    public static Rectangle getCenteredBounds(Rectangle r, Dimension cd)
    //------------------------------------------------------------------------------------------------------------------------
      {
        return(getCenteredBounds(r.getSize(), cd, r.getLocation()));
      }

    /**
     *  Get appropriate comparator for given object.
     */
    public static JxComparator getComparator(Object o)
      {
        JxComparator comparator = getStringComparator();
        
        if (o instanceof Integer) comparator = getIntegerComparator();
        
        return(comparator);
      }

    /**
     *  Get appropraite comparator for given objects.
     */
    public static JxComparator getComparator(Object o1, Object o2, boolean decending)
      {
        JxComparator comparator = null;

        if (o1 == null || o2 == null || o1.getClass() != o2.getClass())
          comparator =  new StringComparator();
        else comparator = (o1 instanceof Integer) ? (JxComparator) new IntegerComparator() :
                          (JxComparator) new StringComparator();

        comparator.setDecending(decending);

        return(comparator);
      }

    /**
     *  Get comparator for Integer objects.
     */
    public static JxComparator getIntegerComparator()
      {
        return(IntegerComparator.instance());
      }

    /**
     *  Get view control for installation type.
     */
    public static JComponent getJxInstallationType(NodeInfoBean bean)
      throws Exception
      {
        JxiNode table = bean.getInstallationType_info().getTable();
        NodeInfo info = (NodeInfo) bean.followLink();
        JxChoice view = new JxChoice("installationType", "installationType");

        view.setValues(table.getItems(), true);
        view.setPropertyDescriptor(new PropertyDescriptor("installationType", bean.getClass()));
        view.setBean(bean);
        view.setInfo(bean.getInstallationType_info());
        view.setValue(info.installationType);

        return(view.impl());
      }
    
	/**
	 * Gets the locale attribute of the JxUtils object
	 *
	 * @return    The locale value
	 */
	public static Locale getLocale(){return(locale_);}
		
    /**
     *  Return resource bundle for this instance.
     */
    public static ResourceBundle getResourceBundle(Object o)
    //------------------------------------------------------------------------------------------------------------------------
      {
        ResourceBundle rb = null;
        InputStream properties = null;

        try
          {
            String className = o.getClass().getName();
            String classBundleName = className.substring(className.lastIndexOf('.')+1);
            properties = o.getClass().getResourceAsStream(classBundleName +
                                                                      (locale_ == null ? "" :
                                                                       '_' + locale_.toString()) + ".properties");

            rb = new PropertyResourceBundle(properties);
          }
        catch (Exception e)
          {
          }
        finally
          {
            if (properties != null)
              {
                try
                  {
                    properties.close();
                  }
                catch (java.io.IOException e)
                  {
                  }
              }
          }

        return(rb);
      }

    /**
     *  Get comparator for Strings.
     */
    public static JxComparator getStringComparator()
      {
        return(StringComparator.instance());
      }

    /**
     *  Lookup display name for key in resource file.
     */
    public static String lookupName(Object object, String name)
    //------------------------------------------------------------------------------------------------------------------------
      {
        return(lookupName(object, name, name));
      }

    /**
     *  Look up proper name for object.
     */
    public static String lookupName(Object object, String name, String def)
      {
        return(lookupName(getResourceBundle(object), name, def));
      }

    /**
     *  Look up proper name for object.
     */
    public static String lookupName(ResourceBundle rb, String name, String def)
    //------------------------------------------------------------------------------------------------------------------------
      {
        String s = null;

        try
          {
            s = rb.getString(name);
          }
        catch (Exception e)
          {
            s = def;
          }
        return(s);
      }

    static Class jxUtilsClass = null;
    
	/**
	 * Sets the locale attribute of the JxUtils object
	 *
	 * @param  locale  The new locale value
	 */
	public static void setLocale(Locale locale)
      {
        synchronized ((jxUtilsClass == null ? jxUtilsClass = classForName("com.ibm.ecf.jx.JxUtils") :
                       jxUtilsClass))
          {
            locale_ = locale;
          }
      }
		

    /**
     *  Show or remove "busy" window cursor around component.
     */
    public static void showBusyCursor(Component c, boolean show)
      {
        Window w = SwingUtilities.windowForComponent(c);
        
        if (w == null || !(w instanceof Frame)) return;
        
        ((Frame) w).setCursor(show ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) :
                              Cursor.getDefaultCursor());
      }

  }
