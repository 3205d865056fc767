/*
 * Draws a stock K-line chart on a plain View: candles and price labels in the main box,
 * moving-average lines and labels above it, and one selectable indicator (volume, KDJ, MACD, DMA,
 * WR, VR, OBV, CR, BOLL or RSI) in the lower box. updateData copies or merges the response's
 * per-bar arrays through refreshKlineData and sets the visible window startIndex..mEndIndex.
 * onDraw lays out the rects in drawGridFrame, recomputes the window and price range in init, then
 * draws candles, averages and the indicator. Touches and keys scroll, zoom, show a long-press
 * cursor, or switch indicator and period. Many methods share scratch fields, so the order of calls
 * in onDraw matters.
 */
package kds.szkingdom.android.phone.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.PopupWindow;

import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.android.phone.cache.CacheUtils;
import com.fennovik.android.phone.cache.KlineCacheUtil;
import com.fennovik.android.phone.config.KConfigs;
import com.fennovik.android.phone.utils.DrawUtils;
import com.fennovik.android.phone.utils.KlineUtils;
import com.fennovik.android.phone.view.KLineTheme;
import com.fennovik.android.phone.view.MinuteViewTheme;
import com.fennovik.android.phone.view.Theme;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.protocol.hq.HQKXProtocol;
import com.fennovik.common.protocol.hq.HQQHKXZHProtocol;
import com.fennovik.common.protocol.util.KFloat;
import com.fennovik.common.protocol.util.KFloatUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.ArrayUtil;
import com.fennovik.commons.util.ArrayValues;
import com.fennovik.commons.util.NumberUtils;
import com.fennovik.commons.util.StringUtils;

import custom.szkingdom2014.android.phone.R;

import java.text.DecimalFormat;
import java.util.Arrays;

import kds.szkingdom.android.phone.util.KCustomlineUtils;
import kds.szkingdom.android.phone.util.KlineStateMgr;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * K 线视图
 * <p>
 * Static colour fields below are read from SkinManager once, when the class loads. Later skin
 * changes reach them only if they are reassigned.
 * <p>
 * Draws the K-line chart grid (price box, main chart, indicator and volume boxes) and the
 * moving-average labels above the chart.
 * <p>
 * K-line view that computes KDJ, OBV, VR, CR, Williams R, bands and MACD over parallel per-bar
 * price arrays.
 */
public class KLineView extends View{

	/**
	 * Set by setFQType and read only when the settings rect is tapped, where it goes into the
	 * shared bundle under the FQType key before the window switch.
	 */
	private boolean isFQType = false ;
	private short marketId ;
	/**
	 * Singleton that setupMaDays asks for the five custom moving-average day counts, and whether
	 * each is switched on, when custom averages are enabled in KConfigs.
	 */
	private KlineStateMgr klineMgr = KlineStateMgr.getInstance();
	
	/**
	 * K线类型改变监听器
	 */
	public static interface KlineTypeListener{
		void onKlineTypeChanged(short klineType);
	}
	/**
	 * Set through setOnKlineTypeChangeListener. setKlineTypeAndNumber calls it with the new type
	 * each time a period rect is tapped or changeKlineType runs; a null listener is skipped.
	 */
	private KlineTypeListener onKlineTypeChangeListener;
	public void setOnKlineTypeChangeListener(KlineTypeListener l){
		this.onKlineTypeChangeListener = l;
	}
	
	private static final int KLINE_HEIGHT_TIMECYCLE = 0;
	private int timeCycleBottom = KLINE_HEIGHT_TIMECYCLE ;
	private static final int KLINE_HEIGHT_AVLINETITLE = KLineTheme.theme_kline_height_avLineTitle; // 均线框的高度
	/**
	 * This depends on timeCycleBottom being declared above it. Because KLINE_HEIGHT_TIMECYCLE is
	 * 0, this equals the average-line title height.
	 * Fixed when the instance is created; later changes to timeCycleBottom do not move it.
	 */
	private int avLineTitleBottom = timeCycleBottom + KLINE_HEIGHT_AVLINETITLE ;
	private static final int KLINE_HEIGHT_TECHTITLE = KLineTheme.theme_kline_height_techTitle;// 技术指标标题框的高度
	
	/**
	 * Not final: drawGridFrame overwrites it on every frame with the measured width of a sample
	 * price string. Because it is static, the last measured width is shared by every KLineView
	 * instance.
	 */
	private static int KLINE_WIDE_PRICEBOX = KLineTheme.theme_kline_wide_priceBox;// 价格框的宽度
	
	/**
	 * Gap kept between price text and the edge of the price box. drawPriceLabels also uses it as
	 * slack when it grows or shrinks the label font to fit that box.
	 */
	public static final int KLINE_FIELD_PADDING = com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(5);// 内容框里有padding的距离
	
	 //设置边框信息栏中字段的高度
	private int KLINE_STOCKINFO_TEXT_HEIGHT = Res.getDimen(R.dimen.hq_stockdatainfo_text_height);// 信息栏文字的高度
	/**
	 * Top of the price box when prices sit outside the chart; rects[1] starts at this margin plus
	 * the info-text height.
	 */
	public static final int KLINE_STOCKINFO_MARGIN_TOP = Res.getDimen(R.dimen.hq_stockdatainfo_content_marginTop);// 距离顶部高度
	
	/**
	 * Replaced in drawGridFrame by the width of the text 000000.000 at the price paint size. That
	 * width becomes rects[4], the value column at the right of the indicator box.
	 */
	private static int KLINE_WIDE_TECHDATA = KLineTheme.theme_kline_wide_techData;// 技术指标数值框的宽度
	/**
	 * Cast truncates, e.g. a text size of 21 gives 16.8, stored as 16.
	 * Truncated to int. For example, a theme text size of 20 gives 16, and the similarity label
	 * then uses 16 * 0.85 = 13.6.
	 */
	private static final int kline_wide_priceDataText = (int) (MinuteViewTheme.theme_fs_bs5_body_textsize * 0.8) ; 
	

	/**
	 * Stroke width of techPaint, the paint shared by the KDJ, MACD, DMA, WR, VR, OBV, CR, BOLL and
	 * RSI lines.
	 */
	private static final float KUANG_LINE_SIZE = 1.5F ;
	/**
	 * Stroke width of the volume-bar paint. drawVolumeBars also uses it as the minimum height of a
	 * nonzero bar.
	 */
	private static final int WIDE_CROSSLINE = KLineTheme.theme_kline_wide_crossline;

	/**
	 * A2, A0 and A1 become colorBoxes in drawKLines, indexed by compare(close, open) + 1, so a
	 * falling bar takes A2, a flat one A0 and a rising one A1. sendCursorInfo uses A1 and A2 for
	 * values above and below the previous close.
	 */
	public static int A0 = SkinManager.getColor("HqPColor",KLineTheme.A0);
	public static int A1 = SkinManager.getColor("HqZColor", KLineTheme.A1);  //股票上涨
	public static int A2 = SkinManager.getColor("HqDColor", KLineTheme.A2); //股票下跌
	
	public static int A3 = -17080;
	public static int A4 = KLineTheme.A4;

	public static int A5 = -15794185;
	public static int A6 = KLineTheme.A6;
	public static int A7 = KLineTheme.A7;
	public static int A8 = KLineTheme.A8;
	public static int A9 = -3988600;
	public static int colorFlat = SkinManager.getColor("HqPColor", KLineTheme.colorFlat);
	public static int colorRise = SkinManager.getColor("HqZColor", KLineTheme.colorRise);
	public static int colorFall = SkinManager.getColor("HqDColor", KLineTheme.colorFall);
	
	/**
	 * These values match the case labels of the indicator switch in onDraw and the type numbers
	 * tested in computeIndicator. kTechIndex maps the user's menu position to one of them.
	 */
	public static final int KTECH_VOL = 0;
	public static final int KTECH_KDJ = 1;
	public static final int KTECH_MACD = 2;
	public static final int KTECH_DMA = 3;
	public static final int KTECH_WR = 4;
	public static final int KTECH_VR = 5;
	public static final int KTECH_OBV = 6;
	public static final int KTECH_CR = 7;
	public static final int KTECH_BOLL = 8;
	public static final int KTECH_RSI = 9;

	// 按图表类型取K线的画法
	private static final int[] lineType = { 0, 0, 0, 1, 2, 3 };

	/**
	 * Passed whole, with an indicator number, to drawTechTypeText_sp when no cursor is shown. Its
	 * order therefore has to follow the KTECH constants, not the menu positions in kTechIndex.
	 */
	public final String[] m_zbNames = { "VOL(5,10)", "KDJ(9,3,3)",
			"MACD(12,26,9)", "DMA(10,50,10)", "WR(10,6)", "VR(26,6)",
			"OBV(30)", "CR(26,10,20,40,62)", "BOLL(20,2)",
			"RSI(6,12,24)" };
	

	/**
	 * A permutation of 0..9, so each KTECH value appears exactly once. Positions 4 to 6 hold VR,
	 * OBV, WR rather than the constant order WR, VR, OBV.
	 * currentTechIndex indexes this table, and the value it yields selects the tech. Value 8 gets
	 * special start handling in updateTechRange.
	 * Maps currentTechIndex to the indicator type used by computeIndicator. Positions 4 to 6 give
	 * 5, 6 and 4, so the menu order differs from the type numbers.
	 */
	final int[] kTechIndex = { 0, 1, 2, 3, 5, 6, 4, 7, 8, 9 };
	/**
	 * Period codes in tap order: tapping the i-th period rect passes klTypes[i] to
	 * setKlineTypeAndNumber and KlineUtils. klineType starts as klTypes[4], and getKlineTypeIndex
	 * searches this table.
	 */
	public static short[] klTypes = { 0x0201, 0x0301, 0x0401, 0x0101, 0x0103, 0x0106, 0x010C };
	public static String[] klTypesTitles = Res.getStringArray(R.array.kds_hq_fkline_names);
	static int nm = 0;

	private int[] BOLLLines;
	/**
	 * Holds the CR result. When P2 is positive, calcCr makes it the same object as P1, so from
	 * then on the P1.init(0) at the start of the next call also clears CR.
	 */
	KFloat CR;
	KFloat DVS;
	/**
	 * Shared accumulator for calcMa and getIntAverage. Both reset it with init(0) before summing,
	 * so its value only means something right after one of those calls.
	 */
	KFloat MA;
	/**
	 * MACD指标线(点数组):每5个一组，格式为[颜色,x1,y1,x2,y2,...]
	 */
	private int[] MACDLines;
	private KFloat MB;
	private KFloat MD;
	/**
	 * Running on-balance volume. calcObv rebuilds it from bar 0 when asked for bar startIndex and
	 * otherwise adds or subtracts one bar's volume, so bars after startIndex must be requested in
	 * ascending order.
	 */
	KFloat OBV;
	KFloat P1;
	KFloat P2;
	/**
	 * Volume sums used by calcVolumeRatio: UVS for up bars, DVS for down bars and PVS for flat
	 * bars. Before bar N they grow with each call; from bar N on they are rebuilt from the last N
	 * bars.
	 */
	KFloat PVS;
	KFloat UVS;
	KFloat VR;
	/**
	 * Midpoint of the previous bar's high and low in calcCr, recomputed for each bar in its loop.
	 */
	KFloat YM;
	Path[] avLinePaths;
	/**
	 * Set to the main chart's bottom at the start of drawKLines. buildPaths and buildMaPaths map
	 * values against it when asked to, so drawKLines has to run before updateMaLines in onDraw.
	 */
	private int beginMLine;
	/**
	 * updateData compares this with preKltype and jumps mEndIndex to the newest bar when they
	 * differ; changeKlineType sets it.
	 */
	private short currentKltype;
	private short preKltype;
	// 第一根K线X的坐标
	private int firstKlineX;
	/**
	 * Hit areas for the period choices, tested on ACTION_DOWN in onTouchEvent; a rect that is
	 * still null is skipped.
	 */
	Rect dayRect;
	Rect fiveminutesRect;
	Rect halfanhourRect;
	Rect hourRect;
	Rect monthRect;
	Rect quarterRect;
	Rect weekRect;
	/**
	 * Rebuilt from the response's resp_nZrsp on every refresh and passed on to sendCursorInfo.
	 */
	private KFloat kfZrsp;// 昨日收盘价
	private PopupWindow mFqWindow;
	/**
	 * Receives three messages: what 0 with a KLineInfo under kLineInfo while the cursor shows,
	 * what 1 to hide that info, and what 2 with arg1 set to the new indicator position after a tap
	 * on the indicator box.
	 */
	private Handler mInfoHandler;
	private float mRadius;
	/**
	 * mergeArrays allocates a new array here on each call and returns it. After a merge this field
	 * refers to the last array merged, not to a buffer kept between calls.
	 */
	int[] mDatas3;
	/**
	 * Per-bar volume. It is read by the volume bars, the 5-, 10- and 30-bar volume averages,
	 * computeMaxVol, calcObv and calcVolumeRatio.
	 */
	int[] nCjss_s;
	/**指标数组_1*/
	private float[] nFloatTech1;
	/**指标数组_2*/
	private float[] nFloatTech2;
	/**指标数组_3*/
	private float[] nFloatTech3;
	/**
	 * Scratch values, each used only to format one indicator value into the label strings built in
	 * onDraw.
	 */
	private KFloat nKTech1 = new KFloat();
	/**
	 * When data is adopted without merging, these refer to the response's own arrays.
	 * updateTechRange and updateVolTech write computed indicator values into them by index, so the
	 * response arrays change in place.
	 */
	private int[] nKTech1_s;
	private KFloat nKTech2 = new KFloat();
	private int[] nKTech2_s;
	private KFloat nKTech3 = new KFloat();
	private int[] nKTech3_s;
	/**
	 * Allocated on the first CR computation with the length of nKTech1_s. updateTechRangeExtra
	 * stores the 40- and 62-bar CR averages here.
	 */
	private int[] nKTech4_s;
	private int[] nKTech5_s;
	/**
	 * Previous close per bar, passed to sendCursorInfo as lastPrices so that cursor values are
	 * coloured against it.
	 */
	private int[] nYClose_s;
	/**
	 * End of the last line segment drawn. drawKLines sets them to the rect's top-left corner;
	 * drawCandle's line style draws from here to the current close and then moves them.
	 */
	private long oldX;
	private long oldY;
	private KFloat rsi1;
	private KFloat rsi2;
	private KFloat rsi3;
	/**
	 * Created lazily on the first drawSimilarityBox call and reused after that.
	 */
	private Paint similarityBoxPaint;
	/**
	 * Rebuilt on each portrait daily draw. onClickKlineAreaEvent tests taps against it, and it
	 * keeps its last bounds after the chart leaves that state.
	 */
	private RectF similarityRect;
	private Paint similarityTextPaint;
	// 成员变量：技术指标相关
	private Path[] techBOLLPaths;
	private Path[] techCRPaths;
	private Path[] techDMAPaths;// 指标数据
	private Path[] techKDJPaths;
	private Path[] techOBVPaths;
	/**
	 * DIF and DEA paths, built by computeIndicator for type 2 and drawn by drawMacdLines.
	 */
	private Path[] techPaths;// 指标数据
	private Path[] techRSIPaths;
	private Path[] techVRPaths;
	private Path[] techVolPaths;
	private Path[] techWRPaths;
	long timeDown;
	long timeUp;
	/**
	 * Lazily created threshold in calcWilliamsR: a high-low range below it gives WR 100 instead of
	 * a division.
	 */
	KFloat min;

	/**是否对于历史K线进行合并,在这里进行控制,如为true,进行历史数据合并,为false,则不合并*/
	private boolean isSupportKLineViewHistory = Res
			.getBoolean(R.bool.kds_hq_kline_Landscape_is_support_history);
	
	/**
	 * When true, drawKLines marks the bars holding the visible highest high and lowest low with a
	 * short leader line and the price text.
	 */
	private boolean isShowHighAndLowPrice = Res.getBoolean(R.bool.kconfigs_is_show_high_low_price) ;

	/* K线 的类型 */
	int m_chartType = 1;
	/**
	 * Slot 2 is the kline area, slot 5 is the tech area (tapping it cycles the tech) and slot 7
	 * opens settings.
	 * Slots 0 MA title, 1 price box, 2 main chart, 3 volume title, 4 volume value, 5 volume box, 6
	 * indicator title; slot 7 is never filled here.
	 */
	Rect[] rects = new Rect[8]; // 各个框的Rect
	/**
	 * Scratch values shared by drawCandle, updateTechRange, calcRsv, calcKdj, calcVolumeRatio, the
	 * MACD helpers and onDraw. Any call into those may overwrite them, so a value put here must be
	 * used before the next such call. clearScreen replaces both objects.
	 */
	private KFloat startKFloat = new KFloat();// 头值
	private KFloat endKFloat = new KFloat();// 尾值
	/**
	 * Label drawn inside the similarity box; its measured width, plus one extra digit, sets the
	 * box width.
	 */
	private String strSimilarity = Res.getString(R.string.stock_kline_similarity_name);

	/**
	 * Selected period code. The portrait similarity box and its tap handling apply only while it
	 * is 0x0201, which is 513.
	 */
	private short klineType = klTypes[4];
	/**
	 * Bar count requested with the period. Every type change sets it to 146, and getKlineNumber
	 * exposes it.
	 */
	private short klineNumber = 146;
	private boolean changTech = false;
	private int currentFuquanIndex = 0;// 当前复权方式
	/**
	 * Position in kTechIndex, not an indicator number. A tap on the indicator box advances it and
	 * wraps from 9 back to 0.
	 */
	private int currentTechIndex = 0;// 当前指标
	//cursor
	private float[] mCursorPointX;  //十字线各点的横坐标
	/**
	 * Latest response. While it is null onDraw draws nothing, and clearScreen sets it back to
	 * null.
	 */
	private HQKXProtocol kxProtocol;
	HQQHKXZHProtocol qhpt;
	/**
	 * Mapped to the market flags by resetStockTypeFlags. The value 8 also makes drawKLines and
	 * drawPriceLabels show prices divided by 10 with four decimals.
	 */
	private short stockType;// 得到选择股票的类型
	//是否是股指类型
	boolean isStockIndex = false;// 是否是指数
	//是否是自选股类型
	boolean isPersonalStock = false;
	//是否是期货类型
	boolean isFutures = false;
	//是否是沪港通
	boolean isHGTStocks = false; // 沪港通
	//是否是深港通
	boolean isSGTStocks = false; // 深港通
	//是否是B股转H股
	boolean isB2HStocks = false; // A+H
	//是否是港股类型
	boolean isHKStocks = false;// 港股
	//是否是港股指数
	boolean isHKIndex = false;// 港股指数
	//是否是国债逆回购
	boolean isGovernmentLoan = false;
	// 是否是新三板
	boolean isNewSanBan = false;
	// 是否是基金
	boolean isFUND = false;
	// 是否是分级基金
	boolean isFXJS = false;
	boolean isTSZL = false;
	//是否是期权
	boolean isOPTION = false;// 期权
	/**
	 * The two-argument constructor reads it from saved preferences. Landscape enables the
	 * long-press cursor, drag scrolling and pinch zoom; portrait enables tap handling, the
	 * settings button and the similarity box.
	 */
	private int mOrientation = 0;//0:竖   1:横
	/**
	 * Filled over the whole canvas near the start of onDraw. setBackgroundColor stores the colour
	 * here instead of changing the View background.
	 */
	private int mFenShiBackgroundColor = Color.WHITE;
	private int mFangKuangColor = Res.getColor(R.color.fenshi_frame_line_color);
	private int mTextColor = Color.BLACK;
	/**
	 * Set to true after cursor info is sent, so that sendCursorInfo sends the hide message (what
	 * 1) once when the cursor goes away. onDraw's own hide message does not clear it.
	 */
	boolean isCrossLineVisibility = true; // 光标隐藏数据
	/**
	 * Five series of average values by bar index, built by updateMaLines. Series i belongs to
	 * maDays[i], and drawMaLabels reads it at the cursor bar or the newest bar.
	 */
	float[][] mMALine;
	//移动平均线 颜色
	//K线均线的颜色,默认白色
	public int MA5Color = -1;
	/**
	 * Slot 0 is drawn in MA5Color, then MA10Color, MA30Color, MA40Color and MA60Color for slots 1
	 * to 4, in both drawMaLabels and drawMaPaths, whatever day count setupMaDays puts in each
	 * slot. Each stays -1 until its setter is called.
	 */
	public int MA10Color = -1;
	public int MA30Color = -1;
	public int MA40Color = -1;
	public int MA60Color = -1;

	/**
	 * Reset to false at the start of drawMaLabels and set to true once the first label is built,
	 * so only the first label gets the MA prefix.
	 */
	private boolean isShowMA = false;
	private boolean isAddMAWide = false;
	// 显示默认的 k线根数
	/** 一屏上默认的数据 */
	private int defaultKlineCount = 65;

	// K线宽度
	/** K线的宽度 */
	private int kLineWidth = 8 ;
	
	public final int[] nLineWidth_s = { 13, 9, 5, 3, 2, 1 };
	/**
	 * Pixels between bars. kLineWidth + lineGap is the step that maps a bar index to x in every
	 * drawing and hit-test method.
	 */
	private int lineGap = 2;
	
	/**
	 * Given the drag distance from ACTION_MOVE once a rightward drag reaches 40 px while
	 * startIndex is at most 90.
	 */
	private OnOffsetChangeListener mOnOffsetChangeListenerList = null; 
	
	/**
	 * Positive rightward drag distance in pixels. With history support, a window starting at bar 0
	 * and no cursor, the candles, volume bars, average paths and MACD bars are all drawn shifted
	 * right by off / 2.
	 */
	int off = 0;// 偏移量
	
	String FqName = "前复权";
	/**
	 * Rebuilt as {A2, A0, A1} each time drawKLines runs; drawCandle picks from it by
	 * compare(close, open) + 1.
	 */
	private int[] colorBoxes;
	//均线的path数组
	Path[] maPaths = null;

	/**
	 * Average arrays taken from the response, or from the futures response. drawMaLabels takes the
	 * decimal precision from maLines_one[0], so that array needs at least one element once data is
	 * loaded.
	 */
	private int[] maLines_one; // 均线
	private int[] maLines_two;
	private int[] maLines_three;
	private int[] maLines_four;
	private int[] maLines_five;
	/**
	 * Not ascending: 10 comes before 5.
	 * The day counts are passed in this order, so mMALine[0] follows 10 days.
	 */
	private int[] maDays = { 10, 5, 20, 30, 60};

	/**
	 * Visible price range, set by recalculateVisibleRange from the highs and lows in the window.
	 * drawKLines draws nothing while either one is null, and clearScreen sets both to null.
	 */
	private KFloat maxPrice = null;
	private KFloat minPrice = null;
	/**
	 * Highest volume in the window, from computeMaxVol. A zero or null value stops drawVolumeBars
	 * from drawing bars.
	 */
	private KFloat maxVol ;
	private KFloat minVol ;

	// 开始显示位置
	// 开始位置 的数据索引值
	private int startIndex = 0;//剩余数据的最近k线起始序号
	// 显示结束位置
	/**
	 * 当前显示K线的最后一根
	 */
	private int mEndIndex = 0 ;
	//output values for the K-line 
	private int[] nDate_s = null;// K线连续数据
	// 上次所有数据
	private int[] old_nDate_s = null;

	/**
	 * Per-bar times. Its length sets wCount, and the drawing code treats a null here as no data.
	 */
	private int[] nTime_s = null;

	private int[] YClose_s = null;
	private int[] nOpen_s = null; // K开盘线
	private int[] nZgcj_s = null; // 最高价

	private int[] nZdcj_s = null; // 最低价

	private int[] nClose_s = null; // K收盘线

	KFloat dH;
	KFloat dL;
	KFloat dR;
	// 数据总根数
	private int wCount = 0; // K线总数

	private int[] nZdf_s = null;

	private int[] nCjje_s = null;
	String data1 = "";
	String data2 = "";
	/**
	 * Three prices at one, two and three quarters of the way from minPrice to maxPrice, formatted
	 * with two decimals by calculateStepData.
	 */
	private String[] stepData = null;

	Rect klineRect;

	/**
	 * Recreated by drawGridFrame on each frame and passed to drawPriceLabels, which may change its
	 * text size while fitting the labels.
	 */
	private Paint paintPrice;           // 价格画笔
	/**
	 * Shared stroke paint for indicator lines. Each draw method sets the colour just before the
	 * path it applies to.
	 */
	private Paint techPaint;

	// 长按十字线获取的当前K线的索引
	private int m_nCursorIndex = -1;// 十字光标在的索引（dataArrIndex）
	/**
	 * Set by the long-press runnable after 350 ms. While it is set, the off / 2 drawing shift is
	 * suspended, drag scrolling stops and cursor info is sent.
	 */
	private boolean m_needPaintCursor = false;// 是否画十字光标
	

	private Handler handler = new Handler();
	/**
	 * One slot reused for three runnables: the long-press cursor, the 300 ms click window and the
	 * 800 ms click lock. removeCallbacks(run) removes whichever one was stored last.
	 */
	private Runnable run;// 长按点击事件
	private Runnable right;
	private Runnable left;
	boolean longPress = false;
	private Rect floatrRect ;
	/**
	 * True when a press may start a double tap. ACTION_DOWN clears it and schedules mHandler to
	 * set it back after 300 ms, so a second press within that time calls onPrevClick.
	 */
	boolean firstClickFlag = true;
	/**
	 * Formatted top and bottom price labels from drawPriceLabels.
	 */
	private String min_Price;
	private String max_Price;

	/**
	 * downX is set on each ACTION_DOWN and is not moved during the drag, so off is measured from
	 * the press point.
	 */
	private float downX;
	private float moveX;
	/**
	 * Created during field initialisation, so it binds to the Looper of the constructing thread.
	 * The view must be built on a thread with a Looper. Any message at all resets firstClickFlag.
	 * A delayed message reopens double-tap detection 300 ms after the first press.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			firstClickFlag = true;
		}
	};
	private float downEventX = 0;// 点击手指排出动作的X坐标
	private float moveEventX = 0;// 移动手指排出动作的X坐标
	private float downEventY = 0;
	private float moveEventY = 0;// 移动手指排出动作的Y坐标
	private float currentEventX = 0;// 手指触控该样时X坐标
	private float currentEventY = 0;// 手指触控该样时Y坐标
	private boolean onClickKlineAreaFlag = false; // 控制点击事件，控制长按移动事件是不允许同时发生的
	/**
	 * Set when a click is delivered and cleared 800 ms later by a posted runnable, so taps closer
	 * together than that fire a single click.
	 */
	private boolean onClickFlag = false ;
	/**
	 * Set when the pinch view or gesture detector takes an event. The pending long-press runnable
	 * then skips showing the cursor, and onDraw clears the flag at the end of each frame.
	 */
	private boolean towPointerFlag = false;
	/**
	 * Range of the 5-, 10- and 30-bar volume averages. computeVolTechRange resets it and then sets
	 * the top to maxVol plus 1 percent.
	 */
	private KFloat maxVolTech = null;
	private KFloat minVolTech = null;
	/**
	 * Assigned only here, with 1; drawVolumeBars draws bars only while it is 1.
	 */
	private short m_TethType = 1;
	/**
	 * MACD seed values for bar 0. computeMacd sets both EMAs to the first close, so DIF and DEA
	 * start at 0.
	 */
	KFloat fEMA12 = new KFloat();
	KFloat fEMA26 = new KFloat();
	KFloat fDIF = new KFloat();
	KFloat fDEA = new KFloat();
	int[] element = new int[4];
	/**
	 * The recurrences in initMacdElement and nextMacdElement use the literals 12, 26 and 9, so
	 * changing these fields alone does not change the MACD result.
	 */
	public final int m_nEMA12Days = 12;
	public final int m_nEMA26Days = 26;
	public final int m_nDIFDays = 9;
	/**指标最大值*/
	public KFloat m_maxTech = new KFloat();
	/**
	 * computeIndicator sets both ends to 0, and updateTechRange and updateTechRangeExtra widen
	 * them over the visible bars. computeIndicator finally moves the top up by 1 percent and
	 * scales the bottom by 99/100.
	 */
	public KFloat m_minTech = new KFloat();
	/**
	 * KDJ state carried from bar to bar inside one calcKdj call; calcKdj seeds all three with
	 * init(5000, 2, 0) when it starts.
	 */
	KFloat fK = new KFloat();
	KFloat fD = new KFloat();
	KFloat fJ = new KFloat();
	public final int mode3K2D = 1;
	public final int mode3D2K = 2;
	/**
	 * calcRsv uses its own literal N = 9 rather than this field.
	 */
	public final int m_nRSVDays = 9;
	public final int m_nKDays = 3;
	public final int m_nDDays = 3;
	public final int m_nJ = 1;
	/**
	 * EMA12, EMA26, DIF and DEA of the previous bar. The first call in computeMacd replaces it
	 * with a new array; nextMacdElement then writes into that same array and returns it.
	 */
	float[] fElement = new float[4];
	/**
	 * Float range for MACD and DMA. computeIndicator zeroes both before each run, so the range
	 * always includes 0 and the MACD zero line stays inside the box.
	 */
	float maxValue = 0.0F;
	float minValue = 0.0F;
	/**
	 * Smoothed averages of the positive change and the absolute change for RSI 6, 12 and 24.
	 * computeIndicator seeds each one with init(100, 4, 0) before calcRsi runs bar by bar.
	 */
	KFloat SMAMAX_RSI6 = new KFloat();
	KFloat SMAMAX_RSI12 = new KFloat();
	KFloat SMAMAX_RSI24 = new KFloat();
	KFloat SMAABS_RSI6 = new KFloat();
	KFloat SMAABS_RSI12 = new KFloat();
	KFloat SMAABS_RSI24 = new KFloat();
	KFloat rsi6 = new KFloat();
	KFloat rsi12 = new KFloat();
	KFloat rsi24 = new KFloat();
	private final int day6 = 6;
	private final int day12 = 12;
	private final int day24 = 24;
	/**
	 * Set to nTime_s.length by refreshIndicators; the volume averages are computed for bars
	 * 0..dataLength-1.
	 */
	private int dataLength = 0;
	/**
	 * Set when a pinch lifts a finger. While it is true, onTouchEvent skips single-finger handling
	 * until the next ACTION_UP clears it.
	 */
	private boolean zoomFlag = false ;
	/**
	 * True while zooming. recalculateVisibleRange then derives kLineWidth from defaultKlineCount
	 * instead of deriving defaultKlineCount from kLineWidth. The end of a pinch or an ACTION_UP
	 * clears it.
	 */
	boolean isTwoPoint = false;

	/**
	 * onPrevClick fires on a second press within 300 ms. onNextClick fires on a portrait tap of
	 * the similarity box, and onClick on a portrait tap in the main chart; see
	 * onClickKlineAreaEvent.
	 */
	public interface OnEventClickListener {
		void onPrevClick(View v);
		void onNextClick(View v);
		/** 点击事件 */
		void onClick(View v);
	}
	/**
	 * Receives the rightward drag offset once it reaches 40 px.
	 */
	public interface OnOffsetChangeListener {
		void onOffsetChanged(int mOffset);
	}
	
	private OnEventClickListener mOnEventClickListener;

	private Context context;
	private int version;
	/**
	 * Created for API 7 and later. onTouchEvent asks it after the pinch view, and GestureHandler
	 * answers false from every callback.
	 */
	private GestureDetector mGestureDetector;
	/**
	 * onTouchEvent passes events to it directly. It consumes only two-finger events and turns
	 * their change in spread into zoomKline calls.
	 */
	private KLineSurfaceView mMySurfaceView;

	/**
	 * Orientation comes from saved preferences, and kLineWidth keeps its default of 8. Otherwise
	 * it prepares the same theme, detectors and indicator paint as the three-argument constructor.
	 */
	@SuppressLint("NewApi")
	public KLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mOrientation = SharedPreferenceUtils.getPreference("Orientation", "mOrientation", Integer.valueOf(0)).intValue();
		this.context = context;
		initTheme();
		
		// Build.VERSION.SDK is the API level as text. Below 7, no pinch view or gesture detector
		// exists, and onTouchEvent goes straight to single-finger handling.
		version = Integer.valueOf(Build.VERSION.SDK);
		if (version >= 7) {
			mGestureDetector = new GestureDetector(context, new GestureHandler());
			mMySurfaceView = new KLineSurfaceView(getContext());
			mMySurfaceView.invalidate();
		}
		techPaint = new Paint();
		// Rounds the corners of indicator polylines with a radius of 2 px.
		CornerPathEffect c = new CornerPathEffect(2);
		techPaint.setFlags(Paint.ANTI_ALIAS_FLAG );
		techPaint.setAntiAlias(true);
		techPaint.setFilterBitmap(true);
		techPaint.setStyle(Paint.Style.STROKE);
		techPaint.setStrokeWidth(KUANG_LINE_SIZE);
		techPaint.setAlpha(0xFF);
		techPaint.setPathEffect(c);
	}
	
	
	/**
	 * kLineWidth is sized from the screen width: 6 percent units in portrait (orientation 0) and
	 * the larger 11 percent units for any other value.
	 */
	@SuppressLint("NewApi")
	public KLineView(Context context, AttributeSet attrs, int orientation) {
		super(context, attrs);
		mOrientation = orientation;
		kLineWidth = orientation == 0 ? com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(6) : com.zhy.autolayout.utils.AutoUtils.getPercentWidthSizeBigger(11) ;
		this.context = context;
		initTheme();
		
		version = Integer.valueOf(Build.VERSION.SDK);
		if (version >= 7) {
			mGestureDetector = new GestureDetector(context, new GestureHandler());
			mMySurfaceView = new KLineSurfaceView(getContext());
			mMySurfaceView.invalidate();
		}
		techPaint = new Paint();
		CornerPathEffect c = new CornerPathEffect(2);
		techPaint.setFlags(Paint.ANTI_ALIAS_FLAG );
		techPaint.setAntiAlias(true);
		techPaint.setFilterBitmap(true);
		techPaint.setStyle(Paint.Style.STROKE);
		techPaint.setStrokeWidth(KUANG_LINE_SIZE);
		techPaint.setAlpha(0xFF);
		techPaint.setPathEffect(c);
	}
	public short getKlineNumber(){
		return klineNumber ;
	}

	public short getKlineType(){
		return klineType ;
	}

	public void setFQType(boolean isFQType){
		this.isFQType = isFQType ;
	}

	public void setMarketId(short marketId){
		this.marketId = marketId ;
	}

	/**
	 * Returns the position of the given kline type in klTypes,
	 * or the type value itself when it is not listed there.
	 */
	public static int getKlineTypeIndex(int klineType){
		// For example, 0x0301 returns 1, while an unlisted 7 returns 7. A return value below 7 can
		// therefore be either a position or an unlisted type.
		for (int i = 0; i < klTypes.length; i++) {
			if (klTypes[i] == klineType) {
				return i;
			}
		}
		return klineType;
	}

	/**
	 * Same as getKlineTypeIndex: the index of the kline view for the given type.
	 */
	public static int indexOfKlineType(int klineType){
		return getKlineTypeIndex(klineType);
	}

	
	/**
	 * Records the press point for onFling. Every callback returns false, so none of them marks an
	 * event as handled.
	 */
	private class GestureHandler implements GestureDetector.OnGestureListener {

		float downEventX;
		float downEventY;

		@Override
		public boolean onDown(MotionEvent e) {
			downEventX = e.getX();
			downEventY = e.getY();
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			if (!m_needPaintCursor && rects != null
					&& rects[2].contains((int) downEventX, (int) downEventY)) {
				// a fling on the kline area has no action
			}
			return false;
		}
	}

    
	/**
	 * Sets exactly one market flag family from stockType and clears the rest. Values 5 and 6 both
	 * set isGovernmentLoan, 15 sets both isHGTStocks and isSGTStocks, and 12 or any unlisted value
	 * leaves the previous flags untouched. refreshKlineData and setupMaDays choose their branches
	 * from these flags.
	 */
	private void resetStockTypeFlags() {
		switch (stockType) {
	    case 0:
	        this.isPersonalStock = true;
	        this.isStockIndex = false;
	        this.isGovernmentLoan = false;
	        this.isFutures = false;
			this.isHKStocks = false;
			this.isHKIndex = false;
			this.isNewSanBan = false;
			this.isFUND=false;
			this.isFXJS=false;
			this.isTSZL=false;
			this.isOPTION=false;
			this.isHGTStocks=false;
			this.isSGTStocks=false;
			this.isB2HStocks=false;
	        break;
	    case 1:
	        this.isStockIndex = true;
	        this.isPersonalStock = false;
	        this.isGovernmentLoan = false;
	        this.isFutures = false;
			this.isHKStocks = false;
			this.isHKIndex = false;
			this.isNewSanBan = false;
			this.isFUND=false;
			this.isFXJS=false;
			this.isTSZL=false;
			this.isOPTION=false;
			this.isHGTStocks=false;
			this.isSGTStocks=false;
			this.isB2HStocks=false;
	        break;
	    case 2:
	    	this.isHKStocks = false;
	    	this.isStockIndex = false;
	    	this.isGovernmentLoan = false;
	    	this.isFutures = false;
			this.isPersonalStock = false;
			this.isHKIndex = false;
			this.isNewSanBan = false;
			this.isFUND=false;
			this.isFXJS=false;
			this.isTSZL=false;
			this.isOPTION=false;
			this.isHGTStocks=true;
			this.isSGTStocks=false;
			this.isB2HStocks=false;
	    	break;
	    	case 3:
	    		this.isStockIndex = false;
		        this.isPersonalStock = false;
		        this.isGovernmentLoan = false;
		        this.isFutures = false;
				this.isHKStocks = false;
				this.isHKIndex = true;
				this.isNewSanBan = false;
				this.isFUND=false;
				this.isFXJS=false;
				this.isTSZL=false;
				this.isOPTION=false;
				this.isHGTStocks=false;
				this.isSGTStocks=false;
				this.isB2HStocks=false;;
		        break;
	    case 4://期货
	        this.isFutures = true;
	        this.isStockIndex = false;
	        this.isPersonalStock = false;
	        this.isGovernmentLoan = false;
			this.isHKStocks = false;
			this.isHKIndex = false;
			this.isNewSanBan = false;
			this.isFUND=false;
			this.isFXJS=false;
			this.isTSZL=false;
			this.isOPTION=false;
			this.isHGTStocks=false;
			this.isSGTStocks=false;
			this.isB2HStocks=false;
	    	break;
		case 5:
			this.isGovernmentLoan = true;
			this.isFutures = false;
	        this.isStockIndex = false;
	        this.isPersonalStock = false;
			this.isHKStocks = false;
			this.isHKIndex = false;
			this.isNewSanBan = false;
			this.isFUND=false;
			this.isFXJS=false;
			this.isTSZL=false;
			this.isOPTION=false;
			this.isHGTStocks=false;
			this.isSGTStocks=false;
			this.isB2HStocks=false;
	        break;
		case 6:
			this.isGovernmentLoan = true;
			this.isFutures = false;
	        this.isStockIndex = false;
	        this.isPersonalStock = false;
			this.isHKStocks = false;
			this.isHKIndex = false;
			this.isNewSanBan = false;
			this.isFUND=false;
			this.isFXJS=false;
			this.isTSZL=false;
			this.isOPTION=false;
			this.isHGTStocks=false;
			this.isSGTStocks=false;
			this.isB2HStocks=false;
	        break;
		case 7:
			this.isPersonalStock = false;
			this.isStockIndex = false;
	        this.isGovernmentLoan = false;
	        this.isFutures = false;
			this.isHKStocks = false;
			this.isHKIndex = false;
			this.isNewSanBan = true;
			this.isFUND=false;
			this.isFXJS=false;
			this.isTSZL=false;
			this.isOPTION=false;
			this.isHGTStocks=false;
			this.isSGTStocks=false;
			this.isB2HStocks=false;
			break;
		case 8:
			this.isPersonalStock = false;
			this.isStockIndex = false;
	        this.isGovernmentLoan = false;
	        this.isFutures = false;
			this.isHKStocks = false;
			this.isHKIndex = false;
			this.isNewSanBan = false;
			this.isFUND=false;
			this.isFXJS=false;
			this.isTSZL=false;
			this.isOPTION=true;
			this.isHGTStocks=false;
			this.isSGTStocks=false;
			this.isB2HStocks=false;
			break;
		case 9:
			this.isPersonalStock = false;
	        this.isStockIndex = false;
	        this.isGovernmentLoan = false;
	        this.isFutures = false;
			this.isHKStocks = false;
			this.isHKIndex = false;
			this.isNewSanBan = false;
			this.isFUND=true;
			this.isFXJS=false;
			this.isTSZL=false;
			this.isOPTION=false;
			this.isHGTStocks=false;
			this.isSGTStocks=false;
			this.isB2HStocks=false;
			break;
		case 10:
			this.isPersonalStock = false;
	        this.isStockIndex = false;
	        this.isGovernmentLoan = false;
	        this.isFutures = false;
			this.isHKStocks = false;
			this.isHKIndex = false;
			this.isNewSanBan = false;
			this.isFUND=false;
			this.isFXJS=true;
			this.isTSZL=false;
			this.isOPTION=false;
			this.isHGTStocks=false;
			this.isSGTStocks=false;
			this.isB2HStocks=false;
			break;
		case 11:
			this.isPersonalStock = false;
	        this.isStockIndex = false;
	        this.isGovernmentLoan = false;
	        this.isFutures = false;
			this.isHKStocks = false;
			this.isHKIndex = false;
			this.isNewSanBan = false;
			this.isFUND=false;
			this.isFXJS=false;
			this.isTSZL=true;
			this.isOPTION=false;
			this.isHGTStocks=false;
			this.isSGTStocks=false;
			this.isB2HStocks=false;
			break;
		case 13:
			this.isHKStocks = true;
			this.isStockIndex = false;
			this.isGovernmentLoan =false;
			this.isFutures = false; 
			this.isPersonalStock  = false;
			this.isHKIndex = false;
			this.isNewSanBan = false;
			this.isFUND=false;
			this.isFXJS=false;
			this.isTSZL=false;
			this.isOPTION=false;
			this.isHGTStocks=false;
			this.isSGTStocks=false;
			this.isB2HStocks=false;
			break;
		case 14:
			this.isPersonalStock  = false;
			this.isStockIndex = false;
			this.isGovernmentLoan =false;
			this.isFutures = false; 
			this.isHKStocks = false;
			this.isHKIndex = false;
			this.isNewSanBan = false;
			this.isFUND=false;
			this.isFXJS=false;
			this.isTSZL=false;
			this.isOPTION=false;
			this.isHGTStocks=false;
			this.isSGTStocks=false;
			this.isB2HStocks=true;
			break;
		case 15:
			this.isPersonalStock  = false;
			this.isStockIndex = false;
			this.isGovernmentLoan =false;
			this.isFutures = false; 
			this.isHKStocks = false;
			this.isHKIndex = false;
			this.isNewSanBan = false;
			this.isFUND=false;
			this.isFXJS=false;
			this.isTSZL=false;
			this.isOPTION=false;
			this.isHGTStocks=true;
			this.isSGTStocks=true;
			this.isB2HStocks=false;
			break;
		default:
			break;
	}
	}
    
    /**
     * Delegates to the three-argument constructor, so defStyle is used as the orientation: 0 gives
     * portrait sizing and any other value gives landscape sizing. No attributes are passed.
     */
    public KLineView(Context context, int defStyle) {
        this(context, null, defStyle);
    }
    
    /**
     * Pulls three skin colours. setBackgroundColor here only stores its colour for onDraw, and
     * setTextColor also hands its colour to KCustomlineUtils.
     */
    private void initTheme(){
		setBackgroundColor(SkinManager.getColor("textPaintColor"));
		setFangkuangColor(SkinManager.getColor("actionBarBackgoundColor"));
		setTextColor(SkinManager.getColor("geguDetail_topDataText_defaultColor"));
    }
    
    /**
     * Landscape (1) also zeroes KLINE_STOCKINFO_TEXT_HEIGHT, which moves the main chart up in
     * drawGridFrame. Switching back to 0 does not restore the height.
     */
    public void setOrientation(int orientation) {
        this.mOrientation = orientation;
        if (this.mOrientation == 1) {
            KLINE_STOCKINFO_TEXT_HEIGHT = 0;
        }
    }
    
    /**
     * Takes a response, sets the market flags, refreshes the bar arrays and then positions the
     * window. synchronized serialises updateData callers, but onDraw is not synchronized. isOffset
     * true means the response added older history, and the window must shift so it stays on the
     * bars that were shown.
     */
    public synchronized void updateData(HQKXProtocol kxProtocol, short stockType, boolean isOffset) {
        this.kxProtocol = kxProtocol;
        this.stockType = stockType;
        resetStockTypeFlags();
        refreshKlineData();
        // An out-of-range end or a period change shows the newest bar: with 300 bars and mEndIndex
        // 0, the end becomes 299.
        if (mEndIndex <= 0 || mEndIndex >= wCount || preKltype != currentKltype) {
            mEndIndex = wCount - 1;// wCount 数据总共的根数. 显示的是0 - (length-1) 根线的数据. 
        }
        updateStartIndex(isOffset);
        preKltype = this.currentKltype;
        invalidate();
    }
    
    /**
     * Without an offset, the window ends at mEndIndex and starts defaultKlineCount bars earlier,
     * clamped at 0. For example, 200 bars, mEndIndex 199 and 65 bars per screen give startIndex
     * 134.
     */
    private void updateStartIndex(boolean isOffset) {
        if (!isOffset) {
            if (wCount > defaultKlineCount) {
                startIndex = mEndIndex - defaultKlineCount; // 默认初始化显示最后 defaultKlineCount 根线.
                if (startIndex < 0) {
                    startIndex = 0;
                }
            } else {
                startIndex = 0;
            }
        } else { // 加载历史数据
            // After a merge, old_nDate_s holds the pre-merge dates, so wCount minus its length is
            // the number of bars put in front. With 100 old bars, mEndIndex 99 and 50 new older
            // bars, startIndex becomes 50 and mEndIndex 149, the same bar as before.
            if (old_nDate_s != null) {
                startIndex = wCount - old_nDate_s.length;
                mEndIndex = startIndex + mEndIndex;
                if (startIndex < 0) {
                    startIndex = 0;
                }
            } else {
                startIndex = 0;
            }
        }
    }
    
    /**
     * Does not call super, so the View's own background stays as it was; onDraw paints this colour
     * with drawColor.
     */
    @Override
    public void setBackgroundColor(int color) {
        this.mFenShiBackgroundColor = color;
    }    
    public void setFangkuangColor(int color){
    	this.mFangKuangColor = color;
    }
    
    /**
     * Also handed to KCustomlineUtils, which draws the indicator value texts, so both use the same
     * colour.
     */
    public void setTextColor(int textColor) {
        this.mTextColor = textColor;
        KCustomlineUtils.setTextColor(mTextColor);
    }

    public void setInfoHandler(Handler handler) {
        this.mInfoHandler = handler;
    }

    /**
     * Builds a KLineInfo for the bar at index and sends it as what 0 while the cursor shows. High,
     * low, open and close take A1 above the previous close, A2 below it and the flat colour when
     * equal. Once the cursor is gone it sends what 1 a single time. If nTime_s is shorter than
     * index, the info is sent with its fields unset.
     */
    private void sendCursorInfo(Rect rectF, int index,
            int[] nDate_s, int[] nTime_s, 
            int[] openPrices, int[] highPrices, int[] lowPrices, int[] closePrices, 
            int[] volumes, int[] amounts, int[] changeRates, 
            boolean isHis, KFloat oValueF, int[] lastPrices, short stockType) {
        if (m_needPaintCursor && mInfoHandler != null) { // 光标显示时发送当前K线信息
            KLineInfo kineInfo = new KLineInfo();
            if (nTime_s != null && nTime_s.length > index) {
                KFloat oTempF = new KFloat();
                kineInfo.date = KCustomlineUtils.formatDate(nDate_s[index], nTime_s[index], currentKltype);
                kineInfo.dateColor = Color.WHITE;
                // fHigh最高价
                kineInfo.zuigaoJg = String.valueOf(oTempF.init(highPrices[index]));
                if (highPrices[index] > lastPrices[index]) {
                    kineInfo.zuigaoJgColor = A1;
                } else if (highPrices[index] == lastPrices[index]) {
                    kineInfo.zuigaoJgColor = Theme.hqDPZColors[1];
                } else {
                    kineInfo.zuigaoJgColor = A2;
                }
                // fLow
                kineInfo.zuidiJg = String.valueOf(oTempF.init(lowPrices[index]));
                if (lowPrices[index] > lastPrices[index]) {
                    kineInfo.zuidiJgColor = A1;
                } else if (lowPrices[index] == lastPrices[index]) {
                    kineInfo.zuidiJgColor = Theme.hqDPZColors[1];
                } else {
                    kineInfo.zuidiJgColor = A2;
                }

                // 收盘价
                kineInfo.shoupanJg = String.valueOf(oTempF.init(closePrices[index]));
                // 涨跌幅
                kineInfo.zhangDiefu = oTempF.init(changeRates[index]) + "%";
                // 成交量
                kineInfo.chengJiaoLiang = String.valueOf(oTempF.init(volumes[index]));
                kineInfo.chengJiaoLiangColor = mTextColor;
                
                if (closePrices[index] < lastPrices[index]) {
                    kineInfo.shoupanJgColor = A2;
                    kineInfo.zhangDiefuColor = A2;
                } else if (closePrices[index] > lastPrices[index]) {
                    kineInfo.shoupanJgColor = A1;
                    kineInfo.zhangDiefuColor = A1;
                } else if (closePrices[index] == lastPrices[index]) {
                    kineInfo.shoupanJgColor = Theme.hqDPZColors[1];
                    kineInfo.zhangDiefuColor = Theme.hqDPZColors[1];
                }
                // fOpen 开盘
                kineInfo.kaipanJg = String.valueOf(oTempF.init(openPrices[index]));
                if (openPrices[index] < lastPrices[index]) {
                    kineInfo.kaipanJgColor = A2;
                } else if (openPrices[index] == lastPrices[index]) {
                    kineInfo.kaipanJgColor = Theme.hqDPZColors[1];
                } else {
                    kineInfo.kaipanJgColor = A1;
                }
            }
            Message message = Message.obtain();
            message.what = 0;
            Bundle bundle = new Bundle();
            bundle.putParcelable("kLineInfo", kineInfo);
            message.setData(bundle);
            mInfoHandler.sendMessage(message);
            isCrossLineVisibility = true;
        } else if (mInfoHandler != null) {
            // 光标消失后只发送一次隐藏信息
            if (isCrossLineVisibility) {
                Message message = Message.obtain();
                message.what = 1;
                mInfoHandler.sendMessage(message);
                isCrossLineVisibility = false;
            }
        }
    }
    
    public void setMA5Color(int ma5Color) {
    	this.MA5Color = ma5Color;
    }
    public void setMA10Color(int ma10Color) {
    	this.MA10Color = ma10Color;
    }
    public void setMA30Color(int ma30Color) {
    	this.MA30Color = ma30Color;
    }
    public void setMA40Color(int ma40Color) {
    	this.MA40Color = ma40Color;
    }
    public void setMA60Color(int ma60Color) {
    	this.MA60Color = ma60Color;
    }


	/**
	 * Draws candles right to left from mEndIndex, with bar i at x = r.right - (mEndIndex - i + 1)
	 * * step. It stores each bar centre in mCursorPointX, marks the visible extremes, writes date
	 * labels into rects[6] and, in portrait with settings on, draws the settings button in
	 * rects[7]. Returns how many bars fit, 0 without data: a width of 600 with kLineWidth 8 and
	 * lineGap 2 gives 60.
	 */
	private int drawKLines(Canvas canvas, Rect r, int sIndex, KFloat maxPrice,
			KFloat minPrice) {

		if (maxPrice == null || minPrice == null) {
			return 0;
		}
		oldX = r.left;
		oldY = r.top;
		int firstDateX = 0;// 竖屏时首个日期所在K线的x
		long lowY = 0;
		long preLowY = 0;
		long preHighY = 0;
		long preOpenY = 0;
		long preCloseY = 0;
		int preIndex = 0;
		long lastDateX = r.right;// 上一个已绘制日期的x
		int dateCount = 0;
		int vertDateCount = 0;
		String curDate = "";
		KFloat pMax = new KFloat(0);
		KFloat zero = new KFloat(0);
		long leftHighY = 0, rightHighY = 0;// 已标注最高价的y值
		long leftLowY = 0, rightLowY = 0;// 已标注最低价的y值
		int rowWidth = kLineWidth / 2;
		int step = kLineWidth + lineGap;
		int nDrawCount = r.width() / step;// 计算屏幕横向可绘制多少根
		colorBoxes = new int[] { A2, A0, A1 };
		int bottom = r.bottom;
		beginMLine = bottom;
		firstKlineX = 0;
		// A zero range skips the y mapping below so that nothing is divided by zero; the y values
		// then keep what they held.
		int priceRange = maxPrice.nValue - minPrice.nValue;
		KFloat kfTmp = new KFloat();

		if (nTime_s != null) {
			Paint p = new Paint();
			p.setFlags(Paint.ANTI_ALIAS_FLAG);
			p.setAntiAlias(true);
			p.setFilterBitmap(true);
			p.setStyle(Paint.Style.FILL);
			p.setTextAlign(Paint.Align.LEFT);

			// When the window starts after bar 2, the two leftmost bars are left out of both the
			// extreme search and the drawing; for example, sIndex 5 draws from bar 7.
			int sFilterNum = sIndex;// 过滤最左边的点
			if (sIndex > 2) {
				sFilterNum = sIndex + 2;
			}
			// pMin starts from the first included low (or 0) and pMax from 0, so the scan below
			// finds the highest high and the lowest low actually drawn.
			KFloat pMin = nZdcj_s != null && nZdcj_s.length > sFilterNum ? new KFloat(
					nZdcj_s[sFilterNum]) : zero;

			// 求可见范围内的最高价与最低价
			for (int index = mEndIndex; index >= sFilterNum; index--) {
				if (mCursorPointX.length < mEndIndex) {
					break;
				}
				KFloat nowHigh = new KFloat(this.nZgcj_s[index]);
				KFloat nowMin = new KFloat(this.nZdcj_s[index]);
				if (KFloatUtils.compare(nowHigh, pMax) > 0) {
					pMax = nowHigh;
				}
				if (KFloatUtils.compare(nowMin, pMin) < 0) {
					pMin = nowMin;
				}
			}

			int preX = 0;
			String preDate = null;
			int nCurX = 0;
			long closeY = 0;
			long openY = 0;
			long highY = 0;
			for (int index = mEndIndex; index >= sFilterNum; index--) {
				if (mCursorPointX.length < mEndIndex) {
					break;
				}
				curDate = KCustomlineUtils.formatDateToYearMonth(
						this.nDate_s[index], this.nTime_s[index],
						currentKltype);
				// Stops once the previous bar reached the area at the left edge or lay past the
				// right edge. On the first pass nCurX is 0, which lets it through.
				if (nCurX > 0 && nCurX < r.left + step
						|| nCurX > r.right - step) {// 说明绘制到绘制结束位置
					break;
				}

				nCurX = r.right - (mEndIndex - index + 1) * step;// 绘制开始位置
				// With no more bars than one screen, every bar is shifted left so that bar 0 sits
				// at r.left. For width 600, step 10 and mEndIndex 29, bar 0 goes to r.right - 300
				// - 300 = r.left.
				if (wCount <= defaultKlineCount) {
					nCurX -= r.width() - (mEndIndex + 1) * step;
				}
				mCursorPointX[index] = nCurX + rowWidth;
				// Overwritten for each bar drawn, so after the loop it holds the leftmost bar's x
				// when the window starts at 0.
				if (sIndex == 0) {
					firstKlineX = nCurX;
				}
				if (priceRange != 0) {
					// Maps price to y on a top-down screen axis. With min 1000, max 1100, height
					// 200 and a high of 1050, highY = bottom - 50 * 200 / 100 = bottom - 100. The
					// long cast keeps the product from overflowing int.
					highY = bottom
							- (long) (kfTmp.init(this.nZgcj_s[index]).nValue - minPrice.nValue)
							* r.height() / priceRange;
					lowY = bottom
							- (long) (kfTmp.init(this.nZdcj_s[index]).nValue - minPrice.nValue)
							* r.height() / priceRange;
					openY = bottom
							- (long) (kfTmp.init(this.nOpen_s[index]).nValue - minPrice.nValue)
							* r.height() / priceRange;
					closeY = bottom
							- (long) (kfTmp.init(this.nClose_s[index]).nValue - minPrice.nValue)
							* r.height() / priceRange;
					// Each bar equal to the visible max high or min low gets a leader line and its
					// price. In the left half the text goes to the right of the bar, in the right
					// half to the left, and leftHighY/rightHighY keep the same level from being
					// labelled twice.
					if (this.isShowHighAndLowPrice) {
						String maxStr;
						String minStr;
						if (stockType == 8) {
							maxStr = new DecimalFormat("##0.0000")
									.format(StringUtils.parseFloat(pMax.toString()) / 10.0F);
							minStr = new DecimalFormat("##0.0000")
									.format(StringUtils.parseFloat(pMin.toString()) / 10.0F);
						} else {
							maxStr = pMax.toString();
							minStr = pMin.toString();
						}

						p.setTextSize(KLineTheme.kline_scape_ma);
						p.setColor(Color.WHITE);

						if (KFloatUtils.compare(new KFloat(
								this.nZgcj_s[index]), pMax) == 0) {
							long x = nCurX;
							if (nCurX <= (r.left + r.width() / 2)) {
								if (highY != leftHighY && highY != rightHighY) {
									canvas.drawLine(step / 2 + x, highY,
											step * 2 + x, highY, p);
									canvas.drawText(maxStr, step * 2 + x,
											highY + p.getTextSize(), p);
									leftHighY = highY;
								}
							} else if (highY != rightHighY && highY != leftHighY) {
								canvas.drawLine(x - step, highY,
										step / 2 + x, highY, p);
								canvas.drawText(maxStr,
										x - step - p.measureText(maxStr),
										highY + p.getTextSize(), p);
								rightHighY = highY;
							}
						}
						if (KFloatUtils.compare(new KFloat(
								this.nZdcj_s[index]), pMin) == 0) {
							long x = nCurX;
							if (nCurX <= (r.left + r.width() / 2)) {
								if (lowY != leftLowY && lowY != rightLowY) {
									canvas.drawLine(step / 2 + x, lowY,
											step * 2 + x, lowY, p);
									canvas.drawText(minStr, step * 2 + x,
											lowY, p);
									leftLowY = lowY;
								}
							} else if (lowY != rightLowY && lowY != leftLowY) {
								canvas.drawLine(x - step, lowY,
										step / 2 + x, lowY, p);
								canvas.drawText(minStr,
										x - step - p.measureText(minStr),
										lowY, p);
								rightLowY = lowY;
							}
						}
					}
				}
				if (preDate == null) {
					preDate = curDate;
				}
				long dateX;
				// Landscape: when the year-month changes while moving left, the previous month is
				// labelled near the change, unless it would land within 1.6 text widths of the
				// last label. The previous candle is then redrawn so it stays on top of the text.
				if (mOrientation == 1) {
					if (preDate != null && !preDate.equals(curDate)) {
						dateCount++;
						dateX = nCurX + rowWidth + step;
						if (dateCount != 1
								&& !(lastDateX - dateX > p.measureText(preDate) * 1.6)) {
							dateX = lastDateX;
						} else {
							p.setTextSize(KLineTheme.kline_scape_ma);
							p.setColor(mTextColor);
							if (dateCount == 1
									&& dateX + p.measureText(preDate) / 2f > r.right) {
								canvas.drawText(preDate, r.right
										- p.measureText(preDate), rects[6].top
										+ (rects[6].height() + p.getTextSize())
										/ 2f, p);
							} else if (dateX - p.measureText(preDate) / 2f >= rects[6].left) {
								if (isSupportKLineViewHistory && sIndex == 0
										&& !m_needPaintCursor) {
									canvas.drawText(preDate, dateX
											- p.measureText(preDate) / 2f
											+ off / 2, rects[6].top
											+ (rects[6].height() + p
													.getTextSize()) / 2f, p);
								} else if (dateX > r.left
										&& dateX <= r.left
												+ p.measureText(preDate) * 2f) {
									canvas.drawText(preDate, r.left,
											rects[6].top
													+ (rects[6].height() + p
															.getTextSize())
													/ 2f, p);
								}
							}
							// 日期变化时重绘上一根K线
							if (isSupportKLineViewHistory && sIndex == 0
									&& !m_needPaintCursor) {
								drawCandle(canvas, off / 2 + preX, preOpenY,
										preCloseY, preHighY, preLowY,
										kLineWidth, preIndex);
							} else {
								drawCandle(canvas, preX, preOpenY, preCloseY,
										preHighY, preLowY, kLineWidth,
										preIndex);
							}
						}
						preDate = curDate;
					} else {
						dateX = lastDateX;
					}
				} else {
					// Portrait: only the newest bar's month is written, right-aligned in rects[6].
					// firstDateX keeps that bar's x for the check after the loop.
					vertDateCount++;
					if (vertDateCount == 1) {
						p.setTextSize(KLineTheme.kline_scape_ma);
						p.setColor(mTextColor);

						float dateLeft = nCurX + rowWidth + step
								+ p.measureText(curDate) / 2f > r.right ? r.right
								- p.measureText(curDate) : nCurX + rowWidth
								- p.measureText(curDate) / 2f;
						if (dateLeft < r.left) {
							dateLeft = r.left;
						}

						canvas.drawText(curDate,
								r.right - p.measureText(curDate), rects[6].top
										+ (rects[6].height() + p.getTextSize())
										/ 2f, p);
						firstDateX = nCurX;
					}
					dateX = lastDateX;
				}
				// Same off / 2 shift as the volume bars and average paths, so the panes move
				// together while dragging toward history.
				if (isSupportKLineViewHistory && sIndex == 0
						&& !m_needPaintCursor) {
					drawCandle(canvas, off / 2 + nCurX, openY, closeY, highY,
							lowY, kLineWidth, index);
				} else {
					drawCandle(canvas, nCurX, openY, closeY, highY, lowY,
							kLineWidth, index);
				}
				lastDateX = dateX;
				preIndex = index;
				preCloseY = closeY;
				preOpenY = openY;
				preHighY = highY;
				preLowY = lowY;
				preX = nCurX;
			}
			// Settings button: a filled rect starting three quarters of the way across the date
			// strip, as wide as its label plus one digit. onTouchEvent opens the settings screen
			// when it is tapped.
			if (Res.getBoolean(R.bool.kconfigs_is_support_setting)
					&& mOrientation == 0) {

				p.setColor(SkinManager.getColor("hqKSettingBg"));

				int width = (int) p.measureText("0\u8bbe\u7f6e");

				int xStrLen = (int) p.measureText("0");

				rects[7] = new Rect(rects[6].width() * 3 / 4, rects[6].top + 5,
						width + rects[6].width() * 3 / 4, rects[6].bottom);

				canvas.drawRect(rects[7], p);

				p.setTextSize(KLineTheme.kline_scape_ma);
				p.setColor(Color.WHITE);
				canvas.drawText("\u8bbe\u7f6e",
						xStrLen / 2 + rects[7].left, rects[7].top
								+ (rects[7].height() + p.getTextSize()) / 2f
								- 4, p);
			}
			// Portrait: the month of the leftmost drawn bar is written at r.left when the newest
			// bar's x leaves room for 4/3 of its width.
			if (mOrientation == 0
					&& firstDateX - r.left > p.measureText(curDate) * 4 / 3) {
				p.setTextSize(KLineTheme.kline_scape_ma);
				p.setColor(mTextColor);
				canvas.drawText(
						curDate,
						r.left,
						rects[6].top + (rects[6].height() + p.getTextSize())
								/ 2f, p);
			}
			canvas.restore();
			return nDrawCount;

		}
		return 0;

	}

	/**
	 * Draws one bar at x rx, with its y values already mapped. The colour comes from colorBoxes by
	 * close versus open. lineType[m_chartType] picks candles (0 or 1), open and close ticks on a
	 * high-low stem (2), or a line from the previous close (default).
	 */
	private void drawCandle(final Canvas canvas, final long rx, final long yOpen,
			final long Yclose, final long topy, final long bottomy,
			final int fatX, int xSubCursor) {
		int barW = fatX / 2;
		Paint p = new Paint();
		p.setColor(colorBoxes[KFloat.compare(startKFloat.init(nClose_s[xSubCursor]), endKFloat.init(nOpen_s[xSubCursor])) + 1]);
		p.setStrokeWidth(1.5f);
		canvas.save();
		// onDraw sets m_chartType to 1 for the main chart and to 4 when BOLL redraws bars in the
		// indicator box; lineType maps those to styles 0 and 2.
		switch (lineType[m_chartType]) {
		case 0:
		case 1:
			// Falling bar: the body from open down to close is filled. The upper wick runs from
			// the high to the open and the lower wick from the close to the low, each drawn only
			// when it has length.
			if (KFloat.compare(startKFloat.init(nClose_s[xSubCursor]),
					endKFloat.init(nOpen_s[xSubCursor])) < 0) {
				// 划阴影区域
				p.setStyle(Paint.Style.FILL);
				p.setFlags(Paint.ANTI_ALIAS_FLAG);
				p.setAntiAlias(true);
				p.setFilterBitmap(true);
				canvas.save();
				canvas.drawRect(rx, yOpen, rx + fatX, Yclose, p);

				canvas.restore();
				// 划最高点到开盘区域的直线
				if (KFloat.compare(startKFloat.init(nZgcj_s[xSubCursor]),
						endKFloat.init(nOpen_s[xSubCursor])) > 0) {
					p.setStyle(Paint.Style.FILL);
					p.setFlags(Paint.ANTI_ALIAS_FLAG);
					p.setAntiAlias(true);
					p.setFilterBitmap(true);
					canvas.save();
					canvas.drawLine(rx + barW, topy, rx + barW, yOpen, p);
					canvas.restore();
				}
				// 划收盘到最低点区域的直线
				if (KFloat.compare(startKFloat.init(nZdcj_s[xSubCursor]),
						endKFloat.init(nClose_s[xSubCursor])) < 0) {
					p.setStyle(Paint.Style.FILL);
					p.setFlags(Paint.ANTI_ALIAS_FLAG);
					p.setAntiAlias(true);
					p.setFilterBitmap(true);
					canvas.save();
					canvas.drawLine(rx + barW, bottomy, rx + barW,
							Yclose, p);
					canvas.restore();
				}
			} else if (KFloat.compare(startKFloat.init(nClose_s[xSubCursor]),
					endKFloat.init(nOpen_s[xSubCursor])) > 0) {
				// Rising bar: the body is filled or outlined according to the resource flag; the
				// upper wick runs from high to close and the lower wick from open to low.
				if (Res.getBoolean(R.bool.hq_k_yang_xian_is_fill)) {
					p.setStyle(Paint.Style.FILL);
				} else {
					p.setStyle(Paint.Style.STROKE);
				}
				p.setFlags(Paint.ANTI_ALIAS_FLAG);
				p.setAntiAlias(true);
				p.setFilterBitmap(true);
				canvas.save();
				canvas.drawRect(rx, Yclose, rx + fatX, yOpen, p);
				canvas.restore();
				// 划最高点到收盘区域的直线
				if (KFloat.compare(startKFloat.init(nZgcj_s[xSubCursor]),
						endKFloat.init(nClose_s[xSubCursor])) > 0) {
					p.setStyle(Paint.Style.FILL);
					p.setFlags(Paint.ANTI_ALIAS_FLAG);
					p.setAntiAlias(true);
					p.setFilterBitmap(true);
					canvas.save();
					canvas.drawLine(rx + barW, topy, rx + barW,
							Yclose, p);
					canvas.restore();
				}
				// 划开盘到最低点区域的直线
				if (KFloat.compare(startKFloat.init(nZdcj_s[xSubCursor]),
						endKFloat.init(nOpen_s[xSubCursor])) < 0) {
					p.setStyle(Paint.Style.FILL);
					p.setFlags(Paint.ANTI_ALIAS_FLAG);
					p.setAntiAlias(true);
					p.setFilterBitmap(true);
					canvas.save();
					canvas.drawLine(rx + barW, yOpen, rx + barW, bottomy, p);
					canvas.restore();
				}
			} else {
				// Open equals close: a horizontal line at the open in the flat colour, plus a
				// high-low stem when the two differ.
				p.setStyle(Paint.Style.FILL);
				p.setFlags(Paint.ANTI_ALIAS_FLAG);
				p.setAntiAlias(true);
				p.setFilterBitmap(true);
				p.setColor(colorBoxes[1]);
				canvas.save();
				canvas.drawLine(rx, yOpen, rx + fatX, yOpen, p);
				// 划最高点到最低点的直线
				if (KFloat.compare(startKFloat.init(nZgcj_s[xSubCursor]),
						endKFloat.init(nZdcj_s[xSubCursor])) > 0) {
					canvas.save();
					canvas.drawLine(rx + barW, topy, rx + barW, bottomy, p);
					canvas.restore();
				}
				canvas.restore();
			}
			oldX = rx;
			oldY = Yclose;
			break;
		case 2: {
			canvas.save();
			canvas.drawLine(rx, yOpen, rx + barW, yOpen, p);
			canvas.drawLine(rx + barW, Yclose, rx + fatX, Yclose, p);
			canvas.restore();
			if (KFloat.compare(startKFloat.init(nZgcj_s[xSubCursor]),
					endKFloat.init(nZdcj_s[xSubCursor])) > 0) {
				p.setStyle(Paint.Style.FILL);
				canvas.save();
				canvas.drawLine(rx + barW, topy, rx + barW, bottomy, p);
				canvas.restore();
			}
		}
			break;
		default:
			// The line style joins the previous close to this one. Bar 0 has no predecessor and
			// only sets the start point.
			if (xSubCursor > 0) {
				p.setStyle(Paint.Style.FILL);
				canvas.save();
				canvas.drawLine(oldX, oldY, rx, Yclose, p);
				canvas.restore();
			}
			oldX = rx;
			oldY = Yclose;
			break;
		}
	}

	/**
	 * Maps int series (indicator values) to Paths across the visible bars, right to left. A series
	 * starts at the first value strictly above min and not above max, skipping a 0 when
	 * drawEveryDay is set; later values inside [min, max] are joined and others are skipped.
	 * Returns null when max equals min. withBase measures from beginMLine instead of r.bottom.
	 */
	private Path[] buildMaPaths(int[][] currentShowDatas, KFloat maxPrice,
			KFloat minPrice, int sIndex, int visibleMaxK, Rect r,
			boolean withBase, boolean drawEveryDay) {
		// 构造Path
		Path[] maPaths = new Path[currentShowDatas.length];
		boolean[] isMaFirst = new boolean[maPaths.length];
		for (int i = 0; i < maPaths.length; i++) {
			maPaths[i] = new Path();
		}
		for (int i = 0; i < isMaFirst.length; i++) {
			isMaFirst[i] = false;
		}
		int endX = 0;

		KFloat tmpKFloat = new KFloat();
		KFloat tmpKFloat1 = new KFloat();
		int maxToMinDiffPrice = tmpKFloat.singleSub(maxPrice, minPrice).nValue;// 最大值-最小值
		if (maxToMinDiffPrice == 0) {
			return null;
		}
		int rowOffsetLeft = kLineWidth / 2;// 为K线宽度一半
		int stepWidth = kLineWidth + lineGap;

		// 通过循环计算画移动平均线
		for (int i = mEndIndex; i >= sIndex
				&& (endX <= 0 || endX >= r.left + stepWidth); i--) {
			endX = r.right - (mEndIndex - i + 1) * stepWidth + rowOffsetLeft;
			if (wCount <= defaultKlineCount) {
				endX -= r.width() - (mEndIndex + 1) * stepWidth;
			}

			for (int j = 0; j < maPaths.length; j++) {
				if (currentShowDatas[j] == null
						|| i >= currentShowDatas[j].length) {
					continue;
				}
				long tmpValue = tmpKFloat.singleSub(
						tmpKFloat1.init(currentShowDatas[j][i]), minPrice).nValue;
				long dy;
				if (withBase) { // true 需要减去底部
					dy = beginMLine - (beginMLine - r.top) * tmpValue
							/ maxToMinDiffPrice;
				} else {
					dy = r.bottom - (r.height() * tmpValue)
							/ maxToMinDiffPrice;
				}

				if (isMaFirst[j] && tmpValue >= 0 && maxToMinDiffPrice >= tmpValue) {
					if ((isSupportKLineViewHistory && sIndex == 0 && !m_needPaintCursor)) {
						maPaths[j]
								.lineTo(off / 2 + endX, dy);
					} else {
						maPaths[j].lineTo(endX, dy);
					}
				} else if (!isMaFirst[j]) { // 为第一条均线值
					// A series that has not started resets its path and moves to this point. The
					// point counts as the start only if it lies inside the range.
					isMaFirst[j] = tmpKFloat1.nValue > minPrice.nValue;
					boolean inRange = isMaFirst[j];
					isMaFirst[j] = tmpKFloat1.nValue <= maxPrice.nValue
							& inRange;
					if (drawEveryDay && currentShowDatas[j][i] == 0) {
						isMaFirst[j] = false;
					}
					maPaths[j].reset();
					if ((isSupportKLineViewHistory && sIndex == 0 && !m_needPaintCursor)) {
						maPaths[j]
								.moveTo(off / 2 + endX, dy);
					} else {
						maPaths[j].moveTo(endX, dy);
					}
				}
			}
		}
		return maPaths;

	}

	/**
	 * Builds mMALine and maPaths for the main chart. Futures take the response's five average
	 * arrays; other markets compute averages from closes for the day counts in maDays. The paths
	 * are built against beginMLine from drawKLines, so this must run after drawKLines.
	 */
	private void updateMaLines(Rect r) {
		if (null == kxProtocol || kxProtocol.resp_wKXDataCount == 0) {
			return;
		}

		// 更新均线

		mMALine = new float[5][];
		if (isFutures) {
			maLines_one = qhpt.resp_nMA1_s;

			maLines_two = qhpt.resp_nMA2_s;

			maLines_three = qhpt.resp_nMA3_s;

			maLines_four = qhpt.resp_nMA4_s;

			maLines_five = qhpt.resp_nMA5_s;
			mMALine[0] = KlineUtils.intArrayToFloat(maLines_one);

			mMALine[1] = KlineUtils.intArrayToFloat(maLines_two);

			mMALine[2] = KlineUtils.intArrayToFloat(maLines_three);

			mMALine[3] = KlineUtils.intArrayToFloat(maLines_four);

			mMALine[4] = KlineUtils.intArrayToFloat(maLines_five);
		} else {
			float[][] value = KlineUtils.getMaFloatValue(maDays, nClose_s,
					maLines_one, maLines_two, maLines_three);

			mMALine[0] = KlineUtils.getValue(value, 0, null);

			mMALine[1] = KlineUtils.getValue(value, 1, null);

			mMALine[2] = KlineUtils.getValue(value, 2, null);

			mMALine[3] = KlineUtils.getValue(value, 3, null);

			mMALine[4] = KlineUtils.getValue(value, 4, null);

		}
		if (maxPrice != null && minPrice != null) {
			// Copies of the range, so the float conversions below work on separate objects.
			KFloat ukf = new KFloat(maxPrice.nValue, maxPrice.nDigit,
					maxPrice.nUnit);
			KFloat lkf = new KFloat(minPrice.nValue, minPrice.nDigit,
					minPrice.nUnit);

			maPaths = new Path[5];
			if (mMALine != null) {
				maPaths = buildPaths(mMALine, ukf.toFloat(), lkf.toFloat(),
						startIndex, defaultKlineCount, r, true, false);
			}
		}
	}


    /**
     * Pinch events go to the surface view or gesture detector first and, if taken, hide the
     * cursor. Otherwise, unless a pinch has just ended, landscape handles the cursor and scrolling
     * and portrait handles taps. The action switch then handles double tap, indicator cycling,
     * period and settings taps, drag offset and release. Always returns true, so the view keeps
     * the gesture.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Re-read for every event; below API 7 the constructors create no detectors.
        version = Integer.valueOf(Build.VERSION.SDK);
        if (version >= 7 && kxProtocol != null && mMySurfaceView != null && mGestureDetector != null
                && (mMySurfaceView.onTouchEvent(event) || mGestureDetector.onTouchEvent(event))) {
            towPointerFlag = true;// 代表双点触屏
            if (m_needPaintCursor) {
                m_needPaintCursor = false;
                this.invalidate();
            }
        }
        else {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                zoomFlag = false;
                isTwoPoint = false;
            }

            if (!zoomFlag) {
                float mx = event.getX();
                float my = event.getY();
                // The rects are filled by drawGridFrame, so events that arrive before the first
                // onDraw are consumed and ignored.
                if (rects[0] == null || rects[1] == null || rects[2] == null || rects[3] == null || rects[4] == null || rects[5] == null) {
                    return true;
                }
                if (mOrientation != 0) {
                    int visibleCount;
                    // With fewer bars than one screen, the bars sit at the left, so the hit rect
                    // is cut to their extent. Width 600, step 10 and mEndIndex 29 give 30 bars and
                    // a rect 300 px wide.
                    if (wCount <= defaultKlineCount) {
                        int width = kLineWidth + lineGap;
                        visibleCount = mEndIndex + 1;
                        int offset = rects[2].width() - visibleCount * width;
                        klineRect = new Rect(rects[2].left, rects[2].top, rects[2].right - offset, rects[2].bottom);
                    }
                    else {
                        klineRect = rects[2];
                        visibleCount = rects[2].width() / (kLineWidth + lineGap);
                    }
                    handleCursorTouch(event, klineRect, visibleCount);
                    handleScrollTouch(event, rects[2]);
                }
                if (mOrientation == 0) {
                    onClickKlineAreaEvent(event, rects[2]);
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        // 双击：300毫秒之内两次点击
                        if (firstClickFlag) {
                            firstClickFlag = false;
                            mHandler.removeMessages(0);
                            mHandler.sendEmptyMessageDelayed(0, 300);
                        }
                        else {
                            if (mOnEventClickListener != null) {
                                mOnEventClickListener.onPrevClick(KLineView.this);
                            }
                        }
                        // A press on the indicator box moves to the next kTechIndex position,
                        // stores it in KlineUtils, reports it as what 2 and redraws.
                        if (rects[5] != null && rects[5].contains((int) mx, (int) my)) {
                            changTech = true;
                            if (changTech) {
                                currentTechIndex = (currentTechIndex + 1);
                                if (currentTechIndex >= kTechIndex.length) {
                                    currentTechIndex = 0;
                                }
                                KlineUtils.setKlineTechIndex(currentTechIndex);
                            }
                            // info 信息更新
                            if (mInfoHandler != null) {
                                Message msg = Message.obtain();
                                msg.what = 2;
                                msg.arg1 = currentTechIndex;
                                mInfoHandler.sendMessage(msg);
                            }
                            invalidate();
                        } else if (dayRect != null && dayRect.contains((int) mx, (int) my)) {
                            m_needPaintCursor = false;
                            setKlineTypeAndNumber(klTypes[0], (short) 146);
                            KlineUtils.setCycleType(0);// 日线类型
                            KlineUtils.setKlineType(klTypes[0]);// 日线类型
                            invalidate();

                        } else if (weekRect != null && weekRect.contains((int) mx, (int) my)) {
                            m_needPaintCursor = false;
                            setKlineTypeAndNumber(klTypes[1], (short) 146);
                            KlineUtils.setCycleType(1);// 周线类型
                            KlineUtils.setKlineType(klTypes[1]);
                            invalidate();
                        } else if (monthRect != null && monthRect.contains((int) mx, (int) my)) {
                            m_needPaintCursor = false;
                            setKlineTypeAndNumber(klTypes[2], (short) 146);
                            KlineUtils.setCycleType(2);// 月线类型
                            KlineUtils.setKlineType(klTypes[2]);
                            invalidate();
                        } else if (fiveminutesRect != null && fiveminutesRect.contains((int) mx, (int) my)) {
                            m_needPaintCursor = false;
                            setKlineTypeAndNumber(klTypes[3], (short) 146);
                            KlineUtils.setCycleType(3);// 五分钟类型
                            KlineUtils.setKlineType(klTypes[3]);
                            invalidate();
                        } else if (quarterRect != null && quarterRect.contains((int) mx, (int) my)) {
                            m_needPaintCursor = false;
                            setKlineTypeAndNumber(klTypes[4], (short) 146);
                            KlineUtils.setCycleType(4);// 15分钟类型
                            KlineUtils.setKlineType(klTypes[4]);
                            invalidate();
                        } else if (halfanhourRect != null && halfanhourRect.contains((int) mx, (int) my)) {
                            m_needPaintCursor = false;
                            setKlineTypeAndNumber(klTypes[5], (short) 146);
                            KlineUtils.setCycleType(5);// 30分钟类型
                            KlineUtils.setKlineType(klTypes[5]);
                            invalidate();
                        } else if (hourRect != null && hourRect.contains((int) mx, (int) my)) {
                            m_needPaintCursor = false;
                            setKlineTypeAndNumber(klTypes[6], (short) 146);
                            KlineUtils.setCycleType(6);// 60分钟类型
                            KlineUtils.setKlineType(klTypes[6]);
                            invalidate();
                        } else if (rects[7] != null && rects[7].contains((int) mx, (int) my)) {
                            if (Res.getBoolean(R.bool.kconfigs_is_support_setting)) {
                                ViewParams.bundle.putBoolean("FQType", isFQType);
                                KActivityMgr.switchWindow((ISubTabView) getContext(), AvgLineCusTomActivity.class, ViewParams.bundle, -1, false);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (rects[2].contains((int) mx, (int) my)) {
                            removeCallbacks(left);
                            handler.removeCallbacks(left);
                            removeCallbacks(right);
                            handler.removeCallbacks(right);
                        }
                        moveX = event.getX();
                        // While startIndex is at most 90, off tracks the drag distance from the
                        // press point; leftward drags are set to 0 just below.
                        if (moveX > downX && startIndex <= 90) {
                            off = (int) (moveX - downX);
                            removeCallbacks(left);
                            handler.removeCallbacks(left);
                            removeCallbacks(right);
                            handler.removeCallbacks(right);
                        } else if (moveX < downX && startIndex <= 90) {
                            off = (int) (moveX - downX);
                            removeCallbacks(left);
                            handler.removeCallbacks(left);
                            removeCallbacks(right);
                            handler.removeCallbacks(right);
                        }
                        // Only a rightward drag with no cursor shown keeps its offset.
                        if (off > 0 && !m_needPaintCursor) {
                        } else {
                            off = 0;
                        }
                        if (mOrientation != 0) {
                        }

                        // At 40 px the listener gets the offset and off restarts at 0. downX stays
                        // where it was, so each further move past 40 px reports again.
                        if ((off >= 40) && (startIndex <= 90) && (mOnOffsetChangeListenerList != null)) {
                            mOnOffsetChangeListenerList.onOffsetChanged(off);
                            off = 0;
                        }
                        this.invalidate();

                        break;
                    // Release hides the cursor and clears the pinch flag.
                    case MotionEvent.ACTION_UP:
                        zoomFlag = false;
                        if (m_needPaintCursor) {
                            m_needPaintCursor = false;
                            this.invalidate();
                        }
                        if (mOrientation != 0) {
                        }
                        invalidate();

                        handler.removeCallbacks(left);
                        removeCallbacks(left);

                        handler.removeCallbacks(right);
                        removeCallbacks(right);
                        break;
                    default:
                        break;
                }
            }
        }
        return true;
    }

    /**
     * Stores the type and count and tells the type listener; it does not redraw.
     */
    private void setKlineTypeAndNumber(short klineType,short klineNumber) {
        this.klineType = klineType;
        this.klineNumber = klineNumber;
        if (onKlineTypeChangeListener != null) {
            onKlineTypeChangeListener.onKlineTypeChanged(klineType);
        }
    }

    /**
     * Average volume of up to distance bars ending at nDayIndex; near the start it averages what
     * exists. Index 2 with distance 5 gives (v0 + v1 + v2) / 3, returned through float2int.
     */
    private int calcAverageVolume(int nDayIndex, int distance) {
        int avgVol = 0;
        int temp = 0;
        KFloat sum = new KFloat();
        KFloat tmpFloat = new KFloat();
        sum.init(0);
        for (int i = nDayIndex; i >= 0; i--) {
            KFloatUtils.add(sum, tmpFloat.init(nCjss_s[i]), sum);
            temp++;
            if (temp == distance) { // 满足平均的天数
                KFloatUtils.div(sum, distance);
                avgVol = sum.float2int();
                break;
            } else if (i == 0) {
                KFloatUtils.div(sum, temp);
                avgVol = sum.float2int();
                break;
            }
        }
        return avgVol;
    }

    /**
     * Stores the 5-, 10- and 30-bar averages for bar tNum in the tech arrays and widens the
     * volume-average range, ignoring zeros.
     */
    private void updateVolTech(int index1, int index2, int index3, int tNum) {
        KFloat tmpVol = new KFloat();
        nKTech1_s[tNum] = index1;
        nKTech2_s[tNum] = index2;
        nKTech3_s[tNum] = index3;

        if (nKTech1 == null) {
            nKTech1 = new KFloat();
            nKTech2 = new KFloat();
            nKTech3 = new KFloat();
        }

        tmpVol.init(index1);
        if (index1 != 0 && KFloatUtils.compare(minVolTech, tmpVol) > 0) {
            minVolTech.init(index1);
        }

        tmpVol.init(index2);
        if (index2 != 0 && KFloatUtils.compare(minVolTech, tmpVol) > 0) {
            minVolTech.init(index2);
        }

        tmpVol.init(index3);
        if (index3 != 0 && KFloatUtils.compare(minVolTech, tmpVol) > 0) {
            minVolTech.init(index3);
        }

        tmpVol.init(index1);
        if (index1 != 0 && KFloatUtils.compare(tmpVol, maxVolTech) > 0) {
            maxVolTech.init(index1);
        }

        tmpVol.init(index2);
        if (index2 != 0 && KFloatUtils.compare(tmpVol, maxVolTech) > 0) {
            maxVolTech.init(index2);
        }

        tmpVol.init(index3);
        if (index3 != 0 && KFloatUtils.compare(tmpVol, maxVolTech) > 0) {
            maxVolTech.init(index3);
        }
    }

    /**
     * Resets the range with the bottom at Integer.MAX_VALUE and runs the averages for bars
     * startIndex..dayNum. It then replaces the top with maxVol plus 1 percent, for example 10000
     * becomes 10100, so the highest bar stays below the box top.
     */
    private void computeVolTechRange(int startIndex, int dayNum) {
        if (maxVolTech != null && minVolTech != null) {
            maxVolTech.init(0);
            minVolTech.init(Integer.MAX_VALUE, 0, 2);
        } else {
            maxVolTech = new KFloat();
            minVolTech = new KFloat(Integer.MAX_VALUE, 0, 2);
        }
        for (int i = startIndex; i <= dayNum; i++) {
            int index1 = 0;// 当前天的5日平均量
            int index2 = 0;// 当前天的10日平均量
            int index3 = 0;// 当前天的30日平均量
            index1 = calcAverageVolume(i, 5);
            index2 = calcAverageVolume(i, 10);
            index3 = calcAverageVolume(i, 30);
            // 当前index1,index2,index3最小,最小的那个会赋给整个K线区域的最小值;当前index1,index2,index3最大,最大的那个会赋给整个K线区域的最大值;
            updateVolTech(index1, index2, index3, i);
        }
        // 最大量考虑放个1%的空间
        if (maxVol != null) {
            maxVolTech.init((maxVol.nValue * (100 + 1) / 100), maxVol.nDigit, maxVol.nUnit);
            maxVolTech.init(maxVolTech.nValue, maxVolTech.nDigit, maxVolTech.nUnit);
            minVolTech.init(minVolTech.nValue, minVolTech.nDigit, minVolTech.nUnit);
        }

    }

    /**
     * Highest volume between nStart and mEndIndex, from KlineUtils.getMax.
     */
    private void computeMaxVol(int nStart) {
        int nEnd = 0;
        if (nCjss_s != null) {
            nEnd = nCjss_s.length - 1;
        }
        maxVol = KlineUtils.getMax(nStart, mEndIndex, nCjss_s);
    }

    /**
     * Draws one volume bar per visible bar from the newest leftward, with x computed as for the
     * candles. The height is volume / maxVol of the box height. Falling bars are filled, and
     * rising bars filled or outlined by the resource flag. A bar whose open equals its close takes
     * the rise colour when the close is not below the previous close, otherwise the fall colour.
     */
    private void drawVolumeBars(Canvas canvas, Rect dstRect, int nStartIndex, KFloat minVolume) {
        // 当前已经显示了前面的哪几天，需要显示到哪几天的数据
        int mStartDayIndex = nStartIndex; // 开始显示数据的天数
        int mEndDayIndex = mEndIndex; // 结束显示数据的天数
        // 开始画坐标系并且根据约定填充数据
        int length = dstRect.width();
        int hleft = dstRect.left;
        int hright = dstRect.right;
        int[] BarColor = {SkinManager.getColor("TechDownColor", colorFall), SkinManager.getColor("TechPColor", colorFlat),
                SkinManager.getColor("TechUpColor", colorRise)};
        Paint paint = new Paint();
        int width = kLineWidth + lineGap;// 柱宽+空隙
        int step = (length - 2) / width;
        int index = 0;
        int dayIndex = 0;
        int dframe = 0;
        int dyhight = 0;
        int xStart = 0;
        int xend = 0;
        KFloat diff = new KFloat();
        KFloat startValue = new KFloat();
        if (nTime_s != null) {
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);// 去锯齿
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setStrokeWidth(WIDE_CROSSLINE);// 笔刷粗细
            paint.setStyle(Paint.Style.FILL); // 设置实心
            if (mEndIndex < nCjss_s.length) {
                // 从右往左画，上一根柱子超出绘制区域左右边界时停止
                for (index = mEndDayIndex; index >= mStartDayIndex && null != maxVol && 0 != maxVol.nValue
                        && (xStart <= 0 || xStart >= hleft + width) && xStart <= hright - width; index--) {
                    // 画当日交易量的红绿柱
                    dayIndex = mEndDayIndex - index;
                    xStart = dstRect.right - (dayIndex + 1) * width;
                    if (wCount <= defaultKlineCount) {
                        xStart -= dstRect.width() - ((mEndIndex + 1) * width);
                    }

                    // A time array longer than the volume array stops drawing here; debug builds
                    // also show a toast.
                    if (nCjss_s.length > index) {
                        startValue.init(nCjss_s[index]);
                    } else {
                        if (Logger2.isDebugEnabled()) {
                            KdsToast.showMessage(context, "[客户端检测出]：行情服务器出问题了[问题]:时间字段长度大于其它数据长度");
                        }
                        return;
                    }

                    double dFraction = KlineUtils.getRealVolue(startValue);
                    double dMax = KlineUtils.getRealVolue(maxVol);
                    dframe = dstRect.bottom - dstRect.top;
                    xend = dstRect.bottom;// 下方
                    // Example: box 100 px, max 10000 and volume 10 give 0.1 px, below the stroke
                    // width, so the bar starts stroke - 1 px above the bottom.
                    if (dFraction > 0 && (dFraction / dMax) * dframe <= paint.getStrokeWidth()) {
                        dyhight = (int) (xend - paint.getStrokeWidth() + 1);// 1为偏移量
                    } else {
                        dyhight = (int) (xend - (dFraction * dframe) / dMax + 1);
                    }

                    paint.setColor(BarColor[KFloat.compare(startValue.init(nClose_s[index]), diff.init(nOpen_s[index])) + 1]);
                    if (0 != maxVol.nValue && m_TethType == 1 && kLineWidth > 1) {
                        // Bars that start right of the box are skipped rather than drawn outside
                        // it.
                        if (xStart > rects[5].right) {
                            continue;
                        }

                        diff.init(nClose_s[index]);
                        startValue.init(nOpen_s[index]);
                        if (KFloatUtils.compare(diff, startValue) < 0) // 阴线
                                                                       // (填充)
                        {
                            paint.setStyle(Paint.Style.FILL); // 设置实心
                            canvas.save();
                            if (isSupportKLineViewHistory && nStartIndex == 0 && !m_needPaintCursor) {//支持滑动、起始位置为0且不显示十字光标时按偏移量右移
                                canvas.drawRect(off / 2 + xStart, dyhight, off / 2 + xStart + kLineWidth, dstRect.bottom, paint);
                            } else {
                                canvas.drawRect(xStart, dyhight, xStart + kLineWidth, dstRect.bottom, paint);
                            }
                            canvas.restore();
                        } else if (KFloatUtils.compare(startValue.init(nClose_s[index]), diff.init(nOpen_s[index])) > 0) // 阳线
                        {
                            if (Res.getBoolean(R.bool.hq_k_yang_xian_is_fill)) {
                                paint.setStyle(Paint.Style.FILL); // 设置实心
                            } else {
                                paint.setStyle(Paint.Style.STROKE); // 设置空心
                            }
                            if (isSupportKLineViewHistory && nStartIndex == 0 && !m_needPaintCursor) {//支持滑动、起始位置为0且不显示十字光标时按偏移量右移
                                canvas.drawRect(off / 2 + xStart, dyhight, off / 2 + xStart + kLineWidth, dstRect.bottom, paint);
                            } else {
                                canvas.drawRect(xStart, dyhight, xStart + kLineWidth, dstRect.bottom, paint);
                            }
                        } else if (KFloatUtils.compare(startValue.init(nClose_s[index]), diff.init(YClose_s[index])) >= 0) {// 平开且不低于昨收
                            if (Res.getBoolean(R.bool.hq_k_yang_xian_is_fill)) {
                                paint.setStyle(Paint.Style.FILL); // 设置实心
                            } else {
                                paint.setStyle(Paint.Style.STROKE); // 设置空心
                            }
                            paint.setColor(BarColor[1 + 1]);
                            if (isSupportKLineViewHistory && nStartIndex == 0 && !m_needPaintCursor) {//支持滑动、起始位置为0且不显示十字光标时按偏移量右移
                                canvas.drawRect(off / 2 + xStart, dyhight, off / 2 + xStart + kLineWidth, dstRect.bottom, paint);
                            } else {
                                canvas.drawRect(xStart, dyhight, xStart + kLineWidth, dstRect.bottom, paint);
                            }
                        } else {
                            paint.setColor(BarColor[0]);
                            paint.setStyle(Paint.Style.FILL); // 设置实心
                            canvas.save();
                            if (isSupportKLineViewHistory && nStartIndex == 0 && !m_needPaintCursor) {//支持滑动、起始位置为0且不显示十字光标时按偏移量右移
                                canvas.drawRect(off / 2 + xStart, dyhight, off / 2 + xStart + kLineWidth, dstRect.bottom, paint);
                            } else {
                                canvas.drawRect(xStart, dyhight, xStart + kLineWidth, dstRect.bottom, paint);
                            }
                            canvas.restore();
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * 绘制MACD线条
     * 
     * @param canvas
     */
    private void drawMacdLines(Canvas canvas) {
        // MACDLines holds groups of five ints (colour, x1, y1, x2, y2). Each group is one
        // histogram line from the zero axis; the DIF and DEA paths are drawn over them afterwards.
        if (MACDLines != null) {
            int lLen = MACDLines.length / 5;
            for (int i = 0; i < lLen; i++) {
                techPaint.setColor(MACDLines[i * 5]);

                canvas.drawLine(MACDLines[i * 5 + 1], MACDLines[i * 5 + 2], MACDLines[i * 5 + 3], MACDLines[i * 5 + 4], techPaint);

            }

            // 绘制DIF
            techPaint.setColor(Res.getColor(R.color.yt_zb_blue));
            canvas.save();
            if (techPaths != null && techPaths[0] != null) {
                canvas.drawPath(techPaths[0], techPaint);
            }
            canvas.restore();
            // 绘制DEA
            techPaint.setColor(Res.getColor(R.color.yt_zb_yellow));
            canvas.save();
            if (techPaths != null && techPaths[1] != null) {
                canvas.drawPath(techPaths[1], techPaint);
            }
            canvas.restore();
        }

    }

    /**
     * Stores three indicator values for bar tNum. For bars inside [tStart, tEnd] it widens
     * m_minTech/m_maxTech; zeros do not widen the range, and the first bar of the range reseeds
     * both ends from index1. While BOLL (type 8) is selected, bars below 19 are not stored at all,
     * and bar 19 seeds the range.
     */
    private void updateTechRange(int index1, int index2, int index3, int tNum, int tStart, int tEnd) {
        switch (kTechIndex[currentTechIndex]) {
            case 8:
                if (tNum >= 19) {
                    if (tNum == 19) {
                        m_minTech.init(index1);
                        m_maxTech.init(index1);
                    }
                } else {
                    return;
                }
                break;
            default:
                break;
        }
        nKTech1_s[tNum] = index1;
        nKTech2_s[tNum] = index2;
        nKTech3_s[tNum] = index3;
        if (tNum >= tStart && tNum <= tEnd) {
            if (tNum == tStart) {
                m_minTech.init(index1);
                m_maxTech.init(index1);
            }

            if (nKTech1 == null) {
                nKTech1 = new KFloat();
                nKTech2 = new KFloat();
                nKTech3 = new KFloat();
            }

            startKFloat.init(index1);
            if (index1 != 0 && KFloatUtils.compare(m_minTech, startKFloat) > 0) {
                m_minTech.init(index1);
            }

            startKFloat.init(index2);
            if (index2 != 0 && KFloatUtils.compare(m_minTech, startKFloat) > 0) {
                m_minTech.init(index2);
            }

            startKFloat.init(index3);
            if (index3 != 0 && KFloatUtils.compare(m_minTech, startKFloat) > 0) {
                m_minTech.init(index3);
            }

            startKFloat.init(index1);
            if (index1 != 0 && KFloatUtils.compare(m_maxTech, startKFloat) < 0) {
                m_maxTech.init(index1);
            }

            startKFloat.init(index2);
            if (index2 != 0 && KFloatUtils.compare(m_maxTech, startKFloat) < 0) {
                m_maxTech.init(index2);
            }

            startKFloat.init(index3);
            if (index3 != 0 && KFloatUtils.compare(m_maxTech, startKFloat) < 0) {
                m_maxTech.init(index3);
            }
        }
    }

    /**
     * Stores CR's third and fourth averages for bar tNum, excluding bar 0, and widens the shared
     * range with them. At tStart both ends are reseeded from ex1.
     */
    private void updateTechRangeExtra(int ex1, int ex2, int tNum, int tStart, int tEnd) {
        if (nKTech4_s == null) {
            nKTech4_s = new int[nKTech1_s.length];
            nKTech5_s = new int[nKTech1_s.length];
        }

        if (tNum < nKTech1_s.length && tNum < nKTech4_s.length && tNum < nKTech4_s.length && tNum > 0) {
            nKTech4_s[tNum] = ex1;
            nKTech5_s[tNum] = ex2;
        }

        if (tNum >= tStart && tNum <= tEnd) {
            if (tNum == tStart) {
                m_minTech.init(ex1);
                m_maxTech.init(ex1);
            }

            if (tNum < nKTech4_s.length && m_minTech.float2int() > nKTech4_s[tNum]) {
                m_minTech.init(ex1);
            }

            if (tNum < nKTech5_s.length && m_minTech.float2int() > nKTech5_s[tNum]) {
                m_minTech.init(ex2);
            }

            if (tNum < nKTech4_s.length && m_maxTech.float2int() < nKTech4_s[tNum]) {
                m_maxTech.init(ex1);
            }

            if (tNum < nKTech5_s.length && m_maxTech.float2int() < nKTech5_s[tNum]) {
                m_maxTech.init(ex2);
            }
        }
    }


    /**
     * Each frame draws the background and grid (which fill the rects), runs init for the window
     * and price range, draws candles and price labels, then the averages. It then computes and
     * draws the indicator and its labels, and last the cursor. drawKLines fills beginMLine and
     * mCursorPointX, and prepareTechData fills the arrays the switch reads, so the order matters.
     * An exception ends the frame with a stack trace.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (kxProtocol == null) return;
        canvas.drawColor(mFenShiBackgroundColor);
        drawGridFrame(canvas);

        // With an empty response, only the grid is shown.
        if(kxProtocol.resp_wKXDataCount == 0){
            return;
        }
        
		//提取相似度
		if(mOrientation == 0){
			// The similarity box needs portrait, period 0x0201 and a response wType of 1, 128 or
			// 256.
			if (klineType == 0x0201 ) {
				if(shouldShowSimilarity()) {
					drawSimilarityBox(canvas);
				}
			}
		}
		
        try{
            init();

            m_chartType = 1;
            drawKLines(canvas, rects[2], startIndex, maxPrice, minPrice);			///K线
            // The open of the first visible bar is passed as the reference price that colours the
            // price labels.
            if(nOpen_s != null && startIndex < nOpen_s.length){
                drawPriceLabels(canvas, paintPrice, rects[1], rects[2], startKFloat.init(nOpen_s[startIndex]),stockType == 8);		
            }
            /*绘制均线*/
            updateMaLines(rects[2]);
            drawMovingAverages(canvas);
            drawMaLabels(canvas, rects[0]);

            prepareTechData();

                // True only in portrait with prices inside the chart; the indicator value texts
                // use it.
                boolean isClosePriceVisibility = true;
		
				if(mOrientation == 0 && !Res.getBoolean(R.bool.kds_hq_kline_price_is_out)){
				isClosePriceVisibility = true;
				}
				else {
					isClosePriceVisibility = false;
				}
				
				// The first close sets the number of decimals that roundToDigit applies to the
				// MACD and DMA values.
				startKFloat.init(nClose_s[0]);
				switch (kTechIndex[currentTechIndex]) {
				case 0:
					// Volume: the bars, then the 5- and 10-bar average lines, the value column,
					// and the title or cursor values; the unit suffix depends on the market flags.
					computeMaxVol(startIndex);
					drawVolumeBars(canvas, rects[5], startIndex, maxVol);
					drawVol(canvas);

					KCustomlineUtils.drawVOLText(canvas, rects[4], nCjss_s, startIndex,
							mEndIndex, defaultKlineCount, isClosePriceVisibility);

					String s[] = new String[] {
							"" + nKTech1.init(
												nCjss_s[m_nCursorIndex < 0 ? wCount - 1: m_nCursorIndex])+ (isHKStocks || isHGTStocks || isSGTStocks ? "股" : "手"),
							" MAVOL5:" + nKTech2.init(
																nKTech1_s[m_nCursorIndex < 0 ? wCount - 1: m_nCursorIndex]),
							" MAVOL10:" + nKTech3.init(
																nKTech2_s[m_nCursorIndex < 0 ? wCount - 1: m_nCursorIndex]) };

					if (m_needPaintCursor) {
						KCustomlineUtils.drawTechTypeText_sp2(canvas, s, rects[3], 0, mOrientation != 0 ? true: false);
					} else {
						KCustomlineUtils.drawTechTypeText_sp(canvas, m_zbNames, rects[3], 0, mOrientation != 0 ? true: false);
					}

					break;
				case 1:
					drawKdj(canvas);

					KCustomlineUtils.drawText_Two(canvas, rects[4], m_maxTech, m_minTech,
							startIndex, isClosePriceVisibility);

					s = new String[] {
							"K:"+ nKTech1.init(nKTech1_s[m_nCursorIndex < 0 ? wCount - 1: m_nCursorIndex]),
							" D:"+ nKTech2.init(nKTech2_s[m_nCursorIndex < 0 ? wCount - 1: m_nCursorIndex]),
							" J:"+ nKTech3.init(nKTech3_s[m_nCursorIndex < 0 ? wCount - 1: m_nCursorIndex]) };

					if (m_needPaintCursor) {
						KCustomlineUtils.drawTechTypeText_sp2(canvas, s, rects[3], 1, mOrientation != 0 ? true: false);
					} else {
						KCustomlineUtils.drawTechTypeText_sp(canvas, m_zbNames, rects[3], 1, mOrientation != 0 ? true: false);
					}

					break;
				// MACD values are floats, so they are rounded to the first close's decimals before
				// they are shown.
				case 2:
					drawMacdLines(canvas);
					
					KCustomlineUtils.drawMACDText(canvas, rects[4], roundToDigit(maxValue, startKFloat),
							roundToDigit(minValue, startKFloat), startIndex, mOrientation == 0, startKFloat);

					s = new String[] {
							"DIF:"+ roundToDigit(nFloatTech1[m_nCursorIndex <= 0 ? wCount - 1: m_nCursorIndex], startKFloat),
							" DEA:"+ roundToDigit(nFloatTech2[m_nCursorIndex <= 0 ? wCount - 1: m_nCursorIndex], startKFloat),
							" MACD:"+ roundToDigit(nFloatTech3[m_nCursorIndex <= 0 ? wCount - 1: m_nCursorIndex], startKFloat) };

					if (m_needPaintCursor) {
						KCustomlineUtils.drawTechTypeText_sp2(canvas, s, rects[3], 2, mOrientation != 0 ? true: false);
					} else {
						KCustomlineUtils.drawTechTypeText_sp(canvas, m_zbNames, rects[3], 2, mOrientation != 0 ? true: false);
					}

					break;
				case 3:
					drawDma(canvas);

					KCustomlineUtils.drawText_Two(canvas, rects[4], roundToDigit(maxValue, startKFloat), roundToDigit(minValue, startKFloat),
							startIndex, mOrientation == 0, startKFloat);

					s = new String[] {
							"DIF:"+ roundToDigit(nFloatTech1[m_nCursorIndex <= 0 ? wCount - 1: m_nCursorIndex], startKFloat),
							" DIFMA:"+ roundToDigit(nFloatTech2[m_nCursorIndex <= 0 ? wCount - 1: m_nCursorIndex], startKFloat), "" };

					if (m_needPaintCursor) {
						KCustomlineUtils.drawTechTypeText_sp2(canvas, s, rects[3], 3, mOrientation != 0 ? true: false);
					} else {
						KCustomlineUtils.drawTechTypeText_sp(canvas, m_zbNames, rects[3], 3, mOrientation != 0 ? true: false);
					}
					break;
				case 4:
					drawWr(canvas);

					KCustomlineUtils.drawText_Two(canvas, rects[4], m_maxTech, m_minTech,
							startIndex, isClosePriceVisibility);

					s = new String[] {
							"",
							"WR1:"+ nKTech1.init(nKTech1_s[m_nCursorIndex < 0 ? wCount - 1: m_nCursorIndex]),
							" WR2:"+ nKTech2.init(nKTech2_s[m_nCursorIndex < 0 ? wCount - 1: m_nCursorIndex]) };
					if (m_needPaintCursor) {
						KCustomlineUtils.drawTechTypeText_sp2(canvas, s, rects[3],
								4, mOrientation != 0 ? true: false);
					} else {
						KCustomlineUtils.drawTechTypeText_sp(canvas, m_zbNames, rects[3], 4, mOrientation != 0 ? true: false);
					}
					break;
				case 5:
					drawVr(canvas);

					KCustomlineUtils.drawText_Two(canvas, rects[4], m_maxTech,
							m_minTech, startIndex, isClosePriceVisibility);

					s = new String[] {
							"VR:"+ nKTech1.init(nKTech1_s[m_nCursorIndex < 0 ? wCount - 1: m_nCursorIndex]),
							" MAVR:"+ nKTech2.init(nKTech2_s[m_nCursorIndex < 0 ? wCount - 1: m_nCursorIndex]), "" };
					if (m_needPaintCursor) {
						KCustomlineUtils.drawTechTypeText_sp2(canvas, s, rects[3], 5, mOrientation != 0 ? true: false);
					} else {
						KCustomlineUtils.drawTechTypeText_sp(canvas, m_zbNames, rects[3], 5, mOrientation != 0 ? true: false);
					}
					break;
				case 6:
					drawObv(canvas);

					KCustomlineUtils.drawText_Two(canvas, rects[4], m_maxTech,
							m_minTech, startIndex, isClosePriceVisibility);

					s = new String[] {
							"OBV:"+ nKTech1.init(nKTech1_s[m_nCursorIndex < 0 ? wCount - 1: m_nCursorIndex]),
							" MAOBV:"+ nKTech2.init(nKTech2_s[m_nCursorIndex < 0 ? wCount - 1: m_nCursorIndex]), "" };
					if (m_needPaintCursor) {
						KCustomlineUtils.drawTechTypeText_sp2(canvas, s, rects[3], 6, mOrientation != 0 ? true: false);
					} else {
						KCustomlineUtils.drawTechTypeText_sp(canvas, m_zbNames, rects[3], 6, mOrientation != 0 ? true: false);
					}
					break;
				case 7:
					drawCr(canvas);

					KCustomlineUtils.drawText_One(canvas, rects[4], m_maxTech,
							startIndex, isClosePriceVisibility);

					s = new String[] {
							"CR:"	+ nKTech1.init(nKTech1_s[m_nCursorIndex < 0 ? wCount - 1: m_nCursorIndex]),
							" MA1:"	+ nKTech2.init(nKTech2_s[m_nCursorIndex < 0 ? wCount - 1: m_nCursorIndex]),
							" MA2:"	+ nKTech3.init(nKTech3_s[m_nCursorIndex < 0 ? wCount - 1: m_nCursorIndex]) };

					if (m_needPaintCursor) {
						KCustomlineUtils.drawTechTypeText_sp2(canvas, s, rects[3], 7, mOrientation != 0 ? true: false);
					} else {
						KCustomlineUtils.drawTechTypeText_sp(canvas, m_zbNames, rects[3], 7, mOrientation != 0 ? true: false);
					}
					break;
				// BOLL draws its bands and then redraws the bars in the indicator box with style
				// 2, scaled to the band range.
				case 8:
					drawBOLL(canvas);

					m_chartType = 4;
					drawKLines(canvas, rects[5], startIndex, m_maxTech, m_minTech);
					KCustomlineUtils.drawText_Two(canvas, rects[4], m_maxTech,
							m_minTech, startIndex,isClosePriceVisibility);

					s = new String[] {
							"MID:"	+ nKTech1.init(nKTech1_s[m_nCursorIndex < 0 ? wCount - 1: m_nCursorIndex]),
							" UPPER:"+ nKTech2.init(nKTech2_s[m_nCursorIndex < 0 ? wCount - 1: m_nCursorIndex]),
							" LOWER:"	+ nKTech3.init(nKTech3_s[m_nCursorIndex < 0 ? wCount - 1: m_nCursorIndex]) };
					if (m_needPaintCursor) {
						KCustomlineUtils.drawTechTypeText_sp2(canvas, s, rects[3], 8, mOrientation != 0 ? true: false);
					} else {
						KCustomlineUtils.drawTechTypeText_sp(canvas, m_zbNames, rects[3], 8, mOrientation != 0 ? true: false);
					}
					break;
				case 9:
					drawRSI(canvas);

					KCustomlineUtils.drawText_Two(canvas, rects[4], m_maxTech,
							m_minTech, startIndex,isClosePriceVisibility);

					s = new String[] {
							"RSI6:"	+ nKTech1.init(nKTech1_s[m_nCursorIndex < 0 ? wCount - 1: m_nCursorIndex]),
							" RSI12:"+ nKTech2.init(nKTech2_s[m_nCursorIndex < 0 ? wCount - 1: m_nCursorIndex]),
							" RSI24:"+ nKTech3.init(nKTech3_s[m_nCursorIndex < 0 ? wCount - 1: m_nCursorIndex]) };

					if (m_needPaintCursor) {
						KCustomlineUtils.drawTechTypeText_sp2(canvas, s, rects[3], 9, mOrientation != 0 ? true: false);
					} else {
						KCustomlineUtils.drawTechTypeText_sp(canvas, m_zbNames, rects[3], 9, mOrientation != 0);
					}
					break;
				default:
					break;
				}

				// The cross line is drawn only in landscape. Otherwise a hide message goes out
				// while isCrossLineVisibility is set.
				if (mOrientation == 1 && m_needPaintCursor) {
					drawCursor(canvas);
				} else {
						if (mInfoHandler != null && isCrossLineVisibility) {
							Message msg = Message.obtain();
							msg.what = 1;
							mInfoHandler.sendMessage(msg);
						}
				}
            towPointerFlag = false;
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * True for a response wType of 1, 128 or 256.
	 */
	private boolean shouldShowSimilarity() {
		return kxProtocol.resp_wType == 1 || kxProtocol.resp_wType == 128 || kxProtocol.resp_wType == 256;
	}

	/**
	 * Draws a rounded box with the similarity label at the right end of the strip above the main
	 * chart, and keeps its rect for tap tests.
	 */
	private void drawSimilarityBox(Canvas canvas) {
		if(similarityBoxPaint == null){
			similarityBoxPaint = new Paint();
			similarityBoxPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
			similarityBoxPaint.setAntiAlias(true);
			similarityBoxPaint.setFilterBitmap(true);
			similarityBoxPaint.setStyle(Paint.Style.STROKE);
			similarityBoxPaint.setTextSize(2);
			similarityBoxPaint.setColor(0xffff4747);
		}

		if(similarityTextPaint==null){
			similarityTextPaint = new Paint();
			similarityTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
			similarityTextPaint.setAntiAlias(true);
			similarityTextPaint.setFilterBitmap(true);
			similarityTextPaint.setTextSize(kline_wide_priceDataText * 0.85f);
			similarityTextPaint.setColor(Res.getColor(R.color.bg_red));
			similarityTextPaint.setTextAlign(Paint.Align.CENTER);
		}


		int width = (int) similarityTextPaint.measureText("0"+ strSimilarity);
		similarityRect = new RectF(rects[2].right - width - 5, rects[2].top - KLINE_STOCKINFO_TEXT_HEIGHT+3,
				rects[2].right - 5, rects[2].top - 3);
		canvas.drawRoundRect(similarityRect, 4, 4, similarityBoxPaint);
		canvas.drawText(strSimilarity, similarityRect.centerX(), similarityRect.centerY()+similarityTextPaint.getTextSize()/2 - 3, similarityTextPaint);
    }


    /**
     * Lays out every pane for this frame and draws the grid. The main chart is five sixths of the
     * height left after titles and info text: height 1000 with 40, 30, 30 and 40 taken off leaves
     * 860, and 860 * 5 / 6 = 716. rects[6] is the date strip under the chart, rects[5] the
     * indicator box down to the view bottom, rects[3] its title strip and rects[4] its right value
     * column. rects[0] holds the average labels.
     */
    private void drawGridFrame(Canvas canvas) {
        int KLINE_WIDE_MAX_RIGHT = canvas.getWidth() - Res.getInteger(R.integer.hq_stockDetail_K_line_graph_layout_padding);
        int kline_height_max_bottom;// 框的底部

        int kline_height = (getHeight() - KLINE_HEIGHT_AVLINETITLE - KLINE_HEIGHT_TECHTITLE + 0 - KLINE_HEIGHT_TECHTITLE - KLINE_STOCKINFO_TEXT_HEIGHT) * 5 / 6;//========平移价格框的底线============

        kline_height_max_bottom = kline_height;

        paintPrice = new Paint();

        paintPrice.setStyle(Paint.Style.FILL);
        paintPrice.setFlags(Paint.ANTI_ALIAS_FLAG);
        paintPrice.setAntiAlias(true);
        paintPrice.setFilterBitmap(true);
        paintPrice.setTextAlign(Paint.Align.RIGHT);
        paintPrice.setColor(mTextColor);
        paintPrice.setTextSize(kline_wide_priceDataText * 0.85f);// 设置成小字体

        //=========是否是指数，设置价格盒子的宽度===========
        if (Res.getBoolean(R.bool.kds_hq_kline_price_is_out) && mOrientation == 0) {// 是否是指数，对价格盒子的宽度进行调整
            if (isStockIndex) {
                KLINE_WIDE_PRICEBOX = (int) paintPrice.measureText("00000.00");// 指数
            } else {
                KLINE_WIDE_PRICEBOX = (int) paintPrice.measureText("000.00");// 股票
            }
        } else {
            if (isStockIndex) {
                KLINE_WIDE_PRICEBOX = (int) paintPrice.measureText("000000.000");// 指数
            } else {
                KLINE_WIDE_PRICEBOX = (int) paintPrice.measureText("000.000");// 股票
            }
        }

        //=========计算价格框的左上右下坐标===========
        if (Res.getBoolean(R.bool.kds_hq_kline_price_is_out)) {
            rects[1] = new Rect(0, KLINE_STOCKINFO_MARGIN_TOP + KLINE_STOCKINFO_TEXT_HEIGHT, KLINE_WIDE_PRICEBOX + KLINE_FIELD_PADDING, kline_height_max_bottom + 5);
        } else {
            rects[1] = new Rect(0 + 10, 5, KLINE_WIDE_PRICEBOX, kline_height_max_bottom + 5);
        }
        //=========计算均线标题的左上右下坐标===========
        int ll = KLINE_WIDE_PRICEBOX / 7;
        int qq = kline_wide_priceDataText / 5;
        if (mOrientation == 1) {
            rects[0] = new Rect(rects[1].right, 0, KLINE_WIDE_MAX_RIGHT, avLineTitleBottom);
        } else {
            rects[0] = new Rect(rects[1].left, 0, KLINE_WIDE_MAX_RIGHT, avLineTitleBottom);
        }
        //=========计算K线主图框的左上右下坐标===========
        if (mOrientation != 0) {
            // Landscape leaves room on the right for percent labels as wide as +9999.9999%.
            rects[2] = new Rect(rects[1].right - ll * 6, rects[1].top + qq * 4, KLINE_WIDE_MAX_RIGHT - (int) paintPrice.measureText("+9999.9999%"), rects[1].bottom);
        } else {
            if(Res.getBoolean(R.bool.kds_hq_kline_price_is_out)) {
                rects[2] = new Rect(rects[1].right, KLINE_STOCKINFO_TEXT_HEIGHT + 5 , KLINE_WIDE_MAX_RIGHT, kline_height_max_bottom + 5);
            }else {
                rects[2] = new Rect(Res.getInteger(R.integer.hq_stockDetail_K_line_graph_layout_padding), KLINE_STOCKINFO_TEXT_HEIGHT + 5 , KLINE_WIDE_MAX_RIGHT, kline_height_max_bottom + 5);
            }
        }
        //=========技术指标框============
        rects[6] = new Rect(rects[2].left, rects[2].bottom, rects[2].right, rects[2].bottom + KLINE_HEIGHT_TECHTITLE);
        KLINE_WIDE_TECHDATA = (int) paintPrice.measureText("000000.000");
        //=========成交量框============
        rects[5] = new Rect(rects[2].left, rects[6].bottom + 5, rects[2].right, getHeight());//====成交量或者技术指标顶上预留一定距离====
        //=========成交量框（标题）============
        rects[3] = new Rect(rects[2].left, rects[5].top, rects[5].right, rects[5].top + KLINE_HEIGHT_TECHTITLE);
        //=========成交量框（数值）============
        rects[4] = new Rect(rects[2].right - KLINE_WIDE_TECHDATA, rects[5].top, rects[2].right, getHeight() );
        //=========画笔准备工作============
        Paint paint = new Paint();
        paint.setColor(mFangKuangColor);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.5f);
        canvas.save();
        //=========画横向分隔线============
        int iOffsetHei = rects[2].height() / 4;// 开始画框框
        canvas.drawLine(rects[2].left, rects[2].top, rects[2].right, rects[2].top, paint);
        canvas.drawLine(rects[2].left, rects[2].top + 1 * iOffsetHei, rects[2].right, rects[2].top + 1 * iOffsetHei, paint);
        canvas.drawLine(rects[2].left, rects[2].top + 2 * iOffsetHei + qq, rects[2].right, rects[2].top + 2 * iOffsetHei + qq, paint);
        canvas.drawLine(rects[2].left, rects[2].top + 3 * iOffsetHei + qq * 2, rects[2].right, rects[2].top + 3 * iOffsetHei + qq * 2, paint);
        canvas.drawLine(rects[2].left, rects[2].bottom + qq, rects[2].right, rects[2].bottom + qq, paint);
        //=========画框框线============
        canvas.drawLine(rects[2].left, rects[2].top, rects[2].left, rects[2].bottom, paint);
        canvas.drawLine(rects[2].right, rects[2].top, rects[2].right, rects[2].bottom, paint);
        canvas.drawLine(rects[5].left, rects[5].top, rects[5].right, rects[5].top, paint);
        canvas.drawLine(rects[5].left, rects[5].top, rects[5].left, rects[5].bottom, paint);
        canvas.drawLine(rects[5].right, rects[5].top, rects[5].right, rects[5].bottom, paint);
        canvas.drawLine(rects[5].left, rects[5].bottom - 1, rects[5].right, rects[5].bottom - 1, paint);

        canvas.restore();
    }

	/**
	 * Writes one label per slot with a positive day count in maDays, left to right, using measured
	 * widths plus a gap. The value is the average at the cursor bar or the newest bar, rounded to
	 * the decimals of maLines_one[0], and the first label carries the MA prefix. A missing series
	 * shows the day count with 0.00.
	 */
	private void drawMaLabels(Canvas canvas, Rect rect1) {
		if (kxProtocol == null || kxProtocol.resp_wKXDataCount == 0) {
			return;
		}
		isShowMA = false;
		isAddMAWide = false;
		Paint paint = new Paint();
		int offsetHei = KLINE_STOCKINFO_TEXT_HEIGHT / 3;// 点数据的y值设置
		int maLayoutTop = rect1.bottom;
		int margin = com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(5);// 间隔
		int center = com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(15);// 每一个跳的间隔
		paint.setStyle(Paint.Style.FILL);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setTextAlign(Paint.Align.LEFT);// 文字左对齐
		paint.setTextSize(kline_wide_priceDataText * 0.85f);// 设置MA数据的字体大小
		startKFloat.init(maLines_one[0]);// 用maLines_one[0]确定精度
		int ma = -1;
		float totalWidth = 0;
		for (int i = 0; i <= maDays.length - 1; i++) {
			String szText = "";
			if (maDays[i] > 0) {
				ma = ma + 1;

				float[] maValues = mMALine[i];

				float fCurValue;
				//==========根据日数改变均线颜色===========
				if(i==0){
					paint.setColor(MA5Color);
				}
				if(i==(1)){
					paint.setColor(MA10Color);
				}
				if(i==(2)){
					paint.setColor(MA30Color);
				}

				if(i==(3)){
					paint.setColor(MA40Color);
				}
				if(i==(4)){
					paint.setColor(MA60Color);
				}

				if (maValues != null) {
					if (isShowMA) {
						// maValues must reach index wCount - 1 for the case with no cursor.
						fCurValue = maValues[m_nCursorIndex < 0 ? wCount - 1 : m_nCursorIndex];
						szText = String.format("%s:%s", maDays[i], String.valueOf(roundToDigit(fCurValue, startKFloat)));
					} else {
						fCurValue = maValues[m_nCursorIndex < 0 ? wCount - 1 : m_nCursorIndex];
						szText = String.format("MA%s:%s", maDays[i], String.valueOf(roundToDigit(fCurValue, startKFloat)));
						isShowMA = true;
					}
				} else {// 均线数据为空
					szText = maDays[i] + " : " + "0.00";
					if(maDays[i] == 0){
						szText = "";
					}
				}
			} else {
				szText = "";
			}

			if (szText == null || szText.equals("")) {
				continue;
			}
			canvas.save();
			if (mOrientation == 1) {
				canvas.drawText(szText, rect1.left + margin + totalWidth, maLayoutTop + offsetHei - margin, paint);
			} else {
				canvas.drawText(szText, rect1.left + margin + totalWidth, maLayoutTop - margin, paint);
			}
			totalWidth += paint.measureText(szText) + center;// 为了让下一个文字画在上一个文字的后面，这样可以方便的知道这个文字的位置
			canvas.restore();
		}
	}

    public void setOnOffsetChangeListener(OnOffsetChangeListener onOffsetChangeListener) {
        this.mOnOffsetChangeListenerList = onOffsetChangeListener;

    }


	public interface OnKlineTypeChangeListener {
		void onKlineTypeChange(short klineType);
	}

	//按序号用对应的均线颜色绘制各条均线
	private void drawMaPaths(Canvas canvas) {
		Paint paint = new Paint();
		CornerPathEffect effect = new CornerPathEffect(2.0F);
		// setFlags replaces all paint flags. Any other flag has to be set after this line.
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1.5F);
		paint.setAlpha(255);
		paint.setPathEffect(effect);
		if (maPaths != null) {
			for (int i = 0; i < maPaths.length; i++) {
				if (maPaths[i] != null) {
					canvas.save();
					if (i == 0) {
						paint.setColor(MA5Color);
					} else if (i == 1) {
						paint.setColor(MA10Color);
					} else if (i == 2) {
						paint.setColor(MA30Color);
					} else if (i == 3) {
						paint.setColor(MA40Color);
					} else if (i == 4) {
						paint.setColor(MA60Color);
					}
					canvas.drawPath(maPaths[i], paint);
					canvas.restore();
				}
			}
		}
	}

	/**
	 * 绘制均线: the average lines that updateMaLines built for the visible bars.
	 */
	private void drawMovingAverages(Canvas canvas) {
		drawMaPaths(canvas);
	}

	/**
	 * 根据服务器返回的数据重新设置K线数据
	 */
	private void refreshKlineData() {

		// Futures take every array from the futures response and save the first date and time to
		// the cache.
		if (isFutures) {
			this.nDate_s = qhpt.resp_dwDate_s;
			this.nTime_s = qhpt.resp_dwTime_s;
			this.nOpen_s = qhpt.resp_nOpen_s;
			this.nZgcj_s = qhpt.resp_nZgcj_s;
			this.nZdcj_s = qhpt.resp_nZdcj_s;
			this.nClose_s = qhpt.resp_nClose_s;
			this.wCount = nTime_s.length;
			this.nZdf_s = qhpt.resp_nZdf_s;
			this.nCjje_s = qhpt.resp_nCjje_s;
			this.YClose_s = qhpt.resp_nYClose_s;
			this.maLines_one = qhpt.resp_nMA1_s;
			this.maLines_two = qhpt.resp_nMA2_s;
			this.maLines_three = qhpt.resp_nMA3_s;
			this.kfZrsp = new KFloat(qhpt.resp_nZrsp);
			this.nYClose_s =  this.qhpt.resp_nYClose_s;
			this.nCjss_s = qhpt.resp_nCjss_s;
			this.nKTech1_s = qhpt.resp_nTech1_s;
			this.nKTech2_s = qhpt.resp_nTech2_s;
			this.nKTech3_s = qhpt.resp_nTech3_s;
			CacheUtils.saveServerDate(this.nDate_s[0]);
			CacheUtils.saveHistoryServerDate(this.nDate_s[0]);
			CacheUtils.saveHistoryServerTime(this.nTime_s[0]);
		} else if (isStockIndex || isPersonalStock || isHKStocks || isHKIndex ||
				isGovernmentLoan || isNewSanBan || isFUND || isFXJS ||
				isTSZL || isOPTION || isHGTStocks || isSGTStocks || isB2HStocks) {
			// An empty response leaves the previous arrays in place.
			if (kxProtocol == null || kxProtocol.resp_wKXDataCount == 0)
				return;
			//缓存的历史日期不存在时，清空日期数据
			if (CacheUtils.getHistoryServerDate() == 0)
				nDate_s = null;
			// With history support, the arrays are adopted only when nDate_s is null, which
			// includes a cached history date of 0. Later responses in landscape are merged below
			// instead of replacing them.
			if (isSupportKLineViewHistory) {
				//如果为空，则开始第一次赋值
				if (nDate_s == null) {
					this.nDate_s = kxProtocol.resp_dwDate_s;
					this.nTime_s = kxProtocol.resp_dwTime_s;
					this.nOpen_s = kxProtocol.resp_nOpen_s;
					this.kfZrsp = new KFloat(kxProtocol.resp_nZrsp);
					this.nZgcj_s = kxProtocol.resp_nZgcj_s;
					this.nZdcj_s = kxProtocol.resp_nZdcj_s;
					this.nClose_s = kxProtocol.resp_nClose_s;
					this.nYClose_s =  kxProtocol.resp_nYClose_s;
					this.wCount = nTime_s.length;
					this.nZdf_s = kxProtocol.resp_nZdf_s;
					this.nCjje_s = kxProtocol.resp_nCjje_s;
					this.YClose_s = kxProtocol.resp_nYClose_s;
					this.maLines_one = kxProtocol.resp_nMA1_s;
					this.maLines_two = kxProtocol.resp_nMA2_s;
					this.maLines_three = kxProtocol.resp_nMA3_s;
					this.nCjss_s = kxProtocol.resp_nCjss_s;
					this.nKTech1_s = kxProtocol.resp_nTech1_s;
					this.nKTech2_s = kxProtocol.resp_nTech2_s;
					this.nKTech3_s = kxProtocol.resp_nTech3_s;
					CacheUtils.saveServerDate(this.nDate_s[0]);
					CacheUtils.saveHistoryServerDate(this.nDate_s[0]);
					CacheUtils.saveHistoryServerTime(this.nTime_s[0]);
				} 
			} else {
				//赋值
				this.nDate_s = kxProtocol.resp_dwDate_s;
				this.nTime_s = kxProtocol.resp_dwTime_s;
				this.nOpen_s = kxProtocol.resp_nOpen_s;
				this.kfZrsp = new KFloat(kxProtocol.resp_nZrsp);
				this.nZgcj_s = kxProtocol.resp_nZgcj_s;
				this.nZdcj_s = kxProtocol.resp_nZdcj_s;
				this.nClose_s = kxProtocol.resp_nClose_s;
				this.nYClose_s =  kxProtocol.resp_nYClose_s;
				this.wCount = nTime_s.length;
				this.nZdf_s = kxProtocol.resp_nZdf_s;
				this.nCjje_s = kxProtocol.resp_nCjje_s;
				this.YClose_s = kxProtocol.resp_nYClose_s;
				//均线
				this.maLines_one = kxProtocol.resp_nMA1_s;
				this.maLines_two = kxProtocol.resp_nMA2_s;
				this.maLines_three = kxProtocol.resp_nMA3_s;

				this.nCjss_s = kxProtocol.resp_nCjss_s;
				this.nKTech1_s = kxProtocol.resp_nTech1_s;
				this.nKTech2_s = kxProtocol.resp_nTech2_s;
				this.nKTech3_s = kxProtocol.resp_nTech3_s;
			}
			// Landscape merge rules. For cache type 0, an equal last date updates the newest bar
			// in place, and a different one is merged in front as older history. For type 1 with
			// the same last date, an equal last time updates the newest bar, a later time appends
			// one bar, and anything else merges; a different last date merges. Portrait adopts the
			// response.
			if (isSupportKLineViewHistory) {
				//mOrientation 不为 0 时合并数据
				if (mOrientation != 0) {
					if (KlineCacheUtil.getInstance().getKlineType(getCurrentKltype()) == 0) {
						if (nDate_s != null && nDate_s != kxProtocol.resp_dwDate_s) {  //compares two memory addresses of arrays.
							if(kxProtocol.resp_wKXDataCount == 0)
								return;
							//判断需要修改还是追加
							if(!compareLastValues(nDate_s,kxProtocol.resp_dwDate_s)) {
								nDate_s = replaceLastValue(nDate_s,kxProtocol.resp_dwDate_s);
								nTime_s = replaceLastValue(nTime_s,kxProtocol.resp_dwTime_s);
								nOpen_s = replaceLastValue(nOpen_s,kxProtocol.resp_nOpen_s);
								kfZrsp = new KFloat(kxProtocol.resp_nZrsp);
								nZgcj_s = replaceLastValue(nZgcj_s,kxProtocol.resp_nZgcj_s);
								nZdcj_s = replaceLastValue(nZdcj_s,kxProtocol.resp_nZdcj_s);
								nClose_s = replaceLastValue(nClose_s,kxProtocol.resp_nClose_s);
								nYClose_s =  replaceLastValue(nYClose_s,kxProtocol.resp_nYClose_s);
								wCount = nTime_s.length;
								nZdf_s = replaceLastValue(nZdf_s, kxProtocol.resp_nZdf_s);
								nCjje_s = replaceLastValue(nCjje_s, kxProtocol.resp_nCjje_s);
								YClose_s = replaceLastValue(YClose_s, kxProtocol.resp_nYClose_s);
								//均线
								maLines_one = replaceLastValue(maLines_one, kxProtocol.resp_nMA1_s);
								maLines_two = replaceLastValue(maLines_two, kxProtocol.resp_nMA2_s);
								maLines_three = replaceLastValue(maLines_three, kxProtocol.resp_nMA3_s);
								//volumes
								nCjss_s = replaceLastValue(nCjss_s, kxProtocol.resp_nCjss_s);
								//technical
								nKTech1_s = replaceLastValue(nKTech1_s, kxProtocol.resp_nTech1_s);
								nKTech2_s = replaceLastValue(nKTech2_s, kxProtocol.resp_nTech2_s);
								nKTech3_s = replaceLastValue(nKTech3_s, kxProtocol.resp_nTech3_s);
							} else {						
								//合并
								old_nDate_s = nDate_s;  //把之前的日期保存到old_nDate_s中
								nDate_s = mergeArrays(nDate_s, kxProtocol.resp_dwDate_s);
								nTime_s = mergeArrays(nTime_s,kxProtocol.resp_dwTime_s);
								nOpen_s = mergeArrays(nOpen_s,kxProtocol.resp_nOpen_s);
								kfZrsp = new KFloat(kxProtocol.resp_nZrsp);
								nZgcj_s = mergeArrays(nZgcj_s,kxProtocol.resp_nZgcj_s);
								nZdcj_s =  mergeArrays(nZdcj_s,kxProtocol.resp_nZdcj_s);
								nClose_s = mergeArrays(nClose_s,kxProtocol.resp_nClose_s);
								nYClose_s =  mergeArrays(nYClose_s,kxProtocol.resp_nYClose_s);
								wCount = nTime_s.length;
								nZdf_s = mergeArrays(nZdf_s, kxProtocol.resp_nZdf_s);
								nCjje_s = mergeArrays(nCjje_s, kxProtocol.resp_nCjje_s);
								YClose_s = mergeArrays(YClose_s, kxProtocol.resp_nYClose_s);
								//均线
								maLines_two = mergeArrays(maLines_two, kxProtocol.resp_nMA2_s);							
								maLines_one = mergeArrays(maLines_one, kxProtocol.resp_nMA1_s);
								maLines_three = mergeArrays(maLines_three, kxProtocol.resp_nMA3_s);
								//volumes
								nCjss_s = mergeArrays(nCjss_s,kxProtocol.resp_nCjss_s);
								//technical
								nKTech1_s = mergeArrays(nKTech1_s, kxProtocol.resp_nTech1_s);
								nKTech2_s = mergeArrays(nKTech2_s, kxProtocol.resp_nTech2_s);
								nKTech3_s = mergeArrays(nKTech3_s, kxProtocol.resp_nTech3_s);
								CacheUtils.saveHistoryServerDate(nDate_s[0]);
							}
						} 

					} else if (KlineCacheUtil.getInstance().getKlineType(getCurrentKltype()) == 1) {
						if (nTime_s != null && nTime_s != kxProtocol.resp_dwTime_s ) {  //compares two memory addresses of arrays.
							// Compares the newest dates of the stored and incoming data.
							if (nDate_s[nDate_s.length - 1] == kxProtocol.resp_dwDate_s[kxProtocol.resp_dwDate_s.length - 1]) {
								//判断需要修改还是追加
								if (!compareLastValues(nTime_s, kxProtocol.resp_dwTime_s)) {
									nTime_s = replaceLastValue(nTime_s,kxProtocol.resp_dwTime_s);
									nOpen_s = replaceLastValue(nOpen_s,kxProtocol.resp_nOpen_s);
									kfZrsp = new KFloat(kxProtocol.resp_nZrsp);
									nZgcj_s = replaceLastValue(nZgcj_s,kxProtocol.resp_nZgcj_s);
									nZdcj_s = replaceLastValue(nZdcj_s,kxProtocol.resp_nZdcj_s);
									nClose_s = replaceLastValue(nClose_s,kxProtocol.resp_nClose_s);
									nYClose_s =  replaceLastValue(nYClose_s,kxProtocol.resp_nYClose_s);
									wCount = nTime_s.length;
									nZdf_s = replaceLastValue(nZdf_s, kxProtocol.resp_nZdf_s);
									nCjje_s = replaceLastValue(nCjje_s, kxProtocol.resp_nCjje_s);
									YClose_s = replaceLastValue(YClose_s, kxProtocol.resp_nYClose_s);
									//均线
									maLines_one = replaceLastValue(maLines_one, kxProtocol.resp_nMA1_s);
									maLines_two = replaceLastValue(maLines_two, kxProtocol.resp_nMA2_s);
									maLines_three = replaceLastValue(maLines_three, kxProtocol.resp_nMA3_s);
									//volumes
									nCjss_s = replaceLastValue(nCjss_s, kxProtocol.resp_nCjss_s);
									//technical
									nKTech1_s = replaceLastValue(nKTech1_s, kxProtocol.resp_nTech1_s);
									nKTech2_s = replaceLastValue(nKTech2_s, kxProtocol.resp_nTech2_s);
									nKTech3_s = replaceLastValue(nKTech3_s, kxProtocol.resp_nTech3_s);
								} else if (nTime_s[nTime_s.length - 1] < kxProtocol.resp_dwTime_s[kxProtocol.resp_dwTime_s.length - 1]) {
									//追加一条
									nDate_s = appendLastValue(nDate_s,kxProtocol.resp_dwDate_s);
									nTime_s = appendLastValue(nTime_s,kxProtocol.resp_dwTime_s);
									nOpen_s = appendLastValue(nOpen_s,kxProtocol.resp_nOpen_s);
									kfZrsp = new KFloat(kxProtocol.resp_nZrsp);
									nZgcj_s = appendLastValue(nZgcj_s,kxProtocol.resp_nZgcj_s);
									nZdcj_s = appendLastValue(nZdcj_s,kxProtocol.resp_nZdcj_s);
									nClose_s = appendLastValue(nClose_s,kxProtocol.resp_nClose_s);
									nYClose_s =  appendLastValue(nYClose_s,kxProtocol.resp_nYClose_s);
									wCount = nTime_s.length;
									nZdf_s = appendLastValue(nZdf_s, kxProtocol.resp_nZdf_s);
									nCjje_s = appendLastValue(nCjje_s, kxProtocol.resp_nCjje_s);
									YClose_s = appendLastValue(YClose_s, kxProtocol.resp_nYClose_s);
									//均线
									maLines_two = appendLastValue(maLines_two, kxProtocol.resp_nMA2_s);							
									maLines_one = appendLastValue(maLines_one, kxProtocol.resp_nMA1_s);
									maLines_three = appendLastValue(maLines_three, kxProtocol.resp_nMA3_s);
									//volumes
									nCjss_s = appendLastValue(nCjss_s,kxProtocol.resp_nCjss_s);
									//technical
									nKTech1_s = appendLastValue(nKTech1_s, kxProtocol.resp_nTech1_s);
									nKTech2_s = appendLastValue(nKTech2_s, kxProtocol.resp_nTech2_s);
									nKTech3_s = appendLastValue(nKTech3_s, kxProtocol.resp_nTech3_s);
									CacheUtils.saveHistoryServerDate(nDate_s[0]);
									CacheUtils.saveHistoryServerTime(nTime_s[0]);
								} else { //改变为合并
									old_nDate_s = nDate_s;  //把之前的日期保存到old_nDate_s中
									nDate_s = mergeArrays(nDate_s, kxProtocol.resp_dwDate_s);
									nTime_s = mergeArrays(nTime_s,kxProtocol.resp_dwTime_s);
									nOpen_s = mergeArrays(nOpen_s,kxProtocol.resp_nOpen_s);
									kfZrsp = new KFloat(kxProtocol.resp_nZrsp);
									nZgcj_s = mergeArrays(nZgcj_s,kxProtocol.resp_nZgcj_s);
									nZdcj_s = mergeArrays(nZdcj_s,kxProtocol.resp_nZdcj_s);
									nClose_s = mergeArrays(nClose_s,kxProtocol.resp_nClose_s);
									nYClose_s =  mergeArrays(nYClose_s,kxProtocol.resp_nYClose_s);
									wCount = nTime_s.length;
									nZdf_s = mergeArrays(nZdf_s, kxProtocol.resp_nZdf_s);
									nCjje_s = mergeArrays(nCjje_s, kxProtocol.resp_nCjje_s);
									YClose_s = mergeArrays(YClose_s, kxProtocol.resp_nYClose_s);
									//均线
									maLines_two = mergeArrays(maLines_two, kxProtocol.resp_nMA2_s);							
									maLines_one = mergeArrays(maLines_one, kxProtocol.resp_nMA1_s);
									maLines_three = mergeArrays(maLines_three, kxProtocol.resp_nMA3_s);
									//volumes
									nCjss_s = mergeArrays(nCjss_s,kxProtocol.resp_nCjss_s);
									//technical
									nKTech1_s = mergeArrays(nKTech1_s, kxProtocol.resp_nTech1_s);
									nKTech2_s = mergeArrays(nKTech2_s, kxProtocol.resp_nTech2_s);
									nKTech3_s = mergeArrays(nKTech3_s, kxProtocol.resp_nTech3_s);
									CacheUtils.saveHistoryServerDate(nDate_s[0]);
									CacheUtils.saveHistoryServerTime(nTime_s[0]);
								}
							} else {
								//改变为合并
								old_nDate_s = nDate_s;  //把之前的日期保存到old_nDate_s中
								nDate_s = mergeArrays(nDate_s, kxProtocol.resp_dwDate_s);
								nTime_s = mergeArrays(nTime_s,kxProtocol.resp_dwTime_s);
								nOpen_s = mergeArrays(nOpen_s,kxProtocol.resp_nOpen_s);
								kfZrsp = new KFloat(kxProtocol.resp_nZrsp);
								nZgcj_s = mergeArrays(nZgcj_s,kxProtocol.resp_nZgcj_s);
								nZdcj_s = mergeArrays(nZdcj_s,kxProtocol.resp_nZdcj_s);
								nClose_s = mergeArrays(nClose_s,kxProtocol.resp_nClose_s);
								nYClose_s =  mergeArrays(nYClose_s,kxProtocol.resp_nYClose_s);
								wCount = nTime_s.length;
								nZdf_s = mergeArrays(nZdf_s, kxProtocol.resp_nZdf_s);
								nCjje_s = mergeArrays(nCjje_s, kxProtocol.resp_nCjje_s);
								YClose_s = mergeArrays(YClose_s, kxProtocol.resp_nYClose_s);
								//均线
								maLines_two = mergeArrays(maLines_two, kxProtocol.resp_nMA2_s);							
								maLines_one = mergeArrays(maLines_one, kxProtocol.resp_nMA1_s);
								maLines_three = mergeArrays(maLines_three, kxProtocol.resp_nMA3_s);
								//volumes
								nCjss_s = mergeArrays(nCjss_s,kxProtocol.resp_nCjss_s);
								//technical
								nKTech1_s = mergeArrays(nKTech1_s, kxProtocol.resp_nTech1_s);
								nKTech2_s = mergeArrays(nKTech2_s, kxProtocol.resp_nTech2_s);
								nKTech3_s = mergeArrays(nKTech3_s, kxProtocol.resp_nTech3_s);
								CacheUtils.saveHistoryServerDate(nDate_s[0]);
								CacheUtils.saveHistoryServerTime(nTime_s[0]);
							}
						}
					} 
				} else {
					//赋值
					this.nDate_s = kxProtocol.resp_dwDate_s;
					this.nTime_s = kxProtocol.resp_dwTime_s;
					this.nOpen_s = kxProtocol.resp_nOpen_s;
					this.kfZrsp = new KFloat(kxProtocol.resp_nZrsp);
					this.nZgcj_s = kxProtocol.resp_nZgcj_s;
					this.nZdcj_s = kxProtocol.resp_nZdcj_s;
					this.nClose_s = kxProtocol.resp_nClose_s;
					this.nYClose_s =  kxProtocol.resp_nYClose_s;
					this.wCount = nTime_s.length;
					this.nZdf_s = kxProtocol.resp_nZdf_s;
					this.nCjje_s = kxProtocol.resp_nCjje_s;
					this.YClose_s = kxProtocol.resp_nYClose_s;
					//均线
					this.maLines_one = kxProtocol.resp_nMA1_s;
					this.maLines_two = kxProtocol.resp_nMA2_s;
					this.maLines_three = kxProtocol.resp_nMA3_s;

					this.nCjss_s = kxProtocol.resp_nCjss_s;
					this.nKTech1_s = kxProtocol.resp_nTech1_s;
					this.nKTech2_s = kxProtocol.resp_nTech2_s;
					this.nKTech3_s = kxProtocol.resp_nTech3_s;
				}
			}else{
				//赋值
				this.nDate_s = kxProtocol.resp_dwDate_s;
				this.nTime_s = kxProtocol.resp_dwTime_s;
				this.nOpen_s = kxProtocol.resp_nOpen_s;
				this.kfZrsp = new KFloat(kxProtocol.resp_nZrsp);
				this.nZgcj_s = kxProtocol.resp_nZgcj_s;
				this.nZdcj_s = kxProtocol.resp_nZdcj_s;
				this.nClose_s = kxProtocol.resp_nClose_s;
				this.nYClose_s =  kxProtocol.resp_nYClose_s;
				this.wCount = nTime_s.length;
				this.nZdf_s = kxProtocol.resp_nZdf_s;
				this.nCjje_s = kxProtocol.resp_nCjje_s;
				this.YClose_s = kxProtocol.resp_nYClose_s;
				//均线
				this.maLines_one = kxProtocol.resp_nMA1_s;
				this.maLines_two = kxProtocol.resp_nMA2_s;
				this.maLines_three = kxProtocol.resp_nMA3_s;

				this.nCjss_s = kxProtocol.resp_nCjss_s;
				this.nKTech1_s = kxProtocol.resp_nTech1_s;
				this.nKTech2_s = kxProtocol.resp_nTech2_s;
				this.nKTech3_s = kxProtocol.resp_nTech3_s;
			}
		}

		
		// Rebuilt on every refresh: one cursor x per bar, and float buffers sized like nKTech1_s
		// for MACD and DMA.
		mCursorPointX = new float[wCount];
		//按新的数据条数重建技术指标缓冲区
		nFloatTech1 = new float[nKTech1_s.length];
		nFloatTech2 = new float[nKTech1_s.length];
		nFloatTech3 = new float[nKTech1_s.length];
	}
	
	//替换最后一个值
	private int[] replaceLastValue(int[] arr, int[] newArr) {
		// Copies the incoming newest value onto the last slot of the stored array, changing that
		// array in place. A null or empty input returns arr unchanged.
		if (arr == null || newArr == null || newArr.length == 0)
			return arr;
		else 
			arr[arr.length - 1] = newArr[newArr.length - 1];
		return arr;

	}
	//追加最后一个值
	private int[] appendLastValue(int[] arr, int[] newArr) {
		// Returns a copy one element longer, whose new last slot holds the incoming newest value.
		int len = arr.length;
		int newLen = newArr.length;
		//数组扩容
		int[] newCopy = Arrays.copyOf(arr, len + 1);
		newCopy[newCopy.length - 1] = newArr[newLen - 1];
		return newCopy;
	}


	/**
	 * Puts arr2 in front of arr1: arr1 [3, 4] and arr2 [1, 2] give [1, 2, 3, 4]. Returns null if
	 * either array is null.
	 */
	private int[] mergeArrays(int[] arr1, int[] arr2) {
		if (arr1 == null || arr2 == null) {
			return null;
		}
		int length1 = arr1.length;
		int length2 = arr2.length;
		int combinedSize = length1 + length2;
		mDatas3 = new int[combinedSize];

		// 先放 arr2，再接上 arr1
		int i = 0, j = 0, k = 0;
		for (; i < combinedSize; ++i) {
			if (i >= arr2.length) {
				for (j = 0; j < arr1.length; j++) {
					mDatas3[i] = arr1[j];
					if (++i >= combinedSize) {
						break;
					}
				}
				break;
			}
			mDatas3[i] = arr2[k++];

		}

		return mDatas3;
	}
	/**
	 * True when the two last elements differ, compared as decimal strings: arrays ending in 7 and
	 * 9 give true. Leaves those strings in data1 and data2.
	 */
	private boolean compareLastValues(int[] arr1, int[] arr2) {
		int size1 = arr1.length;
		int size2 = arr2.length;

		int diff = arr2[size2 - 1] - arr1[size1-1];
		data1 = "" + arr1[size1-1];
		data2 = "" + arr2[size2 - 1];
		if(!data1.equals(data2)){
			return true;
		}
		return false;
	}

	/**
	 * Resolves the window for drawing. Outside zoom, defaultKlineCount becomes the number of bars
	 * that fit; during zoom, kLineWidth is made to fit defaultKlineCount, with a minimum of 1 px.
	 * startIndex is then set to mEndIndex minus the bars that fit (width 600, step 10 and end 199
	 * give 139), and the price range is taken over that window.
	 */
	private void recalculateVisibleRange() {
		if (nTime_s != null) {
			if (isTwoPoint) {
				kLineWidth = (rects[2].width() / defaultKlineCount)
						- lineGap;
				if(kLineWidth <= 0) kLineWidth = 1;

			} else {
				// 不是双指移动切换
				if (defaultKlineCount <= 270){
					defaultKlineCount = (rects[2].width() / (kLineWidth + lineGap));
				}
			}
		}
		if (wCount <= defaultKlineCount) {
			startIndex = 0;
			mEndIndex = wCount - 1;
		}

		updateStartIndex(false);

		startIndex = mEndIndex - (rects[2].width() / (kLineWidth + lineGap));

		if (startIndex < 0) {
			startIndex = 0;
		}
		if (nTime_s != null) {
			maxPrice = KlineUtils.getMax(startIndex, mEndIndex, nZgcj_s);
			minPrice = KlineUtils.getMin(startIndex, nZdcj_s);
		}

	}

	/**
	 * Min 10 and max 14 give 11.00, 12.00 and 13.00. A parse failure is swallowed, and stepData
	 * keeps what it held.
	 */
	private String[] calculateStepData(KFloat max, KFloat min) {
		if (max == null || min == null) {
			return null;
		}
		try {
			float maxValue = Float.valueOf(max.toString());
			float minValue = Float.valueOf(min.toString());
			stepData = new String[3];
			// 最低价与最高价之间的三条等分线价格，从低到高
			float value = minValue;
			for (int i = 0; i < 3; i++) {
				value += (maxValue - minValue) / 4;
				stepData[i] = new DecimalFormat("0.00").format(value);
			}
		} catch (Exception e) {
		}
		return stepData;
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	/**
	 * Any key release zooms in by 10, and the up and down arrow keys are consumed. The MotionEvent
	 * constants used as case labels share their values with KeyEvent's down and up actions.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean OnkeyDown = false;
		boolean OnkeyUp = false;
		OnkeyDown = event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN;
		OnkeyUp = event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			zoomKline(10);// 快捷键盘缩放
			invalidate();

		}
		
		if (OnkeyDown || OnkeyUp)
			return true;
		else
			return super.dispatchKeyEvent(event);
	}

	public void setOnEventClickListener(OnEventClickListener listener) {
		mOnEventClickListener = listener;
	}

	/**
	 * Maps the touch x to a bar: mEndIndex - (right - x) * nWidth / width, clamped to the data.
	 * Width 600, 60 bars and 95 px from the right give mEndIndex - 9. A press inside the rect
	 * schedules the cursor for 350 ms later; moving more than 20 px first, or lifting, cancels it.
	 */
	private void handleCursorTouch(MotionEvent event, Rect rect, int nWidth) {
		int action = event.getAction();
		currentEventX = event.getX();
		currentEventY = event.getY();

		m_nCursorIndex = mEndIndex
				- ((int) ((rect.right - currentEventX) * nWidth / rect.width()));
		if ((m_nCursorIndex) > wCount - 1) {
			m_nCursorIndex = wCount - 1;
		}

		if (m_nCursorIndex < 0) {
			m_nCursorIndex = 0;
		}

		if (action == MotionEvent.ACTION_DOWN) {
			m_needPaintCursor = false;
			downEventX = event.getX();
			downEventY = event.getY();
			if (!m_needPaintCursor && rect.contains((int) downEventX, (int) downEventY)) {
				Log.d("tag", "MotionEvent.ACTION_DOWN showCrossLine ");
				// 长按显示十字线
				run = new Runnable() {
					@Override
					public void run() {
						if (!towPointerFlag) {
							m_needPaintCursor = true;
							invalidate();
						}
						towPointerFlag = false;
					}
				};
				postDelayed(run, 350);
			}
		} else if (action == MotionEvent.ACTION_MOVE) {
			moveEventX = event.getX();
			moveEventY = event.getY();
			// The 20 px test compares with downEventX. When no cursor shows, handleScrollTouch
			// moves downEventX to the latest position on each move, so the test measures movement
			// since the previous move event.
			if (!m_needPaintCursor) {
				if (Math.abs(moveEventX - downEventX) > 20
						|| Math.abs(moveEventY - downEventY) > 20) {
					removeCallbacks(run);
				}

			} else {
				if (rect.contains((int) moveEventX, (int) moveEventY)) {

				}
			}
		} else if (action == MotionEvent.ACTION_UP) {
			m_needPaintCursor = false;
			removeCallbacks(run);
		}
		KLineView.this.invalidate();
	}
	/**
	 * Turns each move into an incremental horizontal distance from the last position and scrolls
	 * by it, unless the cursor shows or the press began outside rect.
	 */
	private void handleScrollTouch(MotionEvent event, Rect rect) {
		int action = event.getAction();
		float distance = 0;

		if (action == MotionEvent.ACTION_DOWN) {
			downEventX = event.getX();
			downEventY = event.getY();
		} else if (action == MotionEvent.ACTION_MOVE) {
			moveEventX = event.getX();
			moveEventY = event.getY();

			if (!m_needPaintCursor) {
				if (rect.contains((int) downEventX, (int) downEventY)) {
					distance = moveEventX - downEventX;
					downEventX = moveEventX;

					scrollByDistance(distance);
				}
			}
		}
		KLineView.this.invalidate();
	}

	/**
	 * A drag of at least one bar width moves the window by steps + 1 bars, where steps is half the
	 * distance in bar widths: 40 px with width 8 gives steps 2, so 3 bars. Moving toward older
	 * bars needs the leftmost bar at the left edge; moving toward newer bars needs no drag offset
	 * and no cursor.
	 */
	private void scrollByDistance(float distance) {
		if (distance >= kLineWidth) {
			if(firstKlineX <= rects[2].left ){
				int steps = (int) ((distance / (float) kLineWidth) * 0.5f);
				for (int i = 0; i <= steps; i++) {
					moveEndIndexBackward(1);
					invalidate();
				}
			}
		} else if (distance <= -kLineWidth) {
			int steps = (int) ((distance / (float) (-kLineWidth)) * 0.5f);

			if (off == 0 && !m_needPaintCursor) {
				for (int i = 0; i <= steps; i++) {
					moveEndIndexForward(1);
					invalidate();
				}
			}
		}
	}

	/**
	 * Clamps the end at the newest bar and recomputes the start.
	 */
	private void moveEndIndexForward(int step) {
		mEndIndex += step;
		if (mEndIndex > wCount - 1) {
			mEndIndex = wCount - 1;
		}
		updateStartIndex(false);
	}

	private void moveEndIndexBackward(int step) {
		mEndIndex -= step;
		if (mEndIndex < 0) {
			mEndIndex = 0;
		}
		updateStartIndex(false);
	}

	/**
	 * A press on the chart or the similarity box opens a 300 ms click window. A release inside the
	 * similarity box (portrait, type 513) calls onNextClick, a release inside the chart calls
	 * onClick, and either one locks further clicks for 800 ms.
	 */
	private void onClickKlineAreaEvent(MotionEvent event, final Rect rect) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			if ((similarityRect != null && similarityRect.contains((int) event.getX(), (int) event.getY()))
				|| rect.contains((int) event.getX(), (int) event.getY())) {
				onClickKlineAreaFlag = true;
				run = new Runnable() {
					@Override
					public void run() {
						onClickKlineAreaFlag = false;
					}
				};
				postDelayed(run, 300);
			}
		} else if (action == MotionEvent.ACTION_UP) {
			if (mOrientation == 0 && klineType == 513) {
				if (similarityRect != null && similarityRect.contains((int) event.getX(), (int) event.getY())
					&& onClickKlineAreaFlag && !onClickFlag) {
					onClickFlag = true;
					removeCallbacks(run);
					if (mOnEventClickListener != null) {
						mOnEventClickListener.onNextClick(this);
					}
					run = new Runnable() {
						@Override
						public void run() {
							onClickFlag = false;
						}
					};
					postDelayed(run, 800);
				}
			}
			if (rect.contains((int) event.getX(), (int) event.getY())
				&& onClickKlineAreaFlag && !onClickFlag) {
				onClickFlag = true;
				removeCallbacks(run);
				if (mOnEventClickListener != null) {
					mOnEventClickListener.onClick(this);
				}
				run = new Runnable() {
					@Override
					public void run() {
						onClickFlag = false;
					}
				};
				postDelayed(run, 800);
			}
		}
	}

	/**
	 * Draws the max at the top, three step prices and the min at the bottom, coloured against
	 * yesterdayPrice. With prices outside the chart, the font grows up to 1.5 times and then
	 * shrinks until the max price fits the box. Landscape with the cursor adds percent changes to
	 * the right of the chart; portrait shows only the middle step.
	 */
	private void drawPriceLabels(Canvas canvas, Paint paint, Rect rect, Rect rect1,
			KFloat yesterdayPrice, boolean isUseQParam) {
		if (maxPrice != null) {
			if(isUseQParam) {
				max_Price = new DecimalFormat("##0.0000").format(StringUtils.parseFloat(maxPrice.toString()) / 10.0F);
				min_Price = new DecimalFormat("##0.0000").format(StringUtils.parseFloat(minPrice.toString()) / 10.0F);
			} else {
				max_Price = maxPrice.toString();
				min_Price = minPrice.toString();
			}

			float textwidth;
			canvas.save();
			paint.setColor(mTextColor);

			if (Res.getBoolean(R.bool.kds_hq_kline_price_is_out)) {
				textwidth = paint.measureText(maxPrice.toString());

				float def = paint.getTextSize();// 默认字体大小
				float textSize = def;// 判定变量
				float max = def * 1.5f;// 字体最大值

				// The fit is measured on maxPrice.toString(), not on the formatted max_Price.
				while (textwidth < Math.abs(rect.width()
						- KLINE_FIELD_PADDING)
						&& textSize <= max) {
					// 逐次加一字体大小，直到撑满rect
					textSize += 1f;
					paint.setTextSize(textSize);
					textwidth = paint.measureText(maxPrice.toString());
				}
				// 超过则可以将字体缩小
				while (textwidth > Math.abs(rect.width()
						- KLINE_FIELD_PADDING)) {
					textSize -= 1f;
					paint.setTextSize(textSize);
					textwidth = paint.measureText(maxPrice.toString());
				}
			}

			setColorByCompare(paint, maxPrice, yesterdayPrice);
			if (mOrientation != 0) {
				if (m_needPaintCursor) {
					String text = "---";
					try {
						text = DrawUtils.toPercent(yesterdayPrice, maxPrice);
					} catch (Exception e) {
						e.printStackTrace();
					}
					canvas.drawText(text,
							paint.measureText(text) + 5 + rect1.right,
							rect1.top + paint.getTextSize() - 3, paint);
				}
			}

			if (mOrientation == 0) {
				if (Res.getBoolean(R.bool.kds_hq_kline_price_is_out)) {
					canvas.drawText(max_Price,
							rect1.left - KLINE_FIELD_PADDING, rect1.top
									+ paint.getTextSize() - 3, paint);
				} else {
					canvas.drawText(max_Price,
							rect1.left + paint.measureText(max_Price), rect1.top
									+ paint.getTextSize() - 3, paint);
				}
			} else {
				canvas.drawText(max_Price,
						rect.right - KLINE_FIELD_PADDING,
						rect1.top + paint.getTextSize() - 3, paint);
			}

			for (int i = 0; i < 3; i++) {
				setColorByValue(paint, stepData[i], yesterdayPrice);

				if (mOrientation != 0) {

					if (m_needPaintCursor) {
						String text = "---";
						try {
							text = DrawUtils.toPercent(yesterdayPrice, Float.parseFloat(stepData[i]));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

						canvas.drawText(text, paint.measureText(text) + 5
								+ rect1.right, rect1.bottom - (i + 1)
								* rect1.height() / 4 + paint.getTextSize() / 2,
								paint);
					}
				}
				if (mOrientation == 0) {
					if (i == 1) {
						// Always formatted, but drawn only when isUseQParam is true.
						final String midPirce = new DecimalFormat("##0.0000").format(StringUtils.parseFloat(stepData[1].toString()) / 10.0F);
						if (Res.getBoolean(R.bool.kds_hq_kline_price_is_out)) {
							if(isUseQParam) {
								canvas.drawText(midPirce, rect1.left
										- KLINE_FIELD_PADDING, rect.bottom
										- rect.height() * 2 / 4
										+ paint.getTextSize(), paint);
							} else {
								canvas.drawText(String.valueOf(stepData[1]), rect1.left
										- KLINE_FIELD_PADDING, rect.bottom
										- rect.height() * 2 / 4
										+ paint.getTextSize(), paint);
							}
						} else {
							if(isUseQParam) {
								canvas.drawText(midPirce,  rect1.left +
										paint.measureText(midPirce), rect.bottom
										- rect.height() * 2 / 4
										+ paint.getTextSize() - 2, paint);
							} else {
								canvas.drawText(String.valueOf(stepData[1]), rect1.left +
										paint.measureText(String.valueOf(stepData[1])) , rect.bottom
										- rect.height() * 2 / 4
										+ paint.getTextSize() - 2, paint);
							}
						}
					}
				} else {
					final String pirce = new DecimalFormat("##0.0000").format(StringUtils.parseFloat(stepData[i].toString()) / 10.0F);
					if(isUseQParam) {
						canvas.drawText(pirce, rect.right
								- KLINE_FIELD_PADDING, (rect.bottom
								- (i + 1) * rect.height() / 4
								+ paint.getTextSize() / 2 - 2), paint);
					}else {
						canvas.drawText(String.valueOf(stepData[i]), rect.right
								- KLINE_FIELD_PADDING, (rect.bottom
								- (i + 1) * rect.height() / 4
								+ paint.getTextSize() / 2 - 2), paint);
					}
				}

			}

			setColorByCompare(paint, minPrice, yesterdayPrice);

			if (mOrientation != 0) {
				if (m_needPaintCursor) {
					String text = "---";
					try {
						text = DrawUtils.toPercent(yesterdayPrice, minPrice);
					} catch (Exception e) {
						e.printStackTrace();
					}

					canvas.drawText(text,
							paint.measureText(text) + 5 + rect1.right,
							rect1.bottom, paint);
				}
			}

			if (mOrientation == 0) {
				if (Res.getBoolean(R.bool.kds_hq_kline_price_is_out)) {
					canvas.drawText(min_Price,
							rect1.left - KLINE_FIELD_PADDING, rect.bottom,
							paint);
				} else {
					canvas.drawText(min_Price,
							rect1.left + paint.measureText(min_Price), rect.bottom,
							paint);
				}
			} else {
				canvas.drawText(min_Price,
						rect.right - KLINE_FIELD_PADDING, rect.bottom, paint);
			}

			canvas.restore();
		}
	}

	/**
	 * A price above the reference takes the rise colour, one below it the fall colour, and an
	 * equal price the text colour.
	 */
	private void setColorByCompare(Paint paint, KFloat price,
			KFloat yesterdayPrice) {
		if (KFloat.compare(price, yesterdayPrice) > 0) {
			paint.setColor(MinuteViewTheme.clr_fs_red);
		} else if (KFloat.compare(price, yesterdayPrice) < 0) {
			paint.setColor(MinuteViewTheme.clr_fs_green);
		} else {
			paint.setColor(mTextColor);
		}
	}

	private void setColorByValue(Paint paint, String price,
			KFloat yesterdayPrice) {
		// Parses the step price text; both variables hold the same difference.
		float a = Float.parseFloat(price) - yesterdayPrice.toFloat();
		float b = Float.parseFloat(price) - yesterdayPrice.toFloat();
		if (a > 0) {
			paint.setColor(MinuteViewTheme.clr_fs_red);
		} else if (b < 0) {
			paint.setColor(MinuteViewTheme.clr_fs_green);
		} else {
			paint.setColor(mTextColor);
		}
	}



/**
 * Rounds to d.nDigit decimals: 1.23456 with nDigit 2 gives 123 / 100 = 1.23.
 */
public static float roundToDigit(float value, KFloat d) {
	double scale = Math.pow(10,d.nDigit);
	if (scale ==0)
				return (float) Math.floor(value);
	return (float) (Math.round(value*scale)/scale);
}


	/**
	 * KDJ over bars startIndex..endIndex: K = 2/3 K + RSV/3, D = 2/3 D + K/3 and J = 3K - 2D,
	 * written through updateTechRange with top..bottom as the scaling range. For example, K 50, D
	 * 50 and RSV 80 give K 60, D 53.33 and J 73.33. A bar whose RSV is the -10000 marker keeps the
	 * previous values. Returns null; the results live in the tech arrays.
	 */
	int [] calcKdj (int startIndex, int endIndex, int top, int bottom) {

		fK.init(5000, 2,0);
		fD.init(5000, 2,0);
		fJ.init(5000, 2,0);

		for (int index = startIndex; index <= endIndex; ++index) {
			  // 在开始计算时，需要逆推k ,d值。
			if (index == startIndex) {
				KFloat kFloatK = new KFloat(1,0,0);		//默认参数
				KFloat kFloatD = new KFloat(1,0,0);		//默认参数
				KFloat kFloat = new KFloat(1,3,0);
				for (int i = index;i>0 ; --i)
			    {
			        KFloatUtils.mul(kFloatK,2);
			        KFloatUtils.div(kFloatK,4);
			        KFloatUtils.mul(kFloatD,2);
			        KFloatUtils.div(kFloatD,4);

			        if (KFloatUtils.compare(kFloatK,kFloat)==-1 && KFloatUtils.compare(kFloatD,kFloat)==-1)
			        {
			            break;
			        }
			    }
			}
			int rsv = calcRsv(index);
		    if (rsv > -10000) {
			    KFloatUtils.mul(fK,2);
			    KFloatUtils.div(fK,3);
			    startKFloat.init(rsv);
			    KFloatUtils.div(startKFloat,3);
			    KFloatUtils.add(fK,startKFloat);

			    KFloatUtils.mul(fD,2);
			    KFloatUtils.div(fD,3);
			    startKFloat.init( fK.nValue, fK.nDigit, fK.nUnit);
			    KFloatUtils.div(startKFloat,3);
			    KFloatUtils.add(fD,startKFloat);

			    fJ.init(fK.nValue*3, fK.nDigit, fK.nUnit);
			    startKFloat.init(fD.nValue*2, fD.nDigit, fD.nUnit);
			    KFloatUtils.sub(fJ,startKFloat);
		    }

			updateTechRange(fK.float2int(), fD.float2int(), fJ.float2int(), index,top, bottom);
		}
		return null;
  }

	/**
	 * RSV = (close - lowest low) * 100 / (highest high - lowest low) over the 9 bars ending at
	 * index, or fewer before bar 9. Bar 0 is never in the window, and index 0 returns -10000. A
	 * range below 1 returns 100. High 12, low 8 and close 11 give 75.
	 */
	int calcRsv(int index) {
		KFloat kFloat;
		int top = 0;
		int bot = 0;
		int nRet = 0;

		startKFloat.init(100,0,0);
		kFloat = startKFloat;
		kFloat.float2int();
		KFloat dmin = new KFloat();
		int N=9;

		if (index >= N) {
		      int count = 0;
		      for (int i = index; i > 0; --i) {
		        if (index == i) {
		          top = nZgcj_s[i];
		          bot = nZdcj_s[i];
		        }
		        if (top < nZgcj_s[i])
		          top = nZgcj_s[i];
		        if (bot > nZdcj_s[i])
		          bot = nZdcj_s[i];
		        count++;
		        if (count == N) {
		          if (top - bot < 1) {
		            startKFloat.init(100,0,0);
		            nRet = startKFloat.float2int();
		            return nRet;
		          }
		          startKFloat.init(nClose_s[index]);
		          endKFloat.init(bot);
		          KFloatUtils.sub(startKFloat , endKFloat);
		          KFloatUtils.mul(startKFloat,100);

		          endKFloat.init(top);
		          dmin.init(bot);
		          KFloatUtils.sub(endKFloat,dmin);
		          KFloatUtils.div(startKFloat,endKFloat);
		          nRet = startKFloat.float2int();
		          return nRet;
		        }

		      }
		      return -10000;
		    }
		 else if (index == 0) {
				 return -10000;
		    }

		      for (int i = index; i > 0; --i) {
		        if (index == i) {
		          top = nZgcj_s[i];
		          bot = nZdcj_s[i];
		        }
		        if (top < nZgcj_s[i])
		          top = nZgcj_s[i];
		        if (bot > nZdcj_s[i])
		          bot = nZdcj_s[i];
		      }
			if (top - bot < 1) {
	            startKFloat.init(100,0,0);
	            kFloat = startKFloat;
	            nRet = kFloat.float2int();
				return nRet;
			} else {
				startKFloat.init(nClose_s[index]);
		          endKFloat.init(bot);
		          KFloatUtils.sub(startKFloat , endKFloat);
		          KFloatUtils.mul(startKFloat,100);

		          endKFloat.init(top);
		          dmin.init(bot);
		          KFloatUtils.sub(endKFloat,dmin);
		          KFloatUtils.div(startKFloat,endKFloat);
		          nRet = startKFloat.float2int();
			}
			return nRet;
		  }

	/* 计算obv指标，强弱指标*/
	public int calcObv(int tpLine) {
		// Rebuilds OBV from bar 0 when tpLine is startIndex, otherwise steps once from the
		// previous bar: the volume is added on a higher close and subtracted on a lower one.
		// Closes 10, 11, 11, 9 with volumes 100, 50, 30, 20 give 100, 150, 150, 130.
		int[] close = nClose_s;
		int[] volume = nCjss_s;

		KFloat kFloat = new KFloat();
		if (OBV == null) {
			OBV = new KFloat();
		}

		if (startIndex == tpLine) {
			for (int i = 0; i <= tpLine; ++i) {
				if (i == 0) {
					OBV.init(ArrayValues.valueAt(volume, i, 0));
					continue;
				}
				if (ArrayValues.valueAt( close, i, 0) > ArrayValues.valueAt(close, i - 1, 0)) {
					kFloat.init(ArrayValues.valueAt( volume, i, 0));
					KFloatUtils.add(OBV,kFloat);
				} else if (ArrayValues.valueAt(close, i , 0) < ArrayValues.valueAt(close,
						i - 1, 0)) {
					kFloat.init(ArrayValues.valueAt(volume, i , 0));
					KFloatUtils.sub(OBV,kFloat);
				}
			}
		} else {
			if (tpLine == 0) {
				OBV.init(ArrayValues.valueAt(volume, tpLine , 0));
			} else {
				if (ArrayValues.valueAt(close, tpLine, 0) > ArrayValues.valueAt(close, tpLine - 1, 0)) {
					kFloat.init(ArrayValues.valueAt(volume, tpLine, 0));
					KFloatUtils.add(OBV,kFloat);
				} else if ( ArrayValues.valueAt(close, tpLine, 0) < ArrayValues.valueAt(close, tpLine - 1, 0)) {
					kFloat.init(ArrayValues.valueAt(volume, tpLine , 0));
					KFloatUtils.sub(OBV,kFloat);
				}
			}
		}
		return OBV.float2int();
	}

	// 计算vr
	public int calcVolumeRatio( int N, int tpLine) {
		// VR = (UVS + PVS/2) * 100 / (DVS + PVS/2), so UVS 600, DVS 300 and PVS 200 give 175.
		// Before bar N, each call adds one bar's volume to the stored sums; from bar N on, the
		// sums cover the last N bars. VR is recomputed only when the last volume loaded is above
		// KFloat(1, 4, 0); otherwise the previous VR is returned.
		int[] close = nClose_s;
		int[] volume = nCjss_s;
		KFloat kFloat = null;
		KFloat maybeNum = new KFloat();

		if (VR == null) {
			VR = new KFloat();
			UVS = new KFloat();
			DVS = new KFloat();
			PVS = new KFloat();
		}

		if (tpLine < N) {
			startKFloat.init(ArrayValues.valueAt(volume, tpLine, 0));
			if (tpLine == 0) { // tpLine为0时计入平盘
				kFloat = PVS; // flat days
				KFloatUtils.add(kFloat,startKFloat);
			} else if (ArrayValues.valueAt(close, tpLine, 0) > ArrayValues.valueAt(close, tpLine - 1, 0)) { // rising
				kFloat = UVS; // rising days
				KFloatUtils.add(kFloat,startKFloat);
			} else if (ArrayValues.valueAt(close, tpLine, 0) < ArrayValues.valueAt(close, tpLine
					- 1, 0)) { // falling
				kFloat = DVS; // falling days
				KFloatUtils.add(kFloat,startKFloat);
			} else {
				kFloat = PVS; // flat days
				KFloatUtils.add(kFloat,startKFloat);
			}
		} else {
			UVS.init(0);
			DVS.init(0);
			PVS.init(0);
			for (int i = tpLine; i >= (tpLine - N + 1); --i) {
				startKFloat.init(ArrayValues.valueAt(volume, i, 0));
				if (ArrayValues.valueAt(close, i, 0) > ArrayValues.valueAt(close, i - 1, 0)) {
					kFloat = UVS;
					KFloatUtils.add(kFloat,startKFloat);
				} else if ( ArrayValues.valueAt(close,i,0) < ArrayValues.valueAt(close, i - 1, 0)) {
					kFloat = DVS;
					KFloatUtils.add(kFloat,startKFloat);
				} else {
					kFloat = PVS;
					KFloatUtils.add(kFloat,startKFloat);
				}
			}
		}

		endKFloat.init(1, 4, 0);
		if (KFloatUtils.compare(startKFloat,endKFloat)>0) {
			VR.init(UVS.nValue, UVS.nDigit, UVS.nUnit);
			startKFloat.init(PVS.nValue,PVS.nDigit, PVS.nUnit);
			KFloatUtils.div(startKFloat,2);
			  KFloatUtils.add(VR,startKFloat);
			  KFloatUtils.mul(VR,100);
			  maybeNum.init(DVS.nValue,
			                DVS.nDigit, DVS.nUnit);
			  KFloatUtils.add(maybeNum,startKFloat);
			  KFloatUtils.div(VR,maybeNum);
		}

		return VR.float2int();
	}

	  // 计算CR指标
	  public int calcCr(int tpLine, int n) {
		  // Looks back n bars from tpLine. Each bar compares its high and low with the previous
		  // bar's high-low midpoint (bar 0 with its own): P1 sums the positive high - mid, P2 sums
		  // the positive mid - low, and CR = P1 * 100 / P2 when P2 is positive. P1 300 and P2 200
		  // give 150.
		  int[] low = nZdcj_s;
		  int[] high = nZgcj_s;
		  int[] mFloat = nClose_s;
		  int[] volume = nCjss_s;
	    KFloat maybeNum = new KFloat();

	    if (P1 == null) {
	      P1 = new KFloat();
	      P2 = new KFloat();
	      YM = new KFloat();
	      CR = new KFloat();
	    }

	    P1.init(0);
	    P2.init(0);
	    for (int i = tpLine, count = 0; i >= 0; --i) {
	      int idx = i;
	      if (i > 0) idx -= 1;
		 YM.init(0);
	      maybeNum.init(high[idx]);
	      KFloatUtils.add(YM,maybeNum);
	      maybeNum.init(low[idx]);
	      KFloatUtils.add(YM,maybeNum);
	      KFloatUtils.div(YM,2);
	      maybeNum.init(high[i]);
	      KFloatUtils.sub(maybeNum,YM);
	      maybeNum.nValue = maybeNum.nValue > 0 ? maybeNum.nValue : 0;
	      KFloatUtils.add(P1,maybeNum);
	      maybeNum.init(low[i]);
	      KFloatUtils.sub(YM,maybeNum);
	      YM.nValue = YM.nValue > 0 ? YM.nValue : 0;
	      KFloatUtils.add(P2,YM);

	      ++count;
	      if (count >= n) {
	        break;
	      }
	    }

	    if (P2.nValue > 0) {
	      CR = P1;
	      KFloatUtils.mul(CR,100);
	      KFloatUtils.div(CR,P2);
	    }
	    return CR.float2int();
	  }

		// 计算R线
		int calcWilliamsR( int tpLine, int n) {
			// WR = (highest high - close) * 100 / (highest high - lowest low) over the n bars
			// ending at tpLine, fewer near bar 0. A range below min gives 100. High 20, low 10 and
			// close 12 give 80.
			int nRet = 0;

			int[] low = nZdcj_s;
			int[] high = nZgcj_s;
			int[] mFloat = nClose_s;

			if (dH == null) {
				dH = new KFloat();
				dL = new KFloat();
				dR = new KFloat();
				min = new KFloat(1, 4,0);
			}
			KFloat maybeNum = new KFloat();

			dH.init(0);
			dL.init(0);
			dR.init(0);
			for (int i = tpLine, count = 0; i >= 0; --i) {
				if (tpLine == i) {
					dH.init(high[i]);
					dL.init(low[i]);
				}
				maybeNum.init(high[i]);
				if (KFloatUtils.compare(maybeNum,dH)>0) {
					dH.init(high[i]);
				}
				maybeNum.init(low[i]);
				if ( KFloatUtils.compare(maybeNum,dL) < 0) {
					dL.init(low[i]);
				}
				++count;
				if (count == n || i == 0) {
					startKFloat.init(dH.nValue,
								  dH.nDigit, dH.nUnit);
					endKFloat.init(dL.nValue, dL.nDigit,
								  dL.nUnit);
					KFloatUtils.sub(startKFloat ,endKFloat);
					if ( KFloatUtils.compare( startKFloat , min) < 0) {
						dR.init(100);
					} else {
						dR.init(dH.nValue,
									 dH.nDigit, dH.nUnit);
						maybeNum.init(mFloat[tpLine]);
						KFloatUtils.sub(  dR , maybeNum);
						KFloatUtils.mul(dR,100);
						KFloatUtils.div(dR,startKFloat);
					}
					nRet = dR.float2int();
					break;
				}
			}
			return nRet;
		}

		/**
		 * 计算技术线(均线及上下轨)
		 *
		 * @param nFloat
		 *            技术指标
		 * @param N
		 *            参数n
		 * @param K
		 *            参数k
		 * @param top
		 *            技术指标顶线
		 * @param bottom
		 *            技术指标底线
		 * @param startIndex
		 *            起始序号
		 * @param pNum
		 *            结束序号
		 */
		private void drawKdjLines(int[] nFloat, int N, int K, int top,
				int bottom, int startIndex, int pNum) {
			// Bars before N - 1 store zeros. Later bars store the N-bar mean of nFloat and that
			// mean plus and minus K standard deviations, all through updateTechRange with
			// top..bottom as the scaling range. Mean 1000, deviation 25 and K 2 give 1050 and 950.
			int i;
			for (i = startIndex; i <= pNum; i++) {
				  if (i < N - 1) {
					updateTechRange(0,0,0,i, top, bottom);
				  } else {
					  int md = calcMa(nFloat,i,N);
					  int sd = calcStdDev(nFloat, i, N);
					  KFloat y = new KFloat();
					  y.init(md);
					  KFloat x2 = new KFloat();
					  x2.init(sd);
					  KFloat lower = new KFloat();
					  KFloat x1 = new KFloat();
					  KFloatUtils.mul(x2,K);
					  KFloatUtils.add(x1,y,x2);
					  KFloatUtils.sub(lower,y,x2);
					  updateTechRange(md, x1.float2int(), lower.float2int(), i, top, bottom);
				  }
			}
		}

		/**
		 * Mean of up to nBand values ending at endIndex, fewer near the start: 10, 20, 30 with
		 * nBand 5 at index 2 give 20. A null array returns 0.
		 */
		public  int calcMa(int[] nFloat, int endIndex, int nBand) {
			int count = 0, md;
			KFloat res = new KFloat();
			if (nFloat!=null) {
				if (MA==null) {
					MA = new KFloat();
				}
				MA.init(0);
				for (int i = endIndex; i >= 0; --i) {
					KFloatUtils.add(MA,res.init(nFloat[i]),MA);

					++count;
					if (count == nBand || i == 0) {
						KFloatUtils.div(MA,i == 0 ? count : nBand );
						break;
					}
				}
				md = MA.float2int();
			} else {
				md = count;
			}
			return md;
		}

		    /**
		     * Sample standard deviation, divided by nBand - 1, of the nBand values ending at nIdx.
		     * It is 0 when fewer than nBand bars exist or nIdx is out of range. Values 10, 12, 14
		     * give squares 4, 0, 4, a variance of 8 / 2 = 4 and a deviation of 2, converted by
		     * toNFloat with 2 decimals.
		     */
		    private int calcStdDev( int[] nFloat, int nIdx,
		        int nBand) {
		      int sd = 0, count = 0;

		      if (nIdx >= 0 && nIdx < wCount) {
		        if (nBand <= nIdx + 1) {
		          int md = calcMa( nFloat, nIdx, nBand);
		          KFloat res = new KFloat();
		          res.init(md);
		          KFloat stdDev = new KFloat(0);
		          for (int i = nIdx; i >= 0; --i) {
		            KFloat maybeNum = new KFloat(nFloat[i]);
		            KFloatUtils.sub(maybeNum, res);
		            KFloatUtils.mul(maybeNum,maybeNum);
		            KFloatUtils.add(stdDev, maybeNum);
		            ++count;
		            if (count == nBand) {
		              // 转为4位小数后再求方差
		              stdDev = new KFloat( stdDev.nValue * (int)Math.pow(10, 4- stdDev.nDigit)   , 4, stdDev.nUnit);
		              KFloatUtils.div(stdDev, nBand - 1);
		              break;
		            }
		          }

		          double maybeNum = Math.sqrt(stdDev.toFloat());
		          new KFloat();
		          int unit=KFloat.getUnit( maybeNum);

		          sd = new KFloat().toNFloat(maybeNum, 2, unit);

		        }
		      }
		      return sd;
		    }

	/**
	 * 计算MACD
	 */
	private void computeMacd(int technicalIndex) {
		  	// Runs the MACD recurrence from bar 0 to mEndIndex on every call and stores values
		  	// only from startIndex on. MACDLines is rebuilt after each stored bar, so the result
		  	// from the last bar is what gets drawn. kLineCount is the number of bars that fit in
		  	// the indicator box.
		  	int kLineCount = (rects[5].width() - 2  ) / (kLineWidth + lineGap);
	// 从0到mEndIndex用K线公式递推MACD值，只记录startIndex之后的值
	for (int i = 0; i <= mEndIndex; i++) {// 从头计算到当前时间
		if (i == 0) {
			fEMA12.init(nClose_s[0]);
			fEMA26.init(nClose_s[0]);
			fDIF. singleSub(fEMA12,fEMA26);
			fDEA.init( fDIF.nValue, fDIF.nDigit, fDIF.nUnit);
			fElement=initMacdElement(nClose_s[0],nClose_s[0],fDIF.float2int(),fDEA.float2int(),0);
			m_maxTech.init(element[2]);
		} else {
			// Later bars build on fElement from the previous bar.
			fElement=nextMacdElement(fElement[0],fElement[1],fElement[2],fElement[3],i);
		}

		if (i < startIndex) continue;
		// The MACD bar is 2 * (DIF - DEA): DIF 0.5 and DEA 0.3 give 0.4.
		setTechValue(fElement[2], fElement[3], (2 * (fElement[2] - fElement[3])), i);

	            MACDLines = calcPointPositions(nFloatTech3, maxValue, minValue,
	  	                  startIndex, kLineCount, rects[5]);
	}

	}

	// 设置指定位置上的技术线各点值，并更新最大最小值
	private void setTechValue(float res, float resp,float res1, int pos) {
	    // Stores the three values at pos and widens maxValue/minValue with each of them.
	    nFloatTech1[pos] = res;
	    nFloatTech2[pos] = resp;
	    nFloatTech3[pos] = res1;

	    maxValue = (res > maxValue) ? res : maxValue; // 最大值的比较
	    minValue = (res < minValue) ? res : minValue;

	    maxValue = (resp > maxValue) ? resp : maxValue; // 最大值的比较
	    minValue = (resp < minValue) ? resp : minValue;

	    maxValue = (res1 > maxValue) ? res1 : maxValue; // 最大值的比较
	    minValue = (res1 < minValue) ? res1 : minValue;

	}

	/**
	 * 计算技术线指标点(点数组): 这里是MACD的
	 *
	 * @param values
	 *            MACD指标数组
	 * @param maxValue
	 *            计算技术指标线所需最大值
	 * @param minValue
	 *            计算技术指标线所需最小值
	 * @return 指标点数组，每5个一组，格式为[颜色,x1,y1,x2,y2,...];
	 */
	private int[] calcPointPositions(float[] values, float maxValue,
			  float minValue,int startIndex,int dstCount,Rect rect) {

		// The per-bar x spacing here is rect width / dstCount, held in a local that hides the
		// kLineWidth field. The zero axis sits at bottom + height * min / (max - min): height 100,
		// min -2 and max 3 put it 40 px above the bottom. Bars are coloured by sign, and the
		// groups for bars not drawn stay all zero.
		int total = values.length;

		float difference = maxValue - minValue;
		if (difference == 0) {
			return new int[0];
		}
		int kLineWidthInt = rect.width() * 1000 / dstCount;
		int kLineWidth = rect.width() / dstCount;
		int startX = 0;
		int bottom = rect.bottom;
		float zeroY = bottom
				+ rect.height() * minValue / difference;// 零轴位置

		int[] results = new int[(total - startIndex) * 5];

		for (int i = mEndIndex; i >= this.startIndex; --i) {
			if (startX > 0 && startX < rect.left + kLineWidth || startX > rect.right - kLineWidth)
				break;
			startX = rect.right - (mEndIndex - i + 1) * kLineWidth;
			if (wCount < defaultKlineCount) {
				startX -= rect.width() - (mEndIndex + 1) * kLineWidth;
			}
			float endY = bottom - (values[i] - minValue)* rect.height() / difference;
			if (endY > bottom) {
				endY = bottom - 1;// 不低于区域底部
			}
			if (startX > rect.right)
				continue;//只画显示范围内的MACD
			results[(i - startIndex) * 5] = values[i] > 0 ? 0xFFFF0000 : 0xFF00FFFF;
			if(isSupportKLineViewHistory&&this.startIndex==0&&!m_needPaintCursor){
				results[(i - startIndex) * 5 + 1] = off/2+startX+kLineWidth / 2;
				results[(i - startIndex) * 5 + 3] = off/2+startX+kLineWidth / 2;
			}else{
				results[(i - startIndex) * 5 + 1] = kLineWidth / 2+startX;
				results[(i - startIndex) * 5 + 3] = kLineWidth / 2+startX;
			}
			results[(i - startIndex) * 5 + 2] = (int) zeroY;
			results[(i - startIndex) * 5 + 4] = (int) endY;
		}
		return results;
	}




	/**
	 * At pos 0 it returns a new array of the four inputs, converted through startKFloat. Later
	 * positions apply one EMA step, EMA12 = prev * 11/13 + close * 2/13, so prev 10 and close 13
	 * give about 10.46. EMA26 uses 25/27 and 2/27, and DEA uses 8/10 and 2/10.
	 */
	float[] initMacdElement(int lastEma12,int lastEma26,int lastDif,int lastDea,int pos){
		float[] techivalIndexValue =null;
			if (nClose_s != null &&  pos < nClose_s.length) {
				float lastEma1212 = startKFloat.init(lastEma12).toFloat();
				float lastEma2626 = startKFloat.init(lastEma26).toFloat();
				float lastDifDif = startKFloat.init(lastDif).toFloat();
				float lastDeaDea = startKFloat.init(lastDea).toFloat();
				if (pos == 0) {
						 techivalIndexValue =new float[] {lastEma1212,lastEma2626,lastDifDif,lastDeaDea};
				} else {
					 float ema12 = lastEma1212 * (12 - 1) / (12 + 1) + startKFloat.init(nClose_s[pos]).toFloat() * 2 / (12 + 1);

					 float ema26 = lastEma2626 * (26 - 1) / (26 + 1) + startKFloat.init(nClose_s[pos]).toFloat()  * 2 / (26 + 1);
					float dif = ema12 - ema26;

					fElement[0]=ema12;
					fElement[1]=ema26;
					fElement[2]=dif;
					fElement[3]=lastDeaDea * (9 - 1) / (9 + 1)+ dif * 2 / (9 + 1);
					techivalIndexValue=fElement;
				}
			}
		return techivalIndexValue;
	}
	/**
	 * Same EMA step on float inputs. It writes into fElement and returns it, so the caller gets
	 * the same array object every time.
	 */
	float[] nextMacdElement(float lastEma1212,float lastEma2626,float lastDifDif,float lastDeaDea,int pos){
		float[] techivalIndexValue =null;
			if (nClose_s != null &&  pos < nClose_s.length) {
					if (pos == 0) {
						 techivalIndexValue =new float[] {lastEma1212,lastEma2626,lastDifDif,lastDeaDea};
				} else {
					float ema12 = lastEma1212 * (12 - 1) / (12 + 1) + startKFloat.init(nClose_s[pos]).toFloat() * 2 / (12 + 1);

					float ema26 = lastEma2626 * (26 - 1) / (26 + 1) + startKFloat.init(nClose_s[pos]).toFloat()  * 2 / (26 + 1);
					float dif = ema12 - ema26;

					fElement[0]=ema12;
					fElement[1]=ema26;
					fElement[2]=dif;
					fElement[3]=lastDeaDea * (9 - 1) / (9 + 1)+ dif * 2 / (9 + 1);
					techivalIndexValue=fElement;
				}
			}
		return techivalIndexValue;
	}


	/**
	 * Float counterpart of buildMaPaths, used for the averages, MACD and DMA, with the same
	 * right-to-left walk and start rule. Returns null when max equals min. isBottomRectDependence
	 * measures from beginMLine, and needMinValue keeps a series from starting on a value of 0.
	 */
	private Path[] buildPaths(float[][] skds, float maxValue, float minValue, int startIndex, 
			int limitCount, Rect rect, boolean isBottomRectDependence, boolean needMinValue) {
		Path[] paths = new Path[skds.length];
		boolean[] bMA_start = new boolean[paths.length];
		for (int i = 0; i < paths.length; i++) {
			paths[i] = new Path();
		}
		for (int i = 0; i < bMA_start.length; i++) {
			bMA_start[i] = false;
		}
		float spanValue = (0 - minValue) + maxValue;
		if (spanValue == 0) {
			paths = null;
		} else {
			int half = kLineWidth / 2;
			int addWidth = kLineWidth + lineGap;
			int xPosition = 0;
			for (int j = mEndIndex; j >= startIndex && (xPosition <= 0 || xPosition >= rect.left + addWidth); j--) {
				xPosition = rect.right - ((mEndIndex - j + 1) * addWidth) + half;
				if (wCount < defaultKlineCount) {
					xPosition -= (rect.width() - (mEndIndex + 1) * addWidth);
				}
				for (int i = 0; i < paths.length; i++) {
					if (skds[i] == null) {
						continue;
					}
					if (j >= skds[i].length) {
						continue;
					}
					float DataToYFactor = skds[i][j] - minValue;
					float yDataPosition = 0;
					if (isBottomRectDependence) {
						yDataPosition = beginMLine - ((long) (beginMLine - rect.top) * DataToYFactor / spanValue);
					} else {
						yDataPosition = rect.bottom - ((long) rect.height() * DataToYFactor / spanValue);
					}
					if (bMA_start[i] && DataToYFactor >= 0 && spanValue >= DataToYFactor) {
						if (isSupportKLineViewHistory) {
							if (startIndex == 0 && !m_needPaintCursor) {
								paths[i].lineTo(off / 2 + xPosition, yDataPosition);
							} else {
								paths[i].lineTo(xPosition, yDataPosition);
							}
						} else {
							paths[i].lineTo(xPosition, yDataPosition);
						}
					} else {
						if (bMA_start[i] == false) {
							bMA_start[i] = skds[i][j] > minValue;
							bMA_start[i] = bMA_start[i] & (skds[i][j] <= maxValue);
							if (needMinValue && skds[i][j] == 0) {
								bMA_start[i] = false;
							}
							paths[i].reset();
							if (isSupportKLineViewHistory) {
								if (startIndex == 0 && !m_needPaintCursor) {
									paths[i].moveTo(off / 2 + xPosition, yDataPosition);
								} else {
									paths[i].moveTo(xPosition, yDataPosition);
								}
							} else {
								paths[i].moveTo(xPosition, yDataPosition);
							}
						}
					}
				}// for
			}// for
		}// IF
		return paths;
	}

	/**
	 * Computes indicator KLineType for bars iIndex..jIndex, scales it over beginCol..endCol and
	 * builds its paths. After the dispatch the range widens by max * 101 / 100 and min * 99 / 100,
	 * so 200 becomes 202 and 50 becomes 49; a negative minimum such as -50 moves toward zero, to
	 * -49.
	 */
	private void computeIndicator(int iIndex, int jIndex, int beginCol, int endCol, int KLineType) {
		if (kxProtocol == null) {
			return;
		}
		int nclosecount = kxProtocol.resp_wKXDataCount;
		if (nclosecount == 0) {
			return;
		}
		int wCount = ((rects[5].width() - 2) / (kLineWidth + lineGap));
		if (m_maxTech == null || m_minTech == null) {
			m_maxTech = new KFloat();
			m_minTech = new KFloat();
		} else {
			m_maxTech.init(0);
			m_minTech.init(0);
		}
		maxValue = 0;
		minValue = 0;
		if (2 == KLineType) {
			computeMacd(jIndex);
			if (null != nFloatTech1 && null != nFloatTech2) {
				techPaths = new Path[2];
				// 准备数据
				float[][] skds = new float[techPaths.length][];
				skds[0] = nFloatTech1;
				skds[1] = nFloatTech2;
				techPaths = buildPaths(skds, maxValue, minValue, startIndex, 
						defaultKlineCount, rects[5], false, true);
			}
		} else if (0 == KLineType) {
			// The volume averages are computed for every bar and scaled by the volume-average
			// range, not by m_maxTech.
			computeVolTechRange(0, dataLength - 1);
			techVolPaths = new Path[3];
			// 准备数据
			int[][] skds = new int[techVolPaths.length][];
			skds[0] = nKTech1_s;
			skds[1] = nKTech2_s;
			skds[2] = nKTech3_s;
			techVolPaths = buildMaPaths(skds, maxVolTech, minVolTech, startIndex, 
					defaultKlineCount, rects[5], false, false);
		} else if (1 == KLineType) {
			calcKdj(iIndex, jIndex, beginCol, endCol);
			techKDJPaths = new Path[3];
			// 准备数据
			int[][] skds = new int[techKDJPaths.length][];
			skds[0] = nKTech1_s;
			skds[1] = nKTech2_s;
			skds[2] = nKTech3_s;
			techKDJPaths = buildMaPaths(skds, m_maxTech, m_minTech, startIndex, 
					defaultKlineCount, rects[5], false, false);

		} else if (3 == KLineType) {
			// DMA is computed from bar 0 to jIndex with 10 and 50 bars; only the visible bars set
			// the range.
			calcDma(beginCol, endCol, jIndex, nClose_s, 10, 50);
			techDMAPaths = null;
			if (null != nFloatTech1 && null != nFloatTech2) {
				techDMAPaths = new Path[2];
				// 准备数据
				float[][] skds = new float[techDMAPaths.length][];
				skds[0] = nFloatTech1;
				skds[1] = nFloatTech2;
				techDMAPaths = buildPaths(skds, maxValue, minValue, startIndex,
						defaultKlineCount, rects[5], false, true);
			}
		} else if (4 == KLineType) {
			for (int i = iIndex; i <= jIndex; i++) {
				int wr10 = calcWilliamsR(i, 10);
				int wr6 = calcWilliamsR(i, 6);
				updateTechRange(wr10, wr6, 0, i, beginCol, endCol);
			}
			techWRPaths = new Path[2];
			// 准备数据
			int[][] skds = new int[techWRPaths.length][];
			skds[0] = nKTech1_s;
			skds[1] = nKTech2_s;
			techWRPaths = buildMaPaths(skds, m_maxTech, m_minTech, startIndex, 
					defaultKlineCount, rects[5], false, false);
		} else if (5 == KLineType) {
			// MAVR is the 6-bar mean of the VR values just stored in nKTech1_s. With fewer bars
			// than a screen, the range covers all computed bars.
			for (int i = iIndex; i <= jIndex; i++) {
				int vr = calcVolumeRatio(26, i);
				if (jIndex < defaultKlineCount) {
					updateTechRange(vr, 0, 0, i, iIndex, jIndex);
				} else {
					updateTechRange(vr, 0, 0, i, beginCol, endCol);
				}
				if (i >= 6) {
					int mavr = calcMa(nKTech1_s, i, 6);
					if (jIndex < defaultKlineCount) {
						updateTechRange(vr, mavr, 0, i, iIndex, jIndex);
					} else {
						updateTechRange(vr, mavr, 0, i, beginCol, endCol);
					}
				}
			}
			techVRPaths = new Path[2];
			// 准备数据
			int[][] skds = new int[techVRPaths.length][];
			skds[0] = nKTech1_s;
			skds[1] = nKTech2_s;
			techVRPaths = buildMaPaths(skds, m_maxTech, m_minTech, startIndex, 
					defaultKlineCount, rects[5], false, false);
		} else if (6 == KLineType) {
			for (int i = iIndex; i <= jIndex; i++) {
				int obv = calcObv(i);
				updateTechRange(obv, 0, 0, i, beginCol, endCol);
				// From bar 30 on, MAOBV is the 30-bar mean of the stored OBV values.
				if (i >= 30) {
					int mavr = calcMa(nKTech1_s, i, 30);
					updateTechRange(obv, mavr, 0, i, beginCol, endCol);
				}
			}
			techOBVPaths = new Path[2];
			// 准备数据
			int[][] skds = new int[techOBVPaths.length][];
			skds[0] = nKTech1_s;
			skds[1] = nKTech2_s;
			techOBVPaths = buildMaPaths(skds, m_maxTech, m_minTech, startIndex, 
					defaultKlineCount, rects[5], false, false);
		} else if (7 == KLineType) {
			int mac1 = 0;
			int mac2 = 0;
			int mac3 = 0;
			int mac4 = 0;
			// The CR averages of 10, 20, 40 and 62 bars start at bars 14, 28, 56 and 86; before
			// that they stay at 0.
			for (int i = iIndex; i <= jIndex; i++) {
				int cr = calcCr(i, 26);
				if (i >= 14) {
					mac1 = calcMa(nKTech1_s, i, 10);
				}
				if (i >= 28) {
					mac2 = calcMa(nKTech1_s, i, 20);
				}
				if (i >= 56) {
					mac3 = calcMa(nKTech1_s, i, 40);
				}
				if (i >= 86) {
					mac4 = calcMa(nKTech1_s, i, 62);
				}
				updateTechRange(cr, mac1, mac2, i, beginCol, endCol);
				updateTechRangeExtra(mac3, mac4, i, beginCol, endCol);
			}
			techCRPaths = new Path[3];
			// 准备数据
			int[][] skds = new int[techCRPaths.length][];
			skds[0] = nKTech1_s;
			skds[1] = nKTech2_s;
			skds[2] = nKTech3_s;
			techCRPaths = buildMaPaths(skds, m_maxTech, m_minTech, startIndex, 
					defaultKlineCount, rects[5], false, false);

		} else if (8 == KLineType) {
			// Bollinger bands of 20 bars and 2 deviations on closes, stored for bars
			// iIndex..jIndex with startIndex..endCol as the scaling range.
			drawKdjLines(nClose_s, 20, 2, startIndex, endCol, iIndex, jIndex);
			techBOLLPaths = new Path[3];
			// 准备数据
			int[][] skds = new int[techBOLLPaths.length][];
			skds[0] = nKTech1_s;
			skds[1] = nKTech2_s;
			skds[2] = nKTech3_s;
			techBOLLPaths = buildMaPaths(skds, m_maxTech, m_minTech, startIndex, 
					defaultKlineCount, rects[5], false, true);
		} else if (9 == KLineType) {
			// Each RSI average restarts from init(100, 4, 0) on every computation of this type.
			SMAMAX_RSI6.init(100, 4, 0);
			SMAMAX_RSI12.init(100, 4, 0);
			SMAMAX_RSI24.init(100, 4, 0);
			SMAABS_RSI6.init(100, 4, 0);
			SMAABS_RSI12.init(100, 4, 0);
			SMAABS_RSI24.init(100, 4, 0);
			for (int i = iIndex; i <= jIndex; i++) {
				calcRsi(i, nClose_s, YClose_s);
				updateTechRange(rsi6.float2int(), rsi12.float2int(),
						rsi24.float2int(), i, beginCol, endCol);
			}
			techRSIPaths = new Path[3];
			// 准备数据
			int[][] skds = new int[techRSIPaths.length][];
			skds[0] = nKTech1_s;
			skds[1] = nKTech2_s;
			skds[2] = nKTech3_s;
			techRSIPaths = buildMaPaths(skds, m_maxTech, m_minTech, startIndex, 
					defaultKlineCount, rects[5], false, false);
		}
		// 扩大一点范围(上下各加%1)
		m_maxTech.init(m_maxTech.nValue * 101 / 100,
				m_maxTech.nDigit, m_maxTech.nUnit);
		m_minTech.init(m_minTech.nValue * 99 / 100, m_minTech.nDigit,
				m_minTech.nUnit);
	}

	/**
	 * Smoothed RSI for one bar. The change against the previous close feeds SMA(N, 1) updates, Y =
	 * Y * (N - 1) / N + X / N, of its positive part and of its absolute value, for N of 6, 12 and
	 * 24. RSI = positive / absolute * 100, cut to two decimals, so an average gain of 6 against an
	 * average move of 10 gives 60. Calls must come in bar order, because the averages carry over.
	 */
	public void calcRsi(int index, int[] nClose_s, int[] nClose) {
		KFloat nZoom = new KFloat();
		KFloat tempKFloat = new KFloat();
		KFloat n = new KFloat();
		KFloat np = new KFloat();
		nZoom.init(0, 0, 0);
		n.init(ArrayUtil.valueAt(nClose_s, index, 0));
		np.init(ArrayUtil.valueAt(nClose, index, 0));
		KFloatUtils.sub(tempKFloat, n, np);
		KFloat absDiff = KFloatUtils.abs(tempKFloat);
		KFloat posDiff = KFloatUtils.max(tempKFloat, nZoom);

		// 平滑移动平均数：Y=(M*A+N*(1-A))/(M+N) 即：Y=(M*1+X*(N-1))/N
		KFloatUtils.mul(SMAMAX_RSI6, 5);
		KFloatUtils.div(SMAMAX_RSI6, 6);
		KFloat pVar = new KFloat();
		KFloatUtils.div(pVar, posDiff, 6, 4);
		KFloatUtils.add(SMAMAX_RSI6, pVar);
		// 平滑移动平均数：Y=(M*A+N*(1-A))/(M+N)
		KFloatUtils.mul(SMAABS_RSI6, 5);
		KFloatUtils.div(SMAABS_RSI6, 6);
		pVar = new KFloat();
		KFloatUtils.div(pVar, absDiff, 6, 4);
		KFloatUtils.add(SMAABS_RSI6, pVar);
		rsi6.init(0, 2, 0);
		KFloatUtils.div(rsi6, SMAMAX_RSI6, SMAABS_RSI6);
		KFloatUtils.mul(rsi6, 100);
		rsi6 = new KFloat(rsi6.nValue / (int) Math.pow(10, rsi6.nDigit - 2), 2, rsi6.nUnit);

		KFloatUtils.mul(SMAMAX_RSI12, 11);
		KFloatUtils.div(SMAMAX_RSI12, 12);
		pVar = new KFloat();
		KFloatUtils.div(pVar, posDiff, 12, 4);
		KFloatUtils.add(SMAMAX_RSI12, pVar);
		// 平滑移动平均数：Y=(M*A+N*(1-A))/(M+N)
		KFloatUtils.mul(SMAABS_RSI12, 11);
		KFloatUtils.div(SMAABS_RSI12, 12);
		pVar = new KFloat();
		KFloatUtils.div(pVar, absDiff, 12, 4);
		KFloatUtils.add(SMAABS_RSI12, pVar);
		rsi12.init(0, 2, 0);
		KFloatUtils.div(rsi12, SMAMAX_RSI12, SMAABS_RSI12);
		KFloatUtils.mul(rsi12, 100);
		rsi12 = new KFloat(rsi12.nValue / (int) Math.pow(10, rsi12.nDigit - 2), 2, rsi12.nUnit);

		KFloatUtils.mul(SMAMAX_RSI24, 23);
		KFloatUtils.div(SMAMAX_RSI24, 24);
		pVar = new KFloat();
		KFloatUtils.div(pVar, posDiff, 24, 4);
		KFloatUtils.add(SMAMAX_RSI24, pVar);
		// 平滑移动平均数：Y=(M*A+N*(1-A))/(M+N)
		KFloatUtils.mul(SMAABS_RSI24, 23);
		KFloatUtils.div(SMAABS_RSI24, 24);
		pVar = new KFloat();
		KFloatUtils.div(pVar, absDiff, 24, 4);
		KFloatUtils.add(SMAABS_RSI24, pVar);
		rsi24.init(0, 2, 0);
		KFloatUtils.div(rsi24, SMAMAX_RSI24, SMAABS_RSI24);
		KFloatUtils.mul(rsi24, 100);
		rsi24 = new KFloat(rsi24.nValue / (int) Math.pow(10, rsi24.nDigit - 2), 2, rsi24.nUnit);
	}

	/**
	 * DIF = 10-bar mean minus 50-bar mean of closes from bar 49 on, so 10.5 and 10.0 give DIF 0.5.
	 * DIFMA, the 10-bar mean of DIF, starts at bar 60. Earlier bars only pass zeros to
	 * updateTechRange, and bars iIndex..jIndex set the float range.
	 */
	private void calcDma(int iIndex, int jIndex, int nclosecount, int[] nClose_s, int short_days, int long_days) {
		for (int i = 0; i <= nclosecount; i++) {
			if (short_days <= i + 1 && long_days <= i + 1) {
				// DIF
				float shortAvg = getIntAverage(nClose_s, i, short_days);
				float longAvg = getIntAverage(nClose_s, i, long_days);
				nFloatTech1[i] = shortAvg - longAvg;
				if (i >= iIndex && i <= jIndex) {
					maxValue = nFloatTech1[i] > maxValue ? nFloatTech1[i] : maxValue;
					minValue = nFloatTech1[i] < minValue ? nFloatTech1[i] : minValue;
				}
				// DIFMA
				if (i >= short_days + long_days) {
					float dmaAvg = getFloatAverage(nFloatTech1, i, short_days);
					nFloatTech2[i] = dmaAvg;
					if (i >= iIndex && i <= jIndex) {
						maxValue = nFloatTech2[i] > maxValue ? nFloatTech2[i] : maxValue;
						minValue = nFloatTech2[i] < minValue ? nFloatTech2[i] : minValue;
					}
				}
			} else {
				updateTechRange(0, 0, 0, i, iIndex, jIndex);
			}
		}
	}

	/**
	 * Mean of up to days ints ending at index, summed through the MA KFloat and then converted to
	 * float; fewer values are used near the start.
	 */
	public float getIntAverage(int[] nKTech1_s, int index, int days) {
		int count = 0;
		float temp = 0;
		KFloat tt = new KFloat();
		if (null != nKTech1_s) {
			if (MA == null) {
				MA = new KFloat();
			}
			MA.init(0);
			for (int i = index; i >= 0; i--) {
				int cv = nKTech1_s[i];
				KFloatUtils.add(MA, tt.init(cv));
				count++;
				if (count == days || i == 0) {
					temp = MA.toFloat() / (i == 0 ? count : days);
					break;
				}
			}
		}
		return temp;
	}

	/**
	 * Mean of up to days floats ending at index, with fewer values near bar 0; a null array gives
	 * 0.
	 */
	public float getFloatAverage(float[] nKTech1_s, int index, int days) {
		int count = 0;
		float temp = 0;
		if (null != nKTech1_s) {
			for (int i = index; i >= 0; i--) {
				float cv = nKTech1_s[i];
				temp = temp + cv;
				count++;
				if (count == days || i == 0) {
					temp = temp / (i == 0 ? count : days);
					break;
				}
			}
		}
		return temp;
	}

	/**
	 * 刷新技术指标数据
	 */
	private void refreshIndicators() {
		// Computes the selected indicator for all bars and scales it over the bars that fit in the
		// indicator box from startIndex on. A failure is printed, and the previous paths stay.
		if (nTime_s == null) { 
			return;
		}
		int wCount = ((rects[5].width() - 2) / (kLineWidth + lineGap));
		if (nTime_s == null && nDate_s == null) {
			return;
		} else {
			dataLength = nTime_s.length;
			try {
				computeIndicator(0, dataLength - 1, startIndex, startIndex + wCount, 
						kTechIndex[currentTechIndex]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 准备技术指标数据: computes the indicator picked by currentTechIndex into the tech arrays and
	 * paths that onDraw then draws.
	 */
	private void prepareTechData() {
		refreshIndicators();
	}

	/**
	 * Draws K, D and J in blue, yellow and purple.
	 */
	private void drawKdj(Canvas canvas) {
		techPaint.setColor(Res.getColor(R.color.yt_zb_blue));
		if (null != techKDJPaths) {
			canvas.save();
			if (null != techKDJPaths[0]) {
				canvas.drawPath(techKDJPaths[0], techPaint);
			}
			canvas.restore();
			techPaint.setColor(Res.getColor(R.color.yt_zb_yellow));
			canvas.save();
			if (null != techKDJPaths && null != techKDJPaths[1]) {
				canvas.drawPath(techKDJPaths[1], techPaint);
			}
			canvas.restore();
			techPaint.setColor(Res.getColor(R.color.yt_zb_purple));
			canvas.save();
			if (null != techKDJPaths && null != techKDJPaths[2]) {
				canvas.drawPath(techKDJPaths[2], techPaint);
			}
			canvas.restore();
		}
	}

	/**
	 * Draws the 5- and 10-bar volume average lines in blue and yellow with its own 2 px paint.
	 */
	private void drawVol(Canvas canvas) {
		if (techVolPaths != null) {
			Paint paintMacd = new Paint();
			CornerPathEffect cornerPathEffect = new CornerPathEffect(2);
			paintMacd.setFlags(Paint.ANTI_ALIAS_FLAG);
			paintMacd.setAntiAlias(true);
			paintMacd.setFilterBitmap(true);
			paintMacd.setStyle(Paint.Style.STROKE);
			paintMacd.setStrokeWidth(2f);
			paintMacd.setAlpha(255);
			paintMacd.setPathEffect(cornerPathEffect);
			canvas.save();
			paintMacd.setColor(Res.getColor(R.color.yt_zb_blue));
			if (null != techVolPaths[0]) {
				canvas.drawPath(techVolPaths[0], paintMacd);
			}
			paintMacd.setColor(Res.getColor(R.color.yt_zb_yellow));
			if (null != techVolPaths[1]) {
				canvas.drawPath(techVolPaths[1], paintMacd);
			}
			paintMacd.setColor(MA30Color);
			canvas.restore();
		}
	}

	private void drawVr(Canvas canvas) {
		techPaint.setColor(Res.getColor(R.color.yt_zb_blue));
		canvas.save();
		if (null != techVRPaths && null != techVRPaths[0]) {
			canvas.drawPath(techVRPaths[0], techPaint);
		}
		canvas.restore();
		techPaint.setColor(Res.getColor(R.color.yt_zb_yellow));
		canvas.save();
		if (null != techVRPaths && null != techVRPaths[1]) {
			canvas.drawPath(techVRPaths[1], techPaint);
		}
		canvas.restore();
	}

	private void drawObv(Canvas canvas) {
		techPaint.setColor(Res.getColor(R.color.yt_zb_blue));
		canvas.save();
		if (null != techOBVPaths && null != techOBVPaths[0]) {
			canvas.drawPath(techOBVPaths[0], techPaint);
		}
		canvas.restore();
		techPaint.setColor(Res.getColor(R.color.yt_zb_yellow));
		canvas.save();
		if (null != techOBVPaths && null != techOBVPaths[1]) {
			canvas.drawPath(techOBVPaths[1], techPaint);
		}
		canvas.restore();
	}

	private void drawCr(Canvas canvas) {
		techPaint.setColor(Res.getColor(R.color.yt_zb_blue));
		canvas.save();
		if (null != techCRPaths && null != techCRPaths[0]) {
			canvas.drawPath(techCRPaths[0], techPaint);
		}
		canvas.restore();
		techPaint.setColor(Res.getColor(R.color.yt_zb_yellow));
		canvas.save();
		if (null != techCRPaths && null != techCRPaths[1]) {
			canvas.drawPath(techCRPaths[1], techPaint);
		}
		canvas.restore();
		techPaint.setColor(Res.getColor(R.color.yt_zb_purple));
		canvas.save();
		if (null != techCRPaths && null != techCRPaths[2]) {
			canvas.drawPath(techCRPaths[2], techPaint);
		}
		canvas.restore();
	}

	private void drawDma(Canvas canvas) {
		if (techDMAPaths != null) {
			techPaint.setColor(Res.getColor(R.color.yt_zb_blue));
			canvas.save();
			if (null != techDMAPaths && null != techDMAPaths[0]) {
				canvas.drawPath(techDMAPaths[0], techPaint);
			}
			canvas.restore();
			techPaint.setColor(Res.getColor(R.color.yt_zb_yellow));
			canvas.save();
			if (null != techDMAPaths && null != techDMAPaths[1]) {
				canvas.drawPath(techDMAPaths[1], techPaint);
			}
			canvas.restore();
		}
	}

	private void drawWr(Canvas canvas) {
		techPaint.setColor(Res.getColor(R.color.yt_zb_blue));
		canvas.save();
		if (null != techWRPaths && null != techWRPaths[0]) {
			canvas.drawPath(techWRPaths[0], techPaint);
		}
		canvas.restore();
		techPaint.setColor(Res.getColor(R.color.yt_zb_yellow));
		canvas.save();
		if (null != techWRPaths && null != techWRPaths[1]) {
			canvas.drawPath(techWRPaths[1], techPaint);
		}
		canvas.restore();
	}


	/**
	 * BOLL
	 * 
	 * @param canvas
	 */
	private void drawBOLL(Canvas canvas) {
		// 上轨
		techPaint.setColor(Res.getColor(R.color.yt_zb_blue));
		// Path 0 follows nKTech1_s, which holds the middle band; path 1 is the upper band and path
		// 2 the lower, as stored by drawKdjLines.
		canvas.save();
		if (techBOLLPaths != null && techBOLLPaths[0] != null)
			canvas.drawPath(techBOLLPaths[0], techPaint);
		canvas.restore();
		// 中轨
		techPaint.setColor(Res.getColor(R.color.yt_zb_yellow));
		canvas.save();
		if (techBOLLPaths != null && techBOLLPaths[1] != null)
			canvas.drawPath(techBOLLPaths[1], techPaint);
		canvas.restore();
		// 下轨
		techPaint.setColor(Res.getColor(R.color.yt_zb_purple));
		canvas.save();
		if (techBOLLPaths != null && techBOLLPaths[2] != null)
			canvas.drawPath(techBOLLPaths[2], techPaint);
		canvas.restore();
	}

	/**
	 * RSI 指标线绘制
	 * 
	 * @param canvas
	 */
	private void drawRSI(Canvas canvas) {
		// RSI短期
		techPaint.setColor(Res.getColor(R.color.yt_zb_blue));
		// Draws RSI 6, 12 and 24 in blue, yellow and purple.
		canvas.save();
		if (techRSIPaths != null && techRSIPaths[0] != null)
			canvas.drawPath(techRSIPaths[0], techPaint);
		canvas.restore();
		// RSI中期
		techPaint.setColor(Res.getColor(R.color.yt_zb_yellow));
		canvas.save();
		if (techRSIPaths != null && techRSIPaths[1] != null)
			canvas.drawPath(techRSIPaths[1], techPaint);
		canvas.restore();
		// RSI 长期
		techPaint.setColor(Res.getColor(R.color.yt_zb_purple));
		canvas.save();
		if (techRSIPaths != null && techRSIPaths[2] != null)
			canvas.drawPath(techRSIPaths[2], techPaint);
		canvas.restore();
	}

	/**
	 * Sends the cursor bar's info and draws the cross line at the bar centre that drawKLines
	 * recorded.
	 */
	private void drawCursor(Canvas canvas) {
		if (mCursorPointX != null && mCursorPointX.length > 0) {
			if (m_nCursorIndex < 0) {
				m_nCursorIndex = 0;
			}
			float cursorX = mCursorPointX[m_nCursorIndex];
			if (nClose_s != null && m_nCursorIndex < nClose_s.length) {
				if (nTime_s != null && nTime_s.length > m_nCursorIndex) {
					sendCursorInfo(floatrRect, m_nCursorIndex, nDate_s, nTime_s,
							nOpen_s, nZgcj_s, nZdcj_s, nClose_s, nCjss_s,
							nCjje_s, nZdf_s, m_needPaintCursor, kfZrsp,
							nYClose_s,getKlineType());
				}
				KCustomlineUtils.drawCrossLine(canvas, cursorX,
						new KFloat().init(nOpen_s[startIndex]),
						m_nCursorIndex, nClose_s, dataLength, maxPrice,
						minPrice, rects[2], rects[5], currentEventX,
						currentEventY, m_needPaintCursor,
						stockType == 8);
			}
		}
	}

	/**
	 * The order matters: first the window and price range, then the step prices from that range,
	 * the average days and the window's maximum volume, and last the clamp of window and cursor to
	 * the shortest price array.
	 */
	private void init() {
		// 计算最后一屏的数据
		recalculateVisibleRange();
		calculateStepData(maxPrice, minPrice);
		// 指标参数/自定义设置
		setupMaDays();
		// 计算最大量
		computeMaxVol(startIndex);
		// 遍历数组
		traverseArrays();
	}

	/**
	 * 遍历数组: walks the per-bar price arrays that the candles, price labels and cursor read, and
	 * keeps the visible range and the cursor inside the shortest of them.
	 */
	private void traverseArrays() {
		// For example, wCount 200 with only 198 values in nClose_s pulls mEndIndex down to 197.
		int[][] arrays = { nDate_s, nTime_s, nOpen_s, nZgcj_s, nZdcj_s, nClose_s };
		int count = wCount;
		for (int i = 0; i < arrays.length; i++) {
			if (arrays[i] != null && arrays[i].length < count) {
				count = arrays[i].length;
			}
		}
		if (mEndIndex > count - 1) {
			mEndIndex = count - 1;
		}
		if (startIndex > mEndIndex) {
			startIndex = mEndIndex < 0 ? 0 : mEndIndex;
		}
		if (m_nCursorIndex > mEndIndex) {
			m_nCursorIndex = mEndIndex;
		}
	}

	/**
	 * 计算指标的参数，可以根据用户设置来改变参数
	 */
	private void setupMaDays() {
		// Without custom averages the days are 5, 10 and 30. With them, stock-like markets take
		// each switched-on custom day count (text read through NumberUtils.toInt) and 0 for the
		// rest, which drawMaLabels skips; futures and B2H use 5, 10 and 30.
		if (!KConfigs.hasCustomKlineMA)
			maDays = new int[] { 5, 10, 30, 0, 0 };
		if (isStockIndex || isPersonalStock || isGovernmentLoan || isHKStocks
				|| isHKIndex || isNewSanBan || isFUND || isFXJS || isTSZL
				|| isOPTION || isHGTStocks || isSGTStocks) {
			if (KConfigs.hasCustomKlineMA) {
				maDays = new int[] {
						NumberUtils.toInt(klineMgr.getDayLineState_1() ? klineMgr.get_et_1()
								: "0"),
						NumberUtils.toInt(klineMgr.getDayLineState_2() ? klineMgr.get_et_2()
								: "0"),
						NumberUtils.toInt(klineMgr.getDayLineState_3() ? klineMgr.get_et_3()
								: "0"),
						NumberUtils.toInt(klineMgr.getDayLineState_4() ? klineMgr.get_et_4()
								: "0"),
						NumberUtils.toInt(klineMgr.getDayLineState_5() ? klineMgr.get_et_5()
								: "0") };
			}
		} else {
			if (KConfigs.hasCustomKlineMA)
				maDays = new int[] { 5, 10, 30, 0, 0 };
		}
	}

	/**
	 * With history support, shows 90 bars per screen from bar 0, then applies a zoom-in step of
	 * 10.
	 */
	public void enableHistoryMode() {
		if (isSupportKLineViewHistory) {
			defaultKlineCount = 90;
			startIndex = 0;
			zoomKline(10);
		}

	}

	/**
	 * K线放大缩小
	 * 
	 * @param direction
	 *            正数为放大负数为缩小
	 */
	private void zoomKline(int direction) {
		// descend = direction * 2, and the loop runs max(|descend| / kLineWidth, 1) + 1 times,
		// changing defaultKlineCount by one each pass. Direction 10 with width 8 gives 3 passes,
		// so 3 fewer bars. Zooming in stops at 5 bars, zooming out at 271 or wCount. (i + 1) / 2
		// is 0 only for i = 0, so the end index moves at most once per call.
		isTwoPoint = true;
		int descend = (int) (direction * 2.0f);
		int step;
		int i;
		if (descend < 0) {
			m_needPaintCursor = false;
			step = Math.max(Math.abs(descend) / kLineWidth, 1);
			for (i = 0; i < step + 1; i++) {
				if (defaultKlineCount <= 270) {
					defaultKlineCount++;
				}
				if (defaultKlineCount > wCount) {
					defaultKlineCount = wCount;
				} else {
					if ((i + 1) / 2 == 0) {
						mEndIndex++;
						startIndex++;
						if (mEndIndex >= wCount) {
							mEndIndex = wCount - 1;
						}
					}
				}
				updateStartIndex(false);
				invalidate();
			}

		} else {
			m_needPaintCursor = false;
			step = Math.max(descend / kLineWidth, 1);
			for (i = 0; i < step + 1; i++) {
				defaultKlineCount--;
				if (defaultKlineCount < 5) {
					defaultKlineCount = 5;
				} else {
					if ((i + 1) / 2 == 0) {
						mEndIndex--;
						startIndex--;
						if (startIndex < 0) {
							startIndex = 0;
						}
					}
				}
				updateStartIndex(false);
				invalidate();
			}
		}
	}

	/**
	 * 设置当前复权的 index
	 * 
	 * @param currentFuquanIndex
	 */
	public void setFuquanChangeIndex(int currentFuquanIndex) {
		// Only stored; getFuquanChangeIndex returns it.
		this.currentFuquanIndex = currentFuquanIndex;
	}

	public int getFuquanChangeIndex() {
		return this.currentFuquanIndex;
	}

	/**
	 * 设置当前指标
	 * 
	 * @param currentTechIndex
	 */
	public void setTechChangeIndex(int currentTechIndex) {
		// Expects a position from 0 to 9 in kTechIndex; it is also saved in KlineUtils.
		this.currentTechIndex = currentTechIndex;
		KlineUtils.setKlineTechIndex(currentTechIndex);
	}

	public int getTechChangeIndex() {
		return this.currentTechIndex;
	}

	/**
	 * Drops the response, prices, ranges and paths, so onDraw draws nothing. nDate_s, nCjss_s, the
	 * tech arrays and mEndIndex are kept, so a later updateData with history support still sees
	 * the old dates.
	 */
	public void clearScreen() {
		kxProtocol = null;
		startKFloat = null;
		endKFloat = null;
		startKFloat = new KFloat();
		endKFloat = new KFloat();
		maxPrice = null;
		minPrice = null;
		startIndex = 0;
		nTime_s = null;
		YClose_s = null;
		nOpen_s = null;
		nZgcj_s = null;
		nZdcj_s = null;
		nClose_s = null;
		wCount = 0;
		nZdf_s = null;
		nCjje_s = null;
		kfZrsp = null;
		nYClose_s = null;
		dataLength = 0;
		techVRPaths = null;
		techVolPaths = null;
		techKDJPaths = null;
		techOBVPaths = null;
		techCRPaths = null;
		techDMAPaths = null;
		techWRPaths = null;
		techBOLLPaths = null;
		techRSIPaths = null;
		maPaths = null;
		techPaths = null;
		m_nCursorIndex = -1;
		invalidate();
	}

	/**
	 * Records the type for updateData, which jumps to the newest bar when the type differs from
	 * the previous one; no data is fetched here.
	 */
	public void changeKlineType(short type) {
		setKlineTypeAndNumber(type, (short) 146);
		KlineUtils.setKlineType(type);
		setCurrentKltype(type);
		invalidate();
	}

	public short getCurrentKltype() {
		return currentKltype;
	}

	public void setCurrentKltype(short currentKltype) {
		this.currentKltype = currentKltype;
	}

	/**
	 * Handles only two-finger touches. In landscape, their change in spread becomes zoomKline
	 * steps, and lifting a finger ends the pinch.
	 */
	private class KLineSurfaceView extends SurfaceView implements SurfaceHolder.Callback,
			KeyEvent.Callback, View.OnTouchListener {

		public KLineSurfaceView(Context context) {
			super(context);
			getHolder().addCallback(this);
			setFocusable(true);
			setFocusableInTouchMode(true);
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {

		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {

		}

		@Override
		@SuppressLint("NewApi")
		public boolean onTouchEvent(MotionEvent event) {

			boolean isConsumed = false;

			// The first two-finger event records the distance between the fingers. Each later one
			// zooms by the change in whole pixels and stores the new distance.
			int pointerCount = event.getPointerCount();
			if (pointerCount == 2) {// 仅限两指操作

				if (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_POINTER_DOWN
						|| event.getAction() == MotionEvent.ACTION_POINTER_1_DOWN
						|| event.getAction() == MotionEvent.ACTION_POINTER_2_DOWN
						|| event.getAction() == MotionEvent.ACTION_MOVE) {

					for (int i = 0; i < pointerCount; i++) {
						int currentX = (int) event.getX(i);
						int currentY = (int) event.getY(i);
						if (i == 0) {
							preX1 = currentX;
							preY1 = currentY;
						} else {
							preX2 = currentX;
							preY2 = currentY;
						}
					}

					try {
						String temp = Math.abs(pointDistance(preX1, preX2,
								preY1, preY2)) + "";
						// Truncates the distance to whole pixels by cutting its decimal text at
						// the point.
						int pointSpace = Integer.parseInt(temp.split("\\.")[0]);
						if (prePointSpace == 0) {
							prePointSpace = pointSpace;
						} else {

							if (mOrientation != 0) {
								int zomm = pointSpace - prePointSpace;
								zoomKline(zomm);
								prePointSpace = pointSpace;
							}

						}

					} catch (Exception e) {

					}
				}

				else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_POINTER_UP
						|| event.getAction() == MotionEvent.ACTION_POINTER_1_UP
						|| event.getAction() == MotionEvent.ACTION_POINTER_2_UP
						|| event.getAction() == MotionEvent.ACTION_POINTER_3_UP) {
					// Ends the pinch; zoomFlag then blocks single-finger handling until the next
					// ACTION_UP.
					prePointSpace = 0;
					zoomFlag = true;
					isTwoPoint = false;
					invalidate();
				}
				isConsumed = true;
			}

			return isConsumed;
		}

		/**
		 * Euclidean distance between the two touch points.
		 */
		private double pointDistance(int x1, int x2, int y1, int y2) {
			return Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
		}

		private int prePointSpace;

		private int preX1;
		private int preY1;
		private int preX2;
		private int preY2;

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {

			return false;
		}

		@Override
		public boolean onKeyLongPress(int keyCode, KeyEvent event) {

			return false;
		}

		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
			return false;
		}

		@Override
		public boolean onKeyMultiple(int keyCode, int repeatCount,
				KeyEvent event) {
			return false;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}
	}

	/**
	 * Dismisses mFqWindow and, unless the chosen name equals the excluded literal, stores it in
	 * FqName and redraws.
	 */
	public class FuQuanOnClickListener implements android.view.View.OnClickListener {

		private String fuquanName;

		@Override
		public void onClick(View v) {
			mFqWindow.dismiss();
			if (!fuquanName.equals("取消")) {
				FqName = fuquanName;
				invalidate();
			}
		}
	}
}
