/*
 * Holds the list of subscribed events, each with its own properties and nested events, fetched
 * from the server as XML. requestEventConfig posts the request, handleResponse pulls the XML and
 * version from the JSON reply, parseConfigXml builds the event tree, swaps it in and caches it,
 * and the version is saved only when that swap happened; findEventByName looks events up by name.
 */
package com.jalvirex.analytics.remoteconfig;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.jalvirex.analytics.AnalyticsContext;
import com.jalvirex.analytics.StatisticAgent;
import com.jalvirex.analytics.config.ConfigManager2;
import com.jalvirex.analytics.device.CacheManager;
import com.jalvirex.analytics.device.PrefsUtil;
import com.jalvirex.analytics.http.HttpCallback;
import com.jalvirex.analytics.http.RequestParams;
import com.jalvirex.analytics.http.ThreadPoolManager;
import com.jalvirex.analytics.log.Logger2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class SubscribedEventManager {

    private static final SubscribedEventManager INSTANCE = new SubscribedEventManager();
    /**
     * Attribute that carries the name of objects, events and properties; it is capitalised, unlike
     * value and desc.
     */
    private static String ATTR_NAME = "Name";
    /**
     * Set while an event config request is pending; requestEventConfig sends nothing while it is
     * set, and both callbacks clear it.
     */
    private AtomicBoolean isRequesting = new AtomicBoolean(false);

    /**
     * Replaced as a whole by setSubscribedEvents and not modified in place, which lets
     * handleResponse detect a successful parse by comparing references.
     */
    private ArrayList<SubscribeEvent> subscribedEvents;

    private SubscribedEventManager(){
        subscribedEvents = new ArrayList<>();
    }

    public static SubscribedEventManager getInstance(){
        return INSTANCE;
    }

    /**
     * Builds the event tree with a DOM parser from the text encoded as GBK bytes. Every Object
     * element anywhere under the root becomes one event; its direct Property children become its
     * properties, and each element inside a direct Events child becomes a nested event whose child
     * elements, whatever their tag, become its properties.
     */
    private void parseConfigXml(@NonNull String xmlString){
        try {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(xmlString.getBytes("gbk"));
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(inputStream);
            Element root = document.getDocumentElement();
            // getElementsByTagName searches all descendants, not only direct children.
            NodeList events = root.getElementsByTagName("Object");
            int eventSize = events.getLength();
            Logger2.debug("SubscribedEventManger parseConfigXml size = " + eventSize);
            ArrayList<SubscribeEvent> parsedEvents = new ArrayList<SubscribeEvent>();
            for (int i = 0; i < eventSize; i++){
                SubscribeEvent subscribeEvent = new SubscribeEvent();
                ArrayList<SubscribeEvent.Property> properties = new ArrayList<SubscribeEvent.Property>();
                ArrayList<SubscribeEvent.Event> mEvents = new ArrayList<SubscribeEvent.Event>();
                Element event = (Element) events.item(i);
                // getAttribute returns an empty string for a missing attribute, so names and
                // values here are never null.
                subscribeEvent.setName(event.getAttribute(ATTR_NAME));
                subscribeEvent.setDescription(event.getAttribute("desc"));
                subscribeEvent.setValue(event.getAttribute("value"));
                NodeList children = event.getChildNodes();
                for ( int j = 0; j < children.getLength(); j++){
                    // Whitespace text and comments between elements are child nodes too and are
                    // skipped.
                    if (children.item(j).getNodeType() != Node.ELEMENT_NODE)
                        continue;
                    Element custom = (Element) children.item(j);
                    if ("Property".equals(children.item(j).getNodeName())) {
                        SubscribeEvent.Property property = new SubscribeEvent.Property();
                        property.setName(custom.getAttribute(ATTR_NAME));
                        property.setValue(custom.getAttribute("value"));
                        property.setDescription(custom.getAttribute("desc"));
                        properties.add(property);
                    }else if ("Events".equals(children.item(j).getNodeName())){
                        NodeList myEvents = custom.getChildNodes();
                        for (int k = 0; k < myEvents.getLength();k++){
                            if (myEvents.item(k).getNodeType() != Node.ELEMENT_NODE)
                                continue;
                            Element myEvent = (Element) myEvents.item(k);
                            SubscribeEvent.Event event1 = new SubscribeEvent.Event();
                            ArrayList<SubscribeEvent.Property> properties1 = new ArrayList<SubscribeEvent.Property>();
                            event1.setName(myEvent.getAttribute(ATTR_NAME));
                            event1.setValue(myEvent.getAttribute("value"));
                            event1.setDescription(myEvent.getAttribute("desc"));
                            //property
                            NodeList myEventProperties = myEvent.getChildNodes();
                            for (int l = 0; l < myEventProperties.getLength(); l++){
                                if (myEventProperties.item(l).getNodeType() != Node.ELEMENT_NODE)
                                    continue;
                                Element myProperty = (Element) myEventProperties.item(l);
                                SubscribeEvent.Property property1 = new SubscribeEvent.Property();
                                property1.setName(myProperty.getAttribute(ATTR_NAME));
                                property1.setValue(myProperty.getAttribute("value"));
                                property1.setDescription(myProperty.getAttribute("desc"));
                                properties1.add(property1);
                            }
                            event1.setProperties(properties1);
                            mEvents.add(event1);
                        }
                    }
                }
                subscribeEvent.setProperties(properties);
                subscribeEvent.setEvents(mEvents);
                parsedEvents.add(subscribeEvent);
            }
            // Runs only after the whole document parsed; on any parse error the previous list and
            // cache stay as they were.
            setSubscribedEvents(parsedEvents);
            CacheManager.getInstance().put("subscribe_event_config_xml",parsedEvents);
            Logger2.debug("subscribeEventBeanArrayList size = " + subscribedEvents.size());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理响应结果,解析保存到本地并更新本地版本信息
     * @param content
     */
    public void handleResponse(@NonNull String content){
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONArray resultArray = jsonObject.optJSONArray("results");
            if (resultArray != null) {
                JSONObject result = resultArray.optJSONObject(0);
                if (result != null) {
                    String xml = result.optString("conf_xml");
                    String version = result.optString("conf_version");
                    // Turns each backslash-escaped double quote into a single quote, so for
                    // example Name=\"a\" becomes Name='a' before parsing.
                    String xmlString = xml.replaceAll("\\\\\"","'");
                    // A missing version is stored as 0.
                    if(TextUtils.isEmpty(version)){
                        version = "0";
                    }
                    // With no XML the list is left alone, but the version is still saved below.
                    if(!TextUtils.isEmpty(xmlString)){
                        ArrayList<SubscribeEvent> previous = subscribedEvents;
                        parseConfigXml(xmlString);
                        // An unchanged reference means parsing failed, so the saved version stays
                        // old and the next version check asks again.
                        if (subscribedEvents == previous) {
                            return;
                        }
                    }
                    PrefsUtil.saveInt(StatisticAgent.application,"event_config_version",Integer.parseInt(version));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized on the manager; also called from PolicyConfigManager when restoring cached
     * events.
     */
    public synchronized void setSubscribedEvents(ArrayList<SubscribeEvent> events){
        this.subscribedEvents = events;
    }

    public void requestEventConfig(){
        if(isRequesting.get())
            return;
        isRequesting.getAndSet(true);
        RequestParams params = new RequestParams();

        HashMap<String,String> paramsMap = new HashMap<>();
        paramsMap.put("funcNo", "1107021");
        // conf_file_type 1 asks for the event file; the request is wrapped like the policy and
        // version requests, as a one-element JSON array in the data parameter.
        paramsMap.put("conf_file_type", "1");
        paramsMap.put("program_id", ConfigManager2.getInstance().getConfigValue("program_id"));

        JSONObject object = new JSONObject(paramsMap);
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(object);

        paramsMap = new HashMap<>();
        paramsMap.put("funcNo", "1107021");
        paramsMap.put("data",jsonArray.toString());

        params.setParams(paramsMap);
        params.setUrl(AnalyticsContext.serverUrl);
        ThreadPoolManager.getInstance().execute(params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // Cleared before handling, so a new request can start while this response is
                // parsed.
                isRequesting.getAndSet(false);
                handleResponse(response);
            }

            @Override
            public void onFailure(Exception e) {
                isRequesting.getAndSet(false);
                e.printStackTrace();
            }
        });
    }

    /**
     * Linear scan returning the first event whose name matches exactly, or null when none matches
     * or the list is empty.
     */
    public SubscribeEvent findEventByName(String eventName){
        SubscribeEvent event = null;
        for (SubscribeEvent temp : subscribedEvents) {
            if (temp.getName().equals(eventName)){
                event = temp;
                break;
            }
        }
        return event;
    }
}
