/*
 * Binds a list of FeedbackItem objects to chat-style rows, one row per item, with the user's
 * message on the right and any reply on the left. getView inflates the row layout only when no
 * recycled view is passed in, caches its child views in a ChatViewHolder stored as the view's tag,
 * and reuses that holder on later calls. Each side is shown only when its content is non-empty.
 * Its time string is parsed and reformatted using a format type read from resources.
 */
package kds.fennovik.wo.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovik.android.phone.utils.ZXDataUtils;
import com.fennovik.common.android.base.Res;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.modeWO.android.phone.R;
import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.SVGParserRendererFactory;

import java.util.List;

/**
 * 用户反馈信息界面适配器
 */
public class IACTChatAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference from the constructor, so getCount and getItem always read the caller's
	 * current list. After changing it, the caller must notify the adapter so the list redraws.
	 */
	private List<FeedbackItem> msgList;

	public IACTChatAdapter(Context context, List<FeedbackItem> msgList) {
		this.context = context;
		this.msgList = msgList;
	}

	@Override
	public int getCount() {
		return msgList.size();
	}

	@Override
	public Object getItem(int position) {
		return msgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so an item's id changes whenever items before it are
		// added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ChatViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.iact_chat_msg_item, null);

			viewHolder.rl_item = (RelativeLayout) convertView.findViewById(R.id.iact_chat_msg_item);
			viewHolder.rl_left = (RelativeLayout) convertView.findViewById(R.id.rl_iact_chat_msg_left);
			viewHolder.rl_right = (RelativeLayout) convertView.findViewById(R.id.rl_iact_chat_msg_right);
			viewHolder.tv_left = (TextView) convertView.findViewById(R.id.tv_user_left);
			viewHolder.tv_right = (TextView) convertView.findViewById(R.id.tv_user_right);
			viewHolder.iv_left = (Button) convertView.findViewById(R.id.iv_iact_user_left);
			viewHolder.iv_right = (SVGView) convertView.findViewById(R.id.iv_iact_user_right);
			viewHolder.tv_time_left = (TextView) convertView.findViewById(R.id.tv_iact_chat_msg_time_left);
			viewHolder.tv_time_right = (TextView) convertView.findViewById(R.id.tv_iact_chat_msg_time_right);
			viewHolder.ll_left = (LinearLayout) convertView.findViewById(R.id.ll_left);
			viewHolder.ll_right = (LinearLayout) convertView.findViewById(R.id.ll_right);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChatViewHolder) convertView.getTag();
			// A recycled row keeps the visibility left by the item it last showed, so both sides
			// are hidden first. For example, a feedback-only item drawn into a row that last
			// showed a reply would otherwise still show the old reply bubble.
			viewHolder.rl_right.setVisibility(View.GONE);
			viewHolder.rl_left.setVisibility(View.GONE);
		}

		FeedbackItem item = msgList.get(position);
		// The right side holds the user's own message. The time goes through StringUtils.parseDate
		// and then ZXDataUtils.formatUserFeedBackDate with the configured format type.
		if (!StringUtils.isEmpty(item.getFeedbackContent())) {
			viewHolder.rl_right.setVisibility(View.VISIBLE);
			viewHolder.iv_right.setSVGRenderer(SVGParserRendererFactory.getSVGParserRenderer(context, R.raw.kds_wo_svg_sender), null);
			viewHolder.tv_right.setText(item.getFeedbackContent());
			viewHolder.tv_time_right.setText(ZXDataUtils.formatUserFeedBackDate(StringUtils.parseDate(item.getFeedbackTime()), Res.getInteger(R.integer.config_user_feedBack_time_format_type)));
			viewHolder.ll_right.setBackgroundDrawable(Res.getDrawable(R.drawable.kds_wo_png_backgroud_blue));
		}
		// This check is independent of the one above. An item with both contents shows both
		// bubbles, and an item with neither shows an empty row.
		if (!StringUtils.isEmpty(item.getReplyContent())) {
			viewHolder.rl_left.setVisibility(View.VISIBLE);
			viewHolder.iv_left.setBackgroundResource(R.drawable.kds_gphone_original);
			viewHolder.tv_left.setText(item.getReplyContent());
			viewHolder.tv_time_left.setText(ZXDataUtils.formatUserFeedBackDate(StringUtils.parseDate(item.getReplyTime()), Res.getInteger(R.integer.config_user_feedBack_time_format_type)));
			viewHolder.ll_left.setBackgroundDrawable(Res.getDrawable(R.drawable.kds_wo_png_background_white));
		}
		return convertView;
	}

	private class ChatViewHolder {
		TextView tv_left, tv_right, tv_time_left, tv_time_right;
		Button iv_left;
		SVGView iv_right;
		RelativeLayout rl_item, rl_left, rl_right;
		LinearLayout ll_left, ll_right;
	}
}
