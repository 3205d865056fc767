package com.jalvirex.im.push.code.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class PreferencesHelper {
    private Context context;
    private String  fileName;
    private SharedPreferences preferences;

    public PreferencesHelper(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
        preferences = this.context.getSharedPreferences(fileName, Context.MODE_MULTI_PROCESS);
    }

    /**
     * 获取编辑者对象
     *
     * @return
     */
    public SharedPreferences.Editor getEditer() {
        return preferences.edit();
    }

    /**
     * 保存String值
     *
     * @param key
     * @param s
     */
    public void saveString(String key, String s) {
        SharedPreferences.Editor editer = getEditer();
        editer.putString(key, s);
        editer.commit();
    }

    /**
     * 保存Long值
     *
     * @param key
     * @param l
     */
    public void saveLong(String key, long l) {
        SharedPreferences.Editor editer = getEditer();
        editer.putLong(key, l);
        editer.commit();
    }

    /**
     * 保存Int值
     *
     * @param key
     * @param i
     */
    public void saveInt(String key, int i) {
        SharedPreferences.Editor editer = getEditer();
        editer.putInt(key, i);
        editer.commit();
    }

    /**
     * 保存Float值
     *
     * @param key
     * @param f
     */
    public void saveFloat(String key, float f) {
        SharedPreferences.Editor editer = getEditer();
        editer.putFloat(key, f);
        editer.commit();
    }

    /**
     * 保存boolean类型的值
     *
     * @param key
     * @param b
     */
    public void saveBoolean(String key, boolean b) {
        SharedPreferences.Editor editer = getEditer();
        editer.putBoolean(key, b);
        editer.commit();
    }

    /**
     * 保存StringSet集合
     *
     * @param key
     * @param s
     */
    public void saveStringSet(String key, Set<String> s) {
        SharedPreferences.Editor editer = getEditer();
        editer.putStringSet(key, s);
        editer.commit();
    }

    /**
     * 获取String值
     *
     * @param key
     * @param defalut
     * @return
     */
    public String getString(String key, String defalut) {
        return preferences.getString(key, defalut);
    }

    /**
     * 获取StringSet集合
     *
     * @param key
     * @param defalut
     * @return
     */
    public Set<String> getStringSet(String key, Set<String> defalut) {
        return preferences.getStringSet(key, defalut);
    }

    /**
     * 获取Int数值
     *
     * @param key
     * @param defalut
     * @return
     */
    public int getInt(String key, int defalut) {
        return preferences.getInt(key, defalut);
    }

    /**
     * 获取Long值
     *
     * @param key
     * @param defalut
     * @return
     */
    public long getLong(String key, long defalut) {
        return preferences.getLong(key, defalut);
    }

    /**
     * 获取Float值
     *
     * @param key
     * @param defalut
     * @return
     */
    public float getFloat(String key, float defalut) {
        return preferences.getFloat(key, defalut);
    }

    /**
     * 获取boolean值
     *
     * @param key
     * @param defalut
     * @return
     */
    public boolean getBoolean(String key, boolean defalut) {
        return preferences.getBoolean(key, defalut);
    }
}
