/*
 * Lists the user's price-warning subscriptions from parallel arrays that setWarningData supplies.
 * getCount returns the num passed there, so stockName, msg and channel must each hold at least num
 * entries. Each row shows the stock name, the warning text and the channel, using a view-holder
 * for recycled rows.
 */
package kds.szkingdom.android.phone.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.common.protocol.yj.YuJingCXProtocol;

import custom.szkingdom2014.android.phone.R;

import kds.fennovik.android.phone.activity.hq.WarningShowSherlockFragment;

public class MyWarningAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private Activity context;
	private WarningShowSherlockFragment fragment;
	private YuJingCXProtocol ptl;
	
	public MyWarningAdapter(Context context, WarningShowSherlockFragment fragment) {
        // The context is cast to Activity, so a non-Activity context throws ClassCastException
        // here.
        this.context = (Activity)context;
        this.fragment = fragment;
        inflater=LayoutInflater.from(context);
	}
	
	private String[] msg;// 信息列表中数据
	private int[] orderId;
	private short[] orderType;
	private String[] stockName;
	private String[] marketId;
	private short[] marketId_s;
	private int[] serviceIds;
	private String param1_s[], param2_s[], param3_s[];
	
	private Animation anim_left_out, anim_right_in;
	private LinearLayout ll_item_edit_anim;
	private EditText edt_param2;
	private String[] channel;
	private int num;
	private int position = -1;
	/**
	 * Stays 0 until setWarningData runs, so the list is empty before then.
	 */
	private int count = 0;
	@Override
	public int getCount() {
		return count;
	}
	@Override
	public Object getItem(int arg0) {
		return null;
	}
	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	/**
	 * Replaces the arrays by reference without copying them; call notifyDataSetChanged afterwards
	 * for the list to redraw.
	 */
	public void setWarningData(int num, String[] msg, String[] channel,
			String[] stockName, String[] marketId, YuJingCXProtocol ptl) {
		this.ptl = ptl;
		this.count = num;
		this.stockName = stockName;
		this.marketId = marketId;
		this.msg = msg;
		this.channel = channel;
	}
	class WarningItemHolder{
		LinearLayout ll_item;
		TextView tv_name;
		TextView tv_zd;
		TextView tv_channel;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		WarningItemHolder holder;
		if (convertView == null) {
			holder = new WarningItemHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.kds_sw_dycx_item, null);
			holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_sw_dycx_item);
			holder.tv_name = (TextView) convertView.findViewById(R.id.sw_dycx_item_stockName);
			holder.tv_zd = (TextView) convertView.findViewById(R.id.sw_dycx_item_zd);
			holder.tv_channel = (TextView) convertView.findViewById(R.id.sw_dycx_item_channel);
			convertView.setTag(holder);
		} else {
			holder = (WarningItemHolder) convertView.getTag();
		}
		// The same position indexes all three arrays, so their entries must line up row for row.
		holder.tv_name.setText(stockName[position]);
		holder.tv_zd.setText(msg[position]);
		holder.tv_channel.setText(channel[position]);
		return convertView;
	}
}
