/*
 * Shows the disclaimer text from resources in a simple one-text layout. On each resume it sets the
 * shared action bar's title and hides its refresh and search buttons.
 */
package com.fennovik.android.phone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.R;
import com.fennovik.common.android.base.Res;

/**
 * 免责声明（系统设置 - 帮助）
 */
public class PrivacyPolicySherlockFragment extends BaseSherlockFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated without attaching it, because the fragment manager adds the
		// returned view itself.
		View view = inflater.inflate(R.layout.kds_simple_text_layout, container, false);
		TextView txt_content = (TextView) view.findViewById(R.id.txt_simple_text);
		txt_content.setText(Res.getString(R.string.kds_privacy_policy_content));
		return view;
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		// mActionBar comes from the base class and is set up by super.onResumeInit, so these calls
		// must follow it.
		mActionBar.setTitle(Res.getString(R.string.kds_privacy_policy_title));
		mActionBar.hideRefreshButton();
		mActionBar.hideSearchButton();
	}
}
