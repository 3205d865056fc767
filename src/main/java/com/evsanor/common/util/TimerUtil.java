/*
 * Runs callbacks on the Android main thread, either once after a delay or repeatedly at a fixed
 * period, using RxJava. One-shot timers are not tracked. The single periodic subscription is kept
 * in a static field, so interval stops the previous task before starting, and cancel stops
 * whatever is running.
 */
package com.evsanor.common.util;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 主线程定时器：timer为一次性延时，interval为周期执行。
 * 周期任务全局只有一个，新的interval或cancel会停止之前的周期任务。
 */
public class TimerUtil {

    /**
     * Holds the one live periodic subscription, or null when none runs; every caller of interval
     * and cancel shares it.
     */
    private static Disposable mIntervalDisposable;

    public interface TimeTickListener {
        /**
         * @param tick timer为0，interval为已执行的次数(从0开始)
         */
        void doNext(long tick);
    }

    /**
     * 延时delayMillis毫秒后在主线程执行一次
     */
    public static void timer(long delayMillis, final TimeTickListener listener) {
        // The returned Disposable is not kept, so cancel does not stop this timer; the listener
        // receives tick 0 once.
        Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) throws Exception {
                        if (listener != null) {
                            listener.doNext(tick);
                        }
                    }
                });
    }

    /**
     * 每隔periodMillis毫秒在主线程执行，首次在一个周期之后
     */
    public static void interval(long periodMillis, final TimeTickListener listener) {
        // Stopping the old task first keeps at most one periodic task; with period 1000 the ticks
        // 0, 1, 2 arrive at about 1 s, 2 s and 3 s.
        cancel();
        mIntervalDisposable = Observable.interval(periodMillis, periodMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) throws Exception {
                        if (listener != null) {
                            listener.doNext(tick);
                        }
                    }
                });
    }

    /**
     * 停止当前的周期任务
     */
    public static void cancel() {
        if (mIntervalDisposable != null && !mIntervalDisposable.isDisposed()) {
            mIntervalDisposable.dispose();
        }
        // Cleared even when already disposed, so the next interval starts from an empty state.
        mIntervalDisposable = null;
    }
}
