/*
 * Stand-in for com.android.thinkive.framework.network.NetWorkService of the Thinkive H5 framework
 * (not served), written from the TK request engines of the push bus client. Requests run off the
 * main thread; the JSON answer or the failure is handed to the listener on the main thread.
 * - HTTP: a form POST of the parameters to the url (HttpURLConnection); the answer must be a JSON
 *   object.
 * - SOCKET: the framework's own socket servers are not available. A request reaches a server only
 *   when its address is a plain "host:port" (or socket://host:port): one line of JSON
 *   {"socketType", "header", "param"} is sent and one line of JSON is read back. Any other address
 *   fails with a SocketException.
 */
package com.android.thinkive.framework.network;

import android.os.Handler;
import android.os.Looper;

import com.android.thinkive.framework.network.socket.SocketException;
import com.android.thinkive.framework.network.socket.SocketRequestBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class NetWorkService {

    private static final int TIMEOUT_MILLIS = 15000;
    private static final String CHARSET = "UTF-8";

    private static NetWorkService sInstance;

    private final ExecutorService mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // Waiting requests do not keep the process alive.
            Thread thread = new Thread(r, "thinkive-network");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Handler mDelivery = new Handler(Looper.getMainLooper());

    private NetWorkService() {
    }

    public static synchronized NetWorkService getInstance() {
        if (sInstance == null) {
            sInstance = new NetWorkService();
        }
        return sInstance;
    }

    public void request(final RequestBean bean, final ResponseListener<JSONObject> listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject response;
                    if (bean.getProtocolType() == ProtocolType.SOCKET) {
                        response = requestBySocket(bean);
                    } else {
                        response = requestByHttp(bean);
                    }
                    deliverResponse(response, listener);
                } catch (Exception e) {
                    deliverError(e, listener);
                }
            }
        });
    }

    private JSONObject requestByHttp(RequestBean bean) throws IOException, JSONException {
        HttpURLConnection conn = (HttpURLConnection) new URL(bean.getUrlAddress()).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MILLIS);
            conn.setReadTimeout(TIMEOUT_MILLIS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(encodeForm(bean.getParam()).getBytes(CHARSET));
            } finally {
                out.close();
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " from " + bean.getUrlAddress());
            }
            return new JSONObject(readAll(conn.getInputStream()));
        } finally {
            conn.disconnect();
        }
    }

    private static String encodeForm(Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
                        .append(entry.getValue() == null ? "" : URLEncoder.encode(entry.getValue(), CHARSET));
            }
        }
        return form.toString();
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString(CHARSET);
        } finally {
            in.close();
        }
    }

    private JSONObject requestBySocket(RequestBean bean) throws SocketException {
        String address = bean.getUrlAddress() == null ? "" : bean.getUrlAddress().trim();
        if (address.startsWith("socket://")) {
            address = address.substring("socket://".length());
        }
        int colon = address.lastIndexOf(':');
        int port = -1;
        if (colon > 0 && address.indexOf('/') < 0) {
            try {
                port = Integer.parseInt(address.substring(colon + 1));
            } catch (NumberFormatException e) {
                port = -1;
            }
        }
        if (port <= 0 || port > 65535) {
            throw new SocketException("no socket server at \"" + bean.getUrlAddress() + "\" (host:port expected)");
        }
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(address.substring(0, colon), port), TIMEOUT_MILLIS);
            socket.setSoTimeout(TIMEOUT_MILLIS);
            JSONObject request = new JSONObject();
            if (bean instanceof SocketRequestBean) {
                SocketRequestBean socketBean = (SocketRequestBean) bean;
                request.put("socketType", socketBean.getSocketType() == null ? null : socketBean.getSocketType().name());
                request.put("header", new JSONObject(socketBean.getHeader()));
            }
            request.put("param", new JSONObject(bean.getParam()));
            Writer writer = new OutputStreamWriter(socket.getOutputStream(), CHARSET);
            writer.write(request.toString());
            writer.write('\n');
            writer.flush();
            String line = new BufferedReader(new InputStreamReader(socket.getInputStream(), CHARSET)).readLine();
            if (line == null) {
                throw new SocketException("the socket server closed without an answer");
            }
            return new JSONObject(line);
        } catch (SocketTimeoutException e) {
            throw new SocketException(SocketException.TIMEOUT_MESSAGE, e);
        } catch (IOException e) {
            throw new SocketException("socket request failed: " + e.getMessage(), e);
        } catch (JSONException e) {
            throw new SocketException("bad answer from the socket server: " + e.getMessage(), e);
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
                // The exchange is over either way.
            }
        }
    }

    private void deliverResponse(final JSONObject response, final ResponseListener<JSONObject> listener) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                listener.onResponse(response);
            }
        });
    }

    private void deliverError(final Exception e, final ResponseListener<JSONObject> listener) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                listener.onErrorResponse(e);
            }
        });
    }
}
