/*
 * Base for push services, holding the options passed at construction for subclasses.
 */
package com.jalvirex.im.push.code.data.service;

import com.jalvirex.im.push.TKPushSupportOptions;

public abstract class AbstractPushService {
  protected TKPushSupportOptions mPushOptions;

  public AbstractPushService(TKPushSupportOptions options) {
    this.mPushOptions = options;
  }

}
