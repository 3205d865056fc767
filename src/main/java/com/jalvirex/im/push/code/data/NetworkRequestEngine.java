/*
 * Pluggable transport: implementations post params to url and report the raw JSON reply, or an
 * error, through ValueCallback.
 */
package com.jalvirex.im.push.code.data;

import com.jalvirex.im.push.code.callback.ValueCallback;

import java.util.Map;

/**
 * 总线请求引擎: 把参数提交到总线地址，回调应答的json字符串
 */
public interface NetworkRequestEngine {

    void requestJsonData(String url, Map<String, String> params, ValueCallback<String> jsonResult);
}
