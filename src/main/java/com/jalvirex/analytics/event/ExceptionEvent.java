/*
 * Reports an app exception. The caller sets its type and content, and fillParams adds them to the
 * shared fields with the action id from the "exceptionAction" config and event type "2".
 */
package com.jalvirex.analytics.event;

import com.jalvirex.analytics.config.ConfigManager2;

/**
 * App异常事件
 */
public class ExceptionEvent extends BaseEvent {
    private String exceptionType;       //异常类型
    private String exceptionContent;    //异常内容
    private String exceptionExtra;      //预留字段

    @Override
    public void fillParams() {
        // Called first so action_id and the exception fields replace any common entry of the same
        // name.
        super.fillParams();
        String actionId = ConfigManager2.getInstance().getConfigValue("exceptionAction");
        params.put("action_id",actionId);
        params.put("exception_type",exceptionType);
        params.put("exception_content",exceptionContent);
        eventType = "2";
    }

    @Override
    public String getFuncNo() {
        return "1107000";
    }

    public void setExceptionType(String exceptionType) {
        this.exceptionType = exceptionType;
    }

    public void setExceptionContent(String exceptionContent) {
        this.exceptionContent = exceptionContent;
    }

    public void setExceptionExtra(String exceptionExtra) {
        this.exceptionExtra = exceptionExtra;
    }

}
