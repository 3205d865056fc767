/*
 * Sends push-message requests to the push business URL and passes the replies back through caller
 * callbacks. Each method first requires a non-null callback and calls checkInit on the TKPush
 * singleton. It then builds a key-sorted parameter map whose funcNo picks the server function,
 * posts it through the inherited request engine, and adapts the engine's ModelCallback into the
 * caller's callback type.
 */
package com.evsanor.tcpmsg.extentions;

import com.jalvirex.im.push.TKPush;
import com.jalvirex.im.push.TKPushSupportOptions;
import com.jalvirex.im.push.code.callback.ModelCallback;
import com.jalvirex.im.push.code.callback.ValueCallback;
import com.jalvirex.im.push.code.data.service.AbstractPushNetworkService;
import com.jalvirex.push.TKCallBack;
import com.evsanor.tcpmsg.model.PushMessageDetail;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class YtAbstractPushNetworkService extends AbstractPushNetworkService {

    /**
     * Reports the first detail record in the reply, or null when the reply list is null or empty.
     */
    public void getMessageDetail(String msgId, String msgMode, String templateId, final ValueCallback<PushMessageDetail> callback) {
        if (callback==null) {
            throw new IllegalArgumentException("callback == null");
        }
        TKPush.getInstance().checkInit();
        // A TreeMap keeps the request parameters ordered by key name.
        Map<String, String> requestParams = new TreeMap<String, String>();
        requestParams.put("funcNo", "1003637");
        requestParams.put("msg_id", msgId);
        requestParams.put("msg_mode", msgMode);
        // The template id is sent only when it is non-null; otherwise the key is left out.
        if (templateId!=null) {
            requestParams.put("msg_templateid", templateId);
        }
        getRequestEngine().requestJsonData(mBusUrl, requestParams, new ModelCallback<List<PushMessageDetail>>() {
            @Override
            public void onOk(List<PushMessageDetail> obj) {
                PushMessageDetail value = null;
                // For example, a reply of three records passes only the first to onSuccess.
                if (obj!=null && obj.size()>0) {
                    value = obj.get(0);
                }
                callback.onSuccess(value);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Deletes a conversation's messages for the logged-in user, identified by the user id from
     * TKPush.
     */
    public void cleanConversationMessages(String msgTypeId, String deletetType, final TKCallBack callback) {
        if (callback==null) {
            throw new IllegalArgumentException("callback == null");
        }
        TKPush.getInstance().checkInit();
        String account = TKPush.getInstance().getUserId();
        // Without a user id, no request is sent and the callback gets error code -1 at once.
        if (account==null) {
            callback.onError(-1, "not login user");
            return;
        }
        Map<String, String> requestParams = new TreeMap<String, String>();
        requestParams.put("funcNo", "1003648");
        requestParams.put("user_id", account);
        requestParams.put("msg_type_id", msgTypeId);
        requestParams.put("delete_type", deletetType);
        getRequestEngine().requestJsonData(mBusUrl, requestParams, new ModelCallback<String>() {
            @Override
            public void onOk(String obj) {
                // The reply body is ignored, so any successful reply counts as done.
                callback.onSuccess();
            }

            @Override
            public void onError(Throwable e) {
                // Every engine failure is reported with code -1 and the throwable's message.
                callback.onError(-1, e.getMessage());
            }
        });
    }



    public YtAbstractPushNetworkService(TKPushSupportOptions options) {
        super(options);
    }
}
