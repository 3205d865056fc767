/*
 * Supplies the rows of one main-menu group, each a PreferenceItemView with an SVG icon and a gray
 * title. Every getView call fetches the menu record for (groupId, position) through MenuUtils,
 * which opens and closes the menu database per call. The title and SVG come from columns 2 and 7
 * of that record. The last row is inflated from a separate layout, and the view-type overrides
 * keep recycled views of the two layouts apart.
 */
package kds.fennovik.wo.android.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fennovik.common.android.base.Res;
import com.fennovik.framework.view.PreferenceItemView;
import com.fennovik.modeWO.android.phone.R;
import com.trevorpage.tpsvg.SVGParserRendererFactory;

import java.util.List;
import java.util.Map;

import kds.fennovik.wo.android.menu.MenuUtils;
import kds.szkingdom.wo.android.menu2.MenuItem2;

/**
 * 主菜单中 listview 的adapter
 */
public class MyListViewAdapter extends BaseAdapter {

	/**
	 * Only sets the row count and what getItem returns. The row text and icon come from the
	 * database, not from these maps.
	 */
	private List<Map<String, Object>> mList;
	private Context mContext;
	/**
	 * Passed as the viewGroup string in every lookup, and the row position is used as the
	 * groupItem.
	 */
	private int groupId;

	@SuppressWarnings("unused")
	private Fragment mFragment;

	public MyListViewAdapter(Context context, List<Map<String, Object>> list, int groupId) {
		this.mContext = context;
		this.mList = list;
		this.groupId = groupId;
	}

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
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 1 marks only the last position. For example, with 4 items, position 3 is type 1 and
		// positions 0–2 are type 0, so getView never receives a convertView built from the other
		// layout.
		return getCount() - 1 == position ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuItem2 menuItem2 = null;
		View view = convertView;

		// A matching record must exist for every position, because queryByGroup returns null when
		// no row matches.
		String[] menuItem = MenuUtils.queryMenuItems(mContext, "" + groupId, "" + position);

		menuItem2 = new MenuItem2();
		// Index 2 is the text column and index 7 is the svg column, following the table's column
		// order _id, icon, text, action, viewGroup, groupItem, color, svg.
		menuItem2.title = menuItem[2];
		menuItem2.svg_content = menuItem[7];
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			if (getCount() - 1 == position) {
				view = LayoutInflater.from(mContext).inflate(R.layout.kds_wo_list_item_nobottom_layout, null);
			} else {
				view = LayoutInflater.from(mContext).inflate(R.layout.kds_wo_list_item_layout, null);
			}

			holder.mPreferenceItemBottomView = (PreferenceItemView) view.findViewById(R.id.piv_list_item);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.mPreferenceItemBottomView.setLeftIconImageDrawable(SVGParserRendererFactory.getSVGParserRenderer(mContext, menuItem2.svg_content));
		holder.mPreferenceItemBottomView.setTitleText(menuItem2.title);

		holder.mPreferenceItemBottomView.setTitleTextColor(Res.getColor(R.color.text_gray));

		return view;
	}

	class ViewHolder {
		PreferenceItemView mPreferenceItemBottomView;
	}
}
