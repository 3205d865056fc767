/*
 * Shows a template message using only the first item of a TemplateMessageBean. The title is shown
 * as plain text, the description is parsed as HTML, and a click on the container opens the link.
 * Images inside the HTML are resolved by HtmlImageGetter. It checks BitmapCache first; otherwise
 * it fetches the bitmap synchronously through Picasso and stores it in the cache for the next
 * lookup.
 */
package push.module.chat.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fennovik.modeWO.android.phone.R;
import com.jalvirex.im.push.message.MessageBean;
import com.jalvirex.im.push.message.TemplateMessageBean;

import java.io.IOException;

import push.core.util.BitmapCache;

/**
 * 收到的模板类型消息
 * 取列表第一项显示：
 * title: 标题
 * description: 内容（HTML）
 * linkUrl: 链接地址
 */
public class TemplateMessageView extends BaseMessageView{

    private TextView mTitleTv;
    private TextView mDescriptionTv;
    private LinearLayout mTemplateLL;

    @Override
    protected void bindItem(MessageBean message, int position) {
        bindTemplate((TemplateMessageBean) message, position);
    }

    public TemplateMessageView(Context context) {
        super(context);
    }

    @Override
    protected View onCreateContentView() {
        return View.inflate(mContext, R.layout.item_chatting_msg_info_templatetxt, null);
    }

    @Override
    protected void findItemViews(View rootView) {
        mTemplateLL = (LinearLayout) rootView.findViewById(R.id.ll_template);
        mTitleTv = (TextView) rootView.findViewById(R.id.tv_title);
        mDescriptionTv = (TextView) rootView.findViewById(R.id.tv_description);
    }

    protected void bindTemplate(TemplateMessageBean bean, int position) {
        // A null bean, an empty list or a null first item leaves every view untouched; items after
        // the first are ignored.
        if (bean != null && bean.getList().size() > 0) {
            TemplateMessageBean.TemplateItem item = bean.getList().get(0);
            if (item != null) {
                mTitleTv.setText(item.getTitle());
                // Html.fromHtml calls the image getter for each img tag while parsing, so any
                // Picasso fetch happens inside this bind call.
                mDescriptionTv.setText(Html.fromHtml(item.getDescription(), new HtmlImageGetter(), null));
                bindLinkClick(item.getLinkUrl(), item.getTitle(), mTemplateLL);
            }
        }
    }


    //Html 图片缓存获取
    class HtmlImageGetter implements Html.ImageGetter {

        @Override
        public Drawable getDrawable(String source) {
            // The img source string is the key for both lookup and store, so a URL that has been
            // cached once is not fetched again.
            Bitmap tmpBitmap = BitmapCache.getBitmap(source);
            Drawable drawable = null;
            if (tmpBitmap != null) {
                drawable = new BitmapDrawable(tmpBitmap);
                // Bounds are set to the bitmap's intrinsic size, because a Drawable keeps
                // zero-sized bounds until they are set.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            } else {//未缓存，加载后放入缓存
                try {
                    // Picasso's get() loads synchronously on the calling thread and is cached by
                    // source. On the main thread, where rows are bound, it throws instead.
                    Bitmap bitmap = Picasso.with(mContext)
                            .load(source)
                            .get();
                    if (bitmap != null) {
                        drawable = new BitmapDrawable(bitmap);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        BitmapCache.putBitmap(source, bitmap);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
            // When a load fails or is refused, drawable stays null and nothing is cached, so the
            // next bind tries the fetch again.
            return drawable;
        }

    }
}
