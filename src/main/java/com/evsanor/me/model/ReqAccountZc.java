/*
 * Asset query request body: two String ids plus int page and rows, set-only. page and rows default
 * to 0 if never set.
 */
package com.evsanor.me.model;

/**
 * 资产查询请求体(resource_acquisition)
 */
public class ReqAccountZc {
    private String func_id;
    private String cust_id;
    private int page;
    private int rows;

    public void setFunc_id(String func_id) {
        this.func_id = func_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }
}
