/*
 * Shows a received multi-item rich-text message as up to four fixed blocks. Each block has a
 * title, a picture loaded by Picasso and a click that opens the item's link through bindLinkClick.
 * bindItem casts the message, and bindRichtxt fills block n from list item n-1. It shows the block
 * and its separator line when that item exists and hides both otherwise.
 */
package push.module.chat.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fennovik.modeWO.android.phone.R;
import com.jalvirex.im.push.message.MessageBean;
import com.jalvirex.im.push.message.RichtxtMessageBean;

import java.util.ArrayList;

/**
 * 接收到的多图文类型消息
 * 该数据结构如下，list是图文数据的列表
 */
public class RichtxtMessageView extends BaseMessageView{

    // first:第一个图文消息
    private RelativeLayout mFirstRela;
    private TextView mFirstTitleTv;
    private ImageView mFirstPicImg;
    // second:第二个图文消息
    private LinearLayout mSecondLL;
    private View mSecondLine;
    private TextView mSecondTitleTv;
    private ImageView mSecondPicImg;
    // three:第三个图文消息
    private LinearLayout mThreeLL;
    private View mThreeLine;
    private TextView mThreeTitleTv;
    private ImageView mThreePicImg;
    // four:第四个图文消息
    private LinearLayout mFourLL;
    private View mFourLine;
    private TextView mFourTitleTv;
    private ImageView mFourPicImg;

    /**
     * The message comes through the base class dispatch and must be a RichtxtMessageBean, or the
     * cast fails.
     */
    @Override
    protected void bindItem(MessageBean message, int position) {
        bindRichtxt((RichtxtMessageBean) message, position);
    }

    public RichtxtMessageView(Context context) {
        super(context);
    }

    @Override
    protected View onCreateContentView() {
        return View.inflate(mContext, R.layout.item_chatting_msg_info_richtxt, null);
    }

    @Override
    protected void findItemViews(View rootView) {
        // Only the second to fourth blocks have a separator line field; the first block has none.
        mFirstRela = (RelativeLayout) findViewById(R.id.rela_first);
        mSecondLL = (LinearLayout) findViewById(R.id.ll_second);
        mThreeLL = (LinearLayout) findViewById(R.id.ll_three);
        mFourLL = (LinearLayout) findViewById(R.id.ll_four);

        mFirstTitleTv = (TextView) findViewById(R.id.tv_firist_title);
        mFirstPicImg = (ImageView) findViewById(R.id.img_firist_pic);

        mSecondTitleTv = (TextView) findViewById(R.id.tv_second_title);
        mSecondPicImg = (ImageView) findViewById(R.id.img_second_pic);

        mThreeTitleTv = (TextView) findViewById(R.id.tv_three_title);
        mThreePicImg = (ImageView) findViewById(R.id.img_three_pic);

        mFourTitleTv = (TextView) findViewById(R.id.tv_four_title);
        mFourPicImg = (ImageView) findViewById(R.id.img_four_pic);

        mSecondLine = findViewById(R.id.richtxt_second_line);
        mThreeLine = findViewById(R.id.richtxt_three_line);
        mFourLine = findViewById(R.id.richtxt_four_line);
    }

    protected void bindRichtxt(RichtxtMessageBean bean, int position){
        // Example: a list of 2 items shows the first and second blocks and hides the third and
        // fourth along with their lines. getList must not return null, because its size is read
        // directly.
        ArrayList<RichtxtMessageBean.RichtxtItem> items = bean.getList();
        // The first block is made visible in both branches, so it always takes space; with an
        // empty list its title, image and click are simply not set.
        if(items.size() > 0){
            mFirstRela.setVisibility(View.VISIBLE);
            RichtxtMessageBean.RichtxtItem firstItem = items.get(0);
            mFirstTitleTv.setText(firstItem.getTitle());
            bindLinkClick(firstItem.getLinkUrl(), firstItem.getTitle(), mFirstRela);
            // The placeholder drawable shows until Picasso finishes loading picUrl into the image
            // view.
            Picasso.with(mContext)
                    .load(firstItem.getPicUrl())
                    .placeholder(R.drawable.placeholder_img)
                    .into(mFirstPicImg);
        } else {
            // 添加占位View，而不进行绑定
            mFirstRela.setVisibility(View.VISIBLE);
        }

        if(items.size() > 1){
            // Every later block is explicitly shown or hidden. When a view is bound again for a
            // shorter list, such as four items followed by two, it does not keep the blocks from
            // the longer one.
            mSecondLL.setVisibility(View.VISIBLE);
            mSecondLine.setVisibility(View.VISIBLE);
            RichtxtMessageBean.RichtxtItem secondItem = items.get(1);
            mSecondTitleTv.setText(secondItem.getTitle());
            bindLinkClick(secondItem .getLinkUrl(), secondItem .getTitle(), mSecondLL);
            Picasso.with(mContext)
                    .load(secondItem .getPicUrl())
                    .placeholder(R.drawable.placeholder_img)
                    .into(mSecondPicImg);
        } else {
            mSecondLL.setVisibility(View.GONE);
            mSecondLine.setVisibility(View.GONE);
        }
        
        if(items.size() > 2){
            mThreeLL.setVisibility(View.VISIBLE);
            mThreeLine.setVisibility(View.VISIBLE);
            RichtxtMessageBean.RichtxtItem threeItem = items.get(2);
            mThreeTitleTv.setText(threeItem.getTitle());
            bindLinkClick(threeItem.getLinkUrl(), threeItem.getTitle(), mThreeLL);
            Picasso.with(mContext)
                    .load(threeItem.getPicUrl())
                    .placeholder(R.drawable.placeholder_img)
                    .into(mThreePicImg);
        } else {
            mThreeLL.setVisibility(View.GONE);
            mThreeLine.setVisibility(View.GONE);
        }

        // Index 3 is the last one read, so a fifth item or any later one never appears.
        if(items.size() > 3){
            mFourLL.setVisibility(View.VISIBLE);
            mFourLine.setVisibility(View.VISIBLE);
            RichtxtMessageBean.RichtxtItem fourItem = items.get(3);
            mFourTitleTv.setText(fourItem.getTitle());
            bindLinkClick(fourItem.getLinkUrl(), fourItem.getTitle(), mFourLL);
            Picasso.with(mContext)
                    .load(fourItem.getPicUrl())
                    .placeholder(R.drawable.placeholder_img)
                    .into(mFourPicImg);
        } else {
            mFourLL.setVisibility(View.GONE);
            mFourLine.setVisibility(View.GONE);
        }
    }
}
