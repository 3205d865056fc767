package com.fennovik.common.net;

/**
 * 消息级别
 */
public enum EMsgLevel {
	/** 普通消息 */
	normal
}
