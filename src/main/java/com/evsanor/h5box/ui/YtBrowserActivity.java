/*
 * Hosts a BrowserFragment and sets its status bar, title bar and toolbar colour from a launch
 * bundle before adding it through Navigator. A JsEventListener left in Navigator's shared data is
 * bound to the fragment, and onDestroy releases it. Back presses reach the fragment first.
 */
package com.evsanor.h5box.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.evsanor.h5box.error.BundleHolder;
import com.evsanor.h5box.bridge.JsEventListener;
import com.evsanor.uimain.base.BaseFragmentActivity;
import com.evsanor.uimain.helper.Navigator;

public class YtBrowserActivity extends BaseFragmentActivity {

    private BrowserFragment browserFragment;
    private JsEventListener h5BoxJsMessageProcessor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle;
        // The activity's own extras win, as in BrowserFragment; the held bundle is the fallback.
        // Either way it must be non-null, since every read below is unguarded.
        bundle = getIntent().getExtras();
        // Example: extras that lack PARAM_URL, with no holder set, are kept, so the flags below
        // fall back to their defaults.
        if ((bundle == null || !bundle.containsKey(BundleHolder.PARAM_URL)) && BundleHolder.getBundleHolder() != null) {
            bundle = BundleHolder.getBundleHolder().getBundle();
        }

        // The fragment must exist before setStatusBarShow, which calls setTranslucentBars on it.
        browserFragment = new BrowserFragment();

        // 修改状态栏 在加载fragment前调用
        setStatusBarShow(bundle.getBoolean("status_bar_show", true));
        browserFragment.setTitleBarShow(bundle.getBoolean("param_title_show", true));
        // The toolbar colour changes only when this flag is true; otherwise the fragment keeps its
        // own colour.
        if (bundle.getBoolean("is_set_title_bar_color", false)) {
            browserFragment.setToolbarBackgroundColor(bundle.getInt("status_bar_color", -1));
        }
        Navigator.supportBuilderFor(this).add(browserFragment);
        Object object = Navigator.getDatas();
        // instanceof is already false for null. The slot is cleared only after the listener is
        // taken.
        if (object != null && object instanceof JsEventListener) {
            h5BoxJsMessageProcessor = (JsEventListener) object;
            h5BoxJsMessageProcessor.setBrowserFragment(browserFragment);
            Navigator.setDatas(null);
        }
    }

    @Override
    public void onBackPressed() {
        // The activity takes the default back action only when the fragment returns true; false
        // keeps it open.
        if (browserFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }


    public void setStatusBarShow(boolean statusBarShow) {
        // The translucent flag is added only when the bar is shown and the API level is 19 or
        // higher. The fragment is told in every case.
        if (statusBarShow && Build.VERSION.SDK_INT >= 19) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        browserFragment.setTranslucentBars(statusBarShow);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is null when no listener came through Navigator. The callback is removed before the
        // listener is destroyed.
        if (h5BoxJsMessageProcessor != null) {
            h5BoxJsMessageProcessor.setOnEventListener(null);
            h5BoxJsMessageProcessor.onDestroy();
        }
    }
}
