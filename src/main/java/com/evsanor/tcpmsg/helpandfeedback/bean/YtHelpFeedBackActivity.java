/*
 * Screen that, after the base class's onCreate, only shows the yt_feedback_activity_layout layout.
 */
package com.evsanor.tcpmsg.helpandfeedback.bean;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockActivity;
import com.evsanor.tcpmsg.R;

/**
 * 意见反馈界面
 */

public class YtHelpFeedBackActivity extends BaseSherlockActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yt_feedback_activity_layout);

    }
}
