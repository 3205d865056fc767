/*
 * Single-method callback: given the tapped message, it supplies the Intent to start.
 */
package com.jalvirex.im.push;

import android.content.Intent;

/**
 * 通知栏点击监听: 返回点击通知时要启动的Activity的Intent，代替默认的启动应用
 */
public interface NotificationClickListener {

    Intent onNotificationClick(TKNotificationMessage message);
}
