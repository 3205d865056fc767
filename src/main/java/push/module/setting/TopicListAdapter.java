/*
 * Feeds the topic list to a ListView, one TopicItemHolder per row view. The list is held by
 * reference and stays null until setTopics is called, in which case the adapter reports no rows;
 * callers call notifyDataSetChanged themselves after setting it.
 */
package push.module.setting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalvirex.im.push.code.data.model.TKTopicBean;

import java.util.List;

import push.module.setting.holder.TopicItemHolder;

public class TopicListAdapter extends BaseAdapter {
    private List<TKTopicBean> topicList;
    private Context context;
    private TopicItemHolder.CheckedChangeListener checkedChangeListener;

    public TopicListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return topicList != null ? topicList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return topicList != null ? topicList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicItemHolder holder;
        // New row views get a holder with the current checked listener; a recycled view is
        // expected to carry its holder as its tag, and either holder is then rebound to the topic
        // and position asked for.
        if (convertView == null) {
            holder = new TopicItemHolder(context);
            holder.setCheckedChangeListener(checkedChangeListener);
            convertView = holder.getContentView();
        } else {
            holder = (TopicItemHolder) convertView.getTag();
        }
        holder.setDataAt(topicList.get(position), position);
        return convertView;
    }

    public List<TKTopicBean> getTopics() {
        return topicList;
    }

    public void setTopics(List<TKTopicBean> topicList) {
        this.topicList = topicList;
    }

    public void setCheckedChangeListener(TopicItemHolder.CheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }
}
