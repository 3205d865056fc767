/*
 * Network listener that holds its target object only through a WeakReference, so a pending request
 * does not keep that object alive, while the Activity is passed to the parent class. Success and
 * error callbacks reach subclasses only while the target still exists.
 */
package com.fennovik.common.protocol.service;

import android.app.Activity;

import com.fennovik.common.protocol.AProtocol;

import java.lang.ref.WeakReference;

/**
 * 使用weak防止内存泄漏,网络请求弱引用持有
 */
public abstract class LeakNetListener<T> extends ACLeakNetListener {

    private final WeakReference<T> weakReference;

    protected LeakNetListener(T context, Activity activity) {
        super(activity);
        weakReference = new WeakReference<>(context);
    }

    @Override
    protected void onSuccess(NetMsg msg, AProtocol protocol) {
        // The parent's onSuccess always runs first, and onNetSuccess is skipped once the target
        // has been collected.
        super.onSuccess(msg, protocol);
        T context = weakReference.get();
        if (context != null) {
            onNetSuccess(msg, protocol, context);
        }
    }

    public abstract void onNetSuccess(NetMsg msg, AProtocol protocol, T context);


    @Override
    public void toastErrorMsg(int errorCode, NetMsg msg, String errorMsg) {
        // Once the target is gone, neither onNetError nor the parent's toast runs, so the error is
        // dropped without notice.
        T context = weakReference.get();
        if (context != null) {
            onNetError(errorCode, msg, context);
            super.toastErrorMsg(errorCode, msg, errorMsg);
        }
    }

    @Override
    public void toastErrorMsg(int errorCode, NetMsg msg, int resourceID) {
        T context = weakReference.get();
        if (context != null) {
            onNetError(errorCode, msg, context);
            super.toastErrorMsg(errorCode, msg, resourceID);
        }
    }

    public abstract void onNetError(int errorCode, NetMsg msg, T context);

}
