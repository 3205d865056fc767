/*
 * Shows the portfolio ranking as tab 0 of the advisor screen. onViewCreated builds the custom
 * title bar and puts a rank-type list loader into the content area. onResumeInit then hides the
 * action bar, sets up the two-item switch, reselects item 0, and forwards resume plus a fresh
 * request to the loader, so the list is requested again each time the page shows. Picking item 1
 * swaps in the "my" fragment by its class name.
 */
package kds.szkingdom.commons.android.tougu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.R;
import com.fennovik.common.android.base.Res;
import com.fennovik.framework.view.KdsSwitchTowView;
import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.SVGParserRenderer;

import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 投顾“组合”页：标题栏切换的第 0 项（第 1 项是“我的”，TouguMyFragment），显示组合排行，
 * 点击进入组合详情。
 */
public class TouguZuheFragment extends BaseSherlockFragment {

	private KdsSwitchTowView mKdsSwitchTowView;
	private TouguZuHeListLoader mListLoader;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.tougu_zuhe_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.findViewById(R.id.rl_titleParent).setBackgroundColor(
				SkinManager.getColor("actionBarBackgoundColor"));
		SVGView svgBack = (SVGView) view.findViewById(R.id.svg_back_icon);
		// The back arrow finishes the whole activity, not just this fragment.
		svgBack.setSVGRenderer(new SVGParserRenderer(mActivity, R.raw.abs__navigation_back), null);
		svgBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finishActivity();
			}
		});
		// 创建组合在“我的”页
		view.findViewById(R.id.ll_sb_create).setVisibility(View.GONE);
		mKdsSwitchTowView = (KdsSwitchTowView) view.findViewById(R.id.SwitchTowView);

		// The loader gets this fragment so its response can hide this page's request progress.
		mListLoader = new TouguZuHeListLoader(mActivity, this, TouguZuHeListLoader.TYPE_RANK, "组合排行");
		((ViewGroup) view.findViewById(R.id.tougu_zuhe_content)).addView(mListLoader.getContentView());
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		mActionBar.hide();
		// The listener and colours are set again on every resume, with the colours read from the
		// skin at that moment.
		mKdsSwitchTowView.initSwitch(new KdsSwitchTowView.OnSwitchItemClickListener() {
			@Override
			public void onClickItem(int position) {
				// Item 0 is this page, so only item 1 does anything.
				if (position == 1) {
					switchFragmentForStack("kds.szkingdom.commons.android.tougu.TouguMyFragment");
				}
			}
		}, Res.getStringArray(R.array.Tougu_Tab_Title), new int[] {
				SkinManager.getColor("actionbar_switchTab_selected_bgColor"),
				SkinManager.getColor("actionbar_switchTab_unselected_bgColor") }, new int[] {
				SkinManager.getColor("actionbar_switchTab_selected_fontColor"),
				SkinManager.getColor("actionbar_switchTab_unselected_fontColor") }, SkinManager
				.getColor("actionbar_switchTab_borderColor"));
		// Reselects item 0 so that, on returning here, this tab shows as the chosen one.
		mKdsSwitchTowView.setCurrentItem(0, false);
		mListLoader.onResume();
		mListLoader.refresh();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with the loader's onResume call in onResumeInit.
		mListLoader.onPause();
	}
}
