/*
 * Displays a single rich-text message. bindItem casts to RichtxtMessageBean, and bindSingleRichtxt
 * takes only the first list item. It fills in the item's picture, title, date and description, and
 * makes the whole block open the item's link.
 */
package push.module.chat.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fennovik.modeWO.android.phone.R;
import com.jalvirex.im.push.message.MessageBean;
import com.jalvirex.im.push.message.RichtxtMessageBean;

/**
 * 接收到的单图文消息，该数据结构如下：
 * title:单图文消息标题
 * date:时间
 * picUrl:图片
 * description:描述
 * linkUrl:点击是的链接地址
 */
public class SingleRichtxtMessageView extends BaseMessageView {

    private LinearLayout mSingleRichtxtLL;
    private TextView mTitleTv;
    private TextView mDateTv;
    private ImageView mPicImg;
    private TextView mDescriptionTv;

    @Override
    protected void bindItem(MessageBean message, int position) {
        bindSingleRichtxt((RichtxtMessageBean) message, position);
    }

    public SingleRichtxtMessageView(Context context) {
        super(context);
    }

    @Override
    protected View onCreateContentView() {
        return View.inflate(mContext, R.layout.item_chatting_msg_info_single_richtxt, null);
    }

    @Override
    protected void findItemViews(View rootView) {
        mSingleRichtxtLL = (LinearLayout) findViewById(R.id.ll_single_richtxt);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mDateTv = (TextView) findViewById(R.id.tv_date);
        mPicImg = (ImageView) findViewById(R.id.img_pic);
        mDescriptionTv = (TextView) findViewById(R.id.tv_description);
    }

    /**
     * Precondition: the bean's list has at least one entry, because index 0 is read without a size
     * check.
     */
    protected void bindSingleRichtxt(RichtxtMessageBean bean, int position) {
        // 由于有可能存在图片链接为空的情况，所以这里需要进行一次判断
        RichtxtMessageBean.RichtxtItem contentAndroid = bean.getList().get(0);
        // TextUtils.isEmpty covers both null and empty; in either case the Picasso load is skipped
        // and the image view is left as it was.
        if (!TextUtils.isEmpty(contentAndroid.getPicUrl())) {
            Picasso.with(mContext)
                    .load(contentAndroid.getPicUrl())
                    .placeholder(R.drawable.placeholder_img)
                    .into(mPicImg);
        }
        mTitleTv.setText(contentAndroid.getTitle());
        mDateTv.setText(contentAndroid.getDate());
        mDescriptionTv.setText(contentAndroid.getDescription());
        // The click covers the whole LinearLayout and passes the item's title along with the URL.
        bindLinkClick(contentAndroid.getLinkUrl(), contentAndroid.getTitle(), mSingleRichtxtLL);
    }
}
