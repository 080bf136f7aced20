/*
 * Holds the result of a microcode query as four Vectors: the packages, plus the host lists for
 * warnings, errors and unreachable hosts.
 */
package com.ibm.sa.microcode;

import java.util.Vector;

/**
 * Customized microcode list.
 * It not only includes the list of microcode packages, but
 * also includes the error list, warning list, and unreachable list.
 */
public class CustomizedMicroCodeList
{
	private Vector errorList;
	private Vector microcodePackages;
	private Vector unreachableList;	
	private Vector warningList;
	 
	/**
	 * CustomizedMicroCodeList default constructor method.
	 */
	public CustomizedMicroCodeList()
	{
	}
	
	
	/**
	 * The arguments come in the order packages, warnings, errors, unreachable, which differs from
	 * the field order; each Vector is stored by reference, not copied.
	 */
	public CustomizedMicroCodeList(Vector pkgList, Vector wList, Vector eList, Vector unList)
	{
		this.errorList = eList;
		this.warningList = wList;
		this.unreachableList = unList;
		this.microcodePackages = pkgList;
	}
	
	public Vector getErrorList()
	{
		return errorList;
	}

	public Vector getMicrocodePackages()
	{
		return microcodePackages;
	}

	public Vector getUnreachableList()
	{
		return unreachableList;
	}

	public Vector getWarningList()
	{
		return warningList;
	}

	public void setErrorList(Vector errorList)
	{
		this.errorList = errorList;
	}

	public void setMicrocodePackages(Vector microcodePackages)
	{
		this.microcodePackages = microcodePackages;
	}

	public void setUnreachableList(Vector unreachableList)
	{
		this.unreachableList = unreachableList;
	}


	public void setWarningList(Vector warningList)
	{
		this.warningList = warningList;
	}
	
	/**
	 * Joins the four lists in the order warning, error, unreachable, packages with no separators;
	 * a null list appends "null".
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(this.warningList);
		sb.append(this.errorList);
		sb.append(this.unreachableList);
		sb.append(this.microcodePackages);
		
		return sb.toString();
	}
}
