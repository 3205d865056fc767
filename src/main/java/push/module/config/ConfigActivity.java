/*
 * Shows a read-only page of runtime information about the push SDK. onCreate fills most rows at
 * once from TKConfigManager, whose values come from the TKPush singleton. The connection-status
 * row is filled later, by an asynchronous query on the push connection. The TextView fields must
 * be bound by ConfigActivity_ViewBinding before onCreate reads them after super.onCreate.
 */
package push.module.config;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.fennovik.modeWO.android.phone.R;
import com.jalvirex.im.push.TKConfigManager;
import com.jalvirex.im.push.TKPush;
import com.jalvirex.push.TKConnectionOptions;
import com.jalvirex.push.TKPushConnection;
import com.jalvirex.push.TKValueCallBack;

import push.core.ui.BaseToolBarActivity;
import push.core.ui.ToolBar;

/**
 * 运行信息界面
 */
public class ConfigActivity extends BaseToolBarActivity {

    @BindView(R.id.tv_web_protocol)
    TextView mTvWebProtocol;
    @BindView(R.id.tv_web_ip)
    TextView mTvWebIp;
    @BindView(R.id.tv_user_id)
    TextView mTvUserId;
    @BindView(R.id.tv_user_type)
    TextView mTvUserType;
    @BindView(R.id.tv_user_online_time)
    TextView mTvUserOnlineTime;
    @BindView(R.id.tv_sdk_version)
    TextView mTvSdkVersion;
    @BindView(R.id.tv_connection_protocol)
    TextView mTvConnectionProtocol;
    @BindView(R.id.tv_connection_ip)
    TextView mTvConnectionIp;
    @BindView(R.id.tv_connection_status)
    TextView mTvConnectionStatus;

    @Override
    protected View onCreateContentView() {
        return View.inflate(this, R.layout.activity_config, null);
    }

    @Override
    protected void setupToolBar(ToolBar toolBar) {

        // The back icon only finishes this activity; nothing is saved.
        toolBar.setTitle("运行信息");
        toolBar.setNavigationIcon(R.mipmap.icon_back);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TKConfigManager configManager = TKPush.getInstance().getConfigManager();

        // These setText calls run straight after super.onCreate, so the fields must already be
        // bound by then, or they throw a NullPointerException.
        mTvWebProtocol.setText(configManager.getNetworkProtocol());
        mTvWebIp.setText(configManager.getServerHost());
        mTvUserId.setText(configManager.getCurrentUserId());
        // Any user type other than USER or VISITOR, including an unset one, shows an empty string.
        mTvUserType.setText(configManager.getUserType() == TKConfigManager.UserType.USER ? "用户登录" : configManager.getUserType() == TKConfigManager.UserType.VISITOR ? "游客登录" : "");
        // The value is read as milliseconds and divided by 1000*60 = 60000, so 120000 shows "2分钟".
        mTvUserOnlineTime.setText(configManager.getUserOnlineTime() / (1000 * 60) + "分钟");
        mTvSdkVersion.setText(configManager.getSDKVersion());
        // The connection protocol shown is fixed text; it is not read from the configuration.
        mTvConnectionProtocol.setText("tcp");

        TKConnectionOptions options = configManager.getPushOptions().getConnectionOptions();
        // With no connection options, the IP row keeps its layout text.
        if (options != null) {
            mTvConnectionIp.setText(options.getServerHostName());
        }

        // The status arrives through a callback instead of a return value. If onError is called,
        // the status row is never updated.
        TKPush.getInstance().getConnection().getConnectionStatus(new TKValueCallBack<Integer>() {
            @Override
            public void onSuccess(Integer status) {
                showConnectionStatus(status);
            }

            @Override
            public void onError(int code, String message) {

            }

            public void showConnectionStatus(Integer status) {
                // The variable is final so that the Runnable below can capture it.
                final String statusStr;
                // The status is compared with enum ordinals; any value that is neither CONNECTING
                // nor CONNECTED shows as "disconnected".
                if (status == TKPushConnection.ConnectionStatus.CONNECTING.ordinal()) {
                    statusStr = "connecting";
                } else if (status == TKPushConnection.ConnectionStatus.CONNECTED.ordinal()) {
                    statusStr = "connected";
                } else {
                    statusStr = "disconnected";
                }

                // The text change is posted to the UI thread, so the view is touched there
                // whichever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTvConnectionStatus.setText(statusStr);
                    }
                });
            }
        });

    }
}
