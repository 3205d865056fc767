/*
 * Activity base that, once the parent's onCreate has run, keeps references to the content
 * container and the keyboard root view, both looked up by id.
 */
package com.evsanor.uimain.base;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fennovik.stocksearch.keyboard.KDS_KeyboardManager;
import com.fennovik.stocksearch.keyboard.Kds_KeyBoardView;
import com.evsanor.uimain.R;

public class YtBaseActivity extends BaseActivity {
	private LinearLayout evsanor_uimain_content ;
	private RelativeLayout fl_keyboard_parent;   //键盘id
	private Kds_KeyBoardView kdsKeyBoardView;
	private KDS_KeyboardManager keyboardManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The parent runs first so that any layout it sets up exists before the two lookups below.
		super.onCreate(savedInstanceState);
		evsanor_uimain_content = (LinearLayout) findViewById(R.id.evsanor_uimain_content);
		fl_keyboard_parent = (RelativeLayout) findViewById(R.id.evsanor_uimain_keyboard_root);
	}

	@Override
	public int getLayoutResId() {
		return 0;
	}
}
