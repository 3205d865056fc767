/*
 * Shows a TouGuUserInfoEditFragment through switchFragmentForStack, but only when the launch
 * intent's GO extra equals KDS_TG_USERINFO_EDIT; otherwise no fragment is switched in.
 */
package kds.fennovik.wo.android.phone.theme;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

public class TouGuUserInfoEditActivity extends BaseSherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TouGuUserInfoEditFragment f = new TouGuUserInfoEditFragment();

		Bundle bundle = getIntent().getExtras();
		String go = bundle.getString("GO");

		if ("KDS_TG_USERINFO_EDIT".equals(go)) {
			switchFragmentForStack(f);
		}
	}

}
