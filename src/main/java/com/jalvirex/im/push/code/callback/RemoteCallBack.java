/*
 * Adapts either a value callback or a plain callback to the value-callback interface. Each success
 * and error goes to whichever one was supplied, and a plain callback drops the success value.
 */
package com.jalvirex.im.push.code.callback;

import com.jalvirex.push.TKCallBack;
import com.jalvirex.push.TKValueCallBack;

import java.io.Serializable;

/**
 * 对{@link TKCallBack}和{@link TKValueCallBack} 的封装
 */

public class RemoteCallBack<T extends Serializable> implements TKValueCallBack<T> {

    private TKValueCallBack<T> valueCallBack;
    private TKCallBack callBack;

    public RemoteCallBack(TKValueCallBack<T> valueCallBack) {
        this.valueCallBack = valueCallBack;
    }

    public RemoteCallBack(TKCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(T t) {
        // Each constructor sets only one of the two targets, so at most one branch runs per call.
        if (valueCallBack != null) {
            valueCallBack.onSuccess(t);
        }
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    @Override
    public void onError(int code, String msg) {
        if (valueCallBack != null) {
            valueCallBack.onError(code, msg);
        }
        if (callBack != null) {
            callBack.onError(code, msg);
        }
    }
}
