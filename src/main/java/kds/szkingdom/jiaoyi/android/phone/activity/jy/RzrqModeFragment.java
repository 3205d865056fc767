/*
 * Shows a web page in a fragment and gives it a JavaScript bridge that drives navigation.
 * onViewCreated may install a page-finished hook, then registers RzrqNextJavascriptInterface and
 * loads getUrl(). The bridge's switchWebView resolves relative urls with Configs.getJiaoYiUrl and
 * acts on a direction code. It can reload this fragment in place, push a new RzrqModeFragment,
 * close the view or activity, or broadcast a resetLoadUrl action so a home page reloads. The
 * fragment's url field carries the navigation state, and the bridge reads and writes it through
 * mBaseFragment.
 */
package kds.szkingdom.jiaoyi.android.phone.activity.jy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.config.Configs;
import com.fennovik.android.phone.timer.RZRQ_JYTimer;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.commons.logger.Logger2;
import com.fennovik.modejy.android.phone.R;

import kds.szkingdom.commons.android.webkit.JavascriptInterface;
import kds.szkingdom.commons.android.webkit.KdsWebViewClient;
import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;

/**
 * 交易模式融资融券的Fragment<br>
 */
public class RzrqModeFragment extends WebkitSherlockFragment {

    @Override
    public void onResumeInit() {
        super.onResumeInit();
        // Set on every resume, so with stacked fragments this static holds the fragment resumed
        // most recently.
        RZRQ_JYTimer.currentRzrqFragment = this;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 设置WebViewClient(注意：必须是getKdsWebView())
        if(getIntent() != null && getIntent().getExtras() != null && "KDS_SM_RZRQ".equalsIgnoreCase(getIntent().getExtras().getString("InputContentKey", ""))){
            getKdsWebView().setWebViewClient(new KdsWebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if(RzrqModeFragment.this.getIntent() != null && RzrqModeFragment.this.getIntent().getExtras() != null){
                        Bundle bundle = RzrqModeFragment.this.getIntent().getExtras();
                        String inputContent = bundle.getString("InputContentKey", "");
                        if(RzrqModeFragment.this.getToJavascriptEnable() && inputContent != null){
                            // The key is placed between single quotes, e.g. KDS_SM_RZRQ gives
                            // javascript:jumpToView('KDS_SM_RZRQ',''), and this happens only while
                            // getToJavascriptEnable() is true.
                            view.loadUrl("javascript:jumpToView('" + inputContent + "','')");
                        }
                    }
                }
            });
        }
        // 添加到通用WebView界面，必须添加,才能回调js方法
        addJavascriptInterface(new RzrqNextJavascriptInterface(RzrqModeFragment.this));
        // 设置加载的url
        resetLoadUrl(getUrl());
    }

    @Override
    public void backHomeCallBack() {
        finishWebView();
    }

    /**
     * Every navigation acts on mBaseFragment, the fragment this bridge was built with. newFragment
     * only keeps the page pushed most recently.
     */
    private class RzrqNextJavascriptInterface extends JavascriptInterface {
        private RzrqModeFragment newFragment;
        private WebkitSherlockFragment mBaseFragment;

        public RzrqNextJavascriptInterface(WebkitSherlockFragment fragment) {
            super(fragment);
            this.mBaseFragment = fragment;
        }

        /**
         *
         * @param url 需要跳转页面的url，多个以逗号分隔
         * @param hasRefresh 传给新页面的刷新标志
         * @param direction 跳转方式：-100通知首页重新加载并关闭，-1返回，0当前页加载，1压栈打开新页，2通知首页刷新并在当前页加载
         */
        @Override
        @android.webkit.JavascriptInterface
        public void switchWebView(String url, int hasRefresh, int direction) {
            Logger2.i("RzrqNextJavascriptInterface", "switchWebView url = " + url + ",hasRefresh=" + hasRefresh + ",direction=" + direction );
            // A url such as "a.html,b.html" yields two resolved entries, but every branch below
            // uses only resultUrls[0].
            String[] urls = url.split(",");
            String[] resultUrls = null;
            if (urls != null && urls.length > 0) {
                resultUrls = new String[urls.length];
            } else {
                if (Logger2.isDebug()) {
                    Toast.makeText(RzrqModeFragment.this.mActivity, "【交易bug】交易页面跳转没有可用的url", Toast.LENGTH_LONG).show();
                }
                return;
            }

            for(int i = 0; i < resultUrls.length; i++) {
                resultUrls[i] = Configs.getJiaoYiUrl(mBaseFragment.mActivity, "/kds519/view/" + urls[i]);
            }
            // The keyboard is hidden before any branch runs. A direction code other than -100, -1,
            // 0, 1 or 2 therefore does nothing else.
            mBaseFragment.hideKdsKeyboard();
            // Direction -100 with InputContentKey KDS_SM_RZRQ first broadcasts a switch to the
            // KDS_RZRQ_HOME group. After 300 ms it asks the home page to reload resultUrls[0] and
            // closes this web view. Otherwise the reload broadcast goes out at once, and 500 ms
            // later the web view closes, or the whole activity when the intent or its extras are
            // absent.
            if (direction == -100) {
                Intent intent = mBaseFragment.getIntent();
                if (intent != null && intent.getExtras() != null) {
                    // This comparison is case-sensitive, unlike the one in onViewCreated, so
                    // kds_sm_rzrq takes the else path here.
                    if (intent.getExtras().getString("InputContentKey", "").equals("KDS_SM_RZRQ")) {
                        Intent tmpIntent = new Intent("action.fragment.switch");
                        tmpIntent.putExtra("FUN_KRY", "KDS_Trade");
                        tmpIntent.putExtra("groupFunKey", "KDS_RZRQ_HOME");
						mBaseFragment.mActivity.sendBroadcast(tmpIntent);
                        final String resultUrl = resultUrls[0];
                        // Both runnables have the same 300 ms delay and are posted in this order
                        // on the view's queue, so the reload broadcast runs before finishWebView.
                        RzrqModeFragment.this.getKdsWebView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The action embeds the package name, e.g. com.example.app gives
                                // action.com.example.app.rzrq.homepage.resetLoadUrl.
                                Intent intent = new Intent("action." + RzrqModeFragment.this.mActivity.getPackageName() + ".rzrq.homepage.resetLoadUrl");
                                intent.putExtra("resultUrl", resultUrl);
                                intent.putExtra("resetLoadFlag", true);
                                mBaseFragment.mActivity.sendBroadcast(intent);
                            }
                        }, 300);
                        RzrqModeFragment.this.getKdsWebView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mBaseFragment.finishWebView();
                            }
                        }, 300);
                    } else {
                        Intent tmpIntent = new Intent("action." + RzrqModeFragment.this.mActivity.getPackageName() + ".rzrq.homepage.resetLoadUrl");
                        tmpIntent.putExtra("resultUrl", resultUrls[0]);
                        tmpIntent.putExtra("resetLoadFlag", true);
                        mBaseFragment.mActivity.sendBroadcast(tmpIntent);
                        RzrqModeFragment.this.getKdsWebView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mBaseFragment.finishWebView();
                            }
                        }, 500);
                    }
                } else {
                    Intent tmpIntent = new Intent("action." + RzrqModeFragment.this.mActivity.getPackageName() + ".rzrq.homepage.resetLoadUrl");
                    tmpIntent.putExtra("resultUrl", resultUrls[0]);
                    tmpIntent.putExtra("resetLoadFlag", true);
                    mBaseFragment.mActivity.sendBroadcast(tmpIntent);
                    RzrqModeFragment.this.getKdsWebView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mBaseFragment.finishActivity();
                        }
                    }, 500);
                }
            } else if (direction == -1) {
                // 关闭当前页面
                RzrqModeFragment.this.backHomeCallBack();
            } else if (direction == 0) {
                // Moving in place from rzrq_xgmm.html to rzrq_login.html also makes the home page
                // load rzrq_header.html. The check must come before setUrl, which overwrites the
                // url it inspects.
                if (resultUrls[0].contains("rzrq_login.html") && mBaseFragment.getUrl().contains("rzrq_xgmm.html")) {
                    Intent tmpIntent = new Intent("action." + RzrqModeFragment.this.mActivity.getPackageName() + ".rzrq.homepage.resetLoadUrl");
                    tmpIntent.putExtra("resultUrl", Configs.getJiaoYiUrl(mBaseFragment.mActivity, "/kds519/view/rzrq/home/rzrq_header.html"));
                    tmpIntent.putExtra("resetLoadFlag", true);
                    mBaseFragment.mActivity.sendBroadcast(tmpIntent);
                }
                mBaseFragment.setUrl(resultUrls[0]);
                mBaseFragment.resetLoadUrl(mBaseFragment.getUrl(), true);
            } else if (direction == 1) {
                // 页面压栈
                newFragment = new RzrqModeFragment();
                newFragment.setUrl(resultUrls[0]);
                newFragment.setHasRefresh(hasRefresh);
                newFragment.setKdsTag(resultUrls[0]);
                // When the h5_handlePageRefresh resource is false, the pushed fragment gets
                // setIsResumeLoad(false); when it is true, the fragment keeps its default.
                if (!Res.getBoolean(R.bool.h5_handlePageRefresh)) {
                    newFragment.setIsResumeLoad(false);
                }
                mBaseFragment.switchWebViewForStack(newFragment);
            } else if (direction == 2) {
                Intent tmpIntent = new Intent("action." + RzrqModeFragment.this.mActivity.getPackageName() + ".rzrq.homepage.resetLoadUrl");
                // The home target depends on the current page before it is replaced:
                // rzrq_xgmm.html leads to rzrq_header.html, and any other page to rzrq_index.html.
                // The current fragment then loads resultUrls[0] in place.
                if (mBaseFragment.getUrl().contains("rzrq_xgmm.html")) {
                    tmpIntent.putExtra("resultUrl", Configs.getJiaoYiUrl(mBaseFragment.mActivity, "/kds519/view/rzrq/home/rzrq_header.html"));
                } else {
                    tmpIntent.putExtra("resultUrl", Configs.getJiaoYiUrl(mBaseFragment.mActivity, "/kds519/view/rzrq/home/rzrq_index.html"));
                }
                tmpIntent.putExtra("resetLoadFlag", true);
                mBaseFragment.mActivity.sendBroadcast(tmpIntent);
                mBaseFragment.setUrl(resultUrls[0]);
                mBaseFragment.resetLoadUrl(mBaseFragment.getUrl(), true);
            }
        }

        @android.webkit.JavascriptInterface
        public void ShowRegisterView() {
            Logger2.d("NextJavascriptInterface", "ShowRegisterView ShowRegisterView");
            Bundle bundle = new Bundle();
            bundle.putString("from", "jymode_rzrq");
            // Opens the login screen by class name with from=jymode_rzrq. The cast throws
            // ClassCastException if the hosting activity is not an ISubTabView.
            KActivityMgr.switchWindow((ISubTabView) mBaseFragment.getActivity(), "kds.szkingdom.modeinit.android.activity.login.UserLoginFragmentActivity", bundle, true);
        }

        @android.webkit.JavascriptInterface
        public void setTradeUrl(String url){
            Logger2.d("RzrqModeFragment","setTradeUrl = "+url);
            // 只接受站点列表中的地址
            if (ServerInfoMgr.getInstance().getServerInfosByUrl(url).isEmpty()) {
                return;
            }
            // The new type-201 entry uses the url for its address fields and keeps the HTTPS port
            // of the default it replaces.
            ServerInfo newServerInfo = new ServerInfo(url, 201,
                    url, url,
                    false, ServerInfoMgr.getInstance().getDefaultServerInfo(201).getHttpsPort());
            ServerInfoMgr.getInstance().setDefaultServerInfo(newServerInfo);
        }
    }
}
