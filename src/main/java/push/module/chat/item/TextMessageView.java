/*
 * Shows a plain text message; EmojiUtils turns its content into a Spannable with emoji before
 * display.
 */
package push.module.chat.item;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import com.fennovik.modeWO.android.phone.R;
import com.jalvirex.im.push.message.MessageBean;
import com.jalvirex.im.push.message.TextMessageBean;

import push.core.util.EmojiUtils;

/**
 * 该条消息为文本消息
 */
public class TextMessageView extends BaseMessageView {

    private TextView mTvContent;

    @Override
    protected void bindItem(MessageBean message, int position) {
        bindText((TextMessageBean) message, position);
    }

    public TextMessageView(Context context) {
        super(context);
    }

    @Override
    protected View onCreateContentView() {
        return View.inflate(mContext, R.layout.item_chatting_msg_text_left, null);
    }

    @Override
    protected void findItemViews(View rootView) {
        mTvContent = (TextView) findViewById(R.id.tv_chatcontent);
    }

    protected void bindText(TextMessageBean bean, int position){
        Spannable spannable = EmojiUtils.toEmojiSpannable(mContext, bean.getMsg(), 0);
        // BufferType.SPANNABLE keeps the text as a Spannable inside the TextView, so the emoji
        // spans stay attached to it.
        mTvContent.setText(spannable, TextView.BufferType.SPANNABLE);
    }
}
