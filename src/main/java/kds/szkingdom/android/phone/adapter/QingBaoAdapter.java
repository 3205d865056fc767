/*
 * Shows the group items of a QingBaoBean in a RecyclerView. With exactly one item, the row is a
 * title with the remote icon on its left and an arrow on its right. With more items, each cell
 * shows an icon and a title, and updateData switches the list to a four-column grid.
 * onCreateViewHolder, the ItemViewHolder constructor and bindData each re-read getItemCount to
 * choose between these two forms, so they agree only while the count stays on the same side of
 * one. A click on either form copies the item into a FunctionEvent and hands it to the
 * FunctionEventUtil singleton.
 */
package kds.szkingdom.android.phone.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.kdslibs.utils.DensityUtil;
import com.fennovik.android.phone.utils.ImageRenderUtil;
import com.fennovik.common.android.base.Res;
import com.evsanor.cardbox.net.CardIconUrl;
import com.evsanor.common.model.FunctionEvent;
import com.evsanor.common.util.FunctionEventUtil;

import custom.szkingdom2014.android.phone.R;

import java.util.List;

import kds.fennovik.android.phone.model.QingBaoBean;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 情报资讯列表适配器
 *
 */

public class QingBaoAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<QingBaoBean.GroupItemsBean> mDatas; // 数据源
    private List<QingBaoBean.GroupItemsBean> tmps;
    /**
     * Holds the most recently created holder; onBindViewHolder works on the holder it is given,
     * not on this field.
     */
    ItemViewHolder holder;
    /**
     * Set through setRecyclerView; updateData dereferences it, so it must be set before the first
     * update.
     */
    private RecyclerView mView;
    private int imageSize; // 图标尺寸，像素单位
    /**
     * Overwritten on every bind, so the click listeners capture the local copy made in bindData
     * rather than this field.
     */
    private QingBaoBean.GroupItemsBean data;

    public QingBaoAdapter(Context context,
                          QingBaoBean mQingBaoBean) {
        mContext = context;
        // A null bean leaves mDatas null, which getItemCount reports as zero items.
        this.mDatas = mQingBaoBean == null ? null : mQingBaoBean
                .getGroupItems();
        imageSize = DensityUtil.dip2px(context, 30);
    }

    public void updateData(QingBaoBean mQingBaoBean) {
        this.mDatas = mQingBaoBean == null ? null : mQingBaoBean
                .getGroupItems();
        int count = this.getItemCount();
        // Only a count above one triggers the switch, e.g. 5 items under a LinearLayoutManager get
        // a 4-span grid; a single item keeps whatever manager is set, and an existing grid is left
        // in place.
        if (count > 1 && !(mView.getLayoutManager() instanceof GridLayoutManager)) {
            mView.setLayoutManager(new GridLayoutManager(mContext,
                    4));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout follows the whole list's size, not viewType: 1 item inflates
        // itemview_qing_bao, and 2 or more inflate yt_home_shortcut_item.
        int count = getItemCount();
        if (count == 1) {
            holder = new ItemViewHolder(
                    LayoutInflater.from(mContext).inflate(
                            R.layout.itemview_qing_bao, parent, false));
        } else {
            holder = new ItemViewHolder(
                    LayoutInflater.from(mContext).inflate(
                            R.layout.yt_home_shortcut_item, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).bindData(position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Keeps single-item rows and grid cells in separate recycled pools.
        return getItemCount() == 1 ? 1 : 0;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;

        public ItemViewHolder(View itemView) {
            super(itemView);
            int count = getItemCount();
            // Mirrors the layout choice in onCreateViewHolder; the single-item layout is only
            // searched for a title, so icon stays null in that form.
            if (count == 1) {
                title = (TextView) itemView
                        .findViewById(R.id.title);
            } else {
                icon = (ImageView) itemView
                        .findViewById(R.id.iv_itemImage);
                title = (TextView) itemView
                        .findViewById(R.id.tv_itemTitle);
            }

        }

        // 绑定数据
        public void bindData(final int position) {
            // A null entry returns early, leaving whatever the recycled view showed before.
            if (mDatas == null || mDatas.get(position) == null
                    ) {
                return;
            }
            data = mDatas.get(position);
            // A local final copy for the anonymous listeners, because the data field changes as
            // other positions bind.
            final QingBaoBean.GroupItemsBean item = data;
            title.setText(data.getTitle());
            title.setTextColor(SkinManager
                    .getColor("topTabBarTextColor"));
            int count = getItemCount();
            if (count == 1) {
                // Single-row form: the icon is scaled to an imageSize square and, once loaded,
                // placed left of the title with an arrow on the right, which ImageRenderUtil picks
                // from the black and white variants; the whole title is the click target.
                Glide.with(mContext)
                        .load(CardIconUrl.getImageUrl(data
                                .getIconUrl()))
                        .override(imageSize, imageSize)
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(
                                    GlideDrawable resource,
                                    GlideAnimation<? super GlideDrawable> arg1) {
                                title.setCompoundDrawablesWithIntrinsicBounds(
                                        resource, null, Res.getDrawable(ImageRenderUtil.getImageViewRender(R.drawable.kds_hq_right_arrows_black, R.drawable.kds_hq_right_arrows_white)),
                                        null);
                            }
                        });
                title.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openFunctionEvent(item);
                    }
                });
            } else {
                // Grid form: the icon loads without resizing straight into the ImageView, and only
                // the icon reacts to clicks.
                Glide.with(mContext)
                        .load(CardIconUrl.getImageUrl(data
                                .getIconUrl()))
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(
                                    GlideDrawable resource,
                                    GlideAnimation<? super GlideDrawable> arg1) {
                                icon.setImageDrawable(resource);
                            }
                        });
                icon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openFunctionEvent(item);
                    }
                });
            }
        }
    }


    public void setRecyclerView(RecyclerView mView) {
        this.mView = mView;
    }

    /**
     * Copies the item's identity, display and navigation fields one to one into a new event;
     * nothing else from the item is passed to the dispatcher.
     */
    private void openFunctionEvent(QingBaoBean.GroupItemsBean groupItemsBean) {
        FunctionEvent event = new FunctionEvent();
        event.setUniqueId(groupItemsBean.getUniqueId());
        event.setIconUrl(groupItemsBean.getIconUrl());
        event.setTitle(groupItemsBean.getTitle());
        event.setGoType(groupItemsBean.getGoType());
        event.setTwTitle(groupItemsBean.getTwTitle());
        event.setUserType(groupItemsBean.getUserType());
        event.setWebUrl1(groupItemsBean.getWebUrl1());
        event.setHasNativeTitle(groupItemsBean.isHasNativeTitle());
        FunctionEventUtil.getInstance().dispatchEvent(event);
    }
}
