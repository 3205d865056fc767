/*
 * Holds the app key and secret and signs each outgoing request before handing it to a subclass
 * transport. requestJsonData refuses to run until init has set both values. It then adds appkey to
 * the caller's map, computes signmsg over that map with the secret, and passes the same map to
 * onExecuteRequest.
 */
package com.jalvirex.im.push.code.data;

import com.jalvirex.im.push.code.callback.ValueCallback;
import com.jalvirex.im.push.code.utils.SignatureUtil;

import java.util.Map;

public abstract class SignatureNetworkRequestEngine implements NetworkRequestEngine {
    public String appKey;
    public String appSecret;

    public void init(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    @Override
    public void requestJsonData(String url, Map<String, String> params, ValueCallback<String> jsonResult) {
        if (appKey == null || appSecret == null) {
            throw new IllegalArgumentException("appkey and appSecret are not null!!");
        }

        // appkey is added before signing so the signature covers it. signmsg is added afterwards,
        // so it is not part of its own input. The caller's map is changed in place.
        params.put("appkey", appKey);
        //签名
        String sign = SignatureUtil.signatureParam(params, appSecret);
        params.put("signmsg", sign);

        onExecuteRequest(url, params, jsonResult);
    }

    protected abstract void onExecuteRequest(String url, Map<String, String> params, ValueCallback<String> callback);

}
