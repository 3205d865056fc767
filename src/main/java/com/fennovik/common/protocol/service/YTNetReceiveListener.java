/*
 * Collapses the base class's six outcomes into two hooks. A successful reply goes to onSuccess2
 * when hasData finds content, otherwise to onNetAndDataStatus with status 0; every error handler
 * first runs the base logging and then calls onNetAndDataStatus with status 1. The display mode
 * comes from the message's autoRefresh flag.
 */
package com.fennovik.common.protocol.service;

import android.util.Log;

import com.fennovik.common.protocol.AProtocol;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

/**
 * 不依赖 Activity 的应答监听，把结果归为两类：
 * onSuccess2(1, ...) 应答带有数据；
 * onNetAndDataStatus(状态, 显示方式, ...) 状态 0 为应答无数据，1 为网络或服务器出错；
 * 显示方式 0 为需要提示的请求，1 为自动刷新（不提示）。
 * 应答是否带数据看协议的 resp_ 列表/数组字段：都为空时无数据，没有这类字段时视为有数据。
 */
public class YTNetReceiveListener extends ANetReceiveUIListener {

	private static final String TAG = "YTNetReceiveListener";

	public YTNetReceiveListener() {
		// No activity, so base-class status logs carry no activity name.
		super(null);
	}

	@Override
	protected void onSuccess(NetMsg msg, AProtocol protocol) {
		if (hasData(protocol)) {
			onSuccess2(1, msg, protocol);
		} else {
			onNetAndDataStatus(0, showKind(msg), msg, protocol);
		}
	}

	@Override
	protected void onServerError(NetMsg msg) {
		super.onServerError(msg);
		onNetAndDataStatus(1, showKind(msg), msg, msg.getProtocol());
	}

	@Override
	protected void onParseError(NetMsg msg) {
		super.onParseError(msg);
		onNetAndDataStatus(1, showKind(msg), msg, msg.getProtocol());
	}

	@Override
	protected void onConnError(NetMsg msg) {
		super.onConnError(msg);
		onNetAndDataStatus(1, showKind(msg), msg, msg.getProtocol());
	}

	@Override
	protected void onNetError(NetMsg msg) {
		super.onNetError(msg);
		onNetAndDataStatus(1, showKind(msg), msg, msg.getProtocol());
	}

	@Override
	protected void onSentTimeout(NetMsg msg) {
		super.onSentTimeout(msg);
		onNetAndDataStatus(1, showKind(msg), msg, msg.getProtocol());
	}

	/**
	 * 应答带有数据
	 * @param showKind 1
	 */
	protected synchronized void onSuccess2(int showKind, NetMsg msg, AProtocol protocol) {
		Log.d(TAG, "data [" + msg.getMsgFlag() + "] " + protocol.getClass().getSimpleName());
	}

	/**
	 * 无数据或出错
	 * @param status 0 无数据，1 网络或服务器出错
	 * @param showKind 0 需要提示，1 自动刷新
	 */
	protected void onNetAndDataStatus(int status, int showKind, NetMsg msg, AProtocol protocol) {
		Log.d(TAG, (status == 0 ? "no data [" : "error [") + msg.getMsgFlag() + "]");
	}

	private static int showKind(NetMsg msg) {
		return msg.isAutoRefresh() ? 1 : 0;
	}

	private static boolean hasData(AProtocol protocol) {
		boolean hasListField = false;
		// getFields lists only public fields, inherited ones included, so private lists such as
		// GroupInfoProtocol.list are never inspected.
		for (Field f : protocol.getClass().getFields()) {
			if (!f.getName().startsWith("resp_") || Modifier.isStatic(f.getModifiers())) {
				continue;
			}
			Object v;
			try {
				v = f.get(protocol);
			} catch (IllegalAccessException e) {
				continue;
			}
			Class<?> type = f.getType();
			// Arrays, Collections and Maps count as list fields; the first non-empty one returns
			// true at once, while String or int resp_ fields are ignored.
			if (type.isArray()) {
				hasListField = true;
				if (v != null && Array.getLength(v) > 0) {
					return true;
				}
			} else if (Collection.class.isAssignableFrom(type)) {
				hasListField = true;
				if (v != null && !((Collection<?>) v).isEmpty()) {
					return true;
				}
			} else if (Map.class.isAssignableFrom(type)) {
				hasListField = true;
				if (v != null && !((Map<?, ?>) v).isEmpty()) {
					return true;
				}
			}
		}
		// Example: GroupInfoProtocol declares only resp_count, an int, so no list field is found
		// here and a reply counts as having data even with zero groups.
		return !hasListField;
	}
}
