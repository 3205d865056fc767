package com.jalvirex.push;

/**
 * 操作结果回调(无返回值)
 */
public interface TKCallBack {

    /**
     * 操作成功
     */
    void onSuccess();

    /**
     * 操作失败
     *
     * @param code    错误码
     * @param message 错误信息
     */
    void onError(int code, String message);
}
