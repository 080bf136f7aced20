/*
 * Wraps a bean as a tree node, taking its display name and customizer class from bean
 * introspection, and holds an edit mode of new, update or inquire. fetchEditor creates an editor
 * lazily when the property editor, component or value is first requested. It makes a Customizer
 * instance when the bean declares a customizer class, otherwise a JxPropertyEditor. Value,
 * component and restriction calls then route to whichever editor exists.
 */
package com.ibm.ecf.jx;

import java.awt.Component;
import java.beans.BeanDescriptor;
import java.beans.Customizer;
import java.beans.Introspector;
import java.io.Serializable;
import java.util.List;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

public class JxBeanWrapper extends DefaultMutableTreeNode implements
		JxiBeanWrapper, Serializable {
	/**
	 * Mode codes index into MODES, so each must stay within 0..2.
	 */
	public static final int NEW = 0;
	public static final int UPDATE = 1;
	public static final int INQUIRE = 2;
	public static final String MODES[] = { "new", "update", "inquire" };
	Object bean_;
	int mode_;
	boolean readonly_;
	Icon icon_;
	Icon smallIcon_;
	String name_;
	String app_;
	Class cust_;
	Customizer cedit_;
	JxPropertyEditor pedit_;
	JxBeanWrapper parent_;

	/**
	 * Builds the bean with its no-argument constructor and wraps it in inquire mode.
	 */
	public JxBeanWrapper(Class beanClass) throws IllegalAccessException,
			InstantiationException {
		this(beanClass.newInstance());
	}

	public JxBeanWrapper(Object bean) {
		this(bean, INQUIRE);
	}

	/**
	 * Introspection failures are printed and leave name_ null; a bean without a descriptor shows
	 * its class name.
	 */
	public JxBeanWrapper(Object bean, int mode) {
		bean_ = bean;
		mode_ = mode;
		try {
			Class beanClass = bean.getClass();
			BeanDescriptor descriptor = Introspector
					.getBeanInfo(beanClass)
					.getBeanDescriptor();
			String displayName = descriptor == null ? beanClass.getName()
					: descriptor.getDisplayName();
			cust_ = descriptor == null ? null : descriptor
					.getCustomizerClass();
			name_ = displayName;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void app(String app) {
		app_ = app;
	}

	public void applyValue(List values) {
		if (pedit_ != null)
			pedit_.applyValue(values);
	}

	// Creates the customizer if the bean declares one, otherwise a property editor.
	private void fetchEditor() {
		// Each editor is created at most once. A failed customizer instantiation is printed and
		// leaves both editors null, so the next call tries again.
		try {
			if (cust_ == null) {
				if (pedit_ == null)
					pedit_ = new JxPropertyEditor(this);
			} else if (cedit_ == null)
				cedit_ = (Customizer) cust_.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Example: an inquire-mode wrapper named Order gives "[inquire] Order".
	 */
	public String getModeString() {
		StringBuffer buffer = new StringBuffer();
		buffer.setLength(0);
		buffer.append('[').append(MODES[mode_]).append(']').append(' ')
				.append(name());
		return buffer.toString();
	}

	public JxPropertyEditor getPropertyEditor() {
		fetchEditor();
		return pedit_;
	}

	public Object getValue() {
		return bean_;
	}

	public Icon icon(boolean large) {
		return large ? icon_ : smallIcon_;
	}

	/**
	 * Returns the property editor's custom editor when there is one, else the customizer if it is
	 * a Component, else null.
	 */
	public Component impl() {
		fetchEditor();
		return pedit_ == null ? cedit_ == null || !(cedit_ instanceof Component) ? null
				: (Component) cedit_
				: pedit_.getCustomEditor();
	}

	public boolean isNew() {
		return mode_ == NEW;
	}

	public boolean isReadOnly() {
		return readonly_;
	}

	/**
	 * Without a property editor, nothing counts as restricted.
	 */
	public boolean isRestricted(JxProperties properties) {
		return pedit_ == null ? false : pedit_.isRestricted(properties);
	}

	public String name() {
		return name_;
	}

	/**
	 * Only switches between NEW and UPDATE; INQUIRE cannot be restored here.
	 */
	public void setNew(boolean isNew) {
		mode_ = isNew ? NEW : UPDATE;
	}

	public void setReadOnly(boolean readOnly) {
		readonly_ = readOnly;
	}

	/**
	 * Loads the wrapped bean into whichever editor fetchEditor produced.
	 */
	public void setValue(Object value) throws Exception {
		fetchEditor();
		if (pedit_ != null)
			pedit_.setValue(bean_);
		else if (cedit_ != null)
			cedit_.setObject(bean_);
	}

	/**
	 * Default tree and list renderers therefore show the display name.
	 */
	public String toString() {
		return name();
	}

	public boolean unique() {
		return false;
	}

	public JxBeanWrapper wrap() {
		return this;
	}
}
