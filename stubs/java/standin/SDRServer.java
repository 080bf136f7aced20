/*
 * STAND-IN for IBM's service server (SDR) as the node reaches it through the Connection Manager
 * (CallController.url2Cm, default https://localhost:1198). IBM's side cannot be had; this plain server
 * listens on loopback and answers the catcher's requests in the format com.ibm.sas.catcher parses:
 * a ping succeeds; the configuration exchange (TRANSTYPE CFG) keeps what the node pushes and answers
 * a download from its own settings (stubs/sdr-standin.properties); enrolment is IBM's entitlement, so
 * every enrolment, enrolment update and password change is refused (return-code 7000), and any other
 * request, which needs an enrolled system, is refused the same way.
 *
 *   java standin.SDRServer [port [settings]]      https on 127.0.0.1:port (1198)
 *   java standin.SDRServer -http port [settings]  plain http
 *
 * https uses the key in /usr/svcagent/cfg/sdrtruststore.jks, the truststore util/Java2EnvUtils reads;
 * when the file is missing a certificate for localhost is made there with the JDK's keytool.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SDRServer {

	public static final String KEYSTORE = "/usr/svcagent/cfg/sdrtruststore.jks";
	public static final String PASSWORD = "changeit";

	private final Properties config = new Properties();
	private HttpServer server;
	private int requests;

	public SDRServer(Properties settings) {
		config.putAll(settings);
	}

	public static void main(String[] args) throws Exception {
		boolean http = args.length > 0 && args[0].equals("-http");
		int firstArg = http ? 1 : 0;
		int port = args.length > firstArg ? Integer.parseInt(args[firstArg]) : 1198;
		Properties settings = new Properties();
		File file = new File(args.length > firstArg + 1 ? args[firstArg + 1] : "stubs/sdr-standin.properties");
		if (file.exists()) {
			FileInputStream in = new FileInputStream(file);
			settings.load(in);
			in.close();
		}
		new SDRServer(settings).start(port, !http);
		System.out.println("SDR stand-in listening on " + (http ? "http" : "https") + "://localhost:" + port);
	}

	public void start(int port, boolean https) throws Exception {
		InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
		if (https) {
			HttpsServer s = HttpsServer.create(address, 10);
			s.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			server = s;
		} else {
			server = HttpServer.create(address, 10);
		}
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized int requests() {
		return requests;
	}

	public synchronized String setting(String key) {
		return config.getProperty(key);
	}

	static SSLContext sslContext() throws Exception {
		File jks = new File(KEYSTORE);
		if (!jks.exists()) {
			jks.getParentFile().mkdirs();
			String keytool = System.getProperty("java.home") + "/bin/keytool";
			Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "localhost", "-keyalg", "RSA",
				"-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-validity", "3650",
				"-storetype", "JKS", "-keystore", KEYSTORE, "-storepass", PASSWORD, "-keypass", PASSWORD)
				.inheritIO().start();
			if (p.waitFor() != 0)
				throw new IOException("keytool could not make " + KEYSTORE);
		}
		KeyStore ks = KeyStore.getInstance("JKS");
		FileInputStream in = new FileInputStream(jks);
		ks.load(in, PASSWORD.toCharArray());
		in.close();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASSWORD.toCharArray());
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	void handle(HttpExchange x) throws IOException {
		String body = new String(x.getRequestBody().readAllBytes(), "ISO-8859-1");
		String type = x.getRequestHeaders().getFirst("TRANSTYPE");
		int id;
		synchronized (this) {
			id = ++requests;
		}
		String answer;
		if ("CFG".equals(type)) {
			answer = configuration(body, id);
		} else if (body.contains("<ping")) {
			answer = result("100", id, "Ping received", "");
		} else if (body.contains("<enrollment") || body.contains("<password-change")) {
			answer = result("7000", id, "Enrollment refused: entitlement is granted by IBM only", "");
		} else {
			answer = result("7000", id, "System not enrolled", "");
		}
		System.out.println("SDR stand-in: " + type + " request " + id + " -> " + answer);
		byte[] out = answer.getBytes("UTF-8");
		x.getResponseHeaders().set("Content-type", "application/octet-stream");
		x.sendResponseHeaders(200, out.length);
		OutputStream os = x.getResponseBody();
		os.write(out);
		os.close();
	}

	/** A push (SACM and DIALER elements) is kept; an empty request downloads the configuration. */
	private synchronized String configuration(String body, int id) {
		boolean push = false;
		for (String root : new String[] {"SACM", "DIALER"}) {
			Matcher block = Pattern.compile("<" + root + ">(.*?)</" + root + ">", Pattern.DOTALL).matcher(body);
			if (block.find()) {
				push = true;
				Matcher m = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(block.group(1));
				while (m.find())
					config.setProperty(root + "." + m.group(1), m.group(2).trim());
			}
		}
		if (push)
			return result("100", id, "Configuration updated", "");
		return result("100", id, "Configuration", element("SACM") + element("DIALER"));
	}

	private String element(String root) {
		StringBuilder sb = new StringBuilder("<").append(root);
		Map sorted = new TreeMap(config);
		for (Iterator i = sorted.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			String key = (String) e.getKey();
			if (key.startsWith(root + "."))
				sb.append(' ').append(key.substring(root.length() + 1)).append("=\"")
					.append(escape((String) e.getValue())).append('"');
		}
		return sb.append("/>").toString();
	}

	private static String result(String rc, int id, String text, String content) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<sessionless-sdr-return-v2 return-code=\"" + rc
			+ "\" reason-code=\"0\" request-id=\"" + id + "\"><return-text>" + escape(text) + "</return-text>"
			+ content + "</sessionless-sdr-return-v2>\n";
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
