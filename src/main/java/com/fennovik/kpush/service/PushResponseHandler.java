/*
 * Decodes each server envelope and acts on its name, which drives the handshake chain: a
 * successful HelloResponse leads to register or login, a successful RegisterResponse stores the
 * registration id and logs in, and a successful LoginResponse sends the saved aliases. Pushed
 * notifications and custom messages become broadcasts and are acknowledged. Pulled history
 * messages are converted to JSON and handed to PushManager.mHandler for the HistoryCallback.
 * Results are kept in PrefsStore and in the static fields shared with PushManager. Unknown names
 * are ignored, and parse failures only print a stack trace.
 */
package com.fennovik.kpush.service;

import android.content.Intent;

import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.InvalidProtocolBufferException;
import com.fennovik.android.phone.R;
import com.fennovik.kpush.proto.AckMessages.PushMessageAckResponse;
import com.fennovik.kpush.proto.AliasMessages.SetAliasesResponse;
import com.fennovik.kpush.proto.HelloMessages.HelloResponse;
import com.fennovik.kpush.proto.HistoryMessages.HistoryMessage;
import com.fennovik.kpush.proto.HistoryMessages.PullHistoryMessagesResponse;
import com.fennovik.kpush.proto.LoginMessages.LoginResponse;
import com.fennovik.kpush.proto.MessageData;
import com.fennovik.kpush.proto.MessageData.MessageContent;
import com.fennovik.kpush.proto.PushMessages;
import com.fennovik.kpush.proto.PushProtocol.Notification;
import com.fennovik.kpush.proto.PushProtocol.NotificationContent;
import com.fennovik.kpush.proto.PushProtocol.OnPushMessage;
import com.fennovik.kpush.proto.PushProtocol.PushMessageItem;
import com.fennovik.kpush.proto.RegisterMessages.RegisterResponse;
import com.fennovik.kpush.util.PrefsStore;
import com.fennovik.kpush.util.PushConstants;
import com.fennovik.kpush.util.PushLogger;
import com.fennovik.kpush.util.PushMessageBuilder;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushResponseHandler {
    /**
     * Alias result callback, set by PushManager.startService and setAlias; each SetAliasesResponse
     * calls it with 0 on success or 1 on failure.
     */
    public static PushResultCallback maliasCallback = null;
    public static PushListenerBase msetTopicsCallback = null;
    /**
     * Replaced by each PullHistoryMessagesResponse and read when mHandler handles
     * SEND_HISTORY_TO_CLIENT, so the callback receives whichever list is current at that moment.
     */
    public static ArrayList<JSONObject> arrayList = null;

    public static void dispatchMessage(ByteBuffer byteBuffer) {
        com.fennovik.kpush.protocol.PushProtocol.PushEnvelope envelope = PushMessageBuilder.parseResponse(byteBuffer);
        // Names are compared exactly, and envelope.getData() holds the protobuf bytes of the named
        // message.
        final String messageName = envelope.getName();
        //解析
        if(messageName.equals("HelloResponse")){
            try{
                HelloResponse helloResponse = HelloResponse.parseFrom(envelope.getData());
                // Code 0 marks the version as correct and goes on to register when no registration
                // id is saved, or to log in when one is.
                if(helloResponse.getErrorCode() == 0){
                    PrefsStore.setBoolean("push_right_version_or_wrong", true);
                    PushLogger.debug("ManagePushData", "版本号正确，开始注册或者登录");
                    //判段本地是否有注册id
                    String registrationId = PrefsStore.getString("send.registration.id", null);
                    final String deviceId =  PrefsStore.getString("send.device.id", "");
                    if(registrationId == null){
                        PushManager.register(deviceId);
                    }else{
                        PushLogger.debug("ManagePushData", "已经有注册id，直接登录");
                        PushManager.login(registrationId, deviceId);
                    }
                }
                else if(helloResponse.getErrorCode() == 2001) {
                    PrefsStore.setBoolean("push_right_version_or_wrong", false);
                    PushLogger.debug("ManagePushData", "hello验证失败" + helloResponse.getErrorMessage());
                }
                else {
                    PrefsStore.setBoolean("push_right_version_or_wrong", false);
                    PushLogger.debug("ManagePushData", "hello验证其他错" + helloResponse.getErrorCode() + ":" + helloResponse.getErrorMessage());
                }
            }catch (InvalidProtocolBufferException e){
                e.printStackTrace();
            }
        }
        else if(messageName.equals("RegisterResponse")){
            try {
                RegisterResponse registerResponse = RegisterResponse.parseFrom(envelope.getData());
               // The device id is read before branching and reused for the login that follows a
               // successful registration.
               final String preDeviceID = PrefsStore.getString("send.device.id", "");
                if (registerResponse.getErrorCode() == 0) {
                    PushLogger.debug("ManagePushData", "注册成功");
                    String registerId = registerResponse.getRegistrationId();

                    // The new id is broadcast before it is saved, and the login below uses it
                    // directly rather than the stored value.
                    Intent registrationIntent = new Intent(PushConstants.ACTION_REGISTRATION_ID);
                    registrationIntent.putExtra("send.registration.id", registerId);
                    PushLogger.debug("ManagePushData", "发送注册id广播：" + registerId);
                    PushManager.pushContext.sendBroadcast(registrationIntent);

                    PrefsStore.setString("send.registration.id", registerId);

                    PushManager.login(registerId, preDeviceID);
                }
                else if(registerResponse.getErrorCode() == 10003){
                    PushLogger.debug("ManagePushData", "注册情况：注册失败，五分钟后重新注册");
                    PushManager.mHandler.sendMessageDelayed(PushManager.mHandler.obtainMessage(PushManager.REGIST_AGAIN, null), 300000L);
                }else {
                    PushLogger.debug("ManagePushData", "注册失败" + registerResponse.getErrorMessage());
                    //重新注册暂时没处理
                }
            }catch (InvalidProtocolBufferException e){
                e.printStackTrace();
            }
        }
        else if(messageName.equals("LoginResponse")){
            try {
                final LoginResponse loginResponse = LoginResponse.parseFrom(envelope.getData());
                // On success the login flag is set, and the aliases saved by startService or by an
                // offline setAlias are sent with the current alias callback.
                if (loginResponse.getErrorCode() == 0) {
                    PushLogger.debug("ManagePushData", "登录情况：登录成功");
                    loginResponse.getSessionId();
                    final String ptjyAlias = PrefsStore.getString("extra_set_ptjy_alias", "");
                    final String xyjyAlias = PrefsStore.getString("extra_set_xyjy_alias", "");
                    PrefsStore.setBoolean("extra_is_logined", true);
                    PushManager.setAlias(ptjyAlias, xyjyAlias, PushResponseHandler.maliasCallback);
                }
                else if (loginResponse.getErrorCode() == 11002){
                    PushLogger.debug("ManagePushData", "登录情况：用户名不正确，重新注册");
                    PushManager.register(PrefsStore.getString("send.device.id", ""));
                }
                else if (loginResponse.getErrorCode() == 11009){
                    PushLogger.debug("ManagePushData", "登录情况：账号存在，但是登录失败,五分钟重新登录");
                    PushManager.mHandler.sendMessageDelayed(PushManager.mHandler.obtainMessage(PushManager.LOGIN_AGAIN, null), 300000L);
                }
                else {
                    PushLogger.debug("ManagePushData", "登录情况： " + loginResponse.getErrorMessage());
                }
            }catch (InvalidProtocolBufferException e){
               e.printStackTrace();
            }
        }
        else if(messageName.equals("SetAliasesResponse")){
            try{
                SetAliasesResponse setAliasesResponse = SetAliasesResponse.parseFrom(envelope.getData());
                 setAliasesResponse.getSessionId();
                // Aliases are joined with commas and the trailing comma is cut off: ["a","b"]
                // builds "a,b," (length 4), and substring(0, 3) gives "a,b"; an empty list gives
                // "".
                ProtocolStringList serverAliases = setAliasesResponse.getAliasesList();
                StringBuffer aliasesBuffer = new StringBuffer();
                for (String str : serverAliases) {
                    aliasesBuffer.append(str + ",");
                }
                String aliasStr = "";
                if (aliasesBuffer.length() > 0) {
                    aliasStr = aliasesBuffer.substring(0, aliasesBuffer.length() - 1);
                }
                // The joined string goes to the callback on both success (code 0) and failure
                // (code 1); only success saves it under push_app_alias.
                if (setAliasesResponse.getErrorCode() == 0) {
                    PushLogger.debug("ManagePushData", "设置别名成功"+aliasStr);
                    if (maliasCallback != null) {
                        maliasCallback.gotResult(0, aliasStr, null);
                    }
                    String str =  aliasStr;
                    PrefsStore.setString("push_app_alias", str);
                }
                else {
                    if (maliasCallback != null) {
                        maliasCallback.gotResult(1, aliasStr, null);
                    }
                    PushLogger.debug("ManagePushData", "设置别名失败:" + setAliasesResponse.getErrorMessage());
                    //重新注册暂时没处理
                }
            }catch (InvalidProtocolBufferException e){
                e.printStackTrace();
            }
        }
        else if(messageName.equals("OnPushMessage")){
            PushManager.getForegroundPackage();

            try{
                OnPushMessage pushMessageEvent = OnPushMessage.parseFrom(envelope.getData());
                String sessionID = pushMessageEvent.getSessionId();
                PushMessageItem pushMessageItem = pushMessageEvent.getMessage();
                String messageID = pushMessageItem.getMessageId();
                long messageTime = pushMessageItem.getMessageTime();
                Notification pushboxNotification = pushMessageItem.getPushNotification().getNotification();
                NotificationContent pushNotificationContent = pushboxNotification.getNotificationContent();
                String notificationTitle = pushNotificationContent.getTitle();

                // An empty notification title falls back to the app name, so the notification
                // branch below runs whenever that resource string is non-empty.
                if("".equals(notificationTitle))
                {
                    notificationTitle = PushManager.pushContext.getString(R.string.app_name);
                }

                MessageData.MessageContent messageContent = pushMessageItem.getMessageContent();
                String messageTitle = messageContent.getTitle();
                //收到通知消息
                if(!"".equals(notificationTitle)){
                    PushLogger.debug("ManagePushData", "收到通知消息");
                    pushboxNotification.getStyle();
                    String messageExtras = pushboxNotification.getExtras();
                    // Extras are expected as JSON text. Empty or non-JSON extras are treated as
                    // an empty object, so the broadcast and the ack still go out.
                    JSONObject extraObj = parseExtras(messageExtras);
                    String messageType = "text";
                    // The type key in the extras picks contentType, defaulting to "text";
                    // messageID is added before the extras are re-serialized into the broadcast.
                    if(extraObj.has("type")){
                        messageType = extraObj.getString("type");
                    }
                    extraObj.put("messageID", messageID);
                    messageExtras = extraObj.toString();
                    //发广播
                    final Intent messageIntent = new Intent(PushConstants.ACTION_NOTIFICATION_RECEIVED);
                    messageIntent.putExtra("extra_notification_title", notificationTitle);
                    messageIntent.putExtra("extra_alert", pushNotificationContent.getBody());
                    messageIntent.putExtra("extra_extra", messageExtras);
                    messageIntent.putExtra("extra_message_time", messageTime);
                    messageIntent.putExtra("contentType", messageType);
                    PushManager.pushContext.sendBroadcast(messageIntent);
                }
                //收到自定义的消息
                if(!"".equals(messageTitle)){
                    PushLogger.debug("ManagePushData", "收到自定义消息");
                    String content = messageContent.getContent();
                    String contentType = messageContent.getContentType();
                    String extras = messageContent.getExtras();
                    JSONObject extraObj = parseExtras(extras);
                    extraObj.put("messageID", messageID);
                    extras = extraObj.toString();

                    Intent messageIntent = new Intent(PushConstants.ACTION_MESSAGE_RECEIVED);
                    messageIntent.putExtra("extra_notification_title", messageTitle);
                    messageIntent.putExtra("extra_alert", content);
                    messageIntent.putExtra("extra_extra", extras);
                    messageIntent.putExtra("extra_message_time", messageTime);
                    messageIntent.putExtra("contentType", contentType);
                    PushManager.pushContext.sendBroadcast(messageIntent);
                }
                //把返回消息给服务器
                PushManager.sendAck(sessionID, messageID);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        else if(messageName.equals("PushMessageAckResponse")){
            try{
                PushMessageAckResponse pushMessageAckResponse = PushMessageAckResponse.parseFrom(envelope.getData());
                pushMessageAckResponse.getSessionId();
                pushMessageAckResponse.getMessageId();
            }catch(InvalidProtocolBufferException e){
                e.printStackTrace();
            }
        }
        else if(messageName.equals("PullHistoryMessagesResponse")){
            try{
                PullHistoryMessagesResponse pullHistoryMessagesResponse = PullHistoryMessagesResponse.parseFrom(envelope.getData());
                pullHistoryMessagesResponse.getSessionId();
                List<HistoryMessage> historyMessages = pullHistoryMessagesResponse.getMessagesList();

                PushResponseHandler.arrayList = new ArrayList<JSONObject>();
                PushResponseHandler.arrayList.clear();
                //处理数据
                for (HistoryMessage historyMessage : historyMessages) {
                    JSONObject obj = new JSONObject();
                    obj.put("messageID", historyMessage.getMessageId());
                    long messageTime = historyMessage.getMessageTime();
                    obj.put("messageTime", messageTime);
                    boolean hasRead = historyMessage.getHasRead();
                    obj.put("hasRead", hasRead);
                    MessageContent messageContent = historyMessage.getMessageContent();
                    String messageTitle = messageContent.getTitle();
                    String messageContenttype = messageContent.getContentType();
                    String messageContent2 = messageContent.getContent();
                    String messageExtras = messageContent.getExtras();
                    obj.put("title", messageTitle);
                    obj.put("contentType", messageContenttype);
                    obj.put("content", messageContent2);
                    obj.put("extras", messageExtras);
                    PushResponseHandler.arrayList.add(obj);
                }

                PushLogger.debug("ManagePushData", "登录，拉到历史消息，准备回调发送给客户端");
                // Posting moves the callback onto mHandler's thread. An exception while building
                // the list stops before this post, so no callback fires for that response.
                PushManager.mHandler.sendMessage(PushManager.mHandler.obtainMessage(PushManager.SEND_HISTORY_TO_CLIENT, null));
            }catch(Exception e){
                PushLogger.debug("ManagePushData", "登录，拉取历史消息后");
                e.printStackTrace();
            }
        }
    }

    /**
     * Each call returns a new object, so callers can add messageID freely; text that parses but is
     * not an object, such as "[1]", also yields {}.
     */
    private static JSONObject parseExtras(String extras) {
        try {
            return new JSONObject(extras);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
