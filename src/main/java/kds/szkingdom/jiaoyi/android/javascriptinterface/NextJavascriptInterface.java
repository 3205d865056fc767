/*
 * Exposes a JavaScript bridge to trading web pages. switchWebView turns a path relative to
 * /kds519/view/ into a full trading URL, then acts on the direction code: it broadcasts a homepage
 * reload and closes something, reloads in place, closes the page or activity, or pushes a new
 * fragment. Each pushed fragment registers its own bridge in onViewCreated and passes on
 * mKeyFunType, so its page can navigate further. When that type is "KDS_STOCK_QUIZ", the pushed
 * fragment hides the action bar, inflates its own title bar and also registers
 * ShamJavascriptInterface, which can tint that bar. setTradeUrl swaps the default server only for
 * a URL ServerInfoMgr already knows.
 */
package kds.szkingdom.jiaoyi.android.javascriptinterface;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.config.Configs;
import com.fennovik.android.phone.timer.GGQQ_JYTimer;
import com.fennovik.android.phone.timer.JYTimer;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.commons.log.Logger2;
import com.fennovik.framework.app.KingDomFragmentActivity;
import com.fennovik.modejy.android.phone.R;
import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.SVGParserRenderer;

import kds.szkingdom.commons.android.webkit.JavascriptInterface;
import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;

public class NextJavascriptInterface extends JavascriptInterface {
	/**
	 * Host fragment of this bridge; every direction except a push acts on it.
	 */
	private WebkitSherlockFragment mBaseFragment;
	/**
	 * Last fragment pushed by switchWebView; it stays null until the push branch runs once.
	 */
	private LocalSherlockFragment mLocalSherlockFragment;
	/**
	 * Passed to the bridge of every pushed fragment; "KDS_STOCK_QUIZ" selects the sham title-bar
	 * fragment.
	 */
	private String mKeyFunType;

	public NextJavascriptInterface(WebkitSherlockFragment mLocalSherlockFragment, String keyFunType) {
		super(mLocalSherlockFragment);
		mKeyFunType = keyFunType;
		mBaseFragment = mLocalSherlockFragment;
	}

	/**
	 * Direction codes: -100 broadcasts a reset and closes, 0 reloads here, -1 closes, 2 resets the
	 * homepage and reloads here, and any other value pushes a new fragment.
	 */
	@android.webkit.JavascriptInterface
	@SuppressLint({ "NewApi" })
	@Override
	public void switchWebView(final String Url, int hasRefresh, int direction) {
		Logger2.i("NextJavascriptInterface", "switchWebView url = " + Url + ",hasRefresh=" + hasRefresh + ",direction=" + direction);
		// For example, "ptjy/home/ptjy_index.html" is resolved from
		// "/kds519/view/ptjy/home/ptjy_index.html".
		final String jiaoYiUrl = Configs.getJiaoYiUrl(mBaseFragment.mActivity, "/kds519/view/" + Url);

		mBaseFragment.hideKdsKeyboard();

		if (direction == -100) {
			Intent intent1 = null;
			Intent intent = mBaseFragment.getIntent();
			if (intent != null && intent.getExtras() != null) {
				String keyfunId = intent.getExtras().getString("InputContentKey", "");
				// 从KDS_SM_WTJY进入时，先切换到交易Tab，再关闭当前页面
				if (keyfunId.equals("KDS_SM_WTJY")) {
					// The tab-switch broadcast goes out before the reset broadcast, so the trade
					// tab is chosen before its page reloads.
					intent1 = new Intent("action.fragment.switch");
					intent1.putExtra("FUN_KRY", "KDS_Trade");
					mBaseFragment.mActivity.sendBroadcast(intent1);
					intent1 = new Intent("action." + mBaseFragment.mActivity.getPackageName() + ".jiaoyi.homepage.resetLoadUrl");
					intent1.putExtra("resultUrl", jiaoYiUrl);
					intent1.putExtra("resetLoadFlag", true);
					mBaseFragment.mActivity.sendBroadcast(intent1);
					mBaseFragment.finishWebView();
				} else {
					intent1 = new Intent("action." + mBaseFragment.mActivity.getPackageName() + ".jiaoyi.homepage.resetLoadUrl");
					intent1.putExtra("resultUrl", jiaoYiUrl);
					intent1.putExtra("resetLoadFlag", true);
					mBaseFragment.mActivity.sendBroadcast(intent1);
					mBaseFragment.finishWebView();
				}
			} else {
				// With no launch extras, the whole activity is finished instead of only the web
				// view.
				intent1 = new Intent("action." + mBaseFragment.mActivity.getPackageName() + ".jiaoyi.homepage.resetLoadUrl");
				intent1.putExtra("resultUrl", jiaoYiUrl);
				intent1.putExtra("resetLoadFlag", true);
				mBaseFragment.mActivity.sendBroadcast(intent1);
				mBaseFragment.finishActivity();
			}
		} else if (direction == 0) {
			// The URL must be set before the Runnable runs, because the Runnable reads it back
			// through getUrl().
			mBaseFragment.setUrl(jiaoYiUrl);
			mBaseFragment.setHasRefresh(hasRefresh);
			// Bridge methods are called off the UI thread, so all view work is posted to the UI
			// thread.
			mBaseFragment.mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mBaseFragment.resetLoadUrl(mBaseFragment.getUrl());
				}
			});

		} else if (direction == -1) {
			// A null Url falls to the else branch and only closes the web view.
			if (Url != null && (Url.contains("index.html") || Url.contains("ggqq"))) {
				mBaseFragment.mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mBaseFragment.mActivity instanceof KingDomFragmentActivity) {
							((KingDomFragmentActivity) mBaseFragment.mActivity).finishActivity();
						}
					}
				});
			} else {
				mBaseFragment.mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mBaseFragment.finishWebView();
					}
				});
			}

		} else if (direction == 2) {
			Intent intent1 = null;
			intent1 = new Intent("action." + mBaseFragment.mActivity.getPackageName() + ".jiaoyi.homepage.resetLoadUrl");

			// This checks the current URL before it is replaced below. For example, when the
			// current page is ptjy_xgmm.html, the homepage is reset to ptjy_header.html.
			if (mBaseFragment.getUrl().contains("ptjy_xgmm.html")) {
				intent1.putExtra("resultUrl", Configs.getJiaoYiUrl(mBaseFragment.mActivity, "/kds519/view/ptjy/home/ptjy_header.html"));
			} else {
				intent1.putExtra("resultUrl", Configs.getJiaoYiUrl(mBaseFragment.mActivity, "/kds519/view/ptjy/home/ptjy_index.html"));
			}
			intent1.putExtra("resetLoadFlag", true);
			mBaseFragment.mActivity.sendBroadcast(intent1);

			mBaseFragment.setUrl(jiaoYiUrl);
			mBaseFragment.resetLoadUrl(mBaseFragment.getUrl(), true);
		} else {
			// 其他方向：新建页面并压入栈中
			if ("KDS_STOCK_QUIZ".equalsIgnoreCase(mKeyFunType)) {
				mLocalSherlockFragment = new JYShamActionBarFragment();
			} else {
				mLocalSherlockFragment = new LocalSherlockFragment();
			}
			mLocalSherlockFragment.setUrl(jiaoYiUrl);
			mLocalSherlockFragment.setHasRefresh(hasRefresh);
			mLocalSherlockFragment.setKdsTag(jiaoYiUrl);
			mLocalSherlockFragment.setDirection(direction);
			mBaseFragment.switchWebViewForStack(mLocalSherlockFragment);

		}
		// This uses the most recently pushed fragment, so on non-push directions it refreshes the
		// title of an earlier push. It is skipped while no push has happened or that fragment has
		// no activity.
		if (mLocalSherlockFragment != null && mLocalSherlockFragment.mActivity != null)
			mLocalSherlockFragment.mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mLocalSherlockFragment.refreshActionTitle(Url);

				}
			});
	}

	@android.webkit.JavascriptInterface
	public void ShowRegisterView() {
		Logger2.d("NextJavascriptInterface", "ShowRegisterView ShowRegisterView");
		Bundle bundle = new Bundle();
		bundle.putString("from", "jymode_rzrq");

		// Casts the host activity to ISubTabView and opens the login activity, with "from" set to
		// "jymode_rzrq".
		KActivityMgr.switchWindow((ISubTabView) mBaseFragment.getActivity(), "kds.szkingdom.modeinit.android.activity.login.UserLoginFragmentActivity", bundle, true);
	}

	@android.webkit.JavascriptInterface
	public void setTradeUrl(String url) {
		Logger2.d("NextJavascriptInterface", "setTradeUrl = " + url);
		// 只接受站点列表中的地址
		if (ServerInfoMgr.getInstance().getServerInfosByUrl(url).isEmpty()) {
			return;
		}
		// Type 201 is both the type of the new entry and the key for the current default, whose
		// HTTPS port is reused. The URL fills three of the constructor slots.
		ServerInfo serverInfo = new ServerInfo(url, 201, url, url, false, ServerInfoMgr.getInstance().getDefaultServerInfo(201).getHttpsPort());
		ServerInfoMgr.getInstance().setDefaultServerInfo(serverInfo);
	}

	@SuppressLint("ValidFragment")
	private class LocalSherlockFragment extends WebkitSherlockFragment {
		/**
		 * Read only by backHomeCallBack; -1 means back closes the whole activity.
		 */
		private int direction;

		@Override
		public void onResumeInit() {
			super.onResumeInit();
			// 统计时间处理
			JYTimer.currentJyFragment = this;
			GGQQ_JYTimer.currentGgqqFragment = this;
		}

		@SuppressLint("InlinedApi")
		@Override
		public void onViewCreated(View arg0, Bundle arg1) {
			super.onViewCreated(arg0, arg1);

			// Each page gets a bridge bound to its own fragment, so its calls act on that fragment
			// and not on the pusher.
			addJavascriptInterface(new NextJavascriptInterface(this, NextJavascriptInterface.this.mKeyFunType));
			getKdsWebView().loadUrl(getUrl());
		}

		public void setDirection(int direction) {
			this.direction = direction;
		}

		/**
		 * For direction -1 the activity is finished. Otherwise, the web view is finished if it has
		 * history, and if not the default handling runs.
		 */
		@Override
		public void backHomeCallBack() {
			Logger2.d("LocalSherlockFragment", "backHomeCallBack url = " + getKdsWebView().getUrl());
			if (direction == -1) {
				finishActivity();
			} else {
				if (getKdsWebView().canGoBack()) {
					finishWebView();
				} else {
					super.backHomeCallBack();
				}
			}
		}

	}

	@SuppressLint("ValidFragment")
	private class JYShamActionBarFragment extends LocalSherlockFragment {
		private TextView txt_title;
		private View titleLayout;
		private SVGView mSvgBack;

		@Override
		public void onResumeInit() {
			super.onResumeInit();
			// titleLayout is set in onViewCreated, so this depends on view creation running before
			// resume.
			mActionBar.hide();
			titleLayout.setBackgroundDrawable(mActionBar.getActionBarView().getBackground());
		}

		@SuppressLint("InflateParams")
		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			// The layout is inflated with no parent, so its layout params are set by hand: match
			// width, wrap height.
			View TitleView = LayoutInflater.from(mActivity).inflate(R.layout.abs__kds_jy_title_layout, null);
			TitleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			titleLayout = TitleView.findViewById(R.id.rl_title_layout);
			initTitleView(TitleView);
			setTitleLayout(TitleView);
			addJavascriptInterface(new ShamJavascriptInterface(this, NextJavascriptInterface.this.mKeyFunType));
		}

		@Override
		public void setWebTitle(String mWebtitle) {
			// Null titles are skipped, as are titles containing "普通交易" and those ending in ".html"
			// (for example "ptjy_index.html"), so the title bar keeps its text.
			if (mActionBar != null && mWebtitle != null && !mWebtitle.contains("普通交易") && !mWebtitle.endsWith(".html")) {
				setTitle(mWebtitle);
			}
		}

		public void setTitle(String title) {
			// txt_title stays null until initTitleView runs.
			if (txt_title != null) {
				txt_title.setText(title);
			}
		}

		public void setActionBarBgColor(int color) {
			titleLayout.setBackgroundColor(color);
		}

		private void initTitleView(View TitleView) {

			// Tapping the back SVG calls the overridden backHomeCallBack, which always finishes
			// the activity.
			mSvgBack = (SVGView) TitleView.findViewById(R.id.svg_back);
			mSvgBack.setSVGRenderer(new SVGParserRenderer(mActivity, R.raw.abs__navigation_back), null);

			mSvgBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					backHomeCallBack();
				}
			});

			txt_title = (TextView) TitleView.findViewById(R.id.txt_title);
		}

		/**
		 * This ignores the stored direction and the web history, unlike the superclass.
		 */
		@Override
		public void backHomeCallBack() {
			finishActivity();
		}
	}

	/**
	 * A bridge for the sham fragment that also paints that fragment's custom title bar when the
	 * page sets a color.
	 */
	public class ShamJavascriptInterface extends NextJavascriptInterface {
		/**
		 * Hides the outer bridge's field with the concrete fragment type, so
		 * setActionBarBgColor(int) can be called.
		 */
		private JYShamActionBarFragment mBaseFragment;

		public ShamJavascriptInterface(JYShamActionBarFragment mLocalSherlockFragment, String keyFunType) {
			super(mLocalSherlockFragment, keyFunType);
			mBaseFragment = mLocalSherlockFragment;
		}

		@Override
		public void setActionBarBgColor(String color) {
			super.setActionBarBgColor(color);
			mBaseFragment.setActionBarBgColor(Color.parseColor(color));
		}
	}

}
