package com.fennovik.commons.util;

/**
 * Safe reads from data arrays that may be shorter than the index asked for.
 */
public class ArrayValues {

	/** array[index], or defValue when the array is null or the index lies outside it. */
	public static int valueAt(int[] array, int index, int defValue) {
		if (array == null || index < 0 || index >= array.length) {
			return defValue;
		}
		return array[index];
	}
}
