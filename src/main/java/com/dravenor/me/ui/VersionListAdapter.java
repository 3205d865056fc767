/*
 * RecyclerView adapter that shows version items, one title per row. For the software-update row it
 * compares the item's version with the installed one. It then either shows "newest" with a hidden
 * arrow, or shows the new version number with a visible arrow. Tapping a row whose arrow is not
 * invisible opens FunctionIntroductionFragment with that item in a bundle under "model".
 */
package com.dravenor.me.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravenor.me.R;
import com.evsanor.uimain.base.YtBaseFragment;
import com.evsanor.uimain.helper.AppResources;
import com.evsanor.uimain.helper.Navigator;

import java.util.List;

public class VersionListAdapter extends RecyclerView.Adapter<VersionListAdapter.VersionViewHolder> {


    /**
     * Set only through setData. When it is null, getItemCount reports zero rows.
     */
    List<VersionModel.VersionItem> currentVersionModel;
    private YtBaseFragment ytBaseFragment;
    private VersionModels mOnItemClickListener;
    private VersionModel.VersionItem versionItemModel;
    private LayoutInflater inflater;
    private View view;

    /**
     * The inflater comes from the fragment's activity, so the fragment must be attached when this
     * runs.
     */
    public VersionListAdapter(final CurrentVersionFragment ytBaseFragment) {
        this.ytBaseFragment = ytBaseFragment;
        inflater = LayoutInflater.from(this.ytBaseFragment.getActivity());
    }


    public void setData(List<VersionModel.VersionItem> currentVersionModel) {
        this.currentVersionModel = currentVersionModel;
    }

    @Override
    public VersionViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        view = inflater.inflate(
                R.layout.yt_me_setting_currentversion_item,
                parent, false);
        return new VersionViewHolder(view);
    }

    @Override

    public void onBindViewHolder(final VersionListAdapter.VersionViewHolder holder,
                                 final int position) {

        // This shared field is overwritten on every bind. The click listener reads the list at the
        // captured position instead.
        versionItemModel = currentVersionModel.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arrow visibility gates navigation. Rows other than software-update keep whatever
                // visibility the layout or a recycled earlier bind left.
                if (View.INVISIBLE != holder.tvItemArrow.getVisibility()) {
                    final Bundle bundle = new Bundle();
                    bundle.putSerializable("model", currentVersionModel.get(position));
                    Navigator.builderFor(ytBaseFragment).withBundle(bundle)
                            .startFragment(FunctionIntroductionFragment.class.getName());
                }
            }
        });

        holder.tvTitleView.setText(versionItemModel.getTypeTitle());
        // Only the row whose title equals the software-update string gets the version logic.
        if (AppResources.getString(R.string.yt_me_text_soft_update).equals(versionItemModel.getTypeTitle())) {
            // An empty remote version, or one not newer than the installed one, counts as up to
            // date.
            if (TextUtils.isEmpty(versionItemModel.getVersionNumber()) || compareVersions(versionItemModel.getVersionNumber(),
                    FunctionIntroductionFragment.getVersionCode()) <= 0) {
                holder.tvSubTitleView.setText(AppResources.getString(R.string.yt_me_text_current_version_newest));
                holder.tvItemArrow.setVisibility(View.INVISIBLE);
            } else {
                holder.tvSubTitleView.setText(versionItemModel.getVersionNumber());
                holder.tvItemArrow.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Compares dot-separated parts numerically, and missing parts count as 0. For example, "1.10"
     * against "1.9" gives 10 > 9, so the result is positive, and "1.0" equals "1". A non-numeric
     * part falls back to string order, so "2b" against "2a" is positive.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i].trim() : "0";
            String y = i < pb.length ? pb[i].trim() : "0";
            int c;
            try {
                c = Long.valueOf(x).compareTo(Long.valueOf(y));
            } catch (NumberFormatException e) {
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return currentVersionModel == null ? 0 : currentVersionModel.size();
    }

    static public interface VersionModels {
    }

    /**
     * Looks up the row's three views once, so binding doesn't search the layout again.
     */
    class VersionViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvTitleView;
        public final TextView tvSubTitleView;
        public final ImageView tvItemArrow;

        public VersionViewHolder(View itemView) {
            super(itemView);
            tvTitleView = (TextView) itemView.findViewById(R.id.tv_titleView);
            tvSubTitleView = (TextView) itemView.findViewById(R.id.tv_subTitleView);
            tvItemArrow = (ImageView) itemView.findViewById(R.id.iv_rightIcon);
        }

    }

}
