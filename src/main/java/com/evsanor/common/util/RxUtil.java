/*
 * Runs an EventProcessor's onSubscribe on a background scheduler and hands each value it produces
 * to onAcceptUiThread on the Android main thread. subscribe only forwards to subscribe2.
 */
package com.evsanor.common.util;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 把EventProcessor的工作放到后台线程，结果回到主线程
 */
public class RxUtil {

    /**
     * 同subscribe2
     */
    public static void subscribe(EventProcessor processor) {
        subscribe2(processor);
    }

    /**
     * onSubscribe在onSubscribeThreadType()线程(为null时io线程)执行。
     * onSubscribe中通过emitter.onNext发出的值，以及它的返回值(null时为"")，
     * 依次以字符串交给主线程的onAcceptUiThread。onSubscribe中的异常只打印。
     */
    public static void subscribe2(final EventProcessor processor) {
        // The scheduler is asked for once, before the work starts.
        Scheduler scheduler = processor.onSubscribeThreadType();
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // The emitter is passed in so onSubscribe can send extra values with onNext before
                // its return value follows.
                String result = processor.onSubscribe(emitter);
                // RxJava 2 does not allow null in onNext, so a null result is sent as "" and the
                // main thread still gets a final call.
                emitter.onNext(result == null ? "" : result);
                emitter.onComplete();
            }
        }).subscribeOn(scheduler == null ? Schedulers.io() : scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) throws Exception {
                        // String.valueOf turns any non-string value sent through the emitter into
                        // its toString text.
                        processor.onAcceptUiThread(String.valueOf(result));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An exception from onSubscribe ends here; values emitted before it were
                        // already delivered, and onAcceptUiThread gets nothing afterwards.
                        throwable.printStackTrace();
                    }
                });
    }
}
