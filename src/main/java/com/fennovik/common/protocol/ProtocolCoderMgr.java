/*
 * Maps each protocol's exact runtime class to one shared coder instance. On a miss, getCoder loads
 * the class named after the protocol class plus "Coder" and caches it. A failed lookup is not
 * cached, so it is retried on each call.
 */
package com.fennovik.common.protocol;

import java.util.HashMap;

/**
 * 协议编解码器注册表
 * 协议类 -> 编解码器。未注册的协议按命名约定查找同包下的 “协议类名 + Coder”，找到后登记。
 */
public class ProtocolCoderMgr {

	private static ProtocolCoderMgr instance;

	private final HashMap<Class<?>, AProtocolCoder<?>> coderMap = new HashMap<Class<?>, AProtocolCoder<?>>();

	/**
	 * Registers the one protocol whose coder name breaks the naming rule; if either class fails to
	 * load, the pair is silently left out.
	 */
	private ProtocolCoderMgr() {
		// 编解码器名与协议名不合约定的
		putCoder("com.fennovik.common.protocol.dl.UnitePasswordChangeProtocol",
				"com.fennovik.common.protocol.dl.UnitePasswordCheageProtocolCoder");
	}

	public static synchronized ProtocolCoderMgr getInstance() {
		if (instance == null) {
			instance = new ProtocolCoderMgr();
		}
		return instance;
	}

	public synchronized void putCoder(Class<?> protocolClass, AProtocolCoder<?> coder) {
		coderMap.put(protocolClass, coder);
	}

	private void putCoder(String protocolClassName, String coderClassName) {
		try {
			coderMap.put(Class.forName(protocolClassName),
					(AProtocolCoder<?>) Class.forName(coderClassName).newInstance());
		} catch (Throwable e) {
			// 该协议未编入本程序
		}
	}

	/**
	 * 取协议的编解码器，没有时返回 null
	 */
	public synchronized AProtocolCoder<?> getCoder(AProtocol protocol) {
		Class<?> clazz = protocol.getClass();
		AProtocolCoder<?> coder = coderMap.get(clazz);
		if (coder == null) {
			try {
				// For InitProtocol this loads InitProtocolCoder from the same package; the coder
				// needs a public no-argument constructor.
				Object o = Class.forName(clazz.getName() + "Coder").newInstance();
				if (o instanceof AProtocolCoder) {
					coder = (AProtocolCoder<?>) o;
					coderMap.put(clazz, coder);
				}
			} catch (Throwable e) {
				coder = null;
			}
		}
		return coder;
	}
}
