/*
 * Builds push services by reflection and caches one instance per service class, held in a single
 * process-wide manager. init must run before a service is first created, since each new service
 * gets the options stored there; before init it receives null.
 */
package com.jalvirex.im.push.code.data.service;

import com.jalvirex.im.push.TKPushSupportOptions;
import com.jalvirex.im.push.code.data.service.impl.NetworkRequestServiceImp;
import com.jalvirex.im.push.code.utils.LogUtils;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.WeakHashMap;

public class ServiceManager {
  private static final String           TAG      = "PushServiceManager";

  private              TKPushSupportOptions mOptions;

  private static       ServiceManager   sInstance;
  private final        Map<String, AbstractPushService> mPushServices = new WeakHashMap<>();

  /**
   * Synchronized so concurrent first calls share one instance.
   */
  public static synchronized ServiceManager getInstance() {
    if (sInstance == null) {
      sInstance = new ServiceManager();
    }

    return sInstance;
  }

  public void init(TKPushSupportOptions options) {
    this.mOptions = options;
  }

  @Deprecated
  public NetworkRequestService getNetworkRequestService(TKPushSupportOptions options) {
    // The options argument is ignored; the stored options are used.
    return createPushService(NetworkRequestServiceImp.class);
  }

  @SuppressWarnings("unchecked")
  public synchronized <T extends  AbstractPushService> T createPushService(Class<T> clazz) {
    AbstractPushService pushService = mPushServices.get(clazz.getCanonicalName());
    if (pushService == null) {
      try {
        @SuppressWarnings("unchecked")
        Constructor<T> constructor = clazz.getConstructor(TKPushSupportOptions.class);
        constructor.setAccessible(true);

        pushService = constructor.newInstance(this.mOptions);

        mPushServices.put(clazz.getCanonicalName(), pushService);
      } catch (Exception e) {
        LogUtils.e(TAG, e);

        // Nothing is cached on failure, so a later call tries again.
        throw new RuntimeException(e);
      }
    }

    return (T)pushService;
  }
}
