package com.evsanor.cardbox.model;

import java.util.List;

/**
 * titleUrl接口返回的标题列表
 */
public class NuggetTitleUrlBean {
    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    /**
     * 一条标题
     */
    public static class ResultsBean {
        private String esp_hint;

        public String getEsp_hint() {
            return esp_hint;
        }
    }
}
