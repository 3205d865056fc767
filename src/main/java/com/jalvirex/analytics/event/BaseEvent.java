/*
 * Serves as the base of every event. Subclasses call fillParams first, which gathers the common
 * parameters, the operate date and time, suid, stamp id, three sequence numbers and a timestamp
 * into params. They then add their own fields and set eventType. toJsonObject then fills empty ids
 * from the stored user, derives is_login and serialises the map.
 */
package com.jalvirex.analytics.event;

import android.text.TextUtils;

import com.jalvirex.analytics.AnalyticsContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public abstract class BaseEvent {
    protected String eventType;
    /**
     * setSuid and setStampId write into this map right away; fillParams writes the same fields
     * again, so they survive a later setParams.
     */
    protected HashMap<String,String> params = new HashMap<>();
    private String suid;
    private String stampId;

    public abstract String getFuncNo(); //接口编号

    /**
     * 填充好所有参数
     */
    public void fillParams(){
        // One timestamp feeds both the date and time strings so they agree, while time_stamp below
        // reads the clock again and can be a few milliseconds later.
        long operateTimeStamp = System.currentTimeMillis();
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm:ss");
        String operateDate = dateFormatter.format(new Date(operateTimeStamp));
        String operateTime = timeFormatter.format(new Date(operateTimeStamp));
        // The common map goes in first, so the puts below replace any same-named keys it carries.
        params.putAll(AnalyticsContext.getCommonParams());
        params.put("operate_date",operateDate);
        params.put("suid",suid);
        params.put("stamp_id",stampId);
        params.put("operate_time",operateTime);
        // Each call advances all three counters and saves the device counter, so filling one event
        // twice uses up two numbers of each.
        params.put("usage_oper_no",AnalyticsContext.nextUsageOperNo()+"");
        params.put("device_oper_no",AnalyticsContext.nextDeviceOperNo()+"");
        params.put("login_oper_no",AnalyticsContext.nextLoginOperNo()+"");
        params.put("time_stamp",System.currentTimeMillis()+"");
    }

    /**
     * 转变成json对象
     * @param params 事件参数
     * @return json
     */
    public JSONObject toJsonObject(HashMap<String,String> params){
        // Works on the map it is given and changes that map in place. eventType is added only when
        // the map is non-empty. Example: user_type "4" gives is_login "false", and "1" gives
        // "true".
        if (params.size() > 0) {
            params.put("eventType", eventType);
        }
        // A missing suid and a missing stamp_id are each taken from userInfo. An empty user_type
        // gets filled without setting is_login.
        if (TextUtils.isEmpty(params.get("suid")) || params.get("suid").equals("-1")) { //suid为空或为-1时取用户信息中的值
            params.put("suid", AnalyticsContext.userInfo.getSuid());
        }
        if (TextUtils.isEmpty(params.get("stamp_id")) || params.get("stamp_id").equals("-1")) { //stamp_id为空或为-1时取用户信息中的值
            params.put("stamp_id", AnalyticsContext.userInfo.getStampId());
        }
        if (TextUtils.isEmpty(params.get("user_type"))) { //user_type为空
            params.put("user_type", AnalyticsContext.userInfo.getUserType());
        } else if (params.get("user_type").equals("4")){ //user_type==4,设置参数中is_login 为false
            params.put("is_login", String.valueOf(false));
        } else {
            params.put("is_login", String.valueOf(true));
        }
        return new JSONObject(params);
    }

    public void setStampId(String stampId){
        this.stampId = stampId;
        params.put("stamp_id", stampId);
    }

    public void setParams(HashMap<String, String> params){
        // Replaces the map outright, so entries written earlier by setSuid or setStampId are no
        // longer in it until fillParams runs.
        this.params = params;
    }

    public void setSuid(String suid){
        this.suid = suid;
        params.put("suid", suid);
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public String getSuid() {
        return suid;
    }

    public String getStampId() {
        return stampId;
    }
}
