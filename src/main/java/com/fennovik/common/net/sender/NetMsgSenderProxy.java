/*
 * A singleton that sends NetMsg requests on a pool of four daemon threads and hands the results
 * back on the main looper. send() copies and clears the static GET and https flags. transmit()
 * then encodes the protocol, performs the HTTP exchange, fills the protocol with response data and
 * headers, decodes it and sets the message status. deliver() then runs onFinished and the listener
 * on the main thread, in that order. Errors caught in transmit are delivered too, with their text
 * stored through setServerMsg. A shared cookie store supplies Cookie headers to protocols that ask
 * for them.
 */
package com.fennovik.common.net.sender;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fennovik.common.net.ANetMsg;
import com.fennovik.common.net.EMsgSendStatus;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolCoderMgr;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.service.NetMsg;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 发送协议消息：HTTP(S) 请求发往 ServerInfo 地址 + 路径，包体由协议的编解码器生成，
 * 默认 POST（NetMsg.sendByGet 时 GET），应答由编解码器解码后在主线程交给监听，错误也一样。
 * 请求头 X-Cmd-Version 带协议版本，应答头 X-Cmd-Version 为服务端版本。
 */
public class NetMsgSenderProxy {

	private static final String TAG = "NetMsgSenderProxy";
	public static final String HEADER_CMD = "X-Cmd";
	public static final String HEADER_CMD_VERSION = "X-Cmd-Version";

	private static NetMsgSenderProxy instance;

	private final ExecutorService executor;
	/**
	 * Bound to the main looper, so every deliver() call runs on the UI thread, whichever worker
	 * finished the request.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** 会话 cookie（编解码器 saveCookie 保存的），带 isSendCookie 的协议发送 */
	private final BasicCookieStore cookieStore = new BasicCookieStore();

	private NetMsgSenderProxy() {
		// Four threads cap the number of concurrent requests; further sends wait in the executor's
		// unbounded queue, and daemon threads do not keep the process alive.
		executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
			private int count;

			@Override
			public synchronized Thread newThread(Runnable r) {
				Thread t = new Thread(r, "NetMsgSender-" + (++count));
				t.setDaemon(true);
				return t;
			}
		});
	}

	/**
	 * Created lazily under the class lock, so concurrent first calls share one instance.
	 */
	public static synchronized NetMsgSenderProxy getInstance() {
		if (instance == null) {
			instance = new NetMsgSenderProxy();
		}
		return instance;
	}

	/**
	 * 发送消息（协议消息 NetMsg）。NetMsg.sendByGet/sendByHttps 在此读取并复位，只作用于这一条消息。
	 */
	public void send(ANetMsg netMsg) {
		// The cast means only NetMsg is accepted; any other ANetMsg throws ClassCastException
		// here, on the caller's thread.
		final NetMsg msg = (NetMsg) netMsg;
		final boolean byGet;
		final boolean byHttps;
		// The flags are static one-shot switches; they are read and cleared together under the
		// NetMsg class lock, so a flag set just before this call applies to this message only and
		// the next send starts from false.
		synchronized (NetMsg.class) {
			byGet = NetMsg.sendByGet;
			byHttps = NetMsg.sendByHttps;
			NetMsg.sendByGet = false;
			NetMsg.sendByHttps = false;
		}
		// Reset before queueing, so a resent message does not still show its previous result.
		msg.setSendStatus(EMsgSendStatus.wait);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				transmit(msg, byGet, byHttps);
				// Posted only after transmit returns, so listeners see the final status and the
				// decoded protocol.
				handler.post(new Runnable() {
					@Override
					public void run() {
						deliver(msg);
					}
				});
			}
		});
	}

	private void deliver(NetMsg msg) {
		// onFinished runs before the listener, and the listener is read only now, so one removed
		// while the request was in flight is skipped.
		Runnable onFinished = msg.getOnFinished();
		if (onFinished != null) {
			onFinished.run();
		}
		INetReceiveListener listener = msg.getListener();
		if (listener != null) {
			listener.onReceive(msg);
		}
	}

	private void transmit(NetMsg msg, boolean byGet, boolean byHttps) {
		AProtocol protocol = msg.getProtocol();
		ServerInfo serverInfo = msg.getConnInfo().getServerInfo();
		// Copied so that forcing https does not change the ServerInfo held by the ConnInfo.
		if (byHttps) {
			serverInfo = serverInfo.copy();
			serverInfo.setHttps(true);
		}
		// Built before the try so the parse-error log below can use it.
		String url = serverInfo.getRequestUrl();
		AProtocolCoder<?> coder = ProtocolCoderMgr.getInstance().getCoder(protocol);
		// A protocol without a registered coder fails as parseError, and nothing is sent.
		if (coder == null) {
			msg.setServerMsg("no coder for " + protocol.getClass().getName());
			msg.setSendStatus(EMsgSendStatus.parseError);
			return;
		}
		HttpURLConnection conn = null;
		try {
			byte[] body = coder.encodeProtocol(protocol);
			// Parsed as a URI only to get the host for cookie matching; a malformed address ends
			// as connError through the catches below.
			URI uri = new URI(url);
			conn = (HttpURLConnection) new URL(url).openConnection();
			int timeout = msg.getConnInfo().getTimeout();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setUseCaches(false);
			conn.setRequestProperty(HEADER_CMD, protocol.getMainCmd() + "/" + protocol.getSubCmd());
			conn.setRequestProperty(HEADER_CMD_VERSION, String.valueOf(protocol.getCmdVersion()));
			if (protocol.isSendCookie) {
				String cookie = cookieHeader(uri.getHost());
				if (cookie.length() > 0) {
					conn.setRequestProperty("Cookie", cookie);
				}
			}
			Log.d(TAG, (byGet ? "GET " : "POST ") + url + " [" + msg.getMsgFlag() + "]");
			// A GET sends no body and no Content-Type.
			if (byGet) {
				conn.setRequestMethod("GET");
			} else {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				// isJson wins over isBuffer; when neither is set, a generic binary type is used.
				String contentType = protocol.isJson ? "application/json; charset=UTF-8"
						: protocol.isBuffer ? "application/x-protobuf" : "application/octet-stream";
				conn.setRequestProperty("Content-Type", contentType);
				// Fixed-length streaming sends Content-Length up front instead of buffering or
				// chunking the body.
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream os = conn.getOutputStream();
				os.write(body);
				os.close();
			}
			// Blocks until the status line arrives; connect or read timeouts surface here as
			// exceptions, or earlier at getOutputStream for a POST.
			int code = conn.getResponseCode();
			// Cookies are collected for every status, but they are saved only after a successful
			// decode below.
			List<Cookie> cookies = responseCookies(conn.getHeaderFields(), uri.getHost());
			if (code < 200 || code >= 300) {
				// The error body is read and discarded, and the message gets the code and reason,
				// e.g. "500 Internal Server Error".
				readAll(conn.getErrorStream());
				msg.setServerMsg(code + " " + conn.getResponseMessage());
				protocol.setStatus(com.fennovik.common.protocol.EProtocolStatus.serverError);
				msg.setSendStatus(EMsgSendStatus.serverError);
				return;
			}
			protocol.setReceiveData(readAll(conn.getInputStream()));
			String serverVersion = conn.getHeaderField(HEADER_CMD_VERSION);
			if (serverVersion != null) {
				// A non-numeric header makes parseInt throw NumberFormatException, which the
				// IllegalArgumentException catch turns into connError.
				protocol.setCmdServerVersion(Integer.parseInt(serverVersion.trim()));
			}
			// Only the headers the protocol asks for are copied, and missing ones are left out of
			// the map instead of being stored as null.
			String[] wanted = protocol.getResponseHeader();
			if (wanted != null) {
				HashMap<String, String> values = new HashMap<String, String>();
				for (String name : wanted) {
					String v = conn.getHeaderField(name);
					if (v != null) {
						values.put(name, v);
					}
				}
				protocol.setRespHeaderValue(values);
			}
			// Runs after the receive data, the server version and the requested headers are all
			// set on the protocol.
			coder.decodeProtocol(protocol);
			if (!cookies.isEmpty()) {
				// The coder decides what to keep; saveCookies below fills the store that
				// cookieHeader reads.
				coder.saveCookie(cookies, protocol);
			}
			// Reached only when nothing above threw.
			msg.setSendStatus(EMsgSendStatus.success);
		} catch (ProtocolParserException e) {
			Log.w(TAG, "parse " + url, e);
			msg.setServerMsg(e.getMessage());
			msg.setSendStatus(EMsgSendStatus.parseError);
		} catch (SocketTimeoutException e) {
			msg.setServerMsg(e.getMessage());
			msg.setSendStatus(EMsgSendStatus.timeout);
		} catch (ConnectException e) {
			msg.setServerMsg(e.getMessage());
			msg.setSendStatus(EMsgSendStatus.connError);
		} catch (UnknownHostException e) {
			msg.setServerMsg(e.getMessage());
			msg.setSendStatus(EMsgSendStatus.connError);
		} catch (NoRouteToHostException e) {
			msg.setServerMsg(e.getMessage());
			msg.setSendStatus(EMsgSendStatus.connError);
		} catch (MalformedURLException e) {
			msg.setServerMsg(e.getMessage());
			msg.setSendStatus(EMsgSendStatus.connError);
		} catch (java.net.URISyntaxException e) {
			msg.setServerMsg(e.getMessage());
			msg.setSendStatus(EMsgSendStatus.connError);
		} catch (IllegalArgumentException e) {
			// Also covers NumberFormatException from the version header and illegal arguments
			// passed to the URL or connection setup.
			msg.setServerMsg(e.getMessage());
			msg.setSendStatus(EMsgSendStatus.connError);
		} catch (IOException e) {
			msg.setServerMsg(e.getMessage());
			msg.setSendStatus(EMsgSendStatus.netError);
		} finally {
			if (conn != null) {
				// Disconnecting on every path releases the connection, whatever the outcome.
				conn.disconnect();
			}
		}
	}

	/**
	 * 保存会话 cookie
	 */
	public void saveCookies(List<Cookie> cookies) {
		// null is ignored; in BasicCookieStore, a cookie with the same name, domain and path
		// replaces the earlier one.
		if (cookies == null) {
			return;
		}
		for (Cookie c : cookies) {
			cookieStore.addCookie(c);
		}
	}

	private String cookieHeader(String host) {
		// Expired cookies are purged before the header is built, so they are never sent.
		cookieStore.clearExpired(new Date());
		StringBuilder sb = new StringBuilder();
		for (Cookie c : cookieStore.getCookies()) {
			String domain = c.getDomain();
			// A cookie matches when its domain or the host is null, the host equals the domain, or
			// the host is a subdomain; e.g. example.com matches api.example.com but not
			// badexample.com. The path is not compared.
			if (domain == null || host == null || host.equals(domain) || host.endsWith("." + domain)
					|| (domain.startsWith(".") && host.endsWith(domain))) {
				if (sb.length() > 0) {
					sb.append("; ");
				}
				// Pairs are joined as name=value with "; " between them, e.g. a=1; b=2.
				sb.append(c.getName()).append('=').append(c.getValue());
			}
		}
		return sb.toString();
	}

	/**
	 * 应答头 Set-Cookie 中的 cookie，未写域名的属于本主机
	 */
	private static List<Cookie> responseCookies(Map<String, List<String>> headers, String host) {
		List<Cookie> cookies = new ArrayList<Cookie>();
		for (Map.Entry<String, List<String>> e : headers.entrySet()) {
			// HttpURLConnection lists the status line under a null key, which is skipped;
			// header-name case varies, hence equalsIgnoreCase.
			if (e.getKey() == null || !"Set-Cookie".equalsIgnoreCase(e.getKey())) {
				continue;
			}
			for (String header : e.getValue()) {
				try {
					// One header can hold several cookies; HttpCookie.parse throws
					// IllegalArgumentException on malformed text, and that header is logged and
					// skipped while the others are still read.
					for (HttpCookie hc : HttpCookie.parse(header)) {
						BasicClientCookie c = new BasicClientCookie(hc.getName(), hc.getValue());
						// A missing domain defaults to the request host and a missing path to "/",
						// so host-only cookies still match in cookieHeader.
						c.setDomain(hc.getDomain() == null ? host : hc.getDomain());
						c.setPath(hc.getPath() == null ? "/" : hc.getPath());
						// Max-Age in seconds becomes an absolute expiry, e.g. 3600 gives now plus
						// one hour; HttpCookie reports -1 when it is absent, which leaves a
						// session cookie with no expiry.
						if (hc.getMaxAge() >= 0) {
							c.setExpiryDate(new Date(System.currentTimeMillis() + hc.getMaxAge() * 1000L));
						}
						cookies.add(c);
					}
				} catch (IllegalArgumentException ex) {
					Log.w(TAG, "bad cookie " + header);
				}
			}
		}
		return cookies;
	}

	/**
	 * Reads the stream to its end and closes it; a null stream, as getErrorStream can return,
	 * gives an empty array.
	 */
	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in == null) {
			return out.toByteArray();
		}
		try {
			byte[] buf = new byte[8192];
			int n;
			// The loop stops at -1 at the end of the stream; since buf is not empty, read
			// otherwise returns at least one byte.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}
}
