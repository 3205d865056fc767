/*
 * Lists the GestureDetector callbacks a chart implements to receive gestures from GestureListener,
 * which calls them with the same arguments and ignores their boolean results.
 */
package com.evsanor.chart.linstener;

import android.view.MotionEvent;

public interface OnChartGestureListener
{
	boolean onSingleTapUp(MotionEvent e);

	boolean onDown(MotionEvent e);

	boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

	boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

	void onLongPress(MotionEvent e);

	void onShowPress(MotionEvent e);

	boolean onDoubleTap(MotionEvent e);

	boolean onDoubleTapEvent(MotionEvent e);

	boolean onSingleTapConfirmed(MotionEvent e);
}
