/*
 * Builds a quotes sub-page of tappable tiles from a JSON configuration: each top-level entry under
 * KDS_HangQingOther_FunctionList becomes a category header followed by a three-column grid of its
 * child entries. getContentView inflates the page once and fills it through initConfigItemView,
 * which onRefreshSkin and onLanguageChange call again to rebuild everything with current colours
 * and labels. The inner ItemAdapter renders each tile, and its ItemClickListener picks the screen
 * to open from the tile's functionCode, using buildItemBundle for the generic market case. The
 * loader registers itself for language changes when constructed and unregisters in onDestroy.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.BundleCustomKeyValue;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsAgentMgr;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.utils.DrawableUtils;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.framework.view.BaseViewLoader;
import com.evsanor.common.util.DensityUtil2;

import custom.szkingdom2014.android.phone.R;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kds.szkingdom.android.phone.geguqiquan.GgQqActivity;
import kds.szkingdom.android.phone.view.CategoryView;
import kds.szkingdom.android.phone.widget.KdsGridAdapter;
import kds.szkingdom.android.phone.widget.KdsGritLayout;
import kds.szkingdom.commons.android.config.JsonConfigsParser;
import kds.szkingdom.commons.android.config.OtherPageConfigsManager;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 其他
 * 
 */
public class HqOtherViewLoader extends BaseViewLoader implements
		LanguageUtils.LanguageChangeListener {

	/**
	 * Root view built lazily by getContentView; it and ll_parent stay null until that first call,
	 * so onRefreshSkin and onLanguageChange do nothing before then.
	 */
	private View loadView = null;
	private LinearLayout ll_parent;

	protected Activity mActivity;

	/**
	 * Replaced on each pass of the category loop, so after a build it refers only to the grid of
	 * the last category.
	 */
	private ItemAdapter geGuAdapter;

	private LanguageUtils languageUtils;

	/**
	 * The fragment argument is not kept; the listener registration on the LanguageUtils singleton
	 * is undone in onDestroy.
	 */
	public HqOtherViewLoader(Activity activity, BaseSherlockFragment baseSherlockFragment) {
		super(activity);
		mActivity = activity;
		languageUtils = LanguageUtils.getInstance();
		languageUtils.addLanguageChangeListener(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Clears the container first so repeated calls from skin or language changes replace the
	 * category blocks instead of appending to them; a null or empty configuration string leaves
	 * the container empty.
	 */
	protected void initConfigItemView(ViewGroup contaner) {
		contaner.removeAllViews();
		// 获取配置信息
		String configStr = OtherPageConfigsManager.getInstance().getConfig();

		if (null != configStr && !configStr.equals("")) {

			// parse json, 从资源获取客户的设置
			/**
			 * lis<
			 * ["motherCode":"","functionCode":"KDS_HangQingOther_FunctionList"
			 * ,"simpleName":"市场"},]>
			 **/
			List<Map<String, String>> kdsResList = JsonConfigsParser
					.getJsonConfigInfo(configStr,
							"KDS_HangQingOther_FunctionList", new String[] {
									"functionCode", "simpleName",
									"traditionalName" });

			// menu view
			LayoutInflater inflater = LayoutInflater.from(mActivity);

			// One block per top-level entry: a header view, then a grid view, added to the
			// container in that order.
			for (Map<String, String> functionMap : kdsResList) {
				View category_view = inflater.inflate(
						R.layout.kds_category_view, null);

				LinearLayout ll_line = (LinearLayout) category_view
						.findViewById(R.id.ll_line);
				ll_line.setVisibility(View.VISIBLE);
				ll_line.setBackgroundColor(SkinManager
						.getColor("contentBackgroundColor"));

				CategoryView categoryView = (CategoryView) category_view
						.findViewById(R.id.category_view);
				// traditionalName is used only when the current locale is exactly
				// Locale.TRADITIONAL_CHINESE; every other locale shows simpleName.
				categoryView
						.setText((LanguageUtils.getCurLanguage() == Locale.TRADITIONAL_CHINESE) ? (functionMap
								.get("traditionalName")) : (functionMap
								.get("simpleName")));
				categoryView.setVisibilityForBottomLine(false);
				categoryView.setVisibilityForRightBtn(View.GONE);
				categoryView.setBackgroundColor(SkinManager
						.getColor("textViewColor"));

				contaner.addView(category_view);

				// 获取详细指标参数
				List<Map<String, String>> mapsList = JsonConfigsParser
						.getJsonConfigInfo(OtherPageConfigsManager
								.getInstance().getConfig(),
								functionMap.get("functionCode"), new String[] {
										"functionCode", "simpleName",
										"traditionalName", "marketCode",
										"goodsCode" });
				
				/**
				 * 根据isShowGZNHG开关判断是否添加债券逆回购
				 */
				String isOpenJinGuang = KdsSysConfig.getParamsValue("isShowGZNHG");
				// One fixed category, matched on simpleName only, gets an extra tile when the
				// isShowGZNHG parameter equals "1"; its functionCode KDS_SM_GZNHG is what
				// ItemClickListener routes to the trading login screen.
				if ("\u6caa\u6df1".equals(functionMap.get("simpleName"))){
					//开关打开
					if(!StringUtils.isEmpty(isOpenJinGuang) && "1".equals(isOpenJinGuang)){
						Map<String,String> gznhgMap = new HashMap<String, String>();
						gznhgMap.put("url", "gznhg/home/home.html");
						gznhgMap.put("functionCode", "KDS_SM_GZNHG");
						gznhgMap.put("simpleName", "\u503a\u5238\u9006\u56de\u8d2d");
						gznhgMap.put("traditionalName", "\u50b5\u5238\u9006\u56de\u8cfc");
						mapsList.add(gznhgMap);
					}
				}
				
				int gongsize = mapsList.size();
				int line = 0;

				// Rows are the tile count divided by three, rounded up: 7 tiles leave 7 % 3 = 1,
				// giving 7 / 3 + 1 = 3 rows; 6 tiles leave 0 and give 2 rows; 0 tiles give 0 rows.
				line = (0 >= (gongsize % 3)) ? (gongsize / 3)
						: ((gongsize / 3) + 1);

				// 添加显示数据的网格指标视图
				View grit_layout = inflater.inflate(R.layout.kds_hq_grit_layout,
						null);
				grit_layout.setBackgroundColor(SkinManager.getColor("cardBackgroundColor"));
				contaner.addView(grit_layout);

				// 获取本地文件中资源的指标列表名字
				String[] items = new String[mapsList.size()];
				String key = "";
				for (int m = 0; m < mapsList.size(); m++) {
					Map<String, String> map = mapsList.get(m);

					key = (LanguageUtils.getCurLanguage() == Locale.TRADITIONAL_CHINESE) ? "traditionalName"
							: "simpleName";

					items[m] = map.get(key);
				}

				// 配置网格视图数据适配器
				geGuAdapter = new ItemAdapter(activity);
				// The adapter holds this same list, so the appended extra tile counts as a grid
				// cell.
				geGuAdapter.setData(mapsList);

				KdsGritLayout gridView = (KdsGritLayout) grit_layout
						.findViewById(R.id.grid_layout);
				// Row count from above with a fixed 3 columns, matching the divisor used for the
				// rows; spacing is 30 on both axes.
				gridView.setGridSize(line, 3);
				gridView.setSpacing(30, 30);
				gridView.setAdapter(geGuAdapter);

				geGuAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public View getContentView() {
		// Inflation and the first build run once; later calls return the same view.
		if (loadView == null) {
			loadView = LayoutInflater.from(activity).inflate(
					R.layout.kds_hq_other_layout, null, false);

			ll_parent = (LinearLayout) loadView.findViewById(R.id.ll_parent);
			// skin
			loadView.setBackgroundColor(SkinManager
					.getColor("contentBackgroundColor"));

			initConfigItemView(ll_parent);
		}
		return loadView;
	}

	@Override
	public void onRefreshSkin() {
		// Rebuilds the whole page instead of recolouring views, since headers, grids and tiles
		// take their SkinManager colours only while being created or bound.
		if (loadView != null) {
			loadView.setBackgroundColor(SkinManager
					.getColor("contentBackgroundColor"));
		}
		if (ll_parent != null) {
			initConfigItemView(ll_parent);
		}
	}

	@Override
	public void refresh() {
	}

	@Override
	public void autoRefresh() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		languageUtils.removeLanguageChangeListener(this);
	}

	@Override
	public void onLanguageChange() {
		// Rebuilding re-reads every label; the notify then rebinds the tiles of the last grid.
		if (ll_parent != null) {
			initConfigItemView(ll_parent);
		}
		
		if (geGuAdapter != null) {
			geGuAdapter.notifyDataSetChanged();
		}
	}
	
	// ======================================================================
	/**
	 * 市场网格列表适配器
	 **/
	private class ItemAdapter extends KdsGridAdapter {

		private LayoutInflater inflater;
		private List<Map<String, String>> itemMapList;

		public ItemAdapter(Context context) {
			super(context);
			inflater = LayoutInflater.from(context);
		}

		public void setData(List<Map<String, String>> mapsList) {
			this.itemMapList = mapsList;
		}

		@Override
		public int getCount() {
			// A null list, as before setData is called, yields an empty grid.
			return itemMapList == null ? 0 : itemMapList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Logger2.d("调优-市场", "getView convertView = " + convertView);
			TextView item_text;

			// The TextView is stored as the tag on first inflation and read back from it when a
			// view is reused, avoiding a lookup on each bind.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.kds_hq_other_item,
						parent, false);
				item_text = (TextView) convertView.findViewById(R.id.item_text);

				convertView.setTag(item_text);
			} else {
				item_text = (TextView) convertView.getTag();
			}

			Map<String, String> itemMap = itemMapList.get(position);

			// skin
			item_text
					.setText((LanguageUtils.getCurLanguage() == Locale.TRADITIONAL_CHINESE) ? (itemMap
							.get("traditionalName")) : (itemMap
							.get("simpleName")));
			// A new listener is attached on every bind so a reused view opens the entry for its
			// current position; background and text colour are also reapplied here, so skin
			// colours follow each rebind.
			convertView.setOnClickListener(new ItemClickListener(position));
			convertView.setBackground(DrawableUtils.getRoundRectDrawable(null,
					new float[] { 8.0F }, null,
					(DensityUtil2.dipToPx(mContext, 1f)),
					SkinManager.getColor("OtherTextborderColor")));
			item_text.setTextColor(SkinManager.getColor("OtherTextColor"));

			return convertView;
		}

		/**
		 * 点击后进入的实时行情窗口参数
		 **/
		public Bundle buildItemBundle(int position, String flag) {

			Map<String, String> map = itemMapList.get(position);

			Bundle bundle = new Bundle();
			String key = (LanguageUtils.getCurLanguage() == Locale.TRADITIONAL_CHINESE) ? "traditionalName"
					: "simpleName";

			bundle.putString("Title", map.get(key));
			// Starts at 0 and is overwritten below from marketCode: 4 gives 7, 5 gives 10, 6 or 0
			// gives 11, anything else 0.
			bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 0);

			int marketCode = StringUtils.parseInt(map.get("marketCode"));

			/** 按市场代码设置请求数据类型 **/
			if (4 == marketCode) {
				bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 7);
			} else if (5 == marketCode) {
				bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 10);
			} else if ((6 == marketCode) || (0 == marketCode)) {
				bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 11);
			} else {
				bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 0);
			}

			// Market and goods IDs go into the bundle only when their raw string is non-empty;
			// otherwise those keys are absent.
			if (null != map.get("marketCode")
					&& !map.get("marketCode").equals("")) {
				bundle.putInt("HQ_SHICHANG_MARKETID", StringUtils.parseInt(map
						.get("marketCode")));
			}

			if (null != map.get("goodsCode")
					&& !map.get("goodsCode").equals("")) {
				bundle.putInt("HQ_SHICHANG_TYPE", StringUtils.parseInt(map
						.get("goodsCode")));
			}

			// Runs last, so it overrides the mapping above: marketCode "33" first falls to the
			// else branch (0) and then ends as 5.
			if ("33".equals(map.get("marketCode"))
					|| "32".equals(map.get("marketCode"))) {
				bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 5);
			}
			return bundle;
		}

		class ItemClickListener implements View.OnClickListener {
			private int position;

			public ItemClickListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				// The event is reported before routing. The HQ_Other_GG_GGQQ entry is checked
				// first; HQ_Other_GG_DPZS opens its fragment host only when the
				// dapanzhishu_ui_version integer resource is 2 and otherwise falls through to the
				// generic case; the extra tile opens the trading login host with its page URL; all
				// others open the market screen for result with request code -1.
				Map<String, String> map = itemMapList.get(position);
				KdsAgentMgr.onEvent(mActivity, "mode_hangqing_" + map.get("functionCode"));
				if(map.get("functionCode").equals("HQ_Other_GG_GGQQ")){
					// Each branch casts the host activity to ISubTabView, so the loader must
					// belong to an activity implementing it.
					KActivityMgr.switchWindow((ISubTabView) activity, GgQqActivity.class);
				}else if(map.get("functionCode").equals("HQ_Other_GG_DPZS")
						&&Res.getInteger(R.integer.dapanzhishu_ui_version)== 2){
					Bundle bundle = new Bundle();
					bundle.putString("ToFragmentName", "HQDaPanFragment");
					KActivityMgr.switchWindow((ISubTabView) activity, "kds.szkingdom.android.phone.activity.hq.HQFragmentActivity", bundle, false);
					
				}else if("KDS_SM_GZNHG".equals(map.get("functionCode"))){
					Bundle bundle = new Bundle();	
					bundle.putString("JYUrl", "gznhg/home/home.html");
					bundle.putInt("hasRefresh", 1);
					bundle.putString("KeyFunType", "KDS_SM_GZNHG");
					KActivityMgr.switchWindow((ISubTabView) activity, "kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiLoginSherlockFragmentActivity", bundle, false);
				}else{
					KActivityMgr.switchWindowForResult((ISubTabView) activity, Res.getString(R.string.hq_shi_chang_activity), buildItemBundle(position, "") ,-1,false);
				}
			}
		}
	}

}
