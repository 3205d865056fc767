/*
 * Holds a link URL and a stock's code, name and market in public fields.
 */
package com.fennovik.stocknews.response;

/** 
 * 股信链接
 */
public class StockNewsLink {
	public String url;
	public String code;
	public String name;
	public String market;
	
}
