package com.fennovik.common.net;

/**
 * 消息发送结果
 */
public enum EMsgSendStatus {
	/** 等待发送或正在发送 */
	wait,
	/** 收到应答并解码成功 */
	success,
	/** 服务器返回错误（HTTP 状态非 2xx） */
	serverError,
	/** 应答无法解码 */
	parseError,
	/** 连接服务器失败 */
	connError,
	/** 网络读写失败 */
	netError,
	/** 超时 */
	timeout
}
