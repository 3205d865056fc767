/*
 * Keeps the upload policy in step with the server. start applies a cached policy list or fetches
 * one, restores the subscribed-event list on the handler's thread, then asks for the version list;
 * checkVersions compares each remote file version with the one saved in preferences and refetches
 * the event or policy file when the remote one is higher. A fetched policy XML is parsed into
 * name-value properties, cached, its version saved, and applied to ReportConfig.
 */
package com.jalvirex.analytics.remoteconfig;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Xml;

import com.jalvirex.analytics.AnalyticsContext;
import com.jalvirex.analytics.StatisticAgent;
import com.jalvirex.analytics.config.ConfigManager2;
import com.jalvirex.analytics.device.CacheManager;
import com.jalvirex.analytics.device.PrefsUtil;
import com.jalvirex.analytics.http.HttpCallback;
import com.jalvirex.analytics.http.RequestParams;
import com.jalvirex.analytics.http.ThreadPoolManager;
import com.jalvirex.analytics.log.Logger2;
import com.jalvirex.analytics.report.ReportConfig;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 管理从服务器获取配置文件，版本信息等。
 * 配置文件： 请求并解析版本信息，当版本发生变更时会请求配置文件,更新本地的配置文件。
 * 版本信息： 有新版本时，更新版本信息到信息文件。
 */
public class PolicyConfigManager {

    /**
     * Created on the first getInstance call; the handler given then is kept, and handlers passed
     * on later calls are ignored.
     */
    private static PolicyConfigManager INSTANCE;
    /**
     * True while a policy request is outstanding; requestPolicyConfig sends nothing while it is
     * set, and both callbacks clear it.
     */
    private AtomicBoolean isRequesting = new AtomicBoolean(false);
    /**
     * Current policy properties; replaced as a whole after a successful parse, loaded from cache
     * in start, and read by applyPolicy.
     */
    private ArrayList<SubscribeEvent.Property> policyItems;
    private Handler handler;

    private PolicyConfigManager(Handler handler){
        this.handler = handler;
    }

    public static PolicyConfigManager getInstance(@NonNull Handler handler){
        if(INSTANCE == null){
            synchronized (PolicyConfigManager.class){
                if(INSTANCE == null){
                    INSTANCE = new PolicyConfigManager(handler);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 解析 版本信息
     * @param jsonString
     * @return
     */
    private ArrayList<ConfigFileInfo> parseVersionList(@NonNull String jsonString){
        ArrayList<ConfigFileInfo> infoArrayList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONArray jsonArray = jsonObject.optJSONArray("results");
            for(int i = 0;jsonArray != null && i < jsonArray.length();i++){
                JSONObject object = jsonArray.optJSONObject(i);
                ConfigFileInfo fileInfo = new ConfigFileInfo();
                fileInfo.setFileName(object.optString("conf_file_name"));
                fileInfo.setFileVersion(object.optString("conf_version"));
                fileInfo.setProgramType(object.optString("program_type"));
                fileInfo.setFileType(object.optString("conf_file_type"));
                fileInfo.setProgramId(object.optString("program_id"));
                infoArrayList.add(fileInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return infoArrayList;
    }

    /**
     * 比较版本信息，有新版本时请求对应的配置文件
     * @param versionList
     */
    private void checkVersions(@NonNull ArrayList<ConfigFileInfo> versionList){
        // Only the two known file names are acted on; any other entry is skipped.
        for (ConfigFileInfo versionInfo : versionList){
            if(versionInfo.getFileName().equals("app_object.xml")){   //事件配置文件
                // Versions compare as integers; with nothing saved the local value is -1, so for
                // example a remote version 0 triggers a fetch, while remote 3 against local 3 does
                // not.
                int remoteVersion = Integer.parseInt(versionInfo.getFileVersion());
                int localVersion = PrefsUtil.getInt2(StatisticAgent.application,"event_config_version",-1);//本地版本
                Logger2.debug("event config localVersion = " + localVersion + " remoteVersion = " + remoteVersion);
                if(remoteVersion > localVersion){//请求对应的xml内容
                    SubscribedEventManager.getInstance().requestEventConfig();
                }
            }else if(versionInfo.getFileName().equals("app_uploading.xml")){ //策略配置文件
                int remoteVersion = Integer.parseInt(versionInfo.getFileVersion());  //远端版本
                int localVersion = PrefsUtil.getInt2(StatisticAgent.application,"policy_config_version",-1);
                Logger2.debug("policy config localVersion = " + localVersion + " remoteVersion = " + remoteVersion);
                if(remoteVersion > localVersion){
                    requestPolicyConfig();
                }
            }
        }
    }

    /**
     * 解析策略 xml 配置文件
     * @param xmlString
     */
    private void parsePolicyXml(@NonNull String xmlString){
        SubscribeEvent.Property policyItem = null;
        ArrayList<SubscribeEvent.Property> items = new ArrayList<>();
        XmlPullParser parser = Xml.newPullParser();
        ByteArrayInputStream inputStream = new ByteArrayInputStream(xmlString.getBytes());

        try {
            int eventType = parser.getEventType();
            parser.setInput(inputStream,"utf-8");
            while(eventType != XmlPullParser.END_DOCUMENT){
                switch (eventType){
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if("Property".equals(parser.getName())){
                            policyItem = new SubscribeEvent.Property();
                            policyItem.setName(parser.getAttributeValue(null,"Name"));
                            policyItem.setValue(parser.getAttributeValue(null,"value"));
                            policyItem.setDescription(parser.getAttributeValue(null,"desc"));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if("Property".equals(parser.getName())){
                            items.add(policyItem);
                        }
                        break;
                }
                eventType = parser.next();
            }
            // The field is replaced only after the whole document parses, so a failure leaves the
            // previous list in place.
            policyItems = items;
        } catch (XmlPullParserException e) {
            // Wrapping as an unchecked exception lets the caller's RuntimeException handler skip
            // caching, version saving and applying.
            throw new IllegalStateException(e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 使策略配置项生效
     */
    private void applyPolicy(){
        if(policyItems.size() > 0){
            for(SubscribeEvent.Property policyItem : policyItems){
                String name = policyItem.getName();
                String value = policyItem.getValue();
                if(name.equals("is_send_only_wifi")){   //只允许wifi流量
                    if(!TextUtils.isEmpty(value)){
                        if ("1".equals(value)){
                            ReportConfig.getInstance().onlyWifi = true ;
                        }else {
                            ReportConfig.getInstance().onlyWifi = false ;
                        }
                    }
                }else if(name.equals("is_open")){
                    if(!TextUtils.isEmpty(value)){
                        if ("1".equals(value)){
                            ReportConfig.getInstance().reportEnabled = true ;
                        }else {
                            ReportConfig.getInstance().reportEnabled = false ;
                        }
                    }
                }else if(name.equals("policy")){   //上报策略
                    if(!TextUtils.isEmpty(value)){
                        // Numeric values go through Integer.parseInt, so a non-numeric value
                        // throws NumberFormatException and the properties after it are not
                        // applied.
                        int policy = Integer.parseInt(value) ;
                        ReportConfig.getInstance().setPolicy(policy);
                    }
                }else if(name.equals("send_interval")){   //上报间隔时间
                    if(!TextUtils.isEmpty(value)){
                        // The interval arrives in seconds and is stored in milliseconds: "30"
                        // becomes 30000.
                        ReportConfig.getInstance().setReportIntervalMs(Integer.parseInt(value) * 1000);
                    }
                }else if(name.equals("send_num")){    //上报最大数目
                    if(!TextUtils.isEmpty(value)){
                        ReportConfig.getInstance().setSendNum(Integer.parseInt(value));
                    }
                }else if(name.equals("cache_max_num")){  //缓存的最大数目
                    if(!TextUtils.isEmpty(value)){
                        ReportConfig.getInstance().setCacheMaxNum(Integer.parseInt(value));
                    }
                }
            }
        }
    }

    /**
     * 获取配置信息
     */
    public void start(){

        // Uses the list cached by the last successful policy fetch under this key; with none, an
        // empty list keeps the field non-null while a fetch is started.
        policyItems = (ArrayList<SubscribeEvent.Property>) CacheManager.getInstance().get("policy_config");
        //如果已经保存了配置信息，则直接使用保存的配置信息。
        if(policyItems != null && policyItems.size() != 0){
            applyPolicy();
        }else {
            policyItems = new ArrayList<>();
            requestPolicyConfig();
        }
        // Restoring the subscribed events is posted to the handler rather than done inline; it
        // uses the cached event list, or fetches it when none is cached.
        handler.post(new Runnable() {
            @Override
            public void run() {
                //如果已经保存了配置信息，则直接使用保存的配置信息。
                ArrayList<SubscribeEvent> subscribeEvents = (ArrayList<SubscribeEvent>)CacheManager.getInstance().get("subscribe_event_config_xml");
                if(subscribeEvents != null && subscribeEvents.size() != 0){
                    SubscribedEventManager.getInstance().setSubscribedEvents(subscribeEvents);
                }else{ //否则从网络拉取
                    SubscribedEventManager.getInstance().requestEventConfig();
                }
            }
        });

        // The version check runs on every start, even after a cached policy was applied, so a
        // newer server policy replaces the cached one.
        requestVersionConfig();
    }

    /**
     * 从网络获取版本信息
     */
    public void requestVersionConfig(){
        RequestParams params = new RequestParams();
        HashMap<String,String> map = new HashMap<>();
        map.put("suid", AnalyticsContext.userInfo.getSuid());
        map.put("program_type","1");
        map.put("program_id", ConfigManager2.getInstance().getConfigValue("program_id"));
        map.put("funcNo","1107023");
        JSONObject object = new JSONObject(map);
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(object);
        map = new HashMap<>();
        map.put("funcNo","1107023");
        map.put("data",jsonArray.toString());
        params.setParams(map);
        params.setUrl(AnalyticsContext.serverUrl);
        ThreadPoolManager.getInstance().execute(params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                ArrayList<ConfigFileInfo> versionList = parseVersionList(response);
                Logger2.debug("getVersionConfig version content = " + response + " size = " + versionList.size());
                checkVersions(versionList);
            }
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 请求策略配置文件
     */
    public void requestPolicyConfig(){
        if(isRequesting.get())
            return;
        isRequesting.getAndSet(true);
        RequestParams params = new RequestParams();
        HashMap<String,String> map = new HashMap<>();
        map.put("funcNo","1107021");
        // File type 2 selects the policy file; the event manager sends the same function number
        // with type 1.
        map.put("conf_file_type","2");
        map.put("program_id", ConfigManager2.getInstance().getConfigValue("program_id"));
        JSONObject jsonObject = new JSONObject(map);
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        map = new HashMap<>();
        map.put("funcNo","1107021");
        map.put("data",jsonArray.toString());
        params.setParams(map);
        params.setUrl(AnalyticsContext.serverUrl);
        ThreadPoolManager.getInstance().execute(params, new HttpCallback() {
            @Override
            public void onSuccess(String content) {
                Logger2.debug("policy response content = " + content);
                // Cleared before parsing, so a later call may send again even if this response
                // turns out unusable.
                isRequesting.getAndSet(false);
                try {
                    JSONObject object = new JSONObject(content);
                    JSONArray jsonArray = object.optJSONArray("results");
                    // Only the first result is used; its conf_xml holds the policy document and
                    // conf_version the version saved for later comparison.
                    JSONObject result = jsonArray.optJSONObject(0);
                    String xmlString = result.optString("conf_xml");
                    parsePolicyXml(xmlString);
                    // Cached before the version is saved and the policy applied, so the next start
                    // applies this list directly.
                    CacheManager.getInstance().put("policy_config",policyItems);  //缓存策略配置
                    String strVersion = result.optString("conf_version");
                    PrefsUtil.saveInt(StatisticAgent.application,"policy_config_version",Integer.parseInt(strVersion));
                    applyPolicy();
                    // applyPolicy replaces (and stops) the strategy; start the new one
                    ReportConfig.getInstance().uploadNow();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Exception e) {
                isRequesting.getAndSet(false);
                e.printStackTrace();
            }
        });
    }
}
