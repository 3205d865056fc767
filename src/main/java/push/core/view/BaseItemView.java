/*
 * Base for list item holders. The constructor builds the item's view through subclass hooks,
 * initialises it and tags the view with the holder. setData and setDataAt store the item and route
 * it to onBindData.
 */
package push.core.view;

import android.content.Context;
import android.view.View;

public abstract class BaseItemView<T> {
    protected Context mContext;
    /**对应的Item View*/
    protected View mContentView;
    protected T mData;

    public BaseItemView(Context context) {
        this.mContext = context;
        // These hooks run from the base constructor before subclass fields are initialised, so
        // they must not rely on those fields.
        mContentView = onCreateContentView();
        initView(mContentView);
        mContentView.setTag(this);
    }

    /**
     * 填写布局文件
     */
    protected abstract View onCreateContentView();

    /**
     * 空间初始化工作
     */
    protected abstract void initView(View contentView);

    protected View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    protected abstract void onBindData(T data);

    /**
     * The default ignores position; override it to bind position-dependent state.
     */
    protected void bindDataAt(T data, int position) {
        onBindData(data);
    }

    public void setData(T data) {
        this.mData = data;
        onBindData(mData);
    }

    public void setDataAt(T data, int position) {
        this.mData = data;
        bindDataAt(mData, position);
    }

    public View getContentView() {
        return mContentView;
    }
}
