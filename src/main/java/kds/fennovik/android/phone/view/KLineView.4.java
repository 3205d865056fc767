package kds.fennovik.android.phone.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.fennovik.android.phone.utils.DrawUtils;
import com.fennovik.android.phone.utils.KlineUtils;
import com.fennovik.android.phone.view.MinuteViewTheme;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.util.KFloat;

import custom.szkingdom2014.android.phone.R;

import java.text.DecimalFormat;

public class KLineView extends View {
	private int firstKlineX;
	private Runnable run;// 长按点击事件
	private Runnable right;
	boolean isTwoPoint;
	private OnEventClickListener mOnEventClickListener;
	public interface OnKlineTypeChangeListener {
		public void onKlineTypeChange(short klineType);
	}
	public interface OnEventClickListener {
		public void onPrevClick(View view);
		public void onNextClick(View view);
		/** 点击事件 */
		public void onClick(View view);
	}
	public final static int KLINE_FIELD_PADDING = com.zhy.autolayout.c.b_2.mg(5);
	private int defaultKlineCount = 65;
	private int kLineWidth = 8;
	private int lineGap = 2;
	int off = 0;

	Rect[] rects = new Rect[8]; // K线/柱状图绘制区域
	

	private KFloat maxPrice = null;
	private KFloat minPrice = null;
	private int startIndex = 0;
	private int mEndIndex = 0;
	private int[] nTime_s = null;
	private int[] nZgcj_s = null;
	private int[] nZdcj_s = null;
	private int wCount = 0;

	String data1 = "";
	String data2 = "";
	int[] mDatas3;

	/**
	 * Returns null if either array is null; otherwise arr2 followed by arr1, also kept in mDatas3.
	 * For example arr1={3,4} and arr2={1,2} give {1,2,3,4}. An empty arr2 gives a copy of arr1.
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
	 * True when the last elements differ, compared as strings that are kept in data1 and data2.
	 * For example last values 5 and 7 give "5", "7" and true. Empty arrays throw
	 * ArrayIndexOutOfBoundsException.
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
	 * rects[2] must be assigned before this runs, since the array starts as nulls. During a pinch
	 * the bar width follows the bar count. Otherwise the count follows the width, but only while
	 * it is at most 270.
	 */
	private void recalculateVisibleRange() {
		if (nTime_s != null) {
			if (isTwoPoint) {
				// For example a width of 650, 65 bars and a gap of 2 give 10 - 2 = 8. The floor of
				// 1 keeps later divisions by kLineWidth + lineGap above zero.
				kLineWidth = (rects[2].width() / defaultKlineCount)
						- lineGap;
				if(kLineWidth <= 0) kLineWidth = 1;

			} else {
				// 不是双指移动切换
				if (defaultKlineCount <= 270){
					// For example a width of 700 with 8 + 2 per bar gives 70 bars.
					defaultKlineCount = (rects[2].width() / (kLineWidth + lineGap));
				}
			}
		}
		// When every bar fits, the view starts at the first bar.
		if (wCount <= defaultKlineCount) {
			startIndex = 0;
			mEndIndex = wCount - 1;
		}

		updateStartIndex(false);

		// For example mEndIndex 99 with 700 / (8 + 2) = 70 slots gives startIndex 29, clamped to 0
		// below.
		startIndex = mEndIndex - (rects[2].width() / (kLineWidth + lineGap));

		if (startIndex < 0) {
			startIndex = 0;
		}
		// The price range is taken over the visible bars only.
		if (nTime_s != null) {
			maxPrice = KlineUtils.getMax(startIndex, mEndIndex, nZgcj_s);
			minPrice = KlineUtils.getMin(startIndex, nZdcj_s);
		}

	}

	/**
	 * Returns prices for the lines at 1/4, 2/4 and 3/4 of the range. For example min 10 and max 14
	 * give "11.00", "12.00", "13.00". If either bound is null, null is returned. If parsing
	 * throws, the previous stepData is returned.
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

	private short klineType = klTypes[4];

	private int mOrientation = 0;
	private int mTextColor = Color.BLACK;

	private String[] stepData = null;

	// 长按十字线获取的当前K线的索引
	private int m_nCursorIndex = -1;
	private boolean m_needPaintCursor = false;

	private float downEventX = 0;// 点击手指排出动作的X坐标

	private float moveEventX = 0;// 移动手指排出动作的X坐标
	private float moveEventY = 0;// 移动手指排出动作的Y坐标

	private boolean onClickKlineAreaFlag = false; // 控制点击事件，控制长按移动事件是不允许同时发生的
	private boolean onClickFlag = false;
	private boolean towPointerFlag = false;

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	/**
	 * DPAD up and down are always consumed. Any key release zooms by 10 and redraws. MotionEvent
	 * action values 0 and 1 equal KeyEvent.ACTION_DOWN and ACTION_UP.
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

	private RectF similarityRect;

	/**
	 * Maps the touch x to a bar index counted back from mEndIndex. For example right 700, width
	 * 700, nWidth 70 and x 350 give 99 - 35 = 64, kept within 0..wCount-1.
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
			// m_needPaintCursor was just cleared, so only the containment test matters here.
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
			if (!m_needPaintCursor) {
				// Moving more than 20 px before the long press fires cancels the crosshair.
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
	 * The drag counts only if it started inside rect and no crosshair is shown. downEventX moves
	 * with each event, so every distance is incremental.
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
	 * Drags shorter than one bar width are ignored, and that movement is lost because the anchor
	 * has already moved. Steps are half the bars dragged, plus one from the inclusive loop. For
	 * example distance 40 with width 8 gives (5 * 0.5) = 2, so 3 moves.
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
	 * Never moves past the last bar.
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
		if (mEndIndex <= 0) {
			mEndIndex = wCount - 1;
		}
		updateStartIndex(false);
	}

	private float downEventY = 0;
	private float currentEventX = 0;// 手指触控该样时X坐标
	private float currentEventY = 0;// 手指触控该样时Y坐标

	/**
	 * A tap counts only if the finger lifts within 300 ms of going down. After a click,
	 * onClickFlag blocks further clicks for 800 ms. The run field is shared with the cursor
	 * handler, so removeCallbacks cancels only the latest posted runnable.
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
			// For klineType 513 in orientation 0, a tap in similarityRect sends onNextClick. The
			// onClickFlag it sets stops the check below from also sending onClick on the same
			// release.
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


	private String max_Price;
	private String min_Price;

	/**
	 * When maxPrice is set, minPrice and three stepData entries must also be present. With
	 * isUseQParam, prices are divided by 10 with four decimals. For example "12.34" becomes
	 * "1.2340".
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

			// Grows the text by 1 up to 1.5 times its size, for example 20 to 30, then shrinks it
			// until the max price fits. canvas.restore does not reset Paint, so the new size stays
			// on the caller's paint.
			if (Res.getBoolean(R.bool.kds_hq_kline_price_is_out)) {
				textwidth = paint.measureText(maxPrice.toString());

				float def = paint.getTextSize();// 默认字体大小
				float textSize = def;// 判定变量
				float max = def * 1.5f;// 字体最大值

				while ((float) textwidth < Math.abs(rect.width()
						- KLINE_FIELD_PADDING)
						&& textSize <= max) {
					// 逐次加一字体大小，直到撑满rect
					textSize += 1f;
					paint.setTextSize(textSize);
					textwidth = paint.measureText(maxPrice.toString());
				}
				// 超过则可以将字体缩小
				while ((float) textwidth > Math.abs(rect.width()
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

						// Line i sits at bottom - (i+1) * height / 4. For example bottom 500 and
						// height 400 give 400 for i = 0.
						canvas.drawText(text, paint.measureText(text) + 5
								+ rect1.right, rect1.bottom - (i + 1)
								* rect1.height() / 4 + paint.getTextSize() / 2,
								paint);
					}
				}
				if (mOrientation == 0) {
					if (i == 1) {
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

	/**
	 * yesterdayPrice must be non-null, and a non-numeric price throws NumberFormatException.
	 */
	private void setColorByValue(Paint paint, String price,
			KFloat yesterdayPrice) {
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
}
