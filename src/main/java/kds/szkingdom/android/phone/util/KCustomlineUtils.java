package kds.szkingdom.android.phone.util;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.util.KFloat;

import java.util.Locale;

import custom.szkingdom2014.android.phone.R;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * Text and cursor drawing of the K-line chart: bar dates, the indicator name or values above the
 * indicator area, the scale values at its edges, and the cross line at the selected bar.
 * <p>
 * Dates come as yyyyMMdd and times as HHmm or HHmmss. K-line types: 0x02xx day, 0x03xx week,
 * 0x04xx month, 0x01xx minutes.
 */
public class KCustomlineUtils {
	private static final int KLINE_MINUTE = 0x01;

	private static int mTextColor = Color.GRAY;
	private static final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private static final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private static final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/** The colour of the scale and label text. */
	public static void setTextColor(int color) {
		mTextColor = color;
	}

	/** The bar's date for the cursor info: yyyy-MM-dd, with HH:mm for minute K-lines. */
	public static String formatDate(int date, int time, short klineType) {
		String day = String.format(Locale.US, "%04d-%02d-%02d", date / 10000, date / 100 % 100, date % 100);
		if (isMinuteKline(klineType)) {
			return day + " " + formatTime(time);
		}
		return day;
	}

	/** The axis label of a bar: yyyy-MM, or MM-dd for minute K-lines. */
	public static String formatDateToYearMonth(int date, int time, short klineType) {
		if (isMinuteKline(klineType)) {
			return String.format(Locale.US, "%02d-%02d", date / 100 % 100, date % 100);
		}
		return String.format(Locale.US, "%04d-%02d", date / 10000, date / 100 % 100);
	}

	/** The name of indicator index (e.g. "KDJ(9,3,3)"), top left in the indicator's title area. */
	public static void drawTechTypeText_sp(Canvas canvas, String[] names, Rect rect, int index, boolean isLandscape) {
		if (names == null || index < 0 || index >= names.length) {
			return;
		}
		initTextPaint(isLandscape, mTextColor);
		canvas.drawText(names[index], rect.left + 4, baseline(rect), textPaint);
	}

	/**
	 * The values of the selected bar, side by side in the title area, each in the colour of its
	 * line (blue, yellow, purple). Volume (index 0) starts with the bar's own volume in the text
	 * colour, followed by its two averages.
	 */
	public static void drawTechTypeText_sp2(Canvas canvas, String[] values, Rect rect, int index, boolean isLandscape) {
		if (values == null) {
			return;
		}
		int[] colors = index == 0
				? new int[] { mTextColor, Res.getColor(R.color.yt_zb_blue), Res.getColor(R.color.yt_zb_yellow) }
				: new int[] { Res.getColor(R.color.yt_zb_blue), Res.getColor(R.color.yt_zb_yellow), Res.getColor(R.color.yt_zb_purple) };
		float x = rect.left + 4;
		for (int i = 0; i < values.length; i++) {
			if (values[i] == null || values[i].length() == 0) {
				continue;
			}
			initTextPaint(isLandscape, colors[Math.min(i, colors.length - 1)]);
			canvas.drawText(values[i], x, baseline(rect), textPaint);
			x += textPaint.measureText(values[i]) + 8;
		}
	}

	/** The indicator's top value, in the top left corner of its area. */
	public static void drawText_One(Canvas canvas, Rect rect, KFloat max, int startIndex, boolean isVisible) {
		if (!isVisible || startIndex < 0 || max == null) {
			return;
		}
		initTextPaint(false, mTextColor);
		canvas.drawText(max.toString(), rect.left + 4, rect.top + textPaint.getTextSize(), textPaint);
	}

	/** The indicator's top and bottom values, at the top and bottom left of its area. */
	public static void drawText_Two(Canvas canvas, Rect rect, KFloat max, KFloat min, int startIndex, boolean isVisible) {
		if (!isVisible || startIndex < 0 || max == null || min == null) {
			return;
		}
		drawTopAndBottom(canvas, rect, max.toString(), min.toString());
	}

	/** As drawText_Two, for values already rounded, shown with the digits of digits. */
	public static void drawText_Two(Canvas canvas, Rect rect, float max, float min, int startIndex, boolean isVisible, KFloat digits) {
		if (!isVisible || startIndex < 0) {
			return;
		}
		drawTopAndBottom(canvas, rect, format(max, digits), format(min, digits));
	}

	/** The MACD scale: top and bottom values, and 0 at the zero line between them. */
	public static void drawMACDText(Canvas canvas, Rect rect, float max, float min, int startIndex, boolean isVisible, KFloat digits) {
		if (!isVisible || startIndex < 0) {
			return;
		}
		drawTopAndBottom(canvas, rect, format(max, digits), format(min, digits));
		if (max > 0 && min < 0) {
			float zeroY = rect.top + rect.height() * max / (max - min);
			canvas.drawText(format(0, digits), rect.left + 4, zeroY + textPaint.getTextSize() / 2, textPaint);
		}
	}

	/** The highest volume of the bars shown (startIndex to endIndex), at the top of the volume area. */
	public static void drawVOLText(Canvas canvas, Rect rect, int[] volumes, int startIndex, int endIndex, int defaultCount, boolean isVisible) {
		if (!isVisible || volumes == null || startIndex < 0) {
			return;
		}
		int last = Math.min(endIndex, volumes.length - 1);
		int first = Math.max(startIndex, last - defaultCount + 1);
		long max = 0;
		for (int i = first; i <= last; i++) {
			max = Math.max(max, volumes[i]);
		}
		initTextPaint(false, mTextColor);
		canvas.drawText(formatVolume(max), rect.left + 4, rect.top + textPaint.getTextSize(), textPaint);
	}

	/**
	 * The cross line at the selected bar: a vertical line through both chart areas at cursorX and a
	 * horizontal line at the bar's close, with the close in a box at the edge away from the finger.
	 * Drawn only while the cursor is on.
	 *
	 * @param digits a price with the digits the chart shows (three for funds, stockType 8)
	 */
	public static void drawCrossLine(Canvas canvas, float cursorX, KFloat digits, int cursorIndex, int[] closes, int dataLength,
			KFloat maxPrice, KFloat minPrice, Rect klineRect, Rect techRect, float eventX, float eventY, boolean needPaintCursor,
			boolean isFund) {
		if (!needPaintCursor || closes == null || cursorIndex < 0 || cursorIndex >= Math.min(dataLength, closes.length)
				|| maxPrice == null || minPrice == null) {
			return;
		}
		linePaint.setColor(SkinManager.getColor("ClrFsCrossline"));
		linePaint.setStrokeWidth(1f);
		canvas.drawLine(cursorX, klineRect.top, cursorX, klineRect.bottom, linePaint);
		canvas.drawLine(cursorX, techRect.top, cursorX, techRect.bottom, linePaint);

		KFloat close = new KFloat().init(closes[cursorIndex]);
		if (isFund) {
			close.nDigit = 3;
		} else if (digits != null) {
			close.nDigit = digits.nDigit;
		}
		double range = maxPrice.toDouble() - minPrice.toDouble();
		float y = range == 0 ? klineRect.centerY()
				: (float) (klineRect.bottom - (close.toDouble() - minPrice.toDouble()) * klineRect.height() / range);
		canvas.drawLine(klineRect.left, y, klineRect.right, y, linePaint);

		String text = close.toString();
		initTextPaint(false, SkinManager.getColor("FloatTextColor"));
		float width = textPaint.measureText(text) + 8;
		float height = textPaint.getTextSize() + 6;
		float left = eventX > klineRect.centerX() ? klineRect.left : klineRect.right - width;
		float top = Math.max(klineRect.top, Math.min(y - height / 2, klineRect.bottom - height));
		boxPaint.setStyle(Paint.Style.FILL);
		boxPaint.setColor(SkinManager.getColor("FloatFillColor"));
		canvas.drawRect(left, top, left + width, top + height, boxPaint);
		boxPaint.setStyle(Paint.Style.STROKE);
		boxPaint.setColor(SkinManager.getColor("FloatStrokeColor"));
		canvas.drawRect(left, top, left + width, top + height, boxPaint);
		canvas.drawText(text, left + 4, top + height - 5, textPaint);
	}

	private static boolean isMinuteKline(short klineType) {
		return ((klineType >> 8) & 0xFF) == KLINE_MINUTE;
	}

	private static String formatTime(int time) {
		if (time >= 10000) {
			return String.format(Locale.US, "%02d:%02d", time / 10000, time / 100 % 100);
		}
		return String.format(Locale.US, "%02d:%02d", time / 100, time % 100);
	}

	private static String formatVolume(long volume) {
		if (volume >= 100000000L) {
			return String.format(Locale.US, "%.2f亿", volume / 100000000f);
		}
		if (volume >= 10000L) {
			return String.format(Locale.US, "%.2f万", volume / 10000f);
		}
		return String.valueOf(volume);
	}

	private static String format(float value, KFloat digits) {
		int n = digits == null ? 2 : Math.max(0, digits.nDigit);
		return String.format(Locale.US, "%." + n + "f", value);
	}

	private static void drawTopAndBottom(Canvas canvas, Rect rect, String top, String bottom) {
		initTextPaint(false, mTextColor);
		canvas.drawText(top, rect.left + 4, rect.top + textPaint.getTextSize(), textPaint);
		canvas.drawText(bottom, rect.left + 4, rect.bottom - 4, textPaint);
	}

	private static float baseline(Rect rect) {
		return rect.top + (rect.height() + textPaint.getTextSize()) / 2 - 2;
	}

	private static void initTextPaint(boolean isLandscape, int color) {
		float sp = Resources.getSystem().getDisplayMetrics().scaledDensity;
		textPaint.setTextSize((isLandscape ? 12 : 10) * sp);
		textPaint.setColor(color);
	}
}
