/*
 * Singleton engine that sends signed parameters as an HTTP POST form through OkHttpUtils. init
 * stores the keys and builds the Deliverer through the parent, then sets a 10-second connect
 * timeout and debug logging on the shared OkHttpUtils instance. Its Deliverer calls callbacks
 * directly on whatever thread the library reports on, skipping the default's hop to the main
 * thread.
 */
package com.jalvirex.im.push.code.data;

import com.jalvirex.im.push.code.callback.ValueCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

/**
 * 基于okhttp请求引擎
 */

public class OKHttpRequestEngine extends DeliverableNetworkRequestEngine {


    /**
     * Created eagerly when the class loads, and the private constructor keeps it the only
     * instance. init must still be called before any request.
     */
    private static OKHttpRequestEngine sInstance = new OKHttpRequestEngine();

    public static OKHttpRequestEngine getInstance() {
        return sInstance;
    }

    private OKHttpRequestEngine() {
    }

    @Override
    public void init(String appKey, String appSecret) {
        super.init(appKey, appSecret);

        initOkHttpUtils();
    }

    private void initOkHttpUtils() {
        //连接超时10s
        OkHttpUtils.getInstance().debug("OkHttpUtils").setConnectTimeout(10000, TimeUnit.MILLISECONDS);
    }

    @Override
    protected Deliverer onCreateCallbackDeliverer() {
        // Replaces the default main-thread Deliverer. Both paths only null-check the callback and
        // call it directly.
        return new Deliverer() {
            @Override
            public void deliverSuccessResultCallback(String result, ValueCallback<String> jsonResult) {
                if (jsonResult != null) {
                    jsonResult.onSuccess(result);
                }
            }

            @Override
            public void deliverFailResultCallback(Throwable e, ValueCallback<String> jsonResult) {
                if (jsonResult != null) {
                    jsonResult.onError(e);
                }
            }
        };
    }

    @Override
    protected void onExecuteRequest(String url, Map<String, String> params, final ValueCallback<String> jsonResult) {
        // The parameters already carry appkey and signmsg and are sent as POST form fields.
        // Library errors go to onError, and the raw body string goes to onSuccess.
        OkHttpUtils
                .post()
                .params(params)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (jsonResult != null) {
                            jsonResult.onError(e);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        jsonResult.onSuccess(response);
                    }
                });
    }
}
