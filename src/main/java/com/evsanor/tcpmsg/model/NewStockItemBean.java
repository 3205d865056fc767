package com.evsanor.tcpmsg.model;

import com.evsanor.cardbox.model.CardBaseBean;

/**
 * Extends CardBaseBean so it can sit in lists typed List<CardBaseBean>. All eleven fields are
 * Strings that start as null.
 */
public class NewStockItemBean extends CardBaseBean {

    /**
     * Stored as text, so a value such as "0.10" stays "0.10" instead of becoming a double. Any
     * numeric conversion, with its null and bad-format cases, is left to the caller.
     */
    private String BUYUNIT;

    private String FIXPRICE;

    /**
     * The date is kept as text. Comparing two such strings orders them correctly only if both use
     * the same fixed-width format.
     */
    private String ISSUEDATE;

    private String ISSUETYPE;

    private String LINKSTK;

    private String MARKET;

    /**
     * MAXQTY and MINQTY are independent strings. This class does not check that the minimum is not
     * above the maximum, nor how either relates to BUYUNIT.
     */
    private String MAXQTY;

    private String MINQTY;

    /**
     * No format or range is enforced on this or any other field; setters store exactly what they
     * are given.
     */
    private String SERVERID;

    private String STKCODE;

    private String STKNAME;


    /**
     * Sets the value of BUYUNIT
     *
     * @param argBUYUNIT Value to assign to this.BUYUNIT
     */
    public void setBUYUNIT(String argBUYUNIT) {
        this.BUYUNIT = argBUYUNIT;
    }

    /**
     * Gets the value of BUYUNIT
     *
     * @return the value of BUYUNIT
     */
    public String getBUYUNIT() {
        return this.BUYUNIT;
    }


    /**
     * Sets the value of FIXPRICE
     *
     * @param argFIXPRICE Value to assign to this.FIXPRICE
     */
    public void setFIXPRICE(String argFIXPRICE) {
        this.FIXPRICE = argFIXPRICE;
    }

    /**
     * Gets the value of FIXPRICE
     *
     * @return the value of FIXPRICE
     */
    public String getFIXPRICE() {
        return this.FIXPRICE;
    }


    /**
     * Sets the value of ISSUEDATE
     *
     * @param argISSUEDATE Value to assign to this.ISSUEDATE
     */
    public void setISSUEDATE(String argISSUEDATE) {
        this.ISSUEDATE = argISSUEDATE;
    }

    /**
     * Gets the value of ISSUEDATE
     *
     * @return the value of ISSUEDATE
     */
    public String getISSUEDATE() {
        return this.ISSUEDATE;
    }


    /**
     * Sets the value of ISSUETYPE
     *
     * @param argISSUETYPE Value to assign to this.ISSUETYPE
     */
    public void setISSUETYPE(String argISSUETYPE) {
        this.ISSUETYPE = argISSUETYPE;
    }

    /**
     * Gets the value of ISSUETYPE
     *
     * @return the value of ISSUETYPE
     */
    public String getISSUETYPE() {
        return this.ISSUETYPE;
    }


    /**
     * Sets the value of LINKSTK
     *
     * @param argLINKSTK Value to assign to this.LINKSTK
     */
    public void setLINKSTK(String argLINKSTK) {
        this.LINKSTK = argLINKSTK;
    }

    /**
     * Gets the value of LINKSTK
     *
     * @return the value of LINKSTK
     */
    public String getLINKSTK() {
        return this.LINKSTK;
    }


    /**
     * Sets the value of MARKET
     *
     * @param argMARKET Value to assign to this.MARKET
     */
    public void setMARKET(String argMARKET) {
        this.MARKET = argMARKET;
    }

    /**
     * Gets the value of MARKET
     *
     * @return the value of MARKET
     */
    public String getMARKET() {
        return this.MARKET;
    }


    /**
     * Sets the value of MAXQTY
     *
     * @param argMAXQTY Value to assign to this.MAXQTY
     */
    public void setMAXQTY(String argMAXQTY) {
        this.MAXQTY = argMAXQTY;
    }

    /**
     * Gets the value of MAXQTY
     *
     * @return the value of MAXQTY
     */
    public String getMAXQTY() {
        return this.MAXQTY;
    }


    /**
     * Sets the value of MINQTY
     *
     * @param argMINQTY Value to assign to this.MINQTY
     */
    public void setMINQTY(String argMINQTY) {
        this.MINQTY = argMINQTY;
    }

    /**
     * Gets the value of MINQTY
     *
     * @return the value of MINQTY
     */
    public String getMINQTY() {
        return this.MINQTY;
    }


    /**
     * Sets the value of SERVERID
     *
     * @param argSERVERID Value to assign to this.SERVERID
     */
    public void setSERVERID(String argSERVERID) {
        this.SERVERID = argSERVERID;
    }

    /**
     * Gets the value of SERVERID
     *
     * @return the value of SERVERID
     */
    public String getSERVERID() {
        return this.SERVERID;
    }


    /**
     * Sets the value of STKCODE
     *
     * @param argSTKCODE Value to assign to this.STKCODE
     */
    public void setSTKCODE(String argSTKCODE) {
        this.STKCODE = argSTKCODE;
    }

    /**
     * Gets the value of STKCODE
     *
     * @return the value of STKCODE
     */
    public String getSTKCODE() {
        return this.STKCODE;
    }


    /**
     * Sets the value of STKNAME
     *
     * @param argSTKNAME Value to assign to this.STKNAME
     */
    public void setSTKNAME(String argSTKNAME) {
        this.STKNAME = argSTKNAME;
    }

    /**
     * Gets the value of STKNAME
     *
     * @return the value of STKNAME
     */
    public String getSTKNAME() {
        return this.STKNAME;
    }
}
