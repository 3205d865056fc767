/*
 * Holds process-wide push configuration in one eagerly created instance. init validates the app
 * key and secret, keeps the application context and options, and splits the bus service URL into
 * protocol, host and port. getDeviceId, the device IP and network getters, and getPushOptions rely
 * on that call having run. The class also tracks the user type and a last-offline timestamp used
 * to compute elapsed time.
 */
package com.jalvirex.im.push;

import android.content.Context;
import android.os.Build;

import com.jalvirex.im.push.code.utils.DeviceUtils;
import com.jalvirex.im.push.code.utils.URLUtils;

/****************************************
 * 功能说明: 提供基本的配置信息, 运行中实时获取
 ****************************************/

public class TKConfigManager {

    private static final TKConfigManager instance = new TKConfigManager();

    private String appKey;
    private String appSecret;
    private String networkProtocol;
    private String serverHost;
    private int serverPort;
    private TKPushSupportOptions mOptions;
    private Context mAppContext;
    private long lastOffline;

    /**
     * 用户类型
     */
    private volatile UserType userType = UserType.NORMAL;


    static TKConfigManager getInstance() {
        return instance;
    }

    //配置中心属性
    void init(Context context, TKPushSupportOptions ops) {
        // Checked first: a null key or secret throws IllegalArgumentException before any other
        // field changes.
        checkAuthorizationConfig(ops.getAppKey(), ops.getAppSecret());
        // The application context is kept rather than the caller's, so this static instance does
        // not hold an Activity.
        this.mAppContext = context.getApplicationContext();
        this.mOptions = ops;
        // The same bus service URL is parsed three times, once for each part.
        networkProtocol = URLUtils.getUrlProtocol(ops.getBusServiceUrl());
        serverHost = URLUtils.getUrlHost(ops.getBusServiceUrl());
        serverPort = URLUtils.getUrlPort(ops.getBusServiceUrl());
    }

    private void checkAuthorizationConfig(String appKey, String appSecret) {
        if (appKey == null || appSecret == null) {
            throw new IllegalArgumentException("appKey 和 appSecret 不能为空, 请检查APP_KEY和APP_SECRET是否正确配置!");
        }
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public String getDeviceId() {
        return mOptions.getClientId();
    }

    public String getDeviceIP() {
        return DeviceUtils.getIpAddress(mAppContext);
    }

    public String getDeviceOS() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public int getDeviceNetworkType() {
        return DeviceUtils.getNetworkState(mAppContext);
    }

    public String getNetworkProtocol() {
        return networkProtocol;
    }

    public String getServerHost() {
        return serverHost;
    }

    public int getServerPort() {
        return serverPort;
    }


    /**
     * 获取SDK版本
     * @return
     */
    public String getSDKVersion() {
        return Constant.SDK_VERSION;
    }

    public String getCurrentUserId() {
        return TKPush.getInstance().getUserId();
    }

    public long getUserOnlineTime() {
        // Returns the milliseconds elapsed since setLastOffline stored a positive time. For
        // example, a stored value 5000 ms in the past yields 5000. A stored value of zero or below
        // yields 0.
        if (lastOffline > 0) {
            return System.currentTimeMillis() - lastOffline;
        } else {
            return 0;
        }
    }

    void setLastOffline(long time) {
        lastOffline = time;
    }

    /**
     * 设置用户类型 (游客、用户)
     *
     * @param userType user type
     */
    public void setUserType(UserType userType) {
        // The field is volatile, so a value set here is visible to reads on other threads without
        // locking.
        this.userType = userType;
    }

    public UserType getUserType() {
        return this.userType;
    }

    /**
     * 获取appKey
     *
     * @return
     */
    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public  enum UserType {
        NORMAL,
        USER,
        VISITOR
    }

    public TKPushSupportOptions getPushOptions() {
        return mOptions;
    }

}
