/*
 * Stand-in for com.android.thinkive.framework.network.socket.SocketRequestBean of the Thinkive H5
 * framework (not served): a request that NetWorkService sends over a socket, with its header fields
 * and socket type (TKSocketNetworkRequestEngine).
 */
package com.android.thinkive.framework.network.socket;

import com.android.thinkive.framework.network.RequestBean;

import java.util.HashMap;
import java.util.Map;

public class SocketRequestBean extends RequestBean {

    private SocketType socketType;
    private Map<String, String> header = new HashMap<String, String>();

    public SocketType getSocketType() {
        return socketType;
    }

    public void setSocketType(SocketType socketType) {
        this.socketType = socketType;
    }

    public Map<String, String> getHeader() {
        return header;
    }

    public void setHeader(Map<String, String> header) {
        this.header = header;
    }
}
