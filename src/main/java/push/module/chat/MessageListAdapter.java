/*
 * Backs the message ListView with a list of MessageBean that the caller fills through setMessages
 * and addMessages. Each message's type picks one of five row view classes, and a recycled row
 * reuses the BaseMessageView stored as its tag. Every row gets its data and position, and it shows
 * a time header when it starts a new time slot.
 */
package push.module.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalvirex.im.push.message.MessageBean;

import java.util.ArrayList;
import java.util.List;

import push.core.util.TimeFormatter;
import push.module.chat.item.BaseMessageView;
import push.module.chat.item.RichtxtMessageView;
import push.module.chat.item.SingleRichtxtMessageView;
import push.module.chat.item.SmsMessageView;
import push.module.chat.item.TemplateMessageView;
import push.module.chat.item.TextMessageView;

/**
 * Message list ViewAdapter
 */
public class MessageListAdapter extends BaseAdapter {

    public static final int VIEW_TYPE_TXT = 0;
    public static final int VIEW_TYPE_RICHTXT = 1;
    public static final int VIEW_TYPE_SINGLE_RICHTXT = 2;
    public static final int VIEW_TYPE_LISTTXT = 3;
    public static final int VIEW_TYPE_TEMPLATETXT = 4;


    /**
     * Must equal the number of distinct values getItemViewType can return (0 to 4), because
     * ListView keeps a recycling pool per type and needs every type to be below this count.
     */
    public static final int VIEW_TYPE_COUNT = 5;

    private List<MessageBean> messageList = new ArrayList<>();

    private final Context mContext;

    public MessageListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return messageList != null ? messageList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return messageList != null ? messageList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Unknown types and a null list fall back to VIEW_TYPE_TXT, matching the default branch in
        // getView. For example, a listtxt message yields 3 and is drawn by SmsMessageView.
        if (messageList != null) {
            MessageBean message = messageList.get(position);
            if (message.getType() == MessageBean.Type.txt) {
                return VIEW_TYPE_TXT;
            } else if (message.getType() == MessageBean.Type.richtxt) {
                return VIEW_TYPE_RICHTXT;
            } else if (message.getType() == MessageBean.Type.singlerichtxt) {
                return VIEW_TYPE_SINGLE_RICHTXT;
            } else if (message.getType() == MessageBean.Type.listtxt) {
                return VIEW_TYPE_LISTTXT;
            } else if (message.getType() == MessageBean.Type.templatetxt) {
                return VIEW_TYPE_TEMPLATETXT;
            }
        }
        return VIEW_TYPE_TXT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseMessageView messageview;
        View view = convertView;
        // ListView hands back only a convertView of the same view type, so a new row view is built
        // just when none is offered.
        if (convertView == null) {
            int type = getItemViewType(position);
            if (type == VIEW_TYPE_TXT) {
                messageview = new TextMessageView(mContext);
            } else if (VIEW_TYPE_RICHTXT == type) {
                messageview = new RichtxtMessageView(mContext);
            } else if (VIEW_TYPE_SINGLE_RICHTXT == type) {
                messageview = new SingleRichtxtMessageView(mContext);
            } else if (VIEW_TYPE_LISTTXT == type) {
                messageview = new SmsMessageView(mContext);
            }else if (VIEW_TYPE_TEMPLATETXT == type) {
                messageview = new TemplateMessageView(mContext);
            }else {
                messageview = new TextMessageView(mContext);//默认text显示模式
            }
            view = messageview.getContentView();
        } else {
            // Relies on each row view carrying its BaseMessageView as its tag, set when that view
            // was created.
            messageview = (BaseMessageView) convertView.getTag();
        }
        MessageBean message = messageList.get(position);
        messageview.setDataAt(messageList.get(position), position);
        // The time is shown for the first row, after a null row, and whenever TimeFormatter says
        // this message and the one before it fall in different time slots. The second of two
        // messages in the same slot hides it.
        boolean showTime = false;
        if (position == 0) {
            showTime = true;
        } else {
            MessageBean beforeBean = messageList.get(position - 1);
            if (beforeBean == null) {
                showTime = true;
            } else {
                showTime = !TimeFormatter.isSameTimeSlot(message.getTime(),
                        beforeBean.getTime());
            }
        }
        messageview.updateTime(showTime);
        return view;
    }

    /**
     * Keeps the given list itself rather than a copy, so later addMessages calls append into the
     * caller's list. Passing null makes the next addMessages create a new list.
     */
    public void setMessages(List<MessageBean> messages) {
        messageList = messages;
    }

    public void addMessages(List<MessageBean> messages) {
        if (messageList == null) {
            messageList = new ArrayList<>();
        }
        for (MessageBean tempvo : messages) {
            messageList.add(tempvo);
        }
    }
}
