/*
 * Turns a help contents page and a companion title page into help content, either as entries in an
 * ESpace or as HTML files on disk. Both paths read import/sa-FContents.html line by line. From
 * each line holding "#head" they take an anchor and a title, and call extractHeading to cut that
 * anchor's section out of import/sa-Title.html. decodeC cleans titles and decodeH cleans section
 * text. main picks the path: an "html" argument writes files under help/, otherwise entries are
 * added beneath the Documents folder of the space.
 */
package com.ibm.ecf.apps;

import com.ibm.ecf.entry.Folder;
import com.ibm.ecf.entry.ParentContext;
import com.ibm.ecf.entry.XMLDocument;
import com.ibm.ecf.entry.XMLFolder;
import com.ibm.ecf.espace.EID;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceManager;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.util.PropertyLoader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Stack;

/**
 * Simple loader.
 */
public class LoadHelp
{

  /**
   * Prefix for every relative file path. Empty means the working directory; main sets it to the
   * package directory only for the HTML path.
   */
  private static String path2apps = "";
  /**
   * Each entity has three forms: the S_ string searched for, the H_ reference that decodeH puts in
   * its place, and the C_ character that decodeC puts in its place. Both double-quote pairs map to
   * the same outputs.
   */
  private static final String S_LT = "&lt;";
  private static final String H_LT = "&#60;";
  private static final char C_LT = '<';
  private static final String S_GT = "&gt;";
  private static final String H_GT = "&#62;";
  private static final char C_GT = '>';
  private static final String S_QT = "&#8217;";
  private static final String H_QT = "&#039;";
  private static final char C_QT = '\'';
  private static final String S_DASH = "&#8211;";
  private static final String H_DASH = "&#045;";
  private static final char C_DASH = '-';
  private static final String S_DQTB = "&#8220;";
  private static final String H_DQTB = "&#034;";
  private static final char C_DQTB = '\"';
  private static final String S_DQTE = "&#8221;";
  private static final String H_DQTE = "&#034;";
  private static final char C_DQTE = '\"';

  /**
   * Utility
   */
  public static String decodeH(String s)
  {
    // Each pass replaces only the first occurrence of each S_ entity, in the fixed order gt, lt,
    // quote, opening and closing double quote, dash. orig lets the pass tell whether anything
    // changed.
    String orig = s;
    int lt = -1, gt = -1, qt = -1, dqtb = -1,dqte=-1, dash=-1;
    if ((gt = s.indexOf(S_GT)) >= 0)
      s = s.substring(0,gt) + H_GT + s.substring(gt+S_GT.length());
    if ((lt = s.indexOf(S_LT)) >= 0)
      s = s.substring(0,lt) + H_LT + s.substring(lt+S_LT.length());
    if ((qt = s.indexOf(S_QT)) >= 0)
      s = s.substring(0,qt) + H_QT + s.substring(qt+S_QT.length());
    if ((dqtb = s.indexOf(S_DQTB)) >= 0)
      s = s.substring(0,dqtb) + H_DQTB + s.substring(dqtb+S_DQTB.length());
    if ((dqte = s.indexOf(S_DQTE)) >= 0)
      s = s.substring(0,dqte) + H_DQTE + s.substring(dqte+S_DQTE.length());
    // Recursion continues only while a "&#82" reference remains and this pass changed s. So
    // "x&#8217;y&#8217;z" takes two replacing passes, then a third that finds nothing to change
    // and returns. The H_ outputs never contain "&#82", so they cannot keep the loop going, and
    // leftover "&lt;" or "&gt;" text alone does not start another pass.
    if ((dash = s.indexOf(S_DASH)) >= 0)
      s = s.substring(0,dash) + H_DASH + s.substring(dash+S_DASH.length());
    // only repeat while something was replaced
    if (s.indexOf("&#82") >= 0 && !s.equals(orig))
      return decodeH(s);
    else
      return s;
  }
  /**
   * Utility
   */
  public static String decodeC(String s)
  {
    // Uses the same single-replacement passes as decodeH but substitutes plain characters. Here
    // any remaining "&#" reference keeps the recursion going while the pass changed something.
    // Every substitution shortens the string, so the recursion ends.
    String orig = s;
    int lt = -1, gt = -1, qt = -1, dqtb = -1, dqte=-1, dash=-1;
    if ((gt = s.indexOf(S_GT)) >= 0)
    {
      s = s.substring(0,gt) + C_GT + s.substring(gt+S_GT.length());
    }
    if ((lt = s.indexOf(S_LT)) >= 0)
      s = s.substring(0,lt) + C_LT + s.substring(lt+S_LT.length());
    if ((qt = s.indexOf(S_QT)) >= 0)
      s = s.substring(0,qt) + C_QT + s.substring(qt+S_QT.length());
    if ((dqtb = s.indexOf(S_DQTB)) >= 0)
      s = s.substring(0,dqtb) + C_DQTB + s.substring(dqtb+S_DQTB.length());
    if ((dqte = s.indexOf(S_DQTE)) >= 0)
      s = s.substring(0,dqte) + C_DQTE + s.substring(dqte+S_DQTE.length());
    if ((dash = s.indexOf(S_DASH)) >= 0)
      s = s.substring(0,dash) + C_DASH + s.substring(dash+S_DASH.length());
    // only repeat while something was replaced
    if (s.indexOf("&#") >= 0 && !s.equals(orig))
      return decodeC(s);
    else
      return s;
  }

  /**
   * Extract title and content
   */
  public static String extractHeading(String anchor) throws Exception
  {
    // The section starts at the first line holding an anchor whose name begins with the given
    // text, in either case. So "head1" also matches a "head12" anchor that comes earlier. That
    // first line is kept without a newline.
    StringBuffer out = new StringBuffer();
    BufferedReader in = new BufferedReader(new FileReader(path2apps+"import/sa-Title.html"));
    String line = null;
    boolean found = false;
    while ((line = in.readLine()) != null)
    {
      if ((line.indexOf("<a name=\"" + anchor) >= 0))
      {
        found = true;
        out.append(line);
        break;
      }
      else if ((line.indexOf("<A NAME=\"" + anchor) >= 0))
      {
        found = true;
        out.append(line);
        break;
      }
    }
    // Copies the following lines, each with a newline, up to the next head anchor or closing body
    // tag. If no anchor was found, the first loop has already reached end of file, so the result
    // is empty.
    while (((line = in.readLine()) != null) && found)
    {
      if (line.indexOf("<a name=\"head") >= 0)
        break;
      if (line.indexOf("</body") >= 0)
        break;
      if (line.indexOf("<A NAME=\"head") >= 0)
        break;
      if (line.indexOf("</BODY") >= 0)
        break;
      out.append(line+'\n');
    }
    in.close();
    return out.toString();
  }

  /**
   * load help docs into the space
   * @param top parent for docs
   */
  public static void load(ESpace one, EID top) throws Exception
  {
    System.err.print("Loading Help...");
    // extract twisty
    BufferedReader in = new BufferedReader(new FileReader(path2apps+"import/sa-FContents.html"));
    try
    {
    // The stack holds the parents of open folders. A folder becomes the parent of the entries
    // after it, and "</UL>" pops back to the previous parent. An unmatched "</UL>" with an empty
    // stack leaves the parent unchanged.
    Stack stack = new Stack();
    EID parent = top;
    String line = null;
    // Counts across the whole file, so entries are numbered in reading order rather than per
    // folder.
    int order = 0;
    while ((line = in.readLine()) != null)
    {
      if (line.startsWith("</UL>"))
      {
        if (!stack.isEmpty())
          parent = (EID)stack.pop();
      }
      else
      {
        int start = -1, end = -1;
        // Take the line <LI><A HREF="sa-Title.html#head3">Intro</A>. The anchor runs from after
        // '#' to the next quote, giving "head3". The title starts two characters past that quote,
        // skipping the quote and '>', and runs up to "</A>", giving "Intro". A line missing either
        // end makes substring throw, which ends the load after the reader is closed.
        if ((start = line.indexOf("#head")) >= 0)
        {
          end = line.indexOf('"', start);
          String anchor = line.substring(start+1, end).trim();
          start = end;
          end = line.indexOf("</A>", start);
          String title = line.substring(start+2,end).trim();
          title = decodeC(title);
          String content = extractHeading(anchor);
          content = decodeH(content).trim();
          System.err.println(title);
          boolean folder = false;
          // Peeks at the next line without consuming it; an entry followed by a line starting with
          // "<UL>" becomes a folder. The reset relies on the peeked line fitting within the
          // 256-character mark limit.
          in.mark(256);
          line = in.readLine();
          in.reset();
          if (line != null && line.startsWith("<UL>"))
            folder = true;
          EID child;
          if (folder)
          {
            Entry[] entries =
            {
              new XMLFolder(title,order++,content),
              new ParentContext(parent)
            };
            child = one.add(entries);
            // Saves the current parent before descending, so the matching "</UL>" restores it.
            stack.push(parent);
            parent = child;
          }
          else
          {
            Entry[] entries =
            {
              new XMLDocument(title,order++,content),
              new ParentContext(parent)
            };
            child = one.add(entries);
          }
        }
      }
    }
    }
    finally
    {
      in.close();
    }
  }

  /**
   * generate the help html files from the contents page
   */
  public static void load()
  {
    System.err.println("Generating Help files...");
    BufferedReader in ;
    BufferedWriter topout = null;
    in = null;
    try
    {
      in = new BufferedReader(new FileReader(path2apps+"import/sa-FContents.html"));
      topout = new BufferedWriter(new FileWriter(path2apps+"help/sa-FContents.html"));
      // Link rewrites search a lowercased copy, so href matches in any case. The inserted
      // uppercase text with "file:sa-" no longer matches either search string, so each while loop
      // ends once every link on the line is rewritten.
      String stark = "<a href=sa-";
      String dstark = "<a href=\"sa-";
      String line = null;
      while ((line = in.readLine()) != null)
      {
        int k = -1;
        while ((k = line.toLowerCase().indexOf(stark)) >= 0)
        {
          line = line.substring(0,k) + "<A HREF=file:sa-" +
            line.substring(k+stark.length());
        }
        while ((k = line.toLowerCase().indexOf(dstark)) >= 0)
        {
          line = line.substring(0,k) + "<A HREF=\"file:sa-" +
            line.substring(k+dstark.length());
        }
        String lcline = line.toLowerCase();
        // Lines with head, title or meta tags are dropped from the copied contents page. Every
        // other line is written, after any section file it names.
        if (lcline.indexOf("<head") >= 0
          || lcline.indexOf("</head") >= 0
          || lcline.indexOf("<title") >= 0
          || lcline.indexOf("<meta") >= 0)
        {
          // skipit
        }
        else
        {
          int start = -1, end = -1;
          // Parses the anchor and title the same way as the ESpace loader, but only the anchor is
          // used here, to name the output file help/<anchor>.html.
          if ((start = line.indexOf("#head")) >= 0)
          {
            end = line.indexOf('"', start);
            String anchor = line.substring(start+1, end).trim();
            start = end;
            end = line.indexOf("</A>", start);
            String title = line.substring(start+2,end).trim();
            title = decodeC(title);
            String content = extractHeading(anchor);
            content = decodeH(content).trim();
            System.err.print("generating " + anchor + ".html ..." );
            BufferedWriter out = null;
            // A failure writing one section file is reported and the loop carries on; only
            // failures outside this block stop the whole run.
            try
            {
              out = new BufferedWriter(new FileWriter(
                path2apps+"help/"+anchor+".html"));
              out.write(content);
              out.flush();
              out.close();
              System.err.print("done");
            }
            catch (Exception e)
            {
              System.err.print("error"+e.getMessage());
            }
            finally
            {
              System.err.println();
              try { if (out != null) out.close(); } catch (Exception ex) {}
            }
          }
          topout.write(line+"\n");
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      try
      {
        if (in!= null) in.close();
        if (topout != null) topout.close();
      } catch (Exception f) {}
    }
  }

  public static void main(String args[]) throws Exception
  {
    // An argument starting with "html", in any case, selects file generation with paths under the
    // package directory. Anything else loads into the space at ecf.fill.url, falling back to
    // ecf.url and then the built-in URL.
    if (args.length == 1 && args[0].toLowerCase().startsWith("html"))
    {
      path2apps = "com/ibm/ecf/apps/";
      load();
    }
    else
    {
      PropertyLoader.loadProperties();
      ESpace one = ESpaceManager.getESpace(
        System.getProperty("ecf.fill.url",
          System.getProperty("ecf.url","espace:file:/tmp/espace")),
          System.getProperties()
        );
      // Adds the help under the first entry list matching the Documents folder; get(0) throws if
      // the lookup returns none.
      EntryList top = (EntryList)one.lookup((new Entry[]{new Folder("Documents","books")})).get(0);
      load(one,top.getID());
    }
    // Ends the JVM explicitly, whatever non-daemon threads are still running.
    System.exit(0);
  }

}
