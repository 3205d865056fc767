/*
 * Integer codes for audio buffering states, all negative, from -3 (disable) to -1 (end).
 */
package com.tencent.smtt.export.external.constants;

public interface AudioBufferingState
{
	public static final int AUDIO_BUFFERING_DISABLE = -3;
	public static final int AUDIO_BUFFERING_START = -2;
	public static final int AUDIO_BUFFERING_END = -1;
}
