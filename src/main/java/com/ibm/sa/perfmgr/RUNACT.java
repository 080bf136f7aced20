package com.ibm.sa.perfmgr;

import com.ibm.ecf.komo.entry.AbstractEntry;

import java.io.File;

public class RUNACT extends AbstractEntry {
	public Integer rc;
	public Integer cmcrc;
	public String filename;
	public String str2;
	public Boolean fileExists;

	public RUNACT() {
	}

	public RUNACT(String line) {
		rc = new Integer(0);
		cmcrc = new Integer(0);
		filename = "";
		str2 = "";
		fileExists = Boolean.FALSE;

		//-------------------------------------------
		// Break the line into its parts
		//-------------------------------------------
		parseRUNACT(line);
	}

	/*-------------------------------------------------------------------*/
	/* Given the line from the RUNACT= file, extract the rc, cmcrc,      */
	/* filename, determine if the file exists and extract the remainder. */
	/* The line is of the form ...                                      */
	/* rc cmcrc "filename" "remainder_comments"                          */
	/*-------------------------------------------------------------------*/
	public void parseRUNACT(String line) {
		if (line == null)
			return;

		String rs = line.trim();
		int pos = -1;
		int pos2 = -2;

		try {
			// Get the rc
			String num = rs;
			pos = rs.indexOf(" ");
			if (pos != -1) {
				num = rs.substring(0, pos);
			}
			try {
				rc = new Integer(num);
			} catch (Exception e) {
			}

			// Remove the first item and start on the cmcrc
			rs = rs.substring(num.length()).trim();  
			if (rs.equals(""))
				return;
			num = rs;
			pos = rs.indexOf(" ");
			if (pos != -1) {
				num = rs.substring(0, pos);
			}
			try {
				cmcrc = new Integer(num);
			} catch (Exception e) {
			}

			// Remove the 2nd item and start on the filename
			rs = rs.substring(num.length() + 1).trim();
			if (rs.equals(""))
				return;
			filename = rs;

			// Remove the quotes
			pos = rs.indexOf("\"");
			pos2 = rs.length();
			if (pos != -1) {
				pos2 = rs.indexOf("\"", pos + 1);
				if (pos2 == -1)
					pos2 = rs.length();
				filename = rs.substring(pos + 1, pos2);
			}

			// Remove the filename item
			rs = rs.substring(pos2 + 1).trim();
			if (rs.equals(""))
				return;
			str2 = rs;

			// Remove the quotes
			pos = rs.indexOf("\"");
			pos2 = rs.length();
			if (pos != -1) {
				pos2 = rs.indexOf("\"", pos + 1);
				if (pos2 == -1)
					pos2 = rs.length();
				str2 = rs.substring(pos + 1, pos2);
			}
		} catch (Exception e1) {
		} finally {
			// Test for a valid file !
			if (!filename.trim().equals(""))
				if ((new File(filename)).exists())
					fileExists = Boolean.TRUE;
		}

	} /* end parse RUNACT                                                */

	/*-------------------------------------------------------------------*/
	/* To  string routine to display RUNACT parameters                  */
	/*-------------------------------------------------------------------*/
	public String toString() {
		return (rc + ":" + cmcrc + ":" + filename + ":" + str2);
	} /* end toString                                                    */
}
