/*
 * Exposes one configured tracking object as two strings; implementations decide where the strings
 * come from.
 */
package com.jalvirex.analytics.config.remote;

/**
 * 事件配置(app_object.xml)中的一个埋点对象: Name为编号，value为名称
 */
public interface SubscribedEvent {

    String getName();

    String getValue();
}
