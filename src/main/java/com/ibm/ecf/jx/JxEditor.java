/*
 * Builds a Swing editor view for a bean, with method names matching java.beans.PropertyEditor.
 * setValue stores the bean and introspects it for a display name and property descriptors.
 * getCustomEditor runs the buildit hook, in which subclasses lay out components through add,
 * addTab, addBottomTab and addSubview; these create a shared group panel and tab panel on first
 * use. The chosen panel goes into the center of a JxView, with an optional status subview below
 * it. linkComponents subscribes this editor to the status and change events of nested components,
 * and propertyChange forwards status properties to a status label found inside the view.
 */
package com.ibm.ecf.jx;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.beans.BeanInfo;
import java.beans.FeatureDescriptor;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyDescriptor;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * <p>
 * JxEditor represents the edit of a rich object.
 * </p>
 * 
* @see JxBasicComponent
* @see JxLabel
 */
public abstract class JxEditor extends JxBasicComponent implements Serializable
{

  /**
   * Bean given to setValue; returned by getValue.
   */
  Object              bean_;

  /**
   * Property descriptors from the last successful introspection in setValue.
   */
  PropertyDescriptor  pds_[];

  JxTabPanel          tp_;
  JxGroup             gp_;
  JxView              impl_;
  /**
   * Cached status label, filled lazily by getStatusLabel; stays null until a matching label is
   * found.
   */
  JxLabel             status_;

  public JxEditor()
  {
    this(true);
  }

  public JxEditor(boolean focus)
  {
    // impl_ must be created before setName, because the override also names it.
    impl_ = new JxView(focus);
    setName("editor");
  }

  public void actionPerformed(ActionEvent e)
  {
  }

  protected JxGroup add(JComponent impl, String constraints)
  {
    if(gp_ == null)
    {
      gp_ = new JxGroup();
    }
    // Every add call shares one JxGroup, created on first use and returned so further calls can
    // use it.
    gp_.add(impl, constraints);

    return gp_;
  }

  protected JxGroup addBottomTab(String key)
  {
    return addBottomTab(key, null);
  }

  protected JxGroup addBottomTab(String key, Icon icon)
  {
    // Bottom placement is applied only when this call creates the tab panel; if addTab ran first,
    // the existing placement stays.
    if(tp_ == null)
    {
      tp_ = new JxTabPanel();
      tp_.setTabPlacement(JTabbedPane.BOTTOM);
    }

    return addTab(key, icon);
  }

  protected boolean addStatus()
  {
    // Subclasses return true to get a status subview under the content.
    return false;
  }

  protected JxGroup addSubview(JxSubview subview, String constraints)
  {
    if(gp_ == null)
    {
      gp_ = new JxGroup();
    }
    return addSubview(subview, constraints, gp_);
  }

  protected JxGroup addSubview(JxSubview subview, String constraints, JxGroup group)
  {
    // With no group, this delegates to the two-argument form, which creates the shared group and
    // calls back with it, so the recursion stops after one step.
    if(group == null)
    {
      return addSubview(subview, constraints);
    }
    else
    // If group was supplied
    {
      group.addSubview(subview, constraints);
    }

    return group;
  }

  protected JxGroup addTab(String title)
  {
    return addTab(title, null);
  }

  protected JxGroup addTab(String title, Icon icon)
  {
    if(tp_ == null)
    {
      tp_ = new JxTabPanel();
    }

    // Each tab gets its own JxGroup, built against the tab panel, and that group's component
    // becomes the tab's content.
    JxGroup panel = new JxGroup(tp_);
    tp_.addTab(title, icon, panel.impl());

    return panel;
  }

  protected void buildit()
  {
  }

  public Component getCustomEditor()
  {
    try
    {
      // buildit runs before the panel choice so that the group and tab panels it creates are seen
      // below.
      buildit();
      setDefaultButtons();

      // Add either the group panel, the tab panel or both
      JComponent comp;
      // When both panels exist, only the group panel is placed in the view.
      if(gp_ != null && tp_ != null)
      {
        comp = gp_.impl();
      }
      else if(tp_ != null)
      {
        comp = tp_.impl();
      }
      else if(gp_ != null)
      {
        comp = gp_.impl();
      }
      else
      {
        comp = impl();
      }
      // With nothing built, comp is impl_ itself, and this check keeps the view from being added
      // into itself.
      if(comp != impl_)
      {
        impl_.add(comp, BorderLayout.CENTER);
      }

      // Add status panel, if required
      if(addStatus() == true)
      {
        impl_.add(new JxSubview("_status_", this), BorderLayout.SOUTH);
      }
    }
    catch(Exception e)
    {
      // Failures are printed and the view is still returned, possibly only partly filled.
      e.printStackTrace();
    }

    return impl_;
  }

  private JxLabel getStatusLabel()
  {
    if(status_ == null)
    {
      Container c = impl();
      // Walks up from this editor's view, starting with the view itself, to the first JxView.
      top: while(c != null)
      {
        if(c instanceof JxView)
        {
          getStatusLabel((JxView) c);
          break top;
        }
        c = c.getParent();
      }
    }
    return status_;
  }

  /**
   * This method assumes the status panel is directly under the view.
   */
  private void getStatusLabel(JxView view)
  {
    // Only direct children of the view are checked, for a JComponent named _status_. The first
    // such panel ends the search, and the first JxLabel.JxStatusLabel among its direct children is
    // cached.
    Component comps[] = view.getComponents();
    for(int i = 0; i < comps.length; i++)
    {
      if(comps[i] instanceof JComponent)
      {
        String name = ((JComponent) comps[i]).getName();
        if(name == null || name.equals("_status_") == false)
        // If this is not the panel
        {
          continue;
        }
        else
        // If its the panel
        {
          // Get the panels child (hopefully the label)
          comps = ((Container) comps[i]).getComponents();
          for(int j = 0; j < comps.length; j++)
          {
            if(comps[j] instanceof JxLabel.JxStatusLabel)
            {
              status_ = (JxLabel) comps[j];
              break;
            }
          }
          // If that panel holds no status label, status_ stays null and the search runs again on
          // the next call.
          return;
        }
      }
    }
  }

  protected JxTabPanel getTabPanel()
  {
    return tp_;
  }

  public Object getValue()
  {
    return bean_;
  }

  public JComponent impl()
  {
    return impl_;
  }

  public boolean isPaintable()
  {
    return true;
  }

  /**
   * Ensure progress and status information gets propogated upward
   * to the editor
   */
  protected void linkComponents(Container c)
  {
    // A null container, such as an empty split pane side, ends that branch of the recursion.
    if(c == null)
    {
      return;
    }

    Component[] children = c.getComponents();
    for(int i = 0; i < children.length; i++)
    {
      // Tabbed and split panes are tested before JPanel and JComponent because they are also
      // JComponents and need their own child lookup.
      if(children[i] instanceof JTabbedPane)
      {
        JTabbedPane tp = (JTabbedPane) children[i];
        for(int j = 0; j < tp.getTabCount(); j++)
        {
          Container child = (Container) tp.getComponentAt(j);
          linkComponents(child);
        }
      }
      else if(children[i] instanceof JSplitPane)
      {
        JSplitPane sp = (JSplitPane) children[i];
        switch(sp.getOrientation())
        {
          case JSplitPane.HORIZONTAL_SPLIT:
            {
              Container child = (Container) sp.getLeftComponent();
              linkComponents(child);
              child = (Container) sp.getRightComponent();
              linkComponents(child);
            }
            break;
          case JSplitPane.VERTICAL_SPLIT:
            {
              Container child = (Container) sp.getTopComponent();
              linkComponents(child);
              child = (Container) sp.getBottomComponent();
              linkComponents(child);
            }
            break;
        }
      }
      else if(children[i] instanceof JPanel)
      {
        linkComponents((Container) children[i]);
      }
      else if(children[i] instanceof JComponent)
      {
        // Only components holding a JxBasicComponent under the impl client property are
        // subscribed; all others are skipped.
        Object impl = ((JComponent) children[i]).getClientProperty("impl");
        if(impl instanceof JxBasicComponent == false)
        {
          continue;
        }

        // Register change events
        JxBasicComponent jbc = (JxBasicComponent) impl;
        jbc.addStatusListener(this);
        jbc.addChangeListener(this);
      }
    }
  }

  public void paintValue(Graphics g, Rectangle box)
  {
    // Draws placeholder text clipped to the box, 5 pixels in and 15 down from its corner.
    g.setClip(box);
    g.drawString("Click Here", box.x + 5, box.y + 15);
  }

  public void propertyChange(PropertyChangeEvent e)
  {
    String name = e.getPropertyName();
    // Properties whose names start with status_ also go to the status label when one is found;
    // every event then reaches the superclass handler.
    if(name != null && name.startsWith("status_") == true)
    {
      JxLabel status = getStatusLabel();
      if(status != null)
      {
        status.propertyChange(e);
      }
    }

    super.propertyChange(e);
  }

  public void refresh()
  {
    // invalidate followed by validate forces a fresh layout before the repaint.
    impl_.invalidate();
    impl_.validate();
    impl_.repaint();
  }

  public void setDefaultButtons()
  {
  }

  public void setName(String name)
  {
    super.setName(name);
    // Keeps the view's component name equal to this editor's name.
    impl_.setName(name);
  }

  public void setValue(Object value) throws Exception
  {
    // A null value is ignored, and the previous bean stays in place.
    if(value == null)
    {
      return;
    }

    // The bean is stored before introspection, so getValue returns it even if introspection fails;
    // pds_ then keeps its earlier value.
    this.bean_ = value;
    try
    {
      BeanInfo bi = Introspector.getBeanInfo(value.getClass());

      // Set the title
      FeatureDescriptor bd = bi.getBeanDescriptor();
      // The name becomes the bean descriptor's display name, or the class name when there is no
      // descriptor.
      setName((bd == null) ? value.getClass().getName() : bd.getDisplayName());

      // Get the properties descriptions for the bean
      pds_ = bi.getPropertyDescriptors();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public boolean supportsCustomEditor()
  {
    return true;
  }

  protected void updateButtons()
  {
    System.out.println(isChanged());
    // The ok button is enabled only while isChanged reports a change.
    updateButtonEnabled("ok", isChanged());
  }
}
