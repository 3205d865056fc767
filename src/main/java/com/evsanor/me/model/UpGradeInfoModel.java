/*
 * Carries the fields of an upgrade notice: version, download address, type, ctCode and ctName, the
 * upgradeCategory and upgradeMode numbers, and a prompt message. It implements Serializable, so an
 * instance can be written with Java serialization, for example as a Bundle extra.
 */
package com.evsanor.me.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape, and adding or
 * renaming fields changes it.
 */
public class UpGradeInfoModel implements Serializable {
    private int upgradeCategory;
    private String version; //版本号
    private String downloadAddr; //下载地址
    private String type;
    private String ctCode;
    private String ctName;
    /**
     * Primitive int, so an unset mode reads as 0.
     */
    private int upgradeMode;
    private String upgradeMsg;  // 提示信息

    public String getUpgradeMsg() {
        return upgradeMsg;
    }

    public void setUpgradeMsg(String upgradeMsg) {
        this.upgradeMsg = upgradeMsg;
    }

    public int getUpgradeMode() {
        return upgradeMode;
    }

    public void setUpgradeMode(int upgradeMode) {
        this.upgradeMode = upgradeMode;
    }

    public String getCtName() {
        return ctName;
    }

    public void setCtName(String ctName) {
        this.ctName = ctName;
    }

    public String getDownloadAddr() {
        return downloadAddr;
    }

    public void setDownloadAddr(String downloadAddr) {
        this.downloadAddr = downloadAddr;
    }

    public String getCtCode() {
        return ctCode;
    }

    public void setCtCode(String ctCode) {
        this.ctCode = ctCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getUpgradeCategory() {
        return upgradeCategory;
    }

    public void setUpgradeCategory(int upgradeCategory) {
        this.upgradeCategory = upgradeCategory;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
