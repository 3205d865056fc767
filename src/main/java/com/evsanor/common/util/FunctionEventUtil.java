/*
 * Routes FunctionEvents from any module to a single handler. getInstance returns one shared object
 * whose Dispatcher holds that handler. dispatchEvent, setOnEventListener and fireEvent all end in
 * Dispatcher.dispatch. Events sent before setHandler has been called are dropped, not queued.
 */
package com.evsanor.common.util;

import com.evsanor.common.model.FunctionEvent;

/**
 * 功能事件的分发：各模块发出FunctionEvent，由主界面注册的处理者(Dispatcher.setHandler)统一处理
 */
public class FunctionEventUtil {

    private static FunctionEventUtil instance;
    private final Dispatcher dispatcher = new Dispatcher();

    public interface OnFunctionEventListener {
        void onEvent(FunctionEvent event);
    }

    /**
     * 持有唯一的处理者，后设置的替换先设置的
     */
    public static class Dispatcher {
        private OnFunctionEventListener handler;

        public void setHandler(OnFunctionEventListener handler) {
            this.handler = handler;
        }

        /**
         * 尚未注册处理者时事件被丢弃
         */
        public void dispatch(FunctionEvent event) {
            // Null events are dropped as well as events that arrive with no handler.
            if (handler != null && event != null) {
                handler.onEvent(event);
            }
        }
    }

    /**
     * The instance is created on the first call; the lock keeps two threads from each creating
     * one.
     */
    public static synchronized FunctionEventUtil getInstance() {
        if (instance == null) {
            instance = new FunctionEventUtil();
        }
        return instance;
    }

    private FunctionEventUtil() {
    }

    public Dispatcher getDispatcher() {
        return dispatcher;
    }

    public void dispatchEvent(FunctionEvent event) {
        dispatcher.dispatch(event);
    }

    /**
     * 发出事件，同dispatchEvent
     */
    public void setOnEventListener(FunctionEvent event) {
        dispatcher.dispatch(event);
    }

    /**
     * 只按功能id发出事件
     */
    public void fireEvent(String uniqueId) {
        // Only uniqueId is set; every other field stays at its default, so userType is 0 and
        // title, URLs and Bundle are null.
        FunctionEvent event = new FunctionEvent();
        event.setUniqueId(uniqueId);
        dispatcher.dispatch(event);
    }
}
