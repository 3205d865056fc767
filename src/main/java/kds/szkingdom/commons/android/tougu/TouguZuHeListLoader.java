/*
 * Builds and fills one portfolio list page. getContentView inflates the list once and wires the
 * adapter and the tap handler. refresh sends the list request, and its Listener replaces mList
 * with the result and tells the adapter, in whichever order the two happen. Subclasses change two
 * hooks: hasUpdate decides each row's red point, and onClickZuHe decides what a tap does.
 */
package kds.szkingdom.commons.android.tougu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.R;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.service.TouGuServices;
import com.fennovik.common.protocol.tougu.GroupInfoProtocol;
import com.fennovik.common.protocol.tougu.entity.GroupInfoEntity;
import com.fennovik.commons.db.PersistentCookieStore;
import com.fennovik.commons.util.StringChecker;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.framework.view.BaseViewLoader;

import java.util.ArrayList;
import java.util.List;

import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 投顾组合列表页：向投顾服务器取一类组合（第 1 页，20 条），每行显示组合名称、创建人、总收益率、
 * 净值和关注人数，点击进入组合详情。“我的”页的我创建的、我关注的、跑赢大盘和“组合”页的组合排行
 * 都是这样的一页，只是列表类型不同。
 */
public class TouguZuHeListLoader extends BaseViewLoader {
	/** 列表类型：组合排行 */
	public static final String TYPE_RANK = "0";
	/** 列表类型：我创建的组合 */
	public static final String TYPE_MY_CREATE = "1";
	/** 列表类型：跑赢大盘的组合 */
	public static final String TYPE_WIN_DAPAN = "2";
	/** 列表类型：我关注的组合 */
	public static final String TYPE_MY_GUANZHU = "3";

	/**
	 * The host fragment; its request progress is hidden when this page's response status arrives.
	 */
	private BaseSherlockFragment mFragment;
	/**
	 * One of the TYPE_ constants. It is sent as the list type and checked in onClickZuHe for the
	 * rank.
	 */
	private String mType;
	/**
	 * Passed with each request as its message flag; callers pass the list's title text.
	 */
	private String mMsgFlag;
	private View mContentView;
	private ListView mListView;
	private ZuHeAdapter mAdapter;
	/**
	 * Starts empty so the adapter can count rows before any response arrives.
	 */
	private List<GroupInfoEntity> mList = new ArrayList<GroupInfoEntity>();

	public TouguZuHeListLoader(Activity activity, BaseSherlockFragment fragment, String type, String msgFlag) {
		super(activity);
		mFragment = fragment;
		mType = type;
		mMsgFlag = msgFlag;
	}

	@Override
	public View getContentView() {
		// The view is built only on the first call; later calls return the same view.
		if (mContentView == null) {
			mContentView = LayoutInflater.from(activity).inflate(R.layout.tougu_zuhe_list, null);
			mListView = (ListView) mContentView.findViewById(R.id.tougu_zuhe_listview);
			// The empty view shows whenever mList has no rows, including before the first
			// response.
			mListView.setEmptyView(mContentView.findViewById(R.id.tougu_zuhe_empty));
			mAdapter = new ZuHeAdapter();
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// position indexes mList directly, since this list adds no header rows.
					onClickZuHe(position, mList.get(position));
				}
			});
			// Applies the skin colours now that the views exist; before this point onRefreshSkin
			// returns at once.
			onRefreshSkin();
		}
		return mContentView;
	}

	@Override
	public void refresh() {
		// The request is asynchronous: rows change when Listener gets the answer, not when this
		// returns.
		TouGuServices.reqGroupInfoList(getUserId(activity), mType, "1", "20", SysConfigs.APPID,
				new Listener(activity), mMsgFlag);
	}

	@Override
	public void onRefreshSkin() {
		if (mContentView == null) {
			return;
		}
		mContentView.setBackgroundColor(SkinManager.getColor("contentBackgroundColor", Color.WHITE));
		mListView.setDivider(new ColorDrawable(SkinManager.getColor("hqDividerColor", 0xFFE5E5E5)));
		mListView.setDividerHeight(1);
		// Redraws the rows so their text colours take the new skin.
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 当前用户在投顾服务器上的 id：游客和 id 为 "0" 时为 "-1"。
	 */
	static String getUserId(Context context) {
		String userId = new PersistentCookieStore(context).getValue("user_id");
		if (KdsUserAccount.isGuest() || "0".equals(userId)) {
			return "-1";
		}
		return userId;
	}

	/**
	 * 进入组合详情；组合排行还带上名次。
	 */
	protected void onClickZuHe(int position, GroupInfoEntity entity) {
		Bundle bundle = new Bundle();
		bundle.putString("GroupID", entity.getId());
		bundle.putString("Title", entity.getName());
		bundle.putSerializable("GroupInfoEntity", entity);
		if (TYPE_RANK.equals(mType)) {
			// Ranks count from 1, so the top row at position 0 is sent as "1".
			bundle.putString("rank", String.valueOf(position + 1));
		}
		// The host activity must implement ISubTabView, or this cast throws ClassCastException.
		KActivityMgr.switchWindow((ISubTabView) activity, TouguDetailAvtivity.class, bundle, false);
	}

	/**
	 * 组合是否有还没看过的更新，有则名称后显示红点。
	 */
	protected boolean hasUpdate(GroupInfoEntity entity) {
		// By default no row shows a red point; TouguMyGuanZhuZuHe overrides this.
		return false;
	}

	private class Listener extends UINetReceiveListener {

		public Listener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(NetMsg netMsg, AProtocol pck) {
			super.onSuccess(netMsg, pck);
			List<GroupInfoEntity> list = ((GroupInfoProtocol) pck).getList();
			// A null list becomes an empty one, so getCount never reads null.
			mList = list == null ? new ArrayList<GroupInfoEntity>() : list;
			// The adapter is null until getContentView runs; the list is kept and shown once the
			// view is built.
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}

		@Override
		protected void onShowStatus(int status, NetMsg netMsg) {
			super.onShowStatus(status, netMsg);
			// 所在页面刷新时在标题栏显示的请求进度，本页数据回来后隐藏
			mFragment.hideNetReqProgress();
		}
	}

	private class ZuHeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are positions, not portfolio ids.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so each field below, the red point included, is set again on
			// every call.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.tougu_zuhe_list_item, parent, false);
			}
			GroupInfoEntity entity = mList.get(position);
			TextView name = (TextView) convertView.findViewById(R.id.txt_zuhe_name);
			TextView rate = (TextView) convertView.findViewById(R.id.txt_zuhe_rate);
			TextView owner = (TextView) convertView.findViewById(R.id.txt_zuhe_owner);
			TextView info = (TextView) convertView.findViewById(R.id.txt_zuhe_info);

			name.setText(entity.getName());
			name.setTextColor(SkinManager.getColor("hqMode_stockName_textcolor", 0xFF333333));
			// hasUpdate runs on every row draw, so an override that queries the database does so
			// each time a row scrolls into view.
			convertView.findViewById(R.id.view_zuhe_red_point).setVisibility(
					hasUpdate(entity) ? View.VISIBLE : View.GONE);

			// 总收益率是比率（0.0523），显示为百分数（+5.23%），颜色随涨跌
			double incomeRate = StringUtils.isEmpty(entity.getTotalIncomeRate()) ? 0
					: Double.parseDouble(entity.getTotalIncomeRate());
			rate.setText(StringChecker.formatPositive(StringChecker.formatPercent(incomeRate * 100)) + "%");
			// An empty rate counts as 0 and takes HqPColor. A rate such as -0.012 is below 0 and
			// takes HqDColor. A non-numeric rate throws NumberFormatException from parseDouble.
			if (incomeRate > 0) {
				rate.setTextColor(SkinManager.getColor("HqZColor", 0xFFFC3F1D));
			} else if (incomeRate < 0) {
				rate.setTextColor(SkinManager.getColor("HqDColor", 0xFF0DB14B));
			} else {
				rate.setTextColor(SkinManager.getColor("HqPColor", 0xFFA0A0A0));
			}

			owner.setText(entity.getStrnickName());
			owner.setTextColor(SkinManager.getColor("hqMode_stockNameCode_textcolor", 0xFF899198));
			// The string resource takes the net worth first and the follower count second.
			info.setText(activity.getString(R.string.tougu_zuhe_info, entity.getNetWorth(), entity.getGzrs()));
			info.setTextColor(SkinManager.getColor("hqMode_stockNameCode_textcolor", 0xFF899198));
			return convertView;
		}
	}
}
