/*
 * Chooses the request engine that network-backed push services send bus requests through, from the
 * bus request type in the options, and keeps it with the bus URL for subclasses. Types 0, 1 and 2
 * take the engine from that class's getInstance, type 3 takes an engine supplied in the options,
 * and any other value aborts construction. An engine that is a SignatureNetworkRequestEngine is
 * then initialised with the app key and secret.
 */
package com.jalvirex.im.push.code.data.service;

import com.jalvirex.im.push.TKPushSupportOptions;
import com.jalvirex.im.push.code.data.NetworkRequestEngine;
import com.jalvirex.im.push.code.data.OKHttpRequestEngine;
import com.jalvirex.im.push.code.data.SignatureNetworkRequestEngine;
import com.jalvirex.im.push.code.data.TKHttpNetworkRequestEngine;
import com.jalvirex.im.push.code.data.TKSocketNetworkRequestEngine;

public abstract class AbstractPushNetworkService extends AbstractPushService {
  protected final String         mBusUrl;
  protected final int            mRequestType;
  /**
   * Set once in the constructor from the request type.
   */
  protected final NetworkRequestEngine mRequestEngine;

  public AbstractPushNetworkService(TKPushSupportOptions options) {
    super(options);

    /* 总线服务地址 */
    this.mBusUrl = options.getBusServiceUrl();

    /* 使用的总线方式 */
    this.mRequestType = options.getBusServiceRequestType();

    if (mRequestType == 0) {// okHttp
      this.mRequestEngine = OKHttpRequestEngine.getInstance();
    } else if (1 == mRequestType) {// httpUrlConnection
      this.mRequestEngine = TKHttpNetworkRequestEngine.getInstance();
    } else if (2 == mRequestType) {// tcp长连接

      this.mRequestEngine = TKSocketNetworkRequestEngine.getInstance();
     
    } else if (3 == mRequestType) {
      // Type 3 depends on the caller having supplied its own engine; without one the constructor
      // throws.
      this.mRequestEngine = options.getCustomRequestEngine();
      if (mRequestEngine == null) {
        throw new RuntimeException("BUS_SERVICE_REQUEST_TYPE=" + mRequestType + "为自定义请求类型方式，需外层实现网络请求业务！");
      }

    } else {
      // Any other value, such as 4 or -1, fails construction here.
      throw new RuntimeException("没有BUS_SERVICE_REQUEST_TYPE=" + mRequestType + "的类型，请配置正确的BUS_SERVICE_REQUEST_TYPE！");
    }

    /* 初始化签名 */
    if (mRequestEngine instanceof SignatureNetworkRequestEngine) {
      ((SignatureNetworkRequestEngine) mRequestEngine).init(options.getAppKey(), options.getAppSecret());
    }
  }

  public NetworkRequestEngine getRequestEngine() {
    return mRequestEngine;
  }
}
