/*
 * Draws an on/off switch on top of CompoundButton, which holds the checked state and flips it on
 * each click. onMeasure asks for 50 by 30 dp unless the parent fixes the size. onDraw paints a
 * pill-shaped track in the on or off colour, then a white circle at the right end when checked and
 * at the left end otherwise.
 */
package push.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import push.core.util.DensityUtil;

/**
 * 开关控件: 圆角轨道加圆形滑块，点击切换选中状态(选中时滑块在右侧、轨道为绿色)
 */
public class ToggleView extends CompoundButton {

    private static final int COLOR_ON = Color.parseColor("#4CD964");
    private static final int COLOR_OFF = Color.parseColor("#CCCCCC");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public ToggleView(Context context) {
        this(context, null);
    }

    public ToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable so taps reach CompoundButton's toggling. The default check mark and background
        // are removed because onDraw paints everything.
        setClickable(true);
        setButtonDrawable(null);
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize takes an exact parent size as is, caps the 50 dp wish at an AT_MOST limit,
        // and keeps the wish when the size is unspecified.
        int width = resolveSize(DensityUtil.dpToPx(getContext(), 50), widthMeasureSpec);
        int height = resolveSize(DensityUtil.dpToPx(getContext(), 30), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // Half the height, so the track's ends are semicircles and the thumb's centre sits on the
        // middle line.
        float radius = height / 2;

        paint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
        track.set(0, 0, width, height);
        canvas.drawRoundRect(track, radius, radius, paint);

        // Leaves a gap between thumb and track edge. At 30 px height the radius is 15 and the
        // margin 2, so the thumb radius is 13.
        float margin = height / 15;
        // The thumb's centre is one radius in from the right or left edge. For example, 50 px wide
        // and 30 px high gives x = 35 when checked and 15 when not.
        float thumbX = isChecked() ? width - radius : radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(thumbX, radius, radius - margin, paint);
    }
}
