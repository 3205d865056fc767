/*
 * Sets bit n for each field id n from 0 to 63; null input yields 0, and a repeated id leaves the
 * mask unchanged.
 */
package com.fennovik.common.protocol.util;

/**
 * 行情字段位图（64 位，按无符号使用）
 */
public class ULongUtils {

	/**
	 * 由字段位号（资源 optional_*）组成位图，位号超出 0~63 的忽略
	 */
	public static long getWholeBitMap(int[] fieldIds) {
		long bitmap = 0L;
		if (fieldIds != null) {
			for (int id : fieldIds) {
				if (id >= 0 && id < 64) {
					bitmap |= 1L << id;
				}
			}
		}
		return bitmap;
	}
}
