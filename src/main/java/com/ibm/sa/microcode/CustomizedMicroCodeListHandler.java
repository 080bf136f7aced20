/*
 * Collects the contents of a microcode list from SAX events. startElement pushes each element name
 * and creates a new MicroCodePackage at each microcode-package. endElement stores the gathered
 * text and pops the name. host-name text goes to the warning, error or unreachable list, depending
 * on which list element encloses it; package child elements fill the current MicroCodePackage,
 * which is appended at its closing tag.
 */
package com.ibm.sa.microcode;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The SAX handler that parses the microcode list XML.
 *
 */
class CustomizedMicroCodeListHandler extends MicroCodeListContentHandler
{
	private MicroCodePackage microCodePackage;
	/**
	 * The lists start empty for each handler and only grow, so a handler reused for a second
	 * document keeps the entries from the first.
	 */
	private Vector warningList = new Vector();
	private Vector errorList = new Vector();
	private Vector unreachableList = new Vector();
	private Vector microCodePackages = new Vector();

	private static final String HOST_NAME = "host-name";
	private static final String WARNING_LIST = "warning-list";
	private static final String ERROR_LIST = "error-list";
	private static final String UNREACHABLE_LIST = "unreachable-list";
	private static final String MICROCODE_PACKAGE = "microcode-package";
	private static final String NAME = "name";
	private static final String DESCRIPTION = "description";
	private static final String BIN_FILE_NAME = "binary-file-name";
	private static final String HTML_FILE_NAME = "html-file-name";
	private static final String DATE_UPDATED = "date-updated";
	private static final String IMPACT_STATEMENT = "impact-statement";
	private static final String SEVERITY = "severity";

	private boolean verbose = false;

	public CustomizedMicroCodeListHandler()
	{
		this(false);
	}

	public CustomizedMicroCodeListHandler(boolean b)
	{
		verbose = b;
	}

	public void endElement(String namespaceURI, String localName, 
		String qName) throws SAXException
	{
		// SAX gives an empty localName when namespace processing is off, so the qualified name is
		// used instead.
		String name = localName;

		if ("".equals(name))
		{
			name = qName;
		}

		log ("end " + name);

		if (HOST_NAME.equals(name))
		{
			// These checks run before the pop below, while host-name is still on the stack; the
			// first enclosing list wins, in the order warning, error, unreachable, and a host-name
			// under none of them is dropped.
			if(this.isNestedIn(WARNING_LIST))
			{
				this.warningList.addElement(this.textBuffer.toString().trim());
			}
			else if (this.isNestedIn(ERROR_LIST))
			{
				this.errorList.addElement(this.textBuffer.toString().trim());
			}
			else if(this.isNestedIn(UNREACHABLE_LIST))
			{
				this.unreachableList.addElement(this.textBuffer.toString().trim());
			}			
		}
		else if (MICROCODE_PACKAGE.equals(name))
		{
			// Appends the object that the child elements' end events filled in; a new one is
			// created only at the next microcode-package start.
			this.microCodePackages.addElement(this.microCodePackage);
		}
		else if (NAME.equals(name))
		{
			this.microCodePackage.setName(this.textBuffer.toString().trim());
		}
		else if (DESCRIPTION.equals(name))
		{
			this.microCodePackage.setDescription(this.textBuffer.toString().trim());
		}
		else if (BIN_FILE_NAME.equals(name))
		{
			this.microCodePackage.setBinFileName(this.textBuffer.toString().trim());
		}
		else if (HTML_FILE_NAME.equals(name))
		{
			this.microCodePackage.setHtmlFileName(this.textBuffer.toString().trim());
		}
		else if (DATE_UPDATED.equals(name))
		{
			this.microCodePackage.setDateUpdated(this.textBuffer.toString().trim());
		}
		else if (IMPACT_STATEMENT.equals(name))
		{
			this.microCodePackage.setImpactStatement(this.textBuffer.toString().trim());
		}
		else if (SEVERITY.equals(name))
		{
			this.microCodePackage.setSeverity(this.textBuffer.toString().trim());
		}		
		
		// Cleared after every closing tag, so one element's text does not carry into the next
		// element.
		this.textBuffer = null;
		this.elementStack.pop();		
	}

	public Vector getErrorList()
	{
		return this.errorList;
	}
	
	public Vector getMicroCodePackages()
	{
		return this.microCodePackages;
	}

	public Vector getUnreachableList()
	{
		return this.unreachableList;
	}

	public Vector getWarningList()
	{
		return this.warningList;
	}

	public void startElement(String namespaceURI, String localName,
		String qName, Attributes atts) throws SAXException
	{
		String name = localName;

		if ("".equals(name))
		{
			name = qName;
		}

		log ("start " + name);
		this.elementStack.push(name);

		if (MICROCODE_PACKAGE.equals(name))
		{
			// A fresh package for each microcode-package, so its children fill an object separate
			// from the packages already added.
			this.microCodePackage = new MicroCodePackage();
		}
	}
}
