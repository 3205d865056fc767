/*
 * Shows one stock full-screen in landscape, as either a minute chart or one of several K-line
 * views, one view per KLineView.klTypes entry. Tab taps reach onClickSwitchStock, which sets
 * mDisplayedChildType and the global K-line type. refresh, autoRefresh and requestHistory all go
 * through reqData, which sends an HQReq minute or K-line request with a NetListener. That
 * listener's onSuccess checks the returned stock code and draws into the minute view or into the
 * K-line view for the requested type, then updates the title widget. RightBtnLayout keeps a
 * one-hot fuquan choice in kds_fuquan, saved to shared preferences, and a fuquan click replays the
 * current tab so the K-line is requested again with the new FQType.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ReflectionHelper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.cache.CacheUtils;
import com.fennovik.android.phone.cache.KlineCacheUtil;
import com.fennovik.android.phone.cache.MinuteCacheUtil;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.HQReq;
import com.fennovik.android.phone.utils.ClearCache;
import com.fennovik.android.phone.utils.KlineUtils;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.net.ANetMsg;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.ProtocolUtils;
import com.fennovik.common.protocol.hq.HQFSZHProtocol;
import com.fennovik.common.protocol.hq.HQKXProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.kpush.util.NetworkUtils;
import com.fennovik.commons.helper.ViewUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.StringChecker;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.framework.view.IndicatorView;

import custom.szkingdom2014.android.phone.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import kds.fennovik.abs.shape.StrokedShapeDrawable;
import kds.fennovik.android.phone.cache.CacheManager;
import kds.szkingdom.android.phone.util.SwitchPortraitAndLandscapeBySensor;
import kds.szkingdom.android.phone.view.CrossLineView;
import kds.szkingdom.android.phone.view.KLineInfo;
import kds.szkingdom.android.phone.view.KLineView;
import kds.szkingdom.android.phone.view.MinuteView;
import kds.szkingdom.android.phone.view.QuoteInfo;
import kds.szkingdom.android.phone.view.ShanDongView;
import kds.szkingdom.android.phone.view.callback.PointCallback;
import kds.szkingdom.android.phone.widget.KdsFenshiLandInfoWidget;
import kds.szkingdom.android.phone.widget.KdsItemSwitchWidget;
import kds.szkingdom.android.phone.widget.KdsKLineLandInfoWidget;
import kds.szkingdom.android.phone.widget.KdsLandTitleWidget;
import kds.szkingdom.android.phone.widget.LoadingLayout;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * K线界面（横屏）
 */
public class HQStockDataInfoActivityLandscape extends BaseSherlockFragmentActivity implements KdsItemSwitchWidget.SwitchStockListener {

	/**
	 * Set back to true when a K-line tab changes or a fuquan button is clicked, and cleared by the
	 * first response that reaches onSuccess. While it is true, autoRefresh sends nothing. reqData
	 * also passes it to HQReq.reqKLine.
	 */
	private boolean isFirstReq = true;					// 是否第一次请求
    /**
     * Set to true only in autoRefresh. Manual refreshes, tab switches and history loads set it
     * false, and in reqData a false value is what lets a later K-line request use the stored
     * history server date.
     */
    private boolean isAuToRefresh;//是否是自动刷新
    /**
     * Set by requestHistory and cleared by refresh. drawKlineProtocolData passes it to the K-line
     * view and skips the title update while it is true.
     */
    private boolean isReqHistory;//是否是历史数据请求
	// 当前显示的 K线图 的序号
	private int kLineViewIndex = 0;
	
	/**
	 * Created on the first minute-chart long-press callback and reused for later presses.
	 */
	private CrossLineView fsCrossLineView;				// 横屏分时十字线

	protected MinuteView minuteView;
	/**
	 * Indexed the same way as KLineView.klTypes, so KLineView.indexOfKlineType turns a K-line type
	 * into the index of its view.
	 */
	protected KLineView[] kLineViewArray;
	protected int[] moreItem_icons;
	protected String stockName;
	protected String stockCode;
	
	protected int modeID = 0;
	protected int mainType;
	/**
	 * Static pointer to the live activity, set in onCreate and cleared in onDestroy only while it
	 * still points at this instance.
	 */
	public static HQStockDataInfoActivityLandscape instance;
	Bundle mBundle;
	/**
	 * reqData replaces it for every K-line request and for cached loads, while the minute branch
	 * reuses whatever listener is current at that moment.
	 */
	private NetListener listener;
	/**
	 * Kept so FuquanClickListener can detach the receiver of the last K-line request before asking
	 * for new data.
	 */
	private ANetMsg kLinemsg;
	/**
	 * 内容区域容器（放置分时和K线）
	 */
	private FrameLayout mStockdatainfo_content;
	/**
	 * 分时/K线切换项
	 */
	protected KdsItemSwitchWidget fvf_stockdatainfo;
	/**
	 * 显示股票的价格信息组
	 */
	private KdsFenshiLandInfoWidget mKdsFenshiLandInfoWidget;
	private KdsKLineLandInfoWidget mKdsKLineLandInfoWidget;
	
	/**
	 * 指示器
	 */
	private IndicatorView indicatorView;
	private View zxBottomline;
	private LoadingLayout mLoadingLayout;
	private ProgressBar mLoadingProgressBar;
	private ImageView yt_iv_loading;				// 加载时等待的动画
	private RotateAnimation rotateAnimation;
	private RightBtnLayout mRightBtnLayout;
	private int currentIndex;								// 选中的Tab索引
	
	private KdsLandTitleWidget mLandHqTitle;		// 标题部分的封装
	private boolean isshowFQ = false;
	
	private int marketId;
	private int stockType;
	protected int from = 0;

	/**
	 * kds_fuquan runs parallel to Key_fuquan. Each flag is read from and written back to shared
	 * preferences under kName and its key, so the last fuquan choice is kept across runs.
	 * FuquanClickListener keeps the flags one-hot, with index 0 selected by default.
	 */
	private String[] Key_fuquan = { "FQ_1", "FQ_2", "FQ_3" };
	private boolean[] kds_fuquan = { true, false, false };
	private String kName = "KNAME_KLINE_MGR";

	private ShanDongView mShanDongView;

	short KlineType;// WKLINEType         k线类型
	/**
	 * Receives messages from every K-line view. What 0 carries a KLineInfo under "kLineInfo" and
	 * swaps the switch bar, indicator and button row for the K-line info widget. What 1 restores
	 * them, and what 2 selects the tech button given in arg1.
	 */
	private Handler mKLineHandler = new Handler() {//K线指示器备参数值，用于赋值给十字线下K线详细
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					mKdsKLineLandInfoWidget.setVisibility(View.VISIBLE);
					fvf_stockdatainfo.setVisibility(View.GONE);
					indicatorView.setVisibility(View.GONE);
					
					KLineInfo kLineInfo = msg.getData().getParcelable("kLineInfo");
					
					String zuigaoJg = kLineInfo.zuigaoJg;
					String kaipanJg = kLineInfo.kaipanJg;
					String zuidiJg = kLineInfo.zuidiJg;
					String shoupanJg = kLineInfo.shoupanJg;
					// For mainType 8 each price string is rescaled. A non-numeric, empty or "0"
					// value becomes an empty string; any other value is divided by 10 and shown
					// with four decimals, so "123" becomes 12.3 and displays as "12.3000".
					if(mainType == 8 ){
						zuigaoJg = StringChecker.isNumber(kLineInfo.zuigaoJg) && !StringUtils.isEmpty(kLineInfo.zuigaoJg) && !"0".equals(kLineInfo.zuigaoJg)
								? new DecimalFormat("##0.0000").format(StringUtils.toFloat(kLineInfo.zuigaoJg) / 10f)
								: "";
						kaipanJg = StringChecker.isNumber(kLineInfo.kaipanJg) && !StringUtils.isEmpty(kLineInfo.kaipanJg) && !"0".equals(kLineInfo.kaipanJg)
								? new DecimalFormat("##0.0000").format(StringUtils.toFloat(kLineInfo.kaipanJg) / 10f)
								: "";
						zuidiJg = StringChecker.isNumber(kLineInfo.zuidiJg) && !StringUtils.isEmpty(kLineInfo.zuidiJg) && !"0".equals(kLineInfo.zuidiJg) 
								? new DecimalFormat("##0.0000").format(StringUtils.toFloat(kLineInfo.zuidiJg) / 10f)
								: "";
						shoupanJg = StringChecker.isNumber(kLineInfo.shoupanJg) && !StringUtils.isEmpty(kLineInfo.shoupanJg) && !"0".equals(kLineInfo.shoupanJg)
								? new DecimalFormat("##0.0000").format(StringUtils.toFloat(kLineInfo.shoupanJg) / 10f)
								: "";
					}
					
					// Values for other main types are shown exactly as the K-line view supplied
					// them.
					mKdsKLineLandInfoWidget.setTimeText(kLineInfo.date);
					mKdsKLineLandInfoWidget.setTimeTextColor(SkinManager.getColor("geguDetail_topDataText_defaultColor"));
					
					mKdsKLineLandInfoWidget.setZuiGaoText(zuigaoJg);
					mKdsKLineLandInfoWidget.setZuiGaoTextColor(kLineInfo.zuigaoJgColor);
					
					mKdsKLineLandInfoWidget.setKaipanJgText(kaipanJg);
					mKdsKLineLandInfoWidget.setKaipanJgTextColor(kLineInfo.kaipanJgColor);
					
					mKdsKLineLandInfoWidget.setZuiDiJgText(zuidiJg);
					mKdsKLineLandInfoWidget.setZuiDiJgTextColor(kLineInfo.zuidiJgColor);
					
					mKdsKLineLandInfoWidget.setShouPanJgText(shoupanJg);
					mKdsKLineLandInfoWidget.setShouPanJgTextColor(kLineInfo.shoupanJgColor);
					
					mKdsKLineLandInfoWidget.setZdfText(kLineInfo.zhangDiefu);
					mKdsKLineLandInfoWidget.setZdfTextColor(kLineInfo.zhangDiefuColor);
					mRightBtnLayout.setVisibility(View.GONE);
					break;
				// Sent when the crosshair ends, so the switch bar, indicator and button row come
				// back together.
				case 1:
					mKdsKLineLandInfoWidget.setVisibility(View.GONE);
					fvf_stockdatainfo.setVisibility(View.VISIBLE);
					indicatorView.setVisibility(View.VISIBLE);
					mRightBtnLayout.setVisibility(View.VISIBLE);
					break;
				// Keeps the button row in step when a K-line view changes its own tech index.
				case 2:
					// 切换TECH线
					mRightBtnLayout.selectTechButton(msg.arg1);
					// 刷新按钮状态
					mRightBtnLayout.refreshTechButtons();
					break;
			}
		}
	};

	/**
	 * While true, reqData may run even if the content area is not shown, and onSuccess sends one
	 * follow-up history request after the first K-line response. It is set back to true whenever
	 * the K-line type or the fuquan choice changes.
	 */
	private boolean isFirstLoadHistory = true;

	/** K线当前使用的复权类型. */
	private int FQType = 0;

	/**
	 * The last resp_needFQ from a K-line response. reqData passes it to KdsSysConfig.getNeedFQ
	 * when deciding whether the fuquan buttons show.
	 */
	private boolean resp_needFQ;
	/**
	 * Read from a boolean resource in onCreate. When true, the sensor helper is started there,
	 * stopped in onStop and started again in onRestart.
	 */
	private boolean isOpenSensor = false;
	private SwitchPortraitAndLandscapeBySensor mSwitchPortraitAndLandscapeBySensor;

	/**
	 * 用于横屏切换导航后面的指示图标的资源文件ID（显示分时、日K、周...小时K线）
	 */
	private int[] FSLandGroup = {
			R.id.tv_fenshi_landscape, 
			R.id.tv_rik_landscape, 
			R.id.tv_zhouk_landscape, 
			R.id.tv_yuek_landscape, 
			R.id.tv_five_landscape, 
			R.id.tv_fifteen_landscape, 
			R.id.tv_thirty_landscape,
			R.id.tv_hour_landscape
			};
	private TextView[] FSLandBtn = new TextView[FSLandGroup.length];

	/**
	 * Full-screen flags are set before super.onCreate, so they are in place before any content is
	 * set. The order below matters: initStockData needs mBundle, and initContentView creates the
	 * K-line views that the last line uses. RightBtnLayout looks up its views and reads mainType,
	 * so it must come after setContentView and initStockData. The starting K-line type from the
	 * extras goes to the view at kLineViewIndex, which is 0 at this point.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设置全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		super.onCreate(savedInstanceState);
		mBundle = getIntent().getExtras();
		// Bundle.getInt gives 0 when the key is absent.
		int currentRefreshKlineType = mBundle.getInt("currentRefreshKlineType");
		
		instance = HQStockDataInfoActivityLandscape.this;

		// 准备股票信息(代码, 类型, 市场, 名称)
		initStockData();
		
		setContentView(R.layout.kds_hqstockdatainfo_new_new_landscape);

		// Looked up before initAnimation; showLoading and hideLoading toggle this view.
		yt_iv_loading = (ImageView) findViewById(R.id.yt_iv_loading);
		
		initAnimation();

		// 初始化“主内容区域”
		initContentView();

		mRightBtnLayout = new RightBtnLayout();

		isOpenSensor = Res.getBoolean(R.bool.is_open_sensor);
		if(isOpenSensor){
			mSwitchPortraitAndLandscapeBySensor= new SwitchPortraitAndLandscapeBySensor(this, true);
			mSwitchPortraitAndLandscapeBySensor.start(this);
		}
		
		// 设置启动状态为 @currentRefreshKlineType 所指定的K线图类型
		kLineViewArray[kLineViewIndex].setCurrentKltype((short) currentRefreshKlineType);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Another instance may already have replaced the static pointer, so it is cleared only
		// while it still refers to this one.
		if (instance == this) {
			instance = null;
		}

		if (minuteView != null) {
			minuteView.onDestroy();
			minuteView = null;
		}
	}
	
	/**
	 * super is not called, so the views get back no state saved before the activity is recreated.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// 不恢复保存的状态
	}

	/**
	 * 初始化主内容区域
	 */
	protected void initContentView() {
		((LinearLayout) findViewById(R.id.ll_content_portrait)).setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		// 初始化内容区域容器
		mStockdatainfo_content = (FrameLayout) findViewById(R.id.stockdatainfo_content);
		
		initSwitchWidget();
		
		mKdsFenshiLandInfoWidget = (KdsFenshiLandInfoWidget) findViewById(R.id.kfliw_hq_info);
		mKdsKLineLandInfoWidget =  (KdsKLineLandInfoWidget) findViewById(R.id.kfliw_hq_kline_info);
		indicatorView = (IndicatorView) findViewById(R.id.kds_hq_land_indicator_view);
		zxBottomline = findViewById(R.id.kds_hq_land_bottomline);
		// One cursor per FSLandGroup entry, eight in all, matching the tab positions that
		// onClickSwitchStock moves it to.
		indicatorView.setCursorCount(FSLandGroup.length);
		indicatorView.setTabColor(SkinManager.getColor("topTabIndicatorColor"));
		indicatorView.setSpace(1);
		zxBottomline.setVisibility(View.GONE);

		// 初始化 访问网络时使用的接收消息的处理对象
		listener = new NetListener(this);

		// 初始化标题部分
		mLandHqTitle = (KdsLandTitleWidget) findViewById(R.id.kfltw_hq_title);
		mLandHqTitle.setOnTouchListener(new View.OnTouchListener() {// 点击标题返回
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Only ACTION_UP finishes the activity, after stopping the sensor helper.
						// Other actions return false, so they are not consumed.
						if (event.getAction() == MotionEvent.ACTION_UP) {
							if(isOpenSensor){
								mSwitchPortraitAndLandscapeBySensor.stop();
								SwitchPortraitAndLandscapeBySensor.island = false;
							}
							finish();
						} else {
							return false;
						}
						return true;
					}
				});

		// 初始化分时线
		initMinuteView();
		// 初始化各种K线图
		initKLineViews();
		
		mLoadingProgressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
		mLoadingLayout = (LoadingLayout) findViewById(R.id.LoadingLayout);
		// The loading layout starts visible; showNoData and the cache-handling paths change it
		// later.
		mLoadingLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Registers this activity as the switch listener, so tab taps arrive at onClickSwitchStock.
	 */
	private void initSwitchWidget() {
		fvf_stockdatainfo = (KdsItemSwitchWidget) findViewById(R.id.kksl_land_switch_root);
		fvf_stockdatainfo.setItemBackgroundColor(SkinManager.getColor("FSGroupLandColor"));
		fvf_stockdatainfo.setColors(	SkinManager.getColor("gegudetail_switchTab_selected_textColor"), 
										SkinManager.getColor("gegudetail_switchTab_unselected_textColor"),
										SkinManager.getColor("gegudetail_switchTab_selected_bgColor"), 
										SkinManager.getColor("gegudetail_switchTab_unselected_bgColor"));
		fvf_stockdatainfo.setOnSwitchStockListener(this);
	}

	/**
	 * 初始化分时线, 并设置各种监听器和各属性
	 */
	private void initMinuteView() {

		// 反射实例化 MinuteView类
		minuteView = (MinuteView) ReflectionHelper.newInstance(HQStockDataInfoActivityLandscape.this, Res.getString(R.string.hq_minuteview),
				new Class[] { Context.class }, new Object[] { HQStockDataInfoActivityLandscape.this });

		// minuteView is built by reflection from the class name held in the hq_minuteview string
		// resource, through its Context constructor. The calls below style it from the skin.
		minuteView.setOrientation(LinearLayout.VERTICAL);

		minuteView.setBackgroundColor(SkinManager.getColor("wudangSwitchTab_content_bgColor"));
		minuteView.setFangkuangColor(SkinManager.getColor("fenshiFK"));
		minuteView.setAreaBackgroundColor(SkinManager.getColor("wudangSwitchTab_bgColor"));
		minuteView.setTextColor(SkinManager.getColor("geguDetail_topTextTitle_color"));

		minuteView.setOnEventClickListener(new MinuteView.OnEventClickListener() {

			@Override
			public void onPrevClick(View v) {
				finish();
			}

			@Override
			public void onClick(View v) {
			}
		});

		// 显示/隐藏 横屏分时长按十字线和X、Y轴坐标信息
		minuteView.setFsCrossLineCallBack(new PointCallback() {
			@Override
			public void notifyPoint(float rawX, float rawY, boolean isLongPressed, QuoteInfo quoteInfo) {
				// Created on the first callback, using the rectangles the minute view reports at
				// that moment.
				if (fsCrossLineView == null) {
					fsCrossLineView = new CrossLineView(HQStockDataInfoActivityLandscape.this, minuteView.getAvRect(), minuteView.getAmRect());
				}
				// setViewFlipperContent removes every child of the content area, so after a tab
				// switch the crosshair is added again on the next press.
				if (fsCrossLineView.getParent() == null) {
					mStockdatainfo_content.addView(fsCrossLineView);
				}

				// 显示 分时图的 横屏十字线, 并在十字线的四个边上也显示相应的数已经时间信息
				fsCrossLineView.showCrossLine(rawX, rawY, quoteInfo.zxj, quoteInfo.zdfS, quoteInfo.time, isLongPressed);
				
				
				mKdsFenshiLandInfoWidget.setVisibility(View.VISIBLE);
				fvf_stockdatainfo.setVisibility(View.GONE);
				indicatorView.setVisibility(View.GONE);
				
				mKdsFenshiLandInfoWidget.setTimeText(quoteInfo.time);
				mKdsFenshiLandInfoWidget.setTimeTextColor(SkinManager.getColor("geguDetail_topDataText_defaultColor"));
				
				String zuijinJg = quoteInfo.zuijinJg;
				// Same mainType 8 rescaling as in mKLineHandler: "0", empty or non-numeric gives
				// an empty string; otherwise the value is divided by 10 and shown with four
				// decimals.
				if(mainType == 8){
					zuijinJg = StringChecker.isNumber(quoteInfo.zuijinJg) && !StringUtils.isEmpty(quoteInfo.zuijinJg) && !"0".equals(quoteInfo.zuijinJg)
							? new DecimalFormat("##0.0000").format(StringUtils.toFloat(quoteInfo.zuijinJg) / 10f)
							: "";
				}
				
				mKdsFenshiLandInfoWidget.setZuiJinChengjiaoJText(zuijinJg);
				mKdsFenshiLandInfoWidget.setZuiJinChengjiaoJTextColor(quoteInfo.zuijinJgColor);
				
				mKdsFenshiLandInfoWidget.setZdfText(quoteInfo.zhangDiefu);
				mKdsFenshiLandInfoWidget.setZdfTextColor(quoteInfo.zhangDiefuColor);
				
				mKdsFenshiLandInfoWidget.setCjlText(quoteInfo.chengjiaoLiang);
				mKdsFenshiLandInfoWidget.setCjlTextColor(quoteInfo.chengjiaoLiangColor);
				
				String junjasUt = quoteInfo.junja;
				if(mainType == 8){
					junjasUt = StringChecker.isNumber(quoteInfo.junja) && !StringUtils.isEmpty(quoteInfo.junja) && !"0".equals(quoteInfo.junja)
							? new DecimalFormat("##0.0000").format(StringUtils.toFloat(quoteInfo.junja) / 10f)
							: "";
				}
				mKdsFenshiLandInfoWidget.setJunJiaText(junjasUt);
				mKdsFenshiLandInfoWidget.setJunJiaTextColor(quoteInfo.junjaColor);
			}

			@Override
			public void reset() {
				// Nothing needs hiding before the first long-press, because the crosshair view is
				// created there.
				if (fsCrossLineView != null) {
					fsCrossLineView.onFingerDown();
					mKdsFenshiLandInfoWidget.setVisibility(View.GONE);
					fvf_stockdatainfo.setVisibility(View.VISIBLE);
					indicatorView.setVisibility(View.VISIBLE);
				}
			}
		});

		// setViewFlipperContent adds this view to the content area next to the minute view.
		mShanDongView = new ShanDongView(this);
		minuteView.setShanDongView(mShanDongView);
	}

	/**
	 * 初始化多种K线图(日, 周, 月, 5/15/30/60分钟), 并设置各种监听器和各属性
	 */
	private void initKLineViews() {
		// K线 Android原生 View
		kLineViewArray = new KLineView[KLineView.klTypes.length];

		// Each view gets the shared handler, the tech index stored in KlineUtils and its own type
		// from klTypes, so view i starts out showing klTypes[i].
		for (int i = 0; i < kLineViewArray.length; i++) {
			kLineViewArray[i] = new KLineView(this, 1);
			kLineViewArray[i].setInfoHandler(mKLineHandler);
			kLineViewArray[i].setTechChangeIndex(KlineUtils.getKlineTechIndex());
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
                public void onKlineTypeChanged(short currentKltype) {
                    // A type change made inside the view counts as a manual refresh.
                    isAuToRefresh = false;
                    refresh();
                }
            });
			kLineViewArray[i].setOnEventClickListener(new KLineView.OnEventClickListener() {
				@Override
				public void onPrevClick(View v) {
					finish();
				}

				@Override
				public void onClick(View v) {
				}

				@Override
				public void onNextClick(View v) {
				}
			});
			kLineViewArray[i].setOnOffsetChangeListener(new KLineView.OnOffsetChangeListener() {
				@Override
				public void onOffsetChanged(int off) {
					// History loading stays off unless the resource flag is set. With it on, an
					// offset above 30 asks for older data, so 31 calls requestHistory(31) while 30
					// does not.
					if(!Res.getBoolean(R.bool.kds_hq_kline_Landscape_is_support_history)){
						return;
					}
					if (off > 30) {
						requestHistory(off);
					}
				}
			});
		}
	}
	/**
	 * off holds the last offset given to requestHistory, and onSuccess passes it back on the first
	 * history load. isFrist false makes reqData use the stored history server date; a server
	 * version of 7 or more sets it back to true.
	 */
	int off = 0;
	boolean isFrist = true;
	/**
	 * Guards every cache read and write in reqData and NetListener.
	 */
	private boolean hasCache = false;

	/**
	 * Marks the next request as a history load and calls reqData directly, not refresh, because
	 * refresh would clear isReqHistory.
	 */
	private void requestHistory(int off) {
		this.off = off;
		isFrist = false;
		isAuToRefresh = false;
		isReqHistory=true;
		reqData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.search_refresh_menu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			finish();
		} else if (itemId == R.id.refresh) {// 刷新按钮
			// The refresh item counts as a manual refresh. The search item does nothing here, and
			// every item still goes on to super.
			isAuToRefresh = false;
			refresh();
		} else if (itemId == R.id.search) {// 搜索按钮
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * 拼装数据请求协议字段并发出请求
	 */
	private void reqData() {
		// Without a code from the intent, no request is made.
		if (StringUtils.isEmpty(stockCode)) {
			return;
		}
		// 内容区域未显示且不是首次加载历史数据时不请求
		if (!ViewUtils.isViewShown(mStockdatainfo_content) && !isFirstLoadHistory) {
			return;
		}
		Logger2.d("个股详情刷新", "10- 横屏 reqData 股票代码 = " + stockCode);

		// 允许自动刷新
		setCanAutoRefresh(true);

		// 当前是哪种类型行情界面
		switch (mDisplayedChildType) {
			case 0: {//分时
				int dwtime = 0;
				// The last time cached for this stock and market is sent as dwtime in the minute
				// request.
				dwtime = MinuteCacheUtil.getInstance().selLastDwtime(stockCode, marketId);
				Logger2.i("","---------dwtime--------"+dwtime+",stockCode = "+stockCode+",mainType = "+mainType+",marketId = "+marketId);
				
				// With caching on, cached minute data is drawn first through a pooled listener
				// whose key is built from type 0, the market and dwtime. The network request below
				// then uses that same listener.
				if(hasCache){// 有缓存才会使用缓存
					Logger2.d("K线调试", "========= 先使用分时缓存数据");
					
					listener = obtainNetListener();
					listener.setKey(buildCacheKey(stockCode, (short)0, marketId, dwtime));
					
					loadCacheData(listener, 0);
				}
				// 判断 当前 网络是否连通
				if (!NetworkUtils.isNetworkConnected(this)) {
					Logger2.d("K线调试", "========= 开始请求分时数据,网络不通，停止请求");
					break;
				} else {
					Logger2.d("K线调试", "========= 开始请求分时数据");
				}
				
				// Type 0 is stored on the listener, but the minute branch of onSuccess does not
				// use the mapped view index.
				listener.setNetKLineType(0);
				HQReq.reqFs(listener, stockCode, mainType, marketId, dwtime, false);
				break;
			}

			case 1: {//K线

				int dwdate = 0;
				int dwtime = 0;

				boolean option = false;
				// KlineCacheUtil sorts the current view's type into group 0 or group 1; any other
				// result leaves dwdate and dwtime at 0.
				switch (KlineCacheUtil.getInstance().getKlineType(kLineViewArray[kLineViewIndex].getCurrentKltype())) {
					case 0: {// 日线
						// Group 0: dwtime comes from the K-line cache. dwdate is 0 on a first
						// load, the stored history server date on a manual or history request, and
						// stays 0 on an auto-refresh.
						dwtime = KlineCacheUtil.getInstance().selLastDwtime(stockCode, marketId, kLineViewArray[kLineViewIndex].getCurrentKltype());
						Logger2.d("tag_dwtime", "日线dwtime:   "+dwtime);
						if (isFrist) {
							dwdate = 0;
						} else {
							if (!isAuToRefresh) {
								dwdate = CacheUtils.getHistoryServerDate();
							}
						}
						break;
					}

					// 分钟级线数据请求
					case 1: {
						// Group 1: dwtime starts as the stored history server time, but a first
						// load sends 0 for both values. FQType is forced to 0 and option starts
						// true until getNeedFQ decides.
						dwtime =  CacheUtils.getHistoryServerTime();
						Logger2.d("tag_dwtime", "分钟线dwtime:   "+dwtime);

						FQType = 0;
						if (isFrist) {
							dwdate = 0;
							dwtime = 0;
						} else {
							if (!isAuToRefresh) {
								dwdate = CacheUtils.getHistoryServerDate();
							}
						}
						option = true;
						break;
					}
				}
				Logger2.i("","------dwdate---"+dwdate+"--dwtime---"+dwtime+",marketId = "+marketId+",stockCode = "+stockCode+",mainType = "+mainType);
				
				if(hasCache){// 有缓存才会使用缓存
					Logger2.d("K线调试", "========= 先使用K线缓存数据");
					
					listener = obtainNetListener();
					listener.setKey(buildCacheKey(stockCode, KlineUtils.getKlineType(), marketId, dwdate+"_"+dwtime));
					loadCacheData(listener, KlineUtils.getKlineType());
				} else {
					// Each K-line request gets its own listener, so its K-line type stays with it.
					listener = new NetListener(HQStockDataInfoActivityLandscape.this);
				}
				
				// 判断 当前 网络是否连通
				if (!NetworkUtils.isNetworkConnected(this)) { // 网络未连接
					Logger2.d("K线调试", "========= 开始请求K线数据,网络不通，停止请求");
					break;
				} else {
					Logger2.d("K线调试", "========= 开始请求K线数据");
				}
				
				// The listener remembers the requested type, so the response lands in the matching
				// view even if the user switches tabs before it arrives.
				listener.setNetKLineType(KlineUtils.getKlineType());
				// mainType 8 uses option_KLine_market_version. mainType 0, 9 or 7 with fuquan
				// support uses option_fuquan_market_version, except group-1 types, which keep the
				// default. All other cases keep hangqing_KLine_version.
				int version = Res.getInteger(R.dimen.hangqing_KLine_version);
				if (mainType == 8) {
					Logger2.d("K线协议数据请求", "K线版本为 3，个股期权数据请求");
					version = Res.getInteger(R.integer.option_KLine_market_version);
				} else {
					if (mainType == 0 || mainType == 9 || mainType == 7) {
						if (Res.getBoolean(R.bool.hq_stockinfo_is_support_fuquan)) {
							Logger2.d("K线协议数据请求", "K线版本为 4，个股复权协议数据请求");
							if (KlineCacheUtil.getInstance().getKlineType(kLineViewArray[kLineViewIndex].getCurrentKltype()) == 1) {
								// 分钟线使用默认K线版本号
								version = Res.getInteger(R.dimen.hangqing_KLine_version);
							} else {
								version = Res.getInteger(R.integer.option_fuquan_market_version);
							}
						} else {
							Logger2.d("K线协议数据请求", "K线版本为 " + version + "该版本【不支持复权】协议数据请求！");
						}
					}
				}
				Logger2.d("tag_dwtime", "分钟线dwdate:   "+dwdate);
				
				// The final option decides whether the fuquan buttons show; when it is false,
				// FQType is forced to 0 so no fuquan type is sent.
				option = KdsSysConfig.getNeedFQ((short) marketId, (short) stockType, false, resp_needFQ,option);
				setFuquanBtnsVisible(option);
				if (!option) {
					FQType = 0;
				}
				
				showLoading();
				// The returned message is kept so a later fuquan click can detach its receiver.
				// The listener's status and error callbacks call hideLoading, undoing showLoading
				// above.
				kLinemsg = HQReq.reqKLine(stockCode, (short) marketId, KlineUtils.getKlineType(), dwtime, dwdate, FQType, mainType, listener,
						version, true, isFirstReq, Res.getBoolean(R.bool.kds_hq_kline_Landscape_is_support_history),isAuToRefresh);
				break;
			}
		}
	}

	/**
	 * 画出 分时 协议返回 发过来的数据
	 * 
	 * @param protocol 协议
	 */
	private void drawMinuteProtocolData(HQFSZHProtocol protocol) {
		// A null protocol, as when a cache lookup finds nothing, only repaints the current data.
		if (protocol == null) {
			minuteView.invalidate();
		} else {
			// An empty response shows the no-data state but still passes the protocol to the view
			// and the title.
			if (protocol.resp_wFSDataCount <= 0) {
				mLoadingLayout.showNoData();
			}
			minuteView.setData(protocol, mainType);

			// 设置 横屏 分时详情部分顶信息
			mLandHqTitle.setFszhData(protocol, mainType,mainType == 8);
		}
	}

	/**
	 * 画出 现指定K线类型的任意K线(日/周/月/5/15/.../分钟)协议返回 发过来的数据
	 * 
	 * @param protocol 协议
	 */
	private void drawKlineProtocolData(HQKXProtocol protocol, KLineView kView) {
		// Draws into the view the listener chose, which is not necessarily the one on screen. The
		// title takes only non-history data.
		kView.updateData(protocol, (short) mainType,isReqHistory);
		kView.invalidate();

		if(!isReqHistory){
			mLandHqTitle.setKxData(protocol, mainType,mainType == 8);
		}
		Logger2.d("tag_dwtime", "K线日期dwDate" + protocol.resp_dwDate_s[0]);
		Logger2.d("tag_dwtime", "K线时间dwtime" + KlineCacheUtil.getInstance().selLastDwtime(stockCode,marketId,  kLineViewArray[kLineViewIndex].getCurrentKltype()));
	}

	/**
	 * 初始化 个股代码，类型，市场，名称等
	 */
	private void initStockData() {
		String tmpStockCode = mBundle.getString("HQ_STOCKCODE");
		Log.d("TAG", "initStockData 股票代码：tmpStockCode = " + tmpStockCode);
		// Without a code in the extras, every field keeps its default and reqData returns early.
		if (!StringUtils.isEmpty(tmpStockCode)) {
			this.stockCode = tmpStockCode;// 股票代码
			this.stockType = mBundle.getShort("HQ_STOCKTYPE");
			this.marketId = mBundle.getShort("HQ_MARKETID");
			this.stockName = mBundle.getString("HQ_STOCKNAME");
			// Derived from market and stock type; onResume recomputes it the same way.
			this.mainType = ProtocolUtils.getTypeAsMarketIdWType(marketId, stockType);
			// Once copied into fields, the code and name in mBundle are blanked; nothing else here
			// reads those keys.
			mBundle.putString("HQ_STOCKCODE", "");
			mBundle.putString("HQ_STOCKNAME", "");
		}
	}

	/** 显示 分时/K线 */
	private int mDisplayedChildType = 0;

	@Override
	protected void onResume() {
		super.onResume();

		// 获取sp中存储的复权信息
		for (int i = 0; i < kds_fuquan.length; i++) {
			// Fuquan flags are reloaded from preferences on each resume. refreshFuquanButtons then
			// applies them and writes them back.
			kds_fuquan[i] = SharedPreferenceUtils.getPreference(kName, Key_fuquan[i], kds_fuquan[i]).booleanValue();
		}

		// 刷新前复权和后复权按钮
		mRightBtnLayout.refreshFuquanButtons();

		mainType = ProtocolUtils.getTypeAsMarketIdWType(marketId, stockType);

		// 根据传入参数 找到之前的 显示页面
		if (!StringUtils.isEmpty(mBundle.getString("DISPVIEW")) && mBundle.getString("DISPVIEW").equals("minuteView")) {
			// DISPVIEW picks the starting page. "kLineView" opens the view for the stored global
			// K-line type and selects switch item index+1, because item 0 is the minute chart. Any
			// other value, or none, opens the minute chart.
			mDisplayedChildType = 0;
			fvf_stockdatainfo.setItemSelected(0);
		} else if (!StringUtils.isEmpty(mBundle.getString("DISPVIEW")) && mBundle.getString("DISPVIEW").equals("kLineView")) {
			mDisplayedChildType = 1;
			kLineViewIndex = KLineView.indexOfKlineType(KlineUtils.getKlineType());
			fvf_stockdatainfo.setItemSelected(kLineViewIndex + 1);
		} else {
			mDisplayedChildType = 0;
			fvf_stockdatainfo.setItemSelected(0);
		}
		// 根据前面找到的 显示页面，显示 相应页面
		setViewFlipperContent();

		// 设置 数据的来源
		this.from = mBundle.getInt("HQ_FROM");
		// The first request after resume counts as manual.
		isAuToRefresh = false;
		// 刷新 个股详情数据
		refresh();
		postAutoRefresh(fvf_stockdatainfo);
		
		// 恢复自动刷新
		setCurrentRefreshIsAuto(true);
	}

	@Override
	public void autoRefresh() {
		super.autoRefresh();
		// Timed refreshes are marked as automatic and send nothing until a response has cleared
		// isFirstReq.
		isAuToRefresh = true;
		if(!isFirstReq){
			refresh();
		}
	}

	/**
	 * 根据当前页面 (分时 或 K线)，显示响应的内容部分
	 */
	private void setViewFlipperContent() {
		// The content area holds one page at a time; clearing it also detaches the minute
		// crosshair view.
		mStockdatainfo_content.removeAllViews();

		switch (mDisplayedChildType) {
			case 0:
				mRightBtnLayout.setVisibility(View.GONE);
				mStockdatainfo_content.addView(minuteView);
				mStockdatainfo_content.addView(mShanDongView);
				break;

			case 1:
				mRightBtnLayout.setVisibility(View.VISIBLE);
				// K线图时，根据K线类型决定是否使用复权
				if (KlineUtils.getKlineType() == 513 
						|| KlineUtils.getKlineType() == 769
						|| KlineUtils.getKlineType() == 1025) {
					// Fuquan mode is on only for K-line types 513, 769 and 1025; for any other
					// type refreshFuquanButtons hides the buttons.
					mRightBtnLayout.setFuquanMode(true);
				} else {
					mRightBtnLayout.setFuquanMode(false);
				}
				mRightBtnLayout.refreshFuquanButtons();
				// Re-applies the tech index stored in KlineUtils, which another view may have
				// changed.
				kLineViewArray[kLineViewIndex].setTechChangeIndex(KlineUtils.getKlineTechIndex());
				mStockdatainfo_content.addView(kLineViewArray[kLineViewIndex]);
				break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// 清除用户本地存储的类型
		mBundle.putString("STOCKTYPE", null);

		// Chart bitmaps are released and ClearCache runs on every pause; onResume issues a refresh
		// again.
		recycle();
		ClearCache.clearCache(this);
	}

	protected void recycle() {
		// 释放 分时图 占用的 bitmap
		if (minuteView != null) {
			minuteView.BitmapRecycle();
		}

		// 释放 K线 占用的 bitmap
		KlineUtils.bitmapRecycle();
	}

	@Override
	public void refresh() {
		// Clears isReqHistory so the response updates the title, unlike a request from
		// requestHistory.
		isReqHistory=false;
		reqData();
	}
	/**
	 * These base-activity overrides return fixed values (false, 0 or null) or do nothing on this
	 * screen.
	 */
	@Override
	public boolean AddZixuan() {
		return false;
	}

	@Override
	public boolean delZiXuan() {
		return false;
	}


	@Override
	public void showOrHideAddStock(boolean isShowAddStock, boolean b) {
	}

	@Override
	public void setCurrentSubView() {

	}

	@Override
	public void fastTrade() {

	}

	@Override
	public int getFromID() {
		return 0;
	}

	@Override
	public int getModeID() {
		return 0;
	}

	@Override
	public boolean isEnableFastTrade() {
		return false;
	}

	@Override
	public Activity getCurrentAct() {
		return null;
	}

	/**
	 * 点击底部切换项后，设置相应项的显示状态
	 */
	@Override
	public void onClickSwitchStock(int index, View tabView, View lastView, boolean isLeft,boolean rightBtnIsFuquan) {
		// currentIndex is kept so FuquanClickListener can replay this switch. Index 0 is the
		// minute chart and any index k above 0 means klTypes[k-1], so index 2 selects klTypes[1].
		currentIndex = index;
		// 点击某个Tab后，切换指示器位置
		mRightBtnLayout.refreshFuquanButtons();
		mRightBtnLayout.refreshTechButtons();
		// The indicator moves only while it is visible; while a crosshair is shown it is hidden
		// and keeps its old position.
		if(View.VISIBLE==indicatorView.getVisibility()){
			indicatorView.setTagCursorIndex(index);
		}
		if (index == 0) {
			// 切换为 分时 线
			mDisplayedChildType = 0;
			
			// When the stored type differs from klTypes[0], any stored history server date or time
			// is zeroed and the old K-line view is cleared, so the next K-line load starts from
			// scratch.
			if(KLineView.klTypes[index] != KlineUtils.getKlineType()){//切到分时线，周期改为分时线
				if(CacheUtils.getHistoryServerDate() != 0){
					CacheUtils.saveHistoryServerDate(0);
					kLineViewArray[KLineView.indexOfKlineType(KlineUtils.getKlineType())].clearScreen();
					Logger2.d("tag_dwtime", "分钟线dwdate:   date为0");
				}
				if(CacheUtils.getHistoryServerTime() != 0){
					CacheUtils.saveHistoryServerTime(0);
					kLineViewArray[KLineView.indexOfKlineType(KlineUtils.getKlineType())].clearScreen();
					Logger2.d("tag_dwtime", "分钟线dwtime:   time为0");
				}
			}
			
		} else {
			mDisplayedChildType = 1;
			// A different K-line type, or a fuquan click passing rightBtnIsFuquan as true, resets
			// the first-request and history flags. It also zeroes the stored history date and time
			// and clears the previous view's screen.
			if (KLineView.klTypes[index - 1] != KlineUtils.getKlineType() || rightBtnIsFuquan) {
				
				isFirstReq = true;
				
				isFirstLoadHistory = true;
				
				if(CacheUtils.getHistoryServerDate() != 0){
					CacheUtils.saveHistoryServerDate(0);
					kLineViewArray[KLineView.indexOfKlineType(KlineUtils.getKlineType())].clearScreen();
					Logger2.d("tag_dwtime", "分钟线dwdate:   date为0");
				}
				if(CacheUtils.getHistoryServerTime() != 0){
					CacheUtils.saveHistoryServerTime(0);
					kLineViewArray[KLineView.indexOfKlineType(KlineUtils.getKlineType())].clearScreen();
					Logger2.d("tag_dwtime", "分钟线dwtime:   time为0");
				}
			}
			
		}

		if (mDisplayedChildType == 1) {
			if (KLineView.klTypes[index - 1] != KlineUtils.getKlineType() || rightBtnIsFuquan ) {
				// The global type, view index and content are swapped, and changeKlineType is
				// called on the new view, only on a real change or a fuquan click. Tapping the tab
				// already shown changes nothing here.
				KlineUtils.setKlineType(KLineView.klTypes[index - 1]);
				kLineViewIndex = KLineView.indexOfKlineType(KlineUtils.getKlineType());
				kLineViewArray[kLineViewIndex].enableHistoryMode();
				setViewFlipperContent();
				showKlineFlag=true;
				kLineViewArray[kLineViewIndex].changeKlineType(KlineUtils.getKlineType());
			}
		} else {
			// The minute chart stores type 0 as the global K-line type and is requested at once as
			// a manual refresh.
			KlineUtils.setKlineType((short)0);
			setViewFlipperContent();
			minuteViewFlag = true;
			isAuToRefresh = false;
			refresh();
		}

	}

	boolean minuteViewFlag = false;
	boolean showKlineFlag = false;
	int date = 0;
	int showKlTypesIndex = 0;
	// 统一缓存key
	private String buildCacheKey(String stockcode, short klineType, int marketId, Object cacheArg) {
		// Example: code "000001", type 0, market 1 and argument 930 give
		// "stockInfo_0_1_000001_930"; K-line keys pass dwdate and dwtime joined by "_" as the
		// argument.
		StringBuilder b = new StringBuilder("stockInfo_");
		b.append(klineType).append("_").append(marketId).append("_").append(stockcode).append("_")
		.append(cacheArg);
		return b.toString();
	}

	/**
	 * Listeners come back to this pool from onShowStatus when caching is on. obtainNetListener
	 * takes the last one, or makes a new one when the pool is empty.
	 */
	private ArrayList<NetListener> netListeners = new ArrayList<NetListener>();

	private NetListener obtainNetListener() {
		int size = netListeners.size();
		NetListener l = null;
		if(size > 0) {
			l = netListeners.remove(size-1);
		} else {
			l = new NetListener(this);
		}
		return l;
	}
	private void saveCache(String cacheKey, AProtocol protocol) {
		CacheManager.saveProtocol(this, cacheKey, protocol);
	}
	/**
	 * Feeds the cached protocol for l.cacheKey through onSuccess with a null NetMsg. onSuccess
	 * treats that as a cache load, so it hides the loading views instead of saving again.
	 */
	private void loadCacheData(final NetListener l,final int netKLineType) {
		AProtocol protocol = CacheManager.getProtocol(this, l.cacheKey);
		mLoadingProgressBar.setVisibility(View.GONE);
		l.setNetKLineType(netKLineType);
		l.onSuccess(null, protocol);
	}

	// /////////////////////////////////////////////////////////////////////////////
	//协议请求与接收绑定类//
	// /////////////////////////////////////////////////////////////////////////////

	private class NetListener extends UINetReceiveListener {

		/**
		 * Used both to read cached data before the request and to save the response after it.
		 */
		String cacheKey;

		private int netkLineType = 0;
		private int netKLineViewIndex = 0;


		public NetListener(Activity act) {
			super(act);
		}

		private void setKey(String cacheKey) {
			this.cacheKey = cacheKey;
			Logger2.d("tag", "land:"+"cacheKeycacheKey："+this.cacheKey);
		}

		/**
		 * The view index is worked out once here, and onSuccess draws K-line data into that view.
		 */
		public void setNetKLineType(int kLineType){
			netkLineType = kLineType;
			netKLineViewIndex = KLineView.indexOfKlineType(netkLineType);
		}

		@Override
		protected void onSuccess(NetMsg netmsg, AProtocol aprotocol) { // 消息处理
			// The whole handler is skipped when the current view slot is empty.
			if (kLineViewArray[kLineViewIndex] != null) {
				try {
					if (aprotocol instanceof HQFSZHProtocol) {
						String pszCode = null;
						// Any minute or K-line response, cached or live, clears isFirstReq before
						// the code check, which lets autoRefresh through.
						isFirstReq = false;
						HQFSZHProtocol fszhProtocol = (HQFSZHProtocol) aprotocol;
						pszCode = fszhProtocol.req_sPszCode;
						// Responses for a stock other than stockCode are dropped. The minute check
						// reads the request code; the K-line check below reads the response code.
						if (!pszCode.equals(stockCode)) {
							return;
						}
						stockName = fszhProtocol.resp_pszName;
						drawMinuteProtocolData(fszhProtocol);
					} else if (aprotocol instanceof HQKXProtocol) {
						// 获取请求协议的 股票代码 参数
						String pszCode = null;
						HQKXProtocol kxProtocol = (HQKXProtocol) aprotocol;
						isFirstReq = false;

						if(kxProtocol!=null){
							// The server's fuquan flag is applied to the buttons before the code
							// check, so a response that is then dropped still updates them.
							resp_needFQ = kxProtocol.resp_needFQ;
							setFuquanBtnsVisible(resp_needFQ);
						}
						pszCode = kxProtocol.resp_pszCode;
						if (!pszCode.equals(stockCode)) {
							return;
						}

						// An empty K-line response shows the no-data state and returns, skipping
						// drawing, the history follow-up and cache saving.
						if (kxProtocol.resp_wKXDataCount <= 0) {
							// 没有数据显示
							mLoadingLayout.showNoData();
							return;
						}
						drawKlineProtocolData(kxProtocol,kLineViewArray[netKLineViewIndex]);
						
						// A server version of 7 or more resets isFrist, so the next reqData sends
						// dwdate 0 again.
						if (kxProtocol.getCmdServerVersion() >= 7) {
							isFrist = true;
						} 
						// One history request follows the first K-line response when history is
						// enabled. The flag is cleared after the call; because it is still true
						// during the call, reqData lets that request through even if the content
						// area is hidden.
						if(isFirstLoadHistory && Res.getBoolean(R.bool.kds_hq_kline_Landscape_is_support_history)){
							requestHistory(off);
							isFirstLoadHistory=false;
						}
						kLineViewArray[kLineViewIndex].invalidate();
					}
				} catch (Exception e) {
					// An exception from parsing or drawing is printed, and the cache step below
					// still runs.
					e.printStackTrace();
				}
				if(hasCache){
					// A live response, with a non-null NetMsg, is saved under cacheKey. A cache
					// load instead hides the progress bar and the loading layout.
					if(netmsg != null) {
						saveCache(cacheKey, aprotocol);
					} else {
						mLoadingProgressBar.setVisibility(View.GONE);
						mLoadingLayout.setVisibility(View.GONE);
					}
				}
			}
		}

		@Override
		protected void onShowStatus(int showStatus, NetMsg netmsg) {
			super.onShowStatus(showStatus, netmsg);
			
			// Both loaders are hidden first. With caching on, a non-zero status falls back to
			// cached data with type -1 and a zero status just hides the loading views; either way
			// the listener goes back to the pool.
			HQStockDataInfoActivityLandscape.this.hideNetReqProgress();
			hideLoading();
			if (hasCache) {
				if(showStatus != 0) {
					mLoadingProgressBar.setVisibility(View.GONE);
					loadCacheData(this, -1);
				} else {
					mLoadingProgressBar.setVisibility(View.GONE);
					mLoadingLayout.setVisibility(View.GONE);
				}
				netListeners.add(this);
			}
		}

		/**
		 * Each error callback hides the spinning loader started in reqData.
		 */
		@Override
		protected void onNetError(NetMsg netmsg) {
			hideLoading();
		}

		@Override
		protected void onServerError(NetMsg netmsg) {
			hideLoading();
		}

		@Override
		protected void onShowStatus(int showStatus, NetMsg netmsg, AProtocol protocol) {
			super.onShowStatus(showStatus, netmsg, protocol);
			hideLoading();
		}

		@Override
		protected void onConnError(NetMsg netmsg) {
			super.onConnError(netmsg);
			hideLoading();
		}

		@Override
		protected void onSentTimeout(NetMsg netmsg) {
			super.onSentTimeout(netmsg);
			hideLoading();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Restart the sensor switch that onStop stopped.
		if(isOpenSensor){
			mSwitchPortraitAndLandscapeBySensor.start(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The sensor helper stops whenever the activity stops, and onRestart starts it again.
		if(isOpenSensor){
			mSwitchPortraitAndLandscapeBySensor.stop();
		}
	}

	/**
	 * 右下方按钮布局类
	 */
	class RightBtnLayout {

		private LinearLayout mRoot;// 布局根ID

		/**
		 * fuquanR holds the three fuquan buttons in kds_fuquan order. techR holds ten tech
		 * buttons, each at the position of its tech index in KlineUtils.
		 */
		private int[] fuquanR = new int[] { R.id.hq_tv_bufuquan, R.id.hq_tv_qianfuquan, R.id.hq_tv_houfuquan };

		private int[] techR = new int[] { R.id.hq_tv_chengjiaoliang, R.id.hq_tv_kdj, R.id.hq_tv_macd, R.id.hq_tv_dma, R.id.hq_tv_vr,
				R.id.hq_tv_obv, R.id.hq_tv_wr, R.id.hq_tv_cr, R.id.hq_tv_boll, R.id.hq_tv_rsi };

		public TextView[] fuquanBtn;

		private TextView[] techBtn;

		private int color = SkinManager.getColor("fenshiFK");
		/**
		 * Starts true; setViewFlipperContent sets it for each K-line type, and
		 * refreshFuquanButtons shows the buttons only while it is true.
		 */
		private boolean isfuquan = true;

		public boolean isFuquanMode() {
			return this.isfuquan;
		}

		public void setFuquanMode(boolean needfuquan) {
			this.isfuquan = needfuquan;
		}

		/**
		 * Must run after setContentView, since it looks up ll_root and every button. The
		 * background is a rectangle stroked in the fenshiFK colour at width 4 and filled with
		 * fuquanBackgroundColor.
		 */
		public RightBtnLayout() {
			fuquanBtn = new TextView[fuquanR.length];
			techBtn = new TextView[techR.length];
			mRoot = (LinearLayout) findViewById(R.id.ll_root);

			StrokedShapeDrawable drawable = new StrokedShapeDrawable(new RectShape(), color, 4.0f);
			drawable.getPaint().setColor(SkinManager.getColor("fuquanBackgroundColor"));
			mRoot.setBackgroundDrawable(drawable);

			for (int i = 0; i < kds_fuquan.length; i++) {
				kds_fuquan[i] = SharedPreferenceUtils.getPreference(kName, Key_fuquan[i], kds_fuquan[i]).booleanValue();
			}

			refreshFuquanButtons();
			refreshTechButtons();

			// Selection is restored from the indexes stored in KlineUtils after the buttons are
			// refreshed.
			selectFuquanButton(KlineUtils.getKlineFuQuanIndex());
			selectTechButton(KlineUtils.getKlineTechIndex());
		}

		/** 刷新技术指标按钮 */
		private void refreshTechButtons() {
			for (int i = 0; i < techBtn.length; i++) {
				// Views are looked up and click listeners re-created on every call, so this also
				// serves as the first-time setup.
				techBtn[i] = (TextView) findViewById(techR[i]);
				if (techBtn[i].isSelected()) {
					techBtn[i].setTextColor(SkinManager.getColor("SelectedTechRTextColor"));// 文本颜色
				} else {
					techBtn[i].setTextColor(SkinManager.getColor("UnSelectedTechRTextColor"));// 文本颜色
				}
				techBtn[i].setOnClickListener(new TechClickListener(i));
			}

		}
		/**
		 * 刷新复权按钮
		 */
		private void refreshFuquanButtons() {
			// 刷新复权/不复权 按钮
			final View view  = findViewById(R.id.view_divider_fuquan);
			view.setBackgroundColor(SkinManager.getColor("hqDividerColor"));
			for (int i = 0; i < fuquanBtn.length; i++) {
				fuquanBtn[i] = (TextView) findViewById(fuquanR[i]);
				// Buttons and divider show only when the fuquan resource is on, mainType is 0 or 9
				// and fuquan mode is set. Each pass sets the divider, but all three passes give it
				// the same result.
				if (Res.getBoolean(R.bool.hq_stockinfo_is_support_fuquan)) {
					if ((mainType == 0 || mainType == 9) && isFuquanMode()) {
						isshowFQ = true;
						fuquanBtn[i].setVisibility(View.VISIBLE);
						view.setVisibility(View.VISIBLE);
					} else {
						isshowFQ = false;
						fuquanBtn[i].setVisibility(View.GONE);
						view.setVisibility(View.GONE);
					}
				} else {
					isshowFQ = false;
					fuquanBtn[i].setVisibility(View.GONE);
					view.setVisibility(View.GONE);
				}
				// Selection follows kds_fuquan, and FQType ends as the highest selected index,
				// which is 0 with the default flags.
				if (kds_fuquan[i]) {
					fuquanBtn[i].setSelected(true);
					FQType = i;
				} else {
					fuquanBtn[i].setSelected(false);
				}
				
				if (fuquanBtn[i].isSelected()) {
					fuquanBtn[i].setTextColor(SkinManager.getColor("SelectedTechRTextColor"));
					kds_fuquan[i] = true;
				} else {
					fuquanBtn[i].setTextColor(SkinManager.getColor("UnSelectedTechRTextColor"));
					kds_fuquan[i] = false;
				}

				// Each flag is written back to preferences on every refresh.
				fuquanBtn[i].setOnClickListener(new FuquanClickListener(i));

				// 持久化到缓存到sp
				SharedPreferenceUtils.setPreference(kName, Key_fuquan[i], kds_fuquan[i]);

			}
		}

		public void setVisibility(int visible) {
			mRoot.setVisibility(visible);
		}

		/**
		 * Only the selected state changes; colours follow on the next refreshFuquanButtons call.
		 */
		public void selectFuquanButton(int i) {
			for (int j = 0; j < fuquanBtn.length; j++) {
				if (j == i) {
					fuquanBtn[j].setSelected(true);
				} else {
					fuquanBtn[j].setSelected(false);
				}
			}
		}

		public void selectTechButton(int i) {
			for (int j = 0; j < techBtn.length; j++) {
				if (j == i) {
					techBtn[j].setSelected(true);
				} else {
					techBtn[j].setSelected(false);
				}
			}
		}

	}

	private class FuquanClickListener implements View.OnClickListener {
		private int clickIndex;

		public FuquanClickListener(int index) {
			this.clickIndex = index;
		}

		@Override
		public void onClick(View v) {
			// 取消上一次K线请求的接收
			if (kLinemsg != null) {
				// Detaching the old receiver stops a response with the previous fuquan type from
				// arriving after the switch.
				kLinemsg.removeOnReceiveListener();
			}

			// Indexes 0, 1 and 2 each set their one flag and clear the other two.
			// refreshFuquanButtons then saves the flags and reads FQType back from them.
			FQType = clickIndex;
			switch (FQType) {
				case 0:// 不复权
					kds_fuquan[0] = true;
					kds_fuquan[1] = false;
					kds_fuquan[2] = false;
					break;
				case 1:// 前复权
					kds_fuquan[0] = false;
					kds_fuquan[1] = true;
					kds_fuquan[2] = false;
					break;
				case 2:// 后复权
					kds_fuquan[0] = false;
					kds_fuquan[1] = false;
					kds_fuquan[2] = true;
					break;
			}

			mRightBtnLayout.selectFuquanButton(clickIndex);
			mRightBtnLayout.refreshFuquanButtons();

			KlineUtils.setKlineFuQuanIndex(clickIndex);
			kLineViewArray[kLineViewIndex].setFuquanChangeIndex(clickIndex);
			kLineViewArray[kLineViewIndex].invalidate();
			// Replays the current tab with rightBtnIsFuquan true, which takes the type-change
			// branch: history state is reset and changeKlineType is called on the view.
			onClickSwitchStock(currentIndex, null, null, false,true);
		}

	}

	private class TechClickListener implements View.OnClickListener {
		private int clickIndex;

		public TechClickListener(int index) {
			this.clickIndex = index;
		}

		@Override
		public void onClick(View v) {
			// Stored in KlineUtils, so setViewFlipperContent and newly built K-line views pick up
			// the same index.
			KlineUtils.setKlineTechIndex(clickIndex);
			kLineViewArray[kLineViewIndex].setTechChangeIndex(clickIndex);
			kLineViewArray[kLineViewIndex].invalidate();

			mRightBtnLayout.selectTechButton(clickIndex);
			mRightBtnLayout.refreshTechButtons();
		}
	}

	private void initAnimation() {
		// One full turn about the view centre every 500 ms, at constant speed and without end.
		rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(500);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setStartOffset(10);
		LinearInterpolator lir = new LinearInterpolator();
		rotateAnimation.setInterpolator(lir);
	}

	private void showLoading() {
		this.yt_iv_loading.setVisibility(View.VISIBLE);
		yt_iv_loading.setAnimation(rotateAnimation);
		rotateAnimation.start();
	}

	private void hideLoading() {
		yt_iv_loading.setVisibility(View.GONE);
		yt_iv_loading.clearAnimation();
	}

	/**
	 * 设置顶部 复权/不复权 按钮的可见性
	 * @param needfuquan
	 */
	private void setFuquanBtnsVisible(boolean needfuquan) {
		// Shows or hides all three fuquan buttons together; the divider keeps whatever
		// refreshFuquanButtons last set.
		if (needfuquan) {
			for (int i = 0; i < mRightBtnLayout.fuquanBtn.length; i++) {
				mRightBtnLayout.fuquanBtn[i].setVisibility(View.VISIBLE);
			}
		} else {
			for (int i = 0; i < mRightBtnLayout.fuquanBtn.length; i++) {
				mRightBtnLayout.fuquanBtn[i].setVisibility(View.GONE);
			}
		}
	}

}
