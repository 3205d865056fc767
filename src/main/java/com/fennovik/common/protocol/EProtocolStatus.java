package com.fennovik.common.protocol;

/**
 * 协议处理状态
 */
public enum EProtocolStatus {
	/** 未发送或未收到应答 */
	none,
	/** 应答已解码 */
	success,
	/** 服务器返回错误 */
	serverError,
	/** 应答解码失败 */
	parseError
}
