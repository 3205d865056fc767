/*
 * Abstract base for popup windows whose content is one inflated layout with padding scaled to the
 * screen. The constructor inflates and pads the layout, then applies the content, the size and a
 * transparent background. Subclasses look up views through findView and must call initView,
 * initData and setListener themselves, because the base never calls them. showAtAnchor measures
 * the content and places it centred below a given view.
 */
package com.evsanor.tcpmsg.popuwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.evsanor.common.util.DisplayUtil;

public abstract class BasePopupWindow extends PopupWindow {

    protected View mLayoutView;
    protected int mWidth;
    protected int mHeight;
    protected int mLayoutId;
    protected Context mContext;

    public BasePopupWindow(int width, int height, int layoutId,Context context) {
        mWidth = width;
        mHeight = height;
        mLayoutId = layoutId;
        mContext = context;
        mLayoutView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        // Padding scales with the screen: 1.2% of its height above and below and 4.3% of its width
        // at the sides, truncated, so a 1920-pixel-high screen gives 23 px top and bottom.
        paddingHeight = (int) (DisplayUtil.getScreenHeight() *0.012);
        paddingWidth = (int) (DisplayUtil.getScreenWidth() *0.043);
        this.mLayoutView.setPadding(paddingWidth,paddingHeight,paddingWidth,paddingHeight);
        // This runs from the constructor, so an override runs before the subclass's own
        // constructor body has set its fields.
        applyWindowSettings();
    }

    private int  paddingHeight;
    private int  paddingWidth;

    /** 窗口设置：内容布局、弹窗宽高与透明背景 */
    protected void applyWindowSettings() {
        setContentView(mLayoutView);
        setWidth(mWidth);
        setHeight(mHeight);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * 显示在锚点控件下方并水平居中，y 为额外的纵向偏移（dp）
     */
    public void showAtAnchor(View anchor, float y) {

        // UNSPECIFIED lets the content report its natural size, and the centring below uses that
        // size rather than mWidth.
        mLayoutView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        int popWidth = mLayoutView.getMeasuredWidth();
        int popHeight = mLayoutView.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Centres the popup on the anchor: an anchor at x 100 that is 200 wide, with content 120
        // wide, gives 100 + 100 - 60 = 140.
        int x = location[0] + anchor.getWidth() / 2 - popWidth / 2;
        // The top edge sits right under the anchor's bottom, plus y converted from dp to pixels
        // and truncated by dp2px.
        int y1 = location[1] + anchor.getHeight() + dp2px(y);

        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y1);
        update();
    }

    private int dp2px(float y) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, y,
                mContext.getResources().getDisplayMetrics());
    }

    protected <T extends View> T findView(int viewId) {
        if (mLayoutView == null) {
            mLayoutView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        }
        return (T) mLayoutView.findViewById(viewId);
    }

    /**
     * 初始化布局，不建议在此处设置数据
     */
    protected abstract void initView();

    /**
     * 初始化(setOnclickListener,setOnCheckedChangeListener,setOnTouchListener等)
     */
    protected abstract void setListener();

    /** 初始化数据 */
    protected abstract void initData();



}
