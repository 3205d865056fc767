package com.fennovik.common.protocol;

import java.util.HashMap;

/**
 * 协议基类
 * 请求字段以 req_ 开头，应答字段以 resp_ 开头，由对应的 AProtocolCoder 编解码。
 * 请求发往 ServerInfo 的地址 + subFunUrl。
 * isJson: 包体为 UTF-8 JSON；isBuffer: 包体为 protobuf；两者都不是时为 RequestCoder/ResponseDecoder 的二进制格式。
 */
public abstract class AProtocol {

	/** 消息标识（业务方的流水号、缓存名） */
	private String flag;
	/** 主功能号 */
	private short mainCmd;
	/** 子功能号 */
	private short subCmd;
	/** 客户端协议版本，编码可选字段时使用 */
	private int cmdVersion;
	/** 服务端应答的协议版本，解码可选字段时使用 */
	private int cmdServerVersion;

	/** 请求时带上已保存的会话 cookie */
	public boolean isSendCookie;
	/** 包体为 JSON */
	public boolean isJson;
	/** 包体为 protobuf */
	public boolean isBuffer;
	/** 服务器地址之后的路径 */
	public String subFunUrl = "";

	/** 服务器返回的错误号，0 为成功 */
	public int serverErrCode;
	/** 字符串形式的错误号 */
	public String serverErrCodeStr;
	/** 服务器返回的信息 */
	public String serverMsg;

	private byte[] receiveData;
	private EProtocolStatus status = EProtocolStatus.none;

	/** 需要从应答头中取出的字段名 */
	private String[] responseHeader;
	private HashMap<String, String> respHeaderValue;

	/**
	 * JSON/protobuf 等 HTTP 协议
	 * @param flag 消息标识
	 * @param isSendCookie 是否带会话 cookie
	 */
	public AProtocol(String flag, boolean isSendCookie) {
		this.flag = flag;
		this.isSendCookie = isSendCookie;
	}

	/**
	 * 带功能号和版本的协议
	 * @param flag 消息标识
	 * @param mainCmd 主功能号
	 * @param subCmd 子功能号
	 * @param cmdVersion 协议版本
	 * @param isSendCookie 是否带会话 cookie
	 * @param isJson 包体是否为 JSON
	 */
	public AProtocol(String flag, short mainCmd, short subCmd, int cmdVersion,
			boolean isSendCookie, boolean isJson) {
		this.flag = flag;
		this.mainCmd = mainCmd;
		this.subCmd = subCmd;
		this.cmdVersion = cmdVersion;
		this.cmdServerVersion = cmdVersion;
		this.isSendCookie = isSendCookie;
		this.isJson = isJson;
	}

	public String getFlag() {
		return flag;
	}

	public short getMainCmd() {
		return mainCmd;
	}

	public short getSubCmd() {
		return subCmd;
	}

	public int getCmdVersion() {
		return cmdVersion;
	}

	public int getCmdServerVersion() {
		return cmdServerVersion;
	}

	public void setCmdServerVersion(int cmdServerVersion) {
		this.cmdServerVersion = cmdServerVersion;
	}

	public byte[] getReceiveData() {
		return receiveData;
	}

	public void setReceiveData(byte[] receiveData) {
		this.receiveData = receiveData;
	}

	public EProtocolStatus getStatus() {
		return status;
	}

	public void setStatus(EProtocolStatus status) {
		this.status = status;
	}

	/**
	 * 设置需要从应答头中读取的字段，应答到达后由 getRespHeaderValue 取值
	 */
	public void setResponseHeader(String[] responseHeader) {
		this.responseHeader = responseHeader;
	}

	public String[] getResponseHeader() {
		return responseHeader;
	}

	public HashMap<String, String> getRespHeaderValue() {
		return respHeaderValue;
	}

	public void setRespHeaderValue(HashMap<String, String> respHeaderValue) {
		this.respHeaderValue = respHeaderValue;
	}
}
