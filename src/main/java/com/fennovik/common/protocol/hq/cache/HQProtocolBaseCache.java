package com.fennovik.common.protocol.hq.cache;

import java.io.Serializable;

/**
 * 行情协议的缓存形式：hq.cache.XxxCache 按同名字段保存 hq.Xxx 的应答，
 * 由 CacheManager 写入文件，读回时以 flag、cmdVersion 重建协议
 */
public class HQProtocolBaseCache implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 协议的消息标识 */
	public String flag;
	/** 协议版本 */
	public int cmdVersion;
}
