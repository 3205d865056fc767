/*
 * Shows one stock's detail screen as a FrameLayout. A switch bar and a drop-down menu choose
 * between a minute chart and one of several K-line chart views. reqData picks a request from
 * mDisplayedChildType, draws a cached protocol first when hasCache is set, and sends the network
 * request through one of two HqNetListener instances. Their onSuccess and onShowStatus callbacks
 * draw the result into hqTitle, the chart and the action bar title, and release the isRefreshing
 * guard. The host context must be a SherlockFragmentActivity that is also an
 * HQStockDataInfoFragmentActivity, and setStockInfo must run before any refresh or chart click.
 */
package kds.szkingdom.android.phone.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.internal.widget.YtTwoStyleTextView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.cache.CacheUtils;
import com.fennovik.android.phone.cache.KlineCacheUtil;
import com.fennovik.android.phone.cache.MinuteCacheUtil;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.config.PlatformConfig;
import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.HQReq;
import com.fennovik.android.phone.utils.ClearCache;
import com.fennovik.android.phone.utils.DrawUtils;
import com.fennovik.android.phone.utils.KlineUtils;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.ProtocolUtils;
import com.fennovik.common.protocol.hq.HQFSZHProtocol;
import com.fennovik.common.protocol.hq.HQKXProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.kpush.util.NetworkUtils;
import com.fennovik.commons.util.ViewUtils;
import com.fennovik.framework.view.IndicatorView;
import com.fennovik.framework.view.PopupManager;

import custom.szkingdom2014.android.phone.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.util.ArrayList;

import kds.szkingdom.android.phone.activity.hq.HQStockDataInfoActivityLandscape;
import kds.szkingdom.android.phone.activity.hq.HQStockDataInfoFragmentActivity;
import kds.fennovik.android.phone.cache.CacheManager;
import kds.szkingdom.android.phone.callback.OnStateChangeListener;
import kds.szkingdom.android.phone.callback.StockCacheCallback;
import kds.szkingdom.android.phone.util.SwitchPortraitAndLandscapeBySensor;
import kds.szkingdom.android.phone.view.HQTitle;
import kds.szkingdom.android.phone.view.KLineView;
import kds.szkingdom.android.phone.view.MinuteView;
import kds.szkingdom.android.phone.view.ShanDongView;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 个股详情
 */
@SuppressLint("ValidFragment")
public class KdsStockDataInfoView extends FrameLayout implements View.OnClickListener, KdsItemSwitchWidget.SwitchStockListener {
	/**
	 * Static, so it is shared by every instance: switchStock sets it true for the minute view and
	 * false for any K-line type.
	 */
	public static boolean isfenshi = false;
	private SherlockFragmentActivity mActivity;
	protected TextView tv_fenzhong;
	protected KdsItemSwitchWidget fvf_stockdatainfo;
	ShizhongPopMenu mPopMenu;
	private ActionBar mActionBar;
	private YtTwoStyleTextView mTitleView;
	private LoadingLayout mLoadingLayout;
	private StockCacheInfo mStockData;
	protected MinuteView minuteView;
	protected KLineView[] kLineViewArray;//k线
	protected RelativeLayout mStockdatainfoContent;
	private ProgressBar mLoadingProgressBar;
	/**
	 * Index of the last chosen tab; updateUiData sets it to 4 when the minute-interval drop-down
	 * entry is chosen instead of a tab.
	 */
	protected int cursorIndex;
	private HQTitle hqTitle;
	private OnStateChangeListener mLoadingBottomBarListener;
	/**
	 * needFQ flag from the last K-line response; reqData passes it to KdsSysConfig.getNeedFQ on
	 * the next K-line request.
	 */
	private boolean resp_needFQ = false;
	public boolean isShowRZRQ = false;
	private boolean isShowIndicator = PlatformConfig.isShowIndicator();
	/**
	 * Position in kLineViewArray of the K-line view now attached; switchStock recomputes it from
	 * the type stored in KlineUtils.
	 */
	private int kLineViewIndex = 0;
	/**
	 * Mirrors whether the stock is in the user's stock table; setStockInfo reads it from the table
	 * and addDeleteUserStock flips it.
	 */
	private boolean isAddStock = false;
	/**
	 * Gates three things: the cache read in reqData, the cache write in onSuccess, and returning a
	 * listener to netListeners in onShowStatus.
	 */
	private boolean hasCache = false;
	// 用户点击状态 当前状态为盘前、开盘、收盘、收市等
	private String stateName = "";
	/**
	 * Holds the price and change text built from hqTitle, while stateName holds status plus date
	 * and time; isTop decides which one the action bar subtitle shows.
	 */
	private String NewStateName = "";
	private String RzrqBD = "";
	private int stateColor;
	private boolean isTop = true;
	protected int mainType;
	private IndicatorView indicatorView;
	private ViewGroup indicatorLayout;
	private View fsBottomline;//分时底部线
	private ImageView svg_arrows;//分时下拉框三角
	/**
	 * Parallel arrays of preference keys and their default values; setFQType reads them under the
	 * kName preference file.
	 */
	private String[] Key_fuquan = {"FQ_1", "FQ_2", "FQ_3"};
	private boolean[] kds_fuquan = {true, false, false};
	private String kName = "KNAME_KLINE_MGR";
	//客户端维护的复权类型
	private int FQType = 0;
	private boolean isClick = false;
	private boolean isQuicklyRefresh = false;//scrollview 快速  刷新标示
	/**
	 * reqData sends the server date as dwdate for K-line class 0 only once this is false.
	 */
	boolean isFrist = true;
	// 分时/K线数据是否尚未请求成功过
	private boolean isFirstKlineReqSuccessFlag = true;
	private boolean isFirstFsReqSuccessFlag = true;
	/*是否正在刷新*/
	private boolean isRefreshing = false;
	/**
	 * 0 shows minuteView and 1 shows a K-line view; both setViewFlipperContent and reqData branch
	 * on it.
	 */
	private int mDisplayedChildType = 0;
	/**
	 * K-line type code last passed to switchStock (0 for the minute view); used as the request
	 * type, as part of the K-line cache key and as an extra for the landscape screen.
	 */
	private short currentRefreshKlineType = 0;
	/**
	 * One-shot skip flag: setItemSelected clears it, and the next onClickSwitchStock only sets it
	 * back without switching anything.
	 */
	private boolean isNeedDrawKLine = true;
	private StockCacheCallback mUpDateUIListener;
	/**
	 * Separate listeners for minute and K-line requests, so each keeps its own cache key and
	 * target view index.
	 */
	private HqNetListener kLineNetListener, fenshiNetListener;
	/**
	 * Pool filled by onShowStatus when hasCache is set and emptied last-in-first-out by
	 * getNetInstance.
	 */
	private ArrayList<HqNetListener> netListeners = new ArrayList<HqNetListener>();
	/*scrollview*/
	private PullToRefreshScrollView mPullToRefreshScrollView;
	private ShanDongView mShanDongView;
	/**
	 * time1 is stamped just before a minute request so that onSuccess can log the elapsed
	 * milliseconds.
	 */
	long time1, time2;
	/**
	 * The context is cast to SherlockFragmentActivity for its action bar; the layout is inflated
	 * into this view before initContentView, which looks its children up by id.
	 */
	public KdsStockDataInfoView(Context context, AttributeSet attrs, int mainType) {
		super(context, attrs);
		this.mainType = mainType;
		//actionBar
		mActivity = (SherlockFragmentActivity) context;
		mActionBar = ((SherlockFragmentActivity) context).getSupportActionBar();
		mTitleView = mActionBar.getTitleView();
		mTitleView.setSeparator(" ");
		mTitleView.setTextSize(16f, 14f);
		mTitleView.setTextColor(SkinManager.getColor("actionbar_defaultText_top_fontColor"), SkinManager.getColor("actionbar_defaultText_bottom_fontColor"));
		LayoutInflater.from(context).inflate(R.layout.kds_hqstockdatainfo_new_new, this, true);
		setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		initContentView();
	}

	public HQTitle getHqTitle() {
		return hqTitle;
	}

	public KdsStockDataInfoView(Context context, Integer MainType) {
		this(context, null, MainType);
	}

	public void setUpDateUIListener(StockCacheCallback upDateUIListener) {
		this.mUpDateUIListener = upDateUIListener;
		Logger2.d("", "------------setListener");
	}

	public void setLoadingBottomBarListener(OnStateChangeListener loadingBottomBarListener) {
		mLoadingBottomBarListener = loadingBottomBarListener;
	}

	/**
	 * Recomputes mainType from the market id and stock type. Views set up in initContentView
	 * already received the constructor's mainType.
	 */
	public void setStockInfo(StockCacheInfo stockData) {
		this.mStockData = stockData;
		mainType = ProtocolUtils.getTypeAsMarketIdWType(stockData.marketId, stockData.stockType);
		if (UserStockSQLMgr.isExistStock(mActivity, mStockData.stockCode, mStockData.marketId + "")) {
			isAddStock = true;
		} else {
			isAddStock = false;
		}
	}

	/**
	 * Rebuilds the action bar title. An empty name or code shows "----" and leaves mStockData
	 * alone; otherwise the title is the name with full-width spaces (U+3000) removed, followed by
	 * the code in brackets, e.g. "Name (600000)".
	 */
	public void setActionBarText(String stateName, String zhishu, String stateRight, String stateLeft) {
		mTitleView = mActionBar.getTitleView();
		mTitleView.setSeparator(" ");
		mTitleView.setTextSize(16f, 14f);
        /*设置 stockName的字体 stockCode字体的颜色*/
		mTitleView.setTextColor(SkinManager.getColor("actionbar_defaultText_top_fontColor"), SkinManager.getColor("actionbar_defaultText_bottom_fontColor"));
		// mainType 8 uses 13/13 text sizes in place of 16/14, applied after the default sizes so
		// that it overrides them.
		if (mainType == 8) {
			mTitleView.setTextSize(13f, 13f);
		}
		if (TextUtils.isEmpty(stateName) || TextUtils.isEmpty(zhishu)) {
			stateName = "----";
			zhishu = "--";
			mTitleView.setText("----");
		} else {
			mTitleView.setText(stateName.replace("　", "") + " (" + zhishu + ")");
		}
		mActionBar.setSubtitle(stateRight);
		mActionBar.setSubTitleLeft(stateLeft);

		mActionBar.setSubTitleLeftColor(SkinManager.getColor("HqStockMarkTextColor"));
		// Only the marks HK, R, HGT and SGT get a background color, taken from the skin with a
		// fixed ARGB fallback; any other mark keeps the current background.
		if ("HK".equals(stateLeft)) {
			mActionBar.setSubTitleLeftBGDrawable(SkinManager.getColor("HqHKMarkColor", 0xffff3434));
		} else if ("R".equals(stateLeft)) {
			mActionBar.setSubTitleLeftBGDrawable(SkinManager.getColor("HqRZRQMarkColor", 0xfff39800));
		} else if ("HGT".equals(stateLeft)) {
			mActionBar.setSubTitleLeftBGDrawable(SkinManager.getColor("HqHGTMarkColor", 0xffff4f38));
		} else if ("SGT".equals(stateLeft)) {
			mActionBar.setSubTitleLeftBGDrawable(SkinManager.getColor("HqSGTMarkColor", 0xffff9000));
		}

		// Writes the displayed name and code back into mStockData. When either input was empty
		// mStockData keeps its current name and code.
		if (!"--".equals(zhishu)) {
			mStockData.stockName = stateName.replace("　", "");
			mStockData.stockCode = zhishu;
		}
		mActionBar.setSubtitleColor(SkinManager.getColor("actionbar_defaultText_bottom_fontColor"));
	}

	public String getRzrqBD() {
		return RzrqBD;
	}

	public void setRzrqBD(String rzrqBD) {
		RzrqBD = rzrqBD;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public String getNewStateName() {
		return NewStateName;
	}

	public void setNewStateName(String newStateName) {
		NewStateName = newStateName;
	}

	public int getStateColor() {
		return stateColor;
	}

	public void setStateColor(int stateColor) {
		this.stateColor = stateColor;
	}


	public boolean isTop() {
		return isTop;
	}

	public void setIsTop(boolean isTop) {
		this.isTop = isTop;
	}

	/**
	 * Wires the switch bar, indicator, minute drop-down and charts in the inflated layout, and
	 * builds one KLineView per entry of KLineView.klTypes. Both net listeners are created here, so
	 * reqData is only valid after this has run.
	 */
	protected void initContentView() {
		resp_needFQ = false;
		fvf_stockdatainfo = (KdsItemSwitchWidget) findViewById(R.id.kksl_switch_root);
		fvf_stockdatainfo.setOnSwitchStockListener(this);
		fvf_stockdatainfo.setItemBackgroundColor(SkinManager.getColor("gegudetail_switchTab_unselected_bgColor"));
		fvf_stockdatainfo.setItemTextColor(SkinManager.getColor("gegudetail_switchTab_unselected_textColor"));
		indicatorLayout = (ViewGroup) findViewById(R.id.indicatorLayout);
		indicatorLayout.setBackgroundColor(SkinManager.getColor("cardBackgroundColor"));
		indicatorView = (IndicatorView) findViewById(R.id.kds__fs_indicator_view);
		// Five cursor slots: onClick moves the cursor to slot 4 for the minute-interval entry,
		// next to the switch tabs.
		indicatorView.setCursorCount(5);
		setIndicatorColor(SkinManager.getColor("topTabIndicatorColor"));
		fsBottomline = findViewById(R.id.kds__fs_bottomline);
		fsBottomline.setBackgroundColor(SkinManager.getColor("hqDividerColor"));
		tv_fenzhong = (TextView) findViewById(R.id.tv_fenzhong);
		setFenZhongSelected(false);
		tv_fenzhong.setOnClickListener(this);

		svg_arrows = (ImageView) findViewById(R.id.svg_fenzhong_arrows);
		svg_arrows.setImageResource(R.drawable.kds_fenzhong_svg_down_white);
		mStockdatainfoContent = (RelativeLayout) findViewById(R.id.stockdatainfo_content);
		hqTitle = (HQTitle) findViewById(R.id.hq_title);
		hqTitle.setStockType(mainType);

		// The minute view's class name comes from a string resource and is built through its
		// public Context constructor.
		minuteView = (MinuteView) newObjectInstance(Res.getString(R.string.hq_minuteview), mActivity);
		minuteView.setOrientation(0);
		minuteView.setData(null, mainType);
		minuteView.setBackgroundColor(SkinManager.getColor("wudangSwitchTab_content_bgColor"));
		minuteView.setFangkuangColor(SkinManager.getColor("fenshiFK"));
		mShanDongView = new ShanDongView(getContext());
		minuteView.setShanDongView(mShanDongView);
		// Slot i of kLineViewArray is set to klTypes[i], so KLineView.indexOfKlineType can map a
		// type code back to its view.
		kLineViewArray = new KLineView[KLineView.klTypes.length];

		for (int i = 0; i < kLineViewArray.length; i++) {
			kLineViewArray[i] = new KLineView(mActivity, 0);
			// Final local captured by the listeners, so each callback updates its own view and not
			// the one at kLineViewIndex.
			final KLineView klineView = kLineViewArray[i];
			kLineViewArray[i].setTechChangeIndex(0);
			kLineViewArray[i].setCurrentKltype(KLineView.klTypes[i]);
			kLineViewArray[i].setBackgroundColor(SkinManager.getColor("wudangSwitchTab_content_bgColor"));
			kLineViewArray[i].setFangkuangColor(SkinManager.getColor("fenshiFK"));
			kLineViewArray[i].setMA5Color(SkinManager.getColor("MA5Color"));
			kLineViewArray[i].setMA10Color(SkinManager.getColor("MA10Color"));
			kLineViewArray[i].setMA30Color(SkinManager.getColor("MA30Color"));
			kLineViewArray[i].setMA40Color(SkinManager.getColor("MA40Color"));
			kLineViewArray[i].setMA60Color(SkinManager.getColor("MA60Color"));
			kLineViewArray[i].setOnKlineTypeChangeListener(new KLineView.KlineTypeListener() {
				@Override
				public void onKlineTypeChanged(short klineType) {
					klineView.setCurrentKltype(klineType);
					// A view that is not on screen changes its type without sending a request.
					if (ViewUtils.isViewShown(KdsStockDataInfoView.this))
						refresh();
				}
			});
			kLineViewArray[i].setOnEventClickListener(new KLineView.OnEventClickListener() {
				@Override
				public void onPrevClick(View v) {
				}

				@Override
				public void onNextClick(View v) {
					gotoSimilarutyH5();
				}

				// Clears the re-entry guard, then passes the stock identity and the current K-line
				// type to the landscape screen in a Bundle.
				@Override
				public void onClick(View view) {
					isRefreshing = false;
					/** 从竖屏 切换为 横屏大屏 */
					Bundle bundle = new Bundle();
					bundle.putString("DISPVIEW", "kLineView");
					bundle.putString("HQ_STOCKNAME", mStockData.stockName);
					bundle.putString("HQ_STOCKCODE", mStockData.stockCode);
					bundle.putShort("HQ_MARKETID", mStockData.marketId);
					bundle.putShort("HQ_STOCKTYPE", mStockData.stockType);
					bundle.putInt("currentRefreshKlineType", currentRefreshKlineType);
					KActivityMgr.switchWindow((ISubTabView) mActivity, HQStockDataInfoActivityLandscape.class, bundle, -1, false);
					// When the sensor resource flag is on, sets the static island flag in
					// SwitchPortraitAndLandscapeBySensor.
					if (Res.getBoolean(R.bool.is_open_sensor)) {
						SwitchPortraitAndLandscapeBySensor.island = true;
					}
				}
			});
			// Price adjustment is enabled only for mainType 0 or 9, the same types that reqData
			// may send with the adjustment protocol version.
			if (mainType == 0 || mainType == 9) {
				klineView.setFQType(true);
			} else {
				klineView.setFQType(false);
			}
		}

		minuteView.setOnEventClickListener(new MinuteView.OnEventClickListener() {
			@Override
			public void onPrevClick(View view) {
			}

			@Override
			public void onClick(View v) {
				isRefreshing = false;
				/** 从竖屏 切换为 横屏大屏 */
				Bundle bundle = new Bundle();
				bundle.putString("DISPVIEW", "minuteView");
				bundle.putString("HQ_STOCKNAME", mStockData.stockName);
				bundle.putString("HQ_STOCKCODE", mStockData.stockCode);
				bundle.putShort("HQ_MARKETID", mStockData.marketId);
				bundle.putShort("HQ_STOCKTYPE", mStockData.stockType);
				KActivityMgr.switchWindow((ISubTabView) mActivity, HQStockDataInfoActivityLandscape.class, bundle, -1, false);
				if (Res.getBoolean(R.bool.is_open_sensor)) {
					SwitchPortraitAndLandscapeBySensor.island = true;
				}
			}

		});
		toShowFirstIndicateView();
		kLineNetListener = new HqNetListener(mActivity, true);
		fenshiNetListener = new HqNetListener(mActivity, true);
		mLoadingProgressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
		mLoadingLayout = (LoadingLayout) findViewById(R.id.LoadingLayout);
		mLoadingLayout.setVisibility(View.GONE);
        /*设置 切换  顶部Title  字体颜色 底部线条颜色 */
		fvf_stockdatainfo.setSelectedColor(SkinManager.getColor("gegudetail_switchTab_selected_textColor"));
		fvf_stockdatainfo.setSelectedBgColor(SkinManager.getColor("gegudetail_switchTab_selected_bgColor"));
		fvf_stockdatainfo.setUnSelectedColor(SkinManager.getColor("gegudetail_switchTab_unselected_textColor"));
		fvf_stockdatainfo.setUnSelectedBgColor(SkinManager.getColor("gegudetail_switchTab_unselected_bgColor"));
		// Restores the tab last selected in the host activity; this cast requires the host to be
		// HQStockDataInfoFragmentActivity.
		fvf_stockdatainfo.setItemSelected(((HQStockDataInfoFragmentActivity) mActivity).oldItem);
		setFQType();
	}

	/**
	 * Opens a browser page for the current stock with market, stockCode and stockName query
	 * parameters. marketId 2 maps to "10" and marketId 1 to "00"; any other market returns without
	 * starting anything. Example: marketId 1 and code 600000 append market=00&stockCode=600000.
	 */
	private void gotoSimilarutyH5() {
		StringBuilder url = new StringBuilder("http://kline-service.example:10001/app02/android/xskx/index.html?");
		Uri.Builder uriBuilder;
		uriBuilder = Uri.parse(url.toString()).buildUpon();
		String marketId;
		if (mStockData.marketId == 2) {
			marketId = "10";
		} else {
			if (mStockData.marketId == 1) {
				marketId = "00";
			} else {
				return;
			}
		}
		uriBuilder.appendQueryParameter("market", marketId);
		uriBuilder.appendQueryParameter("stockCode", mStockData.stockCode);
		uriBuilder.appendQueryParameter("stockName", mStockData.stockName);
		Intent intent = new Intent(mActivity, BrowserActivity.class);
		intent.putExtra("xsklineurl", uriBuilder.build().toString());
		mActivity.startActivity(intent);
	}

	/**
	 * Looks up the named class and its public constructor that takes one Context, then invokes it
	 * with objs, so callers must pass exactly one Context. Any reflective failure is printed and
	 * yields null.
	 */
	private Object newObjectInstance(String className, Object... objs) {
		Object object = null;
		try {
			Class<?> objClass = Class.forName(className);
			Class<?>[] classes = new Class<?>[1];
			classes[0] = Context.class;
			Constructor<?> constructor0 = objClass.getConstructor(classes);
			object = constructor0.newInstance(objs);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * FQType ends as the index of the last stored flag that is true. Example: FQ_1 and FQ_3 true
	 * gives 2. If all three flags are false, FQType keeps its previous value.
	 */
	public void setFQType() {
		for (int i = 0; i < Key_fuquan.length; i++) {
			kds_fuquan[i] = SharedPreferenceUtils.getPreference(kName, Key_fuquan[i], kds_fuquan[i]);
			if (kds_fuquan[i]) {
				FQType = i;
			}
		}
	}

	public void setIndicatorColor(int color) {
		indicatorView.setTabColor(color);
	}

	/**
	 * Toggles the stock in the user's stock table and returns true on every path. While
	 * HQStockDataInfoFragmentActivity.isWarning is set, a delete request does nothing. Adding is
	 * allowed only for the listed mainType values; any other type only shows a message.
	 */
	public boolean addDeleteUserStock(String sstock, String dstock) {
		if (isAddStock) { // 删除自选股
			if (HQStockDataInfoFragmentActivity.isWarning) {
				return true;
			} else {
				//删除自选股时候如果是联动指数主动删除关联的指数 逻辑和用户动作逻辑一样，删除
				if (Res.getBoolean(R.bool.is_show_same_name_zhi_shu)) {
					if (!StringUtils.isEmpty(sstock)) {
						// sstock and dstock are expected as "marketId:code": ss[1] is passed as
						// the code and ss[0] as the market.
						String[] ss = sstock.split(":");
						UserStockSQLMgr.deleteByStockCode(mActivity, ss[1], "" + ss[0]);
					}
					if (!StringUtils.isEmpty(dstock)) {
						String[] ss = dstock.split(":");
						UserStockSQLMgr.deleteByStockCode(mActivity, ss[1], "" + ss[0]);
					}
				} else {
					UserStockSQLMgr.deleteByStockCode(mActivity, mStockData.stockCode, mStockData.marketId + "");
				}
				// Removes the current stock whichever branch ran above, so deleting the linked
				// indexes also drops the stock itself.
				UserStockSQLMgr.deleteByStockCode(mActivity, mStockData.stockCode, mStockData.marketId + "");
				// When timed upload is configured, marks the change in the DATA_USER preferences.
				if (Res.getBoolean(R.bool.kconfigs_isTimingUploadUserStock)) {
					SharedPreferenceUtils.setPreference("DATA_USER", "isUserStockChange", true);
				}
				PopupManager.showMessage(mActivity, "成功删除自选股");
				isAddStock = false;
			}
		} else { // 添加自选股
			switch (mainType) {
				case 0:
				case 1:
				case 2:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 13:
				case 14:
				case 15:
					UserStockSQLMgr.insertData(mActivity, mStockData.stockName, mStockData.stockCode, mStockData.marketId + "", "", "", "0", "");
					if (Res.getBoolean(R.bool.kconfigs_isTimingUploadUserStock)) {
						SharedPreferenceUtils.setPreference("DATA_USER", "isUserStockChange", true);
					}
					PopupManager.showMessage(mActivity, "成功添加自选股");
					isAddStock = true;
					break;
				default:
					PopupManager.showMessage(mActivity, "当前类型不能加入自选");
					break;
			}
		}
		return true;
	}

	public boolean getIsAddStockFlag() {
		return isAddStock;
	}

	public StockCacheInfo getCurrentStockInfo() {
		return mStockData;
	}

	/**
	 * 是否显示个股请求数据时候loading view 显示在当前stockinfo 界面结构中！
	 *
	 * @param isShow 即为 当前没有请求成功分时或者k线数据，需要显示view
	 */
	private void showFsKlineAreaReqProgress(boolean isShow) {
		if (isShow) {
			mLoadingLayout.setVisibility(View.VISIBLE);
			mLoadingLayout.showLoading();
			mLoadingProgressBar.setVisibility(View.GONE);
		} else {
			mLoadingLayout.setVisibility(View.GONE);
			mLoadingProgressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * True once at least one minute or K-line response has been drawn by onSuccess.
	 */
	public boolean isExistFsKlineView() {
		return !isFirstFsReqSuccessFlag || !isFirstKlineReqSuccessFlag;
	}

	/**
	 * Sends one minute or K-line request for mStockData, guarded by isRefreshing. With hasCache
	 * set, a cached protocol is drawn first under a key built from the same incremental
	 * parameters. When the device is offline, or the code holds the "--" placeholder, the method
	 * ends with hideNetReqProgress, which releases the guard. A null mStockData does nothing.
	 */
	private void reqData(boolean userStockRefresh) {
		if (mStockData != null) {
			String stockCode = mStockData.stockCode;
			if (StringUtils.isEmpty(stockCode)) {
				PopupManager.showMessage(mActivity, "股票代码为空！");
				mActionBar.hideNetReqProgress();
				((HQStockDataInfoFragmentActivity) mActivity).hideNetReqProgress();
				return;
			}

			// Re-entry guard: while a request is in flight this returns at once. Only
			// hideNetReqProgress, onShowStatus, onResume and the two landscape click handlers set
			// the flag back to false.
			if (isRefreshing) {
				return;
			}
			isRefreshing = true;

			Logger2.d("个股详情刷新", "10- userStockRefresh reqData 股票代码 = " + mStockData.stockCode);

			mActionBar.showNetReqProgress();
			((HQStockDataInfoFragmentActivity) mActivity).showNetReqProgress();
			((BaseSherlockFragmentActivity) mActivity).setCanAutoRefresh(true);

			switch (mDisplayedChildType) {
				case 0: {
					showFsKlineAreaReqProgress(isFirstFsReqSuccessFlag);// 如果当前不存在分时k线数据需要显示loading view

					// Last time stored in the minute cache for this stock; it is sent as dwtime so
					// the server can answer from that point on.
					int dwtime = MinuteCacheUtil.getInstance().selLastDwtime(stockCode, mStockData.marketId);
					Logger2.i("", "------dwtime--------" + dwtime + "stockName = " + mStockData.stockName + ",stockCode = " + mStockData.stockCode + ",mainType = " + mainType + ",marketId = " + mStockData.marketId);
					//先读缓存
					if (hasCache && !StringUtils.isEmpty(mStockData.stockCode) && !mStockData.stockCode.contains("--")) {
						// Example key for marketId 1, code 600000 and dwtime 0:
						// "stockInfo_0_1_600000_0".
						fenshiNetListener.setKey(getCacheKey(mStockData.stockCode, (short) 0, mStockData.marketId, dwtime));
						refreshByCache(fenshiNetListener, 0);
					}
					if (!NetworkUtils.isNetworkConnected(mActivity)) {
						Logger2.d("K线调试", "========= 开始请求分时数据,网络不通，停止请求");
						hideNetReqProgress();
						return;
					}
					Logger2.d("K线调试", "========= 开始请求分时数据");
					fenshiNetListener.setRequestType(0);

					if (!StringUtils.isEmpty(mStockData.stockCode) && !mStockData.stockCode.contains("--")) {
						time1 = System.currentTimeMillis();
						Logger2.d("tag_time   ", "time1:   " + time1);
						HQReq.reqFs(fenshiNetListener, mStockData.stockCode, mainType, mStockData.marketId, dwtime, userStockRefresh);
					} else {
						hideNetReqProgress();
					}
					break;
				}
				case 1: {
					showFsKlineAreaReqProgress(isFirstKlineReqSuccessFlag);// 如果当前不存在分时k线数据需要显示loading view
					int dwdate = 0;
					int dwtime = 0;
					boolean needFQ = false;
					// Classifies the current view type. Class 0 sends dwdate 0 unless isFrist is
					// false, in which case it sends the server date. Class 1 forces FQType to 0
					// and sends the server date only when the cache already holds a last time.
					// Example: class 1 with a cached last time of 0 sends dwdate 0. Any other
					// class keeps dwdate and dwtime at 0 and needFQ false.
					switch (KlineCacheUtil.getInstance().getKlineType(kLineViewArray[kLineViewIndex].getCurrentKltype())) {
						case 0:
							dwdate = 0;
							dwtime = KlineCacheUtil.getInstance().selLastDwtime(mStockData.stockCode, mStockData.marketId, kLineViewArray[kLineViewIndex].getCurrentKltype());
							if (!isFrist) {
								dwdate = CacheUtils.getServerDate();
							}
							needFQ = false;
							break;
						case 1:
							dwtime = KlineCacheUtil.getInstance().selLastDwtime(mStockData.stockCode, mStockData.marketId, kLineViewArray[kLineViewIndex].getCurrentKltype());
							FQType = 0;
							if (dwtime == 0) {
								dwdate = 0;
							} else {
								dwdate = CacheUtils.getServerDate();
							}
							needFQ = true;
							break;
					}

					Logger2.i("", "------dwdate---" + dwdate + "--dwtime---" + dwtime + ",marketId = " + mStockData.marketId + ",stockCode = " + mStockData.stockCode + ",kLineType = " + currentRefreshKlineType + ",isAutoRefresh = " + userStockRefresh);
					//先读缓存
					if (hasCache && !StringUtils.isEmpty(mStockData.stockCode) && !mStockData.stockCode.contains("--")) {
						// Example key for type 513, marketId 1, code 600000, dwdate 0 and dwtime
						// 0: "stockInfo_513_1_600000_0_0".
						kLineNetListener.setKey(getCacheKey(mStockData.stockCode, currentRefreshKlineType, mStockData.marketId, dwdate + "_" + dwtime));
						refreshByCache(kLineNetListener, currentRefreshKlineType);
					}

					if (!NetworkUtils.isNetworkConnected(mActivity)) {
						Logger2.d("K线调试", "========= 开始请求K线数据,网络不通，停止请求");
						hideNetReqProgress();
						return;
					}
					Logger2.d("K线调试", "========= 开始请求K线数据");
					kLineNetListener.setRequestType(currentRefreshKlineType);
					// The protocol version starts at the default resource value. mainType 8 uses
					// the option version. mainType 0 or 9 uses the adjustment version when
					// adjustment is supported and the view's type class is not 1.
					int version = Res.getInteger(R.dimen.hangqing_KLine_version);
					if (mainType == 8) {
						Logger2.d("K线协议数据请求", "K线版本为 3，个股期权数据请求");
						version = Res.getInteger(R.integer.option_KLine_market_version);
					} else {
						if (mainType == 0 || mainType == 9) {
							if (Res.getBoolean(R.bool.hq_stockinfo_is_support_fuquan)) {
								Logger2.d("K线协议数据请求", "K线版本为 4，个股复权协议数据请求");
								int mKlineType = KlineCacheUtil.getInstance().getKlineType(kLineViewArray[kLineViewIndex].getCurrentKltype());
								if (mKlineType == 1) {
									version = Res.getInteger(R.dimen.hangqing_KLine_version);
								} else {
									version = Res.getInteger(R.integer.option_fuquan_market_version);
								}
							} else {
								Logger2.d("K线协议数据请求", "K线版本为 " + version + "该版本【不支持复权】协议数据请求！");
							}
						}
					}
					if (!StringUtils.isEmpty(mStockData.stockCode) && !mStockData.stockCode.contains("--")) {
						// Combines market, stock type, the last response's flag and the local
						// needFQ; when the result is false, FQType is forced to 0 so no adjusted
						// data is asked for.
						needFQ = KdsSysConfig.getNeedFQ(mStockData.marketId, mStockData.stockType, false, resp_needFQ, needFQ);
						if (!needFQ) {
							FQType = 0;
						}

						HQReq.reqKLine(mStockData.stockCode, mStockData.marketId, currentRefreshKlineType, dwtime, dwdate, FQType, mainType, kLineNetListener, version, userStockRefresh, true, Res.getBoolean(R.bool.kds_hq_kline_Landscape_is_support_history), false);
					} else {
						hideNetReqProgress();
					}
					break;
				}
			}
		}
	}

	/**
	 * 绘制分时数据协议
	 */
	private void drawMinuteProtocolData(HQFSZHProtocol minuteData) {
		if (minuteData == null) {
			minuteView.invalidate();// 刷新界面
		} else {
			Logger2.d("Hangqing", String.format("代码:%s,名称:%s,开盘:%s，昨收:%s，最高:%s，最低:%s，现价:%s，涨停:%s，跌停:%s,证券类型:%s, 每股收益:%s,请求数据个数：%s",
					minuteData.resp_pszCode, mStockData.stockName, minuteData.resp_nJrkp, minuteData.resp_nZrsp,
					minuteData.resp_nZgcj, minuteData.resp_nZdcj, minuteData.resp_nZjcj, minuteData.resp_nLimUp,
					minuteData.resp_nLimDown, minuteData.resp_wType, minuteData.resp_nSY, minuteData.resp_wFSDataCount));
			String dwdatetime = minuteData.resp_dwDate + "";
			String date = "";
			if (!TextUtils.isEmpty(dwdatetime)) {
				date = DrawUtils.substringDate(dwdatetime);
			}
			String markType = "";
			if ((minuteData.resp_sbRZBD == 'T') && (minuteData.resp_sbRQBD == 'T')) {
				markType = "R";//融资---R  融券---R   和---RZRQ
			} else {
				if (mStockData.marketId == 33) {
					markType = "HK";
				}
			}
			if (!StringUtils.isEmpty(minuteData.resp_pszMark)) {
				markType = minuteData.resp_pszMark;
			}
			String time = "";
			if (!TextUtils.isEmpty(dwdatetime)) {
				time = DrawUtils.substringTime(dwdatetime);
			}
			String status = getTradeState(minuteData.resp_wStockStatus);
			if (minuteData.resp_wFSDataCount <= 0) {
				mLoadingLayout.showNoData();
				hqTitle.setData(minuteData, mainType);
				minuteView.clearScreen();
				minuteView.setData(minuteData, mainType);
			} else {
				hqTitle.setData(minuteData, mainType);
				minuteView.setData(minuteData, mainType);
			}
			String status1 = hqTitle.getZjcj() + "    " + hqTitle.getZd() + "  " + hqTitle.getZdf();
			// Stores both state strings. With RED_SKIN the state color is the fixed action-bar
			// color; otherwise it is the color hqTitle computed.
			if (!(status + " " + date + " " + time).equals("") && !"".equals(status1)) {
				setStateName(status + " " + date + " " + time);
				setRzrqBD(markType);
				setNewStateName(status1);
				if (SkinManager.getCurSkinType().equalsIgnoreCase("RED_SKIN")) {
					setStateColor(SkinManager.getColor("actionbar_defaultText_bottom_fontColor"));
				} else {
					setStateColor(hqTitle.getStateColor());
				}
				// At top the subtitle shows status, date and time with the mark; otherwise it
				// shows the price string, colored with the state color and with no mark.
				if (isTop()) {
					setActionBarText(minuteData.resp_pszName, minuteData.resp_pszCode, status + " " + date + " " + time, markType);
					mActionBar.setSubtitleColor(SkinManager.getColor("actionbar_defaultText_bottom_fontColor"));
				} else {
					setActionBarText(minuteData.resp_pszName, minuteData.resp_pszCode, status1, "");
					mActionBar.setSubtitleColor(getStateColor());
				}
			}
		}
	}

	/**
	 * 绘制k线数据协议
	 */
	private void drawKlineProtocolData(HQKXProtocol klineData, KLineView kLineView) {
		if (klineData == null || !klineData.resp_pszCode.equals(mStockData.stockCode) || klineData.resp_wKXDataCount <= 0) {
			mLoadingLayout.showNoData();
			Logger2.d("tag", "3-cache 画K线：" + klineData);
			kLineView.clearScreen();
			kLineView.updateData(klineData, (short) mainType, false);
			kLineView.invalidate();
		} else {
			String markType = "";
			if ((klineData.resp_bRZBD == 'T') && (klineData.resp_bRQBD == 'T')) {
				markType = "R";//融资---R  融券---R   和---RZRQ
			} else {
				if (mStockData.marketId == 33) {
					markType = "HK";
				}
			}
			if (!StringUtils.isEmpty(klineData.resp_pszMark)) {
				markType = klineData.resp_pszMark;
			}
			String status = getTradeState(klineData.resp_wStockStatus);
			hqTitle.setKxData(klineData, mainType);
			kLineView.setMarketId(mStockData.marketId);
			kLineView.updateData(klineData, (short) mainType, false);
			kLineView.invalidate();
			String status1 = hqTitle.getZjcj() + "    " + hqTitle.getZd() + "  " + hqTitle.getZdf();
			if (!(status + " " + DrawUtils.substringDateAndTime(klineData.resp_dwDateTime + "")).equals("") && !"".equals(status1)) {
				setStateName(status + " " + DrawUtils.substringDateAndTime(klineData.resp_dwDateTime + ""));
				setRzrqBD(markType);
				setNewStateName(status1);
				if (SkinManager.getCurSkinType().equalsIgnoreCase("RED_SKIN")) {
					setStateColor(SkinManager.getColor("actionbar_defaultText_bottom_fontColor"));
				} else {
					setStateColor(hqTitle.getStateColor());
				}
				if (isTop()) {
					setActionBarText(klineData.resp_pszName, klineData.resp_pszCode, status + " " + DrawUtils.substringDateAndTime(klineData.resp_dwDateTime + ""), markType);
					mActionBar.setSubtitleColor(SkinManager.getColor("actionbar_defaultText_bottom_fontColor"));
				} else {
					setActionBarText(klineData.resp_pszName, klineData.resp_pszCode, status1, "");
					// Unlike the minute path, this not-top branch keeps the fixed color under
					// RED_SKIN.
					if (SkinManager.getCurSkinType().equalsIgnoreCase("RED_SKIN")) {
						mActionBar.setSubtitleColor(SkinManager.getColor("actionbar_defaultText_bottom_fontColor"));
					} else {
						mActionBar.setSubtitleColor(getStateColor());
					}
				}
			}
		}
	}

	/**
	 * 初始化显示子界面：分时界面，k线界面
	 */
	private void setViewFlipperContent() {
		mStockdatainfoContent.removeAllViews();
		switch (mDisplayedChildType) {
			case 0:
				mStockdatainfoContent.addView(minuteView);
				mStockdatainfoContent.addView(mShanDongView);
				break;
			case 1:
				kLineViewArray[kLineViewIndex].setTechChangeIndex(KlineUtils.getKlineTechIndex());
				mStockdatainfoContent.addView(kLineViewArray[kLineViewIndex]);
				break;
		}
	}

	/**
	 * Calls the action bar and activity directly, not hideNetReqProgress, because that method
	 * would clear the guard this method has just set.
	 */
	public void onPause() {
		// Sets the refresh guard so reqData does nothing while paused. It stays set until
		// hideNetReqProgress, onShowStatus or onResume clears it.
		isRefreshing = true;
		// Releases chart bitmaps and the cache held by ClearCache while the screen is paused.
		recycle();
		ClearCache.clearCache(mActivity);
		mActionBar.hideNetReqProgress();
		((HQStockDataInfoFragmentActivity) mActivity).hideNetReqProgress();
	}

	/**
	 * Clears the guard set by onPause, so the refresh that follows can send a request.
	 */
	public void onResume() {
		isRefreshing = false;
		refresh();
	}

	protected void recycle() {
		if (minuteView != null) {
			minuteView.BitmapRecycle();
		}
		KlineUtils.bitmapRecycle();
	}


	/**
	 * One-shot: hideNetReqProgress completes this pull and then drops the reference, so each new
	 * pull must set it again.
	 */
	public void setPullToRefreshScrollView(PullToRefreshScrollView pullToRefreshScrollView) {
		mPullToRefreshScrollView = pullToRefreshScrollView;
	}

	/**
	 * Requests only once initContentView has found the switch widget; passes false as the
	 * auto-refresh flag that reaches HQReq.
	 */
	public void refresh() {
		if (fvf_stockdatainfo != null) {
			reqData(false);
		}
	}

	/**
	 * Passes true through reqData to HQReq and skips the widget check in refresh.
	 */
	public void autoRefresh() {
		reqData(true);
	}

	/**
	 * Only writes the first-shown preference flag for the current mode; it shows nothing by
	 * itself.
	 */
	private void toShowFirstIndicateView() {
		switch (mDisplayedChildType) {
			case 0:
				if (!SharedPreferenceUtils.getPreference("PNAME_HQ_STOCK", "KEY_FS_INDIC", false)) {
					SharedPreferenceUtils.setPreference("PNAME_HQ_STOCK", "KEY_FS_INDIC", true);
				}
				break;
			case 1:
				if (!SharedPreferenceUtils.getPreference("PNAME_HQ_STOCK", "KEY_KLINE_INDIC", false)) {
					SharedPreferenceUtils.setPreference("PNAME_HQ_STOCK", "KEY_KLINE_INDIC", true);
				}
				break;
		}
	}

	/**
	 * Maps the chosen menu item id to a K-line type code and forces K-line mode. Example: the
	 * shizhong_15fen item gives 259. An unmatched id keeps 268. The tab bar is then deselected
	 * with -1, and the minute label takes the item's text and selected colors.
	 */
	protected void popWindowDismiss(View view) {

		int kType = 268;
		isQuicklyRefresh = true;
		mDisplayedChildType = 1;
		if (view.getId() == R.id.shizhong_60fen) {
			kType = 268;
		} else if (view.getId() == R.id.shizhong_30fen) {
			kType = 262;
		} else if (view.getId() == R.id.shizhong_15fen) {
			kType = 259;
		} else if (view.getId() == R.id.shizhong_5fen) {
			kType = 257;
		}

		switchStock((short) kType);
		tv_fenzhong.setText(((TextView) view).getText());

		setFenZhongSelected(true);
		fvf_stockdatainfo.setItemSelected(-1);
	}

	/**
	 * Ends the in-flight state: clears the guard, stops both spinners and completes a pending
	 * pull-to-refresh once.
	 */
	private void hideNetReqProgress() {
		isRefreshing = false;
		mActionBar.hideNetReqProgress();
		((HQStockDataInfoFragmentActivity) mActivity).hideNetReqProgress();
		if (mPullToRefreshScrollView != null) {
			mPullToRefreshScrollView.onRefreshComplete();
			mPullToRefreshScrollView = null;
		}
	}

	/**
	 * Every click inside the menu goes to popWindowDismiss before the menu closes.
	 */
	private class ShizhongPopMenu extends FenZhongPopMenu {
		public ShizhongPopMenu(Context context) {
			super(context, R.layout.kds_kline_shizhong_pop_layout);
		}

		@Override
		public void onClick(View v) {
			KdsStockDataInfoView.this.popWindowDismiss(v);
			dismiss();
		}
	}

	/**
	 * Deselecting also resets the label to "分钟", which undoes the text written by popWindowDismiss
	 * or updateUiData.
	 */
	protected void setFenZhongSelected(boolean isSelected) {
		if (isSelected) {
			tv_fenzhong.setBackgroundColor(SkinManager.getColor("gegudetail_switchTab_selected_bgColor"));
			tv_fenzhong.setTextColor(SkinManager.getColor("gegudetail_switchTab_selected_textColor"));
		} else {
			tv_fenzhong.setBackgroundColor(SkinManager.getColor("gegudetail_switchTab_unselected_bgColor"));
			tv_fenzhong.setTextColor(SkinManager.getColor("gegudetail_switchTab_unselected_textColor"));
			tv_fenzhong.setText("分钟");
		}
	}


	/**
	 * 拼接INTENT
	 *
	 * @param funId
	 */
	@SuppressLint("NewApi")
	public void loadJiaoyiFun(String funId) {
		if (mainType == 1 || mainType == 3 || mainType == 13) {
			PopupManager.showMessage(mActivity, "此证券不支持交易!");
		} else {
			Intent funIntent;
			try {
				funIntent = Intent.parseUri(KActivityMgr.getIntentString(funId, mStockData.stockCode), 0);
				KActivityMgr.shortcutClickSwitch(mActivity, funIntent);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * When the skip flag set by setItemSelected is down, this call only raises it again. Otherwise
	 * tab 0 switches to the minute view and other tabs to the K-line type from getKlineType. The
	 * indicator cursor moves only while the indicator is visible.
	 */
	@Override
	public void onClickSwitchStock(int itemIndex, View arg1, View arg2, boolean requestFrash, boolean isSwitchIndGroup) {
		if (!isNeedDrawKLine) {
			isNeedDrawKLine = true;
		} else {
			if (indicatorView.getVisibility() == VISIBLE) {
				indicatorView.setTagCursorIndex(itemIndex);
			}
			Logger2.d("tag", "onClickSwitchStock itemIndex:" + itemIndex);
			isQuicklyRefresh = requestFrash;
			if (itemIndex == 0) {//点击分时
				mDisplayedChildType = 0;
				switchStock((short) 0);
			} else {// 点击k线
				mDisplayedChildType = 1;
				switchStock(getKlineType(itemIndex));
			}
			cursorIndex = itemIndex;
			setFenZhongSelected(false);
			switchCursorIndex(itemIndex);
		}
	}


	protected void switchCursorIndex(int itemIndex) { // 供子类按需覆盖

	}

	/**
	 * Maps tab 1 to 513, tab 2 to 769 and tab 3 to 1025; any other index falls back to 513.
	 */
	private short getKlineType(int itemIndex) {
		short klineType = 513;
		switch (itemIndex) {
			case 1:
				klineType = 513;
				break;
			case 2:
				klineType = 769;
				break;
			case 3:
				klineType = 1025;
				break;

			default:
				break;
		}
		return klineType;
	}

	/**
	 * Stores the type, attaches the matching chart and resets the saved server date when needed.
	 * In K-line mode the request is left to the view's changeKlineType; in minute mode this method
	 * calls refresh itself, but only while this view is shown.
	 */
	private void switchStock(short kType) {
		currentRefreshKlineType = kType;
		if (mDisplayedChildType == 1) {// 点击的是k线
			isfenshi = false;
			// A different K-line type resets the saved server date, so the next request does not
			// reuse the date saved for the previous type.
			if (kType != KlineUtils.getKlineType() && CacheUtils.getServerDate() != 0) {
				CacheUtils.saveServerDate(0);
			}
			KlineUtils.setKlineType(kType);
			// The outgoing view receives the shared technical index before kLineViewIndex is
			// recomputed from the type just stored.
			kLineViewArray[kLineViewIndex].setTechChangeIndex(KlineUtils.getKlineTechIndex());
			kLineViewIndex = KLineView.indexOfKlineType(KlineUtils.getKlineType());
			setViewFlipperContent();
			kLineViewArray[kLineViewIndex].changeKlineType(kType);
		} else {// 点击的是分时
			KlineUtils.setKlineType((short) 0);
			isfenshi = true;
			if (CacheUtils.getServerDate() != 0) {
				CacheUtils.saveServerDate(0);
			}
			setViewFlipperContent();
			if (ViewUtils.isViewShown(this))
				refresh();
		}
	}

	boolean showKlineFlag = false;
	boolean minuteViewFlag = false;

	/**
	 * Lowers the skip flag first, so the next onClickSwitchStock only raises it again instead of
	 * switching.
	 */
	public void setItemSelected(int oldIndex) {
		isNeedDrawKLine = false;
		fvf_stockdatainfo.setItemSelected(oldIndex);
	}

	public short getCurrentRefreshKlineType() {

		return currentRefreshKlineType;
	}

	/**
	 * 手动控制切换的显示界面
	 *
	 * @param changeklineType 要切换到的K线类型，0 为分时
	 */
	public void updateUiData(short changeklineType) {
		if (changeklineType == 0) {
			mDisplayedChildType = 0;
			fvf_stockdatainfo.setItemSelected(0);
		} else {
			mDisplayedChildType = 1;
			int kLineIndex = KLineView.indexOfKlineType(changeklineType);
			if (changeklineType == 513 || changeklineType == 1025 || changeklineType == 769) {
				fvf_stockdatainfo.setItemSelected(kLineIndex + 1);
			} else {
				cursorIndex = 4;
				switchCursorIndex(cursorIndex);
				tv_fenzhong.setText(KLineView.klTypesTitles[kLineIndex + 1]);
				setFenZhongSelected(true);
				fvf_stockdatainfo.setItemSelected(-1);
			}
		}
		Logger2.d("updateUiData", "changeklineType = " + changeklineType);
		switchStock(changeklineType);
	}

	public int getOldItem() {
		return fvf_stockdatainfo.getOldItem();
	}

	/**
	 * The drop-down is created on first use and reused. Its arrow points up while the menu is
	 * open, and the dismiss listener turns it back down.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.tv_fenzhong) {
			if (indicatorView != null) {
				indicatorView.setTagCursorIndex(4);
			}
			if (mPopMenu == null) {
				mPopMenu = new ShizhongPopMenu(mActivity);
			}
			mPopMenu.showAsDropDown(view);
			svg_arrows.setImageResource(R.drawable.kds_fenzhong_svg_up_white);
			mPopMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					svg_arrows.setImageResource(R.drawable.kds_fenzhong_svg_down_white);
				}
			});
		}
	}

	/**
	 * 交易日状态值、
	 *
	 * @param status
	 * @return
	 */
	private String getTradeState(int status) {
		String stockstate = "";
		switch (status) {
			case 0:
				stockstate = "";
				break;
			case 1:
				stockstate = "开盘前";
				break;
			case 2:
				stockstate = "集合竞价";
				break;
			case 3:
				stockstate = "交易中";
				break;
			case 4:
				stockstate = "午间休市";
				break;
			case 5:
				stockstate = "已收盘";
				break;
			case 6:
				stockstate = "已收市";
				break;
		}
		return stockstate;
	}

	private void saveCache(String areaId, AProtocol aProtocol) {
		CacheManager.saveProtocol(getContext(), areaId, aProtocol);
	}

	/**
	 * Key parts in order: type, the value passed as mainType (callers pass marketId), code, then
	 * the time part. Example: type 0, market 2, code 000001 and time 0 give
	 * "stockInfo_0_2_000001_0".
	 */
	private String getCacheKey(String stockCode, short klineType, short mainType, Object dwtime) {
		StringBuilder sb = new StringBuilder("stockInfo_");
		sb.append(klineType).append("_").append(mainType).append("_").append(stockCode).append("_").append(dwtime);
		return sb.toString();
	}

	/**
	 * On a hit, a type 0 key is drawn as minute data and a type 1 key as K-line data, a toast
	 * appears when offline and the loading layout is hidden, and refresh is called. On a miss, the
	 * null protocol matches neither onSuccess branch, so the call mainly runs hideNetReqProgress,
	 * which clears the isRefreshing guard.
	 */
	private void refreshByCache(HqNetListener listener, int klineType) {
		AProtocol protocol = CacheManager.getProtocol(getContext(), listener.cacheKey);
		if (protocol != null) {
			if (klineType == 0) {
				this.drawMinuteProtocolData((HQFSZHProtocol) protocol);
			} else if (1 == klineType) {
				this.drawKlineProtocolData((HQKXProtocol) protocol, kLineViewArray[KLineView.indexOfKlineType(klineType)]);
			}
			if (mLoadingLayout.getVisibility() != VISIBLE && !NetworkUtils.isNetworkConnected(mActivity)) {
				KdsToast.showMessage(mActivity, "请检查您的网络连接！");
			}
			//请求数据
			refresh();
		} else {
			mLoadingProgressBar.setVisibility(View.GONE);
			listener.setRequestType(klineType);
			listener.onSuccess(null, protocol);
		}
		Logger2.d("tag", "cache 画K线：" + protocol);
	}

	/**
	 * Reuses the most recently pooled listener, or creates a new one when the pool is empty.
	 */
	private HqNetListener getNetInstance() {
		HqNetListener listener;
		int netListenerSize = this.netListeners.size();
		if (netListenerSize > 0) {
			listener = this.netListeners.remove(netListenerSize - 1);
		} else {
			listener = new HqNetListener(mActivity, true);
		}
		return listener;
	}

	/**
	 * Callback for one request stream; it keeps the cache key used to save the response and the
	 * K-line view index to draw into.
	 */
	private class HqNetListener extends UINetReceiveListener {
		private String cacheKey;
		private int netKLineViewIndex = 0;

		public HqNetListener(Activity activity, boolean isShowWaitDialog) {
			super(activity);
		}

		private void setKey(String key) {
			this.cacheKey = key;
		}

		/**
		 * -1 is replaced by 513 before the lookup, so an error replay from onShowStatus still gets
		 * a valid view index.
		 */
		public void setRequestType(int kLineType) {
			if (kLineType == -1) {
				Logger2.d("K线错误处理", "kLineType = " + kLineType);
			}
			netKLineViewIndex = KLineView.indexOfKlineType(kLineType == -1 ? 513 : kLineType);
		}

		@Override
		protected void onSuccess(NetMsg netMsg, AProtocol aProtocol) {
			Logger2.d("tag_time   ", "time:   " + (System.currentTimeMillis() - time1));
			boolean hasAddCache = false;
			try {
				if (aProtocol instanceof HQFSZHProtocol) {//分时接口
					HQFSZHProtocol minuteData = (HQFSZHProtocol) aProtocol;
					// Minute responses are matched on the request code; K-line responses below are
					// matched on the response code only when it is non-empty.
					if (!minuteData.req_sPszCode.equals(mStockData.stockCode))
						return;
					if (minuteData.resp_pszMark.equals("R")) {
						isShowRZRQ = true;
					} else {
						isShowRZRQ = false;
					}
					if (mLoadingBottomBarListener != null) {
						mLoadingBottomBarListener.onStateChanged(isShowRZRQ);
					}
					Logger2.d("", "------------mUpDateUIListener" + mUpDateUIListener);
					if (mUpDateUIListener != null) {
						// The callback gets a new StockCacheInfo built from the response, not
						// mStockData.
						StockCacheInfo stockData = new StockCacheInfo();
						stockData.marketId = minuteData.resp_wMarketID;
						stockData.stockCode = minuteData.resp_pszCode;
						stockData.stockName = minuteData.resp_pszName;
						stockData.stockType = minuteData.resp_wType;
						mUpDateUIListener.updateUI(stockData);
					}
					drawMinuteProtocolData(minuteData);
					hasAddCache = true;
					isFirstFsReqSuccessFlag = false;
				} else if (aProtocol instanceof HQKXProtocol) {
					HQKXProtocol klineData = (HQKXProtocol) aProtocol;
					if (!StringUtils.isEmpty(klineData.resp_pszCode) && !klineData.resp_pszCode.equals(mStockData.stockCode))
						return;
					if (aProtocol != null) {
						resp_needFQ = klineData.resp_needFQ;
						// The adjustment flag goes to the view at kLineViewIndex, while the data
						// is drawn into the view at netKLineViewIndex set by setRequestType.
						kLineViewArray[kLineViewIndex].setFQType(klineData.resp_needFQ);
						Logger2.d("K线调试", "========= K线数据请求成功");
					} else {
						Logger2.d("K线调试", "========= K线数据请求成功，但没有数据");
					}
					Logger2.d("", "------------mUpDateUIListener" + mUpDateUIListener);
					if (klineData.resp_pszMark.equals("R")) {
						isShowRZRQ = true;
					} else {
						isShowRZRQ = false;
					}
					if (mUpDateUIListener != null) {
						StockCacheInfo stockData = new StockCacheInfo();
						stockData.marketId = klineData.resp_wMarketID;
						stockData.stockCode = klineData.resp_pszCode;
						stockData.stockName = klineData.resp_pszName;
						stockData.stockType = klineData.resp_wType;
						mUpDateUIListener.updateUI(stockData);
					}
					drawKlineProtocolData(klineData, kLineViewArray[netKLineViewIndex]);
					Logger2.d("K线调试", "========= 界面画K线数据完毕！");
					hasAddCache = true;
					isFirstKlineReqSuccessFlag = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger2.d("K线调试", "========= onSuccess 抛出异常");
			} finally {
				KdsStockDataInfoView.this.hideNetReqProgress();
			}
			// Only a network response (netMsg not null) is written to the cache; a cache replay
			// only hides the loading indicators.
			if (hasCache) {
				if (netMsg != null) {
					saveCache(cacheKey, aProtocol);
				} else if (hasAddCache) {
					mLoadingProgressBar.setVisibility(View.GONE);
					mLoadingLayout.setVisibility(GONE);
				}
			}
		}

		@Override
		protected void onShowStatus(int type, NetMsg netMsg) {
			super.onShowStatus(type, netMsg);
			isRefreshing = false;
			KdsStockDataInfoView.this.hideNetReqProgress();
			if (hasCache) {
				if (type != 0) {
					mLoadingProgressBar.setVisibility(View.GONE);
					mLoadingLayout.showLoadError();
					refreshByCache(this, -1);
				} else {
					mLoadingProgressBar.setVisibility(View.GONE);
					mLoadingLayout.setVisibility(GONE);
				}
				netListeners.add(this);
			}
		}
	}

	/**
	 * Half the title height, or 0 before initContentView has found the title.
	 */
	public int height() {
		return hqTitle == null ? 0 : hqTitle.getHeight() / 2;
	}

	public ActionBar getActionBar() {
		return mActionBar;
	}
}
