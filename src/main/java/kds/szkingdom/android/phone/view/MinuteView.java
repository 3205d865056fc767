/*
 * Draws the intraday chart of one trading day and turns touches on it into cursor, double-tap, tap
 * and tab-switch events. setData stores the reply and marks the cached bitmap stale. onDraw
 * rebuilds the bitmap through drawChart only when needRedraw is set, then paints the cross line
 * over it, so moving the cursor never rebuilds the chart. drawChart lays out the rects, fixes the
 * price range around the previous close and fills pointX and pointY, which updateCursor,
 * drawCursor and getQuoteInfo read later. The main type, text colour and area colour go into
 * static fields of StockDetailDrawer, so every view drawing through it shares them.
 */
package kds.szkingdom.android.phone.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.fennovik.android.phone.utils.DrawUtils;
import com.fennovik.android.phone.view.MinuteViewTheme;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.hq.HQFSZHProtocol;
import com.fennovik.common.protocol.util.KFloat;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.view.callback.PointCallback;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 分时图: the price and average-price curves of the trading day over the previous close, the
 * volume bars below them and, for stocks, the five-level order book / trade detail panel at the
 * right. The chart is drawn through StockDetailDrawer into a cached bitmap; a long press shows
 * the cross line (in this view, or through the PointCallback when one is set).
 */
public class MinuteView extends View {

	/**
	 * Receives the double tap (a second press within 300 ms of the first) and the short tap inside
	 * the price or volume area.
	 */
	public interface OnEventClickListener {
		/** 双击 */
		void onPrevClick(View v);

		/** 点击分时图 */
		void onClick(View v);
	}

	/**
	 * The last reply given to setData, null after clearScreen; every reader checks it before
	 * indexing its arrays.
	 */
	private HQFSZHProtocol fsData;
	/**
	 * Values 2, 3, 13 and 15 select the Hong Kong time axis; 1 and 3 hide the order book panel.
	 */
	private int mainType;
	private int mOrientation = 0;// 0:竖 1:横
	private int mBackgroundColor = 0xFFFFFFFF;
	private int mFangKuangColor = Res.getColor(R.color.fenshi_frame_line_color);
	private int mTextColor = 0xFF000000;

	/**
	 * After each draw with data it gets the position of the last price point, and on clearScreen
	 * it gets 0,0.
	 */
	private ShanDongView mShanDongView;
	private OnEventClickListener mOnEventClickListener;
	/**
	 * When this is set, the cross line is not drawn here; updateCursor passes the point and its
	 * quote to the callback instead.
	 */
	private PointCallback mFsCrossLineCallBack;

	/** 价格区 */
	private Rect avRect = new Rect();
	/** 成交量区 */
	private Rect amRect = new Rect();
	/** 五档/明细 标题行 */
	private Rect bs5TitleRect = new Rect();
	/** 五档/明细 区 */
	private Rect bs5Rect = new Rect();
	/** 0 五档, 1 明细 */
	private int bs5Index = 0;

	/**
	 * Cache of the whole chart without the cross line, sized to the view; it is recycled on a size
	 * change and in onDestroy.
	 */
	private Bitmap mBitmap;
	/**
	 * Each setter that changes what drawChart paints sets this; it is cleared once the bitmap has
	 * been rebuilt.
	 */
	private boolean needRedraw = true;

	// 各分钟点的坐标
	private float[] pointX;
	/**
	 * Filled together with pointX, one entry per minute of data, so both arrays always have the
	 * same length.
	 */
	private float[] pointY;
	/**
	 * The price range of the chart, set in drawChart and read by getPriceY.
	 */
	private float minPriceValue;
	private float maxPriceValue;

	/**
	 * Index of the minute under the cross line, or -1 when there is none; setData clamps it to the
	 * new count.
	 */
	private int m_nCursorIndex = -1;
	/**
	 * True from the moment the long press fires until the finger lifts; while it is set, moves
	 * drive the cursor.
	 */
	private boolean m_needPaintCursor = false;
	private float downX;
	private float downY;
	/**
	 * True when the next press counts as a first tap; clickResetRun restores it 300 ms after a
	 * first press.
	 */
	private boolean firstClickFlag = true;
	/**
	 * Created anew on each press in the chart, so removeCallbacks cancels the latest one.
	 */
	private Runnable longPressRun;
	private Runnable clickResetRun = new Runnable() {
		@Override
		public void run() {
			firstClickFlag = true;
		}
	};

	/**
	 * Takes its colours from the current skin; the area background and text colour also go to the
	 * drawer's static fields.
	 */
	public MinuteView(Context context) {
		super(context);
		setBackgroundColor(SkinManager.getColor("wudangSwitchTab_content_bgColor"));
		setFangkuangColor(SkinManager.getColor("fenshiFK"));
		setAreaBackgroundColor(SkinManager.getColor("wudangSwitchTab_bgColor"));
		setTextColor(SkinManager.getColor("geguDetail_topTextTitle_color"));
	}

	/**
	 * 0 gives the order book panel 3/10 of the width and any other value 1/4; this takes effect at
	 * the next rebuild.
	 */
	public void setOrientation(int orientation) {
		this.mOrientation = orientation;
		needRedraw = true;
	}

	/**
	 * Only keeps the colour for this view's own drawing, like KLineView.
	 */
	@Override
	public void setBackgroundColor(int color) {
		this.mBackgroundColor = color;
		needRedraw = true;
	}

	public void setFangkuangColor(int color) {
		this.mFangKuangColor = color;
		needRedraw = true;
	}

	/**
	 * This is a static field, so it changes the area colour of every chart that StockDetailDrawer
	 * draws.
	 */
	public void setAreaBackgroundColor(int color) {
		StockDetailDrawer.areaBackgroundColor = color;
		needRedraw = true;
	}

	public void setTextColor(int textColor) {
		this.mTextColor = textColor;
		StockDetailDrawer.setTextColor(textColor);
		needRedraw = true;
	}

	public void setShanDongView(ShanDongView shanDongView) {
		this.mShanDongView = shanDongView;
	}

	public void setOnEventClickListener(OnEventClickListener listener) {
		this.mOnEventClickListener = listener;
	}

	public void setFsCrossLineCallBack(PointCallback callback) {
		this.mFsCrossLineCallBack = callback;
	}

	public Rect getAvRect() {
		return avRect;
	}

	public Rect getAmRect() {
		return amRect;
	}

	/**
	 * A null protocol keeps the empty chart (frame and time axis only).
	 */
	public void setData(HQFSZHProtocol protocol, int mainType) {
		this.fsData = protocol;
		this.mainType = mainType;
		StockDetailDrawer.setMainType(mainType);
		// The cursor may point past the end when the new reply holds fewer minutes; for example,
		// index 100 with 60 points becomes 59.
		if (m_nCursorIndex >= getCount()) {
			m_nCursorIndex = getCount() - 1;
		}
		needRedraw = true;
		invalidate();
	}

	/**
	 * Drops the data and the point arrays and hides the cursor, so the next draw shows only the
	 * frame, the axis and an empty panel.
	 */
	public void clearScreen() {
		fsData = null;
		pointX = null;
		pointY = null;
		m_nCursorIndex = -1;
		m_needPaintCursor = false;
		if (mShanDongView != null) {
			mShanDongView.setBreathingPosition(0, 0);
		}
		needRedraw = true;
		invalidate();
	}

	/**
	 * 释放分时图缓存; the next draw builds it again.
	 */
	public void BitmapRecycle() {
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
		}
		mBitmap = null;
		needRedraw = true;
	}

	/**
	 * Cancels any pending long-press and tap-reset runs so that none fires after teardown, drops
	 * the listeners and frees the bitmap.
	 */
	public void onDestroy() {
		if (longPressRun != null) {
			removeCallbacks(longPressRun);
		}
		removeCallbacks(clickResetRun);
		mOnEventClickListener = null;
		mFsCrossLineCallBack = null;
		mShanDongView = null;
		BitmapRecycle();
	}

	/**
	 * Counts the minutes usable for drawing as the smallest of the declared count and the lengths
	 * of the time and price arrays, so no loop reads past a shorter array.
	 */
	private int getCount() {
		if (fsData == null || fsData.resp_dwTime_s == null || fsData.resp_nZjcj_s == null) {
			return 0;
		}
		return Math.min(fsData.resp_wFSDataCount, Math.min(fsData.resp_dwTime_s.length, fsData.resp_nZjcj_s.length));
	}

	/** 港股及港股通按 9:30-12:00, 13:00-16:00 计，其余按 9:30-11:30, 13:00-15:00 */
	private boolean isHKTime() {
		return mainType == 2 || mainType == 3 || mainType == 13 || mainType == 15;
	}

	private boolean isIndex() {
		return mainType == 1 || mainType == 3;
	}

	/** 一天的分钟点数 */
	private int getTotalPoints() {
		// 241 is 120 morning minutes plus 120 afternoon minutes plus the opening point; 331 is 150
		// plus 180 plus one. A reply with more points widens the axis instead of running past it.
		int total = isHKTime() ? 331 : 241;
		return Math.max(total, getCount());
	}

	/**
	 * Splits the view into areas. For example, width 1000, height 500, portrait, a stock and text
	 * size 20 give chartRight 700 and a 28-pixel time axis. The price area then runs from 5 to
	 * 313, the volume area from 341 to 495, and the panel from x 700 to 995.
	 */
	private void layoutRects(int width, int height) {
		int textSize = StockDetailDrawer.theme_fs_bs5_textsize;
		int pad = 5;
		int chartRight = width - pad;
		boolean showBs5 = !isIndex();
		if (showBs5) {
			chartRight = width - (mOrientation == 0 ? width * 3 / 10 : width / 4);
		}
		int timeAxisH = textSize + 8;
		int chartH = height - pad * 2 - timeAxisH;
		avRect.set(pad, pad, chartRight - pad, pad + chartH * 2 / 3);
		amRect.set(pad, avRect.bottom + timeAxisH, chartRight - pad, height - pad);
		if (showBs5) {
			bs5TitleRect.set(chartRight, pad, width - pad, pad + textSize * 2);
			bs5Rect.set(chartRight, bs5TitleRect.bottom, width - pad, height - pad);
		} else {
			bs5TitleRect.setEmpty();
			bs5Rect.setEmpty();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Drops the old bitmap so onDraw creates one of the new size.
		BitmapRecycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		if (width <= 0 || height <= 0) {
			return;
		}
		// A freshly created bitmap is blank, so it forces a rebuild even when nothing else
		// changed.
		if (mBitmap == null || mBitmap.isRecycled()) {
			mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			needRedraw = true;
		}
		if (needRedraw) {
			Canvas bitmapCanvas = new Canvas(mBitmap);
			drawChart(bitmapCanvas, width, height);
			needRedraw = false;
		}
		canvas.drawBitmap(mBitmap, 0, 0, null);
		// Drawn on the view canvas, not on the bitmap.
		if (m_needPaintCursor && mFsCrossLineCallBack == null) {
			drawCursor(canvas);
		}
	}

	private void drawChart(Canvas canvas, int width, int height) {
		layoutRects(width, height);
		canvas.drawColor(mBackgroundColor);
		drawGrid(canvas);

		int count = getCount();
		int total = getTotalPoints();
		// When the previous close is zero, the first minute's price serves as the axis.
		KFloat zrsp = new KFloat(fsData == null ? 0 : fsData.resp_nZrsp);
		if (count > 0 && zrsp.nValue == 0) {
			zrsp = new KFloat(fsData.resp_nZjcj_s[0]);
		}
		if (count > 0) {
			// 以昨收为中轴，上下取最大偏离
			float base = zrsp.toFloat();
			float maxDiff = 0;
			KFloat tmp = new KFloat();
			for (int i = 0; i < count; i++) {
				maxDiff = Math.max(maxDiff, Math.abs(tmp.init(fsData.resp_nZjcj_s[i]).toFloat() - base));
				if (fsData.resp_nCjjj_s != null && i < fsData.resp_nCjjj_s.length && fsData.resp_nCjjj_s[i] != 0) {
					maxDiff = Math.max(maxDiff, Math.abs(tmp.init(fsData.resp_nCjjj_s[i]).toFloat() - base));
				}
			}
			// tb becomes 1 only on a flat day, when no price differs from the axis; the range is
			// then 1% of the axis either way, for example 0.10 around 10.00.
			short tb = 0;
			if (maxDiff == 0) {
				tb = 1;
				maxDiff = base != 0 ? Math.abs(base) / 100 : 1;
			}
			// The range is symmetric around the axis: maxDiff is scaled by 10^nDigit into the
			// integer units of nValue and rounded up. With 2 digits, axis 10.00 and a largest
			// deviation of 0.37, this gives 37, and the scale runs from 9.63 to 10.37.
			int diffValue = (int) Math.ceil(maxDiff * Math.pow(10, zrsp.nDigit));
			KFloat prZS = new KFloat(zrsp.nValue + diffValue, zrsp.nDigit, zrsp.nUnit);
			KFloat prZX = new KFloat(zrsp.nValue - diffValue, zrsp.nDigit, zrsp.nUnit);
			maxPriceValue = prZS.toFloat();
			minPriceValue = prZX.toFloat();

			// 分时线及均线
			pointX = new float[count];
			pointY = new float[count];
			Path pricePath = new Path();
			Path avgPath = new Path();
			boolean avgStarted = false;
			// Each minute takes its x from its index and its y from its price. The average line
			// starts at the first minute with a nonzero average and skips later zeros.
			for (int i = 0; i < count; i++) {
				pointX[i] = getX(i, total);
				pointY[i] = getPriceY(tmp.init(fsData.resp_nZjcj_s[i]).toFloat());
				if (i == 0) {
					pricePath.moveTo(pointX[i], pointY[i]);
				} else {
					pricePath.lineTo(pointX[i], pointY[i]);
				}
				if (fsData.resp_nCjjj_s != null && i < fsData.resp_nCjjj_s.length && fsData.resp_nCjjj_s[i] != 0) {
					float avgY = getPriceY(tmp.init(fsData.resp_nCjjj_s[i]).toFloat());
					if (avgStarted) {
						avgPath.lineTo(pointX[i], avgY);
					} else {
						avgPath.moveTo(pointX[i], avgY);
						avgStarted = true;
					}
				}
			}
			// These are static fields, so the first and last x are shared with any code that reads
			// DrawUtils.
			DrawUtils.fenshiFirstPositionX = pointX[0];
			DrawUtils.fenshiLastPositionX = pointX[count - 1];
			StockDetailDrawer.cjLineColor = Res.getColor(R.color.yt_zb_blue);
			StockDetailDrawer.fsJunXianColor = Res.getColor(R.color.yt_zb_yellow);
			StockDetailDrawer.drawPriceCurve(canvas, pricePath, null, avgPath, avRect);

			// 成交量柱: 颜色按价格涨跌
			KFloat maxVol = new KFloat();
			Path[] volPaths = new Path[count];
			if (fsData.resp_nCjss_s != null) {
				float maxVolValue = 0;
				// Bars are scaled to the largest volume; for example, 500 against a peak of 2000
				// in a 154-pixel area rises 38.5 pixels. When no volume is above zero, no bar is
				// built and every entry of volPaths stays null.
				for (int i = 0; i < count && i < fsData.resp_nCjss_s.length; i++) {
					float v = tmp.init(fsData.resp_nCjss_s[i]).toFloat();
					if (v > maxVolValue) {
						maxVolValue = v;
						maxVol.init(fsData.resp_nCjss_s[i]);
					}
				}
				for (int i = 0; i < count && i < fsData.resp_nCjss_s.length && maxVolValue > 0; i++) {
					float v = tmp.init(fsData.resp_nCjss_s[i]).toFloat();
					volPaths[i] = new Path();
					volPaths[i].moveTo(pointX[i], amRect.bottom);
					volPaths[i].lineTo(pointX[i], amRect.bottom - v * amRect.height() / maxVolValue);
				}
			}
			StockDetailDrawer.drawTpAmRect(canvas, amRect, volPaths, fsData.resp_nZjcj_s, zrsp);

			Paint scalePaint = new Paint();
			scalePaint.setAntiAlias(true);
			scalePaint.setFilterBitmap(true);
			scalePaint.setTextSize(StockDetailDrawer.theme_fs_bs5_textsize);
			StockDetailDrawer.drawKLinePriceScale(canvas, avRect, amRect, prZS, prZX, scalePaint, zrsp, maxVol,
					fsData.resp_wType, true, true, tb, mainType == 8);

			// The breathing dot marks the latest minute.
			if (mShanDongView != null) {
				mShanDongView.setBreathingPosition(pointX[count - 1], pointY[count - 1]);
			}
		} else {
			// With no data the point arrays are dropped, so the cursor code finds nothing to
			// index.
			pointX = null;
			pointY = null;
		}
		drawTimeAxis(canvas);
		// The panel is drawn even without data; drawBs5 then passes zeros.
		if (!bs5Rect.isEmpty()) {
			drawBs5(canvas, zrsp);
		}
	}

	/**
	 * Spreads the total points over the width. Index 120 of 241 on a 690-pixel area starting at 5
	 * lands at 350, the lunch-break line.
	 */
	private float getX(int index, int total) {
		return avRect.left + (float) index * avRect.width() / (total - 1);
	}

	/**
	 * Maps the range onto the price area. With 9.63 to 10.37 on a 308-pixel area ending at 313,
	 * the price 10.00 lands at 159. An equal range, as before the first draw, gives the centre
	 * line.
	 */
	private float getPriceY(float price) {
		if (maxPriceValue == minPriceValue) {
			return avRect.centerY();
		}
		return avRect.bottom - (price - minPriceValue) * avRect.height() / (maxPriceValue - minPriceValue);
	}

	/** 上午收盘在横轴上的位置 */
	private float getMiddleX() {
		int total = getTotalPoints();
		int morning = isHKTime() ? 150 : 120;
		return getX(morning, total);
	}

	/**
	 * Frames both areas, splits the price area into quarters and the volume area in half, and
	 * draws the lunch-break line through both.
	 */
	private void drawGrid(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1.5f);
		paint.setColor(mFangKuangColor);
		canvas.drawRect(avRect, paint);
		canvas.drawRect(amRect, paint);
		paint.setStrokeWidth(1f);
		for (int i = 1; i < 4; i++) {
			float y = avRect.top + avRect.height() * i / 4f;
			canvas.drawLine(avRect.left, y, avRect.right, y, paint);
		}
		canvas.drawLine(amRect.left, amRect.centerY(), amRect.right, amRect.centerY(), paint);
		float middleX = getMiddleX();
		canvas.drawLine(middleX, avRect.top, middleX, avRect.bottom, paint);
		canvas.drawLine(middleX, amRect.top, middleX, amRect.bottom, paint);
	}

	/**
	 * The labels sit just under the price area, in the gap that layoutRects leaves for the time
	 * axis.
	 */
	private void drawTimeAxis(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(mTextColor);
		paint.setTextSize(StockDetailDrawer.theme_fs_bs5_textsize);
		float y = avRect.bottom + paint.getTextSize() + 2;
		String[] times = isHKTime() ? new String[] { "09:30", "12:00/13:00", "16:00" }
				: new String[] { "09:30", "11:30/13:00", "15:00" };
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(times[0], avRect.left, y, paint);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(times[1], getMiddleX(), y, paint);
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(times[2], avRect.right, y, paint);
	}

	/**
	 * 五档 from the order book of the reply, 明细 from its trades.
	 */
	private void drawBs5(Canvas canvas, KFloat zrsp) {
		StockDetailDrawer.setBs5Index(bs5Index);
		StockDetailDrawer.drawTradeTitleRow(canvas, bs5TitleRect, false, getContext());
		if (bs5Index == 0) {
			KFloat[] sPrices = new KFloat[5];
			KFloat[] sCounts = new KFloat[5];
			KFloat[] bPrices = new KFloat[5];
			KFloat[] bCounts = new KFloat[5];
			// Only the first resp_wMMFADataCount levels are read and valueAt gives 0 beyond them.
			// For example, with 3 levels, sell four, sell five, buy four and buy five show 0.
			int levels = fsData == null ? 0 : fsData.resp_wMMFADataCount;
			for (int i = 0; i < 5; i++) {
				// 卖盘自上而下为卖五..卖一, 买盘为买一..买五
				sPrices[i] = new KFloat(valueAt(fsData == null ? null : fsData.resp_nSjg_s, 4 - i, levels));
				sCounts[i] = new KFloat(valueAt(fsData == null ? null : fsData.resp_nSsl_s, 4 - i, levels));
				bPrices[i] = new KFloat(valueAt(fsData == null ? null : fsData.resp_nBjg_s, i, levels));
				bCounts[i] = new KFloat(valueAt(fsData == null ? null : fsData.resp_nBsl_s, i, levels));
			}
			// sw is 1 when the reply carries no levels, and 0 otherwise.
			byte sw = (byte) (levels <= 0 ? 1 : 0);
			StockDetailDrawer.drawOrderBook(canvas, bs5TitleRect, bs5Rect, zrsp, bPrices, bCounts, sPrices, sCounts,
					null, null, null, sw, mainType);
		} else {
			StockDetailDrawer.drawTradeDetails(canvas, bs5TitleRect, bs5Rect, getTradeDetailData(), zrsp,
					fsData == null ? null : fsData.resp_nCjjj_s, mainType);
		}
	}

	/**
	 * Returns 0 for a missing array, or for an index past either the declared count or the array.
	 */
	private int valueAt(int[] values, int index, int count) {
		if (values == null || index >= count || index >= values.length) {
			return 0;
		}
		return values[index];
	}

	/**
	 * Rows: time, 'B'/'S' (a trade above the one before it is a buy, below it a sell, equal keeps
	 * the previous side), price, volume.
	 */
	private int[][] getTradeDetailData() {
		// If any of the three arrays is missing, there are no detail rows; otherwise the count is
		// the smallest of the declared count and the three lengths.
		if (fsData == null || fsData.resp_dwFBTime_s == null || fsData.resp_nFBZjcj_s == null
				|| fsData.resp_nFBCjss_s == null) {
			return null;
		}
		int count = Math.min(fsData.resp_wFBDataCount, Math.min(fsData.resp_dwFBTime_s.length,
				Math.min(fsData.resp_nFBZjcj_s.length, fsData.resp_nFBCjss_s.length)));
		int[][] data = new int[4][count];
		KFloat cur = new KFloat();
		KFloat pre = new KFloat();
		char side = 'B';
		// For example, prices 10.00, 10.01, 10.01 and 9.99 give B, B, B and S; the first trade is
		// B by default.
		for (int i = 0; i < count; i++) {
			data[0][i] = fsData.resp_dwFBTime_s[i];
			if (i > 0) {
				float diff = cur.init(fsData.resp_nFBZjcj_s[i]).toFloat() - pre.init(fsData.resp_nFBZjcj_s[i - 1]).toFloat();
				if (diff > 0) {
					side = 'B';
				} else if (diff < 0) {
					side = 'S';
				}
			}
			data[1][i] = side;
			data[2][i] = fsData.resp_nFBZjcj_s[i];
			data[3][i] = fsData.resp_nFBCjss_s[i];
		}
		return data;
	}

	/**
	 * Returns early on a stale index, as after clearScreen or a shorter reply. The vertical line
	 * crosses both areas and the horizontal one only the price area.
	 */
	private void drawCursor(Canvas canvas) {
		if (pointX == null || m_nCursorIndex < 0 || m_nCursorIndex >= pointX.length) {
			return;
		}
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1f);
		paint.setColor(SkinManager.getColor("ClrFsCrossline", MinuteViewTheme.clr_fs_line));
		float x = pointX[m_nCursorIndex];
		float y = pointY[m_nCursorIndex];
		canvas.drawLine(x, avRect.top, x, avRect.bottom, paint);
		canvas.drawLine(x, amRect.top, x, amRect.bottom, paint);
		canvas.drawLine(avRect.left, y, avRect.right, y, paint);
		canvas.drawCircle(x, y, 4, paint);
	}

	/**
	 * Turns a touch x into the nearest minute on the full-day axis. For example, x 305 on a
	 * 690-pixel area starting at 5 gives round(300*240/690) = 104; with only 60 points it is
	 * clamped to 59.
	 */
	private void updateCursor(float x) {
		int count = getCount();
		if (count <= 0 || avRect.width() <= 0) {
			m_nCursorIndex = -1;
			return;
		}
		int index = Math.round((x - avRect.left) * (getTotalPoints() - 1) / avRect.width());
		if (index > count - 1) {
			index = count - 1;
		}
		if (index < 0) {
			index = 0;
		}
		m_nCursorIndex = index;
		// With a callback the cross line is drawn elsewhere, so only the point and its quote are
		// passed on.
		if (mFsCrossLineCallBack != null && pointX != null && m_nCursorIndex < pointX.length) {
			mFsCrossLineCallBack.notifyPoint(pointX[m_nCursorIndex], pointY[m_nCursorIndex], true,
					getQuoteInfo(m_nCursorIndex));
		}
		invalidate();
	}

	/**
	 * 光标所在分钟的行情
	 */
	private QuoteInfo getQuoteInfo(int index) {
		// Reads the reply at index, which updateCursor keeps below the point count.
		QuoteInfo info = new QuoteInfo();
		KFloat zrsp = new KFloat(fsData.resp_nZrsp);
		if (zrsp.nValue == 0) {
			zrsp = new KFloat(fsData.resp_nZjcj_s[0]);
		}
		KFloat price = new KFloat(fsData.resp_nZjcj_s[index]);
		int time = fsData.resp_dwTime_s[index];
		// Times are HHMM numbers, so 935 becomes 09:35.
		info.time = String.format("%02d:%02d", time / 100, time % 100);
		info.timeColor = mTextColor;
		info.zxj = price.toString();
		info.zuijinJg = price.toString();
		int color = getCompareColor(price, zrsp);
		info.zuijinJgColor = color;
		if (fsData.resp_nZdf_s != null && index < fsData.resp_nZdf_s.length) {
			info.zdfS = new KFloat(fsData.resp_nZdf_s[index]).toString("%");
		} else {
			// Without a change series the percentage is worked out from the axis price; if that
			// fails, the value stays --.
			String percent = "--";
			try {
				percent = DrawUtils.toPercent(zrsp, price);
			} catch (Exception e) {
				e.printStackTrace();
			}
			info.zdfS = percent;
		}
		info.zhangDiefu = info.zdfS;
		info.zhangDiefuColor = color;
		if (fsData.resp_nCjss_s != null && index < fsData.resp_nCjss_s.length) {
			info.chengjiaoLiang = new KFloat(fsData.resp_nCjss_s[index]).toString();
		} else {
			info.chengjiaoLiang = "--";
		}
		info.chengjiaoLiangColor = mTextColor;
		if (fsData.resp_nCjje_s != null && index < fsData.resp_nCjje_s.length) {
			info.chengJiaoE = new KFloat(fsData.resp_nCjje_s[index]).toString();
		}
		if (fsData.resp_nCjjj_s != null && index < fsData.resp_nCjjj_s.length) {
			KFloat avg = new KFloat(fsData.resp_nCjjj_s[index]);
			info.junja = avg.toString();
			info.junjaColor = getCompareColor(avg, zrsp);
		} else {
			info.junja = "--";
			info.junjaColor = mTextColor;
		}
		info.curentY = pointY == null ? 0 : pointY[index];
		return info;
	}

	/**
	 * Red above the base, green below it, and the text colour when the two are equal.
	 */
	private int getCompareColor(KFloat value, KFloat base) {
		float diff = value.toFloat() - base.toFloat();
		if (diff > 0) {
			return MinuteViewTheme.clr_fs_red;
		} else if (diff < 0) {
			return MinuteViewTheme.clr_fs_green;
		}
		return mTextColor;
	}

	private boolean inChart(float x, float y) {
		return avRect.contains((int) x, (int) y) || amRect.contains((int) x, (int) y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			// 双击：300毫秒之内两次按下
			if (firstClickFlag) {
				firstClickFlag = false;
				removeCallbacks(clickResetRun);
				postDelayed(clickResetRun, 300);
			} else if (mOnEventClickListener != null) {
				mOnEventClickListener.onPrevClick(this);
			}
			// The long press only starts inside the chart and when there is data.
			if (inChart(x, y) && getCount() > 0) {
				// 长按显示十字线
				longPressRun = new Runnable() {
					@Override
					public void run() {
						m_needPaintCursor = true;
						ViewParent parent = getParent();
						if (parent != null) {
							// Keeps scrolling parents from taking the following moves while the
							// cursor is dragged.
							parent.requestDisallowInterceptTouchEvent(true);
						}
						updateCursor(downX);
					}
				};
				// If the finger stays down for 350 ms without moving more than 20 pixels, the
				// cross line appears at the press point.
				postDelayed(longPressRun, 350);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (m_needPaintCursor) {
				updateCursor(x);
			} else if (Math.abs(x - downX) > 20 || Math.abs(y - downY) > 20) {
				removeCallbacks(longPressRun);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(longPressRun);
			// Lifting the finger ends the cursor, and the callback is told to clear its own cross
			// line.
			if (m_needPaintCursor) {
				m_needPaintCursor = false;
				if (mFsCrossLineCallBack != null) {
					mFsCrossLineCallBack.reset();
				}
				invalidate();
			} else if (event.getAction() == MotionEvent.ACTION_UP
					&& event.getEventTime() - event.getDownTime() < 300) {
				if (bs5TitleRect.contains((int) x, (int) y)) {
					// 五档/明细 切换
					bs5Index = x < bs5TitleRect.centerX() ? 0 : 1;
					needRedraw = true;
					invalidate();
				} else if (inChart(x, y) && mOnEventClickListener != null) {
					mOnEventClickListener.onClick(this);
				}
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
