/*
 * Reads the app's bundled XML resource named analytic_config on each load call and keeps each item
 * element's attributes in a map keyed by name, which getValue then queries. Loading walks the
 * pull-parser events, building an entry on an item's opening tag and storing it on its closing
 * tag.
 */
package com.jalvirex.analytics.config;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.jalvirex.analytics.device.ResourceUtil2;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ConfigLoader {

    /**
     * Keyed by item name; a later item with the same name replaces an earlier one, and loading
     * again adds or overwrites entries without clearing the map.
     */
    private HashMap<String,ConfigItem> configMap = new HashMap<>();

    /**
     * Returns null both for an unknown key and for an item stored without a value attribute.
     */
    public String getValue(String key){
        String result = null;
        ConfigItem configItem = configMap.get(key);
        if(configItem != null){
            result = configItem.getValue();
        }
        return result;
    }

    public void load(Context context) {
        ConfigItem configItem = null;
        int id = ResourceUtil2.getResourceId(context,"xml","analytic_config");
        // Only a positive id counts as a found resource; otherwise nothing is loaded and the map
        // stays as it was.
        if (id > 0){
            XmlResourceParser parser = context.getResources().getXml(id);
            try {
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT){
                    switch (eventType){
                        case XmlPullParser.START_DOCUMENT: break;
                        case XmlPullParser.START_TAG:
                            if ("item".equals(parser.getName())){
                                configItem = new ConfigItem();
                                configItem.setName(parser.getAttributeValue(null,"name"));
                                configItem.setDescription(parser.getAttributeValue(null,"description"));
                                configItem.setValue(parser.getAttributeValue(null,"value"));
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            if ("item".equals(parser.getName())){
                                configMap.put(configItem.getName(),configItem);
                            }
                            break;
                    }
                    eventType = parser.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                parser.close();
            }
        }
    }
}
