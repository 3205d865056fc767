/*
 * A TextView that draws its text in two styles, split either at a fixed character index or at the
 * last occurrence of a separator string. Attributes read in the constructor give each part a size,
 * color and typeface style; the size, color and style setters store a value and re-render through
 * showText. The two separator setters only store, so they must be called before setText to affect
 * output. The nested SizeUtils helpers convert between dp, sp and px with the system display
 * density and measure screen, status bar and list heights.
 */
package com.actionbarsherlock.internal.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.basephone.widget.R;

public class YtTwoStyleTextView extends TextView {
    private Context mContext;
    private String mText;
    private Spannable mTextSpan;

    private String mSeparator;
    /**
     * -1 means no fixed index; characters before the index take the first style and the rest take
     * the second.
     */
    private int    mSeparatorPosition;

    /**
     * Default size in dp, converted to pixels in initAttrs; both size fields hold pixels after
     * construction.
     */
    private final int TEXT_SIZE = 12;
    /**
     * Style fields hold Typeface style constants, passed to StyleSpan and setTypeface.
     */
    private final int STYLE_NOMAL = Typeface.NORMAL;

    private int mText1Size = TEXT_SIZE;
    private int mText1Color;
    private int mText1Style = STYLE_NOMAL;
    private int mText2Size = TEXT_SIZE;
    private int mText2Color;
    private int mText2Style = STYLE_NOMAL;

    public YtTwoStyleTextView(Context context) {
        this(context,null);
    }

    public YtTwoStyleTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public YtTwoStyleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initAttrs(attrs,defStyleAttr);
        // Runs after initAttrs so the first render already has the separator and styles; it
        // restyles any text given in XML, which TextView's constructor set without passing through
        // setText(String).
        extendView();
    }

    private void initAttrs(AttributeSet attrs, int defStyleAttr) {
        // defStyleRes is 0, so only the theme and defStyleAttr supply defaults; the array must be
        // recycled after reading.
        TypedArray typedArray = mContext.getTheme().obtainStyledAttributes(attrs, R.styleable.YtTwoStyleTextView, defStyleAttr,0);

        mSeparator = typedArray.getString(R.styleable.YtTwoStyleTextView_ytSeparator);
        mSeparatorPosition = typedArray.getInt(R.styleable.YtTwoStyleTextView_ytSeparatorPosition,-1);

        // The default is 12dp in pixels, e.g. 24px at density 2.
        mText1Size = typedArray.getDimensionPixelSize(R.styleable.YtTwoStyleTextView_ytText1Size,SizeUtils.dp2px(mText1Size));
        mText1Color = typedArray.getColor(R.styleable.YtTwoStyleTextView_ytText1Color, Color.BLACK);
        mText1Style = typedArray.getInt(R.styleable.YtTwoStyleTextView_ytText1Style, STYLE_NOMAL);

        mText2Size = typedArray.getDimensionPixelSize(R.styleable.YtTwoStyleTextView_ytText2Size,SizeUtils.dp2px(mText2Size));
        mText2Color = typedArray.getColor(R.styleable.YtTwoStyleTextView_ytText2Color,Color.BLACK);
        mText2Style = typedArray.getInt(R.styleable.YtTwoStyleTextView_ytText2Style,STYLE_NOMAL);

        typedArray.recycle();
    }


    private void extendView(){
        mText = getText().toString();
        showText();
    }

    /**
     * 设置分隔符
     * @param separator
     */
    public void setSeparator(String separator) {
        this.mSeparator = separator;
    }

    /**
     * 设置分隔符位置
     * @param position
     */
    public void setSeparatorPosition(int position){
        this.mSeparatorPosition = position;
    }

    /**
     * 设置第一个字大小, unit 为 sp
     * @param text1Size
     */
    public void setText1Size(float text1Size) {
        // Sizes are stored as pixels, e.g. 14 at density 3 gives 42px.
        this.mText1Size = SizeUtils.sp2px(text1Size);
        showText();
    }

    /**
     * 设置第二个字大小, unit 为 sp
     * @param text2Size
     */
    public void setText2Size(float text2Size) {
        this.mText2Size = SizeUtils.sp2px(text2Size);
        showText();
    }

    /**
     * 设置字大小 ,unit 为 sp
     * @param text1Size
     * @param text2Size
     */
    public void setTextSize(float text1Size,float text2Size){
        this.mText1Size = SizeUtils.sp2px(text1Size);
        this.mText2Size = SizeUtils.sp2px(text2Size);
        showText();
    }

    /**
     * 设置第一个字颜色
     * @param text1Color
     */
    public void setText1Color(int text1Color) {
        this.mText1Color = text1Color;
        showText();
    }

    /**
     * 设置第二个字颜色
     * @param text2Color
     */
    public void setText2Color(int text2Color) {
        this.mText2Color = text2Color;
        showText();
    }

    /**
     * 设置字颜色
     * @param text1Color
     * @param text2Color
     */
    public void setTextColor(int text1Color,int text2Color){
        this.mText1Color = text1Color;
        this.mText2Color = text2Color;
        showText();
    }

    /**
     * 设置第一个字样式
     * @param text1Style
     */
    public void setText1Style(int text1Style) {
        this.mText1Style = text1Style;
        showText();
    }
    /**
     * 设置第二个字样式
     * @param text2Style
     */
    public void setText2Style(int text2Style) {
        this.mText2Style = text2Style;
        showText();
    }

    /**
     * 设置字样式
     * @param text1Style
     * @param text2Style
     */
    public void setTextStyle(int text1Style,int text2Style){
        this.mText1Style = text1Style;
        this.mText2Style = text2Style;
        showText();
    }

    /**
     * This overloads rather than overrides TextView.setText(CharSequence), so text set through a
     * CharSequence reference bypasses splitting and is not kept in mText.
     */
    public void setText(String text) {
        this.mText = text;
        showText();
    }

    /**
     * 对文本进行处理,并终显示到屏幕
     */
    private void showText(){
        // Null or empty text leaves the view showing whatever it had.
        if(!TextUtils.isEmpty(mText)){
            // A fixed index takes precedence over the separator and must be 0 or more; 0 gives the
            // whole text the second style. For example "12.50" with index 2 renders "12" in style
            // one and ".50" in style two.
            if (mSeparatorPosition != -1) {
                if (mSeparatorPosition < mText.length()) {
                    setTextSpan(mText,mSeparatorPosition);
                    super.setText(mTextSpan);
                }else{
                    // An index at or past the end cannot split the text, so it falls back to one
                    // style.
                    setTextDefaultStyle();
                }
            }else if(mSeparator != null){
                // The last occurrence is used and the separator itself falls in the second part,
                // e.g. "1.2.50" with "." splits before ".50".
                int position = mText.lastIndexOf(mSeparator);
                if (position != -1) {
                    setTextSpan(mText, position);
                    super.setText(mTextSpan);
                }else{
                    setTextDefaultStyle();
                }
            }else{
                setTextDefaultStyle();
            }
        }
    }

    /**
     * 设置文本为默认样式,根据第一个文本的属性
     */
    private void setTextDefaultStyle(){
        // The stored size is in pixels, but TextView.setTextSize(float) takes sp, so it is
        // converted back with rounding; these view-level values also stay as the base under any
        // later spans.
        super.setTextSize(SizeUtils.px2sp(mText1Size));
        super.setTextColor(mText1Color);
        super.setTypeface(Typeface.DEFAULT,mText1Style);
        super.setText(mText);
    }

    /**
     * 根据分割符对文本进行样式设置
     * @param text
     * @param position
     */
    private void setTextSpan(String text,int position){
        // A new SpannableString is built on each render, so spans from an earlier render never
        // pile up.
        int len = text.length();
        mTextSpan = new SpannableString(text);
        // These calls reach the private three-argument overloads below, not TextView.setTextSize
        // or the public two-value setters.
        setTextSize(mText1Size,0,position);
        setTextColor(mText1Color, 0, position);
        setTextStyle(mText1Style,0,position);

        setTextSize(mText2Size,position,len);
        setTextColor(mText2Color,position,len);
        setTextStyle(mText2Style,position,len);
    }

    /**
     * 设置大小
     * @param size
     * @param start
     * @param end
     */
    private void setTextSize(int size,int start,int end){
        // Without the dip flag AbsoluteSizeSpan reads the size as pixels, matching the stored
        // values.
        mTextSpan.setSpan(new AbsoluteSizeSpan(size),start,end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }

    /**
     * 设置颜色
     * @param color
     * @param start
     * @param end
     */
    private void setTextColor(int color,int start,int end){
        mTextSpan.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }

    /**
     * 设置样式
     * @param style
     * @param start
     * @param end
     */
    private void setTextStyle(int style,int start,int end){
        mTextSpan.setSpan(new StyleSpan(style),start,end,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }


   /***
     * 单位转换工具类
     *  dp - px 、sp - px
     *  屏幕宽高获取
     *  touchslop
     *  状态栏高度
     */
     public static class SizeUtils {

        /**
         * Uses the system Resources, so the density is that of the default display, not of any
         * particular context.
         */
        public static float getDensity() {
            return Resources.getSystem().getDisplayMetrics().density;
        }

        /**
         * px - > dp
         *
         * @param dpValue
         *
         * @return
         */
        public static int px2dp(float dpValue) {
            // Divides pixels by density and rounds, e.g. 45px at density 3 gives 15.
            final float scale = getDensity();
            return Math.round(dpValue / scale);
        }

        /**
         * dp - > px
         *
         * @param pxValue
         *
         * @return
         */
        public static int dp2px(float pxValue) {
            final float scale = getDensity();
            // E.g. 12 at density 2.75 gives 33.
            return Math.round(pxValue * scale);
        }

        /**
         * px - > sp
         *
         * @param pxValue
         *
         * @return
         */
        public static int px2sp(float pxValue) {
            // Both sp conversions delegate to the dp ones, so they use the display density alone.
            return px2dp(pxValue);
        }

        /**
         * sp - > px
         *
         * @param spValue
         *
         * @return
         */
        public static int sp2px(float spValue) {
            return dp2px(spValue);
        }

        public static int getScreenWidth() {
            // Pixels of the system display metrics.
            return Resources.getSystem().getDisplayMetrics().widthPixels;
        }

        public static int getScreenHeight() {
            return Resources.getSystem().getDisplayMetrics().heightPixels;
        }

        @TargetApi(Build.VERSION_CODES.CUPCAKE)
        public static int getTouchSlop(Context context) {
            return ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @TargetApi(Build.VERSION_CODES.CUPCAKE)
        public static int getStatusBarHeight(Activity act, boolean flag) {
            // With flag false the result is always 0.
            int height = 0;
            if (flag) {
                Rect rect = new Rect();
                act.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                height = rect.top;
                // When the visible frame reports no top inset, the height comes from the
                // framework's internal status_bar_height dimension found by reflection; any
                // failure is printed and 0 is returned.
                if (height == 0) {
                    try {
                        Class<?> localClass = Class.forName("com.android.internal.R$dimen");
                        Object localObject = localClass.newInstance();
                        String str = localClass.getField("status_bar_height").get(localObject).toString();
                        int i = Integer.parseInt(str);
                        height = act.getResources().getDimensionPixelSize(i);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            return height;
        }

        /**
         * get list view height.
         *
         * @param listView
         */
        public static int getListViewHeight(ListView listView) {
            int height = 0;
            try {
                // Each item's view is measured with MeasureSpec 0, which is UNSPECIFIED, so each
                // row reports its natural height.
                int l = listView.getCount();

                for (int i = 0; i < l; ++i) {
                    // Each position gets a fresh view from the adapter, so items that are not
                    // laid out yet are measured as well.
                    View item = listView.getAdapter().getView(i, null, listView);
                    item.measure(0, 0);
                    height += item.getMeasuredHeight();
                }

                // One divider sits between each pair of items, e.g. 3 items of 100px with 2px
                // dividers give 304; with 0 items this adds minus one divider height.
                height += (l - 1) * listView.getDividerHeight();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return height;
        }

        /**
         * update listview height from it's childrens.
         *
         * @param listView
         * @param listHeight 限制高度
         */
        public static ViewGroup.LayoutParams getListViewLayoutParamsBasedOnChildren(ListView listView, int listHeight) {
            // Caps the content height at the limit, e.g. limit 600 and content 450 gives 450.
            int height = Math.min(listHeight, getListViewHeight(listView));

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // When the list has params, that same object is changed in place; otherwise a new
            // MATCH_PARENT-width object is made. Either way the caller must apply it with
            // setLayoutParams for the list to lay out again.
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            } else {
                params.height = height;
            }
            return params;
        }
    }

}
