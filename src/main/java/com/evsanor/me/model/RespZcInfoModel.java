package com.evsanor.me.model;

import java.util.List;

public class RespZcInfoModel {
    private String REQ_MSG;
    private int RET_CODE;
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

    public static class RESULTSBean {
        private double ptjzrmb_zc;
        private int xyjy_zc;
        private double rmball_zc;
        private int myky_zc;
        private int gbky_zc;
        private double kfsjj_sz;
        private int otc_zc;
        private double ptjystkval;
        private int xyjystkval;

        public double getPtjzrmb_zc() {
            return ptjzrmb_zc;
        }

        public void setPtjzrmb_zc(double ptjzrmb_zc) {
            this.ptjzrmb_zc = ptjzrmb_zc;
        }

        public int getXyjy_zc() {
            return xyjy_zc;
        }

        public void setXyjy_zc(int xyjy_zc) {
            this.xyjy_zc = xyjy_zc;
        }

        public double getRmball_zc() {
            return rmball_zc;
        }

        public void setRmball_zc(double rmball_zc) {
            this.rmball_zc = rmball_zc;
        }

        public int getMyky_zc() {
            return myky_zc;
        }

        public void setMyky_zc(int myky_zc) {
            this.myky_zc = myky_zc;
        }

        public int getGbky_zc() {
            return gbky_zc;
        }

        public void setGbky_zc(int gbky_zc) {
            this.gbky_zc = gbky_zc;
        }

        public double getKfsjj_sz() {
            return kfsjj_sz;
        }

        public void setKfsjj_sz(double kfsjj_sz) {
            this.kfsjj_sz = kfsjj_sz;
        }

        public int getOtc_zc() {
            return otc_zc;
        }

        public void setOtc_zc(int otc_zc) {
            this.otc_zc = otc_zc;
        }

        public double getPtjystkval() {
            return ptjystkval;
        }

        public void setPtjystkval(double ptjystkval) {
            this.ptjystkval = ptjystkval;
        }

        public int getXyjystkval() {
            return xyjystkval;
        }

        public void setXyjystkval(int xyjystkval) {
            this.xyjystkval = xyjystkval;
        }
    }
}
