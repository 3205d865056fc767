/*
 * Wraps Gson for two conversions: any object to JSON, and a JSON object to a map with string keys.
 */
package com.kdslibs.utils.gson;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Gson的常用转换
 */
public class GsonHelper {

    public static String objectToJson(Object object) {
        return new Gson().toJson(object);
    }

    /**
     * JSON对象转为Map，数字为Double，嵌套对象为Map
     */
    @SuppressWarnings("unchecked")
    public static <T> Map<String, T> dataMapFromJson(String json) {
        // Gson returns null for null or empty input, and that null is passed on.
        Map<String, Object> map = new Gson().fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
        // The double cast converts no values, so a wrong T fails only when a value is read as that
        // type.
        return (Map<String, T>) (Map<String, ?>) map;
    }
}
