/*
 * Stand-in for the app's servers: the HTTP API that the app reaches by server type through
 * ServerInfoMgr (201 trade, 202 quotes, 203 info, 204 auth/system/init, 205 news 2.0, 207 messages).
 * One JDK com.sun.net.httpserver server on 127.0.0.1:PORT serves every type; the app's station
 * setting (R.array.kds_station_list) and the init reply point at it. Replies are computed from the
 * request and from the made-up data in stocks.json (StandInData). Each job area adds its endpoints
 * with route(...).
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class AppServer {

	public static final String HOST = "127.0.0.1";
	public static final int PORT = 18080;

	static final Charset UTF8 = Charset.forName("UTF-8");

	private static HttpServer server;
	private static final List<Route> routes = new ArrayList<Route>();

	private AppServer() {
	}

	/** Answers one request. */
	public interface Handler {
		Reply handle(Request request) throws IOException;
	}

	/** A request as the handlers see it. */
	public static final class Request {
		public final String method;
		public final String path;
		public final Map<String, String> query;
		public final Map<String, String> headers;
		public final byte[] body;
		/** The address the client reached, e.g. 127.0.0.1. */
		public final String localAddress;
		public final int localPort;

		Request(String method, String path, Map<String, String> query, Map<String, String> headers,
				byte[] body, String localAddress, int localPort) {
			this.method = method;
			this.path = path;
			this.query = query;
			this.headers = headers;
			this.body = body;
			this.localAddress = localAddress;
			this.localPort = localPort;
		}

		public String bodyString() {
			return new String(body, UTF8);
		}

		/** The path after prefix, split at "/", without empty parts. */
		public List<String> segmentsAfter(String prefix) {
			List<String> parts = new ArrayList<String>();
			String rest = path.length() > prefix.length() ? path.substring(prefix.length()) : "";
			for (String s : rest.split("/")) {
				if (s.length() > 0) {
					parts.add(s);
				}
			}
			return parts;
		}

		public String header(String name) {
			return headers.get(name.toLowerCase());
		}
	}

	/** A reply: status, content type, body and extra headers. */
	public static final class Reply {
		public final int status;
		public final String contentType;
		public final byte[] body;
		public final Map<String, String> headers = new LinkedHashMap<String, String>();

		public Reply(int status, String contentType, byte[] body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}

		public static Reply json(String json) {
			return new Reply(200, "application/json; charset=UTF-8", json.getBytes(UTF8));
		}

		public static Reply binary(byte[] data) {
			return new Reply(200, "application/octet-stream", data);
		}

		public static Reply status(int status, String text) {
			return new Reply(status, "text/plain; charset=UTF-8", text.getBytes(UTF8));
		}

		public Reply header(String name, String value) {
			headers.put(name, value);
			return this;
		}
	}

	private static final class Route {
		final String method;
		final String prefix;
		final Handler handler;

		Route(String method, String prefix, Handler handler) {
			this.method = method;
			this.prefix = prefix;
			this.handler = handler;
		}
	}

	/**
	 * Adds an endpoint. The longest matching path prefix wins.
	 * @param method "GET", "POST" or null for any
	 */
	public static synchronized void route(String method, String prefix, Handler handler) {
		routes.add(new Route(method, prefix, handler));
	}

	/**
	 * Starts the server once on HOST:PORT; later calls do nothing. Returns the port.
	 */
	public static synchronized int start() throws IOException {
		if (server != null) {
			return PORT;
		}
		StandInEndpoints.register();
		AccountEndpoints.register();
		NewsEndpoints.register();
		TouguEndpoints.register();
		QuoteEndpoints.register();
		WarningEndpoints.register();
		HomeEndpoints.register();
		F10Endpoints.register();
		MessageEndpoints.register();
		standin.push.PushEndpoints.register();
		HttpServer s = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
		s.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				dispatch(exchange);
			}
		});
		s.setExecutor(Executors.newFixedThreadPool(4));
		s.start();
		server = s;
		return PORT;
	}

	public static synchronized boolean isStarted() {
		return server != null;
	}

	private static Route find(String method, String path) {
		Route best = null;
		synchronized (AppServer.class) {
			for (Route r : routes) {
				if ((r.method == null || r.method.equals(method)) && path.startsWith(r.prefix)
						&& (best == null || r.prefix.length() > best.prefix.length())) {
					best = r;
				}
			}
		}
		return best;
	}

	private static void dispatch(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			String method = exchange.getRequestMethod();
			String path = exchange.getRequestURI().getRawPath();
			Map<String, String> headers = new LinkedHashMap<String, String>();
			for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
				if (!e.getValue().isEmpty()) {
					headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
				}
			}
			Request request = new Request(method, decode(path),
					parseQuery(exchange.getRequestURI().getRawQuery()), headers,
					readAll(exchange.getRequestBody()),
					exchange.getLocalAddress().getAddress().getHostAddress(),
					exchange.getLocalAddress().getPort());
			Route route = find(method, request.path);
			if (route == null) {
				reply = Reply.status(404, "no stand-in endpoint for " + method + " " + path);
			} else {
				reply = route.handler.handle(request);
			}
		} catch (RuntimeException e) {
			reply = Reply.status(500, String.valueOf(e));
		}
		exchange.getResponseHeaders().set("Content-Type", reply.contentType);
		for (Map.Entry<String, String> h : reply.headers.entrySet()) {
			exchange.getResponseHeaders().set(h.getKey(), h.getValue());
		}
		exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(reply.body);
		os.close();
	}

	static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> query = new LinkedHashMap<String, String>();
		if (rawQuery == null || rawQuery.length() == 0) {
			return query;
		}
		for (String pair : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			if (eq < 0) {
				query.put(decode(pair), "");
			} else {
				query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
			}
		}
		return query;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
