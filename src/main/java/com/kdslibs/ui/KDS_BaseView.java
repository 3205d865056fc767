/*
 * Contract for a page hosted inside a Fragment: the host forwards view creation and its resume,
 * pause and destroy callbacks to these methods.
 */
package com.kdslibs.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 可嵌入Fragment的页面：由宿主Fragment按其生命周期调用
 */
public interface KDS_BaseView {

    View onCreateView(LayoutInflater inflater, ViewGroup container);

    void onViewCreated(View view, Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onDestroy();
}
