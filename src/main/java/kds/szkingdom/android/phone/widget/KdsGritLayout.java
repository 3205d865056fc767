/*
 * Lays out child views in a grid of columns and rows, leaving gaps between cells through which
 * this view's own background shows as grid lines. onMeasure gives each child, in index order, a
 * column, row, size and pixel offset, and stores them in the child's MoreStockLayoutParams.
 * onLayout then places each child from those stored values, so a measure pass must come before
 * layout. Children come from addItemView, or from a KdsGridAdapter through refreshViews.
 */
package kds.szkingdom.android.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.fennovik.common.android.base.OriginalContext;
import com.fennovik.common.android.base.Res;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.util.DensityUtil;

public class KdsGritLayout extends ViewGroup {

    private int hang_count = 2;//行数
    private int lie_count = 2;//列数
    /**
     * Both gaps start from the same resource string, parsed as a float and passed through
     * DensityUtil.dip2px. If the string is not a number, Float.parseFloat throws while the view is
     * being constructed.
     */
    private int hSpace = DensityUtil.dip2px(OriginalContext.getContext(), Float.parseFloat(Res.getString(R.string.hq_grit_layout_item_divider_width))); //列间距
    private int vSpace = DensityUtil.dip2px(OriginalContext.getContext(), Float.parseFloat(Res.getString(R.string.hq_grit_layout_item_divider_width))); ;//行间距
    private int mWidthSpecSize;
    private int mHeightSpecSize;

    private Context mContext;

    public KdsGritLayout(Context context,AttributeSet attrs) {
        super(context,attrs);
        this.mContext = context;
    }

    public KdsGritLayout(Context context) {
        this(context,null);
    }

    private boolean hasBottomLine = true;
    
    @SuppressWarnings("deprecation")
	public void setGridLineColor(int color){
    	// 背景色即为格子之间的分割线颜色
    	setBackgroundColor(color);
    }
    
    /**
     * 隐藏最底部分割线
     * 
     */
    public void hideBottomLine(){
    	hasBottomLine = false;
    }

    /**
     * Every child must carry MoreStockLayoutParams because onMeasure and onLayout cast to it. The
     * WRAP_CONTENT values set here are overwritten by onMeasure.
     */
    public View addItemView(View view){
        view.setLayoutParams(new MoreStockLayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(view);
        return view;
    }

    /**
     * 设置行列数  2，2就两行两列，3，3就三行三列，依次类推
     * @param row  行数
     * @param col  列数
     */
    public void setGridSize(int row,int col) {
        // col must be positive because onMeasure divides the child index and the width by it.
        // Neither setter requests a layout, so a change shows on the next measure pass.
        hang_count = row;
        lie_count = col;
    }

    /**
     * x:横向间距，y：竖向间距
     * @param x
     * @param y
     */
    public void setSpacing(int x, int y) {
        // These values are in raw pixels, while the defaults are converted from dp.
        hSpace = x;
        vSpace = y;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int allWidth = 0,allHeight = 0;

        int childCount = getChildCount();
        for(int i=0; i<childCount; i++){
            View moreChildView = getChildAt(i);
            moreChildView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int moreChildMeasuredWidth = moreChildView.getMeasuredWidth();//item 宽
            int moreChildMeasuredHeight = moreChildView.getMeasuredHeight();//item 高

            MoreStockLayoutParams params = (MoreStockLayoutParams)moreChildView.getLayoutParams();

            params.cellx = i%lie_count;
            params.celly = i/lie_count;

            if(params.cellx == lie_count-1){
                // The width left after the gaps is split evenly and rounded down, and every column
                // except the last gets one extra pixel. For example, width 1080, gap 2 and 3
                // columns gives 1076/3 = 358, so the cells are 359, 359 and 358 wide and sit at x
                // 0, 361 and 722.
                params.width = (widthSize - hSpace*(lie_count-1))/lie_count;
            }else {
                params.width = (widthSize - hSpace*(lie_count-1))/lie_count + 1;
            }
            // A child with a natural height keeps it; a child that reports zero gets an equal
            // share of the height spec after the row gaps. The y offset uses each child's own
            // height, so rows line up only when their cells share one height.
            params.height = (moreChildMeasuredHeight > 0) ? moreChildMeasuredHeight : (heightSize - vSpace*(hang_count-1))/hang_count;

            // Offsets are relative to this view and stored in the params for onLayout to use.
            // Columns step by the wider cell (359 in the example), so the last one ends at the edge.
            params.x = params.cellx*((widthSize - hSpace*(lie_count-1))/lie_count + 1 + hSpace);// x坐标
            params.y = params.celly*(params.height + vSpace);// y坐标

            moreChildView.setLayoutParams(params);

            // Height is added once per row, from the child in column 0. Every row except the row
            // at index hang_count - 1 adds one extra pixel.
            if(params.cellx==0){
                if(params.celly==hang_count-1){
                    // 最后一行，保持原高度
                    allHeight+=params.height;
                }else {// 中间的行，高度比其他行高1px，占满整行
                    allHeight+=(params.height+1);
                }
            }
        }

        // 重新绘制 Grit  宽和高
        allWidth = widthSize;
        // hang_count - 1 gaps are counted whether or not the children fill that many rows;
        // hideBottomLine leaves them out.
        if(hasBottomLine){
        	allHeight += (vSpace * (hang_count -1));
        }
        // The width is always the width spec size, whatever its mode, and this call replaces the
        // result of super.onMeasure.
        setMeasuredDimension(allWidth, allHeight);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int childCount = getChildCount();

        for(int i=0; i<childCount; i++){

            View childView = getChildAt(i);
            MoreStockLayoutParams moreStockParams = (MoreStockLayoutParams)childView.getLayoutParams();

            childView.layout(moreStockParams.x, moreStockParams.y,
                    moreStockParams.x+moreStockParams.width, moreStockParams.y+moreStockParams.height);
        }

    }

    public static class MoreStockLayoutParams extends ViewGroup.LayoutParams {

        int cellx;//当前列
        int celly;//当前行
        int x;
        int y;

        public MoreStockLayoutParams(int w,int h) {
            super(w,h);
        }
    }

    KdsGridAdapter mKdsGridAdapter;

    public void setAdapter(KdsGridAdapter kdsGridAdapter) {
        this.mKdsGridAdapter = kdsGridAdapter;
        mKdsGridAdapter.setGridLayout(this);
    }



    /**
     * Each existing child is passed back to getView at its index and the returned view is ignored,
     * so the adapter must update that child in place. Past the child count, getChildAt returns
     * null, and the view the adapter builds is appended through addItemView. Extra children are
     * left in place, and without an adapter nothing happens.
     */
    public void refreshViews() {
        int count = this.getChildCount();
        if (mKdsGridAdapter != null) {
            int listCount = mKdsGridAdapter.getCount();
            for(int i= 0; i < listCount; i ++) {
                if(i < count) {
                    mKdsGridAdapter.getView(i, this.getChildAt(i), this);
                }else {
                    addItemView(mKdsGridAdapter.getView(i,this.getChildAt(i), this));
                }
            }
        }



    }
}
