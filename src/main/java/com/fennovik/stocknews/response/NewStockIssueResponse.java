/*
 * Mutable holder for one new-share subscription record. It has 17 public String fields, all null
 * until set and stored exactly as given, with no parsing of prices, dates or rates. Every field
 * has a setter that simply assigns it. Only 11 fields have getters, so resp_dqjg, resp_fxrq,
 * resp_fxzl, resp_sgdw, resp_xgzt and resp_zqrq can only be read through the public field. Callers
 * can mix direct field access and accessors freely, since neither copies nor validates.
 */
package com.fennovik.stocknews.response;

/** 
 * 新股申购 参数
 */
public class NewStockIssueResponse {

	/**当前机构*/
	public String resp_dqjg;
	/**发行价格*/
	public String resp_fxjg;
	/**发行日期*/
	public String resp_fxrq;
	/**发行总量*/
	public String resp_fxzl;
	/**股票代码*/
	public String resp_gpdm;
	/**股票名称*/
	public String resp_gpmc;
	/**id*/
	public String resp_id;
	/**交易所代码*/
	public String resp_jysdm;
	/**申购代码*/
	public String resp_sgdm;
	/**申购单位*/
	public String resp_sgdw;
	/**申购日期*/
	public String resp_sgrq;
	/**申购上限*/
	public String resp_sgsx;
	/**上市日期*/
	public String resp_ssrq;
	/**实用率*/
	public String resp_syl;
	/**限购状态*/
	public String resp_xgzt;
	/**中签日期*/
	public String resp_zqrq;
	/**网上中签率*/
	public String resp_wszql;
	
	/**
	 * No getter exists for this field, so callers read resp_dqjg directly.
	 */
	public void setRespDqjg(String respDqjg) {
		this.resp_dqjg = respDqjg;
	}
	public String getRespFxjg() {
		return resp_fxjg;
	}
	public void setRespFxjg(String respFxjg) {
		this.resp_fxjg = respFxjg;
	}
	/**
	 * Issue date and total issue size have setters only, so both are read through their public
	 * fields.
	 */
	public void setRespFxrq(String respFxrq) {
		this.resp_fxrq = respFxrq;
	}
	public void setRespFxzl(String respFxzl) {
		this.resp_fxzl = respFxzl;
	}
	public String getRespGpdm() {
		return resp_gpdm;
	}
	public void setRespGpdm(String respGpdm) {
		this.resp_gpdm = respGpdm;
	}
	public String getRespGpmc() {
		return resp_gpmc;
	}
	public void setRespGpmc(String respGpmc) {
		this.resp_gpmc = respGpmc;
	}
	public String getRespId() {
		return resp_id;
	}
	public void setRespId(String respId) {
		this.resp_id = respId;
	}
	public String getRespJysdm() {
		return resp_jysdm;
	}
	public void setRespJysdm(String respJysdm) {
		this.resp_jysdm = respJysdm;
	}
	public String getRespSgdm() {
		return resp_sgdm;
	}
	public void setRespSgdm(String respSgdm) {
		this.resp_sgdm = respSgdm;
	}
	/**
	 * The value is stored as text, and no unit conversion or numeric check is done.
	 */
	public void setRespSgdw(String respSgdw) {
		this.resp_sgdw = respSgdw;
	}
	public String getRespSgrq() {
		return resp_sgrq;
	}
	public void setRespSgrq(String respSgrq) {
		this.resp_sgrq = respSgrq;
	}
	public String getRespSgsx() {
		return resp_sgsx;
	}
	public void setRespSgsx(String respSgsx) {
		this.resp_sgsx = respSgsx;
	}
	public String getRespSsrq() {
		return resp_ssrq;
	}
	public void setRespSsrq(String respSsrq) {
		this.resp_ssrq = respSsrq;
	}
	public String getRespSyl() {
		return resp_syl;
	}
	public void setRespSyl(String respSyl) {
		this.resp_syl = respSyl;
	}
	/**
	 * Limit status and winning-lot date are likewise write-only through methods.
	 */
	public void setRespXgzt(String respXgzt) {
		this.resp_xgzt = respXgzt;
	}
	public void setRespZqrq(String respZqrq) {
		this.resp_zqrq = respZqrq;
	}
	/**
	 * The online winning rate is returned as stored text, and it is null if never set.
	 */
	public String getRespWszql() {
		return resp_wszql;
	}
	public void setRespWszql(String respWszql) {
		this.resp_wszql = respWszql;
	}
	
}
