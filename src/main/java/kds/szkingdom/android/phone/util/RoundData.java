package kds.szkingdom.android.phone.util;

/**
 * One slice of a ring chart: its share in percent, drawn as that part of the full circle, with its
 * label and colour.
 */
public class RoundData {
	private final String id;
	private final String label;
	private final int percentage;
	private final int sliceColor;

	public RoundData(String id, String label, int percentage, int sliceColor) {
		this.id = id;
		this.label = label;
		this.percentage = percentage;
		this.sliceColor = sliceColor;
	}

	public String getLabel() {
		return label;
	}

	public int getPercentage() {
		return percentage;
	}

	public int getSliceColor() {
		return sliceColor;
	}

	/** The slice's angle in degrees: its percentage of 360. */
	public float getSliceAngle() {
		return percentage * 360f / 100f;
	}
}
