/*
 * Sends JSON POST requests asynchronously. newBuilder returns a Builder that collects a URL and
 * headers. post serializes the body with Gson, adds the headers in insertion order, and enqueues
 * the call. Every call goes through one lazily built OkHttpClient with 15-second connect and read
 * timeouts.
 */
package com.evsanor.common.network;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * REST请求：请求对象以JSON(Gson)作为请求体POST，结果交给OkHttp的Callback(在OkHttp线程中回调)
 */
public class HttpClient {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Built on first use inside the synchronized getOkHttpClient, then shared by every request so
     * they reuse one connection pool and dispatcher.
     */
    private static OkHttpClient okHttpClient;

    private static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String url;
        /**
         * Insertion order is kept, and adding the same name again replaces its value instead of
         * sending the header twice.
         */
        private final Map<String, String> headers = new LinkedHashMap<String, String>();

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        /**
         * 异步POST，body为null时发送"{}"
         */
        public void post(Object body, Callback callback) {
            // A null body sends "{}"; any other object is serialized by a new Gson instance.
            String json = body == null ? "{}" : new Gson().toJson(body);
            Request.Builder builder = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(JSON, json));
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
            // enqueue returns at once; callback methods run on an OkHttp worker thread, not the
            // main thread.
            getOkHttpClient().newCall(builder.build()).enqueue(callback);
        }
    }
}
