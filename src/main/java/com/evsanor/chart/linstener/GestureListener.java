/*
 * Bridges Android's GestureDetector to a chart: each gesture callback prints a line to standard
 * output, forwards the event to the optional OnChartGestureListener, then returns whatever
 * SimpleOnGestureListener's default does. The delegate's own boolean results are discarded, so
 * they do not decide whether the detector treats a gesture as handled. Until a delegate is
 * registered through setYtChartOnGestureLinstener, events are only logged.
 */
package com.evsanor.chart.linstener;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * <pre>
 * Android手势操作
 * 第一步:创建一个GestureDetector实例用于分析的手势
 * 第二部:在onTouchEvent()分发MotionEvent事件到手势检测器的实例
 * <p>
 * 使用SimpleOnGestureListener类扩展类只实现需要的手势方法，而不是实现GestureDetector.OnGestureListener接口里面的方法
 * <pre>
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener
{
	/**
	 * Null until set; every callback checks it before forwarding.
	 */
	private OnChartGestureListener ytChartOnGestureLinstener;

	/**
	 * Passing null stops forwarding but not the logging.
	 */
	public void setYtChartOnGestureLinstener(OnChartGestureListener listener)
	{
		ytChartOnGestureLinstener = listener;
	}

	/*
     * 按下屏幕时调用，事件转发给图表手势监听器
	 * */
    @Override
    public boolean onDown(MotionEvent e)
    {
        log("GestureDemoView", "onDown() ");
        if (ytChartOnGestureLinstener != null)
        {
            ytChartOnGestureLinstener.onDown(e);
        }
        // The inherited onDown returns false, as do the other inherited boolean callbacks,
        // whatever the delegate returned.
        return super.onDown(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e)
    {
        log("GestureDemoView", "onDoubleTap() ");
        if (ytChartOnGestureLinstener != null)
        {
            ytChartOnGestureLinstener.onDoubleTap(e);
        }
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e)
    {
        log("GestureDemoView", "onDoubleTapEvent() ");
        if (ytChartOnGestureLinstener != null)
        {
            ytChartOnGestureLinstener.onDoubleTapEvent(e);
        }
        return super.onDoubleTapEvent(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e)
    {
        log("GestureDemoView", "onSingleTapConfirmed() ");
        if (ytChartOnGestureLinstener != null)
        {
            ytChartOnGestureLinstener.onSingleTapConfirmed(e);
        }
        return super.onSingleTapConfirmed(e);
    }

	/*
     * 用户按下屏幕，尚未移动或抬起时调用
	 * */
    @Override
    public void onShowPress(MotionEvent e)
    {
        log("GestureDemoView", "onShowPress() ");
        if (ytChartOnGestureLinstener != null)
        {
            ytChartOnGestureLinstener.onShowPress(e);
        }
        super.onShowPress(e);
    }

	/*
	 * 长按屏幕时调用
	 * */
    @Override
    public void onLongPress(MotionEvent e)
    {
        log("GestureDemoView", "onLongPress() ");
        if (ytChartOnGestureLinstener != null)
        {
            ytChartOnGestureLinstener.onLongPress(e);
        }
        super.onLongPress(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY)
    {
        // distanceX and distanceY measure movement since the previous onScroll call, not since e1,
        // as old position minus new, so dragging right gives a negative distanceX.
        log("GestureDemoView", "onScroll() distanceX = " + distanceX);
        if (ytChartOnGestureLinstener != null)
        {
            ytChartOnGestureLinstener.onScroll(e1, e2, distanceX, distanceY);
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY)
    {
        // Velocities are in pixels per second along each axis.
        log("GestureDemoView", "onFling() velocityX = " + velocityX);
        if (ytChartOnGestureLinstener != null)
        {
            ytChartOnGestureLinstener.onFling(e1, e2, velocityX, velocityY);
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }

	/*
	 * 单击后手指抬起时调用
	 * */
    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        log("GestureDemoView", "onSingleTapUp() ");
        if (ytChartOnGestureLinstener != null)
        {
            ytChartOnGestureLinstener.onSingleTapUp(e);
        }
        return super.onSingleTapUp(e);
    }

    private void log(String oj, String s)
    {

        // Writes with System.out rather than the Android log, prefixed by the caller-supplied oj.
        System.out.println(oj + ":" + s);

    }
}
