/*
 * Shows the system settings list. Setting groups are flattened into one list in which each group
 * title string is followed by its items, and each entry's view type picks a title row, a seek-bar
 * row, a switch row or a plain row. Seek-bar and switch rows read their value from PreferenceUtil
 * under the item's unique id. When the user changes that value, the row writes it back and passes
 * a FunctionEvent carrying it to FunctionEventUtil. Plain rows pass a full FunctionEvent on click,
 * and static helpers measure and format the cache directory size.
 */
package com.evsanor.me.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.suke.widget.SwitchButton;
import com.xw.repo.BubbleSeekBar;
import com.evsanor.common.model.FunctionEvent;
import com.evsanor.common.util.FunctionEventUtil;
import com.evsanor.common.util.PreferenceUtil;
import com.evsanor.me.R;
import com.evsanor.me.model.SystemSetModel.SystemSettingBean;
import com.evsanor.me.model.SystemSetModel.SystemSettingBean.GroupItemsBean;
import com.evsanor.uimain.base.YtBaseFragment;
import com.evsanor.uimain.helper.AppResources;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 系统设置的recycleview的适配器
 */

public class SystemSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private YtBaseFragment mFragment;
    /**
     * A mixed list: a String entry is a group title and a GroupItemsBean entry is a setting item.
     * Indexes in this list are the adapter positions.
     */
    private ArrayList<Object> mSysSetDatas = new ArrayList<>();

    public SystemSettingAdapter(YtBaseFragment fragment) {
        this.mFragment = fragment;
        // The fragment is kept for its context, which is used for preferences, the inflater and
        // the cache directory, and it is also put on click events.
        inflater = LayoutInflater.from(fragment.getContext());
    }

    /**
     * Appends each title followed by its items without clearing or notifying, so a second call
     * adds after the existing entries and the caller must trigger the refresh. For example, group
     * A with two items and group B with one give [A, a1, a2, B, b1], five rows.
     */
    public void setDatas(List<SystemSettingBean> systemSettingBeans) {
        for (int i = 0; i < systemSettingBeans.size(); i++) {
            SystemSettingBean bean = systemSettingBeans.get(i);
            mSysSetDatas.add(bean.getGroupTitle());
            List<GroupItemsBean> groupItems = bean.getGroupItems();
            for (int j = 0; j < groupItems.size(); j++) {
                mSysSetDatas.add(groupItems.get(j));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mSysSetDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a title, 1 is a seek bar for the refresh or timeout id, 2 is a switch for its
        // two ids, and 3 is any other item. Entries of other classes fall to the base adapter,
        // which returns 0.
        int viewType = 0;
        Object o = mSysSetDatas.get(position);
        if (o instanceof String) {
            viewType = 0;
        } else if (o instanceof GroupItemsBean) {
            GroupItemsBean bean = (GroupItemsBean) o;
            String uniqueId = bean.getUniqueId();
            if (uniqueId.equals("YT_HQ_REFRESH") || uniqueId.equals("YT_JY_CHAOSHI")) {
                viewType = 1;
            } else if (uniqueId.equals("YT_SC_STOCK")|| uniqueId.equals("YT_XGHPTS")) {
                viewType = 2;
            }else {
                viewType = 3;
            }
        }else {
            viewType = super.getItemViewType(position);
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Types 0 and 3 inflate different layouts but both get a NormalViewHolder, and a title row
        // is bound only through mTitleView.
        if (viewType == 0) {
            view = inflater.inflate(R.layout.yt_me_setting_group_item, parent, false);
        } else if (viewType == 1) {
            view = inflater.inflate(R.layout.yt_me_setting_progress_bar_item, parent, false);
            return new ProgressViewHolder(view);
        } else if (viewType == 2) {
            view = inflater.inflate(R.layout.yt_me_setting_onoff_item, parent, false);
            return new SwitchViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.yt_me_setting_normal_item, parent, false);
        }
        return new NormalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding branches first on the holder class and then on the entry class, so a String
        // entry is only bound in a NormalViewHolder.
        Object o = mSysSetDatas.get(position);
        if (holder instanceof NormalViewHolder) {//常规的界面
            NormalViewHolder viewHolder = (NormalViewHolder) holder;
            if (o instanceof String) {
                viewHolder.mTitleView.setText((String) o);
            } else if (o instanceof GroupItemsBean) {
                final GroupItemsBean item = (GroupItemsBean) o;
                // The cache size is measured on every bind by walking the whole cache directory,
                // so a notifyDataSetChanged after clearing shows the new size.
                if ("YT_CREAN_CACHE".equalsIgnoreCase(item.getUniqueId())) {
                    File file = mFragment.getContext().getCacheDir();
                    String fileSize = getCacheSizeText(file);
                    viewHolder.mSubTitleView.setText(fileSize);
                }
                viewHolder.mTitleView.setText(item.getTitle());
                // A new listener is attached on each bind, so a recycled holder acts for the item
                // it now shows.
                viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FunctionEvent event = new FunctionEvent();
                        event.setUniqueId(item.getUniqueId());
                        event.setFragment(mFragment);
                        event.setIconUrl(item.getIconUrl());
                        event.setTitle(item.getTitle());
                        event.setTwTitle(item.getTwTitle());
                        event.setSrcUrl(item.getSrcUrl());
                        event.setGoType(item.getGoType());
                        event.setHasNativeTitle(item.isHasNativeTitle());
                        event.setUserType(item.getUserType());
                        // Only the cache-clearing id triggers a full refresh, which reruns the
                        // cache measurement above.
                        event.setOnCallbackEventListener(new FunctionEvent.OnCallbackEventListener() {
                            @Override
                            public void onCallback(String uniqueId, String user) {
                                if ("YT_CREAN_CACHE".equals(uniqueId)){
                                    SystemSettingAdapter.this.notifyDataSetChanged();
                                }
                            }
                        });
                        // The event is handed to the shared FunctionEventUtil instance; this
                        // adapter does not act on the item itself.
                        FunctionEventUtil.getInstance().setOnEventListener(event);
                    }
                });
            }
        } else if (holder instanceof ProgressViewHolder) {
            ProgressViewHolder viewHolder = (ProgressViewHolder) holder;
            if (o instanceof GroupItemsBean) {
                final GroupItemsBean item = (GroupItemsBean) o;
                viewHolder.mTitleView.setText(item.getTitle());
                // The unit label is minutes for the timeout and seconds for the refresh. The bar
                // starts at the value saved for the item's id, or at the integer resource default
                // when nothing is saved.
                if (item.getUniqueId().equals("YT_JY_CHAOSHI")) {
                    viewHolder.mUnitTextView.setText("分");
                    viewHolder.bar.setProgress(PreferenceUtil.getInt(
                            mFragment.getContext(), item.getUniqueId(),
                            AppResources.getInteger(R.integer.default_jiaoyi_timeout)));
                } else if (item.getUniqueId().equals("YT_HQ_REFRESH")) {
                    viewHolder.mUnitTextView.setText("秒");
                    viewHolder.bar.setProgress(PreferenceUtil.getInt(
                            mFragment.getContext(), item.getUniqueId(),
                            AppResources.getInteger(R.integer.default_hq_refresh)));
                }

                // Replaced on every bind. Only getProgressOnActionUp stores the progress under the item
                // id and sends it under "progress"; onProgressChanged and getProgressOnFinally do nothing.
                viewHolder.bar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
                    @Override
                    public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

                    }

                    @Override
                    public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                        // The value is saved under the same id that the bind reads, so the next
                        // bind shows it.
                        PreferenceUtil.putInt(
                                mFragment.getContext(), item.getUniqueId(), progress);

                        FunctionEvent event = new FunctionEvent();
                        event.setUniqueId(item.getUniqueId());
                        Bundle bundle = new Bundle();
                        bundle.putInt("progress", progress);
                        event.setBundle(bundle);
                        FunctionEventUtil.getInstance().setOnEventListener(event);
                    }

                    @Override
                    public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

                    }
                });
            }
        } else if (holder instanceof SwitchViewHolder) {
            SwitchViewHolder viewHolder = (SwitchViewHolder) holder;
            if (o instanceof GroupItemsBean) {
                final GroupItemsBean item = (GroupItemsBean) o;
                viewHolder.mTitleView.setText(item.getTitle());
                // When nothing is saved, the fallback is the switch's current state, which on a
                // recycled holder is whatever the previous bind left.
                boolean isSelected = PreferenceUtil.getBoolean(mFragment.getContext(),
                        item.getUniqueId(),
                        viewHolder.mSwitchButton.isChecked());
                viewHolder.mSwitchButton.setChecked(isSelected);
                // Replaced on every bind, this listener writes the new state under the item id and
                // sends it in the bundle under "isChecked".
                viewHolder.mSwitchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                        PreferenceUtil.putBoolean(
                                mFragment.getContext(), item.getUniqueId(), isChecked);

                        FunctionEvent event = new FunctionEvent();
                        event.setUniqueId(item.getUniqueId());
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isChecked", isChecked);
                        event.setBundle(bundle);
                        FunctionEventUtil.getInstance().setOnEventListener(event);
                    }
                });
            }
        }
    }

    /**
     * Serves both title rows and plain item rows, and mSubTitleView is only written for the
     * cache-clearing item.
     */
    public class NormalViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitleView;
        public TextView mSubTitleView;
        public ViewGroup mLayout;

        public NormalViewHolder(View view) {
            super(view);
            mLayout = (ViewGroup) view.findViewById(R.id.layout_normal);
            mTitleView = (TextView) view.findViewById(R.id.tv_titleView);
            mSubTitleView = (TextView) view.findViewById(R.id.tv_subTitleView);
        }
    }

    /**
     * Holds the title, unit label and seek bar of a type 1 row.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitleView;
        public TextView mUnitTextView;
        public BubbleSeekBar bar;

        public ProgressViewHolder(View view) {
            super(view);
            mTitleView = (TextView) view.findViewById(R.id.tv_titleView);
            mUnitTextView = (TextView) view.findViewById(R.id.tv_unitText);
            bar = (BubbleSeekBar) view.findViewById(R.id.sb_progressBar);
        }
    }

    /**
     * Holds the title and switch of a type 2 row.
     */
    public class SwitchViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitleView;
        public SwitchButton mSwitchButton;

        public SwitchViewHolder(View view) {
            super(view);
            mTitleView = (TextView) view.findViewById(R.id.tv_titleView);
            mSwitchButton = (SwitchButton) view.findViewById(R.id.switch_button);
        }
    }

    //以下为缓存大小的处理
    private String getCacheSizeText(File file) {
        // Falls back to "0.00KB" when measuring or formatting throws.
        String fileSize = "0.00KB";
        try {
            long size = getDirectorySize(file);
            fileSize = formatFileSize(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileSize;
    }

    /**
     * 获取指定文件夹的大小
     */
    public static long getDirectorySize(File f) throws Exception {
        // Sums file lengths recursively. listFiles returns null for a non-directory or on an I/O
        // error, and the exception that follows is caught here. In that case the subtree adds only
        // what was summed before the error, which is zero for an unreadable directory.
        long size = 0;
        try {
            File flist[] = f.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getDirectorySize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 转换文件大小
     */
    public static String formatFileSize(double fileS) {
        String fileSizeString = "";
        double kbValue = fileS / 1024;
        double mbValue = kbValue / 1024;
        if (mbValue < 1) {
            // The double goes through Double.toString, so rounding acts on its shortest decimal
            // form.
            fileSizeString = new BigDecimal(
                    Double.toString(kbValue)).setScale(2,
                    BigDecimal.ROUND_HALF_UP).toPlainString()
                    + "KB";
            return fileSizeString;
        }
        double gbValue = mbValue / 1024;
        if (gbValue < 1) {
            fileSizeString = new BigDecimal(
                    Double.toString(mbValue)).setScale(2,
                    BigDecimal.ROUND_HALF_UP).toPlainString()
                    + "MB";
            return fileSizeString;
        }
        double tbValue = gbValue / 1024;
        if (tbValue < 1) {
            fileSizeString = new BigDecimal(
                    Double.toString(gbValue)).setScale(2,
                    BigDecimal.ROUND_HALF_UP).toPlainString()
                    + "GB";
            return fileSizeString;
        }
        // Values of 1024 GB and above land here. This branch builds the BigDecimal from the double
        // itself, so rounding acts on its exact binary value.
        fileSizeString = new BigDecimal(tbValue).setScale(2,
                BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
        return fileSizeString;
    }

}
