/*
 * Stand-in for com.zhy.http.okhttp.callback.StringCallback of OkHttpUtils 2.x (not served): the
 * answer body as text, or the failure, both on the main thread.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(String response);
}
