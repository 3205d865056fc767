/*
 * Gson-based JSON helpers served from one lazily created instance. parseList can first cut a named
 * array out of a JSON object with extractArray, then deserializes it into a typed array wrapped as
 * a List. parseObject deserializes a whole string into one class. Each method catches its own
 * exceptions, prints them and returns null, so callers must check for null.
 */
package com.evsanor.tcpmsg.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.List;

public class JsonUtils2 {
    /**
     * Matches strings that start with [ or { and end with } or ].
     */
    public static final String PATTERN_VALID_JSON = "^[\\[\\{].*[\\}\\]]$";//以【[】或【{】开始,并以【]】或【}】结束的字符串
    private Gson gson = new Gson();

    /**
     * 初始化单例
     */
    public static JsonUtils2 getInstance(){
        // The holder class is initialized on first call, and JVM class initialization makes the
        // single instance safe to create across threads.
        return InstanceHolder.instance;
    }

    /**按需加载单例化*/
    private static class InstanceHolder {
        private static final JsonUtils2 instance = new JsonUtils2();
    }

    private JsonUtils2(){

    }

    /**
     * 解析json列表
     *
     * @param info  原始未解析的数据
     * @param clazz  解析为什么类型的对象
     * @param arrayNode  数组所在的节点名,为空时直接解析原始数据
     */
    public <T> List<T> parseList(String info, Class<T[]> clazz, String arrayNode) {
        // Stays null if extraction, parsing or wrapping throws.
        List<T> list = null;
        try {
            String result = info;
            if (!TextUtils.isEmpty(arrayNode)) {
                // A missing node yields "", which Gson reads as null; Arrays.asList then throws
                // and the list comes back null.
                result = extractArray(info, arrayNode);
            }
            T[] strjson = gson.fromJson(result, clazz);
            // The list is fixed-size and backed by the parsed array, so add and remove throw.
            list = Arrays.asList(strjson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 解析json对像类
     *
     * @param info  原始未解析的数据
     * @param clazz 解析为什么类型的对象
     */
    public <T> T parseObject(String info, Class<T> clazz) {
        T fromJson = null; //需要解析成的类
        try {
            // Malformed input or a type mismatch is caught, leaving null.
            fromJson = gson.fromJson(info, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fromJson;
    }

    /**
     * 解析json字符串中的一个json数组元素
     *
     * @param info  原始未解析的数据
     * @param arrayNode  数组所在的节点名
     */
    public String extractArray(String info,String arrayNode) {
        // Returns "" when the node is absent and null when parsing fails; for example,
        // {"data":[1,2]} with "data" gives "[1,2]".
        String returnStr = "";
        try {
            // A root that is not a JSON object throws here and leads to null.
            JsonObject obj = new JsonParser().parse(info).getAsJsonObject();
            if(obj.has(arrayNode)) {
                JsonArray array = obj.getAsJsonArray(arrayNode);
                returnStr = array.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            returnStr = null;
        }
        return returnStr;
    }

}
