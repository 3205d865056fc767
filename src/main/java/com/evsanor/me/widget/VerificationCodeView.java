/*
 * Draws a four-character random code on a light grey background crossed by five random lines.
 * refreshCode chooses the characters, their colours and tilts, and the line endpoints, stores them
 * in fields, then calls invalidate. onDraw only reads those fields, so every redraw shows the same
 * picture until the next refresh. getvCode returns the string currently drawn.
 */
package com.evsanor.me.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * 图片验证码：随机生成4位字母数字，画在带干扰线的背景上，点击时由页面调用refreshCode换一个
 */
public class VerificationCodeView extends View {
    private static final String CODE_CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz";
    private static final int CODE_LENGTH = 4;
    private static final int LINE_COUNT = 5;

    private final Random mRandom = new Random();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mCode = "";
    private int[] mCharColors = new int[CODE_LENGTH];
    private float[] mCharRotations = new float[CODE_LENGTH];
    /**
     * Each line is stored as four fractions in [0, 1): start x, start y, end x, end y. They are
     * scaled by the view size at draw time.
     */
    private float[][] mLines = new float[LINE_COUNT][4];
    private int[] mLineColors = new int[LINE_COUNT];

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 生成新的验证码并重画
     */
    public void refreshCode() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            sb.append(CODE_CHARS.charAt(mRandom.nextInt(CODE_CHARS.length())));
            mCharColors[i] = randomColor(40, 150);
            // Tilt in whole degrees from -20 to 20, because nextInt(41) returns 0..40.
            mCharRotations[i] = mRandom.nextInt(41) - 20;
        }
        mCode = sb.toString();
        for (int i = 0; i < LINE_COUNT; i++) {
            mLines[i][0] = mRandom.nextFloat();
            mLines[i][1] = mRandom.nextFloat();
            mLines[i][2] = mRandom.nextFloat();
            mLines[i][3] = mRandom.nextFloat();
            mLineColors[i] = randomColor(120, 220);
        }
        invalidate();
    }

    /**
     * 当前显示的验证码
     */
    public String getvCode() {
        return mCode;
    }

    private int randomColor(int min, int max) {
        // Each channel falls in [min, max - 1], e.g. 40..149 for characters. max must exceed min,
        // or nextInt throws.
        return Color.rgb(min + mRandom.nextInt(max - min), min + mRandom.nextInt(max - min), min + mRandom.nextInt(max - min));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawColor(0xFFF0F0F0);
        mPaint.setStrokeWidth(2);
        for (int i = 0; i < LINE_COUNT; i++) {
            mPaint.setColor(mLineColors[i]);
            canvas.drawLine(mLines[i][0] * width, mLines[i][1] * height, mLines[i][2] * width, mLines[i][3] * height, mPaint);
        }
        // The code is empty until the first refreshCode; returning here avoids dividing by zero
        // below.
        if (mCode.length() == 0) {
            return;
        }
        // Each character gets an equal cell. With width 200, cells are 50 px wide, and a 20 px
        // glyph in cell 1 starts at 50 + 15 = 65.
        float cellWidth = (float) width / mCode.length();
        mPaint.setTextSize(height * 0.6f);
        mPaint.setFakeBoldText(true);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Centres the text vertically, since fm.top is negative. With height 100, top -60 and
        // bottom 15, the baseline is (100 - 15 + 60) / 2 = 72.5.
        float baseline = (height - fm.bottom - fm.top) / 2;
        for (int i = 0; i < mCode.length(); i++) {
            String ch = String.valueOf(mCode.charAt(i));
            float x = cellWidth * i + (cellWidth - mPaint.measureText(ch)) / 2;
            mPaint.setColor(mCharColors[i]);
            canvas.save();
            // Rotates around the cell centre; save and restore keep one character's tilt from
            // carrying over to the next.
            canvas.rotate(mCharRotations[i], cellWidth * i + cellWidth / 2, height / 2f);
            canvas.drawText(ch, x, baseline, mPaint);
            canvas.restore();
        }
    }
}
