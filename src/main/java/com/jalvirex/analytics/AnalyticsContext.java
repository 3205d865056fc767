/*
 * Holds the analytics state for the whole process in static fields: the application, device id,
 * server URL, channel, cached user info and one shared map of common parameters that every event
 * copies. init must run first, because it loads config values, restores the user from the cache
 * under "user_info" (or starts an empty one), reads the saved usage number and builds commonParams
 * once. The user-changing methods update userInfo and usually commonParams together, then write
 * userInfo back to the cache. changeAccount sends an asynchronous request and applies the reply to
 * the same state, and the next*OperNo methods hand out the sequence numbers stamped on each event.
 */
package com.jalvirex.analytics;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.jalvirex.analytics.config.ConfigManager2;
import com.jalvirex.analytics.device.CacheManager;
import com.jalvirex.analytics.device.DeviceInfo;
import com.jalvirex.analytics.device.NetworkUtils;
import com.jalvirex.analytics.device.NumericIdGenerator;
import com.jalvirex.analytics.device.PrefsUtil;
import com.jalvirex.analytics.model.UserInfo;
import com.jalvirex.analytics.log.Logger2;
import com.jalvirex.analytics.http.HttpCallback;
import com.jalvirex.analytics.http.RequestParams;
import com.jalvirex.analytics.http.ThreadPoolManager;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnalyticsContext {

    /**
     * Read both when commonParams is built and again on every getCommonParams call, so a value set
     * after init still reaches later events.
     */
    public static String h5Version;
    public static Application application;
    public static String deviceId;
    public static String appCode;
    public static String serverUrl;
    public static UserInfo userInfo;
    public static String channelCode;           //渠道号
    /**
     * Built once by fillCommonParams and returned as the same instance by getCommonParams, so any
     * change a caller makes to the returned map changes the shared state.
     */
    public static HashMap<String, String> commonParams;
    /**
     * usageOperNo and loginOperNo live only in memory and restart from 0 with the process;
     * loginOperNo is also reset to 0 when the suid or stamp id changes.
     */
    protected static int usageNo;        //使用序号
    protected static int deviceOperNo;        //设备操作序号
    protected static int usageOperNo;        //操作序号
    protected static int loginOperNo;        //登录操作序号
    /**
     * Copied into commonParams only when the map is first built, as a string.
     */
    public static int loginNo;         //登录序号
    public static String cacheDir;           //缓存路径

    /**
     * deviceId and userInfo are assigned before fillCommonParams because that method reads both.
     * Because fillCommonParams builds the map only while it is null, a second init refreshes the
     * fields but leaves commonParams as it was.
     */
    protected static void init(@NonNull Application context) {
        application = context;
        // getCacheDir() returns a File, so the concatenation gives a path string such as
        // ".../cache" + separator + "tk_statistic".
        cacheDir = context.getCacheDir() + File.separator + "tk_statistic" ;
        serverUrl = ConfigManager2.getInstance().getConfigValue("serverUrl");
        channelCode = ConfigManager2.getInstance().getConfigValue("channel");
        userInfo = (UserInfo) CacheManager.getInstance().get("user_info");
        // Falling back to an empty UserInfo means the later methods can use userInfo without null
        // checks.
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        // Defaults to 0 when nothing has been saved under "usage_no".
        usageNo = PrefsUtil.getInt2(application, "usage_no", 0);
        deviceId = DeviceInfo.getImei(context);
        fillCommonParams(application);
    }
    private static void fillCommonParams(@NonNull Context context){
        // The null check makes the map a once-per-process snapshot, so values such as "sid" and
        // "app_version" stay fixed until the process restarts.
        if (commonParams == null) {
            commonParams = new HashMap<>();
            commonParams.put("app_id", ConfigManager2.getInstance().getConfigValue("app_id"));
            commonParams.put("device_id", deviceId);
            commonParams.put("app_version", DeviceInfo.getVersionName(context));
            commonParams.put("h5_version", h5Version);
            commonParams.put("channel_code", channelCode);
            commonParams.put("device", DeviceInfo.getModel());
            commonParams.put("carrieroperator", NetworkUtils.getCarrier(context).getDescription());
            // Only ordinals 1 to 4 are sent, as the ordinal's digits; for example, ordinal 3 gives
            // "3", while ordinal 0 or 5 and above gives "".
            if (NetworkUtils.getNetworkType(context).ordinal() > 0 && NetworkUtils.getNetworkType(context).ordinal() < 5) {
                commonParams.put("network", NetworkUtils.getNetworkType(context).ordinal() + "");
            } else {
                commonParams.put("network", "");
            }
            commonParams.put("system_lang", Locale.getDefault().getLanguage());
            commonParams.put("sid", NumericIdGenerator.generate());
            commonParams.put("ip", DeviceInfo.getIpAddress(context));
            commonParams.put("imei", deviceId);
            commonParams.put("os_type", "2");
            commonParams.put("os_version", Build.VERSION.RELEASE);
            commonParams.put("usage_no", usageNo + "");
            commonParams.put("login_no", loginNo + "");
            // Putting the user's map last lets its entries replace any earlier key with the same
            // name.
            if (userInfo != null) {
                commonParams.putAll(userInfo.toParamMap());
            }
        }
    }

    /**
     * 切换客户类型
     *
     * @param userType
     */
    public static void setUserType(@NonNull String userType) {
        // Requires init to have run, since both userInfo and commonParams are used directly;
        // is_login is not touched here.
        userInfo.setUserType(userType);
        commonParams.put("user_type", userType);
        CacheManager.getInstance().put("user_info", userInfo);
    }

    /**
     * 绑定用户主账号
     *
     * @param suid 用户主账号号
     */
    public static void updateSuid(String suid) {
        // Nothing happens when the value is unchanged. On a change, the login counter is reset so
        // the next nextLoginOperNo returns 1; commonParams is not updated here.
        if (!suid.equals(userInfo.getSuid())) {
            AnalyticsContext.userInfo.setSuid(suid);
            loginOperNo = 0;
            CacheManager.getInstance().put("user_info", AnalyticsContext.userInfo);
        }
    }

    public static void updateStampId(String stampId) {
        // Same rule as updateSuid: only a new stamp id resets the login counter and rewrites the
        // cache.
        if (!stampId.equals(userInfo.getStampId())) {
            AnalyticsContext.userInfo.setStampId(stampId);
            loginOperNo = 0;
            CacheManager.getInstance().put("user_info", AnalyticsContext.userInfo);
        }
    }

    public static void changeAccount(@NonNull String loginType, @NonNull String loginIdentity){
        // The request is sent only when the auto stamp-id config flag is on and neither the stored
        // suid nor the stored stamp id equals "-1"; otherwise the call does nothing.
        if (ConfigManager2.getInstance().isAutoGetStampIdEnabled() && !AnalyticsContext.userInfo.getSuid().equals("-1") && !AnalyticsContext.userInfo.getStampId().equals("-1")) {
            requestAccountChange(loginType, loginIdentity);
        }
    }

    @Deprecated
    public static void restoreUserParams(@NonNull HashMap<String, String> params){
        // restoreUser reads its five keys from params, so a key missing from params sets that
        // userInfo field to null. All entries are then merged into commonParams.
        restoreUser(params);
        commonParams.putAll(params);
    }

    /**
     * Wraps the login data as a one-element JSON array under "data", next to a fixed funcNo, and
     * posts it to serverUrl on the thread pool. The caller returns before any reply, and userInfo
     * changes only in onSuccess.
     */
    private static void requestAccountChange(String loginType, String loginIdentity) {
        HashMap<String, String> map = new HashMap<>();
        map.put("login_type", loginType + "");
        map.put("login_identity", loginIdentity);
        map.put("suid", AnalyticsContext.userInfo.getSuid());
        map.put("stamp_id", AnalyticsContext.userInfo.getStampId());
        map.put("login_ip", DeviceInfo.getIpAddress(application));
        map.put("device_type", "1");
        map.put("device_id", DeviceInfo.getImei(application));
        // Unlike commonParams, which sends the version name as "app_version", this request sends
        // the version code.
        map.put("app_version", DeviceInfo.getVersionCode(application) + "");
        map.put("app_code", ConfigManager2.getInstance().getConfigValue("app_code"));
        map.put("app_id", ConfigManager2.getInstance().getConfigValue("app_id"));

        RequestParams params = new RequestParams();
        JSONObject jb = new JSONObject(map);
        JSONArray ja = new JSONArray();
        ja.put(jb);
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("funcNo", "1107020");
        paramsMap.put("data", ja.toString());
        params.setParams(paramsMap);

        params.setUrl(AnalyticsContext.serverUrl);
        ThreadPoolManager.getInstance().execute(params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                JSONObject resJb = null;
                try {
                    resJb = new JSONObject(response);
                    // If "results" is missing or empty, the next dereference throws. The catch
                    // below prints it, and userInfo stays unchanged.
                    JSONArray resultsJa = resJb.optJSONArray("results");
                    JSONObject resultObj = resultsJa.optJSONObject(0);
                    String suid = resultObj.optString("suid");
                    String stamp_id = resultObj.optString("stamp_id");
                    // Both ids must be non-empty for the switch to be applied; otherwise only the
                    // failure is logged.
                    if (!TextUtils.isEmpty(suid) && !TextUtils.isEmpty(stamp_id)) {
                        Logger2.log("账户类型切换成功 stamp_id = " + stamp_id);
                        AnalyticsContext.userInfo.setSuid(suid);
                        AnalyticsContext.userInfo.setStampId(stamp_id);
                        AnalyticsContext.userInfo.setUserType(loginType);
                        // Login type "4" clears the login flag and any other type sets it,
                        // matching the is_login rule in BaseEvent.toJsonObject.
                        AnalyticsContext.userInfo.setLoginFlag(loginType.equals("4") ? false : true);
                        CacheManager.getInstance().put("user_info", AnalyticsContext.userInfo);
                        HashMap<String, String> userParams = new HashMap<>();
                        // Each login type fills one id key: "1" gives client_id, "2" gives
                        // qq_open_id and "3" gives wx_open_id. Any other type adds only user_type.
                        // In userInfo the two ids left out become null, but commonParams receives
                        // only the keys put here, so its other id entries keep their earlier
                        // values.
                        if (loginType.equals("1")){
                            userParams.put("client_id", loginIdentity);
                        }else if (loginType.equals("2")){
                            userParams.put("qq_open_id", loginIdentity);
                        } else if (loginType.equals("3")) {
                            userParams.put("wx_open_id", loginIdentity);
                        }
                        userParams.put("user_type", loginType);
                        AnalyticsContext.restoreUserParams(userParams);
                    } else {
                        Logger2.log("账户改变失败！！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
               e.printStackTrace();
            }
        });
    }

    /**
     * Synchronized on the class so concurrent events get distinct numbers. The first call after
     * start returns 1.
     */
    public static synchronized int nextUsageOperNo() {
        return ++usageOperNo;
    }

    /**
     * Reads the saved value, increments it and saves it, so numbering continues across restarts;
     * for example, a stored 41 returns 42 and saves 42.
     */
    public static synchronized int nextDeviceOperNo() {
        deviceOperNo = PrefsUtil.getInt2(StatisticAgent.application, "device_oper_no", 0);
        deviceOperNo++;
        PrefsUtil.saveInt(StatisticAgent.application, "device_oper_no", deviceOperNo);
        return deviceOperNo;
    }

    /**
     * Counts up from the last reset by updateSuid or updateStampId, or from process start.
     */
    public static synchronized int nextLoginOperNo() {
        return ++loginOperNo;
    }

    /**
     * Exactly one of the three ids stays set: the other two are set to "" in both userInfo and
     * commonParams, and the user is written back to the cache.
     */
    public static void bindQqOpenId(@NonNull String qqOpenId) {
        userInfo.setQqOpenId(qqOpenId);
        userInfo.setWxOpenId("");
        userInfo.setClientId("");
        commonParams.put("qq_open_id", qqOpenId);
        commonParams.put("wx_open_id", "");
        commonParams.put("client_id", "");
        CacheManager.getInstance().put("user_info", userInfo);
    }

    /**
     * Clears the other two ids in both userInfo and commonParams.
     */
    public static void bindWxOpenId(@NonNull String wxOpenId) {
        userInfo.setWxOpenId(wxOpenId);
        userInfo.setQqOpenId("");
        userInfo.setClientId("");
        commonParams.put("wx_open_id", wxOpenId);
        commonParams.put("qq_open_id", "");
        commonParams.put("client_id", "");
        CacheManager.getInstance().put("user_info", userInfo);
    }

    public static void bindClientId(@NonNull String clientId ) {
        userInfo.setClientId(clientId);
        userInfo.setWxOpenId("");
        userInfo.setQqOpenId("");
        commonParams.put("client_id",clientId );
        commonParams.put("qq_open_id", "");
        commonParams.put("wx_open_id", "");
        CacheManager.getInstance().put("user_info", userInfo);
    }

    /**
     * Overwrites user type, client id, both open ids and login name, so an absent key stores null.
     * Suid, stamp id and the login flag are left alone.
     */
    private static void restoreUser(HashMap<String, String> params) {
        String userType = params.get("user_type");
        String clientId = params.get("client_id");
        String wxOpenId = params.get("wx_open_id");
        String qqOpenId = params.get("qq_open_id");
        String loginName = params.get("login_name");
        AnalyticsContext.userInfo.setUserType(userType);
        AnalyticsContext.userInfo.setClientId(clientId);
        AnalyticsContext.userInfo.setWxOpenId(wxOpenId);
        AnalyticsContext.userInfo.setQqOpenId(qqOpenId);
        AnalyticsContext.userInfo.setLoginName(loginName);
        CacheManager.getInstance().put("user_info", AnalyticsContext.userInfo);
    }

    /**
     * 获取公共参数
     *
     * @return 公共参数
     */
    public static HashMap<String, String> getCommonParams() {
        // Refreshes only the entries that can change while running (device id, which also updates
        // the static field, h5 version, carrier and network). Every other entry keeps its
        // init-time value.
        deviceId = DeviceInfo.getImei(AnalyticsContext.application);
        commonParams.put("device_id", deviceId);
        commonParams.put("imei", deviceId);
        commonParams.put("h5_version", h5Version);
        commonParams.put("carrieroperator", NetworkUtils.getCarrier(AnalyticsContext.application).getDescription());
        if (NetworkUtils.getNetworkType(AnalyticsContext.application).ordinal() > 0 && NetworkUtils.getNetworkType(AnalyticsContext.application).ordinal() < 5) {
            commonParams.put("network", NetworkUtils.getNetworkType(AnalyticsContext.application).ordinal() + "");
        } else {
            commonParams.put("network", "");
        }
        return commonParams;
    }

}
