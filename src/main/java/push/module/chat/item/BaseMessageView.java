/*
 * Base for chat message rows. It finds the shared time, progress and failure-icon views, then lets
 * each subclass find its own views and bind a message. Binding arrives by two routes: onBindData
 * calls the optional onBindMessage hook, while bindDataAt goes through dispatchBind to the
 * required bindItem. updateTime reads the bound data as a MessageBean to show its time, and
 * bindLinkClick lets any subclass open a link in WebViewActivity.
 */
package push.module.chat.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennovik.modeWO.android.phone.R;
import com.jalvirex.im.push.message.MessageBean;

import java.util.Date;

import push.WebViewActivity;
import push.core.util.TimeFormatter;
import push.core.view.BaseItemView;

/**
 * 消息条目View的基类
 */
public abstract class BaseMessageView <M extends MessageBean> extends BaseItemView {

    /** 时间戳 */
    protected TextView mTvTime;

    /** 发送进度 */
    protected ProgressBar mPbMessage;

    /** 感叹号：发送失败 */
    protected ImageView mIvMessageStatus;

    public BaseMessageView(Context context) {
        super(context);
    }

    /**
     * 初始化View中的其它组件
     */
    @Override
    protected void initView(View rootView) {
        // The shared views are looked up before findItemViews, so they are already set when
        // subclasses run; any the layout lacks stay null, which updateTime allows for.
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mPbMessage = (ProgressBar) findViewById(R.id.pb_message);
        mIvMessageStatus = (ImageView) findViewById(R.id.img_status_fail);

        findItemViews(rootView);
    }

    /**
     * 绑定当前view中的其它组件
     */
    protected void onBindMessage(M message){

    }

    /** 绑定数据 */
    @Override
    protected void onBindData(Object data) {
        // This cast to M is unchecked: data of another type only fails later, where a subclass
        // casts it to its concrete bean.
        onBindMessage((M) data);
    }

    /** 绑定数据及位置 */
    @Override
    protected void bindDataAt(Object data, int position) {
        dispatchBind((M) data, position);
    }

    /** 分发中转 */
    protected void dispatchBind(M message, int position) {
        bindItem(message, position);
    }

    /** !!! 才是实现方法 !!! */
    protected abstract void bindItem(M message, int position);

    /**
     * 查找View中的ItemViews
     */
    protected abstract void findItemViews(View rootView);

    /** 更新时间值 */
    public void updateTime(boolean visible){
        //按参数设置显隐
        if (mTvTime != null) {
            mTvTime.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        // Visibility is applied even with no data, but the text is set only once mData exists;
        // getTime is used as epoch milliseconds for the Date.
        if (mTvTime != null && mData != null) {
            mTvTime.setText(TimeFormatter.format(new Date(((MessageBean) mData).getTime())));
        }
    }

    /** 链接点击跳转 */
    protected void bindLinkClick(final String url, final String title, View root) {
        // Setting the listener replaces any earlier one on root, so a view bound again opens only
        // its current link and title.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("linkUrl", url);
                intent.putExtra("title", title);
                mContext.startActivity(intent);
            }
        });
    }
}
