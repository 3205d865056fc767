/*
 * Draws a bar chart from a JSON array whose objects hold name, value and color, around a
 * horizontal baseline three eighths of the way down. Each draw scales the bars so the largest
 * absolute value reaches the baseline height. Value labels go on the side away from each bar and
 * names sit near three quarters down. Along the bottom it draws a legend of inflow and outflow
 * colors with a unit label. setData stores the array and forces a redraw; nothing is drawn while
 * the array is null.
 */
package kds.szkingdom.android.phone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.fennovik.common.android.base.Res;

import custom.szkingdom2014.android.phone.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class KdsBarChartView extends LinearLayout {

	private float startHeight = 0f;
	private float endHeight = 0f;
	private int inputColor = -1;
	private int outputColor = -1;

	private JSONArray data;

	private Paint paint;
	private Paint fontPaint;

	private float textSize;


	public KdsBarChartView(Context context, AttributeSet attrs) {
		super(context, attrs);

		textSize = context.getResources().getDimension(R.dimen.hq_fenshi_f10_zijin_textsize);
		paint = new Paint();
		paint.setStrokeWidth(2);
		paint.setColor(Color.GRAY);
		paint.setTextSize(textSize);
		paint.setTextAlign(Align.RIGHT);
		paint.setAntiAlias(true);

		fontPaint = new Paint();
		fontPaint.setColor(Color.GRAY);
		fontPaint.setTextSize(textSize);
		fontPaint.setTextAlign(Align.RIGHT);
		fontPaint.setAntiAlias(true);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Reset on each draw because the unit label at the end shrinks this shared paint by 2.
		fontPaint.setTextSize(textSize);
		endHeight = -(int) fontPaint.ascent();
		startHeight = this.getHeight()*3/8;
		fontPaint.setColor(Color.WHITE);
		fontPaint.setTextAlign(Align.RIGHT);

		if (data != null) {
			// -1 is opaque white as ARGB, so a legend dot stays white when no bar of that sign
			// exists; otherwise it takes the color of the last bar of that sign, with zero
			// counting as inflow.
			inputColor = -1;
			outputColor = -1;
			// draw x
			canvas.drawLine(10, startHeight, getWidth() - 10, startHeight, paint);

			int length = data.length();
			// Nine equal slots span four fifths of the width, with bars in every other slot
			// starting at one tenth; e.g. width 900 gives 720 / 9 = 80 px bars at x 90, 250, 410,
			// 570 and 730, so five bars fit.
			float width = this.getWidth() * 4 / 5 / 9.0f;
			float startWidth = this.getWidth() / 10 ;

			fontPaint.setTextAlign(Align.CENTER);
			for (int i = 0; i < length; i++) {
				fontPaint.setColor(data.optJSONObject(i).optInt("color"));
				fontPaint.setStyle(Style.FILL);
				
				
				float left = startWidth + i * width * 2;
				
				// Negative values scale to a negative height, so the rect spans from the baseline
				// downward; other values span upward. A value of 0 gets a 1 px bar.
				if(data.optJSONObject(i).optLong("value") < 0){
					outputColor = data.optJSONObject(i).optInt("color");
					canvas.drawRect(left, startHeight - (scaleToHeight(data.optJSONObject(i).optLong("value"))), left
							+ width, startHeight - 1, fontPaint);
				}else{
					inputColor = data.optJSONObject(i).optInt("color");
					canvas.drawRect(left, startHeight - 1, left
							+ width, startHeight - (scaleToHeight(data.optJSONObject(i).optLong("value"))), fontPaint);
				}
				
				// Positive labels go 20 px plus one text height below the baseline, and zero or
				// negative ones go 20 px above it, opposite their bars.
				if(data.optJSONObject(i).optLong("value") > 0){
					fontPaint.setColor(data.optJSONObject(i).optInt("color"));
					canvas.drawText("" + data.optJSONObject(i).optInt("value"), left + width / 2, startHeight + 20+ fontPaint.getTextSize(),
							fontPaint);
				}else{
					fontPaint.setColor(data.optJSONObject(i).optInt("color"));
					canvas.drawText("" + data.optJSONObject(i).optInt("value"), left + width / 2, startHeight - 20 - fontPaint.descent(),
							fontPaint);
				}
				
				fontPaint.setColor(Color.WHITE);
				canvas.drawText(data.optJSONObject(i).optString("name"), left + width / 2,
						this.getHeight()*3/4 + fontPaint.getTextSize(), fontPaint);
			}

			fontPaint.setColor(inputColor);
			float radius = fontPaint.getTextSize()/2;
			// The legend row sits one text height above the bottom. With CENTER alignment still
			// set, each label's center is placed past its dot by one diameter plus two text sizes.
			float tmpY = this.getHeight() - fontPaint.getTextSize();
			float tmpEndY = this.getHeight() - fontPaint.getTextSize() + radius;
			canvas.drawCircle(this.getWidth() / 10 , tmpY, radius, fontPaint);
			fontPaint.setTextSize(textSize);
			fontPaint.setColor(Color.WHITE);
			canvas.drawText(Res.getString(R.string.kds_hq_fenshi_zijingliuru), this.getWidth() / 10 + 2*radius + fontPaint.getTextSize()*2, tmpEndY, fontPaint);

			fontPaint.setColor(outputColor);
			canvas.drawCircle(this.getWidth() *2/5 , tmpY, radius, fontPaint);
			fontPaint.setColor(Color.WHITE);
			canvas.drawText(Res.getString(R.string.kds_hq_fenshi_zijingliuchu), radius * 2 +  this.getWidth() *2/5 + fontPaint.getTextSize()*2, tmpEndY, fontPaint);
			
			fontPaint.setTextSize(textSize-2);
			canvas.drawText("单位(万元)", this.getWidth()*4/5  , tmpEndY, fontPaint);

		}
	}

	/**
	 * Scales in proportion to the largest absolute value; e.g. startHeight 150, maximum 3000 and
	 * value -1500 give -75. Returning early for 0 also means all-zero data never divides by a zero
	 * maximum.
	 */
	private int scaleToHeight(long value) {
		if (value == 0) {
			return 1;
		}

		return (int) (value * startHeight / getTopNum());
	}

	/**
	 * Largest absolute value across all entries; 0 for an empty or all-zero array.
	 */
	private long getTopNum() {
		long targetHeight = 0;
		for (int i = 0; i < data.length(); i++) {
			JSONObject jsonObj = data.optJSONObject(i);
			targetHeight = Math.abs(jsonObj.optLong("value")) > targetHeight ? Math.abs(jsonObj.optLong("value")) : targetHeight;
		}
		return targetHeight;
	}
	
	/**
	 * Keeps a reference to the given array and redraws; passing null hides the chart on the next
	 * draw.
	 */
	public void setData(JSONArray data) {
		this.data = data;
		this.invalidate();
	}
}
