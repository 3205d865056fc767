/*
 * Hosts one web fragment that loads the launching intent's "url" extra, asks for storage, camera,
 * audio and phone-state permissions at startup, and leaves only after a second back press within
 * two seconds. onCreate registers the activity with the framework's activity stack. It then calls
 * initData to read the exit prompt and initWebModule to attach the fragment. onDestroy undoes this
 * by releasing the fragment's WebView, removing the "open" module and popping the activity.
 * Permission results reach the shared PermissionsManager through onRequestPermissionsResult.
 */
package com.jalvirex.android.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.android.thinkive.framework.WebViewManager;
import com.android.thinkive.framework.fragment.BaseWebFragment;
import com.android.thinkive.framework.keyboard.KeyboardManager;
import com.android.thinkive.framework.module.ModuleManager;
import com.android.thinkive.framework.storage.MemoryStorage;
import com.android.thinkive.framework.util.ResourceUtil;
import com.android.thinkive.framework.view.MyWebView;
import com.jalvirex.mobile.account.base.IfaasPluginManager;
import com.jalvirex.mobile.account.base.grant.PermissionsManager;
import com.jalvirex.mobile.account.base.grant.PermissionsResultAction;
import com.jalvirex.mobile.account.tools.MyLogger;

import java.util.Locale;

/**
 * 首页
 */
@SuppressLint("NewApi")
public class OpenMainActivity extends FragmentActivity {
    /**
     * Double-press window in milliseconds; a second press more than 2000 ms after the first only
     * shows the prompt again.
     */
    private static final int INTERVAL_TIME = 2000;
    /** 记录第一次点击手机back键的时间 */
    private long mFirstPressedBackKeyTime = 0;

    /**
     * Intent extra key for the prompt shown on the first back press.
     */
    public static final String EXIT_TIPS = "exitTips";
    private String mExitTipsString;

    /**
     * Kept in a field so onDestroy can reach its WebView for release.
     */
    private BaseWebFragment openFragment;

    /**
     * A new instance per activity, read at exit for the values passed to the plugin callback.
     */
    private MemoryStorage storage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResourceID(this, "layout", "fxc_kh_activity_main"));
        ThinkiveInitializer.getInstance().pushActivity(getClass().getName(), this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Turns on remote debugging of WebView contents only for debuggable builds; the call
            // exists from KitKat on, hence the version check.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        storage = new MemoryStorage();

        initData();
        initWebModule();
    }

    protected void initData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // Uses the extra when the key is present, otherwise a built-in default prompt.
            mExitTipsString = bundle.containsKey(EXIT_TIPS) ? bundle.getString(EXIT_TIPS) : "再按一次退出开户流程";
        }
    }

    protected void initWebModule() {
        openFragment = new OpenWebFragment();
        Bundle bundle = new Bundle();
        // Passes the "url" extra on to the fragment through its arguments bundle.
        bundle.putString("url", getIntent().getStringExtra("url"));
        openFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(ResourceUtil.getResourceID(this, "id", "fragment_container"), openFragment).commit();

        // Each denied permission gets a short toast naming it, while a full grant needs no action.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE}, new PermissionsResultAction() {
            @Override
            public void onGranted() {

            }

            @Override
            public void onDenied(String permission) {
                String message = String.format(Locale.getDefault(), "Permission %s has been denied.", permission);
                Toast.makeText(OpenMainActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        MyLogger.d("Activity-onRequestPermissionsResult() PermissionsManager.notifyPermissionsChange()");
        // Hands the system's result to the manager, which invokes the pending
        // PermissionsResultAction given in initWebModule.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // A visible framework keyboard takes the back press and closes, and no press time is
        // recorded.
        if (KeyboardManager.getInstance() != null && KeyboardManager.getInstance().isShowing()) {
            KeyboardManager.getInstance().dismiss();
        } else {
            long secondPressedBackKeyTime = System.currentTimeMillis();
            // Example: a first press at t=10000 finds the stored time 0, shows the prompt and
            // stores 10000; a press at 11500 is 1500 ms later and exits, while one at 12500 starts
            // the cycle again.
            if (secondPressedBackKeyTime - mFirstPressedBackKeyTime > INTERVAL_TIME) {
                Toast.makeText(this, mExitTipsString, Toast.LENGTH_SHORT).show();
                mFirstPressedBackKeyTime = secondPressedBackKeyTime;
            } else {
                mFirstPressedBackKeyTime = 0;
                // If a plugin callback is registered, the host is told of the exit with three
                // stored values before finish.
                if (IfaasPluginManager.getIntanse().getPluginCallback() != null) {
                    IfaasPluginManager.getIntanse().getPluginCallback().onExitSdk(storage.loadData("sec_name_en"),
                            storage.loadData("channel_key"), storage.loadData("channel_userid"));
                }
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("open", "openMainActivity onDestroy attach release");
        MyWebView webView = openFragment.getWebView();
        // Clears the persistence flag before the WebView is handed to the manager for release.
        webView.setIsPersistence(false);
        WebViewManager.getInstance().releaseWebView(webView);
        ModuleManager.getInstance().removeModule("open");
        ThinkiveInitializer.getInstance().popActivity(getClass().getName());
    }
}
