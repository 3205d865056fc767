/*
 * Loads a conversation's messages page by page through the conversation manager and pushes the
 * results to the attached View2. refresh() always asks for page 1 and resets paging, while
 * loadMore() asks for currPageNo and advances it. Both share the loading flag, so only one of
 * their requests runs at a time. A null result or a page with fewer than 15 messages sets
 * noMorePage, after which loadMore answers locally without a request. Updating the conversation
 * time and marking a message read only log their outcome.
 */
package push.module.chat;

import com.jalvirex.im.push.TKConversationManager;
import com.jalvirex.im.push.TKPush;
import com.jalvirex.im.push.code.callback.ValueCallback;
import com.jalvirex.im.push.code.utils.LogUtils;
import com.jalvirex.im.push.message.MessageBean;
import com.jalvirex.push.TKCallBack;

import java.util.List;

import push.core.mvp.BasePresenter;

public class MessageListPresenter extends BasePresenter<MessageListContract.View2> implements MessageListContract.Presenter {
    private static final String TAG = "MessageListPresenterImpl";
    /**
     * The next page to request. It starts at 1, a refresh (which shows page 1) sets it to 2, and
     * it goes up after every successful loadMore.
     */
    private int currPageNo = 1;
    /**
     * Set when refresh or loadMore starts a request and cleared in both callbacks. A call made
     * while it is true does nothing, so a pull-down during a pending load-more is dropped.
     */
    private boolean loading = false;
    /**
     * Set by a null or short page. refresh recomputes it from page 1, so a later refresh can allow
     * load-more again.
     */
    private boolean noMorePage = false;
    private String conversationId;
    private TKConversationManager conversationManager;

    public MessageListPresenter(String conversationId){
        conversationManager = TKPush.getInstance().getConversationManager();
        this.conversationId = conversationId;
    }


    @Override
    public void loadMore() {
        if (!loading) {
            loading = true;
            // Answers from the flag without a request and clears loading itself, since no callback
            // will run to clear it.
            if (noMorePage) {
                getView().onNoMorePage(currPageNo);
                getView().onLoadFinished();
                loading = false;
                return;
            }

            conversationManager.getConversationMessageList(conversationId , currPageNo,
                    new ValueCallback<List<MessageBean>>() {
                        @Override
                        public void onSuccess(List<MessageBean> messages) {
                            if (messages == null) {
                                noMorePage = true;
                                getView().onNoMorePage(currPageNo);
                                getView().onLoadFinished();
                            } else {
                                getView().showMessages(messages, currPageNo);
                                // onRefreshFinished is used here too, so a loaded page also stamps
                                // the last-updated label.
                                getView().onRefreshFinished();
                                // Example: a page of 9 messages is shown and sets noMorePage, so
                                // the next pull-up lands in the early return above.
                                if (messages.size() < 15) {
                                    noMorePage = true;
                                }
                            }
                            currPageNo++;
                            loading = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            loading = false;
                            getView().onFailure(e);
                            getView().onLoadFinished();
                        }
                    });
        }
    }

    @Override
    public void refresh() {
        if (!loading) {
            loading = true;

            conversationManager.getConversationMessageList(conversationId , 1, new ValueCallback<List<MessageBean>>() {
                        @Override
                        public void onSuccess(List<MessageBean> messages) {
                            if (messages == null) {
                                noMorePage = true;
                                getView().onNoMorePage(1);
                                getView().onRefreshFinished();
                            } else {
                                getView().showMessages(messages, 1);
                                getView().onRefreshFinished();
                                noMorePage = messages.size() < 15;
                            }
                            // The next loadMore asks for page 2, whatever page 1 returned.
                            currPageNo = 2;
                            loading = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            loading = false;
                            getView().onFailure(e);
                            getView().onRefreshFinished();
                        }
                    });
        }
    }

    @Override
    public void updateConversationTime(String conversationKey) {
        conversationManager.updateConversationTime(conversationKey , new TKCallBack() {
            @Override
            public void onSuccess() {
                LogUtils.d(TAG ,"更新对话时间成功");
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                LogUtils.e(TAG ,"更新对话时间失败"+errorInfo);
            }
        });
    }

    @Override
    public void markMessageRead(final MessageBean msg) {
        // msg must be non-null; it is captured so the log lines can show its id.
        conversationManager.markMessageRead(msg.getMsgId(), new TKCallBack() {
            @Override
            public void onSuccess() {
                LogUtils.d(TAG , "设置消息已读成功 msgId: " + msg.getMsgId());
            }

            @Override
            public void onError(int errorCode ,String errorInfo) {
                LogUtils.e(TAG ,"设置消息已读失败 msgId: "+msg.getMsgId()+"errorInfo: "+errorInfo);
            }
        });
    }
}
