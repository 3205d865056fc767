/*
 * Converts push and message-bus payloads into the module's message objects. parsePushMsg accepts a
 * push whose content looks like a JSON object and delegates to getNotificationMessageFromJson,
 * which builds a TKNotificationMessage or returns null on malformed JSON. parseBusMsg turns a bus
 * JSON array into TKMessageBean records, and toIMMessageBean maps one such record to a typed
 * MessageBean chosen by its message_type. All methods are static and keep no state.
 */
package com.jalvirex.im.push;

import com.jalvirex.im.push.code.data.model.TKMessageBean;
import com.jalvirex.im.push.code.utils.JsonUtils;
import com.jalvirex.im.push.code.utils.LogUtils;
import com.jalvirex.im.push.message.ListTextMessageBean;
import com.jalvirex.im.push.message.MessageBean;
import com.jalvirex.im.push.message.RichtxtMessageBean;
import com.jalvirex.im.push.message.TemplateMessageBean;
import com.jalvirex.im.push.message.TextMessageBean;
import com.jalvirex.push.TKPushMessage;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/****************************************
 * 功能说明: 消息解析工具
 ****************************************/

public class MessageEncoder {

    private final static String TAG = "encoder";

    /**
     * 将PushMsg解析成整个PushMessage对象
     *
     * @param tkMsg
     * @return
     */
    public static TKNotificationMessage parsePushMsg(TKPushMessage tkMsg) {
        String str = tkMsg.getContent();
        TKNotificationMessage notificationMessage = null;
        // Only a quick brace check is done here. Content such as "{bad}" passes it, fails in the
        // JSON parser, and is logged as an error with null returned. Anything not wrapped in
        // braces returns null with a debug log.
        if (str != null && str.startsWith("{") && str.endsWith("}")) {
            notificationMessage = getNotificationMessageFromJson(str);
            if (notificationMessage == null) {
                LogUtils.e(TAG, "wrong message format:" + tkMsg.toString());
            }
        } else {
            LogUtils.d(TAG, "msg not in json format, ignore");
        }
        return notificationMessage;
    }

    /**
     * 将总线消息解析成IM消息
     * <p/>
     * 总线消息解析
     *
     * @param tkMessageBean
     * @return
     */
    public static MessageBean toIMMessageBean(TKMessageBean tkMessageBean) throws JSONException {

        // A null input skips all parsing and returns null.
        MessageBean messageBean = null;
        if (null != tkMessageBean) {

            String message_type = tkMessageBean.getMessage_type();
            if ("txt".equals(message_type)) { //文本消息
                messageBean = new TextMessageBean();
                messageBean.setType(MessageBean.Type.txt);
                ((TextMessageBean) messageBean).setMsg(tkMessageBean.getMessage());

            } else if ("richtxt".equals(message_type)) { //多图文消息、单图文消息(单图文可以用这个实现即可)
                // The message field must be a JSON array here; a parse failure propagates to the
                // caller as JSONException.
                JSONArray jsonArray = new JSONArray(tkMessageBean.getMessage());
                int richtxtSize = jsonArray.length();
                messageBean = new RichtxtMessageBean();
                ((RichtxtMessageBean) messageBean).setMsg(jsonArray.toString());
                // Exactly one element gives singlerichtxt; any other count, including zero, gives
                // richtxt. For example, a three-element array yields richtxt with three items and
                // the first item's title as the first title.
                if (richtxtSize == 1) { //单图文
                    messageBean.setType(MessageBean.Type.singlerichtxt);
                } else { //多图文消息
                    messageBean.setType(MessageBean.Type.richtxt);
                }
                for (int i = 0; i < richtxtSize; i++) {
                    JSONObject firstObj = jsonArray.optJSONObject(i);
                    RichtxtMessageBean.RichtxtItem item = new RichtxtMessageBean.RichtxtItem();
                    // Missing keys become empty strings through optString, so item text fields are
                    // never null.
                    item.setTitle(firstObj.optString("title"));
                    item.setDescription(firstObj.optString("desc"));
                    item.setLinkUrl(firstObj.optString("url"));
                    item.setPicUrl(firstObj.optString("pic"));
                    item.setDate(firstObj.optString("date"));
                    item.setItemExt(firstObj.optString("itemExt"));
                    ((RichtxtMessageBean) messageBean).getList().add(item);
                    //设置第一个标题
                    if (i == 0) {
                        ((RichtxtMessageBean) messageBean).setFiristTitle(firstObj.optString("title"));
                    }
                }
            } else if ("listtxt".equals(message_type)) { //列表消息
                // listtxt expects a single JSON object rather than an array, and only title, url
                // and desc are read from it.
                JSONObject jsonObject = new JSONObject(tkMessageBean.getMessage());
                ListTextMessageBean listTextMessageBean = new ListTextMessageBean();
                messageBean = listTextMessageBean;
                messageBean.setType(MessageBean.Type.listtxt);
                listTextMessageBean.setTitle(jsonObject.optString("title"));
                listTextMessageBean.setUrl(jsonObject.optString("url"));
                listTextMessageBean.setDescription(jsonObject.optString("desc"));

            } else if ("templatetxt".equals(message_type)) { //模板消息
                JSONArray jsonArray = new JSONArray(tkMessageBean.getMessage());
                int templatetxtSize = jsonArray.length();
                messageBean = new TemplateMessageBean();
                ((TemplateMessageBean) messageBean).setMsg(jsonArray.toString());
                // Unlike richtxt, the template type does not depend on the element count.
                messageBean.setType(MessageBean.Type.templatetxt);

                for (int i = 0; i < templatetxtSize; i++) {
                    JSONObject firstObj = jsonArray.optJSONObject(i);
                    TemplateMessageBean.TemplateItem item = new TemplateMessageBean.TemplateItem();
                    item.setTitle(firstObj.optString("title"));
                    item.setDescription(firstObj.optString("desc"));
                    item.setLinkUrl(firstObj.optString("url"));
                    item.setDate(firstObj.optString("date"));
                    ((TemplateMessageBean) messageBean).getList().add(item);
                    //设置第一个标题
                    if (i == 0) {
                        ((TemplateMessageBean) messageBean).setTitle(firstObj.optString("title"));
                    }
                }
            } else { //未知消息类型，当成单文本消息处理
                // Any unknown or null message_type falls back to plain text carrying the raw
                // message.
                messageBean = new TextMessageBean();
                messageBean.setType(MessageBean.Type.txt);
                ((TextMessageBean) messageBean).setMsg(tkMessageBean.getMessage());
            }

            // The timestamp must be a decimal long. Otherwise Long.parseLong throws
            // NumberFormatException, which is not caught here.
            messageBean.setTime(Long.parseLong(tkMessageBean.getTimestamp()));
            messageBean.setMsgTargetId(tkMessageBean.getFrom_id());
            messageBean.setMsgTargetNickName(tkMessageBean.getFrom_name());
            messageBean.setMsgTargetThumbpic(tkMessageBean.getFrom_icon());
            messageBean.setMsgId(tkMessageBean.getMessage_id());
            // Only a read state of exactly 1 marks the message read; 0 or any other value leaves
            // it unread.
            messageBean.setRead( 1 == tkMessageBean.getSingle_read_state());

            // Extra attributes are stored twice: as a copied Hashtable and as JSON text produced
            // by JsonUtils.mapToJson.
            if (tkMessageBean.getExtAttrs() != null) {
                messageBean.setExtAttrs(new Hashtable<String, String>(tkMessageBean.getExtAttrs()));
                messageBean.setExt(JsonUtils.mapToJson(tkMessageBean.getExtAttrs()));
            }
        }
        return messageBean;
    }

    private static String getFileServiceUrl() {

        // Reads the file service URL from the options held by the TKPush singleton.
        return TKPush.getInstance().getPushOptions().getFileServiceUrl();

    }

    /**
     * 将json格式的字符串解析成通知消息对象
     *
     * @param jsonStr
     */
    public static TKNotificationMessage getNotificationMessageFromJson(String jsonStr) {
        // The result is created up front and filled field by field. On any JSONException it is
        // discarded and null is returned, so callers never get a half-filled message.
        TKNotificationMessage tkMsg = new TKNotificationMessage();
        try {
            JSONObject object = new JSONObject(jsonStr);

            tkMsg.setStateActionType(object.optString("stateActionType"));
            tkMsg.setStateActionValue(object.optString("stateActionValue"));
            tkMsg.setStateActionExt(object.optString("stateActionExt"));

            tkMsg.setMessage(object.optString("message"));
            tkMsg.setNoticeTitle(object.optString("noticeTitle"));
            tkMsg.setNoticeDescription(object.optString("noticeDescription"));
            tkMsg.setMessageId(object.optString("msgId"));

            tkMsg.setMessageType(object.optString("msgType"));
            tkMsg.setMessageMode(object.optString("msgMode"));

            // The action body is optional. When it is present, missing sound, vibrate, lights,
            // clean and expire read as 0, while stype defaults to 1.
            JSONObject bodyObj = object.optJSONObject("stateActionBody");
            if (bodyObj != null) {
                TKNotificationMessage.StateActionBody body = new TKNotificationMessage.StateActionBody();
                body.setSound(bodyObj.optInt("sound"));
                body.setVibrate(bodyObj.optInt("vibrate"));
                body.setLights(bodyObj.optInt("lights"));
                body.setExpire(bodyObj.optLong("expire"));
                body.setClean(bodyObj.optInt("clean"));
                body.setStype(bodyObj.optInt("stype", 1));

                tkMsg.setStateActionBody(body);
            }

            // stateActionExt is read twice: above as raw text, and here, only when it is a JSON
            // object, converted into the extras map. If it is a plain string, extras stay unset.
            JSONObject exitObj = object.optJSONObject("stateActionExt");
            if (exitObj != null) {
                tkMsg.setExtras(JsonUtils.jsonToMap(exitObj));
            }

        } catch (JSONException e) {
            tkMsg = null;
            LogUtils.e(TAG, e);
        }

        return tkMsg;
    }

	/**
	 * 解析 bus 拉下来的消息
	 *
	 * @param jsonStr 拉下来的json字符串
	 * @return TKMessageBean 集合
	 * @throws JSONException
	 */
	public static List<TKMessageBean> parseBusMsg(String jsonStr) throws JSONException {
		// A null input returns null rather than an empty list. Non-null text must be a JSON array,
		// or JSONException is thrown.
		List<TKMessageBean> msgList = null;
		if (jsonStr != null) {
			JSONArray respJson = new JSONArray(jsonStr);
			msgList = new ArrayList<TKMessageBean>();
			for (int i = 0; i < respJson.length(); i++) {
				// getJSONObject throws JSONException if an element is not an object, which aborts
				// the whole parse.
				JSONObject jsonObj = respJson.getJSONObject(i);
				if (jsonObj != null) {
					TKMessageBean messageBean = new TKMessageBean();
					messageBean.setFrom_id(JsonUtils.removeString(jsonObj, "from_id"));
					messageBean.setMessage(JsonUtils.removeString(jsonObj, "message"));
					messageBean.setTimestamp(JsonUtils.removeString(jsonObj, "timestamp"));
					messageBean.setFrom_name(JsonUtils.removeString(jsonObj, "from_name"));
					messageBean.setMessage_status(JsonUtils.removeString(jsonObj, "message_status"));
					messageBean.setFrom_icon(JsonUtils.removeString(jsonObj, "from_icon"));
					messageBean.setMessage_id(JsonUtils.removeString(jsonObj, "message_id"));
					messageBean.setMessage_type(JsonUtils.removeString(jsonObj, "message_type"));
					// single_read_state defaults to 0 (unread) when absent.
					messageBean.setSingle_read_state(JsonUtils.removeInt(jsonObj, "single_read_state", 0));
					// jsonToMap runs only after every named field has been read through
					// removeString on the same object, so the map reflects the object in that
					// later state.
					messageBean.setExtAttrs(JsonUtils.jsonToMap(jsonObj));

					msgList.add(messageBean);
				}
			}
		} else {
			LogUtils.d(TAG, "msg not in json format, ignore");
		}
		return msgList;
	}


}
