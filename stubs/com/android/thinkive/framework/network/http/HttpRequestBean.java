/*
 * Stand-in for com.android.thinkive.framework.network.http.HttpRequestBean of the Thinkive H5
 * framework (not served): a request that NetWorkService sends as an HTTP form POST
 * (TKHttpNetworkRequestEngine).
 */
package com.android.thinkive.framework.network.http;

import com.android.thinkive.framework.network.RequestBean;

public class HttpRequestBean extends RequestBean {
}
