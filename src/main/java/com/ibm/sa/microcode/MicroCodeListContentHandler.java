/*
 * Base SAX ContentHandler that keeps the parse state shared with subclasses: a stack of open
 * element names, a buffer of character data, and the document locator. Its element and most other
 * callbacks do nothing, and only the document start and end are logged. Subclasses are expected to
 * push names in startElement, pop them in endElement and reset textBuffer. getEnclosingTag and
 * isNestedIn look below the stack top, treating the top as the current element. log prints to
 * standard output only when verbose is set.
 */
package com.ibm.sa.microcode;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public abstract class MicroCodeListContentHandler implements ContentHandler {

  protected boolean verbose = false;

  protected Stack elementStack;

  protected StringBuffer textBuffer;

  protected Locator locator; // line and column number of parse events

  public MicroCodeListContentHandler() {
    this(false);
  }

  public MicroCodeListContentHandler(boolean verbose) {
    this.verbose = verbose;
    elementStack = new Stack();
  }

  /**
   * A parser may split one text run into several calls, so text is appended. A new buffer is made
   * only when textBuffer is null, which is why subclasses reset it after each element.
   */
  public void characters(char[] ch, int start, int length)
      throws SAXException {
    String s = new String(ch, start, length);
    if (textBuffer == null) {
      textBuffer = new StringBuffer(s);
    } else {
      textBuffer.append(s);
    }
  }

  public void endDocument() throws SAXException {
    log("...Parsing ends.");
  }

  public void endElement(String uri, String localName, String qName)
      throws SAXException {
  }

  public void endPrefixMapping(String prefix) {
  }

  /**
   * Retrieve enclosing tag name
   * 
   * @return enclosing tag name
   */
  protected String getEnclosingTag() {
    // The top of the stack is the current element, so size minus 2 is its parent. For [list,
    // Device-Microcode, Tape, microcode-element] this returns "Tape", and it returns null at the
    // root.
    int index = elementStack.size() - 2;
    if (index >= 0) {
      return (String) elementStack.elementAt(index);
    }

    return null;
  }

  public Locator getLocator() {
    return locator;
  }

  public void ignorableWhitespace(char[] ch, int start, int length)
      throws SAXException {
  }

  protected boolean isNestedIn(String enclosingTag) {
    return isNestedIn(enclosingTag, false);
  }

  /**
   * Matches by prefix, so a parent named "Adapter-Microcode-X" matches "Adapter-Microcode". With
   * anyDepth the search runs from the parent up to the root; the current element itself is never
   * tested.
   */
  protected boolean isNestedIn(String enclosingTag, boolean anyDepth) {
    int index = elementStack.size() - 2;
    if (!anyDepth) { // exact enclosing tag
      if (index >= 0) {
        String name = (String) elementStack.elementAt(index);
        if (name.startsWith(enclosingTag)) {
          return true;
        }
      }
    } else { // any ancestor
      for (int i = index; i >= 0; i--) {
        String name = (String) elementStack.elementAt(i);
        if (name.startsWith(enclosingTag)) {
          return true;
        }
      }
    }
    return false;
  }

  protected void log(String s) {
    if (verbose) {
      System.out.println(s);
    }
  }

  public void processingInstruction(String target, String data)
      throws SAXException {
  }

  public void setDocumentLocator(Locator newLocator) {
    log("   * setDocumentLocator() called");
    this.locator = newLocator;
  }

  public void skippedEntity(String name) throws SAXException {
  }

  public void startDocument() throws SAXException {
    log("Parsing begins...");
  }

  public void startElement(String uri, String localName, String qName,
      Attributes atts) throws SAXException {
  }

  public void startPrefixMapping(String prefix, String uri) {
  }
}
