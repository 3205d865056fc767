/*
 * Wraps each JSON request's callback so the result is handed to a Deliverer instead of being
 * called directly. requestJsonData wraps the caller's callback, and the parent signs the
 * parameters and calls the subclass's onExecuteRequest. The subclass's transport then reports into
 * the wrapper, which forwards through the Deliverer. The default Deliverer moves callbacks onto
 * the Android main thread, and init must run before any request because the Deliverer is only
 * created there.
 */
package com.jalvirex.im.push.code.data;

import android.os.Handler;
import android.os.Looper;

import com.jalvirex.im.push.code.callback.ValueCallback;

import java.util.Map;

/**
 * 处理回调执行线程（目前只有主线程）
 */

public abstract class DeliverableNetworkRequestEngine extends SignatureNetworkRequestEngine {

    private Deliverer mDelivery;

    @Override
    public void init(String appKey, String appSecret) {
        super.init(appKey, appSecret);
        // Subclasses can override onCreateCallbackDeliverer to choose a different thread policy,
        // as the OkHttp engine does.
        mDelivery = onCreateCallbackDeliverer();
    }

    /**
     * 创建一个回调执行器，在 {@link #init} 中调用
     */
    protected Deliverer onCreateCallbackDeliverer() {
        return new MainThreadDeliverer();
    }

    @Override
    public void requestJsonData(String url, Map<String, String> params, final ValueCallback<String> jsonResult) {
        super.requestJsonData(url, params, new ValueCallback<String>() {
            @Override
            public void onSuccess(String json) {
                mDelivery.deliverSuccessResultCallback(json, jsonResult);
            }

            @Override
            public void onError(Throwable e) {
                mDelivery.deliverFailResultCallback(e, jsonResult);
            }
        });
    }

    protected abstract void onExecuteRequest(String url, Map<String, String> params, ValueCallback<String> jsonResult);

    public interface Deliverer {
        void deliverSuccessResultCallback(String result, ValueCallback<String> jsonResult);

        void deliverFailResultCallback(Throwable e, ValueCallback<String> jsonResult);
    }

    /**
     * Runs the callback inline when already on the main thread and otherwise posts it to a
     * main-looper Handler, so it runs on the main thread either way. A null callback is ignored.
     */
    static class MainThreadDeliverer implements Deliverer {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void deliverSuccessResultCallback(final String result, final ValueCallback<String> jsonResult) {
            if (jsonResult != null) {
                if (isMainThread()) {
                    jsonResult.onSuccess(result);
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            jsonResult.onSuccess(result);
                        }
                    });
                }
            }
        }

        @Override
        public void deliverFailResultCallback(final Throwable e, final ValueCallback<String> jsonResult) {
            if (jsonResult != null) {
                if (isMainThread()) {
                    jsonResult.onError(e);
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            jsonResult.onError(e);
                        }
                    });
                }
            }
        }

        private boolean isMainThread() {
            // Compares the current thread with the main looper's thread, which works from any
            // thread, including one without a Looper of its own.
            return Thread.currentThread() == Looper.getMainLooper().getThread();
        }
    }
}
