/*
 * Singleton engine that sends signed parameters over HTTP through the framework's NetWorkService.
 * It copies the parameters into the request bean, logs each response or error, and hands the
 * response JSON back as a string. Callbacks pass through the parent's default Deliverer, which
 * runs them on the main thread.
 */
package com.jalvirex.im.push.code.data;

import com.android.thinkive.framework.network.NetWorkService;
import com.android.thinkive.framework.network.ProtocolType;
import com.android.thinkive.framework.network.ResponseListener;
import com.android.thinkive.framework.network.http.HttpRequestBean;
import com.android.thinkive.framework.util.Log;
import com.jalvirex.im.push.code.callback.ValueCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 基于thinkive框架的http请求引擎
 */

public class TKHttpNetworkRequestEngine extends DeliverableNetworkRequestEngine {

    private static TKHttpNetworkRequestEngine sInstance = new TKHttpNetworkRequestEngine();

    public static TKHttpNetworkRequestEngine getInstance() {
        return sInstance;
    }

    private TKHttpNetworkRequestEngine() {
    }


    @Override
    protected void onExecuteRequest(String url, Map<String, String> params, final ValueCallback<String> jsonResult) {
        HttpRequestBean httpRequestBean = new HttpRequestBean();
        httpRequestBean.setUrlAddress(url);             //请求地址
        // Copied into a new HashMap, so later changes to the caller's map do not reach the request
        // bean.
        httpRequestBean.setParam(new HashMap<>(params));
        httpRequestBean.setProtocolType(ProtocolType.HTTP);//以http协议请求

        NetWorkService.getInstance().request(httpRequestBean, new ResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.d("response = " + jsonObject.toString());
                if (jsonResult != null) {
                    // The parsed JSONObject is turned back into a string because the callback
                    // chain works on strings, and consumers such as ModelCallback parse it again.
                    jsonResult.onSuccess(jsonObject.toString());
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                Log.e("response error = " + e.getMessage());
                if (jsonResult != null) {
                    jsonResult.onError(e);
                }
            }
        });
    }
}
