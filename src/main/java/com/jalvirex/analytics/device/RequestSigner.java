/*
 * Turns a request's parameters into a two-entry map: funcNo is kept as is, and every other
 * parameter is packed into one encrypted, Base64 data string.
 */
package com.jalvirex.analytics.device;

import android.util.Base64;

import com.jalvirex.analytics.config.ConfigManager2;
import com.jalvirex.analytics.http.RequestParams;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 加密请求参数(配置shouldSign为true时): 除funcNo外的参数按键排序拼成 k=v&amp;...，
 * 以app_id的md5为密钥做AES加密(CipherUtils)，Base64后放入data；funcNo保持明文
 */
public class RequestSigner {

    public static HashMap<String, String> sign(RequestParams request) {
        HashMap<String, String> params = request.getParams();
        // The TreeMap copy orders keys by string order, so the same parameters always give the
        // same plain text.
        TreeMap<String, String> sorted = new TreeMap<>(params);
        // funcNo is taken out before encoding; if it is absent, the result carries funcNo as null.
        String funcNo = sorted.remove("funcNo");
        try {
            StringBuilder plain = new StringBuilder();
            for (Map.Entry<String, String> entry : sorted.entrySet()) {
                if (plain.length() > 0) {
                    plain.append('&');
                }
                // Example: {b=2, a=x y} becomes "a=x+y&b=2"; a null value is encoded as an empty
                // string.
                plain.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() != null ? entry.getValue() : "", "UTF-8"));
            }
            byte[] key = Md5Util.md5Bytes(ConfigManager2.getInstance().getConfigValue("app_id"));
            byte[] encrypted = CipherUtils.encrypt(plain.toString().getBytes("UTF-8"), key);

            HashMap<String, String> signed = new HashMap<>();
            signed.put("funcNo", funcNo);
            signed.put("data", Base64.encodeToString(encrypted, Base64.NO_WRAP));
            return signed;
        } catch (Exception e) {
            // Any encoding or encryption failure surfaces as an unchecked exception.
            throw new IllegalStateException("cannot encrypt the request", e);
        }
    }
}
