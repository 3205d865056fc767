/*
 * Lists a group's icon-and-title entries in a RecyclerView, all with a single row layout. Tapping
 * a row copies that item's fields into a new FunctionEvent and hands it to the FunctionEventUtil
 * singleton for dispatch. Icons load with Glide, and relative icon paths get the host string given
 * to the constructor put in front.
 */
package com.evsanor.me.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsanor.common.model.FunctionEvent;
import com.evsanor.common.util.FunctionEventUtil;
import com.evsanor.me.R;
import com.evsanor.me.model.ItemGroupModel;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Never null: it starts empty, and setDatas swaps a null argument for an empty list, so
     * getItemCount needs no null check.
     */
    private List<ItemGroupModel.GroupBean.GroupItemsBean> mDatas = new ArrayList<>();

    private LayoutInflater inflater;
    private Context mContext;
    private String mIconIp;

    public GroupAdapter(Context context,String ip) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        mIconIp = ip;
    }

    public void setDatas(List<ItemGroupModel.GroupBean.GroupItemsBean> datas) {
        // Keeps the caller's list itself and does not notify the RecyclerView; callers refresh it
        // themselves.
        mDatas = datas != null ? datas : new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Keeps the base adapter's type, 0 for every position, and onCreateViewHolder ignores the
        // type and builds the same row each time.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.yt_me_icon_title_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bindData(position);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView leftIcon;
        public TextView mTitleView;
        public TextView mSubTitleView;
        public ViewGroup mLayout;

        public ViewHolder(View view) {
            super(view);
            mLayout = (ViewGroup) view.findViewById(R.id.layout_normal);
            leftIcon = (ImageView) view.findViewById(R.id.iv_leftIcon);
            mTitleView = (TextView) view.findViewById(R.id.tv_titleView);
            mSubTitleView = (TextView) view.findViewById(R.id.tv_subTitleView);
        }

        public void bindData(int position) {
            // Final so the click listener captures the item bound to this row at bind time.
            final ItemGroupModel.GroupBean.GroupItemsBean item = mDatas.get(position);
            mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FunctionEvent event = new FunctionEvent();
                    event.setUniqueId(item.getUniqueId());
                    event.setIconUrl(item.getIconUrl());
                    event.setTitle(item.getTitle());
                    event.setTwTitle(item.getTwTitle());
                    event.setMarketCode(item.getMarketCode());
                    event.setGoodsCode(item.getGoodsCode());
                    event.setGoType(item.getGoType());
                    event.setWebUrl1(item.getWebUrl1());
                    event.setWebUrl2(item.getWebUrl2());
                    event.setHasNativeTitle(item.isHasNativeTitle());
                    event.setUserType(item.getUserType());
                    FunctionEventUtil.getInstance().dispatchEvent(event);
                }
            });
            // Glide ties the load to mContext; a null or empty url is passed to Glide unchanged.
            Glide.with(mContext)
                    .load(getImageUrl(item.getIconUrl()))
                    .into(leftIcon);
            mTitleView.setText(item.getTitle());
        }
    }

    private String getImageUrl(String url){
        // Null or empty urls, and any url that contains "file:" or "http" anywhere, pass through
        // unchanged.
        if (TextUtils.isEmpty(url)||url.contains("file:")||(!TextUtils.isEmpty(url)&&url.contains("http"))) {
            return url;
        }else{
            // No separator is added: mIconIp "host" and url "/img/a.png" give "host/img/a.png", so
            // one of the two has to carry the slash.
            return mIconIp+url;
        }
    }
}
