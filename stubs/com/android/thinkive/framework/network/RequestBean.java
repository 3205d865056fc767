/*
 * Stand-in for the request bean base of the Thinkive H5 framework (not served): what HttpRequestBean
 * and SocketRequestBean share (address, parameters, protocol), as set by the TK request engines.
 */
package com.android.thinkive.framework.network;

import java.util.HashMap;
import java.util.Map;

public class RequestBean {

    private String urlAddress;
    private Map<String, String> param = new HashMap<String, String>();
    private ProtocolType protocolType;

    public String getUrlAddress() {
        return urlAddress;
    }

    public void setUrlAddress(String urlAddress) {
        this.urlAddress = urlAddress;
    }

    public Map<String, String> getParam() {
        return param;
    }

    public void setParam(Map<String, String> param) {
        this.param = param;
    }

    public ProtocolType getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(ProtocolType protocolType) {
        this.protocolType = protocolType;
    }
}
