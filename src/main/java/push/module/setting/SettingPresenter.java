/*
 * Talks to the push client for the settings screen and reports results to the attached view.
 * Loading topics ends in hideLoading and showTopics or in onFailure. Subscription changes call the
 * push client per topic id; a success triggers onTopicUpdated with notify true, and a failure
 * reports the error code and flips the topic's local state back.
 */
package push.module.setting;

import com.jalvirex.im.push.TKPush;
import com.jalvirex.im.push.code.callback.ValueCallback;
import com.jalvirex.im.push.code.data.model.TKTopicBean;
import com.jalvirex.im.push.code.utils.LogUtils;
import com.jalvirex.push.TKCallBack;

import java.util.List;

import push.core.mvp.BasePresenter;

public class SettingPresenter extends BasePresenter<SettingContract.SettingView> implements SettingContract.Presenter {
    private static final String TAG = "SettingPresenter";
    private TKPush pushClient;

    public SettingPresenter() {
        pushClient = TKPush.getInstance();
    }

    @Override
    public void loadTopics() {
        pushClient.getTopicList(new ValueCallback<List<TKTopicBean>>() {
            @Override
            public void onSuccess(List<TKTopicBean> topicBeen) {
                getView().hideLoading();
                getView().showTopics(topicBeen);
            }

            @Override
            public void onError(Throwable error) {
                // An error leaves the current list in place and only reaches onFailure, which
                // stops the spinner.
                getView().onFailure(error);
            }
        });
    }

    @Override
    public void logout() {
        TKPush.getInstance().logout(new TKCallBack() {
            @Override
            public void onSuccess() {
                getView().onLogoutResult(true);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // 无论请求结果，都执行退出逻辑
                getView().onLogoutResult(true);
            }
        });
    }

    @Override
    public void updateSubscription(TKTopicBean bean, boolean isChecked) {
        if (isChecked) {
            // 订阅
            subscribe(bean);
        } else {
            // 取消订阅
            unsubscribe(bean);
        }
    }

    private void subscribe(final TKTopicBean topic) {
        // The request is keyed by the topic's msg_type_id, and the callbacks capture topic itself
        // so a rollback edits the same bean the adapter shows.
        pushClient.subscription(topic.getMsg_type_id(), new TKCallBack() {
            @Override
            public void onSuccess() {
                getView().onTopicUpdated(topic, true);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtils.d(TAG, "修改bus订阅修状态失败");
                // The message carries the numeric error code, e.g. code 500 ends it in [500].
                getView().onFailure(new Throwable("订阅修状态失败[" + errorCode + "]"));
                toggleState(topic);
            }
        });
    }

    private void unsubscribe(final TKTopicBean topic) {
        pushClient.unsubscribe(topic.getMsg_type_id(), new TKCallBack() {
            @Override
            public void onSuccess() {
                getView().onTopicUpdated(topic, true);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtils.d(TAG, "修改bus订阅修状态失败");
                getView().onFailure(new Throwable("订阅修状态失败[" + errorCode + "]"));
                toggleState(topic);
            }
        });
    }

    // 回滚本地订阅状态（0 与 1 互换）
    private void toggleState(TKTopicBean bean) {
        // State 1 becomes (1+1)%2 = 0 and 0 becomes 1, which undoes the value onPositionChecked
        // set before the request; notify false tells the view this update is not a confirmed
        // change.
        bean.setState((bean.getState() + 1) % 2);
        getView().onTopicUpdated(bean, false);
    }
}
