/*
 * ListView that, after each layout, estimates whether all adapter rows fit in the tallest height
 * it has been measured with, and tells a FooterListener through onContentFit or onContentOverflow.
 * onMeasure keeps the largest height spec size in listviewHeight. onLayout measures row 0
 * unconstrained and treats its height as the height of every row. An empty adapter or a
 * zero-height first row counts as fitting, and the listener is called on every layout pass, not
 * only when the result changes.
 */
package push.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 根据条目能否在最大高度内完整显示, 通知footer监听
 */
public class OptinalListView extends ListView {

    /**
     * Only grows; it stays 0 until the first measure and never shrinks when the list is given less
     * room.
     */
    private int listviewHeight=0;

    public OptinalListView(Context context) {
        super(context);
    }

    public OptinalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptinalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        // 记录listview的最大高度
        if (hSize > listviewHeight) {
            listviewHeight = MeasureSpec.getSize(heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // An adapter must be set before layout, since getAdapter() is used directly here.
        if (getAdapter().getCount() > 0) {
            // 计算listview第一个子条目的高度
            View childView = getAdapter().getView(0, null, OptinalListView.this);
            // A spec of 0 is UNSPECIFIED with size 0, so the row reports its natural height.
            childView.measure(0, 0);
            int childHeight = childView.getMeasuredHeight();

            if (childHeight > 0) {
                // 最大高度能否容纳全部条目
                if ((listviewHeight / childHeight) >= (getAdapter().getCount() - 1)) {

                    if(null!=optinalListViewFooterListener){

                        optinalListViewFooterListener.onContentFit();
                    }

                } else {
                    if(null!=optinalListViewFooterListener){
                        optinalListViewFooterListener.onContentOverflow();
                    }
                }
            } else {

                // A zero-height row is reported as fitting, which also keeps the division above
                // from dividing by zero.
                if(null!=optinalListViewFooterListener){

                    optinalListViewFooterListener.onContentFit();
                }
            }
        } else {

            if(null!=optinalListViewFooterListener){
                optinalListViewFooterListener.onContentFit();
            }
        }
    }


    public interface FooterListener{

        void onContentOverflow();

        void onContentFit();
    }

    private FooterListener optinalListViewFooterListener;

    public void setOptinalListViewFooterListener(FooterListener optinalListViewFooterListener) {
        this.optinalListViewFooterListener = optinalListViewFooterListener;
    }
}
