/*
 * The callback that receives a finished message; its send status tells whether it succeeded or
 * what kind of failure occurred.
 */
package com.fennovik.common.net.receiver;

import com.fennovik.common.net.ANetMsg;

/**
 * 网络应答监听，在主线程回调
 */
public interface INetReceiveListener {

	void onReceive(ANetMsg msg);
}
