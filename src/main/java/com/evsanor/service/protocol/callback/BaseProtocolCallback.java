package com.evsanor.service.protocol.callback;

import android.app.Activity;

import com.fennovik.common.net.ANetMsg;
import com.fennovik.common.protocol.service.ANetReceiveUIListener;

/**
 * 服务层协议回调的基类：按发送结果分发到 onSuccess 和各错误回调。
 * 子类改写 onReceive 自行调度时，以 onReceive_sub 回到这套分发。
 */
public abstract class BaseProtocolCallback extends ANetReceiveUIListener {

    public BaseProtocolCallback() {
        super(null);
    }

    public BaseProtocolCallback(Activity activity) {
        super(activity);
    }

    /**
     * 按消息的发送状态分发：先 onShowStatus，再 onSuccess 或对应的错误回调
     */
    protected void onReceive_sub(ANetMsg msg) {
        super.onReceive(msg);
    }
}
