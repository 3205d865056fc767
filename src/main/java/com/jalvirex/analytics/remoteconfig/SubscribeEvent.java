/*
 * Plain serializable model for one subscribed event from the remote configuration: name and value
 * are exposed through the SubscribedEvent interface, while description, properties and nested
 * events have setters only. The nested Property and Event types hold the same name, value and
 * description triple, and Event also owns a property list, so one Object element maps to a small
 * tree.
 */
package com.jalvirex.analytics.remoteconfig;

import com.jalvirex.analytics.config.remote.SubscribedEvent;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 事件配置中的&lt;Object Name value desc&gt;: 属性(&lt;Property&gt;)与子事件(&lt;Events&gt;)；
 * 策略配置的&lt;Property&gt;也用Property表示
 */
public class SubscribeEvent implements SubscribedEvent, Serializable {

    /**
     * With the id pinned, adding fields stays readable against earlier serialized copies;
     * incompatible changes still fail to load.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String value;
    private String description;
    /**
     * The lists are held by reference as passed to the setters, so later changes to the caller's
     * list show here; ArrayList keeps them serializable.
     */
    private ArrayList<Property> properties;
    private ArrayList<Event> events;

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setProperties(ArrayList<Property> properties) {
        this.properties = properties;
    }

    public void setEvents(ArrayList<Event> events) {
        this.events = events;
    }

    /**
     * &lt;Property Name value desc/&gt;
     */
    public static class Property implements Serializable {

        /**
         * Same pinned id as the outer class, for the same reason.
         */
        private static final long serialVersionUID = 1L;

        private String name;
        private String value;
        private String description;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }

    /**
     * &lt;Events&gt;下的一个事件及其属性
     */
    public static class Event implements Serializable {

        private static final long serialVersionUID = 1L;

        private String name;
        private String value;
        private String description;
        /**
         * The event's own properties, separate from the outer object's property list.
         */
        private ArrayList<Property> properties;

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setProperties(ArrayList<Property> properties) {
            this.properties = properties;
        }
    }
}
