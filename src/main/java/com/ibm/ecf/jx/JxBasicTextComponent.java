/*
 * Provides a text-field base component whose Swing document filters every insertion and removal.
 * Text is case-converted by the chosen case mode, blocked while the component is restricted, and
 * cut to the configured width. setImpl must be called before setCase, because setCase builds a new
 * document and installs it on the stored text component. It also registers the undo manager and
 * this component as the document's listeners. Document events feed notifyChanged, key releases
 * refresh the status line, and validity combines the required flag, an optional checker and the
 * superclass check.
 */
package com.ibm.ecf.jx;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.Introspector;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;
import javax.swing.undo.UndoManager;

public abstract class JxBasicTextComponent extends JxBasicComponent implements
		DocumentListener, KeyListener {
	/**
	 * Decapitalizes the whole text as Introspector.decapitalize does, which touches only the first
	 * character. So in practice only an insert into an empty document changes: "Name" becomes
	 * "name", while "URL" stays "URL" because its first two letters are capitals.
	 */
	private static class JxJavaCaseDocument extends JxPlainDocument {
		public JxJavaCaseDocument(JxBasicTextComponent component) {
			super(component);
		}

		public void insertString(int offset, String str, AttributeSet attributes)
				throws BadLocationException {
			if (str == null)
				return;
			// Decapitalizes the existing text followed by the new string, then keeps only the part
			// after the old length. With "ab" present, inserting "C" gives "abC" and keeps "C".
			// The text is built as existing-then-new regardless of offset.
			int length = getLength();
			super.insertString(offset, Introspector.decapitalize(
					new StringBuffer().append(getText(0, length)).append(str)
							.toString()).substring(length), attributes);
		}
	}

	private static class JxLowerCaseDocument extends JxPlainDocument {
		public JxLowerCaseDocument(JxBasicTextComponent component) {
			super(component);
		}

		public void insertString(int offset, String str, AttributeSet attributes)
				throws BadLocationException {
			if (str == null)
				return;
			else {
				// The converted string then passes through JxPlainDocument's restriction and width
				// checks.
				super.insertString(offset, str.toLowerCase(), attributes);
				return;
			}
		}
	}

	/**
	 * Base document for all case modes: it ignores edits while the owner is restricted and keeps
	 * the text within the owner's width.
	 */
	private static class JxPlainDocument extends PlainDocument {
		JxBasicTextComponent impl_;

		public JxPlainDocument(JxBasicTextComponent component) {
			impl_ = component;
		}

		public void insertString(int offset, String str, AttributeSet attributes)
				throws BadLocationException {
			if (impl_.isRestricted())
				return;
			// Multi-character inserts that contain a newline lose their surrounding whitespace,
			// but only when the owner is a JxTextArea.
			if (str.length() > 1) {
				char chars[] = str.toCharArray();
				boolean trim = false;
				for (int index = 0; index < chars.length; index++)
					if (chars[index] == '\n' && (impl_ instanceof JxTextArea))
						trim = true;
				if (trim)
					str = (new String(chars)).trim();
			}
			// Cut the inserted text so the document never exceeds the width.
			int width = impl_.getWidth();
			// A width of 0 means no limit. With width 10 and 8 characters present, inserting
			// "abcd" stores "ab"; with 10 characters present, nothing is inserted.
			if (width != 0) {
				int length = getLength();
				int insertLength = str.length();
				if (length >= width)
					return;
				if (length + insertLength > width)
					str = str.substring(0, width - length);
			}
			super.insertString(offset, str, attributes);
		}

		/**
		 * Removal is also blocked while restricted, so setValue leaves a restricted field
		 * unchanged.
		 */
		public void remove(int offset, int length) throws BadLocationException {
			if (impl_.isRestricted()) {
				return;
			} else {
				super.remove(offset, length);
				return;
			}
		}
	}

	private static class JxUpperCaseDocument extends JxPlainDocument {
		public JxUpperCaseDocument(JxBasicTextComponent component) {
			super(component);
		}

		public void insertString(int offset, String str, AttributeSet attributes)
				throws BadLocationException {
			if (str == null)
				return;
			else {
				super.insertString(offset, str.toUpperCase(), attributes);
				return;
			}
		}
	}

	/**
	 * Case modes for setCase; setCase treats any other value as PLAIN_CASE.
	 */
	public static final int PLAIN_CASE = 0;
	public static final int UPPER_CASE = 1;
	public static final int LOWER_CASE = 2;
	public static final int JAVA_CASE = 3;

	private static final JTextComponent.KeyBinding bindings[] = {
			new JTextComponent.KeyBinding(KeyStroke.getKeyStroke(88, 2), "cut-to-clipboard"),
			new JTextComponent.KeyBinding(KeyStroke.getKeyStroke(67, 2), "copy-to-clipboard"),
			new JTextComponent.KeyBinding(KeyStroke.getKeyStroke(86, 2),
					"paste-from-clipboard") };

	static {
		// Runs once when this class loads. It binds the three keystrokes to DefaultEditorKit's
		// cut, copy and paste actions in Swing's shared "default" keymap, so they apply to every
		// text component using that keymap.
		JTextComponent.loadKeymap(JTextComponent.getKeymap("default"), bindings,
				(new DefaultEditorKit()).getActions());
	}

	int case_;
	int width_;
	JxChecker checker_;
	Document doc_;
	JTextComponent impl_;
	/**
	 * Registered on each document in setDocument, so edits to the current document can be undone.
	 */
	UndoManager undo_ = new UndoManager();

	public JxBasicTextComponent(String name, String label) {
		super(name, label);
	}

	public void changedUpdate(DocumentEvent event) {
		notifyChanged();
	}

	public int getCase() {
		return case_;
	}

	public JxChecker getChecker() {
		return checker_;
	}

	protected Document getDocument() {
		return doc_;
	}

	/**
	 * Example: 3 characters with width 10 give " [3 / 10]"; with width 0, only " [3]".
	 */
	public String getStatusContext() {
		INFO.setLength(0);
		INFO.append(super.getStatusContext()).append(" [").append(
				getValue().toString().length());
		if (getWidth() > 0)
			INFO.append(" / ").append(getWidth());
		INFO.append("]");
		return INFO.toString();
	}

	public int getWidth() {
		return width_;
	}

	public void insertUpdate(DocumentEvent event) {
		notifyChanged();
	}

	public boolean isValid() {
		return isValid("");
	}

	/**
	 * Empty text is valid only when the field is not required. Otherwise the checker judges the
	 * full text plus the suffix, no checker means valid, and any exception counts as invalid. The
	 * result is then combined with the superclass check.
	 */
	private boolean isValid(String suffix) {
		boolean valid = true;
		try {
			valid = suffix.length() + doc_.getLength() == 0 ? !isRequired()
					: checker_ == null ? true : checker_.validateContents(
							new StringBuffer().append(
									doc_.getText(0, doc_.getLength())).append(suffix)
									.toString());
		} catch (Exception e) {
			valid = false;
		}
		valid = valid && super.isValid();
		return valid;
	}

	/**
	 * Key code 90 with Control down undoes the last edit, unless the field is restricted or
	 * nothing is left to undo.
	 */
	public void keyPressed(KeyEvent event) {
		if (!isRestricted())
			if (event.isControlDown() && event.getKeyCode() == 90
					&& undo_.canUndo())
				undo_.undo();
		return;
	}

	public void keyReleased(KeyEvent event) {
		updateStatusLine();
	}

	public void keyTyped(KeyEvent event) {
	}

	public void removeUpdate(DocumentEvent event) {
		notifyChanged();
	}

	/**
	 * Each call builds and installs a new, empty document, so the field's earlier text is not
	 * carried over.
	 */
	public void setCase(int textCase) {
		case_ = textCase;
		switch (textCase) {
		case LOWER_CASE:
			setDocument(new JxLowerCaseDocument(this));
			break;

		case UPPER_CASE:
			setDocument(new JxUpperCaseDocument(this));
			break;

		case JAVA_CASE:
			setDocument(new JxJavaCaseDocument(this));
			break;

		case PLAIN_CASE:
		default:
			setDocument(new JxPlainDocument(this));
			break;
		}
	}

	public void setChecker(JxChecker checker) {
		checker_ = checker;
		impl().setToolTipText(checker_ == null ? null : checker_.getFormatString());
	}

	/**
	 * Requires impl_ to be set by setImpl; the undo manager and this listener are attached only to
	 * the new document.
	 */
	private void setDocument(Document document) {
		doc_ = document;
		impl_.setDocument(doc_);
		doc_.addUndoableEditListener(undo_);
		doc_.addDocumentListener(this);
	}

	protected void setImpl(JComponent component) {
		impl_ = (JTextComponent) component;
		super.setImpl(component);
	}

	protected void setImpl(JComponent component, JComponent container) {
		impl_ = (JTextComponent) component;
		super.setImpl(container);
	}

	/**
	 * Clears the document, then inserts value.toString() through it, so the text is case-converted
	 * and cut to width. A null value or a document error goes to handleException.
	 */
	public void setValue(Object value) {
		try {
			doc_.remove(0, doc_.getLength());
			doc_.insertString(0, value.toString(), null);
		} catch (Exception e) {
			handleException(e);
		}
	}

	/**
	 * Only later insertions read this; text already present is not cut.
	 */
	public void setWidth(int width) {
		width_ = width;
	}

}
