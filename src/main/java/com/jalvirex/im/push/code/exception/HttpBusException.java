/*
 * Checked exception carrying the bus error code and text; the text also becomes getMessage(), so
 * logging the exception shows it.
 */
package com.jalvirex.im.push.code.exception;

/**
 * 总线应答的error_no不为"0"时的业务异常
 */
public class HttpBusException extends Exception {

    private String error_no;
    private String error_info;

    public HttpBusException(String error_no, String error_info) {
        super(error_info);
        this.error_no = error_no;
        this.error_info = error_info;
    }

    public String getError_no() {
        return error_no;
    }

    public String getError_info() {
        return error_info;
    }
}
