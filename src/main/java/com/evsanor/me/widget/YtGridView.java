/*
 * Lays out menu items as a two-column grid with divider lines between rows and between the
 * columns. setDatas appends one tile per item, then the row dividers, then one column divider, and
 * tells them apart by String tags. onMeasure walks the children in that order, stores each child's
 * bounds in wlpList and sets the grid height, and onLayout places child i at entry i. Tile clicks
 * pass their bean to the registered OnItemClickListener.
 */
package com.evsanor.me.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsanor.me.R;
import com.evsanor.me.model.MeItemGroupModel;
import com.evsanor.widgetkit.geometry.CellBounds;

import java.util.ArrayList;
import java.util.List;

public class YtGridView extends ViewGroup {

    private Context mContext;
    private LayoutInflater lif;

    private int vCount = 0;  //纵向个数
    private int hCOUNT = 2;  //横向个数
    /**
     * onMeasure fills this with each child's bounds in child-index order, and onLayout reads it
     * back by the same index.
     */
    private List<CellBounds> wlpList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener = null;

    //------------------布局变量--------------------
    private int paddingLeft;
    /**
     * The constructor reads these once from styled attributes, with defaults of 0 px for the
     * paddings, 1 px for dividerHeight and black for dividerColor.
     */
    private int paddingTop;
    private int paddingBottom;
    private int dividerHeight;
    private int dividerColor;
    //------------------end--------------------

    public YtGridView(Context context) {
        this(context, null);
    }

    public YtGridView(Context context,  AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YtGridView(Context context,  AttributeSet attrs,  int defStyleAttr) {
        super(context, attrs);
        TypedArray a =  context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.YtGridView, defStyleAttr, 0);
        paddingLeft = a.getDimensionPixelSize(R.styleable.YtGridView_ytgv_paddingLeft,0);
        paddingTop = a.getDimensionPixelSize(R.styleable.YtGridView_ytgv_paddingTop,0);
        paddingBottom = a.getDimensionPixelSize(R.styleable.YtGridView_ytgv_paddingBottom,0);
        dividerHeight = a.getDimensionPixelSize(R.styleable.YtGridView_ytgv_dividerHeight,1);
        dividerColor = a.getColor(R.styleable.YtGridView_ytgv_dividerColor, Color.BLACK);
        a.recycle();
        mContext = context;
        lif = LayoutInflater.from(context);
    }

    /**
     * Each call appends children without removing earlier ones. Items must come before the
     * dividers, because onMeasure takes the row height and column width from item tiles and then
     * positions the dividers with them.
     */
    public void setDatas(final List<MeItemGroupModel.MainMenuBean.GroupItemsBean> items){
        int C = items.size();
        for (int i = 0; i < C; i++) {
            View vTemplate=lif.inflate(R.layout.yt_me_shortcut_item,null);
            vTemplate.setTag("item");
            addView(vTemplate);
            final MeItemGroupModel.MainMenuBean.GroupItemsBean bean = items.get(i);
            TextView tvTitle = (TextView) vTemplate.findViewById(R.id.tv_itemTitle);
            ImageView iv = (ImageView) vTemplate.findViewById(R.id.iv_itemImage);
            tvTitle.setText(bean.getTitle());
            Glide.with(mContext).load(bean.getIconUrl()).into(iv);
            vTemplate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener!=null){
                        mOnItemClickListener.onItemClick(v,bean);
                    }
                }
            });
        }

        //计算纵向个数
        vCount =  C/hCOUNT + (C%hCOUNT>0 ? 1:0);

        // vCount is the row count rounded up, so 5 items give 5/2 + 1 = 3 rows. One horizontal
        // divider is added per row.
        for (int i = 0; i < vCount; i++) {
            View vDivider = new View(mContext);
            vDivider.setTag("vDivider");
            vDivider.setBackgroundColor(dividerColor);
            addView(vDivider);
        }

        View centerHDivider = new View(mContext);
        centerHDivider.setTag("centerHDivider");
        centerHDivider.setBackgroundColor(dividerColor);
        addView(centerHDivider);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //使用模式
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // 测量所有孩子的宽高
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int totalWidth = widthSize;
        int childCount = getChildCount();

        //单元格宽度
        int currentLineWidth = 0;
        //当前行的行高
        int currentLineHeight = 0;

        int itemCount = 0;
        int dividerCount = 0;
        wlpList.clear();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);

            //获取标记
            String markTag = (String) childView.getTag();
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();

            CellBounds cellBounds = new CellBounds();
            // Every child is expected to carry one of the three tags set in setDatas, and an
            // unmatched tag leaves its bounds all zero.
            if(markTag.equals("item")){

                //cell大小
                currentLineWidth = totalWidth/hCOUNT;
                // For example, a width of 720 px, a tile height of 100 and paddingTop and
                // paddingBottom of 10 give a cell 360 wide and a row 120 high. Item 3 then lands
                // in column 1, row 1, at x = 360 + paddingLeft and y = 130.
                currentLineHeight = childHeight+paddingTop+paddingBottom;

                //cell的行列
                int hCount = itemCount%hCOUNT;
                // This local shadows the vCount field only inside this branch, and the divider
                // branches below read the field, which holds the total row count.
                int vCount = itemCount/hCOUNT;

                cellBounds.width = childWidth;
                cellBounds.height = childHeight;

                cellBounds.x = hCount * currentLineWidth + paddingLeft;
                cellBounds.y = vCount * currentLineHeight + paddingTop;

                itemCount++;
            }else if(markTag.equals("centerHDivider")){
                cellBounds.width = dividerHeight;
                // Uses the cell width and row height last set by an item, so in the example x is
                // 360 and the line spans 3 × 120 = 360.
                cellBounds.height = vCount*currentLineHeight;
                cellBounds.x = currentLineWidth;
                cellBounds.y = 0;
            }else if(markTag.equals("vDivider")){
                dividerCount++;
                cellBounds.width = childWidth;
                cellBounds.height = dividerHeight;
                cellBounds.x = 0;
                // The bottom edge of the k-th row divider sits on the bottom of row k, so the
                // first row with a 1 px divider gets y = 120 − 1 = 119.
                cellBounds.y = dividerCount*currentLineHeight-dividerHeight;
            }

            wlpList.add(cellBounds);
        }



        // Height is rows times row height, and with no items both are 0, so the grid measures zero
        // height.
        setMeasuredDimension(totalWidth, vCount*currentLineHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            //获得childView
            View childView = getChildAt(i);
            //获得childView的位置和大小
            CellBounds lp = wlpList.get(i);
            int cl = lp.x;
            int ct = lp.y;
            int cr = cl + lp.width;
            int cb = ct + lp.height;
            childView.layout(cl, ct, cr, cb);
        }
    }

    /**
     * Passing null turns off click reporting, because onClick checks for null before calling the
     * listener.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, MeItemGroupModel.MainMenuBean.GroupItemsBean bean);
    }
}
