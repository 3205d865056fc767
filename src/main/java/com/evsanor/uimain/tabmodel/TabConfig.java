/*
 * Holds the bottom tab configuration that Gson fills from JSON by matching keys to these field
 * names, with one Tab entry per tab.
 */
package com.evsanor.uimain.tabmodel;

import java.util.List;

public class TabConfig {

    private String version;
    private String backgroundColor;
    /**
     * Null when the JSON has no tabList key.
     */
    private List<Tab> tabList;


    public List<Tab> getTabList() {
        return tabList;
    }

    public static class Tab {

        private String title;
        private String fragmentName;
        private String selectImage;
        private String norImage;
        private String functionCode;

        public String getFragmentName() {
            return fragmentName;
        }

        public String getTitle() {
            return title;
        }

    }
}
