/*
 * Abstract result callback that receives a status code, a message and a set of stock codes.
 */
package com.fennovik.kpush.service;

import java.util.Set;

/**
 * 服务返回结果回调
 */
public abstract class PushResultCallback {

  public abstract void gotResult(int statusCode, String message, Set<String> stkCode);
  
}
