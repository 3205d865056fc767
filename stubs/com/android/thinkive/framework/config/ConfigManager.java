/*
 * Stand-in for com.android.thinkive.framework.config.ConfigManager of the Thinkive H5 framework
 * (not served). It reads the framework config res/xml/configuration.xml once, at
 * ThinkiveInitializer.initialze: every section of <item name=".." value=".."/> elements is kept by
 * its tag. getSystemConfigValue reads the <system-config> section (TKSocketNetworkRequestEngine);
 * MessageManager finds the H5 message handlers in the <message-config> section
 * (name = message number, value = handler class).
 */
package com.android.thinkive.framework.config;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.android.thinkive.framework.util.Log;
import com.android.thinkive.framework.util.ResourceUtil;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class ConfigManager {

    public static final String CONFIG_FILE_NAME = "configuration";
    public static final String SYSTEM_CONFIG = "system-config";
    public static final String MESSAGE_CONFIG = "message-config";

    private static ConfigManager sInstance;

    private final Map<String, Map<String, String>> mSections = new HashMap<String, Map<String, String>>();

    private ConfigManager() {
    }

    public static synchronized ConfigManager getInstance() {
        if (sInstance == null) {
            sInstance = new ConfigManager();
        }
        return sInstance;
    }

    /** Reads res/xml/configuration.xml; without that resource every value is missing. */
    public synchronized void loadConfig(Context context) {
        mSections.clear();
        int resId = ResourceUtil.getResourceID(context, "xml", CONFIG_FILE_NAME);
        if (resId == 0) {
            Log.w("no res/xml/" + CONFIG_FILE_NAME + ".xml, the framework config is empty");
            return;
        }
        XmlResourceParser parser = context.getResources().getXml(resId);
        try {
            Map<String, String> section = null;
            int depth = 0;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    depth++;
                    if ("item".equals(parser.getName()) && section != null) {
                        section.put(parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "value"));
                    } else if (depth == 2) {
                        section = mSections.get(parser.getName());
                        if (section == null) {
                            section = new HashMap<String, String>();
                            mSections.put(parser.getName(), section);
                        }
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if (depth == 2) {
                        section = null;
                    }
                    depth--;
                }
            }
        } catch (Exception e) {
            Log.e("cannot read res/xml/" + CONFIG_FILE_NAME + ".xml: " + e.getMessage());
        } finally {
            parser.close();
        }
    }

    /** The value of an item of <system-config>, or null when there is none. */
    public String getSystemConfigValue(String name) {
        return getConfigValue(SYSTEM_CONFIG, name);
    }

    /** The value of an item of the given section, or null when there is none. */
    public synchronized String getConfigValue(String section, String name) {
        Map<String, String> items = mSections.get(section);
        return items == null ? null : items.get(name);
    }
}
