/*
 * Static helpers over one private preferences file named "SpUtil". Strings are stored directly.
 * Serializable objects are written with Java serialization, Base64-encoded and stored as strings
 * under the same key. A missing key reads as an empty string, and getObject then returns null.
 */
package com.dravenor.me.ui.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class PrefsUtil {

    /**
     * Filled on the first call and reused afterwards, so later ctx arguments are ignored.
     */
    private static SharedPreferences sp;

    private static SharedPreferences getPrefs(Context ctx) {
        if (sp == null) {
            sp = ctx.getSharedPreferences("SpUtil",
                    Context.MODE_PRIVATE);
        }
        return sp;
    }

    public static void putString(Context ctx, String key, String value) {
        SharedPreferences sp = getPrefs(ctx);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit writes synchronously and returns a success flag, which is not checked here.
        editor.commit();
    }

    public static String getString(Context ctx, String key) {
        SharedPreferences sp = getPrefs(ctx);
        return sp.getString(key, "");
    }

    /**
     * 保存对象
     *
     * @param context
     * @param key
     * @param mObject
     * @param <T>
     */
    public static <T extends Serializable> void saveObject(Context context, String key, T mObject) {
        // Any failure is printed and swallowed, and the stored value stays as it was.
        try {
            saveSerialized(context, key, mObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取对象
     *
     * @param context
     * @param key
     * @param <T>
     * @return
     */
    public static <T extends Serializable> T getObject(Context context, String key) {
        T obj = null;
        try {
            // The cast is erased, so a stored object of another type fails with ClassCastException
            // at the caller's assignment, not here.
            obj = (T) readSerialized(context, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * 序列化
     *
     * @param key
     * @param value
     * @throws IOException
     */
    private static void saveSerialized(Context ctx, String key, Object value) throws IOException {
        String string = null;
        // A null value writes nothing, so an earlier value under the key remains.
        if (value != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream ooStream = new ObjectOutputStream(baos);
            ooStream.writeObject(value);
            byte[] arrays = baos.toByteArray();
            string = new String(Base64.encode(arrays, Base64.DEFAULT));
            baos.close();
            ooStream.close();
            putString(ctx, key, string);
        }
    }


    /**
     * 反序列化
     *
     * @param key
     * @throws IOException
     * @throws ClassNotFoundException
     */
    private static Object readSerialized(Context ctx, String key) throws IOException, ClassNotFoundException {
        Object value = null;
        String string = getString(ctx, key);
        // A missing or empty entry skips decoding and returns null.
        if (!TextUtils.isEmpty(string)) {
            byte[] bytes = Base64.decode(string.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
            ObjectInputStream oisStream = new ObjectInputStream(bis);
            value = oisStream.readObject();
            bis.close();
            oisStream.close();
        }
        return value;
    }
}
