/*
 * Draws one header row of a list: an optional chevron at the left, the view's own text as a title,
 * up to three extra texts at fixed quarters of the width colored by sign, an optional chevron at
 * the right, and top and bottom divider lines. onDraw lays everything out from the current size on
 * each pass. While doing so it stores the tap rectangles that onTouchEvent later tests, so touches
 * do nothing until the first draw. Taps go to a single OnClickCategoryListener as onClickLeft or
 * onClickMore. onMeasure sizes the view from the title text and dimension resources when the
 * parent does not fix the size.
 */
package kds.szkingdom.android.phone.geguqiquan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;

import com.fennovik.common.android.base.Res;
import com.fennovik.commons.utils.StringUtils;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.util.MyOnClick;
import kds.szkingdom.commons.android.theme.SkinManager;

public class CategoryView2 extends TextView {

	
	public static final int RIGHT = 0;
	public static final int BOTTOM = 1;
	private final int titleSize = Res.getDimen(R.dimen.category_view_title_size);
	
	/**
	 * Used only by measureHeight; it adds the line padding and triangle height dimensions as extra
	 * vertical space.
	 */
	private final int paddingLineToTop = Res.getDimen(R.dimen.category_view_line_padding_Top) + Res.getDimen(R.dimen.category_view_sanjiao_height);
	private final int paddingRight = 0;
	private final int startY = 10;
	/**
	 * Set in the constructor to half the measured width of the reference string, so shorter titles
	 * are placed as if centered in that width; see the title x computation in onDraw.
	 */
	private float width1;//x轴中点坐标
	private float sanjiaoX;//三角形x轴起点坐标
	
	/**
	 * Rebuilt in each onDraw to span from the left edge past the title; until the first draw it is
	 * empty and no left tap registers.
	 */
	private Rect leftClickRect = new Rect();
	private String titleStr = "国内指数";
	private String leftTextStr = null;
	private String centerLeftTextStr = null;
	private String centerRightTextStr = null;
	private String rightTextStr = null;
	
	private Paint titlePaint;
	private Paint linePaint;
	private Paint rightBtnPaint;
	private Path path = new Path();
	private Path path1 = new Path();
	
	private boolean rightBtnHide = false;
	/**
	 * The left chevron starts hidden and is shown only after
	 * setVisibilityForLeftIndicator(VISIBLE).
	 */
	private boolean leftIndicatorHide = true;
	private Paint dividerPaint;
	
	//箭头方向，0：右，1：下.
	private int mIndicatorDirection = 0;
	
	
	private int leftIndicatorLeft = 35;	//左箭头左上角位置
	private int leftIndicatorWidth = Res.getDimen(R.dimen.category_view_left_indicator_width_size);	//左箭头宽度
	/**
	 * Integer half of the width, e.g. a width of 25 gives 12; in RIGHT mode the chevron box is
	 * this wide and leftIndicatorWidth tall, in BOTTOM mode the other way round.
	 */
	private int leftIndicatorHeight = leftIndicatorWidth/2;	//左箭头高度
	private int rightBtnWidth = Res.getDimen(R.dimen.category_view_right_btn_size);//右开关的宽度
	private int rightBtnHeight = rightBtnWidth;		//右开关的高度
	
	private final int circleCount = 3;	//右圆点个数
	/**
	 * rightBtnWidth / circleCount is integer division done before the float conversion, so 40 / 3
	 * gives 13.0, not 13.33.
	 */
	private float circleAreaW = rightBtnWidth/circleCount;		//右圆点每个区域宽度
	private float circleR = circleAreaW/4.3f; 	//右圆点半径
	
	/**
	 * onDraw sets this to the whole view each time the right chevron is drawn; while hidden it
	 * keeps its last value, and it stays empty if the chevron was never drawn.
	 */
	private Rect clickRectBtnDst = new Rect();//点击区域
	private int clickRectBtnColor = Res.getColor(R.color.abs__white_color);	//按钮颜色
	/**
	 * One listener shared by both setters below; whichever setter was called last wins.
	 */
	private MyOnClick.OnClickCategoryListener mOnClickCategoryListener = null;

	private boolean isDrawDivider = true;	//是否画分割线
	private boolean isDrawBottomLine = true;	//是否画底部线
	private int backgroundColor;
	
	private Rect leftIndicatorRect;
	private Rect rightIndicatorRect;

	public CategoryView2(Context context) {
		this(context, null);
	}

	public CategoryView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		//初始化箭头Paint

		backgroundColor = SkinManager.getColor("ggqq_list_item_bg_color");
		titlePaint = new Paint();
		titlePaint.setTextSize(titleSize);
		titlePaint.setColor(SkinManager.getColor("hypaintColor"));
		titlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		titlePaint.setAntiAlias(true);// 设置抗据齿
		titlePaint.setFilterBitmap(true);// 设置位图过滤

		linePaint = new Paint();
		linePaint.setColor(SkinManager.getColor("ArrowLineColor"));
		linePaint.setStrokeWidth(3);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		linePaint.setAntiAlias(true);// 设置抗据齿
		linePaint.setFilterBitmap(true);// 设置位图过滤

		rightBtnPaint = new Paint();
		rightBtnPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		rightBtnPaint.setAntiAlias(true);// 设置抗据齿
		rightBtnPaint.setFilterBitmap(true);// 设置位图过滤

		dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dividerPaint.setStrokeWidth(2);
		linePaint.setFilterBitmap(true);// 设置位图过滤

		// Measured once here with the constructor's text size; sanjiaoX is then 5 pixels past that
		// half-width.
		width1 = titlePaint.measureText("涨跌幅") / 2;//x轴中点坐标
		//三角形x轴起点坐标
		sanjiaoX = 5+width1;
	}

	/**
	 * This and setOnClickDataListener write the same field, so a later call to either replaces the
	 * listener set by the other.
	 */
	public void setOnClickMoreListener(MyOnClick.OnClickCategoryListener l){
		mOnClickCategoryListener = l;
	}
	
	public void setOnClickDataListener(MyOnClick.OnClickCategoryListener l){
		mOnClickCategoryListener = l;
	}
	
	public void setVisibilityForBottomLine(boolean isSetting){
		isDrawBottomLine = isSetting;
		invalidate();
	}
	
	public void setVisibilityForDivier(boolean isSetting){
		isDrawDivider = isSetting;
		invalidate();
	}
	
	/**
	 * Only stores the value in backgroundColor without calling the superclass or invalidating, so
	 * the view's normal background is left unchanged.
	 */
	@Override
	public void setBackgroundColor(int bc){
		backgroundColor = bc;
	}
	
	/**
	 * The text setters do not invalidate; a new value appears on the next redraw, and a null or
	 * empty value skips that text.
	 */
	public void setLeftText(String lt){
		leftTextStr = lt;
	}
	public void setCenterLeftText(String clt){
		centerLeftTextStr = clt;
	}
	public void setCenterRightText(String crt){
		centerRightTextStr = crt;
	}
	
	public void setRightText(String rt){
		rightTextStr = rt;
	}
	
	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The fill covers whatever super.onDraw drew, which is why the title is drawn again below
		// with titlePaint.
		canvas.drawColor(SkinManager.getColor("cardBackgroundColor"));
		// The title is read from the TextView text on every draw; measureWidth sees the value from
		// the last draw, or the initial default before any draw.
		titleStr = super.getText() + "";
		int widget = getHeight();
		int width = getWidth();
		
		rightBtnHeight = widget / 2;
		
		float titleSizeOffset = titleSize;
		float titleW = titlePaint.measureText(titleStr) / 2;
		// offsetH is the top of a titleSize-tall band centered vertically; e.g. height 100 and
		// titleSize 40 give 30, so the band's middle is at 50.
		float offsetH = (widget - titleSizeOffset) * 0.5f;
		
		canvas.save();
		
		if (isDrawDivider) {
			dividerPaint.setColor(SkinManager.getColor("hqDividerColor"));
			canvas.drawLine(0, 0, width, 0, dividerPaint);
		}
		
		if(!leftIndicatorHide){
			
			path1.reset();
			if(mIndicatorDirection == RIGHT){
				// RIGHT draws a > chevron whose box is leftIndicatorWidth tall and centered on the
				// band; with width 20 and the numbers above, top = 30 + (40 - 20) / 2 = 40 and
				// bottom = 60, with the tip at the middle of the right edge.
				leftIndicatorRect = new Rect(leftIndicatorLeft + (leftIndicatorWidth - leftIndicatorHeight)/2
						, (int) (offsetH + (titleSizeOffset - leftIndicatorWidth) * 0.5f)
						, leftIndicatorLeft + leftIndicatorHeight + 5
						, (int) (offsetH + (titleSizeOffset + leftIndicatorWidth) * 0.5f));
				path1.moveTo(leftIndicatorRect.left, leftIndicatorRect.top);
				path1.lineTo(leftIndicatorRect.right, leftIndicatorRect.top + leftIndicatorRect.height() / 2);
				path1.lineTo(leftIndicatorRect.left, leftIndicatorRect.bottom);
			} else if(mIndicatorDirection == BOTTOM){
				// BOTTOM draws a v chevron in a box leftIndicatorWidth wide and
				// leftIndicatorHeight tall, with the tip at the bottom center.
				leftIndicatorRect = new Rect(leftIndicatorLeft, (int) (offsetH + (titleSizeOffset - leftIndicatorHeight) * 0.5f),
						leftIndicatorLeft + leftIndicatorWidth, (int) (offsetH + (titleSizeOffset + leftIndicatorHeight) * 0.5f));
				path1.moveTo(leftIndicatorRect.left, leftIndicatorRect.top);
				path1.lineTo(leftIndicatorRect.left + leftIndicatorRect.width() / 2, leftIndicatorRect.bottom);
				path1.lineTo(leftIndicatorRect.right, leftIndicatorRect.top);
			}
			
			linePaint.setStrokeWidth(Res.getDimen(R.dimen.category_view_line_paint_stroke_width_size));
			canvas.drawPath(path1, linePaint);
		} else {
			// A zero rectangle lets the title position and the left tap area below use right = 0,
			// as if there were no indicator.
			leftIndicatorRect = new Rect(0, 0, 0, 0);
		}
		
		//------------------------------------------------	
		// Draw 画标题
		float x = 0;
		// Titles at least as wide as the reference string start at 20 plus the indicator's right
		// edge; narrower ones are centered on that point plus width1. E.g. width1 30, titleW 20,
		// no indicator: x = 5 + 30 - 20 + 15 = 30, so the center falls at 50.
		if(titleW >= width1){
			x = sanjiaoX - width1 + 15 + leftIndicatorRect.right;
		}else{
			x = sanjiaoX - titleW + 15 + leftIndicatorRect.right;
		}

		// The title color is reset on every pass because the sign colors below leave titlePaint
		// changed.
		titlePaint.setColor(SkinManager.getColor("hqMode_stockName_textcolor"));
		// Every text in the row uses this baseline, height / 2 plus 0.35 of the text size; e.g.
		// height 100 and size 40 give 64.
		canvas.drawText(titleStr,x  , widget / 2 + titleSizeOffset * 0.35f,	titlePaint);
		
		
		// The left tap area runs from x 0 to the indicator's right edge plus sanjiaoX plus half
		// the title width, over the full height.
		leftClickRect.set(0, 0, (int)(leftIndicatorRect.right + sanjiaoX + titlePaint.measureText(titleStr) /2), widget);
		

		// Drawn at a quarter of the width, still in the title color set above.
		if (!StringUtils.isEmpty(centerLeftTextStr)) {
			int x1 = width/4;
			canvas.drawText(centerLeftTextStr,x1 , widget / 2 + titleSizeOffset * 0.35f,titlePaint);
		}
		if (!StringUtils.isEmpty(centerRightTextStr)) {
			int x1 = width/2;
			// The center-right color follows the sign of rightTextStr, not of its own text: green
			// when rightTextStr starts with '-', red otherwise, including when rightTextStr is
			// empty.
			if(!StringUtils.isEmpty(rightTextStr) && rightTextStr.startsWith("-")){
				titlePaint.setColor(0xFF009900);
			}else{
				titlePaint.setColor(0xFFFF3434);
			}
			canvas.drawText(centerRightTextStr, x1,widget / 2 + titleSizeOffset * 0.35f,titlePaint);
		}
		if (!StringUtils.isEmpty(rightTextStr)) {
			// Starts at three quarters of the width and is colored by the same rule: green for a
			// leading '-', red otherwise.
			int x1 = width*3/4;
			if(rightTextStr.subSequence(0, 1).equals("-")){
				titlePaint.setColor(0xFF009900);
			}else{
				titlePaint.setColor(0xFFFF3434);
			}
			canvas.drawText(rightTextStr, x1,widget / 2 + titleSizeOffset * 0.35f,titlePaint);
		}
		//-------------------------------------------------
		if (!rightBtnHide) {
			// Draw 画右边开关图
			rightBtnPaint.setColor(SkinManager.getColor("ArrowLineColor"));

			// 点击区域
			clickRectBtnDst = new Rect(0, 0, width , widget);
			
			
			// path1 still holds the left chevron; resetting it keeps that shape from being drawn a
			// second time with the right one.
			path1.reset();
			// The right chevron reuses the left one's geometry, starting rightBtnWidth from the
			// right edge; e.g. width 400 and rightBtnWidth 40 give left = 360.
			int left = width - rightBtnWidth + 0;
			if(mIndicatorDirection == RIGHT){
				
				rightIndicatorRect = new Rect(left + (leftIndicatorWidth - leftIndicatorHeight)/2, (int) (offsetH + (titleSizeOffset - leftIndicatorWidth) * 0.5f),
						left + leftIndicatorHeight + 5, (int) (offsetH + (titleSizeOffset + leftIndicatorWidth) * 0.5f)
						);
				path1.moveTo(rightIndicatorRect.left, rightIndicatorRect.top);
				path1.lineTo(rightIndicatorRect.right, rightIndicatorRect.top + rightIndicatorRect.height() / 2);
				path1.lineTo(rightIndicatorRect.left,  rightIndicatorRect.bottom);
			} else if(mIndicatorDirection == BOTTOM){
				rightIndicatorRect = new Rect(left, (int) (offsetH + (titleSizeOffset - leftIndicatorHeight) * 0.5f),
						left + leftIndicatorWidth, (int) (offsetH + (titleSizeOffset + leftIndicatorHeight) * 0.5f));
				path1.moveTo(rightIndicatorRect.left, rightIndicatorRect.top);
				path1.lineTo(rightIndicatorRect.left + rightIndicatorRect.width() / 2, rightIndicatorRect.bottom);
				path1.lineTo(rightIndicatorRect.right, rightIndicatorRect.top);
			}
			
			linePaint.setStrokeWidth(Res.getDimen(R.dimen.category_view_line_paint_stroke_width_size));
			canvas.drawPath(path1, linePaint);
			
			
		} else {
			// Only the indicator rectangle is zeroed here; clickRectBtnDst keeps its previous
			// value.
			rightIndicatorRect = new Rect(0, 0, 0, 0);
		}
		
		if(isDrawBottomLine){
			dividerPaint.setColor(SkinManager.getColor("hqDividerColor"));
			// Drawn at y equal to the view height, along the lower edge.
			canvas.drawLine(0, widget, width, widget, dividerPaint);
		}
		canvas.restore();
	}
	

	public void setVisibilityForRightBtn(int visibility){
		// Any value other than VISIBLE, such as INVISIBLE or GONE, hides the chevron; there is no
		// invalidate, so the change shows on the next draw.
		rightBtnHide = (visibility != VISIBLE);
	}
	
	public void setVisibilityForLeftIndicator(int visibility){
		leftIndicatorHide = (visibility != VISIBLE);
	}
	
	public void setIndicatorDirectionRight(){
		// Writes the values of RIGHT and BOTTOM as literals; neither setter invalidates.
		mIndicatorDirection = 0;
	}
	
	public void setIndicatorDirectionDown(){
		mIndicatorDirection = 1;
	}
	
	public int getIndicatorDirection(){
		return mIndicatorDirection;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure runs first, and its result is then replaced by setMeasuredDimension.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = measureWidth(widthMeasureSpec);
		int height = measureHeight(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}
	
	private int measureWidth(int widthMeasureSpec){
		int result = 0;
		int specMode = MeasureSpec.getMode(widthMeasureSpec);
		int specSize = MeasureSpec.getSize(widthMeasureSpec);
		// 宽的 模式：精确值,且等于父窗口 或者 精确值，且等于特定数值
		if(specMode == MeasureSpec.EXACTLY){
			result = specSize;
		} else {
			// Without an exact size, the width is the title's text width plus horizontal padding,
			// capped by the parent size under AT_MOST.
			int defaultSize = (int)titlePaint.measureText(titleStr) + getPaddingLeft() + getPaddingRight();
			Log.d("tag", "measureWidth result =" + defaultSize);
			if(specMode == MeasureSpec.AT_MOST){
				result = Math.min(defaultSize, specSize);
			} else {
				result = defaultSize;
			}

		}
		return result;
	}
	
	private int measureHeight(int heightMeasureSpec){
		int result = 0;
		int specMode = MeasureSpec.getMode(heightMeasureSpec);
		int specSize = MeasureSpec.getSize(heightMeasureSpec);
		// ascent 先取整再取反
		float ascent = -(int) titlePaint.ascent();
		if(specMode == MeasureSpec.EXACTLY){
			result = specSize;
		} else {
			// Default height is text height plus vertical padding plus paddingLineToTop plus
			// startY (10).
			int defaultSize = (int)(ascent + titlePaint.descent()) + getPaddingTop() + getPaddingBottom() + paddingLineToTop + startY;
			if(specMode == MeasureSpec.AT_MOST){
				result = Math.min(defaultSize, specSize);
			} else {
				result = defaultSize;
			}
		}
		
		Log.d("tag", "measureHeight result =" + result);
		return result;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		float x = event.getX();
		float y = event.getY();
		// Computed for every action; because onDraw makes this rectangle the whole view while the
		// right chevron shows, any touch inside the view counts.
		boolean pointInShareRect = clickRectBtnDst.contains((int) x, (int) y);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			if(pointInShareRect){
				// A pressed color is set on down and set back to the white-gray resource on up or
				// cancel.
				clickRectBtnColor = 0xffff0000;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:

			// Only ACTION_UP fires callbacks, and CANCEL just resets the color. The two checks are
			// independent, so an up inside leftClickRect while the right chevron shows calls
			// onClickLeft and then onClickMore.
			if(event.getAction() == MotionEvent.ACTION_UP && leftClickRect.contains((int) x, (int) y)){
				Log.d("tag", "点击了收放窗体按钮！");
				if(mOnClickCategoryListener != null){
					mOnClickCategoryListener.onClickLeft(this);
				}
			}  
			
			if(event.getAction() == MotionEvent.ACTION_UP && pointInShareRect){
				Log.d("tag", "点击了关闭窗体按钮！");
				if(mOnClickCategoryListener != null){
					mOnClickCategoryListener.onClickMore(this);
				}
	
			}
			clickRectBtnColor = Res.getColor(R.color.abs__white_gray_color);

			invalidate();

			break;
		default:
			break;
		}

		// Returns true for every action so the view keeps getting the rest of the gesture after
		// ACTION_DOWN.
		return true;
	}

	
	
}
