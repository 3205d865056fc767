/*
 * Draws one technical-indicator panel beneath a K-line chart, showing whichever of ten indicators
 * mType selects, and a single tap steps to the next one. In prepareTexts, three empty point lists
 * are made for each frame. drawCells then walks the visible cells, draws volume or MACD bars where
 * needed, and converts each indicator value to a screen point using the shared TechExtremes
 * bounds. drawLines strokes one smoothed path per list, so it relies on drawCells having already
 * filled the lists and set currentTechLineCount. drawTexts labels the panel's top and bottom with
 * the same bounds.
 */
package com.evsanor.chart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.evsanor.chart.R;
import com.evsanor.chart.drawing.ChartValue;
import com.evsanor.chart.drawing.ShapePainter;
import com.evsanor.chart.drawing.TechExtremes;
import com.evsanor.chart.indicator.IndicatorType;
import com.evsanor.chart.model.CellInfo;
import com.evsanor.chart.model.CrossInfo;
import com.evsanor.chart.model.KlineInfo;
import com.evsanor.chart.model.LineTag;
import com.evsanor.chart.model.TextValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * K线图技术指标分图
 * 
 */
public class YtKTechChartView extends YtZoomMoveChartView {
	
	
	/**
	 * Set through setOnMultyClickListener; onDoubleTap notifies it when it is not null.
	 */
	private YtBaseChartView.MultyClickListener mMultyClickListener;
	
	// **************** 配置相关 Start *****************
	/**
	 * K线图横向间距占格子宽的比例
	 */
	private final float klineSpaceScale = 0.2f;

	/**
	 * Content width used for wrap_content or unspecified measuring, before padding is added.
	 */
	private int width = 200;

	private int height = 80;
	
	// **************** 配置相关 End *****************

	// **************** 样式配置相关 Start *****************
	/**
	 * 五日线颜色
	 */
	private int chartMA5Color = -343746;
	/**
	 * 十日线颜色
	 */
	private int chartMA10Color = -14651151;
	/**
	 * 二十日线颜色
	 */
	private int chartMA20Color = -1274999;
	/**
	 * 三十日线颜色
	 */
	private int chartMA30Color = -30660;
	/**
	 * 六十日线颜色
	 */
	private int chartMA60Color = -4496913;
	

	/**
	 * Titles drawn in drawFrame, indexed by mType. They must stay in the same order as KTECH_TYPES
	 * so each title matches the indicator that is drawn.
	 */
	public final String[] m_zbNames = { "VOL(5,10,30)", "KDJ(9,3,3)", 
			"MACD(12,26,9)", "DMA(10,50,10)", "VR(26,6)", "OBV(30)", "WR(10,6)",
			"CR(26,10,20,40,62)", "BOLL(20,2)", "RSI(6,12,24)"};
	
	/**
	 * Maps mType to an indicator, where index 0 is VOL and index 9 is RSI. Its length is the wrap
	 * point for tap cycling.
	 */
	final IndicatorType[] KTECH_TYPES = new IndicatorType[]{
			IndicatorType.KTECH_VOL,
			IndicatorType.KTECH_KDJ,
			IndicatorType.KTECH_MACD,
			IndicatorType.KTECH_DMA,
			IndicatorType.KTECH_VR,
			IndicatorType.KTECH_OBV,
			IndicatorType.KTECH_WR,
			IndicatorType.KTECH_CR,
			IndicatorType.KTECH_BOLL,
			IndicatorType.KTECH_RSI
	};
	
	
	private List<IndicatorType> mTypeList;
	
	/**
	 * Keys "0" to "2" hold the points of up to three indicator lines. X and Y values for a line
	 * sit at the same positions in the two maps.
	 */
	private Map<String ,List<Float>> kTechLineXMap = new HashMap<String, List<Float>>();
	private Map<String ,List<Float>> kTechLineYMap = new HashMap<String, List<Float>>();
	
	/**
	 * Line colours indexed by line number. Only the first three are used, because no indicator
	 * produces more than three lines.
	 */
	private int[] maColors;
	// **************** 样式配置相关 End *****************

	// **************** 公共变量相关 Start *****************
	private ShapePainter mYtDrawUtil;
	/**
	 * Index into KTECH_TYPES and m_zbNames, kept in 0..9 by tap cycling.
	 */
	private int mType = 0;
	/**
	 * Written by drawCells and read by drawLines to decide how many paths to stroke.
	 */
	private int currentTechLineCount;

	// **************** 公共变量相关 End *****************

	// ***************** 初始化方法 Start ******************
	/**
	 * 初始化部分变量和参数，比如对象的初始化
	 */
	private void init() {
		// Built after the constructor has read the XML colours, so any styled overrides are used
		// here.
		maColors = new int[]{
				chartMA5Color,
				chartMA10Color,
				chartMA20Color,
				chartMA30Color,
				chartMA60Color
		};
		mTypeList = Arrays.asList(KTECH_TYPES);
		mYtDrawUtil = new ShapePainter();
		mYtDrawUtil.reset().setAntiAlias(true);
	}

	public YtKTechChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Reads the MA colour attributes. Any attribute that is absent keeps the field's default
		// value.
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.YtKlineChartStyleable);
		chartMA5Color = ta.getColor(R.styleable.YtKlineChartStyleable_chartMA5Color, chartMA5Color);
		chartMA10Color = ta.getColor(R.styleable.YtKlineChartStyleable_chartMA10Color, chartMA10Color);
		chartMA20Color = ta.getColor(R.styleable.YtKlineChartStyleable_chartMA20Color, chartMA20Color);
		chartMA30Color = ta.getColor(R.styleable.YtKlineChartStyleable_chartMA30Color, chartMA30Color);
		chartMA60Color = ta.getColor(R.styleable.YtKlineChartStyleable_chartMA60Color, chartMA60Color);
		ta.recycle();
		init();
	}

	// ***************** 初始化方法 End ******************

	// ***************** 公共方法 Start ******************
	/**
	 * 设置当前指标类型
	 */
	public void setCurrentKTechType(int type) {
		// The value is not clamped. The caller must pass an index below KTECH_TYPES.length.
		mType = type;
		invalidate();
	}

	// ***************** 公共方法 End ******************

	// ***************** 重写的父类方法 Start ******************
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
	}

	/**
	 * Fits the preferred width to the spec. For example, with padding 20 and AT_MOST 150, the
	 * result is min(220, 150) = 150.
	 */
	private int measureWidth(int pWidthMeasureSpec){
		int result = 0;
		int widthMode = MeasureSpec.getMode(pWidthMeasureSpec);
		int widthSize = MeasureSpec.getSize(pWidthMeasureSpec);
		int padding = getPaddingLeft() + getPaddingRight();
		switch(widthMode){
			case MeasureSpec.AT_MOST:
				result = Math.min(width + padding, widthSize);
				break;
			case MeasureSpec.EXACTLY:
				result = widthSize;
				break;
			case MeasureSpec.UNSPECIFIED:
				result = width + padding;
				break;
		}
		return result;
	}

	private int measureHeight(int pHeightMeasureSpec){
		int result = 0;
		int heightMode = MeasureSpec.getMode(pHeightMeasureSpec);
		int heightSize = MeasureSpec.getSize(pHeightMeasureSpec);
		int padding = getPaddingTop() + getPaddingBottom();
		switch(heightMode){
			case MeasureSpec.AT_MOST:
				result = Math.min(height + padding, heightSize);
				break;
			case MeasureSpec.EXACTLY:
				result = heightSize;
				break;
			case MeasureSpec.UNSPECIFIED:
				result = height + padding;
				break;
		}
		return result;
	}

	@Override
	protected void prepareTexts() {
		// Replaces the lists with empty ones for each frame, so points from the previous frame are
		// never drawn again.
		kTechLineXMap.clear();
		kTechLineYMap.clear();
		for (int i = 0; i < 3; i++) {
			kTechLineXMap.put(i + "", new ArrayList<Float>());
			kTechLineYMap.put(i + "", new ArrayList<Float>());
		}
		super.prepareTexts();
	}

	@Override
	protected void drawFrame(Canvas pCanvas) {
		super.drawFrame(pCanvas);
		// Draws the current indicator title at a fixed position.
		mYtDrawUtil.reset().setColor(chartBaseColor)
				.setStrokeWidth(2)
				.setTextSize(24)
				.setText(m_zbNames[mType], 200, 30).drawText(pCanvas);
	}

	@Override
	protected void bindCell(CellInfo pCellInfo) {
		super.bindCell(pCellInfo);
		KlineInfo klineInfo = (KlineInfo) pCellInfo;
		StringBuilder crossTextBuilder = new StringBuilder();
		crossTextBuilder.append(klineInfo.dwDate);
		CrossInfo crossInfo = new CrossInfo();
		// Subtracts the scroll offset so the cross position lines up with where the cell is drawn.
		crossInfo.crossX = pCellInfo.centerX - getMoveOffsetDistanceX();
		crossInfo.allDataIndex = klineInfo.allDataIndex;
		crossInfo.visibilIndex = klineInfo.visibilIndex;
		crossInfo.crossXValue = crossTextBuilder.toString();
		crossInfo.isShowVerticalLine = false;
		addCrossX(crossInfo);

		LineTag lineTag = new LineTag();
		lineTag.lineX = klineInfo.centerX - getMoveOffsetDistanceX();
		lineTag.tag = crossTextBuilder.toString();
		lineTag.isShowTag = false;
		// Uses the first six characters of the date text as the key for the vertical line, so the
		// date text must have at least six characters.
		addVerticalLine(crossTextBuilder.toString().substring(0, 6), lineTag);
	}

	@Override
	protected void drawCells(Canvas pCanvas, List<CellInfo> pVisibilCellInfoList) {
		super.drawCells(pCanvas, pVisibilCellInfoList);
		ChartValue maxObjct = new ChartValue();
		ChartValue minObjct = new ChartValue();
		for (CellInfo cellInfo : pVisibilCellInfoList) {
			// 为 true 时只连接大于 0 的指标值
			boolean isCanNotLessZero = true;
			KlineInfo klineInfo = (KlineInfo) cellInfo;
			float centerX = klineInfo.centerX - getMoveOffsetDistanceX();
			final float kSpace = klineSpaceScale * getCellWidth();
			float leftX = klineInfo.leftX + kSpace - getMoveOffsetDistanceX();
			float rightX = klineInfo.rightX - kSpace - getMoveOffsetDistanceX();
			ChartValue[] values = null;

			switch (mTypeList.get(mType)) {
			/* 绘制KDJ 副图  */
			case KTECH_KDJ :
			{
					isCanNotLessZero = false;
					maxObjct = TechExtremes.nTechKDJ_MAX;
					minObjct = TechExtremes.nTechKDJ_MIN;
					values = new ChartValue[] { klineInfo.nTechKDJ_K, klineInfo.nTechKDJ_D, klineInfo.nTechKDJ_J };
							
			}break;
			/* 绘制VOL 副图  */
			case KTECH_VOL:
			{
					maxObjct = TechExtremes.nTechVol_MAX;
					minObjct = TechExtremes.nTechVol_MIN;
					values = new ChartValue[] { klineInfo.nTechVol1, klineInfo.nTechVol2, klineInfo.nTechVol3 };
					mYtDrawUtil.reset();
					// A rise draws a hollow bar in the max colour, and anything else draws a
					// filled bar in the min colour.
					if (klineInfo.nClose.toFloat() > klineInfo.nOpen.toFloat()) {
						klineInfo.color = chartMaxValueColor;
						mYtDrawUtil.setStyle(Paint.Style.STROKE);
					} else {
						klineInfo.color = chartMinValueColor;
						mYtDrawUtil.setStyle(Paint.Style.FILL);
					}
					// The bar runs from the volume value down to the y of zero.
					float openY = valueToY(TechExtremes.nTechVol_MAX.toFloat(), TechExtremes.nTechVol_MIN.toFloat(), klineInfo.nCjss.toFloat());
					float closeY = valueToY(TechExtremes.nTechVol_MAX.toFloat(), TechExtremes.nTechVol_MIN.toFloat(), 0);
					mYtDrawUtil.setColor(klineInfo.color).setStrokeWidth(2).setRect(new RectF(leftX, openY, rightX, closeY)).drawRect(pCanvas);
					
			}break;
			/* 绘制MACD 副图  */
			case KTECH_MACD: {

					isCanNotLessZero = false;
					maxObjct = TechExtremes.nTechMACD_MAX;
					minObjct = TechExtremes.nTechMACD_MIN;
					values = new ChartValue[] { klineInfo.nTechMACD_DIF, klineInfo.nTechMACD_DEA };
					float totalHeight = getBottomLineY() - getTopLineY();
					float maxValue = maxObjct.toFloat();
					float minValue = minObjct.toFloat();
					// Finds the zero line's distance from the top. For example, with height 100,
					// max 2 and min -2, the offset is 50.
					float zeroYOffset = totalHeight * maxValue / (maxValue - minValue);
					// A BAR of 1 in that case gives 25. A BAR of -1 gives -25, so the value's sign
					// carries the direction.
					float bar2High = totalHeight * klineInfo.nTechMACD_BAR.toFloat() / (maxValue - minValue);
					float rectLeftTopY = 0;
					float rectRightBottomY = 0;
					mYtDrawUtil.reset();
					if (klineInfo.nTechMACD_BAR.toFloat() > 0) {
						klineInfo.color = chartMaxValueColor;
						// A positive bar spans top+25 to top+50 in that example.
						rectLeftTopY = getTopLineY() + zeroYOffset - bar2High;
						rectRightBottomY = getTopLineY() + zeroYOffset;
					} else {
						klineInfo.color = chartMinValueColor;
						rectLeftTopY = getTopLineY() + zeroYOffset;
						// A negative BAR of -1 spans top+50 to top+75, because subtracting a
						// negative height moves downward.
						rectRightBottomY = getTopLineY() + zeroYOffset - bar2High;
					}
					mYtDrawUtil.setColor(klineInfo.color).setStrokeWidth(2).setLineRect(centerX, rectLeftTopY, centerX, rectRightBottomY)
							.drawLine(pCanvas);
					
			} break;
			/* 绘制DMA 副图  */
			case KTECH_DMA: {
				
					isCanNotLessZero = false;
					
					
					maxObjct = TechExtremes.nTechDMA_MAX;
					minObjct = TechExtremes.nTechDMA_MIN;
					values = new ChartValue[] { klineInfo.nTechDMA_DIF, klineInfo.nTechDMA_AMA };
			
			}break; 
			/* 绘制VR 副图  */
			case KTECH_VR: {

					maxObjct = TechExtremes.nTechVR_MAX;
					minObjct = TechExtremes.nTechVR_MIN;
					values = new ChartValue[] { klineInfo.nTechVR_VR, klineInfo.nTechVR_MAVR };
					
			} break;
			/* 绘制OBV 副图  */
			case KTECH_OBV: {
					maxObjct = TechExtremes.nTechOBV_MAX;
					minObjct = TechExtremes.nTechOBV_MIN;
					values = new ChartValue[] { klineInfo.nTechOBV_OBV, klineInfo.nTechOBV_MAOBV };
					
			}break;
			/* 绘制WR 副图  */
			case KTECH_WR: {
					maxObjct = TechExtremes.nTechWR_MAX;
					minObjct = TechExtremes.nTechWR_MIN;
					values = new ChartValue[] { klineInfo.nTechWR1, klineInfo.nTechWR2 };
					
			}break;
			/* 绘制CR 副图  */
			case KTECH_CR: {

					maxObjct = TechExtremes.nTechCR_MAX;
					minObjct = TechExtremes.nTechCR_MIN;
					values = new ChartValue[] { klineInfo.nTechCR_CR, klineInfo.nTechCR_MACR1, klineInfo.nTechCR_MACR2 };
					
			}break;
			/* 绘制BOLL 副图  */
			case KTECH_BOLL: {
					maxObjct = TechExtremes.nTechBOLL_MAX;
					minObjct = TechExtremes.nTechBOLL_MIN;
					values = new ChartValue[] { klineInfo.nTechBOLL1, klineInfo.nTechBOLL2, klineInfo.nTechBOLL3 };
					
			}break;
			/* 绘制RSI 副图  */
			case KTECH_RSI: {
					
					maxObjct = TechExtremes.nTechRSI_MAX;
					minObjct = TechExtremes.nTechRSI_MIN;
					values = new ChartValue[] { klineInfo.nTechRSI1, klineInfo.nTechRSI2, klineInfo.nTechRSI3 };
					
					
			} break;
			// Leaves values as null, so this cell adds no line points.
			default:
			{
					
			}break;
			}//switch

			if (values != null) {
				// Set on every cell, but every cell under the same mType gives the same length.
				currentTechLineCount = values.length;
				for (int i = 0; i < currentTechLineCount; i++) {
					if (values[i] != null) {
						// Skips zero, negative and NaN values when only positive values may be
						// connected.
						if (isCanNotLessZero && !(values[i].toFloat() > 0))
							continue;
						float xValue = klineInfo.centerX - getMoveOffsetDistanceX();
						float yValue = valueToY(maxObjct.toFloat(), minObjct.toFloat(), values[i].toFloat());
						kTechLineXMap.get(i + "").add(xValue);
						kTechLineYMap.get(i + "").add(yValue);
					}
				}
			}
			
		}
	}

	@Override
	protected void drawLines(Canvas pCanvas) {
		super.drawLines(pCanvas);
		// Each path uses the lists built in drawCells for the same frame.
		for (int i = 0; i < currentTechLineCount; i++) {
			mYtDrawUtil.reset().setColor(maColors[i]).setStyle(Paint.Style.STROKE).setSmoothPointsList(kTechLineXMap.get(i + ""), kTechLineYMap.get(i + ""))
					.drawPath(pCanvas);
		}
	}
	

	@Override
	protected void drawTexts(Canvas pCanvas) {
		ChartValue topValue = new ChartValue(), bottomValue = new ChartValue();
		switch (mTypeList.get(mType)) {
		/* 绘制KDJ 副图  */
		case KTECH_KDJ :  {
				topValue = TechExtremes.nTechKDJ_MAX;
				bottomValue = TechExtremes.nTechKDJ_MIN;
						
		}break;
		/* 绘制VOL 副图  */
		case KTECH_VOL: {
				topValue = TechExtremes.nTechVol_MAX;
				bottomValue = TechExtremes.nTechVol_MIN;
				
		}break;
		/* 绘制MACD 副图  */
		case KTECH_MACD: {
				
				topValue = TechExtremes.nTechMACD_MAX;
				bottomValue = TechExtremes.nTechMACD_MIN;
				
		}break;
		/* 绘制DMA 副图  */
		case KTECH_DMA: {
				topValue = TechExtremes.nTechDMA_MAX;
				bottomValue = TechExtremes.nTechDMA_MIN;
			
		}break;
		/* 绘制VR 副图  */
		case KTECH_VR: {
				topValue = TechExtremes.nTechVR_MAX;
				bottomValue = TechExtremes.nTechVR_MIN;
				
		}break;
		/* 绘制OBV 副图  */
		case KTECH_OBV: {
				topValue = TechExtremes.nTechOBV_MAX;
				bottomValue = TechExtremes.nTechOBV_MIN;
			
		}break;
		/* 绘制WR 副图  */
		case KTECH_WR: {
				topValue = TechExtremes.nTechWR_MAX;
				bottomValue = TechExtremes.nTechWR_MIN;
			
		}break;
		/* 绘制CR 副图  */
		case KTECH_CR: {
				topValue = TechExtremes.nTechCR_MAX;
				bottomValue = TechExtremes.nTechCR_MIN;
		}break;
		/* 绘制BOLL 副图  */
		case KTECH_BOLL: {
				topValue = TechExtremes.nTechBOLL_MAX;
				bottomValue = TechExtremes.nTechBOLL_MIN;
		}break;
		/* 绘制RSI 副图  */
		case KTECH_RSI: {
				topValue = TechExtremes.nTechRSI_MAX;
				bottomValue = TechExtremes.nTechRSI_MIN;	
				
		} break;
		default: {
					
		} break;
		}
		
		TextValue topText = new TextValue();
		topText.value = topValue.toFloat();
		// A bound of exactly 0 shows an empty label rather than "0".
		topText.text = topText.value == 0 ? "" : topValue.toString();
		topText.textColor = chartMaxValueColor;
		// Both labels are set before the superclass draws the texts, so they appear in this frame.
		setLeftTopText(topText);
		TextValue bottomText = new TextValue();
		bottomText.value = bottomValue.toFloat();
		bottomText.text = bottomText.value == 0 ? "" : bottomValue.toString();
		bottomText.textColor = chartMinValueColor;
		setLeftBottomText(bottomText);
		super.drawTexts(pCanvas);
	}
	
	@Override
	protected void finishDraw() {
		super.finishDraw();
	}

	
	@Override
	public void setOnMultyClickListener(MultyClickListener listener) {
		mMultyClickListener = listener;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if (mMultyClickListener != null) {
			mMultyClickListener.onDoubleClick(this);
		}
		// The listener is notified before the superclass handles the double tap.
		return super.onDoubleTap(e);
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {

		// Steps to the next indicator and wraps to VOL after RSI, so 9 becomes 10 and then 0.
		mType++;
		if (mType == KTECH_TYPES.length) {
			mType = 0;
		}
		invalidate();
		return super.onSingleTapConfirmed(e);
	}
	// ***************** 重写的父类方法 End ******************

}
