/*
 * Captures the activity's window to a PNG file by handing both arguments to ScreenCapture.shoot
 * and returning its result unchanged.
 */
package com.fennovik.android.phone.share;

import android.app.Activity;

import java.io.File;

import kds.szkingdom.android.phone.capture.ScreenCapture;

/**
 * 截取窗口当前的画面存为 PNG 文件（分享用）。
 */
public class ScreenShot {

	/** 成功写入文件时返回 true。 */
	public static boolean shoot(Activity activity, File file) {
		return ScreenCapture.shoot(activity, file);
	}
}
