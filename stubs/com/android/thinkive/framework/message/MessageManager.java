/*
 * Stand-in for com.android.thinkive.framework.message.MessageManager of the Thinkive H5 framework
 * (not served). A message from a page (see MyWebView) goes to the handler configured for its
 * number in the <message-config> section of res/xml/configuration.xml; failing that, to the web
 * module named by the message's "moduleName"; failing that, the page gets error_no -1. The
 * framework itself answers READ_MEMORY: the value that the app keeps for the page in MemoryStorage
 * under the message's "key" (the number is this stand-in's). Answers are JSON text {"error_no",
 * "error_info", "results"}, made by buildMessageReturn.
 */
package com.android.thinkive.framework.message;

import android.content.Context;
import android.text.TextUtils;

import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.module.IWebModule;
import com.android.thinkive.framework.module.ModuleManager;
import com.android.thinkive.framework.storage.MemoryStorage;
import com.android.thinkive.framework.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class MessageManager {

    /** A page reads a value of MemoryStorage: {"funcNo":"50041","key":...}; results [{"value":...}]. */
    public static final int READ_MEMORY = 50041;

    private static MessageManager sInstance;

    /** Handlers made so far, by message number. */
    private final Map<Integer, IMessageHandler> mHandlers = new HashMap<Integer, IMessageHandler>();

    private MessageManager() {
    }

    public static synchronized MessageManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MessageManager();
        }
        return sInstance;
    }

    /**
     * Hands the message to its handler or module, in the given context (the sending page's
     * activity), and returns the answer for the page.
     */
    public String sendMessage(Context context, AppMessage message) {
        IMessageHandler handler = getHandler(message.getMsgId());
        if (handler != null) {
            return handler.handlerMessage(context, message);
        }
        JSONObject content = message.getContent();
        if (message.getMsgId() == READ_MEMORY) {
            String value = new MemoryStorage().loadData(content.optString("key"));
            JSONObject result = new JSONObject();
            try {
                result.put("value", value == null ? "" : value);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return buildMessageReturn(1, null, new JSONArray().put(result));
        }
        String moduleName = content == null ? null : content.optString("moduleName", null);
        IWebModule module = TextUtils.isEmpty(moduleName) ? null : ModuleManager.getInstance().getModule(moduleName);
        if (module != null) {
            return module.onMessageReceive(message);
        }
        return buildMessageReturn(-1, "no handler for message " + message.getMsgId(), null);
    }

    private synchronized IMessageHandler getHandler(int msgId) {
        IMessageHandler handler = mHandlers.get(msgId);
        if (handler != null) {
            return handler;
        }
        String className = ConfigManager.getInstance().getConfigValue(ConfigManager.MESSAGE_CONFIG, String.valueOf(msgId));
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            handler = (IMessageHandler) Class.forName(className).getDeclaredConstructor().newInstance();
            mHandlers.put(msgId, handler);
        } catch (Exception e) {
            Log.e("cannot make handler " + className + " for message " + msgId + ": " + e);
        }
        return handler;
    }

    /** The answer text for a page; a null errorInfo or results is sent as "" or []. */
    public String buildMessageReturn(int errorNo, String errorInfo, JSONArray results) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("error_no", errorNo);
            answer.put("error_info", errorInfo == null ? "" : errorInfo);
            answer.put("results", results == null ? new JSONArray() : results);
        } catch (JSONException e) {
            // put only fails for a null key or a non-finite number, and neither can occur here.
            throw new IllegalStateException(e);
        }
        return answer.toString();
    }
}
