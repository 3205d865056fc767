/*
 * Holds one group record as eleven plain string fields, with no behaviour beyond storing and
 * printing them. An instance is either built empty and filled through the setters, or built with
 * the ten-argument constructor, which leaves updateTime unset. Values are kept exactly as given:
 * nothing here parses, trims or checks them, so empty or null input stays empty or null.
 */
package com.fennovik.common.protocol.tougu.entity;

import java.io.Serializable;

public class GroupInfoEntity implements Serializable {

    /**
     * Leaves every field null, so a caller filling the object through setters must set each field
     * it needs.
     */
    public GroupInfoEntity() {

    }

    /**
     * All fields are String, including ones such as netWorth, totalIncomeRate and createTime, so
     * any formatting or arithmetic happens outside this class.
     */
    private String id;
    private String name;
    private String createTime;
    private String gzrs;
    private String netWorth;
    private String sfgz;
    private String totalIncomeRate;
    private String userID;
    private String strnickName;
    private String stravSmall;
    /**
     * The only field the ten-argument constructor and toString both skip; it is set solely by
     * setUpdateTime.
     */
    private String updateTime;

    /**
     * The accessors pass values through unchanged, null included, with no copying or validation.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getGzrs() {
        return gzrs;
    }

    public void setGzrs(String gzrs) {
        this.gzrs = gzrs;
    }

    public String getNetWorth() {
        return netWorth;
    }

    public void setNetWorth(String netWorth) {
        this.netWorth = netWorth;
    }

    public String getSfgz() {
        return sfgz;
    }

    public void setSfgz(String sfgz) {
        this.sfgz = sfgz;
    }

    public String getTotalIncomeRate() {
        return totalIncomeRate;
    }

    public void setTotalIncomeRate(String totalIncomeRate) {
        this.totalIncomeRate = totalIncomeRate;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getStrnickName() {
        return strnickName;
    }

    public void setStrnickName(String strnickName) {
        this.strnickName = strnickName;
    }

    public String getStravSmall() {
        return stravSmall;
    }

    public void setStravSmall(String stravSmall) {
        this.stravSmall = stravSmall;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Every parameter is a String, so passing two arguments in the wrong order still compiles and
     * silently fills the wrong fields.
     */
    public GroupInfoEntity(String id, String name, String createTime, String gzrs, String netWorth, String sfgz,
                           String totalIncomeRate, String userID, String strnickName, String stravSmall) {
        this.id = id;
        this.name = name;
        this.createTime = createTime;
        this.gzrs = gzrs;
        this.netWorth = netWorth;
        this.sfgz = sfgz;
        this.totalIncomeRate = totalIncomeRate;
        this.userID = userID;
        this.strnickName = strnickName;
        this.stravSmall = stravSmall;
    }

    @Override
    public String toString() {
        // Null fields print inside the quotes, for example id='null', and updateTime is not
        // printed.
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
}
