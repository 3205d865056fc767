/*
 * Runs HttpTasks on one shared pool of three threads created with the singleton, so at most three
 * requests run at once and the rest wait in a queue.
 */
package com.jalvirex.analytics.http;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {

    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    @NonNull
    private ExecutorService executor;

    private ThreadPoolManager() {
        executor = Executors.newFixedThreadPool(3);
    }

    @CheckResult
    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public void execute(@NonNull RequestParams request, @NonNull HttpCallback callback) {
        // The Thread serves only as a Runnable: the executor calls its run on a pool thread and
        // never starts it as a separate thread.
        Thread task = new Thread(new HttpTask(request, callback));
        executor.submit(task);
    }

}
