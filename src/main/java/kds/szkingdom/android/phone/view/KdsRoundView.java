/*
 * Draws a ring chart. A dark background ring and a centred caption are drawn first. Then each
 * RoundData with a positive slice angle is drawn as a coloured arc, and finally each slice gets a
 * two-segment leader line with its percentage and label. drawChart walks the data set and passes
 * the slice start angles on to drawLabels. drawLabels walks the same list with the same skip rule,
 * so the label points array lines up with the drawn slices. Geometry comes from the view width:
 * with width 400, the radius is 100, the background stroke is 50 and the slice stroke is 25.
 */
package kds.szkingdom.android.phone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.fennovik.common.android.base.Res;

import custom.szkingdom2014.android.phone.R;

import java.util.List;

import kds.szkingdom.android.phone.util.MathHelper;
import kds.szkingdom.android.phone.util.RoundData;

public class KdsRoundView extends View{
    private float roundWidth;
    private Paint mPaintArc = null;
    private int center_textColor = Color.WHITE;
    private float label_textSize;
    private String center_text = Res.getString(R.string.kds_hq_fenshi_jinrizijin);
    private int line_color = Color.WHITE;
    private float line_size;
    private int label_textColor = Color.WHITE;
    private Paint mPaintLabel = null;
    private Paint mPaintLabelLine = null;
    private List<RoundData> mDataset;
    /**
     * Length in pixels of the horizontal leg added to a leader line after its outward segment.
     */
    private int mLabelBrokenLineLength = 10;
    /**
     * Angle in degrees at which the first slice starts. Canvas.drawArc measures from the 3 o'clock
     * direction, clockwise.
     */
    private float mOffsetAngle = 0;
    /**
     * Shared helper that also keeps the last computed point. Its getPosX/getPosY must be read
     * right after each calcArcEndPointXY call.
     */
    private MathHelper mathHelper = MathHelper.getInstance();

    public KdsRoundView(Context context) {
        this(context, null);
    }

    public KdsRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        label_textSize = context.getResources().getDimension(R.dimen.hq_fenshi_f10_zijin_textsize);
        line_size = context.getResources().getDimension(R.dimen.hq_fenshi_f10_zijin_linesize);
        mPaintArc = new Paint();
        mPaintArc.setAntiAlias(true);
    }

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawChart(canvas);
	}
    
    /**
     * The previously held list is emptied before the new one is kept, unless the same list
     * instance is passed again. No redraw is requested here.
     */
    public void setDataSource(List<RoundData> mDataset) {
    	if(this.mDataset != null && this.mDataset != mDataset) {
    		this.mDataset.clear();
    	}
        this.mDataset = mDataset;
    };
    
    
    public void setCenter_textColor(int center_textColor) {
		this.center_textColor = center_textColor;
	}
    
    public void setLabel_textSize(float label_textSize) {
		this.label_textSize = label_textSize;
	}
    
    public void setLabel_textColor(int label_textColor) {
		this.label_textColor = label_textColor;
	}
    
    
    
    /**
     * Returns true only when a data set exists and every slice and label pass was reached. With no
     * data, only the ring and caption are drawn and false is returned.
     */
    private boolean drawChart(Canvas canvas) {
    	int width = getWidth() / 2;
    	int height = getHeight() / 2;
    	int radius = getWidth() / 4;
    	roundWidth = getWidth() / 8;
    	
		mPaintArc.setColor(Color.parseColor("#1e232d"));
		mPaintArc.setStyle(Paint.Style.STROKE);
		mPaintArc.setStrokeWidth(roundWidth);
		// The centre comes from halving the width and height, while the radius is a quarter of the
		// width. On a view taller than wide, the ring is centred vertically and sized by width
		// alone.
		canvas.drawCircle(width , height, radius, mPaintArc);
		Paint paintLine = new Paint();
		paintLine.setColor(center_textColor);
		paintLine.setTextSize(label_textSize);
		paintLine.setTypeface(Typeface.DEFAULT);
		float textWidth = paintLine.measureText(center_text);
		float x = width - textWidth / 2;
        // Adding half the text size to the centre y puts the caption's baseline below the centre,
        // so the text sits roughly centred vertically.
        float y = height + label_textSize / 2;
		canvas.drawText(center_text, x , y , paintLine);
		
		
		// The slice arcs reuse mPaintArc with half the background stroke, so they sit inside the
		// dark ring's band.
		mPaintArc.setStrokeWidth(getWidth() / 16);
		RectF rectF = new RectF(width-radius, height - radius, width + radius, height + radius);
		try {
			if(mDataset != null) {
				float centerX = width;
				float centerY = height;
				float startAngle = mOffsetAngle;
	
				PointF[] labelPs = new PointF[mDataset.size()];
				int i = 0;
				for (RoundData data : mDataset) {
					final float sweep = data.getSliceAngle();
					// Slices with zero or negative angles are skipped without advancing i.
					// drawLabels applies the same test, which keeps labelPs[i] matched to the i-th
					// drawn slice.
					if (!isPositive(sweep)) {
						continue;
					}
	
					mPaintArc.setColor(data.getSliceColor());
					if (!drawSlice(canvas, mPaintArc, rectF, data, centerX,
							centerY, radius, startAngle, sweep))
						return false;
	
					// Every label anchor is the ring centre. The leader line is later computed
					// outward from it using the slice's middle angle.
					labelPs[i] = new PointF(centerX, centerY);
	
					// The start angles accumulate. Slices of 90 and 60 degrees from offset 0 start
					// at 0 and 90, and the next slice starts at 150.
					startAngle = mathHelper.add(startAngle, sweep);
					i++;
				}
	
				drawLabels(canvas, mOffsetAngle, radius, labelPs);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}

	protected boolean drawSlice(final Canvas canvas, final Paint paint,
            final RectF rectF, final RoundData data,
            float centerX, float centerY, float r,
            final float startAngle, final float sweepAngle) throws Exception {
            try {
                    canvas.drawArc(rectF , startAngle, sweepAngle, false, paint);
            } catch (final Exception e) {
                    throw e;
            }
            return true;
    }
    
    /**
     * Repeats drawChart's accumulation of start angles from mOffsetAngle, so each label knows the
     * angle range of its slice.
     */
    private boolean drawLabels(Canvas canvas, float startAngle, float r,
                    PointF[] labelPs) {
            int i = 0;
            for (RoundData data : mDataset) {
                    final float sweep = data.getSliceAngle();
                    if (!isPositive(sweep)) {
                            continue;
                    }
                    drawLabel(canvas, data.getLabel(), data.getPercentage() + "", labelPs[i].x,
                                    labelPs[i].y,r, startAngle, sweep,
                                    data.getSliceColor());

                    startAngle = mathHelper.add(startAngle, sweep);
                    i++;
            }
            return true;
    }

    protected boolean drawLabel(Canvas canvas, String outerLabel, String innerLabel,
    			float centerX, float centerY, float r, double startAngle, double sweep, int color) {
		boolean result = true;
		// The first test compares references, not contents. The length test is what rules out an
		// empty label string that is a different object.
		if ("" != outerLabel && 0 != outerLabel.length()) {
		        // The label goes at the slice's mid-angle. A slice starting at 90 with a sweep of
		        // 60 is labelled at 120.
		        float middleAngle = (float) MathHelper.getInstance().add(startAngle,sweep / 2);
		        // A mid-angle of 0 or less draws no label and returns false. drawLabels ignores
		        // that result.
		        if (Float.compare(middleAngle, 0) == 0 || Float.compare(middleAngle, 0) == -1) {
		                return false;
		        }
		
		        drawLabelLine(canvas, outerLabel, innerLabel, centerX, centerY, r, middleAngle, color);
		}
		return result;
    }
    

    /**
     * Paints are built once. The current label_textSize is applied to mPaintLabel on every call.
     */
    private void initLabelPaints() {
        if (mPaintLabelLine == null) {
                mPaintLabelLine = new Paint();
                mPaintLabelLine.setColor(line_color);
                mPaintLabelLine.setAntiAlias(true);
                mPaintLabelLine.setStrokeWidth(line_size);
        }

        if (mPaintLabel == null) {
                mPaintLabel = new Paint();
                mPaintLabel.setColor(label_textColor);
        }
        mPaintLabel.setTextSize(label_textSize);

    }

    private  void drawLabelLine(Canvas canvas, String outerLabel, String innerLabel, float centerX,
                    float centerY, float r, float middleAngle, int color) {
        initLabelPaints();
        // The line colour is replaced with the slice colour on every call, so line_color only
        // matters before the first label.
        mPaintLabelLine.setColor(color);

        
        // The leader line starts just inside the radius, at 19/20 of it. With r = 100, the base
        // distance is 95.
        float pointBaseX = mathHelper.sub(r,(r / 20F));
        // A：计算第一个折线点（也是饼状图显示区域的最末端顶点）根据传入的center点和角度来计算
        mathHelper.calcArcEndPointXY(centerX, centerY,pointBaseX, middleAngle);
        // B：第一个点的坐标 （第一个折线点的X，Y）
        float point0X = mathHelper.getPosX();
        float point0Y = mathHelper.getPosY();
        
        
        
        
        float point1X = 0F;
        float point1Y = 0F;
        float endX;

        // C：计算第二个折线点（折线的第一个拐点）
        mathHelper.calcArcEndPointXY(point0X, point0Y,
                r / 2F, middleAngle);
        // D：第二个点的坐标（第二个折线点的X，Y）
        point1X = mathHelper.getPosX();
        point1Y = mathHelper.getPosY();
        // E：画第一条折线（A->B）
        canvas.drawLine(point0X, point0Y, point1X, point1Y, mPaintLabelLine);

        // F:判断第二个点在X轴的位置并计算第三个折线点
        float deltaX;
        float deltaY;
        // 处理垂直
        if (Float.compare(point1X, centerX) == 0) {
            deltaX = point1X;
            deltaY = point1Y;
            // 在下方
            if (Float.compare(point1Y, centerY) == 1) {
                endX = deltaX + mLabelBrokenLineLength;

                mPaintLabel.setTextAlign(Paint.Align.LEFT);
            }
            // 在上方
            else {
                endX = deltaX - mLabelBrokenLineLength;
                mPaintLabel.setTextAlign(Paint.Align.RIGHT);
            }
        }
        // 处理水平
        else if (Float.compare(point1Y, centerY) == 0) {
            deltaX = point1X;
            deltaY = point1Y;
            if (Float.compare(point1X, centerX) == 0
                    || Float.compare(point1X, centerX) == -1) {
                endX = point1X;
                mPaintLabel.setTextAlign(Paint.Align.RIGHT);
            } else {
                endX = point1X;
                mPaintLabel.setTextAlign(Paint.Align.LEFT);
            }
        } else {
                // 在右边
                if (Float.compare(point1X + mLabelBrokenLineLength, centerX) == 1) {
                    // G:计算右侧水平线
                    deltaX = point1X + mLabelBrokenLineLength;
                    deltaY = point1Y;

                    endX = deltaX;
                    mPaintLabel.setTextAlign(Paint.Align.LEFT);
                }// 在左边
                else if (Float.compare(point1X - mLabelBrokenLineLength, centerX) == -1) {
                    // G:计算左侧水平线
                    deltaX = point1X - mLabelBrokenLineLength;
                    deltaY = point1Y;

                    endX = deltaX;
                    mPaintLabel.setTextAlign(Paint.Align.RIGHT);
                } else {
                    deltaX = point1X;
                    deltaY = point1Y;
                    endX = point1X;
                    mPaintLabel.setTextAlign(Paint.Align.CENTER);
                }
        }

        // H:画折线段（第一拐点到第二拐点的线段）
        canvas.drawLine(point1X, point1Y, endX, deltaY, mPaintLabelLine);
        // I:画文字
        mPaintLabel.setColor(color);
        // The percentage is drawn in the slice colour on the leader's end line, and the outer
        // label is drawn one text height below it in label_textColor.
        canvas.drawText(innerLabel + "%", endX, deltaY, mPaintLabel);
        // 判断文字的右端是否超出控件宽度
        mPaintLabel.setColor(label_textColor);
        // A label that would pass the right edge is pulled in to end 10 px inside it. With width
        // 400, label width 60 and endX 360, it is drawn at x = 330.
        if(mPaintLabel.measureText(outerLabel) + endX > getWidth()) {
        	canvas.drawText(outerLabel, (getWidth()-mPaintLabel.measureText(outerLabel) - 10), deltaY
                    + mPaintLabel.getTextSize(), mPaintLabel);
        } else {
            canvas.drawText(outerLabel, endX, deltaY
                    + mPaintLabel.getTextSize(), mPaintLabel);
        }
    }
   
    
    /**
     * True only when v compares greater than 0.
     */
    private  boolean isPositive(float v) {
        return (Float.compare(v, 0) != 0 && Float.compare(v, 0) != -1);
    }
}
