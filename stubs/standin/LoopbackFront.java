/*
 * Stand-in servers' front, on loopback. The game, sign-in and pay servers that the code names
 * (https://api.gamehost.example, https://api.gameserver.example, https://pay.example) are not
 * reachable here: start() points the JVM's proxy settings at this front, which serves plain
 * proxied requests itself and tunnels CONNECT to its TLS listener, whose key pair the build makes
 * (target/standin.p12, trusted through javax.net.ssl.trustStore). Each stand-in server adds its
 * routes by host and path; state lives in memory.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.Security;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class LoopbackFront {

	/** The pay server's base URL, which the native library's getRequestUrl joins with a pay type. */
	public static final String PAY_BASE_URL = "https://pay.example/service/";

	public interface Route {
		Reply handle(Call call) throws IOException;
	}

	/** One request as a stand-in server sees it. */
	public static final class Call {
		public final String method;
		public final String host;
		public final String path;
		public final Map<String, String> headers = new HashMap<String, String>();
		public final byte[] body;
		/** Query and form fields (url-encoded or multipart text parts). */
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		/** Multipart file parts by field name. */
		public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

		Call(String method, String host, String path, String query, byte[] body) {
			this.method = method;
			this.host = host;
			this.path = path;
			this.body = body;
			parseForm(query);
		}

		public String param(String name) {
			return params.get(name);
		}

		/** The value of a cookie the client sent, or null. */
		public String cookie(String name) {
			String header = headers.get("cookie");
			if (header == null) {
				return null;
			}
			for (String part : header.split(";")) {
				String[] pair = part.trim().split("=", 2);
				if (pair.length == 2 && pair[0].equals(name)) {
					return pair[1];
				}
			}
			return null;
		}

		private void parseForm(String form) {
			if (form == null || form.isEmpty()) {
				return;
			}
			try {
				for (String pair : form.split("&")) {
					String[] kv = pair.split("=", 2);
					params.put(URLDecoder.decode(kv[0], "UTF-8"),
							kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
				}
			} catch (java.io.UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}

		private void parseMultipart(String boundary) throws IOException {
			String text = new String(body, "ISO-8859-1");
			for (String part : text.split("--" + boundary)) {
				int split = part.indexOf("\r\n\r\n");
				if (split < 0) {
					continue;
				}
				String head = part.substring(0, split);
				String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
				String name = between(head, "name=\"", "\"");
				if (name == null) {
					continue;
				}
				if (head.contains("filename=\"")) {
					files.put(name, value.getBytes("ISO-8859-1"));
				} else {
					params.put(name, new String(value.getBytes("ISO-8859-1"), "UTF-8"));
				}
			}
		}

		private static String between(String text, String start, String end) {
			int from = text.indexOf(start);
			if (from < 0) {
				return null;
			}
			from += start.length();
			return text.substring(from, text.indexOf(end, from));
		}
	}

	/** A stand-in server's answer. */
	public static final class Reply {
		final int status;
		final String contentType;
		final byte[] body;
		final Map<String, String> headers = new LinkedHashMap<String, String>();

		public Reply(int status, String contentType, byte[] body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}

		public static Reply text(String body) {
			try {
				return new Reply(200, "text/plain; charset=UTF-8", body.getBytes("UTF-8"));
			} catch (java.io.UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}

		public Reply header(String name, String value) {
			headers.put(name, value);
			return this;
		}
	}

	private static final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
	private static HttpServer plain;
	private static HttpsServer secure;
	private static ServerSocket front;

	private LoopbackFront() {
	}

	/** Adds (or replaces) the route for a host and an exact path. */
	public static void route(String host, String path, Route route) {
		routes.put(host + path, route);
	}

	/** Starts the servers once per JVM and points the proxy settings and the pay URL at them. */
	public static synchronized void start() {
		try {
			if (front == null) {
				InetAddress loopback = InetAddress.getLoopbackAddress();
				HttpHandler dispatcher = new Dispatcher();
				plain = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
				plain.createContext("/", dispatcher);
				plain.start();
				secure = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
				secure.setHttpsConfigurator(new HttpsConfigurator(serverContext()));
				secure.createContext("/", dispatcher);
				secure.start();
				front = new ServerSocket(0, 50, loopback);
				Thread acceptor = new Thread(new Runnable() {
					public void run() {
						accept();
					}
				}, "standin-front");
				acceptor.setDaemon(true);
				acceptor.start();
			}
		} catch (Exception e) {
			throw new IllegalStateException("stand-in servers did not start", e);
		}
		String host = front.getInetAddress().getHostAddress();
		String port = String.valueOf(front.getLocalPort());
		System.setProperty("http.proxyHost", host);
		System.setProperty("http.proxyPort", port);
		System.setProperty("https.proxyHost", host);
		System.setProperty("https.proxyPort", port);
		System.setProperty("pay.server.url", PAY_BASE_URL);
	}

	/** Clears the settings that start() made; the servers stay for the next start. */
	public static synchronized void stop() {
		for (String key : new String[] { "http.proxyHost", "http.proxyPort", "https.proxyHost",
				"https.proxyPort", "pay.server.url" }) {
			System.clearProperty(key);
		}
	}

	private static SSLContext serverContext() throws Exception {
		KeyStore store = KeyStore.getInstance("PKCS12");
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "standin").toCharArray();
		InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore",
				"target/standin.p12"));
		try {
			store.load(in, password);
		} finally {
			in.close();
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, password);
		// Robolectric puts Conscrypt first; a SunJSSE server beside it fails its handshakes.
		SSLContext context = Security.getProvider("Conscrypt") != null
				? SSLContext.getInstance("TLS", "Conscrypt") : SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}

	private static void accept() {
		while (true) {
			try {
				final Socket client = front.accept();
				Thread worker = new Thread(new Runnable() {
					public void run() {
						forward(client);
					}
				}, "standin-front-conn");
				worker.setDaemon(true);
				worker.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** A CONNECT goes to the TLS listener; any other request, as read so far, to the plain one. */
	private static void forward(Socket client) {
		try {
			InputStream in = client.getInputStream();
			String line = readLine(in);
			Socket server;
			if (line.startsWith("CONNECT ")) {
				while (!readLine(in).isEmpty()) {
					// the proxy headers end at the blank line
				}
				client.getOutputStream().write(
						"HTTP/1.1 200 Connection established\r\n\r\n".getBytes("ISO-8859-1"));
				server = new Socket(secure.getAddress().getAddress(), secure.getAddress().getPort());
			} else {
				server = new Socket(plain.getAddress().getAddress(), plain.getAddress().getPort());
				server.getOutputStream().write((line + "\r\n").getBytes("ISO-8859-1"));
			}
			pipe(server.getInputStream(), client.getOutputStream(), server, client);
			pipe(in, server.getOutputStream(), client, server);
		} catch (IOException e) {
			closeQuietly(client);
		}
	}

	private static void pipe(final InputStream from, final OutputStream to, final Socket a, final Socket b) {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				byte[] buffer = new byte[8192];
				try {
					int n;
					while ((n = from.read(buffer)) > 0) {
						to.write(buffer, 0, n);
						to.flush();
					}
				} catch (IOException e) {
					// the other side closed
				}
				closeQuietly(a);
				closeQuietly(b);
			}
		}, "standin-pipe");
		thread.setDaemon(true);
		thread.start();
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) >= 0 && c != '\n') {
			if (c != '\r') {
				line.write(c);
			}
		}
		if (c < 0 && line.size() == 0) {
			throw new IOException("connection closed");
		}
		return line.toString("ISO-8859-1");
	}

	private static void closeQuietly(Socket socket) {
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
	}

	private static final class Dispatcher implements HttpHandler {
		public void handle(HttpExchange exchange) throws IOException {
			try {
				String host = exchange.getRequestURI().getHost();
				if (host == null) {
					host = exchange.getRequestHeaders().getFirst("Host");
				}
				host = host == null ? "" : host.replaceAll(":\\d+$", "");
				String path = exchange.getRequestURI().getPath();
				byte[] body = readAll(exchange.getRequestBody());
				Call call = new Call(exchange.getRequestMethod(), host, path,
						exchange.getRequestURI().getRawQuery(), body);
				for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
					call.headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
				}
				String type = call.headers.get("content-type");
				if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
					call.parseForm(new String(body, "UTF-8"));
				} else if (type != null && type.startsWith("multipart/form-data")) {
					call.parseMultipart(type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
				}
				// accounts and tokens (/oauth2/...) are served over TLS alone
				Route route = exchange instanceof HttpsExchange || !path.startsWith("/oauth2/")
						? routes.get(host + path) : null;
				Reply reply = route == null ? new Reply(404, "text/plain", new byte[0]) : route.handle(call);
				exchange.getResponseHeaders().set("Content-Type", reply.contentType);
				for (Map.Entry<String, String> header : reply.headers.entrySet()) {
					exchange.getResponseHeaders().add(header.getKey(), header.getValue());
				}
				exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
				exchange.getResponseBody().write(reply.body);
			} catch (RuntimeException e) {
				e.printStackTrace();
				exchange.sendResponseHeaders(500, -1);
			} finally {
				exchange.close();
			}
		}

		private static byte[] readAll(InputStream in) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		}
	}
}
