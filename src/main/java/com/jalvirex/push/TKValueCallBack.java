package com.jalvirex.push;

/**
 * 操作结果回调(带返回值)
 *
 * @param <T> 返回值类型
 */
public interface TKValueCallBack<T> {

    /**
     * 操作成功
     *
     * @param value 返回值
     */
    void onSuccess(T value);

    /**
     * 操作失败
     *
     * @param code    错误码
     * @param message 错误信息
     */
    void onError(int code, String message);
}
