/*
 * Runs one HTTP request on a worker thread and reports the result to an HttpCallback. run first
 * prepares the parameters: it drops eventType and, when the shouldSign config value parses as
 * true, signs them through RequestSigner. It then opens the connection, adds headers and sets the
 * method; a POST also writes the url-encoded body. A 200 response is read through the task's own
 * ByteArrayPool and decoded as UTF-8, while any other status or exception goes to onFailure. Each
 * task owns its pool, so buffers are reused only within one task.
 */
package com.jalvirex.analytics.http;

import android.text.TextUtils;

import com.jalvirex.analytics.config.ConfigManager2;
import com.jalvirex.analytics.device.RequestSigner;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Http请求任务，子线程中执行
 */
public class HttpTask implements Runnable {

    private HttpCallback callback;
    private RequestParams request;
    private ByteArrayPool pool;

    public HttpTask(RequestParams request, HttpCallback callback) {
        this.request = request;
        this.callback = callback;
        // 4096 caps the total bytes the pool keeps, and any buffer longer than that is not kept.
        this.pool = new ByteArrayPool(4096);
    }

    @Override
    public void run() {
        HashMap<String, String> params = request.getParams();
        // getParams returns the request's own map, so this removal also changes the caller's
        // RequestParams, and eventType is never sent.
        params.remove("eventType");

        // Boolean.parseBoolean ignores case, so only "true" in any case turns signing on; null,
        // empty or any other text leaves params unsigned.
        String shouldExEn = ConfigManager2.getInstance().getConfigValue("shouldSign");

        if (!TextUtils.isEmpty(shouldExEn) && Boolean.parseBoolean(shouldExEn)) {
            // Stores the signed map back on the request, so encodeBody sends the signed
            // parameters.
            params = RequestSigner.sign(request);
            request.setParams(params);
        } else {
            request.setParams(params);
        }

        String url = request.getUrl();
        try {
            HttpURLConnection connection = openConnection(new URL(url));
            // 添加请求头部
            HashMap<String, String> headers = request.getHeaders();
            if (null != headers) {
                for (String key : headers.keySet()) {
                    connection.addRequestProperty(key, headers.get(key));
                }
            }

            // Must follow the header loop, because writeBody opens the output stream, and after
            // that no more request properties can be added.
            configureMethod(connection, request);

            // Sends the request if it has not been sent yet and blocks until the status line
            // arrives, bounded by the 60-second read timeout.
            int responseCode = connection.getResponseCode();
            // Only 200 counts as success; other 2xx codes such as 204 are reported as failures.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream in = null;
                try {
                    in = connection.getInputStream();
                    byte[] result = readResponse(in, connection);
                    // Decodes as UTF-8 whatever charset the response declares.
                    String str = new String(result, "utf-8");
                    callback.onSuccess(str);
                } catch (IOException e) {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                    in = connection.getErrorStream();
                    // A read error on a 200 response is reported here and not rethrown, so the
                    // outer catch does not report it again.
                    callback.onFailure(e);
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
            } else {
                // 请求服务器失败
                HttpResponseException e = new HttpResponseException("服务端错误！responseCode = " + responseCode);
                e.setResponseCode(responseCode);
                callback.onFailure(e);
            }
        } catch (Exception e) {
            // Catches malformed URLs, connect and timeout failures, and runtime exceptions thrown
            // from the callback's onSuccess, and reports each through onFailure.
            e.printStackTrace();
            callback.onFailure(e);
        }
    }

    /**
     * GET writes no body, so its parameters reach the server only if they are already in the URL.
     */
    private void configureMethod(HttpURLConnection connection, RequestParams request) throws IOException {
        if (request.getMethod() == HttpMethod.POST) {
            connection.setRequestMethod("POST");
            writeBody(connection, request);
        } else if (request.getMethod() == HttpMethod.GET) {
            connection.setRequestMethod("GET");
        }
    }

    private byte[] readResponse(InputStream in, HttpURLConnection connection) throws IOException {
        // getContentLength returns -1 when the length is unknown, and the stream then starts from
        // its 256-byte minimum.
        PooledByteArrayOutputStream bytes = new PooledByteArrayOutputStream(pool, connection.getContentLength());
        byte[] buf = null;
        try {
            int len;
            // The 1024-byte read buffer comes from the same pool and is returned in finally, even
            // when a read fails.
            buf = pool.getBuf(1024);
            while ((len = in.read(buf)) != -1) {
                bytes.write(buf, 0, len);
            }
            // toByteArray copies exactly count bytes, so the extra length of a pooled buffer never
            // reaches the caller.
            return bytes.toByteArray();
        } finally {
            pool.returnBuf(buf);
            // close hands the stream's growing buffer back to the pool as well, so both arrays end
            // up pooled.
            bytes.close();
        }
    }

    private HttpURLConnection openConnection(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Both timeouts are 60,000 ms; when one expires, the exception is reported through
        // onFailure.
        connection.setConnectTimeout(60 * 1000);
        connection.setReadTimeout(60 * 1000);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        return connection;
    }

    private void writeBody(HttpURLConnection connection, RequestParams request) throws IOException {
        byte[] body = encodeBody(request);
        // No body and no Content-Type are set when params are null or empty.
        if (body != null) {
            // setDoOutput must come before getOutputStream, which otherwise throws.
            connection.setDoOutput(true);
            connection.addRequestProperty("Content-Type", getContentType());
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            out.write(body);
            out.close();
        }
    }

    /**
     * 对请求参数进行URLEncode,使用给定编码
     */
    private byte[] encodeParams(Map<String, String> params, String paramsEncoding) {
        // Builds key=value pairs in map iteration order, each followed by '&': a=1 and b="x y"
        // give "a=1&b=x+y&" in some order.
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException e) {
            // Wraps the checked exception as unchecked; every Java platform supports "utf-8", so
            // the call from encodeBody does not reach it.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, e);
        }
    }

    /**
     * 返回POST请求的body内容类型
     */
    public String getContentType() {
        // Names the same charset that encodeBody uses for the parameters.
        return "application/x-www-form-urlencoded; charset=" + "utf-8";
    }

    /**
     * 返回请求参数编码后的Byte数组
     */
    public byte[] encodeBody(RequestParams request) {
        Map<String, String> params = request.getParams();
        // Returns null rather than an empty array for missing or empty params, and that null tells
        // writeBody to skip the body.
        if (params != null && params.size() > 0) {
            return encodeParams(params, "utf-8");
        }
        return null;
    }
}
