package kds.szkingdom.commons.android.tougu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.fennovik.common.android.base.data.SharedPreferenceUtils;

import custom.szkingdom2014.android.phone.R;

/**
 * The one-time guide to the advisor (TouGu) service, shown over the main screen. Tapping "know"
 * keeps it from showing again (PNAME_MY_GUIDE / KEY_TG_INDIC) and closes it.
 */
public class TouguGuideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commons_tougu_guide_activity);
		findViewById(R.id.kds_homepage_guide_knows).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferenceUtils.setPreference("PNAME_MY_GUIDE", "KEY_TG_INDIC", false);
				finish();
			}
		});
	}
}
