package com.evsanor.tcpmsg.model;

import com.evsanor.cardbox.model.CardBaseBean;

import java.util.List;

/**
 * 银证转账对象
 */

public class CashInOutBean extends CardBaseBean {

    /**
     * Every field starts as null, or 0 for the count, until its setter is called.
     */
    private String title;
    private String cardTypeId;
    /**
     * Primitive int, so an unset unread count reads as 0 rather than null.
     */
    private int noReadMsg;
    private String time;
    /**
     * The field name starts with a capital letter; its accessors are getInfos and setInfos. The
     * list is typed CardBaseBean, so CashDetailBean items, which do not extend it, cannot be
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
        // Stores the caller's list by reference, so later changes to that list show up here. Null
        // is accepted.
        Infos = infos;
    }


    /**
     * Non-static inner class. Each instance holds a reference to an enclosing CashInOutBean and
     * must be created as outer.new CashDetailBean().
     */
    public class CashDetailBean{

        /**
         * Every field is a String and starts as null. Nothing is parsed, trimmed or checked, so
         * values keep whatever format they arrive in.
         */
        private String BANKMSG;

        private String CUSTID;

        private String CUSTNAME;

        private String FUNDEFFECT;

        private String FUNDID;

        /**
         * Date and time are separate strings. Combining or ordering them is left to the caller.
         */
        private String OPERDATE;

        private String OPERTIME;

        private String OPERWAY;


        /**
         * Sets the value of BANKMSG
         *
         * @param argBANKMSG Value to assign to this.BANKMSG
         */
        public void setBANKMSG(String argBANKMSG) {
            this.BANKMSG = argBANKMSG;
        }

        /**
         * Gets the value of BANKMSG
         *
         * @return the value of BANKMSG
         */
        public String getBANKMSG() {
            return this.BANKMSG;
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
         * Sets the value of FUNDEFFECT
         *
         * @param argFUNDEFFECT Value to assign to this.FUNDEFFECT
         */
        public void setFUNDEFFECT(String argFUNDEFFECT) {
            this.FUNDEFFECT = argFUNDEFFECT;
        }

        /**
         * Gets the value of FUNDEFFECT
         *
         * @return the value of FUNDEFFECT
         */
        public String getFUNDEFFECT() {
            return this.FUNDEFFECT;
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
         * Sets the value of OPERDATE
         *
         * @param argOPERDATE Value to assign to this.OPERDATE
         */
        public void setOPERDATE(String argOPERDATE) {
            this.OPERDATE = argOPERDATE;
        }

        /**
         * Gets the value of OPERDATE
         *
         * @return the value of OPERDATE
         */
        public String getOPERDATE() {
            return this.OPERDATE;
        }


        /**
         * Sets the value of OPERTIME
         *
         * @param argOPERTIME Value to assign to this.OPERTIME
         */
        public void setOPERTIME(String argOPERTIME) {
            this.OPERTIME = argOPERTIME;
        }

        /**
         * Gets the value of OPERTIME
         *
         * @return the value of OPERTIME
         */
        public String getOPERTIME() {
            return this.OPERTIME;
        }


        /**
         * Sets the value of OPERWAY
         *
         * @param argOPERWAY Value to assign to this.OPERWAY
         */
        public void setOPERWAY(String argOPERWAY) {
            this.OPERWAY = argOPERWAY;
        }

        /**
         * Gets the value of OPERWAY
         *
         * @return the value of OPERWAY
         */
        public String getOPERWAY() {
            return this.OPERWAY;
        }
    }
}
