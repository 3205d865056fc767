/*
 * Request methods HttpTask handles; only POST writes a body.
 */
package com.jalvirex.analytics.http;

/**
 * Http请求方式
 */
public enum HttpMethod {
    POST,
    GET
}
