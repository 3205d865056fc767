/*
 * Custom header bar that paints everything on its own canvas: an optional left arrow, the
 * TextView's text as the title, a bottom line with a small upward notch, optional divider lines
 * and a three-dot button at the right. onMeasure sizes the view from the same title and arrow
 * geometry that onDraw uses. onDraw also records the left click area and the right button's hit
 * rectangle, which onTouchEvent tests later. On release, touches in those areas are reported to a
 * MyOnClick.OnClickCategoryListener through onClickLeft and onClickMore. Paint colors are re-read
 * from SkinManager on every draw.
 */
package kds.szkingdom.android.phone.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fennovik.common.android.base.Res;
import com.evsanor.common.util.DensityUtil2;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.util.MyOnClick;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 分类栏目标题
 */
public class CategoryView extends TextView
{

	/**
	 * These are the values of mIndicatorDirection, and onDraw and measureWidth choose the left
	 * arrow's shape and size from them.
	 */
	private final int RIGHT = 0;// 向右的箭头
	private final int BOTTOM = 1;// 向下的箭头
	private float width1;// “涨跌幅”文字宽度的一半

	private final int titleSize = Res.getDimen( R.dimen.category_view_title_size );
	private final int paddingLineToTop = Res.getDimen( R.dimen.category_view_line_padding_Top );
	private final int sanjiaoHeight = Res.getDimen( R.dimen.category_view_sanjiao_height ); // 下方三角的高度
	/**
	 * A fixed 10px that measureHeight adds to the wanted height; onDraw does not read it.
	 */
	private final int startY = 10;
	private float sanjiaoX;
	private final int paddingRight = Res.getDimen( R.dimen.category_view_left_indicator_padding_left );// 右侧按钮距离右边界

	private float circleR;// 右按钮的圈圈半径
	private Path path = new Path();// 下方带三角的线路径
	private Path path1 = new Path();// 左侧箭头路径

	private int mIndicatorDirection = RIGHT;

	/**
	 * The left click area, reset by each onDraw to the left three quarters of the view;
	 * onTouchEvent tests releases against it.
	 */
	private Rect leftClickRect = new Rect();
	private String titleStr = "国内指数";
	private Paint titlePaint;
	private Paint rightBtnPaint;
	private Paint linePaint;
	private Paint dividerPaint;

	/**
	 * By default the left arrow is hidden and the right button is shown.
	 */
	private boolean leftIndicatorHide = true;
	private boolean rightBtnHide = false;
	private boolean isDrawBottomLine = true;
	private boolean isDrawDivider;

	/**
	 * 设置是否显示下三角
	 */
	public void setVisibilityForBottomLine(boolean isDrawBottomLine)
	{
		this.isDrawBottomLine = isDrawBottomLine;
		// This setter redraws at once, unlike the arrow and button visibility setters below.
		invalidate();
	}

	public void setVisibilityForDivier(boolean isDrawDivider)
	{
		this.isDrawDivider = isDrawDivider;
		invalidate();
	}

	/**
	 * Re-reads all four paint colors from SkinManager; onDraw calls it on every frame, so a skin
	 * change applies on the next redraw.
	 */
	private void arc()
	{
		titlePaint.setColor( SkinManager.getColor( "textPaintColor" ) );
		linePaint.setColor( SkinManager.getColor( "ArrowLineColor" ) );
		rightBtnPaint.setColor( SkinManager.getColor( "ArrowLineColor" ) );
		dividerPaint.setColor( SkinManager.getColor( "hqDividerColor" ) );// 分割线颜色
	}

	public CategoryView( Context context )
	{
		this( context, null );
	}

	public CategoryView( Context context, AttributeSet attrs )
	{
		super( context, attrs );

		titlePaint = new Paint();
		titlePaint.setTextSize( titleSize );
		titlePaint.setFlags( Paint.ANTI_ALIAS_FLAG );
		titlePaint.setAntiAlias( true );
		titlePaint.setFilterBitmap( true );

		linePaint = new Paint();
		// Line and divider strokes are 1 dp wide, converted to pixels for this context.
		linePaint.setStrokeWidth( DensityUtil2.dipToPx( getContext(), 1.0f ) );
		linePaint.setStyle( Paint.Style.STROKE );
		linePaint.setFlags( Paint.ANTI_ALIAS_FLAG );
		linePaint.setAntiAlias( true );
		linePaint.setFilterBitmap( true );

		rightBtnPaint = new Paint();
		rightBtnPaint.setFlags( Paint.ANTI_ALIAS_FLAG );
		rightBtnPaint.setAntiAlias( true );
		rightBtnPaint.setFilterBitmap( true );

		dividerPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
		dividerPaint.setStrokeWidth( DensityUtil2.dipToPx( getContext(), 1.0f ) );
		dividerPaint.setFilterBitmap( true );

		// width1 is half the width of a three-character reference label at titleSize. sanjiaoX,
		// where the notch in the bottom line starts, lies 5px past it, and titles narrower than
		// the label are centred relative to it.
		width1 = titlePaint.measureText( "涨跌幅" ) / 2;
		sanjiaoX = 5 + width1;
		circleR = DensityUtil2.dipToPx( getContext(), 2.0f );// 右侧圈圈的半径
	}

	private MyOnClick.OnClickCategoryListener mOnClickCategoryListener = null;

	/**
	 * Stores the single listener that onTouchEvent notifies; while it is null, neither callback
	 * fires.
	 */
	public void setOnClickMoreListener( MyOnClick.OnClickCategoryListener listener )
	{
		mOnClickCategoryListener = listener;
	}

	@SuppressLint( "DrawAllocation" )
	@Override
	protected void onDraw( Canvas canvas )
	{
		// super.onDraw is not called, so TextView's own text rendering never appears and all
		// content is painted below.
		canvas.drawColor( SkinManager.getColor( "cardBackgroundColor" ) );

		// The title is read from the TextView text on each draw; measureWidth reads the same
		// text at measure time.
		titleStr = getText().toString();
		int vHeight = getHeight();
		int vWidth = getWidth();
		// The right button's height is reset to half the view height on every draw, replacing its
		// initial square value.
		rightBtnHeight = vHeight / 2;
		float vWidthChar = titlePaint.measureText( titleStr ) / 2;
		// Top of a titleSize-tall band centred vertically; the left arrow is centred within that
		// band.
		float startY1 = 0.5f * ( ( vHeight - titleSize ) );

		arc();

		canvas.save();

		if ( isDrawDivider )
		{
			canvas.drawLine( 0, 0, vWidth, 0, dividerPaint );// 画上面的条
		}

		if ( leftIndicatorHide == false ) // 显示左侧提示符号
		{
			path1.reset();
			// 画一个箭头
			if ( mIndicatorDirection == RIGHT )
			{
				// Right-pointing chevron in a rect leftIndicatorWidth tall that spans from
				// leftIndicatorLeft + (width - height) / 2 to leftIndicatorLeft + height + 5. The
				// path runs top-left, middle-right, bottom-left.
				leftIndicatorRect = new Rect(
						leftIndicatorLeft + ( leftIndicatorWidth - leftIndicatorHeight ) / 2,
						(int) ( startY1 + 0.5f * ( titleSize - leftIndicatorWidth ) ),
						leftIndicatorLeft + leftIndicatorHeight + 5,
						(int) ( startY1 + 0.5f * (titleSize + leftIndicatorWidth) ) );
				path1.moveTo( leftIndicatorRect.left, leftIndicatorRect.top );
				path1.lineTo( leftIndicatorRect.right, leftIndicatorRect.top
						+ leftIndicatorRect.height() / 2 );
				path1.lineTo( leftIndicatorRect.left, leftIndicatorRect.bottom );
			}
			else if ( mIndicatorDirection == BOTTOM )
			{
				// Down-pointing chevron in a rect leftIndicatorWidth wide and leftIndicatorHeight
				// tall, with the path running top-left, bottom-centre, top-right.
				leftIndicatorRect = new Rect( leftIndicatorLeft,
						(int) ( startY1 + 0.5f * ( titleSize - leftIndicatorHeight ) ),
						leftIndicatorLeft + leftIndicatorWidth,
						(int) ( startY1 + 0.5f * ( titleSize + leftIndicatorHeight ) ) );
				path1.moveTo( leftIndicatorRect.left, leftIndicatorRect.top );
				path1.lineTo( leftIndicatorRect.left + leftIndicatorRect.width() / 2,
						leftIndicatorRect.bottom );
				path1.lineTo( leftIndicatorRect.right, leftIndicatorRect.top );

			}
			canvas.drawPath( path1, linePaint );
		}
		else
		{
			// An empty rect keeps leftIndicatorRect.right at 0, so the title offset below ignores
			// a hidden arrow; every branch assigns the rect before it is read.
			leftIndicatorRect = new Rect( 0, 0, 0, 0 );
		}
		float vWidthChar1;
		// Titles at least as wide as the reference label start at 20 + leftIndicatorRect.right,
		// and shorter ones are centred on sanjiaoX + 15 + leftIndicatorRect.right. With width1 30
		// and a 40px title, the start is 35 - 20 + 15 = 30 and the centre is 50.
		if ( vWidthChar >= width1 )
		{
			vWidthChar1 = sanjiaoX - width1 + 15 + leftIndicatorRect.right;// 文字起始X
		}
		else
		{
			vWidthChar1 = sanjiaoX - vWidthChar + 15 + leftIndicatorRect.right;// 文字起始X
		}
		// The baseline is placed 0.35 × titleSize below the vertical middle of the view.
		canvas.drawText( titleStr, vWidthChar1, vHeight / 2 + titleSize * 0.35f, titlePaint );

		// This is recomputed on each draw, so it follows size changes.
		leftClickRect.set( 0, 0, vWidth * 3 / 4, vHeight ); // 点击区域

		if ( isDrawBottomLine )
		{
			// The bottom line runs 2px above the bottom edge, with a triangular notch rising
			// sanjiaoHeight between sanjiaoX and sanjiaoX + 14 and peaking at sanjiaoX + 7.
			path.reset();
			path.moveTo( 0, vHeight - 2 );
			path.lineTo( sanjiaoX, vHeight - 2 );
			path.lineTo( sanjiaoX + 7, vHeight - 2 - sanjiaoHeight );
			path.lineTo( sanjiaoX + 14, vHeight - 2 );
			path.lineTo( vWidth, vHeight - 2 );
			canvas.drawPath( path, linePaint );
		}
		if ( rightBtnHide == false ) // 绘制右侧按钮
		{

			// The button's hit rectangle sits against the right edge, inset by paddingRight, and
			// is centred vertically. While the button is hidden the rectangle keeps its last
			// value, which is why the release check also tests rightBtnHide.
			int stratX1 = vWidth - rightBtnWidth - paddingRight;
			clickRectBtnDst = new Rect( stratX1, ( vHeight - rightBtnHeight ) / 2, stratX1
					+ rightBtnWidth, ( rightBtnHeight + vHeight ) / 2 );

			float startY2 = vHeight / 2;
			for ( int i = 0; i < circleCount; i++ ) // 画标识圈圈
			{
				// The dots sit at the centres of equal slices, so with rightBtnWidth 30,
				// circleAreaW is 10 and the centres fall at stratX1 + 5, 15 and 25.
				float circleCenterHeight = ( 0.5f + i );
				float circleCenterWidth = stratX1 + circleCenterHeight * circleAreaW;
				canvas.drawCircle( circleCenterWidth, startY2, circleR, rightBtnPaint ); // 画右侧标识圈圈

			}
		}

		if ( isDrawDivider )
		{
			canvas.drawLine( 0, vHeight, vWidth, vHeight, dividerPaint );// 画下面的条
		}

		canvas.restore();
	}

	private Rect leftIndicatorRect;
	private int leftIndicatorLeft = Res.getDimen( R.dimen.category_view_left_indicator_padding_left );
	private int leftIndicatorWidth = Res.getDimen( R.dimen.category_view_left_indicator_width_size );
	/**
	 * Half the width, so each arrow shape is twice as long as it is deep.
	 */
	private int leftIndicatorHeight = leftIndicatorWidth / 2;
	private int rightBtnWidth = Res.getDimen( R.dimen.category_view_right_btn_size );
	private int rightBtnHeight = rightBtnWidth;
	private final int circleCount = 3;// 标识点颗数
	/**
	 * The integer division happens before the float conversion, so a 32px button gives 10, not
	 * 10.67.
	 */
	private float circleAreaW = rightBtnWidth / circleCount; // 将右侧分为指定区域计算标识点中心点

	public void setVisibilityForRightBtn( int visibility )
	{
		// Only the flag is recorded, with no invalidate or layout request, so the change shows on
		// the next draw.
		rightBtnHide = visibility == VISIBLE ? false : true;
	}

	public void setVisibilityForLeftIndicator( int visibility )
	{
		// measureWidth reads this flag too, so the wanted width follows only on the next measure
		// pass.
		leftIndicatorHide = visibility == VISIBLE ? false : true;
	}

	public void setIndicatorDirectionRight()
	{
		// Direction changes also wait for the next draw or measure pass.
		mIndicatorDirection = RIGHT;
	}

	public void setIndicatorDirectionDown()
	{
		mIndicatorDirection = BOTTOM;
	}

	@Override
	protected void onMeasure( final int widthMeasureSpec, final int heightMeasureSpec )
	{
		super.onMeasure( widthMeasureSpec, heightMeasureSpec );
		setMeasuredDimension( measureWidth( widthMeasureSpec ), measureHeight( heightMeasureSpec ) );
	}

	private int measureWidth( int measureSpec )
	{

		int specMode = MeasureSpec.getMode( measureSpec );
		int specSize = MeasureSpec.getSize( measureSpec );
		int result = 0;

		if ( specMode == MeasureSpec.EXACTLY )
		{// match_parent , accurate
			result = specSize;
		}
		else
		{
			// Reproduces onDraw's horizontal layout: indicatorRight equals the
			// leftIndicatorRect.right that onDraw would build, and the text start follows the same
			// width1 rule. With width1 30, no arrow and a 100px title: 35 - 30 + 15 + 0 + 100 =
			// 120, plus the view's padding.
			float textWidth = titlePaint.measureText( getText().toString() );
			int indicatorRight = leftIndicatorHide ? 0
					: ( mIndicatorDirection == RIGHT ? leftIndicatorLeft + leftIndicatorHeight + 5
							: leftIndicatorLeft + leftIndicatorWidth );
			result = (int) Math.ceil( sanjiaoX - Math.min( width1, textWidth / 2 ) + 15 + indicatorRight + textWidth )
					+ getPaddingLeft() + getPaddingRight();
			Log.d( "tag", "measureWidth result =" + result );
			if ( specMode == MeasureSpec.AT_MOST )
			{
				// Respect AT_MOST value if that was what is called for by
				// measureSpec
				result = Math.min( result, specSize );
			}
		}

		return result;
	}

	private int measureHeight( int measureSpec )
	{
		int specMode = MeasureSpec.getMode( measureSpec );
		int specSize = MeasureSpec.getSize( measureSpec );
		int result = 0;

		int ascent = -(int) titlePaint.ascent();
		if ( specMode == MeasureSpec.EXACTLY )
		{// match_parent , accurate
			result = specSize;
		}
		else
		{
			// The wanted height is the text's ascent plus descent, plus the view's padding, the
			// notch height, the fixed startY and the line gap.
			result = (int) ( ascent + titlePaint.descent() )
					+ getPaddingTop()
					+ getPaddingBottom()
					+ ( sanjiaoHeight + startY + paddingLineToTop );
			if ( specMode == MeasureSpec.AT_MOST )
			{
				// Respect AT_MOST value if that was what is called for by
				// measureSpec
				result = Math.min( result, specSize );
			}
		}
		Log.d( "tag", "measureHeight result =" + result );
		return result;
	}

	private Rect clickRectBtnDst = new Rect();
	private int clickRectBtnColor = Res.getColor( R.color.abs__white_color );// 点击时的颜色值，按键按下时的颜色

	@Override
	public boolean onTouchEvent( MotionEvent event )
	{
		float x = event.getX();
		float y = event.getY();
		// Every action is hit-tested against the rectangle from the last draw, which stays empty
		// until the button has been drawn once.
		boolean result1 = clickRectBtnDst.contains( (int) x, (int) y );
		switch ( event.getAction() )
		{
			case android.view.MotionEvent.ACTION_DOWN:
				if ( result1 )
				{
					clickRectBtnColor = Color.RED;
					invalidate();
				}
				break;
			case android.view.MotionEvent.ACTION_MOVE:

				break;
			case android.view.MotionEvent.ACTION_UP:
			case android.view.MotionEvent.ACTION_CANCEL:
				// CANCEL shares the reset path, but with released false it fires no callback.
				boolean released = event.getAction() == android.view.MotionEvent.ACTION_UP;
				// The left area fires on release whether or not the arrow is shown, and a point
				// inside both areas fires both callbacks.
				boolean result = released && leftClickRect.contains( (int) x, (int) y );
				if ( result )
				{
					Log.d( "tag", "点击了收放窗体按钮！" );
					if ( mOnClickCategoryListener != null )
					{
						mOnClickCategoryListener.onClickLeft( this );
					}
				}

				if ( released && result1 && rightBtnHide == false )
				{
					Log.d( "tag", "点击了关闭窗体按钮！" );
					if ( mOnClickCategoryListener != null )
					{
						mOnClickCategoryListener.onClickMore( this );
					}
				}
				clickRectBtnColor = Res.getColor( R.color.abs__white_gray_color );
				invalidate();
				break;
		}

		// Consuming every event keeps the later MOVE and UP events of the gesture coming to this
		// view.
		return true;
	}
}
