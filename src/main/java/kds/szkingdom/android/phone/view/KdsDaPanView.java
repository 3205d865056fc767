/*
 * Shows a card with two index tiles and two shortcut rows, all wired to one ItemClickListener.
 * Tapping a tile opens stock detail for row 0 or 1 of dpDatas. Tapping a shortcut row passes tab 3
 * or 4 to the registered OnTabClickListener. setContentView looks up every child view, attaches
 * the listener and applies the skin through refreshSkin, which can be called again after a skin
 * change.
 */
package kds.szkingdom.android.phone.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.android.phone.utils.DrawableUtils;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.commons.util.StringChecker;
import com.fennovik.commons.util.StringUtils;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.activity.hq.HQStockDataInfoFragmentActivity;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * @describe 行情-实时行情View
 */
public class KdsDaPanView extends LinearLayout {
	private Context mContext;
	private KdsGuZhiNewView zx_dapan_guzhi1;
	private KdsGuZhiNewView zx_dapan_guzhi2;
	private LinearLayout hq_zx_ll_news, hq_zx_ll_my_yj;
	private TextView hq_zx_tv_news, hq_zx_tv_my_yj;
	private ImageView hq_zx_iv_my_yj, hq_zx_iv_news;
	/**
	 * One row per tile, read at fields 0 name, 1 code, 15 market id and 16 stock type.
	 */
	private String[][] dpDatas;
	private int[][] dpColors;

	private OnTabClickListener mOnClicklistener;
	private View hq_line, hq_line2;
	private ItemClickListener myOnClickListener;
	private LinearLayout root, ll_bottom, ll_top;

	/**
	 * Receives the tab number, 3 or 4, chosen by a shortcut row.
	 */
	public interface OnTabClickListener {
		void onTabClicked(int tabPosition);
	}

	public void setOnClicklistener(OnTabClickListener clicklistener) {
		this.mOnClicklistener = clicklistener;
	}

	public KdsDaPanView(Context context,
			@Nullable AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with attachToRoot true, so the returned view is this layout and
		// setContentView's lookups search it.
		View view = inflater.inflate(R.layout.hq_zx_dapan_layout, this, true);
		myOnClickListener = new ItemClickListener();
		setContentView(view);
	}

	/**
	 * Maps the clicked view's id to an action. The shortcut branches call mOnClicklistener without
	 * a null check, so setOnClicklistener must be called before those rows can be tapped.
	 */
	private class ItemClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			if (viewId == R.id.zx_dapan_guzhi1) {
				openStockDetail(0);
			} else if (viewId == R.id.zx_dapan_guzhi2) {
				openStockDetail(1);
			} else if (viewId == R.id.hq_zx_ll_news) {
				mOnClicklistener.onTabClicked(3);
			} else if (viewId == R.id.hq_zx_ll_my_yj) {
				mOnClicklistener.onTabClicked(4);
			}
		}
	}

	/**
	 * refreshSkin comes last because loadColorSkin and loadImageSkin use views that are null until
	 * the lookups above run.
	 */
	public void setContentView(View root) {
		this.hq_line = (View) findViewById(R.id.hq_line);
		this.hq_line2 = (View) findViewById(R.id.hq_line2);
		this.zx_dapan_guzhi1 = (KdsGuZhiNewView) root
				.findViewById(R.id.zx_dapan_guzhi1);
		this.zx_dapan_guzhi2 = (KdsGuZhiNewView) root
				.findViewById(R.id.zx_dapan_guzhi2);
		this.hq_zx_ll_news = (LinearLayout) root
				.findViewById(R.id.hq_zx_ll_news);
		this.root = (LinearLayout) root.findViewById(R.id.root);
		this.ll_top = (LinearLayout) root.findViewById(R.id.ll_top);
		this.ll_bottom = (LinearLayout) root.findViewById(R.id.ll_bottom);
		this.hq_zx_ll_my_yj = (LinearLayout) root
				.findViewById(R.id.hq_zx_ll_my_yj);
		this.hq_zx_iv_my_yj = (ImageView) root.findViewById(R.id.hq_zx_iv_my_yj);
		this.hq_zx_iv_news = (ImageView) root.findViewById(R.id.hq_zx_iv_news);
		this.hq_zx_tv_news = (TextView) root.findViewById(R.id.hq_zx_tv_news);
		this.hq_zx_tv_my_yj = (TextView) root.findViewById(R.id.hq_zx_tv_my_yj);
		zx_dapan_guzhi1.setOnClickListener(myOnClickListener);
		zx_dapan_guzhi2.setOnClickListener(myOnClickListener);
		hq_zx_ll_news.setOnClickListener(myOnClickListener);
		hq_zx_ll_my_yj.setOnClickListener(myOnClickListener);
		refreshSkin();
	}

	// 打开大盘页面详情
	private void openStockDetail(int position) {
		if (dpDatas == null)
			return;
		String stock_code = dpDatas[position][1];
		if (StringUtils.isEmpty(stock_code))
			return;
		short MARKETID = (short) StringChecker.toInt(dpDatas[position][15]);
		short STOCKTYPE = (short) StringChecker.toInt(dpDatas[position][16]);
		ViewParams.bundle.putString("HQ_STOCKNAME", dpDatas[position][0]);
		ViewParams.bundle.putString("HQ_STOCKCODE", stock_code);
		ViewParams.bundle.putShort("HQ_MARKETID", MARKETID);
		ViewParams.bundle.putShort("HQ_STOCKTYPE", STOCKTYPE);
		ViewParams.bundle.putInt("HQ_FROM", 1);
		ViewParams.bundle.putInt("HQ_POSITION", position);
		if (ViewParams.bundle != null) {
			StockCacheInfo.clearCacheList();
			// The cache is replaced with fields 0, 1, 15 and 16 of both rows, and HQ_POSITION
			// gives the tapped tile's index in that list.
			StockCacheInfo.saveListToCache(dpDatas, new int[] { 0, 1, 15, 16 });
			KActivityMgr.switchWindow((ISubTabView) mContext,
					HQStockDataInfoFragmentActivity.class, ViewParams.bundle,
					-1, false);
		}
	}

	/**
	 * 换肤
	 */
	@SuppressLint("NewApi")
	public void refreshSkin() {
		if (zx_dapan_guzhi1 != null) {
			zx_dapan_guzhi1.refreshSkin();
		}
		if (zx_dapan_guzhi2 != null) {
			zx_dapan_guzhi2.refreshSkin();
		}
		loadSkin();
	}

	private void loadSkin() {
		loadColorSkin();
		loadImageSkin();
	}

	private void loadColorSkin() {
		root.setBackgroundDrawable(DrawableUtils.getShadowDrawable(getContext(), SkinManager.getColor("cardBackgroundColor"), 4, 2, 2));
		ll_top.setBackgroundColor(SkinManager.getColor("HqTop"));
		ll_bottom.setBackgroundColor(SkinManager.getColor("HqBottom"));
		hq_line.setBackgroundColor(SkinManager.getColor("Hqline"));
		hq_line2.setBackgroundColor(SkinManager.getColor("Hqline"));
		hq_zx_tv_news.setTextColor(SkinManager.getColor("hypaintColor"));
		hq_zx_tv_my_yj.setTextColor(SkinManager.getColor("hypaintColor"));
	}


	private void loadImageSkin() {
		// Only "BLACK_SKIN" selects the dark icons; any other skin type, including null, gets the
		// white ones, because equals is called on the constant.
		if ("BLACK_SKIN".equals(SkinManager.getCurSkinType()))
			loadImageBlackSkin();
		else
			loadImageWhiteSkin();
	}

	private void loadImageBlackSkin() {
		hq_zx_iv_my_yj.setImageResource(R.drawable.zx_my_yj_black);
		hq_zx_iv_news.setImageResource(R.drawable.zx_new_black);

	}

	private void loadImageWhiteSkin() {
		hq_zx_iv_my_yj.setImageResource(R.drawable.zx_my_yj_white);
		hq_zx_iv_news.setImageResource(R.drawable.zx_new_white);
	}

}
