package com.fennovik.android.phone;

import android.app.Application;
import android.content.Context;

import com.fennovik.common.android.base.OriginalContext;

/**
 * 应用的基类：给没有自己 Context 的类（Res、配置、偏好设置、协议编解码、缓存）备好应用的 Context。
 * 在 attachBaseContext 里设置，子类 onCreate 里 super.onCreate() 之前的初始化也能用到它。
 */
public class KdsApplication extends Application {

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		OriginalContext.setContext(this);
	}
}
