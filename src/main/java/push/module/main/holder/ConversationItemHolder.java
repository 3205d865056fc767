/*
 * Shows one conversation row. The holder inflates its row layout, binds its view fields to that
 * layout, and fills them from a TKConversationBean whenever the base item view hands it data. The
 * name, last message title and formatted last message time are copied as they are, while the
 * unread badge depends on the count.
 */
package push.module.main.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fennovik.stocknews.R;
import com.jalvirex.im.push.code.data.model.TKConversationBean;
import com.jalvirex.im.push.code.utils.FormatUtils;

import push.core.view.BaseItemView;

public class ConversationItemHolder extends BaseItemView {
    @BindView(R.id.img_head)
    ImageView mHeadView;
    @BindView(R.id.tv_username)
    TextView mTvName;
    @BindView(R.id.tv_time)
    TextView mTime;
    @BindView(R.id.tv_msg)
    TextView mTvMessage;
    @BindView(R.id.tv_unread_msg_number)
    TextView mTvUnread;

    @Override
    protected void onBindData(Object data) {
        // Any data other than a TKConversationBean fails here with a ClassCastException.
        bindConversation((TKConversationBean) data);
    }

    public ConversationItemHolder(Context context) {
        super(context);
    }

    @Override
    protected View onCreateContentView() {
        return View.inflate(mContext, com.fennovik.modeWO.android.phone.R.layout.item_conversation, null);
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, mContentView);
    }

    protected void bindConversation(TKConversationBean bean) {
        mTvName.setText(bean.getName());
        mTvMessage.setText(bean.getLast_msg_title());
        mTime.setText(FormatUtils.formatConversationTime(bean.getLast_msg_date()));
        // The badge shows only for a positive count, e.g. 3 gives a visible "3", while 0 hides it;
        // the text is set in both cases.
        mTvUnread.setVisibility(bean.getNo_read_number() > 0 ? View.VISIBLE : View.GONE);
        mTvUnread.setText(String.valueOf(bean.getNo_read_number()));
    }
}
