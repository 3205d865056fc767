/*
 * One element of the list carried by NetWorthListProtocol: a closing price, a daily net worth and
 * two dates, all kept as unchecked strings.
 */
package com.evsanor.service.protocol.fund.entity;

public class NetWorthEntity {
    private String closePrice;
    private String dayNetWorth;
    private String hsDate;
    private String syDate;


    public void setClosePrice(String closePrice) {
        this.closePrice = closePrice;
    }

    public void setDayNetWorth(String dayNetWorth) {
        this.dayNetWorth = dayNetWorth;
    }

    public void setHsDate(String hsDate) {
        this.hsDate = hsDate;
    }

    public void setSyDate(String syDate) {
        this.syDate = syDate;
    }
}
