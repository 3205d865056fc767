/*
 * Reads stock details from the launch Intent, works out a page type number and opens an
 * F10WebFragment with the data and its name as title. The type comes from stockType, with marketId
 * 5 overriding it to 1. The fragment is shown only when initData parses as JSON with a non-empty
 * "name"; otherwise a toast appears. Around its lifetime, the WindowManager inside WebView's
 * internal static config callback is set through reflection and cleared in onDestroy.
 */
package com.fennovik.hq.geguzixun2_0;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.commons.util.StringUtils;

import custom.szkingdom2014.android.phone.R;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class F10WebActivity extends BaseSherlockFragmentActivity {

	public String		url;

	private int			type;

	private String	initData;

	private short		stockType;

	private String	title;

	private short		marketId;

	public Activity	activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context's WindowManager is stored, not this Activity's; onDestroy puts
		// back null.
		WindowManager windowManager = (WindowManager) this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		setWindowManagerForWebView(windowManager);
		setContentView(R.layout.fragment_f10_web);
		F10WebFragment web = new F10WebFragment();
		getIntent().getStringExtra("key_h5url");
		initData = getIntent().getStringExtra("initDatas");
		stockType = getIntent().getShortExtra("stockType", (short) 0);
		marketId = getIntent().getShortExtra("marketId", (short) 0);
		// 根据股票类型确定页面类型
		switch (stockType) {
		case 4:
		case 1028:
		case 1029:
			type = 2;
			break;
		case 257:
		case 517:
		case 529:
			type = 1;
			break;
		case 513:
		case 514:
		case 515:
		case 516:
		case 526:
		case 527:
		case 528:
			type = 3;
			break;
		default:
			type = 0;
			break;
		}
		// Overrides the switch: stockType 4 with marketId 5 ends as type 1.
		if (5 == marketId) {
			type = 1;
		}
		web.activity = this;
		try {
			// A missing "name" key throws JSONException and lands in the same toast as an empty
			// name.
			JSONObject json = new JSONObject(initData);
			String name = json.getString("name");
			if (StringUtils.isEmpty(name)) {
				KdsToast.showMessage(this, "异常...");
			} else {
				web.setTitle(name);
				web.setInitParams(initData, type);
				switchWebViewForStack(web);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			KdsToast.showMessage(this, "异常...");
		}
	}

	@Override
	protected void onDestroy() {
		setWindowManagerForWebView(null);
		super.onDestroy();
	}

	public void setWindowManagerForWebView(WindowManager windowManager) {
		try {
			// Walks the private fields mWebViewCore and mBrowserFrame to the static
			// sConfigCallback; any exception, such as NoSuchFieldException where these fields do
			// not exist, is swallowed, so the call then does nothing.
			Field field = WebView.class.getDeclaredField("mWebViewCore");
			Class<?> clz = field.getType();
			field = clz.getDeclaredField("mBrowserFrame");
			clz = field.getType();
			Field sConfigCallback = clz.getDeclaredField("sConfigCallback");

			sConfigCallback.setAccessible(true);
			Object sConfigCallbackObj = sConfigCallback.get(null);
			if (null == sConfigCallbackObj) {
				return;
			}
			Field mWindowManager = sConfigCallback.getType().getDeclaredField("mWindowManager");
			mWindowManager.setAccessible(true);
			mWindowManager.set(sConfigCallbackObj, windowManager);
		} catch (Exception e) {
		}
	}
}
