/*
 * Builds and drives editable views of JavaBean properties. The static convert picks one view per
 * displayable property, choosing it from a companion JxInfo property or from the property type,
 * and returns the views sorted by their toString text. Each view links a PropertyDescriptor, a
 * bean and a label. getProperty reads the bean through the read method into setValue, and
 * setProperty writes getValue back through the write method. The label's static flag marks the
 * view restricted, which stops change tracking. Two PropertyChangeSupport channels carry focus and
 * change events and named button states to listeners.
 */
package com.ibm.ecf.jx;

import java.awt.Image;
import java.awt.event.FocusEvent;
import java.beans.FeatureDescriptor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public abstract class JxBasicComponent extends JxComponent
  implements  JxiComponent, PropertyChangeListener {

  static protected StringBuffer INFO=new StringBuffer();

  /**
   * Pads the info order to three digits so string sorting matches numeric order: 7 becomes "007"
   * and 12 becomes "012", so "007Name" precedes "012Age". An order of 1000 or more gets a fourth
   * digit.
   */
  private static final DecimalFormat ORDER=new DecimalFormat("000");

  // Names without '_' get "_z" appended, so "x_info" sorts before "x"
  private static final Comparator PDSORT=new Comparator(){
    // Trace: "email" becomes "email_z" while "email_info" stays as it is. Since 'i' < 'z', each
    // info descriptor sorts directly ahead of its property, and convert relies on that order.
    public int compare(Object o1, Object o2) {
      String n1=((FeatureDescriptor)o1).getName();
      String n2=((FeatureDescriptor)o2).getName();
      n1=(n1.indexOf('_')>=0) ? n1 : (n1 + "_z");
      n2=(n2.indexOf('_')>=0) ? n2 : (n2 + "_z");
      return n1.compareTo(n2);
    }
  };

  /**
   * Reset to "" at the start of each isValid and set to the info's exception message when the
   * string check fails.
   */
  String validation_message_;
  /**
   * Only written through setChanged, which ignores calls while the view is restricted.
   */
  boolean changed_;
  boolean new_;
  /**
   * Set by setImpl, and setLabel then points the new label at impl().
   */
  boolean impl_;

  JPopupMenu pop_;
  JxLabel label_;
  JxButtons buttons_;
  JxInfo info_;
  JxPropertyEditor pe_;
  PropertyDescriptor pd_;
  Object bean_;
  /**
   * Carries focus events and the null-named change event from notifyChanged.
   */
  PropertyChangeSupport changes_=new PropertyChangeSupport(this);
  /**
   * Carries named button states, fired by updateButton, to listeners such as the JxButtons given
   * to setButtons.
   */
  PropertyChangeSupport button_changes_=new PropertyChangeSupport(this);

  /**
   * Starts with an unnamed status label that a later setLabel replaces.
   */
  public JxBasicComponent() {
    label_=new JxLabel.JxStatusLabel();
  }
  /**
   * The display name serves as both name and description, and the label is built before pd_ is
   * stored.
   */
  public JxBasicComponent(PropertyDescriptor pd) {
    this(pd.getDisplayName(),pd.getDisplayName());
    setPropertyDescriptor(pd);
  }
  public JxBasicComponent(String name, String description) {
    setLabel(name,description);
  }
  public void addButtonListener(PropertyChangeListener pc) {
    button_changes_.addPropertyChangeListener(pc);
  }
  public void addChangeListener(PropertyChangeListener pc) {
    changes_.addPropertyChangeListener(pc);
  }

  /**
   * Filled lazily on first use: each comparison in convert and getProperty uses the cached Class
   * or loads and stores it.
   */
  static Class jxCollectionClass;
  static Class jxInfoClass;
  static Class stringClass;
  static Class dateClass;
  static Class booleanClass;
  static Class longClass;
  static Class integerClass;
  static Class floatClass;
  static Class doubleClass;
  static Class jxiTypeClass;
  static Class actionListenerClass;
  /**
   * Turns the checked exception into an Error so the lazy lookups can sit inside expressions
   * without try blocks.
   */
  static Class classForName(String tmp)
  {
    try{
      return Class.forName(tmp);
    } catch(ClassNotFoundException ce){
      throw new NoClassDefFoundError(ce.getMessage());
    }
  }

  /**
   * Keeps read-only properties.
   */
  static public List convert(PropertyDescriptor properties[], Object bean) {
    return convert(properties,bean,false);
  }

  static public List convert(PropertyDescriptor properties[],
                             Object bean,
                             boolean skip_read_only) {
    // A null descriptor array yields an empty list, never null.
    List views=new ArrayList();
    if(properties==null) return views;
    // The list is backed by the caller's array, so the sort also reorders that array.
    List properties2=Arrays.asList(properties);
    Collections.sort(properties2,PDSORT);
    ResourceBundle rb=JxUtils.getResourceBundle(bean);
    JxInfo ix=null;
    PropertyDescriptor ix_property=null;
    for(Iterator ii=properties2.iterator();ii.hasNext();){
      PropertyDescriptor pd
        =(PropertyDescriptor)ii.next();
      if(pd.isHidden() || pd.isExpert()) continue;
      Class type=pd.getPropertyType();
      String name=pd.getName();
      Method rm=pd.getReadMethod();
      Method wm=pd.getWriteMethod();
      // Descriptors with no plain property type, as for indexed-only properties, are skipped.
      if(type==null) continue;
      // A JxInfo-typed property gets no view. Its value is held as ix for the property that
      // follows it in sort order. If the read fails, including when there is no read method, the
      // pending info is dropped.
      if(type==(jxInfoClass!=null ? jxInfoClass : (jxInfoClass=classForName("com.ibm.ecf.jx.JxInfo")))){
        try{
          ix=(JxInfo)rm.invoke(bean);
          ix_property=pd;
        } catch(Exception ex){
          ix=null;
          ix_property=null;
        }
        continue;
      }
      String display=JxUtils.lookupName(rb,name,name);
      JxBasicComponent jbc=null;

      // The info applies only where its property name equals this name plus "_info". "email_info"
      // keeps ix for "email" but clears it for any other property.
      if(ix!=null && ix_property.getName().compareTo(pd.getName()+"_info")!=0) ix=null;
      // A hidden info always drops the property. A read-only info drops it only when
      // skip_read_only is set.
      if (ix != null && ix.isHidden()) {
        continue;
      }
      else if (skip_read_only && ix != null && ix.isReadOnly()) {
        continue;
      }
      // The info's field code wins over its table, and the table wins over the type checks. A
      // field code matching no case leaves jbc null, so the property gets no view.
      int field=ix==null ? -1 : ix.getField();
      JxiNode table=ix==null ? null : ix.getTable();
      if(field>=0){
        switch(field){
          case JxInfo.PASSWORD_FIELD: // text
          jbc=new JxTextField(name,display,true);
          break;

          case JxInfo.NOTE_FIELD: // text area
          jbc=new JxTextArea(name,display);
          break;

          case JxInfo.TIMESTAMP_FIELD: // timestamp
          jbc=new JxTextField(name,display);
          ((JxTextField)jbc).setChecker(JxChecker.TIMESTAMP);
          break;

          case JxInfo.IP_FIELD: // IP address
          jbc=new JxTextField(name,display);
          ((JxTextField)jbc).setChecker(JxChecker.IP);
          break;

          case JxInfo.TIME_FIELD: // time
          jbc=new JxTextField(name,display);
          ((JxTextField)jbc).setChecker(JxChecker.TIME);
          break;

          case JxInfo.SELECT_FIELD: // select
          jbc=new JxSelect(name,display);
          break;

          case JxInfo.SMALL_NOTE_FIELD: // four-row text area
          jbc=new JxTextArea(name,display);
          ((JxTextArea)jbc).setRows(4);
          break;

          case JxInfo.EMAIL_FIELD: // e-mail
          jbc=new JxTextField(name,display);
          ((JxTextField)jbc).setChecker(JxChecker.EMAIL);
          break;
        }
      } else if(table!=null){
        try{
          // The choice is added at once and filled on a separate thread. A failure while fetching
          // items goes to this view's handleException, which shows an error dialog.
          jbc=new JxChoice(name,display);
          final JxBasicComponent tmpview=jbc;
          final JxiNode ttable_=table;
          // Load the choice values in the background
          (new Thread(){
            public void run(){
              try{
                ((JxChoice)tmpview).setValues(ttable_.getItems(),true);
              } catch(Exception ex){
                tmpview.handleException(ex);
              }
            }
          }).start();
        } catch(Exception ex){
          ex.printStackTrace();
        }
      }
      else if(type==(
        jxCollectionClass!=null ? 
                jxCollectionClass :
                (jxCollectionClass=classForName("com.ibm.ecf.jx.JxCollection"))
       )
      ){
        // Collection properties become lists with whatever default buttons the subclass sets up.
        jbc=new JxList(name,display);
        jbc.setDefaultButtons();
      }
      else if(type==(stringClass!=null ? stringClass : (stringClass=classForName("java.lang.String")))){
        jbc=new JxTextField(name,display);
      } else if(type==(dateClass!=null ? dateClass : (dateClass=classForName("java.util.Date")))){
        jbc=new JxTextField(name,display);
        ((JxTextField)jbc).setChecker(JxChecker.DATE);
      } else if(type==boolean.class || type==(booleanClass!=null ? booleanClass : (booleanClass=classForName("java.lang.Boolean")))){
        jbc=new JxCheckbox(name,display);
      } else if(type==long.class || type==(longClass!=null ? longClass : (longClass=classForName("java.lang.Long")))){
        jbc=new JxTextField(name,display);
        ((JxTextField)jbc).setChecker(JxChecker.INT);
      } else if(type==int.class || type==(integerClass!=null ? integerClass : (integerClass=classForName("java.lang.Integer")))){
        jbc=new JxTextField(name,display);
        ((JxTextField)jbc).setChecker(JxChecker.INT);
      } else if(type==float.class || type==(floatClass!=null ? floatClass : (floatClass=classForName("java.lang.Float")))){
        jbc=new JxTextField(name,display);
        ((JxTextField)jbc).setChecker(JxChecker.FLOAT);
      } else if(type==double.class || type==(doubleClass!=null ? doubleClass : (doubleClass=classForName("java.lang.Double")))){
        jbc=new JxTextField(name,display);
        ((JxTextField)jbc).setChecker(JxChecker.DOUBLE);
      }
      // Check for JxiType and handle appropriately
      else if((jxiTypeClass!=null ? jxiTypeClass : (jxiTypeClass=classForName("com.ibm.ecf.jx.JxiType"))).isAssignableFrom(type)){
        try{
          jbc=new JxBeanWrapper(type).getPropertyEditor();
          jbc.setLabel(name,display);
        } catch(Exception ex){}
      }
      // Check for ActionListener and show a button
      else if((actionListenerClass!=null ? actionListenerClass : (actionListenerClass=classForName("java.awt.event.ActionListener"))).isAssignableFrom(type)){
        jbc=new JxButton(display, name);
      }
      // Types matching no branch produce no view.
      if(jbc!=null){
        // A property missing either accessor is shown restricted.
        jbc.setRestricted((rm==null || wm==null) ? true : false);
        jbc.setPropertyDescriptor(pd);
        jbc.setBean(bean);
        jbc.setInfo(ix);
        views.add(jbc);
      }
    }
    // Sorts by toString, that is the three-digit order plus label text. "005Name" precedes "Age"
    // because '0' < 'A', so ordered views come before unordered ones that start with a letter.
    Collections.sort(views,new Comparator(){
      public int compare(Object o1, Object o2) {
        return o1.toString().compareTo(o2.toString());
      }
    });
    return views;
  }

  public void error(Exception ex){
    ex.printStackTrace();
    // Falls back to toString when the exception has no message.
    error(ex.getMessage() != null? ex.getMessage() : ex.toString());
  }
  public void error(String message){
    showMessageDialog(message);
  }

  public void focusGained(FocusEvent fe){
    // JxEditor instances fire nothing here. Others send themselves as the new value with a null
    // old value, so listeners are always notified.
    if(!(this instanceof JxEditor))
      changes_.firePropertyChange
      ("focusGained", null,this);
    super.focusGained(fe);
  }

  public void focusLost(FocusEvent fe){
    if(!(this instanceof JxEditor))
      changes_.firePropertyChange
      ("focusLost", null,this);
    super.focusLost(fe);
  }

  public Object getBean(){
    return bean_;
  }
  public JxButtons getButtons(){
    // Lazily creates the buttons, but unlike setButtons it does not register them as a button
    // listener.
    if(buttons_==null) buttons_=new JxButtons();
    return buttons_;
  }
  private String getFieldType(){
    // Yields the simple name: "java.lang.String" gives "String", and "int" has no dot, so
    // lastIndexOf gives -1 and the whole name is kept. Requires pd_ to be set.
    String ty=pd_.getPropertyType().getName();
    return ty.substring(ty.lastIndexOf('.')+1);
  }
  public JxInfo getInfo(){
    return info_;
  }
  public JxLabel getLabel(){
    return label_;
  }
  public void getProperty(){
    getProperty(bean_);
  }

  public void getProperty(Object o){
    String ty=getFieldType();
    Object value=null;
    // Rebinds the view to o before reading.
    setBean(o);
    // Collection properties reverse direction: the view's value is written into the bean, and
    // nothing is read.
    if(pd_.getPropertyType()==(jxCollectionClass!=null ? jxCollectionClass : (jxCollectionClass=classForName("com.ibm.ecf.jx.JxCollection")))) {
      setProperty();
      return;
    }
    try{
      Method rm=pd_.getReadMethod();
      if(rm==null) return;
      value = rm.invoke(o);
      // Null values leave the view unchanged.
      if(value==null) return;
      // A restricted view has its restriction lifted for the load and set again afterwards.
      if(isRestricted()){
        setRestricted(false);
        setValue(value);
        setRestricted(true);
      }else{
        setValue(value);
      }
    } catch(InvocationTargetException ie) {
      System.out.println(getName());
      System.out.println(value);
      ie.getTargetException().printStackTrace();
    } catch(Exception ex){
      System.out.println(getName());
      System.out.println(value);
      handleException(ex);
    }
  }
  public Object getPropertyObject(Object o){
    Object value=null;
    try{
      Method rm=pd_.getReadMethod();
      // Returns null when there is no read method or when invocation fails after logging.
      if(rm==null) return null;
      value = rm.invoke(o);
    } catch(InvocationTargetException ie) {
      System.out.println(getName());
      System.out.println(value);
      ie.getTargetException().printStackTrace();
    } catch(Exception ex){
      System.out.println(getName());
      System.out.println(value);
      handleException(ex);
    }
    return value;
  }
  public Object getPropertyValue(String type) throws Exception {
    // Ignores the type name and returns the view's value.
    return getValue();
  }

  public String getStatusContext()
  {
    // Help text is looked up under name plus "_help", and is empty when no bean is bound.
    return bean_==null ? "" : JxUtils.lookupName(bean_,getName()+"_help","");
  }

  public String getValidationMessage() {
    return validation_message_;
  }
  public abstract Object getValue();
  public void handleException(Exception ex)
  {
    error(ex);
  }
  public void handleThrowable(Throwable t)
  {
    error(t.getMessage());
  }
  public abstract JComponent impl();
  public String input(String value){
    return JOptionPane.showInputDialog(impl(),value);
  }
  public boolean isChanged(){
    return changed_;
  }
  public boolean isLabelValid(){
    return getLabel().isValid();
  }
  public boolean isRequired(){
    return label_.isRequired();
  }
  public boolean isRestricted(){
    return label_.isStatic();
  }
  public boolean isValid(){
    validation_message_="";
    boolean valid_unique=true;
    boolean valid_string=true;

    // Copies this view's value into a fresh instance made with the bean class's no-argument
    // constructor. If that value equals the current bean's value, it counts as unique. Otherwise
    // the fresh bean, cast to JxiBeanWrapper, is asked through unique(). Any failure is reported
    // and treated as unique.
    if(info_!=null && info_.isUnique()){
      try{
        Object newbean=bean_.getClass().newInstance();
        setProperty(newbean);
        Object newvalue=getPropertyObject(newbean);
        Object oldvalue=getPropertyObject(bean_);
        valid_unique
          =newvalue!=null && oldvalue!=null && newvalue.equals(oldvalue) ?
            true : ((JxiBeanWrapper)newbean).unique();
      } catch(Exception ex) {
        handleException(ex);
        valid_unique=true;
      }
    }

    if(info_!=null){
      try{
        String label=getLabel().getValue()!=null ? getLabel().getValue().toString() : "";
        String value=getValue()!=null ? getValue().toString() : "";
        // The info signals an invalid value by throwing IllegalArgumentException, whose message
        // becomes the validation message.
        info_.isValid(label,value);
      } catch(IllegalArgumentException ie){
        valid_string=false;
        validation_message_=ie.getMessage();
      }
    }
    return valid_unique && valid_string;
  }
  protected void notifyChanged(){
    // A null name with null old and new values is always dispatched, and propertyChange treats a
    // null name as a change.
    changes_.firePropertyChange(null, null, null);
  }
  public void propertyChange(PropertyChangeEvent pce){
    if(pce.getPropertyName()==null){
      setChanged(true);
    }
  }
  public void removeButtonListener(PropertyChangeListener pc) {
    button_changes_.removePropertyChangeListener(pc);
  }
  public void removeChangeListener(PropertyChangeListener pc) {
    changes_.removePropertyChangeListener(pc);
  }
  public void setBean(Object o){
    bean_=o;
  }
  public void setButtons(JxButtons buttons){
    buttons_=buttons;
    addButtonListener(buttons_);
  }
  public void setChanged(boolean changed){
    // Restricted views ignore this call. Otherwise the flag is stored and the updateButtons hook
    // runs.
    if(isRestricted()) return;
    changed_=changed;
    updateButtons();
  }
  public void setDefaultButtons(){
  }
  protected void setImpl(JComponent impl) {
    // Lets code holding the Swing component find this view.
    impl.putClientProperty("impl",this);
    impl_=true;
  }
  public void setInfo(JxInfo ix){
    info_=ix;
    if(info_!=null) info_.setComponent(this);
  }

  public void setLabel(String name, String description){
    setName(name);
    // Replaces the label outright, so required, static, unique and icon settings made on the old
    // label are lost.
    label_=new JxLabel(name,description);
    if(impl_)
      label_.setLabelFor(impl());
  }
  public void setLabelIcon(Image image){
    setLabelIcon(new ImageIcon(image));
  }
  public void setLabelIcon(String file){
    setLabelIcon(JxResource.getImage(file));
  }
  public void setLabelIcon(Icon icon){
    if(label_==null) return;
    label_.setIcon(icon);
  }
  public void setNew(boolean state){
    new_=state;
    if(info_==null) return;
    // Final fields are required only while the record is new, and required fields are required in
    // both states. This method only ever sets flags and never clears them.
    if((new_ && (info_.isRequired() || info_.isFinal())) ||
       (!new_ && info_.isRequired())){
      setRequired(true);
    }
    // Read-only fields are always restricted, and final fields are restricted once the record is
    // no longer new.
    if(info_.isReadOnly() || (!new_ && info_.isFinal())){
      setRestricted(true);
    }
    if(info_.isUnique()){
      setUnique(true);
    }
  }
  public void setProperty(){
    setProperty(false);
  }
  public void setProperty(Object o){
    setProperty(o,false);
  }
  public void setProperty(Object o,boolean nulls){
    String ty=getFieldType();
    Object value=null;
    // Returns silently when there is no target bean or no write method.
    if(o==null) return;
    try{
      Method wm=pd_.getWriteMethod();
      if(wm==null) return;
      value = getPropertyValue(ty);
      // With nulls set, a String gains a "~" prefix, so "" is written as "~".
      if(nulls && value instanceof String){
        value="~" + value;
      }
      // Null values are never written, so this path cannot clear a property to null.
      if (value != null) {
        wm.invoke(o,new Object[]{value});
      }
    } catch(Exception ex){
      System.out.println(getName());
      System.out.println(value);
      handleException(ex);
    }
  }
  public void setProperty(boolean nulls){
    setProperty(bean_,nulls);
    // Writes to the bound bean, then calls the info's refreshAll.
    if(info_!=null) info_.refreshAll();
  }
  public void setPropertyDescriptor(PropertyDescriptor pd){
    pd_=pd;
  }
  public void setPropertyEditor(JxPropertyEditor pe){
    pe_=pe;
  }
  public void setRequired(boolean state){
    label_.setRequired(state);
  }

  public void setRestricted(boolean state){
    label_.setStatic(state);
  }

  public void setUnique(boolean state){
    label_.setUnique(state);
  }

  public void setValid(boolean state){
    label_.setValid(state);
  }

  public abstract void setValue(Object value) throws Exception;
  public void setVisible(boolean state){
    // Impl and label are shown or hidden together.
    impl().setVisible(state);
    label_.setVisible(state);
  }
  public void showBusyCursor(final boolean state)
  {
    JxUtils.showBusyCursor(impl(),state);
  }
  public int showConfirmDialog(String message)
  {
    return JOptionPane.showConfirmDialog
                       (impl(),message,
                       "Choose one",
                        JOptionPane.YES_NO_CANCEL_OPTION,
			JOptionPane.QUESTION_MESSAGE);
  }
  public void showMessageDialog(String message){
    JOptionPane.showMessageDialog
      (impl(),message,"Error",JOptionPane.ERROR_MESSAGE);
  }
  public String toString(){
    // Also supplies the sort key for convert's final ordering.
    String value=getLabel().getValue().toString();
    JxInfo ix=getInfo();
    if(ix==null) return value;
    return ORDER.format(ix.getOrder()) + value;
  }

  private void updateButton(String name, Object state) {
    // With a null old value, each non-null state is always delivered to button listeners.
    button_changes_.firePropertyChange(name, null, state);
  }
  protected void updateButtonEnabled(String name, boolean state) {
    // Maps the flag to JxButton.ON or JxButton.OFF.
    updateButton(name,state ? JxButton.ON : JxButton.OFF);
  }
  /**
   * Empty hook that setChanged calls after storing the flag.
   */
  protected void updateButtons(){
  }
}
