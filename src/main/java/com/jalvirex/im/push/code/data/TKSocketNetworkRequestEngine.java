/*
 * Singleton engine that sends signed parameters over a socket connection through the framework's
 * NetWorkService. init reads msgType, companyId, systemId and the socket type from the system
 * config once, so later requests use those values until init runs again. Each request builds a
 * socket bean whose header carries the three config values and whose parameters are a copy of the
 * signed map. The engine logs the response and forwards the JSON as a string, or forwards the
 * exception. Callbacks pass through the parent's default Deliverer, which runs them on the main
 * thread.
 */
package com.jalvirex.im.push.code.data;

import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.network.NetWorkService;
import com.android.thinkive.framework.network.ProtocolType;
import com.android.thinkive.framework.network.ResponseListener;
import com.android.thinkive.framework.network.socket.SocketRequestBean;
import com.android.thinkive.framework.network.socket.SocketType;
import com.android.thinkive.framework.util.Log;
import com.jalvirex.im.push.code.callback.ValueCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 基于thinkive框架的socket请求引擎
 */

public class TKSocketNetworkRequestEngine extends DeliverableNetworkRequestEngine {

    private static TKSocketNetworkRequestEngine sInstance = new TKSocketNetworkRequestEngine();
    /**
     * Socket variant chosen from config in init. It stays null until init has run.
     */
    private SocketType socketType;
    private String systemId;
    private String companyId;
    private String msgType;


    public static TKSocketNetworkRequestEngine getInstance() {
        return sInstance;
    }

    private TKSocketNetworkRequestEngine() {
    }

    @Override
    public void init(String appKey, String appSecret) {
        super.init(appKey, appSecret);
        msgType = ConfigManager.getInstance().getSystemConfigValue("msgType");
        companyId = ConfigManager.getInstance().getSystemConfigValue("companyId");
        systemId = ConfigManager.getInstance().getSystemConfigValue("systemId");
        socketType = getConfigSocketType();
    }

    @Override
    protected void onExecuteRequest(String url, Map<String, String> params, final ValueCallback<String> jsonResult) {
        SocketRequestBean socketRequestBean = new SocketRequestBean();
        //请求地址
        socketRequestBean.setUrlAddress(url);
        socketRequestBean.setSocketType(socketType);
        // Config values read in init travel as header fields, separate from the signed body
        // parameters.
        HashMap<String, String> header = new HashMap<>();
        header.put("msgType", msgType);
        header.put("companyId", companyId);
        header.put("systemId", systemId);
        socketRequestBean.setHeader(header);
        socketRequestBean.setParam(new HashMap<>(params));
        //请求协议
        socketRequestBean.setProtocolType(ProtocolType.SOCKET);

        NetWorkService.getInstance().request(socketRequestBean, new ResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.d("response = " + jsonObject.toString());
                if (jsonResult != null) {
                    jsonResult.onSuccess(jsonObject.toString());
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                Log.e("response error = " + e.getMessage());
                if (jsonResult != null) {
                    jsonResult.onError(e);
                }
            }
        });
    }


    /**
     * Maps the socketType config string to a SocketType by exact, case-sensitive match, and a
     * missing or unknown value falls back to TK_SOCKET. For example, "HK" gives SocketType.HK,
     * while "hk" or an absent key gives TK_SOCKET.
     */
    public SocketType getConfigSocketType() {
        SocketType socketType = SocketType.TK_SOCKET;
        String socketTypeStr = ConfigManager.getInstance().getSystemConfigValue("socketType");
        if ("A".equals(socketTypeStr)) {
            socketType = SocketType.A;
        } else if ("HK".equals(socketTypeStr)) {
            socketType = SocketType.HK;
        } else if ("TRADE".equals(socketTypeStr)) {
            socketType = SocketType.TRADE;
        } else if ("BF".equals(socketTypeStr)) {
            socketType = SocketType.BF;
        } else if ("INFO".equals(socketTypeStr)) {
            socketType = SocketType.INFO;
        } else if ("C_ORDER".equals(socketTypeStr)) {
            socketType = SocketType.C_ORDER;
        } else if ("T_TRADE".equals(socketTypeStr)) {
            socketType = SocketType.T_TRADE;
        } else if ("TK_SOCKET".equals(socketTypeStr)) {
            socketType = SocketType.TK_SOCKET;
        }
        return socketType;
    }
}
