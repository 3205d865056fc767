/*
 * Shows the terms-of-service text from a string resource in a simple text layout. It sets the
 * title each time the window resumes and closes on the home button.
 */
package com.fennovik.android.phone.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.fennovik.activity.basephone.BaseSherlockActivity;
import com.fennovik.android.phone.R;
import com.fennovik.common.android.base.Res;

/**
 * 服务条款：登录注册页的《服务条款》
 */
public class KdsTermsServiceActivity extends BaseSherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kds_simple_text_layout);
		TextView txt_content = (TextView) findViewById(R.id.txt_simple_text);
		txt_content.setText(Res.getString(R.string.kds_terms_service_content));
	}

	@Override
	public void onResume() {
		super.onResume();
		ActionBar actionBar = getSupportActionBar();
		// The title is set only when an action bar exists, so a window without one does not fail
		// here.
		if (actionBar != null) {
			actionBar.setTitle(Res.getString(R.string.kds_terms_service_title));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// After finish, the item is still passed to super, and its result is returned.
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
