/*
 * Renders one discovery entry in the card list. setDatas stores a DescoverBean and stamps it with
 * the FaxianCard type. onCreateViewHolder inflates the row and attaches a tap handler.
 * onBindViewHolder hands the stored bean to the view holder, which loads the icon with Glide and
 * fills the title and subtitle. The card keeps a single bean, so every holder it binds shows that
 * same bean whatever the position.
 */
package com.evsanor.faxian.card;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsanor.cardbox.card.ICard;
import com.evsanor.cardbox.config.CardIconUrlUtil;
import com.evsanor.cardbox.inter.ICardClickListener;
import com.evsanor.cardbox.model.CardBaseBean;
import com.evsanor.faxian.R;
import com.evsanor.faxian.model.DescoverBean;
import com.evsanor.h5box.error.BundleHolder;

public class DescoverCard implements ICard {

    /**
     * Type key that has to equal the name registered with CardBox and the type passed to
     * ConfigParseUtil in the fragments; otherwise parsed items won't map to this card.
     */
    public static final String CARD_TYPE_FAXIAN = "FaxianCard";

    private Context mContext;

    private LayoutInflater layoutInflater;

    private DescoverBean fxItemData;

    public DescoverCard(Context mContext) {
        this.mContext = mContext;
        this.layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public void setDatas(CardBaseBean datas) {
        // Any other bean type is ignored, and the previously stored bean, possibly none, stays in
        // place.
        if (datas instanceof DescoverBean) {
            this.fxItemData = (DescoverBean) datas;
            this.fxItemData.setCardType(CARD_TYPE_FAXIAN);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DescoverCardViewholder) {
            DescoverCardViewholder descoverCardViewholder = (DescoverCardViewholder) holder;
            descoverCardViewholder.show(fxItemData);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.yt_faxian_descover_card_item_layout, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is read when the row is tapped, not when the row was created, and an
                // empty or null source URL makes the tap do nothing. The context is cast to
                // Activity, so this card has to be built with an Activity context.
                if (!TextUtils.isEmpty(fxItemData.getSrcUrl())) {
                    BundleHolder.with((Activity) mContext).setTitle(fxItemData.getTitle())
                            .setHasNativeTitle(fxItemData.isHasNativeTitle())
                            .setUrl(fxItemData.getSrcUrl());
                }
            }
        });
        return new DescoverCardViewholder(view);
    }

    /**
     * Left empty; taps are handled by the listener set in onCreateViewHolder instead.
     */
    @Override
    public void setICardClickListener(ICardClickListener cardClickListener) {
    }


    public class DescoverCardViewholder extends RecyclerView.ViewHolder {

        private final TextView item_title;
        private final TextView item_subTitle;
        private final ImageView item_img;

        public DescoverCardViewholder(View itemView) {
            super(itemView);
            item_img = (ImageView) itemView.findViewById(R.id.iv_itemView);
            item_title = (TextView) itemView.findViewById(R.id.tv_itemTextView);
            item_subTitle = (TextView) itemView.findViewById(R.id.tv_itemSubTextView);
        }

        public void show(DescoverBean descoverItemData) {
            // The icon value is passed through CardIconUrlUtil.getImageUrl before loading. Because
            // the holder is non-static, it can use the outer card's context for Glide.
            Glide.with(mContext).load(CardIconUrlUtil.getImageUrl(descoverItemData.getIconUrl())).into(item_img);
            item_title.setText(descoverItemData.getTitle());
            item_subTitle.setText(descoverItemData.getSubTitle());
        }
    }

}
