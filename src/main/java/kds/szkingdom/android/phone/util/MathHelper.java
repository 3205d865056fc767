package kds.szkingdom.android.phone.util;

import java.math.BigDecimal;

/**
 * Angle and point arithmetic for the ring charts. Sums and differences go through BigDecimal so
 * that slice angles add up without float drift. calcArcEndPointXY leaves its result in getPosX and
 * getPosY.
 */
public class MathHelper {
	private static MathHelper mInstance;

	private float posX;
	private float posY;

	public static synchronized MathHelper getInstance() {
		if (mInstance == null) {
			mInstance = new MathHelper();
		}
		return mInstance;
	}

	public double add(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	public float add(float v1, float v2) {
		return new BigDecimal(Float.toString(v1)).add(new BigDecimal(Float.toString(v2))).floatValue();
	}

	public float sub(float v1, float v2) {
		return new BigDecimal(Float.toString(v1)).subtract(new BigDecimal(Float.toString(v2))).floatValue();
	}

	/**
	 * The point at distance radius from (centerX, centerY) in the direction angle, in degrees
	 * clockwise from three o'clock as Canvas.drawArc counts them.
	 */
	public void calcArcEndPointXY(float centerX, float centerY, float radius, float angle) {
		double radian = Math.toRadians(angle);
		posX = (float) (centerX + radius * Math.cos(radian));
		posY = (float) (centerY + radius * Math.sin(radian));
	}

	public float getPosX() {
		return posX;
	}

	public float getPosY() {
		return posY;
	}
}
