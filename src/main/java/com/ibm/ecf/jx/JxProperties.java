/*
 * Provides a scrollable property sheet that shows either the entries of a node, grouped into
 * panels and tabs, or one wrapped bean, and turns ok, cancel and delete actions into changes on
 * that node and its tree. setValue builds the panels and fills wrappers_, which applyValue later
 * walks to copy the edits back into the beans. Focus events arriving through propertyChange record
 * the focused entry and decide whether delete is enabled. The tree, owner and kind should be set
 * before setValue, because the tree name, the read-only flag and isNew are read while the panels
 * are built.
 */
package com.ibm.ecf.jx;

import com.ibm.ecf.apps.ZAC;
import com.ibm.ecf.entry.InstallOrder;
import com.ibm.sa.i18n.I18N;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

public class JxProperties
  extends JxEditor
  implements
    JxiConsts,
    ActionListener,
    FocusListener,
    Serializable
{
  /**
   * Component currently placed in impl_; setValue removes it before adding the next one.
   */
  Component cpt_;
  Object value_;
  String kind_;
  /**
   * Categories of the node value, fetched on first use by getCategories and reused afterwards.
   */
  Map cats_;
  JxTree tree_;
  /**
   * Wrapper made only for a value that is not a node; getValue returns it.
   */
  JxBeanWrapper wrap_;
  /**
   * A non-null owner puts the sheet in new-object mode, which isNew reports.
   */
  JxiNode owner_;
  JxiNodeViewer viewer_;
  /**
   * Last component reported by a focus property change; the delete action removes the value of
   * this component's bean.
   */
  JxBasicComponent focused_;
  JxSubview all_ = new JxSubview();
  JxPanel impl_ = new JxPanel(new BorderLayout());
  JScrollPane sp_ = new JScrollPane(impl_, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
  /**
   * Every bean wrapper built by the last setValue, in display order; applyValue walks this list.
   */
  List wrappers_ = new ArrayList();

  /**
   * Same panel as impl_, exposed to subclasses.
   */
  protected JxPanel our_impl_ = impl_;

  /**
   * Delete-button state decided at the last focus gain and reapplied on every focus event.
   */
  private boolean showDelete = false;



  /**
   * Creates a focused sheet named "properties" in new-object mode: the owner will receive the
   * value on ok, and the kind picks how it is added.
   */
  public
  JxProperties(JxTree t, JxiNode o, String kind)
  {
    this(true);
    owner_ = o;
    kind_ = kind;
    setTree(t);
  }
  /**
   * Neither argument is used; the sheet is built without focus and has no name set.
   */
  public
  JxProperties(String name, String type)
  {
    super(false /*focus*/);
  }
  public
  JxProperties(boolean focus)
  {
    this(focus, "properties");
  }
  public
  JxProperties(boolean focus, String name)
  {
    super(focus);
    setName(name);
    impl_.setMinimumSize(new Dimension(0, 0));
  }



/**
 * Perform an action based on the event passed.
 *
 * @param e the event
**/
  public void
  actionPerformed(ActionEvent e)
  {
    // The event source is assumed to be a Component, because process may close the window that
    // holds it.
    process(e.getActionCommand(), (Component)e.getSource());
  }



/**
 * Whether to add a status line.
 *
 * @return boolean
**/
  protected boolean
  addStatus()
  {
    return true;
  }



/**
 * Apply the value of the GUI to the bean.
 *
 * @return boolean
**/
  public boolean
  applyValue()
  {
    return applyValue(true);
  }



/**
 * Apply the value of the GUI to the bean, collecting errors.
 *
 * @param errs the list that receives the errors
**/
  public void
  applyValue(List errs)
  {
    for(Iterator it = wrappers_.iterator(); it.hasNext();)
    {
     ((JxBeanWrapper)it.next()).applyValue(errs);
    }
  }
  /**
   * Collects errors from every wrapper; with update set and errors found, shows them in a modal
   * dialog 100 pixels smaller than the frame in each dimension, so an 800x600 frame gives 700x500,
   * centred on the frame. Returns true only when no error was collected.
   */
  public boolean
  applyValue(boolean update)
  {
    List errs = new ArrayList();
    applyValue(errs);

    if(update && !errs.isEmpty())
    {
      JFrame frame = JxUtils.frameForComponent(impl_);
      JDialog dialog = new JDialog(frame, "Errors", true /*modal*/);
      Dimension frameSize = frame.getSize();
      Dimension editSize = new Dimension(frameSize.width - 100, frameSize.height - 100);

      JxErrorsEditor errorsEditor = new JxErrorsEditor(errs);
      dialog.getContentPane().add(errorsEditor.getCustomEditor());
      dialog.setBounds(JxUtils.getCenteredBounds(frame.getBounds(), editSize));
	 // Buttons are updated before show, because show blocks on a modal dialog until it closes.
	 errorsEditor.updateButtons();
      dialog.show();
    }

    return errs.isEmpty();
  }



/**
** Get the categories.
**
** @return Map
**/
  private Map
  getCategories()
    throws Exception
  {
    // Assumes the value is a node; any other value throws here, and propertyChange catches that.
    if(cats_ == null)
    {
      cats_ = ((JxiNode)value_).getCategories();
    }

    return cats_;
  }



/**
 * Get the value.
 *
 * @return Object
**/
  public Object
  getValue()
  {
    // Returns the wrapper, not the raw value, so it is null when a node is being shown.
    return wrap_;
  }



/**
 * Get the GUI.
 *
 * @return JComponent
**/
  public JComponent
  impl()
  {
    return sp_;
  }



/**
 * Is this component empty?
 *
 * @return boolean
**/
  public boolean
  isEmpty()
  {
    return (wrappers_ == null || wrappers_.isEmpty());
  }



/**
** Is this a new component?
**
** @return boolean
**/
  public boolean
  isNew()
  {
    return (owner_ != null);
  }



/**
** Process the action event passed.
**
** @param action_cmd the action command
** @param source the component (optional)
**/
  public void
  process(String action_cmd, Component source)
  {
    // The delete branch asks for confirmation, removes the focused entry's bean value from the
    // node, refreshes the tree parent and returns at once, so none of the common steps below run;
    // a "no" answer or a failure falls through to them.
    if(action_cmd.equals("delete"))
    {
      String msg = I18N.getString("msg.delete");

      JFrame frame = JxUtils.frameForComponent(impl());

      int res = JOptionPane.showConfirmDialog(frame, msg, "Service Agent Screen", JOptionPane.YES_NO_OPTION);
      if(res == JOptionPane.YES_OPTION)
      {
        try
        {
          JxiNode node = (JxiNode)value_;
          node.delete(((JxiBeanWrapper)focused_.getBean()).getValue());
          tree_.refresh_parent(false);
          updateButtonEnabled("delete", false);
          return;
        }
        catch(Exception ex)
        {
          handleException(ex);
        }
      }
    }
    else if(action_cmd.equals("ok"))
    {
      if(value_ instanceof JxiNode)
      {
        try
        {
          // A failed apply returns before any window is closed or the tree touched, so the user
          // can correct the shown errors.
          if(!applyValue())
          {
            return;
          }

          if(isNew())
          {
            String kind = kind_;

            // A null kind is treated like "Child".
            if(kind == null || kind.equals("Child"))
            {
              // addChild may return a thread; when it does, a non-modal runner dialog is shown and
              // the runner is started before the dialog appears.
              JxiThread th = owner_.addChild(value_);
              if(tree_ != null)
              {
                tree_.refresh_current();
              }
              if(th != null)
              {
                JFrame frame = JxUtils.frameForComponent(impl());

                JDialog dialog = new JDialog(frame, th.getRunnerName());

                JxThreadRunner tr = new JxThreadRunner(th);

                dialog.getContentPane().add(tr.impl());

                // pack gives the dialog its preferred size, which the centring below needs.
                dialog.pack(); // so that we can set bounds

                dialog.setBounds(JxUtils.getCenteredBounds(frame.getBounds(), dialog.getSize()));

                tr.start();
                dialog.show();
              }
            }
            else if("Form".equals(kind))
            {
              owner_.add(value_);
              tree_.refresh_parent(false);
            }
          }
          else
          {
            ((JxiNode)value_).update();

            if(tree_ != null)
            {
              tree_.refresh_parent(false);
            }
          }
        }
        catch(Exception ex)
        {
          handleException(ex);
        }
      }
    }

    // An existing object inside a tree keeps the sheet open: it is marked unchanged, and cancel
    // also reloads the current node, disables delete and reselects the viewer. Otherwise ok and
    // cancel close the window holding the source component.
    if(!isNew() && tree_ != null)
    {
      setChanged(false);

      if(action_cmd.equals("cancel"))
      {
        tree_.refresh_current();

        updateButtonEnabled("delete", false);

        if(viewer_ != null)
        {
          viewer_.select();
        }
      }
    }
    else if(source != null && (action_cmd.equals("cancel") || action_cmd.equals("ok")))
    {
      Window w = SwingUtilities.windowForComponent(source);

      w.dispose();
    }

    // Reached by every action that did not return early.
    if(viewer_ != null)
    {
      viewer_.update();
    }

    // Installation procedure: follow-up steps depending on the install order
           if(action_cmd.equals("ok"))
           {
              if(value_ instanceof JxiNode)
              {
			     try{
                     if(tree_ != null && (tree_ ).getName().equals("inst"))
                     {

			       // Assumes the node's info is an InstallOrder; any failure here goes to
			       // handleException.
			       InstallOrder inst_ord = (InstallOrder)((JxiNode)value_).getInfo();
                   int order= inst_ord.order;

					JFrame frame = JxUtils.frameForComponent(impl_);
					if(order == 1)
					{
					   ((JxButton)ZAC.toClick.getValue().get(order)).doClick();
					}
					else if(order == 2)
					{
						String msg = "To Utilize all Service Agent features, a connection to IBM via";
						msg=msg+" modem is required \n";
						msg=msg+" It is recommended you configure the modem at this time. \n";
						msg=msg+" \n Would you like to Configure the Modem Now? Y/N ";
						String title ="Service Agent Installation Procedure";
						if(JOptionPane.showConfirmDialog(frame, msg,title, JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION)
						{
		                         ((JxButton)ZAC.toClick.getValue().get(order)).doClick();
						}
						else
						{
							String dmsg ="Without configuring the modem, \n  You will not be able to dial IGN. However, modems can be \n  configured using the User Interface Screen also. ";
					             JOptionPane.showMessageDialog(frame, dmsg);
						}
					}
					else if(order == 3)
					{
						String msg = "To fully utilize the Service Agent features, each Host defined \n";
						msg = msg +" in the program is required to be Registered/Licensed with IBM. \n";
						msg = msg +" The next step will allow you to register Hosts. \n";
						msg = msg+" \n You may Register additional hosts anytime after they are defined, \n";
						msg = msg +" from within the normal Service Agents's User Interface. \n";
						msg = msg+" \n Would you like to Register now without adding more machines? Y/N \n" ;
                        msg = msg+" \n [Yes] - Register Now \n";
			             msg = msg+" \n [No ] - Add More Machines before Registering \n";
						String title ="Service Agent Installation Procedure";
						 if(JOptionPane.showConfirmDialog(frame, msg,title, JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION)
						 {
                            ((JxButton)ZAC.toClick.getValue().get(4)).doClick();
                            ZAC.qryRegister = true;
                         }
						 else
						 {
						     ((JxButton)ZAC.toClick.getValue().get(3)).doClick();
                             ZAC.qryRegister = true;
						 }
					}
				}
                }
                catch(Exception ex)
                {
                   handleException(ex);
                }
             }
		}
  }



/**
** Property change event.
**
** @param pce the event
**/
  public void
  propertyChange(PropertyChangeEvent pce)
  {
    String property = pce.getPropertyName();

    // Acts only on focus events, only when no viewer is attached and only for an existing object;
    // focused_ is updated on focus loss as well as gain.
    if(property != null && viewer_ == null && property.startsWith("focus") && !isNew())
    {
      focused_ = (JxBasicComponent)pce.getNewValue();

      boolean focus_lost = property.equals("focusLost");
      boolean focus_gained = property.equals("focusGained");

      if(focus_gained)
      {
        try
        {
          List forms = (List)getCategories().get("Form");

          if(forms != null)
          {
            // ClassName tells us the type of selected entry
            String clnm = ((JxiBeanWrapper)focused_.getBean()).getValue().getClass().getName();

            // Strip off the package name
            clnm = clnm.substring(clnm.lastIndexOf('.') + 1);

            boolean want_del = false;

            for(Iterator it = forms.iterator(); it.hasNext();)
            {
              JxiNode node = (JxiNode)it.next();
              if(node.getBean().toString().equals(clnm))
              {
                want_del = true;
                showDelete = true;
                break;
              }
              // Each non-matching node clears the flag and a match breaks out, so after the loop
              // showDelete is true only if some form matched; a missing or empty list leaves it as
              // it was.
              showDelete=false;
            }
          }
        }
        catch(Exception ex)
        {
          // ignored; the delete button keeps its previous state
        }
      }
      // Applied on focus loss too, so delete keeps the state decided at the last focus gain.
      updateButtonEnabled( "delete" , showDelete);

    }

    super.propertyChange(pce);
  }



/**
 * Set default buttons.
**/
  public void
  setDefaultButtons()
  {
    // The "details" name takes precedence over the new-object state when choosing the button set.
    setButtons(new JxButtons(this,
      getName().equals("details")
        ? JxButtons.DETAILS_BUTTONS
        : isNew()
          ? JxButtons.OBJECT_BUTTONS
          : JxButtons.PROPERTIES_BUTTONS));
  }




/**
** Set the tree.
**
** @param tree the tree
**/
  public void
  setTree(JxTree tree)
  {
    tree_ = tree;
  }



/**
 * Set the value.
 *
 * @param value the value
**/
  public void
  setValue(Object value)
    throws Exception
  {
    // Rebuilds the whole GUI for the new value: the old component, all subviews and all wrappers
    // are dropped first.
    value_ = value;

    // Remove GUI of previous value
    if(cpt_ != null)
    {
      impl_.remove(cpt_);
    }

    all_.removeAll();

    wrappers_.clear();

    cpt_ = all_.impl();

    if(value != null)
    {
      if(value instanceof JxiNode)
      {
        // Group them by name, in order of first appearance
        JxBeanWrapper bean;
        int n = 0;

        // Group names are ordered by their first appearance: orders maps each name to the index of
        // its first entry, and the TreeMap sorts groups by that index instead of alphabetically.
        final Map orders = new HashMap();
        final Map groups = new TreeMap(new Comparator()
        {
          public int compare(Object group1, Object group2)
          {
            // Each key is looked up in orders, so a name must be put into orders before it is put
            // into groups, as the loop below does.
            int order1 = ((Integer)orders.get(group1.toString())).intValue();
            int order2 = ((Integer)orders.get(group2.toString())).intValue();

            return (order1 == order2) ? 0 : (order1 < order2) ? -1 : 1;
          }
        });

        // Each entry is wrapped and told the tree name and new-object state; restricted wrappers
        // are skipped and do not advance n.
        for(Object it : ((JxiNode)value).getEntries())
          {
            ((JxiBeanWrapper)it).icon(false);

            bean = ((JxiBeanWrapper)it).wrap();
            ((JxiBeanWrapper)it).app((tree_ == null) ? null : tree_.getName());

            bean.setNew(isNew());

            bean.setValue(it);

            if(bean.isRestricted(this))
            {
              continue;
            }

            String group = bean.name();

            Integer idx = (Integer)orders.get(group);
            // A repeated name keeps its first index while n still advances; for kept entries named
            // A, B, A the orders are A=0 and B=1, and group A holds two subviews.
            orders.put(group, (idx == null) ? new Integer(n) : idx);
            n++;

            List subviews = (List)groups.get(group);
            subviews = (subviews == null) ? new ArrayList() : subviews;
            JxSubview bsv;
            String label;

            groups.put(group, subviews);
            // Names ending in "Bean" get a looked-up label from the name without the suffix, so
            // "FooBean" looks up "Foo"; other names are shown as they are.
            label = group.endsWith("Bean")
              ? JxUtils.lookupName(it, ".bean", group.substring(0, group.length() - 4))
              : group;

            bsv = new JxSubview(label, label);
            bsv.addBasicPanel(bean.impl());

            subviews.add(bsv);

            wrappers_.add(bean);
          }

        for(Collection c : (Collection<Collection>)groups.values())
        {
          JComponent jc;

          // A group with one subview is added directly; several subviews become numbered tabs.
          if(c.size() == 1)
          {
            jc = ((JxiComponent)c.toArray()[0]).impl();
          }
          else
          {
            JTabbedPane bcpt = new JxTabPanel();

            for(int i = 0; i < c.size(); i++)
            {
              // Tab titles are the 1-based position with a space on each side, so three entries
              // give " 1 ", " 2 " and " 3 ".
              bcpt.addTab(' ' + String.valueOf(i + 1) + ' ', null, ((JxiComponent)c.toArray()[i]).impl());
            }
            jc = bcpt;
          }
          all_.addVerticalEntry(jc);
        }
        all_.addDummy();
        cpt_ = all_.impl();
      }
      else
      {
        // A value that is not a node gets one wrapper, read-only when no tree is set; if it is
        // restricted, the empty subview panel stays in place and no wrapper is kept.
        wrap_ = new JxBeanWrapper(value);
        wrap_.setReadOnly((tree_ == null) ? true : false);
        wrap_.setValue(value);
        if(!wrap_.isRestricted(this))
        {
          cpt_ = wrap_.impl();
          wrappers_.add(wrap_);
        }
      }
    }
    JxComponent.rect_ = new Rectangle();
    impl_.add(cpt_);
    sp_.setViewportView(impl_);
    sp_.revalidate();
    // A freshly loaded value counts as unchanged, so updateButtons disables ok and cancel for an
    // existing object until it is edited.
    setChanged(false);
    linkComponents(impl_);
  }



/**
** Set the viewer.
**
** @param iv the viewer
**/
  public void
  setViewer(JxiNodeViewer iv)
  {
    viewer_ = iv;
  }



/**
 * Update the buttons.
**/
  protected void
  updateButtons()
  {
    // For an existing object in a tree, ok follows the changed flag; otherwise ok is always
    // enabled. Cancel is always enabled for a new object and follows the changed flag otherwise.
    updateButtonEnabled("ok", (!isNew()
        && tree_ != null)
      ? isChanged()
      : true);
    updateButtonEnabled("cancel", (isNew() == true)
      ? true
      : isChanged());
  }
}
