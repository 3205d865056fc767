/*
 * Stand-in for com.sina.weibo.sdk.api.share.c_2, the obfuscated name of the Weibo SDK's
 * BaseResponse under which KDS_NewsDetailsActivity reads a share result. It is a BaseResponse, so
 * both names read the same errCode and errMsg.
 */
package com.sina.weibo.sdk.api.share;

public class c_2 extends BaseResponse {
}
