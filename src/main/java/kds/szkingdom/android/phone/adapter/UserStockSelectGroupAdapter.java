/*
 * Shows the group names as a single-choice list whose selection is kept in a map shared with the
 * caller, keyed by row position with value true. getView shows a check icon for rows present in
 * the map and remembers the last such icon. A click on a row either deselects it or clears the
 * previous check and map and selects the clicked row. The public inflater must be assigned by the
 * caller before the first getView.
 */
package kds.szkingdom.android.phone.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import custom.szkingdom2014.android.phone.R;

import java.util.List;
import java.util.Map;

public class UserStockSelectGroupAdapter extends BaseAdapter{

	private List<GroupSelectItem> groupSelectList;
	/**
	 * Owned by the caller and changed in place by clicks; only the presence of a key marks a row
	 * selected.
	 */
	private Map<Integer, Boolean> selectedMap;
	/**
	 * Position of the current selection, or -1 after a deselect.
	 */
	private int onItemClickPosition;
	
	private static class ViewHolder {
		TextView groupNameView;
		ImageView selectedIcon;
	}
	
	public static class GroupSelectItem {
		public String groupName;
		public boolean selectFlag;
	}
	
	public  LayoutInflater  inflater;
	
	/**
	 * Check icon of the last selected row, hidden when another row is selected.
	 */
	private View oldSelectedView;
	
	public UserStockSelectGroupAdapter(List<GroupSelectItem> groupSelectList, Map<Integer, Boolean> selectedMap) {
		this.groupSelectList = groupSelectList;
		this.selectedMap = selectedMap;
	}
	
	@Override
	public int getCount() {
		return groupSelectList == null ? 0 : groupSelectList.size();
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

		ViewHolder viewHolder = null;

		// Only newly inflated views get a ViewHolder tag; recycled views reuse theirs.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.kds_userstock_group_adp, null);
			viewHolder.groupNameView = (TextView) convertView.findViewById(R.id.group_name);
			viewHolder.selectedIcon = (ImageView) convertView.findViewById(R.id.selected_icon);
			viewHolder.selectedIcon.setTag(position);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.groupNameView.setText(groupSelectList.get(position).groupName);
		
		//分组条目单击事件
		View groupLayout = convertView;
		groupLayout.setOnClickListener(new GroupItemClickListener(position));
		
		// Any key present counts as selected, whatever its Boolean value.
		if (selectedMap.get(position)!= null) {
			viewHolder.selectedIcon.setVisibility(View.VISIBLE);
			oldSelectedView = viewHolder.selectedIcon;
			onItemClickPosition =position;
		} else {
			viewHolder.selectedIcon.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	class GroupItemClickListener implements View.OnClickListener {
		int position;

		public GroupItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The listener is set on the row view itself, so its tag is the ViewHolder set in
			// getView.
			ViewHolder viewHolder = (ViewHolder) v.getTag();
			
			if (viewHolder.selectedIcon.getVisibility() == View.VISIBLE) {
				selectedMap.remove(position);
				viewHolder.selectedIcon.setVisibility(View.GONE);
				onItemClickPosition = -1;
			} else {
				// The map is cleared only when a previous check icon is known, which keeps at most
				// one entry after such a click.
				if (oldSelectedView != null) {
						//取消掉上次的选择
						oldSelectedView.setVisibility(View.GONE);
						selectedMap.clear();
				}
				viewHolder.selectedIcon.setVisibility(View.VISIBLE);
				oldSelectedView = viewHolder.selectedIcon;
				onItemClickPosition =position;
				selectedMap.put(position, true);
			}
		}
	}
}
