package com.fennovik.activity.basephone;

/**
 * 只有一个界面（不用页面栈）的窗口的基类：自己 setContentView，标题栏、刷新、返回等同
 * BaseSherlockFragmentActivity。
 */
public class BaseSherlockActivity extends BaseSherlockFragmentActivity {
}
