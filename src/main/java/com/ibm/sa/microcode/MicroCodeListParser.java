/*
 * Static helpers to parse XML strings into a MasterMicroCodeList or a CustomizedMicroCodeList, and
 * to escape or replace text. Each parse method makes a new content handler and passes it to a
 * non-validating reader from XmlImport. It parses the whole string, then reads the results from
 * that handler, so separate calls never share results.
 */
package com.ibm.sa.microcode;

import com.ibm.sa.upgrade.imp.XmlErrorHandler;
import com.ibm.sa.upgrade.imp.XmlImport;

import java.io.StringReader;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class MicroCodeListParser {

  /**
   * Escapes all five XML special characters and returns "" for null. For example, a<b & "c"
   * becomes a&lt;b &amp; &quot;c&quot;.
   */
  public static String convertXmlSymbols(String s) {
    if (s == null) {
      return "";
    }
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      switch (s.charAt(i)) {
      case '<':
        sb.append("&lt;");
        break;
      case '>':
        sb.append("&gt;");
        break;
      case '&':
        sb.append("&amp;");
        break;
      case '"':
        sb.append("&quot;");
        break;
      case '\'':
        sb.append("&apos;");
        break;
      default:
        sb.append(s.charAt(i));
        break;
      }
    }
    return sb.toString();
  }

  public static XMLReader getNonValidatingParser(ContentHandler contentHandler)
      throws SAXException {
    return XmlImport.getParser(contentHandler, new XmlErrorHandler(), null,
        false, false);
  }

  public static CustomizedMicroCodeList parseCustomizedMicroCodeList(
      String xmlContent) throws Exception {
    CustomizedMicroCodeListHandler contentHandler = new CustomizedMicroCodeListHandler();
    XMLReader parser = getNonValidatingParser(contentHandler);
    // A null reader is turned into an Exception here, before parse could be called on it.
    if (parser == null) {
      throw new Exception("Could not get parser (null)");
    }
    parser.parse(new InputSource(new StringReader(xmlContent)));
    // The handler's packages and its warning, error and unreachable lists are read only after
    // parse has returned.
    return new CustomizedMicroCodeList(contentHandler
        .getMicroCodePackages(), contentHandler.getWarningList(),
        contentHandler.getErrorList(), contentHandler.getUnreachableList());
  }

  public static MasterMicroCodeList parseMasterMicroCodeList(String xmlContent)
      throws Exception {
    MasterMicroCodeListHandler contentHandler = new MasterMicroCodeListHandler();
    XMLReader parser = getNonValidatingParser(contentHandler);
    if (parser == null) {
      throw new Exception("Could not get parser (null)");
    }
    parser.parse(new InputSource(new StringReader(xmlContent)));
    return contentHandler.getMasterMicroCodeList();
  }

  /**
   * Replaces every literal (non-regex) match from left to right without overlap, so replace("aaa",
   * "aa", "b") gives "ba".
   */
  public static final String replace(String s, String oldStr, String newStr) {
    int begInd = 0;
    int i = 0;
    StringBuffer buff = new StringBuffer();
    while ((i = s.indexOf(oldStr, begInd)) >= 0) {
      buff.append(s.substring(begInd, i));
      buff.append(newStr);
      begInd = i + oldStr.length();
    }
    buff.append(s.substring(begInd));
    return buff.toString();
  }

  /**
   * Like convertXmlSymbols but leaves '<' and '>' as they are, so <a href='x'> becomes <a
   * href=&apos;x&apos;>. Text that is already escaped is escaped again, so "&amp;" becomes
   * "&amp;amp;".
   */
  public static final String replaceEscapeChars(String s) {
    if (s == null) {
      return "";
    }
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      switch (s.charAt(i)) {
      case '&':
        sb.append("&amp;");
        break;
      case '"':
        sb.append("&quot;");
        break;
      case '\'':
        sb.append("&apos;");
        break;
      default:
        sb.append(s.charAt(i));
        break;
      }
    }
    return sb.toString();
  }
}
