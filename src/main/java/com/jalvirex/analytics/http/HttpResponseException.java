/*
 * Signals a non-200 HTTP status, with the code attached through setResponseCode after
 * construction.
 */
package com.jalvirex.analytics.http;

public class HttpResponseException extends Exception {

    private int responseCode;

    public HttpResponseException(String detailMessage) {
        super(detailMessage);
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

}
