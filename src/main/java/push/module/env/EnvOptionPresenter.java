/*
 * Loads, saves and resets the push environment option on behalf of an EnvOptionView. It reads and
 * writes a stored TKEnvOption through the PushEnvOptionStore singleton. When nothing is stored, or
 * on reset, it builds defaults from the SDK config file. Every public method reports back through
 * getView(), so setView must be called first.
 */
package push.module.env;

import android.content.Context;

import com.jalvirex.im.push.TKPushSupportOptions;
import com.jalvirex.push.TKConnectionOptions;

import push.core.data.model.TKEnvOption;
import push.core.data.prefs.PushEnvOptionStore;
import push.core.mvp.BasePresenter;

public class EnvOptionPresenter extends BasePresenter<EnvOptionContract.EnvOptionView> implements EnvOptionContract.EnvOptionUi {

    private PushEnvOptionStore optionManager;

    public EnvOptionPresenter() {
        optionManager = PushEnvOptionStore.getInstance();
    }

    public void loadOption(Context context) {

        TKEnvOption envOption = optionManager.loadEnvOption(context);
        // When no option is stored, the defaults come from the config file instead.
        if (envOption == null) {
            envOption = buildDefaultOption(context);
        }

        getView().showOption(envOption);
    }

    private TKEnvOption buildDefaultOption(Context context) {

        // If the config file yields no options, the method returns null, and showOption then
        // leaves the form untouched.
        TKPushSupportOptions options = TKPushSupportOptions.createByConfigFile(context);

        TKEnvOption envOption = null;

        if (options != null) {
            envOption = new TKEnvOption();
            envOption.setAppKey(options.getAppKey());
            envOption.setAppSecret(options.getAppSecret());
            envOption.setBusUrl(options.getBusServiceUrl());
            envOption.setBusType(options.getBusServiceRequestType());

            TKConnectionOptions connectionOptions = options.getConnectionOptions();
            // Without connection options, the returned TKEnvOption keeps whatever host and port it
            // was constructed with.
            if (connectionOptions != null) {
                envOption.setEmpttHost(connectionOptions.getServerHostName());
                envOption.setEmpttPort(connectionOptions.getServerPort());
            }
        }

        return envOption;
    }

    /**
     * 保存环境信息
     */
    public void saveOption(Context context, TKEnvOption option) {

        // The option is stored before the view is told to restart, so the restarted app can read
        // it.
        optionManager.saveEnvOption(context, option);

        getView().showSaveResult(option);
    }

    /**
     * 重置环境信息
     */
    public void resetOption(Context context) {

        // Reset only displays the defaults. The stored option stays in place until the user saves.
        TKEnvOption option = buildDefaultOption(context);

        getView().showOption(option);

    }

}
