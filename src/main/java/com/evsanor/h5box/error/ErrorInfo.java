/*
 * Keeps one error-page URL behind setters that return this, so calls can chain before show or
 * apply passes the whole instance to BridgeHelper.setConfig.
 */
package com.evsanor.h5box.error;

import com.evsanor.h5box.BridgeHelper;

public final class ErrorInfo {

    private String errorUrl;

    public ErrorInfo() {

    }

    public ErrorInfo setErrorUrl(String errorUrl) {
        this.errorUrl = errorUrl;
        return this;
    }

    /**
     * 同setErrorUrl
     */
    public ErrorInfo setErrorPage(String errorUrl) {
        return setErrorUrl(errorUrl);
    }

    public String getErrorUrl() {
        return errorUrl;
    }

    public void show() {
        BridgeHelper.setConfig(this);
    }

    /**
     * 同show：设为当前配置
     */
    public void apply() {
        show();
    }
}
