/*
 * Tracks when the app moves between foreground and background, and how long each tracked page
 * stays open, and turns these into start, close and page events for the report strategy. The
 * lifecycle callbacks count started activities. Going from zero to one reopens the last page,
 * reports a start event, starts an automatic login or an upload, and opens a new usage number and
 * session id. Going back to zero closes the page visit and reports a close event. visitPage2 and
 * finishPageVisit share the current page, its start time and the recorded flag, and in mode "0" an
 * overlay anchor is shown over resumed activities.
 */
package com.jalvirex.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.thinkive.framework.util.Log;
import com.jalvirex.analytics.anchor.AnchorView;
import com.jalvirex.analytics.config.ConfigManager2;
import com.jalvirex.analytics.config.remote.SubscribedEvent;
import com.jalvirex.analytics.remoteconfig.SubscribedEventManager;
import com.jalvirex.analytics.device.DensityUtil2;
import com.jalvirex.analytics.device.DeviceInfo;
import com.jalvirex.analytics.device.NumericIdGenerator;
import com.jalvirex.analytics.device.CacheManager;
import com.jalvirex.analytics.device.PrefsUtil;
import com.jalvirex.analytics.event.AppUsageEvent;
import com.jalvirex.analytics.event.PageEvent;
import com.jalvirex.analytics.event.StartEvent;
import com.jalvirex.analytics.http.HttpCallback;
import com.jalvirex.analytics.http.RequestParams;
import com.jalvirex.analytics.http.ThreadPoolManager;
import com.jalvirex.analytics.log.Logger2;
import com.jalvirex.analytics.report.ReportConfig;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageTracker {

    private static PageTracker instance;
    /**
     * Set while a login request is in flight, so login starts no second request; both HTTP
     * callbacks clear it.
     */
    public static AtomicBoolean loggingIn = new AtomicBoolean(false);

    /**
     * Wall-clock time in milliseconds at which the app last came to the foreground;
     * buildCloseEvent measures the session from it.
     */
    private long activityStartTime = 0;
    private long currentTime = 0;
    private long lastEndTime = 0;
    static AnchorView anchorView;
    /**
     * Activities that have been started and not yet stopped; leaving zero marks the move to the
     * foreground, and reaching zero marks the move to the background.
     */
    static int activityCount = 0;
    private String currentVisitPage;
    private String previousVisitPage;

    private String previousPageName = "";
    private String previousPageValue = "";
    /**
     * True once the current page's visit has been reported; visitPage2 clears it, which keeps
     * finishPageVisit from reporting one opening twice.
     */
    private boolean recorded;
    private HashMap<String, Long> pageStartTimes = new HashMap<>();
    /**
     * Configured mode, "1" when missing; "0" turns on the anchor overlay and makes setUserType a
     * no-op.
     */
    private String mode;
    protected Activity currentActivity;
    protected Application application;
    private SystemDialogReceiver closeReceiver;
    private static BroadcastReceiver unusedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

    private PageTracker(Application application) {
        this.application = application;
        // lifecycleCallbacks, though declared lower down, is a field initializer and so is already
        // set before this constructor body runs.
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        mode = ConfigManager2.getInstance().getConfigValue("mode");

        if (TextUtils.isEmpty(mode)) {
            mode = "1";
        }

        // Only this action is in the filter; SystemDialogReceiver calls the strategy's saveToDisk
        // when the broadcast's reason is recentapps.
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        closeReceiver = new SystemDialogReceiver();
        application.registerReceiver(closeReceiver, filter);
    }

    /**
     * 登陆
     */
    private void login(final Context context, final String loginType, final String loginIdentity) {

        // A call made while a login is in flight is dropped, with no request and no callback.
        if (!loggingIn.get()) {
            loggingIn.getAndSet(true);
            HashMap<String, String> map = new HashMap<String, String>();

            map.put("login_type", loginType);
            map.put("login_identity", loginIdentity);
            map.put("suid", AnalyticsContext.userInfo.getSuid());
            map.put("stamp_id", AnalyticsContext.userInfo.getStampId());
            map.put("login_ip", DeviceInfo.getIpAddress(context));

            // Every key goes into one JSON object that is sent as the only element of the data
            // array, for example data=[{"login_type":"4","login_identity":"-1",...}].
            map.put("device_type", "1");
            map.put("device_id", DeviceInfo.getImei(context));
            map.put("app_version", DeviceInfo.getVersionCode(context) + "");
            map.put("app_code", ConfigManager2.getInstance().getConfigValue("app_code"));
            map.put("app_id", ConfigManager2.getInstance().getConfigValue("app_id"));

            RequestParams params = new RequestParams();
            JSONObject loginJson = new JSONObject(map);
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(loginJson);

            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("funcNo", "1107020");
            parameters.put("data", jsonArray.toString());
            params.setParams(parameters);
            params.setUrl(AnalyticsContext.serverUrl);

            ThreadPoolManager.getInstance().execute(params, new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    // The flag is cleared before parsing, so a response that is not valid JSON
                    // still allows a later login.
                    loggingIn.getAndSet(false);
                    Logger2.info("自动登录 response : " + response);
                    try {
                        JSONObject responseJO = new JSONObject(response);
                        JSONArray resultsJA = responseJO.optJSONArray("results");
                        // A missing or empty results array gives an empty object, whose optString
                        // values are empty, so the user ids below stay as they were.
                        JSONObject userJO = resultsJA != null ? resultsJA.optJSONObject(0) : null;
                        if (userJO == null) {
                            userJO = new JSONObject();
                        }
                        String suid = userJO.optString("suid");
                        String stampId = userJO.optString("stamp_id");
                        // Both ids must be non-empty. Type "4", the automatic login started from
                        // onActivityStarted, then leaves the login flag false, and any other type
                        // sets it true.
                        if (!TextUtils.isEmpty(suid) && !TextUtils.isEmpty(stampId)) {
                            AnalyticsContext.userInfo.setSuid(suid);
                            AnalyticsContext.userInfo.setStampId(stampId);
                            AnalyticsContext.userInfo.setUserType(loginType);
                            if (loginType.equals("4")) {
                                AnalyticsContext.userInfo.setLoginFlag(false);
                            } else {
                                AnalyticsContext.userInfo.setLoginFlag(true);
                            }
                            CacheManager.getInstance().put("user_info", AnalyticsContext.userInfo);
                            HashMap<String, String> params = new HashMap<>();
                            // Types 1, 2 and 3 store the identity under client_id, qq_open_id or
                            // wx_open_id; type 4 adds only user_type.
                            if (loginType.equals("1")) {
                                params.put("client_id", loginIdentity);
                            } else if (loginType.equals("2")) {
                                params.put("qq_open_id", loginIdentity);
                            } else if (loginType.equals("3")) {
                                params.put("wx_open_id", loginIdentity);
                            }
                            params.put("user_type", loginType);
                            AnalyticsContext.restoreUserParams(params);
                        }

                        // Runs whether or not new ids arrived, but is skipped when the response
                        // cannot be parsed as JSON.
                        ReportConfig.getInstance().uploadNow();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Exception exception) {
                    loggingIn.getAndSet(false);
                    exception.printStackTrace();
                }
            });
        }
    }

    public static PageTracker getInstance(Application application) {
        // The application argument only matters on the first call; once the instance exists, later
        // calls return it unchanged.
        if (instance == null) {
            synchronized (PageTracker.class) {
                if (instance == null) {
                    instance = new PageTracker(application);
                }
            }
        }
        return instance;
    }

    private void showTip(String tip) {
        String config = ConfigManager2.getInstance().getConfigValue("isShowTip");
        if (!TextUtils.isEmpty(config) && "1".equals(config)) {
            Toast.makeText(currentActivity, tip, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any existing overlay is removed first, so at most one anchor exists. It is a 52dp square at
     * the top-left; the overlay window needs overlay permission, without which no anchor is shown.
     */
    private void showAnchor() {
        if (anchorView != null) {
            hideAnchor();
        }

        WindowManager wm = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        // TYPE_APPLICATION_OVERLAY is the overlay window type from Android O on; older releases
        // take TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        wmParams.x = 0;
        wmParams.y = 0;
        wmParams.width = (int) DensityUtil2.dipToPx(application, 52);
        wmParams.height = (int) DensityUtil2.dipToPx(application, 52);
        anchorView = new AnchorView(application.getApplicationContext());
        anchorView.setWmParams(wmParams);
        try {
            wm.addView(anchorView, wmParams);
        } catch (RuntimeException e) {
            // No overlay permission: the anchor is not shown.
            anchorView = null;
        }
    }

    private void hideAnchor() {
        if (anchorView != null) {
            WindowManager wm = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
            wm.removeView(anchorView);
            // Clearing the static field makes later hideAnchor calls and the check in showAnchor
            // no-ops until a new anchor is added.
            anchorView = null;
        }
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            currentActivity = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            currentActivity = activity;
            // A count of zero means no activity was started, so this is the move to the
            // foreground, including the first launch.
            if (activityCount == 0) {
                Logger2.debug(">>>>>>>>>>>>>>>>>>>切到前台  lifecycle");
                // Reopens the page that was current when the app went to the background and
                // restarts its timer. On first launch currentVisitPage is null, so visitPage2
                // falls through to finishPageVisit and nothing is reported.
                visitPage2(currentVisitPage);
                reportUserEvent();
                // The automatic login runs only when both ids are still "-1" and auto stamp id is
                // enabled. Its success path uploads on its own, so uploadNow is needed only in the
                // other branch.
                if ("-1".equals(AnalyticsContext.userInfo.getSuid()) && "-1".equals(AnalyticsContext.userInfo.getStampId()) && ConfigManager2.getInstance().isAutoGetStampIdEnabled()) {
                    // 自动获取 stampId
                    Logger2.info("suid = -1 go to login");
                    login(application, "4", "-1");
                } else {
                    Logger2.info("startTask");
                    ReportConfig.getInstance().uploadNow();
                }
                // The usage number is persisted so numbering continues across restarts: 5 becomes
                // 6 in preferences and in the common params. Each foreground session also gets a
                // new sid and restarts usageOperNo at 0.
                AnalyticsContext.usageNo++;
                PrefsUtil.saveInt(application, "usage_no", AnalyticsContext.usageNo);
                AnalyticsContext.commonParams.put("usage_no", AnalyticsContext.usageNo + "");
                AnalyticsContext.commonParams.put("sid", NumericIdGenerator.generate());
                AnalyticsContext.usageOperNo = 0;
                addScreenInfo(activity);
                activityStartTime = System.currentTimeMillis();
            }
            // Incremented after the foreground work, so the zero check above is true once per
            // foreground session.
            activityCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Activities whose class is in the anchor package neither show nor hide the overlay,
            // so moving into or out of them leaves it as it is.
            if (!activity.getClass().getName().startsWith("com.jalvirex.analytics.anchor")) {
                if ("0".equals(mode)) {
                    showAnchor();
                }
            }
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (!activity.getClass().getName().startsWith("com.jalvirex.analytics.anchor")) {
                if ("0".equals(mode)) {
                    hideAnchor();
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Decrementing first lets the last stopped activity see zero and run the background
            // work.
            activityCount--;
            if (activityCount == 0) {
                Logger2.debug(">>>>>>>>>>>>>>>>>>>切到后台  lifecycle");
                // Reports the open page's stay but keeps currentVisitPage, which onActivityStarted
                // reopens on the next foreground.
                finishPageVisit();

                // 构建app结束事件
                AppUsageEvent appUsageEvent = buildCloseEvent();
                // 插入本地
                if (appUsageEvent != null) {
                    ReportConfig.getInstance().getStrategy().report(appUsageEvent);
                    ReportConfig.getInstance().getStrategy().resume();
                }
                // Cleared only after buildCloseEvent, which saves app_last_end through
                // currentActivity.
                currentActivity = null;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    private static void addScreenInfo(Activity activity) {
        DisplayMetrics metrics = DeviceInfo.getDisplayMetrics(activity);
        // Stored as width x height in pixels, for example "1080x2340".
        AnalyticsContext.commonParams.put("showp", metrics.widthPixels
                + "x" + metrics.heightPixels);
    }

    public AppUsageEvent buildCloseEvent() {
        Log.w("buildCloseEvent()");
        // 最后停止时间
        lastEndTime = PrefsUtil.getLong2(application, "app_last_end", 0);
        currentTime = System.currentTimeMillis();
        AppUsageEvent appUsageEvent = new AppUsageEvent();
        appUsageEvent.setAppUsageStart(activityStartTime);
        appUsageEvent.setAppUsageEnd(currentTime);
        appUsageEvent.setAppLastEnd(lastEndTime);
        // Whole seconds, truncated: starting at 10000 ms and ending at 75500 ms gives 65500 / 1000
        // = 65.
        appUsageEvent.setAppUsageSecond((int) ((currentTime - activityStartTime) / 1000));
        appUsageEvent.setStampId(AnalyticsContext.userInfo.getStampId());
        appUsageEvent.setSuid(AnalyticsContext.userInfo.getSuid());
        appUsageEvent.fillParams();
        PrefsUtil.saveLong(currentActivity, "app_last_end", System.currentTimeMillis());
        return appUsageEvent;
    }

    /**
     * 当前逻辑页面Activity
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    protected void setUserType(@NonNull String userType) {
        // In mode "0" the value is ignored; otherwise it becomes the back code that
        // reportUserEvent sends with the next start event.
        if (!"0".equals(mode)) {
            AnalyticsContext.appCode = userType;
        }
    }

    /**
     * 记录启动事件
     */
    protected void reportUserEvent() {
        StartEvent startEvent = new StartEvent();
        startEvent.setBackCode(AnalyticsContext.appCode);
        startEvent.setStampId(AnalyticsContext.userInfo.getStampId());
        startEvent.setSuid(AnalyticsContext.userInfo.getSuid());
        startEvent.fillParams();
        ReportConfig.getInstance().getStrategy().report(startEvent);
    }

    /**
     * 记录页面访问
     */
    public void visitPage2(String objectId) {
        Logger2.debug(getClass().getSimpleName() + " visitPage() objectId : " + objectId);
        // An empty or null id closes the current visit instead of opening one.
        if (!TextUtils.isEmpty(objectId)) {
            SubscribedEvent subscribedEvent = SubscribedEventManager.getInstance().findEventByName(objectId);
            // Only ids of subscribed events open a visit; any other id is logged and shown as a
            // tip, and the current page stays as it was.
            if (subscribedEvent != null) {
                // The previous page changes only on a switch to another page: visiting A then B
                // gives previous A and current B, and visiting B again keeps A.
                if (!TextUtils.isEmpty(currentVisitPage) && !objectId.equals(currentVisitPage)) {
                    previousVisitPage = currentVisitPage;
                }
                currentVisitPage = objectId;
                recorded = false;
                long startTime = System.currentTimeMillis();
                pageStartTimes.put(currentVisitPage, startTime);
                Logger2.debug("页面流水记录 :  preVisitPage = " + previousVisitPage + " currentVisitPage = " + currentVisitPage);
            } else {
                Logger2.debug("visitPage非法埋点:objectId = " + objectId);
                showTip("visitPage非法埋点:objectId = " + objectId);
            }
        } else {
            finishPageVisit();
        }
    }

    /**
     * 记录页面信息
     */
    public void recordPageVisit(String pageObjectId, String pageObjectName, String pageObjectParentId, String pageObjectParentName, int pageStay) {
        // The parent id and parent name fields take whatever the caller passes; finishPageVisit
        // passes the previous page's name and value.
        PageEvent pageEvent = new PageEvent();
        pageEvent.setStampId(AnalyticsContext.userInfo.getStampId());
        pageEvent.setSuid(AnalyticsContext.userInfo.getSuid());
        pageEvent.setPageObjectId(pageObjectId);
        pageEvent.setPageObjectName(pageObjectName);
        pageEvent.setPageObjectParentId(pageObjectParentId);
        pageEvent.setPageObjectParentName(pageObjectParentName);
        pageEvent.setPageStay(pageStay);
        Logger2.info("成功记录一条页面访问数据 : " + pageEvent.toString());
        pageEvent.fillParams();
        ReportConfig.getInstance().getStrategy().report(pageEvent);
    }

    /**
     * 页面访问结束时调用
     */
    public void finishPageVisit() {
        Logger2.info(getClass().getSimpleName() + " visitPageFinish() currentVisitPage : " + currentVisitPage + " isRecordCurrentVisitPage ： " + recorded);
        // Nothing happens without a current page, or after its visit was already reported.
        if (!TextUtils.isEmpty(currentVisitPage) && !recorded) {
            long startTime = 0;
            if (!TextUtils.isEmpty(currentVisitPage) && pageStartTimes.containsKey(currentVisitPage)) {
                // The entry is removed here; if no start time exists, startTime stays 0 and no
                // event is sent.
                startTime = pageStartTimes.remove(currentVisitPage);
            }
            if (startTime > 0) {
                long endTime = System.currentTimeMillis();
                double interval = (endTime - startTime) / 1000.0;
                // Rounded up to whole seconds: 2300 ms gives 3, exactly 2000 ms gives 2, and 0 ms
                // gives 0.
                int seconds = (int) Math.ceil(interval);
                SubscribedEvent subscribedEvent = SubscribedEventManager.getInstance().findEventByName(currentVisitPage);
                if (subscribedEvent != null) {
                    AnalyticsContext.commonParams.put("sid", NumericIdGenerator.generate());
                    if (!TextUtils.isEmpty(previousVisitPage)) {
                        SubscribedEvent event = SubscribedEventManager.getInstance().findEventByName(previousVisitPage);
                        previousPageName = event != null ? event.getName() : "";
                        previousPageValue = event != null ? event.getValue() : "";
                    } else {
                        previousPageName = "";
                        previousPageValue = "";
                    }
                    // The visit id is the page id and the subscribed event's value is its name;
                    // the previous page's name and value fill the parent fields.
                    recordPageVisit(currentVisitPage, subscribedEvent.getValue(), previousPageName, previousPageValue, seconds);
                    // Marks the visit reported, so the background transition or an empty
                    // visitPage2 after this sends nothing more.
                    recorded = true;
                    showTip(String.format("visitPage埋点调用成功，收集到一条数据: currentVisitPage = %s", currentVisitPage));
                } else {
                    showTip(String.format("visitPage非法埋点:currentVisitPage = %s", currentVisitPage));
                }
            }
        }
    }

    class SystemDialogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    // Only recentapps acts, by writing the strategy's data to disk; homekey and
                    // the other actions do nothing.
                    if (reason.equals("homekey")) {
                    } else if (reason.equals("recentapps")) {
                        ReportConfig.getInstance().getStrategy().saveToDisk();
                    }
                }
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            }
        }
    }
}
