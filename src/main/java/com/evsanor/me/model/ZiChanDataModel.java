/*
 * Holds seven display values as strings, with plain getters and setters and no conversion or
 * checks.
 */
package com.evsanor.me.model;

/**
 * Every field is a String, so amounts arrive here already formatted. Code that needs arithmetic
 * must parse them, and any field that was never set is null.
 */
public class ZiChanDataModel {

    /**
     * Stored exactly as set; nothing here ties it to the other six values, so it is not recomputed
     * when they change.
     */
    private String allZiChan;
    private String dollar;
    private String hkDollar;
    private String hsaShiZhi;
    private String rzrqShiZhi;
    private String kfsjjShiZhi;
    private String licaiShiZhi;


    public String getAllZiChan() {
        return allZiChan;
    }

    public void setAllZiChan(String allZiChan) {
        this.allZiChan = allZiChan;
    }

    public String getDollar() {
        return dollar;
    }

    public void setDollar(String dollar) {
        this.dollar = dollar;
    }

    public String getHkDollar() {
        return hkDollar;
    }

    public void setHkDollar(String hkDollar) {
        this.hkDollar = hkDollar;
    }

    public String getHsaShiZhi() {
        return hsaShiZhi;
    }

    public void setHsaShiZhi(String hsaShiZhi) {
        this.hsaShiZhi = hsaShiZhi;
    }

    public String getRzrqShiZhi() {
        return rzrqShiZhi;
    }

    public void setRzrqShiZhi(String rzrqShiZhi) {
        this.rzrqShiZhi = rzrqShiZhi;
    }

    public String getKfsjjShiZhi() {
        return kfsjjShiZhi;
    }

    public void setKfsjjShiZhi(String kfsjjShiZhi) {
        this.kfsjjShiZhi = kfsjjShiZhi;
    }

    public String getLicaiShiZhi() {
        return licaiShiZhi;
    }

    public void setLicaiShiZhi(String licaiShiZhi) {
        this.licaiShiZhi = licaiShiZhi;
    }
}
