/*
 * Reports an app start with the "startAction" config action id, event type "4" and back_code,
 * which is null in the map unless setBackCode was called.
 */
package com.jalvirex.analytics.event;

import com.jalvirex.analytics.config.ConfigManager2;

/**
 * 启动事件
 */
public class StartEvent extends BaseEvent {
    private String backCode;

    @Override
    public void fillParams() {
        super.fillParams();
        String actionId = ConfigManager2.getInstance().getConfigValue("startAction");
        params.put("action_id",actionId);
        params.put("back_code",backCode);
        eventType = "4";
    }

    @Override
    public String getFuncNo() {
        return "1107000";
    }

    public void setBackCode(String backCode) {
        this.backCode = backCode;
    }
}
