/*
 * Toolbar base that places three image menu buttons on the right and routes their clicks to
 * overridable hooks. onFindViewById looks the buttons up by id, onEventProcessor registers this
 * toolbar as their click listener, and onClick maps the clicked view's id to onMenu1Clicked,
 * onMenu2Clicked or onMenu3Clicked.
 */
package com.evsanor.uimain.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.evsanor.uimain.R;

public class YtBaseToolbar extends BaseToolbar implements View.OnClickListener {
	protected Context mContext;
	private ImageView menu1Btn;
	private ImageView menu2Btn;
	private ImageView menu3Btn;
	private Fragment mFragment;
	
	/**
	 * Builds from the fragment's context and keeps the fragment for getFragment; the fragment must
	 * already have a context when this is called.
	 */
	public YtBaseToolbar(
			Fragment fragment) {
		this(fragment.getContext());
		mFragment = fragment;
	}
	
	public YtBaseToolbar(Context context) {
		this(context, null);
	}
	
	public YtBaseToolbar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public YtBaseToolbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}
	
	@Override
	public int getLayoutRightMenuResId() {
		return R.layout.evsanor_uimain_toolbar_menu_default;
	}

	@Override
	public void onFindViewById() {
		super.onFindViewById();
		this.menu1Btn = (ImageView)this.findViewById(R.id.tv_uimain_toolbar_menu1);
		this.menu2Btn = (ImageView)this.findViewById(R.id.tv_uimain_toolbar_menu2);
		this.menu3Btn = (ImageView)this.findViewById(R.id.tv_uimain_toolbar_menu3);
	}
	
	@Override
	public void onInitUiData() {
		super.onInitUiData();
	}
	
	@Override
	public void onEventProcessor() {
		super.onEventProcessor();
		// A layout that lacks a button still works, because only buttons that were found get the
		// listener.
		if (this.menu1Btn != null) {
			this.menu1Btn.setOnClickListener(this);
		}
		if (this.menu2Btn != null) {
			this.menu2Btn.setOnClickListener(this);
		}
		if (this.menu3Btn != null) {
			this.menu3Btn.setOnClickListener(this);
		}
	}
	

	@Override
	public void onClick(View v) {
		// Any id other than the three buttons falls through with no action.
		if (v.getId() == R.id.tv_uimain_toolbar_menu1) {
			this.onMenu1Clicked();
		} else if (v.getId() == R.id.tv_uimain_toolbar_menu2) {
			this.onMenu2Clicked();
		} else if (v.getId() == R.id.tv_uimain_toolbar_menu3) {
			this.onMenu3Clicked();
		}
	}
	
	public View getMenu1Btn() {
		return this.menu1Btn;
	}
	
	public View getMenu2Btn() {
		return this.menu2Btn;
	}
	
	public View getMenu3Btn() {
		return this.menu3Btn;
	}
	
	/**
	 * Empty hooks; subclasses override the ones they need.
	 */
	public void onMenu1Clicked() {
		
	}
	
	public void onMenu2Clicked() {
		
	}
	
	public void onMenu3Clicked() {
		
	}
	
	/**
	 * Null when the toolbar was built through a Context-only constructor.
	 */
	public Fragment getFragment(){
		return this.mFragment;
	}
	
}
