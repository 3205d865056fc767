/*
 * Static entry point of the SDK. init wires up configuration, user context, a background worker
 * thread, the remote policy manager and the page tracker. The remaining methods pass user identity
 * changes on to AnalyticsContext or to the tracker. tracker stays null until init has run, so
 * setBackCode and getActivity need init first.
 */
package com.jalvirex.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;

import com.jalvirex.analytics.config.ConfigManager2;
import com.jalvirex.analytics.remoteconfig.PolicyConfigManager;
import com.jalvirex.analytics.device.AppContextHolder;
import com.jalvirex.analytics.location.LocationHelper;
import com.jalvirex.analytics.log.Logger2;

import java.util.HashMap;

public class StatisticAgent {

    private static PageTracker tracker;
    public static Application application;
    public static Context context;

    /**
     * Handler on the dedicated worker thread; it is shared with PolicyConfigManager and runs the
     * deferred setup at the end of init.
     */
    private static Handler workHandler;

    /**
     * 初始化SDK
     */
    public static void init(@NonNull final Application application) {
        StatisticAgent.application = application;
        StatisticAgent.context = application.getApplicationContext();
        AppContextHolder.init(application.getApplicationContext());

        HandlerThread thread = new HandlerThread("TkStatisticAgent");
        thread.start();
        // start must come before getLooper, which returns null for a thread that has not been
        // started.
        workHandler = new Handler(thread.getLooper());

        // Configuration loads before anything that reads it: the debug flag, the enable checks
        // below and the tracker constructor, which reads mode.
        ConfigManager2.getInstance().loadConfig(application);
        Logger2.isDebug = ConfigManager2.getInstance().isDebugEnabled();
        AnalyticsContext.init(application);
        PolicyConfigManager.getInstance(workHandler).start();

        // The tracker registers its lifecycle callbacks here, so only activities started after
        // init are counted.
        tracker = PageTracker.getInstance(application);

        // Location and crash capture start later on the worker thread, so an exception thrown
        // before this runnable runs is not captured by CrashHandler.
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ConfigManager2.getInstance().isLocationEnabled()) {
                    LocationHelper.getInstance(application).start();
                }
                if (ConfigManager2.getInstance().isCatchExceptionEnabled()) {
                    CrashHandler.getInstance().init(application.getApplicationContext());
                }
            }
        });
    }

    /**
     * 更改userType
     */
    public static void setUserType(@NonNull String userType) {
        AnalyticsContext.setUserType(userType);
    }

    /**
     * 绑定clientId
     */
    public static void setClientId(@NonNull String clientId) {
        AnalyticsContext.bindClientId(clientId);
    }

    /**
     * 绑定qqOpenID
     */
    public static void setQQOpenId(@NonNull String qqOpenId) {
        AnalyticsContext.bindQqOpenId(qqOpenId);
    }

    /**
     * 绑定wxOpenID
     */
    public static void setWXOPenId(@NonNull String wxOpenId) {
        AnalyticsContext.bindWxOpenId(wxOpenId);
    }

    /**
     * 设置backCode
     */
    public static void setBackCode(@NonNull String backCode) {
        // Goes through the tracker, so in mode "0" the back code is ignored.
        tracker.setUserType(backCode);
    }

    /**
     * 更新stampId
     */
    public static void setStampId(@NonNull String stampId) {
        AnalyticsContext.updateStampId(stampId);
    }

    /**
     * 更新suid
     */
    public static void setSuid(@NonNull String suid) {
        AnalyticsContext.updateSuid(suid);
    }

    /**
     * 恢复自定义参数
     */
    @Deprecated
    public static void setUserInfo(@NonNull HashMap<String, String> userInfo) {
        AnalyticsContext.restoreUserParams(userInfo);
    }

    /**
     * 返回当前页面的Activity
     */
    public static Activity getActivity() {
        return tracker.getCurrentActivity();
    }

    /**
     * 自定义账户类型内容
     */
    public static void changeUserType(@NonNull String userType, @NonNull String accountValue) {
        AnalyticsContext.changeAccount(userType, accountValue);
    }
}
