/*
 * Provides a single-line field, or a masked password field, as a labelled text component that can
 * convert its text to and from typed values. The constructor picks the Swing field, wires focus
 * and key listeners and registers it with the base class. Focus handlers select or clear the text
 * and then refresh the "update" button. setValue picks a checker from the value's numeric type and
 * formats the value through it. getPropertyValue parses the text back according to a requested
 * type name.
 */
package com.ibm.ecf.jx;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * A JxTextField.
 */
public class JxTextField extends JxBasicTextComponent implements ActionListener
{
    /**
     * These zero values are returned in place of unparsable numbers when the field is not
     * required; a required field yields null instead.
     */
    private static final Integer NULL_INTEGER = new Integer(0);
    private static final Long NULL_LONG = new Long(0);
    private static final Float NULL_FLOAT = new Float(0);
    private static final Double NULL_DOUBLE = new Double(0);

    JTextComponent impl_;

    /**
     * Constructor: This creates a text field component.
     *
     * @param name String the name
     * @param label String the label
     */
    public JxTextField(String name, String label)
    {
        this(name, label, false);
    }

    /**
     * Constructor: This creates a text field or password field component.
     *
     * @param name String the name
     * @param label String the label
     * @param password A boolean value indicating if this is a password text field
     */
    public JxTextField(String name, String label, boolean password)
    {
        super(name, label);

        impl_ = (password) ? (JTextComponent)(new JPasswordField()) :
                             (JTextComponent)(new JTextField());
        impl_.setFont(JxiConsts.DF_PLAIN);
        impl_.addFocusListener(this);
        impl_.addKeyListener(this);
        setImpl(impl_);
	setCase(PLAIN_CASE);
    }

    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent e)
    {
        // The "update" command comes from the field's buttons and commits the text through
        // setProperty.
        if (e.getActionCommand().equals("update")) setProperty(true); 
    }

    /**
     * {@inheritDoc}
     */
    public void focusGained(FocusEvent e)
    {
        // Selecting everything on focus means typing replaces the whole value; a restricted field
        // keeps its caret as it was.
        if (!isRestricted()) impl_.selectAll();
        updateButtons();
        super.focusGained(e);
    }

    /**
     * {@inheritDoc}
     */
    public void focusLost(FocusEvent e)
    {
        // select(0, 0) collapses any selection, so a field that is not focused shows no
        // highlighted text.
        impl_.select(0, 0);
        updateButtons();
        super.focusLost(e);
    }

    /**
     * {@inheritDoc}
     */
    public Object getPropertyValue(String type) throws Exception
    {
        Object value = getValue();

        // The type name chooses the conversion, e.g. "int" with text "42" gives Integer 42, while
        // text "abc" makes the constructor throw, giving null if required and 0 otherwise.
        if (type.equals("int") ||
            type.equals("Integer"))
        {
            try { value = new Integer((String)value); }
            catch (Exception e) { value = isRequired() ? null : (Object)NULL_INTEGER; }
        }
        else
        if (type.equals("long") ||
            type.equals("Long"))
        {
            try { value = new Long((String)value); }
            catch (Exception e) { value = isRequired() ? null : (Object)NULL_LONG; }
        }
        else
        if (type.equals("float") ||
            type.equals("Float"))
        {
            try { value = new Float((String)value); }
            catch (Exception e) { value = isRequired() ? null : (Object)NULL_FLOAT; }
        }
        else
        if (type.equals("double") ||
            type.equals("Double"))
        {
            try { value = new Double((String)value); }
            catch (Exception e) { value = isRequired() ? null : (Object)NULL_DOUBLE; }
        }
        else
        if (getChecker() != null)
        {        
            try { value = getChecker().parse((String)value); }
            catch (Exception e) { value = null; }
        }

        if (value == null) System.out.println(getName());

        return value;
    }

    /**
     * {@inheritDoc}
     */
    public Object getValue() { return impl_.getText(); }

    /**
     * Update the buttons only.
     */
    protected void updateButtons()
    {
        updateButtonEnabled("update", !isRestricted());
    }

    /**
     * {@inheritDoc}
     */
    public JComponent impl() { return impl_; }

    /**
     * {@inheritDoc}
     */
    public void setDefaultButtons()
    {
        setButtons(new JxButtons(this, JxButtons.FIELD_BUTTONS));
    }

    /**
     * {@inheritDoc}
     */
    public void setValue(Object value)
    {
        // A checker is only inferred when none is set, so the type of the first numeric value
        // fixes the formatting used for every later value.
        if (getChecker() == null)
        {
            if (value instanceof Integer)
                setChecker(JxChecker.INT);
            else
            if (value instanceof Long)
                setChecker(JxChecker.INT);
            else
            if (value instanceof Float)
                setChecker(JxChecker.FLOAT);
            else
            if (value instanceof Double)
                setChecker(JxChecker.DOUBLE);
        }

        // Values pass through the checker's format before the base class stores them, so a Double
        // is shown in the checker's text form rather than by toString.
        super.setValue((getChecker() == null) ? value :
                                                getChecker().format(value));
        // When the label is currently marked invalid, validity is re-applied after the new value
        // is set.
        if (!isLabelValid()) setValid(isValid());
    }

}
