/*
 * Lists the portfolios the user follows and marks each portfolio whose server update time differs
 * from the time stored locally. A portfolio with no stored row never gets the mark. Tapping a
 * portfolio writes its time before the details open.
 */
package kds.szkingdom.commons.android.tougu;

import android.app.Activity;

import com.fennovik.common.protocol.tougu.entity.GroupInfoEntity;

/**
 * 投顾“我的”页：我关注的组合。组合的更新时间与本地记下的（tougu_table）不同时名称后显示红点，
 * 进入详情即记下新的更新时间。
 */
public class TouguMyGuanZhuZuHe extends TouguZuHeListLoader {

	public TouguMyGuanZhuZuHe(Activity activity, TouguMyFragment fragment) {
		super(activity, fragment, TYPE_MY_GUANZHU, "我的关注组合");
	}

	@Override
	protected boolean hasUpdate(GroupInfoEntity entity) {
		// Row 0, column 2 is the stored update time. A null or empty result means nothing is
		// stored, so the row shows no red point.
		String[][] rows = TouguSQLMgr.queryAllByGroupId(activity, entity.getId());
		return rows != null && rows.length > 0 && !rows[0][2].equals(entity.getUpdateTime());
	}

	@Override
	protected void onClickZuHe(int position, GroupInfoEntity entity) {
		// The time is written before the parent switches to the details screen.
		TouguSQLController.updateTouguDb(activity, entity.getId(), entity.getUpdateTime());
		super.onClickZuHe(position, entity);
	}
}
