package kds.fennovik.android.phone.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.PopupWindow;
import com.fennovik.android.phone.config.KConfigs;
import com.fennovik.android.phone.utils.KlineUtils;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.hq.HQKXProtocol;
import com.fennovik.common.protocol.util.KFloat;
import com.fennovik.commons.util.NumberUtils;

import custom.szkingdom2014.android.phone.R;

import kds.fennovik.android.phone.util.KCustomlineUtils;
import kds.fennovik.android.phone.util.KlineStateMgr;

public class KLineView extends View {
	private Context context;
	private HQKXProtocol kxProtocol;
	private KFloat startKFloat = new KFloat();// 头值
	private KFloat endKFloat = new KFloat();// 尾值
	private KFloat kfZrsp;// 昨日收盘价
	private float[] mCursorPointX;// 游标线坐标
	private int currentFuquanIndex = 0;// 当前复权方式
	private int currentTechIndex = 0;// 当前指标
	boolean isStockIndex = false;
	boolean isPersonalStock = false;
	boolean isHGTStocks = false;
	boolean isSGTStocks = false;
	boolean isHKStocks = false;// 港股
	boolean isHKIndex = false;// 港股指数
	boolean isGovernmentLoan = false;
	boolean isNewSanBan = false;
	boolean isFUND = false;
	boolean isFXJS = false;
	boolean isTSZL = false;
	boolean isOPTION = false;// 期权

	private int mOrientation = 0;
	/** 一屏上默认的数据 */
	private int defaultKlineCount = 65;
	/** K线的宽度 */
	private int kLineWidth = 8;

	public interface OnEventClickListener {
		void onPrevClick(View currentView);

		void onNextClick(View currentView);

		void onClick(View currentView);
	}

	public interface OnOffsetChangeListener {
		void onOffsetChanged(int offset);
	}
	private Path[] techPaths;// 指标数据
	private Path[] techDMAPaths;// 指标数据
	private Path[] techBOLLPaths;
	private Path[] techCRPaths;
	private Path[] techKDJPaths;
	private Path[] techOBVPaths;
	private Path[] techRSIPaths;
	private Path[] techVRPaths;
	private Path[] techVolPaths;
	private Path[] techWRPaths;
	private int[] nYClose_s;
	private PopupWindow mFqWindow;
	String FqName = "前复权";
	Path[] maPaths = null;
	private int[] maDays = { 10, 5, 20, 30, 60 };
	private KFloat maxPrice = null;
	private KFloat minPrice = null;
	private int startIndex = 0;
	private int mEndIndex = 0;
	private int[] nDate_s = null;
	private int[] nTime_s = null;
	private int[] YClose_s = null;
	private int[] nOpen_s = null;
	private int[] nZgcj_s = null;
	private int[] nZdcj_s = null;
	private int[] nClose_s = null;
	private int wCount = 0;
	private int[] nZdf_s = null;
	private int[] nCjje_s = null;
	private int m_nCursorIndex = -1;
	private boolean m_needPaintCursor = false;
	private float currentEventX = 0.0f;
	private float currentEventY = 0.0f;
	private int dataLength;
	private boolean zoomFlag;
	boolean isTwoPoint;
	private boolean isSupportKLineViewHistory = Res
			.getBoolean(R.bool.kds_hq_kline_Landscape_is_support_history);

	private class GestureHandler implements GestureDetector.OnGestureListener {
		float downEventX;
		float downEventY;

		@Override
		public boolean onDown(MotionEvent e) {
			downEventX = e.getX();
			downEventY = e.getY();
			// Every handler here returns false, so this listener never consumes a gesture.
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
			if (m_needPaintCursor == false) {
				if (rects != null
						&& rects[2].contains((int) downEventX, (int) downEventY)) {
				}
			}
			return false;
		}

	}

	private Paint techPaint;
	Rect[] rects = new Rect[8];
	private short stockType;// 得到选择股票的类型
	int[] nCjss_s;
	private KlineStateMgr klineMgr = KlineStateMgr.getInstance();

	/**
	 * BOLL
	 * 
	 * @param canvas
	 */
	private void drawBOLL(Canvas canvas) {
		// 上轨
		techPaint.setColor(Res.getColor(R.color.yt_zb_blue));
		canvas.save();
		// Each line is drawn only if its path has been built. save and restore keep the canvas
		// state unchanged around each draw.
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

	private void drawCursor(Canvas canvas) {
		if (mCursorPointX != null && mCursorPointX.length > 0) {
			// A cursor index of -1, the value after clearScreen, is moved to the first visible
			// point before it is used as an index.
			if (m_nCursorIndex < 0) {
				m_nCursorIndex = 0;
			}
			float cursorX = mCursorPointX[m_nCursorIndex];
			if (nClose_s != null && m_nCursorIndex < nClose_s.length) {
				// Cursor details are sent only when the time array covers the index. The cross
				// line is still drawn from the close prices alone.
				if (nTime_s != null && nTime_s.length > m_nCursorIndex) {
					sendCursorInfo(floatrRect, m_nCursorIndex, nDate_s, nTime_s,
							nOpen_s, nZgcj_s, nZdcj_s, nClose_s, nCjss_s,
							nCjje_s, nZdf_s, m_needPaintCursor, kfZrsp,
							nYClose_s,getKlineType());
				}
				// The open price at startIndex, the first visible candle, is passed as the cross
				// line's reference value.
				KCustomlineUtils.drawCrossLine(canvas, cursorX,
						new KFloat().init(nOpen_s[startIndex]),
						m_nCursorIndex, nClose_s, dataLength, maxPrice,
						minPrice, rects[2], rects[5], currentEventX,
						currentEventY, m_needPaintCursor,
						stockType == 8);
			}
		}
	}

	private void init() {
		// 计算最后一屏的数据
		recalculateVisibleRange();
		// The price range is scaled after the visible range is recalculated. computeMaxVol then
		// reads startIndex as it stands after that step.
		calculateStepData(maxPrice, minPrice);
		// 指标参数/自定义设置
		setupMaDays();
		// 计算最大量
		computeMaxVol(startIndex);
		// 遍历数组
		traverseArrays();
	}

	/**
	 * 计算指标的参数，可以根据用户设置来改变参数
	 */
	private void setupMaDays() {
		// The {10, 5, 20, 30, 60} initial value never survives this method. Every branch replaces
		// it, either with the fixed {5, 10, 30, 0, 0} or with the user's periods.
		if (!KConfigs.hasCustomKlineMA)
			maDays = new int[] { 5, 10, 30, 0, 0 };
		if (isStockIndex || isPersonalStock || isGovernmentLoan || isHKStocks
				|| isHKIndex || isNewSanBan || isFUND || isFXJS || isTSZL
				|| isOPTION || isHGTStocks || isSGTStocks) {
			if (KConfigs.hasCustomKlineMA) {
				// Each period comes from the matching saved field when that line is switched on,
				// and is "0" when it is off.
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

	public void enableHistoryMode() {
		if (isSupportKLineViewHistory) {
			defaultKlineCount = 90;
			startIndex = 0;
			// zoomKline(10) gives descend 20 and step max(20 / 8, 1) = 2, so the loop runs 3 times
			// and the 90 set above drops to 87. This holds while kLineWidth is 8.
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
		isTwoPoint = true;
		// descend is twice the requested change, and step is that divided by the candle width with
		// a floor of 1. For example, direction -20 gives descend -40 and step 5, so the loop runs
		// 6 times and adds up to 6 candles.
		int descend = (int) (direction * 2.0f);
		int step;
		int i;
		if (descend < 0) {
			m_needPaintCursor = false;
			step = Math.max(Math.abs(descend) / kLineWidth, 1);
			for (i = 0; i < step + 1; i++) {
				// The count only grows while it is at most 270, so it can reach 271. It is then
				// clamped to wCount, so it never shows more candles than there is data.
				if (defaultKlineCount <= 270) {
					defaultKlineCount++;
				}
				if (defaultKlineCount > wCount) {
					defaultKlineCount = wCount;
				} else {
					// (i + 1) / 2 is 0 only when i is 0, so the start and end indices shift by at
					// most one per zoomKline call, however many steps the loop runs.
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
				// When zooming in, the screen never holds fewer than 5 candles. At that floor the
				// indices are left alone.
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
		this.currentTechIndex = currentTechIndex;
		// The chosen indicator is also passed to KlineUtils, not only stored in this view.
		KlineUtils.setKlineTechIndex(currentTechIndex);
	}

	public int getTechChangeIndex() {
		return this.currentTechIndex;
	}

	public void clearScreen() {
		kxProtocol = null;
		// Fresh KFloat objects replace the old ones instead of leaving them null, so later reads
		// of the head and tail values do not meet null.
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
		// -1 means no cursor. drawCursor turns it back into 0 on the next draw.
		m_nCursorIndex = -1;
		invalidate();
	}

	public void changeKlineType(short type) {
		setKlineTypeAndNumber(type, (short) 146);
		KlineUtils.setKlineType(type);
		setCurrentKltype(type);
		invalidate();
	}

	private short currentKltype;

	public short getCurrentKltype() {
		return currentKltype;
	}

	private Rect floatrRect;

	public void setCurrentKltype(short currentKltype) {
		this.currentKltype = currentKltype;
	}

	public interface KlineTypeListener {
		void onKlineTypeChanged(short type);
	}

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

			int pointerCount = event.getPointerCount();
			// Only two-finger events are handled, and all of them are reported as consumed. Any
			// other pointer count returns false.
			if (pointerCount == 2) {// 仅限两指操作

				if (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_POINTER_DOWN
						|| event.getAction() == 5
						|| event.getAction() == 261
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
						// The distance's integer part is taken by cutting its string at the
						// decimal point. A parse failure is swallowed, so that event simply causes
						// no zoom.
						String temp = Math.abs(pointDistance(preX1, preX2,
								preY1, preY2)) + "";
						int pointSpace = Integer.parseInt(temp.split("\\.")[0]);
						// A prePointSpace of 0 marks the first sample of a pinch. It only records
						// the baseline, and later samples zoom by the change from the previous
						// sample.
						if (prePointSpace == 0) {
							prePointSpace = pointSpace;
						} else {

							// Pinch zoom is applied only when mOrientation is non-zero. Otherwise
							// the baseline is not advanced either.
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
						|| event.getAction() == 6
						|| event.getAction() == 262
						|| event.getAction() == 518) {
					// Lifting a finger resets the baseline, so the next pinch starts fresh instead
					// of jumping by the gap between two gestures.
					prePointSpace = 0;
					zoomFlag = true;
					isTwoPoint = false;
					invalidate();
				}
				isConsumed = true;
			}

			return isConsumed;
		}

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

	public class FuQuanOnClickListener implements android.view.View.OnClickListener {

		private String fuquanName;

		@Override
		public void onClick(View v) {
			mFqWindow.dismiss();
			// The popup closes on every click. Choosing "取消" leaves the current adjustment name
			// unchanged and skips the redraw.
			if (!fuquanName.equals("取消")) {
				FqName = fuquanName;
				invalidate();
			}
		}
	}

}
