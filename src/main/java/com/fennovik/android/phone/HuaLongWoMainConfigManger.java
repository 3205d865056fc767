/*
 * A function list view whose setClick passes the same view and map straight to FunctionListView
 * for all click handling.
 */
package com.fennovik.android.phone;

import android.content.Context;
import android.view.View;

import java.util.Map;

import kds.szkingdom.commons.android.webkit.WebkitActivity;
import kds.szkingdom.wo.android.menu2.FunctionListView;

public class HuaLongWoMainConfigManger extends FunctionListView {
	
	private Context context;
	private WebkitActivity mWebkitActivity;

	/**
	 * Passes the context to the parent view before storing its own reference.
	 */
	public HuaLongWoMainConfigManger(Context context) {
		super(context);
		this.context = context;
	}
	
	@Override
	protected void setClick(final View v, final Map<String, String> map) {
		super.setClick(v, map);

	}

}
