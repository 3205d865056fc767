/*
 * RecyclerView adapter that shows each item's toString in a one-TextView row, marks the row whose
 * position equals the stored index as selected, and reports taps together with a fixed cardType
 * string. onBindViewHolder stores the holder in mViewHolder and then calls bindContent and
 * bindClickListener. Both of those read that field, so they must run right after it is assigned.
 */
package com.evsanor.tcpmsg.popuwindow;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovik.common.android.base.Res;
import com.evsanor.common.util.DisplayUtil;
import com.evsanor.tcpmsg.R;

import java.util.List;

public class PopupItemAdapter<T> extends RecyclerView.Adapter {

    protected Context mContext;

    protected List<T> mData;

    protected View mLayoutView;


    protected OnItemClickListener mOnRecyclerItemClickListener;
    private String cardType;

    public void setOnRecyclerItemClickListener(OnItemClickListener onRecyclerItemClickListener) {
        this.mOnRecyclerItemClickListener = onRecyclerItemClickListener;
    }

    public PopupItemAdapter(Context context, List<T> data, String cardType) {
        this.mContext = context;
        this.mData = data;
        this.cardType = cardType;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent so RecyclerView layout params apply, but not attached;
        // RecyclerView adds the view itself.
        mLayoutView = LayoutInflater.from(mContext).inflate(R.layout.item_popu_order_layout, parent, false);
        // Rows get top and bottom padding of 1.8% of screen height, so a 1920-pixel-high screen
        // gives 34 px.
        paddingHeidht = (int) (DisplayUtil.getScreenHeight() *0.018);
        paddingWidth = (int) (DisplayUtil.getScreenHeight() *0.018);
        mLayoutView.setPadding(0,paddingHeidht,0,paddingHeidht);
        RecyclerView.ViewHolder holder = new ItemViewHolder(mLayoutView);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mData == null ? 0 : mData.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        mViewHolder = (ItemViewHolder) holder;

        bindContent(position);

        bindClickListener(position,cardType);
    }

    private void bindContent(int position) {
        // 设置内容
        String title = mData.get(position).toString();
        // setLetterSpacing exists only from API 21, so older devices keep the default spacing.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            // 设置字母间距
            if(title.equals(Res.getString(R.string.clear_all))){
                mViewHolder.tvContent.setLetterSpacing(0.3f);
            }else{
                mViewHolder.tvContent.setLetterSpacing(0f);
            }
        }
        mViewHolder.tvContent.setText(title);
        // mIndex starts at 0, so the first row shows as selected until setIndex is called.
        if(mIndex == position){
            mViewHolder.tvContent.setSelected(true);
        }else{
            mViewHolder.tvContent.setSelected(false);
        }

    }

    private void bindClickListener(final int position,final String cardType) {
        // 绑定点击事件
        mViewHolder.tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRecyclerItemClickListener != null) {
                    // position is the value captured at bind time, and cardType is the value given
                    // to the constructor.
                    mOnRecyclerItemClickListener.onItemClick(position,cardType);
                }
            }
        });
    }

    private int  paddingHeidht;
    private int  paddingWidth;

    private ItemViewHolder mViewHolder;
    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tvContent;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }


    }

    private int mIndex;

    public void setIndex(int index) {
        mIndex = index;
    }

    public interface OnItemClickListener {
        public void onItemClick(int position,String cardType);
    }

}
