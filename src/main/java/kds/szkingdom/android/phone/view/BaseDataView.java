/*
 * Custom view that paints a centred quote card with four lines: a title, a large central value, a
 * name, and one summary line that joins the change and change-percent strings. Callers push text
 * through setData and colors through setColor, and both trigger a redraw. onDraw hands the
 * painting to drawMethod, so subclasses can replace the painting and keep the measurement.
 * onMeasure sizes the view from the same strings and text sizes and reuses the shared titlePaint,
 * so drawMethod resets size and color before each line it draws.
 */
package kds.szkingdom.android.phone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fennovik.common.android.base.Res;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 针对于  标题+中间大文字+名称+涨跌+涨跌幅 的控件基类
 * 例如： 上证指数   2234.56
 * 		 股票名称
 *       +33.89   +3.89%
 *
 */
public class BaseDataView extends View implements View.OnClickListener {
	/**
	 * Text sizes are read from dimension resources once per instance, and drawMethod and the
	 * measure methods both use them as line heights.
	 */
	protected final int titleSize = Res.getDimen(R.dimen.base_data_view_title_size);
	protected final int centerTextSize = Res.getDimen(R.dimen.base_data_view_center_title_size);
	protected final int stockNameSize = Res.getDimen(R.dimen.base_data_view_stockName_size);
	protected final int summayTextSize = Res.getDimen(R.dimen.base_data_view_summary_title_size);
	protected final int sanjiaoLenSize = Res.getDimen(R.dimen.base_data_view_sanjiao_size);
	
	protected final int padding = Res.getDimen(R.dimen.base_data_view_padding_size);
	/**
	 * Serves as the total horizontal padding in measureWidth and as the gap below the large value
	 * in measureHeight.
	 */
	protected final int padding1 = padding*2;// 中文大字符下方空间
	protected final int paddingTopBottom = Res.getDimen(R.dimen.base_data_view_padding_top_down_size);// 上下空间
	
	protected final int digitalSpacing = Res.getDimen(R.dimen.base_data_view_digital_spacing);// 数字的上下空间，画文字时用于微调
	
	//文字信息默认值
	protected String titleStr = "上证指数";
	/**
	 * These sample strings, like titleStr above, are drawn until setData replaces them.
	 */
	protected String centerTtitleStr = "2234.56";
	protected String stockNameStr = "示例股票";
	protected String zdStr = "+33.89";
	protected String zdfStr = "+3.89%";
	
	protected final int defaultColor = SkinManager.getColor("hqMode_stockNameCode_textcolor");//正常字体颜色
	/**
	 * Each line starts in the skin's default color until setColor changes it.
	 */
	protected int titleColor = defaultColor;
	protected int centerTtitleColor = defaultColor;
	protected int stockNameColor = defaultColor;
	protected int zdColor = defaultColor;
	protected int zdfColor = defaultColor;
	protected int sanjiaoType = 1;// 三角形类型
	
	/**
	 * One paint serves every text line and both measure methods, so its size and color are
	 * overwritten for each line.
	 */
	protected Paint titlePaint = new Paint(); // 画字用
	protected Paint linePaint; // 画线用
	
	public BaseDataView(Context context) {
        this( context, null );    
	}
    
    @Override 
     public void onClick(View v)    
    {    
    } 
    
    @Override
	public void setOnClickListener( OnClickListener l ) {
		super.setOnClickListener(l);
	}
    
    /**
     * The one-argument constructor chains here, so a view built in code and one inflated from
     * layout get the same paints.
     */
    public BaseDataView(Context mContext, AttributeSet attrs) {
    	super(mContext, attrs);
    	
    	titlePaint.setColor(0xff3e3e3e);
    	titlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    	titlePaint.setAntiAlias(true);
    	titlePaint.setFilterBitmap(true);
    	
    	linePaint = new Paint();
    	linePaint.setStyle(Paint.Style.FILL);
    	linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    	linePaint.setAntiAlias(true);
    	linePaint.setFilterBitmap(true);
    	linePaint.setStrokeWidth(0.5f);
	}
    
    public void setData(String titleStr,String centerTtitleStr,String stockNameStr,String zdStr,String zdfStr){
    	// getStr turns null arguments into empty strings, so measureText and drawText never
    	// receive null.
    	this.titleStr = getStr(titleStr);
    	this.centerTtitleStr = getStr(centerTtitleStr);
    	this.stockNameStr = getStr(stockNameStr);
    	this.zdStr = getStr(zdStr);
    	this.zdfStr = getStr(zdfStr);
    	
    	// Only a redraw is scheduled and no layout is requested, so a longer string does not widen
    	// a wrap_content view until the next measure pass.
    	invalidate();
    }
    
    protected String getStr(String str){
    	return str == null ? "" : str;
    }
    
    public void setColor(int titleColor,int centerTtitleColor,int stockNameColor,int zdColor,int zdfColor){
    	this.titleColor = titleColor;
    	this.centerTtitleColor = centerTtitleColor;
    	this.stockNameColor = stockNameColor;
    	this.zdColor = zdColor;
    	this.zdfColor = zdfColor;
    	
    	invalidate();
    }
    
    @Override 
    protected void onDraw(Canvas canvas) { 
    	super.onDraw(canvas);
    	
    	drawMethod(canvas);
    }
    
	protected void drawMethod(Canvas canvas) {
		// The background is repainted from the skin on every draw, so a skin change shows on the
		// next invalidate.
		canvas.drawColor(SkinManager.getColor("cardBackgroundColor"));
	    
	    // Height of the whole text block, used for vertical centring: a 200px view with sumHeight
	    // 120 gives tempStartY = (200 - 120) / 2 = 40.
	    final int sumHeight = titleSize + padding + centerTextSize + stockNameSize + summayTextSize;// 大字体+名称+涨跌
    	
	    float tempStrLen;
	    float tempStartX;
	    float tempStartY = (getHeight() - sumHeight)/2;
	    
	    //标签
	    titlePaint.setTextSize(titleSize);
	    titlePaint.setColor(titleColor);
	    tempStrLen = titlePaint.measureText(titleStr);
	    // Each line is centred horizontally, so a 100px-wide string in a 300px view starts at x =
	    // 100.
	    tempStartX = (getWidth() - tempStrLen) /2;
    	// The baseline sits titleSize below the top of the block, raised by digitalSpacing.
    	canvas.drawText(titleStr, tempStartX, tempStartY + titleSize - digitalSpacing, titlePaint);
    	
    	linePaint.setColor(0xffDDDDDD);
    	
    	
		//大指数
    	titlePaint.setTextSize(centerTextSize);
    	titlePaint.setColor(centerTtitleColor);
    	linePaint.setColor(centerTtitleColor);
    	tempStrLen = titlePaint.measureText(centerTtitleStr);
    	tempStartX = (getWidth() - tempStrLen) /2;
    	// Baselines step down by each line's text size, so each baseline is the sum of the sizes
    	// above it and its own.
    	canvas.drawText(centerTtitleStr, tempStartX, tempStartY + titleSize + centerTextSize, titlePaint);
    	
    	
    	
    	//名称
    	titlePaint.setTextSize(stockNameSize);
    	titlePaint.setColor(stockNameColor);
    	tempStrLen = titlePaint.measureText(stockNameStr);
    	tempStartX = (getWidth() - tempStrLen) /2;
    	// padding enters only from the name line onward, which is why sumHeight holds a single
    	// padding.
    	canvas.drawText(stockNameStr, tempStartX, tempStartY + titleSize + centerTextSize + stockNameSize + padding, titlePaint);
    	//涨跌和涨跌幅，画在同一行
    	titlePaint.setTextSize(summayTextSize);
    	titlePaint.setColor(zdColor);
    	float tempLen1 = titlePaint.measureText(zdStr);
    	// The two-space separator is measured together with zdfStr, so the summed width matches
    	// the single string drawn below.
    	float tempLen2 = titlePaint.measureText("  " + zdfStr);
    	tempStrLen = tempLen1+tempLen2;
    	tempStartX = (getWidth() - tempStrLen) /2;
    	// The whole summary is one drawText call in zdColor, with its baseline at the block bottom
    	// plus digitalSpacing.
    	canvas.drawText(zdStr + "  " + zdfStr,tempStartX, sumHeight + tempStartY + digitalSpacing, titlePaint);
	}
    
    
    @Override 
    protected void onMeasure(final int widthMeasureSpec,final int heightMeasureSpec) { 
       super.onMeasure(widthMeasureSpec, heightMeasureSpec);
       // super.onMeasure runs first, but its result is replaced by the custom width and height.
       setMeasuredDimension( measureWidth( widthMeasureSpec ), measureHeight(heightMeasureSpec) );
    } 
    
    /**
     * 得到自定义view的宽
     * @param measureSpec
     * @return
     */
    protected int measureWidth( int measureSpec ) { 
    	int specMode = MeasureSpec.getMode( measureSpec ); 
        int specSize = MeasureSpec.getSize( measureSpec );     
        int result = 0;  
    
        // EXACTLY (a fixed size or match_parent) takes the parent's size unchanged.
        if ( specMode == MeasureSpec.EXACTLY ) {
            result = specSize;
        } else { 
            // Otherwise the width is the widest of the four lines, each measured at its own size,
            // so a widest width of 150.2 becomes 151 + padding1. This changes titlePaint's size,
            // which drawMethod resets before drawing.
            titlePaint.setTextSize(titleSize);
            float w = titlePaint.measureText(titleStr);
            titlePaint.setTextSize(centerTextSize);
            w = Math.max(w, titlePaint.measureText(centerTtitleStr));
            titlePaint.setTextSize(stockNameSize);
            w = Math.max(w, titlePaint.measureText(stockNameStr));
            titlePaint.setTextSize(summayTextSize);
            w = Math.max(w, titlePaint.measureText(zdStr + "  " + zdfStr));
            result = (int) Math.ceil(w) + padding1;
            // AT_MOST caps the wanted width at the parent's limit, while UNSPECIFIED keeps it.
            if ( specMode == MeasureSpec.AT_MOST ) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    } 
    
    /**
     * 得到自定义view的高
     * @param measureSpec
     * @return
     */
    protected int measureHeight( int measureSpec ) {
        int specMode = MeasureSpec.getMode( measureSpec );
        int specSize = MeasureSpec.getSize( measureSpec ); 
        int result = 0;
        
        int ascent = -(int)titlePaint.ascent();
        if ( specMode == MeasureSpec.EXACTLY ) {
            result = specSize;
        } else { 
            // The wanted height stacks the top and bottom spaces, the title, the large value with
            // padding1 below it, padding and the summary line.
            result = paddingTopBottom + titleSize + padding1 + centerTextSize + padding + summayTextSize + paddingTopBottom;

            if ( specMode == MeasureSpec.AT_MOST ) {
                result = Math.min(result, specSize);
            }
        }
        
        return result;  
    }    
    
    @Override
	public boolean onTouchEvent( MotionEvent event ) {
		float x = event.getX();
		float y = event.getY();
		
		switch ( event.getAction() )
		{
			case android.view.MotionEvent.ACTION_DOWN:
				
				break;
			case android.view.MotionEvent.ACTION_MOVE:
				
				break;
			case android.view.MotionEvent.ACTION_UP:
				
				break;
		}
		
		// No action is handled here, so View's default handling still delivers clicks to a
		// listener set through setOnClickListener.
		return super.onTouchEvent( event );
	}

  }
