package com.ibm.sa.common.email;

import org.apache.commons.validator.routines.EmailValidator;

/**
 * Checks the syntax of e-mail addresses typed in the UI (contact, alert
 * addresses). The check itself is commons-validator's EmailValidator; local
 * addresses (e.g. root@localhost) are accepted since alerts may go to a
 * mail server of the site.
 */
public class EmailAddressValidator
{
	private static final EmailValidator validator = EmailValidator.getInstance(true);

	/**
	 * @param address the address (surrounding blanks are ignored)
	 * @return true when address is a well-formed e-mail address
	 */
	public static boolean validateAddress(String address)
	{
		if (address == null)
			return false;
		return validator.isValid(address.trim());
	}
}
