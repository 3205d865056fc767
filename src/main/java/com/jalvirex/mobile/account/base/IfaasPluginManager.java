/*
 * Process-wide singleton that starts OpenMainActivity with a url and optional extras, passes
 * string parameters to the page through MemoryStorage, and holds the host's PluginCallback for the
 * exit notice. Each call first removes the keys stored by the previous call, so a page does not
 * see values left from an earlier call.
 */
package com.jalvirex.mobile.account.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.thinkive.framework.storage.MemoryStorage;
import com.jalvirex.android.ui.OpenMainActivity;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 开户插件入口: 打开开户H5页面(OpenMainActivity)，并在退出时通知宿主
 */
public class IfaasPluginManager {

    /**
     * Created lazily by the synchronized getIntanse.
     */
    private static IfaasPluginManager sInstance;

    private PluginCallback pluginCallback;

    /** 上次调用存入MemoryStorage的参数名 */
    private final Set<String> lastKeys = new HashSet<String>();

    private IfaasPluginManager() {
    }

    public static synchronized IfaasPluginManager getIntanse() {
        if (sInstance == null) {
            sInstance = new IfaasPluginManager();
        }
        return sInstance;
    }

    /**
     * 打开开户页面
     *
     * @param context 上下文
     * @param url     开户H5地址
     * @param params  交给H5的参数(如资金账号zhb_zjzh、交易密码zhb_jymm、站点信息zhb_op_station)，
     *                存入MemoryStorage供页面读取(上次调用存入的先移除，页面只读到本次的)，可为null
     * @param options 页面选项(如退出提示exitTips)，可为null
     */
    public void call(Context context, String url, Map<String, String> params, Bundle options) {
        MemoryStorage storage = new MemoryStorage();
        // The previous call's keys are cleared first; a key reused in this call is removed and
        // then saved again.
        for (String key : lastKeys) {
            storage.removeData(key);
        }
        lastKeys.clear();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                storage.saveData(entry.getKey(), entry.getValue());
            }
            // Keys are recorded even when their value is null.
            lastKeys.addAll(params.keySet());
        }
        Intent intent = new Intent(context, OpenMainActivity.class);
        if (options != null) {
            // Extras from options are added before url, so a "url" key in options is overwritten
            // by the url argument.
            intent.putExtras(options);
        }
        intent.putExtra("url", url);
        if (!(context instanceof Activity)) {
            // Starting an Activity from a non-Activity context, such as the application, needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * May be null until the host calls setPluginCallback, so callers check it before calling
     * onExitSdk.
     */
    public PluginCallback getPluginCallback() {
        return pluginCallback;
    }

    public void setPluginCallback(PluginCallback pluginCallback) {
        this.pluginCallback = pluginCallback;
    }

    /**
     * 宿主的回调
     */
    public interface PluginCallback {

        /**
         * 退出开户
         *
         * @param secNameEn     券商英文简称
         * @param channelKey    渠道
         * @param channelUserId 渠道用户编号
         */
        void onExitSdk(String secNameEn, String channelKey, String channelUserId);
    }
}
