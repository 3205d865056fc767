/*
 * Wraps one Paho MqttAsyncClient per client handle to receive push messages. get returns the
 * per-handle instance from a static registry, init supplies options and the preferences store, and
 * connect needs init first; subscription needs a live connection. Status changes go through
 * setConnectionStatus to PropertyChangeListeners as connectionStatus, arriving messages are
 * decoded and passed to IReceivedMessageListeners, and topics are kept both in memory for
 * automatic reconnects and per user in SharedPreferences so a new clean session subscribes them
 * again. Public state-changing methods lock the instance, while Paho callbacks run on Paho's own
 * threads.
 */
package com.jalvirex.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 推送长链接(MQTT)。每个链接句柄对应一个实例，由 {@link #get(String)} 创建；
 * 链接状态的变化以属性"connectionStatus"通知注册的PropertyChangeListener，
 * 订阅主题收到的消息交给IReceivedMessageListener。
 */
public class TKPushConnection {

    private static final String TAG = "TKPushConnection";

    /**
     * 链接状态，跨进程传递时使用ordinal，顺序不可改变
     */
    public enum ConnectionStatus {
        NONE,
        CONNECTING,
        CONNECTED,
        DISCONNECTING,
        DISCONNECTED,
        ERROR
    }

    /**
     * One instance per handle, guarded by the class lock through the synchronized static methods;
     * nothing here removes an entry.
     */
    private static final Map<String, TKPushConnection> sConnections = new HashMap<String, TKPushConnection>();
    /**
     * Listeners added after a connection was created are not told about it; only later creations
     * are reported.
     */
    private static final List<ConnectionCreatedListener> sCreatedListeners = new ArrayList<ConnectionCreatedListener>();

    private final String clientHandle;
    private TKConnectionOptions connectionOptions;
    private MqttAsyncClient client;
    /**
     * Volatile so getConnectionStatus and isConnectedOrConnecting see changes made on Paho
     * callback threads without taking the lock.
     */
    private volatile ConnectionStatus connectionStatus = ConnectionStatus.NONE;
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    /**
     * Copy-on-write lets callbacks iterate while another thread adds, with no lock.
     */
    private final List<IReceivedMessageListener> receivedMessageListeners = new CopyOnWriteArrayList<IReceivedMessageListener>();
    /**
     * 已订阅的主题，断线自动重连后重新订阅
     */
    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<Subscription>();
    /**
     * 各用户订阅过的主题("qos 主题")，链接(包括推送进程被系统重启后的重连)成功后重新订阅
     */
    private SharedPreferences subscribedTopics;

    private TKPushConnection(String clientHandle) {
        this.clientHandle = clientHandle;
    }

    public static synchronized void addCreatedListener(ConnectionCreatedListener listener) {
        if (listener != null && !sCreatedListeners.contains(listener)) {
            sCreatedListeners.add(listener);
        }
    }

    /**
     * 获取句柄对应的链接，没有时创建并通知ConnectionCreatedListener
     */
    public static synchronized TKPushConnection get(String clientHandle) {
        // Lookup and creation happen under the class lock, so two threads asking for a new handle
        // get the same instance and listeners hear of it once.
        TKPushConnection connection = sConnections.get(clientHandle);
        if (connection == null) {
            connection = new TKPushConnection(clientHandle);
            sConnections.put(clientHandle, connection);
            // Listeners run synchronously while the class lock is held.
            for (ConnectionCreatedListener listener : sCreatedListeners) {
                listener.onConnectionCreated(connection);
            }
        }
        return connection;
    }

    /**
     * 使用新的链接信息，已有的链接先关闭
     */
    public synchronized void init(Context context, TKConnectionOptions options) {
        // Re-initialising a live instance forcibly disconnects and closes its client and reports
        // DISCONNECTED before taking the new options.
        if (client != null) {
            closeClient();
            setConnectionStatus(ConnectionStatus.DISCONNECTED);
        }
        this.connectionOptions = options;
        // The preferences file name is fixed, so all handles and users share one file, keyed by
        // user name.
        this.subscribedTopics = context.getSharedPreferences("tkpush_subscriptions", Context.MODE_PRIVATE);
    }

    public TKConnectionOptions getConnectionOptions() {
        return connectionOptions;
    }

    public ConnectionStatus getConnectionStatus() {
        return connectionStatus;
    }

    public boolean isConnectedOrConnecting() {
        return connectionStatus == ConnectionStatus.CONNECTED || connectionStatus == ConnectionStatus.CONNECTING;
    }

    /**
     * 以用户名和密码链接MQTT服务
     */
    public synchronized void connect(final String username, String password, final TKCallBack callBack) {
        // Before init there are no options, so the call fails through the callback with code -2
        // instead of throwing.
        if (connectionOptions == null) {
            callBack.onError(-2, "SDK not initialized!");
            return;
        }
        // Stored on the shared options so subscription later files topics under this user.
        connectionOptions.setUsername(username);
        // In-memory topics belong to the previous session; saved ones come back through
        // resubscribe after success.
        subscriptions.clear();
        try {
            // Any earlier client is forcibly closed first so a repeated connect does not leave the
            // old client running.
            closeClient();
            client = new MqttAsyncClient(connectionOptions.getServerURI(), connectionOptions.getClientId(),
                    new MemoryPersistence());
            client.setCallback(new PushMqttCallback());

            MqttConnectOptions mqttOptions = new MqttConnectOptions();
            // A clean session makes the broker forget subscriptions, which is why resubscribe and
            // connectComplete subscribe again.
            mqttOptions.setCleanSession(true);
            // With automatic reconnect Paho retries after a loss and reports through
            // connectComplete with reconnect true, not through the listener below.
            mqttOptions.setAutomaticReconnect(true);
            mqttOptions.setKeepAliveInterval(connectionOptions.getKeepAlive());
            mqttOptions.setUserName(username);
            // A null password sends no password at all.
            if (password != null) {
                mqttOptions.setPassword(password.toCharArray());
            }

            setConnectionStatus(ConnectionStatus.CONNECTING);
            Log.d(TAG, "connect " + connectionOptions.getServerURI() + " as " + username);
            // Paho calls this listener on its own thread, after this method has returned, so it
            // runs without this instance's lock.
            client.connect(mqttOptions, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    setConnectionStatus(ConnectionStatus.CONNECTED);
                    // Status is CONNECTED before topics are restored, and the caller's callback
                    // fires without waiting for resubscription.
                    resubscribe(username);
                    callBack.onSuccess();
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    setConnectionStatus(ConnectionStatus.ERROR);
                    // getReasonCode yields Paho's code for an MqttException and -1 otherwise; the
                    // message is the throwable's text.
                    callBack.onError(getReasonCode(exception), String.valueOf(exception));
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while building or starting the client go through the same
            // callback, so callers need only one error path.
            Log.e(TAG, "connect failed", e);
            setConnectionStatus(ConnectionStatus.ERROR);
            callBack.onError(getReasonCode(e), e.getMessage());
        }
    }

    /**
     * 断开链接，没有链接时回调失败
     */
    public synchronized void disconnect(final TKCallBack callBack) {
        // In-memory topics are forgotten whatever the outcome; those saved per user in preferences
        // are kept.
        subscriptions.clear();
        // Without a connected client this still tidies up and reports DISCONNECTED, then fails
        // with code -1.
        if (client == null || !client.isConnected()) {
            closeClient();
            setConnectionStatus(ConnectionStatus.DISCONNECTED);
            callBack.onError(-1, "not connected");
            return;
        }
        try {
            setConnectionStatus(ConnectionStatus.DISCONNECTING);
            // The field is cleared before the asynchronous disconnect, so a connect arriving
            // meanwhile builds a new client instead of closing this one; the local copy is closed
            // once the broker responds.
            final MqttAsyncClient disconnecting = client;
            client = null;
            disconnecting.disconnect(null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    close(disconnecting);
                    setConnectionStatus(ConnectionStatus.DISCONNECTED);
                    callBack.onSuccess();
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    // Even on failure the client is closed and the state becomes DISCONNECTED, so
                    // the instance does not stay DISCONNECTING.
                    close(disconnecting);
                    setConnectionStatus(ConnectionStatus.DISCONNECTED);
                    callBack.onError(getReasonCode(exception), String.valueOf(exception));
                }
            });
        } catch (MqttException e) {
            setConnectionStatus(ConnectionStatus.DISCONNECTED);
            callBack.onError(e.getReasonCode(), e.getMessage());
        }
    }

    /**
     * 订阅主题
     *
     * @throws TKPushException 未链接或者订阅请求发送失败时
     */
    public synchronized void subscription(List<Subscription> components, final TKCallBack callBack) throws TKPushException {
        // Unlike connect and disconnect, this precondition failure is thrown rather than passed to
        // the callback.
        if (client == null || !client.isConnected()) {
            throw new TKPushException("not connected");
        }
        // A null or empty list succeeds at once without contacting the broker.
        if (components == null || components.isEmpty()) {
            callBack.onSuccess();
            return;
        }
        // A private copy keeps later changes to the caller's list from altering what is recorded
        // on success.
        final List<Subscription> requested = new ArrayList<Subscription>(components);
        try {
            subscribe(requested, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    // Topics are recorded only after the broker acknowledges, so a failed
                    // subscribe leaves nothing in memory or preferences.
                    subscriptions.addAll(requested);
                    // A new set is built because the set returned by getStringSet must not be
                    // modified; the union with the new topics is written back.
                    Set<String> topics = new HashSet<String>(subscribedTopics.getStringSet(
                            connectionOptions.getUsername(), Collections.<String>emptySet()));
                    for (Subscription subscription : requested) {
                        // Example: topic a/b at qos 1 becomes "1 a/b"; the same topic at another
                        // qos adds a second entry instead of replacing the first.
                        topics.add(subscription.getQos() + " " + subscription.getTopic());
                    }
                    // apply writes asynchronously; the user key is the one connect stored on the
                    // options.
                    subscribedTopics.edit().putStringSet(connectionOptions.getUsername(), topics).apply();
                    callBack.onSuccess();
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    // Nothing is stored on failure.
                    callBack.onError(getReasonCode(exception), String.valueOf(exception));
                }
            });
        } catch (MqttException e) {
            // Failures to send are thrown wrapped, while broker rejections arrive through
            // onFailure.
            throw new TKPushException(e.getMessage(), e);
        }
    }

    public void addReceivedMessageListener(IReceivedMessageListener listener) {
        // Null and duplicate listeners are ignored.
        if (listener != null && !receivedMessageListeners.contains(listener)) {
            receivedMessageListeners.add(listener);
        }
    }

    public void registerChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Flattens the list into the parallel arrays Paho expects, index i of topics matching index i
     * of qos; client must be non-null here.
     */
    private void subscribe(List<Subscription> list, IMqttActionListener listener) throws MqttException {
        String[] topics = new String[list.size()];
        int[] qos = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            topics[i] = list.get(i).getTopic();
            qos[i] = list.get(i).getQos();
        }
        // A null listener, as passed on reconnect, leaves the result unobserved.
        client.subscribe(topics, qos, null, listener);
    }

    /**
     * 新会话里服务端不记得订阅：重新订阅这个用户订阅过的主题
     */
    private void resubscribe(String username) {
        // Rebuilds subscriptions from the saved entries; the notify flag is not stored, so each
        // restored one has notify false.
        final List<Subscription> kept = new ArrayList<Subscription>();
        for (String topic : subscribedTopics.getStringSet(username, Collections.<String>emptySet())) {
            // For "1 a/b" the first space is at index 1, giving topic a/b and qos 1; a topic
            // containing spaces survives because only the first space splits.
            kept.add(new Subscription(topic.substring(topic.indexOf(' ') + 1),
                    Integer.parseInt(topic.substring(0, topic.indexOf(' '))), false));
        }
        // A user with nothing saved sends no subscribe request.
        if (kept.isEmpty()) {
            return;
        }
        try {
            subscribe(kept, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    // Only acknowledged topics join the in-memory list used on automatic
                    // reconnect; a failure is only logged, not reported to the connect caller.
                    subscriptions.addAll(kept);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Log.e(TAG, "resubscribe failed", exception);
                }
            });
        } catch (MqttException e) {
            Log.e(TAG, "resubscribe failed", e);
        }
    }

    /**
     * Called both under the lock and from Paho threads; PropertyChangeSupport skips the event when
     * old and new are equal, so a repeated state fires once.
     */
    private void setConnectionStatus(ConnectionStatus status) {
        ConnectionStatus old = connectionStatus;
        connectionStatus = status;
        changeSupport.firePropertyChange("connectionStatus", old, status);
    }

    /**
     * The field is cleared before teardown so no later call sees a half-closed client.
     */
    private void closeClient() {
        if (client != null) {
            MqttAsyncClient old = client;
            client = null;
            try {
                // No quiesce wait, and up to one second for the disconnect itself.
                old.disconnectForcibly(0, 1000);
            } catch (MqttException e) {
                Log.w(TAG, "disconnect failed", e);
            }
            // Close is attempted even if the forced disconnect threw.
            close(old);
        }
    }

    private static void close(MqttAsyncClient mqttClient) {
        try {
            mqttClient.close();
        } catch (MqttException e) {
            Log.w(TAG, "close failed", e);
        }
    }

    /**
     * Anything that is not an MqttException, including a null throwable, maps to -1.
     */
    private static int getReasonCode(Throwable e) {
        return e instanceof MqttException ? ((MqttException) e).getReasonCode() : -1;
    }

    /**
     * 链接丢失、自动重连与消息到达
     */
    private class PushMqttCallback implements MqttCallbackExtended {

        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            // The first connect is handled by connect's listener, so only automatic reconnects are
            // acted on here.
            if (reconnect) {
                Log.d(TAG, "reconnected to " + serverURI);
                setConnectionStatus(ConnectionStatus.CONNECTED);
                // Restores the in-memory topics the clean session dropped, passing a snapshot of
                // the list.
                if (!subscriptions.isEmpty()) {
                    try {
                        subscribe(new ArrayList<Subscription>(subscriptions), null);
                    } catch (MqttException e) {
                        Log.e(TAG, "resubscribe failed", e);
                    }
                }
            }
        }

        @Override
        public void connectionLost(Throwable cause) {
            // Status drops to CONNECTING, not DISCONNECTED, so isConnectedOrConnecting stays true
            // during the retry.
            Log.w(TAG, "connection lost", cause);
            // 自动重连进行中
            setConnectionStatus(ConnectionStatus.CONNECTING);
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) throws UnsupportedEncodingException {
            // The payload is decoded as UTF-8 and one message object is shared by every listener,
            // each told which handle received it.
            TKPushMessage pushMessage = new TKPushMessage(topic, new String(message.getPayload(), "UTF-8"));
            for (IReceivedMessageListener listener : receivedMessageListeners) {
                listener.onMessageReceived(clientHandle, pushMessage);
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            // 只订阅不发布，没有需要确认的投递
        }
    }
}
