/*
 * Stand-in for com.android.thinkive.framework.network.ProtocolType of the Thinkive H5 framework (not
 * served): how NetWorkService sends a request.
 */
package com.android.thinkive.framework.network;

public enum ProtocolType {
    HTTP,
    SOCKET
}
