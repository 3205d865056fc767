/*
 * Integer constants for frame load kinds, numbered 0 to 11, plus one HTML type code; classes
 * implementing the interface can use them unqualified.
 */
package com.tencent.smtt.export.external.constants;

public interface FrameLoadType
{
	/**
	 * Its value 1 equals FRAME_LOADTYPE_BACK, so the two codes cannot be told apart by value
	 * alone.
	 */
	public static final int HTMLTYPE_JS_SCROLLTO = 1;

	/**
	 * Load types run consecutively from 0 to 11 with no gaps.
	 */
	public static final int FRAME_LOADTYPE_STANDARD = 0;
	public static final int FRAME_LOADTYPE_BACK = 1;
	public static final int FRAME_LOADTYPE_FORWARD = 2;
	public static final int FRAME_LOADTYPE_INDEXEDBACKFORWARD = 3;
	public static final int FRAME_LOADTYPE_RELOAD = 4;
	public static final int FRAME_LOADTYPE_RELOADALLOWINGSTALEDATA = 5;
	public static final int FRAME_LOADTYPE_SAME = 6;
	public static final int FRAME_LOADTYPE_REDIRECT = 7;
	public static final int FRAME_LOADTYPE_REPLACE = 8;
	public static final int FRAME_LOADTYPE_RELOADFROMORIGIN = 9;
	public static final int FRAME_LOADTYPE_BACKWMLDECKNOTACCESSIBLE = 10;
	public static final int FRAME_LOADTYPE_PREREAD = 11;

}
