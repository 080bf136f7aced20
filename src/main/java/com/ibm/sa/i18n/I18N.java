/*
 * Central lookup for localized text and for small localized Swing dialogs. Strings come from one
 * of three bundles in this package (GUI, ASCII UI and call log). Each bundle is loaded lazily into
 * a static field on first use, and GUI text is then read through Messages_GUI. Parameterized
 * lookups fetch a pattern by key and fill it through one shared MessageFormat. Locale-specific
 * resource files are found by probing the classpath from the most specific locale suffix to none,
 * and date strings are converted from a fixed US-English pattern to the GUI bundle's date_format.
 */
package com.ibm.sa.i18n;

import com.ibm.sa.util.GUIUtils;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;


/** Class I18N
 */
public class I18N 
{
  /**
   * Bundle base names, relative to this class's package. getString picks the cached bundle by
   * comparing resName to these, and any other name selects the GUI bundle.
   */
  private static String RESNAME_ASCIIUI = "resources_asciiui";
  private static String RESNAME_GUI = "resources_gui";
  private static String RESNAME_CALLLOG = "resources_calllog";
    
  /**
   * Lazily loaded bundles, one per name above; each stays null until getString first asks for that
   * bundle.
   */
  private static ResourceBundle rb_asciiui = null;
  private static ResourceBundle rb_gui = null;
  private static ResourceBundle rb_calllog = null;

  /**
   * Shared formatter reused by every parameterized lookup; applying a pattern and formatting are
   * synchronized on it in getString(key, args, resName).
   */
  private static MessageFormat mf = null;



  /**
   * Pattern of incoming date strings, parsed with Locale.US, so day and month names must be
   * English, e.g. "Mon Jan 05 14:30:00 GMT 2004".
   */
  public static final String ESPACE_DATE_FORMAT = "EEE MMM dd HH:mm:ss zzz yyyy"; 
  /**
   * Prefixes recognised by parseEnrollmentComment; the text after the prefix must be a date in
   * ESPACE_DATE_FORMAT.
   */
  public static final String ENROLLED_ON = "Enrolled on ";
  public static final String FAILED_ENROLLMENT_ON = "Failed Enrollment on ";

  /**
   * Modal password prompt with no parent, labelled and titled from the GUI bundle; returns the
   * typed text, or null when cancelled or closed.
   */
  public static String askPassword()
  {
    return
      getInput(null, getString("password"), getString("prompting_password"), true);
  }

  /**
   * Cached Class of I18N, filled on first need through classForName; it is the base for classpath
   * resource lookups and the lock used while loading bundles.
   */
  static Class i18nClass;

  /**
   * Rethrows ClassNotFoundException as the unchecked NoClassDefFoundError, so the inline lookups
   * that call this need no throws clause.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException cnfe) {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }

  /**
   * Closes a stream that was opened only to test whether a resource exists, ignoring close
   * failures.
   */
  private static void closeQuietly(InputStream is) {
    try {
      is.close();
    } catch (java.io.IOException e) {}
  }

  /**
   * Converts an ESPACE_DATE_FORMAT date to the GUI bundle's date_format pattern; throws if the
   * text does not parse.
   */
  public static String convertDateFormats(String date)
    throws Exception
  {
    return convertDateFormats(date, ESPACE_DATE_FORMAT, Messages_GUI.getString("date_format"));
  }

  public static String convertDateFormats(String date, String toFormat)
    throws Exception
  {
    return convertDateFormats(date, ESPACE_DATE_FORMAT, toFormat);
  }

  /**
   * Parses with Locale.US, then reformats in the default locale, so only the output is localized.
   * Example: "Mon Jan 05 14:30:00 GMT 2004" with toFormat "dd.MM.yyyy" gives "05.01.2004". Text
   * that does not match fromFormat raises ParseException.
   */
  public static String convertDateFormats(String date, String fromFormat, String toFormat)
    throws Exception
  {
    SimpleDateFormat  format = new SimpleDateFormat(fromFormat, Locale.US);
    Date d = format.parse(date);
    
    format = new SimpleDateFormat(toFormat, Locale.getDefault());
    return format.format(d);
  }

  /**
   * Builds the input field used by getInput; in the password variant the Enter keystroke is
   * removed from the field's keymap bindings.
   */
  private static JTextField createJTextField (boolean isPassword, int colNumber) {
    JTextField txt = null;
    if (isPassword) {
      txt = new JPasswordField(colNumber);
      KeyStroke enterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
      txt.getKeymap().removeKeyStrokeBinding(enterKey);
    } else {
      txt = new JTextField(colNumber);
    }
    return txt;
  }

  /**
   * Formats with the GUI bundle's date_format pattern in the default locale.
   */
  public static String formatDate(Date date)
  {
    SimpleDateFormat format = new SimpleDateFormat(Messages_GUI.getString("date_format"), Locale.getDefault());
    return format.format(date);
  }

  /**
   * Modal prompt holding a label and a 25-column field. The option labels come from the "ok" and
   * "cancel" resource keys via GUIUtils. The method returns the text only when the chosen value
   * equals the first option, so Cancel or closing the window gives null.
   */
  public static String getInput(Component parent, String msg, String title, boolean usePswdFld)
  {
    String options[] = {"ok", "cancel"};
    Object[] selectionValues = GUIUtils.getOptionsFromResources(options);

    JLabel lbl = new JLabel(msg);

    final JTextField txt = createJTextField(usePswdFld,25);

    JPanel    pnl = new JPanel();
    pnl.add (lbl);
    pnl.add (txt);

    JOptionPane pane=new JOptionPane(pnl, 
        JOptionPane.QUESTION_MESSAGE, 
        JOptionPane.OK_CANCEL_OPTION,
        null, //Icon None
        selectionValues,    
        selectionValues[0]); 

    GUIUtils.setJButtonMnemonicsUnder(pane, options);
    JDialog dialog = pane.createDialog(parent, title); 

    // give the input field the focus once the dialog is shown
    dialog.addWindowListener (new WindowAdapter() {
        public void windowActivated (WindowEvent e) { 

          // The focus request is queued on the event thread to run after the activation event has
          // been handled.
          SwingUtilities.invokeLater (new Runnable () { 

              public void run () { 
                txt.requestFocus (); } }); } });

    // show() blocks until the modal dialog closes; only after that does getValue hold the pressed
    // option.
    dialog.show (); 
    Object rval = pane.getValue();

    // equals is called on the option rather than on rval, so a null value from closing the window
    // simply yields false.
    if(selectionValues[0].equals(rval))
      return txt.getText();
    else
      return null;
  }

  /**
   * Keeps only letters and digits, e.g. "Save As..." gives "SaveAs"; an all-punctuation string
   * gives "".
   */
  public static String getKeyWord(String s)
  {
    StringBuffer    key = new StringBuffer();

    for (int i = 0; i < s.length(); i++)
    {
      char    c = s.charAt(i);
      if (Character.isLetterOrDigit(c))
        key.append(c);
    }

    return key.toString();
  }

  /**
   * Fills the node_exception pattern with {0} = node name and {1} = the exception's localized
   * message, which may be null.
   */
  public static String getNodeExceptionText(String nodeName, Exception e)
  {
    String              msg = e.getLocalizedMessage();
    Object args[] =        { nodeName, msg };

    return getString("node_exception", args);
  }

  /**
   * Wraps the parameter in an array for a MessageFormat lookup in the GUI bundle.
   */
  public static String getParamString(String key, String param1) {
    Object args[] = {param1};
    return getString(key, args);
  }

  public static String getParamString(String key, String param1, String param2) {
    Object args[] = {param1, param2};
    return getString(key, args);
  }

  /**
   * Opens the best locale variant found by getResourceName under the given path, or returns null
   * if no variant exists; the caller owns and must close the stream. A path without a leading
   * slash resolves relative to this class's package.
   */
  public static InputStream getResource(String name, String pathforResource)
  {
    String  resourceName = getResourceName(name, pathforResource);
    if (resourceName == null)
      return null;
    if (!pathforResource.endsWith("/"))
      pathforResource += "/";
    InputStream is = (i18nClass!=null ? i18nClass : (i18nClass = classForName("com.ibm.sa.i18n.I18N"))).getResourceAsStream(pathforResource + resourceName);
    return is;
  }

  /**
   * Loads bundle baseName from the package of clszz. clszz must be in a named package, because
   * otherwise lastIndexOf returns -1 and substring throws.
   */
  public static ResourceBundle getResourceBundle(Class clszz, String baseName) {
    String className = clszz.getName();
    int index = className.lastIndexOf(".");
    String packageName = className.substring(0, index);
    return ResourceBundle.getBundle(packageName + "." + baseName);
  }

  /**
   * Returns the file name, without path, of the most specific existing variant, or null if none
   * exists. The name is split at its first dot. Example with default locale de_DE, name
   * "help.html" and path "/doc": the method tries "/doc/help_de_DE.html", then
   * "/doc/help_de.html", then "/doc/help.html".
   */
  public static String getResourceName(String name, String pathforResources)
  {
    int     r = name.indexOf (".");
    String  theLocale = Locale.getDefault().toString();
    String  base    = "";
    String  extension   = "";

    if (r == -1)
      base = name;
    else
    {
      base      = name.substring(0,r);
      extension = name.substring(r);
    }
    if (!pathforResources.endsWith("/"))
      pathforResources += "/";
    String fileName;

    // Look for <base>_<locale><.extension>
    Locale      locl = Locale.getDefault();
    java.io.InputStream is = null;
    fileName = pathforResources + base + "_" + locl.toString() + extension;
    // Each probe opens a stream only to test existence, and any lookup error is swallowed and
    // treated as absence.
    try {
      is = ( i18nClass!=null ? i18nClass : (i18nClass = classForName("com.ibm.sa.i18n.I18N"))).getResourceAsStream(fileName);
    }
    catch (Throwable e) {}
    if (is != null) {
      closeQuietly(is);
      return base + "_" + locl.toString() + extension;
    }

    // Look for <base>_<language><.extension>
    fileName = pathforResources + base + "_" + locl.getLanguage() + extension;
    is = null;
    try {
      is = ( i18nClass!=null ? i18nClass : (i18nClass = classForName("com.ibm.sa.i18n.I18N"))).getResourceAsStream(fileName);
    }
    catch (Throwable e) {}

    if (is != null) {
      closeQuietly(is);
      return base + "_" + locl.getLanguage() + extension;
    }

    // Look for <base><.extension>
    fileName = pathforResources + base + extension;
    is = null;
    try {
      is = ( i18nClass!=null ? i18nClass : (i18nClass = classForName("com.ibm.sa.i18n.I18N"))).getResourceAsStream(fileName);
    }
    catch (Throwable e) {}

    if (is != null) {
      closeQuietly(is);
      return base + extension;
    }


    return null;
  }

  public static String getString(String key)
  {
    return getString(key, RESNAME_GUI);
  }

  /**
   * Returns the text for key from the bundle named resName, loading and caching that bundle on
   * first use. If the bundle cannot be loaded, it prints an error and returns "[key]"; a missing
   * key in a non-GUI bundle also gives "[key]".
   */
  public static String getString(String key, String resName)
  {
    String msg = "[" + key + "]";

    ResourceBundle rb = null;
        
    if (resName.equals(RESNAME_ASCIIUI)) rb = rb_asciiui;
    else if (resName.equals(RESNAME_CALLLOG)) rb = rb_calllog; 
    else rb = rb_gui;

    if (rb == null)
    {
      // The bundle name is this class's package plus resName, e.g.
      // com.ibm.sa.i18n.resources_calllog.
      String className = 
      (i18nClass!=null ? i18nClass : (i18nClass = classForName("com.ibm.sa.i18n.I18N"))).getName();
      int index = className.lastIndexOf(".");
      String packageName = className.substring(0, index);
      String RESOURCE_BUNDLE_NAME = packageName + "." + resName;
            
      if (rb == null)
      {
        try 
        {
          // Loading runs under the class lock and stores the bundle in the matching static field,
          // so later calls reuse it.
          synchronized((i18nClass!=null ? i18nClass : (i18nClass = classForName("com.ibm.sa.i18n.I18N"))))
          {
            if (rb==null)
            {
              rb = ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);
                                
              if (resName.equals(RESNAME_ASCIIUI)) rb_asciiui = rb;
              else if (resName.equals(RESNAME_CALLLOG)) rb_calllog = rb;
              else rb_gui = rb;                                
            }
          }
        } catch (MissingResourceException e) {
          System.out.println("Error I18N -> missing resource with name = " + RESOURCE_BUNDLE_NAME);
          return msg;
        }
      }
    }

    try 
    {   
      // GUI text goes through Messages_GUI, which strips the '^' mnemonic marker and returns
      // "!key!" for a missing key instead of throwing.
      if (rb == rb_gui)
      {   // to load GUI messages once then use them forever
        msg = Messages_GUI.getString(key);
      }
      else
      {
        msg = rb.getString(key);
      }
    } 
    catch (MissingResourceException e) 
    {
      System.out.println("Error I18N -> missing resource with key = " + key);
    }
    return msg;
  }

  public static String getString(String key, Object[] args)
  {
    return getString(key, args, RESNAME_GUI);
  }

  /**
   * Fetches the pattern for key, then fills it with args. Example: "Node {0} failed: {1}" with
   * {"n1", "timeout"} gives "Node n1 failed: timeout". MessageFormat rules apply, so a single
   * quote in a pattern acts as a quote character.
   */
  public static String getString(String key, Object[] args, String resName)
  {
    if (mf == null)
      mf = new MessageFormat("");

    String result = null;

    String sPattern = getString(key, resName);

    // The lock stops another caller's applyPattern from replacing this pattern before format runs.
    synchronized (mf)
    {
      mf.applyPattern(sPattern);
      result = mf.format(args);
    }

    return result;
  }

  public static String getStringAsciiUI(String key)
  {
    return getString(key, RESNAME_ASCIIUI);
  }

  public static String getStringAsciiUI(String key, Object[] args)
  {
    return getString(key, args, RESNAME_ASCIIUI);
  }

  public static String getStringCallLog(String key, Object[] args)
  {
    return getString(key, args, RESNAME_CALLLOG);
  }



  /**
   * baseBundle is a full bundle name; any failure, such as a missing bundle or key, returns
   * defValue.
   */
  public static String getStringFromResource(String key, String baseBundle, String defValue)
  {
    String rc = null;

    try
    {
      rc = ResourceBundle.getBundle(baseBundle).getString(key);
    }
    catch(Exception ee)
    {
    }
    if (rc == null) return defValue;
    return rc;
  }

  /**
   * Rewrites "Enrolled on <date>" or "Failed Enrollment on <date>" into the localized enrolled_on
   * or failed_enrollment_on message, with the date reformatted. Any other comment, or one whose
   * date fails to parse, is returned unchanged.
   */
  public static String parseEnrollmentComment(String comment)
  {
    if (comment.startsWith(ENROLLED_ON))
    {
      try
      {
        String date = comment.substring(ENROLLED_ON.length());
        return getParamString("enrolled_on", convertDateFormats(date));
      }
      catch (Exception e)
      {
      }
    }
    else if (comment.startsWith(FAILED_ENROLLMENT_ON))
    {
      try
      {
        String date = comment.substring(FAILED_ENROLLMENT_ON.length());
        return getParamString("failed_enrollment_on", convertDateFormats(date));
      }
      catch (Exception e)
      {
      }
    }
    return comment;
  }

  /**
   * The button text is key with every '^' removed, and the character after the first '^' becomes
   * the mnemonic. Example: "^Save" gives text "Save" and mnemonic 'S'. A trailing '^' throws an
   * index error that is caught here, so no mnemonic is set.
   */
  public static void setButton(JButton butt, String key)
  {
    StringBuffer    sB = new StringBuffer();
    boolean         underlined = false;
    for (int i = 0; i < key.length(); i++)
    {
      char ch = key.charAt(i);
      if (ch == '^')
        underlined = true;
      else
        sB.append(ch);
    }
    butt.setText (sB.toString());

    Character c = null;
    if (underlined == true)
    {
      int r = key.indexOf('^');
      if (r != -1)
        try {c = new Character(key.charAt(r+1));}catch(Exception e){};
    }
    if (c != null)
      butt.setMnemonic (c.charValue());
  }

  /**
   * Builds the default locale from user.language and user.region. With no region, the uppercased
   * language is used, e.g. "fr" gives fr_FR. Nothing changes when user.language is unset, and
   * exceptions are ignored.
   */
  public static void setDefaultLocale() 
  {
    try
    {
      String language = System.getProperty("user.language");
      String region   = System.getProperty("user.region");
      if (language != null)
      {
        if (region == null)
          region = language.toUpperCase();
        Locale.setDefault(new Locale(language, region));
      }
    }
    catch (Exception e) {}
  }

  /**
   * Yes/no question dialog whose button labels GUIUtils resolves from the "yes" and "no" keys; it
   * returns whatever GUIUtils.showI18nOptionDialog returns.
   */
  public static int showLocalizedConfirmDialog (Component parentComponent, Object message, String title) {
    String buttonLabels[] = {"yes","no"};
    return GUIUtils.showI18nOptionDialog(parentComponent, message, title,
        JOptionPane.YES_NO_OPTION,  JOptionPane.QUESTION_MESSAGE, buttonLabels, 0);
  }

  public static int showLocalizedConfirmDialog (Component parentComponent, Object message, String title, int messageType) {
    String buttonLabels[] = {"yes","no"};
    return GUIUtils.showI18nOptionDialog(parentComponent, message, title,
        JOptionPane.YES_NO_OPTION,  messageType, buttonLabels, 0);
  }

  /**
   * Error dialog titled with the GUI bundle's "error" text.
   */
  public static void showLocalizedErrorMessage (Component parentComponent, Object message) {
    showLocalizedMessageDialog(parentComponent, message, getString("error"), JOptionPane.ERROR_MESSAGE);
  }

  public static void showLocalizedErrorMessage (Component parentComponent, Object message, String title) {
    showLocalizedMessageDialog(parentComponent, message, title, JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Information dialog with one "ok" button, titled with the default_message_title text.
   */
  public static void showLocalizedMessageDialog (Component parentComponent, Object message) {
    String buttonLabels[] = {"ok"};
    String title = getString("default_message_title");
    GUIUtils.showI18nOptionDialog(parentComponent, message, title,
        JOptionPane.DEFAULT_OPTION,  JOptionPane.INFORMATION_MESSAGE, buttonLabels, 0 );
  }

  public static void showLocalizedMessageDialog (Component parentComponent, Object message, String title, int messageType) {
    String buttons[] = {"ok"};
    GUIUtils.showI18nOptionDialog(parentComponent, message, title,
        JOptionPane.DEFAULT_OPTION,  messageType, buttons, 0 );
  }


  // get localized buttons
  public static int showLocalizedYesNoCancelDialog(Component parentComponent, 
      Object message, String title) {
    return showLocalizedYesNoCancelDialog(parentComponent, message, title, JOptionPane.QUESTION_MESSAGE);
  }


  /**
   * Three-button form using the "yes", "no" and "cancel" keys; the three-argument overload calls
   * it with QUESTION_MESSAGE.
   */
  public static int showLocalizedYesNoCancelDialog(Component parentComponent, 
      Object message, String title, int messageType) {
    String btnLabel[] = {"yes", "no" , "cancel"};
    int res =  GUIUtils.showI18nOptionDialog(parentComponent, 
        message,  
        title, 
        JOptionPane.YES_NO_CANCEL_OPTION, 
        messageType,
        btnLabel, 0);
    return res;
  }
}
