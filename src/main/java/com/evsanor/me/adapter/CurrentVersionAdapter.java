/*
 * Shows version rows in a RecyclerView, one for each item in the list given to setData. Each row
 * shows its title, and the row titled with the soft-update text shows either the "newest" text
 * with its arrow hidden or the item's version number. Tapping a row whose subtitle is not the
 * "newest" text opens FunctionIntroductionFragment through Navigator, with that row's item in a
 * Bundle under "model".
 */
package com.evsanor.me.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsanor.me.R;
import com.evsanor.me.model.CurrentVersionModel;
import com.evsanor.me.ui.CurrentVersionFragment;
import com.evsanor.me.ui.FunctionIntroductionFragment;
import com.evsanor.uimain.base.YtBaseFragment;
import com.evsanor.uimain.helper.AppResources;
import com.evsanor.uimain.helper.Navigator;

import java.util.List;

public class CurrentVersionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Overwritten on every bind, so it holds only the most recently bound item; the click handler
     * reads the list by position instead.
     */
    private CurrentVersionModel.VersionItemModel versionItemModel;
    List<CurrentVersionModel.VersionItemModel> currentVersionModel;
    private LayoutInflater inflater;
    private View view;
    private OnItemClickListener mOnItemClickListener;
    private YtBaseFragment ytBaseFragment;

    public interface OnItemClickListener {

    }

    /**
     * The inflater comes from the fragment's activity, so the fragment needs to be attached when
     * the adapter is built.
     */
    public CurrentVersionAdapter(CurrentVersionFragment ytBaseFragment) {
        this.ytBaseFragment = ytBaseFragment;
        inflater = LayoutInflater.from(this.ytBaseFragment.getActivity());
    }

    /**
     * Stores the list reference without notifying the RecyclerView; callers trigger the refresh
     * themselves.
     */
    public void setData(List<CurrentVersionModel.VersionItemModel> currentVersionModel) {
        this.currentVersionModel = currentVersionModel;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        view = inflater.inflate(R.layout.yt_me_setting_currentversion_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as zero rows, so binding is never asked for.
        return currentVersionModel == null ? 0 : currentVersionModel.size();
    }

    public void bindViewHolder(final ViewHolder holder, final int position) {
        versionItemModel = currentVersionModel.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time against the text currently shown, so tapping the update
                // row does nothing while it shows the "newest" text.
                if(!holder.tvSubTitleView.getText().equals(AppResources.getString(R.string.yt_me_text_current_version_newest))) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model", currentVersionModel.get(position));
                    Navigator.builderFor(ytBaseFragment)
                            .withArguments(bundle)
                            .navigateTo("com.evsanor.me.ui.FunctionIntroductionFragment");
                }
            }
        });

        holder.tvTitleView.setText(versionItemModel.getTypeTitle());
        // Resets to the layout's defaults first, because a recycled holder may still show the
        // "newest" text and hidden arrow from an earlier bind.
        holder.tvSubTitleView.setText(holder.defaultSubTitle);
        holder.tvItemArrow.setVisibility(holder.defaultArrowVisibility);
        //版本信息
        if (AppResources.getString(R.string.yt_me_text_soft_update).equals(versionItemModel.getTypeTitle())){
            // Example: with current version "2.0.0", an item version of "" or "2.0.0" shows the
            // "newest" text, while "2.1.0" shows "2.1.0" with the arrow still visible.
            if (TextUtils.isEmpty(versionItemModel.getVersionNumber()) || versionItemModel.getVersionNumber().equals(FunctionIntroductionFragment.getVersionCode())){
                holder.tvSubTitleView.setText(AppResources.getString(R.string.yt_me_text_current_version_newest));
                holder.tvItemArrow.setVisibility(View.INVISIBLE);
            } else {
                holder.tvSubTitleView.setText(versionItemModel.getVersionNumber());
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvTitleView;
        public final TextView tvSubTitleView;
        public final ImageView tvItemArrow;
        private final CharSequence defaultSubTitle;
        private final int defaultArrowVisibility;

        public ViewHolder(View view) {
            super(view);
            tvTitleView = (TextView) view.findViewById(R.id.tv_titleView);
            tvSubTitleView = (TextView) view.findViewById(R.id.tv_subTitleView);
            tvItemArrow = (ImageView) view.findViewById(R.id.iv_rightIcon);
            // Captured right after inflation, before any bind changes them, so they hold the
            // layout's own defaults.
            defaultSubTitle = tvSubTitleView.getText();
            defaultArrowVisibility = tvItemArrow.getVisibility();
        }
    }
}
