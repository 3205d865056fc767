/*
 * Converts between JSONObject and maps, and reads typed values out of a JSONObject by removing
 * their keys. Because each removeX deletes the key as it reads it, a second call for the same key
 * gets the default. The nested JSON class performs the lenient coercion. It accepts matching
 * numeric types, other Numbers and numeric or boolean strings, and returns null for anything else
 * so callers substitute their default.
 */
package com.jalvirex.im.push.code.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * JSONObject转换为map对象
     */
    public static Map<String, String> jsonToMap(JSONObject json) {
        Map<String, String> mapObj = null;
        // Every value is stored as its string form via optString, so the map loses the original
        // types.
        Iterator<String> iterator = json.keys();
        if (iterator != null) {
            mapObj = new HashMap<>();
            while (iterator.hasNext()) {
                String key = iterator.next();
                mapObj.put(key, json.optString(key, null));
            }
        }
        return mapObj;
    }

    public static String mapToJson(Map map) {
        String json = null;
        if(map!=null) {
            // A null map yields null rather than "{}".
            json = new JSONObject(map).toString();
        }
        return json;
    }

    /**
     * JSONObject remove object by key
     */
    public static Object remove(JSONObject jsonObject, String key) {
        // Returns the removed value, or null when the key is absent.
        return jsonObject.remove(key);
    }

    /**
     * JSONObject remove string value by key
     * @param jsonObject json object
     * @param key object key
     * @return default null-> ""
     */
    public static String removeString(JSONObject jsonObject, String key) {
        return removeString(jsonObject, key, "");
    }

    public static String removeString(JSONObject jsonObject, String key, String defaultValue) {
        // An absent key gives the default, and a non-string value is stringified; for example, a
        // stored 5 becomes "5".
        String value = JSON.toString(remove(jsonObject, key));
        return value!=null? value : defaultValue;
    }

    public static int removeInt(JSONObject jsonObject, String key) {
        return removeInt(jsonObject, key, 0);
    }

    public static int removeInt(JSONObject jsonObject, String key, int defaultValue) {
        // An absent or unparseable value gives the default (0 in the two-argument form). The
        // string "3.9" becomes 3 because it is parsed as a double and then truncated.
        Integer value = JSON.toInteger(remove(jsonObject, key));
        return value!=null? value : defaultValue;
    }

    public static long removeLong(JSONObject jsonObject, String key) {
        return removeLong(jsonObject, key, 0l);
    }

    public static long removeLong(JSONObject jsonObject, String key, long defaultValue) {
        // Strings are truncated toward zero, so "-12.7" becomes -12.
        Long value = JSON.toLong(remove(jsonObject, key));
        return value!=null? value : defaultValue;
    }

    public static double removeDouble(JSONObject jsonObject, String key) {
        return removeDouble(jsonObject, key, 0.0D);
    }

    public static double removeDouble(JSONObject jsonObject, String key, double defaultValue) {
        Double value = JSON.toDouble(remove(jsonObject, key));
        return value!=null? value : defaultValue;
    }

    public static boolean removeBoolean(JSONObject jsonObject, String key) {
        return removeBoolean(jsonObject, key, false);
    }

    public static boolean removeBoolean(JSONObject jsonObject, String key, boolean defaultValue) {
        // Only "true" or "false" in any letter case count; a string such as "yes" yields the
        // default.
        Boolean value = JSON.toBoolean(remove(jsonObject, key));
        return value!=null? value : defaultValue;
    }

    public static class JSON {

        /**
         * Returns d unchanged when it is finite and throws JSONException for NaN or either
         * infinity.
         */
        static double checkDouble(double d) throws JSONException {
            if (!Double.isInfinite(d) && !Double.isNaN(d)) {
                return d;
            } else {
                throw new JSONException("Forbidden numeric value: " + d);
            }
        }

        static Boolean toBoolean(Object value) {
            if (value instanceof Boolean) {
                return (Boolean)value;
            } else if (value instanceof String) {
                String stringValue = (String)value;
                if ("true".equalsIgnoreCase(stringValue)) {
                    return true;
                } else {
                    // Any string other than the two boolean words gives null, which the callers
                    // turn into their default.
                    return "false".equalsIgnoreCase(stringValue) ? false : null;
                }
            } else {
                return null;
            }
        }

        static Double toDouble(Object value) {
            if (value instanceof Double) {
                return (Double)value;
            } else if (value instanceof Number) {
                return ((Number)value).doubleValue();
            } else {
                if (value instanceof String) {
                    try {
                        // Any string Double.valueOf rejects falls through to null.
                        return Double.valueOf((String)value);
                    } catch (NumberFormatException e) {
                        // not a number, fall through to null
                    }
                }

                return null;
            }
        }

        static Integer toInteger(Object value) {
            if (value instanceof Integer) {
                return (Integer)value;
            } else if (value instanceof Number) {
                // intValue narrows by dropping high bits; a Long of 4294967297 becomes 1.
                return ((Number)value).intValue();
            } else {
                if (value instanceof String) {
                    try {
                        double asDouble = Double.parseDouble((String)value);
                        // The double-to-int cast truncates and saturates, so "1e10" becomes
                        // Integer.MAX_VALUE instead of failing.
                        return (int)asDouble;
                    } catch (NumberFormatException e) {
                        // not a number, fall through to null
                    }
                }

                return null;
            }
        }

        static Long toLong(Object value) {
            if (value instanceof Long) {
                return (Long)value;
            } else if (value instanceof Number) {
                return ((Number)value).longValue();
            } else {
                if (value instanceof String) {
                    try {
                        double asDouble = Double.parseDouble((String)value);
                        // The double-to-long cast truncates toward zero and saturates at the long
                        // limits.
                        return (long)asDouble;
                    } catch (NumberFormatException e) {
                        // not a number, fall through to null
                    }
                }

                return null;
            }
        }

        static String toString(Object value) {
            if (value instanceof String) {
                return (String)value;
            } else {
                // Null stays null so removeString can fall back to its default. Any other object,
                // including JSONObject.NULL, becomes its toString text.
                return value != null ? String.valueOf(value) : null;
            }
        }

        /**
         * Always throws, so the declared JSONException return is never produced.
         */
        public static JSONException typeMismatch(Object indexOrName, Object actual, String requiredType) throws JSONException {
            if (actual == null) {
                throw new JSONException("Value at " + indexOrName + " is null.");
            } else {
                throw new JSONException("Value " + actual + " at " + indexOrName + " of type " + actual.getClass().getName() + " cannot be converted to " + requiredType);
            }
        }

        public static JSONException typeMismatch(Object actual, String requiredType) throws JSONException {
            if (actual == null) {
                throw new JSONException("Value is null.");
            } else {
                throw new JSONException("Value " + actual + " of type " + actual.getClass().getName() + " cannot be converted to " + requiredType);
            }
        }
    }
}
