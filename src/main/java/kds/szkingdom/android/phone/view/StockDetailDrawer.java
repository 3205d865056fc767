/*
 * Draws the stock detail panels onto an Android Canvas through static helpers: the tab title row,
 * a three- or five-level order book, the trade-by-trade list, a filled price curve, filled bar
 * paths colored by successive vols values, the K-line Y-axis scales, and two index summary boxes.
 * All methods share static state: theme colors and text sizes copied from MinuteViewTheme, the
 * selected tab index bs5_index set through setBs5Index, mTextColor from setTextColor, and lazily
 * cached title strings. The tab index gates drawing, because drawOrderBook only draws for tab 0
 * and drawTradeDetails only for tab 1, so callers set the index before invoking them. Each method
 * builds its own Paint objects per call. Most prices are colored red, green or neutral by
 * comparing them with a reference price passed in by the caller.
 */
package kds.szkingdom.android.phone.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.os.Build;

import com.fennovik.android.phone.config.PlatformConfig;
import com.fennovik.android.phone.utils.DrawUtils;
import com.fennovik.android.phone.view.MinuteViewTheme;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.util.KFloat;
import com.fennovik.common.protocol.util.KFloatUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.StringUtils;

import custom.szkingdom2014.android.phone.R;

import java.text.DecimalFormat;
import java.util.Arrays;

import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * All fields and methods are static, so the class is used without instances, and its mutable
 * static fields are shared by every caller and every drawing call.
 */
@SuppressLint("NewApi")
public class StockDetailDrawer {

	/**
	 * These theme colors are int copies taken from MinuteViewTheme once, when this class is
	 * initialized; later changes to the MinuteViewTheme values do not reach them.
	 */
	private static int clr_fs_yellow = MinuteViewTheme.clr_fs_yellow;
	public static int clr_fs_red = MinuteViewTheme.clr_fs_red;
	public static int clr_fs_green = MinuteViewTheme.clr_fs_green;
	private static int clr_fs_blue = MinuteViewTheme.clr_fs_blue;

	/** 买卖盘文本大小 */
	public static int theme_fs_bs5_textsize = (int) (MinuteViewTheme.theme_fs_bs5_body_textsize * 0.7);
	/** 明细区 */
	public static int theme_fs_mx_textsize = (int) (MinuteViewTheme.theme_fs_mx_textsize * 0.7);

	/**
	 * The bs5 and mx sizes just above are scaled to 70% and truncated to int (a theme size of 30
	 * gives 21). This size is taken unscaled.
	 */
	private static int theme_fs_bs5_sjl_textsize = MinuteViewTheme.theme_fs_bs5_sjl_textsize;
	/** 分时 分割线颜色 */
	private static int clr_fs_line = MinuteViewTheme.clr_fs_line;
	private static int theme_fs_line_width = MinuteViewTheme.theme_fs_line_width;
	/**
	 * Mutable display colors start as opaque white. setTextColor replaces mTextColor, which the
	 * methods below use as the neutral color for labels, flat prices and "--" placeholders.
	 */
	public static int mTextColor = 0xFFFFFFFF;// 字体颜色
	public static int areaBackgroundColor = 0xFFFFFFFF;// 区域背景
	/**
	 * Partly transparent fill painted under the price curve in drawPriceCurve.
	 */
	public static int banTouMingColor = 0x9F172331;// 半透明颜色
	public static int cjLineColor = 0xFFFFFFFF;
	public static int fsJunXianColor = 0xFFFFFFFF;// 分时均线
	public static int color_blue = 0xFF0EFFF7;
	public static int color_red = 0xFFCF272E;

	/* 当前选中的标签：0代表五档，1代表明细，2代表分价 */
	private static int bs5_index = 0;
	private static Context context;
	/**
	 * detailStr, priceScaleStr and countStr are filled from resources on first use by
	 * getDetailStr, getPriceScaleStr and getCountStr, then reused on every later call.
	 */
	private static String detailStr;
	private static String hqStr;
	private static int mainType;
	private static String priceScaleStr;
	private static int bs5_index_hk = 1;
	private static int qh_change = 0;
	private static String countStr = null;

	/**
	 * 设置字体颜色
	 * 
	 * @param textColor
	 *            int型字体颜色值
	 */
	public static void setTextColor(int textColor) {
		StockDetailDrawer.mTextColor = textColor;
	}

	public static void setBs5Index(int bs5Index) {
		// Selects the tab. Index 0 lets drawOrderBook draw and 1 lets drawTradeDetails draw;
		// drawTradeTitleRow highlights the title at this index. A value outside 0 to 2 makes
		// drawTradeTitleRow paint only the background, with no titles.
		StockDetailDrawer.bs5_index = bs5Index;
	}

	/**
	 * 绘制五档/明细/分价标题行
	 * 
	 * @param canvas
	 * @param r
	 * @param isHq
	 *            是否绘制第三个标题（分价）
	 * @param context
	 */
	public static void drawTradeTitleRow(Canvas canvas, Rect r, boolean isHq,
			Context context) {
		// Title text is three pixels larger than the order-book text size.
		Paint mxTitlePaint = new Paint();
		mxTitlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		mxTitlePaint.setTextSize(theme_fs_bs5_textsize + 3);
		mxTitlePaint.setAntiAlias(true);
		mxTitlePaint.setFilterBitmap(true);
		// The row is split into two equal columns, or three when isHq is true. Every title starts
		// at the same offset inside its column, derived from the width of the first title.
		// Example: width 300 with isHq gives oneWidth 100; if the first title measures 40, then x1
		// = left + 30, x2 = left + 130 and x3 = left + 230.
		int oneWidth = r.width() / (isHq ? 3 : 2);
		// getCountStr also fills the countStr field, which the switch below reads directly, so
		// this measurement has to run before the first title is drawn.
		float x1 = (float) r.left
				+ (oneWidth - mxTitlePaint.measureText(getCountStr())) / 2;
		float x2 = oneWidth + x1;
		float x3 = oneWidth + x2;
		// The baseline sits half a text size below the vertical center, less two pixels.
		int y = r.centerY() + theme_fs_bs5_textsize / 2 - 2;

		Paint mPaint = new Paint();
		mPaint.setColor(areaBackgroundColor);
		// The background is painted before any title and reaches five pixels past r.right.
		canvas.drawRect(new Rect(r.left, r.top, r.right + 5, r.bottom), mPaint);

		// Only the title matching bs5_index gets the skin's selected tab color and the others use
		// mTextColor. The third title appears only when isHq is true.
		switch (bs5_index) {
		case 0:
			canvas.save();
			mxTitlePaint
					.setColor(SkinManager.getColor("wudangSwitchTab_selected_color"));
			
			canvas.drawText(countStr, x1, y, mxTitlePaint);

			mxTitlePaint.setColor(mTextColor);
			
			canvas.drawText(getDetailStr(), x2, y, mxTitlePaint);
			
			if (isHq) {
				canvas.drawText(getPriceScaleStr(), x3, y, mxTitlePaint);
			}

			canvas.restore();
			break;
		case 1:
			canvas.save();
			mxTitlePaint.setColor(mTextColor);
			canvas.drawText(countStr, x1, y, mxTitlePaint);
			
			mxTitlePaint
					.setColor(SkinManager.getColor("wudangSwitchTab_selected_color"));
			
			canvas.drawText(getDetailStr(), x2, y, mxTitlePaint);
			
			if (isHq) {
				mxTitlePaint.setColor(mTextColor);
				canvas.drawText(getPriceScaleStr(), x3, y, mxTitlePaint);
			}
			canvas.restore();
			break;
		case 2:
			canvas.save();
			mxTitlePaint.setColor(mTextColor);
			canvas.drawText(countStr, x1, y, mxTitlePaint);
			canvas.drawText(getDetailStr(), x2, y, mxTitlePaint);
			
			if (isHq) {
				
				mxTitlePaint
						.setColor(SkinManager.getColor("wudangSwitchTab_selected_color"));
				
				canvas.drawText(getPriceScaleStr(), x3, y, mxTitlePaint);
			}
			canvas.restore();
			break;
		}
	}

	/**
	 * Draws three sell rows above three buy rows, each holding a label, a price colored against
	 * dividePrice and a volume. When sw is 1, every price and volume shows "--".
	 */
	@SuppressLint({ "ResourceAsColor", "NewApi" })
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static void drawThreeLevelOrders(Canvas canvas, Rect r0, Rect r,
			KFloat dividePrice, KFloat[] bPrices, KFloat[] bCounts,
			KFloat[] sPrices, KFloat[] sCounts, int[] iC, String market,
			String type, byte sw) {
		// The paint array is indexed by the price comparison below: 1 is red (price above
		// dividePrice), 2 is green (below) and 3 is the neutral data paint (equal). Index 0 is the
		// left label paint.
		Paint priceLeftPaint = new Paint();
		Paint salePricePaint = new Paint();
		Paint buyPricePaint = new Paint();
		Paint dataPaint = new Paint();
		Paint[] paints = new Paint[] { priceLeftPaint, salePricePaint,
				buyPricePaint, dataPaint };

		KFloat[] sPrices3;
		KFloat[] sCounts3;
		// Only three sell levels are shown. With five entries, indices 2 to 4 are kept; with four
		// entries, indices 1 to 3, so the last three either way. Any other length is used as is,
		// and rows past its end show "--".
		if (sPrices.length == 5) {
			sPrices3 = Arrays.copyOfRange(sPrices, 2, 5);
			sCounts3 = Arrays.copyOfRange(sCounts, 2, 5);
		} else if (sPrices.length == 4) {
			sPrices3 = Arrays.copyOfRange(sPrices, 1, 4);
			sCounts3 = Arrays.copyOfRange(sCounts, 1, 4);
		} else {
			sPrices3 = sPrices;
			sCounts3 = sCounts;
		}
		String[] s1 = Res
				.getStringArray(R.array.hq_stock_detail_sale_three_speed);
		String[] b1 = Res
				.getStringArray(R.array.hq_stock_detail_buy_three_speed);

		// The area between the title rect bottom and r.bottom is split into six equal rows.
		// Example: overY 180 gives pkH 30, and with text size 20 signY is 25, so the baselines
		// fall at r0.bottom + 25, 55, 85, 115, 145 and 175.
		int overY = r.bottom - r0.bottom;
		int pkH = overY / 6;
		int signY = (pkH + theme_fs_bs5_textsize) / 2;
		int tlLeftX = r.left + 5; // 基准左边卖盘文本X位置
		int y2_1 = r0.bottom + signY; // 第1单基准Y位置
		int y2_2 = y2_1 + pkH;
		int y2_3 = y2_2 + pkH;
		int y2_4 = y2_3 + pkH;
		int y2_5 = y2_4 + pkH;
		int y2_6 = y2_5 + pkH;
		// Text in this layout is 1.2 times the order-book size, truncated to int.
		int xFont = (int) (theme_fs_bs5_textsize * 1.2);
		priceLeftPaint.setTextSize(xFont);
		salePricePaint.setTextSize(xFont);
		buyPricePaint.setTextSize(xFont);
		dataPaint.setTextSize(xFont);
		priceLeftPaint.setColor(mTextColor);
		priceLeftPaint.setAntiAlias(true);
		priceLeftPaint.setFilterBitmap(true);
		priceLeftPaint.setTextAlign(Align.LEFT);
		canvas.save();

		// Sell labels run s1[0] to s1[2] downward, followed by the buy labels in reverse array
		// order: b1[2], b1[1], b1[0].
		canvas.drawText(s1[0], tlLeftX, y2_1, priceLeftPaint);

		canvas.drawText(s1[1], tlLeftX, y2_2, priceLeftPaint);

		canvas.drawText(s1[2], tlLeftX, y2_3, priceLeftPaint);

		canvas.drawText(b1[2], tlLeftX, y2_4, priceLeftPaint);

		canvas.drawText(b1[1], tlLeftX, y2_5, priceLeftPaint);

		canvas.drawText(b1[0], tlLeftX, y2_6, priceLeftPaint);

		canvas.restore();

		float xPrice = salePricePaint.measureText(s1[0]);
		// Prices start left-aligned at a fixed x: the horizontal center, less half the width of
		// the first sell label, less two pixels.
		int basePX = r.left + (r.width() - (int) xPrice) / 2 - 2;
		
		salePricePaint.setColor(clr_fs_red);
		salePricePaint.setAntiAlias(true);
		salePricePaint.setFilterBitmap(true);
		buyPricePaint.setColor(clr_fs_green);
		buyPricePaint.setAntiAlias(true);
		buyPricePaint.setFilterBitmap(true);

		dataPaint.setColor(mTextColor);
		dataPaint.setAntiAlias(true);
		dataPaint.setFilterBitmap(true);

		int sPriceCount = 3;
		int[] sPriceY = new int[] { y2_1, y2_2, y2_3 };
		int[] bPriceY = new int[] { y2_4, y2_5, y2_6 };
		// When sw is 1, every price row is replaced with "--" in the neutral paint.
		if (sw == 1) {
			for (int i = 0; i < sPriceCount; i++) {
				canvas.drawText("--", basePX, sPriceY[i], dataPaint);
			}
			for (int i = 0; i < sPriceCount; i++) {
				canvas.drawText("--", basePX, bPriceY[i], dataPaint);
			}
		} else {
			// colorIndex is not reset per row. A compare result other than -1, 0 or 1 keeps the
			// color chosen for the previous row.
			int colorIndex = 0;
			for (int i = 0; i < sPriceCount; i++) {
				canvas.save();
				if (i >= sPrices3.length) {
					canvas.drawText("--", basePX, sPriceY[i], dataPaint);
				} else {
					switch (KFloatUtils.compare(sPrices3[i], dividePrice)) {
					case -1:
						colorIndex = 2;
						break;
					case 0:
						colorIndex = 3;
						break;
					case 1:
						colorIndex = 1;
						break;
					}
					
					// A price whose text is "0.00" is drawn as "--" in the neutral paint. Any
					// other price uses the paint chosen by comparing it with dividePrice.
					canvas.drawText(sPrices3[i].toString().equals("0.00") ? "--"
							: sPrices3[i].toString(), basePX, sPriceY[i],
							sPrices3[i].toString().equals("0.00") ? dataPaint
									: paints[colorIndex]);
				}
				canvas.restore();
			}
			// Buy prices use the first three entries of bPrices unchanged and fill the lower three
			// rows from index 0 downward.
			for (int i = 0; i < sPriceCount; i++) {
				canvas.save();
				if (i >= bPrices.length) {
					canvas.drawText("--", basePX, bPriceY[i], dataPaint);
				} else {
					switch (KFloatUtils.compare(bPrices[i], dividePrice)) {
					case -1:
						colorIndex = 2;
						break;
					case 0:
						colorIndex = 3;
						break;
					case 1:
						colorIndex = 1;
						break;
					}
					canvas.drawText(bPrices[i].toString().equals("0.00") ? "--"
							: bPrices[i].toString(), basePX, bPriceY[i],
							bPrices[i].toString().equals("0.00") ? dataPaint
									: paints[colorIndex]);
				}
				canvas.restore();
			}
		}

		buyPricePaint.setTextAlign(Align.RIGHT);

		buyPricePaint.setColor(mTextColor);
		// Volumes are right-aligned five pixels inside r.right.
		int baseVX = r.right - 5; // 基准右边买盘文本X位置

		if (sw == 1) {
			// The placeholder keeps left alignment here, so it is shifted left by its own width to
			// end at r.right - 5 as well.
			float a1 = r.right - dataPaint.measureText("--") - 5;
			canvas.save();
			canvas.drawText(("--").toString(), a1, y2_1, dataPaint);
			canvas.drawText(("--").toString(), a1, y2_2, dataPaint);
			canvas.drawText(("--").toString(), a1, y2_3, dataPaint);
			canvas.drawText(("--").toString(), a1, y2_4, dataPaint);
			canvas.drawText(("--").toString(), a1, y2_5, dataPaint);
			canvas.drawText(("--").toString(), a1, y2_6, dataPaint);
			canvas.restore();
		} else {
			// 绘制买卖盘数量开始
			canvas.save();

			int[] sCountY = new int[] { y2_1, y2_2, y2_3 };
			int[] bCountY = new int[] { y2_4, y2_5, y2_6 };
			// Right alignment set on dataPaint here stays on it for the rest of the call.
			dataPaint.setTextAlign(Align.RIGHT);
			// Each pass draws the sell volume for row i and the buy volume for row i together.
			// Both use paints[2], which by now is buyPricePaint switched to mTextColor with right
			// alignment, unless the text is "0.00". In that case "--" is drawn in the neutral
			// paint instead.
			for (int i = 0; i < sPriceCount; i++) {
				if (i >= sPrices3.length) {
					canvas.drawText("--", baseVX, sCountY[i], dataPaint);
				} else {
					canvas.drawText(
							sCounts3[i].toString().equals("0.00") ? "--"
									: sCounts3[i].toString(), baseVX,
							sCountY[i],
							sCounts3[i].toString().equals("0.00") ? dataPaint
									: paints[2]);

					canvas.drawText(
							bCounts[i].toString().equals("0.00") ? "--"
									: bCounts[i].toString(), baseVX,
							bCountY[i],
							bCounts[i].toString().equals("0.00") ? dataPaint
									: paints[2]);

				}
			}
			canvas.restore();
		}

	}

	/**
	 * Draws the order book only while tab 0 is selected. On the platform identified by
	 * PlatformConfig.isAppointedPlatform(2), three levels per side are drawn; otherwise five are
	 * drawn, and only the five-level variant receives mainType.
	 */
	public static void drawOrderBook(Canvas canvas, Rect r0, Rect r,
			KFloat dividePrice, KFloat[] bPrices, KFloat[] bCounts,
			KFloat[] sPrices, KFloat[] sCounts, int[] iC, String market,
			String type, byte sw, int mainType) {
		// 绘制买卖盘
		if (bs5_index == 0) {
			if (PlatformConfig.isAppointedPlatform(2))
				drawThreeLevelOrders(canvas, r0, r, dividePrice, bPrices, bCounts,
						sPrices, sCounts, iC, market, type, sw);
			else
				drawFiveLevelOrders(canvas, r0, r, dividePrice, bPrices, bCounts,
					sPrices, sCounts, iC, market, type, sw, mainType);
		}
	}

	/**
	 * 绘制盘口5档报价
	 * 
	 * @param canvas
	 * @param r0
	 *            标题范围
	 * @param r
	 *            显示范围
	 * @param dividePrice
	 *            比较涨跌颜色的基准价
	 * @param bPrices
	 *            买者出价
	 * @param bCounts
	 *            买盘数量
	 * @param sPrices
	 *            卖者要价
	 * @param sCounts
	 *            卖盘数量
	 * @param iC
	 * @param market
	 * @param type
	 * @param sw
	 *            为1时全部显示"--"
	 * @param mainType
	 *            为8时价格按四位小数显示
	 */
	@SuppressLint("ResourceAsColor")
	public static void drawFiveLevelOrders(Canvas canvas, Rect r0, Rect r,
			KFloat dividePrice, KFloat[] bPrices, KFloat[] bCounts,
			KFloat[] sPrices, KFloat[] sCounts, int[] iC, String market,
			String type, byte sw, int mainType) {
		// Same paint indexing as the three-level variant: 1 red for prices above dividePrice, 2
		// green for prices below, 3 neutral for equal, and 0 for the left labels.
		Paint priceLeftPaint = new Paint();
		Paint salePricePaint = new Paint();
		Paint buyPricePaint = new Paint();
		Paint dataPaint = new Paint();
		Paint[] paints = new Paint[] { priceLeftPaint, salePricePaint,
				buyPricePaint, dataPaint };

		String[] s1 = Res
				.getStringArray(R.array.hq_stock_detail_sale_five_speed);
		String[] b1 = Res.getStringArray(R.array.hq_stock_detail_buy_five_speed);

		int overY = r.bottom - r0.bottom;
		// The row height comes from the two label counts together, so ten labels give ten rows.
		// Example: overY 300 with ten labels gives pkH 30.
		int pkH = overY / (s1.length + b1.length);
		int signY = (pkH + theme_fs_bs5_textsize) / 2;
		int priceDrawXPosition = r.left + 5;

		// When the individuation flag resource is set, the left padding comes from an integer
		// resource scaled to the screen width by AutoUtils, in place of the fixed five pixels.
		if (Res.getBoolean(R.bool.hq_wudang_individuation)) {
			priceDrawXPosition = r.left
					+ com.zhy.autolayout.utils.AutoUtils
							.getPercentWidthSize(Res.getInteger(R.integer.hq_stockDetail_five_orders_data_padding_left));
		}
		// Sell baselines are raised by pkH/5 and buy baselines lowered by pkH/5, which opens a gap
		// between the two halves. Example: pkH 30 and text size 20 give signY 25, so sell rows sit
		// at r0.bottom + 19, 49, 79, 109, 139 and buy rows at r0.bottom + 181, 211, 241, 271, 301.
		int y2_1 = r0.bottom + 0 * pkH + signY - pkH / 5; // 第1单基准Y位置
		int y2_2 = r0.bottom + 1 * pkH + signY - pkH / 5;
		int y2_3 = r0.bottom + 2 * pkH + signY - pkH / 5;
		int y2_4 = r0.bottom + 3 * pkH + signY - pkH / 5;
		int y2_5 = r0.bottom + 4 * pkH + signY - pkH / 5;
		int y2_6 = r0.bottom + 5 * pkH + signY + pkH / 5;
		int y2_7 = r0.bottom + 6 * pkH + signY + pkH / 5;
		int y2_8 = r0.bottom + 7 * pkH + signY + pkH / 5;
		int y2_9 = r0.bottom + 8 * pkH + signY + pkH / 5;
		int y2_10 = r0.bottom + 9 * pkH + signY + pkH / 5;

		priceLeftPaint.setTextSize(theme_fs_bs5_textsize);
		salePricePaint.setTextSize(theme_fs_bs5_textsize);
		buyPricePaint.setTextSize(theme_fs_bs5_textsize);
		dataPaint.setTextSize(theme_fs_bs5_textsize);
		// The left labels take their color from the skin rather than mTextColor.
		priceLeftPaint.setColor(SkinManager.getColor("wudangSwitchTab_content_leftright_textColor"));
		priceLeftPaint.setAntiAlias(true);
		priceLeftPaint.setFilterBitmap(true);
		priceLeftPaint.setTextAlign(Align.LEFT);
		canvas.save();
		// 绘制左边卖盘标签
		canvas.drawText(s1[0], priceDrawXPosition, y2_1, priceLeftPaint);
		canvas.drawText(s1[1], priceDrawXPosition, y2_2, priceLeftPaint);
		canvas.drawText(s1[2], priceDrawXPosition, y2_3, priceLeftPaint);
		canvas.drawText(s1[3], priceDrawXPosition, y2_4, priceLeftPaint);
		canvas.drawText(s1[4], priceDrawXPosition, y2_5, priceLeftPaint);
		// Buy labels are placed in reverse array order: b1[4] on the first buy row down to b1[0]
		// on the last. The buy prices below, however, run from bPrices[0] downward.
		canvas.drawText(b1[4], priceDrawXPosition, y2_6, priceLeftPaint);
		canvas.drawText(b1[3], priceDrawXPosition, y2_7, priceLeftPaint);
		canvas.drawText(b1[2], priceDrawXPosition, y2_8, priceLeftPaint);
		canvas.drawText(b1[1], priceDrawXPosition, y2_9, priceLeftPaint);
		canvas.drawText(b1[0], priceDrawXPosition, y2_10, priceLeftPaint);

		canvas.restore();

		float xPrice = salePricePaint.measureText(s1[0]);
		// Prices start at the center less half the first label's width. With the individuation
		// flag they start five pixels further left.
		int basePX = r.left + (r.width() - (int) xPrice) / 2;
		if (Res.getBoolean(R.bool.hq_wudang_individuation)) {
			basePX = r.left + (r.width() - (int) xPrice) / 2 - 5;
		}
		
		salePricePaint.setColor(clr_fs_red);
		salePricePaint.setAntiAlias(true);
		salePricePaint.setFilterBitmap(true);
		
		buyPricePaint.setColor(clr_fs_green);
		buyPricePaint.setAntiAlias(true);
		buyPricePaint.setFilterBitmap(true);

		dataPaint.setColor(mTextColor);
		dataPaint.setAntiAlias(true);
		dataPaint.setFilterBitmap(true);

		// Five rows per side. Price arrays shorter than five leave "--" in the rows past their
		// end.
		int sPriceCount = 5;
		int[] sPriceY = new int[] { y2_1, y2_2, y2_3, y2_4, y2_5 };
		int[] bPriceY = new int[] { y2_6, y2_7, y2_8, y2_9, y2_10 };
		if (sw == 1) {
			for (int i = 0; i < sPriceCount; i++) {
				canvas.drawText("--", basePX, sPriceY[i], dataPaint);

			}
			for (int i = 0; i < sPriceCount; i++) {
				canvas.drawText("--", basePX, bPriceY[i], dataPaint);

			}
		} else {
			int colorIndex = 0;
            Logger2.d("TAG", "theme_fs_bs5_textsize  :    "+theme_fs_bs5_textsize);
			for (int i = 0; i < sPriceCount; i++) {
				canvas.save();

				if (i >= sPrices.length) {
					canvas.drawText("--", basePX, sPriceY[i], dataPaint);
				} else {

					switch (KFloatUtils.compare(sPrices[i], dividePrice)) {
					case -1:
						colorIndex = 2;
						break;
					case 0:
						colorIndex = 3;
						break;
					case 1:
						colorIndex = 1;
						break;
					}

					// Before each price, the chosen paint is reset to AutoUtils' scaled height
					// size for 22 units, so a shrink applied to that paint in an earlier row does
					// not carry over into this one.
					paints[colorIndex].setTextSize(com.zhy.autolayout.utils.AutoUtils
							.getPercentHeightSize(22));
					// The four-decimal form is the parsed price divided by ten and printed with
					// four decimals: if parseNumber returns 12.34, the text is "1.2340". It is
					// shown only for mainType 8, where a result of "0.0000" draws an empty string
					// in the neutral paint.
					DecimalFormat decimalFormat = new DecimalFormat("##0.0000");
					String s = decimalFormat.format(StringUtils.parseNumber(sPrices[i]
							.toString()) / 10.f);
					if(mainType == 8){
						canvas.drawText(s.equals("0.0000") ? "" : s,
								basePX, sPriceY[i],
								s.equals("0.0000") ? dataPaint
										: paints[colorIndex]);
					}else{
						// Other types show the KFloat text itself and shrink long prices by two
						// pixels per character beyond five. "123.45" has six characters, so the
						// price paint drops two pixels below its scaled size and dataPaint two
						// below the base order-book size.
						if (sPrices[i].toString().length() > 5) {// 超过99.99开始压缩字体
							dataPaint.setTextSize(theme_fs_bs5_textsize
									- (sPrices[i].toString().length() - 5) * 2);
							paints[colorIndex]
									.setTextSize(com.zhy.autolayout.utils.AutoUtils
											.getPercentHeightSize(22)
											- (sPrices[i].toString().length() - 5) * 2);
						}
						canvas.drawText(sPrices[i].toString().equals("0.00") ? "--"
								: sPrices[i].toString(), basePX, sPriceY[i],
								sPrices[i].toString().equals("0.00") ? dataPaint
										: paints[colorIndex]);
					}
					
				}
				canvas.restore();
			}
			// The buy side repeats the sell logic for bPrices on the lower five rows, with the
			// same color mapping, formatting and shrinking.
			for (int i = 0; i < sPriceCount; i++) {
				canvas.save();

				if (i >= bPrices.length) {
					canvas.drawText("--", basePX, bPriceY[i], dataPaint);
				} else {
					switch (KFloatUtils.compare(bPrices[i], dividePrice)) {
					case -1:
						colorIndex = 2;
						break;
					case 0:
						colorIndex = 3;
						break;
					case 1:
						colorIndex = 1;
						break;
					}

					paints[colorIndex].setTextSize(com.zhy.autolayout.utils.AutoUtils
							.getPercentHeightSize(22));
					DecimalFormat decimalFormat = new DecimalFormat("##0.0000");
					String s = decimalFormat.format(StringUtils.parseNumber(bPrices[i]
							.toString()) / 10.f);
					if (mainType == 8) {
						canvas.drawText(s.equals("0.0000") ? "" : s,
								basePX, bPriceY[i],
								s.equals("0.0000") ? dataPaint
										: paints[colorIndex]);
					} else {
						if (bPrices[i].toString().length() > 5) {// 超过99.99开始压缩字体
							dataPaint.setTextSize(theme_fs_bs5_textsize
									- (bPrices[i].toString().length() - 5) * 2);
							paints[colorIndex]
									.setTextSize(com.zhy.autolayout.utils.AutoUtils
											.getPercentHeightSize(22)
											- (bPrices[i].toString().length() - 5) * 2);
						}
						canvas.drawText(bPrices[i].toString().equals("0.00") ? "--"
								: bPrices[i].toString(), basePX,
								bPriceY[i], bPrices[i].toString()
										.equals("0.00") ? dataPaint
										: paints[colorIndex]);
					}
				}
				canvas.restore();
			}

		}

		buyPricePaint.setTextAlign(Align.RIGHT);
		buyPricePaint.setColor(mTextColor);

		// The volume column ends five pixels inside r.right or, with the individuation flag, at a
		// right padding scaled from a resource.
		int baseVX = r.right - 5; // 基准右边买盘文本X位置
		if (Res.getBoolean(R.bool.hq_wudang_individuation)) {
			baseVX = r.right
					- com.zhy.autolayout.utils.AutoUtils
							.getPercentWidthSize(Res.getInteger(R.integer.hq_stockDetail_five_orders_data_padding_right));
		}
		if (sw == 1) {
			// Placeholders here keep left alignment and end at r.right - 5, regardless of baseVX.
			float a1 = r.right - dataPaint.measureText("--") - 5;
			canvas.save();
			canvas.drawText(("--").toString(), a1, y2_1, dataPaint);
			canvas.drawText(("--").toString(), a1, y2_2, dataPaint);
			canvas.drawText(("--").toString(), a1, y2_3, dataPaint);
			canvas.drawText(("--").toString(), a1, y2_4, dataPaint);
			canvas.drawText(("--").toString(), a1, y2_5, dataPaint);
			canvas.drawText(("--").toString(), a1, y2_6, dataPaint);
			canvas.drawText(("--").toString(), a1, y2_7, dataPaint);
			canvas.drawText(("--").toString(), a1, y2_8, dataPaint);
			canvas.drawText(("--").toString(), a1, y2_9, dataPaint);
			canvas.drawText(("--").toString(), a1, y2_10, dataPaint);
			canvas.restore();
		} else {
			// 绘制买卖盘数量开始
			canvas.save();

			int[] sCountY = new int[] { y2_1, y2_2, y2_3, y2_4, y2_5 };
			int[] bCountY = new int[] { y2_6, y2_7, y2_8, y2_9, y2_10 };
			dataPaint.setTextAlign(Align.RIGHT);
			// The loop is bounded by sPrices.length but also indexes sCounts[i] and bCounts[i].
			// Both count arrays therefore need at least as many entries as the sell prices reached
			// here.
			for (int i = 0; i < sPriceCount; i++) {
				if (i >= sPrices.length) {
					canvas.drawText("--", baseVX, sCountY[i], dataPaint);
				} else {
					
					// For mainType 8, a zero volume ("0.00") is left blank rather than shown as
					// "--", and no font shrinking applies.
					if(mainType == 8){
						String sale = sCounts[i].toString().equals("0.00") ? "" : sCounts[i]
								.toString();
								
						canvas.drawText(sale, baseVX, sCountY[i],
								sCounts[i].toString().equals("0.00") ? dataPaint
										: paints[2]);
						String buy = bCounts[i].toString().equals("0.00") ? "" : bCounts[i]
								.toString();
								
						canvas.drawText(buy, baseVX, bCountY[i],
								bCounts[i].toString().equals("0.00") ? dataPaint
										: paints[2]);
					}
					else{
						// Volumes longer than three characters shrink by three pixels per extra
						// character, on both the value paint and the neutral paint: "12345" gives
						// the base size minus 6.
						if (sCounts[i].toString().length() > 3) {// 超过999开始压缩字体
							paints[2].setTextSize(theme_fs_bs5_textsize
									- (sCounts[i].toString().length() - 3) * 3);
							dataPaint.setTextSize(theme_fs_bs5_textsize
									- (sCounts[i].toString().length() - 3) * 3);
						}
						canvas.drawText(
								sCounts[i].toString().equals("0.00") ? "--"
										: sCounts[i].toString(), baseVX,
								sCountY[i],
								sCounts[i].toString().equals("0.00") ? dataPaint
										: paints[2]);
	
						if (bCounts[i].toString().length() > 3) {// 超过999开始压缩字体
							paints[2].setTextSize(theme_fs_bs5_textsize
									- (bCounts[i].toString().length() - 3) * 3);
							dataPaint.setTextSize(theme_fs_bs5_textsize
									- (bCounts[i].toString().length() - 3) * 3);
						}
						canvas.drawText(
								bCounts[i].toString().equals("0.00") ? "--"
										: bCounts[i].toString(), baseVX,
								bCountY[i],
								bCounts[i].toString().equals("0.00") ? dataPaint
										: paints[2]);
					}
				}
			}
			canvas.restore();
		}

	}

	/**
	 * 绘制明细（分笔）
	 * 
	 * @param canvas
	 * @param r0
	 * @param r
	 * @param tradeDetailData
	 *            分笔数据
	 * @param CurrentValue
	 *            比较价格颜色的基准价
	 * @param AverageValue
	 * @param mainType
	 */
	public static void drawTradeDetails(Canvas canvas, Rect r0, Rect r,
			int[][] tradeDetailData, KFloat CurrentValue, int[] AverageValue,
			int mainType) {
		// 绘制分笔
		if (bs5_index != 1 || tradeDetailData == null || tradeDetailData[0] == null)
			return;
		// Past the guard above, tradeDetailData is laid out by field: row 0 holds times, row 1
		// side character codes, row 2 raw prices and row 3 raw volumes, with each trade at the
		// same column index in every row.
		Paint titlePaint = new Paint();
		Paint timePaint = new Paint();
		Paint pricePaint = new Paint();
		Paint lrbsPaint = new Paint();

		// The header row places time left-aligned at the left padding, price centered on the
		// rect's center and volume right-aligned at the right padding. The paddings are five
		// pixels, or AutoUtils-scaled resources with the individuation flag.
		int mxTitleH = StockDetailDrawer.theme_fs_bs5_textsize;
		int timePadding = 5;
		int volumePadding = 5;
		int centerX = r.centerX();
		if (Res.getBoolean(R.bool.hq_wudang_individuation)) {
			timePadding = com.zhy.autolayout.utils.AutoUtils
					.getPercentWidthSize(Res.getInteger(R.integer.hq_stockDetail_five_orders_data_padding_left));
			centerX = r.centerX();
			volumePadding = com.zhy.autolayout.utils.AutoUtils
					.getPercentWidthSize(Res.getInteger(R.integer.hq_stockDetail_five_orders_data_padding_right));
		}
		int timeX = r.left + timePadding;
		int pricePadding = centerX;
		int priceX = pricePadding;
		int volumeX = r.right - volumePadding;
		int mxFontSize = StockDetailDrawer.theme_fs_bs5_textsize;
		titlePaint.setTextSize(mxFontSize);
		int y0 = r0.bottom + mxTitleH;
		titlePaint.setColor(mTextColor);

		canvas.save();
		titlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		titlePaint.setAntiAlias(true);
		titlePaint.setFilterBitmap(true);
		titlePaint.setTextAlign(Align.LEFT);
		canvas.drawText("时间", timeX, y0, titlePaint);
		titlePaint.setTextAlign(Align.CENTER);
		canvas.drawText("价格", priceX, y0, titlePaint);
		titlePaint.setTextAlign(Align.RIGHT);
		canvas.drawText("成交量", volumeX, y0, titlePaint);
		canvas.restore();
		timePaint.setTextSize(StockDetailDrawer.theme_fs_bs5_textsize - 2);
		timePaint.setColor(mTextColor);
		timePaint.setAntiAlias(true);
		timePaint.setFilterBitmap(true);

		// mxindex is the number of trades, taken from the length of the time row.
		int mxindex = tradeDetailData[0].length;
		// j is the row pitch and space the extra gap reserved below the header. With the
		// individuation flag, both come from AutoUtils' height scaling.
		int j = 17;
		int space = 15;
		if (Res.getBoolean(R.bool.hq_wudang_individuation)) {
			j = com.zhy.autolayout.utils.AutoUtils.getPercentHeightSizeBigger(36);
			space = com.zhy.autolayout.utils.AutoUtils.getPercentHeightSizeBigger(0);
		}
		// count is how many rows fit below the header. Example: 400 pixels below the title rect,
		// font 20, space 15 and j 17 give (400 - 20 - 15) / 17 = 21 rows.
		int count = (r.bottom - r0.bottom - mxFontSize - space) / j;
		int timePadding1 = 5;
		int volumePadding1 = 5;

		if (Res.getBoolean(R.bool.hq_wudang_individuation)) {
			timePadding1 = com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(Res
					.getInteger(R.integer.hq_stockDetail_five_orders_data_padding_left));
			volumePadding1 = com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(Res
					.getInteger(R.integer.hq_stockDetail_five_orders_data_padding_right));
		}
		int timeX1 = r.left + timePadding1;
		int volumeX1 = r.right - volumePadding1;
		pricePaint.setTextSize(StockDetailDrawer.theme_fs_bs5_textsize);
		pricePaint.setColor(clr_fs_red);
		pricePaint.setAntiAlias(true);
		pricePaint.setFilterBitmap(true);
		// Without the flag, prices start left-aligned at the center less half the width of
		// "00:00". With the flag, they are centered on r.centerX().
		float priceX1 = r.left
				+ (r.width() - pricePaint.measureText("00:00")) / 2;
		if (Res.getBoolean(R.bool.hq_wudang_individuation)) {
			priceX1 = r.centerX();
			pricePaint.setTextAlign(Align.CENTER);

		}
		lrbsPaint.setTextSize(StockDetailDrawer.theme_fs_bs5_textsize - 2);
		lrbsPaint.setAntiAlias(true);
		lrbsPaint.setFilterBitmap(true);
		lrbsPaint.setTextAlign(Align.RIGHT);
		// 数据超出可显示行数时，只绘制最新的 count 条
		if (mxindex > count) {
			// When there are more trades than rows, only the last count entries are drawn, with
			// index mxindex - 1 on the top row. Example: 30 trades and 21 rows give beginIndex 9,
			// so indices 29 down to 9 land at y1, y1 + j, and so on to y1 + 20j.
			int differ = mxindex - count;
			int beginIndex = differ;
			int start = mxindex - 1;
			int y1 = y0 + j;
			for (int end = start; end >= beginIndex; end--, differ++) {
				int c = y1 + (differ - beginIndex) * j;
				
				String time = DrawUtils
						.formatNTime(tradeDetailData[0][end]);
				canvas.drawText(time.toString(), timeX1, c, timePaint);

				KFloat kp = new KFloat(tradeDetailData[2][end]);
				// Each trade price is colored against CurrentValue: green below, neutral equal,
				// red above.
				switch (KFloatUtils.compare(kp, CurrentValue)) {
				case -1:
					pricePaint.setColor(clr_fs_green);
					break;
				case 0:
					pricePaint.setColor(mTextColor);
					break;
				case 1:
					pricePaint.setColor(clr_fs_red);
					break;
				}
				
				DecimalFormat decimalFormat = new DecimalFormat("##0.0000");
				String s = decimalFormat.format(StringUtils.parseNumber(kp
						.toString()) / 10.f);
				// For mainType 8, the price shows as its parsed value divided by ten with four
				// decimals. Other types show the KFloat text, shrinking two pixels per character
				// beyond five.
				if (mainType == 8) {
					canvas.drawText(s, priceX1, c,
							pricePaint);
				} else {
					if (kp.toString().length() > 5) {// 超过99.99开始压缩字体
						pricePaint.setTextSize(StockDetailDrawer.theme_fs_bs5_textsize
								- (kp.toString().length() - 5) * 2);
					}
					canvas.drawText(kp.toString(), priceX1, c, pricePaint);
				}

				// 绘制B(买),S(卖)
				String BS = String
						.valueOf((char) tradeDetailData[1][end]);
				// The side is the character code stored in row 1. For mainType 15 or 2, 'B' is
				// red, 'S' green and '-' neutral, and any other character keeps the previous row's
				// color. For all other types, everything that is not 'B' is green.
				KFloat VA = new KFloat(tradeDetailData[3][end]);
				if (mainType == 15 || mainType == 2) {
					if (BS.equals("B")) {
						lrbsPaint.setColor(clr_fs_red);
					} else if (BS.equals("S")) {
						lrbsPaint.setColor(clr_fs_green);
					} else if (BS.equals("-")) {
						lrbsPaint.setColor(mTextColor);
					}
				} else {
					lrbsPaint.setColor(BS.equals("B") ? clr_fs_red:clr_fs_green);
				}
				// Volumes longer than four characters shrink by two pixels per extra character
				// from the base size minus 2: "123456" gives the base size minus 6.
				if (VA.toString().length() > 4) {// 超过9999开始压缩字体
					lrbsPaint.setTextSize(StockDetailDrawer.theme_fs_bs5_textsize
							- 2 - (VA.toString().length() - 4) * 2);
				}
				canvas.drawText(VA.toString(), volumeX1, c, lrbsPaint);

			}
		} else {
			// With no more trades than rows, each row advances one text size plus three pixels,
			// starting one such step below the header. Drawing stops once a baseline passes
			// r.bottom.
			if (mxindex != 0) {

				// y is only written to the debug log; the rows themselves use the fixed pitch
				// below.
				int y = (r.height() - mxTitleH) / mxindex;
				int y1 = StockDetailDrawer.theme_fs_bs5_textsize + y0 + 3;
				Logger2.d("tag", "----------rowH=" + y + " ----rect.height()="
						+ r.height() + " ---mxTitleH=" + mxTitleH
						+ " ---mxindex = " + mxindex + " ---y1 = " + y1
						+ " y0=" + y0);
				// Iterates from the last trade to the first, so index mxindex - 1 is drawn on the
				// top row, as in the overflow case.
				for (int end = mxindex - 1, start = 0; end >= 0; end--, start++) {
					int c = y1 + start
							* (StockDetailDrawer.theme_fs_bs5_textsize + 3);
					if (c > r.bottom)
						break;
					// 绘制时间
					String time = DrawUtils
							.formatNTime(tradeDetailData[0][end]);
					canvas.drawText(time.toString(), timeX1, c, timePaint);

					// 绘制价格
					KFloat kp = new KFloat(tradeDetailData[2][end]);
					switch (KFloatUtils.compare(kp, CurrentValue)) {
					case -1:
						pricePaint.setColor(clr_fs_green);
						break;
					case 0:
						pricePaint.setColor(mTextColor);
						break;
					case 1:
						pricePaint.setColor(clr_fs_red);
						break;
					}

					DecimalFormat decimalFormat = new DecimalFormat("##0.0000");
					String s = decimalFormat.format(StringUtils.parseNumber(kp
							.toString()) / 10.f);
					if (mainType == 8) {
						canvas.drawText(s, priceX1, c, pricePaint);
					} else {
						if (kp.toString().length() > 5) {// 超过99.99开始压缩字体
							pricePaint.setTextSize(StockDetailDrawer.theme_fs_bs5_textsize
									- (kp.toString().length() - 5) * 2);
						}
						canvas.drawText(kp.toString(), priceX1, c, pricePaint);
					}
					// 绘制B(买), S(卖)
					String BS = String
							.valueOf((char) tradeDetailData[1][end]);
					KFloat VA = new KFloat(tradeDetailData[3][end]);

					if (mainType == 15 || mainType == 2) {
						if (BS.equals("B")) {
							lrbsPaint.setColor(clr_fs_red);
						} else if (BS.equals("S")) {
							lrbsPaint.setColor(clr_fs_green);
						} else if (BS.equals("-")) {
							lrbsPaint.setColor(mTextColor);
						}
					} else {
						lrbsPaint.setColor(BS.equals("B") ? clr_fs_red:clr_fs_green);
					}

					if (VA.toString().length() > 4) {// 超过9999开始压缩字体
						lrbsPaint.setTextSize(StockDetailDrawer.theme_fs_bs5_textsize
								- 2 - (VA.toString().length() - 4) * 2);
					}
					canvas.drawText(VA.toString(), volumeX1, c, lrbsPaint);
				}
			} else {

				// With no trades, a divider in the skin's no-data color is drawn ten pixels below
				// the header across r0, using a stroke width from a resource. The no-data message
				// follows, with its baseline one text size plus five pixels below the divider.
				titlePaint.setColor(SkinManager.getColor("gegudetail_wudang_mx_nodata_dividerColor"));

				titlePaint.setStrokeWidth(Res
						.getInteger(R.integer.hq_fenshi_no_data_divider_thickness));
				int y1 = y0 + 10;
				canvas.drawLine(r0.left, y1, r0.right, y1, titlePaint);

				titlePaint.setColor(SkinManager.getColor("gegudetail_wudang_mx_nodata_textColor"));
				String noDateSrting = "无分笔数据";
				canvas.drawText(noDateSrting,
						r0.left
								+ (r0.width() + titlePaint
										.measureText(noDateSrting)) / 2,
						y1 + 5 + titlePaint.getTextSize(), titlePaint);
			}
		}

	}

	/**
	 * 绘制价格曲线图
	 * 
	 * @param canvas
	 * @param utv
	 * @param pp
	 * @param mp
	 * @param fenshiRect
	 */
	public synchronized static void drawPriceCurve(Canvas canvas,
			Path utv,
			Path pp,
			Path mp, // 分钟均线
			Rect fenshiRect) {

		// Nothing is drawn without utv. Being static synchronized, this method serializes on the
		// class lock shared with drawKLinePriceScale. The fill path starts at the chart bottom
		// under DrawUtils.fenshiFirstPositionX, adds the curve, runs to the bottom at
		// fenshiLastPositionX and closes, so the region under the curve gets the translucent fill.
		if (utv != null) {

			Path path = new Path();
			path.moveTo(DrawUtils.fenshiFirstPositionX, fenshiRect.bottom);
			path.addPath(utv);
			path.lineTo(DrawUtils.fenshiLastPositionX, fenshiRect.bottom);
			path.lineTo(DrawUtils.fenshiFirstPositionX, fenshiRect.bottom);
			path.close();

			Paint p = new Paint();
			p.setAntiAlias(true);
			p.setFilterBitmap(true);
			p.setColor(banTouMingColor);
			p.setStyle(Style.FILL);
			canvas.drawPath(path, p);

			// Curves are stroked 1.5 pixels wide with a corner effect of radius 10 that rounds
			// sharp turns: utv in cjLineColor, pp (when non-null) in a fixed ARGB color, then mp
			// in fsJunXianColor. mp is drawn whenever utv is present, so callers pass both
			// together.
			PathEffect pathEffect = new CornerPathEffect(10);
			Paint pPaint = new Paint();
			pPaint.setAntiAlias(true);
			pPaint.setFilterBitmap(true);
			pPaint.setStyle(Paint.Style.STROKE);
			pPaint.setStrokeWidth(1.5f);
			pPaint.setPathEffect(pathEffect);
			canvas.save();
			pPaint.setColor(cjLineColor);

			canvas.drawPath(utv, pPaint);

			if (pp != null) {
				pPaint.setColor(0xFF800080);
				canvas.drawPath(pp, pPaint);
			}
			pPaint.setColor(fsJunXianColor);
			canvas.drawPath(mp, pPaint);

			canvas.restore();
		}
	}

	/**
	 * 绘制玻璃柱
	 * 
	 * @param canvas
	 * @param rect
	 * @param paths
	 * @param vols
	 * @param xEndPrice
	 */
	public static void drawTpAmRect(Canvas canvas, Rect rect, Path[] paths,
			int[] vols, KFloat xEndPrice) {
		Paint areaPaint = new Paint();

		// Returns without drawing for a null or empty path array.
		if (paths == null || paths.length == 0) {
			return;
		}

		areaPaint.setAntiAlias(true);
		areaPaint.setFilterBitmap(true);
		areaPaint.setStyle(Style.FILL_AND_STROKE);

		canvas.save();

		areaPaint.setStrokeWidth(2f);
		// Each path is filled and stroked two pixels wide in a color picked for its index. A null
		// entry still has its color computed but draws nothing.
		for (int i = 0, len = paths.length; i < len; i++) {

			setPathPaintColor(areaPaint, i, vols, xEndPrice);

			if (paths[i] != null) {
				canvas.drawPath(paths[i], areaPaint);
			}
		}
		canvas.restore();
	}

	/**
	 * Picks the color for bar idx and returns the same paint. Bar 0 compares vols[0], wrapped as a
	 * KFloat, with xEndPrice. Every later bar compares its volume with the previous one: larger
	 * uses the skin's HqZColor, while equal or smaller use HqDColor with different fallback
	 * values. Example: vols {5, 8, 8, 3} give HqZColor for bar 1 and HqDColor for bars 2 and 3.
	 * With null vols, the paint keeps its current color.
	 */
	private static Paint setPathPaintColor(Paint areaPaint, int idx, int[] vols,
			KFloat xEndPrice) {
		if (vols != null) {
			if (idx == 0) {
				switch (KFloatUtils.compare(new KFloat(vols[0]),
						xEndPrice)) {
				case -1:
					areaPaint.setColor(SkinManager.getColor("HqDColor",
							0xAA00A651));
					break;
				case 0:
					areaPaint.setColor(SkinManager.getColor("HqDColor",
							0xAAEB2227));
					break;
				case 1:
					areaPaint.setColor(SkinManager.getColor("HqZColor",
							0xAAEB2227));
					break;
				}
			} else {
				// vols must hold at least as many entries as there are paths, since vols[idx] is
				// read for every path index.
				int pvc = vols[idx];
				int vol = vols[idx - 1];

				if (pvc > vol) {
					areaPaint.setColor(SkinManager.getColor("HqZColor",
							0xAAEB2227));
				} else if (pvc == vol) {
					areaPaint.setColor(SkinManager.getColor("HqDColor",
							0xAAEB2227));
				} else {
					areaPaint.setColor(SkinManager.getColor("HqDColor",
							0xAA00A651));
				}
			}
		}

		return areaPaint;
	}

	/**
	 * Four-decimal maximum and minimum labels. They are rewritten on every drawKLinePriceScale
	 * call and read by its p_ branches.
	 */
	private static String max_Price;
	private static String min_Price;

	/**
	 * 绘制 Y 轴价格数据（最大值，中间值，最小值, 以及百分比）
	 * 
	 * @param canvas
	 * @param rect
	 *            价格区
	 * @param rectT
	 *            成交量区
	 * @param prZS
	 *            Y轴最大值
	 * @param prZX
	 *            Y轴最小值
	 * @param paint
	 * @param K
	 *            基准点
	 * @param T
	 *            成交量最大值
	 * @param szm
	 *            用于判断是否绘制成交量坐标
	 * @param xSB
	 *            (true/false)是否需要画百分比坐标值
	 * @param showYAxisLineInsideKLine
	 *            坐标值是否画在图内
	 * @param tb
	 *            为1时上下坐标均按基准点绘制
	 * @param p_
	 *            是否按四位小数绘制
	 */
	public synchronized static void drawKLinePriceScale(Canvas canvas,
			Rect rect, Rect rectT, KFloat prZS, KFloat prZX, Paint paint,
			KFloat K, KFloat T, int szm, boolean xSB,
			boolean showYAxisLineInsideKLine, short tb, boolean p_) {
		// tmp1 and tmp2 receive the sums of K with the maximum and the minimum, from which the
		// quarter-height midpoints are derived.
		KFloat tmp1 = new KFloat();
		KFloat tmp2 = new KFloat();

		// 最大值、最小值按四位小数格式化（先除以10）
		DecimalFormat decimalFormat = new DecimalFormat(
				"##0.0000");
		// The four-decimal labels divide the parsed value by ten: if prZS parses to 25.6,
		// max_Price is "2.5600".
		max_Price = decimalFormat.format(StringUtils
				.parseNumber(prZS.toString()) / 10.f);
		min_Price = decimalFormat.format(StringUtils
				.parseNumber(prZX.toString()) / 10.f);
		Paint textPaint = new Paint();
		// textPaint copies the caller's paint, so size and alignment changes stay local to this
		// call. It is reset to the caller's paint again before the percent and volume labels.
		textPaint.set(paint);
		textPaint.setColor(clr_fs_red);
		// 字体偏移量
		float pianyiliang = theme_fs_bs5_textsize / 4;
		// When labels sit outside the chart and the resource flag allows it, the text size is
		// fitted to the margin left of the chart, |rect.left| minus KLINE_FIELD_PADDING. The size
		// grows one pixel at a time while the sample is narrower than that margin and the size is
		// at most 1.5 times its start, then shrinks until the sample fits. The sample is K when tb
		// is 1, otherwise prZS.
		if (Res.getBoolean(R.bool.kds_hq_kline_price_is_out)
				&& false == showYAxisLineInsideKLine) {
			String textString = "";
			if (tb == 1) {
				textString = K.toString();
			} else {
				textString = prZS.toString();
			}

			float measureText = textPaint.measureText(textString);
			float ingTextSize = textPaint.getTextSize();
			float maxTextSize = 1.5f * ingTextSize;

			while (measureText < Math.abs(rect.left)
					- KLineView.KLINE_FIELD_PADDING
					&& ingTextSize <= maxTextSize) {
				ingTextSize = ingTextSize + 1;
				textPaint.setTextSize(ingTextSize);
				measureText = textPaint.measureText(textString);
			}
			while (measureText > Math.abs(rect.left)
					- KLineView.KLINE_FIELD_PADDING) {
				ingTextSize = ingTextSize - 1;
				textPaint.setTextSize(ingTextSize);
				measureText = textPaint.measureText(textString);
			}
		}
		float left = 0;

		// Outside labels are right-aligned to end KLINE_FIELD_PADDING left of the chart. Inside
		// labels keep the caller's alignment and start at rect.left.
		if (false == showYAxisLineInsideKLine) {

			textPaint.setTextAlign(Align.RIGHT);
			left = rect.left - KLineView.KLINE_FIELD_PADDING;

		}
		KFloat xianZMID2;
		KFloat yTMID;
		// With tb equal to 1, all three visible price labels show K, at the top, middle and
		// bottom. The midpoints of K with prZS and with prZX are still computed here, for the
		// percent column.
		if (tb == 1) {

			canvas.save();
			if (showYAxisLineInsideKLine) {
				if (p_) {
					canvas.drawText(
							new DecimalFormat("##0.0000")
									.format(StringUtils
											.parseNumber(K.toString()) / 10.f),
							rect.left, rect.top + textPaint.getTextSize() - 3,
							textPaint);

				} else {

					canvas.drawText(K.toString(), rect.left, rect.top
							+ textPaint.getTextSize() - 3, textPaint);
				}
			} else {

				if (p_) {
					canvas.drawText(
							new DecimalFormat("##0.0000")
									.format(StringUtils
											.parseNumber(K.toString()) / 10.f),
							left, rect.top + textPaint.getTextSize() - 3,
							textPaint);
				} else {
					canvas.drawText(K.toString(), left, rect.top
							+ textPaint.getTextSize() - 3, textPaint);
				}

			}
			canvas.restore();
			// 绘制最大值和中间值的中间值
			KFloatUtils.add(tmp1, K, prZS);
			// The midpoint halves the raw nValue of the sum and keeps its nDigit and nUnit,
			// truncating odd values: a sum with nValue 2101 becomes 1050.
			xianZMID2 = new KFloat(tmp1.nValue / 2,
					tmp1.nDigit, tmp1.nUnit);
			canvas.save();
			canvas.drawText("", rect.left
					- textPaint.measureText(xianZMID2.toString()) - 4, rect.top
					+ rect.height() / 4 + pianyiliang, textPaint);
			canvas.restore();
			textPaint.setColor(mTextColor);
			// 绘制基准点
			canvas.save();
			if (showYAxisLineInsideKLine) {
				if (p_) {
					canvas.drawText(
							new DecimalFormat("##0.0000")
									.format(StringUtils
											.parseNumber(K.toString()) / 10.f),
							rect.left, rect.top + rect.height() / 2
									+ pianyiliang, textPaint);
				} else {
					canvas.drawText(K.toString(), rect.left, rect.top
							+ rect.height() / 2 + pianyiliang, textPaint);
				}
			} else {
				if (p_) {
					canvas.drawText(
							new DecimalFormat("##0.0000")
									.format(StringUtils
											.parseNumber(K.toString()) / 10.f),
							left, rect.top + rect.height() / 2 + pianyiliang,
							textPaint);
				} else {
					canvas.drawText(K.toString(), left, rect.top
							+ rect.height() / 2 + pianyiliang, textPaint);
				}
			}
			canvas.restore();
			textPaint.setColor(clr_fs_green);
			textPaint.setColor(clr_fs_green);
			// 计算基准值和最小值的中间值
			KFloat yT = new KFloat();
			KFloatUtils.add(yT, K, prZX);
			yTMID = new KFloat(yT.nValue / 2, yT.nDigit,
					yT.nUnit);
			canvas.save();
			canvas.drawText("", rect.left
					- textPaint.measureText(yTMID.toString()) - 4, rect.top
					+ rect.height() / 4 * 3 + pianyiliang, textPaint);
			if (showYAxisLineInsideKLine) {
				if (p_) {
					canvas.drawText(
							new DecimalFormat("##0.0000")
									.format(StringUtils
											.parseNumber(K.toString()) / 10.f),
							rect.left, rect.bottom, textPaint);
				}

				else {
					canvas.drawText(K.toString(), rect.left, rect.bottom,
							textPaint);

				}

			} else {
				if (p_) {

					canvas.drawText(
							new DecimalFormat("##0.0000")
									.format(StringUtils
											.parseNumber(K.toString()) / 10.f),
							left, rect.bottom, textPaint);
				} else {

					canvas.drawText(K.toString(), left, rect.bottom, textPaint);

				}

			}
			canvas.restore();

		} else {
			// 价格坐标Y轴
			canvas.save();
			// Otherwise the axis shows prZS at the top, the K/prZS midpoint at a quarter of the
			// height, K at half, the K/prZX midpoint at three quarters and prZX at the bottom. The
			// two midpoints are drawn only outside the chart. Inside, the non-p_ labels shift six
			// pixels right, and the top and bottom ones ten pixels inward.
			if (showYAxisLineInsideKLine) {
				if (p_) {

					canvas.drawText(max_Price, rect.left, rect.top
							+ textPaint.getTextSize() - 3, textPaint);
				} else {
					canvas.drawText(prZS.toString(), rect.left + 6, rect.top
							+ textPaint.getTextSize() - 3 + 10, textPaint);
				}
			} else {
				if (p_) {
					canvas.drawText(max_Price, left, rect.top
							+ textPaint.getTextSize() - 3, textPaint);

				} else {

					canvas.drawText(prZS.toString(), left, rect.top
							+ textPaint.getTextSize() - 3, textPaint);
				}

			}
			canvas.restore();
			// 绘制最大值和中间值的中间值
			KFloat xianZMID = new KFloat();
			KFloatUtils.add(xianZMID, K, prZS);
			xianZMID2 = new KFloat(xianZMID.nValue / 2,
					xianZMID.nDigit, xianZMID.nUnit);
			canvas.save();
			if (false == showYAxisLineInsideKLine) {
				if (p_) {
					canvas.drawText(
							new DecimalFormat("##0.0000")
									.format(StringUtils
											.parseNumber(xianZMID2.toString()) / 10.f),
							left, rect.top + rect.height() / 4 + pianyiliang,
							textPaint);
				} else {

					canvas.drawText(xianZMID2.toString(), left, rect.top
							+ rect.height() / 4 + pianyiliang, textPaint);
				}

			}
			canvas.restore();
			// The base price K uses the neutral color. Labels above it are red and labels below it
			// green.
			textPaint.setColor(mTextColor);
			// 绘制基准点
			canvas.save();
			if (showYAxisLineInsideKLine) {
				if (p_) {
					canvas.drawText(
							new DecimalFormat("##0.0000")
									.format(StringUtils
											.parseNumber(K.toString()) / 10.f),
							rect.left, rect.top + rect.height() / 2
									+ pianyiliang, textPaint);
				} else {
					canvas.drawText(K.toString(), rect.left + 6, rect.top
							+ rect.height() / 2 + pianyiliang, textPaint);
				}
			} else {

				if (p_) {
					canvas.drawText(
							new DecimalFormat("##0.0000")
									.format(StringUtils
											.parseNumber(K.toString()) / 10.f),
							left, rect.top + rect.height() / 2 + pianyiliang,
							textPaint);
				} else {
					canvas.drawText(K.toString(), left, rect.top
							+ rect.height() / 2 + pianyiliang, textPaint);
				}
			}
			canvas.restore();
			textPaint.setColor(clr_fs_green);
			// 计算基准值和最小值的中间值
			KFloatUtils.add(tmp2, K, prZX);
			yTMID = new KFloat(tmp2.nValue / 2, tmp2.nDigit,
					tmp2.nUnit);
			canvas.save();

			if (false == showYAxisLineInsideKLine) {
				if (p_) {
					canvas.drawText(
							new DecimalFormat("##0.0000")
									.format(StringUtils
											.parseNumber(yTMID.toString()) / 10.f),
							left, rect.top + rect.height() / 4 * 3
									+ pianyiliang, textPaint);
				} else {

					canvas.drawText(yTMID.toString(), left, rect.top
							+ rect.height() / 4 * 3 + pianyiliang, textPaint);
				}
			}
			if (showYAxisLineInsideKLine) {
				if (p_) {
					canvas.drawText(min_Price, rect.left, rect.bottom,
							textPaint);
				}

				else {
					canvas.drawText(prZX.toString(), rect.left + 6,
							rect.bottom - 10, textPaint);

				}

			} else {
				if (p_) {

					canvas.drawText(min_Price, left, rect.bottom, textPaint);
				} else {

					canvas.drawText(prZX.toString(), left, rect.bottom,
							textPaint);

				}

			}
			canvas.restore();
		}
		// The percent column starts again from the caller's paint, dropping the fitted size and
		// right alignment set above.
		textPaint.set(paint);
		// 绘制百分比坐标
		if (xSB) {
			String[] pcts = new String[5];
			// Percents are taken relative to K by DrawUtils.toPercent, so the middle row is fixed
			// at "0.00%". If any conversion throws, all five entries become "--".
			try {
				pcts[0] = DrawUtils.toPercent(K, prZS);
				pcts[1] = DrawUtils.toPercent(K, xianZMID2);
				pcts[2] = "0.00%";
				pcts[3] = DrawUtils.toPercent(K, yTMID);
				pcts[4] = DrawUtils.toPercent(K, prZX);
			} catch (Exception e) {
				pcts[0] = "--";
				pcts[1] = "--";
				pcts[2] = "--";
				pcts[3] = "--";
				pcts[4] = "--";
			}

			textPaint.setColor(clr_fs_red);
			// Inside the chart, only the top, middle and bottom percents are drawn, right-aligned
			// by measurement four pixels from rect.right; with the individuation flag, the top and
			// bottom ones move ten pixels inward. Outside, all five start at rect.right.
			if (showYAxisLineInsideKLine) {
				if (Res.getBoolean(R.bool.hq_wudang_individuation)) {
					canvas.drawText(pcts[0],
							rect.right - textPaint.measureText(pcts[0]) - 4,
							rect.top + textPaint.getTextSize() - 3 + 10,
							textPaint);
				} else {

					canvas.drawText(pcts[0],
							rect.right - textPaint.measureText(pcts[0]) - 4,
							rect.top + textPaint.getTextSize() - 3, textPaint);
				}
			} else {
				canvas.drawText(pcts[0], rect.right, rect.top
                        + textPaint.getTextSize() - 3, textPaint);
				// 绘制最大值和中间值的中间值
				canvas.drawText(pcts[1], rect.right, rect.top + rect.height()
                        / 4 + pianyiliang, textPaint);
			}

			textPaint.setColor(mTextColor);
			// 绘制基准点
			if (showYAxisLineInsideKLine) {
				canvas.drawText(pcts[2],
						rect.right - textPaint.measureText(pcts[2]) - 4, rect.top
                        + rect.height() / 2 + pianyiliang, textPaint);
			} else {
				canvas.drawText(pcts[2], rect.right, rect.top + rect.height()
                        / 2 + pianyiliang, textPaint);
			}

			textPaint.setColor(clr_fs_green);

			if (showYAxisLineInsideKLine) {
				if (Res.getBoolean(R.bool.hq_wudang_individuation)) {
					canvas.drawText(pcts[4],
							rect.right - textPaint.measureText(pcts[4]) - 4,
							rect.bottom - 10, textPaint);
				} else {
					canvas.drawText(pcts[4],
							rect.right - textPaint.measureText(pcts[4]) - 4,
							rect.bottom, textPaint);
				}
			} else {
				canvas.drawText(pcts[3], rect.right, rect.top + rect.height()
                        / 4 * 3 + pianyiliang, textPaint);

				canvas.drawText(pcts[4], (float) rect.right, rect.bottom,
						textPaint);

			}

		}
		// 绘制成交量坐标
		if (!HQTitle.isWTypeIndex(szm)) {
			// 绘制最大值
			textPaint.set(paint);

			// The volume scale is drawn only when HQTitle.isWTypeIndex(szm) is false. Its text
			// size is fitted to the margin the same way, with T as the sample, but here the margin
			// is taken as |rect.left - KLINE_FIELD_PADDING|.
			if (Res.getBoolean(R.bool.kds_hq_kline_price_is_out)
					&& false == showYAxisLineInsideKLine) {
				float measureText = textPaint.measureText(T.toString());
				float ingTextSize = textPaint.getTextSize();
				float maxTextSize = 1.5f * ingTextSize;

				while (measureText < Math.abs(rect.left
						- KLineView.KLINE_FIELD_PADDING)
						&& ingTextSize <= maxTextSize) {
					ingTextSize = ingTextSize + 1;
					textPaint.setTextSize(ingTextSize);
					measureText = textPaint.measureText(T.toString());
				}
				while (measureText > Math.abs(rect.left
						- KLineView.KLINE_FIELD_PADDING)) {
					ingTextSize = ingTextSize - 1;
					textPaint.setTextSize(ingTextSize);
					measureText = textPaint.measureText(T.toString());
				}
			}

			// For outside labels, left is recomputed from rectT. Inside labels use rectT.left
			// directly.
			if (false == showYAxisLineInsideKLine) {

				textPaint.setTextAlign(Align.RIGHT);
				left = rectT.left - KLineView.KLINE_FIELD_PADDING;

			}
			textPaint.setColor(mTextColor);
			canvas.save();
			if (showYAxisLineInsideKLine) {

				canvas.drawText(T.toString(), rectT.left, rectT.top
                        + textPaint.getTextSize() - 3, textPaint);
			} else {
				canvas.drawText(T.toString(), left, rectT.top
                        + textPaint.getTextSize() - 3, textPaint);
			}
			canvas.restore();
			// 绘制最大值和最小值的中间值
			KFloat T2 = new KFloat(T.nValue / 2, T.nDigit,
					T.nUnit);
			// T2 halves T's raw value the same way as the price midpoints. The volume axis shows T
			// at the top of rectT, T2 at mid-height and "0" at the bottom, all in the neutral
			// color.
			canvas.save();
			if (false == showYAxisLineInsideKLine) {
				canvas.drawText(T2.toString(), left, rectT.top
                        + rectT.height() / 2 + pianyiliang, textPaint);
				canvas.drawText("0", left, rectT.top + rectT.height(),
						textPaint);
			} else {

				canvas.drawText(T2.toString(), rectT.left, rectT.top
                        + rectT.height() / 2 + pianyiliang, textPaint);
				canvas.drawText("0", rectT.left, rectT.top + rectT.height(),
						textPaint);
			}

			canvas.restore();
		}

	}

	/**
	 * 绘制恒生指数信息区
	 * 
	 * @param canvas
	 * @param r0
	 * @param xEndPrice
	 *            最新价
	 * @param priceChange
	 *            涨跌值
	 * @param priceChangePercent
	 *            涨跌百分比
	 * @param volume
	 *            成交额
	 * @param maxPrice
	 *            最高
	 * @param minPrice
	 *            最低
	 * @param openValue
	 *            比较涨跌颜色的基准价
	 * @param iC
	 */
	public static void drawHKZSRect(Canvas canvas, Rect r0, KFloat xEndPrice,
			KFloat priceChange, KFloat priceChangePercent, KFloat volume,
			KFloat maxPrice, KFloat minPrice, KFloat openValue, int[] iC) {
		
		// Paints are indexed by comparison with openValue: 1 green for lower, 2 red for higher, 3
		// neutral for equal. Index 0 draws the left-hand labels.
		Paint labelPaint = new Paint();
		Paint fallPaint = new Paint();
		Paint risePaint = new Paint();
		Paint flatPaint = new Paint();

		final Paint[] seces = new Paint[] { labelPaint, fallPaint, risePaint,
				flatPaint };
		labelPaint.setAntiAlias(true);
		labelPaint.setFilterBitmap(true);
		labelPaint.setTextSize(theme_fs_bs5_textsize);
		fallPaint.setTextSize(theme_fs_bs5_textsize);
		risePaint.setTextSize(theme_fs_bs5_textsize);
		flatPaint.setTextSize(theme_fs_bs5_textsize);

		// Six rows share a pitch of a tenth of the box height less five pixels. Example: height
		// 300 gives itemH 25 and baselines at r0.top + 25, 50, 75, 100, 125 and 150.
		int itemH = r0.height() / 10 - 5;
		int xp = r0.left + 5;
		final int[] yps = new int[] { r0.top + itemH, itemH * 2 + r0.top,
				itemH * 3 + r0.top, itemH * 4 + r0.top, itemH * 5 + r0.top,
				itemH * 6 + r0.top };

		final String[] txL = new String[] { "现价:", "涨跌:", "涨幅:", "成交额:", "最高:",
				"最低:" };
		labelPaint.setColor(mTextColor);
		labelPaint.setTextSize(theme_fs_bs5_textsize);
		for (int i = 0; i < 6; i++) {
			canvas.drawText(txL[i], xp, yps[i], labelPaint);
		}
		labelPaint.setStrokeWidth(theme_fs_bs5_textsize);
		labelPaint.setColor(Res
				.getColor(R.color.fenshi_frame_line_color));

		// 虚线坐标只计算，不绘制
		DrawUtils.getDottedLine(r0.left, yps[1] + 5, r0, true);
		DrawUtils.getDottedLine(r0.left, yps[3] + 5, r0, true);
		DrawUtils.getDottedLine(r0.left, yps[5] + 5, r0, true);

		canvas.save();
		canvas.restore();

		// Values are right-aligned five pixels inside r0.right.
		xp = r0.right - 5;

		fallPaint.setColor(clr_fs_green);
		risePaint.setColor(clr_fs_red);
		flatPaint.setColor(mTextColor);
		for (int i = 1; i < 4; i++) {
			seces[i].setTextAlign(Align.RIGHT);
			seces[i].setAntiAlias(true);
			seces[i].setFilterBitmap(true);
		}
		// Values are drawn only when both openValue and xEndPrice are present; otherwise only the
		// labels show. The change and change-percent rows reuse the color chosen for the price,
		// the 成交额 row always uses the green paint, and high and low are each colored against
		// openValue.
		if (openValue != null && xEndPrice != null) {
			int pIx = 0;
			switch (KFloatUtils.compare(xEndPrice, openValue)) {
			case -1:
				pIx = 1;
				break;
			case 0:
				pIx = 3;
				break;
			case 1:
				pIx = 2;
				break;
			}

			canvas.drawText(xEndPrice.toString(), xp, yps[0], seces[pIx]);

			// 涨跌
			canvas.drawText(priceChange.toString(), xp, yps[1], seces[pIx]);

			// 涨幅
			System.out.println("zdf" + priceChangePercent);
			canvas.drawText(priceChangePercent.toString("%"), xp, yps[2],
					seces[pIx]);

			// 成交额
			canvas.drawText(volume.toString(), xp, yps[3], fallPaint);

			// 最高
			switch (KFloatUtils.compare(maxPrice, openValue)) {
			case -1:
				pIx = 1;
				break;
			case 0:
				pIx = 3;
				break;
			case 1:
				pIx = 2;
				break;
			}
			canvas.drawText(maxPrice.toString(), xp, yps[4], seces[pIx]);

			// 最低
			switch (KFloatUtils.compare(minPrice, openValue)) {
			case -1:
				pIx = 1;
				break;
			case 0:
				pIx = 3;
				break;
			case 1:
				pIx = 2;
				break;
			}
			canvas.drawText(minPrice.toString(), xp, yps[5], seces[pIx]);
		}
	}

	/**
	 * 绘制 指数信息区
	 * 
	 * @param canvas
	 * @param r0
	 * @param xEndPrice
	 *            最新价
	 * @param priceChange
	 *            涨跌值
	 * @param priceChangePercent
	 *            涨跌百分比
	 * @param volume
	 *            成交额
	 * @param maxPrice
	 *            最高
	 * @param minPrice
	 *            最低
	 * @param capital_mktValue
	 *            总市值
	 * @param capital_outValue
	 *            流通盘
	 * @param avgPrice
	 *            均价
	 * @param weightedAvgPrice
	 *            加权均价
	 * @param riseCount
	 *            上涨家数
	 * @param flatCount
	 *            平盘家数
	 * @param fallCount
	 *            下跌家数
	 * @param oldXEndPrice
	 *            比较涨跌颜色的基准价
	 * @param digits
	 * @param iC
	 *            为null时全部显示"---"
	 */
	public static void drawZSRect(Canvas canvas, Rect r0, KFloat xEndPrice,
			KFloat priceChange, KFloat priceChangePercent, KFloat volume,
			KFloat maxPrice, KFloat minPrice, String capital_mktValue,
			String capital_outValue, String avgPrice, String weightedAvgPrice,
			int riseCount, String flatCount, int fallCount,
			KFloat oldXEndPrice, short digits, int[] iC) {
		// Paint indices match drawHKZSRect (1 fall, 2 rise, 3 flat), plus 4 for the yellow paint.
		// Index 0 first draws the dotted separators, then the left-hand labels.
		Paint linePaint = new Paint();
		Paint fallPaint = new Paint();
		Paint risePaint = new Paint();
		Paint flatPaint = new Paint();
		Paint yellowPaint = new Paint();

		final Paint[] secsActions = new Paint[] { linePaint, fallPaint,
				risePaint, flatPaint, yellowPaint };
		for (Paint m : secsActions) {
			m.setAntiAlias(true);
			m.setFilterBitmap(true);
		}

		// Thirteen rows, each baseline five pixels above a multiple of height/13. Example: height
		// 390 gives H 30 and baselines at r0.top + 25, 55, and so on to 385.
		int H = r0.height() / 13;
		final int[] yps = new int[] { r0.top + H - 5, r0.top + H * 2 - 5,
				r0.top + H * 3 - 5, r0.top + H * 4 - 5, r0.top + H * 5 - 5,
				r0.top + H * 6 - 5, r0.top + H * 7 - 5, r0.top + H * 8 - 5,
				r0.top + H * 9 - 5, r0.top + H * 10 - 5, r0.top + H * 11 - 5,
				r0.top + H * 12 - 5, H * 13 + r0.top - 5 };

		linePaint.setTextSize(theme_fs_bs5_textsize);
		linePaint.setColor(Res
				.getColor(R.color.fenshi_frame_line_color));
		// The dotted separators sit five pixels below the sixth and tenth baselines, after the 最低
		// row and after the 加权均价 row.
		final float[] dottedLine = DrawUtils.getDottedLine(r0.left,
				yps[5] + 5, r0, true);
		final float[] dottedLine2 = DrawUtils.getDottedLine(r0.left,
				yps[9] + 5, r0, true);
		canvas.save();
		canvas.drawLines(dottedLine, linePaint);
		canvas.drawLines(dottedLine2, linePaint);
		canvas.restore();

		int xp = r0.left + 5;
		linePaint.setTextSize(theme_fs_bs5_textsize);
		linePaint.setTextAlign(Align.LEFT);
		linePaint.setColor(mTextColor);
		canvas.save();
		canvas.drawText("现价:", xp, yps[0], linePaint);
		canvas.drawText("涨跌:", xp, yps[1], linePaint);
		canvas.drawText("涨幅:", xp, yps[2], linePaint);
		canvas.drawText("成交额:", xp, yps[3], linePaint);
		canvas.drawText("最高:", xp, yps[4], linePaint);
		canvas.drawText("最低:", xp, yps[5], linePaint);
		canvas.drawText("总市值:", xp, yps[6], linePaint);
		canvas.drawText("流通盘:", xp, yps[7], linePaint);
		canvas.drawText("均价:", xp, yps[8], linePaint);
		canvas.drawText("加权均价:", xp, yps[9], linePaint);
		canvas.drawText("上涨:", xp, yps[10], linePaint);
		canvas.drawText("平盘:", xp, yps[11], linePaint);
		canvas.drawText("下跌:", xp, yps[12], linePaint);
		canvas.restore();

		linePaint.setColor(clr_fs_blue);
		fallPaint.setColor(clr_fs_green);
		risePaint.setColor(clr_fs_red);
		flatPaint.setColor(mTextColor);
		yellowPaint.setColor(clr_fs_yellow);
		for (Paint p : secsActions) {
			p.setTextAlign(Align.RIGHT);
		}
		fallPaint.setTextSize(theme_fs_bs5_textsize);
		risePaint.setTextSize(theme_fs_bs5_textsize);
		flatPaint.setTextSize(theme_fs_bs5_textsize);
		yellowPaint.setTextSize(theme_fs_bs5_textsize);

		xp = r0.right - 5;
		int pIx = 0;
		// A null iC replaces every value with "---" in the neutral paint.
		if (iC == null) {
			canvas.save();
			for (int i = 0; i < yps.length; i++) {
				canvas.drawText("---", xp, yps[i], flatPaint);
			}
			canvas.restore();
		} else {
			canvas.save();
			// The price is colored against oldXEndPrice, the change against zero.
			switch (KFloatUtils.compare(xEndPrice, oldXEndPrice)) {
			case -1:
				pIx = 1;
				break;
			case 0:
				pIx = 3;
				break;
			case 1:
				pIx = 2;
				break;
			}
			canvas.drawText(xEndPrice.toString(), xp, yps[0], secsActions[pIx]);

			// 涨跌
			switch (KFloatUtils.compare(priceChange, new KFloat(0))) {
			case -1:
				pIx = 1;
				break;
			case 0:
				pIx = 3;
				break;
			case 1:
				pIx = 2;
				break;
			}
			canvas.drawText(priceChange.toString(), xp, yps[1], secsActions[pIx]);
			int digitIndex = digits - 1;
			new KFloat();
			// Without priceChangePercent, only the first two values are drawn. Otherwise the
			// percent is colored against zero; the turnover and both capital values are yellow;
			// both averages and the rise count are red; the flat count is neutral and the fall
			// count green. High and low are compared with oldXEndPrice.
			if (priceChangePercent != null) {
				// 涨幅
				switch (KFloatUtils.compare(priceChangePercent, new KFloat(0))) {
				case -1:
					pIx = 1;
					break;
				case 0:
					pIx = 3;
					break;
				case 1:
					pIx = 2;
					break;
				}
				canvas.drawText(priceChangePercent.toString("%"), xp, yps[2],
						secsActions[pIx]);

				// 成交额
				canvas.drawText(volume.toString(), xp, yps[3], yellowPaint);

				// 最高
				switch (KFloatUtils.compare(maxPrice, oldXEndPrice)) {
				case -1:
					pIx = 1;
					break;
				case 0:
					pIx = 3;
					break;
				case 1:
					pIx = 2;
					break;
				}
				canvas.drawText(maxPrice.toString(), xp, yps[4], secsActions[pIx]);

				// 最低
				switch (KFloatUtils.compare(minPrice, oldXEndPrice)) {
				case -1:
					pIx = 1;
					break;
				case 0:
					pIx = 3;
					break;
				case 1:
					pIx = 2;
					break;
				}
				canvas.drawText(minPrice.toString(), xp, yps[5], secsActions[pIx]);

				canvas.drawText(capital_mktValue, xp, yps[6], yellowPaint);
				canvas.drawText(capital_outValue, xp, yps[7], yellowPaint);
				canvas.drawText(avgPrice, xp, yps[8], risePaint);
				canvas.drawText(weightedAvgPrice, xp, yps[9], risePaint);
				canvas.drawText(String.valueOf(riseCount), xp, yps[10], risePaint);
				canvas.drawText(flatCount, xp, yps[11], flatPaint);
				canvas.drawText(String.valueOf(fallCount), xp, yps[12], fallPaint);
			}
		}
	}

	/**
	 * Returns the first title, loading it from resources on the first call and caching it in the
	 * static countStr field, which drawTradeTitleRow also reads directly.
	 */
	private static String getCountStr() {
		String countStr;
		if (StockDetailDrawer.countStr != null) {
			countStr = StockDetailDrawer.countStr;
		} else {
			countStr = Res.getString(R.string.kds_hq_trade_count_five);
			StockDetailDrawer.countStr = countStr;
		}
		return countStr;
	}

	/**
	 * Loads the detail title from resources once and returns the cached value afterwards.
	 */
	private static String getDetailStr() {
		if (detailStr == null) {
			detailStr = Res.getString(R.string.kds_hq_trade_detail);
		}
		return detailStr;
	}

	/**
	 * Loads the price-scale title from resources once and returns the cached value afterwards.
	 */
	private static String getPriceScaleStr() {
		if (priceScaleStr == null) {
			priceScaleStr = Res.getString(R.string.kds_hq_trade_price_scale);
		}
		return priceScaleStr;
	}

	/**
	 * Writes the static mainType field. drawFiveLevelOrders and drawTradeDetails read their own
	 * mainType parameter, which shadows this field inside them.
	 */
	public static void setMainType(int mainType) {
		StockDetailDrawer.mainType = mainType;
	}

}
