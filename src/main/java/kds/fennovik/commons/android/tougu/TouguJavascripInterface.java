/*
 * Exposes methods that page script in a WebView can call. Each call becomes an Android action:
 * opening a new H5 screen, a native login or function screen, the keyboard, a toast, a share or
 * image chooser, or storing user fields in TouguUserInfo. WebView calls these methods on a
 * background thread, so anything that touches the WebView or shows a toast is posted through
 * runOnUiThread. The switch settings must be set before the page calls switchWebView. Function
 * screens go through openFunction, which builds an Intent from a function key and an optional
 * stock code.
 */
package kds.fennovik.commons.android.tougu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.commons.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URISyntaxException;

import kds.szkingdom.commons.android.tougu.TouguInterface;
import kds.szkingdom.commons.android.tougu.TouguShowH5Activity;
import kds.szkingdom.commons.android.tougu.TouguUserInfo;
import kds.szkingdom.commons.android.webkit.JavascriptInterface;

/**
 * The bridge of the advisor (TouGu) and F10 H5 pages shown in a plain WebView. A page switching
 * to another page opens it as a new H5 screen: the page url is put after the url header, with
 * the title visibility and background colour set here.
 */
public class TouguJavascripInterface extends JavascriptInterface implements TouguInterface {
	private static final String TAG = "TouguJavascripInterface";
	/**
	 * The login screens are named as strings and started by name through
	 * KActivityMgr.switchWindow.
	 */
	private static final String JY_LOGIN_ACTIVITY = "kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiLoginSherlockFragmentActivity";
	private static final String LOGIN_ACTIVITY = "kds.szkingdom.modeinit.android.activity.login.UserLoginFragmentActivity";

	private final Activity mActivity;
	private final WebView mWebView;
	/**
	 * The defaults for switched pages are a visible title, no url header and a white background.
	 */
	private int switchTitleVisibility = View.VISIBLE;
	private String switchUrlHeader = "";
	private int switchWebViewBackgroundColor = Color.WHITE;

	public TouguJavascripInterface(Activity activity, WebView webView) {
		super(null);
		mActivity = activity;
		mWebView = webView;
	}

	public void setSwitchTitleVisibility(int visibility) {
		switchTitleVisibility = visibility;
	}

	/** Put before the relative urls the pages switch to. */
	public void setSwitchUrlHeader(String urlHeader) {
		// Null becomes "" so that relative urls are never prefixed with "null".
		switchUrlHeader = urlHeader == null ? "" : urlHeader;
	}

	public void setSwitchWebViewBackgroundColor(int color) {
		switchWebViewBackgroundColor = color;
	}

	/** Opens the page url in a new H5 screen; direction -1 closes this one instead. */
	@android.webkit.JavascriptInterface
	@Override
	public void switchWebView(String url, int hasRefresh, int direction) {
		Logger2.d(TAG, "switchWebView " + url + " direction " + direction);
		// Only -1 closes. Any other direction opens a new screen.
		if (direction == -1) {
			closeCurrentWindow();
			return;
		}
		Intent intent = new Intent(mActivity, TouguShowH5Activity.class);
		// An absolute url (one containing "://") is used as it is. Any other url is appended to
		// the header, so header "H/" and url "a.html" give "H/a.html".
		intent.putExtra("key_h5url", url.contains("://") ? url : switchUrlHeader + url);
		intent.putExtra("key_titleVisibility", switchTitleVisibility);
		intent.putExtra("webViewBackgroundColor", switchWebViewBackgroundColor);
		mActivity.startActivity(intent);
	}

	/** Opens the trade login for "ptjy" (stocks, also PTJY_CHECK_ACTION_LIMIT) or "rzrq" (margin). */
	public static void gotoTradeLoginView(ISubTabView subTabView, String type) {
		// "rzrq" is matched ignoring case. Every other type, including null, goes to the stock
		// trade login.
		if ("rzrq".equalsIgnoreCase(type)) {
			// The margin login reuses the extras of the intent KActivityMgr builds for that key.
			Intent intent = KActivityMgr.getIntentInstance("KDS_RZRQ_Login", "");
			KActivityMgr.switchWindow(subTabView, JY_LOGIN_ACTIVITY, intent.getExtras(), false);
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("JYUrl", "ptjy/login/ptjy_login.html");
		bundle.putInt("hasRefresh", 1);
		// Only an exact, case-sensitive "PTJY_CHECK_ACTION_LIMIT" is passed through as KeyFunType;
		// every other type gets KDS_EX_SHORTCUT.
		bundle.putString("KeyFunType", "PTJY_CHECK_ACTION_LIMIT".equals(type) ? type : "KDS_EX_SHORTCUT");
		bundle.putBoolean("isCloseLogin", true);
		KActivityMgr.switchWindow(subTabView, JY_LOGIN_ACTIVITY, bundle, false);
	}

	@android.webkit.JavascriptInterface
	@Override
	public void setTGTotalIncomeRate(String totalIncomeRate) {
		// Only logged.
		Logger2.d(TAG, "total income rate " + totalIncomeRate);
	}

	@android.webkit.JavascriptInterface
	@Override
	public void ShowRegisterView(String regRed) {
		Bundle bundle = new Bundle();
		bundle.putString("from", "tougu");
		// The hosting activity must implement ISubTabView, otherwise this cast throws
		// ClassCastException.
		KActivityMgr.switchWindow((ISubTabView) mActivity, LOGIN_ACTIVITY, bundle, false);
	}

	/** The page's user data (JSON with level, fundId, userId, mobileId, avatar, name) is kept. */
	@android.webkit.JavascriptInterface
	@Override
	public void getUserInforTG(String userID, String userBody) {
		try {
			// Each field falls back to its stored value when its key is missing, so a partial
			// object updates only the keys it contains. userId falls back to the userID argument
			// instead. Invalid JSON changes nothing and is only logged.
			JSONObject json = new JSONObject(userBody);
			TouguUserInfo.setUserId(json.optString("userId", userID));
			TouguUserInfo.setLevel(json.optString("level", TouguUserInfo.getLevel()));
			TouguUserInfo.setFundId(json.optString("fundId", TouguUserInfo.getFundId()));
			TouguUserInfo.setMobildId(json.optString("mobileId", TouguUserInfo.getMobildId()));
			TouguUserInfo.setAvaRar(json.optString("avatar", TouguUserInfo.getAvaRar()));
			TouguUserInfo.setName(json.optString("name", TouguUserInfo.getName()));
		} catch (JSONException e) {
			Logger2.e(TAG, "bad user data " + userBody);
		}
	}

	@android.webkit.JavascriptInterface
	@Override
	public void showKeyBoardTG(String displayID, String inputText) {
		// Focus and the soft keyboard are requested on the UI thread because bridge calls arrive
		// on another thread.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mWebView.requestFocus();
				InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(mWebView, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}

	@android.webkit.JavascriptInterface
	@Override
	public void gotoTradeLoginViewTG(String userID) {
		// Same ISubTabView requirement as ShowRegisterView; this always opens the stock trade
		// login.
		gotoTradeLoginView((ISubTabView) mActivity, "ptjy");
	}

	@android.webkit.JavascriptInterface
	@Override
	public void gotoTradePlaceAnOrderTG(String userID, String stockID, String stockType) {
		// Opens the order screen with the stock code. openFunction resolves the function key.
		openFunction("KDS_SM_WTJY", stockID);
	}

	@android.webkit.JavascriptInterface
	@Override
	public void gotoTradePositionViewTG(String userID) {
		openFunction("KDS_SM_CCQuery", null);
	}

	@android.webkit.JavascriptInterface
	@Override
	public void selfserviceAccount(String type) {
		openFunction("KDS_IWantOpenAccount", type);
	}

	@android.webkit.JavascriptInterface
	@Override
	public void useridLevelUp(String userID, String level, String cookie) {
		// Both values overwrite the stored ones directly, with no parsing.
		TouguUserInfo.setUserId(userID);
		TouguUserInfo.setLevel(level);
	}

	@android.webkit.JavascriptInterface
	@Override
	public void showToast(String userID, final String title) {
		// A Toast must be shown from the UI thread.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mActivity, title, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** Shares the page through the system share sheet. */
	@android.webkit.JavascriptInterface
	@Override
	public void showShareTG(String title, String contents, String imglink, String url) {
		// The shared text is contents, a space and the url, so "Read" and "U" give "Read U". The
		// title is used as both the subject and the chooser title.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, contents + " " + url);
		mActivity.startActivity(Intent.createChooser(intent, title));
	}

	/** Answers the page's setLoginStateTG with the user id, "" when not logged in. */
	@android.webkit.JavascriptInterface
	@Override
	public void getLoginStateTG(String userID) {
		// The id is read on the bridge thread, then loadUrl runs on the UI thread. Single quotes
		// are escaped so that an id like a'b becomes setLoginStateTG('a\'b') and does not end the
		// JS string early.
		final String state = TouguUserInfo.getUserId();
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mWebView.loadUrl("javascript:setLoginStateTG('" + state.replace("'", "\\'") + "')");
			}
		});
	}

	@android.webkit.JavascriptInterface
	@Override
	public void closeCurrentWindow() {
		// Finishes the hosting activity. switchWebView with direction -1 also ends here.
		mActivity.finish();
	}

	@android.webkit.JavascriptInterface
	@Override
	public void gotoStockDetailTG(String userID, String stockID, String stockType) {
		openFunction("KDS_HQ_StockDetail", stockID);
	}

	@android.webkit.JavascriptInterface
	@Override
	public void youwenTalkingTimeOut(String userID) {
		// Goes through showToast, so the message is shown on the UI thread.
		showToast(userID, "会话已超时");
	}

	/** Lets the user pick a picture with the system picker. */
	@android.webkit.JavascriptInterface
	@Override
	public void pickImage(String userID) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		mActivity.startActivity(Intent.createChooser(intent, null));
	}

	private void openFunction(String funKey, String code) {
		try {
			// KActivityMgr turns the key and code into an intent URI string, which is parsed with
			// no flags. The code may be null for functions with no stock. A malformed string is
			// logged and nothing opens.
			Intent intent = Intent.parseUri(KActivityMgr.getIntentString(funKey, code), 0);
			KActivityMgr.shortcutClickSwitch(mActivity, intent);
		} catch (URISyntaxException e) {
			Logger2.e(TAG, "bad function " + funKey);
		}
	}
}
