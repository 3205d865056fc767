/*
 * Reads an XML resource named at run time and turns the item entries under a chosen tag into a
 * string map, then offers typed lookups with defaults. parseValueConfig walks the document and
 * hands each matching section to parseItems, which stores each item's name and value attributes.
 * The map grows across calls, and a later duplicate name overwrites the earlier value. The lookups
 * only read the map, so they return defaults until a parse has run.
 */
package com.jalvirex.push.util;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;

/**
 * Value配置文件处理工具类
 *
 */
public class ValueConfigParser {

    private      XmlResourceParser      xmlParser;
    private      HashMap<String,String> configMap = new HashMap<String, String>();
    private      Context                context;
    public ValueConfigParser(Context context) {
        this.context = context;
    }
    /**
     * The parser is closed and cleared at the end, so each successful call opens the resource
     * again and reads it from the start.
     */
    public void parseValueConfig(String fileName,String firstName)throws Exception{
        if(xmlParser == null){
            // getIdentifier returns 0 when no such resource exists, and getXml then throws.
            xmlParser   = context.getResources().getXml(getResourceID("xml",fileName));
        }
        int eventType;
        String nodeName;
        eventType   = xmlParser.getEventType();
        do {
            if (eventType == XmlPullParser.START_TAG){
                nodeName = xmlParser.getName();
                if (nodeName.equals(firstName)) {
                    parseItems(xmlParser);
                }
            }
            eventType   = xmlParser.next();
        }while (eventType != XmlPullParser.END_DOCUMENT);
        if(xmlParser != null){
            xmlParser.close();
            xmlParser = null;
        }
    }

    /**
     * 解析value节点下xml
     * @param parser
     * @throws Exception
     */
    private void parseItems(XmlResourceParser parser)throws Exception {
        String name = null;
        String value = null;
        String key = null;
        int eventType;
        String nodeName;
        if (parser != null) {
            // The section's own tag name marks where the section ends.
            key = parser.getName();
            do {
                // Advancing before reading skips the section's start tag. The loop stops at the
                // first end tag with that name, so a nested tag of the same name ends the section
                // early.
                eventType = parser.next();

                // Text events have no name, so nodeName can be null; the constant-first equals
                // calls stay safe.
                nodeName = parser.getName();
                if (eventType == XmlPullParser.START_TAG) {
                    if("item".equals(nodeName)){
                        name = parser.getAttributeValue(null,"name");
                        value = parser.getAttributeValue(null,"value");
                        // An item without a value attribute stores null, which the lookups then
                        // treat as missing.
                        configMap.put(name,value);
                    }
                }
            } while (!(eventType == XmlPullParser.END_TAG && key.equals(nodeName)));
        }
    }

    /**
     * 根据key来取value
     * @param key
     * @return
     */
    public String getConfigValue(String key) {
        String value = configMap.get(key);
        // Missing keys come back as an empty string, which the typed lookups cannot parse and so
        // replace with their default.
        return value == null ? "" : value;

    }
    public String getConfigValue(String key,String defaultValue) {
        String value = configMap.get(key);
        return value == null ? defaultValue : value;

    }
    /**
     * 根据key来取Int值
     * @param key
     * @return
     */

    public int getIntConfigValue(String key) {
        return getIntConfigValue(key, 0);
    }

    public int getIntConfigValue(String key,int defaultValue) {
        int value = defaultValue;
        String valueStr = getConfigValue(key);
        try {
            // For example "abc", or an empty string from a missing key, fails to parse and the
            // default is kept.
            value = Integer.parseInt(valueStr);
        } catch (Throwable t) {
        }

        return value;
    }

    /**
     * 根据key来取long值
     *
     * @param key
     * @return
     */
    public long getLongConfigValue(String key) {
        return getLongConfigValue(key, 0);
    }

    /**
     * The default is an int widened to long.
     */
    public long getLongConfigValue(String key, int defaultValue) {
        long value = defaultValue;
        String valueStr = getConfigValue(key);
        try {
            value = Long.parseLong(valueStr);
        } catch (Throwable t) {
        }

        return value;
    }

    /**
     * 根据key来取Boolean值
     *
     * @param key
     * @return
     */

    public boolean getBooleanConfigValue(String key) {
        return getBooleanConfigValue(key, false);
    }

    public boolean getBooleanConfigValue(String key, boolean defaultValue) {
        boolean value = defaultValue;
        String valueStr = getConfigValue(key);
        // Case is ignored, so "TRUE" gives true, while any other text such as "yes" keeps the
        // default.
        if ("true".equalsIgnoreCase(valueStr)) {
            value = true;
        } else if ("1".equalsIgnoreCase(valueStr)) {
            value = true;
        } else if ("false".equalsIgnoreCase(valueStr)) {
            value = false;
        } else if ("0".equalsIgnoreCase(valueStr)) {
            value = false;
        }
        return value;
    }

    /**
     * 获得'R'文件中的对象ID
     * @param type
     * @param name
     * @return
     */
    public int getResourceID(String type,String name){
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
