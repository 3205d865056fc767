/*
 * Abstract base adapter: subclasses supply the item count and item views, and it also tells an
 * attached KdsGritLayout to rebuild its views whenever the data is reported changed or
 * invalidated.
 */
package kds.szkingdom.android.phone.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Grid适配器
 * 
 */
public abstract class KdsGridAdapter extends BaseAdapter {
	protected Context mContext;

	private KdsGritLayout kdsGritLayout;

	public KdsGridAdapter(Context context) {
		mContext = context;
	}

	public void setGridLayout(KdsGritLayout kdsGritLayout) {
		this.kdsGritLayout = kdsGritLayout;
	}

	@Override
	public void notifyDataSetChanged() {
		// The grid layout is refreshed before the standard observers are notified; until
		// setGridLayout is called, only those observers hear the change.
		if(kdsGritLayout != null){
			kdsGritLayout.refreshViews();
		}
		super.notifyDataSetChanged();
	}
	
	@Override
	public void notifyDataSetInvalidated() {
		if(kdsGritLayout != null){
			kdsGritLayout.refreshViews();
		}
		super.notifyDataSetInvalidated();
	}

	@Override
	abstract public int getCount();

	@Override
	abstract public View getView(int position, View convertView, ViewGroup parent);

}
