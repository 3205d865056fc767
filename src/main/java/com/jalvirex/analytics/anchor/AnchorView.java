/*
 * A floating circle the user drags around the screen, which on release records the button beneath
 * it. Each touch stores the raw pointer position. Move and up events reposition the view through
 * the WindowManager, using the layout params handed in by setWmParams. On release, the view under
 * the point in StatisticAgent's current activity is hit-tested, and a Button target yields an
 * AnchorEvent. That event holds the activity name, text, screen position, size, page and view
 * info, and an MD5 of ViewCaptureUtil.viewPath. setWmParams must be called before the first drag.
 */
package com.jalvirex.analytics.anchor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.jalvirex.analytics.StatisticAgent;
import com.jalvirex.analytics.device.DensityUtil2;
import com.jalvirex.analytics.device.Md5Util;
import com.jalvirex.analytics.device.ViewCaptureUtil;
import com.jalvirex.analytics.device.ViewInfoUtil;

public class AnchorView extends View {

	private float touchOffsetX;
	private float touchOffsetY;
	
	private float rawX;
	private float rawY;
	Context context;
	
	private WindowManager windowManager = null;  
    private WindowManager.LayoutParams layoutParams = null;  
	
	public AnchorView(Context context) {
		this(context, null);
	}
	public AnchorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}
	
    /**
     * Centers the view on the last raw touch point. For example, rawX 500 with a width of 100
     * gives layoutParams.x 450.
     */
    private void updatePosition() {  
        layoutParams.x = (int) (rawX - getWidth() / 2);  
        layoutParams.y = (int) (rawY - getHeight() / 2);  
        windowManager.updateViewLayout(this, layoutParams);  
    }
    
    Paint paint;
    private void initView(Context context) {  
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
        
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#fd5938"));
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
    	int w = this.getWidth();
    	int h = this.getHeight();
    	// The radius is 26dp converted to pixels, so a view smaller than 52dp across clips the
    	// circle.
    	canvas.drawCircle(w/2, h/2, DensityUtil2.dipToPx(context, 26.0F), paint);
    }
    
    @Override  
    public boolean onTouchEvent(MotionEvent event) {  
    	rawX = event.getRawX();  
        // rawY is shifted up 25 pixels, and both positioning and the hit test below use this
        // shifted value.
        rawY = event.getRawY() - 25;
        switch (event.getAction()) {  
        case MotionEvent.ACTION_DOWN:  
            break;  
        case MotionEvent.ACTION_MOVE:  
            updatePosition();  
            break;  
        case MotionEvent.ACTION_UP:
        	updatePosition();
        	Log.e("AnchorView", "activity = " + StatisticAgent.getActivity());
        	View viewAt = ViewCaptureUtil.findViewAt(StatisticAgent.getActivity(), (int)rawX, (int)rawY);
        	// Only Button targets produce an event; any other view, or no view, is ignored.
        	if (viewAt != null && viewAt instanceof Button) {
        		Button view = (Button)viewAt;
        		Log.e("AnchorView", "view text = "  + view.getText());
        		String currentPageInfo = ViewInfoUtil.getPageInfo(StatisticAgent.getActivity());
        		String viewInfo = ViewInfoUtil.getViewInfo(viewAt);
        		
        		AnchorEvent event2 = new AnchorEvent();
        		event2.setActivityName(StatisticAgent.getActivity().getClass().getCanonicalName());
        		event2.setViewText(view.getText().toString());
        		int[] location = new int[2];
        		// getLocationOnScreen fills the array with [x, y] in screen pixels, which are then
        		// stored as strings.
        		viewAt.getLocationOnScreen(location);
        		event2.setX(""+location[0]);
        		event2.setY(""+location[1]);
        		event2.setHeight(""+viewAt.getHeight());
        		event2.setWidth(""+viewAt.getWidth());
        		event2.setPageInfo(currentPageInfo);
        		event2.setViewInfo(viewInfo);
        		
        		// Overwrites the shared static ViewCaptureUtil.viewPath with its MD5 hash, and the
        		// hash becomes the event's XPath.
        		ViewCaptureUtil.viewPath = Md5Util.md5(ViewCaptureUtil.viewPath);
        		
        		Log.e("AnchorView", "anchor xPath md5 = " + ViewCaptureUtil.viewPath);
        		event2.setXPath(ViewCaptureUtil.viewPath);
        		
        	}
        	
        	touchOffsetX = touchOffsetY = 0;  
            break;
        }  
        // Returning true consumes every action, so move and up events keep arriving after down.
        return true;  
    }  
      
    /**
     * Must be called before the first move or up event, because updatePosition writes into these
     * params.
     */
    public void setWmParams(WindowManager.LayoutParams params) {  
        layoutParams = params;  
    } 
}
