/*
 * Displays a screenshot and an anchor event's original name, both taken from the launching intent,
 * and prefills an editable page name. onCreate binds views, then fills data, then sets listeners.
 * This order matters because fillData writes into the views that bindViews looks up.
 */
package com.jalvirex.analytics.anchor;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvirex.analytics.R;
import com.jalvirex.analytics.device.PageNameUtil;

public class DefinePageActivity extends FragmentActivity {
	TextView nameView;
	EditText pageNameEdit;
	ImageView shotView;
	Button saveButton;
	AnchorEvent event;
	
	private void bindViews() {
		nameView = (TextView) findViewById(R.id.tv_original_name);
		pageNameEdit = (EditText) findViewById(R.id.edtTxt_page_name);
		shotView = (ImageView) findViewById(R.id.iv_page_shot);
		saveButton = (Button) findViewById(R.id.btn_save);
	}
	
	private void fillData() {
		// Both extras are expected. Without "bundle_anchor_event" the event is null and
		// getOriginalName below throws.
		event = getIntent().getParcelableExtra("bundle_anchor_event");
		Bitmap shotBitmap = getIntent().getParcelableExtra("bundle_shot");
		shotView.setImageBitmap(shotBitmap);
		nameView.setText(event.getOriginalName());
		
		// The default page name comes from PageNameUtil for this activity.
		pageNameEdit.setText(PageNameUtil.getPageName(DefinePageActivity.this));
	}
	
	private void setListeners() {
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
	}
	
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_define_page);
		bindViews();
		fillData();
		setListeners();
	}
}
