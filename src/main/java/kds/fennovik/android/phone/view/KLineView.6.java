package kds.fennovik.android.phone.view;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.hq.HQKXProtocol;
import com.fennovik.common.protocol.util.KFloat;
import com.fennovik.common.protocol.util.KFloatUtils;
import com.fennovik.commons.util.ArrayUtil;

import custom.szkingdom2014.android.phone.R;

public class KLineView extends View {
	private Paint techPaint;
	KFloat MA;
	private int dataLength;
	private HQKXProtocol kxProtocol;
	private int[] nKTech1_s;
	private int[] nKTech2_s;
	private int[] nKTech3_s;
	float maxValue;
	float minValue;
	public KFloat m_maxTech;
	public KFloat m_minTech;
	// 成员变量：技术指标相关
	private float[] nFloatTech1;
	private float[] nFloatTech2;
	private Path[] techPaths;
	private Path[] techDMAPaths;
	private Path[] techKDJPaths;
	private Path[] techVolPaths;
	private Path[] techVRPaths;
	private Path[] techOBVPaths;
	private Path[] techCRPaths;
	private Path[] techWRPaths;
	private Path[] techRSIPaths;
	private Path[] techBOLLPaths;
	private boolean isSupportKLineViewHistory = Res.getBoolean(R.bool.kds_hq_kline_Landscape_is_support_history);
	public interface KlineTypeListener {
		void onKlineTypeChanged(short klineType);
	}

	Rect[] rects = new Rect[8];

	/**
	 * Maps currentTechIndex to the indicator type used by computeIndicator. Positions 4 to 6 give
	 * 5, 6 and 4, so the menu order differs from the type numbers.
	 */
	final int[] kTechIndex = { 0, 1, 2, 3, 5, 6, 4, 7, 8, 9 };
	private int currentTechIndex = 0;
	public int MA30Color  = -1;

	private int defaultKlineCount = 65;

	private int kLineWidth = 8;
	private int lineGap = 2;
	private int beginMLine;
	int off = 0;


	private int startIndex = 0;
	private int mEndIndex = 0;

	private int[] nDate_s = null;
	private int[] nTime_s = null;
	private int[] YClose_s = null;
	private int[] nClose_s = null;

	private int wCount = 0;

	private boolean m_needPaintCursor = false;// 是否画十字光标

	private KFloat maxVolTech = null;
	private KFloat minVolTech = null;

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
		// The vertical span is max minus min. A zero span returns null instead of paths, so every
		// caller and draw method must accept a null array.
		float spanValue = (0 - minValue) + maxValue;
		if (spanValue == 0) {
			paths = null;
		} else {
			int half = kLineWidth / 2;
			int addWidth = kLineWidth + lineGap;
			int xPosition = 0;
			// Walks from the newest bar back to startIndex, right to left. The xPosition <= 0 test
			// lets the first pass run. The loop stops once a point would land within one bar width
			// of rect.left.
			for (int j = mEndIndex; j >= startIndex && (xPosition <= 0 || xPosition >= rect.left + addWidth); j--) {
				// With kLineWidth 8 and lineGap 2, each bar takes 10 px. For the newest bar with
				// rect.right 500, x = 500 - 10 + 4 = 494, the bar's centre.
				xPosition = rect.right - ((mEndIndex - j + 1) * addWidth) + half;
				// This reads the field wCount, not the locals of the same name in computeIndicator
				// and refreshIndicators. When it is below 65, the curve shifts left by the unused
				// width so the first bar starts at the left edge.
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
						// Maps a value linearly into the band. For example, bottom 200, height
						// 100, min 0, max 50 and value 25 give y = 200 - 100 * 25 / 50 = 150.
						yDataPosition = beginMLine - (float) ((long) (beginMLine - rect.top) * DataToYFactor / spanValue);
					} else {
						yDataPosition = rect.bottom - (float) ((long) rect.height() * DataToYFactor / spanValue);
					}
					// Once a line has started, only points inside [min, max] extend it. Points
					// outside are skipped without breaking the line.
					if (bMA_start[i] && DataToYFactor >= 0 && spanValue >= DataToYFactor) {
						if (isSupportKLineViewHistory) {
							// The off / 2 shift applies only when history is supported, the view
							// is at the first bar and no cross cursor is shown. moveTo below
							// follows the same rule so both stay aligned.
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
							// A line starts only at a point strictly above min and not above max.
							// Earlier points reset the path, so the first drawn point is always in
							// range.
							bMA_start[i] = skds[i][j] > minValue;
							bMA_start[i] = bMA_start[i] & (skds[i][j] <= maxValue);
							// With needMinValue set, a zero value never starts a line. This keeps
							// the unfilled leading zeros of an indicator off the chart.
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
		// Both ranges start at 0, so zero always lies inside the plotted range.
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
			// Arguments are passed as (visible start, visible end, last index). The DMA range
			// therefore tracks only the visible columns while values are filled for every bar.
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
			for (int i = iIndex; i <= jIndex; i++) {
				int vr = calcVolumeRatio(26, i);
				// With fewer than 65 bars, the range covers all bars instead of only the visible
				// columns.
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
			for (int i = iIndex; i <= jIndex; i++) {
				int cr = calcCr(i, 26);
				// Each moving average starts only once enough bars exist. Until then it keeps its
				// previous value, which is 0 at first.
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
			// The smoothing accumulators are reseeded before every pass. calcRsi updates them in
			// place, so the bars must be fed in ascending order from iIndex.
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

	KFloat SMAMAX_RSI6;
	KFloat SMAMAX_RSI12;
	KFloat SMAMAX_RSI24;
	KFloat SMAABS_RSI6;
	KFloat SMAABS_RSI12;
	KFloat SMAABS_RSI24;
	KFloat rsi6;
	KFloat rsi12;
	KFloat rsi24;

	/**
	 * Updates the 6, 12 and 24 period RSI for one bar from this bar's close minus the value at the
	 * same index of the second array. The result depends on the smoothing state left by the
	 * previous bar.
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
		// Cuts the value to two decimal digits by integer division. For example, nValue 567891
		// with nDigit 4 becomes 5678 with nDigit 2.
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
	 * nFloatTech1 and nFloatTech2 must already hold more than nclosecount entries, because this
	 * loop writes index nclosecount too.
	 */
	private void calcDma(int iIndex, int jIndex, int nclosecount, int[] nClose_s, int short_days, int long_days) {
		for (int i = 0; i <= nclosecount; i++) {
			// DIF needs long_days bars, so with 10 and 50 it starts at index 49. DIFMA starts at
			// index 60.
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
				// Bars before DIF exists still pass through updateTechRange with zeros.
				updateTechRange(0, 0, 0, i, iIndex, jIndex);
			}
		}
	}

	/**
	 * Averages up to `days` values ending at index. With fewer values available, it divides by the
	 * count found: 10, 20, 30 with days 5 give 20. A null array gives 0.
	 */
	public float getIntAverage(int[] nKTech1_s, int index, int days) {
		int count = 0;
		float temp = 0;
		KFloat tt = new KFloat();
		if (null != nKTech1_s) {
			// The shared MA field is reused as the accumulator and reset on each call.
			if (MA == null) {
				MA = new KFloat();
			}
			MA.init(0);
			for (int i = index; i >= 0; i--) {
				int cv = nKTech1_s[i];
				KFloatUtils.add(MA, tt.init(cv));
				count++;
				if (count == days || i == 0) {
					temp = (float) MA.toFloat() / (i == 0 ? count : days);
					break;
				}
			}
		}
		return temp;
	}

	/**
	 * Same rule as getIntAverage, for float data.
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
					temp = (float) temp / (i == 0 ? count : days);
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
		if (nTime_s == null) { 
			return;
		}
		// Number of visible bars, for example (652 - 2) / 10 = 65.
		int wCount = ((rects[5].width() - 2) / (kLineWidth + lineGap));
		if (nTime_s == null && nDate_s == null) {
			return;
		} else {
			dataLength = nTime_s.length;
			// Any exception while computing leaves the previously built paths in place and is only
			// logged.
			try {
				computeIndicator(0, dataLength - 1, startIndex, startIndex + wCount, 
						kTechIndex[currentTechIndex]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void drawKdj(Canvas canvas) {
		techPaint.setColor(Res.getColor(R.color.yt_zb_blue));
		canvas.save();
		// Each save has a matching restore inside this block. When techKDJPaths is null, neither
		// runs.
		if (null != techKDJPaths) {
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

	private void drawVol(Canvas canvas) {
		if (techVolPaths != null) {
			Paint paintMacd = new Paint();
			// Rounds the joints of the volume moving-average lines.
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
}
