/*
 * Builds and drives the personal-center screen: a pull-to-zoom header, a function list whose class
 * is chosen from a string resource, and a login panel or login entry depending on whether the
 * account is a guest. onViewCreated must run before onResume, because onResume and the
 * unread-count receiver use the function list and views it sets up. On each resume, a logged-in
 * user's stock count comes from collectStockRows, and the footprint count from its database. A
 * trading-account check then posts to a Handler, which may start a personal-info request that
 * PersonalCenterSelectListener writes into the info panel.
 */
package kds.szkingdom.wo.android.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsAgentMgr;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.FeedbackReq;
import com.fennovik.android.phone.sql.KdsMyfootprintSQLMgr;
import com.fennovik.android.phone.utils.JYStatusUtil;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.wo.WoPersonalCenterSelectProtocol;
import com.fennovik.commons.utils.StringUtils;
import com.fennovik.framework.app.KingDomFragmentActivity;
import com.fennovik.modeWO.android.phone.R;
import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.SVGParserRendererFactory;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kds.fennovik.abs.android.pulltozoomview.PullToZoomScrollViewEx;
import kds.szkingdom.commons.android.config.JsonConfigsParser;
import kds.szkingdom.commons.android.config.OtherPageConfigsManager;
import kds.szkingdom.wo.android.menu2.FunctionListView;
import kds.szkingdom.wo.android.widget.KdsPersonalInfoView;

/**
 * 个人中心Fragment
 */
public class WoSherlockFragment extends BaseSherlockFragment implements View.OnClickListener, LanguageUtils.LanguageChangeListener {

	/**
	 * Holds the function list rows. It is emptied and refilled in onViewCreated and again on each
	 * language change.
	 */
	private LinearLayout			ll_parent;
	private LinearLayout			ll_login;

	/**
	 * Created in onViewCreated, so the receiver and onResume, which both dereference it, rely on
	 * that having run first.
	 */
	private FunctionListView		mWoMainConfigManager;

	private boolean					hasLogin					= false;
	/**
	 * A new instance is made on every resume of a logged-in user and shared by the four click
	 * targets of the info panel.
	 */
	private PersonalInfoClickListener		mMyOnClickListener;
	private KdsPersonalInfoView	kpiv_login_info;
	private TextView				tv_login_at_once;
	private WebView					wv_onlineService;
	private TextView				tv_title;
	private LanguageUtils			languageUtils;

	/**
	 * Read once when the fragment is constructed. It decides whether the header, zoom view, login
	 * entry and info panel exist and how the title is set.
	 */
	private boolean					isShowUserInfo				= Res.getBoolean(R.bool.kds_wo_is_show_userinfo);

	/** 监听未读消息数目变化 */
	private BroadcastReceiver		mBroadcastReceiver			= new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Only the package-prefixed unread action registered in onViewCreated is handled. It
			// re-reads the unread data and pushes the counts into the function list.
			String action = intent.getAction();
			if (action.equals(context.getPackageName() + ".action.notification.unread_infos")) {
				mWoMainConfigManager.setUnreadCounts(mWoMainConfigManager.getUnreadInfos());
			}
		}
	};

	@SuppressLint("ValidFragment")
	public WoSherlockFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Inflated with attachToRoot false; the returned view is handed back to the framework.
		View layout = inflater.inflate(R.layout.kds_wo_pull_to_zoom_scroll_view, container, false);

		return layout;

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// 添加个人中心头视图
		setupPullToZoomViews(view);

		// Registered here and removed in onDestroy; while registered, onLanguageChange rebuilds
		// the list and texts.
		languageUtils = LanguageUtils.getInstance();
		languageUtils.addLanguageChangeListener(this);
		// 页面元素尺寸背景的预设置
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_login_at_once = (TextView) view.findViewById(R.id.tv_login_at_once);
		kpiv_login_info = (KdsPersonalInfoView) view.findViewById(R.id.kpiv_login_info);
		ll_login = (LinearLayout) view.findViewById(R.id.ll_login);
		SVGView login_touxian_svg = (SVGView) view.findViewById(R.id.login_touxian_svg);

		ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);

		ll_login.setOnClickListener(this);

		// Renders the avatar placeholder from a raw SVG resource.
		login_touxian_svg.setSVGRenderer(new com.trevorpage.tpsvg.SVGParserRenderer(mActivity, R.raw.wo_center_login), null);

		tv_login_at_once.setOnClickListener(this);

		kpiv_login_info.setTextColorForAll(Res.getColor(R.color.white));
		kpiv_login_info.setBackGroundForTelephone(SVGParserRendererFactory.getSVGParserRenderer(mActivity, R.raw.kds_wo_svg_telephone));
		kpiv_login_info.setBackGroundForModify(SVGParserRendererFactory.getSVGParserRenderer(mActivity, R.raw.kds_wo_svg_modify));

		wv_onlineService = (WebView) view.findViewById(R.id.wv_onlineService);

		// Script support is needed by the online-service page, which is handed to the function
		// list below.
		wv_onlineService.getSettings().setJavaScriptEnabled(true);// 支持javascript
		// 设置无个人中心个人信息
		if (isShowUserInfo == false) {
			// With user info turned off, both the login prompt and the info panel are hidden;
			// setupPullToZoomViews has already hidden the header.
			tv_login_at_once.setVisibility(View.GONE);
			kpiv_login_info.setVisibility(View.GONE);
		}
		// 使用ActionBar标题时隐藏自己的title
		if (Res.getBoolean(R.bool.kds_wo_title_isshow_Actionbar)) {
			tv_title.setVisibility(View.GONE);
		}

		try {
			// The class named here must extend FunctionListView and have a public constructor
			// taking a Context.
			String woMode2 = Res.getString(R.string.Package_WoModeConfigManager);// 系统定制版的个人中心功能列表
			Constructor constructor = Class.forName(woMode2).getConstructor(Context.class);
			mWoMainConfigManager = (FunctionListView) constructor.newInstance(mActivity);
		} catch (Exception e) {
			// Any failure, such as an unknown class, a missing constructor or a failed cast, falls
			// back to the base FunctionListView.
			e.printStackTrace();
			mWoMainConfigManager = new FunctionListView(mActivity);
		}
		mWoMainConfigManager.setOnlineServiceWebView(wv_onlineService);
		// Cleared first so that filling the container never stacks a second set of rows on
		// existing ones.
		ll_parent.removeAllViews();
		mWoMainConfigManager.initConfigItem(ll_parent);

		IntentFilter filter = new IntentFilter();
		filter.addAction(mActivity.getPackageName() + ".action.notification.unread_infos");
		// Registered on the activity rather than the fragment; onDestroy unregisters it.
		mActivity.registerReceiver(mBroadcastReceiver, filter);
	}

	/**
	 * @Description: 添加头图
	 */
	private void setupPullToZoomViews(View view) {

		// 伸缩ScrollView的控件
		PullToZoomScrollViewEx scrollView = (PullToZoomScrollViewEx) view.findViewById(R.id.scroll_view);
		// 获取头图
		View headView = LayoutInflater.from(mActivity).inflate(R.layout.kds_wo_profile_head_view, null, false);
		// 获取放大图片
		View zoomView = LayoutInflater.from(mActivity).inflate(R.layout.kds_wo_profile_zoom_view, null, false);
		// 获取内容图
		View contentView = LayoutInflater.from(mActivity).inflate(R.layout.kds_wo_profile_content_view, null, false);
		// 设置头图，放大图片，内容图
		scrollView.setHeaderView(headView);
		scrollView.setZoomView(zoomView);
		scrollView.setScrollContentView(contentView);

		// Opaque light-grey background given as an ARGB value.
		scrollView.setBackgroundColor(0xfff5f5f5);
		// 无个人中心信息
		if (isShowUserInfo == false) {
			headView.setVisibility(View.GONE);
			zoomView.setVisibility(View.GONE);
			// Zoom is turned off as well, so pulling does not stretch the hidden header.
			scrollView.setZoomEnabled(false);
		}
		// 有个人中心信息的情况
		else {
			// 设置图片的显示比例（宽高比14:9）
			DisplayMetrics localDisplayMetrics = new DisplayMetrics();
			mActivity.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
			int mScreenHeight = localDisplayMetrics.heightPixels;
			int mScreenWidth = localDisplayMetrics.widthPixels;
			// Header height is width times 9/14. For example, a width of 1080 gives 9 × 77.14 =
			// 694.28, truncated to 694 pixels.
			LinearLayout.LayoutParams localObject = new LinearLayout.LayoutParams(mScreenWidth, (int) (9.0F * (mScreenWidth / 14.0F)));
			scrollView.setHeaderLayoutParams(localObject);
		}
	}

	@Override
	public void backHomeCallBack() {
		
	}

	@Override
	public void onResumeInit() {
		// The title work below is done only when the host activity reports this fragment as the
		// current one.
		super.onResumeInit();
		// 更新主界面标题栏等信息
		if (((KingDomFragmentActivity) getSherlockActivity()).getCurrentFragmentClassName() instanceof WoSherlockFragment) {
			// 有个人中心信息的情况
			if (isShowUserInfo == true) {
				// In ActionBar-title mode the bar shows the personal-center title with icon,
				// refresh and search hidden. Otherwise the bar is hidden and the header title is
				// used; the bottom bar is shown either way.
				if (Res.getBoolean(R.bool.kds_wo_title_isshow_Actionbar)) {
					tv_login_at_once.setTextColor(Color.WHITE);
					mActionBar.resetTitleToDefault();
					mActionBar.setTitle(Res.getString(R.string.kds_wo_personal_center));
					mActionBar.hideIcon();
					mActionBar.hideRefreshButton();
					mActionBar.hideSearchButton();
				} else {
					mActionBar.hide();
				}
				mActionBar.showBottomBar();
			} else {
				// Without user info, the title comes from the tab-bar config entry whose
				// functionCode is KDS_Me. The traditional name is used under
				// Locale.TRADITIONAL_CHINESE, otherwise the simple name.
				List<Map<String, String>> lists=JsonConfigsParser.getJsonConfigInfo(OtherPageConfigsManager.getInstance().getConfig(), "KDS_Common_Tabbar",
						new String[] { "functionCode", "simpleName", "traditionalName", "iconUrlNor", "iconUrlSel" });
				if (lists!=null&&lists.size()>0) {
					for (Map<String, String> map : lists) {
						// Each non-matching entry sets "更多", and a later match overwrites it and
						// stops. For example, [KDS_HQ, KDS_Me] ends with KDS_Me's name, and a list
						// with no KDS_Me ends with "更多".
						if ("KDS_Me".equals(map.get("functionCode"))) {
							mActionBar.resetTitleToDefault();
							mActionBar.setTitle(LanguageUtils.getCurLanguage() == Locale.TRADITIONAL_CHINESE ? map.get("traditionalName") : map.get("simpleName"));
							break;
						} else {
							mActionBar.resetTitleToDefault();
							mActionBar.setTitle("更多");
						}
					}
				} else {
					mActionBar.resetTitleToDefault();
					mActionBar.setTitle("更多");
				}
				mActionBar.hideIcon();
				mActionBar.hideRefreshButton();
				mActionBar.hideSearchButton();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();

		// This static flag is cleared on every resume of this fragment.
		KActivityMgr.isActionJiaoYiMode = false;

		// Counts are refreshed only when the function list created its unread-count view.
		if (mWoMainConfigManager.tv_unread_info_counts != null) {
			mWoMainConfigManager.setUnreadCounts(mWoMainConfigManager.getUnreadInfos());
		}

		// 判断当前fragment或activity是否是本模块的
		if (((KingDomFragmentActivity) getSherlockActivity()).getCurrentFragmentClassName() instanceof WoSherlockFragment) {
			// 页面统计
			KdsAgentMgr.onPageStart("我模块页面");

			// 有个人中心信息的情况
			if (isShowUserInfo == true) {
				// 判断是否登录来显示相应的组件
				if (!KdsUserAccount.isGuest()) {
					kpiv_login_info.setVisibility(View.VISIBLE);
					// 手机号中间四位用*遮挡
					String userName = KdsUserAccount.getUsername();
					// Masks the middle four digits of an 11-digit phone number used as the
					// username, e.g. 13812345678 shows as 138****5678. A username shorter than
					// 11 characters is shown as it is.
					if (userName.length() >= 11) {
						String start = userName.substring(0, 3);
						String end = userName.substring(7, 11);
						kpiv_login_info.setTextForTelephone(start + "****" + end);
					} else {
						kpiv_login_info.setTextForTelephone(userName);
					}
					
					// The stock count is the number of merged rows. Repeated index rows count once
					// and "unknow code" rows are dropped.
					String[][] user_stock_array = collectStockRows(UserStockSQLMgr.queryUserStockDataToListInvert(mActivity));
					int mystock = user_stock_array.length;
					int myfoot = KdsMyfootprintSQLMgr.getCount(mActivity);
					kpiv_login_info.setTextForMystock("" + mystock);
					kpiv_login_info.setTextForMyfoot("" + myfoot);

					// For a logged-in user, the login prompt and the avatar login area are both
					// hidden.
					tv_login_at_once.setVisibility(View.GONE);
					ll_login.setVisibility(View.GONE);

					// The same listener instance serves the telephone, modify, stock and footprint
					// targets; it tells them apart by view id.
					mMyOnClickListener = new PersonalInfoClickListener();
					kpiv_login_info.setOnClickListenerForTelephoneImage(mMyOnClickListener);
					kpiv_login_info.setOnClickListenerForModifyImage(mMyOnClickListener);
					kpiv_login_info.setOnClickListenerForMyUserStock(mMyOnClickListener);
					kpiv_login_info.setOnClickLisenerForMyFootprint(mMyOnClickListener);

				} else {
					// 未登录时隐藏个人信息面板，显示登录入口
					kpiv_login_info.setVisibility(View.GONE);

					// A guest sees the login entry instead of the info panel.
					tv_login_at_once.setVisibility(View.VISIBLE);
					ll_login.setVisibility(View.VISIBLE);
				}

				// 获取个人信息(姓名，营业部，2个联系方式的信息)
				JYStatusUtil jyStatusUtil = new JYStatusUtil(mActivity, true);
				// Created during onResume, so messages are handled on the main thread's Looper,
				// where view updates are allowed.
				final Handler handler = new Handler() {

					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						// what 1 carries a trading account; a non-empty account starts the
						// personal-info request. what 0 hides the trading-login section.
						if (msg.what == 1) {
							String account = KdsUserAccount.getUsername();
							String jyzh = (String) msg.obj;
							if (!StringUtils.isEmpty(jyzh)) {
								// Sends the trading account, the device id and the app username;
								// the reply is handled by PersonalCenterSelectListener.
								FeedbackReq.reqPersonalInfoSelect(jyzh, SysConfigs.DEVICE_ID, account, new PersonalCenterSelectListener(mActivity), "personalInfo",
										true);
							}
						} else if (msg.what == 0) {
							kpiv_login_info.setVisibleLlJyLogin(false);
						}
					}
				};
				// The "ptjy" check reports through this callback, which only forwards the result
				// to the Handler above.
				jyStatusUtil.setOnLoginAccountListener(new JYStatusUtil.OnLoginAccountListener() {

					@Override
					public void onLoginAccount(int code, String jyzh) {
						if (code == 1) {// 已登录交易账号
							Message msg = Message.obtain();
							msg.what = 1;
							msg.obj = jyzh;
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(0);
						}
					}
				}, "ptjy");
			}
		}
	}

	/** B股指数,A股指数,上证指数是否有重复 */
	private boolean[]		isSameStock	= { false, false, false };
	/** B股指数,A股指数,上证指数各自出现的次数 */
	private int[]			sameStock	= { -1, -1, -1 };
	/** B股指数,A股指数,上证指数第一次出现时在结果列表中的位置 */
	private int[]			sameStockFirstPosition	= { -1, -1, -1 };
	/** B股指数,A股指数,上证指数在数据库中的位置 */
	private int[][]			samStockPosition		= { { -1, -1 }, { -1, -1 }, { -1, -1 } };
	/** 数据行数 */
	private int newDatasCount;	
	/** 去重后的数据行 */
	private ArrayList<String[]> list = new ArrayList<String[]>();

	/**
	 * @description 合并自选股中重复的B股指数、A股指数、上证指数，并过滤未知代码
	 */
	private String[][] collectStockRows(String[][] data_origin_from_db) {
		// All working state lives in fields reused across calls, so counters, positions and the
		// kept-row list are reset first.
		newDatasCount = 0;
		for (int i = 0; i < 3; i++) {
			isSameStock[i] = false;
			sameStock[i] = 0;
			samStockPosition[i][0] = -1;
			samStockPosition[i][1] = -1;
			list.clear();
		}
		// Column 1 holds the stock name. The three index names are matched in full-width form, so
		// half-width spellings fall through to the generic branch.
		for (int i = 0; i < data_origin_from_db.length; i++) {
			String stockName = data_origin_from_db[i][1];
			if ("Ｂ股指数".equals(stockName)) {// b股
				sameStock[0]++;
				// A first occurrence is appended, and its slot in the kept list is remembered.
				// Third and later occurrences are only counted.
				if (sameStock[0] == 1) {// 首次出现
					samStockPosition[0][0] = i;
					list.add(data_origin_from_db[i]);
					sameStockFirstPosition[0] = newDatasCount++;
				}
				if (sameStock[0] == 2) {
					samStockPosition[0][1] = i;
					// A second occurrence writes the first occurrence's row back into its slot, so
					// the kept row stays the earlier one.
					list.set(sameStockFirstPosition[0], data_origin_from_db[samStockPosition[0][0]]);
				}
			} else if ("Ａ股指数".equals(stockName)) {
				sameStock[1]++;
				if (sameStock[1] == 1) {
					samStockPosition[1][0] = i;
					list.add(data_origin_from_db[i]);
					sameStockFirstPosition[1] = newDatasCount++;
				}
				if (sameStock[1] == 2) {
					samStockPosition[1][1] = i;
					list.set(sameStockFirstPosition[1], data_origin_from_db[samStockPosition[1][0]]);
				}
			} else if ("上证指数".equals(stockName)) {
				sameStock[2]++;
				if (sameStock[2] == 1) {
					samStockPosition[2][0] = i;
					list.add(data_origin_from_db[i]);
					sameStockFirstPosition[2] = newDatasCount++;
				}
				if (sameStock[2] == 2) {
					samStockPosition[2][1] = i;
					list.set(sameStockFirstPosition[2], data_origin_from_db[samStockPosition[2][0]]);
				}
			} else if (!"unknow code".equals(stockName)) {
				list.add(data_origin_from_db[i]);
				newDatasCount++;
			}
		}
		// 将数据重新返回,创建数据
		String[][] data_to_pushlist = new String[newDatasCount][19];
		int [][] frontPosition=new int[newDatasCount][19];
		// 填充复制
		for (int i = 0; i < newDatasCount; i++) {
			// Each slot is replaced by the kept row itself, so the rows are the input's arrays and
			// keep their own length.
			data_to_pushlist[i] = list.get(i);
		}
		return data_to_pushlist;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the page-statistics span started in onResume.
		KdsAgentMgr.onPageEnd("我模块页面");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws if the receiver is not registered, for example when
		// onViewCreated stopped early; that exception is swallowed here.
		try {
			mActivity.unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
		}

		// Stops language callbacks to this destroyed fragment.
		languageUtils.removeLanguageChangeListener(this);
	}
	
	/**
	 * Dispatches by comparing the clicked view's id with the ids exposed by the info panel; each
	 * branch first logs an analytics event.
	 */
	class PersonalInfoClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {			
			if(view.getId() == kpiv_login_info.getIdForTelephoneImage()) {// 打电话
				
				String phoneNumber = kpiv_login_info.getTelephoneNum();// 获取联系方式

				// Dials only when a number is present. ACTION_CALL places the call directly and
				// needs the call-phone permission.
				if (phoneNumber.length() != 0) {
					KdsAgentMgr.onEvent(mActivity, "mode_wo_KDS_TEL_CALL");
					// 用intent启动拨打电话
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
					startActivity(intent);
				}

			} else if(view.getId() == kpiv_login_info.getIdForModifyImage()) { // 修改信息
				
				KdsAgentMgr.onEvent(mActivity, "mode_wo_KDS_UserLogin");

				// The modify image opens the same login window, tagged with from=wo, as the login
				// entry.
				Bundle bundle = new Bundle();
				bundle.putString("from", "wo");
				KActivityMgr.switchWindow((ISubTabView) mActivity, Res.getString(R.string.Package_UserLoginActivity), bundle, false);

			} else if(view.getId() == kpiv_login_info.getIdForMyUserStockLL()) { // 自选列表需要进行Activity的跳转

				KdsAgentMgr.onEvent(mActivity, "mode_wo_KDS_ZiXuan");

				// Opens the user-stock list through an action string from resources, with
				// KDS_ZiXuan as the input key.
				Intent intent = new Intent();
				intent.putExtra("InputContentKey", "KDS_ZiXuan");
				intent.setAction(Res.getString(R.string.hqUserStockFragment));
				KActivityMgr.shortcutClickSwitch(mActivity, intent);
			} else if(view.getId() == kpiv_login_info.getIdForMyFootprintLL()){ // 足迹列表也需要进行Activity的跳转
				KdsAgentMgr.onEvent(mActivity, "mode_wo_KDS_MyFoot");
				// Opens the footprint screen by its fully qualified class name with no extras.
				KActivityMgr.switchWindow((ISubTabView) mActivity, "kds.szkingdom.android.phone.activity.hq.KdsMyfootprintActivity", null, false);
			}
		}
	}

	@Override
	public void onClick(View view) {

		if (view.getId() == R.id.tv_login_at_once) {// 登录
			// The text prompt and the avatar area both open the login window with from=wo.
			Bundle bundle = new Bundle();
			bundle.putString("from", "wo");
			KActivityMgr.switchWindow((ISubTabView) mActivity, Res.getString(R.string.Package_UserLoginActivity), bundle, false);
		} else if (view.getId() == R.id.ll_login){//点击头像登录
			Bundle bundle = new Bundle();
			bundle.putString("from", "wo");
			KActivityMgr.switchWindow((ISubTabView) mActivity, Res.getString(R.string.Package_UserLoginActivity), bundle, false);
		}
	}

	@Override
	public void onLanguageChange() {
		// Rebuilds the function list the same way as onViewCreated, so its rows pick up strings in
		// the new language.
		ll_parent.removeAllViews();
		mWoMainConfigManager.initConfigItem(ll_parent);
		tv_title.setText(Res.getString(R.string.kds_wo_personal_center));
		tv_login_at_once.setText(Res.getString(R.string.kds_wo_login_at_once));

		// Lets the info panel reload its own fixed labels.
		kpiv_login_info.refreshLanguage();
	}

	/**
	 * 请求个人信息更新数据
	 * 
	 */
	private class PersonalCenterSelectListener extends UINetReceiveListener {
		/**
		 * Passes the activity to the base network listener.
		 */
		public PersonalCenterSelectListener(Activity context) {
			super(context);
		}

		@Override
		protected void onShowStatus(int containerConstant, NetMsg netMsg) {
			super.onShowStatus(containerConstant, netMsg);
		}

		@Override
		protected void onSuccess(NetMsg netMsg, AProtocol response) {
			// Only a personal-center response is applied; any other response type leaves the panel
			// unchanged.
			if (response instanceof WoPersonalCenterSelectProtocol) {
				WoPersonalCenterSelectProtocol personalCenterPro = (WoPersonalCenterSelectProtocol) response;
				String personName = personalCenterPro.resp_clientName;
				String branchNo = personalCenterPro.resp_branchNo;
				String managerName = personalCenterPro.resp_managerName;
				String managerTel = personalCenterPro.resp_managerTel;
				// 是否使用本地保存的姓名
				if (Res.getBoolean(R.bool.configs_issavetogetname)) {
					// 读取数据
					String preferenceInfoName = SharedPreferenceUtils.getPreference("PersonalName", "PersonalName", "");
					// When the config flag is set, the name comes from the stored preference, with
					// an empty default, instead of the server reply.
					kpiv_login_info.setTextForName(preferenceInfoName);
				} else {
					kpiv_login_info.setTextForName(personName);
				}
				kpiv_login_info.setTextForYyb(branchNo);
				kpiv_login_info.setTextForManager(managerName);
				kpiv_login_info.setTextForManagerTelephone(managerTel);
				// Visibility comes from config and overrides the hide done by the Handler's what 0
				// path.
				kpiv_login_info.setVisibleLlJyLogin(Res.getBoolean(R.bool.configs_isVisibleJyLogin));
			}
		}
	}

}
