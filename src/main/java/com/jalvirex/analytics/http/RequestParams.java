/*
 * Holds one request's URL, headers, parameters and method, which HttpTask reads. The method starts
 * as POST, and neither it nor the headers has a setter, so HttpTask skips copying headers while
 * they are null.
 */
package com.jalvirex.analytics.http;

import java.util.HashMap;

public class RequestParams {

    private String url;
    private HashMap<String, String> headers;
    private HashMap<String, String> params;
    private HttpMethod method;

    public RequestParams() {
        this.method = HttpMethod.POST;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

}
