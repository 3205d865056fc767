/*
 * Lists warning items newest first: getView reads the backing list from its end, so row 0 shows
 * the last element. Each row's date label is cut to minute precision and hidden when it matches
 * the row drawn just above, so consecutive warnings from the same minute sit under one heading. A
 * holder cached in each view's tag keeps the four text views and some per-bind scratch strings, so
 * recycled rows skip the view lookups.
 */
package kds.szkingdom.android.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennovik.commons.util.StringUtils;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;

import kds.szkingdom.android.phone.util.WarningInfoItem;

public class AlertAdapter extends BaseAdapter {
    private Context context;
    public AlertAdapter(Context context) {
		this.context = context;
	}

    //存放所有数据,以及其他取值须要的数据
	public  ArrayList<WarningInfoItem> WarningInfoItems = new ArrayList<WarningInfoItem>();
	
	/**
	 * 设置 列表数据
	 * @param alertData 列表数据
	 */
	public void setDatas(ArrayList<WarningInfoItem> alertData) {
		// Stores the given list itself, not a copy, and getCount and getView read it directly, so
		// it must not be null.
		WarningInfoItems = alertData;
	}

	
    @Override
    public int getCount() {
        return WarningInfoItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the displayed position rather than a WarningInfoItem, and this is not the
        // reversed list index that getView reads.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
           AlertItemHolder holder;
        if(null == convertView){
        	convertView = LayoutInflater.from(context).inflate(R.layout.kds_hangqing_gpyj_view, null);
        	holder = new AlertItemHolder();
        	holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
        	holder.tv_stockName = (TextView) convertView.findViewById(R.id.tv_stockName);
        	holder.tv_stockCode = (TextView) convertView.findViewById(R.id.tv_stockCode);
        	holder.tv_warning_message = (TextView) convertView.findViewById(R.id.tv_warning_message);
            holder.currentDate="";
            holder.currentItemTime="";
            holder.nextDate="";
            holder.nextItemTime="";
            holder.isEquals=false;
        	convertView.setTag(holder);
        }else{
        	holder = (AlertItemHolder) convertView.getTag();
        }

            // Reversed index: with 5 items, position 0 reads element 4 and position 4 reads
            // element 0. The date is cut at its last colon, so "X 10:25:30" becomes "X 10:25". A
            // tv_date without any colon makes substring(0, -1) throw.
            holder.currentDate= WarningInfoItems.get(getCount()-position-1).tv_date.substring(
                    0,WarningInfoItems.get(getCount()-position-1).tv_date.lastIndexOf(":"));
            // Takes the text after the new last colon, which is "25" in the example above.
            holder.currentItemTime=holder.currentDate.substring(holder.currentDate.lastIndexOf(":")+1);

            // Compares with the item drawn one row above, and hides the date when both show the
            // same date and minute. The first row always shows its date.
            if(position>0){
                // getCount()-position is the list index of the row at position-1, the one
                // displayed just above this row.
                holder.nextDate= WarningInfoItems.get(getCount()-position).tv_date.substring(
                        0,WarningInfoItems.get(getCount()-position).tv_date.lastIndexOf(":"));
                holder.nextItemTime=holder.nextDate.substring(holder.nextDate.lastIndexOf(":")+1);
                holder.isEquals= StringUtils.equals(holder.nextDate,holder.currentDate);
            }else{
                holder.isEquals=false;
                holder.tv_date.setVisibility(View.VISIBLE);
                holder.tv_date.setText(holder.currentDate);
            }
        // Runs on every bind, fresh or recycled, so a view reused from a row whose date was hidden
        // gets its label back.
        if( holder.isEquals) {
            holder.tv_date.setVisibility(View.GONE);
        }else{
            holder.tv_date.setVisibility(View.VISIBLE);
           holder.tv_date.setText( holder.currentDate);
        }
        holder.tv_stockName.setText(WarningInfoItems.get(getCount() - position - 1).tv_stockName);
        holder.tv_stockCode.setText(WarningInfoItems.get(getCount() - position - 1).tv_stockCode);
        holder.tv_warning_message.setText(WarningInfoItems.get(getCount() - position - 1).tv_warning_message);
        return convertView;
    }

      //自定义组件
      private final class AlertItemHolder {
          TextView tv_date;
          TextView tv_stockName;
          TextView tv_stockCode;
          TextView tv_warning_message;
          /**
           * Scratch values overwritten on every getView, so nothing carries from one row to the
           * next.
           */
          String  currentDate;
          String currentItemTime;
          String nextDate;
          String nextItemTime;
          boolean isEquals;
      }
}
