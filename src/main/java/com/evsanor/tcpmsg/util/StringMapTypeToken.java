/*
 * Subclassing TypeToken keeps the full generic type Map<String, String>, which getType() returns.
 */
package com.evsanor.tcpmsg.util;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 用于gson存储map<String,String>时使用
 */
class StringMapTypeToken extends TypeToken<Map<String, String>> {
    JsonUtils2 owner;
}
