/*
 * Builds a screen of tappable rows in four groups, each row paired with an SVG icon view. onCreate
 * inflates the layout, then initViews finds the rows and icon views by id into parallel arrays and
 * registers this activity as their click listener. After that, initDatas gives each icon view a
 * renderer built from the raw resource at the same index. onResume styles the action bar, and the
 * home item closes the screen.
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

/**
 * 业务办理：分为基础服务、个人资料、股票类、理财类
 * 
 * @ClassName: KDS_BusinessHandlingActivity
 * 
 */
public class KDS_BusinessHandlingActivity extends BaseSherlockActivity implements View.OnClickListener {
	/**
	 * Row groups; index i of each group lines up with index i of the matching SVGView array and
	 * icon resource array (sizes 4, 2, 2, 2).
	 */
	private LinearLayout[] jcfw, grzl, gpl, lcl;
	public int type;
	
	/**
	 * Raw SVG resource ids drawn into the view at the same index; each length must equal its view
	 * array length, or initDatas reads past the end.
	 */
	private int[] jcfw_svg_icon = {R.raw.ywbl_fxcp,R.raw.ywbl_ktsjwt,R.raw.ywbl_sfbg,R.raw.ywbl_qsdzqmyds};
	private int[] grzl_svg_icon = {R.raw.ywbl_jbzlxg,R.raw.ywbl_zjzhcx};
	private int[] gpl_svg_icon = {R.raw.ywbl_fxjs,R.raw.ywbl_cybzq};
	private int[] lcl_svg_icon = {R.raw.ywbl_jjdt,R.raw.ywbl_jjzdkhxyqs};
	
	private SVGView[] jcfw_svg;
	private SVGView[] grzl_svg;
	private SVGView[] gpl_svg;
	private SVGView[] lcl_svg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kds_businesshandling);
		// initViews must run first, because initDatas dereferences the arrays it creates and
		// fills; reversed, this throws a NullPointerException.
		initViews();
		initDatas();
	}

	private void initViews() {
		jcfw = new LinearLayout[4];
		grzl = new LinearLayout[2];
		gpl = new LinearLayout[2];
		lcl = new LinearLayout[2];

		jcfw[0] = (LinearLayout) findViewById(R.id.ll_fxcp);
		jcfw[1] = (LinearLayout) findViewById(R.id.ll_ktsjwt);
		jcfw[2] = (LinearLayout) findViewById(R.id.ll_sfbg);
		jcfw[3] = (LinearLayout) findViewById(R.id.ll_qsdzqmyds);

		grzl[0] = (LinearLayout) findViewById(R.id.ll_jbzlxg);
		grzl[1] = (LinearLayout) findViewById(R.id.ll_zjzhcx);
		gpl[0] = (LinearLayout) findViewById(R.id.ll_fxjs);
		gpl[1] = (LinearLayout) findViewById(R.id.ll_cybzq);
		lcl[0] = (LinearLayout) findViewById(R.id.ll_jjdt);
		lcl[1] = (LinearLayout) findViewById(R.id.ll_jjzdkhxyqs);

		jcfw_svg = new SVGView[4];
		grzl_svg = new SVGView[2];
		gpl_svg = new SVGView[2];
		lcl_svg = new SVGView[2];
		jcfw_svg[0] = (SVGView) findViewById(R.id.svg_left_fxcp);
		jcfw_svg[1] = (SVGView) findViewById(R.id.svg_left_ktsjwt);
		jcfw_svg[2] = (SVGView) findViewById(R.id.svg_left_sfbg);
		jcfw_svg[3] = (SVGView) findViewById(R.id.svg_left_qsdzqmyds);
		
		grzl_svg[0] = (SVGView) findViewById(R.id.svg_left_jbzlxg);
		grzl_svg[1] = (SVGView) findViewById(R.id.svg_left_zjzhcx);
		gpl_svg[0] = (SVGView) findViewById(R.id.svg_left_fxjs);
		gpl_svg[1] = (SVGView) findViewById(R.id.svg_left_cybzq);
		lcl_svg[0] = (SVGView) findViewById(R.id.svg_left_jjdt);
		lcl_svg[1] = (SVGView) findViewById(R.id.svg_left_jjzdkhxyqs);

		for (int i = 0; i < jcfw.length; i++) {
			jcfw[i].setOnClickListener(this);
		}

		// One loop serves grzl, gpl and lcl because all three hold exactly two rows; if a group
		// changes size, this bound no longer fits it.
		for (int i = 0; i < grzl.length; i++) {
			grzl[i].setOnClickListener(this);
			gpl[i].setOnClickListener(this);
			lcl[i].setOnClickListener(this);
		}

	}

	private void initDatas() {

		for (int i = 0; i < jcfw.length; i++) {
			jcfw_svg[i].setSVGRenderer(new SVGParserRenderer(this, jcfw_svg_icon[i]), null);
		}
		// Same shared bound as in initViews, so the three two-item icon arrays are walked together
		// using grzl.length.
		for (int i = 0; i < grzl.length; i++) {
			grzl_svg[i].setSVGRenderer(new SVGParserRenderer(this, grzl_svg_icon[i]), null);
			gpl_svg[i].setSVGRenderer(new SVGParserRenderer(this, gpl_svg_icon[i]), null);
			lcl_svg[i].setSVGRenderer(new SVGParserRenderer(this, lcl_svg_icon[i]), null);
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Done on every resume, so the title, back icon and skin colour from SkinManager2 are
		// applied again whenever the screen returns to the foreground.
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle("业务办理");
			actionBar.setBackgroundColor(SkinManager2.getColor("actionBarBackgoundColor"));
			actionBar.setIcon(ImageRenderUtil.getImageViewRender(com.dravenor.me.R.drawable.abs__navigation_back_black, com.dravenor.me.R.drawable.abs__navigation_back_white));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home (up) item finishes the activity, and the event is still passed to the
		// superclass, whose result is returned.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

}
