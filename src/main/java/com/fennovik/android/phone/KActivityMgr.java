/*
 * Static helpers that open windows. Windows can be opened by class or class name, with an optional
 * result code, extras and finishing of the caller. Web pages are opened with title, login and
 * function-key extras. getIntentInstance maps a function key to an intent: either a component for
 * a window, or an action naming a page class read from string resources. shortcutClickSwitch
 * completes bare intents, then starts a window, switches a page inside a fragment window, or
 * starts a host window for the page. Any class that cannot be found ends in a log line and a
 * toast, never an exception.
 */
package com.fennovik.android.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.evsanor.common.model.FunctionEvent;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.framework.app.KingDomFragmentActivity;

import java.util.List;
import java.util.Map;

import kds.szkingdom.commons.android.config.JsonConfigsParser;
import kds.szkingdom.commons.android.config.OtherPageConfigsManager;

/**
 * 窗口切换管理：按类或类名打开窗口，按功能键（KDS_*）打开对应的功能页面，打开 H5 页面。
 * <p>
 * 功能键先由 getIntentString 变成 intent 字符串（Intent.toUri），再由 shortcutClickSwitch 打开。
 * 交易类功能键打开交易登录页，由 H5 交易页面按 InputContentKey 跳到对应的功能；行情、资讯类功能键
 * 打开对应的行情窗口或页面（Fragment）。
 */
public class KActivityMgr {
	private static final String TAG = "KActivityMgr";

	/** 主界面的生命周期状态。 */
	public enum ActivityStatus {
		ON_RESUME, ON_PAUSE, ON_DESTROY
	}

	public static ActivityStatus mainActivityStatus;

	/** 当前是否处在交易模块的页面中（交易页面 onResume 时置位）。 */
	public static boolean isActionJiaoYiMode = false;

	/** 交易登录后要继续执行的功能（登录页面取用后清空）。 */
	public static FunctionEvent mFunctionEvent;

	/** 普通交易登录页（H5 交易包 /kds519/view/ 下的路径）。 */
	private static final String JY_LOGIN_PAGE = "ptjy/login/ptjy_login.html";
	/** 国债逆回购首页。 */
	private static final String GZNHG_HOME_PAGE = "gznhg/home/home.html";
	/** 理财商城首页（fundStore 包 view/ 下的路径）。 */
	private static final String FUND_STORE_HOME_PAGE = "home/home.html";

	private static final String JY_LOGIN_ACTIVITY = "kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiLoginSherlockFragmentActivity";
	private static final String JY_MARKET_ACTIVITY = "kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiMarketSherlockFragmentActivity";
	private static final String HQ_SHI_CHANG_ACTIVITY = "kds.szkingdom.android.phone.activity.hq.HqShiChangActivityNew";
	private static final String XGRL_ACTIVITY = "com.fennovik.stocknews.activity.KDS_XGRLActivity";
	private static final String FRAGMENT_HOST_ACTIVITY = "kds.szkingdom.wo.android.phone.WoModeActivity";

	// ---------------------------------------------------------------- 打开窗口

	public static void switchWindow(ISubTabView subTabView, Class<?> cls) {
		// These overloads pass -1 as requestCode, so startWindow uses plain startActivity.
		switchWindow(subTabView, cls, null, -1, false);
	}

	public static void switchWindow(ISubTabView subTabView, Class<?> cls, boolean isFinish) {
		switchWindow(subTabView, cls, null, -1, isFinish);
	}

	public static void switchWindow(ISubTabView subTabView, Class<?> cls, Bundle bundle, boolean isFinish) {
		switchWindow(subTabView, cls, bundle, -1, isFinish);
	}

	/**
	 * @param requestCode 大于等于 0 时以 startActivityForResult 打开，结果回到当前窗口
	 * @param isFinish 打开后是否关闭当前窗口
	 */
	public static void switchWindow(ISubTabView subTabView, Class<?> cls, Bundle bundle, int requestCode,
			boolean isFinish) {
		// The intent is built against the activity behind the view, whether the view is that
		// activity or wraps it.
		Activity activity = getActivity(subTabView);
		Intent intent = new Intent(activity, cls);
		startWindow(activity, intent, bundle, requestCode, isFinish);
	}

	public static void switchWindow(ISubTabView subTabView, String className, Bundle bundle, boolean isFinish) {
		switchWindowForResult(subTabView, className, bundle, -1, isFinish);
	}

	public static void switchWindowForResult(ISubTabView subTabView, String className, Bundle bundle,
			int requestCode, boolean isFinish) {
		Activity activity = getActivity(subTabView);
		// When the class cannot be found, nothing is started and the caller is not finished, even
		// with isFinish true.
		Class<?> cls = findClass(className);
		if (cls == null) {
			Logger2.e(TAG, "switchWindow: no such window " + className);
			Toast.makeText(activity, R.string.abs__function_enable_toast, Toast.LENGTH_SHORT).show();
			return;
		}
		startWindow(activity, new Intent(activity, cls), bundle, requestCode, isFinish);
	}

	/**
	 * 打开 H5 页面。
	 *
	 * @param funKey 功能键或标题栏显示标志（"0" 表示不显示原生标题栏）
	 * @param webViewLoginFlag 页面是否需要先登录
	 */
	public static void webClickSwitch(Activity activity, Class<?> cls, String funKey, String webViewLoginFlag,
			String url) {
		webClickSwitch(activity, cls, funKey, webViewLoginFlag, url, null);
	}

	public static void webClickSwitch(Activity activity, Class<?> cls, String funKey, String webViewLoginFlag,
			String url, String title) {
		// A null or empty url shows the toast and opens nothing.
		if (StringUtils.isEmpty(url)) {
			Toast.makeText(activity, R.string.abs__function_enable_toast, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(activity, cls);
		intent.putExtra("key_h5url", url);
		intent.putExtra("key_title", title == null ? "" : title);
		// funKey "0" hides the native title (GONE), and any other value shows it. The same funKey
		// is also sent as InputContentKey.
		intent.putExtra("key_titleVisibility", "0".equals(funKey) ? View.GONE : View.VISIBLE);
		intent.putExtra("webViewLoginFlag", webViewLoginFlag);
		intent.putExtra("InputContentKey", funKey);
		intent.putExtra("backType", 1);
		activity.startActivity(intent);
	}

	// ---------------------------------------------------------------- 功能键

	/**
	 * 功能键对应的 intent 字符串，用 Intent.parseUri(s, 0) 还原后交给 shortcutClickSwitch。
	 *
	 * @param code 功能用到的证券代码（或业务类型），可以为 null
	 */
	public static String getIntentString(String funKey, String code) {
		// The intent: scheme string carries the component, action and extras together.
		return getIntentInstance(funKey, code).toUri(Intent.URI_INTENT_SCHEME);
	}

	/**
	 * 功能键对应的 intent：组件为打开该功能的窗口（页面功能则 action 为页面类名），extras 带
	 * InputContentKey、funkey、stockCode 及窗口要读的参数。未知的功能键只带这些 extras。
	 */
	public static Intent getIntentInstance(String funKey, String code) {
		Intent intent = new Intent();
		// A null funKey becomes "", so the startsWith and equals tests below cannot throw. ""
		// matches no branch and gets only the three extras.
		String key = funKey == null ? "" : funKey;
		intent.putExtra("InputContentKey", key);
		intent.putExtra("funkey", key);
		intent.putExtra("stockCode", code == null ? "" : code);

		// Branch order matters. "KDS_SM_GZNHG" also starts with "KDS_SM_", so it must be tested
		// before isJiaoYiKey; otherwise it would get JY_LOGIN_PAGE instead of GZNHG_HOME_PAGE.
		if (isRzrqKey(key)) {
			// 融资融券功能：先到两融交易登录，H5 页面再按 InputContentKey 跳转
			intent.setClassName(getPackageName(), JY_LOGIN_ACTIVITY);
			// Without that string resource, JYUrl is "".
			intent.putExtra("JYUrl", getConfiguredString("mode_rzrq_ptjy_login"));
			intent.putExtra("hasRefresh", 1);
			intent.putExtra("KeyFunType", "KDS_EX_SHORTCUT_RZRQ");
		} else if ("KDS_SM_GZNHG".equals(key)) {
			intent.setClassName(getPackageName(), JY_LOGIN_ACTIVITY);
			intent.putExtra("JYUrl", GZNHG_HOME_PAGE);
			intent.putExtra("hasRefresh", 1);
			intent.putExtra("KeyFunType", "KDS_EX_SHORTCUT");
		} else if (isJiaoYiKey(key)) {
			// 普通交易功能（委托、撤单、持仓、银证转账、新股申购、港股通、股转……）
			intent.setClassName(getPackageName(), JY_LOGIN_ACTIVITY);
			intent.putExtra("JYUrl", JY_LOGIN_PAGE);
			intent.putExtra("hasRefresh", 1);
			intent.putExtra("KeyFunType", "KDS_EX_SHORTCUT");
		} else if ("YT_LiCai_SC".equalsIgnoreCase(key) || "YT_DTZQ".equalsIgnoreCase(key)
				|| "YT_DFXZQ".equalsIgnoreCase(key)) {
			// 理财商城、定投专区、低风险专区
			intent.setClassName(getPackageName(), JY_MARKET_ACTIVITY);
			intent.putExtra("JYUrl", FUND_STORE_HOME_PAGE);
			intent.putExtra("hasRefresh", 1);
			intent.putExtra("KeyFunType", "KDS_EX_SHORTCUT");
		} else if ("KDS_XinGuRiLi".equals(key)) {
			intent.setClassName(getPackageName(), XGRL_ACTIVITY);
			// code goes in unchanged, so "ywlx" may be null, whereas stockCode above had null
			// replaced by "".
			intent.putExtra("ywlx", code);
		} else if ("HQ_Other_More_GNZS".equals(key)) {
			// 国内指数列表
			intent.setClassName(getPackageName(), HQ_SHI_CHANG_ACTIVITY);
			intent.putExtra(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 11);
		} else if ("KDS_ZiXuan".equals(key)) {
			// Without the resource the action is "". shortcutClickSwitch then rebuilds the intent,
			// finds no class for "" and shows the toast.
			intent.setAction(getConfiguredString("hqUserStockFragment"));
		} else if ("KDS_ZiXun".equals(key)) {
			intent.setAction(getConfiguredString("zixunMainFragment"));
		} else if (key.startsWith("KDS_HangQing")) {
			// 行情首页及其沪深、板块、港股通、全球等子页；子页按它在行情首页功能列表中的位置选中
			intent.setAction(getConfiguredString("hangQingModeFragment"));
			List<Map<String, String>> pages = JsonConfigsParser.getJsonConfigInfo(
					OtherPageConfigsManager.getInstance().getConfig(), "KDS_HangQingHome_FunctionList", null);
			// The loop has no break, so if the key appears more than once the last position wins.
			// A key at position 2 gives TopIndex 2, and a key not in the list adds no TopIndex.
			for (int i = 0; i < pages.size(); i++) {
				if (key.equals(pages.get(i).get("functionCode"))) {
					intent.putExtra("TopIndex", i);
				}
			}
		}
		return intent;
	}

	/**
	 * 打开功能键对应的窗口或页面。只带 InputContentKey 的 intent 先按功能键补全；action 为页面
	 * （Fragment）类名时，在当前的 Fragment 窗口里切换到该页面，否则在页面承载窗口中打开。
	 */
	public static void shortcutClickSwitch(Activity activity, Intent intent) {
		if (activity == null || intent == null) {
			return;
		}
		String key = intent.getStringExtra("InputContentKey");
		// An intent with neither component nor action, but with a key, is rebuilt from the key.
		// The caller's extras are then copied over the result, so any extra the caller set
		// overrides the default.
		if (intent.getComponent() == null && StringUtils.isEmpty(intent.getAction()) && !StringUtils.isEmpty(key)) {
			Intent resolved = getIntentInstance(key, intent.getStringExtra("stockCode"));
			if (intent.getExtras() != null) {
				resolved.putExtras(intent.getExtras());
			}
			intent = resolved;
		}

		// An explicit component wins, and the action is not consulted.
		if (intent.getComponent() != null) {
			activity.startActivity(intent);
			return;
		}
		Class<?> cls = findClass(intent.getAction());
		// A fragment window pushes the page onto its own stack. Any other activity starts the host
		// window with all of the intent's extras plus "KEY" set to the page class name.
		if (cls != null && Fragment.class.isAssignableFrom(cls)) {
			if (activity instanceof KingDomFragmentActivity) {
				((KingDomFragmentActivity) activity).switchFragmentForStack(intent.getAction(), intent);
			} else {
				Intent host = new Intent();
				host.setClassName(activity, FRAGMENT_HOST_ACTIVITY);
				host.putExtras(intent);
				host.putExtra("KEY", intent.getAction());
				activity.startActivity(host);
			}
		} else if (cls != null && Activity.class.isAssignableFrom(cls)) {
			// The action is kept when the component is set. Only the target class is added.
			intent.setClass(activity, cls);
			activity.startActivity(intent);
		} else {
			Logger2.e(TAG, "shortcutClickSwitch: no window for " + key);
			Toast.makeText(activity, R.string.abs__function_enable_toast, Toast.LENGTH_SHORT).show();
		}
	}

	// ---------------------------------------------------------------- 内部

	private static void startWindow(Activity activity, Intent intent, Bundle bundle, int requestCode,
			boolean isFinish) {
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		if (requestCode >= 0) {
			activity.startActivityForResult(intent, requestCode);
		} else {
			activity.startActivity(intent);
		}
		if (isFinish) {
			activity.finish();
		}
	}

	private static Activity getActivity(ISubTabView subTabView) {
		if (subTabView instanceof Activity) {
			return (Activity) subTabView;
		}
		return subTabView.getCurrentAct();
	}

	/**
	 * 按类名找类。kds.szkingdom 与 kds.fennovik 是同一命名空间的两个名字，一个名字下找不到时
	 * 再按另一个名字找。
	 */
	public static Class<?> findClass(String className) {
		// Null or empty gives null without calling Class.forName.
		if (StringUtils.isEmpty(className)) {
			return null;
		}
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			String other = null;
			// After the first failure, the name is retried with the other of the two prefixes; the
			// part after the prefix stays the same. A name with neither prefix gives null.
			if (className.startsWith("kds.szkingdom.")) {
				other = "kds.fennovik." + className.substring("kds.szkingdom.".length());
			} else if (className.startsWith("kds.fennovik.")) {
				other = "kds.szkingdom." + className.substring("kds.fennovik.".length());
			}
			if (other != null) {
				try {
					return Class.forName(other);
				} catch (ClassNotFoundException e1) {
					return null;
				}
			}
			return null;
		}
	}

	private static boolean isRzrqKey(String key) {
		return key.startsWith("KDS_RZRQ");
	}

	private static boolean isJiaoYiKey(String key) {
		return key.startsWith("KDS_SM_") || key.startsWith("KDS_HGT_") || key.startsWith("KDS_SGT_")
				|| key.startsWith("KDS_GFZR_") || key.startsWith("KDS_GGQQ_") || key.startsWith("KDS_ZNDX_")
				|| "KDS_Buy".equals(key) || "KDS_Sell".equals(key) || "KDS_CheDan".equals(key)
				|| "KDS_YiJianDaXin".equals(key);
	}

	/** 项目配置（R.string）里按名字取的值，如页面类名、交易页面路径；没有配置时为 ""。 */
	private static String getConfiguredString(String name) {
		Context context = com.fennovik.common.android.base.OriginalContext.getContext();
		// getIdentifier returns 0 when the string resource does not exist, and that case becomes
		// "".
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return id == 0 ? "" : context.getString(id);
	}

	private static String getPackageName() {
		return com.fennovik.common.android.base.OriginalContext.getContext().getPackageName();
	}
}
