/*
 * Defines four installation types, FTP, RSH, DSH and SSH, with the values 0 to 3. Because the
 * constructor is private, these four constants are the only instances.
 */
package com.ibm.ecf.entry;

import com.ibm.ecf.util.AbstractEnumeration;

public class InstallationTypeEnum extends AbstractEnumeration
{
	private InstallationTypeEnum(int value) {

		super(value);
	}

    public static final InstallationTypeEnum FTP	= new InstallationTypeEnum(0);
    public static final InstallationTypeEnum RSH	= new InstallationTypeEnum(1);
    public static final InstallationTypeEnum DSH	= new InstallationTypeEnum(2);
    public static final InstallationTypeEnum SSH	= new InstallationTypeEnum(3);
}
