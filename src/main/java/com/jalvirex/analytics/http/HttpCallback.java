/*
 * Receives an asynchronous request's result on the worker thread that ran it.
 */
package com.jalvirex.analytics.http;

/**
 * 异步请求回调
 */
public interface HttpCallback {


    void onSuccess(String response);

    void onFailure(Exception e);

}
