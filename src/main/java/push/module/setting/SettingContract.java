/*
 * Defines the two sides of the settings screen: the presenter loads topics, changes subscriptions
 * and logs out, and reports each result back through the view's callbacks, including errors and
 * the end of loading.
 */
package push.module.setting;

import android.support.annotation.NonNull;

import com.jalvirex.im.push.code.data.model.TKTopicBean;

import java.util.List;

import push.core.mvp.MvpView;

public interface SettingContract {

    interface SettingView extends MvpView {

        void showTopics(List<TKTopicBean> topics);

        void onTopicUpdated(TKTopicBean bean, boolean notify);

        void hideLoading();

        void onLogoutResult(boolean success);

        void onFailure(@NonNull Throwable error);
    }

    interface Presenter extends push.core.mvp.Presenter<SettingView> {

        void loadTopics();

        void updateSubscription(TKTopicBean bean, boolean isChecked);

        void logout();
    }
}
