package com.jalvirex.im.push.code.callback;

/**
 * 带返回值的异步回调
 *
 * @param <T> 返回值类型
 */
public interface ValueCallback<T> {

    void onSuccess(T data);

    void onError(Throwable throwable);
}
