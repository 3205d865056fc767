/*
 * Shows a linked page in a WebView below a toolbar. The base class asks onCreateContentView for
 * the content and setupToolBar for the title and back button. onCreate then loads linkUrl from the
 * launch intent.
 */
package push;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fennovik.modeWO.android.phone.R;

import push.core.ui.BaseToolBarActivity;
import push.core.ui.ToolBar;

/**
 * 打开消息里的链接: extra "title"为标题，"linkUrl"为网址
 */
public class WebViewActivity extends BaseToolBarActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on super.onCreate having already called onCreateContentView, which creates
        // mWebView.
        mWebView.loadUrl(getIntent().getStringExtra("linkUrl"));
    }

    @Override
    protected View onCreateContentView() {
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 链接在当前页面内打开
        mWebView.setWebViewClient(new WebViewClient());
        return mWebView;
    }

    @Override
    protected void setupToolBar(ToolBar toolBar) {
        toolBar.setTitle(getIntent().getStringExtra("title"));
        toolBar.setNavigationIcon(R.mipmap.icon_back);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources before the activity finishes being destroyed.
        mWebView.destroy();
        super.onDestroy();
    }
}
