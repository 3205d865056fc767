/*
 * Carries one default-data string through a plain getter and setter; it starts as null and is
 * never checked.
 */
package com.evsanor.h5box.model;

/**
 * WebView的基本标签信息
 */

public class BaseInfo {

    private String defData;

    public String getDefData() {
        return defData;
    }

    public void setDefData(String defData) {
        this.defData = defData;
    }
}
