/*
 * A RelativeLayout that inflates a layout with a left scroll pane, a fixed center area and a right
 * scroll pane, and keeps the two panes scrolling as mirror images. Scrolling either pane, by its
 * scroll listener or by a touch event, recomputes both offsets so that leftOffX + rightOffX equals
 * maxWidth - horizontalWidth, smooth-scrolls the other pane to match, and reports the offsets and
 * the end status (LEFT, CENTER or RIGHT) to the registered listeners. onMeasure supplies the two
 * widths that every formula depends on and parks the left pane at its far end. Arrow images on
 * each pane are shown or hidden in sets by three indicator methods.
 */
package kds.fennovik.android.phone.geguqiquan;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fennovik.commons.logging.Logger2;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.geguqiquan.KdsGgqqDetailsActivity;
import kds.szkingdom.android.phone.geguqiquan.KdsHorizontalScrollView;

/**
 * 
 * 类描述：左右两侧的区域滚动，自绘指示图标
 * 
 */
public class TwowayHorizontalScroolView extends RelativeLayout implements View.OnTouchListener {

    private boolean isSupportIndicator = false;
    private RelativeLayout leftRoot;
    private RelativeLayout centerRoot;
    private RelativeLayout rightRoot;
    private KdsHorizontalScrollView leftHorizontalScrollView;
    private KdsHorizontalScrollView rightHorizontalScrollView;
    /**
     * Visible width of the left scroll pane, read in onMeasure; zero until the first measure pass.
     */
    private int horizontalWidth;
    /**
     * Measured width of the left content root, read in onMeasure; maxWidth - horizontalWidth is
     * the largest offset a pane can reach.
     */
    private int maxWidth;
    /**
     * Current horizontal offsets of the two panes; the sync code keeps them complementary, so one
     * is zero when the other is at its largest.
     */
    private int leftOffX = 0;
    private int rightOffX = 0;
    private ImageView leftview_left_arrows;
    private ImageView leftview_right_arrows;
    private ImageView rightview_left_arrows;
    private ImageView rightview_right_arrows;
    /**
     * Both listeners are optional; every call site checks for null before notifying.
     */
    private OnScrollEndStatusListener onScrollEndStatusListener;
    private OnScrollOffsetListener onScrollOffsetListener;

    /**
     * Delegates with null attributes, so programmatic creation runs the same init as inflation
     * from XML.
     */
    public TwowayHorizontalScroolView(Context context) {
        this(context, null);
    }

    @SuppressLint("NewApi")
    @TargetApi(3)
    public TwowayHorizontalScroolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init looks up child views by id, so the inflated layout must contain every id it
        // queries, or the casts and calls that follow fail.
        init(context);
    }

    @SuppressLint("NewApi")
    @TargetApi(3)
    private void init(Context context) {
        // a.实例化xml
        View root = LayoutInflater.from(context).inflate(R.layout.kds_widget_twoway_horizontal_scrool_view, this, true);

        // b.实例化Scrollview
        leftHorizontalScrollView = (KdsHorizontalScrollView) findViewById(R.id.left_horizontalscrollview);
        // Left pane listener: reads the new left offset, mirrors it onto the right pane, then
        // updates end status, offset listeners and the activity's arrow state.
        leftHorizontalScrollView.setOnScrollListener(new KdsHorizontalScrollView.OnScrollChangedListener() {

            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                int width = leftRoot.getMeasuredWidth();
                leftOffX = leftHorizontalScrollView.getScrollX();
                // 保存本次的滚动位置，后续调用可能会修改 leftOffX
                int scrollX = leftOffX;
                // Mirror formula. With maxWidth 800 and horizontalWidth 300: left at 200 gives
                // right 300, left at 0 gives right 500, and left at 500 gives right 0.
                rightOffX = maxWidth - leftOffX - horizontalWidth;
                // If the left offset goes beyond maxWidth - horizontalWidth, the formula turns
                // negative; clamping keeps the right pane from being asked for a negative scroll.
                if (rightOffX < 0) {
                    rightOffX = 0;
                }
                scrollRightTo(rightOffX, 0);
                updateScrollStatus(leftOffX);
                if (onScrollOffsetListener != null) {
                    onScrollOffsetListener.onScrollOffsetChanged(leftOffX, rightOffX);
                }
                // Uses the saved scrollX. At the far end the activity instance gets inside false,
                // then outside true. At zero it gets outside false, then inside true. Any offset
                // in between turns on the full indicator set.
                if (scrollX >= maxWidth - horizontalWidth) {
                    KdsGgqqDetailsActivity.getInstance().setInsideIsSupportIndicator(false);
                    KdsGgqqDetailsActivity.getInstance().setOutsideIsSupportIndicator(true);
                } else if (scrollX <= 0) {
                    KdsGgqqDetailsActivity.getInstance().setOutsideIsSupportIndicator(false);
                    KdsGgqqDetailsActivity.getInstance().setInsideIsSupportIndicator(true);
                } else {
                    KdsGgqqDetailsActivity.getInstance().setIsSupportIndicator(true);
                }
                Logger2.d("tag", "leftHorizontalScrollView: " + " x:  " + scrollX + "maxWidth - horizontalWidth:  "
                        + (maxWidth - horizontalWidth));
            }
        });

        // c.实例化leftRoot
        this.leftRoot = (RelativeLayout) root.findViewById(R.id.left_root);
        leftview_left_arrows = (ImageView) findViewById(R.id.leftview_left_arrows);
        leftview_left_arrows.setImageResource(R.drawable.kds_hq_svg_left_arrows_white);
        leftview_right_arrows = (ImageView) findViewById(R.id.leftview_right_arrows);
        leftview_right_arrows.setImageResource(R.drawable.kds_hq_svg_right_arrows_white);

        // d.实例化centerRoot
        this.centerRoot = (RelativeLayout) root.findViewById(R.id.center_root);

        // f.实例化right ScrollView
        rightHorizontalScrollView = (KdsHorizontalScrollView) findViewById(R.id.right_horizontalscrollview);
        // Right pane listener: the mirror of the left one, deriving leftOffX from the right offset
        // and scrolling the left pane to it.
        rightHorizontalScrollView.setOnScrollListener(new KdsHorizontalScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                int width = leftRoot.getMeasuredWidth();
                rightOffX = rightHorizontalScrollView.getScrollX();
                // Same complement rule in the other direction. With maxWidth 800 and
                // horizontalWidth 300, right at 100 puts left at 400.
                leftOffX = maxWidth - rightOffX - horizontalWidth;
                if (leftOffX < 0) {
                    leftOffX = 0;
                }
                scrollLeftTo(leftOffX, 0);
                updateScrollStatus(leftOffX);
                if (onScrollOffsetListener != null) {
                    onScrollOffsetListener.onScrollOffsetChanged(leftOffX, rightOffX);
                }
                // Unlike the left listener, this tests the clamped leftOffX computed just above,
                // not the right pane's raw scroll position.
                if (leftOffX >= maxWidth - horizontalWidth) {
                    KdsGgqqDetailsActivity.getInstance().setInsideIsSupportIndicator(false);
                    KdsGgqqDetailsActivity.getInstance().setOutsideIsSupportIndicator(true);
                } else if (leftOffX <= 0) {
                    KdsGgqqDetailsActivity.getInstance().setOutsideIsSupportIndicator(false);
                    KdsGgqqDetailsActivity.getInstance().setInsideIsSupportIndicator(true);
                } else {
                    KdsGgqqDetailsActivity.getInstance().setIsSupportIndicator(true);
                }
                Logger2.d("tag", "rightHorizontalScrollView: " + " leftOffX:  " + leftOffX + "maxWidth - horizontalWidth:  "
                        + (maxWidth - horizontalWidth));
            }
        });

        // e.实例化rightRoot
        this.rightRoot = (RelativeLayout) root.findViewById(R.id.right_root);
        rightview_left_arrows = (ImageView) findViewById(R.id.rightview_left_arrows);
        rightview_left_arrows.setImageResource(R.drawable.kds_hq_svg_left_arrows_white);
        rightview_right_arrows = (ImageView) findViewById(R.id.rightview_right_arrows);
        rightview_right_arrows.setImageResource(R.drawable.kds_hq_svg_right_arrows_white);

        // Each indicator method hides all four arrows when passed false, so these calls start the
        // view with every arrow hidden.
        setIsSupportIndicator(false);
        setOutsideIsSupportIndicator(false);
        setInsideIsSupportIndicator(false);

    }

    /**
     * Receives LEFT/CENTER/RIGHT pairs from updateScrollStatus; passing null stops the
     * notifications.
     */
    public void setOnScrollEndStatusListener(OnScrollEndStatusListener onScrollEndStatusListener) {
        this.onScrollEndStatusListener = onScrollEndStatusListener;
    }

    public void setOnScrollOffsetListener(OnScrollOffsetListener onScrollOffsetListener) {
        this.onScrollOffsetListener = onScrollOffsetListener;
    }

    /**
     * Runs the same init as the two-argument constructor, so all three creation paths build
     * identical children.
     */
    public TwowayHorizontalScroolView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * true shows all four arrows and false hides all four; the boolean field is set to false
     * either way.
     */
    public void setIsSupportIndicator(boolean isSupportIndicator) {
        this.isSupportIndicator = false;
        if (isSupportIndicator) {
            leftview_left_arrows.setVisibility(View.VISIBLE);
            leftview_right_arrows.setVisibility(View.VISIBLE);
            rightview_left_arrows.setVisibility(View.VISIBLE);
            rightview_right_arrows.setVisibility(View.VISIBLE);
        } else {
            leftview_left_arrows.setVisibility(View.INVISIBLE);
            leftview_right_arrows.setVisibility(View.INVISIBLE);
            rightview_left_arrows.setVisibility(View.INVISIBLE);
            rightview_right_arrows.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * true shows only the inner pair, the left pane's right arrow and the right pane's left arrow;
     * false hides all four.
     */
    public void setInsideIsSupportIndicator(boolean isSupportIndicator) {
        // 2.显示中间内侧指示图标
        this.isSupportIndicator = false;
        if (isSupportIndicator) {
            leftview_left_arrows.setVisibility(View.INVISIBLE);
            leftview_right_arrows.setVisibility(View.VISIBLE);
            rightview_left_arrows.setVisibility(View.VISIBLE);
            rightview_right_arrows.setVisibility(View.INVISIBLE);
        } else {
            leftview_left_arrows.setVisibility(View.INVISIBLE);
            leftview_right_arrows.setVisibility(View.INVISIBLE);
            rightview_left_arrows.setVisibility(View.INVISIBLE);
            rightview_right_arrows.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * true shows only the outer pair, the left pane's left arrow and the right pane's right arrow;
     * false hides all four.
     */
    public void setOutsideIsSupportIndicator(boolean isSupportIndicator) {
        // 2.显示中间外侧指示图标
        this.isSupportIndicator = false;
        if (isSupportIndicator) {
            leftview_left_arrows.setVisibility(View.VISIBLE);
            leftview_right_arrows.setVisibility(View.INVISIBLE);
            rightview_left_arrows.setVisibility(View.INVISIBLE);
            rightview_right_arrows.setVisibility(View.VISIBLE);
        } else {
            leftview_left_arrows.setVisibility(View.INVISIBLE);
            leftview_right_arrows.setVisibility(View.INVISIBLE);
            rightview_left_arrows.setVisibility(View.INVISIBLE);
            rightview_right_arrows.setVisibility(View.INVISIBLE);
        }
    }

    @SuppressLint("NewApi")
    @TargetApi(3)
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The widths are read only after super.onMeasure has measured the children, so both values
        // come from this pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        maxWidth = leftRoot.getMeasuredWidth();// 整个scrollview内容的宽度
        // On every measure pass the left pane is sent toward its far end, and leftOffX is set to
        // match. A re-layout therefore re-anchors the left pane there; rightOffX is not changed
        // here.
        leftHorizontalScrollView.smoothScrollTo(maxWidth, 0);
        horizontalWidth = leftHorizontalScrollView.getMeasuredWidth();// 可显示的宽度
        // With maxWidth 800 and horizontalWidth 300, leftOffX becomes 500, so the status reported
        // is left RIGHT, right LEFT.
        leftOffX = maxWidth - horizontalWidth;
        updateScrollStatus(leftOffX);
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.left_horizontalscrollview) {
            leftOffX = leftHorizontalScrollView.getScrollX();
            rightOffX = maxWidth - leftOffX - horizontalWidth;
            if (rightOffX < 0) {
                rightOffX = 0;
            }
            scrollRightTo(rightOffX, 0);
        } else if (v.getId() == R.id.right_horizontalscrollview) {
            rightOffX = rightHorizontalScrollView.getScrollX();
            leftOffX = maxWidth - rightOffX - horizontalWidth;
            if (leftOffX < 0) {
                leftOffX = 0;
            }
            scrollLeftTo(leftOffX, 0);
        }
        Logger2.d("tag", "leftOffX: " + leftOffX + ",rightOffX:" + rightOffX + ",horizontalWidth:" + horizontalWidth + ",maxWidth:" + maxWidth);
        updateScrollStatus(leftOffX);
        if (onScrollOffsetListener != null) {
            onScrollOffsetListener.onScrollOffsetChanged(leftOffX, rightOffX);
        }
        // Returning false leaves the event unconsumed, so the scroll view still handles the drag
        // itself.
        return false;

    }

    /**
     * Classifies an offset from the left pane's point of view. The right pane's status is always
     * the opposite end, or CENTER when the left one is CENTER.
     */
    public void updateScrollStatus(int offX) {
        ScrollPosition leftStatus = ScrollPosition.CENTER;
        ScrollPosition rightStatus = ScrollPosition.CENTER;
        // Checked first, so when content is no wider than the pane (maxWidth - horizontalWidth <=
        // 0), offset 0 reports LEFT/RIGHT rather than RIGHT/LEFT.
        if (offX <= 0) {
            leftStatus = ScrollPosition.LEFT;
            rightStatus = ScrollPosition.RIGHT;
        } else if (offX >= maxWidth - horizontalWidth) {
            leftStatus = ScrollPosition.RIGHT;
            rightStatus = ScrollPosition.LEFT;
        }
        Logger2.d("tag", "leftStatus:" + leftStatus + ", rightStatus:" + rightStatus);
        if (onScrollEndStatusListener != null) {
            onScrollEndStatusListener.onScrollEndStatus(leftStatus, rightStatus);
        }
    }

    /**
     * left滚动到指定 offX 位置
     */
    @SuppressLint("NewApi")
    public void scrollLeftTo(int offX, int offY) {
        // offY is ignored; the panes only ever scroll horizontally, to y 0.
        leftHorizontalScrollView.smoothScrollTo(offX, 0);
    }

    /**
     * right滚动到指定 offX 位置
     */
    @SuppressLint("NewApi")
    public void scrollRightTo(int offX, int offY) {
        // offY is ignored here too; the right pane is always scrolled to y 0.
        rightHorizontalScrollView.smoothScrollTo(offX, 0);
    }

    /**
     * Returns the last offset computed by a listener, touch or measure pass, not a fresh read from
     * the scroll view.
     */
    public int getLeftOffX() {
        return leftOffX;
    }

    public int getRightOffX() {
        return rightOffX;
    }

    /**
     * Each call adds another child to the left root rather than replacing earlier ones. The added
     * content changes the root's measured width, and with it maxWidth.
     */
    public void setLeftView(View v) {
        leftRoot.addView(v);
    }

    public void setCenterView(View v) {
        centerRoot.addView(v);
    }

    public void setRightView(View v) {
        rightRoot.addView(v);
    }

    /**
     * End status of a pane: LEFT at offset zero, RIGHT at the largest offset, CENTER in between.
     */
    public enum ScrollPosition {
        /** 左端 */
        LEFT,
        /** 居中 */
        CENTER,
        /** 右端 */
        RIGHT;
    }

    /**
     * Called with the left pane's status first and the right pane's second, on every scroll, touch
     * and measure update.
     */
    public interface OnScrollEndStatusListener {

        public void onScrollEndStatus(ScrollPosition leftEndStatus, ScrollPosition rightEndStatus);
    }

    /**
     * Receives the left and right offsets after mirroring and clamping, so they sum to maxWidth -
     * horizontalWidth unless clamping applied.
     */
    public interface OnScrollOffsetListener {

        // 2.滚动偏移量
        public void onScrollOffsetChanged(int leftOff, int rightOff);
    }

}
