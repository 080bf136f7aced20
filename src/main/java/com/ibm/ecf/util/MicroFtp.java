/*
 * Uploads one local file to a remote host over FTP, all inside the constructor. It logs in,
 * changes to the target directory, switches to binary mode, opens a put stream for the target
 * name, then copies the file in chunks. Each exit path closes the streams and the server
 * connection, and failures surface as AgentException.
 */
package com.ibm.ecf.util;

import com.ibm.ecf.entry.AbstractBean;
import com.ibm.ecf.espace.AgentException;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;

import java.io.OutputStream;

public class MicroFtp extends AbstractBean {

	private String host_;
	private String user_;
	private String password_;
	private SaFtpClient ftp_;
	private String src_;
	private String dest_;

	public MicroFtp(String host, String user, String password,
			String srcdirfile, String tdevice, String ops_file)
			throws IOException, UnknownHostException, NoRouteToHostException,
			AgentException {

		this.host_ = host;
		this.user_ = user;
		this.password_ = password;
		this.src_ = srcdirfile;
		this.dest_ = tdevice;

		ftp_ = new SaFtpClient(this.host_);
		ftp_.login(this.user_, this.password_);
		ftp_.cd(this.dest_);
		ftp_.binary();
		OutputStream ftpOut = ftp_.put(ops_file);

		DataOutputStream out = new DataOutputStream(ftpOut);
		File f = new File(this.src_);
		// A missing source closes the put stream and the connection before throwing, so no
		// half-open session is left.
		if (!f.exists()) {
			String ex_msg = " Missing Microcode File!"
					+ "\n\n " + this.src_
					+ " Has Not Been DownLoad Yet!. ( Or It Must have been Removed.)";
			try { out.close(); } finally { ftp_.closeServer(); }
			throw new AgentException(ex_msg);
		}
		long file_size = f.length();
		FileInputStream fio = new FileInputStream(f);
		int p = 0;
		int pr = 1024;
		int totalread = 0;
		int maxbyte = 20000;
		byte buffer[] = new byte[maxbyte];
		try {
			while (totalread < file_size) {
				int canread;
				// Each chunk is the smaller of the remaining bytes and 20000; a 45000-byte file is
				// sent as 20000, 20000 and 5000.
				if ((int) file_size - totalread < maxbyte) {
					canread = (int) file_size - totalread;
				} else {
					canread = maxbyte;
				}
				canread = fio.read(buffer, 0, canread);
				// Ends early if the file turns out shorter than its reported length.
				if (canread < 0) {
					break;
				}
				out.write(buffer, 0, canread);
				out.flush();
				totalread = totalread + canread;
				// Prints one progress dot per chunk sent.
				System.out.print(".");
			}
		} catch (IOException ex) {
			try { fio.close(); out.close(); } catch (IOException e2) { }
			throw new AgentException(
					" FTP Failed to " + host
							+ "\n\n Check For Available Space  \n\n "
							+ ex.toString());
		} finally {
			// The nested finally blocks ensure closeServer runs even when closing a stream throws.
			try {
				fio.close();
			} finally {
				try {
					out.close();
					ftpOut.close();
				} finally {
					ftp_.closeServer();
				}
			}
		}

	}

}
