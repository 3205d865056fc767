package kds.fennovik.android.phone.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fennovik.android.phone.view.MinuteViewTheme;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.hq.HQKXProtocol;
import com.fennovik.common.protocol.util.KFloat;

import custom.szkingdom2014.android.phone.R;

import kds.fennovik.android.phone.util.KCustomlineUtils;

public class KLineView extends View {
    private HQKXProtocol		kxProtocol;

    /**
     * Truncated to int. For example, a theme text size of 20 gives 16, and the similarity label
     * then uses 16 * 0.85 = 13.6.
     */
    private static final int    kline_wide_priceDataText = (int) (MinuteViewTheme.theme_fs_bs5_body_textsize * 0.8);

     //设置边框信息栏中字段的高度
    private int KLINE_STOCKINFO_TEXT_HEIGHT = Res.getDimen(R.dimen.hq_stockdatainfo_text_height);

    /* K线 的类型 */
    int m_chartType = 1;

    Rect[] rects = new Rect[8];

    private KFloat startKFloat = new KFloat();
    private String strSimilarity = Res.getString(R.string.stock_kline_similarity_name);
    private short klineType = KLineView.klTypes[4];

    // 开始位置 的数据索引值
    private int startIndex = 0;
    private KFloat maxPrice = null;
    private KFloat minPrice = null;

    private int[] nOpen_s = null;
    private int[] nClose_s = null;
    int[] nCjss_s;
    private int wCount = 0;
    private KFloat maxVol;

    private Handler mInfoHandler;
    private short stockType;

    private KFloat nKTech1;
    private KFloat nKTech2;
    private KFloat nKTech3;
    private int[] nKTech1_s;
    private int[] nKTech2_s;
    private int[] nKTech3_s;

    private float[] nFloatTech1;
    private float[] nFloatTech2;
    private float[] nFloatTech3;
    private RectF similarityRect;
    private Paint similarityBoxPaint;
    private Paint similarityTextPaint;

    public final String[] m_zbNames = { "VOL(5,10)", "KDJ(9,3,3)",
            "MACD(12,26,9)", "DMA(10,50,10)", "WR(10,6)", "VR(26,6)",
            "OBV(30)", "CR(26,10,20,40,62)", "BOLL(20,2)" , "RSI(6,12,24)"};
    final int kTechIndex[] = new int[] { 0, 1, 2, 3, 5, 6, 4, 7, 8, 9};
    private int currentTechIndex = 0;

    boolean isHGTStocks = false;
    boolean isSGTStocks = false;
    boolean isHKStocks = false;
    private int mOrientation = 0;//0:竖   1:横
    private int mFenShiBackgroundColor = Color.WHITE;
	boolean isCrossLineVisibility = true;
	private int defaultKlineCount = 65;

    private Paint paintPrice;
    /**
     * 当前显示K线的最后一根
     */
    private int mEndIndex = 0;
    float maxValue;
    float minValue;
    private int m_nCursorIndex = -1;
    private boolean m_needPaintCursor = false;
    private boolean towPointerFlag = false;
    public KFloat m_maxTech;
    public KFloat m_minTech;

    /**
     * Nothing is drawn until protocol data is attached, not even the background. With data but
     * zero bars, only the background and grid frame are painted.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (kxProtocol == null) return;
        canvas.drawColor(mFenShiBackgroundColor);
        drawGridFrame(canvas);

        if(kxProtocol.resp_wKXDataCount == 0){
            return;
        }
        
		//提取相似度
		if(mOrientation == 0){
			if (klineType == 0x0201 ) {
				if(shouldShowSimilarity()) {
					drawSimilarityBox(canvas);
				}
			}
		}
		
        // Any exception is printed and ends the rest of this frame. towPointerFlag is cleared only
        // when the whole frame completes.
        try{
            init();

            // This is reset on every frame because case 8 below switches it to 4 for its second
            // drawKLines call.
            m_chartType = 1;
            drawKLines(canvas, rects[2], startIndex, maxPrice, minPrice);			///K线
            // The bounds check keeps the price labels from reading past the open array when
            // startIndex is beyond it.
            if(nOpen_s != null && startIndex < nOpen_s.length){
                // Price labels read startKFloat as the open at startIndex. They must be drawn
                // before the close-based re-init below overwrites it.
                drawPriceLabels(canvas, paintPrice, rects[1], rects[2], startKFloat.init(nOpen_s[startIndex]),stockType == 8);		
            }
            /*绘制均线*/
            updateMaLines(rects[2]);
            drawMovingAverages(canvas);
            drawMaLabels(canvas, rects[0]);

            prepareTechData();

                boolean isClosePriceVisibility = true;
		
				// Axis values are shown only in portrait and only when the
				// kds_hq_kline_price_is_out resource is false. The initial true is always
				// overwritten here.
				if(mOrientation == 0 && !Res.getBoolean(R.bool.kds_hq_kline_price_is_out)){
				isClosePriceVisibility = true;
				}
				else {
					isClosePriceVisibility = false;
				}
				
				// startKFloat now holds the first close. The MACD and DMA cases pass it to
				// roundToDigit and drawMACDText.
				startKFloat.init(nClose_s[0]);
				// kTechIndex swaps slots 4 and 6, so currentTechIndex 4 selects case 5 (VR) and 6
				// selects case 4 (WR). Case numbers match m_zbNames positions, so each case passes
				// its own number as the name index.
				switch (kTechIndex[currentTechIndex]) {
				case 0:
					computeMaxVol(startIndex);
					drawVolumeBars(canvas, rects[5], startIndex, maxVol);
					drawVol(canvas);

					KCustomlineUtils.drawVOLText(canvas, rects[4], nCjss_s, startIndex,
							mEndIndex, defaultKlineCount, isClosePriceVisibility);

					// A negative cursor index means no bar is selected, so the values of the last
					// bar (wCount - 1) are shown. Volume is labelled in 股 (shares) for HK, HGT and
					// SGT stocks, and in 手 (lots) otherwise.
					String s[] = new String[] {
							"" + nKTech1.init(
												nCjss_s[m_nCursorIndex < 0 ? wCount - 1: m_nCursorIndex])+ (isHKStocks || isHGTStocks || isSGTStocks ? "股" : "手"),
							" MAVOL5:" + nKTech2.init(
																nKTech1_s[m_nCursorIndex < 0 ? wCount - 1: m_nCursorIndex]),
							" MAVOL10:" + nKTech3.init(
																nKTech2_s[m_nCursorIndex < 0 ? wCount - 1: m_nCursorIndex]) };

					// While the cursor is active, the per-bar values in s are drawn. Otherwise the
					// indicator name from m_zbNames is drawn.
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
				case 2:
					drawMacdLines(canvas);
					
					KCustomlineUtils.drawMACDText(canvas, rects[4], roundToDigit(maxValue, startKFloat),
							roundToDigit(minValue, startKFloat), startIndex, mOrientation == 0, startKFloat);

					// Unlike the other cases, MACD and DMA also fall back to the last bar when the
					// cursor sits on bar 0 (<= 0).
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

					// The leading empty entry places WR1 and WR2 in the second and third positions
					// of the three-entry array.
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
				case 8:
					drawBOLL(canvas);

					// BOLL draws the bars a second time in the indicator area (rects[5]), scaled
					// to the indicator range instead of the price range.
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

				// Only landscape draws the cursor inside this view. Otherwise message 1 is sent to
				// mInfoHandler, provided the cross line is visible.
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
	 * Only response types 1, 128 and 256 show the similarity badge.
	 */
	private boolean shouldShowSimilarity() {
		return kxProtocol.resp_wType == 1 || kxProtocol.resp_wType == 128 || kxProtocol.resp_wType == 256;
	}

	private void drawSimilarityBox(Canvas canvas) {
		// Both paints are created on first use and reused on later frames.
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


		// The extra "0" makes the box one digit wider than the label, leaving padding.
		int width = (int) similarityTextPaint.measureText("0"+ strSimilarity);
		// The box sits in the info strip above the chart, 5 px from its right edge, with 3 px
		// margins. For example, with top = 100 and strip height 30, the box spans y 73 to 97.
		similarityRect = new RectF(rects[2].right - width - 5, rects[2].top - KLINE_STOCKINFO_TEXT_HEIGHT+3,
				rects[2].right - 5, rects[2].top - 3);
		canvas.drawRoundRect(similarityRect, 4, 4, similarityBoxPaint);
		// Adding half the text size minus 3 to centerY moves the baseline down so the label sits
		// roughly in the vertical middle of the box.
		canvas.drawText(strSimilarity, similarityRect.centerX(), similarityRect.centerY()+similarityTextPaint.getTextSize()/2 - 3, similarityTextPaint);
    }

}
