package kds.szkingdom.android.phone.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import com.fennovik.android.phone.view.KLineTheme;
import com.fennovik.android.phone.view.MinuteViewTheme;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.protocol.hq.HQKXProtocol;
import com.fennovik.common.protocol.hq.HQQHKXZHProtocol;
import com.fennovik.common.protocol.util.KFloat;

import custom.szkingdom2014.android.phone.R;
import kds.szkingdom.android.phone.util.KlineStateMgr;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * Static colour fields below are read from SkinManager once, when the class loads. Later skin
 * changes reach them only if they are reassigned.
 */
public class KLineView extends View{
	private boolean isFQType = false ;
	private short marketId ;
	private KlineStateMgr klineMgr = KlineStateMgr.getInstance();
	
	public static interface KlineTypeListener{
		void onKlineTypeChanged(short klineType);
	}
	private KlineTypeListener onKlineTypeChangeListener;
	/**
	 * Only one listener is kept. A new call replaces the previous one, and passing null clears it.
	 */
	public void setOnKlineTypeChangeListener(KlineTypeListener l){
		this.onKlineTypeChangeListener = l;
	}
	
	private static final int KLINE_HEIGHT_TIMECYCLE = 0;
	private int timeCycleBottom = KLINE_HEIGHT_TIMECYCLE ;
	private static final int KLINE_HEIGHT_AVLINETITLE = KLineTheme.theme_kline_height_avLineTitle; 
	/**
	 * This depends on timeCycleBottom being declared above it. Because KLINE_HEIGHT_TIMECYCLE is
	 * 0, this equals the average-line title height.
	 */
	private int avLineTitleBottom = timeCycleBottom + KLINE_HEIGHT_AVLINETITLE ;
	private static final int KLINE_HEIGHT_TECHTITLE = KLineTheme.theme_kline_height_techTitle ; 
	
	private static int KLINE_WIDE_PRICEBOX = KLineTheme.theme_kline_wide_priceBox ; 
	
	public static final int KLINE_FIELD_PADDING = com.zhy.autolayout.c.b_2.mg(5) ;
	
	private int KLINE_STOCKINFO_TEXT_HEIGHT = Res.getDimen(R.dimen.hq_stockdatainfo_text_height);
	public static final int KLINE_STOCKINFO_MARGIN_TOP = Res.getDimen(R.dimen.hq_stockdatainfo_content_marginTop);
	
	private static int KLINE_WIDE_TECHDATA = KLineTheme.theme_kline_wide_techData ; 
	/**
	 * Cast truncates, e.g. a text size of 21 gives 16.8, stored as 16.
	 */
	private static final int kline_wide_priceDataText = (int) (MinuteViewTheme.theme_fs_bs5_body_textsize * 0.8) ; 
	

	private static final float KUANG_LINE_SIZE = 1.5F ;
	private static final int WIDE_CROSSLINE = KLineTheme.theme_kline_wide_crossline;

	public static int A0 = SkinManager.getColor("HqPColor",KLineTheme.A0);
	public static int A1 = SkinManager.getColor("HqZColor",KLineTheme.A1);
	public static int A2 = SkinManager.getColor("HqDColor",KLineTheme.A2);
	
	public static int A3 = -17080;
	public static int A4 = KLineTheme.A4;

	public static int A5 = -15794185;
	public static int A6 = KLineTheme.A6;
	public static int A7 = KLineTheme.A7;
	public static int A8 = KLineTheme.A8;
	public static int A9 = -3988600;
	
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

	private static final int[] lineType = { 0, 0, 0, 1, 2, 3 };

	/**
	 * Order matches the KTECH_* constants, so m_zbNames[KTECH_WR] is "WR(10,6)".
	 */
	public final String[] m_zbNames = { "VOL(5,10)", "KDJ(9,3,3)",
			"MACD(12,26,9)", "DMA(10,50,10)", "WR(10,6)", "VR(26,6)",
			"OBV(30)", "CR(26,10,20,40,62)", "BOLL(20,2)",
			"RSI(6,12,24)" };
	

	/**
	 * A permutation of 0..9, so each KTECH value appears exactly once. Positions 4 to 6 hold VR,
	 * OBV, WR rather than the constant order WR, VR, OBV.
	 */
	final int[] kTechIndex = { 0, 1, 2, 3, 5, 6, 4, 7, 8, 9 };
	public static short[] klTypes = { 0x0201, 0x0301, 0x0401, 0x0101, 0x0103, 0x0106, 0x010C };
	public static String[] klTypesTitles = Res.getStringArray(R.array.kds_hq_fkline_names);
	static int nm = 0;

	private int[] BOLLLines;
	KFloat CR;
	KFloat DVS;
	KFloat MA;
	private int[] MACDLines;
	private KFloat MB;
	private KFloat MD;
	KFloat OBV;
	KFloat P1;
	KFloat P2;
	KFloat PVS;
	KFloat UVS;
	KFloat VR;
	KFloat YM;
	Path[] avLinePaths;
	private int beginMLine;
	private short currentKltype;
	private short preKltype;
	private int firstKlineX;
	Rect dayRect;
	Rect fiveminutesRect;
	Rect halfanhourRect;
	Rect hourRect;
	Rect monthRect;
	Rect quarterRect;
	Rect weekRect;
	private KFloat kfZrsp;
	private PopupWindow mFqWindow;
	private Handler mInfoHandler;
	private float mRadius;
	int[] mDatas3;
	int[] nCjss_s;
	private float[] nFloatTech1;
	private float[] nFloatTech2;
	private float[] nFloatTech3;
	private KFloat nKTech1;
	private int[] nKTech1_s;
	private KFloat nKTech2;
	private int[] nKTech2_s;
	private KFloat nKTech3;
	private int[] nKTech3_s;
	private int[] nKTech4_s;
	private int[] nKTech5_s;
	private int[] nYClose_s;
	private long oldX;
	private long oldY;
	private KFloat rsi1;
	private KFloat rsi2;
	private KFloat rsi3;
	private Paint similarityBoxPaint;
	private RectF similarityRect;
	private Paint similarityTextPaint;
	private Path[] techBOLLPaths;
	private Path[] techCRPaths;
	private Path[] techDMAPaths;
	private Path[] techKDJPaths;
	private Path[] techOBVPaths;
	private Path[] techPaths;
	private Path[] techRSIPaths;
	private Path[] techVRPaths;
	private Path[] techVolPaths;
	private Path[] techWRPaths;
	long timeDown;
	long timeUp;
	KFloat min;

	private boolean isSupportKLineViewHistory = Res
			.getBoolean(R.bool.kds_hq_kline_Landscape_is_support_history);
	
	private boolean isShowHighAndLowPrice = Res.getBoolean(R.bool.kconfigs_is_show_high_low_price) ;

	int m_chartType = 1;
	Rect[] rects = new Rect[8];
	private KFloat startKFloat = new KFloat();
	private KFloat endKFloat = new KFloat();
	private String strSimilarity = Res.getString(R.string.stock_kline_similarity_name);

	/**
	 * Defaults to the fifth listed type, 0x0103.
	 */
	private short klineType = klTypes[4];
	private short klineNumber = 146;
	private boolean changTech = false;
	private int currentFuquanIndex = 0;
	private int currentTechIndex = 0;
	private float[] mCursorPointX;
	private HQKXProtocol kxProtocol;
	HQQHKXZHProtocol qhpt;
	private short stockType;
	boolean isStockIndex = false;
	boolean isPersonalStock = false;
	boolean isFutures = false;
	boolean isHGTStocks = false;
	boolean isSGTStocks = false;
	boolean isB2HStocks = false;
	boolean isHKStocks = false;
	boolean isHKIndex = false;
	boolean isGovernmentLoan = false;
	boolean isNewSanBan = false;
	boolean isFUND = false;
	boolean isFXJS = false;
	boolean isTSZL = false;
	boolean isOPTION = false;
	private int mOrientation = 0;
	/**
	 * As an ARGB int, -1 is opaque white.
	 */
	private int mFenShiBackgroundColor = -1;
	private int mFangKuangColor = Res.getColor(R.color.fenshi_frame_line_color);
	/**
	 * As an ARGB int, -16777216 is 0xFF000000, opaque black.
	 */
	private int mTextColor = -16777216;
	boolean isCrossLineVisibility = true;
	float[][] mMALine;
	public int MA5Color = -1;
	public int MA10Color = -1;
	public int MA30Color = -1;
	public int MA40Color = -1;
	public int MA60Color = -1;

	private boolean isShowMA = false;
	private boolean isAddMAWide = false;
	private int defaultKlineCount = 65;

	private int kLineWidth = 8 ;
	
	/**
	 * Widths run from widest to narrowest.
	 */
	public final int[] nLineWidth_s = { 13, 9, 5, 3, 2, 1 };
	private int lineGap = 2;
	
	private OnOffsetChangeListener mOnOffsetChangeListenerList = null; 
	
	int off = 0;
	
	String FqName = "前复权";
	private int[] colorBoxes;
	Path[] maPaths = null;

	private int[] maLines_one;
	private int[] maLines_two;
	private int[] maLines_three;
	private int[] maLines_four;
	private int[] maLines_five;
	/**
	 * Not ascending: 10 comes before 5.
	 */
	private int[] maDays = { 10, 5, 20, 30, 60};

	private KFloat maxPrice = null;
	private KFloat minPrice = null;
	private KFloat maxVol ;
	private KFloat minVol ;

	private int startIndex = 0;
	private int mEndIndex = 0 ;
	private int[] nDate_s = null;
	private int[] old_nDate_s = null;

	private int[] nTime_s = null;

	private int[] YClose_s = null;
	private int[] nOpen_s = null;
	private int[] nZgcj_s = null;

	private int[] nZdcj_s = null;

	private int[] nClose_s = null;

	KFloat dH;
	KFloat dL;
	KFloat dR;
	private int wCount = 0;

	private int[] nZdf_s = null;

	private int[] nCjje_s = null;
	String data1 = "";
	String data2 = "";
	private String[] stepData = null;

	Rect klineRect;

	private Paint paintPrice;
	private Paint techPaint;

	private int m_nCursorIndex = -1;
	private boolean m_needPaintCursor = false;
	

	private Handler handler = new Handler();
	private Runnable run;
	private Runnable right;
	private Runnable left;
	boolean longPress = false;
	private Rect floatrRect ;
	boolean firstClickFlag = true;
	private String min_Price;
	private String max_Price;

	private float downX;
	private float moveX;
	/**
	 * Created during field initialisation, so it binds to the Looper of the constructing thread.
	 * The view must be built on a thread with a Looper. Any message at all resets firstClickFlag.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			firstClickFlag = true;
		}
	};
	private float downEventX = 0;
	private float moveEventX = 0;
	private float downEventY = 0;
	private float moveEventY = 0;
	private float currentEventX = 0;
	private float currentEventY = 0;
	private boolean onClickKlineAreaFlag = false ;
	private boolean onClickFlag = false ;
	private boolean towPointerFlag = false;
	private KFloat maxVolTech = null;
	private KFloat minVolTech = null;
	private short m_TethType = 1;
	KFloat fEMA12 = new KFloat();
	KFloat fEMA26 = new KFloat();
	KFloat fDIF = new KFloat();
	KFloat fDEA = new KFloat();
	int[] element = new int[4];
	public final int m_nEMA12Days = 12;
	public final int m_nEMA26Days = 26;
	public final int m_nDIFDays = 9;
	public KFloat m_maxTech = new KFloat();
	public KFloat m_minTech = new KFloat();
	KFloat fK = new KFloat();
	KFloat fD = new KFloat();
	KFloat fJ = new KFloat();
	public final int mode3K2D = 1;
	public final int mode3D2K = 2;
	public final int m_nRSVDays = 9;
	public final int m_nKDays = 3;
	public final int m_nDDays = 3;
	public final int m_nJ = 1;
	float[] fElement = new float[4];
	float maxValue = 0.0F;
	float minValue = 0.0F;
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
	private int dataLength = 0;
	private boolean zoomFlag = false ;
	boolean isTwoPoint = false;

	public interface OnEventClickListener {
		void onPrevClick(View v);
		void onNextClick(View v);
		void onClick(View v);
	}
	public interface OnOffsetChangeListener {
		void onOffsetChanged(int mOffset);
	}
	
	private OnEventClickListener mOnEventClickListener;

	private Context context;
	private int version;
	private GestureDetector mGestureDetector;
	private KLineSurfaceView mMySurfaceView;

	@SuppressLint("NewApi")
	public KLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Orientation comes from the stored preference and falls back to 0 when none is saved. The
		// three-argument constructor takes it as a parameter instead.
		mOrientation = SharedPreferenceUtils.getPreference("Orientation", "mOrientation", Integer.valueOf(0)).intValue();
		this.context = context;
		initTheme();
		
		// Build.VERSION.SDK is a string and is parsed here. Below 7, mGestureDetector and
		// mMySurfaceView stay null.
		version = Integer.valueOf(Build.VERSION.SDK);
		if (version >= 7) {
			mGestureDetector = new GestureDetector(context, new GestureHandler());
			mMySurfaceView = new KLineSurfaceView(getContext());
			mMySurfaceView.invalidate();
		}
		techPaint = new Paint();
		CornerPathEffect c = new CornerPathEffect(2);
		// setFlags replaces every flag on the paint, so it has to run before the other flag
		// setters. Otherwise it would wipe out filter-bitmap.
		techPaint.setFlags(Paint.ANTI_ALIAS_FLAG );
		techPaint.setAntiAlias(true);
		techPaint.setFilterBitmap(true);
		techPaint.setStyle(Paint.Style.STROKE);
		techPaint.setStrokeWidth(KUANG_LINE_SIZE);
		techPaint.setAlpha(0xFF);
		// Rounds path joints with a 2 px radius so indicator lines bend smoothly.
		techPaint.setPathEffect(c);
	}
	
	
	@SuppressLint("NewApi")
	public KLineView(Context context, AttributeSet attrs, int orientation) {
		super(context, attrs);
		mOrientation = orientation;
		// Orientation 0 takes the first width. Any other value takes the second.
		kLineWidth = orientation == 0 ? com.zhy.autolayout.c.b_2.mg(6) : com.zhy.autolayout.c.b_2.mh(11) ;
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
		// Returns the first match; klTypes holds no duplicates.
		for (int i = 0; i < klTypes.length; i++) {
			if (klTypes[i] == klineType) {
				return i;
			}
		}
		// An unlisted type below klTypes.length cannot be told apart from a real index. For
		// example, type 3 returns 3, the same as the index of 0x0101.
		return klineType;
	}

	
	/**
	 * Every callback returns false, so the detector never reports an event as consumed.
	 */
	private class GestureHandler implements GestureDetector.OnGestureListener {

		/**
		 * These shadow the outer downEventX and downEventY. Only onDown writes them, so the outer
		 * fields are left untouched here.
		 */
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
			// rects is filled with null entries when created, so rects[2] must be assigned before
			// a fling reaches this check.
			if (!m_needPaintCursor && rects != null
					&& rects[2].contains((int) downEventX, (int) downEventY)) {
				// a fling on the kline area has no action
			}
			return false;
		}
	}
}
