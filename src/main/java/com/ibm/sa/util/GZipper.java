package com.ibm.sa.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * formal name <code>System Agent GZipper </code><br>
 * Compresses a source file into a gzip target file.
 * 
 * 
 */
public class GZipper
{
	String source;
	String target;
	boolean delSource = false;
	public static int BUF_SIZE = 128000;

	public GZipper(String source)
	{
		this.source = source;
		this.target = source + ".gz";
		this.delSource = true;
	}
	public GZipper(String source, String target)
	{
		this.source = source;
		this.target = target;
	}
	public GZipper(String source,String target, boolean delSource)	{
		this.source = source;
		this.target = target;
		this.delSource = delSource;
	}
	public GZipper(String source, boolean delSource)
	{
		this.source = source;
		this.target = source + ".gz";
		this.delSource = delSource;
	}

	// compress source to target
	public void zip() throws IOException
	{
		
			BufferedInputStream in = 
				new BufferedInputStream(new
					FileInputStream(source));
			
			// make as big as our read blocks 	
			byte[] buf = new byte[BUF_SIZE];
			int len;

			// refuse a source with nothing to read
			if (in.available()<=0){
				in.close();				
				throw new IOException("SA Cannot read from the file: " + source );
			}
			GZIPOutputStream out = null;
			try {
			out = 
				new GZIPOutputStream(new
					BufferedOutputStream(new
						FileOutputStream(target)));
			while (in.available()>0)
			{
				len = in.read(buf);
				byte[] rebuf = new byte[len];
				System.arraycopy(buf, 0, rebuf, 0, len);
				out.write(rebuf);
			}
			} finally {
				try {
					if (out != null)
						out.close();
				} finally {
					// input stream cleanup
					in.close();
				}
			}
		
		// delete the original if successful
		if (delSource)
			new File(source).delete();
	}

}//end class Gzipper
