/*
 * Holds the user's warning configuration as Gson maps it to and from the cached JSON, with one
 * MyWarnBean per stock warning.
 */
package com.evsanor.hq.warn.model;

import java.io.Serializable;
import java.util.List;

public class MyWarnModel {
    public String identifier;//用户标识
    public String identifierType;//用户类型
    public String appType;//应用类型
    public String pushId;//推送id
    public List<MyWarnBean> myWarnList;//数据列表，存储自选预警的列表

    public static final String KEY_ORDER_ID = "orderId";//预警id
    public static final String KEY_ORDER_TYPE = "orderType";//操作参数：0删除，1增加，2修改
    /**
     * New warnings start with orderId 0 and orderType TYPE_ADD, as set in
     * MyWarnFragment.onActivityResult.
     */
    public static final int DEFAULT_ORDER_ID = 0;
    public static final int TYPE_DELETE = 0;
    public static final int TYPE_ADD = 1;
    public static final int TYPE_MODIFY = 2;

    /**
     * Serializable so that a bean can travel in a Bundle to WarnSettingFragment.
     */
    public static class MyWarnBean implements Serializable {
        public int orderId;
        public int orderType;
        public String productType;//设置品种
        public String serviceId; //业务id
        public String stockName;//股票名称
        public String stockCode;//股票代码
        public int marketId;//市场id
        public int validType;//有效期
        public double priceUp;//股价上穿
        public double priceDown;//股价下穿
        public double riDf;//日跌幅
        public double riZf;//日涨幅
    }
}
