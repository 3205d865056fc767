package kds.fennovik.android.phone.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import com.fennovik.android.phone.view.KLineTheme;
import com.fennovik.android.phone.view.MinuteViewTheme;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.hq.HQKXProtocol;
import com.fennovik.common.protocol.util.KFloat;

import custom.szkingdom2014.android.phone.R;

/**
 * Draws the K-line chart grid (price box, main chart, indicator and volume boxes) and the
 * moving-average labels above the chart.
 */
public class KLineView extends View {
	private HQKXProtocol kxProtocol;

	/**
	 * This is static but is rewritten on every drawGridFrame call, so all instances share the
	 * width set by the last one drawn.
	 */
	private static int KLINE_WIDE_PRICEBOX = KLineTheme.theme_kline_wide_priceBox;// 价格框的宽度
	public static final int KLINE_FIELD_PADDING = com.zhy.autolayout.c.b_2.mg(5);// 内容框里有padding的距离
		private static final int KLINE_HEIGHT_TECHTITLE = KLineTheme.theme_kline_height_techTitle;// 技术指标标题框的高度
	private static int KLINE_WIDE_TECHDATA = KLineTheme.theme_kline_wide_techData;// 技术指标数值框的宽度
	private Paint paintPrice;           // 价格画笔
	/**
	 * Slots 0 MA title, 1 price box, 2 main chart, 3 volume title, 4 volume value, 5 volume box, 6
	 * indicator title; slot 7 is never filled here.
	 */
	Rect[] rects = new Rect[8]; // 各个框的Rect
	private static final int kline_wide_priceDataText = (int)(MinuteViewTheme.theme_fs_bs5_body_textsize * 0.8);


	boolean isStockIndex = false;// 是否是指数
	private int mOrientation       = 0;
	private int mFangKuangColor = Res.getColor(R.color.fenshi_frame_line_color);

	private int mTextColor           = Color.BLACK;
	private static final int KLINE_HEIGHT_AVLINETITLE = KLineTheme.theme_kline_height_avLineTitle; // 均线框的高度

	public int MA5Color = Color.WHITE;
	public int MA10Color = Color.WHITE;
	public int MA30Color = Color.WHITE;
	public int MA40Color = Color.WHITE;
	public int MA60Color = Color.WHITE;

	private boolean isShowMA = false;
	private boolean isAddMAWide = false;
	private KFloat startKFloat = new KFloat();
	private OnOffsetChangeListener mOnOffsetChangeListenerList = null;
	private int[] maLines_one;
	float[][] mMALine;

	private int[] maDays = new int[] { 10, 5, 20, 30, 60, };

	private int wCount = 0;
	public static final int KLINE_STOCKINFO_MARGIN_TOP = Res.getDimen(R.dimen.hq_stockdatainfo_content_marginTop);// 距离顶部高度
	private int KLINE_STOCKINFO_TEXT_HEIGHT = Res.getDimen(R.dimen.hq_stockdatainfo_text_height);// 信息栏文字的高度

	/**
	 * Fixed when the instance is created; later changes to timeCycleBottom do not move it.
	 */
	private int avLineTitleBottom = timeCycleBottom + KLINE_HEIGHT_AVLINETITLE;
	/**
	 * -1 means no cursor, so the labels show the last bar, wCount - 1.
	 */
	private int m_nCursorIndex = -1;// 十字光标在的索引（dataArrIndex）

    private void drawGridFrame(Canvas canvas) {
        int KLINE_WIDE_MAX_RIGHT = canvas.getWidth() - Res.getInteger(R.integer.hq_stockDetail_K_line_graph_layout_padding);
        int kline_height_max_bottom;// 框的底部

        // The price box gets 5/6 of the height left after the title rows, e.g.
        // (600-30-20-20-30)*5/6 = 416 with integer truncation.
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
                // The sample string sets the box width to fit the widest expected price; indices
                // need more integer digits than stocks.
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
        // One fifth of the price text size; each lower grid line is pushed down by a further qq.
        int qq = kline_wide_priceDataText / 5;
        if (mOrientation == 1) {
            rects[0] = new Rect(rects[1].right, 0, KLINE_WIDE_MAX_RIGHT, avLineTitleBottom);
        } else {
            rects[0] = new Rect(rects[1].left, 0, KLINE_WIDE_MAX_RIGHT, avLineTitleBottom);
        }
        //=========计算K线主图框的左上右下坐标===========
        if (mOrientation != 0) {
            // Off portrait, the chart reaches back 6/7 of the price box (box 70 gives ll 10 and
            // starts 60 left of its right edge), and room is kept on the right for a "+9999.9999%"
            // label.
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
        // Measured after paintPrice's text size is set above, so it matches the price font.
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
        // The last horizontal line sits qq below the chart bottom, matching the shifted lines
        // above.
        canvas.drawLine(rects[2].left, rects[2].bottom + qq, rects[2].right, rects[2].bottom + qq, paint);
        //=========画框框线============
        canvas.drawLine(rects[2].left, rects[2].top, rects[2].left, rects[2].bottom, paint);
        canvas.drawLine(rects[2].right, rects[2].top, rects[2].right, rects[2].bottom, paint);
        canvas.drawLine(rects[5].left, rects[5].top, rects[5].right, rects[5].top, paint);
        canvas.drawLine(rects[5].left, rects[5].top, rects[5].left, rects[5].bottom, paint);
        canvas.drawLine(rects[5].right, rects[5].top, rects[5].right, rects[5].bottom, paint);
        // Drawn at bottom - 1 because getHeight() itself lies just outside the canvas.
        canvas.drawLine(rects[5].left, rects[5].bottom - 1, rects[5].right, rects[5].bottom - 1, paint);

        canvas.restore();
    }

	private void drawMaLabels(Canvas canvas, Rect rect1) {
		// Beyond this check, maLines_one needs at least one element, and mMALine needs one row per
		// maDays entry.
		if (kxProtocol == null || kxProtocol.resp_wKXDataCount == 0) {
			return;
		}
		// Reset so that only the first label drawn carries the "MA" prefix.
		isShowMA = false;
		isAddMAWide = false;
		Paint paint = new Paint();
		int offsetHei = KLINE_STOCKINFO_TEXT_HEIGHT / 3;// 点数据的y值设置
		int maLayoutTop = rect1.bottom;
		int margin = com.zhy.autolayout.c.b_2.mg(5);// 间隔
		int center = com.zhy.autolayout.c.b_2.mg(15);// 每一个跳的间隔
		paint.setStyle(Paint.Style.FILL);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setTextAlign(Paint.Align.LEFT);// 文字左对齐
		paint.setTextSize(kline_wide_priceDataText * 0.85f);// 设置MA数据的字体大小
		startKFloat.init(maLines_one[0]);// 用maLines_one[0]确定精度
		int ma = -1;
		float totalWidth = 0;
		// The colour follows the position i in maDays, not the day count.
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
						// wCount must be at least 1 and the index must fit maValues, otherwise
						// this read is out of range.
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

			// Skipped entries do not advance totalWidth, so there are no gaps between the labels.
			if (szText == null || szText.equals("")) {
				continue;
			}
			canvas.save();
			if (mOrientation == 1) {
				// In landscape the baseline drops by a third of the text height.
				canvas.drawText(szText, rect1.left + margin + totalWidth, maLayoutTop + offsetHei - margin, paint);
			} else {
				canvas.drawText(szText, rect1.left + margin + totalWidth, maLayoutTop - margin, paint);
			}
			totalWidth += paint.measureText(szText) + center;// 为了让下一个文字画在上一个文字的后面，这样可以方便的知道这个文字的位置
			canvas.restore();
		}
	}

    public void setOnOffsetChangeListener(OnOffsetChangeListener onOffsetChangeListener) {
        // Only one listener is kept; a new call replaces the previous one.
        this.mOnOffsetChangeListenerList = onOffsetChangeListener;

    }

    public interface OnOffsetChangeListener {
         void onOffsetChanged(int val);
    }

}
