/*
 * Reports one app-usage span. The caller sets the start, end, duration and previous-close
 * timestamps, and fillParams adds them as strings on top of the shared BaseEvent fields, with the
 * action id from the "appAction" config and event type "1".
 */
package com.jalvirex.analytics.event;

import com.jalvirex.analytics.config.ConfigManager2;

/**
 * app使用事件
 */
public class AppUsageEvent extends BaseEvent {
    private long appUsageStart;     //app打开时间戳
    private long appUsageEnd;       //app关闭的时间戳
    /**
     * Stored as given: fillParams sends it without deriving it from start and end.
     */
    private long appUsageSecond;    //app使用时长
    private long appLastEnd;        //上次关闭的app的时间戳

    @Override
    public void fillParams(){
        // Called first so the usage fields and action_id put below replace any common entry with
        // the same key.
        super.fillParams();
        String actionId = ConfigManager2.getInstance().getConfigValue("appAction");
        params.put("action_id",actionId);
        params.put("app_usage_start",String.valueOf(appUsageStart));
        params.put("app_usage_end",String.valueOf(appUsageEnd));
        params.put("app_usage_second",String.valueOf(appUsageSecond));
        params.put("app_last_end",String.valueOf(appLastEnd));
        eventType = "1";
    }

    @Override
    public String getFuncNo(){
        return "1107000";
    }

    public void setAppUsageStart(long appUsageStart) {
        this.appUsageStart = appUsageStart;
    }

    public void setAppUsageEnd(long appUsageEnd) {
        this.appUsageEnd = appUsageEnd;
    }

    public void setAppUsageSecond(long appUsageSecond) {
        this.appUsageSecond = appUsageSecond;
    }

    public void setAppLastEnd(long appLastEnd) {
        this.appLastEnd = appLastEnd;
    }
}
