package com.evsanor.common.util;

import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;

/**
 * RxUtil的任务：onSubscribe在工作线程执行，其返回值交给主线程的onAcceptUiThread
 */
public interface EventProcessor {

    /**
     * 工作线程中执行，返回值(可为null)传给onAcceptUiThread
     */
    String onSubscribe(ObservableEmitter<Object> emitter);

    /**
     * onSubscribe运行的线程，返回null时使用Schedulers.io()
     */
    Scheduler onSubscribeThreadType();

    /**
     * 主线程中执行
     */
    void onAcceptUiThread(String result);
}
