/*
 * Mutable record for one stock news entry. Every one of its eight public String fields has a
 * getter and setter pair that only reads or assigns that field. Accessors and direct field access
 * are therefore interchangeable. Price, dates and change percentages are kept as raw strings with
 * no parsing or formatting. Unset fields stay null, and a null passed to a setter is stored and
 * returned as null.
 */
package com.fennovik.stocknews.response;

/**
 * 股信应答参数
 */
public class StockNewsResponse {
	/** 日期 */
	public String resp_date;
	/** 首日涨跌幅 */
	public String resp_first_day_change_percent;
	/** 价格 */
	public String resp_price;
	/** 股票代码 */
	public String resp_stock_code;
	/** 股票市场 */
	public String resp_stock_market;
	/** 股票名称 */
	public String resp_stock_name;
	/** 至今涨跌幅 */
	public String resp_to_this_day_change_percent;
	/** 股信ID */
	public String resp_id;

	public String getRespDate() {
		return resp_date;
	}

	public void setRespDate(String respDate) {
		this.resp_date = respDate;
	}

	/**
	 * The first-day change is handed back as stored text, so any numeric use must parse it.
	 */
	public String getRespFirstDayChangePercent() {
		return resp_first_day_change_percent;
	}

	public void setRespFirstDayChangePercent(String respFirstDayChangePercent) {
		this.resp_first_day_change_percent = respFirstDayChangePercent;
	}

	public String getRespPrice() {
		return resp_price;
	}

	public void setRespPrice(String respPrice) {
		this.resp_price = respPrice;
	}

	public String getRespStockCode() {
		return resp_stock_code;
	}

	public void setRespStockCode(String respStockCode) {
		this.resp_stock_code = respStockCode;
	}

	public String getRespStockMarket() {
		return resp_stock_market;
	}

	public void setRespStockMarket(String respStockMarket) {
		this.resp_stock_market = respStockMarket;
	}

	public String getRespStockName() {
		return resp_stock_name;
	}

	public void setRespStockName(String respStockName) {
		this.resp_stock_name = respStockName;
	}

	/**
	 * The change up to now is also kept as text and is independent of the first-day figure.
	 */
	public String getRespToThisDayChangePercent() {
		return resp_to_this_day_change_percent;
	}

	public void setRespToThisDayChangePercent(String respToThisDayChangePercent) {
		this.resp_to_this_day_change_percent = respToThisDayChangePercent;
	}

	/**
	 * resp_id is read by the ID accessor, and no check is made for uniqueness or an empty value.
	 */
	public String getRespId() {
		return resp_id;
	}

	public void setRespId(String respId) {
		this.resp_id = respId;
	}

}
