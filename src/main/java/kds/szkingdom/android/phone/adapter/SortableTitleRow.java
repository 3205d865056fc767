/*
 * Builds the header row of a quote list: a fixed first-column title plus one clickable title per
 * further column, each with a sort arrow, inside a horizontal scroll view that a CHScrollManager
 * can keep in step with the list rows. Callers set the titles, and optionally the scroll manager,
 * title ids, dataType and isHangQingType, before getView inflates the row; updateTitleTexts,
 * applySkin and setSortState then work on the views getView created. A click on a column title
 * maps the column to a sort field, advances the shared sort direction and reports both through
 * OnPxChangedListener. setSortState applies a field and direction from outside.
 */
package kds.szkingdom.android.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.inqbarna.tablefixheaders.CHScrollView;
import com.fennovik.android.phone.utils.ImageRenderUtil;
import com.fennovik.android.phone.viewcontrol.UserStockViewControl;
import com.fennovik.common.android.base.Res;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.util.DensityUtil;
import kds.szkingdom.android.phone.util.HQViewControl;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 可排序列标题栏
 */
public class SortableTitleRow {
    /**
     * 水平滚动同步控件管理器
     */
    private com.inqbarna.tablefixheaders.CHScrollManager chScrollManager;

    private Context context;
    // 固定列的标题
    private TextView tv_firstColumnView;

    // 可滚动列的视图
    private TextView[] tv_textViews;

    private View firstDividerView;

    private View[] dividers;

    private ImageView[] pxViews;
    // 可滚动列的标题
    private String[] titles;

    /**
     * Optional per-column field ids indexed like titles, so titleIds[0] belongs to the fixed
     * column; when present, they take priority over HQViewControl's mapping for non-watchlist
     * lists.
     */
    private int[] titleIds;

    public int dataType;       //当前行情列表中数据类型
    public int isHangQingType; //行情类型和自选股的进行区分
    // 用于控制列表的大小
    private int width;

    // 屏幕高度
    private int height;

    View rootView = null;

    /**
     * Field id of the current sort column; comparing a new click's field with it decides whether
     * the direction restarts.
     */
    private int pxField = 0;

    // -1:默认不排序，0：升序，1：降序
    private int pxType = -1;
    private OnPxChangedListener mOnPxChangedListener;

    public interface OnPxChangedListener {
        void onPxChanged(int pxField, int pxType);
    }

    /*
     * 可排序列标题栏
     */
    public SortableTitleRow(Context context) {
        this.context = context;
        // 用于控制列表的大小
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The display size is read once here; getView derives column widths from this width.
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    public void setScrollManagerAndTitles(com.inqbarna.tablefixheaders.CHScrollManager chScrollManager,
                                          String[] titles) {
        this.chScrollManager = chScrollManager;
        this.titles = titles;
    }

    //添加传递数据类型id
    public void setScrollManagerTitlesAndIds(com.inqbarna.tablefixheaders.CHScrollManager chScrollManager,
                                             String[] titles, int[] titleIds) {
        this.chScrollManager = chScrollManager;
        this.titles = titles;
        this.titleIds = titleIds;
    }

    public View getView() {
        this.rootView = LayoutInflater.from(context).inflate(
                R.layout.kds_listtitleitem_moveable, null);
        // Without a scroll manager the title row still builds, but its scroll view is not
        // registered for syncing with the rows.
        if (chScrollManager != null) {
            CHScrollView chScrollView = (CHScrollView) rootView
                    .findViewById(R.id.chsv_item_scroll);
            chScrollView.setHorizontalFadingEdgeEnabled(false);
            chScrollManager.addTitleView(chScrollView);
        }
        // With the four-row flag, the width is an AutoUtils percent size of a configured integer;
        // otherwise it is a quarter of the screen width minus 25, e.g. 1080 px gives 245 px per
        // column.
        final int mWidth = Res.getBoolean(R.bool.hq_userstock_isShowFourRow) ? com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(Res.getInteger(R.integer.kds_userstock_list_moveview_width)) : width / 4 - 25;

        LinearLayout mll = (LinearLayout) rootView.findViewById(R.id.root);

        tv_firstColumnView = (TextView) rootView.findViewById(R.id.tv_list_title_0);

        // 设置可滚动列的宽度
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        if(Res.getBoolean(R.bool.hq_zixuan_is_show_edit_text_size)){
            // Adds 8 px to every scrollable column, e.g. 245 becomes 253.
            params = new ViewGroup.LayoutParams(mWidth + 8, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // 动态产生标题
        LayoutInflater inflaterTmp = LayoutInflater.from(context);
        // titles[0] is the fixed column, so the arrays hold one slot per further title, and titles
        // needs at least one entry; e.g. 5 titles give 4 scrollable columns.
        tv_textViews = new TextView[titles.length - 1];
        dividers = new View[titles.length - 1];
        pxViews = new ImageView[titles.length - 1];

        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                Res.getDimen(R.dimen.hq_stock_list_item_divider_width), DensityUtil.dip2px(context, 40.0F));

        firstDividerView = rootView.findViewById(R.id.divider_view);
        for (int i = 1; i < titles.length; i++) {

            View itemView = inflaterTmp.inflate(R.layout.kds_listtitleitem_head_tv_normal, null);
            itemView.setLayoutParams(params);

            tv_textViews[i - 1] = (TextView) itemView.findViewById(R.id.tv_hq_list_head);
            pxViews[i - 1] = (ImageView) itemView.findViewById(R.id.simg_sort_type);

            // The column passed is the title index i, starting at 1, which lines up with the
            // titleIds and idMap indexes, while pxViews is indexed by i - 1.
            itemView.setOnClickListener(new SortClickListener(0, i, pxViews));
            dividers[i - 1] = new View(context);
            dividers[i - 1].setLayoutParams(dividerParams);
            if (Res.getBoolean(R.bool.hq_stockList_isShowTitleViewDivider)){
                // With the flag on, a divider goes before every scrollable column except the
                // first, e.g. 5 titles add dividers before columns 2, 3 and 4.
                if (i !=1  && i != titles.length){ //第一个与第二个间没有分隔符
                    mll.addView(dividers[i - 1]);
                }
            }
            mll.addView(itemView);
        }
        updateTitleTexts();
        applySkin();
        return rootView;
    }

    /**
     * Requires getView first, and titles must still have at least as many entries as when the row
     * was built, since tv_textViews was sized from them.
     */
    public void updateTitleTexts() {
        tv_firstColumnView.setText(titles[0]);
        for (int i = 0; i < tv_textViews.length; i++) {
            tv_textViews[i].setText(titles[i + 1]);
        }
    }

    /**
     * @fun: 切换皮肤时刷新颜色
     */
    public void applySkin() {
        loadSkin();
    }

    public void setOnPxChangedListener(OnPxChangedListener onPxChangedListener) {
        this.mOnPxChangedListener = onPxChangedListener;
    }

    /**
     * Cycles unsorted -> descending -> ascending -> unsorted. pxType is shared by all columns, so
     * onClick resets it when a different column is clicked and the cycle restarts.
     */
    private void togglePxType() {
        if (pxType == 0) {
            pxType = -1;
        } else if (pxType == 1) {
            pxType = 0;
        } else {
            pxType = 1;
        }
    }

    /**
     * Direction 0 shows the up arrow and 1 the down arrow, each picked by ImageRenderUtil from
     * black and white variants; -1 hides the arrow.
     */
    private void updateSortIcon(ImageView pxImgView) {
        if(pxImgView!=null){
            if (pxType == 0) {
                pxImgView.setImageResource(ImageRenderUtil.getImageViewRender(R.drawable.kds_sort_type_top_black,R.drawable.kds_sort_type_top_white));
                pxImgView.setVisibility(View.VISIBLE);
            } else if (pxType == 1) {
                pxImgView.setImageResource(ImageRenderUtil.getImageViewRender(R.drawable.kds_sort_type_bottom_black,R.drawable.kds_sort_type_bottom_white));
                pxImgView.setVisibility(View.VISIBLE);
            } else {
                pxImgView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 列标题点击排序监听器
     */
    class SortClickListener implements View.OnClickListener {
        int row;
        int column;
        ImageView[] svg_sorts;

        public SortClickListener(int row, int column, ImageView[] svg_sorts) {
            this.row = row;
            this.column = column;
            this.svg_sorts = svg_sorts;
        }

        @Override
        public void onClick(View v) {
            // Example: field 3 is sorted ascending (pxType 0) and a column mapping to field 7 is
            // clicked, so pxType resets to -1 and togglePxType turns it into 1.
            int lastPxField = pxField;
            // 自选股按自选列字段排序，其余按标题id排序
            if(isHangQingType ==0){
                // Watchlist lists (isHangQingType 0) index the watchlist field table by column;
                // other lists prefer titleIds and fall back to HQViewControl's table for dataType.
                pxField = UserStockViewControl.getPXTitleFields()[column];

            }else{
                if (titleIds != null && titleIds.length > 0) {
                    pxField = titleIds[column];
                } else {
                    // The current pxField is passed along with dataType when building the fallback
                    // map.
                    int[] idMap = HQViewControl.getHQTitlesIndex(dataType, pxField);
                    pxField = idMap[column];
                }
            }
            if (pxField != lastPxField) {
                pxType = -1;
            }
            togglePxType();    //进行排序升降切换
            // Only the clicked column's arrow shows the new direction and every other arrow is
            // hidden, so at most one arrow is visible after a click.
            for (int i = 0; i < svg_sorts.length; i++) {
                if (i == column - 1) {

                    updateSortIcon(svg_sorts[i]);
                } else {

                    svg_sorts[i].setVisibility(View.GONE);
                }
            }

            // The listener receives the new field and direction after the icons are updated; with
            // no listener, a click only changes the icons.
            if (mOnPxChangedListener != null) {
                mOnPxChangedListener.onPxChanged(pxField, pxType);
            }
        }
    }

    /**
     * @description  根据排序类型(排序类型 0为升, 1为降)设置对应的背景
     */
    public void setSortState(int dataType,int field, int pxType) {
        // Sets the direction and pxField, so the next click on this field toggles from this state.
        // Requires getView first. If field is not in idMap, the icons stay as they were. If it is
        // idMap[0] (the fixed column), every icon is hidden.
        this.pxType = pxType;
        this.pxField = field;

        int[] idMap = HQViewControl.getHQTitlesIndex(dataType, field);
        for (int i = 0; i < idMap.length; i++) {
            if (field == idMap[i]) {
                for (int j = 0; j < pxViews.length; j++) {
                    if (j == i - 1) {
                        //j不包含第一个行情 如涨幅等在传入的数据应该需要包含此值
                        updateSortIcon(pxViews[j]);
                    } else {
                        pxViews[j].setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * A value of 0 marks the watchlist, which makes onClick use UserStockViewControl's field
     * table.
     */
    public void setIsHangQingType(int isHangQingType) {
        this.isHangQingType = isHangQingType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
    private void loadSkin() {
        loadColorSkin();
    }

    private void loadColorSkin() {
        if (rootView != null) {
            rootView.setBackgroundColor(SkinManager.getColor("leftrightSlideWidget_textColor"));
        }
        if (tv_firstColumnView != null) {
            tv_firstColumnView.setTextColor(SkinManager.getColor("ShiChangTopTextColor"));
        }
        // Requires getView first; the first divider is recolored inside this loop, so with a
        // single title neither the column titles nor that divider get colors.
        for (int i = 0; i < tv_textViews.length; i++) {
            tv_textViews[i].setTextColor(SkinManager.getColor("ShiChangTopTextColor"));
            firstDividerView.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
            dividers[i].setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));

        }
    }
}
