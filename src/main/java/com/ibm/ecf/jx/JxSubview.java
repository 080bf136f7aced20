/*
 * Lays out Swing components in a GridBagLayout panel using two styles: full-width stacked column
 * entries and label–entry–button rows. The fields row_ and col_ act as a shared cursor. Column
 * methods advance row_ as they place each piece. Row methods add cells left to right on the
 * current row, and only addRow moves to the next row. Status methods always use row 0, while
 * panel, palette and dummy methods use fixed cells. Calls must come in visual order, because each
 * placement depends on where the cursor was left by the previous call.
 */
package com.ibm.ecf.jx;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class JxSubview extends JxPanel {
	private static final Insets NORMAL_INSETS = new Insets(2, 2, 2, 2);
	private static final Insets THIN_INSETS = new Insets(1, 1, 1, 1);
	private static final Insets NO_INSETS = new Insets(0, 0, 0, 0);
	/**
	 * Grid row where the next column or row placement goes; it is never reset by this class.
	 */
	int row_;
	/**
	 * Next column for side-by-side column buttons; addColumnButtons resets it to 0 for each new
	 * button line.
	 */
	int col_;
	GridBagLayout gbl_ = new GridBagLayout();

	public JxSubview() {
		setLayout(gbl_);
		setOpaque(false);
	}

	public JxSubview(String title) {
		this(title, (String) null);
	}

	/**
	 * Delegates with asColumn false, so the component is laid out as a row.
	 */
	public JxSubview(String title, JxBasicComponent component) {
		this(title, component, false);
	}

	/**
	 * Unlike the no-argument constructor, this one does not call setOpaque(false). In row mode,
	 * the entry cell holds the component's label and the component's buttons follow it.
	 */
	public JxSubview(String title, JxBasicComponent component, boolean asColumn) {
		setName(title);
		setLayout(gbl_);

		if (asColumn) {
			addColumnEntry(component);
		} else {
			addRowEntry(component.getLabel(), component.getButtons().getValue());
		}
	}

	public JxSubview(String title, String label) {
		setName(title);
		setLayout(gbl_);
		if (label != null) {
			setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(label), BorderFactory
			    .createEmptyBorder(NORMAL_INSETS.top, NORMAL_INSETS.left, NORMAL_INSETS.bottom, NORMAL_INSETS.right)));
		}
	}

	/**
	 * Starts at column 1 and spans all remaining rows and columns, filling both ways with a large
	 * horizontal weight.
	 */
	public void addBasicPanel(Component compo) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.weightx = 90;
		gbc.weighty = 1;
		gbc.insets = NORMAL_INSETS;
		addComponentImpl(compo, gbc);
	}

	public void addColumn(JxBasicComponent entry) {
		addColumn(entry, true);
	}

	/**
	 * When growable is true, the label is also centered and the entry takes extra vertical space.
	 * JxButton entries get no label row.
	 */
	public void addColumn(JxBasicComponent entry, boolean growable) {
		if (!(entry instanceof JxButton)) {
			addColumnLabel(entry.getLabel(), growable);
		}
		addColumnEntry(entry, growable);
	}

	public void addColumnButton(JxiComponent button) {
		// a choice starts a new full-width row; other buttons are laid out side by side
		GridBagConstraints gbc = new GridBagConstraints();
		boolean isChoice = button instanceof JxChoice;
		gbc.gridx = isChoice ? 0 : col_++;
		gbc.gridy = isChoice ? ++row_ : row_;
		gbc.gridwidth = isChoice ? GridBagConstraints.REMAINDER : 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.weightx = 1.0f;
		gbc.weighty = 0.0f;
		gbc.insets = THIN_INSETS;
		addComponent(button, gbc);
	}

	public void addColumnButtons(JxButtons buttons) {
		if (buttons == null) {
			return;
		}
		// A null JxButtons is ignored here, but the List overload below requires a non-null list.
		addColumnButtons(buttons.getValue());
	}

	public void addColumnButtons(List buttons) {
		// An empty list leaves row_ unchanged, so no blank row is reserved.
		if (buttons.size() == 0) {
			return;
		}
		col_ = 0;
		for (Iterator it = buttons.iterator(); it.hasNext();) {
			JxiComponent button = (JxiComponent) it.next();
			addColumnButton(button);
		}
		// Moves the cursor below the button line. Example: with row_=3 and buttons [A, B, choice
		// C], A goes to (0,3), B to (1,3), C to (0,4), and row_ ends at 5.
		row_++;
	}

	public void addColumnEntry(JxBasicComponent entry) {
		addColumnEntry(entry, true);
	}

	public void addColumnEntry(JxBasicComponent entry, JxButtons buttons) {
		if (buttons != null) {
			// The buttons' component is placed as a left-aligned label row above the entry.
			addColumnLabel(buttons.impl(), false);
		}
		addColumnEntry(entry, entry.getButtons().getValue(), true);
	}

	public void addColumnEntry(JxBasicComponent entry, JxChoice choice) {
		List buttons = entry.getButtons().getValue();
		if (choice != null) {
			// Appends the choice to the list returned for the entry's buttons. Because
			// addColumnButton starts a new full-width row for a choice, it ends up on its own line
			// below the other buttons.
			buttons.add(choice);
		}
		addColumnEntry(entry, buttons, true);
	}

	public void addColumnEntry(JxBasicComponent entry, List optionalButtons, boolean growable) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row_++;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		// A growable entry fills both ways and has weighty 1, so it takes spare vertical space.
		// Otherwise it only stretches horizontally.
		gbc.fill = growable ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.weightx = 1.0f;
		gbc.weighty = growable ? 1.0f : 0.0f;
		gbc.insets = NORMAL_INSETS;
		addComponent(entry, gbc);
		addColumnButtons(optionalButtons);
	}

	public void addColumnEntry(JxBasicComponent entry, boolean growable) {
		addColumnEntry(entry, entry.getButtons().getValue(), growable);
	}

	public void addColumnLabel(JComponent label, boolean center) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row_++;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.weightx = 1.0f;
		gbc.weighty = 0.0f;
		gbc.insets = NORMAL_INSETS;
		// Alignment is changed only for JxLabel instances; other components are added as they are.
		if (label instanceof JxLabel) {
			((JxLabel) label).setHorizontalAlignment(center ? SwingConstants.CENTER : SwingConstants.LEFT);
		}
		addComponentImpl(label, gbc);
	}

	/**
	 * Unwraps the JxiComponent to its Swing component before it is constrained and added.
	 */
	private void addComponent(JxiComponent compo, GridBagConstraints gbc) {
		addComponentImpl(compo.impl(), gbc);
	}

	private void addComponentImpl(Component compo, GridBagConstraints gbc) {
		// Constraints are registered before add so the layout already knows the cell when the
		// component joins the container.
		gbl_.setConstraints(compo, gbc);
		add(compo);
	}

	public void addDummy() {
		addDummy(true);
	}

	/**
	 * With growableRows, a zero-weight filler is placed at the current row without advancing row_.
	 * After that, an empty panel with weights of 1 is added at (0,0) spanning the remaining grid.
	 */
	public void addDummy(boolean growableRows) {
		if (growableRows) {
			addFiller();
		}
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.weightx = 1.0f;
		gbc.weighty = 1.0f;
		gbc.insets = NO_INSETS;
		addComponentImpl(new JPanel(), gbc);
	}

	private void addFiller() {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row_;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.weightx = 1.0f;
		gbc.weighty = 0.0f;
		gbc.insets = NO_INSETS;
		addComponentImpl(new JPanel(), gbc);
	}

	/**
	 * Occupies cell (0,0) with weights 10 by 70, so it claims spare space alongside any other
	 * weighted cells.
	 */
	public void addPalette(JxiComponent compo) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.weightx = 10f;
		gbc.weighty = 70f;
		gbc.insets = NORMAL_INSETS;
		addComponent(compo, gbc);
	}

	public void addPanel(JxiComponent compo) {
		addBasicPanel(compo.impl());
	}

	public void addRow(JxBasicComponent entry) {
		addRowLabel(entry.getLabel());
		addRowEntry(entry);
		// Only addRow advances the row; addRowEntry and addRowLabel leave row_ unchanged, so
		// several calls can share one row.
		row_++;
	}

	public void addRowButton(JxiComponent button) {
		GridBagConstraints gbc = new GridBagConstraints();
		// RELATIVE places each button to the right of the previously added component, so buttons
		// follow their entry in call order.
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = row_;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.weightx = 5.0f;
		gbc.weighty = 0.0f;
		gbc.insets = THIN_INSETS;
		addComponent(button, gbc);
	}

	public void addRowButtons(List buttons) {
		for (Iterator it = buttons.iterator(); it.hasNext();) {
			JxiComponent button = (JxiComponent) it.next();
			addRowButton(button);
		}
	}

	public void addRowEntry(JxBasicComponent entry) {
		addRowEntry(entry, entry.getButtons().getValue());
	}

	public void addRowEntry(JxiComponent entry, List optionalButtons) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = row_;
		// With no buttons, the entry spans the rest of the row. Otherwise it takes one cell and
		// the buttons follow. Example: label 20, entry 60 and two buttons at 5 each make 90 in
		// total, so the entry gets 60/90 of the spare width.
		gbc.gridwidth = optionalButtons.isEmpty() ? GridBagConstraints.REMAINDER : 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.weightx = 60.0f;
		gbc.weighty = 0.0f;
		gbc.insets = THIN_INSETS;
		addComponent(entry, gbc);
		addRowButtons(optionalButtons);
	}

	public void addRowLabel(JxLabel label) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = row_;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.weightx = 20.0f;
		gbc.weighty = 0.0f;
		gbc.insets = NORMAL_INSETS;
		addComponentImpl(label, gbc);
	}

	/**
	 * Status cells share row 0 and are placed left to right in call order. With info 50, lookup 30
	 * and mode 20, spare width is split 50%, 30% and 20%.
	 */
	public void addStatusInfo(JxLabel label) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.weightx = 50.0f;
		gbc.weighty = 0.0f;
		gbc.insets = NORMAL_INSETS;
		addComponentImpl(label, gbc);
	}

	public void addStatusLookup(JxLabel label) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.weightx = 30.0f;
		gbc.weighty = 0.0f;
		gbc.insets = NORMAL_INSETS;
		addComponentImpl(label, gbc);
	}

	public void addStatusMode(JxLabel label) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.weightx = 20.0f;
		gbc.weighty = 0.0f;
		gbc.insets = NORMAL_INSETS;
		addComponentImpl(label, gbc);
	}

	public void addVerticalEntry(Component compo) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		// Column 0 with zero weights, so the component keeps its preferred size and does not take
		// spare space.
		gbc.gridy = row_++;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.weightx = 0.0f;
		gbc.weighty = 0.0f;
		gbc.insets = NORMAL_INSETS;
		gbl_.setConstraints(compo, gbc);
		addComponentImpl(compo, gbc);
	}

	public void refresh() {
		// Resizes to the preferred size first, then invalidates and lays out again so the children
		// match the new bounds.
		setSize(getPreferredSize());
		invalidate();
		doLayout();
		validate();
	}
}
