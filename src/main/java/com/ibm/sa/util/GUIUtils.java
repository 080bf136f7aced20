package com.ibm.sa.util;

import com.ibm.ecf.entry.Network;
import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.EntryList;
import com.ibm.ecf.komo.entry.Entry;
import com.ibm.ecf.util.EnrollUtils;
import com.ibm.sa.entry.LicensingUser;
import com.ibm.sa.i18n.Messages_GUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.RootPaneContainer;

/**
 * This class is a place to put generic methods to re-use commonly used
 * functionality from various pieces of the GUI.
 *
 */
public class GUIUtils {

	private static Vector rootContStack = new Vector();

	// Common license file name, shared by the places that check
	// whether the license has been accepted.
	public static String accept_license_filename = "/var/svcagent/licence.accepted";

	/**
	 * This just constructs and adds a Component within a Grid Bag Layout.
	 * The constructor for GridBagConstraints only takes 3 parameters and
	 * is unwieldy to use.  This version takes all of the parameters and
	 * is passed in a Container which gets treated as a GridBagLayout container.
	 *
	 * @param ctnr Container
	 * @param comp Component
	 * @param gridx int
	 * @param gridy int
	 * @param gridwidth int
	 * @param gridheight int
	 * @param weightx double
	 * @param weighty double
	 * @param anchor int
	 * @param fill int
	 * @param insets Insets
	 * @param ipadx int
	 * @param ipady int
	 */
	public static void addInGridBag(Container ctnr, Component comp, int gridx, int gridy,
	int gridwidth, int gridheight, double weightx, double weighty,
	int anchor, int fill, Insets insets, int ipadx, int ipady) {

		GridBagConstraints constr = new GridBagConstraints();

		constr.gridx = gridx;
		constr.gridy = gridy;
		constr.gridwidth = gridwidth;
		constr.gridheight = gridheight;
		constr.weightx = weightx;
		constr.weighty = weighty;
		constr.anchor = anchor;
		constr.fill = fill;
		constr.insets = insets;
		constr.ipadx = ipadx;
		constr.ipady = ipady;

		ctnr.add(comp, constr);
	}

	/**
	 * Contains common code which is used to write to the espace which
	 * document which user has agreed to the licensing conditions (check
	 * for the existence of the accept_license file and, if found, add
	 * to the espace)
	 *
	 * @exception Exception
	 * @param espace ESpace
	 */
	public static void addLicensingUser(ESpace espace) throws Exception
	{
		// user id used to get through the licensing screen
		String license_accepted_userid = "";

		{
			File accept_license_dotfile = new File(accept_license_filename);

			if (accept_license_dotfile.exists() &&
			accept_license_dotfile.canRead() )
			{
				FileInputStream accept_license_in_stream =
				new FileInputStream(accept_license_dotfile);

				// This file should contain only one line.  Read
				// it and use it if the file contains non-blank content
				BufferedReader br = new BufferedReader
				(new InputStreamReader(accept_license_in_stream));

				license_accepted_userid = br.readLine();

				try {
					accept_license_in_stream.close();
				} catch (Exception ieg) {}

				if (license_accepted_userid != null &&
				license_accepted_userid.trim().length() > 0)
				{
					System.out.println("username " + license_accepted_userid);
				} else {
					// We will not add an entry in this case
					return;
				}

				// Find the network entry (if present)
				EntryList networkList =
				(EntryList)espace.lookup( new Entry[] {
					new Network("Network")
				} ).get(0);

				String host_name = "unknown";
				try {
					host_name = InetAddress.getLocalHost().getHostName();
				} catch (Exception e0) {}

				String user_id = "unknown";
				user_id = System.getProperty("user.name");

				// create or update the licensing user detail in the ESpace
				LicensingUser impulseLicensingUser =
				new LicensingUser(
					user_id,
					host_name,
					new java.util.Date()
				);

				// Insert entry into the ESpace.  This will atually be an add
				// or an update, depending on whether the member exists
				int loc = networkList.indexOf( new LicensingUser() );
				if ( loc != -1 ) {
					networkList.set( loc, impulseLicensingUser);
				} else {
					networkList.add( impulseLicensingUser );
				}

				// Update the ESpace with the new/changed Licensing User detail
				EnrollUtils.addTransactionEnrollUpdateMulti(
					espace, networkList.getID() );
			}
		}
	}


	/**
	 * Configures a JButton from a key used to get the display string
	 * from the resource bundles.  Note that the string returned
	 * can contain a special character as a prefix of the
	 * letter in the string used for a mnemonic.  This prefix
	 * character is stripped and used to appropriately mark the
	 * button for a mnemonic.  ex. the very common string for "OK"
	 * in English or German is "&OK" or for French "&Ok".
	 *
	 * @param btn a JButton to configure
	 * @param key a key associated with a resource bundle property
	 */
	public static void configureFromResource(JButton btn, String key) {
		String originalString = Messages_GUI.getOriginalString(key);
		char mnemonicToSet = Messages_GUI.getMnemonicOf(originalString);

		btn.setText(Messages_GUI.stripMnemonic(originalString));
		// Only set the mnemonic if it is actually not the default value
		if (mnemonicToSet != ' ') {
			btn.setMnemonic(mnemonicToSet);
		}
	}

	/**
	 * Creates a JButton from a key used to get the display string
	 * from the resource bundles.  Note that the string returned
	 * can contain a special character as a prefix of the
	 * letter in the string used for a mnemonic.  This prefix
	 * character is stripped and used to appropriately mark the
	 * button for a mnemonic.  ex. the very common string for "OK"
	 * in English or German is "&OK" or for French "&Ok" and
	 * the letter "O" is used for the mnemonic in the displayed
	 * button.
	 *
	 * @param s a key associated with a resource bundle property
	 * @return the JButton created from the resource string
	 */
	public static JButton createJButtonFromResource(String s) {
		JButton newJButton = new JButton();
		configureFromResource(newJButton, s);
		return newJButton;
	}

	/**
	 * A debug method to print out all objects in a current gui component.
	 *
	 * @param cont
	 * @param debugMessage
	 */
	public static void debugPrintAllComponentsOf(Container cont, String debugMessage) {
		Component[] comps = getAllComponentsOf(cont);
		System.out.println(debugMessage+" debugPrintAllComponentsOf- XXXXXXXXXXXXXXXXXXXXXXXXXXX");
		System.out.println(debugMessage+" debugPrintAllComponentsOf -CONT="+cont);

		for(int i=0; i<comps.length; i++) {
			boolean hasRoot=false;
			if(comps[i] instanceof JComponent)
				hasRoot = ((JComponent)comps[i]).getRootPane() != null;
			System.out.println(debugMessage+"debugPrintAllComponentsOf hasRoot="+hasRoot+", tracer Debug printAll comp="+comps[i]);
		}
		System.out.println(debugMessage+"debugPrintAllComponentsOf YYYYYYYYYYYYYYYYYYYYYYYYYYY");
	}

	// Button texts that qualify a button as the default button
	private static List defaultButtonTexts = null;

	/**
	 * Finds a JButton contained within a Container, at any depth, which
	 * has the display text for "ok" and sets it as the default button
	 * for the JRootPane that the button finds itself on.
	 *
	 * @param cont  Container
	 */
	public static void defineOneDefaultButton(Container cont) {
		// Initialize this if has not already been done...
		if (defaultButtonTexts == null) {
			defaultButtonTexts = new ArrayList();
			defaultButtonTexts.add(com.ibm.sa.i18n.Messages_GUI.getString("ok"));
		}

		Component[] comps = getAllComponentsOf(cont);
		JButton foundButton = null;
		for(int i=0; i<comps.length; i++) {
			if(comps[i] instanceof JButton) {
				JButton b = (JButton)comps[i];
				if (b.getRootPane() != null)
				{
					String text = b.getText();
					if (defaultButtonTexts.contains(text))
					{
						b.getRootPane().setDefaultButton(b);
						return;
					}
				}
			}
		}
	}

	/**
	 * This method finds all of the components inside a root container
	 * of any type by recursively traversing the containment tree of
	 * this GUI environment.
	 *
	 * @param cont  cont root container we're looking at components for
	 * @return all components
	 */
	public static Component[] getAllComponentsOf(Container cont) {
		Set allComponents = new HashSet();
		// find all of the components found in this last container
		Component[] comps = cont.getComponents();
		for(int i=0; i<comps.length; i++) {
			Component nextComp = comps[i];
			// add this one
			allComponents.add(nextComp);
			// if this is not just a general component but is a Container
			//  i.e. has internal components, then recursivly find all of them
			if(nextComp instanceof Container) {
				Component[] reccomps = getAllComponentsOf((Container)nextComp);
				// add them one at a time so we don't have duplicates
				for(int j=0; j<reccomps.length; j++) {
					allComponents.add(reccomps[j]);
				}
			}
		}

		// This is a bit awkward due to typing... just converting the set
		// to a more common type...
		Object[] allObjs = allComponents.toArray();
		Component[] allArray = new Component[allObjs.length];
		for(int i=0; i<allObjs.length; i++) {
			allArray[i] = (Component)allObjs[i];
		}
		return allArray;
	}


	/**
	 * Translates the display string chosen by the user from a set of
	 * options passed into a JOptionPane to a constant understood by the
	 * user of the utility methods - a constant like JOptionPane.OK_OPTION.
	 * The returned value of the chosen option is matched against the
	 * options[] array passed into the JOptionPane and its position is
	 * translated.
	 *
	 * @param jOptionPane JOptionPane
	 * @return int
	 */
	public static int getOptionNumberFromValue(JOptionPane jOptionPane) {
		int optionT = jOptionPane.getOptionType();
		Object[] options = jOptionPane.getOptions();
		Object returnedValue = jOptionPane.getValue();
		//
		// First  - translate the return value into a value 'n' which represents
		//          what one would see as an arraylist position in the typical
		//          Options dialog like : options[0], options[1]... (ie. 0, 1, 2 ...)
		// Then   - translate this value into a constant understood by the
		//          user of the utility methods - a constant like JOptionPane.OK_OPTION
		// Finally- we return that translated constant
		//

		// if null object then the user just closed the dialog without
		//  making a choice.
		if (returnedValue == null) {
			return JOptionPane.CLOSED_OPTION;
		}

		// get the index of the returned value.  This comes from the position in the
		//  return array which when displayed as a ButtonRow matches the order
		//  found in the options passed
		int n = -1;
		for (int index=0; index<options.length; index++) {
			if (options[index].equals(returnedValue)) {
				n = index;
				break;
			}
		}

		// Now convert the position into one of the constants understood
		// by the user of the method, depending on the option type.
		// Unmatched values give -1, except for YES_NO_CANCEL which
		// gives CANCEL_OPTION.
		int result = -1;
		switch (optionT) {
			case JOptionPane.DEFAULT_OPTION:
				return n;
			case JOptionPane.YES_NO_OPTION:
			case JOptionPane.YES_NO_CANCEL_OPTION:
				if (n==0) {
					return JOptionPane.YES_OPTION;
				}
				if (n==1) {
					// These arrays are 0 based so it's the second item chosen, the
					// NO Option
					return JOptionPane.NO_OPTION;
				}
				if (optionT == JOptionPane.YES_NO_CANCEL_OPTION) {
					result = JOptionPane.CANCEL_OPTION;
				}
				return result;
			case JOptionPane.OK_CANCEL_OPTION:
				if (n==0) {
					return JOptionPane.OK_OPTION;
				}
				if (n==1) {
					// These arrays are 0 based so it's the second item chosen, the
					// CANCEL_OPTION
					return JOptionPane.CANCEL_OPTION;
				}
				break;
			default:
				break;
		}
		throw new IllegalArgumentException("Invalida options and optionType supplied for method");
	}

	/**
	 * This creates a typical options[] type of list from
	 * translated strings - we're basically looking up the
	 * display strings for each of the key values passed
	 * using the I18N resource bundles.
	 *
	 * @param keyOptions String[]
	 * @return Object[]
	 */
	public static Object[] getOptionsFromResources(String[] keyOptions)
	{
		Object[] options = new Object[keyOptions.length];

		for (int i=0; i<options.length; i++)
		{
			options[i] = Messages_GUI.getDisplayString(keyOptions[i]);
		}
		return options;
	}

	/**
	 * Without popping the context, returns the currently set
	 * RootPaneContainer.  The purpose of this is to allow the
	 * programmer to retrieve that container only temporarily
	 * without changing the stack.  This is typically only
	 * needed in the event that the method creating the
	 * window isn't able to perform the pop itself and removing
	 * the root pane container would be premature.
	 *
	 * @return RootPaneContainer
	 */
	public static RootPaneContainer peekJxRootPaneContainer() {
		RootPaneContainer result = null;
		try {
			result = (RootPaneContainer)rootContStack.get(rootContStack.size()-1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Allows the current RootPaneContainer for the gui system
	 * to be popped off of the stack if one exists.
	 *
	 * @return RootPaneContainer
	 */
	public static RootPaneContainer popJxRootPaneContainer() {
		RootPaneContainer result = null;
		try {
			result = (RootPaneContainer)rootContStack.remove(rootContStack.size()-1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Allows the current RootPaneContainer for the gui system
	 * to be pushed on to the stack.
	 *
	 */
	public static void pushJxRootPaneContainer(RootPaneContainer pushing) {
		rootContStack.add(pushing);
	}

	/**
	 * determine operating system the GUI is running on
	 *
	 * @return boolean true if running on Windows, false otherwise
	 */
	public static boolean runningOnWindows() {
		String osName = System.getProperty("os.name");
		if (osName.toLowerCase().indexOf("windows") != -1) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * Sets the mnemonics for all JButtons found within a Container as related
	 * to a category.  A category in this context is a unique displayed
	 * name.   As prefixes for a mnemonic character can be chosen as per translator,
	 * using these prefixes, while translating, it is assured that
	 * mnemonics will be both distinct for a container context and that each
	 * category will have only and only one mnemonic.
	 *
	 * Call it like:
	 * <code>
	 *   String[] myCategories = new String[] {
	 *	   "ok",
	 *	   "cancel",
	 *	   "nice_people",
	 *   };
	 *
	 *   setJButtonMnemonicsUnder(
	 *     myJRootPane,
	 *     myCategories);
	 * </code>
	 *
	 * @param containerToFindButtonsIn
	 * @param categories
	 */
	public static void setJButtonMnemonicsUnder(
		Container containerToFindButtonsIn,
		String[] categories) {

		Map catstr2mnem = new HashMap();
		for (int i=0; i < categories.length; i++) {
			String origStr = Messages_GUI.getOriginalString(categories[i]);
			String noMnemStr = Messages_GUI.stripMnemonic(origStr);
			char mnemonic = Messages_GUI.getMnemonicOf(origStr);
			catstr2mnem.put(noMnemStr, new Character(mnemonic));
		}

		// method which always works for finding components under a container
		Component[] allComps = getAllComponentsOf(containerToFindButtonsIn);
		for (int i=0; i < allComps.length ; i++) {
			// We only need to set the mnemonic for JButtons
			Component comp = allComps[i];
			if (comp instanceof JButton) {
				JButton btn = (JButton)comp;
				Character desiredMnemonic = (Character)catstr2mnem.get(btn.getText());
				char mnemonic = ' ';
				if (desiredMnemonic != null)
				{
					mnemonic = desiredMnemonic.charValue();
				}

				// Only set the mnemonic if it is actually not the default value
				if (mnemonic != ' ')
				{
					btn.setMnemonic(mnemonic);
				}
			}
		}
	}

	/**
	 * Own version of showOptionDialog: the option buttons get translated
	 * display strings and mnemonics taken from the resource bundles.
	 *
	 * Call it like:
	 * <code>
	 *  String[] categories =
	 *    new String[] {
	 *      "ok",
	 *      "cancel"
	 *    };
	 *
	 *  int exitVal =
	 *    GUIUtils.showI18nOptionDialog(
	 *      null,
	 *      optionPanel,
	 *      httpGuiMessage("button_panel_title"),
	 *      JOptionPane.OK_CANCEL_OPTION,
	 *      JOptionPane.PLAIN_MESSAGE,
	 *      categories,
	 *      0);
	 * </code>
	 *
	 * @param parentComponent  the Component to serve as the parent for the Dialog to be created
	 * @param message  the actual Message - sometimes a Component, sometimes a String
	 * @param title  the String containing the title - typically a title for the Dialog displayed
	 * @param optionType  the constant to indicate how the dialog should display
	 * @param messageType the type of message to display to use proper icon
	 * @param categories  list of categories where each category is a unique displayed
	 *                  name which, per translator, a prefix mnemonic can be chosen as
	 *                  from a 'category' to then allow the categories to have distinct mnemonics
	 * @param defaultIndex the index of the category (which we are to look up the displayed name
	 *                     for), to display as the default button, the button with focus
	 * @return the int value returned by the selected option
	 */
	public static int showI18nOptionDialog
	(Component parentComponent,
	Object message,
	String title,
	int optionType,
	int messageType,
	String[] categories,
	int defaultIndex) {

		Object[] displayCategories = getOptionsFromResources(categories);
		Object initialDefaultOption = displayCategories[defaultIndex];

		JOptionPane jOptionPane =
		new JOptionPane(
			message,
			messageType,
			optionType,
			null,
			displayCategories,
			initialDefaultOption);
		setJButtonMnemonicsUnder(jOptionPane, categories);

		// Create and show the Dialog
		JDialog dialog = jOptionPane.createDialog(parentComponent, title);
		dialog.show();
		dialog.dispose();
		// return equivalent number reflecting what the user selected
		return getOptionNumberFromValue(jOptionPane);
	}

}
