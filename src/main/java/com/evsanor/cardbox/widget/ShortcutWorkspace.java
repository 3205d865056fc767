/*
 * Lays out shortcut items in a fixed grid of hCount rows by lCount columns, each slot a
 * pre-inflated item view. The constructor reads the grid size from XML attributes and creates all
 * slot views hidden, and setDatas reveals and fills the first slots for one page of shortcuts.
 * onMeasure splits the given size into equal cells and records each slot's bounds, which onLayout
 * then applies, so layout depends on a prior measure. Image taps are reported with the shortcut,
 * long presses with the slot index.
 */
package com.evsanor.cardbox.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsanor.cardbox.R;
import com.evsanor.cardbox.model.RollShortcutBean;
import com.evsanor.cardbox.net.CardIconUrl;
import com.evsanor.common.util.DisplayUtil;
import com.evsanor.widgetkit.geometry.CellBounds;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class ShortcutWorkspace extends ViewGroup {
    private Context mContext;
    /**
     * Static, so the counts read by the most recently constructed workspace are the ones every
     * instance uses when measuring.
     */
    public static int hCount = 2;
    public static int lCount = 4;
    /**
     * Filled during onMeasure, one entry per slot in row-major order.
     */
    protected CellBounds[] boundsArr;// 保存view的一些属性，主要是长宽和位置
    private View[] itemView;// 存放外部的view
    private TextView[] itemTextView;
    private ImageView[] itemImageView; // 操作的View
    private LayoutInflater inflater;

    public ShortcutWorkspace(Context context) {
        this(context, null);
    }

    public ShortcutWorkspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.YtShortcutWorkSpace);
        // Attribute values replace the shared counts, and absent attributes keep the current
        // values, which start as 2 rows and 4 columns.
        hCount = a.getInt(R.styleable.YtShortcutWorkSpace_shortcut_vercount, hCount);
        lCount = a.getInt(R.styleable.YtShortcutWorkSpace_shortcut_horcount, lCount);
        a.recycle();


        mContext = context;
        inflater = LayoutInflater.from(context);

        boundsArr = new CellBounds[hCount * lCount];
        itemView = new View[hCount * lCount];
        itemTextView = new TextView[hCount * lCount];
        itemImageView = new ImageView[hCount * lCount];
        itemTextViews = new ArrayList<>();

        for (int i = 0; i < hCount * lCount; i++) {
            itemView[i] = inflater.inflate(R.layout.yt_home_shortcut_item, null);
            // Hidden until setDatas gives the slot a shortcut, so a short page shows only its
            // filled slots.
            itemView[i].setVisibility(View.GONE);
            addView(itemView[i]);
        }

    }

    /**
     * Collects every title view filled by setDatas for setTextColor; repeated setDatas calls add
     * the same views again.
     */
    private List<TextView> itemTextViews;

    /**
     * Takes a color value, not a resource id, since it goes straight to setTextColor, and it
     * affects only titles filled so far.
     */
    public void setTextColor(int colorId) {
        for (int i = 0; i < itemTextViews.size(); i++) {
            itemTextViews.get(i).setTextColor(colorId);
        }
    }

    public void setDatas(RollShortcutBean.RollPageBean rollPageBean) {
        List<RollShortcutBean.RollPageBean.ShortcutBean> shortcut = rollPageBean.getShortcut();
        // Slot i gets shortcut i, so the page must hold at most hCount * lCount items or the array
        // index throws.
        for (int i = 0; i < shortcut.size(); i++) {
            itemView[i].setVisibility(View.VISIBLE);
            final RollShortcutBean.RollPageBean.ShortcutBean shortcutBean = shortcut.get(i);
            itemTextView[i] = itemView[i].findViewById(R.id.tv_itemTitle);
            itemTextView[i].setText(shortcutBean.getTitle());
            itemTextViews.add(itemTextView[i]);
            itemImageView[i] = itemView[i].findViewById(R.id.iv_itemImage);
            Glide.with(mContext).load(CardIconUrl.getImageUrl(shortcutBean.getIconUrl())).into(itemImageView[i]);
            itemImageView[i].setClickable(true);
            itemImageView[i].setOnClickListener(new OnClickListener() {
                @Override public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, shortcutBean);
                    }
                }
            });
            // The listener returns true, so a long press is consumed and does not also fire the
            // click listener.
            itemImageView[i].setOnLongClickListener(new ItemLongClickListener(i));
        }
    }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Each child needs bounds from the last measure, which is the case while the children
            // are only the slot views added in the constructor.
            CellBounds cellBounds = boundsArr[i];
            child.layout(cellBounds.x, cellBounds.y, cellBounds.x + cellBounds.width, cellBounds.y + cellBounds.height);
        }
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heighthMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Cells need definite sizes, so an unspecified width or height is rejected.
        if (widthMode == MeasureSpec.UNSPECIFIED || heighthMode == MeasureSpec.UNSPECIFIED) {
            throw new RuntimeException("Dockbar cannot have UNSPECIFIED dimensions");
        } else {
            int cellWidth = widthSize / lCount;//单个view的宽度
            int cellHeight = heightSize / hCount;//单个view的高度
            final int count = getChildCount();//获得子view的个数
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.AT_MOST));
                CellBounds bounds = new CellBounds();
                // Example: width 1080, height 400 and 4 by 2 cells give cells of 270 by 200; child
                // 5 is column 1, row 1, at x 270 and y 15dp plus 200.
                int column = i % lCount;//定义子view位于第几列
                int row = i / lCount;//定义子view位于第几行
                bounds.width = cellWidth;
                // Height is the child's own measured height, at most the cell height, while width
                // always fills the cell.
                bounds.height = child.getMeasuredHeight();
                bounds.x = column * bounds.width;
                bounds.y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15F, getResources().getDisplayMetrics()) + row * cellHeight;
                boundsArr[i] = bounds;
            }
            setMeasuredDimension(widthSize, heightSize);
        }
    }

    private ShortcutWorkspace.OnItemClickListener mOnItemClickListener = null;
    private ShortcutWorkspace.OnItemLongClickListener mOnItemLongClickListener = null;

    public void setOnItemClickListener(ShortcutWorkspace.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(ShortcutWorkspace.OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    class ItemLongClickListener implements View.OnLongClickListener {
        private int itemIndex;

        public ItemLongClickListener(int itemIndex) {
            this.itemIndex = itemIndex;
        }

        @Override public boolean onLongClick(View v) {
            if (mOnItemLongClickListener != null) {
                mOnItemLongClickListener.onItemLongClick(v, itemIndex);
            }
            return true;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RollShortcutBean.RollPageBean.ShortcutBean shortcutBean);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
}
