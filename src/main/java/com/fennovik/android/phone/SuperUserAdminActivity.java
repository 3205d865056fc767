/*
 * Screen that edits five debug server addresses. Each field is loaded from the kds_configs
 * preference, and on save the trimmed texts are written back and the window closes. Only the
 * first, second and fifth values are also pushed into the running configuration (trade test URL,
 * quote test URL, tgIp). The third and fourth are only stored.
 */
package com.fennovik.android.phone;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.config.Configs;
import com.fennovik.android.phone.utils.TgSettingIp;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;

/**
 * 超级用户管理（在搜股框输入 kds888 打开）：设置调试用的交易、行情、资讯、认证服务器地址和投顾服务
 * 地址。地址存在偏好 kds_configs 里（选站点时有测试地址的服务器类型不换站点）；交易、行情测试地址
 * 同时交给交易页面，投顾地址立即生效。
 */
public class SuperUserAdminActivity extends BaseSherlockFragmentActivity {
	private static final String PNAME = "kds_configs";
	/**
	 * KEYS and EDIT_IDS are parallel arrays, and mEdits has the same length. Adding an address
	 * needs entries at the same position in both arrays.
	 */
	private static final String[] KEYS = { "Test_tradeAddress", "Test_HangqingAddress", "Test_zixunAddress",
			"Test_AuthAddress", TgSettingIp.KEY_TG_ADDRESS };
	private static final int[] EDIT_IDS = { R.id.baseui_super_user_trade_edit, R.id.baseui_super_user_hangqing_edit,
			R.id.baseui_super_user_zixun_edit, R.id.baseui_super_user_auth_edit, R.id.baseui_super_user_tg_edit };

	private final EditText[] mEdits = new EditText[KEYS.length];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baseui_super_user_admin);
		getSupportActionBar().setTitle(getString(R.string.baseui_super_user_title));
		getSupportActionBar().hideRefreshButton();
		getSupportActionBar().hideSearchButton();
		for (int i = 0; i < KEYS.length; i++) {
			mEdits[i] = (EditText) findViewById(EDIT_IDS[i]);
			// A missing preference shows an empty field.
			mEdits[i].setText(SharedPreferenceUtils.getPreference(PNAME, KEYS[i], ""));
		}
		findViewById(R.id.baseui_super_user_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {
		String[] values = new String[KEYS.length];
		for (int i = 0; i < KEYS.length; i++) {
			// Surrounding spaces are trimmed before storing, and an empty field stores "".
			values[i] = mEdits[i].getText().toString().trim();
			SharedPreferenceUtils.setPreference(PNAME, KEYS[i], values[i]);
		}
		// Indices 0, 1 and 4 follow the KEYS order: trade, quote and the tg key.
		Configs.setTradeTestUrl(values[0]);
		Configs.setHQTestUrl(values[1]);
		TgSettingIp.tgIp = values[4];
		KdsToast.showMessage(this, getString(R.string.baseui_super_user_saved));
		finish();
	}
}
