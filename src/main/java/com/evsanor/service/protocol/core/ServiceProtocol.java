/*
 * Startup for the protocol layer: it stores the application context if none is set, then registers
 * coders through ProtocolCoderInit.
 */
package com.evsanor.service.protocol.core;

import android.content.Context;

import com.fennovik.common.android.base.OriginalContext;
import com.evsanor.service.protocol.ProtocolCoderInit;

/**
 * 服务层协议的启动入口：编解码器要读资源（字段位图），先记下应用上下文，再登记全部协议的编解码器
 */
public class ServiceProtocol {

    public static void init(Context context) {
        // An existing context is kept, so a repeated init does not replace it.
        if (OriginalContext.getContext() == null) {
            OriginalContext.setContext(context);
        }
        ProtocolCoderInit.init();
    }
}
