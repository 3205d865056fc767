package kds.szkingdom.commons.android.webkit;

import android.app.Activity;

import com.fennovik.android.phone.utils.JYStatusUtil;

/**
 * The object an H5 page of a WebkitSherlockFragment calls the app through (window.kds). Each call
 * arrives on a WebView thread and is handed to the fragment on the main thread.
 */
public class JavascriptInterface {
	private static final String INTERFACE_NAME = "kds";

	protected WebkitSherlockFragment mWebkitFragment;

	public JavascriptInterface(WebkitSherlockFragment fragment) {
		mWebkitFragment = fragment;
	}

	/** The name the page reaches this object under. */
	public String getInterfaceName() {
		return INTERFACE_NAME;
	}

	/**
	 * The page asks to go to url: direction -1 back, 0 in place, anything else a new page;
	 * hasRefresh 1 reloads it when shown again.
	 */
	@android.webkit.JavascriptInterface
	public void switchWebView(final String url, final int hasRefresh, final int direction) {
		runOnFragment(new Runnable() {
			@Override
			public void run() {
				mWebkitFragment.switchWebView(url, hasRefresh, direction);
			}
		});
	}

	/** The page's title, for the title bar. */
	@android.webkit.JavascriptInterface
	public void setWebTitle(final String title) {
		runOnFragment(new Runnable() {
			@Override
			public void run() {
				mWebkitFragment.setWebTitle(title);
			}
		});
	}

	/** The title bar colour the page wants, as "#RRGGBB". */
	@android.webkit.JavascriptInterface
	public void setActionBarBgColor(final String color) {
		runOnFragment(new Runnable() {
			@Override
			public void run() {
				mWebkitFragment.setActionBarBgColor(color);
			}
		});
	}

	/** Shows the help (说明) dialog of the page. */
	@android.webkit.JavascriptInterface
	public void showBZSMDialog() {
		runOnFragment(new Runnable() {
			@Override
			public void run() {
				mWebkitFragment.showBZSMDialog();
			}
		});
	}

	/**
	 * The page's answer to getLoginAccount(type): the trade login status (JYStatusUtil codes) and
	 * the account. Goes to the listener on this (the page's) thread; listeners post to the UI.
	 */
	@android.webkit.JavascriptInterface
	public void onLoginAccount(int loginStatus, String loginAccount) {
		JYStatusUtil.loginStatus = loginStatus;
		if (JYStatusUtil.mOnLoginAccountListener != null) {
			JYStatusUtil.mOnLoginAccountListener.onLoginAccount(loginStatus, loginAccount);
		}
	}

	/** The page's answer to getLoginAccountAndPassword(type). */
	@android.webkit.JavascriptInterface
	public void onLoginAccountAndPassword(int loginStatus, String loginAccount, String loginPassword) {
		JYStatusUtil.loginStatus = loginStatus;
		if (JYStatusUtil.mOnLoginAccountAndPasswordListener != null) {
			JYStatusUtil.mOnLoginAccountAndPasswordListener.onLoginAccountAndPassword(loginStatus, loginAccount,
					loginPassword);
		}
	}

	/** Closes the page. */
	@android.webkit.JavascriptInterface
	public void closeWebView() {
		runOnFragment(new Runnable() {
			@Override
			public void run() {
				mWebkitFragment.finishWebView();
			}
		});
	}

	private void runOnFragment(Runnable action) {
		if (mWebkitFragment == null) {
			return;
		}
		Activity activity = mWebkitFragment.getActivity();
		if (activity != null) {
			activity.runOnUiThread(action);
		}
	}
}
