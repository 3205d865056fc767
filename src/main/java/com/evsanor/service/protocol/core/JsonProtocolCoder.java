/*
 * Turns a protocol object into a UTF-8 JSON request body and fills it back in from a JSON
 * response, by reflection over the protocol's public instance fields. Both directions start from
 * protocolFields, which drops static fields and fields declared on AProtocol itself. encode writes
 * only req_ fields and converts each value with toJson. decode reads errCode and errMsg, then maps
 * each other field name to a key with responseKey and converts the JSON value to the field's
 * declared type with fromJson. One Gson instance per coder handles the value types that the direct
 * conversions do not cover.
 */
package com.evsanor.service.protocol.core;

import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.ResponseDecoder;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.StringUtils;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 按字段名编解码的 JSON 协议。
 * 请求：协议的每个 public req_xxx 字段写为 "xxx"，UTF-8 JSON。
 * 应答：{"errCode","errMsg", ...}，errCode/errMsg 填入 serverErrCode/serverMsg；
 * 每个 public resp_xxx、rep_xxx 字段及不带前缀的字段取同名的 "xxx"，应答中没有的字段保持原值。
 * 字段可为 String、基本类型、它们的数组、JSONArray、JSONObject，其余对象按 Gson 转换。
 */
public class JsonProtocolCoder extends AProtocolCoder {

    /**
     * Prefixes are checked in order and only the first match is stripped, so resp_price and
     * rep_price both read key price.
     */
    private static final String[] RESP_PREFIXES = new String[]{"resp_", "rep_"};

    /**
     * Used by toJson and fromJson for values that the direct conversions below do not handle.
     */
    private final Gson gson = new Gson();

    @Override
    protected byte[] encode(AProtocol protocol) {
        JSONObject json = new JSONObject();
        for (Field field : protocolFields(protocol)) {
            String name = field.getName();
            // Only req_ fields are sent, and req_code is written under key code.
            if (!name.startsWith("req_")) {
                continue;
            }
            try {
                Object value = field.get(protocol);
                // Null fields are left out of the JSON rather than written as null.
                if (value != null) {
                    json.put(name.substring("req_".length()), toJson(value));
                }
            } catch (IllegalAccessException e) {
                // A field that cannot be read or put is logged and skipped, and encoding goes on
                // with the remaining fields.
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Logger2.d("NetMsgEncodeDecode", "encode >>> json.toString() = " + json.toString());
        byte[] data = new byte[1024];
        try {
            data = json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected void decode(AProtocol protocol) throws ProtocolParserException {
        ResponseDecoder decoder = new ResponseDecoder(protocol.getReceiveData());
        String result = decoder.getString();
        // 空应答时各字段保持原值
        if (StringUtils.isEmpty(result)) {
            return;
        }
        Logger2.d("NetMsgEncodeDecode", "decode >>> result = " + result);
        try {
            JSONObject json = new JSONObject(result);
            // optInt and optString give 0 and an empty string when these keys are missing.
            protocol.serverErrCode = json.optInt("errCode");
            protocol.serverMsg = json.optString("errMsg");
            for (Field field : protocolFields(protocol)) {
                String key = responseKey(field.getName());
                // A field is set only when its key is present and not JSON null, so an absent key
                // keeps the field's previous value.
                if (key != null && json.has(key) && !json.isNull(key)) {
                    field.set(protocol, fromJson(json.get(key), field.getType()));
                }
            }
        } catch (JSONException e) {
            // Fields that were already set before the failure keep their new values, and the
            // exception names the protocol's simple class name.
            throw new ProtocolParserException(protocol.getClass().getSimpleName() + " decode failed", e);
        } catch (IllegalAccessException e) {
            throw new ProtocolParserException(protocol.getClass().getSimpleName() + " decode failed", e);
        }
    }

    /**
     * 协议类自己的 public 实例字段（不含 AProtocol 的公共字段）
     */
    private Field[] protocolFields(AProtocol protocol) {
        // getFields includes inherited public fields, AProtocol's among them, and the loop below
        // removes those.
        Field[] all = protocol.getClass().getFields();
        int n = 0;
        Field[] fields = new Field[all.length];
        for (Field field : all) {
            // Only fields declared on AProtocol itself are dropped, so public fields of
            // intermediate superclasses stay.
            if (!Modifier.isStatic(field.getModifiers()) && field.getDeclaringClass() != AProtocol.class) {
                fields[n++] = field;
            }
        }
        // Trims the buffer to the n fields that were kept.
        Field[] result = new Field[n];
        System.arraycopy(fields, 0, result, 0, n);
        return result;
    }

    /**
     * 应答字段对应的键：去掉 resp_/rep_ 前缀；请求字段没有
     */
    private String responseKey(String name) {
        // Request fields never take response values, even when the response has a matching key.
        if (name.startsWith("req_")) {
            return null;
        }
        for (String prefix : RESP_PREFIXES) {
            if (name.startsWith(prefix)) {
                return name.substring(prefix.length());
            }
        }
        // A name with no known prefix is its own key.
        return name;
    }

    private Object toJson(Object value) throws JSONException {
        if (value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof JSONArray || value instanceof JSONObject) {
            return value;
        }
        // Arrays, primitive ones too, are walked with java.lang.reflect.Array and converted one
        // element at a time, so int[]{1, 2} becomes [1,2].
        if (value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < Array.getLength(value); i++) {
                array.put(toJson(Array.get(value, i)));
            }
            return array;
        }
        // Any other object is serialised by Gson and parsed again into an org.json value.
        return new JSONTokener(gson.toJson(value)).nextValue();
    }

    private Object fromJson(Object value, Class<?> type) throws JSONException {
        // Numbers and nested JSON become their text, so 12 gives "12".
        if (type == String.class) {
            return String.valueOf(value);
        }
        if (type == int.class) {
            // Numbers are narrowed, so 3.9 gives 3, and text is parsed, so "42" gives 42; the
            // other numeric types follow the same rule.
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value));
        }
        if (type == long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(String.valueOf(value));
        }
        if (type == short.class) {
            return value instanceof Number ? ((Number) value).shortValue() : Short.parseShort(String.valueOf(value));
        }
        if (type == byte.class) {
            return value instanceof Number ? ((Number) value).byteValue() : Byte.parseByte(String.valueOf(value));
        }
        if (type == double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(String.valueOf(value));
        }
        if (type == float.class) {
            return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(String.valueOf(value));
        }
        if (type == boolean.class) {
            // Any text other than true, in any case, gives false, so "1" gives false.
            return value instanceof Boolean ? value : Boolean.valueOf(String.valueOf(value));
        }
        if (type == JSONArray.class || type == JSONObject.class) {
            return value;
        }
        // Each element is converted to the component type, recursing for nested arrays, so [1,2]
        // for an int[] field gives {1, 2}.
        if (type.isArray() && value instanceof JSONArray) {
            JSONArray values = (JSONArray) value;
            Object array = Array.newInstance(type.getComponentType(), values.length());
            for (int i = 0; i < values.length(); i++) {
                Array.set(array, i, fromJson(values.get(i), type.getComponentType()));
            }
            return array;
        }
        // Everything else, including a non-array value for an array field, goes through Gson from
        // the value's JSON text.
        return gson.fromJson(value.toString(), type);
    }
}
