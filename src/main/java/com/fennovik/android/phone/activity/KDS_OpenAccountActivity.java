/*
 * Shows a screen of four tappable rows, each with an SVG icon beside it. onCreate allocates the
 * row and icon arrays before initViews fills them by id. For each index, initViews registers this
 * activity as the click listener and gives the icon view a renderer for the matching raw resource.
 * onResume sets the action bar title, skin colour and back icon, and the home item closes the
 * screen.
 */
package com.fennovik.android.phone.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.fennovik.activity.basephone.BaseSherlockActivity;
import com.fennovik.android.phone.utils.ImageRenderUtil;
import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.SVGParserRenderer;
import com.zentalix.skin.SkinManager2;

import hualong.fennovik.android.newphone.R;

public class KDS_OpenAccountActivity extends BaseSherlockActivity implements
		View.OnClickListener {
	
   private LinearLayout[] openAccount;
   private SVGView[] mSVGViews;
   /**
    * Ordered like the rows and views; index i is drawn into mSVGViews[i].
    */
   private int[] mSVGViewsIcon = {R.raw.wykh_xkgph,R.raw.wykh_xklch,R.raw.wykh_bkgph,R.raw.wykh_bklch};
   
   @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kds_open_account_activity);
		// Allocated here because initViews writes into these arrays and has no allocation of its
		// own.
		openAccount = new LinearLayout[4];
		mSVGViews = new SVGView[4];
		initViews();
	}

	private void initViews(){
		openAccount[0] = (LinearLayout)findViewById(R.id.ll_xkgph);
		openAccount[1] = (LinearLayout)findViewById(R.id.ll_xklch);
		openAccount[2] = (LinearLayout)findViewById(R.id.ll_bkgph);
		openAccount[3] = (LinearLayout)findViewById(R.id.ll_bklch);
	
		mSVGViews[0] = (SVGView)findViewById(R.id.svg_left_xkgph);
		mSVGViews[1] = (SVGView)findViewById(R.id.svg_left_xklch);
		mSVGViews[2] = (SVGView)findViewById(R.id.svg_left_bkgph);
		mSVGViews[3] = (SVGView)findViewById(R.id.svg_left_bklch);
		
		// The bound comes from openAccount.length (4), so both other arrays must hold at least
		// four entries.
		for(int i =0; i<openAccount.length; i++){
			openAccount[i].setOnClickListener(this);
			mSVGViews[i].setSVGRenderer(new SVGParserRenderer(this, mSVGViewsIcon[i]), null);
		}
		
	}
	
	 @Override
		protected void onResume() {
			super.onResume();
			ActionBar actionBar = getSupportActionBar();
			// getSupportActionBar may return null when no action bar is present, and styling is
			// then skipped.
			if (actionBar != null) {
				actionBar.setTitle("开户");
				actionBar.setBackgroundColor(SkinManager2
						.getColor("actionBarBackgoundColor"));
				actionBar
						.setIcon(ImageRenderUtil
								.getImageViewRender(
										com.dravenor.me.R.drawable.abs__navigation_back_black,
										com.dravenor.me.R.drawable.abs__navigation_back_white));
			}
		}
	 
	 @Override
		public boolean onOptionsItemSelected(MenuItem item) {
		    // The up arrow closes this screen; other items fall through to the superclass.
		    if (item.getItemId() == android.R.id.home) {
		    	finish();
		    }
			return super.onOptionsItemSelected(item);
		}
	 
	@Override
	public void onClick(View v) {
	}
}
