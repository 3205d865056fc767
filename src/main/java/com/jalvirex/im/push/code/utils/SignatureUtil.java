/*
 * Signs request parameters by sorting them by key, joining each key with its value, wrapping the
 * result in the secret key on both sides and taking the lowercase MD5 hex.
 */
package com.jalvirex.im.push.code.utils;

import java.util.Map;
import java.util.TreeMap;

public class SignatureUtil {

    /**
     * 对参数 Map 进行排序 拼接 md5加密
     *
     * @param paramMap
     * @param key
     * @return
     */
    public static String signatureParam(Map<String, String> paramMap, String key) {
        Map<String, String> sortMap;
        if (paramMap instanceof TreeMap) {
            sortMap = paramMap;
        } else {
            sortMap = new TreeMap<>(paramMap);
        }
        StringBuffer stringBuffer = new StringBuffer();
        // Example: {b=2, a=1} with key K hashes the string Ka1b2K; a TreeMap argument keeps its
        // own comparator order.
        for (String mapKey : sortMap.keySet()) {
            stringBuffer.append(mapKey + sortMap.get(mapKey));
        }
        String signatureData = key + stringBuffer.toString() + key;
        return MD5Helper.encrypt(signatureData).toLowerCase();
    }

}
