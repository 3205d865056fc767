/*
 * Reports a UI operation. Unlike the other events, the action id comes from the caller rather than
 * from config. fillParams adds the element's xpath, page level, controller, menu and route to the
 * shared fields, then copies any extra parameters, and sets event type "3".
 */
package com.jalvirex.analytics.event;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 操作事件
 */
public class OperationEvent extends BaseEvent {
    private String xpath;       //元素在页面布局结构中的路径
    private String menuId;      //元素所在菜单的id
    private String pageLevel;   //页面层级
    private String controllerId;//controller_id：元素所在控制器的id
    private String route;       //页面所在路由地址
    private String actionId;    //操作类型
    private HashMap<String , String> extraParams;   //额外参数

    @Override
    public void fillParams() {
        super.fillParams();
        params.put("xpath",xpath);
        params.put("page_level",pageLevel);
        params.put("controller_id",controllerId);
        params.put("menu_id",menuId);
        params.put("route",route);
        params.put("action_id",actionId);
        // A null map adds nothing. The extras are copied last, so an extra key such as "route" or
        // "action_id" replaces the value set above.
        if (extraParams != null){
            Set<Map.Entry<String,String>> entries = extraParams.entrySet();
            Iterator<Map.Entry<String, String>> iterator = entries.iterator();
            while (iterator.hasNext()){
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String value = entry.getValue();
                params.put(key,value);
            }
        }
        eventType = "3";
    }

    @Override
    public String getFuncNo() {
        return "1107000";
    }

    public void setXpath(String xpath) {
        this.xpath = xpath;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public void setPageLevel(String pageLevel) {
        this.pageLevel = pageLevel;
    }

    public void setControllerId(String controllerId) {
        this.controllerId = controllerId;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setExtraParams(HashMap<String, String> extraParams) {
        this.extraParams = extraParams;
    }

}
