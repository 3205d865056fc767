package com.evsanor.tcpmsg.model;

import com.evsanor.cardbox.model.CardBaseBean;

import java.util.List;

/**
 * 逆回购资金到账提醒bean
 */

public class ReverseRepoCashArrivedHintBean extends CardBaseBean {


    /**
     * Same field set as the other hint beans. Every field starts as null, or 0 for the count,
     * until set.
     */
    private String title;
    private String cardTypeId;
    /**
     * Primitive int, so an unset unread count reads as 0 rather than null.
     */
    private int noReadMsg;
    private String time;
    /**
     * The field name starts with a capital letter; its accessors are getInfos and setInfos. Typed
     * CardBaseBean, so ResverseRepoCashArrivedDetailBean items, which do not extend it, cannot be
     * stored here.
     */
    private List<CardBaseBean> Infos;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCardTypeId() {
        return cardTypeId;
    }

    public void setCardTypeId(String cardTypeId) {
        this.cardTypeId = cardTypeId;
    }

    public int getNoReadMsg() {
        return noReadMsg;
    }

    public void setNoReadMsg(int noReadMsg) {
        this.noReadMsg = noReadMsg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<CardBaseBean> getInfos() {
        return Infos;
    }

    public void setInfos(List<CardBaseBean> infos) {
        // Stores the caller's list by reference. Later changes to that list show up here, and null
        // is accepted.
        Infos = infos;
    }


    /**
     * Non-static inner class. Each instance holds a reference to an enclosing
     * ReverseRepoCashArrivedHintBean and must be created as outer.new
     * ResverseRepoCashArrivedDetailBean().
     */
    public class ResverseRepoCashArrivedDetailBean{
        /**
         * All twelve fields are Strings that start as null. Amounts are kept as text, so "0.10"
         * stays "0.10" rather than becoming a double with binary rounding.
         */
        private String CLEAREDAMT;
        private String CUSTID;
        private String CUSTNAME;
        private String FUNDID;
        /**
         * MATCHAMT, MATCHPRICE and MATCHQTY are stored independently. No relation among them is
         * computed or checked here, and each must be parsed by the caller, which must also handle
         * null or non-numeric text.
         */
        private String MATCHAMT;
        /**
         * Date and time are separate strings. Combining them, or ordering records by them, is left
         * to the caller. String comparison works only when every value shares one fixed-width
         * format.
         */
        private String MATCHDATE;
        private String MATCHPRICE;
        private String MATCHQTY;
        private String MATCHTIME;
        private String STKCODE;
        private String STKNAME;
        private String STKTYPE;

        /**
         * Sets the value of CLEAREDAMT
         *
         * @param argCLEAREDAMT Value to assign to this.CLEAREDAMT
         */
        public void setCLEAREDAMT(String argCLEAREDAMT) {
            // Setters store exactly what they are given, including null and empty strings. No
            // trimming or validation happens anywhere in this class.
            this.CLEAREDAMT = argCLEAREDAMT;
        }

        /**
         * Gets the value of CLEAREDAMT
         *
         * @return the value of CLEAREDAMT
         */
        public String getCLEAREDAMT() {
            return this.CLEAREDAMT;
        }


        /**
         * Sets the value of CUSTID
         *
         * @param argCUSTID Value to assign to this.CUSTID
         */
        public void setCUSTID(String argCUSTID) {
            this.CUSTID = argCUSTID;
        }

        /**
         * Gets the value of CUSTID
         *
         * @return the value of CUSTID
         */
        public String getCUSTID() {
            return this.CUSTID;
        }


        /**
         * Sets the value of CUSTNAME
         *
         * @param argCUSTNAME Value to assign to this.CUSTNAME
         */
        public void setCUSTNAME(String argCUSTNAME) {
            this.CUSTNAME = argCUSTNAME;
        }

        /**
         * Gets the value of CUSTNAME
         *
         * @return the value of CUSTNAME
         */
        public String getCUSTNAME() {
            return this.CUSTNAME;
        }


        /**
         * Sets the value of FUNDID
         *
         * @param argFUNDID Value to assign to this.FUNDID
         */
        public void setFUNDID(String argFUNDID) {
            this.FUNDID = argFUNDID;
        }

        /**
         * Gets the value of FUNDID
         *
         * @return the value of FUNDID
         */
        public String getFUNDID() {
            return this.FUNDID;
        }


        /**
         * Sets the value of MATCHAMT
         *
         * @param argMATCHAMT Value to assign to this.MATCHAMT
         */
        public void setMATCHAMT(String argMATCHAMT) {
            this.MATCHAMT = argMATCHAMT;
        }

        /**
         * Gets the value of MATCHAMT
         *
         * @return the value of MATCHAMT
         */
        public String getMATCHAMT() {
            return this.MATCHAMT;
        }


        /**
         * Sets the value of MATCHDATE
         *
         * @param argMATCHDATE Value to assign to this.MATCHDATE
         */
        public void setMATCHDATE(String argMATCHDATE) {
            this.MATCHDATE = argMATCHDATE;
        }

        /**
         * Gets the value of MATCHDATE
         *
         * @return the value of MATCHDATE
         */
        public String getMATCHDATE() {
            return this.MATCHDATE;
        }


        /**
         * Sets the value of MATCHPRICE
         *
         * @param argMATCHPRICE Value to assign to this.MATCHPRICE
         */
        public void setMATCHPRICE(String argMATCHPRICE) {
            this.MATCHPRICE = argMATCHPRICE;
        }

        /**
         * Gets the value of MATCHPRICE
         *
         * @return the value of MATCHPRICE
         */
        public String getMATCHPRICE() {
            return this.MATCHPRICE;
        }


        /**
         * Sets the value of MATCHQTY
         *
         * @param argMATCHQTY Value to assign to this.MATCHQTY
         */
        public void setMATCHQTY(String argMATCHQTY) {
            this.MATCHQTY = argMATCHQTY;
        }

        /**
         * Gets the value of MATCHQTY
         *
         * @return the value of MATCHQTY
         */
        public String getMATCHQTY() {
            return this.MATCHQTY;
        }


        /**
         * Sets the value of MATCHTIME
         *
         * @param argMATCHTIME Value to assign to this.MATCHTIME
         */
        public void setMATCHTIME(String argMATCHTIME) {
            this.MATCHTIME = argMATCHTIME;
        }

        /**
         * Gets the value of MATCHTIME
         *
         * @return the value of MATCHTIME
         */
        public String getMATCHTIME() {
            return this.MATCHTIME;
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


        /**
         * Sets the value of STKTYPE
         *
         * @param argSTKTYPE Value to assign to this.STKTYPE
         */
        public void setSTKTYPE(String argSTKTYPE) {
            this.STKTYPE = argSTKTYPE;
        }

        /**
         * Gets the value of STKTYPE
         *
         * @return the value of STKTYPE
         */
        public String getSTKTYPE() {
            return this.STKTYPE;
        }
    }
}
