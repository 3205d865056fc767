/*
 * Builds a settings screen from a JSON page config: groups are listed under
 * KDS_SystemSet_FunctionList, and each group's functionCode is the key of that group's own item
 * list. initConfigItemView drops items that isHasFunction rejects and renders the rest as sliders,
 * toggles or tappable rows. setupItemView then loads each item's current value and prepares the
 * language and skin popups. Row taps go through MyOnClickListener, which dispatches on
 * functionCode to an upgrade check, cache clearing, a popup, another screen or a web page.
 * Choosing a language or skin changes shared state and then rebuilds the whole list, which also
 * recreates both popups.
 */
package kds.szkingdom.wo.android.phone;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fennovik.android.phone.MyApplication;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsAgentMgr;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.android.phone.config.Configs;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.service.DownloadService;
import com.fennovik.android.phone.timer.JYTimer;
import com.fennovik.android.phone.timer.RZRQ_JYTimer;
import com.fennovik.android.phone.utils.HQRefreshtimeUtil;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.widget.DialogFactory;
import com.fennovik.android.phone.widget.KdsDialog;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.commons.file.asset.AssetReader;
import com.fennovik.commons.text.StringUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.framework.view.PreferenceItemBottomView;
import com.fennovik.modeWO.android.phone.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kds.fennovik.abs.shape.StrokedShapeDrawable;
import kds.szkingdom.cache.CacheCleaner;
import kds.szkingdom.commons.android.config.JsonConfigsParser;
import kds.szkingdom.commons.android.config.OtherPageConfigsManager;
import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.theme.ThemeInfo;
import kds.szkingdom.commons.android.tougu.TouguShowH5Activity;
import kds.szkingdom.wo.android.widget.KdsTimeSetProgressItemView;
import kds.szkingdom.wo.android.widget.KdsToggleButtonItemView;

public class SystemSettingSherlockFragment extends BaseSherlockFragment {
	/**
	 * Log tag used by the two upgrade methods.
	 */
	private static final String getTag = "SystemSettingSherlockFragment";

	private String skinTypeKey;
	/**
	 * Both popups are created in setupItemView only when the Language or Skin item is configured,
	 * and are replaced on every rebuild; they stay null if that item is absent.
	 */
	private PopupWindow mPopupWindow, mSkinWindow;
	private LinearLayout ll_parent;
	/**
	 * parentView is the anchor both popups are shown against; popView is the language popup
	 * content, rebuilt with each list.
	 */
	private View parentView, popView;
	/**
	 * Kept so the cache-clear confirmation can refresh the displayed size after clearing.
	 */
	private PreferenceItemBottomView pibv_clear_cache;
	private PreferenceItemBottomView pibv_version_upgrade;
	/**
	 * SecOnClickListener compares the clicked view against these two references by identity, so
	 * they must be the views inside the current popView.
	 */
	private TextView txt_simplified;
	private TextView txt_traditional;
	private CacheCleaner mCacheUtils;
	/**
	 * Created in the Language branch of setupItemView and used by SecOnClickListener to apply the
	 * chosen locale.
	 */
	private LanguageUtils languageUtils;
	private ServerSelectFragment mServerSelectFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated with attachToRoot false so the fragment framework attaches the returned view
		// itself.
		View view = inflater.inflate(R.layout.kds_system_setting_layout, container, false);
		return view;
	}

	@SuppressLint("NewApi")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// ll_parent must be set before initConfigItemView runs, because changeSkin and
		// SecOnClickListener later rebuild into the same container.
		ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
		parentView = view;
		// Used only when the user confirms cache clearing in MyOnClickListener.
		mCacheUtils = new CacheCleaner(mActivity);
		initConfigItemView(ll_parent);
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		this.mActionBar.resetTitleToDefault();
		// The title is set again in onResume and at the start of initConfigItemView.
		this.mActionBar.hideBottomBar();
	}

	@Override
	public void onResume() {
		super.onResume();
		this.mActionBar.setTitle(Res.getString(R.string.kds_wo_systemsetting_systemsetting));
	}

	@SuppressLint("NewApi")
	private void initConfigItemView(final ViewGroup ll_parent) {
		this.mActionBar.setTitle(Res.getString(R.string.kds_wo_systemsetting_systemsetting));
		// Clearing first makes the method safe to call again: a language or skin change rebuilds
		// every row from scratch.
		ll_parent.removeAllViews();
		// With a null or empty config nothing is added, leaving an empty screen.
		if (OtherPageConfigsManager.getInstance().getConfig() != null && !OtherPageConfigsManager.getInstance().getConfig().equals("")) {
			List<Map<String, String>> mFunctionList = JsonConfigsParser.getJsonConfigInfo(
					OtherPageConfigsManager.getInstance().getConfig(), "KDS_SystemSet_FunctionList", new String[]{"functionCode",
							"simpleName", "traditionalName"});
			for (Map<String, String> map1 : mFunctionList) {
				String subFunctions = map1.get("functionCode");
				// Each group's functionCode doubles as the config key of its child list, so a
				// group with no matching key yields no items.
				List<Map<String, String>> mOtherFunctions = JsonConfigsParser.getJsonConfigInfo(
						OtherPageConfigsManager.getInstance().getConfig(), subFunctions, new String[]{"functionCode", "simpleName",
								"traditionalName", "webUrl", "webViewLoginFlag"});
				List<Map<String, String>> list = new ArrayList<Map<String, String>>();
				// Rejected items are collected first and removed in a second pass, because
				// removing from mOtherFunctions while iterating it would throw
				// ConcurrentModificationException.
				for (Map<String, String> map2 : mOtherFunctions) {
					if (!isHasFunction(map2)) {
						if (Logger2.isDebug()) {
							Toast.makeText(mActivity, "[debug]:该版本不支持[ " + map2.get("simpleName") + " ]或中台配置错误！", Toast.LENGTH_LONG)
									.show();
						}
						list.add(map2);
					}
				}

				for (Map<String, String> map2 : list) {
					if (map2 != null) {
						mOtherFunctions.remove(map2);
					}
				}
				// A group whose items were all filtered out gets neither a title nor a spacer.
				if (mOtherFunctions.size() > 0) {
					if (Res.getBoolean(R.bool.configs_isShowFunctionListTitle))//为0，小标题不显示，为1，小标题显示
					{
						TextView tv_title = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.kds_wo_setting_title, null);
						tv_title
								.setText(LanguageUtils.getCurLanguage() == Locale.TRADITIONAL_CHINESE ? map1.get("traditionalName") : map1
										.get("simpleName"));
						ll_parent.addView(tv_title);
					} else {
						// When titles are off, a spacer goes before every group except the first.
						if (mFunctionList.indexOf(map1) > 0) {
							View view = new View(mActivity);
							// The 20 is scaled by AutoUtils relative to screen height.
							ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, com.zhy.autolayout.utils.AutoUtils.getPercentHeightSize(20));
							view.setLayoutParams(params);
							ll_parent.addView(view);
						}
					}
				}
				// Slider and toggle rows get no MyOnClickListener; they react only through the
				// listeners setupItemView installs.
				for (Map<String, String> map2 : mOtherFunctions) {
					if (map2.get("functionCode").equals("SystemSet_BaseSet_HQRefresh")
							|| map2.get("functionCode").equals("SystemSet_BaseSet_TradeOutTime")) {
						final KdsTimeSetProgressItemView ktspiv_ = new KdsTimeSetProgressItemView(mActivity);
						ktspiv_.setTitleText(LanguageUtils.getCurLanguage() == Locale.TRADITIONAL_CHINESE ? map2.get("traditionalName")
								: map2.get("simpleName"));
						ktspiv_.setVisibilityLeftIcon(View.GONE);
						ktspiv_.setTitleTextColor(Res.getColor(R.color.text_gray));
						ll_parent.addView(ktspiv_);
						// setupItemView runs after addView and casts the view back to the type
						// chosen here, so the functionCode branches in both methods must stay in
						// step.
						setupItemView(ktspiv_, map2);
					} else if (map2.get("functionCode").equals("SystemSet_BaseSet_AutomaticCollectionwtgp")) {
						final KdsToggleButtonItemView pibv_hq_collectstock = new KdsToggleButtonItemView(mActivity);
						pibv_hq_collectstock.setTitleText(LanguageUtils.getCurLanguage() == Locale.TRADITIONAL_CHINESE ? map2
								.get("traditionalName") : map2.get("simpleName"));
						pibv_hq_collectstock.setVisibilityLeftIcon(View.GONE);
						pibv_hq_collectstock.setTitleTextColor(Res.getColor(R.color.text_gray));
						ll_parent.addView(pibv_hq_collectstock);
						setupItemView(pibv_hq_collectstock, map2);
					} else if (map2.get("functionCode").equals("SystemSet_BaseSet_XinGuAlertHomeShow")) {
						final KdsToggleButtonItemView pibv_hq_newstockhint = new KdsToggleButtonItemView(mActivity);
						pibv_hq_newstockhint.setTitleText(LanguageUtils.getCurLanguage() == Locale.TRADITIONAL_CHINESE ? map2
								.get("traditionalName") : map2.get("simpleName"));
						pibv_hq_newstockhint.setVisibilityLeftIcon(View.GONE);
						pibv_hq_newstockhint.setTitleTextColor(Res.getColor(R.color.text_gray));
						ll_parent.addView(pibv_hq_newstockhint);
						setupItemView(pibv_hq_newstockhint, map2);
					} else {
						PreferenceItemBottomView pibv_line = new PreferenceItemBottomView(mActivity);
						pibv_line.setTitleText(LanguageUtils.getCurLanguage() == Locale.TRADITIONAL_CHINESE ? map2.get("traditionalName")
								: map2.get("simpleName"));
						pibv_line.setVisibilityLeftIcon(View.GONE);
						pibv_line.setTitleTextColor(Res.getColor(R.color.text_gray));
						// Plain rows are the only ones that respond to taps through
						// MyOnClickListener.
						pibv_line.setOnClickListener(new MyOnClickListener(map2));
						ll_parent.addView(pibv_line);
						setupItemView(pibv_line, map2);
					}
				}
			}
		}

	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// On destroy, the current values of both slider settings are reported as event values: the
		// refresh interval in milliseconds and whatever getJyOutTime returns.
		Map<String, String> map0 = new HashMap<String, String>();
		map0.put("type", "SystemSet_BaseSet_HQRefresh");
		KdsAgentMgr.onEventValue(mActivity, "mode_wo_SystemSet_BaseSet_HQRefresh", map0, KdsSysConfig.hqRefreshTimes);
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "SystemSet_BaseSet_TradeOutTime");
		KdsAgentMgr.onEventValue(mActivity, "mode_wo_SystemSet_BaseSet_TradeOutTime", map, KdsSysConfig.getJyOutTime());
	}

	@Override
	public void onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {

	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {

		return super.onOptionsItemSelected(item);
	}

	@SuppressLint("NewApi")
	private void setupItemView(final View view, final Map<String, String> map) {
		if (map.get("functionCode").equals("SystemSet_BaseSet_HQRefresh")) {
			final KdsTimeSetProgressItemView ktspiv_hq_refresh_time = (KdsTimeSetProgressItemView) view;
			// The slider runs up to 30 and starts at the stored milliseconds divided by 1000; for
			// example, 5000 ms starts it at 5 seconds.
			ktspiv_hq_refresh_time.initProgress(30, KdsSysConfig.hqRefreshTimes / 1000, Res.getString(R.string.kds_wo_systemsetting_unit_second));
			ktspiv_hq_refresh_time.setOnChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// The value is stored only when the drag ends; for example, progress 8 stores
					// 8000 ms in KdsSysConfig and 8 through HQRefreshtimeUtil.
					KdsSysConfig.setHqRefreshTimes(seekBar.getProgress() * 1000);
					HQRefreshtimeUtil util = new HQRefreshtimeUtil(mActivity);
					util.setHQRefreshOuttime(seekBar.getProgress());
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// While dragging, only the label changes; nothing is saved until
					// onStopTrackingTouch.
					ktspiv_hq_refresh_time.updateProgressText(progress, Res.getString(R.string.kds_wo_systemsetting_unit_second));
				}
			});
		} else if (map.get("functionCode").equals("SystemSet_BaseSet_TradeOutTime")) {
			final KdsTimeSetProgressItemView ktspiv_jy_outtime_time = (KdsTimeSetProgressItemView) view;
			// The stored value is converted from milliseconds to minutes for display; for example,
			// 600000 ms starts the slider at 10 minutes.
			ktspiv_jy_outtime_time
					.initProgress(30, KdsSysConfig.getJyOutTime() / 1000 / 60, Res.getString(R.string.kds_wo_systemsetting_unit_minute));
			ktspiv_jy_outtime_time.setOnChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// The minute count from the slider goes to setJyOutTimes as is, and both
					// timers are reset so they start counting from the new setting.
					KdsSysConfig.setJyOutTimes(seekBar.getProgress());
					Logger2.d("定时器", "普通交易-定时重置");
					JYTimer.getInstance().reset();
					Logger2.d("定时器", "融资融券-定时重置");
					RZRQ_JYTimer.getInstance().reset();
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					ktspiv_jy_outtime_time.updateProgressText(progress, Res.getString(R.string.kds_wo_systemsetting_unit_minute));
				}
			});
		} else if (map.get("functionCode").equals("SystemSet_BaseSet_AutomaticCollectionwtgp")) {
			final KdsToggleButtonItemView pibv_hq_collectstock = (KdsToggleButtonItemView) view;
			// Each toggle starts from its stored flag and writes the toggle's new state back on
			// every click.
			pibv_hq_collectstock.setIsChecked(KdsSysConfig.getIsChecked());
			pibv_hq_collectstock.setOnChangeListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					KdsSysConfig.setSCStock(pibv_hq_collectstock.getIsChecked());
				}
			});
		} else if (map.get("functionCode").equals("SystemSet_BaseSet_XinGuAlertHomeShow")) {
			final KdsToggleButtonItemView pibv_hq_newstockhint = (KdsToggleButtonItemView) view;
			pibv_hq_newstockhint.setIsChecked(KdsSysConfig.getHNIsChecked());
			pibv_hq_newstockhint.setOnChangeListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					KdsSysConfig.setHNStock(pibv_hq_newstockhint.getIsChecked());
				}
			});
		} else if (map.get("functionCode").equals("SystemSet_BaseSet_SwithSite")) {
			// 切换站点项无需额外设置
		} else if (map.get("functionCode").equals("SystemSet_BaseSet_Language")) {
			final PreferenceItemBottomView pibv_language = (PreferenceItemBottomView) view;
			languageUtils = new LanguageUtils(mActivity);
			// Any of three simplified-Chinese locale constants shows the simplified label; a
			// locale matching none of the four checks leaves the right text unset.
			if (LanguageUtils.getCurLanguage().equals(Locale.SIMPLIFIED_CHINESE)
					|| LanguageUtils.getCurLanguage().equals(Locale.CHINA)
					|| LanguageUtils.getCurLanguage().equals(Locale.CHINESE)) {
				pibv_language.setRightText("简体中文");
			} else if (LanguageUtils.getCurLanguage().equals(Locale.TRADITIONAL_CHINESE)) {
				pibv_language.setRightText("繁體中文");
			}
			popView = LayoutInflater.from(mActivity).inflate(R.layout.kds_language_setting_pop_layout, null);
			txt_simplified = (TextView) popView.findViewById(R.id.txt_simplified_chinese);
			// Both entries share one listener class, which decides by comparing view identity with
			// txt_simplified and txt_traditional.
			txt_simplified.setOnClickListener(new SecOnClickListener());
			txt_traditional = (TextView) popView.findViewById(R.id.txt_traditional_chinese);
			txt_traditional.setOnClickListener(new SecOnClickListener());
			// Rounded corners of radius 10 with a 2-pixel grey stroke, filled white on the next
			// line.
			ShapeDrawable mDrawable = new StrokedShapeDrawable(
					new RoundRectShape(new float[]{10, 10, 10, 10, 10, 10, 10, 10}, null, null), 0xFFC5C5C5, 2);
			mDrawable.getPaint().setColor(0xFFFFFFFF);
			mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mPopupWindow.setBackgroundDrawable(mDrawable);
			// Focusable plus outside-touchable with a background set lets a tap outside or the
			// back key close the popup.
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.update();
		} else if (map.get("functionCode").equals("SystemSet_BaseSet_CleanCashe")) {
			pibv_clear_cache = (PreferenceItemBottomView) view;
			try {
				// If reading or formatting the cache directory size throws, the error is printed
				// and the right text stays unset.
				pibv_clear_cache.setRightText(CacheCleaner.formatFileSize(mActivity.getCacheDir()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (map.get("functionCode").equals("SystemSet_BaseSet_Skin")) {
			final PreferenceItemBottomView pibv_skin = (PreferenceItemBottomView) view;
			ShapeDrawable shapeDrawable = new StrokedShapeDrawable(new RoundRectShape(new float[]{10, 10, 10, 10, 10, 10, 10, 10},
					null, null), 0xFFC5C5C5, 2);
			shapeDrawable.getPaint().setColor(0xFFFFFFFF);
			LinearLayout pop_linearLayout = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.kds_skin_setting_pop_layout,
					null);
			List<ThemeInfo> themeList = SkinManager.getThemeList(mActivity);
			// Reads the current skin's config asset and shows its SkinName field on the row.
			String skinName = AssetReader.readString(mActivity, "themeFolder/" + SkinManager.getCurSkinType() + "/config");
			ThemeInfo themeInfo = new ThemeInfo();

			themeInfo.SkinName = JsonConfigsParser.getSimpleJson(skinName, "SkinName");
			pibv_skin.setRightText(themeInfo.SkinName);
			// One row per theme, with a 2-pixel divider after every row except the last; for
			// example, 3 themes give 3 rows and 2 dividers.
			for (int i = 0; i < themeList.size(); i++) {
				TextView tv_skin = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.kds_wo_skin_setting_item, null);
				tv_skin.setText(themeList.get(i).SkinName);
				pop_linearLayout.addView(tv_skin);
				// Each row carries its theme's SkinKey, which changeSkin receives on click.
				tv_skin.setOnClickListener(new SkinSecOnClickListener(themeList.get(i).SkinKey));
				if (i != (themeList.size() - 1)) {
					View view1 = new View(mActivity);
					view1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
					view1.setBackgroundColor(0xFFC5C5C5);
					pop_linearLayout.addView(view1);
				}
			}
			mSkinWindow = new PopupWindow(pop_linearLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mSkinWindow.setBackgroundDrawable(shapeDrawable);
			mSkinWindow.setFocusable(true);
			mSkinWindow.setOutsideTouchable(true);
			mSkinWindow.update();
		} else if (map.get("functionCode").equals("SystemSet_Help_SoftUpgrade")) {
			pibv_version_upgrade = (PreferenceItemBottomView) view;
			try {
				// Shows the client version on the upgrade row; a failure is printed and leaves the
				// text unset.
				pibv_version_upgrade.setRightText(KdsSysConfig.getClientVersion());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (map.get("functionCode").equals("SystemSet_BaseSet_SetKLineMALine")) {}
	}

	/**
	 * Applies the selected skin, recolors the action bar from the new skin, and rebuilds the list
	 * so every row and popup is recreated under the new skin.
	 */
	public void changeSkin(String keyname) {
		KdsAgentMgr.onEvent(mActivity, "mode_wo_SystemSet_BaseSet_Skin_" + keyname);
		// mSkinWindow is always the popup that was tapped, so it is non-null here.
		mSkinWindow.dismiss();
		SkinManager.getInstance(mActivity).setCurSkinType(keyname);
		SkinManager.getInstance(mActivity).updateCurSkin();
		mActionBar.setBackgroundColor(SkinManager.getColor("actionBarBackgoundColor"));
		initConfigItemView(ll_parent);
	}

	/**
	 * Click handler for plain rows; holds the row's config map and dispatches on its functionCode.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private Map<String, String> itemMap;

		public MyOnClickListener(Map<String, String> map) {
			this.itemMap = map;
		}

		@Override
		public void onClick(View view) {
			// The same check that filtered the list is repeated here, so a row reaching this point
			// without a supported code only shows a toast.
			if (!isHasFunction(itemMap)) {
				KdsToast.showMessage(mActivity, Res.getString(R.string.abs__function_enable_toast));
			} else {
				if (!StringUtils.isEmpty(itemMap.get("functionCode"))) {
					KdsAgentMgr.onEvent(mActivity, "mode_wo_" + itemMap.get("functionCode"));
				}

				if (itemMap.get("functionCode").equals("SystemSet_Help_SoftUpgrade")) {
					// Upgrade path choice: no logged-in user, or a login with both beta version
					// fields empty, goes to release; otherwise the stored kds_upgrade_flag
					// decides, with "0" (the default) or "1" giving release and any other value,
					// for example "2", giving beta.
					if (StringUtils.isEmpty(KdsUserAccount.getUsername()))// 用户未登录
					{
						upgradeByRelease();
					} else {
						if (StringUtils.isEmpty(KdsSysConfig.upgradeVersion_beta)
								&& StringUtils.isEmpty(KdsSysConfig.h5_versionNum_beta)) {
							upgradeByRelease();
						} else {
							String isAllowUpgrade = SharedPreferenceUtils.getPreference("user_data", "kds_upgrade_flag", "0");
							if ("0".equals(isAllowUpgrade) || "1".equals(isAllowUpgrade)) {
								upgradeByRelease();// 弹出release版本升级提示框
							} else {
								upgradeByBeta();
							}
						}
					}
				} else if (itemMap.get("functionCode").equals("SystemSet_Help_AboutUs")) {
					KActivityMgr.switchWindow((ISubTabView) mActivity, AboutUsActivity.class, null, -1, false);
				} else if (itemMap.get("functionCode").equals("SystemSet_BaseSet_CleanCashe"))
				{
					// The left button does nothing; the right one clears the cache and re-measures
					// it so the row shows the new size.
					DialogFactory.getKdsDialog(mActivity, null, Res.getString(R.string.kds_wo_systemsetting_clean_ok),
							new KdsDialog.OnClickButtonListener() {
								@Override
								public void onClickButton(View button) {
								}
							}, new KdsDialog.OnClickButtonListener() {
								@Override
								public void onClickButton(View button) {
									mCacheUtils.clearAppCache();
									try {
										pibv_clear_cache.setRightText(CacheCleaner.formatFileSize(mActivity.getCacheDir()));
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}).show();
				} else if (itemMap.get("functionCode").equals("SystemSet_BaseSet_Language")) {
					// Both popups open at the bottom of the fragment's root view, raised by 20
					// pixels.
					mPopupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 20);
				} else if (itemMap.get("functionCode").equals("SystemSet_BaseSet_Skin")) {
					mSkinWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 20);
				} else if (itemMap.get("functionCode").equals("SystemSet_BaseSet_SwithSite")) {
					// A new fragment is created and pushed onto the back stack on every tap.
					mServerSelectFragment = new ServerSelectFragment();
					switchFragmentForStack(mServerSelectFragment);
				} else if (itemMap.get("functionCode").equals("SystemSet_BaseSet_SetKLineMALine")) // 用于各个股票K线的默认指标的设置
				{
					// The shared ViewParams bundle is written with the FQType flag before the
					// K-line settings screen is opened by class name.
					ViewParams.bundle.putBoolean("FQType", Res.getBoolean(R.bool.hq_stockinfo_is_support_fuquan));
					KActivityMgr
							.switchWindow((ISubTabView) mActivity,
									"kds.szkingdom.android.phone.view.AvgLineCusTomActivity", ViewParams.bundle, false);
				} else if (itemMap.get("functionCode").equals("SystemSet_Help_Disclaimer")) {
					try {
						// The host activity and the policy fragment are looked up by name; the
						// static createIntentBundle is invoked with a null receiver to build the
						// launch bundle, and "from" tells the screen where it was opened from.
						Class<?> clazz = Class.forName("com.fennovik.android.phone.activity.KdsSimpleFragmentActivity");
						Method methods = clazz.getMethod("createIntentBundle", new Class<?>[]{Class.class});
						Bundle bundle = (Bundle) methods
								.invoke(null, Class
										.forName("com.fennovik.android.phone.fragment.PrivacyPolicySherlockFragment"));
						bundle.putString("from", "systemSetting");
						KActivityMgr.switchWindow((ISubTabView) mActivity, clazz, bundle, false);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
				} else {
					// Fallback for codes not handled above: open the item's webUrl in a web
					// activity, passing its functionCode and login flag.
					String webviewUrl = itemMap.get("webUrl");
					String functionName = itemMap.get("functionCode");
					String webViewLoginFlag = itemMap.get("webViewLoginFlag");

					if (!StringUtils.isEmpty(webviewUrl)) {
						// A URL without "http" is treated as relative; for example,
						// "news/index.html" becomes getJiaoYiUrl(mActivity,
						// "/kds519/news/index.html").
						if (!webviewUrl.contains("http")) {
							webviewUrl = Configs.getJiaoYiUrl(mActivity, "/kds519/" + webviewUrl);
						}
						KActivityMgr.webClickSwitch(mActivity,
								TouguShowH5Activity.class, functionName,
								webViewLoginFlag, webviewUrl);
					} else {
						KdsToast.showMessage(
								mActivity,
								Res.getString(R.string.abs__function_enable_toast));
					}
				}
			}
		}
	}

	/**
	 * Returns true for any item with a non-empty webUrl; otherwise only for the 14 function codes
	 * listed, which this class or its rows can handle natively. When webUrl is empty, functionCode
	 * must be present because it is dereferenced.
	 */
	private boolean isHasFunction(Map<String, String> map) {
		boolean flag = true;
		if (StringUtils.isEmpty(map.get("webUrl"))) {
			String functionCode = map.get("functionCode");
			if (functionCode.equals("SystemSet_Help_SoftUpgrade") || functionCode.equals("SystemSet_Help_AboutUs")
					|| functionCode.equals("SystemSet_BaseSet_CleanCashe") || functionCode.equals("SystemSet_BaseSet_Push")
					|| functionCode.equals("SystemSet_BaseSet_Language") || functionCode.equals("SystemSet_BaseSet_Skin")
					|| functionCode.equals("SystemSet_BaseSet_SwithSite") || functionCode.equals("SystemSet_Help_OperateGuide")
					|| functionCode.equals("SystemSet_BaseSet_HQRefresh") || functionCode.equals("SystemSet_BaseSet_TradeOutTime")
					|| functionCode.equals("SystemSet_BaseSet_SetKLineMALine") || functionCode.equals("SystemSet_Help_Disclaimer")
					|| functionCode.equals("SystemSet_BaseSet_AutomaticCollectionwtgp")
					|| functionCode.equals("SystemSet_BaseSet_XinGuAlertHomeShow")) {
				flag = true;
			} else {
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * Handles both language popup entries: it dismisses the popup, applies the locale, then
	 * rebuilds the list so titles switch between the simpleName and traditionalName fields.
	 */
	public class SecOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v == txt_simplified) {
				KdsAgentMgr.onEvent(mActivity, "mode_wo_SystemSet_BaseSet_Language_Simplified_Chinese");
				mPopupWindow.dismiss();
				languageUtils.setLanguage(Locale.SIMPLIFIED_CHINESE);
				initConfigItemView(ll_parent);
			} else if (v == txt_traditional) {
				mPopupWindow.dismiss();
				KdsAgentMgr.onEvent(mActivity, "mode_wo_SystemSet_BaseSet_Language_Traditional_Chinese");
				languageUtils.setLanguage(Locale.TRADITIONAL_CHINESE);
				initConfigItemView(ll_parent);
			}
		}
	}

	/**
	 * Binds one theme key to its row in the skin popup.
	 */
	public class SkinSecOnClickListener implements View.OnClickListener {
		private String skinTypeKey;

		public SkinSecOnClickListener(String key) {
			skinTypeKey = key;
		}

		@Override
		public void onClick(View v) {
			changeSkin(skinTypeKey);
		}
	}

	/**
	 * Offers a release upgrade only when the server release version is non-empty and compares
	 * greater than the client version; otherwise it shows a current-version-is-latest dialog.
	 */
	private void upgradeByRelease() {
		if (!StringUtils.isEmpty(KdsSysConfig.upgradeVersion_release)) {
			Logger2.d(getTag, "APP服务端版本号：" + KdsSysConfig.upgradeVersion_release + " 客户端版本号：" + KdsSysConfig.getClientVersion());
			// Versions are compared numerically, part by part. An update is offered only when the
			// server version is newer than the client version.
			if (MyApplication.compareVersion(KdsSysConfig.upgradeVersion_release, KdsSysConfig.getClientVersion()) > 0) {
				KdsDialog dialog = DialogFactory.getKdsDialog(mActivity,
						Res.getString(R.string.kds_wo_systemsetting_version_update), KdsSysConfig.upgradeMsg_release, null, null);
				dialog.show();
				dialog.setOnClickLeftButtonListener(Res.getString(R.string.kds_wo_systemsetting_do_it_later),
						new KdsDialog.OnClickButtonListener() {
							@Override
							public void onClickButton(View button) {
							}
						});
				dialog.setOnClickRightButtonListener(Res.getString(R.string.kds_wo_systemsetting_update_now),
						new KdsDialog.OnClickButtonListener() {
							@Override
							public void onClickButton(View button) {
								// The dialog is not dismissed here explicitly, unlike the beta
								// path.
								startDownload("release");
							}
						});
			} else {
				KdsDialog dialog = DialogFactory.getKdsDialog(mActivity,
						Res.getString(R.string.kds_wo_systemsetting_version_update),
						Res.getString(R.string.kds_wo_currentVersionIsTheLatest), null, null);
				dialog.show();
				dialog.setOnClickRightButtonListener(Res.getString(R.string.kds_wo_close), new KdsDialog.OnClickButtonListener() {
					@Override
					public void onClickButton(View button) {

					}
				});
			}
		} else // 接口获取版本号为空
		{
			KdsDialog dialog = DialogFactory.getKdsDialog(mActivity, Res.getString(R.string.kds_wo_systemsetting_version_update),
					Res.getString(R.string.kds_wo_currentVersionIsTheLatest), null, null);
			dialog.show();
			dialog.setOnClickRightButtonListener(Res.getString(R.string.kds_wo_close), new KdsDialog.OnClickButtonListener() {
				@Override
				public void onClickButton(View button) {

				}
			});
		}
	}

	/**
	 * Same flow as upgradeByRelease using the beta fields; an empty beta version falls back to the
	 * release check.
	 */
	private void upgradeByBeta() {
		if (!StringUtils.isEmpty(KdsSysConfig.upgradeVersion_beta)) {
			Logger2.d(getTag, "APP服务端版本号：" + KdsSysConfig.upgradeVersion_beta + " 客户端版本号：" + KdsSysConfig.getClientVersion());
			if (MyApplication.compareVersion(KdsSysConfig.upgradeVersion_beta, KdsSysConfig.getClientVersion()) > 0) {
				final KdsDialog dialog = DialogFactory.getKdsDialog(mActivity,
						Res.getString(R.string.kds_wo_systemsetting_new_version_update), KdsSysConfig.upgradeMsg_beta, null,
						null);
				// The dialog is shown only while the activity is alive and not finishing; its
				// button listeners are still attached either way.
				if (mActivity != null && !mActivity.isFinishing()) {
					dialog.show();
				}

				dialog.setOnClickLeftButtonListener(Res.getString(R.string.kds_wo_systemsetting_do_it_later),
						new KdsDialog.OnClickButtonListener() {
							@Override
							public void onClickButton(View button) {
								dialog.dismiss();
							}
						});
				dialog.setOnClickRightButtonListener(Res.getString(R.string.kds_wo_systemsetting_update_now),
						new KdsDialog.OnClickButtonListener() {
							@Override
							public void onClickButton(View button) {
								// Dismissing before the download starts closes the prompt as soon
								// as the user commits.
								dialog.dismiss();
								startDownload("beta");
							}
						});
			} else {
				KdsDialog dialog = DialogFactory.getKdsDialog(mActivity,
						Res.getString(R.string.kds_wo_systemsetting_version_update),
						Res.getString(R.string.kds_wo_currentVersionIsTheLatest), null, null);
				dialog.show();
				dialog.setOnClickRightButtonListener(Res.getString(R.string.kds_wo_close), new KdsDialog.OnClickButtonListener() {
					@Override
					public void onClickButton(View button) {

					}
				});
			}
		} else // 接口获取版本号为空
		{
			upgradeByRelease();
		}
	}

	/**
	 * 方法描述: 向DownloadService服务传递升级flag
	 * 
	 * @param desc release 或 beta
	 */
	private void startDownload(String desc) {
		// Hands the chosen upgrade type to DownloadService under the key KDS_UPGRADE_TYPE.
		Intent intent = new Intent(mActivity, DownloadService.class);
		intent.putExtra("KDS_UPGRADE_TYPE", desc);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mActivity.startService(intent);
	}
}
