package com.evsanor.tcpmsg.model;

import com.evsanor.cardbox.model.CardBaseBean;

/**
 * Extends CardBaseBean so it can sit in lists typed List<CardBaseBean>. Every field is a String,
 * FACEPRICE, OFTOTALQTY and OFISSUEDATE included. Values keep whatever format they arrive in;
 * nothing is parsed, trimmed or checked.
 */
public class NewFundItemBean extends CardBaseBean {

    /**
     * All six fields start as null until their setters run. Callers must handle null as well as
     * non-numeric text.
     */
    private String FACEPRICE ;
    private String NAV;
    private String OFCODE ;
    /**
     * The date is kept as text. String comparison orders two dates correctly only when both share
     * one fixed-width format.
     */
    private String OFISSUEDATE;
    private String OFNAME ;
    private String OFTOTALQTY ;

    /**
     * Sets the value of FACEPRICE
     *
     * @param argFACEPRICE Value to assign to this.FACEPRICE
     */
    public void setFACEPRICE(String argFACEPRICE) {
        this.FACEPRICE = argFACEPRICE;
    }

    /**
     * Gets the value of FACEPRICE
     *
     * @return the value of FACEPRICE
     */
    public String getFACEPRICE() {
        return this.FACEPRICE;
    }


    /**
     * Sets the value of NAV
     *
     * @param argNAV Value to assign to this.NAV
     */
    public void setNAV(String argNAV) {
        this.NAV = argNAV;
    }

    /**
     * Gets the value of NAV
     *
     * @return the value of NAV
     */
    public String getNAV() {
        return this.NAV;
    }


    /**
     * Sets the value of OFCODE
     *
     * @param argOFCODE Value to assign to this.OFCODE
     */
    public void setOFCODE(String argOFCODE) {
        this.OFCODE = argOFCODE;
    }

    /**
     * Gets the value of OFCODE
     *
     * @return the value of OFCODE
     */
    public String getOFCODE() {
        return this.OFCODE;
    }


    /**
     * Sets the value of OFISSUEDATE
     *
     * @param argOFISSUEDATE Value to assign to this.OFISSUEDATE
     */
    public void setOFISSUEDATE(String argOFISSUEDATE) {
        this.OFISSUEDATE = argOFISSUEDATE;
    }

    /**
     * Gets the value of OFISSUEDATE
     *
     * @return the value of OFISSUEDATE
     */
    public String getOFISSUEDATE() {
        return this.OFISSUEDATE;
    }


    /**
     * Sets the value of OFNAME
     *
     * @param argOFNAME Value to assign to this.OFNAME
     */
    public void setOFNAME(String argOFNAME) {
        this.OFNAME = argOFNAME;
    }

    /**
     * Gets the value of OFNAME
     *
     * @return the value of OFNAME
     */
    public String getOFNAME() {
        return this.OFNAME;
    }


    /**
     * Sets the value of OFTOTALQTY
     *
     * @param argOFTOTALQTY Value to assign to this.OFTOTALQTY
     */
    public void setOFTOTALQTY(String argOFTOTALQTY) {
        this.OFTOTALQTY = argOFTOTALQTY;
    }

    /**
     * Gets the value of OFTOTALQTY
     *
     * @return the value of OFTOTALQTY
     */
    public String getOFTOTALQTY() {
        return this.OFTOTALQTY;
    }
}
