/*
 * Shows an SMS-type message from a ListTextMessageBean. Its title and description go into two text
 * views, and tapping the container opens its url with the title through bindLinkClick.
 */
package push.module.chat.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.modeWO.android.phone.R;
import com.jalvirex.im.push.message.ListTextMessageBean;
import com.jalvirex.im.push.message.MessageBean;

/**
 * 收到的短信类型消息
 * 该消息数据结构如下：
 * title: 短信标题
 * description: 短信内容
 * url: 短信链接地址
 */
public class SmsMessageView extends BaseMessageView{

    private TextView mTitleTv;
    private TextView mDescriptionTv;
    private LinearLayout mSmsLL;

    @Override
    protected void bindItem(MessageBean message, int position) {
        bindSmsItem((ListTextMessageBean) message, position);
    }

    public SmsMessageView(Context context) {
        super(context);
    }

    @Override
    protected View onCreateContentView() {
        return View.inflate(mContext, R.layout.item_chatting_msg_info_sms, null);
    }

    @Override
    protected void findItemViews(View rootView) {
        // Unlike the rich-text views, these lookups go through the rootView passed in, not through
        // this view's own findViewById.
        mSmsLL = (LinearLayout) rootView.findViewById(R.id.ll_sms);
        mTitleTv = (TextView) rootView.findViewById(R.id.tv_title);
        mDescriptionTv = (TextView) rootView.findViewById(R.id.tv_description);
    }

    protected void bindSmsItem(ListTextMessageBean bean, int position) {
        mTitleTv.setText(bean.getTitle());
        mDescriptionTv.setText(bean.getDescription());
        bindLinkClick(bean.getUrl(), bean.getTitle(), mSmsLL);
    }
}
