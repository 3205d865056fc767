/*
 * Gives the current push user access to their conversations by forwarding each call to a network
 * request service, passing the user id read from TKPush at call time. The single instance is built
 * on the first getInstance call, which reads the page size from the push options once, so later
 * changes to that option are not seen. Message pages are converted from TKMessageBean to
 * MessageBean before they reach the caller. The write operations wrap their TKCallBack in a
 * ValueCallback<String>, ignore the server string and report any failure as code -1 with the
 * error's message.
 */
package com.jalvirex.im.push;

import com.jalvirex.im.push.code.callback.ValueCallback;
import com.jalvirex.im.push.code.data.model.TKConversationBean;
import com.jalvirex.im.push.code.data.model.TKMessageBean;
import com.jalvirex.im.push.code.data.service.NetworkRequestService;
import com.jalvirex.im.push.code.data.service.ServiceManager;
import com.jalvirex.im.push.code.data.service.impl.NetworkRequestServiceImp;
import com.jalvirex.im.push.message.MessageBean;
import com.jalvirex.push.TKCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话管理
 */
public class TKConversationManager {
    private static final String TAG = "TKConversationManager";
    /**
     * Created on the first getInstance call and then returned by every later call.
     */
    private static TKConversationManager sInstance;

    private TKPush mPush;
    private NetworkRequestService networkRequestService;
    /**
     * Copied from the push options in the constructor; every page request uses this value.
     */
    private int pageSize;

    public static TKConversationManager getInstance() {
        if (sInstance == null) {
            sInstance = new TKConversationManager();
        }
        return sInstance;
    }

    private TKConversationManager() {
        mPush = TKPush.getInstance();
        // The service is obtained from ServiceManager by naming the implementation class.
        networkRequestService = ServiceManager.getInstance().createPushService(NetworkRequestServiceImp.class);
        pageSize = mPush.getPushOptions().getMessagePageSize();
    }

    /**
     * 获取用户所有会话
     */
    public void getAllConversations(ValueCallback<List<TKConversationBean>> callback) {
        // The caller's callback is handed to the service without a wrapper, so no null check is
        // made here.
        networkRequestService.getConversationList(mPush.getUserId(), callback);
    }

    /**
     * 分页获取单个会话内的消息
     */
    public void getConversationMessageList(final String conversationId, int page, final ValueCallback<List<MessageBean>>
            callback) {
        // The page number is passed through as given, with the fixed pageSize. The conversion
        // below maps a null server list to a null result, not an empty one. Any element that
        // throws or converts to null is dropped, so a page of 20 beans with 2 bad ones reaches the
        // caller as 18 messages.
        networkRequestService.getMessageList(mPush.getUserId(), conversationId, page, pageSize, new
                ValueCallback<List<TKMessageBean>>() {
                    @Override
                    public void onSuccess(List<TKMessageBean> tkMessageBeen) {
                        List<MessageBean> imMsgList = null;
                        if (tkMessageBeen != null) {
                            imMsgList = new ArrayList<MessageBean>();
                            for (int i = 0; i < tkMessageBeen.size(); i++) {
                                MessageBean imMsg = null;
                                // Each element is converted inside its own try, so one bad message
                                // does not cost the rest of the page.
                                try {
                                    imMsg = MessageEncoder.toIMMessageBean(tkMessageBeen.get(i));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (imMsg != null) {
                                    imMsgList.add(imMsg);
                                }
                            }
                        }

                        // The callback may be null; the converted list is then discarded.
                        if (callback != null) {
                            callback.onSuccess(imMsgList);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                });
    }

    /**
     * 更新会话时间
     */
    public void updateConversationTime(final String conversationId, final TKCallBack callBack) {
        // The returned string is not used; only success or failure is passed on.
        networkRequestService.updateConversationTime(mPush.getUserId(), conversationId, new ValueCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }

            @Override
            public void onError(Throwable error) {
                if (callBack != null) {
                    // The code is always -1, and the text is whatever getMessage returns, which
                    // may be null.
                    callBack.onError(-1, error.getMessage());
                }
            }
        });
    }

    /**
     * 获取用户所有未读消息数
     */
    public void getAllUnreadNum(ValueCallback<Integer> callback) {
        networkRequestService.getAllUnreadNum(mPush.getUserId(), callback);
    }

    /**
     * 清空消息
     */
    public void cleanConversationMessages(final String conversationId, final TKCallBack callBack) {
        // Same adapter as updateConversationTime: success drops the server string and errors
        // become code -1.
        networkRequestService.cleanConversationMessages(mPush.getUserId(), conversationId, new ValueCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }

            @Override
            public void onError(Throwable error) {
                if (callBack != null) {
                    callBack.onError(-1, error.getMessage());
                }
            }
        });
    }

    /**
     * 置为已读
     */
    public void markMessageRead(String conversationId, final TKCallBack callBack) {
        // Marks the conversation read on the server for the current user, using the same success
        // and error mapping.
        networkRequestService.markMessageRead(mPush.getUserId(), conversationId, new ValueCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }

            @Override
            public void onError(Throwable error) {
                if (callBack != null) {
                    callBack.onError(-1, error.getMessage());
                }
            }
        });
    }
}
