/*
 * Wraps a multi-line text area in a scroll pane and presents it as a labelled text component. The
 * constructor sets up the area (font, focus and key listeners, 10 rows by 50 columns, word
 * wrapping) and then hands both the area and the scroll pane to the base class through setImpl.
 * Reads take the area's text directly. impl returns the scroll pane, so layouts place the scrolled
 * view rather than the bare area.
 */
package com.ibm.ecf.jx;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

/**
 * A JxTextArea.
 */
public class JxTextArea extends JxBasicTextComponent
{
    JTextArea impl_  = new JTextArea() { public boolean isManagingFocus()
                                         { return false; }
                                       };
    JScrollPane sp_  = new JScrollPane(impl_,
                           ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                           ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    /**
     * Constructor.
     *
     * @param name the logical name
     * @param label the label
     */
    public JxTextArea(String name, String label)
    {
        super(name, label);

        sp_.setBorder(BorderFactory.createLoweredBevelBorder());
        // The viewport takes the area's own background, so the space below short text matches the
        // text area instead of showing the viewport's default colour.
        sp_.getViewport().setBackground(impl_.getBackground());

        impl_.setFont(JxiConsts.DF_PLAIN);
        impl_.addFocusListener(this);
        impl_.addKeyListener(this);
        impl_.setRows(10);
        impl_.setColumns(50);
        impl_.setLineWrap(true);
        impl_.setWrapStyleWord(true);
        // A zero minimum size lets enclosing layouts shrink the area freely; the scroll pane
        // supplies scrollbars for whatever no longer fits.
        impl_.setMinimumSize(new Dimension(0, 0));
        setImpl(impl_, sp_);	
	setCase(PLAIN_CASE);
    }

    /**
     * {@inheritDoc}
     */
    public Object getValue() { return impl_.getText(); }

    /**
     * {@inheritDoc}
     */
    public JComponent impl() { return sp_; }

    /**
     * Set the number of rows.
     *
     * @param rows the number of rows to display
     */
    public void setRows(int rows) { impl_.setRows(rows); }

    /**
     * {@inheritDoc}
     */
    public void setValue(Object value) { super.setValue(value); }
}
