/*
 * Shows the about screen: a version line made from a label and KdsSysConfig.getClientVersion(),
 * and a hotline line that has text only when the init data supplied a hotline. The action bar
 * title is set on each resume, and the home button closes the screen.
 */
package kds.szkingdom.wo.android.phone;

import android.os.Bundle;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.fennovik.activity.basephone.BaseSherlockActivity;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.common.android.base.Res;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.modeWO.android.phone.R;

/**
 * 关于我们：应用名称、版本号和客服电话
 */
public class AboutUsActivity extends BaseSherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kds_wo_about_us_layout);
		TextView txt_version = (TextView) findViewById(R.id.txt_about_us_version);
		TextView txt_hotline = (TextView) findViewById(R.id.txt_about_us_hotline);
		// The label and version are joined with a space, while the hotline text below is appended
		// with no separator.
		txt_version.setText(Res.getString(R.string.kds_wo_version) + " " + KdsSysConfig.getClientVersion());
		// 初始化没有下发客服电话时不显示
		if (StringUtils.isEmpty(KdsSysConfig.serviceHotline)) {
			txt_hotline.setText("");
		} else {
			txt_hotline.setText(Res.getString(R.string.kds_wo_service_hotline) + KdsSysConfig.serviceHotline);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		ActionBar actionBar = getSupportActionBar();
		// No title is set when the activity has no action bar.
		if (actionBar != null) {
			actionBar.setTitle(Res.getString(R.string.kds_wo_about_us));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Home (the up arrow) closes the screen, and the base handling still runs afterwards.
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
