/*
 * Serializable holder of one group's string fields, set one at a time through setters and, within
 * this class, read back only as text through toString; nothing is checked or converted.
 */
package com.evsanor.service.protocol.fund.entity;

import java.io.Serializable;

/**
 * Every field is a String, so the whole object can go through Java serialization without custom
 * handling.
 */
public class GroupInfoEntity2 implements Serializable {
    private String id;
    private String name;
    private String createTime;
    private String gzrs;
    private String netWorth;
    private String sfgz;
    private String totalIncomeRate;
    private String userID;
    private String strnickName;

    public void setStravSmall(String stravSmall) {
        this.stravSmall = stravSmall;
    }

    private String stravSmall;


    /**
     * Prints each field except updateTime, each wrapped in single quotes; unset fields print as
     * null, so an id of 7 with nothing else set gives GroupInfoEntity{id='7', name='null', ...
     * stravSmall='null'}.
     */
    @Override
    public String toString() {
        return "GroupInfoEntity{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", createTime='" + createTime + '\'' +
                ", gzrs='" + gzrs + '\'' +
                ", netWorth='" + netWorth + '\'' +
                ", sfgz='" + sfgz + '\'' +
                ", totalIncomeRate='" + totalIncomeRate + '\'' +
                ", userID='" + userID + '\'' +
                ", strnickName='" + strnickName + '\'' +
                ", stravSmall='" + stravSmall + '\'' +
                '}';
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGzrs(String gzrs) {
        this.gzrs = gzrs;
    }

    public void setNetWorth(String netWorth) {
        this.netWorth = netWorth;
    }

    public void setSfgz(String sfgz) {
        this.sfgz = sfgz;
    }

    public void setTotalIncomeRate(String totalIncomeRate) {
        this.totalIncomeRate = totalIncomeRate;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setStrnickName(String strnickName) {
        this.strnickName = strnickName;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Written only by setUpdateTime and left out of toString, so it never appears in the string
     * form.
     */
    private String updateTime;
}
