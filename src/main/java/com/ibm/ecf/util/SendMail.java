/*
 * Sends a plain-text mail through the JDK's mailto: URL handler. send first tries all recipients
 * in one message; only if that returns nonzero does it resend to each comma-separated address in
 * turn, ignoring each result.
 */
package com.ibm.ecf.util;

import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

public class SendMail {

  public static void send(String to, String from, String subject, String text, String host)  {

      int i = 0;
      int loop = 0;

	if (to == null) return;

	if ( send_to( to, from, subject, text, host ) == 0 ) return;

	// sending to the whole list failed, so send to each comma separated address
	while(i<to.length()) {

		// For "a@x,b@y" this sends to "a@x" then "b@y"; pieces are not trimmed, and a trailing
		// comma ends the loop with no empty send.
		loop = to.indexOf(',', i);
		if ( loop < 0 )  {
			send_to( to.substring(i,to.length()), from, subject, text, host );
			return;
		}
		send_to( to.substring(i,loop), from, subject, text, host );
		i = loop + 1;

	}
	return;

  }

  public static int send_to(String to, String from, String subject, String text, String host)  {

  	PrintWriter msgStream = null;
	URLConnection urlConn = null;

	if (to == null || to.length() == 0) return 1;

	try  {

		if (host != null) {
			Properties props = System.getProperties();
			// Set as a JVM-wide system property, so the host stays in effect for later sends in
			// this process.
			props.put("mail.host", host);
		}

		URL mailto = new URL ("mailto:"+to);
		urlConn = mailto.openConnection ();

		urlConn.setDoInput (false);
		urlConn.setDoOutput (true);
		urlConn.connect ();

		msgStream = new PrintWriter (new OutputStreamWriter (urlConn.getOutputStream ()));

		msgStream.println ("From: \""+from+"\" <" + System.getProperty("user.name")+"@" + InetAddress.getLocalHost ().getHostName() +">");

		msgStream.println ("To: "+to);
		msgStream.println ("Subject: "+subject);
		msgStream.println ();

		msgStream.println (text);

		msgStream.close ();
		// PrintWriter hides write errors, so checkError after close is how a failed transfer turns
		// into return code 1.
		if ( msgStream.checkError () ) return 1;

	}  catch (Exception e)  {

		if ( msgStream != null ) {
			msgStream.close ();
		}
		e.printStackTrace();
		return 1;

	}
	return 0;

  }
}
