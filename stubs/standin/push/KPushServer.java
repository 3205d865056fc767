/*
 * Stand-in for the app's own alert-push server (com.fennovik.kpush: PushManager, PushService,
 * NetworkUtils, PushResponseHandler). Two parts, both on 127.0.0.1:
 * - the address lookup: POST /kpush/address on the app server stand-in, body a PushEnvelope
 *   {"GetAddressRequest"}, reply a PushEnvelope {"GetAddressResponse", {address: ws://...}};
 * - the WebSocket server (Java-WebSocket) on PORT: each binary frame is one PushEnvelope. It
 *   answers Hello, Register, Login, SetAliases, PushMessageAck and PullHistoryMessages, and push()
 *   sends an OnPushMessage to the logged-in clients it is meant for.
 * Registrations, sessions, aliases, messages and read marks are held in memory.
 */
package standin.push;

import com.fennovik.kpush.proto.AckMessages.PushMessageAckResponse;
import com.fennovik.kpush.proto.AliasMessages.SetAliasesResponse;
import com.fennovik.kpush.proto.HelloMessages.HelloResponse;
import com.fennovik.kpush.proto.HistoryMessages.HistoryMessage;
import com.fennovik.kpush.proto.HistoryMessages.PullHistoryMessagesResponse;
import com.fennovik.kpush.proto.LoginMessages.LoginResponse;
import com.fennovik.kpush.proto.MessageData.MessageContent;
import com.fennovik.kpush.proto.PushMessages.PushEnvelope;
import com.fennovik.kpush.proto.PushProtocol.Notification;
import com.fennovik.kpush.proto.PushProtocol.NotificationContent;
import com.fennovik.kpush.proto.PushProtocol.OnPushMessage;
import com.fennovik.kpush.proto.PushProtocol.PushMessageItem;
import com.fennovik.kpush.proto.PushProtocol.PushNotification;
import com.fennovik.kpush.proto.RegisterMessages.RegisterResponse;
import com.fennovik.kpush.protocol.AckMessages.PushMessageAckRequest;
import com.fennovik.kpush.protocol.AliasMessages.SetAliasesRequest;
import com.fennovik.kpush.protocol.GetPushServerAddressMessages.GetAddressRequest;
import com.fennovik.kpush.protocol.GetPushServerAddressMessages.GetAddressResponse;
import com.fennovik.kpush.protocol.HelloMessages.HelloRequest;
import com.fennovik.kpush.protocol.HistoryMessages.PullHistoryMessagesRequest;
import com.fennovik.kpush.protocol.LoginMessages.LoginRequest;
import com.fennovik.kpush.protocol.RegisterMessages.RegisterRequest;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.server.AppServer;

public final class KPushServer {

	public static final String HOST = "127.0.0.1";
	public static final int PORT = 18091;
	/** The address lookup on the app server stand-in (the URL the app keeps in extra_last_service_ip). */
	public static final String ADDRESS_PATH = "/kpush/address";

	/** Error codes the client knows (PushConstants). */
	static final int OK = 0;
	static final int WRONG_VERSION = 2001;
	static final int REQUEST_ERROR = 2002;
	static final int UNKNOWN_REGISTRATION = 11002;
	static final int LOGIN_FAILED = 11009;
	/** The SDK major version this server speaks. */
	static final String SDK_MAJOR = "1.";
	static final int DEFAULT_HISTORY_SIZE = 20;

	private static Server server;
	/** appKey + "/" + registration id -> registration */
	private static final Map<String, Registration> registrations = new LinkedHashMap<String, Registration>();
	private static final List<Item> messages = new ArrayList<Item>();
	private static int nextRegistration = 1;
	private static int nextMessage = 1;

	private KPushServer() {
	}

	/** A registered device of one app. */
	static final class Registration {
		String id;
		String appKey;
		String deviceId;
		List<String> aliases = new ArrayList<String>();
		final Set<String> read = new HashSet<String>();
	}

	/** What one connection has done so far. */
	static final class Session {
		boolean hello;
		Registration registration;
		String sessionId;
	}

	/** A pushed message, to every registration (alias == null) or to the ones with that alias. */
	static final class Item {
		String id;
		long time;
		String alias;
		String title;
		String content;
		String contentType;
		String extras;
	}

	public static void register() {
		AppServer.route("POST", ADDRESS_PATH, new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return address(request);
			}
		});
	}

	/** Starts the WebSocket server once on HOST:PORT and waits until it listens; later calls do nothing. */
	public static synchronized void start() {
		if (server != null) {
			return;
		}
		Server s = new Server(new InetSocketAddress(HOST, PORT));
		s.setReuseAddr(true);
		s.start();
		try {
			if (!s.started.await(10, TimeUnit.SECONDS)) {
				throw new IllegalStateException("kpush stand-in server did not start on port " + PORT);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IllegalStateException("interrupted while starting the kpush stand-in server", e);
		}
		if (s.failure != null) {
			throw new IllegalStateException("kpush stand-in server did not start on port " + PORT, s.failure);
		}
		server = s;
	}

	public static synchronized boolean isStarted() {
		return server != null;
	}

	/**
	 * Pushes a notification with the same pass-through content (extras: JSON text, "" for none) to
	 * the logged-in clients with this alias, or to all when alias is null. It is kept for the
	 * history of every registration it is meant for. Returns the message id.
	 */
	public static String push(String alias, String title, String content, String extras) {
		List<WebSocket> targets = new ArrayList<WebSocket>();
		Item item;
		Server s;
		synchronized (KPushServer.class) {
			item = new Item();
			item.id = "KP" + (nextMessage++);
			item.time = System.currentTimeMillis() / 1000;
			item.alias = alias;
			item.title = title;
			item.content = content;
			item.contentType = "text";
			item.extras = extras == null || extras.length() == 0 ? "{}" : extras;
			messages.add(item);
			s = server;
			if (s != null) {
				for (WebSocket conn : s.getConnections()) {
					Session session = conn.getAttachment();
					if (session != null && session.sessionId != null && meantFor(item, session.registration)) {
						targets.add(conn);
					}
				}
			}
		}
		for (WebSocket conn : targets) {
			Session session = conn.getAttachment();
			if (session == null) {
				continue;
			}
			NotificationContent nc = NotificationContent.newBuilder().setTitle(item.title).setBody(item.content).build();
			Notification notification = Notification.newBuilder().setNotificationContent(nc).setStyle(0)
					.setExtras(item.extras).build();
			PushMessageItem pushItem = PushMessageItem.newBuilder().setMessageId(item.id).setMessageTime(item.time)
					.setPushNotification(PushNotification.newBuilder().setNotification(notification))
					.setMessageContent(content(item)).build();
			send(conn, "OnPushMessage", OnPushMessage.newBuilder().setSessionId(session.sessionId)
					.setMessage(pushItem).build());
		}
		return item.id;
	}

	// ---- address lookup

	static AppServer.Reply address(AppServer.Request request) {
		GetAddressRequest lookup;
		try {
			com.fennovik.kpush.protocol.PushProtocol.PushEnvelope envelope =
					com.fennovik.kpush.protocol.PushProtocol.PushEnvelope.parseFrom(request.body);
			if (!"GetAddressRequest".equals(envelope.getName())) {
				return AppServer.Reply.status(400, "not a GetAddressRequest: " + envelope.getName());
			}
			lookup = GetAddressRequest.parseFrom(envelope.getData());
		} catch (InvalidProtocolBufferException e) {
			return AppServer.Reply.status(400, "not a PushEnvelope: " + e.getMessage());
		}
		// a device without an id gets no server; the client treats "" as no address
		String address = lookup.getDeviceId().length() == 0 ? "" : "ws://" + HOST + ":" + PORT;
		GetAddressResponse response = GetAddressResponse.newBuilder().setAddress(address).build();
		byte[] body = com.fennovik.kpush.protocol.PushProtocol.PushEnvelope.newBuilder()
				.setName("GetAddressResponse").setData(response.toByteString()).build().toByteArray();
		return AppServer.Reply.binary(body);
	}

	// ---- WebSocket requests

	static synchronized void onRequest(WebSocket conn, String name, ByteString data)
			throws InvalidProtocolBufferException {
		Session session = conn.getAttachment();
		if ("HelloRequest".equals(name)) {
			HelloRequest hello = HelloRequest.parseFrom(data);
			session.hello = hello.getSdkVersion().startsWith(SDK_MAJOR);
			send(conn, "HelloResponse", HelloResponse.newBuilder()
					.setErrorCode(session.hello ? OK : WRONG_VERSION)
					.setErrorMessage(session.hello ? "" : "不支持的SDK版本:" + hello.getSdkVersion()).build());
		} else if ("RegisterRequest".equals(name)) {
			RegisterRequest req = RegisterRequest.parseFrom(data);
			RegisterResponse.Builder reply = RegisterResponse.newBuilder();
			if (!session.hello || req.getLoginName().length() == 0 || req.getAppKey().length() == 0) {
				reply.setErrorCode(REQUEST_ERROR).setErrorMessage("注册参数错误");
			} else {
				Registration r = registrationOfDevice(req.getAppKey(), req.getLoginName());
				if (r == null) {
					r = new Registration();
					r.id = String.format("%012d", nextRegistration++);
					r.appKey = req.getAppKey();
					r.deviceId = req.getLoginName();
					registrations.put(r.appKey + "/" + r.id, r);
				}
				reply.setErrorCode(OK).setErrorMessage("").setRegistrationId(r.id);
			}
			send(conn, "RegisterResponse", reply.build());
		} else if ("LoginRequest".equals(name)) {
			LoginRequest req = LoginRequest.parseFrom(data);
			LoginResponse.Builder reply = LoginResponse.newBuilder();
			Registration r = registrations.get(req.getAppKey() + "/" + req.getLoginName());
			if (!session.hello) {
				reply.setErrorCode(REQUEST_ERROR).setErrorMessage("未进行版本确认");
			} else if (r == null) {
				reply.setErrorCode(UNKNOWN_REGISTRATION).setErrorMessage("注册号不存在");
			} else if (!r.deviceId.equals(req.getDeviceId())) {
				reply.setErrorCode(LOGIN_FAILED).setErrorMessage("注册号与设备不符");
			} else {
				session.registration = r;
				session.sessionId = UUID.randomUUID().toString().replace("-", "");
				reply.setErrorCode(OK).setErrorMessage("").setSessionId(session.sessionId);
			}
			send(conn, "LoginResponse", reply.build());
		} else if ("SetAliasesRequest".equals(name)) {
			SetAliasesRequest req = SetAliasesRequest.parseFrom(data);
			SetAliasesResponse.Builder reply = SetAliasesResponse.newBuilder();
			if (!loggedIn(session, req.getDeviceId())) {
				reply.setErrorCode(REQUEST_ERROR).setErrorMessage("未登录");
			} else {
				List<String> aliases = new ArrayList<String>();
				for (String alias : req.getAliasList()) {
					if (alias.length() > 0 && !aliases.contains(alias)) {
						aliases.add(alias);
					}
				}
				session.registration.aliases = aliases;
				reply.setErrorCode(OK).setErrorMessage("").setSessionId(session.sessionId).addAllAliases(aliases);
			}
			send(conn, "SetAliasesResponse", reply.build());
		} else if ("PushMessageAckRequest".equals(name)) {
			PushMessageAckRequest req = PushMessageAckRequest.parseFrom(data);
			// the ack names the session the push came in
			if (session.sessionId != null && session.sessionId.equals(req.getDeviceId())) {
				session.registration.read.add(req.getMessageGuid());
				send(conn, "PushMessageAckResponse", PushMessageAckResponse.newBuilder()
						.setSessionId(session.sessionId).setMessageId(req.getMessageGuid()).build());
			}
		} else if ("PullHistoryMessagesRequest".equals(name)) {
			PullHistoryMessagesRequest req = PullHistoryMessagesRequest.parseFrom(data);
			if (loggedIn(session, req.getDeviceId())) {
				send(conn, "PullHistoryMessagesResponse", history(session, req.getMessageGuid(),
						req.getMessageSize() > 0 ? req.getMessageSize() : DEFAULT_HISTORY_SIZE));
			}
		}
	}

	/** The messages meant for the session's registration older than the one named, the latest first. */
	private static PullHistoryMessagesResponse history(Session session, String afterId, int size) {
		PullHistoryMessagesResponse.Builder reply = PullHistoryMessagesResponse.newBuilder()
				.setSessionId(session.sessionId);
		boolean started = afterId.length() == 0;
		for (int i = messages.size() - 1; i >= 0 && reply.getMessagesCount() < size; i--) {
			Item item = messages.get(i);
			if (!meantFor(item, session.registration)) {
				continue;
			}
			if (!started) {
				started = item.id.equals(afterId);
				continue;
			}
			reply.addMessages(HistoryMessage.newBuilder().setMessageId(item.id).setMessageTime(item.time)
					.setHasRead(session.registration.read.contains(item.id)).setMessageContent(content(item)));
		}
		return reply.build();
	}

	private static MessageContent content(Item item) {
		return MessageContent.newBuilder().setTitle(item.title).setContent(item.content)
				.setContentType(item.contentType).setExtras(item.extras).build();
	}

	private static boolean meantFor(Item item, Registration r) {
		return item.alias == null || r.aliases.contains(item.alias);
	}

	private static boolean loggedIn(Session session, String registrationId) {
		return session.sessionId != null && session.registration.id.equals(registrationId);
	}

	private static Registration registrationOfDevice(String appKey, String deviceId) {
		for (Registration r : registrations.values()) {
			if (r.appKey.equals(appKey) && r.deviceId.equals(deviceId)) {
				return r;
			}
		}
		return null;
	}

	private static void send(WebSocket conn, String name, MessageLite message) {
		if (conn.isOpen()) {
			conn.send(PushEnvelope.newBuilder().setName(name).setData(message.toByteString()).build().toByteArray());
		}
	}

	/** The WebSocket side: one Session per connection, binary frames to onRequest. */
	private static final class Server extends WebSocketServer {

		final CountDownLatch started = new CountDownLatch(1);
		volatile Exception failure;

		Server(InetSocketAddress address) {
			super(address);
		}

		@Override
		public void onOpen(WebSocket conn, ClientHandshake handshake) {
			conn.setAttachment(new Session());
		}

		@Override
		public void onClose(WebSocket conn, int code, String reason, boolean remote) {
			conn.setAttachment(null);
		}

		@Override
		public void onMessage(WebSocket conn, String message) {
			// the protocol is binary only
		}

		@Override
		public void onMessage(WebSocket conn, ByteBuffer message) {
			byte[] bytes = new byte[message.remaining()];
			message.get(bytes);
			try {
				PushEnvelope envelope = PushEnvelope.parseFrom(bytes);
				onRequest(conn, envelope.getName(), envelope.getData());
			} catch (InvalidProtocolBufferException e) {
				conn.close(1003, "not a PushEnvelope");
			}
		}

		@Override
		public void onError(WebSocket conn, Exception ex) {
			// without a connection the server itself failed, e.g. the port is taken
			if (conn == null) {
				failure = ex;
				started.countDown();
			}
		}

		@Override
		public void onStart() {
			setConnectionLostTimeout(60);
			started.countDown();
		}
	}
}
