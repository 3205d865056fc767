/*
 * Application that sets up push delivery and notification handling, only in the app's main
 * process. Push is configured from a config file. Its client id joins a device identifier with the
 * value MD5Helper.encrypt derives from the package name. Notification setup then initialises the
 * NotificationHelper singleton, installs the demo info provider and enables the demo receiver
 * component.
 */
package push;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.jalvirex.im.push.TKPush;
import com.jalvirex.im.push.TKPushSupportOptions;
import com.jalvirex.im.push.code.utils.DeviceUtils;
import com.jalvirex.im.push.code.utils.MD5Helper;
import com.jalvirex.push.TKConnectionOptions;

import java.util.List;

public class PushDemoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // Other processes of the app skip setup, so it runs once per app rather than once per
        // process.
        if (isMainProcess(this)) {
            initPush();
            initNotification();
        }
    }

    private void initPush() {
        TKPush.getInstance().init(this, createPushConfigOptions());
        TKPush.getInstance().setLogLevel(3);
    }

    private TKPushSupportOptions createPushConfigOptions() {
        TKPushSupportOptions pushConfigOptions = TKPushSupportOptions.createByConfigFile(this);

        TKConnectionOptions connectionOptions = pushConfigOptions.getConnectionOptions();
        String encryedAppPackageName = MD5Helper.encrypt(getPackageName());

        // The client id has the form <device id>_<encoded package name>, which ties it to both the
        // device and this app.
        String deviceId = DeviceUtils.getDeviceExclusive(this) + "_" + encryedAppPackageName;
        connectionOptions.setClientId(deviceId);

        return pushConfigOptions;
    }

    private void initNotification() {
        // The helper is initialised and given its provider before the receiver is enabled, so
        // messages arriving afterwards find it ready.
        NotificationHelper.getInstance().init(getApplicationContext());
        NotificationHelper.getInstance().setNotificationInfoProvider(new DemoNotificationInfoProvider(getApplicationContext()));
        // 推送消息交给演示程序自己的接收器（清单里默认不启用）
        getPackageManager().setComponentEnabledSetting(new ComponentName(this, DemoPushMessageReceiver.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Looks for a running process with this pid whose name equals the package name, which is the
     * main process's default name. Returns false when none matches.
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

}
