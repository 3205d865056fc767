/*
 * Holds a parsed response made of a request message, an integer return code and a list of
 * RESULTSBean rows. Each row carries nine amounts behind plain getters and setters. No field is
 * checked or computed here, so readers get back exactly what was stored.
 */
package com.evsanor.me.model;

import java.math.BigDecimal;
import java.util.List;

public class RespZcInfoModel {
    private String REQ_MSG;
    private int RET_CODE;
    /**
     * Null until setRESULTS is called, unlike the BigDecimal amounts in RESULTSBean, so readers
     * must handle a missing list.
     */
    private List<RESULTSBean> RESULTS;

    public String getREQ_MSG() {
        return REQ_MSG;
    }

    public void setREQ_MSG(String REQ_MSG) {
        this.REQ_MSG = REQ_MSG;
    }

    public int getRET_CODE() {
        return RET_CODE;
    }

    public void setRET_CODE(int RET_CODE) {
        this.RET_CODE = RET_CODE;
    }

    public List<RESULTSBean> getRESULTS() {
        return RESULTS;
    }

    public void setRESULTS(List<RESULTSBean> RESULTS) {
        this.RESULTS = RESULTS;
    }

    /**
     * Mixes two number types: four amounts are double and default to 0.0, and five are BigDecimal
     * and start at BigDecimal.ZERO. Combining the two kinds needs a conversion such as
     * BigDecimal.valueOf(double).
     */
    public static class RESULTSBean {
        private double ptjzrmb_zc;
        /**
         * Starting at ZERO lets callers use add or compareTo on an unset amount without a null
         * check.
         */
        private BigDecimal xyjy_zc = BigDecimal.ZERO;
        private double rmball_zc;
        private BigDecimal myky_zc = BigDecimal.ZERO;
        private BigDecimal gbky_zc = BigDecimal.ZERO;
        private double kfsjj_sz;
        private BigDecimal otc_zc = BigDecimal.ZERO;
        private double ptjystkval;
        private BigDecimal xyjystkval = BigDecimal.ZERO;

        public double getPtjzrmb_zc() {
            return ptjzrmb_zc;
        }

        public void setPtjzrmb_zc(double ptjzrmb_zc) {
            this.ptjzrmb_zc = ptjzrmb_zc;
        }

        public BigDecimal getXyjy_zc() {
            return xyjy_zc;
        }

        /**
         * Accepts null, which replaces the ZERO default; every BigDecimal setter in this bean
         * behaves the same way.
         */
        public void setXyjy_zc(BigDecimal xyjy_zc) {
            this.xyjy_zc = xyjy_zc;
        }

        public double getRmball_zc() {
            return rmball_zc;
        }

        public void setRmball_zc(double rmball_zc) {
            this.rmball_zc = rmball_zc;
        }

        public BigDecimal getMyky_zc() {
            return myky_zc;
        }

        public void setMyky_zc(BigDecimal myky_zc) {
            this.myky_zc = myky_zc;
        }

        public BigDecimal getGbky_zc() {
            return gbky_zc;
        }

        public void setGbky_zc(BigDecimal gbky_zc) {
            this.gbky_zc = gbky_zc;
        }

        public double getKfsjj_sz() {
            return kfsjj_sz;
        }

        public void setKfsjj_sz(double kfsjj_sz) {
            this.kfsjj_sz = kfsjj_sz;
        }

        public BigDecimal getOtc_zc() {
            return otc_zc;
        }

        public void setOtc_zc(BigDecimal otc_zc) {
            this.otc_zc = otc_zc;
        }

        public double getPtjystkval() {
            return ptjystkval;
        }

        public void setPtjystkval(double ptjystkval) {
            this.ptjystkval = ptjystkval;
        }

        public BigDecimal getXyjystkval() {
            return xyjystkval;
        }

        public void setXyjystkval(BigDecimal xyjystkval) {
            this.xyjystkval = xyjystkval;
        }
    }
}
