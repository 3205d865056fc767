/*
 * Parses a JSON response string into a model of the subclass's type argument and passes it to
 * onOk, or passes a business error or parse failure to onError. The target type is read once at
 * construction from the concrete subclass through ReflectUtils.
 */
package com.jalvirex.im.push.code.callback;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalvirex.im.push.code.exception.HttpBusException;
import com.jalvirex.im.push.code.utils.ReflectUtils;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 回调参数泛型
 */

public abstract class ModelCallback<M> implements ValueCallback<String> {

    /**
     * Target type handed to Gson. It is taken from the concrete subclass when the callback is
     * constructed.
     */
    protected Type type;

    public ModelCallback() {
        type = ReflectUtils.getSuperclassTypeParameter(getClass());
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject object = new JSONObject(response);
            String errorno = object.optString("error_no");
            String errorinfo = object.optString("error_info");
            String body = object.optString("dsName");
            String dataList = null;
            // optString returns an empty string for a missing key. The payload is read from
            // "dataList" only when dsName contains that word; otherwise "results" is used.
            if (body != null && body.contains("dataList")) {
                dataList = object.optString("dataList");
            }

            if (dataList == null) {
                dataList = object.optString("results");
            }

            if ("0".equals(errorno)) {
                // An error_no of "0" with an empty, "[]" or "{}" payload calls onOk(null) instead
                // of parsing an empty model.
                if (TextUtils.isEmpty(dataList) || "[]".equals(dataList) || "{}".equals(dataList)) {
                    onOk(null);
                } else {
                    M model = new Gson().fromJson(dataList, type);
                    onOk(model);
                }
            } else {
                throw new HttpBusException(errorno, errorinfo);
            }
        } catch (Exception e) {
            // Malformed JSON, Gson failures, the HttpBusException thrown above and anything thrown
            // inside onOk all arrive here.
            onError(e);
        }
    }

    public abstract void onOk(M model);
}
