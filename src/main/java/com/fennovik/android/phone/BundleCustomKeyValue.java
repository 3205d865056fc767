package com.fennovik.android.phone;

/**
 * 窗口之间传递参数时用到的自定义 key。
 */
public class BundleCustomKeyValue {

	/** 行情列表的数据请求类型（沪深、板块、港股通、全球指数……）。 */
	public static final String KEY_REQ_DATA_TYPE = "ReqDataType";
}
