package kds.szkingdom.android.phone.view;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;
import com.fennovik.android.phone.utils.KlineUtils;
import com.fennovik.android.phone.view.KLineTheme;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.hq.HQKXProtocol;
import com.fennovik.common.protocol.hq.HQQHKXZHProtocol;
import com.fennovik.common.protocol.util.KFloat;
import com.fennovik.common.protocol.util.KFloatUtils;

import com.fennovik.commons.util.StringUtils;

import custom.szkingdom2014.android.phone.R;

import java.text.DecimalFormat;

import kds.szkingdom.android.phone.util.KCustomlineUtils;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * K 线视图
 */
public class KLineView extends View {
	private short stockType;
	private int[] nDate_s = null;// K线连续数据
	private int[] nTime_s = null;

	private int[] nOpen_s = null; // K开盘线
	private int[] nZgcj_s = null; // 最高价
	private int[] nZdcj_s = null; // 最低价
	private int[] nClose_s = null; // K收盘线
	private int[] maLines_one; // 均线
	private int[] maLines_two;
	private int[] maLines_three;
	private int[] maLines_four;
	private int[] maLines_five;
	private int wCount = 0; // K线总数
	private boolean m_needPaintCursor = false;
	/**
	 * The day counts are passed in this order, so mMALine[0] follows 10 days.
	 */
	private int maDays[] = { 10, 5, 20, 30, 60 };
	Path[] maPaths = null;
	private KFloat maxPrice = null;
	private KFloat minPrice = null;
	private int mEndIndex = 0;

	float mMALine[][];
	// K线宽度
	private int defaultKlineCount = 65;
	private int kLineWidth = 8;
	private int lineGap = 2;

	// 按图表类型取K线的画法
	private static final int[] lineType = new int[] { 0, 0, 0, 1, 2, 3 };
	int m_chartType = 1;
	private KFloat startKFloat = new KFloat(), endKFloat = new KFloat();
	private long oldX;
	private long oldY;
	private int[] colorBoxes;

	private float[] mCursorPointX;

	private short currentKltype;
	int off = 0;// 偏移量
	private HQKXProtocol kxProtocol;
	HQQHKXZHProtocol qhpt;
	private int beginMLine;
	// 第一根K线X的坐标
	private int firstKlineX;
	private Runnable left;
	boolean isFutures = false;

	private int mOrientation = 0;
	private int mTextColor = Color.BLACK;
	Rect rects[] = new Rect[8];

	private int startIndex = 0;
	private boolean isSupportKLineViewHistory = Res
			.getBoolean(R.bool.kds_hq_kline_Landscape_is_support_history);
	private boolean isShowHighAndLowPrice = Res
			.getBoolean(R.bool.kconfigs_is_show_high_low_price);

	public static int A0 = SkinManager.getColor("HqPColor",
			KLineTheme.A0);
	public static int A1 = SkinManager.getColor("HqZColor",
			KLineTheme.A1);
	public static int A2 = SkinManager.getColor("HqDColor",
			KLineTheme.A2);

	/**
	 * Draws the visible bars from mEndIndex leftwards and returns how many bars fit across r, e.g.
	 * width 650 / step 10 = 65. Returns 0 when either price bound or nTime_s is null. All price
	 * arrays and mCursorPointX are indexed by the same bar index.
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
		int priceRange = maxPrice.nValue - minPrice.nValue;
		KFloat kfTmp = new KFloat();

		if (nTime_s != null) {
			Paint p = new Paint();
			p.setFlags(Paint.ANTI_ALIAS_FLAG);
			p.setAntiAlias(true);
			p.setFilterBitmap(true);
			p.setStyle(Paint.Style.FILL);
			p.setTextAlign(Paint.Align.LEFT);

			// When sIndex is above 2, two more bars on the left are skipped for both the extremes
			// and drawing. For example, sIndex 5 starts at 7, while 0 to 2 are kept as they are.
			int sFilterNum = sIndex;// 过滤最左边的点
			if (sIndex > 2) {
				sFilterNum = sIndex + 2;
			}
			// The minimum is seeded from a real low, so a zero start cannot win. It falls back to
			// zero when the low array is missing or too short. pMax starts at 0.
			KFloat pMin = nZdcj_s != null && nZdcj_s.length > sFilterNum ? new KFloat(
					nZdcj_s[sFilterNum]) : zero;

			// 求可见范围内的最高价与最低价
			for (int index = mEndIndex; index >= sFilterNum; index--) {
				// When the cursor X table holds fewer than mEndIndex entries, no bars are scanned
				// or drawn.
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
				// This tests the previous bar's X before it is recomputed. The bar that first
				// comes within one step of an edge is still drawn, and the loop ends on the next
				// pass. The nCurX > 0 test lets the first pass through.
				if (nCurX > 0 && nCurX < r.left + step
						|| nCurX > r.right - step) {// 说明绘制到绘制结束位置
					break;
				}

				// Bars are laid out right to left from r.right. With r.right 1000, step 10 and
				// mEndIndex 99, bar 99 starts at 990 and bar 90 at 900.
				nCurX = r.right - (mEndIndex - index + 1) * step;// 绘制开始位置
				// With no more bars than one screen holds, the whole series is shifted so bar 0
				// sits at r.left. With width 650, step 10 and mEndIndex 9, the shift is 550 and
				// bar i lands at r.left + i * 10.
				if (wCount <= defaultKlineCount) {
					nCurX -= r.width() - (mEndIndex + 1) * step;
				}
				mCursorPointX[index] = nCurX + rowWidth;
				if (sIndex == 0) {
					firstKlineX = nCurX;
				}
				// The cast to long before multiplying keeps value * height from overflowing int.
				// With min 1000, max 2000, height 500 and bottom 600, a price of 1500 maps to y
				// 350. With a flat range the Y values of the previous bar are reused.
				if (priceRange != 0) {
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

						// Only bars equal to the visible high get a label. On the left half it
						// points right, on the right half it points left. leftHighY and rightHighY
						// stop tied bars from repeating a label at the same y.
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
				// In landscape a date is written only where the period changes. After the first
				// change, it is written only if it sits more than 1.6 label widths from the last
				// one. The previous candle is then redrawn so the text does not cover it.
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
					// In portrait only the first, rightmost date is drawn, right-aligned at
					// r.right.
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
				// History mode shifts by off / 2 here. buildMaPaths applies the same condition and
				// shift so the average lines stay over the candles.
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
			if (Res.getBoolean(R.bool.kconfigs_is_support_setting)
					&& mOrientation == 0) {

				p.setColor(SkinManager.getColor("hqKSettingBg"));

				int width = (int) p.measureText("0\u8bbe\u7f6e");

				int xStrLen = (int) p.measureText("0");

				// The box is one "0" wider than the label, and the text is inset by half a "0" so
				// it sits centred.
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
			// The leftmost date is added at r.left only when it has more than 4/3 of its width
			// free before the first date.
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
	 * Draws one bar at x rx using precomputed Y values. The style comes from
	 * lineType[m_chartType], so m_chartType must be 0 to 5.
	 */
	private void drawCandle(final Canvas canvas, final long rx, final long yOpen,
			final long Yclose, final long topy, final long bottomy,
			final int fatX, int xSubCursor) {
		int barW = fatX / 2;
		Paint p = new Paint();
		// The index assumes compare yields -1, 0 or 1, so close below open picks A2, equal picks
		// A0 and above picks A1. colorBoxes is set in drawKLines, so that must run before any
		// candle is drawn.
		p.setColor(colorBoxes[KFloat.compare(startKFloat.init(nClose_s[xSubCursor]), endKFloat.init(nOpen_s[xSubCursor])) + 1]);
		p.setStrokeWidth(1.5f);
		canvas.save();
		switch (lineType[m_chartType]) {
		case 0:
		case 1:
			if (KFloat.compare(startKFloat.init(nClose_s[xSubCursor]),
					endKFloat.init(nOpen_s[xSubCursor])) < 0) {
				// 划阴影区域
				p.setStyle(Paint.Style.FILL);
				// Close below open gives a filled body from open down to close. Each wick is drawn
				// only where high or low goes past the body.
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
				// Whether rising bodies are filled or outlined comes from a resource flag.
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
				// Open equal to close is a flat tick in the A0 colour, plus a high-low line when
				// they differ.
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
		// This is a bar chart: the open tick is on the left half and the close tick on the right.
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
		// This is a close-to-close line. Bar 0 only sets the starting point, and oldX/oldY carry
		// it to the next call.
		default:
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
	 * Builds one Path per series, with points at bar centres. Returns null when max equals min.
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
					// Scales between beginMLine and r.top. With beginMLine 600, top 100 and a
					// value at half the range, dy is 350.
					dy = beginMLine - (beginMLine - r.top) * tmpValue
							/ maxToMinDiffPrice;
				} else {
					dy = r.bottom - (r.height() * tmpValue)
							/ maxToMinDiffPrice;
				}

				// Once a series has started, points outside min..max are skipped but the series is
				// not broken off.
				if (isMaFirst[j] && tmpValue >= 0 && maxToMinDiffPrice >= tmpValue) {
					if ((isSupportKLineViewHistory && sIndex == 0 && !m_needPaintCursor)) {
						maPaths[j]
								.lineTo(off / 2 + endX, dy);
					} else {
						maPaths[j].lineTo(endX, dy);
					}
				} else if (!isMaFirst[j]) { // 为第一条均线值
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
	 * Does nothing when there is no data. Futures take the averages from the response. Other
	 * stocks compute them from closes using maDays.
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
			KFloat ukf = new KFloat(maxPrice.nValue, maxPrice.nDigit,
					maxPrice.nUnit);
			KFloat lkf = new KFloat(minPrice.nValue, minPrice.nDigit,
					minPrice.nUnit);

			// maPaths ends up null when the price range is flat.
			maPaths = new Path[5];
			if (mMALine != null) {
				maPaths = buildMaPaths(mMALine, ukf.toFloat(), lkf.toFloat(),
						startIndex, defaultKlineCount, r, true, false);
			}
		}
	}
}
