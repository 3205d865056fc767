package com.jalvirex.android.ui;

import com.android.thinkive.framework.fragment.BaseWebFragment;

/**
 * 开户H5页面: 显示参数"url"的页面(页面通过MyWebView的消息通道调用50101、50114、60099等)
 */
public class OpenWebFragment extends BaseWebFragment {
}
