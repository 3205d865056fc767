/*
 * Shows alert messages held as JSONObjects, one row per object, with its "title" and a formatted
 * "messageTime". setDatas stores the list by reference, and getCount reports 0 until it is set.
 * Row views are inflated once and reused through AlertItemHolder.
 */
package kds.szkingdom.android.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennovik.commons.logging.Logger2;

import custom.szkingdom2014.android.phone.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MSGCenterAlertAdapter extends BaseAdapter {
    private ArrayList<JSONObject> WarningInfoItems;
    private Context context;
    public MSGCenterAlertAdapter(Context context){
            this.context = context;
    }
    
    public void setDatas(ArrayList<JSONObject> WarningInfoItems ){
            this.WarningInfoItems = WarningInfoItems;
    }

    @Override
    public int getCount() {
            int count = 0;
            if(WarningInfoItems==null){
                    Logger2.d("MSGCenterAlertAdapter", "登录后，getCount()"+0);
                    count = 0;
            }else {
                    Logger2.d("MSGCenterAlertAdapter", "登录后，getCount()"+WarningInfoItems.size());
                    count = WarningInfoItems.size();
            }
            return count;
    }

    @Override
    public Object getItem(int position) {
            // Returns the position itself, boxed as an Integer, and not the JSON object.
            return position;
    }

    @Override
    public long getItemId(int position) {
            return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            AlertItemHolder holder;
            Logger2.d("MSGCenterAlertAdapter", "登录后，getView()");
            if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(
                                    R.layout.kds_msg_center_item, null);
                    holder = new MSGCenterAlertAdapter.AlertItemHolder();
                    holder.tv_date = (TextView) convertView.findViewById(R.id.txt_zx_time);
                    holder.tv_message = (TextView) convertView.findViewById(R.id.txt_zx_title);
                    convertView.setTag(holder);
            } else {
                    holder = (MSGCenterAlertAdapter.AlertItemHolder) convertView.getTag();
            }
            // Either key missing throws JSONException, which is only printed; a recycled row then
            // keeps any text that was not overwritten.
            try {
                    holder.tv_date.setText(formatMessageTime(WarningInfoItems.get(position).getLong("messageTime")));
                    holder.tv_message.setText(WarningInfoItems.get(position).getString("title"));
            } catch (JSONException e) {
                    e.printStackTrace();
            }

            return convertView;
    }

    /**
     * Caches the row's TextViews so findViewById runs only when a row is first inflated.
     */
    private final class AlertItemHolder {
            TextView tv_date;
            TextView tv_message;
            String currentDate;
            boolean isEquals;
            String currentItemTime;
            String nextDate;
            String nextItemTime;
    }

    /**
     * Takes seconds since the epoch and formats with the device's default time zone. The first 10
     * characters of "yyyy/MM/dd HH:mm" are the calendar day, so a message from today is shown as
     * "HH:mm" alone and any other day as the full date and time.
     */
    private String formatMessageTime(long time) {
            DateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            DateFormat formatter1 = new SimpleDateFormat("HH:mm");

            long curTime = System.currentTimeMillis();
            String formatTime1 = formatter.format(new Date(curTime));
            String currentMessageDay = formatTime1.substring(0, 10);

            // time is a long, so the product is computed in long and does not overflow for
            // ordinary second values.
            long millionSeconds = 1000 * time;// 秒
            Date date = new Date(millionSeconds);
            String formatTime = formatter.format(date);

            String messageDay = formatTime.substring(0, 10);
            if (currentMessageDay.equals(messageDay)) {
                    formatTime = formatter1.format(date);
                    return formatTime;
            }
            return formatTime;

    }
    
}
