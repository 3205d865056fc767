/*
 * Lets the user edit and save the push environment: app key and secret, host and port, bus URL and
 * bus type. onCreate wires an EnvOptionPresenter to this view and asks it to load the option, and
 * the presenter calls back into showOption. The save button validates the port and builds a
 * TKEnvOption. The presenter stores it and calls showSaveResult, which restarts the app. The "重置"
 * menu item asks the presenter for the defaults and shows them again through showOption, without
 * storing them.
 */
package push.module.env;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennovik.modeWO.android.phone.R;

import push.core.data.model.TKEnvOption;
import push.core.ui.BaseToolBarActivity;
import push.core.ui.ToolBar;

/**
 * 环境配置界面
 */
public class EnvOptionActivity extends BaseToolBarActivity implements ToolBar.OnMenuItemClickListener, EnvOptionContract.EnvOptionView {

    @BindView(R.id.et_app_key)
    EditText mEtAppKey;
    @BindView(R.id.et_app_secret)
    EditText mEtAppSecret;
    @BindView(R.id.et_emptt_host)
    EditText mEtEmpttHost;
    @BindView(R.id.et_emptt_port)
    EditText mEtEmpttPort;
    @BindView(R.id.et_bus_url)
    EditText mEtBusUrl;
    @BindView(R.id.rg_bus_type)
    RadioGroup mRbBusType;
    @BindView(R.id.rb_http_type)
    RadioButton mRbHttp;
    @BindView(R.id.rb_socket_type)
    RadioButton mRbSocket;

    private EnvOptionPresenter presenter;

    @Override
    protected View onCreateContentView() {
        return View.inflate(this, R.layout.activity_env_option, null);
    }

    @Override
    protected void setupToolBar(ToolBar toolBar) {

        toolBar.setTitle("环境配置");
        toolBar.addTextMenuItem(0, "重置");
        toolBar.setMenuItemClickListener(this);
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

        // setView must come before loadOption, because loadOption calls getView().showOption
        // straight away.
        presenter = new EnvOptionPresenter();
        presenter.setView(this);
        presenter.loadOption(this);
    }

    @Override
    public void showOption(TKEnvOption option) {

        // A null option comes from having neither a stored option nor a readable config file; the
        // form is left as it is.
        if (option != null) {
            mEtAppKey.setText(option.getAppKey());
            mEtAppSecret.setText(option.getAppSecret());
            mEtEmpttHost.setText(option.getEmpttHost());
            mEtEmpttPort.setText(String.valueOf(option.getEmpttPort()));
            mEtBusUrl.setText(option.getBusUrl());
            // Bus type 2 selects socket; any other value selects http. So a stored type of 1
            // displays as http and is saved back as 0.
            mRbBusType.check(option.getBusType() == 2 ? R.id.rb_socket_type : R.id.rb_http_type);
        }
    }

    @Override
    public void showSaveResult(TKEnvOption option) {

        // The dialog cannot be cancelled or dismissed by touching outside it, so its button is the
        // only way forward.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("环境保存成功，将重启应用！")
                .setCancelable(false)
                .setPositiveButton("重启应用", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                        // The app's own launch intent is started with CLEAR_TOP, and then the
                        // current process is killed. The new process therefore starts with the
                        // saved environment.
                        Intent i = getBaseContext().getPackageManager()
                                .getLaunchIntentForPackage(getBaseContext().getPackageName());
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);

                        // 结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @OnClick(R.id.btn_save_env)
    public void saveOption(View view) {

        TKEnvOption option = new TKEnvOption();

        option.setAppKey(mEtAppKey.getText().toString().trim());
        option.setAppSecret(mEtAppSecret.getText().toString().trim());
        option.setEmpttHost(mEtEmpttHost.getText().toString().trim());
        try {
            // Integer.valueOf throws on an empty field, on text such as "80a", and on values
            // outside the int range. In those cases a toast is shown and nothing is saved.
            option.setEmpttPort(Integer.valueOf(mEtEmpttPort.getText().toString().trim()));
        } catch (NumberFormatException e) {
            Toast.makeText(this, "端口格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        option.setBusUrl(mEtBusUrl.getText().toString().trim());
        // The checked radio button is mapped back to the integer that showOption reads: socket
        // gives 2 and everything else gives 0.
        option.setBusType(mRbBusType.getCheckedRadioButtonId() == R.id.rb_socket_type ? 2 : 0);

        presenter.saveOption(this, option);

    }


    private void reset() {
        presenter.resetOption(this);
    }

    @Override
    public boolean onLeftMenuItemClick(int i) {
        return false;
    }

    @Override
    public boolean onRightMenuItemClick(int i) {

        // Index 0 is the "重置" item added in setupToolBar.
        if (i == 0) {
            reset();
        }

        return false;
    }
}
