package com.jalvirex.analytics.http;

import android.support.annotation.j;
import android.support.annotation.z;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {

    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    @z
    private ExecutorService executor;

    private ThreadPoolManager() {
        executor = Executors.newFixedThreadPool(3);
    }

    @j
    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public void execute(@z RequestParams request, @z HttpCallback callback) {
        Thread task = new Thread(new HttpTask(request, callback));
        executor.submit(task);
    }

}
