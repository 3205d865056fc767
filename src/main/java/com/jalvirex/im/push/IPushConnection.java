package com.jalvirex.im.push;

import com.jalvirex.push.Subscription;
import com.jalvirex.push.TKCallBack;
import com.jalvirex.push.TKConnectionOptions;
import com.jalvirex.push.TKValueCallBack;

import java.util.List;

/****************************************
 * 功能说明: 初始化接口
 ****************************************/

public interface IPushConnection {


    /**
     * 初始化
     * @param options
     */
    void init(TKConnectionOptions options);

    /**
     * 连接mqtt
     * @param clientId
     * @param token
     * @param callBack
     */
    void connect(String clientId, String token, TKCallBack callBack);

    /**
     * 断开mqtt
     * @param callBack
     */
    void disconnect(TKCallBack callBack);

    /**
     * 订阅
     * @param components
     * @param callBack
     */
    void subscription(List<Subscription> components, TKCallBack callBack);


    /**
     * 获取链接状态
     * @param callback
     */
    void getConnectionStatus(TKValueCallBack<Integer> callback);

    /**
     * 设置日志级别
     * @param level
     */
    void setLogLevel(int level);
}
