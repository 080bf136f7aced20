/*
 * Keeps VPD text as gzip-compressed bytes in a public field and converts between strings and that
 * stored form. The writer puts a four-byte length and then the string bytes into a gzip stream,
 * and the reader unpacks them the same way. Neither direction throws: a failure is printed to
 * standard error and yields an empty string or null.
 */
package com.ibm.sa.psa;

import com.ibm.ecf.komo.entry.AbstractEntry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Entry to store VPD information, kept as gzip-compressed bytes.
 */
public class VPD extends AbstractEntry {

	public byte[] output;

	public VPD() {
	}

	public VPD(String content) {
		output = VPD.stringToByteArray(content);
	}

	public static String byteArrayToString(byte[] newContent) {
		if (newContent == null) return "";
		if (newContent.length == 0) return "";
		try {
			ByteArrayInputStream bais = 
				new ByteArrayInputStream(newContent);
			GZIPInputStream dis = new GZIPInputStream(bais);
			DataInputStream dis2 = new DataInputStream(dis);
			byte ib[] = new byte[dis2.readInt()];
			dis2.readFully(ib);
			return new String(ib);
		} catch (IOException io) {
			System.err.println("VPD.byteArrayToString: " + io);
			return "";
		}	
	}
	
	public static byte[] stringToByteArray(String content) {
		return VPD.stringToByteArray(content, null, true);
	}
	
	public static byte[] stringToByteArray(String content, String encoding, boolean includeLength) {

		// Null and empty input both store null, which byteArrayToString turns back into "".
		if (content == null) return null;
		else if (content.length() == 0) return null;
		
		byte content_bs[] = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DeflaterOutputStream dos = new GZIPOutputStream(baos);
			DataOutputStream dos2 = new DataOutputStream(dos);
			
			if (encoding != null) content_bs = content.getBytes(encoding);
			else content_bs = content.getBytes();
			
			if (includeLength) dos2.writeInt(content_bs.length);
			
			dos2.write(content_bs, 0, content_bs.length);

			// Closing here finishes the gzip trailer; toByteArray taken before the close would
			// hold incomplete compressed data.
			dos2.close();
			dos.close();
	
			content_bs = baos.toByteArray();
			baos.close();
		} catch (Exception e) {
			System.err.println("VPD.stringToByteArray: " + e);
			return null;
		}
		return content_bs;
	}
	
}
