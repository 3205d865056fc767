/*
 * First step of creating a portfolio: the user types a name and an investment idea and sets the
 * hide toggle, and the "next" item in the action bar checks the name and opens the
 * position-building window with these values. The hide flag is a field the toggle keeps current,
 * and a text watcher refreshes the idea length counter; all values are read only when "next" is
 * tapped.
 */
package kds.szkingdom.commons.android.tougu;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.internal.widget.ActionBarView;
import com.actionbarsherlock.view.Menu;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.R;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.framework.view.ToggleButton;

/**
 * 创建组合的第一步：填组合名称、投资理念，选择是否隐藏；“下一步”到建仓页面
 * （R.string.Package_TouguCreatePortfolioActivity，isCreatePortfolio 为 true）选股票和仓位。
 */
public class CreateZuHeFirst extends BaseSherlockFragmentActivity {

	private EditText txt_groupName, txt_options;
	private TextView txt_options_length;
	/** 是否隐藏：1 隐藏，0 显示（默认） */
	private String isHide = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tougu_edit_group_info);
		getSupportActionBar().setTitle(Res.getString(R.string.tougu_create_group));

		txt_groupName = (EditText) findViewById(R.id.txt_group_name);
		txt_options = (EditText) findViewById(R.id.txt_main_person_options);
		txt_options_length = (TextView) findViewById(R.id.txt_options_length);
		ToggleButton tb_hide = (ToggleButton) findViewById(R.id.tb_hide_group);
		// Keeps the flag as the string the next window receives; if the toggle is never touched
		// the bundle carries "0".
		tb_hide.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				isHide = on ? "1" : "0";
			}
		});
		txt_options.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Refreshed on each edit, e.g. 7 characters show "7/20个字".
				txt_options_length.setText(s.length() + "/20个字");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The "next" text sits in a custom action bar layout, so its click handler can only be
		// attached once the layout reports it is ready.
		getSupportActionBar().setMenuLayout(R.layout.tougu_edit_group_title, new ActionBarView.OnCompleteMenuLayoutListener() {
			@Override
			public void onCompleted(View customLayout) {
				TextView txt_next = (TextView) customLayout.findViewById(R.id.txt_actionbar_right);
				txt_next.setText(Res.getString(R.string.tougu_next_step));
				txt_next.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						gotoCreatePortfolio();
					}
				});
			}
		});
		return true;
	}

	private void gotoCreatePortfolio() {
		// Trimming first makes a name of only spaces count as empty: the user gets a toast, focus
		// returns to the name field and no window opens.
		String name = txt_groupName.getText().toString().trim();
		if (StringUtils.isEmpty(name)) {
			KdsToast.showMessage(this, Res.getString(R.string.tougu_modify_group_name_isnull));
			txt_groupName.requestFocus();
			return;
		}
		Bundle bundle = new Bundle();
		// These are the keys the position-building window is given; the idea is trimmed too but
		// may be empty.
		bundle.putBoolean("isCreatePortfolio", true);
		bundle.putString("GroupName", name);
		bundle.putString("Idea", txt_options.getText().toString().trim());
		bundle.putString("isHide", isHide);
		KActivityMgr.switchWindow(this, Res.getString(R.string.Package_TouguCreatePortfolioActivity), bundle, true);
	}
}
