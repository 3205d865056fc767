package com.jalvirex.mobile.account.base.grant;

/**
 * 权限申请结果
 */
public interface PermissionsResultAction {

    /**
     * 申请的权限全部已授予
     */
    void onGranted();

    /**
     * 有权限被拒绝(每次申请只回调第一个被拒绝的权限)
     */
    void onDenied(String permission);
}
