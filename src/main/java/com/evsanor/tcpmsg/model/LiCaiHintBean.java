package com.evsanor.tcpmsg.model;

import com.evsanor.cardbox.model.CardBaseBean;

import java.util.List;

/**
 * 理财到期提醒Bean
 */

public class LiCaiHintBean extends CardBaseBean {

    /**
     * Same field set as the other hint beans. Every field starts as null, or 0 for the count,
     * until set.
     */
    private String title;
    private String cardTypeId;
    /**
     * Primitive int, so an unset unread count reads as 0.
     */
    private int noReadMsg;
    private String time;
    /**
     * The field name starts with a capital letter; its accessors are getInfos and setInfos. Typed
     * CardBaseBean, so LiCaiDetaiBean items, which do not extend it, cannot be stored here.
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
     * Non-static inner class. Each instance holds a reference to an enclosing LiCaiHintBean and
     * must be created as outer.new LiCaiDetaiBean().
     */
    public class LiCaiDetaiBean{
        /**
         * All five fields are Strings that start as null. Nothing is parsed or checked.
         */
        private String CUACCT_CODE ;

        private String CUST_CODE ;

        /**
         * The date is kept as text. Comparing two such strings orders them correctly only if both
         * use the same fixed-width format.
         */
        private String  END_DATE;

        private String INST_FNAME ;

        private String  INST_SNO;

        public void setCUACCT_CODE(String argCUACCT_CODE) {
            this.CUACCT_CODE = argCUACCT_CODE;
        }

        /**
         * Gets the value of CUACCT_CODE
         *
         * @return the value of CUACCT_CODE
         */
        public String getCUACCT_CODE() {
            return this.CUACCT_CODE;
        }


        /**
         * Sets the value of CUST_CODE
         *
         * @param argCUST_CODE Value to assign to this.CUST_CODE
         */
        public void setCUST_CODE(String argCUST_CODE) {
            this.CUST_CODE = argCUST_CODE;
        }

        /**
         * Gets the value of CUST_CODE
         *
         * @return the value of CUST_CODE
         */
        public String getCUST_CODE() {
            return this.CUST_CODE;
        }


        /**
         * Sets the value of END_DATE
         *
         * @param argEND_DATE Value to assign to this.END_DATE
         */
        public void setEND_DATE(String argEND_DATE) {
            this.END_DATE = argEND_DATE;
        }

        /**
         * Gets the value of END_DATE
         *
         * @return the value of END_DATE
         */
        public String getEND_DATE() {
            return this.END_DATE;
        }


        /**
         * Sets the value of INST_FNAME
         *
         * @param argINST_FNAME Value to assign to this.INST_FNAME
         */
        public void setINST_FNAME(String argINST_FNAME) {
            this.INST_FNAME = argINST_FNAME;
        }

        /**
         * Gets the value of INST_FNAME
         *
         * @return the value of INST_FNAME
         */
        public String getINST_FNAME() {
            return this.INST_FNAME;
        }


        /**
         * Sets the value of INST_SNO
         *
         * @param argINST_SNO Value to assign to this.INST_SNO
         */
        public void setINST_SNO(String argINST_SNO) {
            this.INST_SNO = argINST_SNO;
        }

        /**
         * Gets the value of INST_SNO
         *
         * @return the value of INST_SNO
         */
        public String getINST_SNO() {
            return this.INST_SNO;
        }
    }
}
