/*
 * Stores one TKEnvOption as a single JSON string in preferences and rebuilds it on demand.
 * saveEnvOption writes the six fields under the push_* keys and stores the text under
 * KEY_PUSH_ENV_OPTION. loadEnvOption reads that entry back into a fresh object. Callers share the
 * one eagerly created instance, and no state is kept between calls.
 */
package push.core.data.prefs;

import android.content.Context;
import android.text.TextUtils;

import com.android.thinkive.framework.util.PreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

import push.core.data.model.TKEnvOption;

/**
 * 功能描述： 评估环境选项存储
 */

public class PushEnvOptionStore {

    private static PushEnvOptionStore sInstance = new PushEnvOptionStore();

    public static PushEnvOptionStore getInstance() {
        return sInstance;
    }


    /**
     * These six keys name fields inside the stored JSON object, not separate preference entries;
     * only KEY_PUSH_ENV_OPTION is a preference key.
     */
    public static final String KEY_APP_KEY = "push_app_key";
    public static final String KEY_APP_SECRET = "push_app_secret";
    public static final String KEY_EMPTT_HOST = "push_emptt_host";
    public static final String KEY_EMPTT_PORT = "push_emptt_port";
    public static final String KEY_BUS_URL = "push_bus_url";
    public static final String KEY_BUS_TYPE = "push_bus_type";
    public static final String KEY_PUSH_ENV_OPTION = "push_env_option";
    // 私有禁用构造,避免外部实例化
    private PushEnvOptionStore() {

    }


    /**
     * 读取推送评估配置
     *
     * @param context
     */
    public TKEnvOption loadEnvOption(Context context) {
        TKEnvOption tkEnvOption = null;
        String env_option = PreferencesUtil.getString(context, KEY_PUSH_ENV_OPTION);
        // If nothing is stored, or the stored string is empty, the method returns null rather than
        // an object with default fields.
        if (!TextUtils.isEmpty(env_option)) {
            try {
                // If the stored text is not valid JSON, this constructor throws before tkEnvOption
                // is assigned, so null is returned.
                JSONObject jsonObject = new JSONObject(env_option);
                tkEnvOption = new TKEnvOption();
                // Missing keys give null for strings and 0 for ints; for example
                // {"push_emptt_port":8080} gives port 8080, a null host and busType 0.
                tkEnvOption.setAppKey(jsonObject.optString(KEY_APP_KEY, null));
                tkEnvOption.setAppSecret(jsonObject.optString(KEY_APP_SECRET, null));
                tkEnvOption.setEmpttHost(jsonObject.optString(KEY_EMPTT_HOST,
                        null));
                tkEnvOption.setEmpttPort(jsonObject.optInt(KEY_EMPTT_PORT, 0));
                tkEnvOption.setBusUrl(jsonObject.optString(KEY_BUS_URL, null));
                tkEnvOption.setBusType(jsonObject.optInt(KEY_BUS_TYPE, 0));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return tkEnvOption;
    }

    /**
     * 保存推送评估配置
     *
     * @param context
     * @param option
     */
    public void saveEnvOption(Context context, TKEnvOption option) {
        JSONObject jsonObject;
        String stringObject = null;
        try {
            if (null != option) {
                jsonObject = new JSONObject();
                // JSONObject.put with a null value drops the key, so a null field is left out of
                // the text and loadEnvOption reads it back as null.
                jsonObject.put(KEY_APP_KEY, option.getAppKey());
                jsonObject.put(KEY_APP_SECRET, option.getAppSecret());
                jsonObject.put(KEY_EMPTT_HOST, option.getEmpttHost());
                jsonObject.put(KEY_EMPTT_PORT, option.getEmpttPort());
                jsonObject.put(KEY_BUS_URL, option.getBusUrl());
                jsonObject.put(KEY_BUS_TYPE, option.getBusType());
                stringObject = jsonObject.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A null option reaches this line too, with a null value.
        PreferencesUtil.putString(context, KEY_PUSH_ENV_OPTION, stringObject);
    }


}
