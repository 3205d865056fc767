/*
 * Pairs the environment-option view's display callbacks with the presenter type that drives them.
 */
package push.module.env;

import push.core.data.model.TKEnvOption;
import push.core.mvp.MvpView;
import push.core.mvp.Presenter;

public interface EnvOptionContract {

    interface EnvOptionView extends MvpView {

        void showOption(TKEnvOption option);

        void showSaveResult(TKEnvOption envOption);

    }

    interface EnvOptionUi extends Presenter<EnvOptionView> {

    }


}
