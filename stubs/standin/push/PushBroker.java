/*
 * Stand-in for the push connection server of the TKPush SDK ("EMPTT", MQTT; EMPTT_HOST/EMPTT_PORT
 * in res/xml/configuration.xml, client com.jalvirex.push.TKPushConnection on Paho mqttv3). Hands on
 * to the Moquette broker, started in-process on 127.0.0.1:1883 without persistence. A client gets in
 * with user name = its bus user id and password = the password of its last bus login (none for a
 * visitor), and may subscribe only to its own topics (tkpush/<msg_type_id>/<user id>); a client
 * without a user name may connect but reads nothing. PushBus publishes new messages here.
 */
package standin.push;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.security.IAuthenticator;
import io.moquette.broker.security.IAuthorizatorPolicy;
import io.moquette.broker.subscriptions.Topic;
import io.moquette.interception.InterceptHandler;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttPublishMessage;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.util.Collections;
import java.util.Properties;

public final class PushBroker {

	public static final String HOST = "127.0.0.1";
	public static final int PORT = 1883;
	/** The client id the bus publishes under. */
	static final String PUBLISHER_ID = "tkpush-bus";

	private static Server server;

	private PushBroker() {
	}

	/** Starts the broker once on HOST:PORT; later calls do nothing. */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		Properties p = new Properties();
		p.setProperty("host", HOST);
		p.setProperty("port", String.valueOf(PORT));
		p.setProperty("websocket_port", "disabled");
		// a visitor connects with its user id and no password; the authenticator still checks it
		p.setProperty("allow_anonymous", "true");
		p.setProperty("persistence_enabled", "false");
		p.setProperty("telemetry_enabled", "false");
		Server s = new Server();
		s.startServer(new MemoryConfig(p), Collections.<InterceptHandler>emptyList(), null,
				new IAuthenticator() {
					@Override
					public boolean checkValid(String clientId, String username, byte[] password) {
						return PushBus.acceptsConnection(username, password);
					}
				}, new IAuthorizatorPolicy() {
					@Override
					public boolean canWrite(Topic topic, String user, String client) {
						// only the bus publishes
						return false;
					}

					@Override
					public boolean canRead(Topic topic, String user, String client) {
						return PushBus.isTopicOf(user, topic.toString());
					}
				});
		server = s;
		PushBus.setPublisher(new PushBus.Publisher() {
			@Override
			public void publish(String topic, String payload) {
				PushBroker.publish(topic, payload);
			}
		});
	}

	public static synchronized boolean isStarted() {
		return server != null;
	}

	/** Publishes the UTF-8 payload to the topic at QoS 1; nothing when the broker is not running. */
	static void publish(String topic, String payload) {
		Server s;
		synchronized (PushBroker.class) {
			s = server;
		}
		if (s == null) {
			return;
		}
		MqttPublishMessage message = MqttMessageBuilders.publish().topicName(topic).retained(false)
				.qos(MqttQoS.AT_LEAST_ONCE).payload(Unpooled.copiedBuffer(payload.getBytes(PushData.UTF8)))
				.build();
		s.internalPublish(message, PUBLISHER_ID);
	}
}
