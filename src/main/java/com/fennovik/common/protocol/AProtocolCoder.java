/*
 * Base for per-protocol coders. encodeProtocol turns a protocol's request fields into a body, and
 * decodeProtocol fills its reply fields from the received bytes, then sets the status to success
 * or parseError.
 */
package com.fennovik.common.protocol;

import com.fennovik.common.net.sender.NetMsgSenderProxy;

import org.apache.http.cookie.Cookie;

import java.util.List;

/**
 * 协议编解码器基类
 * encode 由请求字段生成包体，decode 由 getReceiveData() 填充应答字段。
 */
public abstract class AProtocolCoder<T extends AProtocol> {

	protected abstract byte[] encode(T p);

	protected abstract void decode(T p) throws ProtocolParserException;

	/**
	 * 生成请求包体
	 */
	@SuppressWarnings("unchecked")
	public byte[] encodeProtocol(AProtocol p) {
		byte[] data = encode((T) p);
		// A null body from encode is sent as an empty array.
		return data == null ? new byte[0] : data;
	}

	/**
	 * 解析应答包体，成功后协议状态为 success
	 */
	@SuppressWarnings("unchecked")
	public void decodeProtocol(AProtocol p) throws ProtocolParserException {
		try {
			decode((T) p);
		} catch (ProtocolParserException e) {
			p.setStatus(EProtocolStatus.parseError);
			throw e;
		} catch (RuntimeException e) {
			p.setStatus(EProtocolStatus.parseError);
			throw new ProtocolParserException(p.getClass().getSimpleName() + " decode failed", e);
		}
		p.setStatus(EProtocolStatus.success);
	}

	/**
	 * 应答带来的 cookie：默认都保存为会话 cookie，之后 isSendCookie 的协议会带上
	 */
	public void saveCookie(List<Cookie> cks, AProtocol protocol) {
		NetMsgSenderProxy.getInstance().saveCookies(cks);
	}
}
