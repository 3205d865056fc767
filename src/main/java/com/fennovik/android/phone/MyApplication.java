/*
 * Sets up the app process: multidex is installed first, and then, in the main process only, it
 * configures push, the X5 web core, analytics and the library singletons around the base
 * application's own onCreate. Push setup chains a logout into a login through callbacks, so a
 * login is attempted after the logout reports either result. After the libraries are set up, the
 * shared config receives the client version and IDs. A background task then compares that version
 * with a fixed threshold to decide whether cached servers are dropped.
 */
package com.fennovik.android.phone;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.kdslibs.common.ApiManager;
import com.kdslibs.init.KdsLibsInit;
import com.kdslibs.utils.Logger;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.stocknews.protocol.StockNewsProtocol;
import com.tencent.smtt.sdk.QbSdk;
import com.jalvirex.analytics.StatisticAgent;
import com.jalvirex.im.push.TKPush;
import com.jalvirex.mobile.account.base.TKOpenDelegateHelper;
import com.jalvirex.im.push.TKPushSupportOptions;
import com.jalvirex.im.push.code.utils.DeviceUtils;
import com.jalvirex.im.push.code.utils.MD5Helper;
import com.jalvirex.push.TKCallBack;
import com.jalvirex.push.TKConnectionOptions;
import com.evsanor.cardbox.CardBoxInit;
import com.evsanor.common.util.EventProcessor;
import com.evsanor.common.util.RxUtil;
import com.evsanor.h5box.BridgeHelper;
import com.evsanor.service.AppConfigSetter;
import com.evsanor.uimain.UiMain;

import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;

import java.util.List;

import org.json.JSONObject;

import push.module.main.MainActivity;

public class MyApplication extends KdsApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs in attachBaseContext, before onCreate, so that classes in
        // secondary dex files can be loaded by the rest of startup.
        MultiDex.install(this);
    }


    @Override
    public void onCreate() {
        // In any other process nothing below runs, including super.onCreate, so the base
        // application's setup is skipped there too. Push, X5 and analytics start before
        // super.onCreate; the remaining libraries start after it.
        if (MyApplication.isMainProcess(this)) { //仅在主进程下做初始化操作
            initPush();

            initX5Cornel();
            StatisticAgent.init(this);
            super.onCreate();
            ThinkiveInitializer.getInstance().initialze(this);
            // 开户页面的在线客服（消息 60099）：打开本程序的消息会话列表
            TKOpenDelegateHelper.delegate = new TKOpenDelegateHelper.OpenDelegate() {
                @Override
                public void startIM(Context context, JSONObject content) {
                    // The content argument is ignored, so every call opens the same activity from
                    // the given context.
                    context.startActivity(new Intent(context, MainActivity.class));
                }
            };
            KdsLibsInit.init(this.getApplicationContext());
            ApiManager.register(new CommonApiProvider(this));
            StockNewsProtocol.init(getApplicationContext());
            com.fennovik.stocknews.core.NewsManager.getInstance().init(getApplicationContext());
            StockNewsProtocol.init(this.getApplicationContext());
            com.evsanor.service.protocol.core.ServiceProtocol.init(getApplicationContext());
            UiMain.getBuilder(this).init();

            BridgeHelper.init();
            BridgeHelper.createConfig().setErrorPage("file:///android_asset/QuanShang/zixun2_0/f10/views/f10/zjlx/zjlx-loading-error.html").apply();
            CardBoxInit.init();

            // 预准备数据
            AppConfigSetter.setConfigs(KdsSysConfig.getClientVersion(), SysConfigs.APPID, SysConfigs.CPID, SysConfigs.DEVICE_ID);
            // This clears the cached server list when the client version is numerically at or
            // above "3.2.0".
            this.clearServers();
        }
    }


    /**
     * Returns the installed package's versionName, or null when the lookup throws; the exception
     * is only printed.
     */
    public String getVersion() {
        String version = null;
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * The callback only logs whether X5 loaded, and onCoreInitFinished is empty, so nothing here
     * waits for initialization to finish.
     */
    private void initX5Cornel() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                Log.d("app", " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {

            }
        };

        // 初始化腾讯x5内核
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    /**
     * Init runs first on the shared TKPush instance. Both logout callbacks call doLogin, so a
     * login is attempted whether or not a previous user was logged out.
     */
    private void initPush() {
        //配置推送参数
        TKPush.getInstance().init(this, createPushConfigOptions());
        TKPush.getInstance().setLogLevel(4);

        //注销上一个用户
        TKPush.getInstance().logout(new TKCallBack() {
            @Override
            public void onSuccess() {
                doLogin();
            }

            @Override
            public void onError(int errorcode, String errormsg) {
                //如果注销失败说明可能没有登陆用户，但是这里还是继续登录下一个用户
                doLogin();
            }
        });
    }

    private void clearServers() {
        // The version check runs inside the RxUtil task instead of inline. Its result string is
        // always null, and onAcceptUiThread ignores it.
        RxUtil.subscribe2(new EventProcessor() {
            @Override
            public String onSubscribe(ObservableEmitter<Object> emitter) {
                // 3.2.0 及以上版本
                if (compareVersion(KdsSysConfig.getClientVersion(), "3.2.0") >= 0) {
                    //清理缓存
                    ServerInfoMgr.getInstance().clearAllServers();
                }
                return null;
            }

            @Override
            public Scheduler onSubscribeThreadType() {
                return null;
            }

            @Override
            public void onAcceptUiThread(String s) {

            }
        });

    }

    /**
     * Compares dot-separated versions segment by segment as integers, treating missing segments as
     * 0. Example: "3.10" vs "3.2.0" ties on 3, then 10 > 2 gives a positive result, so 3.10 counts
     * as newer. "3.2" vs "3.2.0" returns 0. A null argument throws NullPointerException from
     * split.
     */
    public static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(versionPart(x, i), versionPart(y, i));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * Keeps only the leading digits of a segment: "2rc1" gives 2, while "beta" or an empty segment
     * gives 0. A digit run beyond int range makes parseInt throw NumberFormatException.
     */
    private static int versionPart(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        String digits = parts[i].replaceAll("^(\\d*).*$", "$1");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /**
     * Both leading login arguments are null. Errors are dropped, and a success only logs the user
     * id that the push instance reports.
     */
    private void doLogin() {
        //登陆
        TKPush.getInstance().login(null, null, new TKCallBack() {
            @Override
            public void onSuccess() {
                Logger.d("MyApplication", " loginsuccess userid-->" + TKPush.getInstance().getUserId());
            }

            @Override
            public void onError(int errorcode, String errormsg) {
            }
        });
    }

    private TKPushSupportOptions createPushConfigOptions() {
        // Options start from what createByConfigFile reads, and only the client id is overridden
        // below.
        TKPushSupportOptions pushSupportOptions = TKPushSupportOptions.createByConfigFile(this);
        TKConnectionOptions opt = pushSupportOptions.getConnectionOptions();
        String deviceUUID = DeviceUtils.getDeviceExclusive(this); //设备的唯一码
        String packageMd5 = MD5Helper.encrypt(getPackageName());
        // The client id is the device's exclusive id joined by an underscore to the MD5 of the
        // package name, so different packages on one device get distinct ids.
        opt.setClientId(deviceUUID + "_" + packageMd5);
        return pushSupportOptions;
    }

    /**
     * Returns true only when a running process has this pid and a name equal to the package name,
     * which is the default process. A process with any other name returns false.
     */
    public static boolean isMainProcess(Context ctx) {
        ActivityManager am = ((ActivityManager) ctx
            .getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = ctx.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

}
