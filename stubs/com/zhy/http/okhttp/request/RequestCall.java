/*
 * Stand-in for com.zhy.http.okhttp.request.RequestCall of OkHttpUtils 2.x (not served): runs one
 * built request on the OkHttpUtils client and reports to the callback on the main thread.
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * Unlike OkHttpUtils, whose callbacks also get onBefore ahead of the request and onAfter once
     * it ends, this stub reports to the callback only through onResponse or onError.
     */
    public void execute(final StringCallback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        final Call call = utils.getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                sendFail(utils, call, e, callback);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        sendFail(utils, call, new IOException("request failed, response code is " + response.code()), callback);
                        return;
                    }
                    final String body = response.body().string();
                    utils.getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(body);
                        }
                    });
                } catch (IOException e) {
                    sendFail(utils, call, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void sendFail(OkHttpUtils utils, final Call call, final Exception e, final StringCallback callback) {
        utils.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
            }
        });
    }
}
