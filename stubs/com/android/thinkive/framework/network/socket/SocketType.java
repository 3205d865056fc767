/*
 * Stand-in for com.android.thinkive.framework.network.socket.SocketType of the Thinkive H5 framework
 * (not served): which of the framework's socket servers a request is for (TKSocketNetworkRequestEngine
 * picks one from the "socketType" system config).
 */
package com.android.thinkive.framework.network.socket;

public enum SocketType {
    A,
    HK,
    TRADE,
    BF,
    INFO,
    C_ORDER,
    T_TRADE,
    TK_SOCKET
}
