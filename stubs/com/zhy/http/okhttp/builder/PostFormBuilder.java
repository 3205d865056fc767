/*
 * Stand-in for com.zhy.http.okhttp.builder.PostFormBuilder of OkHttpUtils 2.x (not served), as
 * reached through OkHttpUtils.post(): a form POST with the given fields to the given url.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostFormBuilder {

    private String url;
    private Map<String, String> params = new LinkedHashMap<String, String>();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    public RequestCall build() {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null value is sent as an empty field, not dropped.
            body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return new RequestCall(new Request.Builder().url(url).post(body.build()).build());
    }
}
