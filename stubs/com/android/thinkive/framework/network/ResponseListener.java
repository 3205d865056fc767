/*
 * Stand-in for com.android.thinkive.framework.network.ResponseListener of the Thinkive H5 framework
 * (not served): the answer of a NetWorkService request, or its failure, on the main thread.
 */
package com.android.thinkive.framework.network;

public interface ResponseListener<T> {

    void onResponse(T response);

    void onErrorResponse(Exception e);
}
