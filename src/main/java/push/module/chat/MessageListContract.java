/*
 * Declares the two sides of the message-list screen. View2 receives pages, errors and
 * end-of-loading signals. Presenter takes refresh, load-more, conversation-time and mark-read
 * requests, and it is attached to a View2 through the core presenter type.
 */
package push.module.chat;

import android.support.annotation.NonNull;

import com.jalvirex.im.push.message.MessageBean;

import java.util.List;

import push.core.mvp.MvpView;

public interface MessageListContract {
    interface View2 extends MvpView {
        /**
         * 显示消息列表
         *
         * @param pageNo   当前加载的是第几页
         */
        void showMessages(List<MessageBean> messages, int pageNo);

        void onFailure(@NonNull Throwable throwable);

        void onNoMorePage(int pageNo);

        void onRefreshFinished();

        void onLoadFinished();
    }


    interface Presenter extends push.core.mvp.Presenter<View2> {
        void loadMore();

        void refresh();

        void updateConversationTime(String conversationKey);

        void markMessageRead(MessageBean msg);
    }
}
