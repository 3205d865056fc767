/*
 * Builds the shared other-page grid, then prunes the container down to the HQ_Other_GG group, so
 * only that group's title and grid remain.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.view.ViewGroup;

import com.fennovik.activity.basephone.BaseSherlockFragment;

import java.util.List;
import java.util.Map;

import kds.szkingdom.commons.android.config.JsonConfigsParser;
import kds.szkingdom.commons.android.config.OtherPageConfigsManager;

/**
 * 港股分类：“其他”页配置（KDS_HangQingOther_FunctionList）里港股一组（HQ_Other_GG）的网格，
 * 点击进入该分类的排序列表。
 */
public class GangGuFenLeiViewLoader extends HqOtherViewLoader {

	private static final String GROUP_CODE = "HQ_Other_GG";

	public GangGuFenLeiViewLoader(Activity activity, BaseSherlockFragment baseSherlockFragment) {
		super(activity, baseSherlockFragment);
	}

	@Override
	protected void initConfigItemView(ViewGroup contaner) {
		super.initConfigItemView(contaner);
		// 每组在容器里是两个视图（标题、网格），按配置顺序；去掉别的组
		String configStr = OtherPageConfigsManager.getInstance().getConfig();
		if (null == configStr || configStr.equals("")) {
			return;
		}
		List<Map<String, String>> groups = JsonConfigsParser.getJsonConfigInfo(configStr,
				"KDS_HangQingOther_FunctionList", new String[] { "functionCode" });
		// Walking the groups backwards, and removing index 2i+1 before 2i, keeps lower indices
		// valid. Example: with three groups and GG second, i=2 removes children 5 and 4, and i=0
		// removes 1 and 0, leaving GG at 0 and 1.
		for (int i = groups.size() - 1; i >= 0; i--) {
			if (!GROUP_CODE.equals(groups.get(i).get("functionCode")) && contaner.getChildCount() >= 2 * i + 2) {
				contaner.removeViewAt(2 * i + 1);
				contaner.removeViewAt(2 * i);
			}
		}
	}
}
