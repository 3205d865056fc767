/*
 * Carries one call from the page to native code: the handler name selects the operation, message
 * holds its payload, and an optional JsCallback lets the handler send a string result back.
 */
package com.evsanor.h5box.bridge;

import java.io.Serializable;

public class JsMessage implements Serializable {

    /**
     * handler name
     */
    public String handler = "";

    /**
     * handler message
     */
    private String message;

    /**
     * The constructor does not set this; setCallbackListener must be called before invokeCallback
     * has any effect.
     */
    private JsCallback onCallbackEventBusListener;

    public void invokeCallback(String message) {
        // Does nothing when no callback is set, so a handler can reply without checking whether
        // the sender expects a result.
        if (onCallbackEventBusListener != null) onCallbackEventBusListener.onCallback(message);
    }

    public void setCallbackListener(JsCallback callbackListener) {
        this.onCallbackEventBusListener = callbackListener;
    }

    public interface JsCallback {
        void onCallback(String data);
    }


    /**
     * constructor
     */
    public JsMessage() {
    }

    public void setHandler(String handler) {
        this.handler = handler;
    }

    /**
     * get handler name
     * @return handler name
     */
    public String getHandler() {
        return handler;
    }

    /**
     * get JsMessage message
     * @return message
     */
    public String getMessage() {
        return message;
    }

    /**
     * set JsMessage message
     * @param message message
     */
    public void setMessage(String message) {
        this.message = message;
    }


}
