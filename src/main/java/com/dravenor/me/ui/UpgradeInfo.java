/*
 * A Serializable holder for update details. Only the message and version fields have accessors, so
 * the others cannot be set or read through this class.
 */
package com.dravenor.me.ui;

import java.io.Serializable;

public class UpgradeInfo implements Serializable {

    private String ctCode;
    private String ctName;
    private int upgradeCategory;
    private int upgradeMode;
    private String downloadAddr;
    private String upgradeMsg;
    private String type;
    private String version;

    public String getUpgradeMsg() {
        return upgradeMsg;
    }

    public void setUpgradeMsg(String upgradeMsg) {
        this.upgradeMsg = upgradeMsg;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
