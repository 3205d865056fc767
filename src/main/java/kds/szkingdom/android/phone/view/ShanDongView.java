/*
 * Draws a pulsing dot during trading time: a fixed inner circle with an outer circle whose radius
 * cycles through four sizes. A handler message repeats every 400 ms, advancing count and
 * invalidating the view. The loop runs only for views made with the single-argument constructor,
 * and only between attach and detach. setBreathingPosition moves the dot and redraws it.
 */
package kds.szkingdom.android.phone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.fennovik.android.phone.config.SysConfigs;

import kds.szkingdom.commons.android.theme.SkinManager;

public class ShanDongView extends View{
	
	private int centerX;
	
	private int centerY;
	
	private int count = 0;
	
	private boolean breathLoop = false;
	
	/**
	 * The four outer radii in pulse order, scaled to screen width by the layout library.
	 */
	private float[] breathingWidths = {com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(8), com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(9), com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(10), com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(11),};
	
	/**呼吸动画消息处理**/
	private Handler handBreath = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0) {
				// count wraps before the requested redraw runs, so onDraw only ever sees indexes 0
				// to 3.
				count ++;
				invalidate();
				if(count == breathingWidths.length) {
					count = 0;
				}
				sendEmptyMessageDelayed(0, 400);
			}
		};
	};

	// 分时呼吸动画初始化坐标
	private float fenshiBreathingX = 0;
	// 分时呼吸动画初始化坐标
	private float fenshiBreathingY = 0;
	
	public ShanDongView(Context context) {
		super(context);
		// Only views built with this constructor run the self-rescheduling pulse loop, and only
		// while attached. Views built with attributes keep count at 0.
		breathLoop = true;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (breathLoop) {
			// Clearing pending messages first keeps a repeated attach from starting a second loop.
			handBreath.removeMessages(0);
			handBreath.sendEmptyMessageDelayed(0, 400);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Stopping the loop here keeps a detached view from rescheduling itself forever.
		handBreath.removeMessages(0);
		super.onDetachedFromWindow();
	}
	
	public ShanDongView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.TRANSPARENT);
		if(SysConfigs.duringTradeTime()) {
			// breathing point inner circle
			drawBreathingCircle(canvas, com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(5), SkinManager.getColor("HqFsbreathingPointColor_inner", 0xFF00AAFF));

			// breathing point out circle
			drawBreathingCircle(canvas, breathingWidths[count], SkinManager.getColor("HqbreathingPointColor_outer", 0x3F00AAFF));
		}
	}
	
	private void drawBreathingCircle(Canvas canvas, float breathingWidth, int color) {
		// A circle is skipped when the x position is less than its radius. This includes the
		// initial x of 0, before any position has been set.
		if (fenshiBreathingX < breathingWidth) {
			return;
		}
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(fenshiBreathingX, fenshiBreathingY, breathingWidth, paint);
	}
	
	public void setBreathingPosition(float x, float y) {
		this.fenshiBreathingX = x;
		this.fenshiBreathingY = y;
		invalidate();
	}
}
